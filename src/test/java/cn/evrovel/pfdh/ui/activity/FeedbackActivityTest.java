/*
 * Covers the feedback screen against the fake server. Each test opens the screen right after the
 * backend starts. The success test types a text and taps the add tile. It grants the permission
 * prompt and answers the picker intent with a real PNG from the cache dir. After sending, it
 * checks the upload request, the stored feedback, the toast and that the screen finishes. The
 * empty-text test checks that a toast appears and that no feedback request goes out.
 */
package cn.evrovel.pfdh.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.ViewGroup;
import android.widget.EditText;

import backend.GameServer;
import cn.evrovel.pfdh.AppDriver;
import cn.evrovel.pfdh.R;
import cn.lanlelin.quicklibrary.request.RequestBuilder;

import com.google.gson.JsonObject;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/** Feedback: a text with a picture from the gallery is uploaded and sent; an empty text is refused. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FeedbackActivityTest {
    /**
     * Assigned in setUp. Both the tests and pickedPicture read it, the latter for its cache dir.
     */
    private Activity feedback;

    @Before
    public void setUp() throws Exception {
        AppDriver.startBackend();
        feedback = AppDriver.start(FeedbackActivity.class);
    }

    @After
    public void tearDown() {
        AppDriver.stopBackend();
    }

    /** A picture in the gallery, as the picker hands it back. */
    private Intent pickedPicture() throws Exception {
        // Writes a real 40×30 PNG so that the returned file Uri points at decodable bytes. The
        // class runs in native graphics mode, so compress really encodes the image.
        File file = new File(feedback.getCacheDir(), "gallery.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return new Intent().setData(Uri.fromFile(file));
    }

    @Test
    public void aTextWithAGalleryPictureIsUploadedAndSent() throws Exception {
        ((EditText) feedback.findViewById(R.id.et_content)).setText("抽卡太慢了");
        ViewGroup images = feedback.findViewById(R.id.rv_content);
        // The list's first child is the add tile. Tapping it asks for the storage permission
        // before the picker intent is sent.
        images.getChildAt(0).performClick();
        assertTrue("the storage permission is asked for", AppDriver.grantPermissions(feedback));
        Intent picker = AppDriver.nextIntent();
        // Hands the picture back as the picker's RESULT_OK result, as the gallery would.
        shadowOf(feedback).receiveResult(picker, Activity.RESULT_OK, pickedPicture());
        AppDriver.settle();
        // One picked picture plus the add tile that stays after it makes two children.
        assertEquals("the picture and the add tile", 2, images.getChildCount());

        feedback.findViewById(R.id.iv_operation).performClick();
        AppDriver.settle();

        // The upload request must happen first: the stored feedback's images field starts with the
        // backend base URL, read from the system property, followed by "/upload/".
        assertTrue(GameServer.lastBody("/mapi/file/upload").contains("fileBusinessType"));
        JsonObject sent = GameServer.state().getAsJsonArray("feedback").get(0).getAsJsonObject();
        assertEquals("抽卡太慢了", sent.get("content").getAsString());
        assertTrue(sent.get("images").getAsString().startsWith(System.getProperty(RequestBuilder.BACKEND_PROPERTY) + "/upload/"));
        assertEquals("提交成功，感谢您的反馈", ShadowToast.getTextOfLatestToast());
        assertTrue(feedback.isFinishing());
    }

    @Test
    public void anEmptyTextIsRefusedWithoutARequest() throws Exception {
        feedback.findViewById(R.id.iv_operation).performClick();
        AppDriver.settle();

        assertEquals("反馈内容不能为空!", ShadowToast.getTextOfLatestToast());
        // A request count of zero shows the empty text is refused on the device, before any
        // feedback request is made.
        assertEquals(0, AppDriver.requests("/mapi/feedback/add_feedback"));
        assertFalse(feedback.isFinishing());
    }
}
