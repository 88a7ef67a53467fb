/*
 * Recursive tree node for debug output: leaves may carry a value, branches carry children.
 */
package com.intellij.air.frontend.session.view.gui

import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
data class ThreadGuiSessionPreferencesDebugNode(
  val name: String,
  val value: String? = null,
  val children: List<ThreadGuiSessionPreferencesDebugNode> = emptyList(),
)
