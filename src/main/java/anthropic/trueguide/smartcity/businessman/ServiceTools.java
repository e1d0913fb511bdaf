package anthropic.trueguide.smartcity.businessman;

import android.app.ActivityManager;
import android.content.Context;

public class ServiceTools {
    /** Whether a service of this app is running (the screens call it before a restart). */
    public static boolean isServiceRunning(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (context.getPackageName().equals(service.service.getPackageName()))
                return true;
        }
        return false;
    }
}
