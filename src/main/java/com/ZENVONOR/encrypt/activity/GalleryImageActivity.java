/*
 * Runs a five-page first-launch guide and sends returning users past it. onCreate reads
 * "isFirstRun" from the "userInfo" preferences. When it is false, the screen goes to sign-in (no
 * uid stored) or to SearchActivity and finishes; when it is true, it stores false so the guide
 * shows once. As pages scroll, the bottom HorizontalScrollView moves in proportion to the pager's
 * progress across scrollRange, which fitImagesToScreen sets. Touches on the pager also go to a
 * GestureDetector, and a leftward fling on the fifth page leaves the guide the same way a
 * returning user does. A checkbox on the screen stores "agreeTerms".
 */
package com.ZENVONOR.encrypt.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import app.anim.CubicEase;
import app.anim.SineEase;

import com.JALBERO.EPLMUtiles;
import com.ZENVONOR.encrypt.R;
import com.ZENVONOR.encrypt.adapter.GuidePagerAdapter;
import com.braneza.BeeFramework.activity.BaseActivity;
import com.velreren.njsizhi.SearchActivity;

public class GalleryImageActivity extends BaseActivity implements GestureDetector.OnGestureListener, View.OnTouchListener {
    /**
     * Five screen widths, set by fitImagesToScreen; onPageScrolled maps the pager's progress into
     * this range.
     */
    int scrollRange;
    private GuidePagerAdapter pagerAdapter;
    private ViewPager pager;
    /**
     * Refreshed from the adapter on every scroll callback before it is used as the divisor.
     */
    int pageCount;
    HorizontalScrollView topScroll, bottomScroll;

    private SharedPreferences preferences;
    private SharedPreferences.Editor preferencesEditor;

    /**
     * One-based number of the selected page; it is 0 until onPageSelected first runs.
     */
    private int currentPage;
    /**
     * Read once in onCreate; an empty string means no user is signed in.
     */
    String uid;

    /**
     * Built with this activity as its listener and fed only from onTouch.
     */
    GestureDetector gestureDetector = new GestureDetector(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.gallery_put_inside_layout);

        preferences = getSharedPreferences("userInfo", 0);
        preferencesEditor = preferences.edit();
        uid = preferences.getString("uid", "");

        // A missing key counts as a first run.
        boolean firstRun = preferences.getBoolean("isFirstRun", true);
        if (!firstRun) {
            if (uid.equals("")) {
                // Nothing stays beneath sign-in, so "first" makes it open the home.
                preferences.edit().putBoolean("first", true).commit();
                startActivity(new Intent(GalleryImageActivity.this, A0_SigninActivity.class));
                overridePendingTransition(R.anim.dialog_enter, R.anim.dialog_exit);
            } else {
                // A signed-in user goes straight to search, with "first" stored as false.
                SharedPreferences.Editor editor = preferences.edit();
                editor.putBoolean("first", false);
                editor.commit();
                startActivity(new Intent(GalleryImageActivity.this, SearchActivity.class));
            }
            // finish() does not return from onCreate, so the setup below still runs on this
            // closing screen.
            finish();
        } else {
            try {
                SharedPreferences.Editor editor = preferences.edit();
                // Cleared at the start, so the guide shows only once even if the user leaves
                // before the last page. Any exception here is ignored.
                editor.putBoolean("isFirstRun", false);
                editor.commit();
            } catch (Exception e) {
            }
        }

        // Sets scrollRange before the pager listener that reads it is attached.
        fitImagesToScreen();

        final CheckBox termsBox = (CheckBox) findViewById(R.id.do_not_show);
        termsBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Stores the current checked state on every change. The key stays absent until the
                // box is first toggled.
                if (termsBox.isChecked()) {
                    preferencesEditor = preferences.edit();
                    preferencesEditor.putBoolean("agreeTerms", true);
                    preferencesEditor.commit();
                } else {
                    preferencesEditor = preferences.edit();
                    preferencesEditor.putBoolean("agreeTerms", false);
                    preferencesEditor.commit();
                }
            }
        });

        // The same view is looked up again as a TextView, which CheckBox extends, and passed to
        // wrapUrlSpans.
        TextView terms = (TextView) findViewById(R.id.do_not_show);
        EPLMUtiles.wrapUrlSpans(this, terms);

        topScroll = (HorizontalScrollView) findViewById(R.id.top_scroll);
        topScroll.setHorizontalScrollBarEnabled(false);
        bottomScroll = (HorizontalScrollView) findViewById(R.id.bottom_scroll);
        bottomScroll.setHorizontalScrollBarEnabled(false);

        pager = (ViewPager) findViewById(R.id.view_pager);
        pagerAdapter = new GuidePagerAdapter(this);
        pager.setAdapter(pagerAdapter);

        pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                CubicEase.easeInCubic(positionOffset, 0.0F, 1.0F, 1.0F);

                pageCount = pagerAdapter.getCount();

                // If the easing returns e for the offset, percent is (position + e) / pageCount.
                // For example, with 5 pages, position 2 and e = 0.5, percent is 0.5; on a
                // 1080-pixel-wide screen scrollRange is 5400, so bottom is 2700.
                float percent =
                        (float) ((position + SineEase.easeOutSine(positionOffset, 0.0F, 1.0F, 1.0F)) * 1.0 / pageCount);
                // The int cast truncates toward zero.
                int bottom = (int) (scrollRange * percent);

                // Only the bottom strip moves, and only horizontally.
                bottomScroll.scrollTo(bottom, 0);
            }

            @Override
            public void onPageSelected(int position) {
                // Made one-based, so the last page (index 4) gives 5, the value onFling checks.
                currentPage = position + 1;
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        pager.setOnTouchListener(this);
    }

    @Override
    public boolean onDown(MotionEvent e) {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {

    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {

    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {

        // The start x minus the end x above 120 means a right-to-left swipe of more than 120
        // pixels; for example, from 900 to 700 is 200. It counts only while the fifth page is
        // selected.
        if (e1.getX() - e2.getX() > 120 && currentPage == 5) {
            if (uid.equals("")) {
                // A user with no uid goes to sign-in; the transition override below applies only
                // to the search path.
                startActivity(new Intent(GalleryImageActivity.this, A0_SigninActivity.class));
            } else {
                startActivity(new Intent(GalleryImageActivity.this, SearchActivity.class));
                overridePendingTransition(R.anim.dialog_enter, R.anim.dialog_exit);
            }
            // Stores isFirstRun as false again, the same value onCreate wrote on the first run.
            preferences = getSharedPreferences("userInfo", 0);
            preferencesEditor = preferences.edit();
            preferencesEditor.putBoolean("isFirstRun", false);
            preferencesEditor.commit();
            finish();
            // Returns false even after navigating, like every other callback here.
            return false;
        }
        return false;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // The gesture callbacks all return false, so the detector reports each touch as unhandled
        // and the ViewPager still does its own paging.
        return gestureDetector.onTouchEvent(event);
    }

    /**
     * Sizes each of the five background images and the five bottom images to the full screen width
     * and height. The bottom images' params are cast to FrameLayout.LayoutParams, so their parent
     * must be a FrameLayout.
     */
    void fitImagesToScreen() {
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // For example, a 1080-pixel-wide screen gives 5 × 1080 = 5400.
        scrollRange = (5) * metrics.widthPixels;


        ImageView bg1 = (ImageView) findViewById(R.id.background1);
        ViewGroup.LayoutParams backParams = bg1.getLayoutParams();
        backParams.height = metrics.heightPixels;
        backParams.width = metrics.widthPixels;
        bg1.setLayoutParams(backParams);

        ImageView bg2 = (ImageView) findViewById(R.id.background2);
        ViewGroup.LayoutParams backParams2 = bg2.getLayoutParams();
        backParams2.height = metrics.heightPixels;
        backParams2.width = metrics.widthPixels;
        bg2.setLayoutParams(backParams2);

        ImageView bg3 = (ImageView) findViewById(R.id.background3);
        ViewGroup.LayoutParams backParams3 = bg3.getLayoutParams();
        backParams3.height = metrics.heightPixels;
        backParams3.width = metrics.widthPixels;
        bg3.setLayoutParams(backParams3);

        ImageView bg4 = (ImageView) findViewById(R.id.background4);
        ViewGroup.LayoutParams backParams4 = bg4.getLayoutParams();
        backParams4.height = metrics.heightPixels;
        backParams4.width = metrics.widthPixels;
        bg4.setLayoutParams(backParams4);

        ImageView bg5 = (ImageView) findViewById(R.id.background5);
        ViewGroup.LayoutParams backParams5 = bg5.getLayoutParams();
        backParams5.height = metrics.heightPixels;
        backParams5.width = metrics.widthPixels;
        bg5.setLayoutParams(backParams5);

        ImageView bottom1 = (ImageView) findViewById(R.id.bottom1);
        FrameLayout.LayoutParams bottomParams = (FrameLayout.LayoutParams) bottom1.getLayoutParams();
        bottomParams.height = metrics.heightPixels;
        bottomParams.width = metrics.widthPixels;
        bottom1.setLayoutParams(bottomParams);

        ImageView bottom2 = (ImageView) findViewById(R.id.bottom2);
        FrameLayout.LayoutParams bottomParams2 = (FrameLayout.LayoutParams) bottom2.getLayoutParams();
        bottomParams2.height = metrics.heightPixels;
        bottomParams2.width = metrics.widthPixels;
        bottom2.setLayoutParams(bottomParams2);

        ImageView bottom3 = (ImageView) findViewById(R.id.bottom3);
        FrameLayout.LayoutParams bottomParams3 = (FrameLayout.LayoutParams) bottom3.getLayoutParams();
        bottomParams3.height = metrics.heightPixels;
        bottomParams3.width = metrics.widthPixels;
        bottom3.setLayoutParams(bottomParams3);

        ImageView bottom4 = (ImageView) findViewById(R.id.bottom4);
        FrameLayout.LayoutParams bottomParams4 = (FrameLayout.LayoutParams) bottom4.getLayoutParams();
        bottomParams4.height = metrics.heightPixels;
        bottomParams4.width = metrics.widthPixels;
        bottom4.setLayoutParams(bottomParams4);

        ImageView bottom5 = (ImageView) findViewById(R.id.bottom5);
        FrameLayout.LayoutParams bottomParams5 = (FrameLayout.LayoutParams) bottom5.getLayoutParams();
        bottomParams5.height = metrics.heightPixels;
        bottomParams5.width = metrics.widthPixels;
        bottom5.setLayoutParams(bottomParams5);
    }
}
