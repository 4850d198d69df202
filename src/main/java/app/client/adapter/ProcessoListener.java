package app.client.adapter;

public final class ProcessoListener implements AudienciaViewHolder2.ProcessoCallback {
	public final AudienciaAdapter2 presenter;
	
	public ProcessoListener(AudienciaAdapter2 presenter) {
		this.presenter = presenter;
	}
}
