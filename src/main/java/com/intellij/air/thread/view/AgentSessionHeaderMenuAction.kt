/*
 * Describes one header menu entry; enabled defaults to true.
 */
package com.intellij.air.thread.view

import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
data class AgentSessionHeaderMenuAction(
  val text: String,
  val enabled: Boolean = true,
  val perform: () -> Unit,
)
