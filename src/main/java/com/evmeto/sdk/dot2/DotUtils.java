/*
 * A merge helper that timerUpload uses to combine persisted dots with the in-memory queue.
 */
package com.evmeto.sdk.dot2;

import java.util.ArrayList;
import java.util.List;

public class DotUtils {

    /**
     * Changes remote in place: it removes every element equal to a non-null local dot, appends all
     * of local, and returns remote. Example: remote [A, B] and local [B, C] give [A, C, B]. If
     * either list is null, it returns null and changes nothing.
     */
    public static List<Dot> filterRepeatDot(List<Dot> local, List<Dot> remote) {
        if (local == null || remote == null) {
            return null;
        }
        List<Dot> repeat = new ArrayList<>();
        for (Dot lodot : local) {
            for (Dot rdot : remote) {
                if (lodot != null && rdot != null && lodot.equals(rdot)) {
                    repeat.add(lodot);
                    break;
                }
            }

        }
        remote.removeAll(repeat);

        remote.addAll(local);
        return remote;
    }
}
