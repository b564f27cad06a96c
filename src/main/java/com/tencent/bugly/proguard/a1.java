package com.tencent.bugly.proguard;

public final class a1 {

    /**
     * The data source provider.
     */
    private static a a;

    private static String b;

    /**
     * @param provider The data source provider.
     */
    public static void a(a provider) {
        a1.a = provider;
    }

    /**
     * Returns the cached value, loading it from the provider on first use.
     */
    public static String a() {
        // A null result is not cached, so the provider is asked again next time. Once a value is
        // set, later provider changes are ignored.
        if (b == null) {
            b = a == null ? null : a.a();
        }
        return b;
    }

    /**
     * The data source provider.
     */
    public interface a {

        /**
         * @return The data to be provided.
         */
        String a();

    }
}
