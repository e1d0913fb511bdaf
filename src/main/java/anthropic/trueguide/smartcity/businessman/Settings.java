package anthropic.trueguide.smartcity.businessman;

public class Settings extends androidx.appcompat.app.AppCompatActivity {

}
