/*
 * Drives the page's UploadSystemLog call through its confirm dialog, then checks the result
 * dialog's title and the backend's record of log uploads. This runs once with the backend
 * accepting and once with its config set to refuse.
 */
package cn.obberen.wonderparent.pro.webset;

import android.app.Dialog;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import backend.Backend;
import cn.obberen.wonderparent.pro.R;
import host.AgreedApp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class UploadSystemLogTest {

    @After
    public void stopBackend() {
        Backend.stop();
    }

    @Test
    public void confirmedUploadReachesTheLogBackendAndShowsSuccess() throws Exception {
        PageBridge page = PageBridge.webViewActivity("https://www.learnapp.example/h5/index.html");
        AgreedApp.agree();
        TextView title = confirmUpload(page);
        assertEquals("系统日志提交成功", title.getText().toString());
        assertEquals(1, Backend.get().logUploads().size());
    }

    @Test
    public void refusedUploadShowsTheFailureDialog() throws Exception {
        PageBridge page = PageBridge.webViewActivity("https://www.learnapp.example/h5/index.html");
        AgreedApp.agree();
        // Set before the confirm tap, so the upload made after it meets the refusal and no upload
        // is recorded.
        Backend.get().putConfig("log.refuseUpload", "1");
        TextView title = confirmUpload(page);
        assertEquals("系统日志提交失败", title.getText().toString());
        assertTrue(Backend.get().logUploads().isEmpty());
    }

    /** Sends the page's call, confirms, and returns the result dialog's title. */
    private static TextView confirmUpload(PageBridge page) throws Exception {
        page.call("UploadSystemLog", "{}");
        // The confirm dialog must already be showing here, because PageBridge.call idles the
        // looper.
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.tv_message_confirm).performClick();
        // Polls up to 100 rounds of 100 ms for a new dialog to replace the confirm one; the sleeps
        // let the upload finish off the main thread.
        for (int i = 0; i < 100 && ShadowDialog.getLatestDialog() == confirm; i++) {
            Thread.sleep(100);
            PageBridge.idle();
        }
        // If no new dialog came, this reads the confirm dialog's own title and the caller's
        // assertion fails on its text.
        return ShadowDialog.getLatestDialog().findViewById(R.id.tv_message_title);
    }
}
