/*
 * Renders a result block from a stream of result states, collected while the view is on screen.
 * Each state is reduced to a shape: canceled, file changes, a markdown report, or empty. When the
 * new shape compares equal to the previous one, only the text of the existing expandable block is
 * refreshed. Otherwise the center component is replaced with a newly built panel. The report's
 * open-in-editor action reads the latest body from a field that is updated on every state.
 */
package com.intellij.air.frontend.session.view.gui.ui.blocks.result

import com.intellij.air.frontend.session.view.gui.ui.blocks.MessageBlockView
import com.intellij.air.frontend.session.view.gui.ui.components.CollapsiblePanel
import com.intellij.air.frontend.session.view.gui.ui.components.RoundBorder
import com.intellij.air.frontend.session.view.gui.ui.components.resultview.CanceledView
import com.intellij.air.frontend.session.view.gui.ui.components.resultview.ReportTitleActions
import com.intellij.air.frontend.session.view.gui.ui.util.replaceBorderLayoutComponent
import com.intellij.air.frontend.session.view.gui.ui.util.splitMarkdownTitle
import com.intellij.air.frontend.session.view.gui.ui.util.ThreadGuiInterfaceBundle
import com.intellij.air.frontend.session.view.gui.viewmodels.FileChangeViewModel
import com.intellij.air.frontend.session.view.gui.viewmodels.tools.ResultModelState
import com.intellij.air.frontend.session.view.gui.viewmodels.tools.ResultViewModel
import com.intellij.util.ui.JBUI
import com.intellij.util.ui.launchOnShow
import java.awt.BorderLayout
import javax.swing.JComponent
import kotlinx.coroutines.launch

internal class ResultView(override val viewModel: ResultViewModel) :
  MessageBlockView<ResultViewModel>() {

  /**
   * Starting as Empty means an initial empty state matches it and adds no component.
   */
  private var currentShape: ResultShape = ResultShape.Empty
  private var expandBlockView: ResultExpandBlockView? = null
  private var currentReportBody: String = ""

  init {
    border = JBUI.Borders.compound(RoundBorder(), JBUI.Borders.empty(4))

    // Collection runs only while the component is showing.
    launchOnShow(javaClass.simpleName) {
      launch {
        viewModel.state.collect { state -> update(state) }
      }
    }
  }

  private fun update(state: ResultModelState) {
    val split = state.text.splitMarkdownTitle()
    // Order matters: a cancellation wins over changes, and changes win over text. A null cancelled
    // flag counts as not cancelled.
    val shape = when {
      state.cancelled == true -> ResultShape.Canceled
      state.changes.isNotEmpty() -> ResultShape.Changes(state.changes, state.isReverted)
      state.text.isNotEmpty() -> {
        val title = split.title ?: ThreadGuiInterfaceBundle.message("aia.agents.result.done.text")
        ResultShape.Report(title)
      }
      else -> ResultShape.Empty
    }

    // Stored before the early return so the editor action always sees the newest body.
    currentReportBody = split.body

    // Same shape: only refresh the text instead of rebuilding the panel
    if (shape == currentShape) {
      // Report blocks show the body without its title, and change blocks show the full text. For
      // Canceled or Empty no block exists, so nothing happens.
      expandBlockView?.updateText(if (shape is ResultShape.Report) split.body else state.text)
      return
    }

    currentShape = shape
    // Cleared so that Canceled or Empty leaves no stale block; buildResultPanel sets it again.
    expandBlockView = null
    val component: JComponent? = when (shape) {
      is ResultShape.Empty -> null
      is ResultShape.Canceled -> CanceledView()
      is ResultShape.Report -> buildResultPanel(
        header = ResultHeaderView.report(shape.title, object : ReportTitleActions {
          override fun openInEditor() {
            // The title is fixed per shape, but the body is read at click time.
            viewModel.openInEditor(shape.title, currentReportBody)
          }
        }),
        text = split.body,
        changes = emptyList(),
        isReverted = state.isReverted,
      )
      is ResultShape.Changes -> buildResultPanel(
        header = ResultHeaderView.done(state.isReverted),
        text = state.text,
        changes = state.changes,
        isReverted = state.isReverted,
      )
    }
    replaceBorderLayoutComponent(parent = this, child = component, constraints = BorderLayout.CENTER)
    // Needed after swapping children so that layout and painting pick up the new component.
    revalidate()
    repaint()
  }

  private fun buildResultPanel(
    header: JComponent,
    text: String,
    changes: List<FileChangeViewModel>,
    isReverted: Boolean,
  ): JComponent {
    val content = ResultExpandBlockView(text, changes = changes, isReverted = isReverted)
    expandBlockView = content
    return CollapsiblePanel(
      header = header,
      content = content,
      indentContent = true,
    )
  }
}
