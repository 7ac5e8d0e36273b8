package cn.evrovel.pfdh.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import backend.GameServer;
import cn.evrovel.pfdh.data.model.AppResponseDto;
import cn.evrovel.pfdh.data.model.UserDto;
import cn.lanlelin.quicklibrary.api.BaseApi;
import cn.lanlelin.quicklibrary.custom.http.HttpCallback;
import cn.lanlelin.quicklibrary.custom.http.ResponseBean;
import cn.lanlelin.quicklibrary.request.RequestBuilder;
import cn.lanlelin.quicklibrary.utils.app.LibraryInitializer;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The request layer against the backend stand-in, through TycoonApi and BaseApi. */
@RunWith(RobolectricTestRunner.class)
public class RequestLayerTest {
    private Context context;
    /**
     * The last callback argument: the parsed envelope on success or a ResponseBean on error; null
     * means no answer has arrived yet.
     */
    private Object answer;
    /**
     * Set by whichever callback ran, so it describes the latest answer only.
     */
    private boolean onMainThread;

    @Before
    public void startBackend() throws Exception {
        // GameServer.start returns the address that the request layer is pointed at for this test.
        System.setProperty(RequestBuilder.BACKEND_PROPERTY, GameServer.start());
        context = RuntimeEnvironment.getApplication();
        LibraryInitializer.init(context);
    }

    @After
    public void stopBackend() {
        GameServer.stop();
        System.clearProperty(RequestBuilder.BACKEND_PROPERTY);
    }

    @Test
    public void registerOrLoginIsParsedAndDeliveredOnTheMainThread() throws Exception {
        TycoonApi.registerOrLogin(context, callback());

        awaitAnswer();
        assertTrue(onMainThread);
        UserDto user = ((AppResponseDto<UserDto>) answer).data;
        assertTrue(user.isRegister());
        assertEquals("A100001", user.getAccountCode());
        JsonObject sent = JsonParser.parseString(GameServer.lastBody("/mapi/session/register_login")).getAsJsonObject();
        assertTrue(sent.getAsJsonObject("data").has("androidId"));
        assertFalse("nulls are left out of the body", sent.getAsJsonObject("data").has("oaid"));
    }

    @Test
    public void aRefusedRequestReachesOnErrorResponseWithTheServersMessage() throws Exception {
        String url = BaseApi.buildUrl("https://api.service.example/mapi/", "sign", "sign");
        BaseApi.createRequest(context, url, new TypeToken<AppResponseDto<Object>>() {
        }, callback()).post();
        awaitAnswer();
        assertTrue(answer instanceof AppResponseDto);

        // Reset so that awaitAnswer waits for the second reply instead of returning at once with
        // the first.
        answer = null;
        BaseApi.createRequest(context, url, new TypeToken<AppResponseDto<Object>>() {
        }, callback()).post();
        awaitAnswer();
        ResponseBean error = (ResponseBean) answer;
        assertEquals(1, error.getErrorCode());
        assertEquals("今天已经签到过了", error.getErrorDesc());
    }

    private HttpCallback callback() {
        return new HttpCallback() {
            @Override
            public void onSuccessResponse(Object data) {
                answer = data;
                // Compares the calling thread's looper with the main looper; the first test
                // asserts that the answer came on the main thread.
                onMainThread = Looper.myLooper() == Looper.getMainLooper();
            }

            @Override
            public void onErrorResponse(ResponseBean bean) {
                answer = bean;
                onMainThread = Looper.myLooper() == Looper.getMainLooper();
            }
        };
    }

    /** Runs the main looper until the answer that the OkHttp thread posted to it has arrived. */
    private void awaitAnswer() throws InterruptedException {
        // At most 300 rounds of idle plus a 10 ms sleep, about three seconds; each idle runs the
        // callbacks posted so far.
        for (int i = 0; i < 300 && answer == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertNotNull("no answer from the backend stand-in", answer);
    }
}
