package anthropic.trueguide.smartcity.businessman;

public class Register extends androidx.appcompat.app.AppCompatActivity {

}
