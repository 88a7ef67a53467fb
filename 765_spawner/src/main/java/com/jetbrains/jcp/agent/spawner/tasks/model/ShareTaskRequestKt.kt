/*
 * Builds a ShareTaskRequest by applying the DSL block to a fresh Builder.
 */
@file:JvmName("ShareTaskRequestKt")

package com.jetbrains.jcp.agent.spawner.tasks.model

fun ShareTaskRequest(block: ShareTaskRequest.Builder.() -> Unit): ShareTaskRequest {
    return ShareTaskRequest.Builder().apply(block).build()
}
