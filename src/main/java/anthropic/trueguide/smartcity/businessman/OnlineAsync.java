/*
 * Polls the shared HotelManagerLib once a second on a low-priority background thread, calling
 * processAsync and showing the new AsyncCount in a TextView when it has changed. start creates and
 * starts the thread only on the first call, and the loop has no exit.
 */
package anthropic.trueguide.smartcity.businessman;

import android.app.Activity;
import android.widget.TextView;

import hotel_manager.HotelManagerLib;

public class OnlineAsync implements Runnable {
    public HotelManagerLib hm = Login.hm;
    Activity act;
    Thread t;
    TextView tx;

    public OnlineAsync(Activity act, TextView tx) {
        this.act = act;
        this.tx = tx;

    }

    @Override
    public void run() {
        while (true) {
            Thread.currentThread().setPriority(Thread.MIN_PRIORITY);

            Thread.yield();
            try {
                Thread.sleep(1000L);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            Thread.yield();
            // Saves the count from before processing so the UI runnable can tell whether
            // processAsync changed it.
            hm.log.async_cnt_old = hm.log.AsyncCount;

            hm.log.processAsync();

            act.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (hm.log.async_cnt_old != hm.log.AsyncCount) {
                        tx.setText(String.valueOf(hm.log.AsyncCount));
                    }

                }
            });
        }
    }

    public void start() {
        if (t == null) {
            t = new Thread(this);
            t.start();
        }
    }
}
