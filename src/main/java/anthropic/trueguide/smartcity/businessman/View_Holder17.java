/*
 * Binds one row of an order-item list and lets the user lower the item's quantity or delete the
 * item. The plus and minus buttons only change the number shown in the quantity text. The update
 * button compares that number with the stored quantity at the row's adapter position. Update and
 * delete both copy the row's item and package ids into fields, then start
 * AsyncTaskRunnerupdateDelete. That task reads op, the ids and new_quant from this holder and runs
 * one statement through hm.non_select. On success it sets hm.glbObj.changes and restarts
 * ViewOrderItems in a cleared task.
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
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import hotel_manager.HotelManagerLib;

public class View_Holder17 extends RecyclerView.ViewHolder {
    CardView cv;
    TextView tx,tx1,tx2,quantity,desc;
    public HotelManagerLib hm = splash_screen.hm;
    /**
     * Click handlers assign view before starting the task. The task uses its context for the
     * progress dialog and to start the next activity, so it must be set before execute().
     */
    View view;
    ImageView img1;
    /**
     * op, new_quant, do_itemid and do_pkgid are written by the click handlers and read later in
     * doInBackground. They carry the request into the background task, so they must all be set
     * before execute().
     */
    String op="";
    String new_quant="";
    String old_quant="";
    String do_itemid="";
    String do_pkgid="";
    Button btn,add,substrat;
    View_Holder17(View v) {

        super(v);
       cv=v.findViewById(R.id.cardViewnew);
        tx=v.findViewById(R.id.itname);
        tx1=v.findViewById(R.id.tcost);
        tx2=v.findViewById(R.id.cost);
        quantity=v.findViewById(R.id.tvquantity);
        desc=v.findViewById(R.id.pkg);
        img1=v.findViewById(R.id.dltitem);
        btn=v.findViewById(R.id.updatebtn);
        add=v.findViewById(R.id.btnadd);
        substrat=v.findViewById(R.id.btnsubstract);

        img1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                view=v;
                System.out.println("clicked");
                Context cont = v.getContext();
                PopupMenu popUp = new PopupMenu(cont, v);
                MenuInflater inflater =popUp.getMenuInflater();
                inflater.inflate(R.menu.deletepopup, popUp.getMenu());

                popUp.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {

                        // The menu entry is matched by its title text, so the title in
                        // R.menu.deletepopup must stay exactly "Delete Item" for deletion to run.
                        if (item.toString().equals("Delete Item")) {
                            // The adapter position indexes the parallel lists do_itemid_lst and
                            // do_pkgid_lst. Both lists must be in the same order as the adapter's
                            // rows.
                            int indx = getAdapterPosition();
                            do_itemid = hm.glbObj.do_itemid_lst.get(indx).toString();
                            do_pkgid=hm.glbObj.do_pkgid_lst.get(indx).toString();
                            op = "Delete";
                            new AsyncTaskRunnerupdateDelete().execute();
                        }
                        // Returning false reports the menu click as not consumed.
                        return false;
                    }
                });
                popUp.show();
            }
        });

        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                View_Holder17.this.view=view;
                int indx = getAdapterPosition();
                do_itemid = hm.glbObj.do_itemid_lst.get(indx).toString();
                do_pkgid=hm.glbObj.do_pkgid_lst.get(indx).toString();
                old_quant=hm.glbObj.do_quantity.get(indx).toString();
                new_quant=quantity.getText().toString();
                // Both values are parsed as integers, so text that is not a number throws
                // NumberFormatException. Example: with a stored value of 5, a shown 3 is sent as
                // an update, a shown 5 gets the same-quantity toast, and a shown 6 is refused.
                int new_quantity=Integer.parseInt(new_quant);int old_quantity=Integer.parseInt(old_quant);
                if(new_quantity>old_quantity)
                {
                    Toast.makeText(hm,"Sorry You Cannot Increase the Quantity",Toast.LENGTH_SHORT).show();
                    return;
                }
                else if(new_quantity==old_quantity)
                {
                    Toast.makeText(hm,"Sorry Same Quantity Cannot Be Updated",Toast.LENGTH_SHORT).show();
                    return;
                }
                else {
                    op = "Update";
                    new AsyncTaskRunnerupdateDelete().execute();
                }
            }
        });

        add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int current_quantity=Integer.parseInt(quantity.getText().toString());
                System.out.println("quantity present in text box"+current_quantity);
                // Plus is refused only when the shown number equals the stored one, and it adds
                // one only while the shown number is above zero. Example: stored 4, shown 2 → 3 →
                // 4, and the next tap shows the toast.
                int indx=getAdapterPosition();
                old_quant=hm.glbObj.do_quantity.get(indx).toString();
                if(current_quantity==Integer.parseInt(old_quant)){
                    Toast.makeText(hm,"Sorry You Cannot Increase the Quantity",Toast.LENGTH_SHORT).show();
                    return;
                }
                else if(current_quantity>0){
                    current_quantity=current_quantity+1;
                    quantity.setText(String.valueOf(current_quantity));
                    quantity.setVisibility(View.VISIBLE);
                }
            }
        });

        substrat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int current_quantity=Integer.parseInt(quantity.getText().toString());
                System.out.println("quantity present in text box"+current_quantity);
                // The shown quantity never goes below 1 through this button. Example: 2 becomes 1,
                // and a further tap only shows the toast.
                if(current_quantity>1){
                    current_quantity=current_quantity-1;
                    quantity.setText(String.valueOf(current_quantity));
                    quantity.setVisibility(View.VISIBLE);
                }
                else{
                    Toast.makeText(v.getContext(),"Quantity cannot be less than 1",Toast.LENGTH_LONG).show();
                }
            }
        });

    }

    /**
     * Runs the delete or update statement off the main thread. The progress dialog opens in
     * onPreExecute and closes in onPostExecute before the result is handled.
     */
    class AsyncTaskRunnerupdateDelete extends AsyncTask<String,String,String > {

        private ProgressDialog progressDialog;

        @Override
        protected String doInBackground(String... strings) {


            String sql="";
            if (op.equalsIgnoreCase("Delete")){
                // Both statements match rows on doitemid and pkgid together. The update writes the
                // quantity as a quoted string.
                sql="delete from trueguide.tdoitemtbl where doitemid='"+do_itemid+"' and pkgid='"+do_pkgid+"'";
            }
            if (op.equalsIgnoreCase("Update")) {
                sql="update trueguide.tdoitemtbl set quantity='"+new_quant+"' where doitemid='"+do_itemid+"' and pkgid='"+do_pkgid+"'";
            }

            hm.non_select(sql);
            // Success is judged only by hm.log.error_code after the call; any non-zero value gives
            // "Error".
            if (hm.log.error_code != 0){
                return "Error";
            }
            return "Success";

        }
        @Override
        protected void onPostExecute(String result) {
            progressDialog.dismiss();

            if(result.equalsIgnoreCase("Success")){
                hm.glbObj.changes=true;
                Intent i=new Intent(view.getContext().getApplicationContext(),ViewOrderItems.class);
                // NEW_TASK combined with CLEAR_TASK clears the current task, so ViewOrderItems
                // becomes its only activity.
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                view.getContext().startActivity(i);
            }
            if(result.equalsIgnoreCase("Error")){
                Toast.makeText(hm,"Something went wrong",Toast.LENGTH_SHORT).show();
            }

        }

        @Override
        protected void onPreExecute() {
            String msg = "Please wait while we load from network";
            // A non-empty hm.log.busyMsg replaces the default dialog title.
            if (!hm.log.busyMsg.isEmpty()) {
                msg = hm.log.busyMsg;
            }

            progressDialog = ProgressDialog.show(view.getContext(),msg,"loading.. ");
        }

    }
}
