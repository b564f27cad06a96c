package com.evmeto.sdk.vr;

import java.lang.ref.WeakReference;

import d.b.a.k;

/**
 * The VR manager of the newest VR renderer, held weakly so a closed player is not kept alive.
 */
public class VrContextHolder {
    public static WeakReference<k> contextRef;
}
