/*
 * Main screen fragment. It links the financial button to a navigation listener and listens on the
 * default EventBus while started. When it receives the news message with msg 61, it shows the news
 * HTML page in the device language. It then stores the app's version code under the news
 * preference.
 */
package app.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.solrerel.advogadoag.R;
import com.solrerel.advogadoag.component.EvtBusMessage;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.types.EventType;
import app.ui.action.AppUtils;
import app.ui.action.CalendarSettings;

public class MainFragment extends Fragment {
    public static int sharedState;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_main, container, false);
        view.findViewById(R.id.btnFinanceiro).setOnClickListener(new MainNavListener(this));
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registered in onStart and unregistered in onStop, so messages posted while the fragment
        // is stopped never reach it.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    /**
     * MAIN thread mode runs the handler on the UI thread, which the dialog needs.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EvtBusMessage message) {
        // Only this message code together with msg 61 triggers the dialog; every other message is
        // ignored.
        if (message.code == EventType.NOVIDADES_MSGS && message.msg == 61) {
            // The file name includes the language code, so "pt" gives "novidades-pt.html".
            AppUtils.showHtmlDialog(getActivity(), "novidades-" + AppUtils.getLanguageCode(getActivity()) + ".html",
                    getText(R.string.ok), new NovidadesEventPoster(6));
            try {
                // Any failure to read the package version is swallowed, which leaves the stored
                // value unchanged.
                int versao = getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0).versionCode;
                CalendarSettings.putInt(CalendarSettings.AvisosPreferences.AVISOS_NOVIDADES, versao);
            } catch (Exception ex) {
            }
        }
    }
}
