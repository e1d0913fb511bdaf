package anthropic.trueguide.smartcity.businessman;

public class MakeHotelCatMenu extends androidx.appcompat.app.AppCompatActivity {

}
