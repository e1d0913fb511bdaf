/*
 * Caches the card and ten text views of one delivery order row, each looked up once by id when the
 * holder is created, so binding code can set them without repeated searches. Its long-press
 * listener returns false, leaving the press unconsumed.
 */
package anthropic.trueguide.smartcity.businessman;

import android.view.View;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

public class View_Holder12 extends RecyclerView.ViewHolder{

    TextView tx,tx1,tx2,tx3,tx4,tx5,tx6,tx7,tx8,tx9;
    CardView cv;

    View_Holder12(View itemView) {

        super(itemView);
        cv = (CardView) itemView.findViewById(R.id.cardView);
        tx = (TextView) itemView.findViewById(R.id.fname);
        tx1 = (TextView) itemView.findViewById(R.id.fcity);
        tx2 = (TextView) itemView.findViewById(R.id.farea);
        tx3 = (TextView) itemView.findViewById(R.id.fstreet);
        tx4 = (TextView) itemView.findViewById(R.id.flandmark);
        tx5 = (TextView) itemView.findViewById(R.id.fchef);
        tx6 = (TextView) itemView.findViewById(R.id.fdboy);
        tx7 = (TextView) itemView.findViewById(R.id.fhm);
        tx8 = (TextView) itemView.findViewById(R.id.fcost);
        tx9 = (TextView) itemView.findViewById(R.id.fstatus);
        // Returning false marks the long press as not handled, so the view's default behaviour
        // still runs.
        itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                return false;
            }
        });


    }
}
