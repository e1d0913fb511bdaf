package anthropic.trueguide.smartcity.businessman;

public class View_Order_Items extends androidx.appcompat.app.AppCompatActivity {

}
