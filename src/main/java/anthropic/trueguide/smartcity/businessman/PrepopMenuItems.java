/*
 * Lists the predefined menu items of the currently selected category that the business does not
 * already have, and lets the user add one to its menu. onCreate wires a tap on a row to a
 * one-option dialog and starts Get_Prepop_Items. That task queries the items off the main thread,
 * drops those whose ids are in hm.glbObj.exist_itemid_lst, and fills the list. Choosing the option
 * records the row in pos, itemid_cur and item_cur, then runs Add_Item, which inserts the item and,
 * on success, removes that row. The id list and name list in hm.glbObj and aList are kept
 * parallel, so one index names the same item in all three.
 */
package anthropic.trueguide.smartcity.businessman;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import hotel_manager.HotelManagerLib;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PrepopMenuItems extends AppCompatActivity {
    /**
     * Shared library instance held statically by splash_screen; its glbObj carries the selected
     * category, the hotel id and the item lists used here.
     */
    public HotelManagerLib hm=splash_screen.hm;
    ListView listView;
    /**
     * One map per visible row, keyed "first" and "second" for adapter2; index i matches index i of
     * prepop_itemid_lst and prepop_item_lst because the rows are built in that order.
     */
    List<HashMap<String,String>> aList=new ArrayList<HashMap<String, String>>();
    List data=new ArrayList();
    ArrayAdapter<String> adapter;
    String[] selection;
    AlertDialog.Builder dialog;
    AlertDialog alertDialog ;
    SimpleAdapter adapter2;
    /**
     * Id and name of the item picked for adding, read later by Add_Item's insert query.
     */
    String itemid_cur="",item_cur="";
   /**
    * Row index picked for adding; Add_Item removes this index from the three parallel lists on
    * success. It stays -1 until a row is chosen.
    */
   int pos=-1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_prepop_menu_items);
        listView=findViewById(R.id.pitems);
        // Single dialog choice, so the click handler acts only on index 0.
        selection = new String[1];
        selection[0]="Add Item";

        String[] from={"first","second"};
        // Binds each aList map's "first" to one11 and "second" to two22; it is set on the list
        // only after loading succeeds.
        adapter2=new SimpleAdapter(
                getBaseContext(),aList,
                R.layout.prepop_item_listitems,from,new int[]
                {R.id.one11, R.id.two22});

        adapter = new ArrayAdapter<String>(this, R.layout.listviewhotels, selection);

        this.listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1,
                                    final int position, long arg3) {
                dialog = new AlertDialog.Builder(PrepopMenuItems.this);

                dialog.setAdapter(adapter, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        System.out.println("in onclick"+selection.length);

                        // Values are copied into fields because Add_Item reads them later, on its
                        // background thread and in onPostExecute.
                        if (which == 0) {
                            pos=position;
                            itemid_cur=hm.glbObj.prepop_itemid_lst.get(pos).toString();
                            item_cur=hm.glbObj.prepop_item_lst.get(pos).toString();
                            new Add_Item().execute();

                        }



                    }
                });
                alertDialog = dialog.create();
                alertDialog.show();



            }
        });

        new  Get_Prepop_Items().execute();



    }

    class Get_Prepop_Items extends AsyncTask<String, String, String> {
        ProgressDialog progressDialog;

        @Override
        protected String doInBackground(String... params) {
            // Selects id then name, so genMap column "1" holds ids and "2" holds names, both
            // sorted by name; sqlLiteral doubles any quote in the category id.
            hm.glbObj.tlvStr2="select itemid,itemname from trueguide.pitemtbl where catid='"+sqlLiteral(hm.glbObj.menu_catid_cur)+"' order by itemname ASC";
            hm.get_generic_ex("");
            // error_code 2 means the query returned no rows; any other non-zero code is a failure.
            if(hm.log.error_code==2){
                return "NODATA";
            }
            if(hm.log.error_code!=0){
                return "Error";
            }

            hm.glbObj.prepop_itemid_lst=hm.glbObj.genMap.get("1");
            hm.glbObj.prepop_item_lst=hm.glbObj.genMap.get("2");
            System.out.println("hm.glbObj.exist_categoryids_lst===="+hm.glbObj.exist_categoryids_lst);
            System.out.println("hm.glbObj.prepop_categoryids_lst===="+hm.glbObj.prepop_categoryids_lst);

            //eliminating existing item
            if(hm.glbObj.exist_itemid_lst!=null){
            for( int i=0;i < hm.glbObj.exist_itemid_lst.size();i++){
                String catid_cur = hm.glbObj.exist_itemid_lst.get(i).toString();
                System.out.println("Existing catid_cur=="+catid_cur);
                if (hm.glbObj.prepop_itemid_lst != null) {
                    int ind = hm.glbObj.prepop_itemid_lst.indexOf(catid_cur);
                    System.out.println("ind===" + ind);
                    if (ind > -1) {
                        System.out.println("found");
                        hm.glbObj.prepop_itemid_lst.remove(ind);
                        hm.glbObj.prepop_item_lst.remove(ind);
                    }
                }



            }}

            return "Success";

        }

        @Override
        protected void onPostExecute(String s) {

            progressDialog.dismiss();
            if(s.equalsIgnoreCase("Error")){
                Toast.makeText(hm, "Something went wrong", Toast.LENGTH_SHORT).show();

            }

            if(s.equalsIgnoreCase("NODATA")){
                Toast.makeText(hm, "No Existing Categories Found", Toast.LENGTH_SHORT).show();
            }


            if(s.equalsIgnoreCase("Success")){


                // Rows are numbered from 1 in list order, so index 0 shows "ITEM NO:1".
                for(int i=0;i<hm.glbObj.prepop_itemid_lst.size();i++){

                    String catid_cur = hm.glbObj.prepop_itemid_lst.get(i).toString();
                    String cat_cur = hm.glbObj.prepop_item_lst.get(i).toString();

                    HashMap hm=new HashMap();
                    hm.put("first","ITEM NO:"+(i+1));
                    hm.put("second","ITEM:"+cat_cur);
                    aList.add(hm);
                }
                listView.setAdapter(adapter2);
            }




        }

        @Override
        protected void onPreExecute() {


            String  str = "Please wait while we load from network";

            if(hm.log.busyMsg.isEmpty()==false){
                str=hm.log.busyMsg;
            }
            // Avoids opening a second dialog if one is already showing.
            if (progressDialog == null || !progressDialog.isShowing()) {
                progressDialog =ProgressDialog.show(PrepopMenuItems.this, str, "loading.. ");
            }


        }
    }

    class Add_Item extends AsyncTask<String, String, String> {
        ProgressDialog progressDialog;

        @Override
        protected String doInBackground(String... params) {


            // Adds the chosen item to the business's menu under the current category with status
            // '1', linking back to the predefined item through pitemid.
            String query="insert into trueguide.titemtbl(hid,itemname,categoryid,pitemid,status)values('"+sqlLiteral(hm.glbObj.hid)+"','"+sqlLiteral(item_cur)+"','"+sqlLiteral(hm.glbObj.menu_catid_cur)+"','"+sqlLiteral(itemid_cur)+"','1')";
            hm.non_select(query);
            if(hm.log.error_code!=0){
                return "Error";
            }


            return "Success";

        }

        @Override
        protected void onPostExecute(String s) {

            progressDialog.dismiss();
            if(s.equalsIgnoreCase("Error")){
                Toast.makeText(hm, "Something went wrong", Toast.LENGTH_SHORT).show();

            }
            if(s.equalsIgnoreCase("NODATA")){
                Toast.makeText(hm, "No Existing Categories Found", Toast.LENGTH_SHORT).show();

            }


            if(s.equalsIgnoreCase("Success")){

               // Drops the added item from the choices at the same index in all three lists so
               // they stay aligned, then redraws the list.
               hm.glbObj.prepop_itemid_lst.remove(pos);
               hm.glbObj.prepop_item_lst.remove(pos);
               aList.remove(pos);
                adapter2.notifyDataSetChanged();

            }




        }

        @Override
        protected void onPreExecute() {


            String  str = "Please wait while we load from network";

            if(hm.log.busyMsg.isEmpty()==false){
                str=hm.log.busyMsg;
            }

            progressDialog =ProgressDialog.show(PrepopMenuItems.this, str, "loading.. ");


        }
    }



    /**
     * Turns any value into text and doubles each single quote so it can sit inside a quoted SQL
     * literal, e.g. Chef's becomes Chef''s; a null value becomes the text null.
     */
    private static String sqlLiteral(Object value) {
        return String.valueOf(value).replace("'", "''");
    }

    @Override
    public void onBackPressed() {

        super.onBackPressed();

        // Returns to MyExistingMenuItem as the root of a new task, clearing this screen and those
        // beneath it.
        Intent i=new Intent(this,  MyExistingMenuItem.class);
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(i);
    }

}
