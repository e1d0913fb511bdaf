/*
 * Holds the title and description views of one RecyclerView row, looked up once here so that
 * binding can reuse them.
 */
package anthropic.trueguide.smartcity.businessman;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public class View_Holder15 extends RecyclerView.ViewHolder {
    TextView title, description;

    View_Holder15(View itemView) {
        super(itemView);
        title = (TextView) itemView.findViewById(R.id.title);
        description = (TextView) itemView.findViewById(R.id.description);
    }
}
