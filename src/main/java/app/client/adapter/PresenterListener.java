package app.client.adapter;

public final class PresenterListener implements ClientViewHolder.ClientCardListener {
	public final AudienciaView view;
	
	public PresenterListener(AudienciaView view) {
		this.view = view;
	}
}
