/*
 * Holds the initial selected, focused and hovered flags, all false by default.
 */
package com.intellij.air.frontend.prompt.ui

import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
data class AgentAuthenticationOptionRowState(
  val selected: Boolean = false,
  val focused: Boolean = false,
  val hovered: Boolean = false,
)
