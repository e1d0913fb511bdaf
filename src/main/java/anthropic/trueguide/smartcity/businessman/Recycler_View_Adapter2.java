/*
 * Binds a list of Data2 records, one per row, into RecyclerView rows inflated from row_layout2.
 * Each row's eight text views take the order number, name, city, area, street, landmark, mobile
 * and bill, in that order. The list passed to the constructor is used as given, and getItemCount
 * follows its size.
 */
package anthropic.trueguide.smartcity.businessman;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.Collections;
import java.util.List;

public class Recycler_View_Adapter2 extends RecyclerView.Adapter<View_Holder2> {

    /**
     * Starts as an empty list so the field is never null, though the constructor replaces it.
     */
    List<Data2> list = Collections.emptyList();
    Context context;

    public Recycler_View_Adapter2(List<Data2> list, Context context) {
        this.list = list;
        this.context = context;
    }

    @Override
    public View_Holder2 onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; the parent is passed
        // only so the row's layout parameters apply.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_layout2, parent, false);
        return new View_Holder2(v);
    }

    @Override
    public void onBindViewHolder(View_Holder2 holder, final int position) {
        Data2 d = list.get(position);
        holder.tx.setText(d.orderno);
        holder.tx1.setText(d.name);
        holder.tx2.setText(d.city);
        holder.tx3.setText(d.area);
        holder.tx4.setText(d.street);
        holder.tx5.setText(d.landmark);
        holder.tx6.setText(d.mobile);
        holder.tx7.setText(d.bill);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }
}
