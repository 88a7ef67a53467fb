/*
 * Root of the preferences debug tree, holding one top-level node per flow.
 */
package com.intellij.air.frontend.session.view.gui

import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
data class ThreadGuiSessionPreferencesDebugState(
  val flows: List<ThreadGuiSessionPreferencesDebugNode>,
)
