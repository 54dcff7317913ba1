/*
 * Robolectric tests of the My invites screen, with invites seeded on the test server through
 * direct API posts. They cover paging the received list, showing each row's fields,
 * swipe-to-delete for rejected invites, refusal for pending ones, opening a row's detail, and
 * error snackbars when the server fails. Rows are read from a ListView that is measured and laid
 * out by hand, so child views exist and have positions before they are found or swiped.
 */
package com.welsalia;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;
import com.welsalia.Activities.MainActivity;
import com.welsalia.Fragments.MyInvitesFragment;
import com.welsalia.Fragments.UserDetailFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MyInvitesTest extends AppTest {

    static ListView list(MainActivity main) {
        return (ListView) main.findViewById(R.id.listView);
    }

    static View row(MainActivity main, int position) {
        ListView list = list(main);
        // Without an explicit measure and layout the ListView has no children, and the 4000 px
        // height gives rows room to be laid out.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
        // getChildAt takes a child index, not an adapter position, so the first visible position
        // is subtracted; with nothing scrolled, position 1 is child 1.
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }

    static void swipeLeft(MainActivity main, int position) {
        View row = row(main, position);
        float y = row.getTop() + row.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        ListView list = list(main);
        // A drag from x 400 to 50 across 100 ms swipes the row left and shows its second child,
        // which the tests then click as the delete control.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 400, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 200, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 50, y, 0));
        ShadowLooper.idleMainLooper();
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void serverErrorsOnTheListsAndTheDeleteAreShown() throws Exception {
        // A single rejected invite is the one kind of row that can be deleted, so this sets up
        // exactly one.
        String receiver = MainTest.user("5557779999");
        String sender = signUp("5557771111", "+1", "US");
        String rejected = sendInvite(sender, "5557779999", "2030-01-01 10:00:00");
        apiPost("recevied/accept_inviterequest", "user_id", receiver, "invite_id", rejected, "is_accept", "Rejected", "reason", "Busy");
        MainActivity main = main();
        click(main.findViewById(R.id.myInvites));
        waitFor(() -> list(main).getCount() == 1);
        try (ServerError error = new ServerError()) {
            swipeLeft(main, 0);
            // Delete, then confirm with Yes: under the server error the row must stay, so the
            // count is still 1.
            click(((ViewGroup) row(main, 0)).getChildAt(1));
            ripple(latestDialog().findViewById(R.id.yesBtnRipple));
            waitFor(() -> "Internal Server Error".equals(snackbar(main)));
            assertEquals(1, list(main).getCount());
            // Four seconds let the current snackbar time out, so the next wait sees the new
            // message and not the old one.
            ShadowLooper.idleMainLooper(4, java.util.concurrent.TimeUnit.SECONDS);
            click(main.findViewById(R.id.sent));
            waitFor(() -> "Internal Server Error".equals(snackbar(main)));
            ShadowLooper.idleMainLooper(4, java.util.concurrent.TimeUnit.SECONDS);
            click(main.findViewById(R.id.received));
            waitFor(() -> "Internal Server Error".equals(snackbar(main)));
            // The Sent tab must still be enabled after its failed load.
            assertTrue(main.findViewById(R.id.sent).isEnabled());
        }
    }

    @Test
    public void receivedAndSentListsPageSwipeDeleteAndOpenTheDetail() throws Exception {
        String receiver = MainTest.user("5557778888");
        String sender = signUp("5557770000", "+1", "US");
        apiPost("user/update_userdetail", "user_id", sender, "first_name", "Bob", "last_name", "Ray");
        // Twelve pending invites plus one rejected make 13, which is more than the first page of
        // 10 rows.
        for (int i = 1; i <= 12; i++) {
            sendInvite(sender, "5557778888", String.format("2030-01-%02d 10:00:00", i));
        }
        String rejected = sendInvite(sender, "5557778888", "2030-02-01 10:00:00");
        apiPost("recevied/accept_inviterequest", "user_id", receiver, "invite_id", rejected, "is_accept", "Rejected", "reason", "Busy");
        MainActivity main = main();
        click(main.findViewById(R.id.myInvites));
        waitFor(() -> list(main).getCount() == 10);

        View first = row(main, 0);
        assertEquals("Bob Ray", text(first, R.id.name));
        assertEquals("(+1) 555-777-0000", text(first, R.id.phone));
        // The date text starts with the day in dd-MMM-yyyy form; the time after the first 11
        // characters is not compared.
        assertEquals("01-Feb-2030", text(first, R.id.date).substring(0, 11));
        assertEquals("Rejected", text(first, R.id.status));
        // The status text uses the rejected colour, not just the word.
        assertEquals(main.getResources().getColor(R.color.rejected_color), ((TextView) first.findViewById(R.id.status)).getCurrentTextColor());
        assertEquals("See you there", text(first, R.id.shortText));

        MyInvitesFragment invites = (MyInvitesFragment) main.getSupportFragmentManager().findFragmentById(R.id.containerView);
        // A bottom refresh loads the next page and appends it: 10 + 3 = 13 rows. One more refresh
        // finds no page and shows "No invites".
        invites.onRefresh(SwipyRefreshLayoutDirection.BOTTOM);
        waitFor(() -> list(main).getCount() == 13);
        invites.onRefresh(SwipyRefreshLayoutDirection.BOTTOM);
        waitFor(() -> "No invites".equals(snackbar(main)));
        // that snackbar times out first: one queued behind it is held only weakly until shown, so a GC could drop it
        ShadowLooper.idleMainLooper(4, java.util.concurrent.TimeUnit.SECONDS);

        // Row 1 is still pending, so its delete is refused with cannot_delete and no confirmation
        // dialog.
        swipeLeft(main, 1);
        ViewGroup pending = (ViewGroup) row(main, 1);
        click(pending.getChildAt(1));
        assertEquals(main.getString(R.string.cannot_delete), snackbar(main));

        swipeLeft(main, 0);
        click(((ViewGroup) row(main, 0)).getChildAt(1));
        ripple(latestDialog().findViewById(R.id.yesBtnRipple));
        waitFor(() -> list(main).getCount() == 12);
        // After deleting the rejected row, 12 invites remain on the server, so page 2 holds 12 -
        // 10 = 2, checked directly against the API.
        assertTrue(apiPost("recevied/getallrecevied_invites", "user_id", receiver, "page_number", "2").contains("\"message\":\"2 invites\""));

        // Clicking a row opens its UserDetailFragment; the status text fills in once the detail
        // has loaded.
        list(main).performItemClick(row(main, 0), 0, 0);
        waitFor(() -> !DetailTest.text(main, R.id.statusTxt).isEmpty());
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.containerView) instanceof UserDetailFragment);

        main.onBackPressed();
        ShadowLooper.idleMainLooper();
        // paging went past the last page: the list starts again at the first
        waitFor(() -> list(main).getCount() == 10);
        assertEquals("Bob Ray", text(row(main, 0), R.id.name));
        // The receiver has sent no invites, so the Sent tab ends up empty with a "No invites"
        // snackbar.
        click(main.findViewById(R.id.sent));
        waitFor(() -> "No invites".equals(snackbar(main)));
        assertEquals(0, list(main).getCount());
    }
}
