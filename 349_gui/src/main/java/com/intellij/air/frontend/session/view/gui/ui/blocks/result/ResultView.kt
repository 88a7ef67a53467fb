/*
 * Shows one agent result as a bordered collapsible card, re-rendered each time the view model's
 * state emits. Each state is reduced to a shape (empty, cancelled, report or file changes), and
 * the whole panel is rebuilt only when that shape changes. Otherwise the existing expand block
 * just gets new text. The current shape, expand block and report body are shared across updates,
 * and the old expand block is disposed before a new one takes its place.
 */
package com.intellij.air.frontend.session.view.gui.ui.blocks.result

import com.intellij.air.frontend.session.view.gui.ThreadGuiBundle
import com.intellij.air.frontend.session.view.gui.text.splitMarkdownTitle
import com.intellij.air.frontend.session.view.gui.ui.blocks.MessageBlockView
import com.intellij.air.frontend.session.view.gui.ui.components.RoundBorder
import com.intellij.air.frontend.session.view.gui.ui.components.renderEach
import com.intellij.air.frontend.session.view.gui.ui.util.replaceBorderLayoutComponent
import com.intellij.air.frontend.session.view.gui.viewmodels.FileChangeViewModel
import com.intellij.air.frontend.session.view.gui.viewmodels.registerOrDispose
import com.intellij.air.frontend.session.view.gui.viewmodels.tools.ResultModelState
import com.intellij.air.frontend.session.view.gui.viewmodels.tools.ResultViewModel
import com.intellij.openapi.util.Disposer
import com.intellij.util.ui.JBUI

import java.awt.BorderLayout

import javax.swing.JComponent

import kotlinx.coroutines.CoroutineScope

/**
 * View for the result invocation of agent.
 */
internal class ResultView(override val viewModel: ResultViewModel, parentScope: CoroutineScope) :
  MessageBlockView<ResultViewModel>(parentScope) {

  private var currentShape: ResultShape = ResultShape.Empty
  private var expandBlockView: ResultExpandBlockView? = null
  private var currentReportBody: String = ""

  init {
    border = JBUI.Borders.compound(RoundBorder(), JBUI.Borders.empty(4))
    lifeScope.renderEach(viewModel.state) { update(it) }
  }

  private fun update(state: ResultModelState) {
    val parts = state.text.splitMarkdownTitle()
    // The checks run in priority order. For example, a cancelled state with changes is shown as
    // Canceled, and text with no changes becomes a Report, titled with a generic done message when
    // the markdown has no title.
    val shape = when {
      state.cancelled == true -> ResultShape.Canceled
      state.changes.isNotEmpty() -> ResultShape.Changes(state.changes, state.isReverted)
      state.text.isNotEmpty() -> ResultShape.Report(parts.title ?: ThreadGuiBundle.message("aia.agents.result.done.text"))
      else -> ResultShape.Empty
    }

    // This is set before the early return so that the open-in-editor callback, which reads the
    // field when clicked, gets the latest body even when the panel is not rebuilt.
    currentReportBody = parts.body

    // For Empty and Canceled no expand block exists, so nothing is updated. A report refreshes
    // only its body, because the title lives in the header.
    if (shape == currentShape) {
      expandBlockView?.updateText(if (shape is ResultShape.Report) parts.body else state.text)
      return
    }

    currentShape = shape
    // This cancels the old block's scope before a replacement is built, so its coroutines do not
    // outlive the panel being removed.
    expandBlockView?.let { Disposer.dispose(it) }
    expandBlockView = null

    val component: JComponent? = when (shape) {
      ResultShape.Empty -> null
      ResultShape.Canceled -> CanceledView()
      is ResultShape.Report -> buildResultPanel(
        header = ReportTitle(shape.title) { viewModel.openInEditor(shape.title, currentReportBody) }.component,
        text = parts.body,
        changes = emptyList(),
        isReverted = state.isReverted,
      )
      is ResultShape.Changes -> buildResultPanel(
        header = DoneTitle(isReverted = state.isReverted),
        text = state.text,
        changes = state.changes,
        isReverted = state.isReverted,
      )
    }
    // A null component for Empty leaves the centre area with no content.
    replaceBorderLayoutComponent(component, BorderLayout.CENTER)
    revalidate()
    repaint()
  }

  private fun buildResultPanel(header: JComponent, text: String, changes: List<FileChangeViewModel>, isReverted: Boolean): JComponent {
    val content = ResultExpandBlockView(
      text = text,
      changes = changes,
      isReverted = isReverted,
      parentScope = lifeScope,
      readiness = viewModel.chatSessionContext.transcriptReadiness,
      issueLinkProject = viewModel.chatSessionContext.issueLinkProject,
    ).also { registerOrDispose(this, it) }
    expandBlockView = content
    // The new card starts expanded so the result is visible as soon as it appears.
    return CollapsiblePanel(header, content, expandAfterInit = true)
  }
}
