/*
 * Renders the expandable body of a result, made of markdown text alone or a diff of file changes
 * stacked above that text. Its layout is fixed when it is built, and only the markdown text can
 * change later through updateText. Its coroutine scope is derived from the parent scope and lives
 * until dispose cancels it, so the owner must dispose it when it is replaced.
 */
package com.intellij.air.frontend.session.view.gui.ui.blocks.result

import com.intellij.air.frontend.session.view.gui.model.TranscriptReadiness
import com.intellij.air.frontend.session.view.gui.ui.components.OpaquePanel
import com.intellij.air.frontend.session.view.gui.ui.components.viewLifeScope
import com.intellij.air.frontend.session.view.gui.ui.components.diff.DiffView
import com.intellij.air.frontend.session.view.gui.ui.markdown.MarkdownPanel
import com.intellij.air.frontend.session.view.gui.viewmodels.FileChangeViewModel
import com.intellij.openapi.Disposable
import com.intellij.openapi.project.Project
import com.intellij.util.concurrency.ThreadingAssertions

import java.awt.BorderLayout

import javax.swing.BoxLayout

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel

internal class ResultExpandBlockView(
  text: String,
  changes: List<FileChangeViewModel>,
  isReverted: Boolean,
  parentScope: CoroutineScope,
  readiness: TranscriptReadiness,
  issueLinkProject: () -> Project?,
) : OpaquePanel(BorderLayout()), Disposable {
  private val lifeScope = parentScope.viewLifeScope(javaClass.simpleName)
  private val markdownPanel = MarkdownPanel(this, lifeScope, readiness, text, true, projectProvider = issueLinkProject)

  init {
    if (changes.isEmpty()) {
      add(markdownPanel, BorderLayout.CENTER)
    }
    else {
      // With changes present, a vertical box puts the diff view above the markdown, which gets its
      // own BorderLayout wrapper so it can stretch across the full width.
      val panel = OpaquePanel().apply {
        layout = BoxLayout(this, BoxLayout.Y_AXIS)
        add(DiffView(changes, this@ResultExpandBlockView, lifeScope, isReverted = isReverted))
        add(OpaquePanel(BorderLayout()).apply {
          add(markdownPanel, BorderLayout.CENTER)
        })
      }
      add(panel, BorderLayout.CENTER)
    }
  }

  fun updateText(text: String) {
    markdownPanel.text = text
  }

  /**
   * Must run on the event dispatch thread; cancelling the scope stops the coroutines started by
   * the diff and markdown panels through it.
   */
  override fun dispose() {
    ThreadingAssertions.assertEventDispatchThread()
    lifeScope.cancel()
  }
}
