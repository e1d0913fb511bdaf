package anthropic.trueguide.smartcity.businessman;

public class DeliveryBoyList extends androidx.appcompat.app.AppCompatActivity {

}
