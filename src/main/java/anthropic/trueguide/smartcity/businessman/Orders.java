package anthropic.trueguide.smartcity.businessman;

public class Orders extends androidx.appcompat.app.AppCompatActivity {

}
