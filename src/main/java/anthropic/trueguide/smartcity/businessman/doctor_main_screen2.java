package anthropic.trueguide.smartcity.businessman;

public class doctor_main_screen2 extends androidx.appcompat.app.AppCompatActivity {

}
