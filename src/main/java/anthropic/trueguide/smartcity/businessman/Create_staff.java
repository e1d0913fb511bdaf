package anthropic.trueguide.smartcity.businessman;

public class Create_staff extends androidx.appcompat.app.AppCompatActivity {

}
