package anthropic.trueguide.smartcity.businessman;

public class Otp extends androidx.appcompat.app.AppCompatActivity {

}
