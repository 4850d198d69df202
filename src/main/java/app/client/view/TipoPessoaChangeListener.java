/*
 * Reshapes the client form when the person type changes. Física shows the PF section and
 * home-phone row and limits the document field to CPF length; any other checked id is treated as
 * jurídica, showing the PJ section and allowing CNPJ length.
 */
package app.client.view;

import android.text.InputFilter;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import com.solrerel.advogadoag.R;

import app.ui.action.AppUtils;

public final class TipoPessoaChangeListener implements RadioGroup.OnCheckedChangeListener {
    public final ClienteDetalheFragment fragment;

    public TipoPessoaChangeListener(ClienteDetalheFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onCheckedChanged(RadioGroup group, int checkedId) {
        char tipo;
        // Any id other than rdFisica, including -1 when the group is cleared, counts as jurídica.
        if (checkedId == R.id.rdFisica) {
            tipo = 'F';
        } else {
            tipo = 'J';
        }
        final LinearLayout layPF = this.fragment.rootView.findViewById(R.id.layPF1);
        final LinearLayout layPJ = this.fragment.rootView.findViewById(R.id.layPJ1);
        final LinearLayout layTelefoneResidencia = this.fragment.rootView.findViewById(R.id.layFoneResidencia);
        if (tipo == 'F') {
            this.fragment.cpfLabel.setText(R.string.cpf);
            // 14 characters fit a punctuated CPF and 18 a punctuated CNPJ; setFilters replaces
            // earlier filters instead of adding to them.
            this.fragment.cpfEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(14)});
            AppUtils.expandView(layPF);
            AppUtils.collapseView(layPJ);
            AppUtils.expandView(layTelefoneResidencia);
            // The early return keeps the jurídica steps below from running.
            return;
        }
        this.fragment.cpfLabel.setText(R.string.cnpj);
        this.fragment.cpfEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(18)});
        AppUtils.collapseView(layPF);
        AppUtils.expandView(layPJ);
        AppUtils.collapseView(layTelefoneResidencia);
    }
}
