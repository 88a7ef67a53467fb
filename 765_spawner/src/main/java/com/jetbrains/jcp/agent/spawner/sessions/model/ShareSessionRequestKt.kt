/*
 * Runs the block on a new Builder; the block must set share.
 */
@file:JvmName("ShareSessionRequestKt")

package com.jetbrains.jcp.agent.spawner.sessions.model

fun ShareSessionRequest(block: ShareSessionRequest.Builder.() -> Unit): ShareSessionRequest {
  return ShareSessionRequest.Builder().apply(block).build()
}
