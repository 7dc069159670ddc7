/*
 * Swipeable help screen with one page per image. Next either moves one page forward or, on the
 * last page, ends help. Cancel and back also end help at once. A page listener hides cancel and
 * labels next as done on the last page. It also colors the root layout for the current position.
 * Ending help opens the main screen only when the first-time preference is still false, and always
 * finishes this screen.
 */
package com.fenratra.app;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;

import com.fenratra.ixu.component.MyTextView;
import com.fenrovex.fuckinglib.model.UserProfile;
import com.fenrovex.fuckinglib.util.AppUtils;
import com.fenrovex.fuckinglib.util.UserPrefs;
import com.viewpagerindicator.CirclePageIndicator;

public class HelpActivity extends Activity
{
    private LinearLayout rootLayout;
    MyTextView cancelButton;
    MyTextView nextButton;
    ViewPager viewPager;

    private UserProfile session;
    private CirclePageIndicator pageIndicator;
    /**
     * The page count and the last-page checks use this array's length, 6, so the last index is 5.
     */
    final int[] helpImages = new int[] { R.drawable.help_1, R.drawable.help_2
            , R.drawable.help_3, R.drawable.help_4, R.drawable.help_5
            , R.drawable.help_6};
    final int[] helpTitles = new int[] { R.string.help_1, R.string.help_2
            , R.string.help_3, R.string.help_4, R.string.help_5
            , R.string.help_6};
    /**
     * Indexed by page position in setPageBackground.
     */
    final int[] pageColors = new int[] { R.color.bg_help1, R.color.bg_help2
            , R.color.bg_help3, R.color.bg_help4, R.color.bg_help5, R.color.bg_help7
            , R.color.bg_help6};
    private String version;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_help);
        session = UserPrefs.getUser(this);

        try
        {
            version = AppUtils.getVersion(this);
        }
        catch (PackageManager.NameNotFoundException e)
        {
            e.printStackTrace();
            version = "1.0.1";
        }

        // Called after version is set; init wires every view and listener.
        init();
    }

    protected void init()
    {
        cancelButton = (MyTextView)findViewById(R.id.myTextViewCancel);
        nextButton = (MyTextView)findViewById(R.id.myTextViewNext);
        rootLayout = (LinearLayout)findViewById(R.id.myLayoutRoot);

        cancelButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                finishHelp();
            }
        });

        // viewPager is assigned further down in init, before any click can reach this listener.
        nextButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Only the last page finishes help; on other pages this click turns to the next one.
                if (viewPager.getCurrentItem() == helpImages.length - 1) {
                    finishHelp();
                } else {
                    viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
                }
            }
        });

        viewPager = (ViewPager)findViewById(R.id.myViewPage);
        pageIndicator = (CirclePageIndicator)findViewById(R.id.indicator_preview);
        viewPager.setAdapter(new HelpPagerAdapter(this));
        pageIndicator.setViewPager(viewPager);
        pageIndicator.setCurrentItem(0);

        // The listener is set on the indicator, which forwards page events from the pager it is
        // attached to.
        pageIndicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener()
        {
            @Override
            public void onPageScrolled(int position, float positionOffset,
                                       int positionOffsetPixels)
            {
            }

            @Override
            public void onPageSelected(int position)
            {
                // Positions 0 to 4 keep cancel and show ">"; position 5 hides cancel and shows the
                // done text.
                if (position < helpImages.length - 1) {
                    cancelButton.setVisibility(View.VISIBLE);
                    nextButton.setText(">");
                } else {
                    cancelButton.setVisibility(View.GONE);
                    nextButton.setText(R.string.done);
                }

                setPageBackground(position);
            }

            @Override
            public void onPageScrollStateChanged(int state)
            {
            }
        });

        // onPageSelected does not fire for the first page, so its color is set here.
        setPageBackground(0);
    }

    /** Change color background */
    final void setPageBackground(int position)
    {
        rootLayout.setBackgroundColor(getResources().getColor(pageColors[position]));
    }

    final void finishHelp()
    {
        // While the preference is false, it is set to true and the main screen opens; later calls
        // only finish.
        if (!UserPrefs.isFirstTime(this)) {
            UserPrefs.setFirstTime(this, true);
            openMain();
        }

        finish();
    }

    @Override
    public void onBackPressed()
    {
        finishHelp();
    }

    private void openMain()
    {
        startActivity(new Intent(this, MainActivity.class));
    }
}
