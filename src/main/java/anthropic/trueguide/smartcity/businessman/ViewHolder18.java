/*
 * Holds five TextView references for one row; nothing here assigns them.
 */
package anthropic.trueguide.smartcity.businessman;

import android.widget.TextView;

public class ViewHolder18 {
    TextView txt_name;
    TextView txt_aadhar;
    TextView txt_phone;
    TextView txt_address;
    TextView txt_status;
}
