/*
 * Supplies the fragments and titles of a processo's tabs to a ViewPager. host, args and titles are
 * public fields that the creator must fill before paging starts, because getItem and getCount read
 * them directly.
 */
package app.base.core.adapter;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.solrerel.advogadoag.modulo.processo.ProcessoTabsActivity;

import app.andamento.ui.AndamentoListFragment;
import app.anotacao.AnotacaoListFragment;
import app.processo.listener.ProcessoDetailFragment;
import app.ui.fees.FeesViewFragment;

/** The four tabs of a processo: Processo, Andamentos, Anotações, Honorários. */
public class ProcessoPagerAdapter extends FragmentPagerAdapter {
    public ProcessoTabsActivity host;
    /**
     * Indexed by tab position; it needs at least as many entries as titles.
     */
    public Bundle[] args;
    public String[] titles;

    public ProcessoPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment;
        // Positions 1 to 3 pick their lists; position 0 and any other value give the detail
        // fragment.
        switch (position) {
            case 1:
                fragment = new AndamentoListFragment();
                break;
            case 2:
                fragment = new AnotacaoListFragment();
                break;
            case 3:
                fragment = new FeesViewFragment();
                break;
            default:
                fragment = new ProcessoDetailFragment();
                break;
        }
        fragment.setArguments(args[position]);
        return fragment;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }

    @Override
    public int getCount() {
        // The tab count follows titles alone.
        return titles.length;
    }
}
