package com.sina.ggt.httpprovider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.sina.ggt.httpprovider.data.GGTLoginResult;
import com.sina.ggt.httpprovider.data.SmsResult;
import com.sina.ggt.httpprovider.data.event.TokenExpireEvent;
import com.sina.ggt.httpprovider.utils.HttpUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import standin.StandIns;

/**
 * The user APIs through the app's HttpApiFactory (server setting, signing interceptor, Gson) against the
 * stand-in user centre: login by phone and SMS code, and a token that the server never issued, which the
 * interceptor reports as TokenExpireEvent.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BackendApiTest {

    private static final String PHONE = "13700137000";
    /**
     * Starts empty and is read at each request, not at init, so reassigning it changes the token
     * of the next call.
     */
    private String token = "";
    /**
     * JUnit makes a new instance for each test, so the count starts at zero in every test.
     */
    private int expired;

    @BeforeClass
    public static void servers() {
        StandIns.start();
    }

    @Before
    public void client() {
        TestClient.init(() -> token);
        // Registering here and unregistering after the test keeps each test's instance from
        // counting another test's events.
        EventBus.getDefault().register(this);
    }

    @After
    public void unregister() {
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onTokenExpire(TokenExpireEvent event) {
        expired++;
    }

    @Test
    public void smsLoginKeepsItsTokenAndAForeignTokenIsExpired() throws Exception {
        SmsResult sms = HttpApiFactory.getUserSmsApi().requestSmsCode(PHONE).toBlocking().first();
        assertEquals(1, sms.code);
        String inbox = new OkHttpClient().newCall(new Request.Builder()
                .url(System.getProperty(StandIns.HTTP_PROPERTY) + "/portal-sms/inbox?phone=" + PHONE).build())
                .execute().body().string();
        // The inbox's "data" field holds the last code that was sent to the phone.
        String code = new org.json.JSONObject(inbox).getString("data");

        // Appending "0" makes the code longer, so it can never match the real one.
        GGTLoginResult wrong = HttpApiFactory.getGGTUserInfoApi().loginBySms(PHONE, code + "0", sms.token)
                .toBlocking().first();
        assertFalse(wrong.isNewSuccess());
        GGTLoginResult login = HttpApiFactory.getGGTUserInfoApi().loginBySms(PHONE, code, sms.token)
                .toBlocking().first();
        assertTrue(login.isNewSuccess());
        token = login.data.token;
        assertFalse(token.isEmpty());

        assertTrue(HttpApiFactory.getGGTUserInfoApi().tokenGetInfo(token, 1).toBlocking().first().isNewSuccess());
        // A token the server issued raises no expiry event.
        assertEquals(0, expired);

        token = "never-issued";
        HttpApiFactory.getGGTUserInfoApi().tokenGetInfo(token, 1).toBlocking().first();
        // The count must already read 1 when the blocking call returns.
        assertEquals(1, expired);
    }

    /** The interceptor's "sign" hashes the whole body of a request, a long one (over Okio's 8 KiB segment) too. */
    @Test
    public void signCoversTheWholeOfALongBody() throws Exception {
        // "codes=sh600000" plus 1499 entries of ",sh6000NN" at 9 characters each gives 14 + 13491
        // = 13505 bytes, well past 8192.
        StringBuilder body = new StringBuilder("codes=sh600000");
        for (int i = 1; i < 1500; i++) {
            body.append(",sh").append(600000 + i);
        }
        // The host is never contacted; the Request is only built so that the form body can be
        // signed.
        Request post = new Request.Builder().url("http://127.0.0.1/optional?uid=1").post(RequestBody.create(
                MediaType.parse("application/x-www-form-urlencoded"), body.toString())).build();
        // Both calls give the same sign only if the Request overload reads the query and every
        // byte of the body.
        assertEquals(HttpUtil.getSign("k", "uid=1", body.toString()), HttpUtil.getSign("k", post));
    }
}
