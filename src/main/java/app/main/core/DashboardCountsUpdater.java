/*
 * A Runnable that copies one snapshot of sync counts onto five badges of the main activity's
 * drawer. Because it is a Runnable, the caller decides when and on which thread it runs.
 */
package app.main.core;

import com.mikepenz.materialdrawer.holder.StringHolder;
import com.solrerel.advogadoag.MainActivity;

import app.storage.model.SyncCounts;

public final class DashboardCountsUpdater implements Runnable {
  public final MainActivity activity;
  public final SyncCounts counts;

  public DashboardCountsUpdater(MainActivity activity, SyncCounts counts) {
    this.activity = activity;
    this.counts = counts;
  }

  @Override public void run() {
      // The drawer may not exist yet; the counts are then dropped, not kept for later.
      if (activity.drawer == null) {
          return;
      }
      // Badges go to drawer identifiers 1, 2, 3, 5 and 6, and 4 gets none; each count is shown as
      // its plain decimal string.
      activity.drawer.updateBadge(1, new StringHolder(String.valueOf(counts.createdCount)));
      activity.drawer.updateBadge(2, new StringHolder(String.valueOf(counts.updatedCount)));
      activity.drawer.updateBadge(3, new StringHolder(String.valueOf(counts.deletedCount)));
      activity.drawer.updateBadge(5, new StringHolder(String.valueOf(counts.syncedCount)));
      activity.drawer.updateBadge(6, new StringHolder(String.valueOf(counts.errorCount)));
  }
}
