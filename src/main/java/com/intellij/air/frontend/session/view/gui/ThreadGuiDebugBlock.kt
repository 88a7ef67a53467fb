/*
 * An immutable value that holds one debug block's type, optional status, stable key and summary.
 */
package com.intellij.air.frontend.session.view.gui

import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
data class ThreadGuiDebugBlock(
  val type: String,
  val status: String?,
  val stableKey: String,
  val summary: String,
)
