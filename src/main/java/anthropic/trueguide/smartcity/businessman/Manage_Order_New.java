/*
 * Places a walk-in table order for the current hotel and records the customer's first payment. The
 * click handler copies the trimmed form inputs into the shared hm.glbObj and starts
 * AsyncTaskRunnerPlaceOrder only when mobile, name and amount are filled. The task then runs its
 * steps in a fixed order: insert the order header, insert one row per staged item while totalling
 * the bill, find the customer by mobile number or create one, read the previous balance, and post
 * a total row and a payment row to the ledger. After every database call hm.log.error_code is
 * checked, and any failure shows a toast and stops the chain. Only a fully successful run opens
 * Generate_bill.
 */
package anthropic.trueguide.smartcity.businessman;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import hotel_manager.HotelManagerLib;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class Manage_Order_New extends AppCompatActivity {

    Button vitems,submit;
   EditText tableno,seatno,mobileno,name,amountpaid;
    /**
     * Taken from Login.hm when the class is initialised; its glbObj and log fields carry state
     * between this screen and the others that use the same library object.
     */
    public static HotelManagerLib hm = Login.hm;
    String doid = "";
    /**
     * Filled from column "1" (usrid) and column "2" (usrname) of the customer lookup; only the
     * first row is read.
     */
    List usrid_lst = null;
    List usrname_lst = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_manage__order__new);

        vitems = (Button)findViewById(R.id.viewoitems);
        tableno = (EditText)findViewById(R.id.tablecol);
        seatno = (EditText)findViewById(R.id.seatsol);
        mobileno = (EditText)findViewById(R.id.mobnoedt);
        name = (EditText)findViewById(R.id.nameedt);
        amountpaid = (EditText)findViewById(R.id.amntedt);
        submit = (Button)findViewById(R.id.submit);


        vitems.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // NEW_TASK|CLEAR_TASK clears the back stack, and this click copies nothing into
                // glbObj, so text typed on this form is not carried over.
                Intent intent = new Intent( Manage_Order_New.this, View_Order_Items.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                        Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
            }


        });


        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Values go into glbObj before validation so the background task can read them;
                // table and seat may be empty, while mobile, name and amount are checked in that
                // order and the first empty one stops with a toast.
                hm.glbObj.tableno_glb = tableno.getText().toString().trim();
                hm.glbObj.seatno_glb = seatno.getText().toString().trim();
                hm.glbObj.mobileno_glb = mobileno.getText().toString().trim();
                hm.glbObj.name_glb = name.getText().toString().trim();
                hm.glbObj.amountpaid_glb = amountpaid.getText().toString().trim();

                if (hm.glbObj.mobileno_glb.isEmpty()) {
                    Toast.makeText(Manage_Order_New.this, "Please enter the customer mobile number slots",
                            Toast.LENGTH_SHORT).show();
                }
                else {
                    if (hm.glbObj.name_glb.isEmpty()) {
                        Toast.makeText(Manage_Order_New.this, "Please enter the customer name slots",
                                Toast.LENGTH_SHORT).show();
                    }
                    else {
                        if (hm.glbObj.amountpaid_glb.isEmpty()) {
                            Toast.makeText(Manage_Order_New.this,
                                    "Please enter the amount paid by the customer",
                                    Toast.LENGTH_SHORT).show();
                        }
                        else {
                            // Reached only when all three required fields are non-empty after
                            // trimming.
                            new AsyncTaskRunnerPlaceOrder().execute();
                        }
                    }
                }
            }
        });
    }
    /**
     * Back opens Orders in a fresh task instead of returning to whatever screen came before.
     */
    public void onBackPressed() {
        super.onBackPressed();
        Intent i = new Intent(this, Orders.class);
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                Intent.FLAG_ACTIVITY_CLEAR_TASK);
        this.startActivity(i);
    }

    class AsyncTaskRunnerPlaceOrder extends AsyncTask<String, String, String>
    {
        ProgressDialog progressDialog;
        protected void onPreExecute() {
            // Stays visible until onPostExecute dismisses it, whichever result the task returns.
            progressDialog= ProgressDialog.show(Manage_Order_New.this, "ProgressDialog", "loading.. ");
        }

        // Toasts must be shown from the UI thread
        private void showToast(final String msg) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(Manage_Order_New.this, msg, Toast.LENGTH_SHORT).show();
                }
            });
        }

        protected String doInBackground(String... params) {
            android.os.Process.setThreadPriority(9);
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

            SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm");

            // One Date feeds both formats so date and time come from the same instant; HH gives a
            // 24-hour clock, so a quarter past two in the afternoon becomes "14:15".
            Date now = new Date();

            hm.glbObj.dodate = dateFormat.format(now);
            hm.glbObj.dotime = timeFormat.format(now);

            // Header row with fixed placeholder values for the delivery columns; single quotes in
            // hotel name, city, table and seat are doubled to keep the SQL literal intact, and
            // "returning doid" makes non_select hand back the new order id.
            String orderSql = "insert into trueguide.tdotbl (hid,fid,dodate,dotime,status,usrid,name,contact,dstreet,dlandmark,darea,dhno,lat,long,hotelname,hcontact,reqvc,vtype,dcity,dcityid,hmusrid,hmid,delchrg,tableno," +
                    "seatno,orderrsc) values " +
                    "('"+hm.glbObj.hid+"','-1','"+ hm.glbObj.dodate +"','" + hm.glbObj.dotime + "','4','-1','none','-1','NA','NA','NA','NA','-1','-1','"+ String.valueOf(hm.glbObj.hname).replace("'", "''") +"'," +
                    "'None','0','" + hm.glbObj.vtype_cur +  "','"+ String.valueOf(hm.glbObj.city).replace("'", "''") +"','"+ hm.glbObj.cityid +"','"+ hm.glbObj.userid +"','"+ hm.glbObj.hmid +"','0.0','"+ hm.glbObj.tableno_glb.replace("'", "''") +"','" + hm.glbObj.seatno_glb.replace("'", "''") + "','1') returning doid;";
            // This doid becomes the key of every item row and of both ledger rows below.
            hm.glbObj.doid = hm.non_select(orderSql);
            System.out.println("Insert Query=="+orderSql);

            // 101 is tested before the general non-zero check so a lost connection gets its own
            // message.
            if (hm.log.error_code == 101) {
                showToast("NO INTERNET Connection");
                return "";
            }
            if (hm.log.error_code != 0) {
                showToast("Something Went Wrong while Placing the Order");
                return "";
            }
            if (hm.log.error_code == 0) {
                // Reset so the total covers only this order; each pass adds cost × quantity, so a
                // cost of 40 with quantity 3 adds 120.0.
                hm.glbObj.amt = 0.0;
                // The six o_ lists are read at the same index, so they must be equally long and
                // aligned; an empty list writes no item rows and leaves amt at 0.0.
                for (int i = 0; i < hm.glbObj.o_itemids.size(); i++) {
                    String itemSql = "insert into trueguide.tdoitemtbl\n(doid,itemid,quantity,itemname,pkgid,descrption,itemcost) \nvalues ('" +
                            hm.glbObj.doid + "','" + hm.glbObj.o_itemids.get(i).toString().replace("'", "''") + "','" +
                            hm.glbObj.o_quantitity.get(i).toString().replace("'", "''") + "','" +
                            hm.glbObj.o_itemname.get(i).toString().replace("'", "''") + "','" +
                            hm.glbObj.o_pkgids.get(i).toString().replace("'", "''") + "','" +
                            hm.glbObj.o_pkg_desc.get(i).toString().replace("'", "''") + "','" +
                            hm.glbObj.o_itemcost.get(i).toString().replace("'", "''") + "');";

                    // Cost and quantity are stored as text and parsed here; the running total is
                    // used only for the ledger total row.
                    hm.glbObj.amt += (Double.parseDouble(hm.glbObj.o_itemcost.get(i).toString()) * Double.parseDouble(hm.glbObj.o_quantitity.get(i).toString()));
                    System.out.println("amount" + hm.glbObj.amt);

                    hm.non_select(itemSql);
                    // Stops at the first failed insert; item rows already written stay in place.
                    if (hm.log.error_code != 0)
                        break;
                }
            }

            // After the loop, error_code reflects the last insert attempted.
            if (hm.log.error_code == 101) {
                showToast("NO INTERNET Connection");
                return "";
            }
            if (hm.log.error_code != 0) {
                showToast("Something Went Wrong while Adding the Items");
                return "";
            }

            if (hm.log.error_code == 0) {
                // Lookup by mobile number alone; get_generic_ex runs the query held in tlvStr2 and
                // puts the result columns in genMap under "1", "2" and so on.
                hm.glbObj.tlvStr2 = "select usrid,usrname from trueguide.tusertbl where mobno='"+ hm.glbObj.mobileno_glb.replace("'", "''") +"' ";
                hm.get_generic_ex("");

                if (hm.log.error_code == 101)
                {
                    showToast("NO INTERNET Connection");
                    return "";
                }
                // Code 2 is handled as "no matching customer" and leads to creating one; code 0
                // takes the first matching row.
                if (hm.log.error_code == 0 || hm.log.error_code == 2){
                    if(hm.log.error_code == 0){

                        usrid_lst = hm.glbObj.genMap.get("1");
                        usrname_lst = hm.glbObj.genMap.get("2");
                        hm.glbObj.usrid = usrid_lst.get(0).toString();
                        hm.glbObj.usrname1 = usrname_lst.get(0).toString();

                    }else if(hm.log.error_code == 2){

                        // name_glb was already checked non-empty by the click handler.
                        hm.glbObj.usrname1 = hm.glbObj.name_glb;
                        if (hm.glbObj.usrname1 == null)
                       {
                           showToast("Customer Name Can't be Empty");
                          return "";
                       }

                        String usrname = hm.glbObj.usrname1;
                        String usrmob= hm.glbObj.mobileno_glb;
                        // Bound-parameter insert that uses the mobile number for both mobno and
                        // contactno and returns the new usrid, which the ledger rows use.
                        hm.glbObj.usrid =  hm.non_select("insert into trueguide.tusertbl(usrname,mobno,contactno,status) values (?,?,?,'1') returning usrid", usrname, usrmob, usrmob);
                        if (hm.log.error_code == 101)
                        {
                            showToast("NO INTERNET Connection");
                            return "";
                        }
                        if (hm.log.error_code != 0)
                        {
                            showToast("Something Went Wrong while Inering New Customer");
                            return "";
                        }
                    }
                } else {
                    showToast("Something Went Wrong While Fetching Existing Customer");
                            return "";
                }

                /*previous balance of this customer at the hotel*/
                hm.glbObj.tlvStr2 = "select sum(amount) from trueguide.userkhatatbl " +
                        "where " +
                        " hid='"+hm.glbObj.hid+"' and " +
                        "userkhatatbl.usrid='"+hm.glbObj.usrid+"' ";

                // The sum of signed ledger amounts for this hotel and customer arrives in genMap
                // column "1".
                hm.get_generic_ex("");
                List lst1 = hm.glbObj.genMap.get("1");
                String str = (lst1 != null && !lst1.isEmpty()) ? lst1.get(0).toString() : "";
                System.out.println("list="+lst1+"   str="+str);
                // A customer with no ledger rows yields a missing, empty or "none" sum, which
                // becomes 0.0.
                if (lst1 == null || lst1.isEmpty() || str.isEmpty() || str.equalsIgnoreCase("none")) {
                    hm.glbObj.old_rem = 0.0;
                }else {
                    hm.glbObj.old_rem = Double.parseDouble(lst1.get(0).toString());
                }

                hm.glbObj.Paidamt = hm.glbObj.amountpaid_glb;
                System.out.println("paidamount"+hm.glbObj.Paidamt);

                // Total row: transtype '0' with the positive bill, for example 120.0.
                String totalSql  = "insert into trueguide.userkhatatbl (orderid,usrid,tdate,hid," +
                            "vtype,transtype,dsc,amount) values ('"+hm.glbObj.doid+"','"+hm.glbObj.usrid+"','" +
                            hm.glbObj.dodate+"','"+hm.glbObj.hid+"'," +
                            "'"+hm.glbObj.vtype_cur+"','0','Total Order Ammount','"+hm.glbObj.amt+"') ;";
                 hm.non_select(totalSql);
                if (hm.log.error_code == 101) {
                    showToast("NO INTERNET Connection");
                            return "";
                }
                if (hm.log.error_code != 0) {
                    showToast("Something Went wrong while adding Total Ammount");
                            return "";
                }

                if (hm.log.error_code == 0) {
                    // The payment is stored negated under transtype '1', so paying 100 writes
                    // -100.0, and summing the customer's rows as above nets 120.0 + (-100.0) =
                    // 20.0 still owed.
                    hm.glbObj.pamt = Double.parseDouble(hm.glbObj.Paidamt) * -1;
                     String paidSql = "insert into trueguide.userkhatatbl " +
                                "(orderid,usrid,tdate,hid,vtype,transtype,dsc,amount) values " +
                                "('"+hm.glbObj.doid+"','"+hm.glbObj.usrid+"','" +
                                hm.glbObj.dodate+"','"+hm.glbObj.hid+"'," +
                                "'"+ hm.glbObj.vtype_cur +"','1','First Payment For New Order','"+hm.glbObj.pamt+"') ;";
                     hm.non_select(paidSql);
                    if (hm.log.error_code == 101) {
                        showToast("NO INTERNET Connection");
                                    return "";
                    }
                    if (hm.log.error_code != 0) {
                        showToast("Something Went wrong while adding Paid Ammount");
                                  return "";
                    }
                }
            }

            // Reached only when every step succeeded; each failure returns "" earlier.
            return "Success";

        }


        protected void onPostExecute(String result) {
            if (this.progressDialog != null && this.progressDialog.isShowing())
            {
                this.progressDialog.dismiss();
            }

            // An empty result matches neither branch, so after a failure only the toast from
            // doInBackground appears and the form stays open.
            if (result.equalsIgnoreCase("Error"))
            {
                hm.error.handleError(Manage_Order_New.this);
                Toast.makeText(Manage_Order_New.this, "something went wrong", Toast.LENGTH_SHORT).show();
            }

            if (result.equalsIgnoreCase("Success"))
            {
                // Generate_bill opens in a cleared task; the order id, total and customer stay in
                // glbObj.
                Intent intent = new Intent(Manage_Order_New.this, Generate_bill.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                                Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                Toast.makeText(Manage_Order_New.this, "data inserted sucessfully",
                        Toast.LENGTH_SHORT).show();
            }
        }
    }

}
