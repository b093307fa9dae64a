/*
 * Wraps an OkHttp Cookie so that equality and hashing use only the cookie's identity: name,
 * domain, path, and the secure and host-only flags. Two cookies that differ only in value or
 * expiry therefore compare equal, so a hash-based collection keeps one entry per identity.
 */
package cn.alrevan.smarthome.smartlib.bean.net.persistentcookiejar.cache;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import okhttp3.Cookie;

@SuppressWarnings("WeakerAccess")
class IdentifiableCookie {
    private Cookie cookie;

    /**
     * Wraps each cookie, in iteration order, into a list pre-sized to the collection; an empty
     * collection gives an empty list.
     */
    static List<IdentifiableCookie> decorateAll(Collection<Cookie> cookies) {
        List<IdentifiableCookie> identifiableCookies = new ArrayList<>(cookies.size());
        for (Cookie cookie : cookies) {
            identifiableCookies.add(new IdentifiableCookie(cookie));
        }

        return identifiableCookies;
    }

    IdentifiableCookie(Cookie cookie) {
        this.cookie = cookie;
    }

    Cookie getCookie() {
        return cookie;
    }

    @Override
    public boolean equals(Object object) {
        if (!(object instanceof IdentifiableCookie)) {
            return false;
        }

        IdentifiableCookie that = (IdentifiableCookie) object;
        // Value and expiry are not compared, so a renewed cookie with a new value equals the old
        // one.
        return that.cookie.name().equals(this.cookie.name()) &&
                that.cookie.domain().equals(this.cookie.domain()) &&
                that.cookie.path().equals(this.cookie.path()) &&
                that.cookie.secure() == this.cookie.secure() &&
                that.cookie.hostOnly() == this.cookie.hostOnly();
    }

    @Override
    public int hashCode() {
        int hash = 17;
        if (cookie != null) {
            if (cookie.name() != null) {
                hash = 31 * hash + cookie.name().hashCode();
            }
            if (cookie.domain() != null) {
                hash = 31 * hash + cookie.domain().hashCode();
            }
            if (cookie.path() != null) {
                hash = 31 * hash + cookie.path().hashCode();
            }
            // Mixes in the same five attributes that equals compares, so equal wrappers get equal
            // hashes; secure and hostOnly each add 0 when true and 1 when false.
            hash = 31 * hash + (cookie.secure() ? 0 : 1);
            hash = 31 * hash + (cookie.hostOnly() ? 0 : 1);
        }

        return hash;
    }
}
