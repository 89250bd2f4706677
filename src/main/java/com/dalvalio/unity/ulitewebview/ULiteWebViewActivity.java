package com.dalvalio.unity.ulitewebview;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import java.lang.reflect.Method;

public class ULiteWebViewActivity extends Activity {
    /**
     * Insets in pixels, stored by show and reused by the next onCreate; being static, they can be
     * set before the activity starts.
     */
    public static int _top = 0;
    public static int _left = 0;
    public static int _right = 0;
    public static int _bottom = 0;
    /**
     * Target game object for every message this class sends to Unity; set by
     * registCallBackGameObjectName.
     */
    public static String _gameObjectName;
    public static String _backText = "返回游戏";

    /**
     * Set in onCreate; onDestroy clears it only while it still points at the instance being
     * destroyed, so a newer instance is kept.
     */
    private static ULiteWebViewActivity _ULiteWebViewActivity;

    /**
     * Returns null before the first onCreate and after the last instance is destroyed.
     */
    public static ULiteWebViewActivity getInstance(){
        return _ULiteWebViewActivity;
    }

    final String ULITE_WEBVIEW = "ULiteWebView";
    String _url;
    private WebView _webView;
    /**
     * Makes close run once, whether it is triggered by the back button, by outside code or by
     * onDestroy.
     */
    private boolean _closed;

    /**
     * Request code that onActivityResult matches to route file-chooser results.
     */
    final static int FILE_CHOOSER_RESULT_CODE = 520;

   @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.getWindow().setFormat(PixelFormat.RGBX_8888);
        // Window features must be requested before setContentView, otherwise the framework throws,
        // so this setup has to stay ahead of the layout.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
       this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
        this.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        // Transparent window background, paired with the WebView's transparent background in init,
        // so only page content is painted.
        this.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        this.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        this.getWindow().setGravity(Gravity.CENTER);
        setContentView(R.layout.activity_webview);

        this._ULiteWebViewActivity = this;

        // getExtras is null when the intent carries no extras, so the starting intent must include
        // a "url" string.
        Bundle data = getIntent().getExtras();
        String url = data.getString("url");
        this._url = url;


        Button btn_back = findViewById(R.id.GoBack);
        btn_back.setVisibility(View.GONE);
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ULiteWebViewActivity.this.close();
            }
        });

        Button btn_explor = findViewById(R.id.BtnBrowser);
        btn_explor.setVisibility(View.GONE);
        btn_explor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the last requested address in whichever external app handles ACTION_VIEW.
                Uri uri = Uri.parse(ULiteWebViewActivity.this._url);
                Intent it = new Intent(Intent.ACTION_VIEW, uri);
                ULiteWebViewActivity.this.startActivity(it);
            }
        });

        // Order matters: loadUrl returns early while _webView is null, so the WebView is built and
        // attached first.
        init();
        show(_top,_bottom,_left,_right);
        loadUrl(url);
    }

    public void init() {
        // 已创建则直接返回，允许提前调用init
        if (null != this._webView) {
            return;
        }

        // 创建webview
        this._webView = new WebView(this);

        // Both chooser entry points use the same request code, and each keeps its callback in a
        // static field until onActivityResult answers it.
        final WebChromeClient wcc = new WebChromeClient() {
            public void openFileChooser(ValueCallback<Uri> uploadFile, String acceptType, String captureType) {
                Log.d("[WebViewActivity]", "openFileChooser " + acceptType + " " + captureType);

                // An earlier request still pending is completed with null before it is replaced.
                if (mUploadFile != null) {
                    mUploadFile.onReceiveValue(null);
                }
                mUploadFile = uploadFile;

                try {
                    // Below LOLLIPOP_MR1 no chooser is started, so the stored callback waits until
                    // a later request or result answers it.
                    if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
                        Log.d("[MSDK WebViewActivity]", "openFileChooser " + acceptType + " " + captureType);
                        mUploadFile = uploadFile;

                        Intent i = new Intent(Intent.ACTION_GET_CONTENT);
                        i.addCategory(Intent.CATEGORY_OPENABLE);
                        i.setType("*/*"); //可设置其他类型： 图片="image/*" 声音="audio/*"
                        try {
                            startActivityForResult(Intent.createChooser(i, "Image Chooser"), FILE_CHOOSER_RESULT_CODE);
                        } catch (ActivityNotFoundException e) {
                            e.printStackTrace();
                        }
                    }
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
            }

            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
                // Same rule as the single-Uri path: a pending array callback is completed with
                // null before it is replaced.
                if (mUploadFileArray != null) {
                    mUploadFileArray.onReceiveValue(null);
                }

                mUploadFileArray = filePathCallback;
                Log.d("[WebViewActivity]", "onShowFileChooser");

                try {
                    if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        mUploadFileArray = filePathCallback;
                        Log.d("[MSDK WebViewActivity]", "onShowFileChooser");

                        // 打开文件选择器
                        Intent i = new Intent(Intent.ACTION_GET_CONTENT);
                        i.addCategory(Intent.CATEGORY_OPENABLE);
                        i.setType("*/*"); //可设置其他类型： 图片="image/*" 声音="audio/*"
                        try {
                            startActivityForResult(Intent.createChooser(i, "Image Chooser"), FILE_CHOOSER_RESULT_CODE);
                        } catch (ActivityNotFoundException e) {
                            e.printStackTrace();
                            // When no app can show the chooser, the page gets null at once and the
                            // field is cleared so onActivityResult won't answer it again.
                            mUploadFileArray.onReceiveValue(null);
                            mUploadFileArray = null;
                        }
                    }
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }

                // Returning true tells WebView this code has taken ownership of the callback.
                return true;
            }
        };

        WebViewClient wvc = new WebViewClient() {
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Custom-scheme navigations are consumed here and handed to Unity instead of being
                // loaded.
                if( url.startsWith("ulitewebview://") ){
                    ULiteWebViewActivity.this.onJsCall( url );
                    return true;
                }

                if (url.startsWith("file://") || url.startsWith("http://") || url.startsWith("https://") || - 1 == url.indexOf("://")) {
                    return super.shouldOverrideUrlLoading(view, url);
                } else {
                    try {
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW);
                        Uri uri = Uri.parse(url);
                        intent.setData(uri);
                        ULiteWebViewActivity.this.startActivity(intent);
                        return true;
                    } catch (Exception e) {
                        // startActivity throws when no app handles the URI; the WebView's default
                        // handling is used instead.
                        return super.shouldOverrideUrlLoading(view, url);
                    }
                }
            }

            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                Log.e("IsCanGoBack", "IsCanGoBack_onPageStarted: " + view.canGoBack() + " IsCanGoBack_onPageStarted:" + ULiteWebViewActivity.this._webView.canGoBack());
            }

            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // After every finished page, reports whether history allows going back, as "YES"
                // or "NO".
                boolean canGoBack = view.canGoBack();
                com.dalvalio.unity.base.Unity.ins.call(_gameObjectName,"IsCanGoBack",canGoBack ? "YES":"NO");
            }
        };

        this._webView.setWebChromeClient(wcc);
        this._webView.setWebViewClient(wvc);

        //设置webview属性
        final WebSettings webSettings = this._webView.getSettings();
        webSettings.setJavaScriptEnabled(true);                             // 支持js
        webSettings.setJavaScriptCanOpenWindowsAutomatically(false);        // 禁止JS自动打开新窗口
        webSettings.setAllowFileAccess(true);                               // 设置可以访问文件
        webSettings.setSupportZoom(false);                                  // 不支持缩放
        webSettings.setBuiltInZoomControls(true);                           // 设置内置的缩放控件
        webSettings.setUseWideViewPort(true);                               // 自适应屏幕
        webSettings.setSupportMultipleWindows(true);

        webSettings.setAppCacheEnabled(true);                   // 开启 Application Caches 功能
        webSettings.setDomStorageEnabled(true);
        webSettings.setGeolocationEnabled(true);
        webSettings.setAppCacheMaxSize(Long.MAX_VALUE);         // 设置 Application Caches 缓存目录的最大缓存大小
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);

        this._webView.setBackgroundColor(Color.TRANSPARENT);                //用于接收透明度属性
        this._webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);

        // A placeholder page with a blue body is shown at once; the real address arrives later
        // through loadUrl.
        this._webView.loadDataWithBaseURL(null, "<html><body style='background-color: blue;'></body></html>", "text/html", "UTF-8", null);
    }

    /**
     * Static, so a pending callback outlives the activity instance; at most one of each kind is
     * pending, because a new request completes the old one.
     */
    static ValueCallback<Uri> mUploadFile;
    static ValueCallback<Uri[]> mUploadFileArray;

    //chose file callback;
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        // The array callback is checked first; if both kinds are pending, only the array one is
        // answered.
        if (requestCode == FILE_CHOOSER_RESULT_CODE) {
            if (mUploadFileArray != null){
                 // A cancelled chooser or missing intent gives null; otherwise only the single Uri
                 // from getData is passed.
                 Uri[] results = intent == null || resultCode != RESULT_OK ? null
                         : new Uri[]{intent.getData()};
                 mUploadFileArray.onReceiveValue(results);
                 mUploadFileArray = null;
            }
            else if (mUploadFile != null) {
                Uri result = intent == null || resultCode != RESULT_OK ? null
                        : intent.getData();
                mUploadFile.onReceiveValue(result);
                mUploadFile = null;
            }
        }
    }

    /**
     * Returns the platform navigation_bar_height dimension in pixels, or 0 when hasNavBar is false
     * or the resource is absent.
     */
    public static int getNavigationBarHeight(Context context) {
        int result = 0;
        if (hasNavBar(context)) {
            Resources res = context.getResources();
            int resourceId = res.getIdentifier("navigation_bar_height", "dimen", "android");
            if (resourceId > 0) {
                result = res.getDimensionPixelSize(resourceId);
            }
        }
        return result;
    }

    /**
     * Starts from the platform config_showNavigationBar flag and lets the qemu.hw.mainkeys
     * property override it: "1" forces false, "0" forces true, any other value keeps the config.
     */
    public static boolean hasNavBar(Context context) {
        Resources res = context.getResources();
        int resourceId = res.getIdentifier("config_showNavigationBar", "bool", "android");
        if (resourceId != 0) {
            boolean hasNav = res.getBoolean(resourceId);
            // check override flag
            String sNavBarOverride = getNavBarOverride();
            if ("1".equals(sNavBarOverride)) {
                hasNav = false;
            } else if ("0".equals(sNavBarOverride)) {
                hasNav = true;
            }
            return hasNav;
        }
        return false;
    }

    /**
     * Reads the property through the hidden SystemProperties class by reflection; below KITKAT, or
     * on any failure, it returns null, so hasNavBar keeps the config value.
     */
    private static String getNavBarOverride() {
        String sNavBarOverride = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            try {
                Class c = Class.forName("android.os.SystemProperties");
                Method m = c.getDeclaredMethod("get", String.class);
                m.setAccessible(true);
                sNavBarOverride = (String) m.invoke(null, "qemu.hw.mainkeys");
            } catch (Throwable e) {
                sNavBarOverride = null;
            }
        }
        return sNavBarOverride;
    }

    /**
     * Steps back one history entry when possible, then reports the resulting back state; returns
     * false only when the WebView is absent.
     */
    public boolean GoBack() {
        if (null == this._webView) {
            Log.i(ULITE_WEBVIEW, "loadUrl _webview is null");
            return false;
        }

        if (this._webView.canGoBack()) {
            this._webView.goBack();
        }

        com.dalvalio.unity.base.Unity.ins.call(_gameObjectName, "IsCanGoBack", this._webView.canGoBack()?"YES":"NO");
        return true;
    }

    /**
     * Saves the insets for later reuse, makes sure the WebView exists, and adds it to the decor
     * view only when it has no parent, so repeated calls just reposition it.
     */
    public void show(int top,int bottom,int left,int right) {
        _top = top;
        _bottom = bottom;
        _left = left;
        _right = right;

        this.init();

        FrameLayout view = (FrameLayout)getWindow().getDecorView();
        if (null == this._webView.getParent()) {
            view.addView(this._webView);
        }

        // The screen size is read from Unity's activity only for logging, and that activity must
        // be reachable; below JELLY_BEAN_MR1 both values stay 0.
        WindowManager wm = com.dalvalio.unity.base.Unity.ins.getActivity().getWindowManager();
        DisplayMetrics dm = new DisplayMetrics();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            wm.getDefaultDisplay().getRealMetrics(dm);
        }

        int screenWidth = dm.widthPixels;
        int screenHeight = dm.heightPixels;
        Log.i(ULITE_WEBVIEW, String.format("屏幕宽高 [w:%d , h:%d]", screenWidth, screenHeight));
        Log.i(ULITE_WEBVIEW, String.format("展示参数 [T:%d , B:%d , L:%d , R:%d]", this._top, this._bottom, this._left, this._right));

        // The insets count twice: left 20 gives a 20px margin plus 20px padding, so page content
        // starts 40px from the edge.
        this._webView.setPadding(_left,_top,_right,_bottom);

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        params.setMargins(_left, _top, _right, _bottom);
        // The decor view is a FrameLayout, so the RelativeLayout params are copied into
        // FrameLayout params; the width, height and margins carry over.
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(params);
        this._webView.setLayoutParams(lp);
    }

    public void loadUrl(String url) {
        // _url is updated even when the WebView is gone, so the browser button opens the last
        // requested address.
        this._url = url;
        if (null == this._webView) {
            Log.i(ULITE_WEBVIEW, "loadUrl _webview is null");
            return;
        }
        this._webView.loadUrl(url);
    }

    public void close() {
        if (this._closed) {
            return;
        }
        // Set before any teardown, so a re-entrant call, for example from onDestroy after finish,
        // returns at once and CloseWebView is sent only once.
        this._closed = true;
        destroyWebView();
        this.finish();
        com.dalvalio.unity.base.Unity.ins.call(_gameObjectName,"CloseWebView","Params");
    }

    private void destroyWebView(){
        if (null == this._webView) {
            return;
        }

        // Teardown is posted to the WebView's queue; the inner null check covers a second post or
        // an earlier teardown.
        this._webView.post(new Runnable() {
            @Override
            public void run() {
                if (null != _webView) {
                    // Asks the page to run its ClearCookie function with an empty string just
                    // before the view is removed and destroyed.
                    String call = String.format("javascript:%s(\"%s\")", "ClearCookie", "");
                    _webView.loadUrl(call);
                    FrameLayout view = (FrameLayout)getWindow().getDecorView();
                    view.removeView(_webView);
                    _webView.destroy();
                    _webView = null;
                }
            }
        });
    }

    public void registCallBackGameObjectName(String gameObjectName){
        this._gameObjectName = gameObjectName;
    }

    public void onJsCall(String msg){
        try {
            String[] splits = msg.split("://(?=.)", 2);
            Log.i(ULITE_WEBVIEW,"js msg body:" + splits[1]);
            com.dalvalio.unity.base.Unity.ins.call(_gameObjectName,"OnJsCall", splits[1]);
        }catch (Exception e){
            Log.e(ULITE_WEBVIEW,"wrong js call:" + msg);
        }
    }

    /**
     * Nothing is queued when the WebView is gone, and the check repeats when the task runs,
     * because destroyWebView may have cleared the field in between.
     */
    public void callJs(final String funName, final String msg) {
        if (null != this._webView) {
            this._webView.post(new Runnable() {
                @Override
                public void run() {
                    if (null == ULiteWebViewActivity.this._webView) {
                        return;
                    }
                    // 转义参数，避免破坏JS字符串
                    String params = msg;
                    if (params != null) {
                        // Backslashes are escaped before quotes so the added quote escapes aren't
                        // doubled: a"b becomes a\"b. A null msg is formatted as the text null.
                        params = params.replace("\\", "\\\\").replace("\"", "\\\"");
                    }
                    String call = String.format("javascript:%s(\"%s\")", funName, params);
                    ULiteWebViewActivity.this._webView.loadUrl(call);
                }
            });
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Routes a system-initiated destroy through close so Unity still receives CloseWebView; if
        // close already ran, it returns at once.
        this.close();
        if (_ULiteWebViewActivity == this) {
            _ULiteWebViewActivity = null;
        }
    }
}
