/*
 * Advances to the next photo; at the end the increment is undone and nothing is redrawn.
 */
package app.ui;

import android.view.View;

public final class NextPhotoListener implements View.OnClickListener {
  public final PhotoBrowserFragment owner;

  public NextPhotoListener(PhotoBrowserFragment owner) {
    this.owner = owner;
  }

  @Override public void onClick(View v) {
    PhotoBrowserFragment owner = this.owner;
    owner.currentIndex++;
    // Example: three photos at index 2 gives 3, and 4 > 3, so the index returns to 2.
    if (owner.currentIndex + 1 > owner.photoFiles.size()) {
      owner.currentIndex--;
    } else {
      owner.showCurrentPhoto();
    }
  }
}
