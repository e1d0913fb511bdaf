/*
 * Shows managed menu items in rows with a delete button and a mark-done button, and runs each
 * action as a background task against the shared library. A click stores the row index in
 * hm.glbObj.position, the matching id from hm.glbObj.mng_itemid in sel_mng_itemid, and the clicked
 * view in view, then starts the task. The tasks read all three, so they must be set before
 * execute. On success, delete removes the row from the adapter list and from mng_itemid at that
 * index, while mark-done opens ManageMenu. The list and mng_itemid must stay index-aligned for a
 * position to pick the right id.
 */
package anthropic.trueguide.smartcity.businessman;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import hotel_manager.HotelManagerLib;

import java.io.IOException;
import java.util.Collections;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

public class Recycler_View_Adapter6 extends RecyclerView.Adapter<View_Holder6> {

    List<Data6> list= Collections.emptyList();
    /**
     * Shared library instance held statically by Login.
     */
    public HotelManagerLib hm=Login.hm;
    Context context;


    public Recycler_View_Adapter6(List<Data6> list, Context context) {
        this.list = list;

        this.context = context;

    }

    @Override
    public View_Holder6 onCreateViewHolder(ViewGroup parent, int viewType) {

        // Inflate the layout, initialize the View Holder

        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_layout6, parent, false);
        View_Holder6 holder = new View_Holder6(v);

        return holder;

    }

    @Override
    public void onBindViewHolder(final View_Holder6 holder, final int position) {

        // Use the provided View Holder on the onCreateViewHolder method to populate the current row on the RecyclerView

        holder.txt.setText(list.get(position).itemname);
        holder.txt1.setText(list.get(position).itemcost);
        holder.txt2.setText(list.get(position).daystat);

        // Both buttons show while txt3 is empty; once it holds text only the delete button shows.
        // txt3 is not set in this method, so the result depends on what the row view already
        // holds.
        if(holder.txt3.getText().toString().equalsIgnoreCase("")){
            holder.btn.setVisibility(View.VISIBLE);
               holder.mark_btn.setVisibility(View.VISIBLE);
        }
        else{
            holder.btn.setVisibility(View.VISIBLE);
            holder.mark_btn.setVisibility(View.INVISIBLE);
        }


        holder.btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Kept so the tasks can get a Context for their progress dialog, error handling
                // and navigation.
                view=v;


                // position is the index captured when this row was last bound;
                // notifyItemRangeChanged in remove_item_by_pos rebinds later rows so their
                // captured values follow the shift.
                hm.glbObj.position=position;
                System.out.println("item ids=========" + hm.glbObj.mng_itemid);
                System.out.println("position===========" + position);

                final int posm = hm.glbObj.position;
                System.out.println("add"+hm.glbObj.position);
                hm.glbObj.sel_mng_itemid = hm.glbObj.mng_itemid.get(posm).toString();
                System.out.println("selected manage itemid===" + hm.glbObj.sel_mng_itemid);
                new AsyncTaskRunnerdelete().execute();

            }
        });


        holder.mark_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                view=v;


        // Refreshes the library's date and time before the insert runs.
        hm.set_system_date_and_time();

        hm.glbObj.position=position;
        hm.glbObj.sel_mng_itemid = hm.glbObj.mng_itemid.get(hm.glbObj.position).toString();
        new AsyncTaskMarkItemDone().execute();





    }
});

    }

    @Override
   public int getItemCount() {

        // returns the number of elements the RecyclerView will display

        return list.size();
    }

    // Insert a new item to the RecyclerView on a predefined position
    public void insert(int position, Data6 data) {
        list.add(position, data);
        notifyItemInserted(position);
    }

    // Remove the RecyclerView item at the given position together with its item id
    public void remove_item_by_pos(int position) {
        System.out.println("Size of recycler Lst+++" +list.size());
        System.out.println("Position" +position);

        // Removes the same index from the adapter list and mng_itemid so they stay aligned.
        // Example: removing index 1 from five rows leaves four and rebinds the rows from index 1
        // onward with their new positions.
        list.remove(position);
        notifyItemRemoved(position);
        notifyItemRangeChanged(position,list.size());
        hm.glbObj.mng_itemid.remove(position);


    }
     public int posit;
    View view;
    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        }


    class AsyncTaskRunnerdelete extends AsyncTask<String, String, String> {

        ProgressDialog progressDialog;
        @Override
        protected String doInBackground(String... params) {

            try {
                // Failure is reported through hm.log.error_code; an IOException is only logged, so
                // the code check below decides the result.
                hm.delete_item_mng_menu();
            } catch (IOException ex) {
                Logger.getLogger(ManageMenu.class.getName()).log(Level.SEVERE, null, ex);
            }

            if (hm.log.error_code != 0) {
                // Sets the message flags on hm.log before handleError is called in onPostExecute.
                hm.log.toastBox = true;
                hm.log.toastMsg = "Delete Item Failed ";
                return "Error";
            }

            hm.log.toastBox = true;
            hm.log.toastMsg = "Item deleted successfully ";
            return "Success";
        }

        @Override
        protected void onPostExecute(String s) {

           progressDialog.dismiss();

            if (s.equalsIgnoreCase("Error")) {

                hm.error.handleError(view.getContext().getApplicationContext());


            } else if (s.equalsIgnoreCase("Success")) {
                // handleError is called on success too, after the success message has been set.
                hm.error.handleError(view.getContext().getApplicationContext());

                System.out.println("list size===="+list.size());
                // Uses the shared position set by the click rather than a field of this task.
                remove_item_by_pos(hm.glbObj.position);


            }
        }

        @Override
        protected void onPreExecute() {

            String str = "Please wait while we load from network";
            if(hm.log.busyMsg.isEmpty()==false){
                str=hm.log.busyMsg;
            }

            progressDialog =ProgressDialog.show(view.getContext(), str, "loading.. ");

        }

    }

    class AsyncTaskMarkItemDone extends AsyncTask<String, String, String> {

        ProgressDialog progressDialog;
        @Override
        protected String doInBackground(String... params) {


            try {
                hm.insert_item_done_for_the_day();
            } catch (IOException e) {
                e.printStackTrace();
            }

            // Unlike delete, no message is set on failure.
            if (hm.log.error_code != 0) {


                return "Error";
            }


            hm.log.toastBox = true;
            hm.log.toastMsg = "Item marked over for today";
            return "Success";
        }

        @Override
        protected void onPostExecute(String s) {

           progressDialog.dismiss();

            if (s.equalsIgnoreCase("Error")) {

                hm.error.handleError(view.getContext().getApplicationContext());


            } else if (s.equalsIgnoreCase("Success")) {


                hm.error.handleError(view.getContext().getApplicationContext());

               // Opens ManageMenu from the clicked view's context once the item has been marked.
               view.getContext().startActivity(new Intent(view.getContext().getApplicationContext(),ManageMenu.class));


            }
        }

        @Override
        protected void onPreExecute() {

            String str = "Please wait while we load from network";
            if(hm.log.busyMsg.isEmpty()==false){
                str=hm.log.busyMsg;
            }

            progressDialog =ProgressDialog.show(view.getContext(), str, "loading.. ");

        }

    }


    }
