/*
 * Binds one category row with an add button and a manage button. Add stores the row's category id
 * in hm.glbObj.sel_categoryid and opens AddMenuItems at once, on the main thread. Manage runs
 * AsyncTaskRunnermanage, whose background step calls manage to store the same id and fetch that
 * category's items. Its post step hands the result to AfterDoInBackground, which opens ManageMenu
 * or reports the error through hm.error. Tapping the card only records the position and category
 * id.
 */
package anthropic.trueguide.smartcity.businessman;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import hotel_manager.HotelManagerLib;

import java.io.IOException;

public class View_Holder5 extends RecyclerView.ViewHolder {
    CardView cv;
    TextView title,description;
    ImageView imageView;
    String itmid;
    Button btn,btn1;
    public HotelManagerLib hm = Login.hm;
    View view;
    private Context context;
    /**
     * The given context is kept in a private field. view is assigned separately, by each button's
     * click handler.
     */
    View_Holder5(final Context context, View v) {

        super(v);
        cv=v.findViewById(R.id.cardView5);
        title=(TextView)v.findViewById(R.id.title);
        btn=v.findViewById(R.id.add);
        btn1=v.findViewById(R.id.manage1);
        this.context=context;
        cv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int indx=getAdapterPosition();
                hm.glbObj.position=indx;
                // This reads back the index just stored, so indx keeps the adapter position.
                indx=hm.glbObj.position;
                hm.glbObj.sel_categoryid=hm.glbObj.categoryids.get(indx).toString();
            }
        });
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                view=v;
                add();
            }
        });
        btn1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                view=v;
                new View_Holder5.AsyncTaskRunnermanage().execute();

            }
        });

    }

    /**
     * Runs on the background thread. An IOException becomes error_code 101. Code 2 reports an
     * empty category, 101 reports "No Internet Connection", and any other code reports "Something
     * went wrong:" plus the code; for example, 5 gives "Something went wrong:5". Every non-zero
     * code returns "Error".
     */
    public String manage(){
        hm.glbObj.position=getAdapterPosition();
        int index=hm.glbObj.position;
        System.out.println("mangae"+hm.glbObj.position);
        hm.glbObj.sel_categoryid=hm.glbObj.categoryids.get(index).toString();
        try {
            hm.get_all_items_for_category();
        } catch (IOException e) {
            hm.log.error_code = 101;
        }
        if (hm.log.error_code != 0){
            if (hm.log.error_code == 2){
                hm.log.toastBox = true;
                hm.log.toastMsg = "No Items Found In This Category ";
            } else {
                hm.log.toastBox = true;
                hm.log.toastMsg = hm.log.error_code == 101 ? "No Internet Connection" : "Something went wrong:" + hm.log.error_code;
            }
            return "Error";
        }
        return "manage";
    }
    /**
     * Makes no network call. It needs view already set, which the add click handler does just
     * before calling it.
     */
    public void add(){
        hm.glbObj.position=getAdapterPosition();
        int index=hm.glbObj.position;
        System.out.println("add"+hm.glbObj.position);
        hm.glbObj.sel_categoryid=hm.glbObj.categoryids.get(index).toString();
        Intent i=new Intent(view.getContext(),AddMenuItems.class);
        view.getContext().startActivity(i);
    }

    /**
     * Runs on the main thread after the task finishes. "Error" goes to hm.error.handleError,
     * "manage" opens ManageMenu, and any other string does nothing.
     */
    public void AfterDoInBackground(String result) {
        System.out.println(" Result in post exeute-->" + result);
        if (result.equalsIgnoreCase("Error")) {
            hm.error.handleError(view.getContext().getApplicationContext());
        } else if (result.equalsIgnoreCase("manage")) {
            Intent i = new Intent(view.getContext().getApplicationContext(), ManageMenu.class);
            view.getContext().startActivity(i);
        }
    }

    class AsyncTaskRunnermanage extends AsyncTask<String,String,String > {

        private ProgressDialog progressDialog;

        @Override
        protected String doInBackground(String... strings) {

            return manage();

        }

        @Override
        protected void onPostExecute(String result) {
            progressDialog.dismiss();
            AfterDoInBackground(result);
        }

        @Override
        protected void onPreExecute() {
            // A non-empty hm.log.busyMsg replaces the default dialog title.
            String msg = "Please wait while we load from network";
            if (!hm.log.busyMsg.isEmpty()) {
                msg = hm.log.busyMsg;
            }

            progressDialog = ProgressDialog.show(view.getContext(),msg,"loading.. ");
        }

    }
}
