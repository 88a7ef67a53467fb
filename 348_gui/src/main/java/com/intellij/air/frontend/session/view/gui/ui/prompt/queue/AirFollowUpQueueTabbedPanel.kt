package com.intellij.air.frontend.session.view.gui.ui.prompt.queue

import com.intellij.air.frontend.session.view.gui.ThreadGuiBundle
import com.intellij.air.frontend.session.view.gui.model.StickyPlanState
import com.intellij.air.frontend.session.view.gui.ui.components.FixedHeightHoverFillActionButton
import com.intellij.air.frontend.session.view.gui.ui.components.PlanPanel
import com.intellij.air.frontend.session.view.gui.ui.messages.confirmUnconfirmedFollowUpRetry
import com.intellij.air.frontend.session.view.gui.ui.prompt.changes.AirAllChangesPanel
import com.intellij.air.frontend.session.view.gui.ui.prompt.components.AirPromptDockRowList
import com.intellij.air.frontend.session.view.gui.ui.util.ThreadGuiColors
import com.intellij.air.frontend.session.view.gui.ui.util.ThreadGuiInterfaceBundle
import com.intellij.air.frontend.session.view.gui.ui.util.mutedTextTooltipHtml
import com.intellij.air.frontend.session.view.gui.viewmodels.AirAllChangesViewState
import com.intellij.air.frontend.session.view.gui.viewmodels.ThreadGuiGoalViewState
import com.intellij.air.shared.session.view.gui.ThreadGuiAsyncTask
import com.intellij.air.shared.session.view.gui.ThreadGuiFollowUpQueueItem
import com.intellij.air.shared.session.view.gui.ThreadGuiFollowUpQueuePause
import com.intellij.air.shared.session.view.gui.ThreadGuiFollowUpQueueSnapshot
import com.intellij.air.shared.session.view.gui.ThreadGuiItemStatus
import com.intellij.air.shared.session.view.gui.ThreadGuiStickyPlanItem
import com.intellij.air.shared.session.view.gui.ThreadGuiSubagent
import com.intellij.icons.AllIcons
import com.intellij.ide.setToolTipText
import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.util.text.HtmlChunk
import com.intellij.ui.components.ActionLink
import com.intellij.ui.components.GradientViewport
import com.intellij.ui.components.JBLabel
import com.intellij.ui.components.JBScrollPane
import com.intellij.util.IconUtil
import com.intellij.util.ui.JBFont
import com.intellij.util.ui.JBUI
import com.intellij.util.ui.UIUtil
import java.awt.BorderLayout
import java.awt.Color
import java.awt.Dimension
import java.awt.Graphics
import java.awt.Point
import java.awt.Rectangle
import java.awt.event.MouseAdapter
import java.awt.event.MouseEvent
import javax.swing.Box
import javax.swing.BoxLayout
import javax.swing.JButton
import javax.swing.JComponent
import javax.swing.JPanel
import javax.swing.JSeparator
import javax.swing.ScrollPaneConstants
import javax.swing.Scrollable
import javax.swing.SwingConstants
import javax.swing.SwingUtilities
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.launch
import org.jetbrains.annotations.TestOnly

/**
 * Column-mode container for the follow-up queue dock.
 *
 * A single header strip holds the auxiliary-panel tabs - Goal, Queue, Agents, Async Tasks, TODO, and Changes - as
 * one-click-to-swap buttons, with an expand/collapse chevron at the end. The header stays visible in both
 * states. Swapping tabs only replaces the body below the header.
 */
class AirFollowUpQueueTabbedPanel(
  private val snapshots: StateFlow<ThreadGuiFollowUpQueueSnapshot>,
  canSendNow: StateFlow<Boolean>,
  scope: CoroutineScope,
  private val goalStates: StateFlow<ThreadGuiGoalViewState?>? = null,
  private val goalContent: JComponent? = null,
  private val planStates: StateFlow<StickyPlanState?>? = null,
  private val subagents: StateFlow<List<ThreadGuiSubagent>>? = null,
  private val asyncTasks: StateFlow<List<ThreadGuiAsyncTask>>? = null,
  private val planFilePaths: StateFlow<String?>? = null,
  private val changesStates: StateFlow<AirAllChangesViewState?>? = null,
  private val actions: AirFollowUpQueueActions,
) : JPanel(BorderLayout()) {
  /**
   * The six bodies the dock can show, declared in the same left-to-right order as their header
   * buttons (the plan button is not a tab).
   */
  private enum class Tab {
    GOAL,
    QUEUE,
    AGENTS,
    ASYNC_TASKS,
    TODO,
    CHANGES;

    /**
     * Maps each tab to the flag for its own content. Refresh uses this to decide whether the
     * current selection must be replaced; for example, AGENTS stays selected only while hasAgents
     * is true.
     */
    fun isAvailable(
      hasGoal: Boolean,
      hasQueue: Boolean,
      hasAgents: Boolean,
      hasAsyncTasks: Boolean,
      hasTodo: Boolean,
      hasChanges: Boolean,
    ): Boolean =
      when (this) {
        GOAL -> hasGoal
        QUEUE -> hasQueue
        AGENTS -> hasAgents
        ASYNC_TASKS -> hasAsyncTasks
        TODO -> hasTodo
        CHANGES -> hasChanges
      }
  }

  private val header = JPanel().apply {
    layout = BoxLayout(this, BoxLayout.X_AXIS)
    isOpaque = false
    // The bottom gap separates the tab strip from the open list; refresh widens it while collapsed.
    border = JBUI.Borders.empty(6, 6, 2, 8)
  }
  /**
   * Fixed at 16x24 scaled pixels. A click goes through toggleCollapsed, which counts as user
   * navigation. The hover listeners only flip chevronHovered so that updateChevronIcon can
   * recolour the icon.
   */
  private val chevron = JButton().apply {
    isOpaque = false
    isContentAreaFilled = false
    isBorderPainted = false
    isFocusable = true
    border = JBUI.Borders.empty()
    preferredSize = JBUI.size(16, 24)
    minimumSize = preferredSize
    maximumSize = preferredSize
    addActionListener { toggleCollapsed() }
    addMouseListener(object : MouseAdapter() {
      override fun mouseEntered(event: MouseEvent) {
        chevronHovered = true
        updateChevronIcon()
      }

      override fun mouseExited(event: MouseEvent) {
        chevronHovered = false
        updateChevronIcon()
      }
    })
  }
  private val goalTab = tabButton { selectTab(Tab.GOAL) }
  private val goalSeparator = tabSeparator()
  /**
   * Text is placed left of the icon with no gap, so the unread mark set by refresh appears
   * directly after the queue label.
   */
  private val queueTab = tabButton { selectTab(Tab.QUEUE) }.apply {
    horizontalTextPosition = SwingConstants.LEFT
    iconTextGap = 0
  }
  private val agentsSeparator = tabSeparator()
  private val agentsTab = tabButton { selectTab(Tab.AGENTS) }.apply {
    horizontalTextPosition = SwingConstants.LEFT
    iconTextGap = 0
  }
  private val asyncTasksSeparator = tabSeparator()
  private val asyncTasksTab = tabButton { selectTab(Tab.ASYNC_TASKS) }.apply {
    horizontalTextPosition = SwingConstants.LEFT
    iconTextGap = 0
  }
  private val todoSeparator = tabSeparator()
  private val todoTab = tabButton { selectTab(Tab.TODO) }.apply {
    horizontalTextPosition = SwingConstants.LEFT
    iconTextGap = 0
    // Tags the button with a semantic kind under a client property; refresh adds the accessible
    // text and the plan step list under related keys.
    putClientProperty("air.thread.gui.semantic.kind", "PLAN")
  }
  private val todoContent = PlanPanel()
  private val planSeparator = tabSeparator()
  /**
   * Not a tab: clicking it only calls openPlanFile. Refresh shows it whenever a non-blank plan
   * path is known, even when no tab has content.
   */
  private val planButton = FixedHeightHoverFillActionButton(24).apply {
    text = ThreadGuiInterfaceBundle.message("chat.input.tabs.plan")
    border = JBUI.Borders.empty(0, 8)
    font = JBFont.medium()
    setToolTipText(HtmlChunk.text(ThreadGuiInterfaceBundle.message("chat.input.tabs.plan.tooltip")))
    addActionListener { openPlanFile() }
  }
  /**
   * Tracks the viewport width so rows fit the dock without horizontal scrolling, but not its
   * height, so a tall list scrolls vertically. One unit scroll is 16 scaled pixels, and one block
   * is a full viewport height.
   */
  private val agentsList = object : JPanel(), Scrollable {
    override fun getPreferredScrollableViewportSize(): Dimension = preferredSize

    override fun getScrollableUnitIncrement(visibleRect: Rectangle, orientation: Int, direction: Int): Int = JBUI.scale(16)

    override fun getScrollableBlockIncrement(visibleRect: Rectangle, orientation: Int, direction: Int): Int = visibleRect.height

    override fun getScrollableTracksViewportWidth(): Boolean = true

    override fun getScrollableTracksViewportHeight(): Boolean = false
  }.apply {
    layout = BoxLayout(this, BoxLayout.Y_AXIS)
    isOpaque = false
  }
  /**
   * Same scrolling contract as agentsList: width follows the viewport, height scrolls, and a block
   * step is one viewport height.
   */
  private val asyncTasksList = object : JPanel(), Scrollable {
    override fun getPreferredScrollableViewportSize(): Dimension = preferredSize

    override fun getScrollableUnitIncrement(visibleRect: Rectangle, orientation: Int, direction: Int): Int = JBUI.scale(16)

    override fun getScrollableBlockIncrement(visibleRect: Rectangle, orientation: Int, direction: Int): Int = visibleRect.height

    override fun getScrollableTracksViewportWidth(): Boolean = true

    override fun getScrollableTracksViewportHeight(): Boolean = false
  }.apply {
    layout = BoxLayout(this, BoxLayout.Y_AXIS)
    isOpaque = false
  }
  private val changesSeparator = tabSeparator()
  private val changesTab = tabButton { selectTab(Tab.CHANGES) }.apply {
    horizontalTextPosition = SwingConstants.LEFT
    iconTextGap = 0
    putClientProperty("air.thread.gui.semantic.kind", "CHANGED_FILES")
  }
  /**
   * Clicks on a changed file are routed to actions.openChangedFile.
   */
  private val changesContent = AirAllChangesPanel(actions::openChangedFile)
  /**
   * Refresh shows this only while the queue is paused and QUEUE is the selected tab. The check
   * uses selectedTab rather than openTab, so it stays visible while the dock is collapsed.
   */
  private val resumeButton = FixedHeightHoverFillActionButton(24).apply {
    text = ThreadGuiInterfaceBundle.message("chat.input.queue.resume")
    border = JBUI.Borders.empty(0, 8)
    addActionListener { this@AirFollowUpQueueTabbedPanel.actions.pausedChanged(false) }
  }
  /**
   * This button and the two below are shown only while changes exist and CHANGES is the selected
   * tab. Because that also uses selectedTab, they remain visible in the collapsed header.
   */
  private val suppressChangesAlwaysButton = headerActionButton(
    text = ThreadGuiInterfaceBundle.message("chat.input.tabs.changes.always"),
    action = actions::suppressChangesAlways,
    isSecondary = true,
    tooltipText = ThreadGuiInterfaceBundle.message("chat.input.tabs.changes.always.tooltip"),
  )
  private val suppressChangesOnceButton = headerActionButton(
    text = ThreadGuiInterfaceBundle.message("chat.input.tabs.changes.once"),
    action = actions::suppressChangesOnce,
    isSecondary = true,
    tooltipText = ThreadGuiInterfaceBundle.message("chat.input.tabs.changes.once.tooltip"),
  )
  private val reviewChangesButton = headerActionButton(
    text = ThreadGuiInterfaceBundle.message("chat.input.tabs.changes.review"),
    action = actions::reviewChanges,
  )
  /**
   * Holds the single body component; mountContent swaps its CENTER child.
   */
  private val content = JPanel(BorderLayout()).apply { isOpaque = false }
  private val queueList = AirPromptDockRowList()
  /**
   * The rounded-top frame around header and body. Its background also serves as the fade colour in
   * DockFadingViewport.
   */
  private val container = RoundedTopPanel(JBUI.scale(12), ThreadGuiColors.promptDockBorder, BorderLayout()).apply {
    background = ThreadGuiColors.promptDockBackground
  }
  // Scroll container for the queue list; its preferred height is capped.
  private val queueScroll = cappedDockScroll(queueList)
  // The reason the queue is paused, shown on the queue tab; hidden while the queue is not paused.
  private val queuePauseReason = JBLabel().apply {
    font = JBFont.medium()
    foreground = ThreadGuiColors.secondaryForeground
    border = JBUI.Borders.empty(0, 4, 4, 4)
    isVisible = false
  }
  /**
   * Retry asks for confirmation first, through confirmUnconfirmedRetry.
   */
  private val unconfirmedRetry = ActionLink(ThreadGuiBundle.message("thread.gui.followup.retry")) {
    confirmUnconfirmedRetry()
  }.apply {
    accessibleContext.accessibleName = ThreadGuiInterfaceBundle.message("chat.input.queue.unconfirmed.retry.accessible")
  }
  private val unconfirmedDelete = ActionLink(ThreadGuiInterfaceBundle.message("chat.input.queue.delete.action")) {
    // checkNotNull holds because unconfirmedItem is only ever assigned an item whose
    // unconfirmedAttemptId is non-null, both in the snapshot collector and in
    // completeInitialContentLoad.
    unconfirmedItem?.let { item -> actions.removeUnconfirmed(item.queueItemId, checkNotNull(item.unconfirmedAttemptId)) }
  }.apply {
    accessibleContext.accessibleName = ThreadGuiInterfaceBundle.message("chat.input.queue.unconfirmed.delete.accessible")
  }
  /**
   * A hint label with retry and delete links. Refresh shows it exactly while unconfirmedItem is
   * non-null.
   */
  private val unconfirmedNotice = JPanel().apply {
    layout = BoxLayout(this, BoxLayout.X_AXIS)
    isOpaque = false
    border = JBUI.Borders.empty(0, 4, 4, 4)
    add(JBLabel(ThreadGuiInterfaceBundle.message("chat.input.queue.unconfirmed.hidden")).apply {
      font = JBFont.medium()
      foreground = ThreadGuiColors.secondaryForeground
    })
    add(Box.createHorizontalStrut(JBUI.scale(8)))
    add(unconfirmedRetry)
    add(Box.createHorizontalStrut(JBUI.scale(8)))
    add(unconfirmedDelete)
    isVisible = false
  }
  /**
   * Stacks the pause reason above the unconfirmed notice, both sitting over the queue scroll pane.
   */
  private val queueNotices = JPanel().apply {
    layout = BoxLayout(this, BoxLayout.Y_AXIS)
    isOpaque = false
    add(queuePauseReason)
    add(unconfirmedNotice)
  }
  private val queueContent = JPanel(BorderLayout()).apply {
    isOpaque = false
    add(queueNotices, BorderLayout.NORTH)
    add(queueScroll, BorderLayout.CENTER)
  }
  /**
   * Caps the preferred height at DOCK_VIEW_MAX_HEIGHT_DP scaled. For example, a 200 px list
   * reports 120 at scale 1. Unlike cappedDockScroll, it starts from the scroll pane's own
   * preferred height and has no fading viewport.
   */
  private val agentsScroll = object : JBScrollPane(agentsList) {
    override fun getPreferredSize(): Dimension {
      val preferred = super.getPreferredSize()
      return Dimension(preferred.width, minOf(preferred.height, JBUI.scale(DOCK_VIEW_MAX_HEIGHT_DP)))
    }
  }.apply {
    border = JBUI.Borders.empty()
    isOpaque = false
    horizontalScrollBarPolicy = ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER
    verticalScrollBarPolicy = ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED
    viewport.isOpaque = false
  }
  /**
   * Same height cap as agentsScroll, applied to the async task rows.
   */
  private val asyncTasksScroll = object : JBScrollPane(asyncTasksList) {
    override fun getPreferredSize(): Dimension {
      val preferred = super.getPreferredSize()
      return Dimension(preferred.width, minOf(preferred.height, JBUI.scale(DOCK_VIEW_MAX_HEIGHT_DP)))
    }
  }.apply {
    border = JBUI.Borders.empty()
    isOpaque = false
    horizontalScrollBarPolicy = ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER
    verticalScrollBarPolicy = ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED
    viewport.isOpaque = false
  }
  /**
   * Capped and faded the same way as the queue list.
   */
  private val changesScroll = cappedDockScroll(changesContent)

  /** The dock starts collapsed. */
  private var collapsed = true

  /** Which tab's body the open dock shows. */
  private var selectedTab = Tab.QUEUE
  /**
   * Queue items in display order, replaced by every snapshot and by publishVisualOrder after a
   * local reorder.
   */
  private var items: List<ThreadGuiFollowUpQueueItem> = emptyList()
  /**
   * Id of the snapshot's current item. Its row cannot be dragged or moved and does not offer
   * send-now.
   */
  private var currentItemId: String? = null
  /**
   * Set only when the current item carries an unconfirmedAttemptId; it then counts as one extra
   * entry in queueCount.
   */
  private var unconfirmedItem: ThreadGuiFollowUpQueueItem? = null
  /**
   * Latest value of the canSendNow flow, read by rowHost.canSendNow.
   */
  private var sendNowAvailable = false

  /** The queue pause, or `null` while the queue is live. */
  private var queuePause: ThreadGuiFollowUpQueuePause? = null
  private val queuePaused: Boolean
    get() = queuePause != null

  /**
   * A null objective hides the Goal tab.
   */
  private var goalObjective: String? = null
  private var planState: StickyPlanState? = null
  private var planFilePath: String? = null
  private var agents: List<SubagentRowState> = emptyList()
  private var taskItems: List<ThreadGuiAsyncTask> = emptyList()
  private var changesState: AirAllChangesViewState? = null
  /**
   * Set by the snapshot collector only while collapsed; cleared by expandDock and by the initial
   * load. It drives the queue tab's Modified icon.
   */
  private var hasUnseenItems = false
  private var goalStateReceived = false
  private var planStateReceived = false
  // Once the user navigates the dock, automatic tab selection stops.
  private var userInteractedWithDock = false
  private var userCollapsedDock = false

  /** The queued message row currently being dragged, when reordering is in progress. */
  private var draggedRow: QueuedMessageRow? = null

  /** The facts already reflected on screen; repeated refresh requests compare before rebuilding. */
  private var renderedState: DockRenderState? = null
  /**
   * When true, the whole panel is hidden regardless of content (see updateVisibility).
   */
  private var hiddenForSecurityApproval = false
  /**
   * The body currently attached to content, compared by identity in mountContent.
   */
  private var mountedContent: JComponent? = null
  /**
   * This counter and the two below are read only by the test accessors.
   */
  private var renderPassCount = 0
  private var subagentSnapshotCount = 0
  private var agentRowsReconcileCount = 0

  /** Lets queued rows query the queue state and report drag and keyboard moves. */
  private val rowHost = object : QueuedMessageRowHost {
    override fun canSendNow(row: QueuedMessageRow): Boolean {
      return sendNowAvailable && currentItemId != row.queueItemId
    }

    override fun isCurrent(row: QueuedMessageRow): Boolean {
      return currentItemId == row.queueItemId
    }

    override fun isPaused(): Boolean {
      return queuePaused
    }

    override fun dragStarted(row: QueuedMessageRow) = startDragging(row)

    override fun dragged(row: QueuedMessageRow, pointInRow: Point) = dragTo(row, pointInRow)

    override fun dragFinished(row: QueuedMessageRow) = finishDragging(row)

    override fun moveBy(row: QueuedMessageRow, offset: Int) = this@AirFollowUpQueueTabbedPanel.moveBy(row, offset)
  }

  /**
   * The panel starts invisible; updateVisibility, called from each full refresh, turns it on once
   * any content or a plan file exists.
   */
  init {
    isOpaque = false
    border = JBUI.Borders.empty(2, 20, 0, 20)
    isVisible = false

    // Each separator is added just before the tab it follows. The horizontal glue then pushes
    // resume, the changes actions and the chevron to the right edge.
    header.add(goalTab)
    header.add(goalSeparator)
    header.add(queueTab)
    header.add(agentsSeparator)
    header.add(agentsTab)
    header.add(asyncTasksSeparator)
    header.add(asyncTasksTab)
    header.add(todoSeparator)
    header.add(todoTab)
    header.add(planSeparator)
    header.add(planButton)
    header.add(changesSeparator)
    header.add(changesTab)
    header.add(Box.createHorizontalGlue())
    header.add(resumeButton)
    header.add(suppressChangesAlwaysButton)
    header.add(suppressChangesOnceButton)
    header.add(reviewChangesButton)
    header.add(Box.createHorizontalStrut(JBUI.scale(4)))
    header.add(chevron)
    container.add(header, BorderLayout.NORTH)
    container.add(content, BorderLayout.CENTER)
    add(container, BorderLayout.CENTER)
    applyMediumFontRecursively(container)

    scope.launch {
      // combine emits the latest pair whenever either the snapshot or canSendNow changes, so a
      // send-now change alone also rebuilds the queue rows.
      combine(snapshots, canSendNow) { snapshot, sendNow -> snapshot to sendNow }.collectLatest { (snapshot, canSendNowValue) ->
        val nextUnconfirmedItem = snapshot.currentItem?.takeIf { it.unconfirmedAttemptId != null }
        // Compared with equals, so a new snapshot holding an equal unconfirmed item does not count
        // as a change.
        val unconfirmedChanged = unconfirmedItem != nextUnconfirmedItem
        val previousItems = items
        items = snapshot.items
        currentItemId = snapshot.currentItem?.queueItemId
        unconfirmedItem = nextUnconfirmedItem
        queuePause = snapshot.pause
        sendNowAvailable = canSendNowValue
        // The mark needs a collapsed dock and a non-empty items list. For example, collapsed with
        // [A] then [A, B] sets it, while a repeated [A] does not. An unconfirmed item with no
        // other items never sets it.
        if (collapsed && items.isNotEmpty() && (items != previousItems || unconfirmedChanged)) {
          // Mark queue content that the collapsed dock has not shown yet.
          hasUnseenItems = true
        }
        // Rows are rebuilt before refresh so the rows show the new items and current/paused flags
        // by the time refresh runs.
        rebuildQueueList()
        refresh()
      }
    }
    goalStates?.let { states ->
      scope.launch {
        states.collectLatest { goal ->
          val goalChanged = goalObjective != goal?.goal?.objective
          goalObjective = goal?.goal?.objective
          goalStateReceived = true
          if (!userInteractedWithDock && goalChanged && goalObjective != null && !collapsed) {
            // Switch an open dock to a newly set goal unless the user has navigated.
            selectedTab = Tab.GOAL
          }
          refresh()
        }
      }
    }
    planStates?.let { states ->
      scope.launch {
        states
          .collectLatest { state ->
            val activePlan = state?.takeIf { candidate ->
              candidate.plan.any { item: ThreadGuiStickyPlanItem -> item.status != ThreadGuiItemStatus.DONE }
            }
            val changed = planState != activePlan
            planState = activePlan
            planStateReceived = true
            todoContent.render(activePlan)
            applyMediumFontRecursively(todoContent)
            when {
              userInteractedWithDock || !changed -> Unit
              state?.plan.isNullOrEmpty() -> selectedTab = Tab.GOAL
              activePlan != null -> selectTodoForNewPlan(expand = !collapsed)
            }
            refresh()
          }
      }
    }
    subagents?.let { states ->
      scope.launch {
        states.collectLatest {
          ++subagentSnapshotCount
          // Relies on SubagentRowState equality to detect when nothing relevant to the rows
          // changed.
          val rows = it.filter { agent -> agent.listedInDock }.map { agent -> agent.toRowState() }
          // Rows are rebuilt only when the listed agents change; the tab set is refreshed on every snapshot.
          if (rows != agents) {
            agents = rows
            reconcileAgentsList()
          }
          refresh()
        }
      }
    }
    asyncTasks?.let { states ->
      scope.launch {
        states.collectLatest {
          // Unlike agents, tasks are reconciled on every emission without comparing to the
          // previous list.
          taskItems = it.filter { task -> isActiveAsyncTaskState(task.state) }
          reconcileAsyncTasksList()
          refresh()
        }
      }
    }
    planFilePaths?.let { paths ->
      scope.launch {
        paths.collectLatest {
          // A blank path is treated the same as none, which hides the plan button.
          planFilePath = it?.takeIf(String::isNotBlank)
          refresh()
        }
      }
    }
    changesStates?.let { states ->
      scope.launch {
        states.collectLatest { state ->
          val retainedChanges = state?.takeIf { it.files.isNotEmpty() }
          changesState = retainedChanges
          changesContent.render(retainedChanges)
          refresh()
        }
      }
    }
    refresh()
  }

  private fun openPlanFile() {
    planFilePath?.let(actions::openPlanFile)
  }

  /**
   * For example, two queued items plus an unconfirmed current item give 3, which is the count
   * shown on the tab.
   */
  private fun queueCount(): Int = items.size + (if (unconfirmedItem != null) 1 else 0)

  private fun confirmUnconfirmedRetry() {
    val item = unconfirmedItem ?: return
    // Retries only when the confirmation call returns true; otherwise nothing happens.
    if (confirmUnconfirmedFollowUpRetry()) {
      actions.retryUnconfirmed(item.queueItemId, checkNotNull(item.unconfirmedAttemptId))
    }
  }

  /** Expands the dock and clears the unseen-items mark. */
  private fun expandDock() {
    collapsed = false
    userCollapsedDock = false
    hasUnseenItems = false
  }

  private fun collapseByUser() {
    collapsed = true
    userCollapsedDock = true
  }

  /** The tab whose body is showing, or `null` when just the header is showing. */
  private val openTab: Tab?
    get() = if (collapsed) null else selectedTab

  /**
   * Marks user navigation, so later goal or plan emissions no longer switch tabs automatically.
   */
  private fun toggleCollapsed() {
    userInteractedWithDock = true
    if (collapsed) expandDock() else collapseByUser()
    refresh()
  }

  /**
   * Derives every header and body fact from the fields. If nothing differs from renderedState it
   * returns early; otherwise it updates tabs, separators, buttons, the chevron and the mounted
   * body. It is called after every state mutation.
   */
  private fun refresh() {
    val queued = queueCount()
    val hasGoal = goalObjective != null
    val hasTodo = planState != null
    val agentCount = agents.size
    val asyncTaskCount = taskItems.size
    val hasAgents = agentCount > 0
    val hasAsyncTasks = asyncTaskCount > 0
    val hasPlanFile = planFilePath != null
    val hasChanges = changesState != null
    // Tabs are collected in header order, which the Changes separator check depends on.
    val availableTabs = buildList {
      if (hasGoal) add(Tab.GOAL)
      if (queued > 0) add(Tab.QUEUE)
      if (hasAgents) add(Tab.AGENTS)
      if (hasAsyncTasks) add(Tab.ASYNC_TASKS)
      if (hasTodo) add(Tab.TODO)
      if (hasChanges) add(Tab.CHANGES)
    }
    val hasExpandableContent = hasGoal || queued > 0 || hasAgents || hasAsyncTasks || hasTodo || hasChanges
    // A plan file alone has no body to expand.
    if (hasPlanFile && !hasExpandableContent) collapsed = true
    if (!selectedTab.isAvailable(hasGoal, queued > 0, hasAgents, hasAsyncTasks, hasTodo, hasChanges)) {
      selectedTab = when {
        hasGoal -> Tab.GOAL
        queued > 0 -> Tab.QUEUE
        hasAgents -> Tab.AGENTS
        hasAsyncTasks -> Tab.ASYNC_TASKS
        hasTodo -> Tab.TODO
        else -> Tab.CHANGES
      }
    }
    val todoPlan = planState
    val nextState = DockRenderState(
      queued = queued,
      hasGoal = hasGoal,
      agentCount = agentCount,
      asyncTaskCount = asyncTaskCount,
      hasTodo = hasTodo,
      selectedTab = selectedTab,
      collapsed = collapsed,
      queuePause = queuePause,
      unconfirmedAttemptId = unconfirmedItem?.unconfirmedAttemptId,
      hasUnseenItems = hasUnseenItems,
      completedTodoItems = todoPlan?.completed ?: 0,
      totalTodoItems = todoPlan?.plan?.size ?: 0,
      hasPlanFile = hasPlanFile,
      changeCount = changesState?.files?.size ?: 0,
    )
    // Anything refresh displays must be part of DockRenderState, or a change to it will not be
    // redrawn. For example, switching from one non-blank plan path to another leaves hasPlanFile
    // unchanged and skips the render, which is harmless only because the plan button reads
    // planFilePath at click time.
    if (renderedState == nextState) return
    renderedState = nextState
    ++renderPassCount
    val queueName = if (queuePaused) {
      ThreadGuiInterfaceBundle.message("chat.input.tabs.queue.paused")
    } else {
      ThreadGuiInterfaceBundle.message("chat.input.tabs.queue", queued)
    }

    setTabPresentation(
      goalTab,
      primary = ThreadGuiInterfaceBundle.message("chat.input.tabs.goal").takeIf { hasGoal },
    )
    goalTab.isVisible = hasGoal
    goalTab.putSelected(openTab == Tab.GOAL)

    // The queue tab shows an unread mark while the collapsed dock has unseen items; expanding clears it.
    val queueCount = if (queuePaused) {
      ThreadGuiInterfaceBundle.message("chat.input.tabs.queue.paused.word")
    } else {
      queued.toString()
    }
    // The Modified icon appears only on a collapsed dock with unseen queue items; expandDock
    // clears the flag.
    val queueIcon = if (collapsed && hasUnseenItems) AllIcons.General.Modified else null
    setTabPresentation(
      queueTab,
      primary = ThreadGuiInterfaceBundle.message("chat.input.tabs.queue.label"),
      secondary = queueCount,
      icon = queueIcon,
    )
    queueTab.accessibleContext.accessibleName = queueName
    queueTab.isVisible = Tab.QUEUE in availableTabs
    queueTab.putSelected(selectedTab == Tab.QUEUE && !collapsed)

    setTabPresentation(agentsTab, ThreadGuiInterfaceBundle.message("chat.input.tabs.agents"), agentCount.toString())
    agentsTab.isVisible = hasAgents
    agentsTab.putSelected(selectedTab == Tab.AGENTS && !collapsed)
    // Each separator shows only when some earlier tab is visible. For example, with only goal and
    // agents present, agentsSeparator shows while goalSeparator stays hidden.
    agentsSeparator.isVisible = hasAgents && (hasGoal || queued > 0)

    setTabPresentation(asyncTasksTab, ThreadGuiInterfaceBundle.message("chat.input.tabs.async.tasks"), asyncTaskCount.toString())
    asyncTasksTab.isVisible = hasAsyncTasks
    asyncTasksTab.putSelected(selectedTab == Tab.ASYNC_TASKS && !collapsed)
    asyncTasksSeparator.isVisible = hasAsyncTasks && (hasGoal || queued > 0 || hasAgents)
    // goalSeparator sits between the goal and queue buttons, so it needs both of them.
    goalSeparator.isVisible = hasGoal && queued > 0

    val completedTodoItems = nextState.completedTodoItems
    val todoSize = nextState.totalTodoItems
    // Shown as completed over total; for example, 2 completed of 5 steps reads "2/5".
    setTabPresentation(todoTab, ThreadGuiInterfaceBundle.message("chat.input.tabs.todo"), "$completedTodoItems/$todoSize")
    todoTab.accessibleContext.accessibleName =
      ThreadGuiInterfaceBundle.message("chat.input.tabs.todo.accessible", completedTodoItems, todoSize)
    todoTab.isVisible = hasTodo
    todoTab.putSelected(openTab == Tab.TODO)
    val todoText = ThreadGuiInterfaceBundle.message("chat.input.tabs.todo.accessible", completedTodoItems, todoSize)
    todoTab.putClientProperty("air.thread.gui.semantic.text", todoText.takeIf { hasTodo })
    todoTab.putClientProperty("air.thread.gui.semantic.plan.steps", todoPlan?.plan)
    todoSeparator.isVisible = hasTodo && (hasGoal || queued > 0 || hasAgents || hasAsyncTasks)
    planButton.isVisible = hasPlanFile
    // The plan button gets a separator only when some tab sits before it.
    planSeparator.isVisible = hasPlanFile && hasExpandableContent

    val changeStates = changesState?.files ?: emptyList()
    setTabPresentation(changesTab, ThreadGuiInterfaceBundle.message("chat.input.tabs.changes"), changeStates.size.toString())
    changesTab.accessibleContext.accessibleName =
      ThreadGuiInterfaceBundle.message("chat.input.tabs.changes.accessible", changeStates.size)
    changesTab.isVisible = hasChanges
    changesTab.putSelected(openTab == Tab.CHANGES)
    val changesText = changesTab.accessibleContext.accessibleName
    changesTab.putClientProperty("air.thread.gui.semantic.text", changesText.takeIf { hasChanges })
    changesTab.putClientProperty("air.thread.gui.semantic.changed.files", changesState?.files)
    changesSeparator.isVisible = availableTabs.isPrecededByAnother(Tab.CHANGES)

    // Depends only on pause and selection, so the resume action can be reached from the collapsed
    // header as well.
    resumeButton.isVisible = queuePaused && selectedTab == Tab.QUEUE
    // The pause reason shows under the queue tab and as its tooltip; both clear while the queue is live.
    val pauseReason = queuePause?.reasonText()
    queuePauseReason.text = pauseReason
    queuePauseReason.isVisible = pauseReason != null
    queueTab.setToolTipText(pauseReason?.let { HtmlChunk.text(it) })
    queueTab.accessibleContext.accessibleDescription = pauseReason
    resumeButton.accessibleContext.accessibleDescription = pauseReason
    unconfirmedNotice.isVisible = unconfirmedItem != null
    // With only a plan file, nothing can expand, so the chevron is hidden and the plan button
    // stands alone.
    chevron.isVisible = hasExpandableContent
    // The changes actions show only while the Changes tab is selected.
    suppressChangesAlwaysButton.isVisible = hasChanges && selectedTab == Tab.CHANGES
    suppressChangesOnceButton.isVisible = hasChanges && selectedTab == Tab.CHANGES
    reviewChangesButton.isVisible = hasChanges && selectedTab == Tab.CHANGES

    updateChevronIcon()
    val tabsText =
      if (openTab == null) ThreadGuiInterfaceBundle.message("chat.input.tabs.expand")
      else ThreadGuiInterfaceBundle.message("chat.input.tabs.collapse")
    chevron.accessibleContext.accessibleName = tabsText
    chevron.setToolTipText(HtmlChunk.text(tabsText))
    header.border = if (openTab == null) JBUI.Borders.empty(6, 6, 6, 8) else JBUI.Borders.empty(6, 6, 2, 8)

    // The body padding is reapplied on each expanded render; a collapsed dock mounts nothing.
    val selectedContent = if (collapsed) null else {
      content.border = JBUI.Borders.empty(0, 8, 6, 8)
      when (selectedTab) {
        // goalContent is optional; when it is null, an open Goal tab mounts an empty body.
        Tab.GOAL -> goalContent
        Tab.QUEUE -> queueContent
        Tab.AGENTS -> agentsScroll
        Tab.ASYNC_TASKS -> asyncTasksScroll
        Tab.TODO -> todoContent
        Tab.CHANGES -> changesScroll
      }
    }
    // The body is mounted before visibility is recomputed, so the parent's revalidate in
    // updateVisibility sees the new body.
    mountContent(selectedContent)
    updateVisibility(nextState)

    content.isVisible = !collapsed
    revalidate()
    repaint()
  }

  private fun mountContent(selectedContent: JComponent?) {
    // Identity comparison avoids removing and re-adding the same body. Passing null removes the
    // current body and leaves the area empty.
    if (mountedContent === selectedContent) return
    mountedContent?.let(content::remove)
    if (selectedContent != null) content.add(selectedContent, BorderLayout.CENTER)
    mountedContent = selectedContent
  }

  /**
   * Reconciles the Agents list with [agents] by subagent id, so existing rows keep their layout and UI state.
   */
  private fun reconcileAgentsList() {
    ++agentRowsReconcileCount
    // Existing rows are keyed by subagentId so they keep their layout and UI state across updates.
    val rowsById = agentsList.components.filterIsInstance<SubagentListRow>().associateBy { it.subagentId }
    val agentsById = agents.associateBy { it.id }
    val rows = agents.map { agent ->
      // Nesting follows the parent chain, one indent step per level.
      val leftInset = DOCK_BODY_HORIZONTAL_INSET + SUBAGENT_DEPTH_INDENT * agentDepth(agent, agentsById)
      val existing = rowsById[agent.id]
      if (existing == null) {
        SubagentListRow(agent, leftInset, actions)
      } else {
        existing.update(agent, leftInset)
        existing
      }
    }
    // Remove components that are no longer wanted, then attach or reorder the desired rows;
    // rows already in place are left untouched.
    val desired = rows.toHashSet()
    // Rows are compared by identity, so any row not reused above is detached.
    agentsList.components.filter { it !in desired }.forEach(agentsList::remove)
    rows.forEachIndexed { index, row ->
      when {
        // A row not yet attached is inserted at its index; an attached one out of place is moved
        // with setComponentZOrder, which also sets its index. For example, children [A, B] with
        // desired [B, A] move B to 0, after which A is already at 1.
        row.parent != agentsList -> agentsList.add(row, index)
        agentsList.getComponent(index) !== row -> agentsList.setComponentZOrder(row, index)
      }
    }
    applyMediumFontRecursively(agentsList)
    agentsList.revalidate()
    agentsList.repaint()
  }

  /**
   * Reconciles the Async Tasks list with [taskItems] by task id, so existing rows are reused.
   */
  private fun reconcileAsyncTasksList() {
    val rowsById = asyncTasksList.components.filterIsInstance<AsyncTaskListRow>().associateBy { it.asyncTaskId }
    val rows = taskItems.map { item ->
      rowsById[item.id]?.apply { update(item) } ?: AsyncTaskListRow(
        item,
        actions::stopAsyncTask,
        actions::dismissAsyncTask,
      )
    }
    // Match reconciliation by component identity and compact stale layout slots in the same pass.
    val retained = rows.toHashSet()
    // Removing unwanted rows first means the indexes used below line up with the desired list.
    asyncTasksList.components.filter { it !in retained }.forEach(asyncTasksList::remove)
    rows.forEachIndexed { index, row ->
      when {
        row.parent != asyncTasksList -> asyncTasksList.add(row, index)
        asyncTasksList.getComponent(index) !== row -> asyncTasksList.setComponentZOrder(row, index)
      }
    }
    applyMediumFontRecursively(asyncTasksList)
    asyncTasksList.revalidate()
    asyncTasksList.repaint()
  }

  /** Nesting depth along the parent chain; a missing parent or a cycle ends the walk. */
  private fun agentDepth(agent: SubagentRowState, agentsById: Map<String, SubagentRowState>): Int {
    var parentId = agent.parentId
    var depth = 0
    val visited = mutableSetOf(agent.id)
    while (parentId != null && visited.add(parentId)) {
      val parent = agentsById[parentId] ?: break
      depth++
      parentId = parent.parentId
    }
    return depth
  }

  /**
   * Rebuilds the queue list in [items] order, reusing existing rows by queue item id.
   */
  private fun rebuildQueueList() {
    // All rows are detached and the current items are re-added in order. Rows for surviving ids
    // are reused with their state, and rows of dropped items are discarded. Every row's
    // presentation is refreshed because the current item, pause or send-now state may have
    // changed.
    val rowsById = queueRows().associateBy { it.queueItemId }
    queueList.removeAll()
    items.forEach { item ->
      val row = rowsById[item.queueItemId]?.apply { updateItem(item) }
          ?: QueuedMessageRow(item, actions, rowHost)
      row.refreshPresentation()
      queueList.add(row)
    }
    applyMediumFontRecursively(queueList)
    queueList.revalidate()
    queueList.repaint()
  }

  /** Starts a client-side reorder for a queued row. The new order is published on drop. */
  private fun startDragging(row: QueuedMessageRow) {
    // The current item's row cannot start a drag, so it can never be repositioned by dragging.
    if (row.isCurrent()) return
    draggedRow = row
  }

  /**
   * Moves the dragged row to the slot under the cursor, judged by row midpoints.
   */
  private fun dragTo(row: QueuedMessageRow, pointInRow: Point) {
    if (draggedRow != row) return
    // The target is the first row whose vertical midpoint lies below the cursor, with the last
    // index used when the cursor is past all rows. For example, with 30 px rows at y 0, 30 and 60,
    // a cursor at y 40 passes row 0 (midpoint 15) and stops at row 1 (midpoint 45).
    val point = SwingUtilities.convertPoint(row, pointInRow, queueList)
    val rows = queueRows()
    val fromIndex = rows.indexOf(row)
    val toIndex = rows.indexOfFirst { point.y < it.y + it.height / 2 }.let { if (it < 0) rows.lastIndex else it }
    // toIndex can only be negative when there are no rows, because the fallback is lastIndex.
    if (fromIndex < 0 || toIndex < 0 || fromIndex == toIndex) return
    queueList.remove(row)
    queueList.add(row, toIndex)
    queueList.revalidate()
    queueList.repaint()
  }

  /** Publishes the painted order once when the gesture ends. */
  private fun finishDragging(row: QueuedMessageRow) {
    // Only the row that started the drag can finish it; the order is published once, on drop.
    if (draggedRow != row) return
    draggedRow = null
    publishVisualOrder()
  }

  /**
   * Moves a queued message by [offset] slots for users who cannot perform a drag, publishing the resulting
   * order immediately. The current row does not move.
   */
  private fun moveBy(row: QueuedMessageRow, offset: Int) {
    if (row.isCurrent()) return
    val rows = queueRows()
    val fromIndex = rows.indexOf(row)
    // The target is clamped to the list. For example, with three rows, moving index 2 by +5 clamps
    // to 2, so nothing moves.
    val toIndex = (fromIndex + offset).coerceIn(0, rows.lastIndex)
    if (fromIndex < 0 || fromIndex == toIndex) return
    queueList.remove(row)
    queueList.add(row, toIndex)
    queueList.revalidate()
    queueList.repaint()
    publishVisualOrder()
  }

  private fun publishVisualOrder() {
    val rows = queueRows()
    val itemById = items.associateBy { it.queueItemId }
    // Rows whose id is not in items are dropped, so items stays limited to known queue entries.
    val reordered = rows.mapNotNull { itemById[it.queueItemId] }
    items = reordered
    // Only reorderable items are sent.
    actions.reorder(reordered.filter { it.canReorder }.map { it.queueItemId })
  }

  private fun queueRows(): List<QueuedMessageRow> = queueList.components.filterIsInstance<QueuedMessageRow>()

  /**
   * Wraps a docked list in a scroll pane whose preferred height is capped, with a fading bottom edge
   * from [DockFadingViewport].
   */
  private fun cappedDockScroll(ownedList: AirPromptDockRowList): JBScrollPane {
    // The height is taken from the list's own preferred height plus the pane insets, capped at the
    // scaled maximum. For example, a 300 px list reports 120 at scale 1, and a 60 px list with no
    // insets reports 60.
    val capped = object : JBScrollPane(ownedList) {
      override fun getPreferredSize(): Dimension {
        val preferred = super.getPreferredSize()
        val insets = insets
        val listHeight = ownedList.preferredSize.height + insets.top + insets.bottom
        return Dimension(preferred.width, minOf(listHeight, JBUI.scale(DOCK_VIEW_MAX_HEIGHT_DP)))
      }
    }
    capped.border = JBUI.Borders.empty()
    capped.isOpaque = false
    capped.horizontalScrollBarPolicy = ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER
    capped.verticalScrollBarPolicy = ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED
    // The default viewport is replaced with one that fades the bottom 28 px into the dock
    // background.
    capped.viewport = DockFadingViewport(ownedList).apply { isOpaque = false }
    return capped
  }

  /** A thin vertical divider between header tabs. */
  private fun tabSeparator(): JSeparator =
    JSeparator(SwingConstants.VERTICAL).apply {
      preferredSize = JBUI.size(1, 16)
      maximumSize = preferredSize
    }

  /** A compact header action button; secondary ones use the muted foreground. */
  private fun headerActionButton(
    text: String,
    action: () -> Unit,
    isSecondary: Boolean = false,
    tooltipText: String? = null,
  ): JButton =
    FixedHeightHoverFillActionButton(24).apply {
      this.text = text
      border = JBUI.Borders.empty(0, 8)
      if (isSecondary) foreground = ThreadGuiColors.secondaryForeground
      if (tooltipText != null) toolTipText = mutedTextTooltipHtml(tooltipText, 0, Int.MAX_VALUE)
      addActionListener { action() }
    }

  private fun tabButton(onClick: () -> Unit): JButton =
    object : JButton() {
      override fun paintComponent(g: Graphics) {
        // The button is not opaque, so the selected fill is painted here.
        if (isSelected) {
          g.color = background
          g.fillRect(0, 0, width, height)
        }
        super.paintComponent(g)
      }
    }.apply {
      isContentAreaFilled = false
      isBorderPainted = false
      isFocusable = true
      isOpaque = false
      border = JBUI.Borders.empty(4, 8)
      font = JBFont.medium()
      addActionListener { onClick() }
    }

  // The selected tab takes the action-button hover fill.
  private fun JButton.putSelected(selected: Boolean) {
    isSelected = selected
    // Clearing the background on deselect matters because paintComponent fills with background
    // whenever isSelected is true.
    background = if (selected) JBUI.CurrentTheme.ActionButton.hoverBackground() else null
    repaint()
  }

  /**
   * Declared after chevron, but it is only touched from mouse events and refresh, which run after
   * construction has finished.
   */
  private var chevronHovered = false

  private fun updateChevronIcon() {
    // A right chevron means the dock is collapsed and a down chevron means it is open. While
    // hovered, the icon is tinted with the label foreground.
    val icon = if (openTab == null) AllIcons.General.ChevronRight else AllIcons.General.ChevronDown
    chevron.icon = if (chevronHovered) IconUtil.colorize(icon, UIUtil.getLabelForeground(), false) else icon
  }

  private companion object {
    /**
     * Indent per nesting level and base inset, passed to SubagentListRow as left insets.
     */
    const val SUBAGENT_DEPTH_INDENT = 16
    const val DOCK_BODY_HORIZONTAL_INSET = 8
    /**
     * Cap on docked list heights, scaled through JBUI.scale before use.
     */
    const val DOCK_VIEW_MAX_HEIGHT_DP = 120
  }

  /**
   * Applies the current value of every state flow in one pass and, unless the user has already
   * navigated the dock, chooses the initial tab.
   */
  internal fun completeInitialContentLoad() {
    val snapshot = snapshots.value
    val retainedGoal = goalStates?.value?.goal?.takeIf { it.status != "complete" }?.objective
    val retainedPlan = planStates?.value?.takeIf { plan -> plan.plan.any { it.status != ThreadGuiItemStatus.DONE } }
    items = snapshot.items
    currentItemId = snapshot.currentItem?.queueItemId
    unconfirmedItem = snapshot.currentItem?.takeIf { it.unconfirmedAttemptId != null }
    queuePause = snapshot.pause
    agents = subagents?.value.orEmpty().filter(ThreadGuiSubagent::listedInDock).map(ThreadGuiSubagent::toRowState)
    taskItems = asyncTasks?.value.orEmpty().filter { isActiveAsyncTaskState(it.state) }
    goalObjective = retainedGoal
    planState = retainedPlan
    planFilePath = planFilePaths?.value?.takeIf(String::isNotBlank)
    changesState = changesStates?.value?.takeIf { it.files.isNotEmpty() }
    rebuildQueueList()
    reconcileAgentsList()
    reconcileAsyncTasksList()
    todoContent.render(retainedPlan); applyMediumFontRecursively(todoContent)
    changesContent.render(changesState)
    // Prefer goal, then plan, then queue, agents, async tasks and changes; stay collapsed without queued items.
    goalStateReceived = true
    planStateReceived = true
    if (!userInteractedWithDock) {
      selectedTab = when {
        retainedGoal != null -> Tab.GOAL
        retainedPlan != null -> Tab.TODO
        // An unconfirmed item alone is enough to select and open the queue tab.
        snapshot.items.isNotEmpty() || unconfirmedItem != null -> Tab.QUEUE
        agents.isNotEmpty() -> Tab.AGENTS
        taskItems.isNotEmpty() -> Tab.ASYNC_TASKS
        changesState != null -> Tab.CHANGES
        else -> selectedTab
      }
      // Collapsed exactly when there are no queued items and no unconfirmed item, regardless of
      // other content.
      collapsed = snapshot.items.isEmpty() && unconfirmedItem == null
      hasUnseenItems = false
    }
    refresh()
  }

  /** Selecting the open tab collapses the dock; any other tab opens it. */
  private fun selectTab(tab: Tab) {
    userInteractedWithDock = true
    if (selectedTab == tab && !collapsed) collapseByUser()
    else {
      selectedTab = tab
      expandDock()
    }
    refresh()
  }

  /**
   * Called only for a newly active plan; when the dock is collapsed, just the selection changes.
   */
  private fun selectTodoForNewPlan(expand: Boolean) {
    selectedTab = Tab.TODO
    if (expand) expandDock()
  }

  /**
   * Fades into the container background so the fade matches the rounded frame.
   */
  private inner class DockFadingViewport(view: JComponent) : GradientViewport(view, JBUI.insetsBottom(28), false) {
    override fun getViewColor(): Color = container.background
  }

  /**
   * Driven by the owner. Unlike user clicks, this does not set userInteractedWithDock, so
   * automatic tab switching continues afterwards.
   */
  internal fun setCollapsed(value: Boolean) {
    if (collapsed == value) return
    if (value) collapseByUser() else expandDock()
    refresh()
  }

  /**
   * Only visibility is recomputed, from the last rendered state. renderedState is always set by
   * the refresh at the end of init, so this call has a state to use.
   */
  internal fun setHiddenForSecurityApproval(hidden: Boolean) {
    if (hiddenForSecurityApproval == hidden) return
    hiddenForSecurityApproval = hidden
    renderedState?.let(::updateVisibility)
  }

  private fun updateVisibility(state: DockRenderState) {
    // A plan file alone makes the panel visible, even though the chevron is hidden and no body can
    // open.
    isVisible = !hiddenForSecurityApproval &&
      (state.hasGoal ||
        state.queued > 0 ||
        state.agentCount > 0 ||
        state.asyncTaskCount > 0 ||
        state.hasTodo ||
        state.hasPlanFile ||
        state.changeCount > 0)
    // The parent is revalidated so its layout gains or releases the space this panel takes.
    parent?.revalidate()
    parent?.repaint()
  }

  /**
   * Equality of this data class is what lets refresh skip repeated renders; every field drawn by
   * refresh belongs here.
   */
  private data class DockRenderState(
    val queued: Int,
    val hasGoal: Boolean,
    val agentCount: Int,
    val asyncTaskCount: Int,
    val hasTodo: Boolean,
    val selectedTab: Tab,
    val collapsed: Boolean,
    val queuePause: ThreadGuiFollowUpQueuePause?,
    val unconfirmedAttemptId: String?,
    val hasUnseenItems: Boolean,
    val completedTodoItems: Int,
    val totalTodoItems: Int,
    val hasPlanFile: Boolean,
    val changeCount: Int,
  )

  @TestOnly
  internal fun getQueueDockPreferredHeightForTest(): Int = queueScroll.preferredSize.height

  /**
   * True only when the notice is visible and the queue body is actually mounted.
   */
  @TestOnly
  internal fun getUnconfirmedNoticeShownForTest(): Boolean = unconfirmedNotice.isVisible && mountedContent === queueContent

  @TestOnly
  internal fun clickUnconfirmedRetryForTest() = unconfirmedRetry.doClick()

  @TestOnly
  internal fun clickUnconfirmedDeleteForTest() = unconfirmedDelete.doClick()

  @TestOnly
  internal fun getQueuePauseReasonForTest(): String? =
    queuePauseReason.text.takeIf { queuePauseReason.isVisible && mountedContent === queueContent }

  @TestOnly
  internal fun getChangesDockPreferredHeightForTest(): Int = changesScroll.preferredSize.height

  @TestOnly
  internal fun getDockMaxHeightForTest(): Int = JBUI.scale(DOCK_VIEW_MAX_HEIGHT_DP)

  @TestOnly
  internal fun getRenderPassCountForTest(): Int = renderPassCount

  @TestOnly
  internal fun getSubagentSnapshotCountForTest(): Int = subagentSnapshotCount

  @TestOnly
  internal fun getAgentRowsReconcileCountForTest(): Int = agentRowsReconcileCount

  /**
   * Returns the child actions of the row at that index in the current row order.
   */
  @TestOnly
  internal fun rowActionsForTest(index: Int): Array<AnAction> = queueRows()[index].actions().getChildren(null)

  @TestOnly
  internal fun moveRowForTest(index: Int, offset: Int) = moveBy(queueRows()[index], offset)

  @TestOnly
  internal fun getQueueTabForTest(): JButton = queueTab

  @TestOnly
  internal fun getGoalTabForTest(): JButton = goalTab

  @TestOnly
  internal fun getTodoTabForTest(): JButton = todoTab

  @TestOnly
  internal fun getAgentsTabForTest(): JButton = agentsTab

  @TestOnly
  internal fun getAsyncTasksTabForTest(): JButton = asyncTasksTab

  @TestOnly
  internal fun getChangesTabForTest(): JButton = changesTab

  @TestOnly
  internal fun getChevronForTest(): JButton = chevron

  @TestOnly
  internal fun getResumeForTest(): JButton = resumeButton

  @TestOnly
  internal fun getPlanButtonForTest(): JButton = planButton

  @TestOnly
  internal fun getSuppressChangesOnceForTest(): JButton = suppressChangesOnceButton

  @TestOnly
  internal fun getSuppressChangesAlwaysForTest(): JButton = suppressChangesAlwaysButton

  @TestOnly
  internal fun getReviewChangesForTest(): JButton = reviewChangesButton

  @TestOnly
  internal fun visibleMessageRowsForTest(): List<JPanel> = if (openTab == Tab.QUEUE) queueRows() else emptyList()

  @TestOnly
  internal fun queuedRowsForTest(): List<AirFollowUpQueueRowState> =
    if (openTab != Tab.QUEUE) emptyList() else queueRows().map(QueuedMessageRow::rowStateForTest)

  @TestOnly
  internal fun queuedRowForTest(title: String): AirFollowUpQueueRowState? =
    queuedRowsForTest().singleOrNull { it.title == title }

  @TestOnly
  internal fun revealQueueForTest(): Boolean {
    if (!isVisible) return false
    // Clicks the queue tab only if it is not already open. A collapsed dock with QUEUE selected
    // opens through selectTab, and the result reports whether the queue ended up open.
    if (collapsed || selectedTab != Tab.QUEUE) queueTab.doClick()
    return !collapsed && selectedTab == Tab.QUEUE
  }

  @TestOnly
  internal fun describeQueueStateForTest(): String {
    val rows = queueRows().map { it.rowStateForTest().title }
    val models = items.map { it.displayText }
    return "collapsed=$collapsed selectedTab=$selectedTab " +
      "hiddenForSecurityApproval=$hiddenForSecurityApproval rows=$rows items=$models"
  }

  @TestOnly
  internal fun clickQueuedRowSendNowForTest(title: String): Boolean {
    if (openTab != Tab.QUEUE) return false
    val row = queueRows().singleOrNull { it.rowStateForTest().title == title } ?: return false
    if (!row.rowStateForTest().sendNowOffered) return false
    row.clickSendNowForTest()
    return true
  }
}
