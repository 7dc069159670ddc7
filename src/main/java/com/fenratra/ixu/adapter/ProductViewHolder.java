/*
 * Caches the six row views that ProductAdapter looks up once, plus the adapter that created the
 * holder.
 */
package com.fenratra.ixu.adapter;

import android.widget.TextView;

import com.makeramen.roundedimageview.RoundedImageView;

public class ProductViewHolder {
    public RoundedImageView iconView;
    public TextView titleText, coinText, descriptionText, installStatusText, conditionText;

    final ProductAdapter outerAdapter;

    public ProductViewHolder(ProductAdapter outerAdapter) {
        this.outerAdapter = outerAdapter;
    }
}
