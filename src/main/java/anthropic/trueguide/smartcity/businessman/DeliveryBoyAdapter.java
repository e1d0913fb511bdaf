/*
 * Binds a list of DeliveryBoyModel objects to list rows, one row per model in list order. getView
 * inflates the given layout only when no recycled row is offered and caches its five TextViews in
 * a ViewHolder18 stored as the view's tag. On every call it copies the model's name, phone,
 * address, aadhar and status into those views.
 */
package anthropic.trueguide.smartcity.businessman;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

public class DeliveryBoyAdapter extends BaseAdapter {

    private Context context;
    private int layout;
    /**
     * Kept by reference, so changes the caller makes to this list show up after
     * notifyDataSetChanged.
     */
    private ArrayList<DeliveryBoyModel> boyModels;

    public DeliveryBoyAdapter(Context context, int layout, ArrayList<DeliveryBoyModel> boyModels) {
        this.context = context;
        this.layout = layout;
        this.boyModels = boyModels;
    }

    @Override
    public int getCount() {
        return boyModels.size();
    }

    @Override
    public Object getItem(int i) {
        return boyModels.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so an item's id changes if earlier items are added or
        // removed.
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder18 holder = new ViewHolder18();
        // Only a fresh row is inflated and tagged; a recycled row already carries its holder,
        // which replaces the one created above.
        if(convertView == null){

            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(layout, null);
            holder.txt_name =convertView.findViewById(R.id.deliveryBoyName);
            holder.txt_phone =convertView.findViewById(R.id.deliveryBoyNumber);
            holder.txt_address =convertView.findViewById(R.id.deliveryBoyAddress);
            holder.txt_aadhar =convertView.findViewById(R.id.deliveryBoyAadhar);
            holder.txt_status =convertView.findViewById(R.id.stat);
            convertView.setTag(holder);
        } else{
            holder = (ViewHolder18) convertView.getTag();
        }
        // Texts are set on both paths, because a recycled row still shows the previous model's
        // values.
        DeliveryBoyModel boyModel = boyModels.get(position);
        holder.txt_name.setText(boyModel.getName());
        holder.txt_phone.setText(boyModel.getPhone());
        holder.txt_address.setText(boyModel.getAddress());
        holder.txt_aadhar.setText(boyModel.getAadhar());
        holder.txt_status.setText(boyModel.getStatus());
        return convertView;
    }
}
