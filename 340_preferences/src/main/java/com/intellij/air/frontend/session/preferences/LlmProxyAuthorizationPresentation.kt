/*
 * Holds an LLM proxy access state together with a retrying flag, compared by value because it is a
 * data class.
 */
package com.intellij.air.frontend.session.preferences

import com.intellij.air.shared.session.view.gui.ThreadGuiLlmProxyAccessState

import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
data class LlmProxyAuthorizationPresentation(
  val accessState: ThreadGuiLlmProxyAccessState,
  val retrying: Boolean,
)
