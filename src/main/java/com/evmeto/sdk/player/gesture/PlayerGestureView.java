package com.evmeto.sdk.player.gesture;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * The layer of the player layout (player_view2) that sits over the renderer. It handles no gesture
 * itself, so touches pass through to the player view below.
 */
public class PlayerGestureView extends View {

    public PlayerGestureView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
