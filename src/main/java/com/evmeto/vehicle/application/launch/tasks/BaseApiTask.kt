/*
 * Initialises the shared NetClient with this task's context, then adds a default interceptor and a
 * host interceptor. Because isAboutPrivacy returns false, TaskManager runs it from
 * runNonPrivacyTasks.
 */
package com.evmeto.vehicle.application.launch.tasks

import android.content.Context
import app.api.ApiConfig
import com.evmeto.httpservice.framework.net.NetClient
import com.evmeto.vehicle.application.j.DefaultHttpInterceptors
import com.evmeto.vehicle.application.j.HttpInterceptorProvider
import com.evmeto.vehicle.application.task.BaseTask

class BaseApiTask(context: Context) : BaseTask(context) {

    override fun executeTask() {
        NetClient.init(context)
        NetClient.addInterceptor(DefaultHttpInterceptors())
        // The host key is apiV2Host with the suffix _fix_image, not the bare host.
        NetClient.addHostInterceptor(ApiConfig.apiV2Host + "_fix_image", HttpInterceptorProvider())
    }

    override fun isAboutPrivacy(): Boolean {
        return false;
    }
}
