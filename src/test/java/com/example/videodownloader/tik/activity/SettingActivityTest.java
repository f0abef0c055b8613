/*
 * Tests SettingActivity's rows, its back button and its ad behaviour under Robolectric. click
 * performs a view click and returns the activity intent the app started next, and chosen unwraps a
 * chooser. AdsOffApp, chosen through @Config, swaps in an application whose ad config is off.
 */
package com.example.videodownloader.tik.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.videodownloader.tik.utils.BaseApp;
import com.facebook.ads.AdView;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import tikstar.tiktokvideodownloader.savetiktokvideo.nowatermark.R;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    /**
     * Overrides only getAdConfig, so the adEnabled resource stays true while the activity sees ads
     * off. A new AdConfig is returned on every call.
     */
    public static class AdsOffApp extends BaseApp {
        @Override
        public AdConfig getAdConfig() {
            return new AdConfig(false);
        }
    }

    /**
     * JUnit creates a new instance of the class for each test, so each test builds its own fully
     * set-up activity here.
     */
    private final SettingActivity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
    private final String storeLink = "https://play.google.com/store/apps/details?id=" + activity.getPackageName();

    {
        // Runs after the field initializers, so the activity's posted ad callbacks have run before
        // any test starts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Intent click(int id) {
        activity.findViewById(id).performClick();
        // Returns null when the click started nothing; the intent it does return is taken off
        // Robolectric's queue.
        return shadowOf(activity).getNextStartedActivity();
    }

    private Intent chosen(int id) {
        Intent chooser = click(id);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // Fails unless the started intent is a chooser, then returns the intent that the chooser
        // wraps.
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    /** Clicks the row, checks that the dialog with that title shows, and closes it with OK. */
    private void assertDialogClosesWithOk(int row, String title) {
        click(row);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ArrayList<View> found = new ArrayList<>();
        // findViewsWithText matches any text that contains the title, ignoring case.
        dialog.getWindow().getDecorView().findViewsWithText(found, title, View.FIND_VIEWS_WITH_TEXT);
        assertTrue(dialog.isShowing() && !found.isEmpty());
        dialog.findViewById(R.id.tvOk).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void opensWithRowsAndLoadedBanner() {
        StringBuilder labels = new StringBuilder();
        // Each row must be a LinearLayout whose first child is a TextView, or the casts throw. The
        // labels are joined in this order, each followed by a comma.
        for (int row : new int[]{R.id.layFeedback, R.id.layShareApp, R.id.layRateUs, R.id.layPolicy, R.id.layUseDemo, R.id.layVideoDemo, R.id.layAppNotWorking}) {
            labels.append(((TextView) ((LinearLayout) activity.findViewById(row)).getChildAt(0)).getText()).append(',');
        }
        assertEquals("Feedback,Share app,Rate us,Privacy policy,How to use,Video demo,App not working,", labels.toString());
        assertTrue(((ViewGroup) activity.findViewById(R.id.layAds)).getChildAt(0) instanceof AdView);
        assertEquals(View.GONE, activity.findViewById(R.id.layProgress).getVisibility());
    }

    @Test
    public void backButtonClosesTheScreen() {
        click(R.id.btn_back);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void feedbackMailsTheAppAddressThroughGmail() {
        Intent mail = chosen(R.id.layFeedback);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertEquals("com.google.android.gm", mail.getPackage());
        assertArrayEquals(new String[]{activity.getString(R.string.toEmail)}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
        assertEquals(activity.getString(R.string.app_name) + ", Version: 1.0.16", mail.getStringExtra(Intent.EXTRA_SUBJECT));
    }

    @Test
    public void rateUsOpensTheStoreApp() {
        assertEquals("market://details?id=" + activity.getPackageName(), click(R.id.layRateUs).getDataString());
    }

    @Test
    public void rateUsOpensTheWebStoreWhenNoStoreAppAnswers() {
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(storeLink)), new ResolveInfo());
        shadowOf(activity.getApplication()).checkActivities(true);
        assertEquals(storeLink, click(R.id.layRateUs).getDataString());
    }

    @Test
    public void shareAppSendsTheStoreLink() {
        Intent share = chosen(R.id.layShareApp);
        assertEquals("text/plain", share.getType());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains(storeLink));
    }

    @Test
    public void privacyPolicyOpensItsUrl() {
        Intent view = click(R.id.layPolicy);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(activity.getString(R.string.privacyPolicy), view.getDataString());
    }

    @Test
    public void howToUseFollowsTheLoadedInterstitial() {
        // With ads on, the interstitial stub loaded during setup and reports itself dismissed
        // inside show, so the dialog is already up after the click.
        assertDialogClosesWithOk(R.id.layUseDemo, "How to use");
    }

    @Test
    public void appNotWorkingShowsItsDialog() {
        assertDialogClosesWithOk(R.id.layAppNotWorking, "App not working");
    }

    @Test
    public void withAdsOnInTheAppSettingsBackShowsTheInterstitialAndStays() {
        // Checks both the resource and the application's config, so the test fails if either is
        // off instead of passing for the wrong reason.
        assertTrue(activity.getResources().getBoolean(R.bool.adEnabled) && BaseApp.getInstance().getAdConfig().isAdEnabled());
        // With a loaded interstitial, back is expected to leave the activity open and show no
        // dialog.
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    @Config(application = AdsOffApp.class)
    public void withAdsOffBackClosesAndHowToUseOpensAtOnce() {
        // Under AdsOffApp, back finishes at once, and How to use opens with no interstitial before
        // it.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
        assertDialogClosesWithOk(R.id.layUseDemo, "How to use");
    }
}
