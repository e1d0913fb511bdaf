/*
 * Five buttons each pick a staff kind. Tapping the k-th button sets hm.glbObj.vtype_car to k, from
 * 1 to 5, and opens Delivery_Boy_Reg in a fresh task. Back returns to Welcome the same way.
 */
package anthropic.trueguide.smartcity.businessman;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import hotel_manager.HotelManagerLib;

/** Choose the kind of staff to register (vtype_car 1 to 5, as Delivery_Boy_Reg reads it). */
public class Create_staff extends AppCompatActivity {
    public HotelManagerLib hm = Login.hm;
    /**
     * Order matters: the array index plus one is the kind stored, so staff3 stores 3.
     */
    static final int[] KINDS = {R.id.staff1, R.id.staff2, R.id.staff3, R.id.staff4, R.id.staff5};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_staff);
        for (int k = 0; k < KINDS.length; k++) {
            // Copied into a final local on each pass, so every listener keeps its own kind instead
            // of reading the loop counter.
            final int kind = k + 1;
            findViewById(KINDS[k]).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    hm.glbObj.vtype_car = kind;
                    Intent i = new Intent(Create_staff.this, Delivery_Boy_Reg.class);
                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(i);
                }
            });
        }
    }

    @Override
    public void onBackPressed() {
        Intent i = new Intent(this, Welcome.class);
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(i);
    }
}
