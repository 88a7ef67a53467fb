/*
 * Creates a MirrorInfo by running the block on a new Builder and then calling build().
 */
@file:JvmName("MirrorInfoKt")

package com.jetbrains.jcp.agent.spawner.sessions.model

fun MirrorInfo(block: MirrorInfo.Builder.() -> Unit): MirrorInfo {
  val builder = MirrorInfo.Builder()
  block(builder)
  return builder.build()
}
