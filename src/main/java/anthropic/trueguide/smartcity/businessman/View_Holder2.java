/*
 * Binds one order row and starts two background loads that each end by opening another screen. The
 * item button runs AsyncTaskRunnerorderitem, whose background step calls orderitem. That stores
 * the row's order id and cost in hm.glbObj, then fetches the order's items and their details. The
 * popup's "Assign Order" entry stores the order id, fid and cost and runs
 * AsyncTaskRunnerassignordr, which fetches chefs, delivery boys and their details. Both tasks hand
 * a result string to AfterDoInBackground. It then calls hm.error.handleError or opens
 * ViewOrderItems or AssignOrderToCheffAndDboy. Rows are matched to data through hm.glbObj.position
 * and the parallel lists doid_lst, do_fid_lst and docost_lst.
 */
package anthropic.trueguide.smartcity.businessman;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import hotel_manager.HotelManagerLib;

import java.io.IOException;
import java.util.logging.Level;
import java.util.logging.Logger;

public class View_Holder2 extends RecyclerView.ViewHolder {
    TextView tx,tx1,tx2,tx3,tx4,tx5,tx6,tx7;
    /**
     * hm is read from Login.hm once, when the holder is constructed.
     */
    public HotelManagerLib hm = Login.hm;
    /**
     * Click handlers assign view before starting a task. The tasks use its context for the
     * progress dialog and to start the next activity.
     */
    View view;
    ImageView img;
    CardView cv;
    Context context;
    Button btn;

    View_Holder2(View v) {
        super(v);
        cv=v.findViewById(R.id.cardView2);
        tx=v.findViewById(R.id.orderno);
        tx1=v.findViewById(R.id.fnmae);
        tx2=v.findViewById(R.id.fcity);
        tx3=v.findViewById(R.id.farea);
        tx4=v.findViewById(R.id.fstreet);
        tx5=v.findViewById(R.id.flandmark);
        tx6=v.findViewById(R.id.fmbl);
        tx7=v.findViewById(R.id.fbill);
        btn=v.findViewById(R.id.item);
        img=v.findViewById(R.id.popup);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                View_Holder2.this.view=view;
                new AsyncTaskRunnerorderitem().execute();

            }
        });
        // Tapping the card only records the row's adapter position in hm.glbObj.position; no
        // screen opens.
        cv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int indx=getAdapterPosition();
                hm.glbObj.position=indx;
                System.out.println("pos"+hm.glbObj.position);
            }
        });
        img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                System.out.println("clicked");
                final Context cont = v.getContext();
                // The position is stored before the menu shows, and the menu handler reads the row
                // index back from hm.glbObj.position.
                hm.glbObj.position=getAdapterPosition();
                PopupMenu popUp = new PopupMenu(cont, v);

                MenuInflater inflater =popUp.getMenuInflater();
                inflater.inflate(R.menu.popup_menu, popUp.getMenu());

                popUp.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {

                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        // The entry is matched by its title text, which must stay "Assign Order".
                        if(item.toString().equals("Assign Order")){
                            int indx=hm.glbObj.position;
                            hm.glbObj.selected_doid=hm.glbObj.doid_lst.get(indx).toString();
                            hm.glbObj.selected_fid=hm.glbObj.do_fid_lst.get(indx).toString();
                            hm.glbObj.selected_docost=hm.glbObj.docost_lst.get(indx).toString();
                            // the chefs and delivery boys load off the main thread, then the assign screen opens
                            View_Holder2.this.view=v;
                            new AsyncTaskRunnerassignordr().execute();
                        }
                        // Returning false reports the menu click as not consumed.
                        return false;
                    }

                });

                popUp.show();//showing popup menu
            }
        });
    }

    /**
     * Runs on the background thread. It fetches the selected order's items and then their details,
     * in that order. It returns "Error" once hm.log.error_code is non-zero after either call, and
     * "orderitem" when both calls leave it at zero.
     */
    public String orderitem(View v){
        hm.glbObj.position=getAdapterPosition();
        int index=hm.glbObj.position;
        System.out.println("indx"+index);
        hm.glbObj.sel_doid = hm.glbObj.doid_lst.get(index).toString();
        System.out.println("selected doid=================" + hm.glbObj.sel_doid);
        hm.glbObj.selected_docost=hm.glbObj.docost_lst.get(index).toString();
        // An IOException is only logged, so the outcome rests on hm.log.error_code alone.
        try {
            hm.get_delivery_ordered_items();
        } catch (IOException ex) {
            Logger.getLogger(ViewDeliveryOrder.class.getName()).log(Level.SEVERE, null, ex);
        }
        if (hm.log.error_code != 0) {
            // Only error_code 2 sets a message ("No Items Found") for the error handler; other
            // non-zero codes return "Error" without setting one.
            if (hm.log.error_code == 2) {
                hm.log.toastBox = true;
                hm.log.toastMsg = "No Items Found";
            }
            return "Error";
        }
        System.out.println("itemid============" + hm.glbObj.itr_do_itemid);
        try {
            hm.get_item_details();
        } catch (IOException ex) {
            Logger.getLogger(ViewDeliveryOrder.class.getName()).log(Level.SEVERE, null, ex);
        }
        if (hm.log.error_code != 0) {
            return "Error";
        }
        return "orderitem";
    }

    /**
     * Reads the row index from hm.glbObj.position instead of the adapter. It then runs four
     * fetches in order: chefs, chef details, delivery boys, delivery-boy details. It stops with
     * "Error" at the first non-zero error_code and returns "assignorder" if all four succeed.
     */
    public String assignordr(View v) {
        int index=hm.glbObj.position;
        hm.glbObj.selected_doid = hm.glbObj.doid_lst.get(index).toString();
        hm.glbObj.selected_fid = hm.glbObj.do_fid_lst.get(index).toString();
        hm.glbObj.selected_docost = hm.glbObj.docost_lst.get(index).toString();
        try {
            hm.get_cheffs();

        } catch (IOException ex) {
            Logger.getLogger(ViewDeliveryOrder.class.getName()).log(Level.SEVERE, null, ex);
        }
        if (hm.log.error_code != 0) {

            if (hm.log.error_code == 2) {

            }
            return "Error";
        }

        try {
            hm.get_cheff_details_from_usrid();
        } catch (IOException ex) {
            Logger.getLogger(ViewDeliveryOrder.class.getName()).log(Level.SEVERE, null, ex);
        }

        if (hm.log.error_code != 0) {

            hm.log.toastBox = true;
            hm.log.toastMsg = "No Items Found";

            return "Error";
        }

        try {
            hm.get_dboys();
        } catch (IOException ex) {
            Logger.getLogger(ViewDeliveryOrder.class.getName()).log(Level.SEVERE, null, ex);
        }
        if (hm.log.error_code != 0) {
            if (hm.log.error_code == 2) {
            }
            return "Error";
        }

        try {
            hm.get_db_details_from_usrid();
        } catch (IOException ex) {
            Logger.getLogger(ViewDeliveryOrder.class.getName()).log(Level.SEVERE, null, ex);
        }
        if (hm.log.error_code != 0) {
            return "Error";
        }
        return "assignorder";
    }

    /**
     * Runs on the main thread from each task's onPostExecute. "Error" goes to hm.error.handleError
     * with the application context; "orderitem" and "assignorder" start their screens from view's
     * context. Any other string does nothing.
     */
    public void AfterDoInBackground(String result) {
        System.out.println(" Result in post exeute-->" + result);
        if (result.equalsIgnoreCase("Error")) {
            hm.error.handleError(view.getContext().getApplicationContext());
        } else if (result.equalsIgnoreCase("orderitem")) {
            Intent i = new Intent(view.getContext().getApplicationContext(), ViewOrderItems.class);
            view.getContext().startActivity(i);
        } else if (result.equalsIgnoreCase("assignorder")) {
            Intent i = new Intent(view.getContext().getApplicationContext(), AssignOrderToCheffAndDboy.class);
            view.getContext().startActivity(i);
        }
    }

    /**
     * Shows a progress dialog, runs orderitem off the main thread, then dismisses the dialog and
     * passes the result to AfterDoInBackground.
     */
    class AsyncTaskRunnerorderitem extends AsyncTask<String,String,String > {

        private ProgressDialog progressDialog;

        @Override
        protected String doInBackground(String... strings) {

            return orderitem(view);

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

            progressDialog = ProgressDialog.show(view.getContext(),msg,"loading.. ");
        }

    }

    /**
     * Runs the same four fetches as assignordr but never stops early. A failure only sets toastBox
     * and toastMsg, and later fetches still run. It always returns "assignorder", so the assign
     * screen opens even after errors.
     */
    class AsyncTaskRunnerassignordr extends AsyncTask<String,String,String > {

        private ProgressDialog progressDialog;

        @Override
        protected String doInBackground(String... strings) {

            try {
                hm.get_cheffs();
            } catch (IOException ex) {
                Logger.getLogger(ViewDeliveryOrder.class.getName()).log(Level.SEVERE, null, ex);
            }
            // A later failure overwrites an earlier message. Example: chefs fail with code 2 ("No
            // cheffs Found"), then the chef details call fails, and the message becomes "No Items
            // Found".
            if (hm.log.error_code != 0){
                if (hm.log.error_code == 2){
                    hm.log.toastBox = true;
                    hm.log.toastMsg = "No cheffs Found";
                }
            }
            try {
                hm.get_cheff_details_from_usrid();
            } catch (IOException ex) {
                Logger.getLogger(ViewDeliveryOrder.class.getName()).log(Level.SEVERE, null, ex);
            }

            if (hm.log.error_code != 0){

                hm.log.toastBox = true;
                hm.log.toastMsg = "No Items Found";

            }

            try {
                hm.get_dboys();
            } catch (IOException ex) {
                Logger.getLogger(ViewDeliveryOrder.class.getName()).log(Level.SEVERE, null, ex);
            }
            if (hm.log.error_code != 0){
                if (hm.log.error_code == 2){

                    hm.log.toastBox = true;
                    hm.log.toastMsg = "No deliveryboys found!!";
                }
            }

            try {
                hm.get_db_details_from_usrid();
            } catch (IOException ex) {
                Logger.getLogger(ViewDeliveryOrder.class.getName()).log(Level.SEVERE, null, ex);
            }
            if (hm.log.error_code != 0){


                hm.log.toastBox = true;
                hm.log.toastMsg = "Raise a bug";
            }
            return "assignorder";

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

            progressDialog = ProgressDialog.show(view.getContext(),msg,"loading.. ");
        }

    }
}
