package anthropic.trueguide.smartcity.businessman;

public class Delivery_assign extends androidx.appcompat.app.AppCompatActivity {

}
