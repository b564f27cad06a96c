package com.evmeto.vehicle.sdk.huawei

import android.content.Context
import android.util.AttributeSet
import android.widget.GridLayout

/**
 * 这个类在Mock环境下无作用
 */
class MockDteView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0,
) : GridLayout(context, attrs, defStyle)
