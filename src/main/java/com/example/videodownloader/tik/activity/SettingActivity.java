/*
 * Hosts the settings screen, whose rows open feedback mail, store rating, app sharing, the privacy
 * policy page and two help dialogs. A Facebook Audience Network interstitial is loaded in onCreate
 * only when the app's ad config enables it. A banner is added to the ads container either way. The
 * interstitial is shown from the use-demo row or from back press, and the shared exitAdShown flag
 * tells the dismiss callback which case it was in. Both ad objects are released in onDestroy.
 */
package com.example.videodownloader.tik.activity;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.example.videodownloader.tik.utils.BaseApp;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

import tikstar.tiktokvideodownloader.savetiktokvideo.nowatermark.R;

public class SettingActivity extends AppCompatActivity {

    ImageButton backButton;
    private AdView bannerAd;

    LinearLayout feedbackLayout;
    private InterstitialAd interstitialAd;

    LinearLayout shareAppLayout;

    LinearLayout rateUsLayout;

    LinearLayout policyLayout;

    LinearLayout useDemoLayout;

    LinearLayout appNotWorkingLayout;

    LinearLayout adsLayout;

    RelativeLayout progressLayout;
    // Set when the interstitial is shown on back press, so dismissing it doesn't open the how-to-use dialog
    boolean exitAdShown = false;

    /**
     * Binds the row and back-button fields, so it must run before onCreate attaches the listeners;
     * adsLayout and progressLayout are bound afterwards in onCreate.
     */
    private void initViews() {
        backButton = findViewById(R.id.btn_back);
        feedbackLayout = findViewById(R.id.layFeedback);
        shareAppLayout = findViewById(R.id.layShareApp);
        rateUsLayout = findViewById(R.id.layRateUs);
        policyLayout = findViewById(R.id.layPolicy);
        useDemoLayout = findViewById(R.id.layUseDemo);
        LinearLayout videoDemoLayout = findViewById(R.id.layVideoDemo);
        appNotWorkingLayout = findViewById(R.id.layAppNotWorking);
    }

    /**
     * Called directly from the use-demo row when no interstitial is ready, or from the
     * interstitial's dismiss callback when the ad was shown from that row.
     */
    public void showHowToUseDialog() {
        final Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.lay_howtouse);
        // The dialog cannot be cancelled, so only the OK button closes it.
        dialog.setCancelable(false);
        // The transparent window background keeps the dialog frame from drawing behind the
        // inflated layout.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.findViewById(R.id.tvOk).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Follows the same pattern as showHowToUseDialog: it cannot be cancelled, and only its OK view
     * closes it.
     */
    public void showAppNotWorkingDialog() {
        final Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.lay_appnotworking);
        dialog.setCancelable(false);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.findViewById(R.id.tvOk).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Runs only when the ad config is enabled, so interstitialAd stays null otherwise; every
     * caller checks for null before using it.
     */
    void loadInterstitialAd() {
        this.interstitialAd = new InterstitialAd(this, getResources().getString(R.string.fbInterstitial_setting));
        this.interstitialAd.loadAd(this.interstitialAd.buildLoadAdConfig().withAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                // After a use-demo tap the flag is still false, so the help dialog follows the ad.
                // After a back press the flag is true, and nothing is opened.
                if (!SettingActivity.this.exitAdShown) {
                    SettingActivity.this.showHowToUseDialog();
                }
            }

            @Override
            public void onError(Ad ad, AdError adError) {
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

    /**
     * Builds a SEND intent with the recipient taken from resources and the app name plus a version
     * in the subject. Any exception, such as no activity handling the intent, is caught and
     * printed.
     */
    public void sendFeedbackEmail() {
        try {
            Intent emailIntent = new Intent("android.intent.action.SEND");
            emailIntent.putExtra("android.intent.extra.EMAIL", new String[]{getString(R.string.toEmail)});
            emailIntent.putExtra("android.intent.extra.SUBJECT", getResources().getString(R.string.app_name) + ", Version: 1.0.16");
            emailIntent.putExtra("android.intent.extra.TEXT", "");
            emailIntent.setType("text/html");
            // Limits the intent to one mail app package, so the chooser lists only that app if it
            // is installed.
            emailIntent.setPackage("com.google.android.gm");
            startActivity(Intent.createChooser(emailIntent, "Send mail"));
        } catch (Exception eBug) {
            eBug.printStackTrace();
        }
    }

    /**
     * The URL comes from a string resource; any failure to start a viewer is ignored silently.
     */
    public void openPrivacyPolicy() {
        try {
            startActivity(new Intent("android.intent.action.VIEW", Uri.parse(getString(R.string.privacyPolicy))));
        } catch (Exception e) {
        }
    }

    /**
     * Tries the market: scheme first. If no activity handles it, ActivityNotFoundException leads
     * to the https store page for the same package name.
     */
    public void rateApp() {
        String appPackageName = getPackageName();
        try {
            startActivity(new Intent("android.intent.action.VIEW", Uri.parse("market://details?id=" + appPackageName)));
        } catch (ActivityNotFoundException ae) {
            startActivity(new Intent("android.intent.action.VIEW", Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
        }
    }

    public void shareApp() {
        try {
            Intent sharingIntent = new Intent("android.intent.action.SEND");
            sharingIntent.setType("text/plain");
            sharingIntent.putExtra("android.intent.extra.SUBJECT", getResources().getString(R.string.app_name));
            // The shared text embeds this app's own package name in the store URL, so it follows
            // whatever package the build runs as.
            sharingIntent.putExtra("android.intent.extra.TEXT", "\nLet me recommend you this application\n\nhttps://play.google.com/store/apps/details?id=" + getPackageName() + "\n\n");
            startActivity(Intent.createChooser(sharingIntent, "Share"));
        } catch (Exception e) {
        }
    }

    /**
     * Needs adsLayout and progressLayout to be bound already, which onCreate does before calling
     * this. The progress view stays as laid out until one of the two callbacks fires.
     */
    public void loadBannerAd() {
        try {
            this.bannerAd = new AdView(this, getString(R.string.fbBanner_setting), AdSize.BANNER_HEIGHT_50);
            // The banner view is attached to the container before loading, so it takes its place
            // in the layout as soon as content arrives.
            this.adsLayout.addView(this.bannerAd);
            this.bannerAd.loadAd(this.bannerAd.buildLoadAdConfig().withAdListener(new AdListener() {
                @Override
                public void onAdLoaded(Ad ad) {
                    // The progress view is hidden on load and on error alike, so
                    // it never stays visible after a failed banner.
                    SettingActivity.this.progressLayout.setVisibility(View.GONE);
                }

                @Override
                public void onAdClicked(Ad ad) {
                }

                @Override
                public void onError(Ad ad, AdError adError) {
                    SettingActivity.this.progressLayout.setVisibility(View.GONE);
                }

                @Override
                public void onLoggingImpression(Ad ad) {
                }
            }).build());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        // When ads are disabled or the interstitial has not finished loading, back simply closes
        // the screen.
        if (this.interstitialAd == null || !this.interstitialAd.isAdLoaded()) {
            finish();
            return;
        }
        // The flag must be set before show() so the dismiss callback sees it. In this branch, back
        // shows the ad and does not call finish().
        this.exitAdShown = true;
        this.interstitialAd.show();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title has to be turned off before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_setting);
        initViews();
        // Bound here rather than in initViews; loadBannerAd below reads both fields.
        this.adsLayout = findViewById(R.id.layAds);
        this.progressLayout = findViewById(R.id.layProgress);
        // Only the interstitial is gated by the ad config; the banner is loaded further down
        // regardless.
        if (BaseApp.getInstance().getAdConfig().isAdEnabled()) {
            loadInterstitialAd();
        }
        this.backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Skips finish() when the activity is already finishing, for example on a second
                // quick tap.
                if (!SettingActivity.this.isFinishing()) {
                    SettingActivity.this.finish();
                }
            }
        });
        this.feedbackLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SettingActivity.this.sendFeedbackEmail();
            }
        });
        this.rateUsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SettingActivity.this.rateApp();
            }
        });
        this.shareAppLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SettingActivity.this.shareApp();
            }
        });
        this.policyLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SettingActivity.this.openPrivacyPolicy();
            }
        });
        this.useDemoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With a loaded ad, the dialog is deferred to onInterstitialDismissed; without
                // one, it opens at once.
                if (SettingActivity.this.interstitialAd == null || !SettingActivity.this.interstitialAd.isAdLoaded()) {
                    SettingActivity.this.showHowToUseDialog();
                } else {
                    SettingActivity.this.interstitialAd.show();
                }
            }
        });
        this.appNotWorkingLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SettingActivity.this.showAppNotWorkingDialog();
            }
        });
        try {
            loadBannerAd();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        // Both ads are null-checked because the interstitial exists only when ads are enabled, and
        // banner creation can fail inside its try block.
        if (this.bannerAd != null) {
            this.bannerAd.destroy();
        }
        if (this.interstitialAd != null) {
            this.interstitialAd.destroy();
        }
        super.onDestroy();
    }
}
