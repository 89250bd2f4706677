/*
 * The game's activity: the engine's player activity, which the channel's MainActivity extends.
 */
package com.game.adapter;

import com.unity3d.player.UnityPlayerActivity;

public class GameActivity extends UnityPlayerActivity {
}
