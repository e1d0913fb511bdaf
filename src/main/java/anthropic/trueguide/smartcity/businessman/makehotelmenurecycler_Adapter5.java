/*
 * Lists menu categories and lets the owner add one to the hotel menu, remove it after a YES/NO
 * prompt, add items to it, or open its item list. Each row's status text decides which buttons
 * show. A click stores the row in hm.glbObj.position, the category id in shared hm.glbObj fields
 * and the clicked view in view, then starts an AsyncTask or activity. Each AsyncTask shows a
 * progress dialog, runs a HotelManagerLib call off the main thread and judges it by
 * hm.log.error_code; a successful insert or delete rewrites the row's status text and rebinds the
 * list.
 */
package anthropic.trueguide.smartcity.businessman;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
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

public class makehotelmenurecycler_Adapter5 extends
        RecyclerView.Adapter<New_View_Holder> {
    /**
     * Starts empty so getItemCount returns 0 until the constructor swaps in the caller's list,
     * which remove_item_by_pos and insert then change in place.
     */
    List<DataNew> list = Collections.emptyList();
    Context context;
    New_View_Holder h;
    /**
     * Last clicked row button; dialogs, progress dialogs and intents take their Context from it,
     * so a button click must come before any of them. Row-card clicks do not set it.
     */
    View view;
    public HotelManagerLib hm;
   
      /**
       * The confirmation dialog whose YES started a delete; the delete task dismisses it only on
       * success, so on error it stays open.
       */
      public DialogInterface d;
    /**
     * hm comes from Login.hm, so hm.glbObj is shared with the rest of the app and carries the
     * selected position and category ids that the background tasks read.
     */
    public makehotelmenurecycler_Adapter5(List<DataNew> list,Context context) {
        
        this.hm=Login.hm;
        this.list = list;
        this.context = context;
      
       
    }

    @Override
    public New_View_Holder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_layout_new, viewGroup, false);
        h=new New_View_Holder(context,v);
        return h;
    }

    /**
     * Listeners capture the binding position i; insert and remove_item_by_pos call
     * notifyDataSetChanged, which rebinds every row, so i stays current after a status change.
     */
    @Override
    public void onBindViewHolder(final New_View_Holder h, final int i) {
        System.out.println("positon-->"+i);
        h.title.setText((list.get(i).category_name));
        String s=list.get(i).category_status.toString();
        System.out.println("category status string====="+list.get(i).category_status.toString()+"=======for===="+list.get(i).category_name.toString());
        // Compared ignoring case, so "category present" also takes the second branch. Absent shows
        // only btn (add); present hides btn and shows btn1 (remove), additembtn and manageitembtn.
        // Any other text leaves description and visibility as the recycled holder last had them.
        if(s.equalsIgnoreCase("This Category Is Not Present In Your Hotel Menu"))
        {
            h.description.setText(s);
            h.btn1.setVisibility(View.INVISIBLE);
            h.additembtn.setVisibility(View.INVISIBLE);
            h.manageitembtn.setVisibility(View.INVISIBLE);
            h.btn.setVisibility(View.VISIBLE);
        }
        else if(s.equalsIgnoreCase("Category Present"))
        {
            h.description.setText(s);
            h.btn.setVisibility(View.INVISIBLE);
            h.btn1.setVisibility(View.VISIBLE);
            h.additembtn.setVisibility(View.VISIBLE);
            h.manageitembtn.setVisibility(View.VISIBLE);
        }
        
        
        
        h.cv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
            
                hm.glbObj.position = i;
                int position = i;
                // prepop_categoryids_lst is indexed by adapter position, so it must be in the same
                // order as list.
                hm.glbObj.sel_categoryid = hm.glbObj.prepop_categoryids_lst.get(position).toString();

            }
        });
        
        h.btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
             int position = i;
              view=v;
    
            hm.glbObj.position = i;
            position=hm.glbObj.position;
            System.out.println("add"+hm.glbObj.position);
            // Sets the id and name that insert_cat_into_hotel_cats uses; the insert task later
            // reads hm.glbObj.position to mark this same row present.
            hm.glbObj.prepop_categoryids_lst_cur=hm.glbObj.prepop_categoryids_lst.get(position).toString();
            hm.glbObj.prepop_category_lst_cur=hm.glbObj.prepop_category_lst.get(position).toString();
            add();
            
                
            }
        });
        h.btn1.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
             int position = i;
            view=v;
                hm.glbObj.position = i;
                position=hm.glbObj.position;
                System.out.println("add"+hm.glbObj.position);
                hm.glbObj.prepop_categoryids_lst_cur=hm.glbObj.prepop_categoryids_lst.get(position).toString();
              // Only asks for confirmation; the delete task starts from the dialog's YES button.
              WarnPopup();
                
            }
        });
        h.additembtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                int position = i;
              view=v;
                hm.glbObj.position = i;
                position=hm.glbObj.position;
                System.out.println("add"+hm.glbObj.position);
                hm.glbObj.sel_categoryid=hm.glbObj.prepop_categoryids_lst.get(position).toString();
              AddItemsToMenu();
                
            }
        });
       
        
        h.manageitembtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                int position = i;
            view=v;
                hm.glbObj.position = i;
                position=hm.glbObj.position;
                System.out.println("mangae"+hm.glbObj.position);
                hm.glbObj.sel_categoryid=hm.glbObj.prepop_categoryids_lst.get(position).toString();
                new AsyncTaskRunnermanage().execute();  
                
            }
        });

       
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

  public void add(){
      
      new AsyncTask_insert_into_hotel_cat_tbl().execute();
      
  }
  /**
   * YES keeps the dialog in d and starts AsyncTask_delete_category_from_hotel; NO just dismisses
   * it.
   */
  public void WarnPopup() {
      AlertDialog.Builder alertDialog = new AlertDialog.Builder(view.getContext());
      // Setting Dialog Title
      alertDialog.setTitle("Confirm");
      // Setting Dialog Message
      alertDialog.setMessage("Are you sure??, All items from thsi category will be removed");
      // Setting Positive "Yes" Button
      alertDialog.setPositiveButton("YES", new DialogInterface.OnClickListener() {
              public void onClick(DialogInterface dialog, int which) {
                d=dialog;
                  new AsyncTask_delete_category_from_hotel().execute();
              }
          });     
      // Setting Negative "NO" Button
      alertDialog.setNegativeButton("NO", new DialogInterface.OnClickListener() {
              public void onClick(DialogInterface dialog, int which) {
              dialog.dismiss();
              }
          });
      // Showing Alert Message
      AlertDialog alert = alertDialog.create();
      System.out.println("Alert========"+alert);
      alert.show();
  }
  
  public void AddItemsToMenu()
  {
      Intent intent= new Intent(view.getContext(),AddMenuItems.class);
      view.getContext().startActivity(intent);
      
  }
  
  /**
   * Runs on the background thread. An IOException is ignored, so the outcome rests on
   * hm.log.error_code: 0 gives "manage", 2 sets a no-items toast and gives "Error", any other
   * nonzero value gives "Error" with no message set here.
   */
  public String manage() {
      try {
          hm.get_all_items_for_category();
      } catch (IOException e) {
         
      }
      if (hm.log.error_code != 0) {
          if (hm.log.error_code == 2) {
              hm.log.toastBox = true;
              hm.log.toastMsg = "No Items Found In This Category ";
          }
          return "Error";
      }
      return "manage";
  }
  
  /**
   * Shows a progress dialog titled with hm.log.busyMsg when that is non-empty, runs manage, then
   * dismisses the dialog and hands the result to AfterDoInBackground.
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
          String busymsg = "Please wait while we load from network";
          if (!hm.log.busyMsg.isEmpty()) {
              busymsg = hm.log.busyMsg;
          }
          progressDialog = ProgressDialog.show(view.getContext(), busymsg,

          "loading.. ");

      }
  }
  
  /**
   * "Error" goes to hm.error.handleError and "manage" opens ManageMenu; any other string does
   * nothing.
   */
  public void AfterDoInBackground(String result) {

      System.out.println(" Result in post exeute-->" + result);
      if (result.equalsIgnoreCase("Error")) {
          hm.error.handleError(view.getContext().getApplicationContext());
      } else if (result.equalsIgnoreCase("manage")) {
          Intent intent = new Intent(view.getContext().getApplicationContext(), ManageMenu.class);
          view.getContext().startActivity(intent);

      }
  }
    
  /**
   * Removes nothing from list: it sets the row's status to the exact text onBindViewHolder treats
   * as absent, so after the rebind the row shows only the add button.
   */
  public void  remove_item_by_pos(int position){
      
     
       System.out.println("Removing from ===="+String.valueOf(list.get(position))+"=============at position"+position);
       System.out.println("last string=============="+list.get(position).category_status);
       list.get(position).category_status="This Category Is Not Present In Your Hotel Menu";
       System.out.println("Changed String==========="+list.get(position).category_status);
       this.notifyDataSetChanged();
  }
  /**
   * Sets the text onBindViewHolder treats as present, so after the rebind the row shows remove,
   * add-item and manage buttons.
   */
  public void insert(int position){
      System.out.println("changing ===="+list.get(position).category_status);
      list.get(position).category_status="Category Present";
      System.out.println("changed to ===="+list.get(position).category_status);
      this.notifyDataSetChanged();
  }

  class AsyncTask_insert_into_hotel_cat_tbl extends AsyncTask<String, String, String> {
      ProgressDialog progressDialog;
     
      @Override
      protected String doInBackground(String... params) {

          try {
              hm.insert_cat_into_hotel_cats();
          } catch (IOException e) {
              e.printStackTrace();
          }
          // An IOException is only printed; success or failure is decided by hm.log.error_code
          // alone.
          if (hm.log.error_code != 0) {


              return "Error";

          }
          hm.log.toastBox = true;
          hm.log.toastMsg = "category Successfully added to ur hotel menu";
          return "Success";
      }

      @Override
      protected void onPostExecute(String result) {
          progressDialog.dismiss();
          if (result.equalsIgnoreCase("Error")) {
              hm.error.handleError(view.getContext().getApplicationContext());
          } else if (result.equalsIgnoreCase("Success")) {
              // Updates the row whose click set hm.glbObj.position; handleError also runs on
              // success, after toastBox and toastMsg were set.
              insert(hm.glbObj.position);
              hm.error.handleError(view.getContext().getApplicationContext());

          }
      }

      @Override
      protected void onPreExecute() {
          String busymsg = "Please wait while we load from network";
          if (!hm.log.busyMsg.isEmpty()) {
              busymsg = hm.log.busyMsg;
          }
          progressDialog = ProgressDialog.show(view.getContext(), busymsg,

          "loading.. ");

      }
  }
  
  /**
   * Runs up to three steps, returning "Error" at the first that leaves a nonzero
   * hm.log.error_code: remove the category from the hotel, fetch its item count, then delete its
   * menu items.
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
          try {
              hm.get_category_item_count();
          } catch (IOException e) {
              e.printStackTrace();
          }
          if (hm.log.error_code != 0) {
              return "Error";
          }
          // Item deletion runs only for a count above zero: "0" skips it, "3" runs it.
          // Integer.parseInt throws NumberFormatException if item_count_cat is not a decimal
          // integer.
          if(Integer.parseInt(hm.glbObj.item_count_cat)>0){
          try {
              hm.delete_category_items_from_menu();
          } catch (IOException e) {
              e.printStackTrace();
          }
          
          if (hm.log.error_code != 0) {
              return "Error";
          }
          }

          hm.log.toastBox = true;
          hm.log.toastMsg = "category Successfully deleted from hotel menu";
          return "Success";
      }

      @Override
      protected void onPostExecute(String result) {
          progressDialog.dismiss();
          if (result.equalsIgnoreCase("Error")) {
              hm.error.handleError(view.getContext().getApplicationContext());
          } else if (result.equalsIgnoreCase("Success")) {
              hm.error.handleError(view.getContext().getApplicationContext());
              // The row is marked absent before d, the confirmation dialog, is dismissed.
              remove_item_by_pos(hm.glbObj.position);
              d.dismiss();

          }
      }

      @Override
      protected void onPreExecute() {
          String busymsg = "Please wait while we load from network";
          if (!hm.log.busyMsg.isEmpty()) {
              busymsg = hm.log.busyMsg;
          }
          progressDialog = ProgressDialog.show(view.getContext(), busymsg,

          "loading.. ");

      }
  }
}
