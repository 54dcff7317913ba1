package com.welsalia;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.welsalia.Activities.MainActivity;
import com.welsalia.Services.LocationUpdateService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DetailTest extends AppTest {

    static String text(MainActivity main, int id) {
        TextView view = (TextView) main.findViewById(id);
        return view == null ? "" : view.getText().toString();
    }

    /** Opens My invites and taps the newest received invite. */
    static void openNewestReceived(MainActivity main) {
        click(main.findViewById(R.id.myInvites));
        waitFor(() -> MyInvitesTest.list(main).getCount() > 0);
        MyInvitesTest.list(main).performItemClick(MyInvitesTest.row(main, 0), 0, 0);
        waitFor(() -> !text(main, R.id.statusTxt).isEmpty());
    }

    @Test
    public void receiverAcceptsThenCancelsWithAReason() throws Exception {
        String receiver = MainTest.user("5558889999");
        String sender = signUp("5558880000", "+1", "US");
        apiPost("user/update_userdetail", "user_id", sender, "first_name", "Bob", "last_name", "Ray");
        sendInvite(sender, "5558889999", "2030-03-04 05:06:00");
        prefs("is_accepted", "not_accepted");
        MainActivity main = main();
        openNewestReceived(main);
        assertEquals("Bob Ray", text(main, R.id.name));
        assertEquals("(+1) 555-888-0000", text(main, R.id.phone));
        assertTrue(text(main, R.id.date).startsWith("04-Mar-2030\n"));
        assertEquals("See you there", text(main, R.id.messageTxt));
        assertEquals("Pending", text(main, R.id.statusTxt));
        assertEquals(main.getString(R.string.accept_text), text(main, R.id.notificationTxt));

        ripple(main.findViewById(R.id.acceptBtnRipple));
        waitFor(() -> "Accepted".equals(text(main, R.id.statusTxt)));
        assertEquals(View.VISIBLE, main.findViewById(R.id.location_cancel_layout).getVisibility());
        assertEquals(LocationUpdateService.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getComponent().getClassName());

        ripple(main.findViewById(R.id.cancelRequestBtnRipple));
        ripple(latestDialog().findViewById(R.id.yesBtnRipple));
        android.app.Dialog reason = latestDialog();
        ripple(reason.findViewById(R.id.doneBtnRipple));
        assertEquals(main.getString(R.string.enter_reason), snackbar(main));
        ((EditText) reason.findViewById(R.id.messageTxt)).setText("Busy & late");
        ripple(reason.findViewById(R.id.doneBtnRipple));
        waitFor(() -> "Rejected".equals(text(main, R.id.statusTxt)));
        assertEquals("Busy & late", text(main, R.id.reasonTxt));

    }
}
