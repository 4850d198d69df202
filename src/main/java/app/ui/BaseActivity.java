/*
 * Base activity that records itself in the application object as the current activity.
 */
package app.ui;

import android.os.Bundle;

import com.github.orangegangsters.lollipin.lib.PinCompatActivity;
import com.solrerel.advogadoag.AdvogadoAgApp;

public class BaseActivity extends PinCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AdvogadoAgApp.getInstance().currentActivity = this;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Set again on resume, because another activity may have taken the slot while this one was
        // in the background.
        AdvogadoAgApp.getInstance().currentActivity = this;
    }

    @Override
    protected void onDestroy() {
        // Cleared only while it still points here, so destroying an older activity does not clear
        // the one now in front.
        if (AdvogadoAgApp.getInstance().currentActivity == this) {
            AdvogadoAgApp.getInstance().currentActivity = null;
        }
        super.onDestroy();
    }
}
