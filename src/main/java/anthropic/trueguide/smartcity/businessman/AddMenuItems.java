package anthropic.trueguide.smartcity.businessman;

public class AddMenuItems extends androidx.appcompat.app.AppCompatActivity {

}
