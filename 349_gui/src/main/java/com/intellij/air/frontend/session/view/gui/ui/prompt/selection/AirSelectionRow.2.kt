/*
 * Helpers for selection rows in a prompt. They build the arrow-key navigation tooltip and detect
 * editable text inside a component tree. They also route left clicks on a row's body to a
 * listener, skipping editors and links, and select exactly one toggle button in a row list.
 */
package com.intellij.air.frontend.session.view.gui.ui.prompt.selection

import com.intellij.air.frontend.session.view.gui.ThreadGuiBundle
import com.intellij.air.frontend.session.view.gui.ui.markdown.MarkdownHtmlPane
import com.intellij.air.frontend.session.view.gui.ui.markdown.links.markdownHyperlinkAt
import com.intellij.openapi.keymap.KeymapUtil
import com.intellij.openapi.util.NlsContexts
import com.intellij.openapi.util.text.HtmlBuilder
import com.intellij.ui.EditorTextField
import org.jetbrains.annotations.ApiStatus
import java.awt.Component
import java.awt.Container
import java.awt.event.KeyEvent
import java.awt.event.MouseAdapter
import java.awt.event.MouseEvent
import javax.swing.JToggleButton
import javax.swing.KeyStroke
import javax.swing.SwingUtilities
import javax.swing.text.JTextComponent

/**
 * Plain and keypad left and right arrows, each with no modifier.
 */
private val ROW_STEP_KEYS: List<KeyStroke> = listOf(
  KeyStroke.getKeyStroke(KeyEvent.VK_LEFT, 0),
  KeyStroke.getKeyStroke(KeyEvent.VK_RIGHT, 0),
  KeyStroke.getKeyStroke(KeyEvent.VK_KP_LEFT, 0),
  KeyStroke.getKeyStroke(KeyEvent.VK_KP_RIGHT, 0)
)

@ApiStatus.Internal
fun airSelectionNavigationTooltip(hasQuestionSteps: Boolean = false): @NlsContexts.Tooltip String {
  // The up/down line is always present; the left/right line is appended after a line break only
  // when hasQuestionSteps is true, then the whole is wrapped in an HTML body.
  return HtmlBuilder()
    .append(ThreadGuiBundle.message("selection.navigation.options.tooltip", keyText(KeyEvent.VK_UP), keyText(KeyEvent.VK_DOWN)))
    .let { builder ->
      if (hasQuestionSteps) {
        builder.br()
          .append(ThreadGuiBundle.message("selection.navigation.questions.tooltip", keyText(KeyEvent.VK_LEFT), keyText(KeyEvent.VK_RIGHT)))
      }
      else {
        builder
      }
    }
    .wrapWithHtmlBody()
    .toString()
}

private fun keyText(keyCode: Int): @NlsContexts.Tooltip String {
  // Modifiers are 0, so the text names the bare key.
  return KeymapUtil.getKeystrokeText(KeyStroke.getKeyStroke(keyCode, 0))
}

internal fun Component.containsTextEditor(): Boolean {
  // A MarkdownHtmlPane counts only while editable; containers are searched recursively, so one
  // nested editor makes the whole tree true.
  return when (this) {
    is MarkdownHtmlPane -> isEditable
    is JTextComponent, is EditorTextField -> true
    is Container -> components.any { it.containsTextEditor() }
    else -> false
  }
}

internal fun MouseEvent.isSelectionBodyActivation(): Boolean {
  // If the source isn't a MarkdownHtmlPane, the elvis returns true once the click checks pass; on
  // a pane, a click over a hyperlink is rejected.
  return !isConsumed &&
         !isPopupTrigger &&
         !isControlDown &&
         SwingUtilities.isLeftMouseButton(this) &&
         markdownHyperlinkAt(component as? MarkdownHtmlPane ?: return true, point) == null
}

internal fun installSelectionBodyActivation(component: Component, listener: MouseAdapter) {
  // Editable text components get no listener and their children aren't visited, so clicks there
  // stay with the editor.
  if (component is JTextComponent && (component !is MarkdownHtmlPane || component.isEditable)) {
    return
  }

  component.addMouseListener(listener)
  // Children of a markdown pane are not visited.
  if (component is Container && component !is MarkdownHtmlPane) {
    component.components.forEach { installSelectionBodyActivation(it, listener) }
  }
}

fun selectOnlyRow(rows: List<JToggleButton>, index: Int): Boolean {
  // An out-of-range index leaves every row unchanged and returns false; index 1 of three rows
  // gives false, true, false.
  if (index !in rows.indices) return false
  rows.forEachIndexed { rowIndex, row ->
    row.isSelected = rowIndex == index
  }
  return true
}
