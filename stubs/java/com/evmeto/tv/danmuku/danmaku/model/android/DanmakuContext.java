/*
 * Stand-in for the danmaku view library's settings (com.evmeto.tv.danmuku.danmaku.model.android
 * .DanmakuContext), an obfuscated copy that the registries don't serve. It keeps the settings the app
 * makes - on-screen limit, stroke colour and width, lines, transparency, style - and its factory t
 * makes items whose scroll time follows the speed factor.
 */
package com.evmeto.tv.danmuku.danmaku.model.android;

import java.util.HashMap;
import java.util.Map;

import d.d.c.a.b.a.d_2;

public class DanmakuContext {

    /** Makes items; a(speedFactor) stretches (> 1) or shortens (< 1) the time an item takes to cross. */
    public static class Factory {
        /** Time a scrolling item takes to cross the view at speed factor 1, ms. */
        public static final long SCROLL_DURATION = 4000;
        private float speedFactor = 1f;

        public void a(float speedFactor) {
            if (speedFactor > 0) this.speedFactor = speedFactor;
        }

        public float getSpeedFactor() {
            return speedFactor;
        }

        /** Type 1 scrolls right to left; other types are not drawn by the stand-in and yield null. */
        public d_2 a(int type) {
            if (type != 1) return null;
            return new d_2(type, Math.round(SCROLL_DURATION * speedFactor));
        }
    }

    public final Factory t = new Factory();
    public boolean limitOnScreen;
    public int maxOnScreen = -1;
    public int strokeColor;
    public float strokeWidth;
    public final Map<Integer, Boolean> maxLines = new HashMap<>();
    /** Alpha of the drawn text, 0..1. */
    public float transparency = 1f;
    public int style;
    public float[] styleValues = new float[0];

    public static DanmakuContext h() {
        return new DanmakuContext();
    }

    public DanmakuContext a(boolean limitOnScreen) {
        this.limitOnScreen = limitOnScreen;
        return this;
    }

    public DanmakuContext a(int maxOnScreen) {
        this.maxOnScreen = maxOnScreen;
        return this;
    }

    public DanmakuContext b(int strokeColor) {
        this.strokeColor = strokeColor;
        return this;
    }

    public DanmakuContext b(float strokeWidth) {
        this.strokeWidth = strokeWidth;
        return this;
    }

    public DanmakuContext a(Map<Integer, Boolean> maxLines) {
        this.maxLines.clear();
        if (maxLines != null) this.maxLines.putAll(maxLines);
        return this;
    }

    public DanmakuContext a(float transparency) {
        this.transparency = Math.max(0f, Math.min(1f, transparency));
        return this;
    }

    public DanmakuContext a(int style, float... values) {
        this.style = style;
        this.styleValues = values;
        return this;
    }
}
