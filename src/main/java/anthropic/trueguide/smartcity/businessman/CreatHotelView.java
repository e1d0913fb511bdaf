package anthropic.trueguide.smartcity.businessman;

public class CreatHotelView extends androidx.appcompat.app.AppCompatActivity {

}
