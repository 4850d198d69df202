/*
 * Edits the fee amount and cause value of a process and manages its installments. onCreateView
 * inflates the layout, reads the process id from the arguments, attaches currency watchers and
 * calls reloadData. reloadData has FeeSchedule load the data, then SummaryUpdater refreshes the
 * totals. The menu either appends a new installment or parses and stores both values. Installment
 * saves and deletions arrive as EventBus messages carrying a ParcelaDialog, received only while
 * the fragment is registered between onResume and onPause. The installments and installmentViews
 * lists of feeModel are read with one shared index, so their order must match.
 */
package app.ui.fees;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solrerel.advogadoag.R;
import com.solrerel.advogadoag.component.EvtBusMessage;
import com.solrerel.advogadoag.database.Model.HonorarioParcelaTO;

import app.callback.Listener;
import app.database.DatabaseManager;
import app.fees.FeeSchedule;
import app.fees.Installment;
import app.fees.ToolbarFragment;
import app.installment.ui.CurrencyTextWatcher;
import app.installment.ui.ParcelaDialog;
import app.installment.ui.ParcelaView;
import app.types.EventType;
import app.ui.action.AppUtils;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import org.joda.time.LocalDateTime;

/**
 * Allows changing the fee schedule information.
 */
public class FeesEditFragment extends ToolbarFragment implements Listener {
	public View rootView;
	public String processId;
	public EditText feesInput, causeValueInput;
	public TextView processNumberText, clientNameText;
	public TextView openTotalText, dueTotalText, paidTotalText;
	/**
	 * Same object as this; it is passed to FeeSchedule.load and used to reach the activity when a
	 * sync message triggers a reload.
	 */
	public FeesEditFragment selfRef = this;
    public FeeSchedule feeModel;
    public DatabaseManager feeStore;
	public LinearLayout installmentsContainer, noInstallmentsLayout;
	
	public FeesEditFragment() {
		menuResId = R.menu.acb_prochonorarios;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		title = getString(R.string.honorarios);
		AppUtils.logEvent(null, "ProcHonorarioDetalheFragment", "Telas", "Telas");
				
		this.rootView = (View)inflater.inflate(R.layout.procfinanceiro, container, false);
        
        Bundle bundle = this.getArguments();
        // Without arguments processId stays null, and that null is what reloadData passes to load.
        if(bundle != null)
        	processId = bundle.getString("idProcesso");
        feesInput = (EditText)rootView.findViewById(R.id.txtProcFinHonorarios);
    	causeValueInput = (EditText)rootView.findViewById(R.id.txtProcFinValorCausa);
    	processNumberText = (TextView)rootView.findViewById(R.id.txtProcFinNumProcesso);
    	clientNameText = (TextView)rootView.findViewById(R.id.txtProcFinCliente);
		
    	openTotalText = (TextView)rootView.findViewById(R.id.txtProvFinTotalNaoPagas);
    	dueTotalText = (TextView)rootView.findViewById(R.id.txtProvFinTotalDevido);
    	paidTotalText = (TextView)rootView.findViewById(R.id.txtProvFinTotalPagas);
    	noInstallmentsLayout = (LinearLayout)rootView.findViewById(R.id.layProvFinLayoutNaoCriada);
		installmentsContainer = (LinearLayout)rootView.findViewById(R.id.cmpLayoutContainer);
    	
    	// The save branch reads these fields back through AppUtils.parseCurrency, so their text
    	// must stay in a form that call accepts.
    	CurrencyTextWatcher watcher2 = new CurrencyTextWatcher(causeValueInput);
		causeValueInput.addTextChangedListener(watcher2);
		CurrencyTextWatcher watcher1 = new CurrencyTextWatcher(feesInput);
		feesInput.addTextChangedListener(watcher1);
                
        setHasOptionsMenu(true);
		// Runs last so that every field looked up above is assigned before loading and the summary
		// update touch them.
		this.reloadData();
		return rootView;
	}
	
	public final void reloadData(){
		// The FeeSchedule is created once and reused, so later reloads load into the same object.
		if(feeModel == null)
			feeModel = new FeeSchedule();
		feeModel.load(this.getActivity(), selfRef, processId);
		new SummaryUpdater(this).update();
	}
		
	@Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
 
        switch(id) {
            case R.id.mnuNovoHonorario:
                // The new installment follows the last one shown.
                int lastNumber = 0;
                // Keeps the number of the last view in list order, not the largest. For views
                // numbered 1, 2, 3 the new one gets 4; with no views it gets 1.
                for(ParcelaView view: feeModel.installmentViews)
                	lastNumber = view.installment.number;
                Installment installment = new Installment();
                installment.number = lastNumber + 1;
                installment.amount = 0.0F;
                installment.setDueDate(AppUtils.normalizeDate(new LocalDateTime().plusMonths(1)));
                installment.paid = false;
                // The event handlers take an index found in installmentViews and use it to read
                // installments, so the two lists have to grow together.
                feeModel.installments.add(installment);
                ParcelaView itemView = feeModel.addItemView(installment);
                new SummaryUpdater(this).update();
                // Nothing is stored yet; the installment is written to the database only when an
                // ALTERACAO_PARCELAS message reaches onEvent.
                itemView.showEditDialog();
                return false;
               

            case R.id.mnuSalvarFinanceiro:
            	float fees = 0, causeValue = 0;
            	// A value that fails to parse shows a snackbar and returns before the database is
            	// touched. A valid fees value is already set on feeModel even if the cause value
            	// then fails.
            	try{
            		fees = (float) AppUtils.parseCurrency(AppUtils.getTextOrEmpty(feesInput));
            	}
            	catch(Exception e){
            		AppUtils.showSnackbar(getActivity(), R.string.valorHonorariosInvalido);
                	return false;
            	}
            	feeModel.feesValue = fees;
            	
                try{
                	causeValue = (float)AppUtils.parseCurrency(AppUtils.getTextOrEmpty(causeValueInput));
            	}
            	catch(Exception e){
            		AppUtils.showSnackbar(getActivity(), R.string.valorCausaInvalido);
                	return false;
            	}
            	feeModel.caseValue = causeValue;
            	
            	// Save the process.
            	if(feeStore == null)
            		feeStore = DatabaseManager.getInstance(getContext());
            	// Every initDaos is paired with closeDaos in a finally block, so the DAOs are
            	// closed even when the update throws.
            	feeStore.initDaos();
            	try{
            		feeModel.process.setHonorarios(fees);
            		feeModel.process.setValorCausa(causeValue);
	            	// The float values are set on the process first, then written through its Long
	            	// getters.
	            	feeStore.processoDao.updateValores(feeModel.process.Uid, 
	            			feeModel.process.getValorCausaLong(), feeModel.process.getHonorariosLong());
            	}
            	finally{
            		feeStore.closeDaos();
            	}
        	    // FeesViewFragment reloads its display when it receives this message.
        	    EventBus.getDefault().post(new EvtBusMessage(EventType.ALTERACAO_FINANCEIRO));
            	
            	AppUtils.showSnackbar(getActivity(), R.string.infoDadosSalvos);
                return false;
               
            default:
            	return false;
        }
    } 
	
	@Override
	public void onPrepareOptionsMenu(Menu menu) {
		MenuItem item = menu.findItem(R.id.mnuNovoHonorario);
		if(item != null)
			item.setVisible(true);
	}
    
	@Override
	public void onResume() {
		super.onResume();
		// Registration lasts only from resume to pause, so messages posted while paused are not
		// received here.
		EventBus.getDefault().register(this);
	}

	@Override
	public void onPause() {
	    EventBus.getDefault().unregister(this);
	    super.onPause();
	}
	
	@Subscribe
	public void onEvent(EvtBusMessage message){
		if(message.code == EventType.ALTERACAO_PARCELAS){
			if(message.objComp instanceof  ParcelaDialog){
				AppUtils.hideKeyboard(getActivity());
				ParcelaDialog dialog = (ParcelaDialog) message.objComp;
				// Dialog and view are matched by installment number. The index of the first match
				// is used; with no match nothing is saved, but the summary is still refreshed.
				int number = dialog.installment.number;
				int index = 0;
				boolean found = false;
				for(ParcelaView view: feeModel.installmentViews){
					if(number == view.installment.number.intValue()){
						found = true;
						break;
					}
					index++;
				}
				if(found){
					// Save the installment.
					if(feeModel.database == null)
						feeModel.database = DatabaseManager.getInstance(feeModel.context);
					Installment installment = feeModel.installments.get(index);
					HonorarioParcelaTO to = new HonorarioParcelaTO();
					to.UidProcesso = feeModel.process.Uid;
					to.Uid = installment.uid;
					to.Parcela = installment.number;
					to.DataVencimento = installment.dueDate.toDate();
					to.IsPaga = installment.paid;
					if(installment.paymentDate != null)
						to.DataPagamento = installment.paymentDate.toDate();
					to.setValorParcela(installment.amount);
					feeModel.database.initDaos();
					try{
						feeModel.database.feeInstallmentDao.save(to);
						// The uid is copied back after saving, so a later delete sees a non-blank
						// uid and removes the stored row.
						installment.uid = to.Uid;
					}
					finally{
						feeModel.database.closeDaos();
					}
				}
			}
			new SummaryUpdater(this).update();
		}
				
		// Only messages without strInfo cause a reload, and the reload is posted to the UI thread.
		if(message.code == EventType.SYNC_ALTERACAO_HONORARIOS || message.code == EventType.SYNC_ALTERACAO_PROCESSO){
			if(message.strInfo == null) {
				// Reload from the database.
				selfRef.getActivity().runOnUiThread(this::reloadData);
			}
		}
		
		if(message.code == EventType.EXCLUSAO_PARCELAS){
			if(message.objComp instanceof  ParcelaDialog){
				AppUtils.hideKeyboard(getActivity());
				ParcelaDialog dialog = (ParcelaDialog) message.objComp;		
				// Only dialogs that report a deletion change anything; otherwise only the summary
				// is refreshed.
				if(dialog.deleted){
					int number = dialog.installment.number;
					int index = 0;
					boolean found = false;
					for(ParcelaView view: feeModel.installmentViews){
						if(number == view.installment.number.intValue()){
							found = true;
							break;
						}
						index++;
					}
					if(found){
						if(feeModel.database == null)
							feeModel.database = DatabaseManager.getInstance(feeModel.context);
						Installment installment = feeModel.installments.get(index);
						HonorarioParcelaTO to = new HonorarioParcelaTO();
						to.UidProcesso = feeModel.process.Uid;
						to.Uid = installment.uid;
						to.Parcela = installment.number;
						// Only installments already stored are deleted from the database.
						if(!AppUtils.isBlank(to.Uid)){
							feeModel.database.initDaos();
							try{
								feeModel.database.feeInstallmentDao.delete(to);
							}
							finally{
								feeModel.database.closeDaos();
							}
						}
						// Unlink the installment from its neighbours.
						Installment removed = feeModel.installmentViews.get(index).installment;
						// Splices the installment out of its links: for 1↔2↔3, removing 2 leaves
						// 1↔3. The remaining installments keep their numbers.
						Installment previous = removed.previous;
						if(previous != null)
							previous.next = removed.next;
						Installment next = removed.next;
						if(next != null)
							next.previous = previous;
						removed.previous = null;
						removed.next = null;
						// Both lists drop the same index, which keeps them in step for the next
						// lookup.
						feeModel.installmentViews.remove(index);
						feeModel.installments.remove(index);
					}
				}
			}
			new SummaryUpdater(this).update();
		}
	}
}
