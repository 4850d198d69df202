/*
 * Shows the fee data of a process read-only: cause value, fees, counts and totals of paid and open
 * installments, the installment views and the client boxes. onCreateView looks up the views, wires
 * the edit button and calls reloadData. reloadData loads FeeSchedule and rewrites every field from
 * it. Reloads also follow ALTERACAO_FINANCEIRO messages, posted when the edit screen saves, and
 * sync messages without strInfo. These are received only between onResume and onPause.
 */
package app.ui.fees;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.getbase.floatingactionbutton.FloatingActionButton;
import com.mikepenz.google_material_typeface_library.GoogleMaterial;
import com.mikepenz.iconics.IconicsDrawable;
import com.solrerel.advogadoag.R;
import com.solrerel.advogadoag.component.EvtBusMessage;

import app.callback.Listener;
import app.fees.FeeSchedule;
import app.fees.ToolbarFragment;
import app.crypto.Pair;
import app.installment.ui.ParcelaView;
import app.types.EventType;
import app.ui.ClientBoxView;
import app.ui.action.AppUtils;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Displays the fee schedule information
 */
public class FeesViewFragment extends ToolbarFragment implements Listener {
	public View rootView;
	public String processId;
	public TextView processNumberText;
	public TextView causeValueText, feesText;
	public TextView openCountText, openTotalText, paidCountText, paidTotalText;
	public LinearLayout clientsLayout, installmentsContainer;
	public FeesViewFragment selfRef = this; 
    public FeeSchedule feeModel;
	public boolean initialized = false;
	
	public FeesViewFragment() {
		menuResId = -1;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		AppUtils.logEvent(null, "VisualizacaoFinanceiroFragmentEx", "Telas", "Telas");
		title = getString(R.string.honorarios);
		this.rootView = inflater.inflate(R.layout.visualizacao_financeiro, container, false);
		
		Bundle bundle = this.getArguments();
        if(bundle != null)
        	processId = bundle.getString("idProcesso");
        
        processNumberText = (TextView)rootView.findViewById(R.id.txtNumeroProcesso);
        causeValueText = (TextView)rootView.findViewById(R.id.txtValorCausa);
        feesText = (TextView)rootView.findViewById(R.id.txtValorHonorarios);
        paidCountText = (TextView)rootView.findViewById(R.id.txtParcelasPagas);
        paidTotalText = (TextView)rootView.findViewById(R.id.txtTotalPago);
        openCountText = (TextView)rootView.findViewById(R.id.txtParcelasAbertas);
        openTotalText = (TextView)rootView.findViewById(R.id.txtTotalAberto);
        clientsLayout = (LinearLayout)rootView.findViewById(R.id.layClientes);
        installmentsContainer = (LinearLayout)rootView.findViewById(R.id.cmpLayoutContainer);
        
        FloatingActionButton btnNovo = (FloatingActionButton)rootView.findViewById(R.id.btnEditar);
        // The icon and click listener are set only while an activity is attached; otherwise the
        // button stays without a listener.
        if(this.getActivity() != null){
        	IconicsDrawable drawableNovo = new IconicsDrawable(this.getActivity(), GoogleMaterial.Icon.gmd_edit);
			drawableNovo.color(Color.WHITE);
			btnNovo.setIconDrawable(drawableNovo);
            btnNovo.setOnClickListener(new ActionClickListener(this));		
        }

		setHasOptionsMenu(true);
		this.reloadData();
		return rootView;
	}
	
	public final void reloadData(){
		if(feeModel == null)
			feeModel = new FeeSchedule();
		feeModel.load(this.getActivity(), selfRef, processId);
		
		processNumberText.setText(feeModel.processNumber);
    	causeValueText.setText(AppUtils.formatCurrency("", feeModel.caseValue));
    	feesText.setText(AppUtils.formatCurrency("", feeModel.feesValue));
    	openCountText.setText(String.valueOf(feeModel.pendingCount));
    	paidCountText.setText(String.valueOf(feeModel.paidCount));
    	openTotalText.setText(AppUtils.formatCurrency("", feeModel.pendingTotal));
    	paidTotalText.setText(AppUtils.formatCurrency("", feeModel.paidTotal));
    	
    	View card4 = rootView.findViewById(R.id.card4);
    	View card5 = rootView.findViewById(R.id.card5);
    	// Cards 4 and 5 are shown only when the schedule has at least one installment.
    	if(feeModel.totalCount > 0) {
    		card4.setVisibility(View.VISIBLE);
    		card5.setVisibility(View.VISIBLE);
    	}
    	else {
    		card4.setVisibility(View.GONE);
    		card5.setVisibility(View.GONE);
    	}
    	
    	// Clearing first keeps repeated reloads from adding duplicate rows. Each ParcelaView is
    	// switched to read-only before it is attached.
    	installmentsContainer.removeAllViews();
    	for(ParcelaView p: feeModel.installmentViews){
    		p.setReadOnly(true);
    		installmentsContainer.addView(p);
    	}
    	
    	clientsLayout.removeAllViews();
        // For each client Pair, second is shown as the name and first is kept as the label; both
        // are cast to String.
        for(Pair p: feeModel.process.getDadoClientes()){
        	ClientBoxView cl = new ClientBoxView(FeesViewFragment.this.getActivity());
        	clientsLayout.addView(cl.view);
        	
        	// The listener receives the box so that a click can refer to that particular client.
        	cl.view.setOnClickListener(new DelayedClickListener(this, cl));
        	cl.setClientName((String) p.second);
        	cl.label = (String) p.first;
        }
	}
	
	@Override
	public void onResume() {
		super.onResume();
		EventBus.getDefault().register(this);
	}

	@Override
	public void onPause() {
	    EventBus.getDefault().unregister(this);
	    super.onPause();
	}
	
	@Subscribe
	public void onEvent(EvtBusMessage message){
		if(message.code == EventType.ALTERACAO_FINANCEIRO)
			reloadData();
				
		if(message.code == EventType.SYNC_ALTERACAO_HONORARIOS || message.code == EventType.SYNC_ALTERACAO_PROCESSO){
			if(message.strInfo == null) {
				// Reload from the database.
				if(selfRef.getActivity() != null)
					selfRef.getActivity().runOnUiThread(this::reloadData);
			}
		}
	}
}
