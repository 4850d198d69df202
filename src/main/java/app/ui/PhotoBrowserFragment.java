/*
 * Shows a processo's JPEG photos one at a time, with a position counter. The photo list is read
 * once in onCreateView and sorted. currentIndex selects the photo on show and is -1 when there is
 * none. Moving to the next photo goes through a separate listener. Delete asks for confirmation
 * and hands the removal to another listener. Both listeners work on this fragment's list, index
 * and display methods.
 */
package app.ui;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.solrerel.advogadoag.R;

import app.ui.action.AppUtils;

import java.io.File;
import java.util.Collections;
import java.util.List;

/** Shows the photos of a processo one at a time; next and delete. */
public class PhotoBrowserFragment extends Fragment implements View.OnClickListener {
  public static int sharedState;

  public String idProcesso = "";
  public List<File> photoFiles;
  /**
   * -1 means no photo is selected; otherwise it is a valid position in photoFiles.
   */
  public int currentIndex = -1;
  public View emptyView;
  public View notEmptyView;
  public ImageView photoView;
  public TextView positionText;

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    AppUtils.logEvent(null, "PhotoBrowserFragment", "Telas", "Telas");

    View rootView = inflater.inflate(R.layout.photo_browser, container, false);
    emptyView = rootView.findViewById(R.id.empty);
    notEmptyView = rootView.findViewById(R.id.notEmpty);
    photoView = rootView.findViewById(R.id.imgFoto);
    positionText = rootView.findViewById(R.id.txtPosicaoFoto);
    rootView.findViewById(R.id.btnProximaFoto).setOnClickListener(new NextPhotoListener(this));
    rootView.findViewById(R.id.btnApagarFoto).setOnClickListener(this);

    Bundle args = getArguments();
    if (args != null)
      idProcesso = args.getString("idProcesso");

    photoFiles = AppUtils.listFilesWithSuffix(AppUtils.getProcessoImageDir(getActivity(), idProcesso), ".jpg");
    // File sorts by path name, so the photos appear in file-name order.
    Collections.sort(photoFiles);
    currentIndex = photoFiles.size() > 0 ? 0 : -1;

    showCurrentPhoto();
    updateEmptyState();
    return rootView;
  }

  public void showCurrentPhoto() {
    // An index outside the list clears the image and the counter instead of failing.
    if (currentIndex < 0 || currentIndex >= photoFiles.size()) {
      photoView.setImageDrawable(null);
      positionText.setText("");
      return;
    }
    // The full file is decoded each time a photo is shown.
    photoView.setImageBitmap(BitmapFactory.decodeFile(photoFiles.get(currentIndex).getAbsolutePath()));
    // The position is shown counting from one, so index 0 of 3 photos shows "1 / 3".
    positionText.setText((currentIndex + 1) + " / " + photoFiles.size());
  }

  public void updateEmptyState() {
    // The two views are always set opposite to each other, based on whether the list is empty.
    emptyView.setVisibility(photoFiles.size() == 0 ? View.VISIBLE : View.GONE);
    notEmptyView.setVisibility(photoFiles.size() == 0 ? View.GONE : View.VISIBLE);
  }

  /** The delete button: asks first. */
  @Override
  public void onClick(View v) {
    // With no photo selected there is nothing to delete, so no dialog opens.
    if (currentIndex < 0)
      return;
    AlertDialog.Builder ab = new AlertDialog.Builder(getActivity());
    ab.setTitle(R.string.qstExclusao);
    // "Yes" hands the deletion to DeletePhotoListener, and "no" uses a shared listener.
    ab.setPositiveButton(R.string.sim, new DeletePhotoListener(this));
    ab.setNegativeButton(R.string.nao, EmptyDialogListener.INSTANCE);
    ab.show();
  }
}
