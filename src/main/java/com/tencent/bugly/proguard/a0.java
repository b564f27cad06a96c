/*
 * Lookup tables that turn constants of the enums bp and br into small case numbers for switch
 * lookups. Each array is indexed by a constant's ordinal() and holds 1 or 2 for the constants it
 * covers.
 */
package com.tencent.bugly.proguard;

public final class a0 {
    /**
     * Sized by values().length, so every ordinal is a valid index. Constants not assigned below
     * keep the default 0, which matches no numbered case.
     */
    public static final int[] $SwitchMap$com$tencent$bugly$proguard$bp = new int[bp.values().length];
    public static final int[] $SwitchMap$com$tencent$bugly$proguard$bp$;
    public static final int[] $SwitchMap$com$tencent$bugly$proguard$br;
    public static final int[] $SwitchMap$com$tencent$bugly$proguard$br$;
    public static final int[] $SwitchMap$com$tencent$bugly$proguard$br$$;
    public static final int[] $SwitchMap$com$tencent$bugly$proguard$br$$$;

    static {
        // Reading ordinal() at class load keeps the tables right even if the enum constants are
        // reordered.
        $SwitchMap$com$tencent$bugly$proguard$bp[bp.TYPE_WIFI.ordinal()] = 1;
        $SwitchMap$com$tencent$bugly$proguard$bp[bp.TYPE_UNKNOWN.ordinal()] = 2;
        $SwitchMap$com$tencent$bugly$proguard$bp$ = new int[bp.values().length];
        // This second bp table covers only TYPE_WIFI, so TYPE_UNKNOWN reads 0 here even though it
        // reads 2 in the first.
        $SwitchMap$com$tencent$bugly$proguard$bp$[bp.TYPE_WIFI.ordinal()] = 1;
        $SwitchMap$com$tencent$bugly$proguard$br = new int[br.values().length];
        $SwitchMap$com$tencent$bugly$proguard$br[br.NETWORK_2G.ordinal()] = 1;
        $SwitchMap$com$tencent$bugly$proguard$br[br.NETWORK_3G.ordinal()] = 2;
        $SwitchMap$com$tencent$bugly$proguard$br$ = new int[br.values().length];
        $SwitchMap$com$tencent$bugly$proguard$br$[br.NETWORK_2G.ordinal()] = 1;
        $SwitchMap$com$tencent$bugly$proguard$br$[br.NETWORK_3G.ordinal()] = 2;
        $SwitchMap$com$tencent$bugly$proguard$br$$ = new int[br.values().length];
        $SwitchMap$com$tencent$bugly$proguard$br$$[br.NETWORK_2G.ordinal()] = 1;
        $SwitchMap$com$tencent$bugly$proguard$br$$[br.NETWORK_3G.ordinal()] = 2;
        $SwitchMap$com$tencent$bugly$proguard$br$$$ = new int[br.values().length];
        // The last br table covers NETWORK_WIFI and NETWORK_NONE instead, so NETWORK_2G and
        // NETWORK_3G read 0 in it.
        $SwitchMap$com$tencent$bugly$proguard$br$$$[br.NETWORK_WIFI.ordinal()] = 1;
        $SwitchMap$com$tencent$bugly$proguard$br$$$[br.NETWORK_NONE.ordinal()] = 2;
    }
}
