package cn.lanlelin.quicklibrary.base.app;

import cn.lanlelin.quicklibrary.base.resource.ResourceUtils;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;

/**
 * The login session: the cookies that the server sets (at register, login or bind) go back with
 * every later request until the server replaces them, the app logs out or the server ends the
 * session.
 */
public class SessionManager implements CookieJar, ResourceUtils.LogoutListener {
    private static final SessionManager INSTANCE = new SessionManager();
    private final List<Cookie> cookies = new ArrayList<>();

    static {
        ResourceUtils.getLogoutListeners().add(INSTANCE);
    }

    public static SessionManager getInstance() {
        return INSTANCE;
    }

    @Override
    public synchronized void saveFromResponse(HttpUrl url, List<Cookie> received) {
        for (Cookie cookie : received) {
            for (int i = cookies.size() - 1; i >= 0; i--) {
                Cookie old = cookies.get(i);
                if (old.name().equals(cookie.name()) && old.domain().equals(cookie.domain())) {
                    cookies.remove(i);
                }
            }
            cookies.add(cookie);
        }
    }

    @Override
    public synchronized List<Cookie> loadForRequest(HttpUrl url) {
        List<Cookie> matching = new ArrayList<>();
        for (Cookie cookie : cookies) {
            if (cookie.matches(url) && cookie.expiresAt() > System.currentTimeMillis()) {
                matching.add(cookie);
            }
        }
        return matching;
    }

    /** Forgets the session, as at logout. */
    public synchronized void clear() {
        cookies.clear();
    }

    @Override
    public void onLogout() {
        clear();
    }
}
