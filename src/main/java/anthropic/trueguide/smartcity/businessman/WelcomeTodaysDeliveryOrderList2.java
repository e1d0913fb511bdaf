package anthropic.trueguide.smartcity.businessman;

public class WelcomeTodaysDeliveryOrderList2 extends androidx.appcompat.app.AppCompatActivity {

}
