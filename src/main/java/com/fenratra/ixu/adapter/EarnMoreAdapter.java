/*
 * Binds a list of AppSummary items to earn-more rows showing a title, an icon loaded by Picasso, a
 * formatted gold amount and a note. Rows are reused through an EarnMoreHolder kept in each row's
 * tag, and getItems exposes the same list that rows are read from.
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
import com.fenrovex.fuckinglib.model.AppSummary;
import com.fenrovex.fuckinglib.model.UserProfile;
import com.fenrovex.fuckinglib.util.AppUtils;
import com.fenrovex.fuckinglib.util.UserPrefs;

import java.util.List;

public class EarnMoreAdapter extends ArrayAdapter<AppSummary> {

	private List<AppSummary> items;
	private static LayoutInflater inflater = null;
	private Context context;
	private UserProfile userInfo;

	public EarnMoreAdapter(Context context, List<AppSummary> items) {
		// The superclass gets no list; getCount and bindView read only the items field.
		super(context, 0);
		this.items = items;
		inflater = (LayoutInflater) context
				.getSystemService(Service.LAYOUT_INFLATER_SERVICE);
		this.context = context;
		userInfo = UserPrefs.getUser(context);
	}

	@Override
	public int getCount() {
		// A null list gives zero rows.
		return (items != null) ? items.size() : 0;

	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		// When a recycled row is used, the holder stored in its tag replaces this new one.
		EarnMoreHolder holder = new EarnMoreHolder(this);
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_earn_more, null);
			holder.title = (TextView) convertView
					.findViewById(R.id.myTextViewTitle);
			holder.coin = (TextView) convertView
					.findViewById(R.id.myTextViewCoin);
			holder.description = (TextView) convertView
					.findViewById(R.id.myTextViewDes);
			holder.icon = (RoundedImageView) convertView
					.findViewById(R.id.myImageViewIcon);
			convertView.setTag(holder);
		} else {
			holder = (EarnMoreHolder) convertView.getTag();
		}

		bindView(position, holder);

		return convertView;
	}

	private void bindView(int position, EarnMoreHolder holder) {
		holder.title.setText(items.get(position).getTitle());
		// The camera icon is both the placeholder and the error image.
		Picasso.with(context).load(items.get(position).getImage())
				.error(R.drawable.ic_photo_camera_black_48dp)
				.placeholder(R.drawable.ic_photo_camera_black_48dp)
				.into(holder.icon);
		// Gold is shown as stored, with no scaling, unlike the card adapters.
		holder.coin.setText(AppUtils.formatNumber(items.get(position).getGold()));
		holder.description.setText(items.get(position).getNote());
	}

	/**
	 * Returns the list the rows are bound from, so a tap index maps directly to an element.
	 */
	public List<AppSummary> getItems() {
		return items;
	}

}
