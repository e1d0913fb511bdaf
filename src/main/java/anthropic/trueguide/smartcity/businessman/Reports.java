package anthropic.trueguide.smartcity.businessman;

public class Reports extends androidx.appcompat.app.AppCompatActivity {

}
