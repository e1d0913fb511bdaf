package anthropic.trueguide.smartcity.businessman;

public class doctors_all_appointments extends androidx.appcompat.app.AppCompatActivity {

}
