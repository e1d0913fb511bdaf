/*
 * Binds one row of a hotel category list and turns its buttons into actions on the HotelManagerLib
 * object shared with Login. Each action first copies the row's adapter position and the matching
 * entry of prepop_categoryids_lst into hm.glbObj. It then either opens another screen or runs an
 * AsyncTask that calls the library off the UI thread and reacts in onPostExecute. The button
 * listeners only store the clicked view in the view field, and the dialogs, progress windows and
 * activity starts below take their Context from that field, so a button click must come before
 * add, remove or AddItemsToMenu.
 */
package anthropic.trueguide.smartcity.businessman;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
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

public class New_View_Holder extends RecyclerView.ViewHolder{

    /**
     * Refers to the same library object as Login.hm, so selections written to glbObj and messages
     * written to log are shared with every other user of that field.
     */
    public HotelManagerLib hm = Login.hm;

    CardView cv;
    TextView title;
    TextView description;
    ImageView imageView;
    Button btn,btn1,additembtn,manageitembtn;
    String itmid;
    /**
     * Last button view clicked in this row, set by the four button listeners and read whenever a
     * Context is needed.
     */
    public View view;
    /**
     * Confirmation dialog kept when YES is pressed, so the delete task can dismiss it after a
     * successful delete.
     */
    public DialogInterface d;

    private Context context;

    New_View_Holder(Context context, View itemView) {
        super(itemView);

        cv = (CardView) itemView.findViewById(R.id.makehotelmenurecycler);
        title = (TextView)itemView.findViewById(R.id.title);
        description = (TextView)itemView.findViewById(R.id.description);
        imageView = (ImageView)itemView.findViewById(R.id.imageView);
        btn  =(Button)itemView.findViewById(R.id.add);
        btn1 = (Button)itemView.findViewById(R.id.manage1);
        additembtn  =(Button)itemView.findViewById(R.id.AddIems);
        manageitembtn = (Button)itemView.findViewById(R.id.ManageIems);


        this.context = context;

        cv.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view) {

                // getAdapterPosition gives the row's current index, which is used directly as an
                // index into prepop_categoryids_lst, so that list must line up with the adapter's
                // rows; for example, tapping the third card selects entry 2.
                hm.glbObj.position = getAdapterPosition();
                int i = hm.glbObj.position;
                hm.glbObj.sel_categoryid = hm.glbObj.prepop_categoryids_lst.get(i).toString();

            }

        });
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Records only the clicked view; the action methods of this class read it later as
                // their Context source.
                view=v;
            }
        });

        btn1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                view=v;
            }
        });


        additembtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                view=v;
            }
        });
        manageitembtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                view=v;
            }
        });
    }
    /**
     * Selects this row's category and opens AddMenuItems, which gets the choice through
     * hm.glbObj.sel_categoryid rather than through Intent extras.
     */
    public void AddItemsToMenu() {

        hm.glbObj.position = getAdapterPosition();
        int i = hm.glbObj.position;
        System.out.println("add"+hm.glbObj.position);
        hm.glbObj.sel_categoryid = hm.glbObj.prepop_categoryids_lst.get(i).toString();

        Intent mainActivity = new Intent(view.getContext(), AddMenuItems.class);

        view.getContext().startActivity(mainActivity);

    }

    /**
     * Runs on the background thread of AsyncTaskRunnermanage: it selects the row's category and
     * asks the library for its items. It returns "manage" on success or "Error" when error_code is
     * nonzero, and AfterDoInBackground turns that string into a screen change or error handling.
     */
    public String manage() {
        hm.glbObj.position = getAdapterPosition();
        int i = hm.glbObj.position;
        System.out.println("mangae"+hm.glbObj.position);

        hm.glbObj.sel_categoryid = hm.glbObj.prepop_categoryids_lst.get(i).toString();
        try {
            hm.get_all_items_for_category();

        } catch (IOException ie) {
        }

        // error_code is checked even when the call threw, since the IOException is caught above;
        // code 2 also queues a toast message before returning "Error".
        if (hm.log.error_code != 0) {
            // 2: no records found
            if (hm.log.error_code == 2) {
                hm.log.toastBox = true;
                hm.log.toastMsg = "No Items Found In This Category ";

            }

            return "Error";
        }
        return "manage";
    }
    /**
     * Stores the row's category id in prepop_categoryids_lst_cur, then asks for confirmation
     * before any delete runs.
     */
    public void remove() {
        hm.glbObj.position = getAdapterPosition();
        int i = hm.glbObj.position;
        System.out.println("add"+hm.glbObj.position);

        hm.glbObj.prepop_categoryids_lst_cur = hm.glbObj.prepop_categoryids_lst.get(i).toString();
        WarnPopup();

    }
    /**
     * Builds the confirm dialog on the clicked view's Context. YES keeps the dialog in d and
     * starts the delete task without closing it; NO only dismisses it.
     */
    public void WarnPopup() {
        AlertDialog.Builder adb = new AlertDialog.Builder(view.getContext());
        adb.setTitle("Confirm");
        adb.setMessage("Are you sure??, All items from thsi category will be removed");

        adb.setPositiveButton("YES", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                d = dialog;
                    new AsyncTask_delete_category_from_hotel().execute();


            }
        });
        adb.setNegativeButton("NO", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        AlertDialog ad = adb.create();
        System.out.println("Alert========"+ad);
        ad.show();

    }

    /**
     * Takes the id and the name of the category from two parallel lists at the same index, so both
     * lists must have an entry for this position.
     */
    public void add() {
        hm.glbObj.position = getAdapterPosition();
        int i = hm.glbObj.position;
        System.out.println("add"+hm.glbObj.position);

        hm.glbObj.prepop_categoryids_lst_cur = hm.glbObj.prepop_categoryids_lst.get(i).toString();
        hm.glbObj.prepop_category_lst_cur = hm.glbObj.prepop_category_lst.get(i).toString();
        (new AsyncTask_insert_into_hotel_cat_tbl()).execute();

    }



    /**
     * Maps the result of manage: "Error" goes to the library's error handler and "manage" opens
     * ManageMenu; any other string does nothing.
     */
    public void AfterDoInBackground(String result) {
        System.out.println(" Result in post exeute-->"+result);
        if (result.equalsIgnoreCase("Error")) {
            hm.error.handleError(view.getContext().getApplicationContext());
        }
        else if(result.equalsIgnoreCase("manage")){
            view.getContext().startActivity(new Intent (view.getContext().getApplicationContext(), ManageMenu.class));
        }
    }

    /**
     * Removes the category from the hotel in up to three library calls and stops with "Error" at
     * the first nonzero error_code.
     */
    class AsyncTask_delete_category_from_hotel extends AsyncTask<String, String, String> {
        ProgressDialog progressDialog;

        @Override
        protected String doInBackground(String... params) {

            try {
                hm.delete_category_from_hotel();
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (hm.log.error_code != 0) {
                return "Error";
            }

            // Now delete if items are available for this category
            try {
                hm.get_category_item_count();
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (hm.log.error_code != 0) {
                return "Error";
            }

            // item_count_cat holds the count as text and is parsed here; items are deleted only
            // when the count is above zero, so "0" skips straight to the success path.
            if (Integer.parseInt(hm.glbObj.item_count_cat) > 0) {
                // then delete items
                try {
                    hm.delete_category_items_from_menu();
                } catch (IOException e) {
                    e.printStackTrace();
                }

            }

            // When the item delete was skipped, error_code still holds the value from the count
            // call, which already passed the check above, so this path reaches success.
            if (hm.log.error_code != 0) {
                return "Error";
            }
            // handleError is also called on success, after these toast fields have been set.
            hm.log.toastBox=true;
            hm.log.toastMsg = "category Successfully deleted from hotel menu";
            return "Success";
        }

        @Override
        protected void onPostExecute(String result) {
            // Closes the progress window made in onPreExecute; on success it also closes the
            // confirm dialog and reopens MakeHotelCatMenu.
            progressDialog.dismiss();
            if (result.equalsIgnoreCase("Error")) {
                hm.error.handleError(view.getContext().getApplicationContext());
            } else if (result.equalsIgnoreCase("Success")) {
                hm.error.handleError(view.getContext().getApplicationContext());
                d.dismiss();
                view.getContext().startActivity(new Intent (view.getContext().getApplicationContext(), MakeHotelCatMenu.class));
            }
        }

        @Override
        protected void onPreExecute() {
            String msg = "Please wait while we load from network";

            // A non-empty busyMsg replaces the default title of the progress window.
            if (!hm.log.busyMsg.isEmpty()) {
                msg = hm.log.busyMsg;
            }

            progressDialog = ProgressDialog.show(view.getContext(), msg,
                    "loading.. ");

            return;
        }
    }

    /**
     * Adds the selected category to the hotel with one library call and reopens MakeHotelCatMenu
     * on success.
     */
    class AsyncTask_insert_into_hotel_cat_tbl extends AsyncTask<String, String, String> {
        ProgressDialog progressDialog;

        @Override
        protected String doInBackground(String... params) {

            try {
                hm.insert_cat_into_hotel_cats();
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (hm.log.error_code != 0) {
                return "Error";
            }
            hm.log.toastBox=true;
            hm.log.toastMsg = "category Successfully added to ur hotel menu";
            return "Success";
        }

        @Override
        protected void onPostExecute(String result) {
            progressDialog.dismiss();
            if (result.equalsIgnoreCase("Error")) {

                hm.error.handleError(view.getContext().getApplicationContext());
            } else if (result.equalsIgnoreCase("Success")) {
                hm.error.handleError(view.getContext().getApplicationContext());
                view.getContext().startActivity(new Intent (view.getContext().getApplicationContext(),MakeHotelCatMenu.class));
            }
        }

        @Override
        protected void onPreExecute() {
            String msg = "Please wait while we load from network";

            if (!hm.log.busyMsg.isEmpty()) {
                msg = hm.log.busyMsg;
            }

            progressDialog = ProgressDialog.show(view.getContext(), msg,
                    "loading.. ");

            return;
        }
    }

    /**
     * Moves manage() off the UI thread and passes its string to AfterDoInBackground once the
     * progress window is closed.
     */
    class AsyncTaskRunnermanage extends AsyncTask<String, String, String> {
        ProgressDialog progressDialog;

        @Override
        protected String doInBackground(String... params) {
            String result = manage();
            System.out.println("check==========================");
            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            progressDialog.dismiss();
            AfterDoInBackground(result);

        }

        @Override
        protected void onPreExecute() {
            String msg = "Please wait while we load from network";

            if (!hm.log.busyMsg.isEmpty()) {
                msg = hm.log.busyMsg;
            }

            progressDialog = ProgressDialog.show(view.getContext(), msg,
                    "loading.. ");

            return;
        }
    }

}
