/*
 * Builds a request by applying the block to a fresh Builder.
 */
package com.jetbrains.jcp.agent.spawner.sessions.model

fun ResumeSessionRequest(block: ResumeSessionRequest.Builder.() -> Unit): ResumeSessionRequest =
    ResumeSessionRequest.Builder().apply(block).build()
