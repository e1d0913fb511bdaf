package anthropic.trueguide.smartcity.businessman;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.Collections;
import java.util.List;

public class Recycler_View_Adapter12 extends RecyclerView.Adapter<View_Holder12> {

    List<Data12> list= Collections.emptyList();
    Context context;

    public Recycler_View_Adapter12(List<Data12> list, Context context) {
        this.list = list;
        this.context = context;
    }

    @Override
    public View_Holder12 onCreateViewHolder(ViewGroup parent, int viewType) {

        // Inflate the layout, initialize the View Holder

        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_layout12, parent, false);
        View_Holder12 holder = new View_Holder12(v);

        return holder;

    }

    @Override
    public void onBindViewHolder(View_Holder12 holder, final int position) {

        // Use the provided View Holder on the onCreateViewHolder method to populate the current row on the RecyclerView

        holder.tx.setText(list.get(position).Name);
        holder.tx1.setText(list.get(position).fcity);


    }

   @Override
   public int getItemCount() {

        // returns the number of elements the RecyclerView will display

        return list.size();
    }

    // Insert a new item to the RecyclerView on a predefined position
    public void insert(int position, Data12 data) {
        list.add(position, data);
        notifyItemInserted(position);
    }

    // Remove a RecyclerView item containing a specified Data object
    public void remove(Data12 data) {
        int position = list.indexOf(data);
        list.remove(position);
        notifyItemRemoved(position);

    }
    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        }
    }
