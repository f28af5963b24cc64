/*
 * Tests that both list adapters, given the same two rows and one click listener, fill a
 * RecyclerView on a Robolectric activity as expected. show() attaches an adapter and forces layout
 * so that the rows exist as child views. The listener stores each clicked view's tag in tapped, so
 * the tests can check which row reported the click.
 */
package com.peldetor.fakecall.newdata.Adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.peldetor.fakecall.CallConfigTest;
import com.peldetor.fakecall.R;
import com.peldetor.fakecall.newdata.Model.ImageUploadInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The two adapters in a RecyclerView on a running activity. */
@RunWith(RobolectricTestRunner.class)
public class AdaptersTest {

    /**
     * JUnit makes a new instance for each test, so each test gets its own activity and an empty
     * tapped list.
     */
    final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    final List<Object> tapped = new ArrayList<>();
    final View.OnClickListener listener = v -> tapped.add(v.getTag());

    /**
     * Only the first row gets an image URL, a file URI for CallConfigTest's PNG, and the second
     * leaves imageURL unset.
     */
    static List<ImageUploadInfo> rows() {
        ImageUploadInfo first = new ImageUploadInfo(), second = new ImageUploadInfo();
        first.imageName = "Chat Pro";
        first.imageURL = Uri.fromFile(CallConfigTest.PNG.getAbsoluteFile()).toString();
        second.imageName = "Greet Me";
        return Arrays.asList(first, second);
    }

    RecyclerView show(RecyclerView.Adapter<?> adapter) {
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(adapter);
        activity.setContentView(list);
        // Measuring at an exact 480 by 800 and then calling layout makes the RecyclerView bind and
        // place its rows at once; without this, getChildCount() would stay at 0.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        return list;
    }

    @Test
    public void exitAppsRowsShowNameImageAndBlinkingLabels() throws Exception {
        RecyclerView list = show(new ExitAppsAdapter(activity, rows(), listener));
        assertEquals(2, list.getChildCount());
        View first = list.getChildAt(0), second = list.getChildAt(1);
        assertEquals("Chat Pro", ((TextView) first.findViewById(R.id.tvName)).getText().toString());
        assertEquals("Greet Me", ((TextView) second.findViewById(R.id.tvName)).getText().toString());
        ImageView image = first.findViewById(R.id.imageView);
        // The first row's image loads from its file URL asynchronously, so the test polls until
        // the rounded drawable appears instead of asserting at once.
        CallConfigTest.waitFor(() -> image.getDrawable() instanceof RoundedBitmapDisplayer.RoundedDrawable);
        // The row without a URL is expected to hold a plain BitmapDrawable, not a rounded one.
        assertTrue(((ImageView) second.findViewById(R.id.imageView)).getDrawable() instanceof BitmapDrawable);
        for (int id : new int[]{R.id.tvInstall, R.id.ivAds}) {
            assertEquals(Animation.INFINITE, first.findViewById(id).getAnimation().getRepeatCount());
        }

        // A click on the second row's image must reach the shared listener with tag 1, which is
        // that row's position.
        second.findViewById(R.id.imageView).performClick();
        assertEquals(Arrays.asList(1), tapped);
    }

    @Test
    public void startScreenRowsShowNameAndReportTheirPosition() {
        RecyclerView list = show(new StartScreenListAdapter(activity, rows(), listener));
        assertEquals("Greet Me", ((TextView) list.getChildAt(1).findViewById(R.id.ImageNameTextView)).getText().toString());
        assertEquals("Chat Pro", ((TextView) list.getChildAt(0).findViewById(R.id.ImageNameTextView)).getText().toString());
        // Clicks happen in row order, so tapped must read 0 and then 1.
        list.getChildAt(0).findViewById(R.id.imageView).performClick();
        list.getChildAt(1).findViewById(R.id.imageView).performClick();
        assertEquals(Arrays.asList(0, 1), tapped);
    }
}
