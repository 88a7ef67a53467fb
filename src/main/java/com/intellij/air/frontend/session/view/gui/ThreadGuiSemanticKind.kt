/*
 * Enumerates the kinds of semantic element in the thread session GUI.
 */
package com.intellij.air.frontend.session.view.gui

internal enum class ThreadGuiSemanticKind {
  SESSION_ROOT,
  PROMPT_INPUT,
  MESSAGE_ROW,
  MESSAGE_BLOCK,
  REQUEST_ACTION,
  SESSION_STATUS,
  PLAN,
  CHANGED_FILES,
  HOVER_CHROME,
}
