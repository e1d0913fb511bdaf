package anthropic.trueguide.smartcity.businessman;

public class Foody_Order_Details extends androidx.appcompat.app.AppCompatActivity {

}
