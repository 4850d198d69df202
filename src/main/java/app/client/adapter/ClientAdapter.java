/*
 * Binds a list of ClienteTO records to RecyclerView rows, using either a checkbox selection layout
 * or a plain list layout chosen at construction. Each bind fills name, phone and email. It then
 * either starts a background contact-photo load or shows the name's initials at once. A
 * PhotoLoadTask is stored as the photo view's tag, so its result lands only on the row it was
 * started for. In the plain layout a badge marks clients whose birthday is today.
 */
package app.client.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solrerel.advogadoag.R;
import com.solrerel.advogadoag.database.Model.ClienteTO;

import app.callback.Callback;
import app.ui.action.AppUtils;
import app.ui.action.CalendarSettings;

import java.lang.ref.WeakReference;
import java.util.Date;
import java.util.List;

import org.joda.time.LocalDateTime;

public class ClientAdapter extends RecyclerView.Adapter {
	/**
	 * Cleared in onCreateViewHolder when the hide-photo setting is on; this class never sets it
	 * back to true.
	 */
	public boolean showPhotos = true;
	public boolean selectable = false;
	public Context context;
	public List<ClienteTO> clients;
	public ClientAdapter self;
	public Callback selectionListener;

	/**
	 * Loads one contact photo off the main thread by phone number, then on the main thread shows
	 * either the photo or the name's initials.
	 */
	public static class PhotoLoadTask extends AsyncTask {
		public interface PhotoLoadListener {
		}


		public WeakReference<Context> contextRef;
		public ImageView photoView;
		public TextView nameView;
		public String name;
		public String phone;
		public PhotoLoadListener listener;

		public PhotoLoadTask(Context context) {
			this.contextRef = new WeakReference<Context>(context);
		}

		/**
		 * Expects params in the order photo view, initials view, name, phone. Any exception is
		 * printed and yields null, which onPostExecute treats as no photo.
		 */
		@Override
		public Object doInBackground(Object[] params) {

			this.photoView = (ImageView) params[0];
			this.nameView = (TextView) params[1];
			this.name = (String) params[2];
			this.phone = (String) params[3];

			try {
				Context context = contextRef.get();
				Bitmap photo = AppUtils.getContactPhoto(context, phone);
				return photo;
			} catch (Exception e) {
				e.printStackTrace();
			}

			return null;
		}

		/**
		 * The tag check drops results for a view that has since been rebound to a newer task, as
		 * happens when rows are recycled while loads are still pending.
		 */
		@Override
		public void onPostExecute(Object result) {
			Bitmap photo = (Bitmap) result;
			PhotoLoadListener listener = this.listener;

			// the photo is only applied while a listener is attached
			if (listener != null && photoView.getTag() == this) {
				if (photo != null) {
					photoView.setImageBitmap(photo);
					photoView.setVisibility(View.VISIBLE);
					nameView.setVisibility(View.GONE);
				} else {
					photoView.setVisibility(View.GONE);
					nameView.setVisibility(View.VISIBLE);
					nameView.setText(AppUtils.getInitials(name));
				}
			}
		}
	}

	public ClientAdapter(Context context, List<ClienteTO> clients, boolean selectable) {
		super();
		this.clients = clients;
		this.context = context;
		this.selectable = selectable;
		this.self = this;
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// Checked on every view creation, so turning the setting on takes effect for views made
		// afterwards.
		if (CalendarSettings.getBoolean(CalendarSettings.AvisosPreferences.OCULTAR_FOTO))
			this.showPhotos = false;

		View v;
		LayoutInflater inflater = LayoutInflater.from(parent.getContext());
		if (this.selectable)
			v = inflater.inflate(R.layout.lvmenu_clienteselect, parent, false);
		else
			v = inflater.inflate(R.layout.lvmenu_cliente, parent, false);

		ClientSelectHolder holder = new ClientSelectHolder(v);

		return holder;
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder _holder,
	                             int position) {

		ClientSelectHolder holder = (ClientSelectHolder)_holder;
		ClienteTO client = this.clients.get(position);

		if (this.selectable) {
			holder.checkBox.setTag(client);
			// A client whose Tipo is "X" starts checked; the checkbox carries the client as its
			// tag.
			holder.checkBox.setChecked(client.Tipo.equals("X"));
			holder.checkBox.setOnClickListener(new CheckClickListener(this, position));
		}

		holder.listener = new ClientSelectHolderListener(this, holder.checkBox);

		holder.nameText.setText(client.Nome);

		if (showPhotos) {
			PhotoLoadTask task = new PhotoLoadTask(this.context);
			task.listener = new ClientPhotoListener(this);
			// Tag the view with this task before running it, so an older task still in flight for
			// the same view fails its tag check.
			holder.photoImage.setTag(task);
			// The serial executor runs photo loads one at a time, in bind order.
			task.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR,
				holder.photoImage, holder.initialsText, client.Nome, client.Telefone1);
		} else {
			holder.initialsText.setText(AppUtils.getInitials(client.Nome));
			holder.photoImage.setVisibility(View.GONE);
			holder.initialsText.setVisibility(View.VISIBLE);
		}

		holder.uid = client.Uid;

		String phone = client.Telefone1;

		if (!this.selectable) {

			Date birthday = client.DataNascimento;

			if (birthday != null) {
				LocalDateTime birth = new LocalDateTime(birthday);
				LocalDateTime now = new LocalDateTime();

				// Compares month and day only, so the year of birth is ignored; a null birth date
				// hides the badge.
				if (birth.getMonthOfYear() == now.getMonthOfYear() && birth.getDayOfMonth() == now.getDayOfMonth())
					holder.birthdayBadge.setVisibility(View.VISIBLE);
				else
					holder.birthdayBadge.setVisibility(View.GONE);
			} else
				holder.birthdayBadge.setVisibility(View.GONE);

		}

		// Falls back to the second phone, then the third, when the earlier one is blank; a null
		// result shows as empty text.
		if (AppUtils.isBlank(phone)) phone = client.Telefone2;
		if (AppUtils.isBlank(phone)) phone = client.Telefone3;

		holder.phoneText.setText(phone != null ? phone : "");
		holder.emailText.setText(client.Email);
	}

		@Override
	public int getItemCount() {
		return clients.size();
	}
}
