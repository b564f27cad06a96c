/*
 * Wraps an upload callback. On success or failure it forwards the call to the optional inner
 * callback, marks the report data with the outcome, and counts the outcome in UploadResultCounter.
 */
package com.tencent.bugly.proguard

import metrics.upload.report.stats.result.counter.UploadResultCounter

internal class D0(
    reportData: cj,
    private val b_3: k0.a?
) : k0.a {
    private val a: cj = reportData

    override fun a(url: Int, respCode: Int) {
        b_3?.a(url, respCode)
        a.h(true)
        UploadResultCounter.recordSuccess(a.aN(), a.aO())
    }

    override fun a(url: Int, errorMsg: String, errorCode: Int, reportId: Int) {
        b_3?.a(url, errorMsg, errorCode, reportId)
        a.h(false)
        UploadResultCounter.recordFailure(a.aN(), a.aO())
    }
}
