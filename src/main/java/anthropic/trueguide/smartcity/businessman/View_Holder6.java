/*
 * Holds references to one card's text views and buttons, looked up by id when the holder is
 * created. The holder attaches no listeners of its own, so taps on btn and mark_btn do nothing
 * unless a listener is set on them from outside.
 */
package anthropic.trueguide.smartcity.businessman;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import hotel_manager.HotelManagerLib;

public class View_Holder6 extends RecyclerView.ViewHolder {
    CardView cv;
    TextView txt,txt1,txt2,txt3;
    Button btn,mark_btn;
    public HotelManagerLib hm = Login.hm;
    View view;


    View_Holder6(View v) {

        super(v);
        cv=v.findViewById(R.id.cardView6);
        txt=v.findViewById(R.id.itm);
        txt1=v.findViewById(R.id.itmcst);
        txt2=v.findViewById(R.id.itmstat);
        txt3=v.findViewById(R.id.itmstat);
        btn=v.findViewById(R.id.delete);
        mark_btn=v.findViewById(R.id.itemdone);
    }

}
