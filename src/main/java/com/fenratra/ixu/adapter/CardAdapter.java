/*
 * Binds a list of AdInfo cards to rows, each showing the operator name with a scaled value, an
 * image, a limited or unlimited label, an enough-coins label and a background chosen by enabled
 * state. getView reuses rows by keeping a CardHolder in each row's tag and leaves all text and
 * images to bindView.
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
import com.fenrovex.fuckinglib.model.AdInfo;
import com.fenrovex.fuckinglib.model.UserProfile;
import com.fenrovex.fuckinglib.util.AppUtils;
import com.fenrovex.fuckinglib.util.UserPrefs;

import java.util.List;

/**
 * Reads the user profile at construction to compare each card's price with the user's gold.
 * refreshBalance re-reads it.
 */
public class CardAdapter extends ArrayAdapter<AdInfo> {

	private List<AdInfo> cards;
	private static LayoutInflater inflater = null;
	private Context context;
	private UserProfile userInfo;

	public CardAdapter(Context context, List<AdInfo> cards) {
		// No list goes to the superclass, so its own storage stays empty. Row count and items come
		// only from the cards field.
		super(context, 0);
		this.cards = cards;
		inflater = (LayoutInflater) context
				.getSystemService(Service.LAYOUT_INFLATER_SERVICE);
		this.context = context;
		userInfo = UserPrefs.getUser(context);
	}

	@Override
	public int getCount() {
		// A null list gives zero rows rather than throwing.
		return (cards != null) ? cards.size() : 0;

	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		// For a recycled row, this new holder is replaced by the one stored in the row's tag, so
		// the view lookups run only once per row.
		CardHolder holder = new CardHolder(this);
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_card, null);
			holder.title = (TextView) convertView
					.findViewById(R.id.myTextViewTitle);
			holder.coin = (TextView) convertView
					.findViewById(R.id.myTextViewCoin);
			holder.value = (TextView) convertView
					.findViewById(R.id.myTextViewValue);
			holder.enableStatus = (TextView) convertView
					.findViewById(R.id.myTextViewEnable);
			holder.icon = (RoundedImageView) convertView
					.findViewById(R.id.myImageViewIcon);
			holder.rootLayout = (LinearLayout) convertView
					.findViewById(R.id.myLayoutRoot);
			convertView.setTag(holder);
		} else {
			holder = (CardHolder) convertView.getTag();
		}

		bindView(position, holder);

		return convertView;
	}

	private void bindView(int position, CardHolder holder) {
		// The stored value is multiplied by 1000 before formatting; for example, 20 becomes 20000,
		// followed by the currency string.
		holder.title.setText(cards.get(position).getOperatorName()
				+ " "
				+ AppUtils.formatNumber(cards.get(position).getValue() * 1000)
				+ context.getString(R.string.vnd));
		// The camera icon shows while the image loads and also if the load fails.
		Picasso.with(context).load(cards.get(position).getImage())
				.error(R.drawable.ic_photo_camera_black_48dp)
				.placeholder(R.drawable.ic_photo_camera_black_48dp)
				.into(holder.icon);
		holder.coin.setText(AppUtils.formatNumber(cards.get(position).getValue() * 1000)
				+ context.getString(R.string.vnd));
		if (cards.get(position).isEnabled())
			holder.value.setText(R.string.unlimited_card);
		else
			holder.value.setText(R.string.limited_card);
		// Strictly less: a scaled value of 20000 against gold of 20000 shows not enough.
		// userInfo must be non-null here.
		if ((cards.get(position).getValue()*1000 < userInfo.getGold()))
			holder.enableStatus.setText(R.string.enought_coins);
		else
			holder.enableStatus.setText(R.string.not_enought_coins);
		// Enabled cards get the rounded-rectangle background and disabled ones get the shadow
		// color, matching the unlimited or limited label above.
		if (cards.get(position).isEnabled())
			holder.rootLayout.setBackgroundResource(R.drawable.bg_list_rect_conner);
		else
			holder.rootLayout.setBackgroundColor(context.getResources()
					.getColor(R.color.bg_shadow));
	}

	/**
	 * Returns the adapter's own list object, so changes to it show up after the next
	 * notifyDataSetChanged.
	 */
	public List<AdInfo> getItems() {
		return cards;
	}

	/**
	 * Re-reads the stored profile and rebinds visible rows so the enough-coins labels follow the
	 * new gold.
	 */
	public void refreshBalance() {
		userInfo = UserPrefs.getUser(context);
		notifyDataSetChanged();

	}
}
