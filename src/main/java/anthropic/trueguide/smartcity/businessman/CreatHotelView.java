/*
 * Lists the current hotel's blocks from hm.glbObj.blockdesc_lst and lets the user add one by name.
 * Adding inserts a row on a background task and then reloads the global block list through
 * hm.get_existing_hotel_blocks. When the task returns, the list view is rebuilt from that
 * refreshed list. Failures are reported through hm.log and hm.error.handleError.
 */
package anthropic.trueguide.smartcity.businessman;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import java.io.IOException;

import hotel_manager.HotelManagerLib;

/** The hotel's blocks, and adding one. */
public class CreatHotelView extends AppCompatActivity {
    public HotelManagerLib hm = Login.hm;
    ListView blocks;
    EditText block;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_creat_hotel_view);
        blocks = (ListView) findViewById(R.id.blocks);
        block = (EditText) findViewById(R.id.blockedt);
        Button add = (Button) findViewById(R.id.addblock);
        show();
        add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (block.getText().toString().trim().isEmpty()) {
                    hm.log.toastBox = true;
                    hm.log.toastMsg = "Please Enter The Block Name";
                    hm.error.handleError(CreatHotelView.this);
                    return;
                }
                new AddBlock().execute();
            }
        });
    }

    /**
     * Builds a new adapter over the global list on each call, so the view shows whatever the last
     * load left there. It is called once at start and again after each successful add.
     */
    void show() {
        blocks.setAdapter(new ArrayAdapter<String>(this, R.layout.listviewhotels, hm.glbObj.blockdesc_lst));
    }

    class AddBlock extends AsyncTask<String, String, String> {
        ProgressDialog progressDialog;

        @Override
        protected void onPreExecute() {
            String busyMsg = (hm.log.busyMsg.isEmpty() ? "Please wait while we load from network" : hm.log.busyMsg);
            progressDialog = ProgressDialog.show(CreatHotelView.this, busyMsg, "loading.. ");
        }

        @Override
        protected String doInBackground(String... params) {
            // Reads the block name from the EditText on the background thread, after the click
            // handler has rejected blank text. The trimmed value is what gets stored.
            hm.non_select("insert into trueguide.thotelblocktbl(hid,blockdesc) values (?,?)", Integer.parseInt(hm.glbObj.hid), block.getText().toString().trim());
            if (hm.log.error_code != 0) {
                hm.log.toastBox = true;
                hm.log.toastMsg = "Something went wrong:" + hm.log.error_code;
                return "Error";
            }
            // An IOException from the reload is printed and does not change the result, so the
            // screen then shows the list as it stands.
            try {
                hm.get_existing_hotel_blocks();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return "Success";
        }

        @Override
        protected void onPostExecute(String result) {
            progressDialog.dismiss();
            // Only failures reach handleError; a successful add shows no message.
            if (!result.equals("Success"))
                hm.error.handleError(CreatHotelView.this);
            if (result.equals("Success")) {
                // Clears the input and redraws the list from the reloaded blocks.
                block.setText("");
                show();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back replaces the task with Welcome, so this screen is not kept behind it.
        Intent i = new Intent(this, Welcome.class);
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(i);
    }
}
