package com.a4x.player;

import android.content.Context;
import android.util.AttributeSet;

import com.a4x.player.internal.EglSurfaceViewRenderer;

/**
 * The view a player renders the camera's video into (IA4xMediaPlayer.setRenderView).
 */
public class A4xVideoViewRender extends EglSurfaceViewRenderer {
    public A4xVideoViewRender(Context context) {
        super(context);
    }

    public A4xVideoViewRender(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
