/*
 * The origin rules that the link policy, the handoff and the permission checks rest on.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static unnamed.NavigationTarget.BLOCKED;
import static unnamed.NavigationTarget.EXTERNAL;
import static unnamed.NavigationTarget.IN_APP;

import org.junit.Test;

/**
 * Each test feeds literal URLs or origins to the static UrlPolicy methods and checks the exact
 * result, so a changed case here shows which origin rule moved.
 */
public final class UrlPolicyTest
{
	@Test
	public void normalizeOriginDropsDefaultPortsAndRefusesOddAuthorities()
	{
		assertEquals("https://portal.example", UrlPolicy.normalizeOrigin("HTTPS://Portal.Example:443/a?b#c"));
		assertEquals("http://portal.example", UrlPolicy.normalizeOrigin("http://portal.example:80?x"));
		assertEquals("https://portal.example:8443", UrlPolicy.normalizeOrigin("https://portal.example:8443/"));
		// Only the default port of the URL's own scheme is dropped, so 443 stays on an http
		// origin.
		assertEquals("http://portal.example:443", UrlPolicy.normalizeOrigin("http://portal.example:443#f"));
		assertEquals("ws+tls.1://host:80", UrlPolicy.normalizeOrigin("ws+tls.1://host:80/x"));
		// Userinfo, a backslash, a space, an empty host, a scheme without "//", an empty scheme or
		// an underscore in the scheme all make the result null.
		for(final String url : new String[]{"https://user@portal.example/", "https://portal.example\\@evil.example/",
			"https://portal .example/", "https:///path", "mailto:a@portal.example", "://portal.example",
			"ht_tp://portal.example"})
			assertNull(url, UrlPolicy.normalizeOrigin(url));
	}

	@Test
	public void resolveNavigationSortsByOriginAndScheme()
	{
		// The home origin matches after normalization, so the explicit :443 still counts as the
		// same origin.
		assertEquals(IN_APP, UrlPolicy.resolveNavigation("https://app.example:443/x", "https://app.example/?app=quest"));
		assertEquals(IN_APP, UrlPolicy.resolveNavigation("https://www.short-org.example/", null));
		assertEquals(IN_APP, UrlPolicy.resolveNavigation("https://a.b.portal.example/", null));
		// Plain http is sent out as EXTERNAL rather than BLOCKED, even on the home host.
		assertEquals(EXTERNAL, UrlPolicy.resolveNavigation("http://app.example/", "https://app.example/"));
		assertEquals(EXTERNAL, UrlPolicy.resolveNavigation("http://portal.example/", null));
		assertEquals(EXTERNAL, UrlPolicy.resolveNavigation("https://portal.example:8443/", null));
		// A host only counts as a subdomain at a dot boundary, so a shared suffix or an appended
		// label is EXTERNAL.
		assertEquals(EXTERNAL, UrlPolicy.resolveNavigation("https://evilportal.example/", null));
		assertEquals(EXTERNAL, UrlPolicy.resolveNavigation("https://portal.example.evil/", null));
		assertEquals(BLOCKED, UrlPolicy.resolveNavigation("ftp://portal.example/", null));
		assertEquals(BLOCKED, UrlPolicy.resolveNavigation("javascript:alert(1)", null));
		// Userinfo blocks the URL outright, even when the host is the home origin.
		assertEquals(BLOCKED, UrlPolicy.resolveNavigation("https://u@portal.example/", "https://portal.example/"));
	}

	@Test
	public void onlyTheFixedOriginAndTheHomeOriginMayCapture()
	{
		assertTrue(UrlPolicy.isAllowedOrigin("https://portal.example", null));
		assertTrue(UrlPolicy.isAllowedOrigin("https://app.example:443", "https://app.example/x"));
		assertFalse(UrlPolicy.isAllowedOrigin(null, "https://app.example/"));
		// Capture needs an exact origin match, so hosts that navigation keeps IN_APP, such as
		// subdomains, are refused here.
		assertFalse(UrlPolicy.isAllowedOrigin("https://www.short.example", null));
		assertFalse(UrlPolicy.isAllowedOrigin("https://sub.portal.example", null));
		assertFalse(UrlPolicy.isAllowedOrigin("http://portal.example", null));
		assertFalse(UrlPolicy.isAllowedOrigin("https://app.example", null));
	}
}
