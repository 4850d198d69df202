/*
 * Inflates a detached client detail row and shows a client name next to the initials AppUtils
 * derives from it.
 */
package app.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import app.ui.action.AppUtils;

import com.solrerel.advogadoag.R;

public class ClientBoxView {

  public View view;

  public Context context;

  public TextView nameView;
  public TextView initialsView;

  public String label;

  public ClientBoxView(Context context) {

    this.context = context;
    // With a null parent the caller must attach view itself.
    this.view = LayoutInflater.from(context).inflate(R.layout.boxview_detalhecliente, null);

    nameView = (TextView) this.view.findViewById(R.id.txtNomeCliente);
    initialsView = (TextView) this.view.findViewById(R.id.txtClienteSigla);
  }

  /**
   * Both text views are set from the same string, so name and initials match after each call.
   */
  public void setClientName(String name){
    nameView.setText(name);
    initialsView.setText(AppUtils.getInitials(name));
  }

}
