/*
 * Exposes the screen's renderLlmProxyAccess as a suspend function value taking an authorization
 * presentation and an AI source option.
 */
package com.intellij.air.frontend.session.view.gui

import com.intellij.air.frontend.llm.api.AirAiSourceOption
import com.intellij.air.frontend.session.preferences.LlmProxyAuthorizationPresentation

internal fun ThreadGuiThreadScreen.llmProxyAccessRenderer(): suspend (LlmProxyAuthorizationPresentation, AirAiSourceOption) -> Unit {
  return ::renderLlmProxyAccess
}
