/*
 * Tests ViewPostActivity's pager, counter, deletions and back results under Robolectric. open
 * builds the extras the activity reads (post, mediaList and pos), sets the activity up and idles
 * the main looper. deleteCurrentPage clicks Delete on the page being shown. MediaProvider lets
 * createDeleteRequest get a PendingIntent.
 */
package com.example.videodownloader.tik.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.SearchRecentSuggestionsProvider;
import android.os.Bundle;
import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.example.videodownloader.tik.database.model.MediaItem;
import com.example.videodownloader.tik.database.model.Post;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import tikstar.tiktokvideodownloader.savetiktokvideo.nowatermark.R;

@RunWith(RobolectricTestRunner.class)
public class ViewPostActivityTest {

    /** Robolectric has no media provider: this one answers the delete request. */
    public static class MediaProvider extends SearchRecentSuggestionsProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            Bundle result = new Bundle();
            // Every call method gets the same answer: a PendingIntent for an empty intent under
            // the key "result", which is where the delete request is read from.
            result.putParcelable("result", PendingIntent.getActivity(getContext(), 0, new Intent(), PendingIntent.FLAG_IMMUTABLE));
            return result;
        }
    }

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private ViewPostActivity activity;

    /** Names that are no content:// uri become files in the folder. */
    private void open(int pos, String... names) throws Exception {
        ArrayList<MediaItem> mediaList = new ArrayList<>();
        for (String name : names) {
            // Every item is flagged as a video, so each page uses the VideoView.
            mediaList.add(new MediaItem(name.startsWith("content://") ? name : folder.newFile(name).getPath(), true));
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ViewPostActivity.class)
                .putExtra("post", new Post("alice"))
                .putParcelableArrayListExtra("mediaList", mediaList)
                .putExtra("pos", pos);
        activity = Robolectric.buildActivity(ViewPostActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private ViewPager pager() {
        return activity.findViewById(R.id.story_view_pager);
    }

    private String count() {
        return ((TextView) activity.findViewById(R.id.count)).getText().toString();
    }

    private void deleteCurrentPage() {
        for (Fragment page : activity.getSupportFragmentManager().getFragments()) {
            // The pager marks only its current fragment as menu-visible, so this finds the page
            // being shown. If none is marked, nothing is clicked.
            if (page.isMenuVisible()) {
                page.requireView().findViewById(R.id.btnDelete).performClick();
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
    }

    @Test
    public void opensOnTheGivenItem() throws Exception {
        open(1, "a", "b", "c");
        // Position 1 of 3 shows as 2/3, because the counter is one-based.
        assertEquals(1, pager().getCurrentItem());
        assertEquals("2/3", count());
        assertEquals("alice", ((TextView) activity.findViewById(R.id.username)).getText().toString());
    }

    @Test
    public void pagingUpdatesTheCounter() throws Exception {
        open(0, "a", "b", "c");
        pager().setCurrentItem(2);
        assertEquals("3/3", count());
    }

    @Test
    public void deletingFilesRemovesTheirPagesAndTheLastClosesWithOk() throws Exception {
        open(0, "a", "b");
        deleteCurrentPage();
        assertFalse(new File(folder.getRoot(), "a").exists());
        assertEquals(1, pager().getAdapter().getCount());
        assertEquals("1/1", count());
        assertFalse(activity.isFinishing());
        deleteCurrentPage();
        assertFalse(new File(folder.getRoot(), "b").exists());
        // Deleting the last page finishes the activity with RESULT_OK instead of leaving an empty
        // pager.
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }

    @Test
    public void deletingAContentItemAsksTheUserWithRequestCode100() throws Exception {
        // Registers the stub under the media authority, which both the delete request and the
        // item's uri use.
        Robolectric.setupContentProvider(MediaProvider.class, "media");
        open(0, "content://media/external/video/media/1", "b");
        deleteCurrentPage();
        // Robolectric only records the request and never answers it, so the test delivers the
        // user's OK itself.
        assertEquals(100, shadowOf(activity).getLastIntentSenderRequest().requestCode);
        activity.onActivityResult(100, Activity.RESULT_OK, new Intent());
        assertEquals(1, pager().getAdapter().getCount());
        assertEquals("1/1", count());
    }

    @Test
    public void backAfterADeletionReturnsOkWithTheTransition() throws Exception {
        open(0, "a", "b");
        deleteCurrentPage();
        activity.findViewById(R.id.imgBack).performClick();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // Back after a deletion must also set this enter animation and this exit animation.
        assertEquals(R.anim.enter_signin, shadowOf(activity).getPendingTransitionEnterAnimationResourceId());
        assertEquals(R.anim.exit_main, shadowOf(activity).getPendingTransitionExitAnimationResourceId());
    }

    @Test
    public void backWithNothingDeletedAfterTheInterstitialLoadedReturnsNoResult() throws Exception {
        open(0, "a");
        // Advances main looper time by a second, so any delayed work, such as the interstitial
        // load, has run before back is pressed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
        // With nothing deleted no result is set, so the code stays at RESULT_CANCELED, the
        // default.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
    }
}
