/*
 * Opens the news viewer with a url and title in its intent. Robolectric's WebView loads nothing,
 * so the test plays the web engine's part by hand: it pushes history entries and calls the
 * activity's WebViewClient callbacks. It then checks that the back and forward buttons follow that
 * history. Finally it checks that sharing sends the title and url through a chooser. Signing in
 * first lets it check the session cookie set for the article.
 */
package com.selsanor.activity;

import android.content.Intent;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.selsanor.AppHost;
import com.selsanor.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NewsWebViewActivityTest {

    /**
     * Two pages on one host: the article itself and a page that the article links to.
     */
    private static final String ARTICLE = "http://news.example:1688/inform/newsInfo?newsId=1";
    private static final String LINKED = "http://news.example:1688/inform/newsInfo?newsId=2";

    @BeforeClass
    public static void startServer() {
        StubServer.start();
    }

    @Test
    public void loadsTheUrlWithTheSessionWalksItsHistoryAndShares() {
        AppHost.signIn("zhangsan", "abc123");
        Intent intent = new Intent().putExtra("url", ARTICLE).putExtra("title", "铜价高位震荡 下游采购趋谨慎");
        NewsWebViewActivity viewer = Robolectric.buildActivity(NewsWebViewActivity.class, intent).setup().get();
        WebView web = viewer.findViewById(R.id.webview);
        ShadowWebView engine = shadowOf(web);
        assertEquals("铜价高位震荡 下游采购趋谨慎", ((TextView) viewer.findViewById(R.id.title_text)).getText().toString());
        assertEquals(ARTICLE, engine.getLastLoadedUrl());
        // The sign-in session is stored as an SSID cookie for the article url. Without it,
        // getCookie yields null and startsWith throws.
        assertTrue(CookieManager.getInstance().getCookie(ARTICLE).startsWith("SSID="));

        // the web engine's part: the page loads, a link in it is followed
        WebViewClient client = engine.getWebViewClient();
        // With a single history entry, the back button is expected to be disabled once the page
        // finishes.
        engine.pushEntryToHistory(ARTICLE);
        client.onPageFinished(web, ARTICLE);
        assertFalse(viewer.findViewById(R.id.back_button).isEnabled());
        // The client loads the followed link in the same WebView, so the link becomes the last
        // loaded url.
        client.shouldOverrideUrlLoading(web, LINKED);
        assertEquals(LINKED, engine.getLastLoadedUrl());
        engine.pushEntryToHistory(LINKED);
        client.onPageFinished(web, LINKED);

        viewer.findViewById(R.id.back_button).performClick();
        // Back returns to the previous entry. onPageFinished is then replayed so the forward
        // button can be refreshed.
        assertEquals(ARTICLE, web.getUrl());
        client.onPageFinished(web, ARTICLE);
        assertTrue(viewer.findViewById(R.id.forward_button).isEnabled());
        viewer.findViewById(R.id.forward_button).performClick();
        assertEquals(LINKED, web.getUrl());
        viewer.findViewById(R.id.top_button).performClick();

        viewer.findViewById(R.id.share_button).performClick();
        // The text ends with the article url, not the linked page last shown. So the shared url is
        // the one from the start intent.
        Intent chooser = shadowOf(viewer).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("铜价高位震荡 下游采购趋谨慎", send.getStringExtra(Intent.EXTRA_SUBJECT));
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith(" " + ARTICLE));
    }
}
