/*
 * Pages full screen through the media items of one post, taking the item list, the post and a
 * start index from the Intent extras "mediaList", "post" and "pos". A counter shows the current
 * page as a 1-based "index/total". Deletions arrive either through onPostDeleted or as a result
 * for request code 100, and each removes the page and marks itemsChanged so the caller receives
 * RESULT_OK. An interstitial is loaded one second after creation and shown on back press if it is
 * ready.
 */
package com.example.videodownloader.tik.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.example.videodownloader.tik.adapter.PostPagerAdapter;
import com.example.videodownloader.tik.listener.PostDeleteListener;
import com.example.videodownloader.tik.database.model.MediaItem;
import com.example.videodownloader.tik.database.model.Post;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

import java.util.ArrayList;

import tikstar.tiktokvideodownloader.savetiktokvideo.nowatermark.R;

public class ViewPostActivity extends AppCompatActivity implements ViewPager.OnPageChangeListener, PostDeleteListener {

    // True once an item was deleted, so the caller gets RESULT_OK
    private boolean itemsChanged;
    private ImageView backButton;
    private ArrayList<MediaItem> mediaList;
    private PostPagerAdapter pagerAdapter;

    /**
     * A 0-based pager index, updated in onPageSelected and shown plus one in the counter.
     */
    private int currentPosition = 0;
    private TextView countText;

    private Post post;
    private TextView usernameText;

    private InterstitialAd interstitialAd;
    /**
     * Runs the delayed ad load; its pending callbacks are cleared in onDestroy.
     */
    private final Handler handler = new Handler();

    private ViewPager storyViewPager;

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    /**
     * Removes the current page from the adapter by index and the item from mediaList by object.
     * When the pager has no page views left, it finishes, setting RESULT_OK if anything was
     * removed during the session.
     */
    @Override
    public void onPostDeleted(Boolean isDeleted, MediaItem mediaItem) {
        if (isDeleted) {
            this.itemsChanged = true;
            this.pagerAdapter.removeItem(this.storyViewPager.getCurrentItem());
            this.mediaList.remove(mediaItem);
            // For example, deleting the third of five items (currentPosition 2) leaves "3/4".
            this.countText.setText((this.currentPosition + 1) + "/" + this.mediaList.size());
        }
        if (this.storyViewPager.getChildCount() == 0) {
            if (this.itemsChanged) {
                setResult(RESULT_OK, new Intent());
            }
            finish();
        }
    }

    /**
     * Load errors are only logged; dismissing the ad triggers nothing on this screen.
     */
    void loadInterstitialAd() {
        this.interstitialAd = new InterstitialAd(this, getResources().getString(R.string.fbInterstitial_postview));
        this.interstitialAd.loadAd(this.interstitialAd.buildLoadAdConfig().withAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                Log.d("log--", "onError: " + adError.getErrorCode() + ":" + adError.getErrorMessage());
            }

            @Override
            public void onAdLoaded(Ad ad) {
            }

            @Override
            public void onAdClicked(Ad ad) {
            }

            @Override
            public void onLoggingImpression(Ad ad) {
            }
        }).build());
    }

    @Override
    public void onPageSelected(int position) {
        this.currentPosition = position;
        // Position 0 in a list of 3 items shows "1/3".
        this.countText.setText((position + 1) + "/" + this.mediaList.size());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 100 with RESULT_OK means the current item was removed elsewhere. Here the
        // list is trimmed by index (the int overload), unlike the removal by object in
        // onPostDeleted.
        if (requestCode == 100 && resultCode == RESULT_OK) {
            this.itemsChanged = true;
            this.mediaList.remove(this.storyViewPager.getCurrentItem());
            this.pagerAdapter.removeItem(this.storyViewPager.getCurrentItem());
            this.countText.setText((this.currentPosition + 1) + "/" + this.mediaList.size());
        }
    }

    @Override
    public void onBackPressed() {
        // Within the first second interstitialAd is still null, and the resulting exception is
        // swallowed here; back then proceeds without an ad.
        try {
            if (this.interstitialAd.isAdLoaded()) {
                this.interstitialAd.show();
            }
        } catch (Exception e) {
        }
        // The result is set before super.onBackPressed() finishes the activity, so the caller
        // receives it.
        if (this.itemsChanged) {
            setResult(RESULT_OK, new Intent());
        }
        overridePendingTransition(R.anim.enter_signin, R.anim.exit_main);
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_post);
        this.storyViewPager = findViewById(R.id.story_view_pager);
        this.backButton = findViewById(R.id.imgBack);
        this.countText = findViewById(R.id.count);
        this.usernameText = findViewById(R.id.username);
        this.mediaList = getIntent().getParcelableArrayListExtra("mediaList");
        // Both getExtras() and the "post" extra must be present, since post.username is read below
        // without a check.
        this.post = getIntent().getExtras().getParcelable("post");
        this.currentPosition = getIntent().getIntExtra("pos", 0);
        this.pagerAdapter = new PostPagerAdapter(getSupportFragmentManager(), this.mediaList);
        this.storyViewPager.setAdapter(this.pagerAdapter);
        this.storyViewPager.addOnPageChangeListener(this);
        // Keeps two pages on each side of the current one alive, so nearby fragments are not
        // recreated while swiping.
        this.storyViewPager.setOffscreenPageLimit(2);
        this.storyViewPager.setCurrentItem(this.currentPosition);
        this.backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!ViewPostActivity.this.isFinishing()) {
                    ViewPostActivity.this.onBackPressed();
                }
            }
        });
        // Ad loading starts 1000 ms after creation rather than during onCreate.
        this.handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                ViewPostActivity.this.loadInterstitialAd();
            }
        }, 1000);
        this.usernameText.setText(this.post.username);
        this.countText.setText((this.currentPosition + 1) + "/" + this.mediaList.size());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the delayed ad load if the activity is destroyed within the first second.
        this.handler.removeCallbacksAndMessages(null);
        if (this.interstitialAd != null) {
            this.interstitialAd.destroy();
        }
    }
}
