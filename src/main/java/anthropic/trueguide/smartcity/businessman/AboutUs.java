package anthropic.trueguide.smartcity.businessman;

public class AboutUs extends androidx.appcompat.app.AppCompatActivity {

}
