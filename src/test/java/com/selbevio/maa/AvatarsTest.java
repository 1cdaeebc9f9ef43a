/*
 * Checks that every list draws a round letter avatar at the left of its rows, using native
 * rendering so that pixels can be compared. assertAvatar lays a row out 480 px wide and draws it.
 * It then draws the row again with the avatar removed, paints a TextDrawable with the expected
 * letter and the same colour where the avatar was, and requires the two bitmaps to match. The test
 * fills contacts, the queue and a category through TestSupport, then checks the first row in the
 * main, category and call record screens.
 */
package com.selbevio.maa;

import static com.selbevio.maa.TestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.provider.CallLog;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.selbevio.maa.Utils.TextDrawable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.Date;

/** Every list draws each row's round letter avatar at its left. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AvatarsTest {

    static Bitmap draw(View row) {
        Bitmap bitmap = Bitmap.createBitmap(row.getWidth(), row.getHeight(), Bitmap.Config.ARGB_8888);
        row.draw(new Canvas(bitmap));
        return bitmap;
    }

    /** The row as drawn equals the row without its avatar, with the letter's circle drawn at its left. */
    static void assertAvatar(ListView list, String letter) {
        View row = row(list, 0);
        // An exact width with an unspecified height lets the row take the height its content needs
        // before layout.
        row.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        row.layout(0, 0, row.getMeasuredWidth(), row.getMeasuredHeight());
        ImageView avatar = row.findViewById(R.id.imgView_category);
        int x = 0, y = 0;
        // Adds up the left and top offsets of the avatar and of each parent below the row, giving
        // the avatar's position in row coordinates.
        for (View view = avatar; view != row; view = (View) view.getParent()) {
            x += view.getLeft();
            y += view.getTop();
        }
        Bitmap shown = draw(row);
        // The colour is random, so it is read back from the shown drawable to build the expected
        // one.
        int color = ((ShapeDrawable) avatar.getDrawable()).getPaint().getColor();
        avatar.setImageDrawable(null);
        Bitmap expected = draw(row);
        Drawable circle = TextDrawable.builder().round().build(letter, color);
        circle.setBounds(x, y, x + avatar.getWidth(), y + avatar.getHeight());
        circle.draw(new Canvas(expected));

        // An x smaller than the avatar's own width puts the avatar at the row's left edge. The
        // pixel one sixth of the way down, at the centre, lies above the letter and so must be the
        // fill colour.
        assertTrue(x < avatar.getWidth());
        assertEquals(color, shown.getPixel(x + avatar.getWidth() / 2, y + avatar.getHeight() / 6));
        assertTrue(shown.sameAs(expected));
    }

    @Test
    public void contactsQueueCategoriesCategoryContactsAndCallRecordShowTheirAvatars() {
        phoneContacts("1", "adam", "111");
        db().addCurrentQueueContacts(contact("Bob", "222"));
        int id = category("Friends", "Carl", "333");
        MainActivity main = startApp();
        assertAvatar(main.findViewById(R.id.list_contacts), "A");
        assertAvatar(MainActivity.list_current_queue, "B");
        assertAvatar(main.findViewById(R.id.list_categories), "F");

        Category_detail_Activity detail = start(Category_detail_Activity.class, categoryIntent("Friends", id));
        assertAvatar(detail.findViewById(R.id.listview_category_contacts), "C");

        // A start at time zero makes the call logged at 1,000 ms count as made since the session
        // began.
        MainActivity.Call_Start_Time = new Date(0);
        Robolectric.setupContentProvider(TestSupport.HostProvider.class, CallLog.AUTHORITY);
        callLog("111", CallLog.Calls.OUTGOING_TYPE, 1_000, 5);
        shadowOf(app()).grantPermissions(Manifest.permission.READ_CALL_LOG);
        Call_record_Activity record = start(Call_record_Activity.class, new Intent());
        assertAvatar(record.findViewById(R.id.listview_call_record), "A");
    }
}
