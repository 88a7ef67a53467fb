package com.intellij.air.frontend.session.view.gui.ui.prompt.queue

import com.intellij.air.frontend.core.navigation.AirOpenGesture
import com.intellij.air.frontend.session.view.gui.ThreadGuiBundle
import com.intellij.air.frontend.session.view.gui.navigation.hasInspectableOutput
import com.intellij.air.frontend.session.view.gui.ui.blocks.subagent.presentationText
import com.intellij.air.frontend.session.view.gui.ui.prompt.components.FadingRowText
import com.intellij.air.frontend.session.view.gui.ui.util.ThreadGuiColors
import com.intellij.air.shared.session.view.gui.ThreadGuiAsyncTask
import com.intellij.air.shared.session.view.gui.ThreadGuiAsyncTaskState
import com.intellij.ui.components.ActionLink
import com.intellij.ui.components.JBLabel
import com.intellij.util.ui.JBUI

import java.awt.Component
import java.awt.Dimension

import javax.swing.Box
import javax.swing.BoxLayout
import javax.swing.JPanel

/**
 * Presentation-only projection over an existing `ThreadGuiAsyncTask`.
 */
internal class AsyncTaskListRow(
  initialState: ThreadGuiAsyncTask,
  onOpen: (asyncTaskId: String, AirOpenGesture) -> Unit,
  onStop: (asyncTaskId: String) -> Unit,
  initialStopRequested: Boolean = false,
) : JPanel() {
  /**
   * Fixed at construction; update rejects state for any other task.
   */
  val asyncTaskId: String = initialState.id
  /**
   * Exactly one of linkLine and titleLine is visible: the link only when the task has inspectable
   * output.
   */
  private val link: ActionLink = dockRowLink(initialState.name) { event ->
    // The event source is the clicked link component.
    onOpen(asyncTaskId, AirOpenGesture.capture(event, event.source as java.awt.Component))
  }
  private val linkLine = FadingRowText(link)
  // Tasks without inspectable output keep a read-only title.
  private val titleLabel = JBLabel()
  private val titleLine = FadingRowText(titleLabel)
  private val secondaryGap = Box.createHorizontalStrut(JBUI.scale(8))
  private val descriptionLabel = JBLabel().apply { foreground = ThreadGuiColors.secondaryForeground }
  private val descriptionLine = FadingRowText(descriptionLabel)
  private val statusGap = Box.createHorizontalStrut(JBUI.scale(8))
  private val statusLabel = JBLabel()
  // The gap is shown with the control: hidden tasks must not keep an empty slot.
  private val stopGap = Box.createHorizontalStrut(JBUI.scale(8))
  private val stop = ActionLink(ThreadGuiBundle.message("chat.async.task.stop")) {
    onStop(asyncTaskId)
  }

  /** The row never grows beyond its preferred size. */
  override fun getMaximumSize(): Dimension = preferredSize
  private val stoppingLabel = JBLabel(ThreadGuiBundle.message("chat.async.task.stopping"))

  init {
    layout = BoxLayout(this, BoxLayout.X_AXIS)
    alignmentX = Component.LEFT_ALIGNMENT
    isOpaque = false
    border = JBUI.Borders.empty(4, 8)

    // Add order is the left-to-right order of the BoxLayout row.
    add(linkLine)
    add(titleLine)
    add(secondaryGap)
    add(descriptionLine)
    add(statusGap)
    statusLabel.foreground = ThreadGuiColors.secondaryForeground
    add(statusLabel)
    add(stopGap)
    add(stop)
    stoppingLabel.foreground = ThreadGuiColors.secondaryForeground
    add(stoppingLabel)

    // Runs update once so visibility and text are set before the first layout.
    update(initialState, initialStopRequested)
  }

  /** Updates the row contents in place from the given task state. */
  fun update(state: ThreadGuiAsyncTask, stopRequested: Boolean = false) {
    // Throws IllegalStateException if another task's state is passed to this row.
    check(state.id == asyncTaskId)
    // Running shows no status text; every other state shows its presentation text.
    val status = state.state
      .takeIf { it != ThreadGuiAsyncTaskState.Running }
      ?.let(ThreadGuiAsyncTaskState::presentationText)
    val title = state.sourceTitle ?: state.name
    // A duplicate of the title would render the same text twice.
    val secondaryText = state.description.takeIf { it != title }
    // The tooltip shows the source command, truncated and HTML-escaped line by line.
    val detail = state.sourceCommand?.let { command: String ->
      val shown = com.intellij.openapi.util.text.StringUtil
        .first(command, MAX_TOOLTIP_LENGTH, true)
      val body = shown.lineSequence().joinToString("<br>") { line -> com.intellij.xml.util.XmlStringUtil.escapeString(line) }
      // The width is scaled so the tooltip follows the IDE scale factor.
      com.intellij.xml.util.XmlStringUtil.wrapInHtml("<div width=\"${JBUI.scale(MAX_TOOLTIP_WIDTH)}\"><code>$body</code></div>")
    }
    val title_open_ready = hasInspectableOutput(state)
    // Null parts are dropped, so the name reads, for example, "title description status" or just
    // "title".
    val accessibleText = listOfNotNull(title, secondaryText, status).joinToString(" ")

    link.text = title
    linkLine.tooltipText = title
    linkLine.detailTooltip = detail
    linkLine.isVisible = title_open_ready
    link.accessibleContext.accessibleName = accessibleText
    titleLabel.text = title
    titleLine.tooltipText = title
    titleLine.detailTooltip = detail
    titleLine.isVisible = !title_open_ready
    titleLabel.accessibleContext.accessibleName = accessibleText

    descriptionLabel.text = secondaryText.orEmpty()
    descriptionLine.tooltipText = secondaryText
    descriptionLine.isVisible = secondaryText != null
    secondaryGap.isVisible = secondaryText != null
    statusLabel.text = status.orEmpty()
    statusLabel.isVisible = status != null
    statusGap.isVisible = status != null
    // Stop is shown only for active tasks, and never for work that cannot be stopped.
    val active = state.state == ThreadGuiAsyncTaskState.Running || state.state == ThreadGuiAsyncTaskState.Paused
    val canStop = state.canStop && active
    // The gap stays while either stop or the stopping label is shown, so they share one slot.
    stopGap.isVisible = canStop || stopRequested
    // Once stop is requested, the label replaces the link, even if the task has left the active
    // states.
    stop.isVisible = canStop && !stopRequested
    stoppingLabel.isVisible = stopRequested
  }

  private companion object {
    // Limits for the command tooltip.
    const val MAX_TOOLTIP_LENGTH = 300
    /**
     * Unscaled pixels; scaled where the tooltip is built.
     */
    const val MAX_TOOLTIP_WIDTH = 340
  }
}
