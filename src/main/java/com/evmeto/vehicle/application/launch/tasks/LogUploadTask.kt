/*
 * Starts the log manager and registers the user info that decides which extra files go with a log
 * upload. executeTask initialises DYLogManager with AppLogConfig, then schedules the named task
 * DYLogExtraAppInit. That task gathers a fixed set of paths once and registers a LogUserInfo. Its
 * getAttachPath copies the fixed set and adds files found at call time, so its result can differ
 * between uploads. Each directory that is sorted is ordered newest first by last-modified time, so
 * the capped picks keep the most recent files.
 */
package com.evmeto.vehicle.application.launch.tasks

import android.app.Application
import android.content.Context
import android.os.Build
import app.base.AppContextHolder
import app.device.DeviceIdProvider
import com.evmeto.lib.dylog.DYLogConfig
import com.evmeto.lib.dylog.DYLogManager
import com.evmeto.lib.dylog.encryption.DYLogEncryptionUtils
import com.evmeto.lib.dylog.LogUserHolder
import com.evmeto.lib.dylog.LogUserInfo
import com.evmeto.lib.utils.AppVersionUtils
import com.evmeto.lib.utils.DYFileUtils
import com.evmeto.lib.utils.workmanager.NamedTask
import com.evmeto.lib.utils.workmanager.TaskSchedulerFactory
import com.evmeto.vehicle.application.log.LogUtil
import com.evmeto.vehicle.application.session.AccountManager
import com.evmeto.vehicle.application.task.BaseTask
import java.io.File
import java.util.Arrays

class LogUploadTask(context: Context) : BaseTask(context) {
    override fun isAboutPrivacy(): Boolean {
        return true
    }
    override fun executeTask() {
        // This is a hard cast, so a non-Application context throws before anything is scheduled.
        DYLogManager.init(context as Application, AppLogConfig, null)
        initDYLogExtraConfig()
    }

    /**
     * What the log server is told about this app and device. The device id is only read once the
     * privacy policy is agreed, which is why this task is a privacy one.
     */
    private object AppLogConfig : DYLogConfig {
        override fun getAppKey(): String = AppVersionUtils.getPackageName()
        override fun getDid(): String = DeviceIdProvider.getDeviceId()
        override fun getTime(): Long = 0
        override fun getEncryptionKey(): String? = null
        override fun getServerType() = DYLogEncryptionUtils.ServerType.SERVERTYPE_RELEASE
    }

    private fun initDYLogExtraConfig() {
        // The collection is scheduled with AppContextHolder's context rather than this task's
        // context.
        TaskSchedulerFactory.create(AppContextHolder.context).schedule(object : NamedTask("DYLogExtraAppInit") {
            override fun execute() {
                // Despite its name this is a list, so the order of adding is kept and nothing is
                // deduplicated. It is filled once, when the scheduled task runs.
                val aliQiniuAquaPathSet = java.util.ArrayList<String>()
                run {
                    // agorasdk.log is added without checking that it exists.
                    val internalPath =
                        DYFileUtils.getDirInRoot("/agorasdk.log").absolutePath
                    aliQiniuAquaPathSet.add(internalPath)
                }
                val internalPath =
                    DYFileUtils.getDirInRoot("/tencent/imsdklogs/air/tv/douyu/android")
                if (internalPath.exists()) {
                    // A null listing counts as empty. No files adds nothing, one file adds that
                    // file, and more adds the two newest: files modified at 10, 30 and 20 sort to
                    // 30, 20, 10, and the first two are taken.
                    val files = internalPath.listFiles() ?: emptyArray<File>()
                    if (files.size == 1) {
                        aliQiniuAquaPathSet.add(files[0].path)
                    } else if (files.size > 1) {
                        Arrays.sort(files, object : Comparator<File?> {
                            // Orders by lastModified descending, newest first. A null entry counts
                            // as 0 and so sorts as oldest. The same comparator is repeated for
                            // each directory below.
                            override fun compare(o1: File?, o2: File?): Int {
                                val lastModifiedOld = o1?.lastModified() ?: 0L
                                val lastModifiedNew = o2?.lastModified() ?: 0L
                                return if (lastModifiedNew < lastModifiedOld) -1 else if (lastModifiedNew == lastModifiedOld) 0 else 1
                            }
                        })
                        aliQiniuAquaPathSet.add(files[0].path)
                        aliQiniuAquaPathSet.add(files[1].path)
                    }
                }

                run {
                    // Crash files follow the same rule as the IM log directory: one file is taken
                    // alone, and of more, the two newest.
                    val CrashExternalPath = DYFileUtils.getCrashDir()
                    if (CrashExternalPath.exists()) {
                        val files = CrashExternalPath.listFiles() ?: emptyArray<File>()
                        if (files.size == 1) {
                            aliQiniuAquaPathSet.add(files[0].path)
                        } else if (files.size > 1) {
                            Arrays.sort(files, object : Comparator<File?> {
                                override fun compare(o1: File?, o2: File?): Int {
                                    val lastModifiedOld = o1?.lastModified() ?: 0L
                                    val lastModifiedNew = o2?.lastModified() ?: 0L
                                    return if (lastModifiedNew < lastModifiedOld) -1 else if (lastModifiedNew == lastModifiedOld) 0 else 1
                                }
                            })
                            aliQiniuAquaPathSet.add(files[0].path)
                            aliQiniuAquaPathSet.add(files[1].path)
                        }
                    }
                }
                LogUserHolder.setUserInfo(object : LogUserInfo {
                    // Uploads are always allowed from this side.
                    override fun isAllowUpload(): Boolean {
                        return true
                    }

                    override fun getAttachPath(): List<String> {
                        // The fixed set is copied so that files added below do not build up in it
                        // across calls.
                        val attachPathList = java.util.ArrayList<String>(aliQiniuAquaPathSet)
                        run {
                            val douyuXLog =
                                DYFileUtils.getDirInRoot("/douyu/videolog")
                            // This is read at call time. Video log files are taken newest first
                            // and added while the running total stays within 5 MiB.
                            if (douyuXLog.exists()) {
                                val files2 = douyuXLog.listFiles()
                                if (files2 != null && files2.size > 0) {
                                    Arrays.sort(files2, object : Comparator<File?> {
                                        override fun compare(o1: File?, o2: File?): Int {
                                            val lastModifiedOld = o1?.lastModified() ?: 0L
                                            val lastModifiedNew = o2?.lastModified() ?: 0L
                                            return if (lastModifiedNew < lastModifiedOld) -1 else if (lastModifiedNew == lastModifiedOld) 0 else 1
                                        }
                                    })
                                    //累计大小超过5M后，不再采集。
                                    var totalSize = 0L
                                    for (file in files2) {
                                        totalSize += file.length()
                                        // The file that pushes the total over 5 MiB is left out
                                        // and the loop stops, so smaller, older files after it are
                                        // skipped too. Files of 3, 1.5, 1 and 0.1 MiB give only
                                        // the first two, since the third makes 5.5 MiB.
                                        if (totalSize > 5L * 1024 * 1024) {
                                            break
                                        }
                                        attachPathList.add(file.path)
                                    }
                                }
                            }
                        }

                        // xCrash日志上传
                        val xCrashDir =
                            DYFileUtils.getDirInRoot("/douyu/xcrash")
                        if (xCrashDir.exists()) {
                            val xCrashFiles = xCrashDir.listFiles()
                            if (xCrashFiles != null && xCrashFiles.size > 0) {
                                Arrays.sort(xCrashFiles, object : Comparator<File?> {
                                    override fun compare(o1: File?, o2: File?): Int {
                                        val lastModifiedOld = o1?.lastModified() ?: 0L
                                        val lastModifiedNew = o2?.lastModified() ?: 0L
                                        return if (lastModifiedNew < lastModifiedOld) -1 else if (lastModifiedNew == lastModifiedOld) 0 else 1
                                    }
                                })
                                // The loop visits every file but adds only the first three, so at
                                // most the three newest crash dumps are attached, and two files
                                // give two.
                                val length: Int = xCrashFiles.size
                                run {
                                    var i: Int = 0
                                    while (i < length) {
                                        if (i < 3) {
                                            attachPathList.add(xCrashFiles[i].path)
                                        }
                                        i++
                                    }
                                }
                            }
                        }
                        return attachPathList
                    }

                    fun getUserId(): String {
                        return AccountManager.getUid()
                    }

                    override fun getNickName(): String {
                        return AccountManager.getNickname()
                    }
                })
                // Logged once the user info is registered, with the app version code and the
                // system release, brand and model.
                LogUtil.logInfo("Launch", "douyu init log complete; " + " appVersion: " + AppVersionUtils.getVersionCode() + " systemVersion: " + Build.VERSION.RELEASE + " brand: " + Build.BRAND + " model: " + Build.MODEL)
            }
        })
    }
}
