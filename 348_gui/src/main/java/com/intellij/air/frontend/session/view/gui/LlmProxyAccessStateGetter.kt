/*
 * Holds an unbound property reference to llmProxyAccessState, usable wherever a metadata-to-state
 * function is expected.
 */
package com.intellij.air.frontend.session.view.gui

import com.intellij.air.frontend.session.preferences.ThreadGuiSessionMetadata
import com.intellij.air.shared.session.view.gui.ThreadGuiLlmProxyAccessState

private val llmProxyAccessStateGetter: (ThreadGuiSessionMetadata) -> ThreadGuiLlmProxyAccessState = ThreadGuiSessionMetadata::llmProxyAccessState
