/*
 * Game activity that sets SdkManager's channel settings, then starts the JuHe SDK and
 * DragonSdkManager in onCreate. Every lifecycle, intent, permission and activity-result callback
 * is forwarded to JuHeSdk after the superclass runs. The back key is sent into JuHe's exit flow,
 * which either shows the game's own exit screen or leaves exiting to the channel SDK.
 */
package com.game.dragon;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;

import com.game.adapter.GameActivity;
import com.game.adapter.SdkManager;
import com.sjjh.callback.OnAppExitCallBack;
import com.sjjh.juhesdk.JuHeSdk;

public class MainActivity extends GameActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        
				// These static settings are written after super.onCreate returns, so code run
				// inside GameActivity.onCreate still sees their earlier values.
				SdkManager.IsSDKNo = false;
				SdkManager.IsSDKChannel1 = true;
				SdkManager .channel = "normal";
        	SdkManager.ResURLIndex = 0;

		// JuHe gets the activity before DragonSdkManager sets the box-open listener and registers
		// its events.
		JuHeSdk.getInstance().onCreate(this);
		DragonSdkManager.getInstance().sdkHandle(this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		JuHeSdk.getInstance().onNewIntent(intent);
	}

	@Override
	protected void onResume() {
		super.onResume();
		JuHeSdk.getInstance().onResume(this);
	}

	@Override
	protected void onStart() {
		super.onStart();
		JuHeSdk.getInstance().onStart(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		JuHeSdk.getInstance().onPause(this);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		JuHeSdk.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		JuHeSdk.getInstance().onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// super runs first, so JuHe hears about the press only after the default back handling,
		// which can finish the activity.
		JuHeSdk.getInstance().onBackPressed(this);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Every back key-down, repeats included, starts doJuHeAppExit; returning false reports the
		// key as not handled.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            JuHeSdk.getInstance().doJuHeAppExit(new OnAppExitCallBack() {
                @Override
                public void GameExit() {
                    //调用游戏自定义的退出界面
					SdkManager.showExit(MainActivity.this);

                }

                // The channel SDK runs its own exit handling in this case, so the game only logs
                // it.
                @Override
                public void ChannelSDKExit() {
                    Log.d("MainActivity", "ChannelSDKExit");
                }
            });
            // 返回键交由退出流程处理
            return false;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		JuHeSdk.getInstance().onDestroy(this);
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		JuHeSdk.getInstance().onRestart(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		JuHeSdk.getInstance().onStop(this);
	}

}
