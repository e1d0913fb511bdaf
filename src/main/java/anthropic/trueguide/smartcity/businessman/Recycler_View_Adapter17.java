package anthropic.trueguide.smartcity.businessman;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.Collections;
import java.util.List;

public class Recycler_View_Adapter17 extends RecyclerView.Adapter<View_Holder17> {

    List<Data17> list= Collections.emptyList();
    Context context;

    public Recycler_View_Adapter17(List<Data17> list, Context context) {
        this.list = list;
        this.context = context;
    }

    @Override
    public View_Holder17 onCreateViewHolder(ViewGroup parent, int viewType) {

        // Inflate the layout, initialize the View Holder

        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_layout17, parent, false);
        View_Holder17 holder = new View_Holder17(v);

        return holder;

    }

    @Override
    public void onBindViewHolder(View_Holder17 holder, final int position) {

        // Use the provided View Holder on the onCreateViewHolder method to populate the current row on the RecyclerView

        holder.tx.setText(list.get(position).ItemName);
        holder.tx1.setText(list.get(position).UnitItemCost);
        holder.tx2.setText(list.get(position).TotalCost);

        holder.quantity.setText(list.get(position).Quantity);
        holder.desc.setText(list.get(position).pkg);


    }

   @Override
   public int getItemCount() {

        // returns the number of elements the RecyclerView will display

        return list.size();
    }

    // Insert a new item to the RecyclerView on a predefined position
    public void insert(int position, Data17 data) {
        list.add(position, data);
        notifyItemInserted(position);
    }

    // Remove a RecyclerView item containing a specified Data object
    public void remove(Data17 data) {
        int position = list.indexOf(data);
        list.remove(position);
        notifyItemRemoved(position);

    }
    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        }
    }
