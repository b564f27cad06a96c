/*
 * Defines the contract TaskManager drives: it reads isAboutPrivacy to choose the run, skips a task
 * whose isInited is true, and calls executeTask and then hadInitted.
 */
package com.evmeto.vehicle.application.task

/**
 * 基础任务实体类
 */
interface Task {
    /**
     * 初始化name
     *
     * @return name of task
     */
    val tag: String

    fun isAboutPrivacy(): Boolean

    val isInited: Boolean

    //标记task已初始化
    fun hadInitted()

    //初始化task
    fun executeTask()

    object TaskDefaults {
        fun defaultTag(task: Task): String {
            // The tag is the simple class name, for example BuglyTask.
            return task.javaClass.simpleName
        }

        fun defaultIsBackGroundTask(task: Task): Boolean {
            return false
        }

        fun defaultPriority(task: Task): Int {
            return 0
        }
    }

}
