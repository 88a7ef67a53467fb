/*
 * Builds an ErrorWithSessionId by applying the block to a fresh Builder.
 */
package com.jetbrains.jcp.agent.spawner.sessions.model

fun ErrorWithSessionId(block: ErrorWithSessionId.Builder.() -> kotlin.Unit): ErrorWithSessionId {
    return ErrorWithSessionId.Builder().apply(block).build()
}
