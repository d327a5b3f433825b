package com.pellezo.mobile.activity.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RadioButton;

import com.pellezo.mobile.R;
import com.pellezo.mobile.Waits;
import com.pellezo.mobile.camera.CameraActivity;
import com.pellezo.mobile.db.UserDao;
import com.pellezo.mobile.view.WithClearerEditText;
import com.pellezo.standin.AppServer;
import com.pellezo.standin.OtherUser;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** P11: from the Me tab, a card photo sent for review, then the card's number confirmed by a texted code (a wrong one refused). */
@RunWith(RobolectricTestRunner.class)
public class DealVerificationActivityTest {
    private final AppServer server = new AppServer();
    private static final byte[] PICTURE = { (byte) 0xFF, (byte) 0xD8, (byte) 0xFF, (byte) 0xD9 };
    private String token;

    @Before
    public void signIn() throws Exception {
        server.start(0);
        token = MeTab.signIn(server, "10012", "13800000000", "Li Lei");
        OtherUser.ask(server, "profile/updateUserProfile", "token", token, "mobileJson", "[{\"p\":\"10\",\"v\":\"13800000000\"}]",
                "emailJson", "[{\"p\":\"10\",\"v\":\"li@example.com\"}]");
        OtherUser.ask(server, "fileupload/updateHeadPic", "token", token);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Opens the Me tab and taps its verify button, whose text is first checked. */
    private Intent verifyButton(int text) throws Exception {
        ProfileActivity me = MeTab.open("10012", "Li Lei");
        Button button = (Button) me.findViewById(R.id.btnConcern);
        assertEquals(me.getString(text), button.getText().toString());
        button.performClick();
        return shadowOf(me).getNextStartedActivity();
    }

    private <T extends android.app.Activity> T next(android.app.Activity from, Class<T> type) {
        return Robolectric.buildActivity(type, shadowOf(from).getNextStartedActivity()).setup().get();
    }

    /** Takes the card photo from the verify screen (a failed review's re-verify asks the server first) and sends it. */
    private void sendCardPhoto(Intent open, byte[] photo) throws Exception {
        ActivityController<DealVerificationActivity> screen = Robolectric.buildActivity(DealVerificationActivity.class, open).setup();
        DealVerificationActivity apply = screen.get();
        apply.findViewById(R.id.btnScanCard).performClick();
        Waits.until(() -> shadowOf(apply).peekNextStartedActivity() != null);
        CameraActivity camera = next(apply, CameraActivity.class);
        File shot = File.createTempFile("card", ".jpg");
        Files.write(shot.toPath(), photo);
        java.lang.reflect.Field path = CameraActivity.class.getDeclaredField("imagePath");
        path.setAccessible(true);
        path.set(camera, shot.getPath());
        camera.findViewById(R.id.finish_layout).performClick();
        Waits.until(apply::isFinishing);
        assertEquals(1, UserDao.getVeriStatus(apply, "10012"));
        screen.pause().stop().destroy();
    }

    /** From the reviewed card's screen: confirm, pick the number or address, send its code, type a code (null: the one sent). */
    private FinalVeriCodeActivity confirmBy(int value, String typed) throws Exception {
        DealVerificationActivity confirm = Robolectric.buildActivity(DealVerificationActivity.class,
                verifyButton(R.string.passandconfirm)).setup().get();
        Waits.until(() -> confirm.confirmButton.isEnabled());
        confirm.confirmButton.performClick();
        Waits.until(() -> shadowOf(confirm).peekNextStartedActivity() != null);
        DealSelectActivity select = next(confirm, DealSelectActivity.class);
        select.selectedValue = select.options.get(value);
        select.findViewById(R.id.btnSend).performClick();
        Waits.until(() -> shadowOf(select).peekNextStartedActivity() != null);
        FinalVeriCodeActivity code = next(select, FinalVeriCodeActivity.class);
        ((WithClearerEditText) code.findViewById(R.id.et)).setContent(typed == null ? server.lastCode(select.selectedValue) : typed);
        code.findViewById(R.id.btnFinish).performClick();
        Waits.until(() -> server.requests().contains("profile/verifyCode") && (typed != null || code.isFinishing()));
        shadowOf(Looper.getMainLooper()).idle();
        return code;
    }

    @Test
    public void cardPhotoThenSmsCodeVerify() throws Exception {
        sendCardPhoto(verifyButton(R.string.applyverification), PICTURE);
        assertFalse(confirmBy(0, "1").isFinishing());
        assertTrue(confirmBy(0, null).isFinishing());
        assertTrue(DealSelectActivity.instance.isFinishing());
        verifyButton(R.string.hasauthorized);
    }

    /** A wrong reading reported goes back to review; confirmed again, the email address verifies by its code. */
    @Test
    public void reportWrongThenEmailCodeVerify() throws Exception {
        OtherUser.ask(server, "fileupload/loadcard", "token", token);
        DealVerificationActivity confirm = Robolectric.buildActivity(DealVerificationActivity.class,
                verifyButton(R.string.passandconfirm)).setup().get();
        Waits.until(() -> confirm.confirmButton.isEnabled());
        new ReportWrongClickListener(confirm).onClick(null, 0);
        Waits.until(confirm::isFinishing);
        verifyButton(R.string.verifying);

        OtherUser.ask(server, "fileupload/loadcard", "token", token);
        assertTrue(confirmBy(1, null).isFinishing());
        verifyButton(R.string.hasauthorized);
    }

    /** A photo that is no picture fails review: re-verify leads to the camera again; a verified card can be given up (re-certification). */
    @Test
    public void failedReviewReVerifiesAndVerifiedCardIsReCertified() throws Exception {
        sendCardPhoto(verifyButton(R.string.applyverification), new byte[] { 'n', 'o' });
        ProfileActivity failed = MeTab.open("10012", "Li Lei");
        assertEquals(failed.getString(R.string.applayforveriagain), ((Button) failed.findViewById(R.id.btnConcern)).getText().toString());
        new VerificationDialogListener((MyProfileFragment) MeTab.card(failed)).onClick(null, 0);
        sendCardPhoto(shadowOf(failed).getNextStartedActivity(), PICTURE);
        assertTrue(server.requests().contains("profile/reVerify"));
        confirmBy(0, null);
        ProfileActivity me = MeTab.open("10012", "Li Lei");
        new ReCertifyClickListener((MyProfileFragment) MeTab.card(me)).onClick(null, 0);
        Waits.until(() -> server.requests().contains("profile/reCertification"));
        verifyButton(R.string.applyverification);
    }

    /** A checked row reused for another contact while scrolling leaves the picked contact as it was. */
    @Test
    public void aReusedCheckedRowKeepsThePickedContact() {
        Intent open = new Intent().putStringArrayListExtra("contacts",
                new ArrayList<String>(Arrays.asList("13800000000", "li@example.com", "13900000000")));
        DealSelectActivity select = Robolectric.buildActivity(DealSelectActivity.class, open).setup().get();
        ListView list = (ListView) select.findViewById(R.id.lv);
        View row = list.getAdapter().getView(1, null, list);
        ((RadioButton) row.getTag()).setChecked(true);
        list.getAdapter().getView(2, row, list);
        assertEquals("li@example.com", select.selectedValue);
    }
}
