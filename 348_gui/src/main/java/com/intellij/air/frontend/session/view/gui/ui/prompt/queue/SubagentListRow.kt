/*
 * A Swing row that shows a subagent's name as a fading action link, followed by its state as muted
 * text, laid out left to right. The constructor builds the children and then calls update with the
 * initial state. Later updates rewrite the text, accessible name and left padding, and return true
 * only when one of them differed.
 */
package com.intellij.air.frontend.session.view.gui.ui.prompt.queue

import com.intellij.air.frontend.session.view.gui.ui.util.ThreadGuiColors
import com.intellij.air.frontend.session.view.gui.ui.util.presentationText
import com.intellij.air.shared.session.view.gui.ThreadGuiSubagent
import com.intellij.ui.components.JBLabel
import com.intellij.util.ui.JBUI
import java.awt.Dimension
import javax.swing.Box
import javax.swing.BoxLayout
import javax.swing.JPanel

internal class SubagentListRow(
    initialState: SubagentRowState,
    leftInset: Int,
    actions: AirFollowUpQueueActions,
) : JPanel() {
  private val link = FadingAgentActionLink(
    actionId = initialState.id,
    initialText = initialState.name,
    actions = actions,
  )
  private val statusLabel = JBLabel()
  /**
   * Starts at -1 so the update call from init treats the inset as changed and sets the border,
   * unless the given inset is itself -1.
   */
  private var currentLeftInset = -1

  val subagentId: String = initialState.id

  init {
    layout = BoxLayout(this, BoxLayout.X_AXIS)
    alignmentX = LEFT_ALIGNMENT
    isOpaque = false
    add(link)
    add(Box.createHorizontalStrut(JBUI.scale(8)))
    statusLabel.foreground = ThreadGuiColors.secondaryForeground
    add(statusLabel)
    update(initialState, leftInset)
  }

  /**
   * Capping the maximum at the preferred size stops a BoxLayout parent from stretching the row.
   */
  override fun getMaximumSize(): Dimension = preferredSize

  fun update(state: SubagentRowState, leftInset: Int): Boolean {
    // The id is fixed at construction, so state for a different subagent throws
    // IllegalStateException.
    check(state.id == subagentId)
    val status = state.state.presentationText()
    val changed = link.text != state.name ||
                  statusLabel.text != status ||
                  currentLeftInset != leftInset
    // Returning early when nothing differs avoids resetting the border and text.
    if (!changed) return false
    currentLeftInset = leftInset
    border = JBUI.Borders.empty(4, leftInset, 4, 8)
    link.text = state.name
    // Screen readers get the name and status together, since the status label is a separate
    // component.
    link.accessibleContext.accessibleName = "${state.name} $status"
    statusLabel.text = status
    return true
  }
}

internal fun ThreadGuiSubagent.toRowState(): SubagentRowState {
  return SubagentRowState(id = id, parentId = parentId, name = name, state = state)
}
