/*
 * A side-menu row built from the item_sidemenu layout: an icon, a caption and a bracketed alert
 * text inside a root layout. Both constructors inflate the layout into this view and then look up
 * the four child views, and the setters write straight into them. When the row is built from XML,
 * the icon and caption come from the MenuItemAttr attributes, and taps on the root layout are
 * passed to whatever listener setOnclick last stored.
 */
package com.fenratra.ixu.component;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenratra.app.R;

public class ItemSideMenu extends LinearLayout {
	private ImageView iconView;
	private TextView captionView;
	private TextView alertView;
	private RelativeLayout rootLayout;
	View.OnClickListener onClickListener;

	public ItemSideMenu(Context context) {
		super(context);

		LayoutInflater.from(context).inflate(R.layout.item_sidemenu, this, true);

		iconView = (ImageView) findViewById(R.id.myImageViewIcon);
		captionView = (TextView) findViewById(R.id.myTextViewCaption);
		alertView = (TextView) findViewById(R.id.myTextViewAlert);
		rootLayout = (RelativeLayout) findViewById(R.id.myLayoutRoot);
	}

	public ItemSideMenu(Context context, AttributeSet attrs) {
		super(context, attrs);

		LayoutInflater.from(context).inflate(R.layout.item_sidemenu, this, true);
		
		iconView = (ImageView) findViewById(R.id.myImageViewIcon);
		captionView = (TextView) findViewById(R.id.myTextViewCaption);
		alertView = (TextView) findViewById(R.id.myTextViewAlert);
		rootLayout = (RelativeLayout) findViewById(R.id.myLayoutRoot);
		// The listener field is read at tap time, so setOnclick may be called before or after this
		// point; while it is null, taps are ignored.
		rootLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (onClickListener != null) {
					onClickListener.onClick(v);
				}
			}
		});

		TypedArray a = context.obtainStyledAttributes(attrs,
				R.styleable.MenuItemAttr);

		// A missing attribute yields null, which is passed on as is.
		Drawable icon = a.getDrawable(R.styleable.MenuItemAttr_icon);
		String caption = a.getString(R.styleable.MenuItemAttr_caption);

		// Both values are read before the TypedArray is handed back, because it must not be used
		// after recycle.
		a.recycle();

		setIcon(icon);
		setCaption(caption);
	}

	public void setIcon(Drawable icon) {
		iconView.setImageDrawable(icon);
	}

	public void setCaption(String caption) {
		captionView.setText(caption);
	}

	public void setOnclick(View.OnClickListener onclickListener) {
		this.onClickListener = onclickListener;
	}

	/**
	 * Wraps the text in parentheses: "new" shows "(new)", and a null string shows "(null)" through
	 * string concatenation.
	 */
	public void setAlertTv(String str) {
	    alertView.setText("(" + str + ")");
    }

	public void setAlertTv(int number) {
		alertView.setText("(" + number + ")");
	}

	public void setBackgroudBt(int resId) {
		rootLayout.setBackgroundResource(resId);
	}

	/**
	 * Applies one color to both the caption and the alert text; the icon is left as it is.
	 */
	public void setTextColor(int color) {
		captionView.setTextColor(color);
		alertView.setTextColor(color);
	}
}
