/*
 * Shows a compact header row for one thinking step, titled by a markdown heading found in the
 * step's text or, if none is found, by a localized in-progress or elapsed-time label. Each
 * view-model state is turned into a header state, which is written into the shared header text.
 * The current state is drawn at once at construction. While the component is showing, a coroutine
 * follows later state changes, skips repeats and leading values equal to the first one drawn, and
 * redraws.
 */
package com.intellij.air.frontend.session.view.gui.ui.blocks.thinking

import com.intellij.air.frontend.session.view.gui.icons.AirThreadGUIFrontendIcons
import com.intellij.air.frontend.session.view.gui.ui.blocks.MessageBlockView
import com.intellij.air.frontend.session.view.gui.ui.components.OpaquePanel
import com.intellij.air.frontend.session.view.gui.ui.components.ToolHeaderPresentation
import com.intellij.air.frontend.session.view.gui.ui.components.ToolHeaderText
import com.intellij.air.frontend.session.view.gui.ui.components.installToolHeaderLayout
import com.intellij.air.frontend.session.view.gui.ui.util.MarkdownTitleExtractor
import com.intellij.air.frontend.session.view.gui.ui.util.MarkdownTitleIndex
import com.intellij.air.frontend.session.view.gui.ui.util.ThreadGuiInterfaceBundle
import com.intellij.air.frontend.session.view.gui.viewmodels.tools.ThinkingModelState
import com.intellij.air.frontend.session.view.gui.viewmodels.tools.ThinkingViewModel
import com.intellij.air.shared.session.view.gui.ThreadGuiStepStatus
import com.intellij.ui.components.JBLabel
import com.intellij.util.ui.JBUI
import com.intellij.util.ui.launchOnShow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.dropWhile
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import java.awt.BorderLayout

/**
 * Native compact timeline cell for one thinking step.
 */
internal class ThinkingView(override val viewModel: ThinkingViewModel) : MessageBlockView<ThinkingViewModel>() {
  /**
   * Written only through render, so it always holds the latest header state.
   */
  private val headerText = ToolHeaderText()

  private val titleIndex = MarkdownTitleIndex(listOf(MarkdownTitleExtractor.ALL))

  init {
    border = JBUI.Borders.empty(4)
    add(OpaquePanel().also { header -> header.installToolHeaderLayout(headerText, JBLabel(AirThreadGUIFrontendIcons.Thinking)) }, BorderLayout.CENTER)

    // Drawing before launchOnShow gives the header content before the component first appears.
    val initialHeaderState = viewModel.state.value.toHeaderState()
    initialHeaderState.render()
    // dropWhile skips leading states equal to the one already drawn, so showing the view does not
    // redraw the same title.
    launchOnShow(javaClass.simpleName) {
      launch {
        viewModel.state
          .map { state -> state.toHeaderState() }
          .distinctUntilChanged()
          .dropWhile { state -> state == initialHeaderState }
          .collect { state -> state.render() }
      }
    }
  }

  private fun ThinkingHeaderState.render() {
    headerText.update(title, presentation)
  }

  private fun ThinkingModelState.toHeaderState(): ThinkingHeaderState {
    // scan may return null, which chooses one of the fallback labels below.
    val heading = titleIndex.scan(text)
    // With no heading, an in-progress step shows the thinking label; any other status shows the
    // thought-for label with durationSeconds, such as 12.
    val title = heading ?: if (status == ThreadGuiStepStatus.IN_PROGRESS) {
                            ThreadGuiInterfaceBundle.message("aia.agents.thinking")
                          }
                          else {
                            ThreadGuiInterfaceBundle.message("aia.agents.thought.for", durationSeconds)
                          }
    return ThinkingHeaderState(
      title = title,
      presentation = ToolHeaderPresentation(icon = null, isExecuting = status == ThreadGuiStepStatus.IN_PROGRESS),
    )
  }
}
