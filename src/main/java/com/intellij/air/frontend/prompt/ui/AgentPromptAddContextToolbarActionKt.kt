/*
 * Defines the add-context action id and picks where the popup is anchored.
 */
@file:JvmName("AgentPromptAddContextToolbarActionKt")

package com.intellij.air.frontend.prompt.ui

import javax.swing.JComponent

const val ADD_CONTEXT_ACTION_ID = "Air.Chat.Prompt.AddContext"

/**
 * Prefers the button even when it is not showing. The prompt and focused components are used only
 * if isShowing accepts them; otherwise the result is null.
 */
internal fun addContextPopupAnchor(
  button: JComponent?,
  prompt: JComponent?,
  focused: JComponent?,
  isShowing: (JComponent) -> Boolean = { it.isShowing },
): JComponent? {
  return button
    ?: prompt?.takeIf(isShowing)
    ?: focused?.takeIf(isShowing)
}
