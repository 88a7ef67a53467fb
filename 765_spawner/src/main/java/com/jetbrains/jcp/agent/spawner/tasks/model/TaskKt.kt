/*
 * Builds a Task by running a configuration block on a new Builder.
 */
@file:JvmName("TaskKt")

package com.jetbrains.jcp.agent.spawner.tasks.model

fun Task(block: Task.Builder.() -> kotlin.Unit) : Task {
    val builder = Task.Builder()
    builder.block()
    return builder.build()
}
