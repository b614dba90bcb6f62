/*
 * The stand-in phone (stubs/device), not part of the product: it stands in for the Android phone the
 * apps run on. See Phone.
 *
 * Browser: a plain stand-in for the phone's browser engine behind WebView (Robolectric's WebView loads
 * nothing), a shadow that Phone.Session puts in place of Robolectric's. A loaded URL is fetched on a
 * thread of its own through the JVM's proxy, i.e. the stand-in server; then, on the main thread, the
 * WebViewClient hears onPageStarted and onPageFinished, and the page's URL and text (what its body
 * shows) are kept for the console's screen. Scripts, styles, links and forms do nothing.
 */
package gnnt.MEBS.stubs.device;

import android.os.Handler;
import android.os.Looper;
import android.text.Html;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowWebView;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.Map;

@Implements(WebView.class)
public class Browser extends ShadowWebView {
    @RealObject
    private WebView webView;
    private String pageUrl, pageText;

    @Implementation
    @Override
    protected void loadUrl(final String url, Map<String, String> additionalHttpHeaders) {
        super.loadUrl(url, additionalHttpHeaders);
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                String html;
                try {
                    html = fetch(url);
                } catch (IOException e) {
                    html = "(page not loaded: " + e + ")";
                }
                final String page = html;
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        WebViewClient client = getWebViewClient();
                        if (client != null) client.onPageStarted(webView, url, null);
                        pageUrl = url;
                        pageText = Html.fromHtml(page.replaceAll("(?is)<(head|script|style)\\b.*?</\\1>", ""),
                                Html.FROM_HTML_MODE_LEGACY).toString().trim();
                        if (client != null) client.onPageFinished(webView, url);
                    }
                });
            }
        }, "phone-browser").start();
    }

    /** " page=URL "TEXT"" for the screen once a page is shown, else "". */
    String page() {
        return pageUrl == null ? "" : " page=" + pageUrl + " \"" + Windows.text(pageText) + "\"";
    }

    private static String fetch(String url) throws IOException {
        URLConnection c = new URL(url).openConnection();
        String type = String.valueOf(c.getContentType());
        String charset = type.contains("charset=") ? type.substring(type.indexOf("charset=") + 8).trim() : "UTF-8";
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (InputStream in = c.getInputStream()) {
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) bytes.write(buf, 0, n);
        }
        return new String(bytes.toByteArray(), charset);
    }
}
