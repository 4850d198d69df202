/*
 * Confirm-button handler that deletes the current photo file, then fixes currentIndex, redraws and
 * reports the result in a snackbar.
 */
package app.ui;

import android.content.DialogInterface;

import app.ui.action.AppUtils;

import com.solrerel.advogadoag.R;

import java.io.File;

public final class DeletePhotoListener implements DialogInterface.OnClickListener {
  public final PhotoBrowserFragment owner;

  public DeletePhotoListener(PhotoBrowserFragment owner) {
    this.owner = owner;
  }

  @Override public void onClick(DialogInterface dialog, int i) {
    PhotoBrowserFragment owner = this.owner;
    File arquivo = (File) owner.photoFiles.get(owner.currentIndex);
    // The list is changed only when the file was really deleted, so list and disk stay in step.
    if (arquivo.delete()) {
      owner.photoFiles.remove(owner.currentIndex);
      // Example: three photos at index 2; after removal two remain and the index becomes 1. With
      // one left the index is 0, with none it is -1.
      if (owner.photoFiles.size() > 1) {
        if (owner.currentIndex > 0) {
          owner.currentIndex--;
        }
        owner.showCurrentPhoto();
      } else if (owner.photoFiles.size() == 0) {
        owner.currentIndex = -1;
        owner.showCurrentPhoto();
      } else {
        owner.currentIndex = 0;
        owner.showCurrentPhoto();
      }
      owner.updateEmptyState();
      AppUtils.showSnackbar(owner.getActivity(), R.string.infoFotoRemovida);
    } else {
      AppUtils.showSnackbar(owner.getActivity(), R.string.infoErroRemoverFoto);
    }
  }
}
