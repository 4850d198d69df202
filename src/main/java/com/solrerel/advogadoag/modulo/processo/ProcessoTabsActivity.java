/*
 * Shows four tabs for one process, named process, progress, notes and fees, in a ViewPager joined
 * to a PagerSlidingTabStrip. onCreate reads the "id" extra and builds one Bundle per tab: the
 * first holds "id" and "noChangesAllowed", and the other three hold the same value as
 * "idProcesso". ProcessoPagerAdapter receives those bundles and the tab titles in matching order.
 */
package com.solrerel.advogadoag.modulo.processo;

import android.os.Bundle;
import android.util.TypedValue;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.astuetz.PagerSlidingTabStrip;
import com.solrerel.advogadoag.R;

import app.ui.BaseActivity;
import app.base.core.adapter.ProcessoPagerAdapter;
import app.processo.listener.BackPressTabsListener;
import app.ui.action.AppUtils;

public class ProcessoTabsActivity extends BaseActivity {

    /**
     * When set, onBackPressed clears it; the back press goes ahead in both branches.
     */
    public Boolean finishRequested = false;
    public Toolbar toolbar;

    @Override
    public void onBackPressed() {

        if (finishRequested) {
            finishRequested = false;
            super.onBackPressed();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        Bundle args;
        Bundle bundleProc;
        Bundle bundleAnd;
        Bundle bundleAnot;
        Bundle bundleHono;
        ProcessoPagerAdapter pagerTabsAdapter;

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_processo_tabs);

        AppUtils.logEvent(null, "ProcessoTabsActivity", "Telas", "Telas");

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        toolbar.setNavigationOnClickListener(new BackPressTabsListener(this));

        if (getSupportActionBar() != null)
        {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setSubtitle(R.string.processo);
            getSupportActionBar().setTitle(R.string.app_name);
        }

        // Cria a tab

        args = getIntent().getExtras();

        bundleProc = new Bundle();
        bundleProc.putString("id", args.getString("id"));
        // When the caller does not pass "noChangesAllowed", it defaults to false.
        bundleProc.putBoolean("noChangesAllowed",args.getBoolean("noChangesAllowed",false));

        bundleAnd = new Bundle();
        bundleAnd.putString("idProcesso", args.getString("id"));

        bundleAnot = new Bundle();
        bundleAnot.putString("idProcesso", args.getString("id"));

        bundleHono = new Bundle();
        bundleHono.putString("idProcesso", args.getString("id"));

        // Get the view pager
        PagerSlidingTabStrip tabs = (PagerSlidingTabStrip) findViewById(R.id.tabs);
        ViewPager vpPager = (ViewPager) findViewById(R.id.pager);

        // Set Adapter PagerSlidingTabStrip
        pagerTabsAdapter = new ProcessoPagerAdapter(getSupportFragmentManager());
        pagerTabsAdapter.host = this;
        // Positions must line up with titles below: index 0 is the process tab, then progress,
        // notes and fees.
        pagerTabsAdapter.args = new Bundle[]{bundleProc,bundleAnd,bundleAnot, bundleHono};
        pagerTabsAdapter.titles = new String[]{this.getText(R.string.processo).toString(), this.getText(R.string.andamento).toString(), this.getText(R.string.anotacao).toString(), this.getText(R.string.honorarios).toString()};

        vpPager.setAdapter(pagerTabsAdapter);

        // Attach the view pager to the tab strip
        final int pageMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics());
        vpPager.setPageMargin(pageMargin);
        // The tab strip is linked after the pager has its adapter, so it can read the titles.
        tabs.setViewPager(vpPager);

        tabs.setUnderlineColor(getResources().getColor(R.color.material_drawer_primary));
        tabs.setIndicatorColor(getResources().getColor(R.color.material_drawer_primary));
        tabs.setDividerColor(getResources().getColor(R.color.material_drawer_divider));
    }

}
