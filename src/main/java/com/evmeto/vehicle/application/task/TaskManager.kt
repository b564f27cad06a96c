/*
 * Holds at most one instance per task class and runs them in two groups, split by isAboutPrivacy.
 * Tasks are built by reflection from a public Context constructor, passing the Application.
 * Non-privacy tasks run when runNonPrivacyTasks is called, and privacy tasks run on each emission
 * of the agreement subject, after PrivacyGuard is authorised. A task is marked done only after
 * executeTask returns normally, so repeated runs skip finished tasks and retry failed ones.
 */
package com.evmeto.vehicle.application.task

import android.annotation.SuppressLint
import android.app.Application
import android.content.Context
import android.util.Log
import com.evmeto.lib.utils.privacy.PrivacyGuard
import com.evmeto.vehicle.splashpage.privacy.PrivacyEvents

@SuppressLint("CheckResult")
class TaskManager(private val application: Application) {

    /**
     * This is a HashMap, so the run order follows its iteration order, not the order of addTask
     * calls.
     */
    private val tasks: MutableMap<Class<out Task>, Task> = HashMap()

    init {
        PrivacyEvents.agreementSubject.subscribe {
            PrivacyGuard.getInstance().authorize()
            runPrivacyTasks()
        }
    }

    fun addTask(clazz: Class<out Task>): TaskManager {
        Log.e("executeTask", "execute() 00000 $clazz")
        val task = tasks[clazz]
        Log.e("executeTask", "execute() 11111 $task")
        // A class already present keeps its first instance, and addTask returns this for chaining.
        if (task == null) {
            val newTask: Task? = createTask(clazz, this.application)
            Log.e("executeTask", "execute() 2222222 $newTask")
            if (newTask != null) {
                Log.e("executeTask", "execute() 3333333 $newTask")
                tasks[clazz] = newTask
                Log.e("executeTask", "execute() 4444444 $tasks")
            }
        }
        return this
    }

    fun runPrivacyTasks() {
        // 跑完所有需要需要授权的任务
        val values = ArrayList(tasks.values);
        val taskList: MutableList<Task> = arrayListOf()
        taskList.addAll(values)
        val privacyTasks = taskList.filter {
            it.isAboutPrivacy()
        }
        runTasks(privacyTasks)
    }

    fun runNonPrivacyTasks() {
        Log.e("executeTask", "execute() 11111")
        val values = java.util.ArrayList(tasks.values);
        val nonPrivacyTasks = values.filter {
            !it.isAboutPrivacy()
        }
        Log.e("executeTask", "execute() ----${nonPrivacyTasks}")
        runTasks(nonPrivacyTasks)
    }

    private fun createTask(clazz: Class<out Task>, context: Context?): Task? {
        // 没有 Context 构造函数时返回 null，构造过程中的异常照常抛出
        val constructor = try {
            clazz.getConstructor(Context::class.java)
        } catch (ignored: Exception) {
            return null
        }
        return constructor.newInstance(context)
    }

    private fun runTasks(tasks: List<Task>) {
        for (task in tasks) {
            try {
                Log.e("executeTask", "execute() ----${task.javaClass.simpleName}")
                if (!task.isInited) {
                    //调用初始化的函数
                    Log.i(task.tag, "start executeTask: ")
                    // hadInitted is reached only after a normal return. An exception skips it, is
                    // logged under the task's tag, and the loop moves on to the next task.
                    task.executeTask()
                    task.hadInitted()
                }
            } catch (e: Exception) {
                Log.e(task.tag, " executeTask failer: ", e)
            }
        }
    }

}
