/*
 * Holds a session tool window's id, title and optional bound tab key.
 */
package com.intellij.air.thread.view

import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
data class AgentSessionToolWindowInfo(
  val id: String,
  val title: String,
  val boundTabKey: String?,
)
