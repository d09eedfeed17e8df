package unnamed;

import java.util.Locale;
import java.util.Set;

public abstract class UrlPolicy {

    /**
     * Exact lower-case hosts with no port; subdomains of one domain are matched separately by
     * suffix in resolveNavigation.
     */
    public static final Set ALLOWED_HOSTS =
        Helpers.setOf(
            "portal.example",
            "portal-org.example",
            "short.example",
            "short-org.example",
            "www.portal-org.example",
            "www.short.example",
            "www.short-org.example"
        );

    public static boolean isInApp(final String url, final String baseUrl) {
        return UrlPolicy.resolveNavigation(url, baseUrl) == NavigationTarget.IN_APP;
    }

    public static boolean isAllowedOrigin(final String url, final String baseUrl) {
        boolean retVal;
        if (url != null) {
            final String origin = UrlPolicy.normalizeOrigin(url);
            if (origin != null) {
                // Allowed when the origin is the single fixed https origin or the same origin as
                // the base URL; with a null base URL, only the fixed origin is allowed.
                if ((origin.equals("https://portal.example")) ||
                    (baseUrl != null && Helpers.equalsNullSafe(
                        UrlPolicy.normalizeOrigin(baseUrl),
                        origin
                    ))) {
                    retVal = true;
                } else {
                    retVal = false;
                }
            } else {
                retVal = false;
            }
        } else {
            retVal = false;
        }
        return retVal;
    }

    // scheme://host[:port] in lower case without the scheme's default port, or null if invalid
    public static String normalizeOrigin(final String url) {
        final int indexOf = StringSearchKt.indexOfString(url, "://", 0);
        // The scheme needs at least one character before the first "://", so a URL without it,
        // such as a mailto one, yields null.
        if (indexOf > 0) {
            final String scheme = url.substring(0, indexOf).toLowerCase(Locale.ROOT);
            // the scheme may only hold a-z, 0-9, '+', '-' and '.'
            for (int index = 0; index < scheme.length(); index++) {
                final char c = scheme.charAt(index);
                // In ASCII '{' follows 'z' and ':' follows '9', so the two ranges tested are a-z
                // and 0-9.
                if (('a' > c || c >= '{') && ('0' > c || c >= ':')
                    && StringSearchKt.indexOfChar("+-.", c, 2) < 0) {
                    return null;
                }
            }
            final String rest = url.substring(indexOf + 3);
            // The authority ends at the first path, query or fragment delimiter, or at the end of
            // the string when none follows.
            final int end = StringSearchKt.indexOfAny(rest, new char[]{'/', '?', '#'}, 0, false);
            final String authority = rest.substring(0, end < 0 ? rest.length() : end).toLowerCase(Locale.ROOT);
            if (authority.length() == 0) {
                return null;
            }
            // user info, backslashes and whitespace are rejected
            for (int index = 0; index < authority.length(); index++) {
                final char c = authority.charAt(index);
                if (c == '@' || c == '\\' || Character.isWhitespace(c) || Character.isSpaceChar(c)) {
                    return null;
                }
            }
            final String port;
            if (scheme.equals("https")) {
                port = ":443";
            }
            else if (scheme.equals("http")) {
                port = ":80";
            }
            else {
                port = "";
            }
            final String host = port.length() != 0 && authority.endsWith(port)
                ? authority.substring(0, authority.length() - port.length())
                : authority;
            //noinspection StringBufferReplaceableByString
            return new StringBuilder(scheme).append("://").append(host).toString();
        }
        else {
            return null;
        }
    }

    public static NavigationTarget resolveNavigation(final String url, final String baseUrl) {
        final String origin = UrlPolicy.normalizeOrigin(url);
        NavigationTarget target;
        if (origin == null) {
            target = NavigationTarget.BLOCKED;
        } else if (baseUrl != null && Helpers.equalsNullSafe(UrlPolicy.normalizeOrigin(baseUrl), origin)) {
            target = NavigationTarget.IN_APP;
        } else {
            final boolean isAllowedHost;
            if (origin.startsWith("https://")) {
                String host;
                if (origin.startsWith("https://")) {
                    host = origin.substring(8);
                }
                else {
                    host = origin;
                }

                if (StringSearchKt.indexOfChar(host, ':', 2) < 0) {
                    if (UrlPolicy.ALLOWED_HOSTS.contains(host)) {
                        isAllowedHost = true;
                    } else {
                        // The suffix match admits subdomains at any depth but not the bare domain,
                        // which is in the host list instead.
                        isAllowedHost = host.endsWith(".portal.example");
                    }
                } else {
                    isAllowedHost = false;
                }
            } else {
                isAllowedHost = false;
            }

            if (isAllowedHost) {
                target = NavigationTarget.IN_APP;
            } else {
                final int schemeEnd = StringSearchKt.indexOfString(origin, "://", 0);
                final String scheme;
                if (schemeEnd != -1) {
                    scheme = origin.substring(0, schemeEnd);
                }
                else {
                    scheme = origin;
                }
                final boolean isWeb;
                // The remaining http and https origins open outside the app, and any other scheme,
                // such as ftp, is blocked. Plain http hosts from the list land here too, because
                // the list applies only to https.
                if (!scheme.equals("https")) {
                    isWeb = scheme.equals("http");
                } else {
                    isWeb = true;
                }
                if (isWeb) {
                    target = NavigationTarget.EXTERNAL;
                } else {
                    target = NavigationTarget.BLOCKED;
                }
            }
        }
         return target;
    }
}
