/*
 * Shows Markdown text and, when the change list is non-empty, stacks a DiffView of those changes
 * above the text in a vertical box.
 */
package com.intellij.air.frontend.session.view.gui.ui.blocks.result

import com.intellij.air.frontend.session.view.gui.ui.components.MarkdownPanel
import com.intellij.air.frontend.session.view.gui.ui.components.OpaquePanel
import com.intellij.air.frontend.session.view.gui.ui.components.diff.DiffView
import com.intellij.air.frontend.session.view.gui.viewmodels.FileChangeViewModel

import java.awt.BorderLayout

import javax.swing.BoxLayout

class ResultExpandBlockView(text: String, changes: List<FileChangeViewModel>, isReverted: Boolean) : OpaquePanel(BorderLayout()) {
  /**
   * Kept as a field in both layouts so that updateText can replace the shown text in place without
   * rebuilding the panel.
   */
  private val markdownPanel: MarkdownPanel = MarkdownPanel(text)

  init {
    if (changes.isEmpty()) {
      add(markdownPanel, BorderLayout.CENTER)
    }
    else {
      add(OpaquePanel().apply {
        layout = BoxLayout(this, BoxLayout.Y_AXIS)
        add(DiffView(changes, isReverted = isReverted))
        add(OpaquePanel(BorderLayout()).apply { add(markdownPanel, BorderLayout.CENTER) })
      }, BorderLayout.CENTER)
    }
  }

  fun updateText(text: String) = markdownPanel.setText(text)
}
