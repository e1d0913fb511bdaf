package anthropic.trueguide.smartcity.businessman;

public class ManageMenu extends androidx.appcompat.app.AppCompatActivity {

}
