/*
 * Shows one row with a goal's status title, objective, running duration, and edit, pause, resume
 * and remove buttons, and stays hidden while there is no goal. Callers push a
 * ThreadGuiGoalViewState into render. render records when a changed goal arrived and shows or
 * hides each button by status and offered control actions. It then refreshes the title, the
 * accessible name and the duration. A one-second Swing timer re-renders only the duration while
 * the goal is active and the host is showing, and addNotify and removeNotify keep that showing
 * flag in step with the component hierarchy.
 */
package com.intellij.air.frontend.session.view.gui.ui.prompt.components

import com.intellij.air.frontend.session.view.gui.icons.AirThreadGUIFrontendIcons
import com.intellij.air.frontend.session.view.gui.ui.components.HoverFillActionButton
import com.intellij.air.frontend.session.view.gui.ui.components.OpaquePanel
import com.intellij.air.frontend.session.view.gui.ui.components.installToolHeaderLayout
import com.intellij.air.frontend.session.view.gui.ui.util.formatCompactDuration
import com.intellij.air.frontend.session.view.gui.ui.util.ThreadGuiColors
import com.intellij.air.frontend.session.view.gui.ui.util.ThreadGuiInterfaceBundle
import com.intellij.air.frontend.session.view.gui.viewmodels.ThreadGuiGoalViewState
import com.intellij.air.shared.session.view.gui.ThreadGuiGoalControlAction
import com.intellij.air.shared.session.view.gui.ThreadGuiGoalState
import com.intellij.icons.AllIcons
import com.intellij.ide.setToolTipText
import com.intellij.openapi.util.NlsSafe
import com.intellij.openapi.util.text.HtmlChunk
import com.intellij.ui.components.JBLabel
import com.intellij.util.ui.JBFont
import com.intellij.util.ui.JBUI
import com.intellij.util.ui.UIUtil

import java.awt.BorderLayout

import javax.swing.Box
import javax.swing.BoxLayout
import javax.swing.Icon
import javax.swing.JPanel
import javax.swing.Timer

/** Compact view of the current goal's status, duration and controls. */
internal class ThreadGuiGoalView(
  onEditRequested: (String) -> Unit,
  onPauseRequested: () -> Unit,
  onResumeRequested: () -> Unit,
  onRemoveRequested: () -> Unit,
) : OpaquePanel(BorderLayout(JBUI.scale(4), 0)) {
  private val contentFont = JBFont.medium()
  private val titleLabel: JBLabel = JBLabel().apply { font = contentFont }
  /**
   * Its accessible name is overwritten in updateAccessibleName to read as status title plus
   * objective.
   */
  private val objectiveText = SingleLineGoalLabel().apply {
    font = contentFont
    foreground = UIUtil.getLabelForeground()
  }
  private val durationLabel = JBLabel().apply {
    font = contentFont
    foreground = UIUtil.getContextHelpForeground()
    border = JBUI.Borders.emptyBottom(2)
  }
  /**
   * Left-hand summary: marker icon, status title and a separator dot, each followed by a scaled
   * 6-pixel gap.
   */
  private val summary = OpaquePanel().apply {
    layout = BoxLayout(this, BoxLayout.X_AXIS)
    add(JBLabel().apply { icon = threadGuiGoalMarkerIcon })
    add(Box.createHorizontalStrut(JBUI.scale(6)))
    add(titleLabel)
    add(Box.createHorizontalStrut(JBUI.scale(6)))
    add(JBLabel("·").apply {
      font = contentFont
      foreground = UIUtil.getContextHelpForeground()
    })
    add(Box.createHorizontalStrut(JBUI.scale(6)))
  }
  /**
   * Compared by equality in render; receivedAtNanos holds the System.nanoTime reading taken when
   * this value last changed.
   */
  private var goal: ThreadGuiGoalState? = null
  private var receivedAtNanos = 0L
  private var hostIsShowing = false
  /**
   * Passes the current objective to the callback; a click with no goal does nothing.
   */
  private val editButton = createActionButton(Action.EDIT) {
    goal?.objective?.let(onEditRequested)
  }
  private val pauseButton = createActionButton(Action.PAUSE, onPauseRequested)
  private val resumeButton = createActionButton(Action.RESUME, onResumeRequested)
  private val removeButton = createActionButton(Action.REMOVE, onRemoveRequested)
  /**
   * These gaps are hidden together with the buttons they precede, so hidden buttons leave no stray
   * spacing.
   */
  private val pauseResumeGap = Box.createHorizontalStrut(JBUI.scale(ACTION_GAP))
  private val removeGap = Box.createHorizontalStrut(JBUI.scale(ACTION_GAP))
  private val actions = JPanel().apply {
    isOpaque = false
    layout = BoxLayout(this, BoxLayout.X_AXIS)
    add(durationLabel)
    // Keep duration text from touching the action buttons.
    add(Box.createHorizontalStrut(JBUI.scale(8)))
    add(editButton)
    add(pauseResumeGap)
    add(pauseButton)
    add(resumeButton)
    add(removeGap)
    add(removeButton)
  }
  private val content = JPanel().apply {
    isOpaque = false
    installToolHeaderLayout(objectiveText, summary)
  }
  /**
   * The actions row sits in the NORTH slot, so it keeps its preferred height and stays at the top
   * edge when the center content is taller.
   */
  private val actionsHost = JPanel(BorderLayout()).apply {
    isOpaque = false
    add(actions, BorderLayout.NORTH)
  }
  /**
   * Ticks every 1000 ms on the event thread and only rewrites the duration text.
   */
  private val timer = Timer(1_000) { updateDuration() }

  internal val displayedTitle: String
    get() = titleLabel.text

  internal val displayedObjective: String
    get() = objectiveText.text

  internal val displayedDuration: String
    get() = durationLabel.text

  /** Exposes the display-only header's resolved accessibility name. */
  internal val accessibleHeaderName: String?
    get() = objectiveText.accessibleContext.accessibleName

  init {
    border = JBUI.Borders.empty(3, 6)
    add(content, BorderLayout.CENTER)
    add(actionsHost, BorderLayout.EAST)
    // Hidden until render receives a non-null goal.
    isVisible = false
  }

  /**
   * hostIsShowing defaults to the component's own isShowing, but callers may pass it in
   * explicitly.
   */
  fun render(state: ThreadGuiGoalViewState, hostIsShowing: Boolean = isShowing) {
    this.hostIsShowing = hostIsShowing
    val nextGoal = state.goal
    // An equal goal keeps its original arrival time, so the live counter is not reset by repeated
    // renders. A changed goal restarts counting from now on top of its new timeUsedSeconds.
    if (goal != nextGoal) {
      goal = nextGoal
      receivedAtNanos = System.nanoTime()
    }
    isVisible = nextGoal != null
    // With no goal the timer stops and the rest is skipped; the labels keep their old text but the
    // panel is hidden.
    if (nextGoal == null) {
      timer.stop()
      return
    }

    objectiveText.setObjective(nextGoal.objective)
    editButton.isEnabled = state.editEnabled
    pauseButton.isEnabled = state.pauseEnabled
    resumeButton.isEnabled = state.resumeEnabled
    removeButton.isEnabled = state.removeEnabled
    // Pause shows only for an active goal that offers Pause. Resume shows for any status in
    // RESUMABLE_STATUSES that offers Resume. Enabled state is set separately from visibility, so a
    // visible button can still be disabled.
    val pauseVisible = nextGoal.status == STATUS_ACTIVE && nextGoal.controlActions.contains(ThreadGuiGoalControlAction.Pause)
    val resumeVisible = nextGoal.status in RESUMABLE_STATUSES && nextGoal.controlActions.contains(ThreadGuiGoalControlAction.Resume)
    val removeVisible = nextGoal.controlActions.contains(ThreadGuiGoalControlAction.Clear)
    pauseButton.isVisible = pauseVisible
    resumeButton.isVisible = resumeVisible
    removeButton.isVisible = removeVisible
    pauseResumeGap.isVisible = pauseVisible || resumeVisible
    removeGap.isVisible = removeVisible
    // Title and duration are refreshed before the timer decision, so a newly shown goal displays
    // its current time at once.
    updatePresentation()
    updateTimer()
    revalidate()
    repaint()
  }

  /**
   * After attaching, showing is recomputed and the timer restarts if the goal is active.
   */
  override fun addNotify() {
    super.addNotify()
    hostIsShowing = isShowing
    updateTimer()
  }

  /**
   * The timer is stopped before detaching, so no ticks update a component that is no longer in a
   * hierarchy.
   */
  override fun removeNotify() {
    hostIsShowing = false
    timer.stop()
    super.removeNotify()
  }

  private fun updatePresentation() {
    val goal = goal ?: return
    titleLabel.text = statusTitle(goal.status)
    updateAccessibleName()
    updateDuration()
  }

  /**
   * Reads titleLabel.text, so it must run after the title is set, as updatePresentation does.
   */
  private fun updateAccessibleName() {
    val goal = goal ?: return
    val accessibleName = ThreadGuiInterfaceBundle.message("goal.panel.accessible.name", titleLabel.text, goal.objective)
    objectiveText.accessibleContext.accessibleName = accessibleName
  }

  private fun updateDuration() {
    val goal = goal ?: return
    // Only an active goal adds live time; other statuses show timeUsedSeconds as received.
    // coerceAtLeast guards a negative difference, and integer division floors to whole seconds:
    // 2.7e9 ns since arrival adds 2, so 90 received seconds display as 92.
    val elapsedSinceUpdate = if (goal.status == STATUS_ACTIVE) {
      // timeUsedSeconds is the last received total; add the time elapsed since it arrived.
      ((System.nanoTime() - receivedAtNanos).coerceAtLeast(0L) / NANOS_PER_SECOND)
    } else {
      0L
    }
    val duration = formatCompactDuration(goal.timeUsedSeconds + elapsedSinceUpdate)
    durationLabel.text = duration
    durationLabel.accessibleContext.accessibleName = durationLabel.text
  }

  private fun updateTimer() {
    val goal = goal
    // A null goal has a null status, which never equals STATUS_ACTIVE, so the timer stops.
    if (hostIsShowing && goal?.status == STATUS_ACTIVE) {
      // Only an active goal's duration keeps growing.
      timer.start()
    } else {
      timer.stop()
    }
  }

  @NlsSafe
  private fun statusTitle(status: String): String {
    @NlsSafe
    val messageKey = when (status) {
      STATUS_ACTIVE -> "goal.panel.status.active"
      STATUS_PAUSED -> "goal.panel.status.paused"
      STATUS_COMPLETE -> "goal.panel.status.complete"
      STATUS_BLOCKED -> "goal.panel.status.blocked"
      STATUS_USAGE_LIMITED -> "goal.panel.status.usage.limited"
      STATUS_LIMITED -> "goal.panel.status.usage.limited"
      STATUS_BUDGET_LIMITED -> "goal.panel.status.budget.limited"
      else -> "goal.panel.status.unknown"
    }
    return ThreadGuiInterfaceBundle.message(messageKey)
  }

  /**
   * Fixing minimum, preferred and maximum to the same scaled 24×24 keeps BoxLayout from stretching
   * or shrinking the buttons. The tooltip and the accessible name share one bundle string.
   */
  private fun createActionButton(action: Action, onAction: () -> Unit): HoverFillActionButton =
    HoverFillActionButton().apply {
      icon = action.displayIcon
      margin = JBUI.emptyInsets()
      preferredSize = JBUI.size(ACTION_BUTTON_SIZE, ACTION_BUTTON_SIZE)
      minimumSize = preferredSize
      maximumSize = preferredSize
      val accessibleName = ThreadGuiInterfaceBundle.message(action.messageKey)
      setToolTipText(HtmlChunk.text(accessibleName))
      accessibleContext.accessibleName = accessibleName
      addActionListener { onAction() }
    }

  private enum class Action(
    val icon: Icon,
    val messageKey: String,
  ) {
    EDIT(AllIcons.Actions.Edit, "goal.panel.action.edit"),
    PAUSE(AllIcons.Diff.Unified, "goal.panel.action.pause"),
    RESUME(AirThreadGUIFrontendIcons.GoalResume, "goal.panel.action.resume"),
    REMOVE(AllIcons.General.Delete, "goal.panel.action.remove"),
    ;

    /**
     * Recomputed on every access; each button reads it once, at creation.
     */
    val displayIcon get() = ThreadGuiColors.secondaryIcon(icon)
  }

  private companion object {
    private const val STATUS_ACTIVE = "active"
    private const val STATUS_PAUSED = "paused"
    private const val STATUS_BLOCKED = "blocked"
    private const val STATUS_LIMITED = "limited"
    private const val STATUS_USAGE_LIMITED = "usageLimited"
    private const val STATUS_BUDGET_LIMITED = "budgetLimited"
    private const val STATUS_COMPLETE = "complete"

    /**
     * An Int constant; it is widened to Long when it divides the nanosecond difference.
     */
    private const val NANOS_PER_SECOND = 1_000_000_000
    private const val ACTION_BUTTON_SIZE = 24
    private const val ACTION_GAP = 4
    /**
     * Every defined status except active and complete.
     */
    private val RESUMABLE_STATUSES = setOf(
      STATUS_PAUSED,
      STATUS_BLOCKED,
      STATUS_LIMITED,
      STATUS_USAGE_LIMITED,
      STATUS_BUDGET_LIMITED,
    )
  }
}
