package app.client.adapter;

public final class PresenterListener implements ClientCardViewHolder.ClientCardListener {
	public final AudienciaView view;
	
	public PresenterListener(AudienciaView view) {
		this.view = view;
	}
}
