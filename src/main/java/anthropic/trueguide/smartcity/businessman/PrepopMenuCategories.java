package anthropic.trueguide.smartcity.businessman;

public class PrepopMenuCategories extends androidx.appcompat.app.AppCompatActivity {

}
