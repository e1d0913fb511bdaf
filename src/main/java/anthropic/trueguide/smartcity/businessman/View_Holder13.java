/*
 * Caches the card and eight text views of one regular order row (block, table, token, chef,
 * waiter, manager, bill and status), each found once by id in the constructor so binding code can
 * reuse them.
 */
package anthropic.trueguide.smartcity.businessman;

import android.view.View;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

public class View_Holder13 extends RecyclerView.ViewHolder{

    TextView tx,tx1,tx2,tx3,tx4,tx5,tx6,tx7;
    CardView cv;
    View_Holder13(View itemView) {

        super(itemView);
        cv = (CardView) itemView.findViewById(R.id.cardView);
        tx = (TextView) itemView.findViewById(R.id.block1);
        tx1 = (TextView) itemView.findViewById(R.id.tblno);
        tx2= (TextView) itemView.findViewById(R.id.tok);
        tx3 = (TextView) itemView.findViewById(R.id.chf);
        tx4 = (TextView) itemView.findViewById(R.id.waiter);
        tx5= (TextView) itemView.findViewById(R.id.hm);
        tx6= (TextView) itemView.findViewById(R.id.bil);
        tx7= (TextView) itemView.findViewById(R.id.status);
        // Returning false leaves the long press unconsumed, so default handling still runs.
        itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                return false;
            }
        });


    }
}
