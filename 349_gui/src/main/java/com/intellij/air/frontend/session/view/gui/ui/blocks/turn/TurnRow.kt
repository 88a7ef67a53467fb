package com.intellij.air.frontend.session.view.gui.ui.blocks.turn

import com.intellij.air.frontend.session.view.gui.ui.blocks.MessageBlockView
import com.intellij.air.frontend.session.view.gui.ui.components.SelectableLabel
import com.intellij.air.frontend.session.view.gui.ui.components.renderEach
import com.intellij.openapi.application.EDT
import com.intellij.util.ui.JBUI
import com.intellij.util.ui.UIUtil
import java.awt.BorderLayout
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.StateFlow

/**
 * Builds the grey, non-focusable [SelectableLabel] used by a turn row.
 */
internal fun turnRowLabel(): SelectableLabel =
  SelectableLabel().apply {
    // Secondary-text colour keeps the row visually subordinate to message content.
    foreground = UIUtil.getContextHelpForeground()
    // Not focusable, so the row is never a keyboard tab stop.
    isFocusable = false
  }

/** Binds [state] to [label] on the EDT for the view lifetime. */
internal fun <T : Any> MessageBlockView<*>.showTurnRow(
  label: SelectableLabel,
  state: StateFlow<T?>,
  render: (T) -> Unit,
) {
  // Vertical padding only; the label spans the full row width.
  border = JBUI.Borders.empty(2, 0)
  add(label, BorderLayout.CENTER)

  // Rendering runs on the EDT because it touches Swing. Collection stops when lifeScope ends, so
  // no manual unsubscribe is needed.
  renderEach(lifeScope, state, Dispatchers.EDT, render)
}
