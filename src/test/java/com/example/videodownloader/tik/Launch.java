/*
 * Renders one screen in Robolectric with native graphics, prints every TextView's text, and saves
 * the window as a PNG, all driven by system properties. By default it opens SettingActivity. With
 * screen=post it opens ViewPostActivity with a Post for the user property, the comma-separated
 * media files and the start position pos, which defaults to 0. The image goes to the path in the
 * shot property, or to screen.png.
 */
package com.example.videodownloader.tik;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.videodownloader.tik.activity.SettingActivity;
import com.example.videodownloader.tik.activity.ViewPostActivity;
import com.example.videodownloader.tik.database.model.MediaItem;
import com.example.videodownloader.tik.database.model.Post;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launch {

    @Test
    public void launch() throws Exception {
        Class<? extends Activity> screen = SettingActivity.class;
        Intent intent = new Intent();
        if ("post".equals(System.getProperty("screen"))) {
            screen = ViewPostActivity.class;
            ArrayList<MediaItem> mediaList = new ArrayList<>();
            // Without the media property, getProperty returns null and split throws
            // NullPointerException.
            for (String file : System.getProperty("media").split(",")) {
                // Paths are made absolute. A name counts as a video only if it ends in lower-case
                // .mp4, so clip.mp4 is a video, while clip.MP4 and pic.jpg are pictures.
                mediaList.add(new MediaItem(new File(file).getAbsolutePath(), file.endsWith(".mp4")));
            }
            intent.putExtra("post", new Post(System.getProperty("user")))
                    .putParcelableArrayListExtra("mediaList", mediaList)
                    .putExtra("pos", Integer.getInteger("pos", 0));
        }
        Activity activity = Robolectric.buildActivity(screen, intent.setClass(RuntimeEnvironment.getApplication(), screen)).setup().get();
        // Idling the main looper runs posted work, such as the ad stubs' load callbacks, before
        // the text is read and the picture is drawn.
        shadowOf(Looper.getMainLooper()).idle();
        View root = activity.getWindow().getDecorView();
        printTexts(root);
        Bitmap shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(shot));
        try (FileOutputStream out = new FileOutputStream(System.getProperty("shot", "screen.png"))) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    private static void printTexts(View view) {
        if (view instanceof TextView) {
            System.out.println(((TextView) view).getText());
        }
        // Walks the tree depth-first, so a parent's text prints before its children's, in child
        // order.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            printTexts(((ViewGroup) view).getChildAt(i));
        }
    }
}
