/*
 * Builds a detached row from boxview_adverso holding a name field and an add button, switching the
 * button icon and showing the "add" label when addMode is true.
 */
package app.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;

import com.solrerel.advogadoag.R;

public class ClientBoxAdversoView {

  public EditText nameField;
  public ImageButton addButton;
  public View view;
  public Context context;
  public boolean addMode;

  public ClientBoxAdversoView(Context context, boolean contAdd) {

    this.addMode = contAdd;
    this.context = context;
    // Inflating with a null parent leaves the view detached; the caller must add it to a
    // container.
    this.view = LayoutInflater.from(context).inflate(R.layout.boxview_adverso, null);

    this.nameField = (EditText) this.view.findViewById(R.id.txtNomeCliente);
    this.addButton = (ImageButton) this.view.findViewById(R.id.btnAddCliente);

    if(this.addMode)
      this.addButton.setImageResource(R.drawable.ic_novo_black);
    // Visibility is set in both cases, GONE when addMode is false, so the label then takes no
    // space.
    this.view.findViewById(R.id.txtAdicionar).setVisibility(this.addMode ? View.VISIBLE : View.GONE);

  }
}
