/*
 * Activity whose only behaviour is showing ToastLayoutIds.legacyToastLayout as its content view.
 */
package com.evmeto.lib.utils.test;

import android.os.Bundle;

import com.evmeto.lib.utils.ToastLayoutIds;

public class LibUtilsTestActivity extends androidx.appcompat.app.AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ToastLayoutIds.legacyToastLayout);
    }
}
