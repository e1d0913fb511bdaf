package anthropic.trueguide.smartcity.businessman;

public class WelComeTodaysDeliveryOrderList extends androidx.appcompat.app.AppCompatActivity {

}
