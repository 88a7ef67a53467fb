/*
 * Builds one horizontal row for a background task: a title, optional secondary text, an optional
 * status and a stop link. The constructor creates every child component once and then calls
 * update. Update recomputes all texts, tooltips and visibility from a ThreadGuiAsyncTask snapshot,
 * so later snapshots for the same id reuse the same components. Opening and stopping go through
 * the callbacks, which receive the task id.
 */
package com.intellij.air.frontend.session.view.gui.ui.prompt.queue

import com.intellij.air.frontend.session.view.gui.hasInspectableOutput
import com.intellij.air.frontend.session.view.gui.ui.blocks.subagent.presentationText
import com.intellij.air.frontend.session.view.gui.ui.util.ThreadGuiColors
import com.intellij.air.frontend.session.view.gui.ui.util.ThreadGuiInterfaceBundle
import com.intellij.air.shared.session.view.gui.ThreadGuiAsyncTask
import com.intellij.air.shared.session.view.gui.ThreadGuiAsyncTaskState
import com.intellij.ui.components.ActionLink
import com.intellij.ui.components.JBLabel
import com.intellij.util.ui.JBUI
import com.intellij.xml.util.XmlStringUtil

import java.awt.Component
import java.awt.Dimension

import javax.swing.Box
import javax.swing.BoxLayout
import javax.swing.JPanel

internal class AsyncTaskListRow(
  initialState: ThreadGuiAsyncTask,
  onOpen: (String) -> Unit,
  onStop: (String) -> Unit,
) : JPanel() {
  /**
   * Fixed at construction; update rejects snapshots for any other id.
   */
  val asyncTaskId: String = initialState.id
  /**
   * The link and titleLabel show the same title, and update makes only one of them visible,
   * depending on whether the task has inspectable output.
   */
  private val link = FadingAsyncTaskActionLink(initialState.id, initialState.name, onOpen)
  private val titleLabel = FadingAsyncTaskLabel()
  private val secondaryGap = Box.createHorizontalStrut(JBUI.scale(8))
  private val commandLabel = JBLabel().apply { foreground = ThreadGuiColors.secondaryForeground }
  private val statusGap = Box.createHorizontalStrut(JBUI.scale(8))
  private val statusLabel = JBLabel().apply { foreground = ThreadGuiColors.secondaryForeground }
  private val stopGap = Box.createHorizontalStrut(JBUI.scale(8))
  private val stop = ActionLink(ThreadGuiInterfaceBundle.message("chat.async.task.stop")) { onStop(asyncTaskId) }

  init {
    layout = BoxLayout(this, BoxLayout.X_AXIS)
    alignmentX = Component.LEFT_ALIGNMENT
    isOpaque = false
    border = JBUI.Borders.empty(4, 8, 4, 8)
    add(link)
    add(titleLabel)
    add(secondaryGap)
    add(commandLabel)
    add(statusGap)
    add(statusLabel)
    add(stopGap)
    add(stop)
    update(initialState)
  }

  /**
   * Capping at the preferred size keeps a BoxLayout parent from stretching the row wider than its
   * content.
   */
  override fun getMaximumSize(): Dimension {
    return preferredSize
  }

  fun update(state: ThreadGuiAsyncTask) {
    // Throws IllegalStateException when the snapshot belongs to a different task.
    check(state.id == asyncTaskId)
    // A running task shows no status text
    val status = state.state.takeUnless { it == ThreadGuiAsyncTaskState.Running }?.presentationText()
    // sourceTitle takes precedence over name whenever it is set.
    val title = state.sourceTitle ?: state.name
    // The description is dropped when it equals the title; for example, a description of "build"
    // with a title of "build" shows only the title.
    val secondary = state.description.takeUnless { it == title }
    // Uses sourceCommand, or the title when it is null, escaped and wrapped in a pre block so that
    // markup in the text is not rendered.
    val tooltip = XmlStringUtil.wrapInHtml("<pre>${XmlStringUtil.escapeString(state.sourceCommand ?: title)}</pre>")
    val hasOutput = state.hasInspectableOutput()
    // Null parts are skipped, so a running task with no distinct description is announced by its
    // title alone.
    val accessibleName = listOfNotNull(title, secondary, status).joinToString(" ")

    link.text = title
    link.toolTipText = tooltip
    // Tasks with output get the clickable link, and the others get the plain label.
    link.isVisible = hasOutput
    link.accessibleContext.accessibleName = accessibleName
    titleLabel.text = title
    titleLabel.toolTipText = tooltip
    titleLabel.isVisible = !hasOutput
    titleLabel.accessibleContext.accessibleName = accessibleName
    commandLabel.text = secondary.orEmpty()
    commandLabel.toolTipText = tooltip
    commandLabel.isVisible = secondary != null
    // Each gap is hidden together with its label so that no stray spacing is left.
    secondaryGap.isVisible = secondary != null
    statusLabel.text = status.orEmpty()
    statusLabel.isVisible = status != null
    statusGap.isVisible = status != null

    // Stop is offered only when the task allows it and is Running or Paused.
    val stopVisible = state.canStop &&
                      (state.state == ThreadGuiAsyncTaskState.Running || state.state == ThreadGuiAsyncTaskState.Paused)
    stopGap.isVisible = stopVisible
    stop.isVisible = stopVisible
  }
}
