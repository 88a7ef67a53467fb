/*
 * Carries one action of a mounted block: its request, id, state and label.
 */
package com.intellij.air.frontend.session.view.gui

import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
data class ThreadGuiMountedActionDto(
  val requestId: String,
  val actionId: String,
  val enabled: Boolean,
  val visibleText: String,
)
