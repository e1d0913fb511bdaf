package anthropic.trueguide.smartcity.businessman;

public class MyExistingMenuItem extends androidx.appcompat.app.AppCompatActivity {

}
