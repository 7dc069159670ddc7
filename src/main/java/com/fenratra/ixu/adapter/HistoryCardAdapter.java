/*
 * Binds a list of Offer cards to history rows showing operator and scaled value, an image, the
 * card number and serial, a status with icon and color, a background and a creation date. Status 1
 * shows the card details and success styling; any other status shows the waiting text in every
 * detail field and the shadow styling. Rows are reused through a HistoryCardHolder kept in each
 * row's tag.
 */
package com.fenratra.ixu.adapter;

import android.app.Service;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenratra.app.R;
import com.makeramen.roundedimageview.RoundedImageView;
import com.squareup.picasso.Picasso;
import com.fenrovex.fuckinglib.model.Offer;
import com.fenrovex.fuckinglib.util.AppUtils;
import com.fenrovex.fuckinglib.util.DateFormats;

import java.util.List;

public class HistoryCardAdapter extends ArrayAdapter<Offer> {

	private List<Offer> cards;
	private static LayoutInflater inflater = null;
	private Context context;

	public HistoryCardAdapter(Context context, List<Offer> cards) {
		// No list goes to the superclass, so row count and binding read only the cards field.
		super(context, 0);
		this.cards = cards;
		inflater = (LayoutInflater) context
				.getSystemService(Service.LAYOUT_INFLATER_SERVICE);
		this.context = context;
	}

	@Override
	public int getCount() {
		// A null list gives zero rows.
		return (cards != null) ? cards.size() : 0;

	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		// When a row is recycled, the holder from its tag replaces this new one.
		HistoryCardHolder holder = new HistoryCardHolder(this);
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_card_history, null);
			holder.title = (TextView) convertView
					.findViewById(R.id.myTextViewTitle);
			holder.cardNumber = (TextView) convertView
					.findViewById(R.id.myTextViewCardNumber);
			holder.cardSerial = (TextView) convertView
					.findViewById(R.id.myTextViewCardSerial);
			holder.status = (TextView) convertView
					.findViewById(R.id.myTextViewStatus);
			holder.date = (TextView) convertView
					.findViewById(R.id.myTextViewDate);
			holder.icon = (RoundedImageView) convertView
					.findViewById(R.id.myImageViewIcon);
			holder.rootLayout = (LinearLayout) convertView
					.findViewById(R.id.myLayoutRoot);
			convertView.setTag(holder);
		} else {
			holder = (HistoryCardHolder) convertView.getTag();
		}

		bindView(position, holder);

		return convertView;
	}

	private void bindView(int position, HistoryCardHolder holder) {
		// The value is scaled by 1000 for display, for example 50 becomes 50000, followed by the
		// currency string.
		holder.title.setText(cards.get(position).getOperatorName()
				+ " "
				+ AppUtils.formatNumber(cards.get(position).getValue() * 1000)
				+ context.getString(R.string.vnd));
		Picasso.with(context).load(cards.get(position).getImage())
				.error(R.drawable.ic_photo_camera_black_48dp)
				.placeholder(R.drawable.ic_photo_camera_black_48dp)
				.into(holder.icon);
		// Only status 1 counts as delivered. Every other value, including zero or negative, falls
		// to the waiting branch.
		if (cards.get(position).getStatus() == 1) {
			holder.cardNumber.setText(context.getString(R.string.card)
					+ cards.get(position).getCardNumber());
			holder.cardSerial.setText(context.getString(R.string.serial)
					+ cards.get(position).getSerialNumber());
			holder.status.setText(context.getString(R.string.success));
			holder.status.setCompoundDrawablesWithIntrinsicBounds(
					R.drawable.ic_check, 0, 0, 0);
			holder.status.setTextColor(context.getResources().getColor(
					R.color.text_blue));
		} else {
			holder.cardNumber.setText(context.getString(R.string.card)
					+ context.getString(R.string.waitting_approval));
			holder.cardSerial.setText(context.getString(R.string.serial)
					+ context.getString(R.string.waitting_approval));
			holder.status.setText(context.getString(R.string.waitting_approval));
			holder.status.setCompoundDrawablesWithIntrinsicBounds(
					R.drawable.ic_check_normal, 0, 0, 0);
			holder.status.setTextColor(context.getResources().getColor(
					R.color.text_shadow));
		}
		// Uses the same status test as above, so the background always matches the status styling.
		if (cards.get(position).getStatus() == 1)
			holder.rootLayout.setBackgroundResource(R.drawable.bg_list_rect_conner);
		else
			holder.rootLayout.setBackgroundColor(context.getResources()
					.getColor(R.color.bg_shadow));
		// createdDate is in seconds. The 1000L keeps the product a long, e.g. 1500000000 becomes
		// 1500000000000 ms without int overflow.
		holder.date.setText(context.getString(R.string.day)
				+ " "
				+ DateFormats.formatDate(cards.get(position).getCreatedDate() * 1000L));
	}

	/**
	 * Returns the adapter's own list object, so a list index is also a row position.
	 */
	public List<Offer> getItems() {
		return cards;
	}

}
