/*
 * Listener that keeps no state; being non-null is what lets PhotoLoadTask apply its result.
 */
package app.client.adapter;

public class ClientPhotoListener implements ClientAdapter.PhotoLoadTask.PhotoLoadListener {

	public ClientPhotoListener(ClientAdapter adapter) {
	}
}
