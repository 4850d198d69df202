package app.main.core;

import com.solrerel.advogadoag.MainActivity;

import app.database.DatabaseManager;

public final class StartupRunnable implements Runnable {
  public final MainActivity activity;

  public StartupRunnable(MainActivity activity) {
    this.activity = activity;
  }

  @Override public void run() {
      // creates the database on first use, off the UI thread
      DatabaseManager.getInstance(activity.getApplicationContext()).initDaos();
  }
}
