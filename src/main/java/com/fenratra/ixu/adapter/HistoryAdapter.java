/*
 * Binds a list of AppInfo history entries to rows showing coins, a date and a title, status text
 * and icon chosen by the entry's appId tag. Rows are reused through a HistoryHolder stored in each
 * row's tag. addItems appends to the bound list and refreshes the rows, while removeAll swaps in a
 * new empty list.
 */
package com.fenratra.ixu.adapter;

import android.app.Service;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.fenratra.app.R;
import com.makeramen.roundedimageview.RoundedImageView;
import com.squareup.picasso.Picasso;
import com.fenrovex.fuckinglib.model.AppInfo;
import com.fenrovex.fuckinglib.model.UserProfile;
import com.fenrovex.fuckinglib.util.AppUtils;
import com.fenrovex.fuckinglib.util.DateFormats;
import com.fenrovex.fuckinglib.util.UserPrefs;

import java.util.ArrayList;
import java.util.List;

public class HistoryAdapter extends ArrayAdapter<AppInfo> {

	private List<AppInfo> histories;
	private static LayoutInflater inflater = null;
	private Context context;
	private UserProfile userInfo;

	public HistoryAdapter(Context context, List<AppInfo> histories) {
		// No list goes to the superclass, so counting and binding use only the histories field.
		super(context, 0);
		this.histories = histories;
		inflater = (LayoutInflater) context
				.getSystemService(Service.LAYOUT_INFLATER_SERVICE);
		this.context = context;
		userInfo = UserPrefs.getUser(context);
	}

	@Override
	public int getCount() {
		// A null list gives zero rows.
		return (histories != null) ? histories.size() : 0;

	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		// For a recycled row, the holder in the tag replaces this new one, so each row's views are
		// looked up only once.
		HistoryHolder holder = new HistoryHolder(this);
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_history, null);
			holder.title = (TextView) convertView
					.findViewById(R.id.myTextViewTitle);
			holder.coin = (TextView) convertView
					.findViewById(R.id.myTextViewCoin);
			holder.date = (TextView) convertView
					.findViewById(R.id.myTextViewDate);
			holder.status = (TextView) convertView
					.findViewById(R.id.myTextViewStatus);
			holder.icon = (RoundedImageView) convertView
					.findViewById(R.id.myImageViewIcon);
			convertView.setTag(holder);
		} else {
			holder = (HistoryHolder) convertView.getTag();
		}

		bindView(position, holder);

		return convertView;
	}

	private void bindView(int position, HistoryHolder holder) {
		holder.coin
				.setText(AppUtils.formatNumber(histories.get(position).getGold()));
		// The stored date is multiplied by 1000L as a long to give milliseconds, for example
		// 1500000000 becomes 1500000000000.
		holder.date.setText(DateFormats.formatDateTime(histories.get(position).getDate()*1000L));
		// The tags are compared ignoring case, so both LOG_INSTALL and log_install match. An appId
		// matching none of the four tags updates only coin and date, and the title, status and
		// icon keep what the view last showed.
		if (histories.get(position).getAppId().equalsIgnoreCase("log_install")) {
			holder.status.setText(R.string.got_coins_by_install);
			holder.title.setText(histories.get(position).getTitle());
			Picasso.with(context).load(histories.get(position).getImage())
					.error(R.drawable.ic_photo_camera_black_48dp)
					.placeholder(R.drawable.ic_photo_camera_black_48dp)
					.into(holder.icon);
		} else if (histories.get(position).getAppId()
				.equalsIgnoreCase("log_game")) {
			holder.title.setText(histories.get(position).getTitle());
			holder.status.setText(R.string.got_coins_by_game);
			Picasso.with(context).load(histories.get(position).getImage())
					.error(R.drawable.ic_photo_camera_black_48dp)
					.placeholder(R.drawable.ic_photo_camera_black_48dp)
					.into(holder.icon);
		} else if (histories.get(position).getAppId()
				.equalsIgnoreCase("log_invite")) {
			// Invite entries use a fixed title and the app logo instead of the entry's own title
			// and image.
			holder.title.setText(context.getString(R.string.share_app_get_coin));
			holder.status.setText(R.string.got_coins_by_share);
			Picasso.with(context).load(R.drawable.ic_logo)
					.placeholder(R.drawable.ic_photo_camera_black_48dp)
					.into(holder.icon);
		} else if (histories.get(position).getAppId()
				.equalsIgnoreCase("log_share")) {
			// Share entries use a fixed title but the entry's image, and they show the same status
			// text as invites.
			holder.title.setText(context.getString(R.string.share_app_get_more));
			holder.status.setText(R.string.got_coins_by_share);
			Picasso.with(context).load(histories.get(position).getImage())
					.error(R.drawable.ic_photo_camera_black_48dp)
					.placeholder(R.drawable.ic_photo_camera_black_48dp)
					.into(holder.icon);
		}

	}

	/**
	 * Appends to the list object currently held, which is the caller's list until removeAll
	 * replaces it, then redraws the rows.
	 */
	public void addItems(List<AppInfo> list) {
		histories.addAll(list);
		notifyDataSetChanged();
	}

	public List<AppInfo> getItems() {
		return histories;
	}

	/**
	 * Only replaces the field; the rows change after the next notifyDataSetChanged, for example
	 * from a following addItems.
	 */
	public void removeAll() {
		histories = new ArrayList<>();
	}
}
