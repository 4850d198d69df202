/*
 * Adds a fragment's own action bar menu and title to the host screen. The menu is added when the
 * options menu is built, and the title is set on every resume, so a fragment that comes back into
 * view puts its title back. Subclasses only set the public fields and let these callbacks apply
 * them.
 */
package app.fees;

import android.content.Context;
import android.view.Menu;
import android.view.MenuInflater;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.solrerel.advogadoag.MainActivity;

/**
 * Base of the app's fragments: inflates the fragment's own action bar menu and puts its title
 * on the host's action bar.
 */
public class ToolbarFragment extends Fragment {

    /**
     * -1 means the fragment has no menu of its own, so nothing is inflated.
     */
    public int menuResId = -1;
    public String title;
    public MainActivity mainActivity;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Stays null when the host is any other activity, so users must check it first.
        if (context instanceof MainActivity)
            mainActivity = (MainActivity) context;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        if (menuResId != -1)
            inflater.inflate(menuResId, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Nothing changes if no title was set or if the host has no support action bar.
        if (title != null && getActivity() instanceof AppCompatActivity) {
            ActionBar actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
            if (actionBar != null)
                actionBar.setTitle(title);
        }
    }
}
