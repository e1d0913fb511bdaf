package anthropic.trueguide.smartcity.businessman;

public class ItemDetails extends androidx.appcompat.app.AppCompatActivity {

}
