/*
 * Checks the web overlay activity on top of an engine activity started by Robolectric. open()
 * reproduces how the game's scripts launch it: it sets the static margins and the receiver name,
 * then sends an Intent with "url". received() reads back what the bridge logged under
 * UnityPlayer.TAG as "Object.Method(arg)" lines, and client() fetches the WebViewClient the
 * overlay installed. Each test then drives one path: layout and page load, link routing by scheme,
 * calls into the page, history, close and destroy, the file chooser, the browser button,
 * navigation bar detection, and the bridge's answer when engine classes are absent.
 */
package com.dalvalio.unity.ulitewebview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import com.dalvalio.unity.base.Unity;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowSystemProperties;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ULiteWebViewActivityTest {

    /**
     * The engine activity, started first so the bridge can find it as the current activity.
     */
    private Activity engine;
    private ActivityController<ULiteWebViewActivity> controller;
    private ULiteWebViewActivity activity;
    private WebView webView;

    /** Opens the overlay as the game's scripts do: margins and receiver set, then an Intent with "url". */
    @Before
    public void open() {
        // Clearing the log makes received().get(0) the first message sent in this test.
        ShadowLog.clear();
        // Clearing the bridge's cached activity makes it look the activity up again, which the
        // bridge test checks against engine.
        Unity.ins.activity = null;
        engine = Robolectric.setupActivity(UnityPlayerActivity.class);
        // These statics outlive each test, so every test sets them again. The order is top,
        // bottom, left, right, and the layout test checks the margins as 10, 20, 30 and 40.
        ULiteWebViewActivity._top = 10;
        ULiteWebViewActivity._bottom = 20;
        ULiteWebViewActivity._left = 30;
        ULiteWebViewActivity._right = 40;
        ULiteWebViewActivity._gameObjectName = "Web";
        Intent intent = new Intent(engine, ULiteWebViewActivity.class).putExtra("url", "https://example.com/a");
        controller = Robolectric.buildActivity(ULiteWebViewActivity.class, intent).setup();
        activity = controller.get();
        // The WebView is found as the decor view's last child, so the test depends on the overlay
        // adding it last.
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        webView = (WebView) decor.getChildAt(decor.getChildCount() - 1);
    }

    /**
     * Keeps only the messages meant for the game, in the order they were sent.
     */
    private static List<String> received() {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(UnityPlayer.TAG)) {
            messages.add(item.msg);
        }
        return messages;
    }

    private WebViewClient client() {
        return shadowOf(webView).getWebViewClient();
    }

    @Test
    public void opensTheUrlFullScreenWithMarginsAndTellsIfItCanGoBack() {
        // Both buttons start hidden while the WebView fills the screen inside the margins.
        assertEquals(View.GONE, activity.findViewById(R.id.GoBack).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.BtnBrowser).getVisibility());
        assertEquals("https://example.com/a", shadowOf(webView).getLastLoadedUrl());
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) webView.getLayoutParams();
        assertEquals(10, lp.topMargin);
        assertEquals(20, lp.bottomMargin);
        assertEquals(30, lp.leftMargin);
        assertEquals(40, lp.rightMargin);

        // The game moves the shown view.
        activity.show(1, 2, 3, 4);
        // show uses the same order as the statics, so the third argument, 3, becomes leftMargin.
        assertEquals(3, ((FrameLayout.LayoutParams) webView.getLayoutParams()).leftMargin);

        // After the first page there is no history, so the game is told NO.
        client().onPageFinished(webView, "https://example.com/a");
        assertEquals("Web.IsCanGoBack(NO)", received().get(0));
    }

    @Test
    public void pageLinksGoToTheGameAnOutsideAppOrTheView() {
        assertTrue(client().shouldOverrideUrlLoading(webView, "ulitewebview://buy?id=3"));
        assertEquals("Web.OnJsCall(buy?id=3)", received().get(0));

        // An empty payload is still consumed but sends nothing, so the count stays at 1.
        assertTrue(client().shouldOverrideUrlLoading(webView, "ulitewebview://"));
        assertEquals(1, received().size());

        // A scheme that is neither the game's nor http(s) is passed to another app with
        // ACTION_VIEW.
        assertTrue(client().shouldOverrideUrlLoading(webView, "weixin://pay"));
        Intent outside = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, outside.getAction());
        assertEquals(Uri.parse("weixin://pay"), outside.getData());

        // An https link returns false, so the WebView loads it and no activity is started.
        assertFalse(client().shouldOverrideUrlLoading(webView, "https://example.com/b"));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void gameCallsThePageLoadsAnotherAndChangesTheReceiver() {
        // The argument is put in a JS string literal with the quote and the backslash escaped: say
        // "hi" \o/ becomes onGame("say \"hi\" \\o/"). Each callJs posts its own task, so
        // runOneTask runs only the first and idle runs the second.
        activity.callJs("onGame", "say \"hi\" \\o/");
        activity.callJs("onNext", "2");
        shadowOf(Looper.getMainLooper()).runOneTask();
        assertEquals("javascript:onGame(\"say \\\"hi\\\" \\\\o/\")", shadowOf(webView).getLastLoadedUrl());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("javascript:onNext(\"2\")", shadowOf(webView).getLastLoadedUrl());

        // loadUrl takes effect without a looper step.
        activity.loadUrl("https://example.com/c");
        assertEquals("https://example.com/c", shadowOf(webView).getLastLoadedUrl());

        // Later messages go to the new receiver, with no need to reopen the overlay.
        activity.registCallBackGameObjectName("Other");
        client().shouldOverrideUrlLoading(webView, "ulitewebview://x");
        assertEquals("Other.OnJsCall(x)", received().get(0));
    }

    @Test
    public void goBackStepsBackInTheHistoryAndTellsTheGame() {
        ShadowWebView shadow = shadowOf(webView);
        // With history present, GoBack returns true, steps back exactly once and reports YES.
        shadow.setCanGoBack(true);
        assertTrue(activity.GoBack());
        assertEquals(1, shadow.getGoBackInvocations());
        assertEquals("Web.IsCanGoBack(YES)", received().get(0));
    }

    @Test
    public void closeClearsCookiesRemovesTheViewAndTellsTheGame() {
        ShadowWebView shadow = shadowOf(webView);
        // The assertions expect the cookie-clearing call to be the last URL loaded, so the callJs
        // made after close never reaches the page.
        activity.close();
        activity.callJs("late", "");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("javascript:ClearCookie(\"\")", shadow.getLastLoadedUrl());
        assertTrue(shadow.wasDestroyCalled());
        assertSame(null, webView.getParent());
        assertTrue(activity.isFinishing());
        // The lifecycle destroy after close must not send a second CloseWebView, because the list
        // has to equal exactly one message.
        controller.pause().stop().destroy();
        assertEquals(Arrays.asList("Web.CloseWebView(Params)"), received());
    }

    @Test
    public void destroyingTheActivityClosesTheOverlay() {
        // Destroying the activity without calling close still destroys the WebView and tells the
        // game.
        controller.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shadowOf(webView).wasDestroyCalled());
        assertTrue(received().contains("Web.CloseWebView(Params)"));
    }

    @Test
    public void fileInputOpensAChooserAndHandsTheChosenFileToThePage() {
        // A one-slot array lets the anonymous callback store what it receives.
        final Uri[][] chosen = new Uri[1][];
        shadowOf(webView).getWebChromeClient().onShowFileChooser(webView, new ValueCallback<Uri[]>() {
            @Override
            public void onReceiveValue(Uri[] value) {
                chosen[0] = value;
            }
        }, null);
        Intent chooser = shadowOf(activity).getNextStartedActivityForResult().intent;
        Intent pick = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        assertEquals("*/*", pick.getType());

        Uri file = Uri.parse("content://files/1");
        // RESULT_OK with a data Uri reaches the page as a one-element array.
        shadowOf(activity).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(file));
        assertEquals(file, chosen[0][0]);

        shadowOf(webView).getWebChromeClient().onShowFileChooser(webView, new ValueCallback<Uri[]>() {
            @Override
            public void onReceiveValue(Uri[] value) {
                chosen[0] = value;
            }
        }, null);
        // A cancelled pick hands the page null, which lets the page start another pick.
        shadowOf(activity).receiveResult(chooser, Activity.RESULT_CANCELED, null);
        assertNull(chosen[0]);
    }

    @Test
    public void browserButtonOpensTheUrlOutside() {
        // The browser button opens the URL the overlay was started with.
        activity.findViewById(R.id.BtnBrowser).performClick();
        Intent browser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals(Uri.parse("https://example.com/a"), browser.getData());
    }

    @Test
    public void navigationBarFollowsTheHardwareKeysOverride() {
        // qemu.hw.mainkeys "0" means the device has no hardware keys, so a navigation bar with a
        // positive height is reported. "1" means hardware keys, so the height is 0.
        ShadowSystemProperties.override("qemu.hw.mainkeys", "0");
        assertTrue(ULiteWebViewActivity.hasNavBar(activity));
        assertTrue(ULiteWebViewActivity.getNavigationBarHeight(activity) > 0);
        ShadowSystemProperties.override("qemu.hw.mainkeys", "1");
        assertFalse(ULiteWebViewActivity.hasNavBar(activity));
        assertEquals(0, ULiteWebViewActivity.getNavigationBarHeight(activity));
    }

    @Test
    public void bridgeFindsTheEngineActivityAndAnswersFalseWithoutTheEngine() throws Exception {
        assertSame(engine, Unity.ins.getActivity());
        assertTrue(Unity.ins.call("Obj", "Fn", "m"));
        assertEquals("Obj.Fn(m)", received().get(0));

        // The bridge loaded where the engine's classes can't be found.
        ClassLoader noEngine = new URLClassLoader(new URL[] {new File("target/classes").toURI().toURL()}, null) {
            @Override
            protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
                if (name.startsWith("com.unity3d.")) {
                    throw new ClassNotFoundException(name);
                }
                return name.startsWith("com.dalvalio.") ? super.loadClass(name, resolve) : getClass().getClassLoader().loadClass(name);
            }
        };
        Class<?> bridge = noEngine.loadClass(Unity.class.getName());
        Object ins = bridge.getField("ins").get(null);
        // Without the engine classes, call returns false where it would otherwise return true.
        assertEquals(false, bridge.getMethod("call", String.class, String.class, String.class).invoke(ins, "Obj", "Fn", "m"));
    }
}
