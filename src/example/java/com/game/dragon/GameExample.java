/*
 * The example that starts the app under Robolectric and plays the game's scripts' part: it launches
 * MainActivity, sends the game's events through SdkManager, presses back, then opens the web
 * overlay, calls into the page, goes back and closes it. It prints what the game receives, what
 * reaches JuHe, and each toast and dialog.
 * Run: mvn -q test -Dtest=GameExample -Dsurefire.failIfNoSpecifiedTests=false
 */
package com.game.dragon;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;

import com.dalvalio.unity.ulitewebview.ULiteWebViewActivity;
import com.game.adapter.SdkManager;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/**
 * Runs under Robolectric so that the log, toast and dialog shadows capture what the app would
 * show, and show() can read them back after each step.
 */
@RunWith(RobolectricTestRunner.class)
public class GameExample {

    /**
     * One role reused for all three role events. extendInfo holds a JSON text as a string value,
     * which is why its quotes are escaped twice.
     */
    private static final String ROLE = "{\"serverId\":\"1\",\"serverName\":\"S1\",\"roleId\":\"1001\",\"roleName\":\"Hero\","
            + "\"roleLevel\":\"12\",\"roleCreateTime\":\"1700000000\",\"roleVip\":\"1\",\"rolePower\":\"5000\","
            + "\"roleParty\":\"Dragons\",\"roleBalance\":\"30\",\"roleReincarnation\":\"0\",\"extendInfo\":\"{\\\"guild\\\":7}\"}";

    /**
     * Index into ShadowLog's growing list of the next entry that has not been printed yet, so each
     * step prints only its own messages.
     */
    private int logsShown;
    /**
     * Toast count already reported. It is compared with the total so that a step prints a toast
     * only when a new one appeared.
     */
    private int toastsShown;
    /**
     * The last dialog printed. It is kept so that the back-key step can click that dialog's
     * button.
     */
    private AlertDialog dialogShown;

    @Test
    public void play() {
        // Creates, starts and resumes MainActivity before any event is sent, so the channel setup
        // has already run.
        MainActivity game = Robolectric.setupActivity(MainActivity.class);
        send("Init", "{}");
        send("Login", "{}");
        send("Purchase", "{\"productName\":\"60 Gems\",\"productId\":\"gems60\",\"cpOrderId\":\"order-1\","
                + "\"productDesc\":\"60 gems\",\"productPrice\":\"6\",\"productNumber\":\"1\",\"extra\":\"\",\"roleId\":\"1001\","
                + "\"roleName\":\"Hero\",\"serverId\":\"1\",\"serverName\":\"S1\",\"roleLevel\":\"12\"}");
        send("OnCreateRoleInfo", ROLE);
        send("OnEnterServer", ROLE);
        send("OnRoleInfo", ROLE);
        send("Logout", "{}");

        // The back key raises the exit dialog. show() must run before the click because it is what
        // stores the dialog in dialogShown; the negative button keeps the game open for the
        // overlay steps.
        System.out.println("game -> back key");
        game.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        show();
        dialogShown.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();

        // The margins and the receiver name are static and are read when the overlay is created,
        // so they must be set before buildActivity.
        ULiteWebViewActivity._top = 40;
        ULiteWebViewActivity._bottom = 0;
        ULiteWebViewActivity._left = 0;
        ULiteWebViewActivity._right = 0;
        // Messages from the overlay go to this game object, for example "WebView.IsCanGoBack(NO)".
        ULiteWebViewActivity._gameObjectName = "WebView";
        System.out.println("game -> open web overlay https://localhost/notice.html");
        Intent intent = new Intent(game, ULiteWebViewActivity.class).putExtra("url", "https://localhost/notice.html");
        ULiteWebViewActivity web = Robolectric.buildActivity(ULiteWebViewActivity.class, intent).setup().get();
        System.out.println("game -> callJs onGameMessage(\"hello\"), GoBack, close");
        // callJs is posted to the main looper, so the page call only runs when the final show()
        // idles it.
        web.callJs("onGameMessage", "hello");
        web.GoBack();
        web.close();
        show();
    }

    private void send(String event, String args) {
        System.out.println("game -> " + event + " " + args);
        SdkManager.dispatchEvent(event, args);
        show();
    }

    /** Prints what the game and JuHe received, and the toasts and dialogs, since the last call. */
    private void show() {
        // Runs the posted dispatch and anything it posts. Without this, the logs would not yet
        // hold the step's output.
        shadowOf(Looper.getMainLooper()).idle();
        List<ShadowLog.LogItem> logs = ShadowLog.getLogs();
        for (; logsShown < logs.size(); logsShown++) {
            ShadowLog.LogItem item = logs.get(logsShown);
            // Log entries with other tags are skipped, but logsShown still moves past them.
            if (UnityPlayer.TAG.equals(item.tag)) {
                System.out.println("  game <- " + item.msg);
            } else if ("JuHeSdk".equals(item.tag)) {
                System.out.println("  JuHe <- " + item.msg);
            }
        }
        // Only the latest toast's text is available, so if one step shows two toasts, only the
        // second is printed.
        if (ShadowToast.shownToastCount() > toastsShown) {
            toastsShown = ShadowToast.shownToastCount();
            System.out.println("  toast: " + ShadowToast.getTextOfLatestToast());
        }
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        // The dialog is compared by identity, so a dialog that stays open is printed once.
        if (dialog != null && dialog != dialogShown) {
            dialogShown = dialog;
            System.out.println("  dialog: " + shadowOf(dialog).getTitle() + " / " + shadowOf(dialog).getMessage());
        }
    }
}
