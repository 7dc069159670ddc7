/*
 * Renders ProductItem rows: getView inflates item_product only for new rows, caches six views in a
 * ProductViewHolder tag, and bindView fills the title, icon, gold, note, an install label and a
 * condition line chosen by status. The UserProfile read once in the constructor supplies the
 * current time that remainingText compares with an item's install date. The row count comes from
 * the constructor's list, which getProducts returns itself.
 */
package com.fenratra.ixu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.fenratra.app.R;
import com.makeramen.roundedimageview.RoundedImageView;
import com.squareup.picasso.Picasso;
import com.fenrovex.fuckinglib.model.ProductItem;
import com.fenrovex.fuckinglib.model.UserProfile;
import com.fenrovex.fuckinglib.util.AppUtils;
import com.fenrovex.fuckinglib.util.UserPrefs;

import java.util.List;

public class ProductAdapter extends ArrayAdapter<ProductItem> {

    /**
     * Static and shared by all instances; each constructor replaces it.
     */
    private static LayoutInflater inflater = null;
    private List<ProductItem> products;
    private Context context;

    private UserProfile user;

    public ProductAdapter(Context context, List<ProductItem> products) {
        super(context, 0);
        this.products = products;
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.context = context;

        // Read once, so a later change to the stored profile is not seen by this adapter; if it is
        // null, remainingText's catch turns the failure into an empty string.
        user = UserPrefs.getUser(context);
    }

    @Override
    public int getCount() {
        return products == null ? 0 : products.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Discarded when convertView is reused and its tagged holder is taken instead.
        ProductViewHolder viewHolder = new ProductViewHolder(this);
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_product, null);

            viewHolder.conditionText = (TextView) convertView.findViewById(R.id.myTextViewCondition);
            viewHolder.titleText = (TextView) convertView.findViewById(R.id.myTextViewTitle);
            viewHolder.coinText = (TextView) convertView.findViewById(R.id.myTextViewCoin);
            viewHolder.descriptionText = (TextView) convertView.findViewById(R.id.myTextViewDes);
            viewHolder.iconView = (RoundedImageView) convertView.findViewById(R.id.myImageViewIcon);
            viewHolder.installStatusText = (TextView) convertView.findViewById(R.id.myTextViewInstallStatus);

            convertView.setTag(viewHolder);
        } else
            viewHolder = (ProductViewHolder) convertView.getTag();

        bindView(position, viewHolder);
        return convertView;
    }

    private void bindView(int position, ProductViewHolder holder) {
        holder.titleText.setText(products.get(position).getTitle());

        // The same camera icon is shown while the image loads and when loading fails.
        Picasso.with(context).load(products.get(position).getImage()).error(R.drawable.ic_photo_camera_black_48dp)
                .placeholder(R.drawable.ic_photo_camera_black_48dp).into(holder.iconView);

        holder.coinText.setText(AppUtils.formatNumber(products.get(position).getGold()));

        // Status 0 and an uninstalled status 2 share the condition text: days and time both
        // positive give run-and-hold, only days install-and-hold, only time install-and-play,
        // neither install-to-get-gold. Only the branches that show the check icon set it.
        holder.conditionText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        // Status 0 takes its install label from the device; for example days 3 and time 10 give
        // run_and_hold_part_1, "10", minute, run_and_hold_part_2, "3", day.
        if (products.get(position).getStatus() == 0) {
            if (AppUtils.isPackageInstalled(products.get(position).getPackageName(), context)) {
                holder.installStatusText.setText(context.getString(R.string.installed));
            } else
                holder.installStatusText.setText(context.getString(R.string.not_installed));

            if (products.get(position).getDays() > 0) {
                if (products.get(position).getTime() > 0)
                    holder.conditionText.setText(context.getString(R.string.run_and_hold_part_1) + " " + products.get(position).getTime() + " " +
                            context.getString(R.string.minute) + " " + context.getString(R.string.run_and_hold_part_2) + " "
                            + products.get(position).getDays() + " " + context.getString(R.string.day));
                else
                    holder.conditionText.setText(context.getString(R.string.install_and_hold) + " " + products.get(position).getDays() + " " + context.getString(R.string.day));
            } else {
                if (products.get(position).getTime() > 0)
                    holder.conditionText.setText(context.getString(R.string.install_and_play) + " " + products.get(position).getTime() + " " +
                            context.getString(R.string.minute));
                else
                    holder.conditionText.setText(context.getString(R.string.install_to_get_gold));
            }
        } else if (products.get(position).getStatus() == 2) {
            if (AppUtils.isPackageInstalled(products.get(position).getPackageName(), context)) {
                holder.installStatusText.setText(context.getString(R.string.installed));
                // Installed status-2 items show how long is left to wait, computed from the
                // install date, together with the check icon.
                holder.conditionText.setText(remainingText(products.get(position)));
                holder.conditionText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_check_normal, 0, 0, 0);
            } else {
                // Not yet installed, so the same condition text as status 0 is built from days and
                // time, with no icon.
                holder.installStatusText.setText(context.getString(R.string.not_installed));

                if (products.get(position).getDays() > 0) {
                    if (products.get(position).getTime() > 0)
                        holder.conditionText.setText(context.getString(R.string.run_and_hold_part_1) + " " + products.get(position).getTime() + " " +
                                context.getString(R.string.minute) + " " + context.getString(R.string.run_and_hold_part_2) + " " + products.get(position).getDays() + " "
                                + context.getString(R.string.day));
                    else
                        holder.conditionText.setText(context.getString(R.string.install_and_hold) + " " + products.get(position).getDays() + " " + context.getString(R.string.day));
                } else {
                    if (products.get(position).getTime() > 0)
                        holder.conditionText.setText(context.getString(R.string.install_and_play) + " " + products.get(position).getTime() + " " +
                                context.getString(R.string.minute));
                    else
                        holder.conditionText.setText(context.getString(R.string.install_to_get_gold));
                }
            }
        } else if (products.get(position).getStatus() == 3) {
            // Status 3 and every status not matched above give the same result: installed, waiting
            // for approval, check icon.
            holder.installStatusText.setText(context.getString(R.string.installed));
            holder.conditionText.setText(context.getString(R.string.waitting_approval));
            holder.conditionText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_check_normal, 0, 0, 0);
        } else {
            holder.installStatusText.setText(context.getString(R.string.installed));
            holder.conditionText.setText(context.getString(R.string.waitting_approval));
            holder.conditionText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_check_normal, 0, 0, 0);
        }

        // The note is set last, in every branch.
        holder.descriptionText.setText(products.get(position).getNote());
    }

    /**
     * Builds the wait message from the gap between the profile's currentTime and the install date,
     * both in seconds.
     */
    private String remainingText(ProductItem item) {
        // Stays empty if anything below throws, so the caller then shows a blank condition.
        String text = "";
        try {
            long installTime = item.getInstalledDate();
            long today = user.getCurrentTime();

            // Seconds elapsed since install; zero or less, meaning currentTime is not after the
            // install date, gives the waiting-approval text.
            long differentDate = today - installTime;

            if (differentDate > 0) {
                // differentDate is in seconds
                float remainingDay = item.getDays() - differentDate / 86400.0F;
                // For example days 2 and a gap of 90000 s (25 h): remainingDay is 2 - 1.04 = 0.96,
                // under 1, so this gives (int)(48 - 25) = 23 and the text reads 23 hours.
                float remainingHour = (int) (item.getDays() * 24.0F - differentDate / 3600.0F);
                // differentDate * 60 / 3600 is the minutes elapsed; with the numbers above this is
                // 2880 - 1500 = 1380.
                float remainingMinute = (int) (item.getDays() * 24.0F * 60.0F - differentDate * 60.0F / 3600.0F);

                // The largest unit that still has at least 1 left is used; when none does, the
                // holding time is over and msg_wait_day_ok with the day count is shown.
                if (remainingDay >= 1)
                    text = context.getString(R.string.msg_wait_part_1) + " " + (int) remainingDay + " " + context.getString(R.string.msg_wait_part_day);
                else if (remainingHour >= 1)
                    text = context.getString(R.string.msg_wait_part_1) + " " + (int) remainingHour + " " + context.getString(R.string.msg_wait_part_hour);
                else if (remainingMinute >= 1)
                    text = context.getString(R.string.msg_wait_part_1) + " " + (int) remainingMinute + " " + context.getString(R.string.msg_wait_part_minute);
                else
                    text = context.getString(R.string.msg_wait_day_ok) + " " + item.getDays() + " " + context.getString(R.string.day);
            } else
                text = context.getString(R.string.waitting_approval);
        } catch (Exception e) {
            // The error is only printed; the empty text is returned.
            e.printStackTrace();
        }

        return text;
    }

    public List<ProductItem> getProducts() {
        // The list itself, not a copy, so changes to it change what the adapter shows.
        return products;
    }
}
