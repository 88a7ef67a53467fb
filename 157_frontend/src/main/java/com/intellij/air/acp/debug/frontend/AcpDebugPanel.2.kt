/*
 * Builds the debug tool panel: a session list on the left, a tab set on the right, and a
 * follow-active-chat checkbox on top, all driven by one shared selection state. Clicks in the
 * list, the active chat and explicit thread requests feed selectionState, whose snapshot flow
 * comes back on the EDT to select the list row and rebind the tabs through onSelectionChanged.
 * Engine signals, selection changes and expiry timers send refresh requests into a conflated
 * channel. A single consumer of that channel captures a sessions snapshot, filters it to recent
 * rows and reconciles the list model in place. Programmatic list changes detach the user selection
 * listener, so they are never reported back as user picks.
 */
package com.intellij.air.acp.debug.frontend

import com.intellij.ide.util.PropertiesComponent
import com.intellij.openapi.Disposable
import com.intellij.openapi.actionSystem.ActionGroup
import com.intellij.openapi.actionSystem.ActionManager
import com.intellij.openapi.actionSystem.ActionPlaces
import com.intellij.openapi.application.EDT
import com.intellij.openapi.project.Project
import com.intellij.openapi.ui.MessageDialogBuilder
import com.intellij.openapi.ui.Splitter
import com.intellij.openapi.util.Disposer
import com.intellij.ui.JBColor
import com.intellij.ui.ListSpeedSearch
import com.intellij.ui.OnePixelSplitter
import com.intellij.ui.PopupHandler
import com.intellij.ui.components.JBCheckBox
import com.intellij.ui.components.JBList
import com.intellij.ui.components.JBScrollPane
import com.intellij.ui.components.JBTabbedPane
import com.intellij.ui.dsl.listCellRenderer.listCellRenderer
import com.intellij.util.ui.JBUI
import java.awt.BorderLayout
import java.awt.Dimension
import javax.swing.DefaultListModel
import javax.swing.JPanel
import javax.swing.JTabbedPane
import javax.swing.ListSelectionModel
import javax.swing.ScrollPaneConstants
import javax.swing.SwingConstants
import javax.swing.event.ListSelectionListener
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.consumeEach
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext

/**
 * Root panel listing sessions and showing debug tabs for the selected thread.
 */
internal class AcpDebugPanel(private val project: Project) : JPanel(BorderLayout()), Disposable {

  /**
   * SupervisorJob keeps one failing collector from cancelling the others; the whole scope is
   * cancelled in dispose.
   */
  private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Default)
  /**
   * Conflated, so any number of requests sent while a refresh runs collapse into a single further
   * refresh.
   */
  private val refreshRequests = Channel<Unit>(Channel.CONFLATED)
  /**
   * Keeps at most one capture-and-reconcile pass running at a time.
   */
  private val snapshotMutex = Mutex()
  /**
   * Pending timer that asks for a refresh when the next visible row is due to expire; replaced on
   * every snapshot.
   */
  private var expiryRefreshJob: Job? = null

  /**
   * Holds the visible rows in display order; it is changed only on the EDT by reconcile.
   */
  private val listModel = DefaultListModel<AcpDebugSessionRow>()
  private val sessionList = object : JBList<AcpDebugSessionRow>(listModel) {}.apply {
    selectionMode = ListSelectionModel.SINGLE_SELECTION
    cellRenderer = listCellRenderer {
      text(value.displayText()) {
        // Connected sessions are drawn in green and all others in gray, so liveness shows without
        // opening a tab.
        foreground = if (value.session.connected) CONNECTED_COLOR else IDLE_COLOR
      }
    }
  }

  /**
   * The initial check state is restored from the persisted FOLLOW_KEY and defaults to following.
   */
  private val followActiveChat = JBCheckBox(
    AirAcpDebugBundle.message("panel.follow.active.chat"),
    PropertiesComponent.getInstance().getBoolean(FOLLOW_KEY, true),
  )
  private val selectionState = AcpDebugSelectionState(initial = followMode(followActiveChat.isSelected))
  private val activeChatState = AcpDebugActiveChatState(project, scope)
  /**
   * Turns a real user pick into a state event; it ignores intermediate drag events and an empty
   * selection. It is detached while rows or selection change programmatically.
   */
  private val sessionSelectionListener: ListSelectionListener = ListSelectionListener { event ->
    if (event.valueIsAdjusting) return@ListSelectionListener
    val selected = sessionList.selectedValue ?: return@ListSelectionListener
    selectionState.sessionSelectedByUser(selected.threadId)
  }
  /**
   * Selection currently pushed to the tabs; onSelectionChanged compares against it to skip
   * redundant rebinding.
   */
  private var boundSelection: AcpDebugSelection = AcpDebugSelection.None

  private val transportConsole = AcpDebugTransportConsole(scope, project = project)
  private val engineEventsPanel = AcpDebugEngineEventsPanel()
  /**
   * The replay panel can bind the tabs to a replayed thread that has no row in the list.
   */
  private val replayPanel = AcpDebugReplayPanel(project) { threadId ->
    showThreadProjection(threadId)
  }
  private val uiDumpPanel = AcpDebugUiDumpPanel(project)
  private val agentPoolPanel = AcpDebugAgentPoolPanel()
  private val clientStatePanel = AcpDebugClientStatePanel(project)
  private val proxiesPanel = AcpDebugProxiesPanel(project = project)
  private val governancePanel = AcpDebugGovernancePanel()
  private val lastUsedSettingsPanel = AcpDebugLastUsedSettingsPanel()
  private val sessionPreferencesPanel = AcpDebugSessionPreferencesPanel(project)
  /**
   * The clear-installed-agents action first asks for a yes/no confirmation on the project; the
   * other actions call the backend directly.
   */
  private val actionsPanel = AcpDebugActionsPanel(
    scope = scope,
    confirmClearInstalledAgents = {
      MessageDialogBuilder.yesNo(
        AirAcpDebugBundle.message("actions.clear.installed.agents.dialog.title"),
        AirAcpDebugBundle.message("actions.clear.installed.agents.dialog.message"),
      )
        .yesText(AirAcpDebugBundle.message("actions.clear.installed.agents.dialog.button"))
        .ask(project)
    },
    resetClientState = { AcpDebugBackend.resetClientState(project) },
    clearInstalledAgents = { AcpDebugBackend.clearInstalledAgents() },
    clearAgentPool = { AcpDebugBackend.clearAgentPool() },
    clearProxies = { AcpDebugBackend.clearProxies() },
    clearGovernanceState = { AcpDebugBackend.clearGovernanceState() },
    clearLastUsedSettings = { AcpDebugBackend.clearLastUsedSettings() },
    clearSessionPreferences = { AcpDebugBackend.clearSessionPreferences() },
    clearRecordings = { AcpDebugBackend.clearRecordings() },
    clearEngineEvents = { AcpDebugBackend.clearEngineEvents() },
    clearTransportLog = { AcpDebugBackend.clearTransportLog() },
  )
  /**
   * A zero minimum size lets the splitter shrink the tab area freely instead of being blocked by
   * wide tab contents.
   */
  private val tabs = JBTabbedPane(SwingConstants.TOP, JTabbedPane.SCROLL_TAB_LAYOUT).apply {
    minimumSize = Dimension(0, 0)
  }

  init {
    Disposer.register(this, engineEventsPanel)
    Disposer.register(this, uiDumpPanel)
    Disposer.register(this, replayPanel)
    Disposer.register(this, agentPoolPanel)
    Disposer.register(this, clientStatePanel)
    Disposer.register(this, proxiesPanel)
    Disposer.register(this, governancePanel)
    Disposer.register(this, lastUsedSettingsPanel)
    Disposer.register(this, sessionPreferencesPanel)

    // Tab order here fixes the indexes stored under TAB_KEY, so reordering tabs changes which tab
    // a saved index restores.
    tabs.apply {
      addTab(AirAcpDebugBundle.message("tab.transport"), transportConsole)
      addTab(AirAcpDebugBundle.message("tab.engine.events"), engineEventsPanel)
      addTab(AirAcpDebugBundle.message("tab.ui.dump"), uiDumpPanel)
      addTab(AirAcpDebugBundle.message("tab.replay"), replayPanel)
      addTab(AirAcpDebugBundle.message("tab.agent.pool"), agentPoolPanel)
      addTab(AirAcpDebugBundle.message("tab.client.state"), clientStatePanel)
      addTab(AirAcpDebugBundle.message("tab.proxies"), proxiesPanel)
      addTab(AirAcpDebugBundle.message("tab.governance"), governancePanel)
      addTab(AirAcpDebugBundle.message("tab.session.preferences"), sessionPreferencesPanel)
      addTab(AirAcpDebugBundle.message("tab.last.used"), lastUsedSettingsPanel)
      addTab(AirAcpDebugBundle.message("tab.actions"), JBScrollPane(actionsPanel.component).apply {
        horizontalScrollBarPolicy = ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER
        border = null
      })
      for (index in 0 until tabCount) {
        setTabComponentAt(index, null)
      }
      // The saved index is clamped to the eleven tabs added above, e.g. a stored 15 becomes 10
      // (Actions) and a stored -1 becomes 0.
      selectedIndex = PropertiesComponent.getInstance()
        .getInt(TAB_KEY, 0)
        .coerceIn(0, tabCount - 1)
      // Persists the chosen tab and updates which panels present their content.
      addChangeListener {
        PropertiesComponent.getInstance().setValue(TAB_KEY, selectedIndex, 0)
        updateTabVisibility()
      }
    }
    // Needed once at startup, because the change listener fires only on later tab switches.
    updateTabVisibility()

    val split = OnePixelSplitter(
      false,
      DEFAULT_SESSION_LIST_PROPORTION,
      MIN_SESSION_LIST_PROPORTION,
      MAX_SESSION_LIST_PROPORTION,
    ).apply {
      setSplitterProportionKey("air.acp.debug.main.split")
      // When space is short the session list keeps its minimum width and the tabs shrink.
      setLackOfSpaceStrategy(Splitter.LackOfSpaceStrategy.HONOR_THE_FIRST_MIN_SIZE)
      firstComponent = JBScrollPane(sessionList).apply {
        minimumSize = Dimension(MIN_SESSION_LIST_WIDTH, 0)
      }
      secondComponent = tabs
    }
    add(split, BorderLayout.CENTER)

    add(JPanel(BorderLayout()).apply { add(followActiveChat, BorderLayout.WEST) }, BorderLayout.NORTH)
    // The toggle only notifies the state; the checkbox and the stored flag are updated back by the
    // follow-mode collector below.
    followActiveChat.addActionListener {
      selectionState.followModeChanged(followMode(followActiveChat.isSelected))
    }

    // Speed search matches the same text the renderer shows; a null row matches as an empty
    // string.
    ListSpeedSearch.installOn(sessionList) { row -> row?.displayText() ?: "" }
    // The cast assumes the popup action id is registered as an ActionGroup.
    PopupHandler.installSelectionListPopup(
      sessionList,
      ActionManager.getInstance().getAction(SESSION_POPUP_GROUP_ID) as ActionGroup,
      ActionPlaces.TOOLWINDOW_POPUP,
    )
    sessionList.addListSelectionListener(sessionSelectionListener)
    // Dropped recording files are routed to the replay panel; the handler lives as long as this
    // panel.
    installAcplogDropHandler(
      target = this,
      replayPanel = replayPanel,
      parentDisposable = this,
    )

    // Forwards every active-chat change; selectionState decides whether it moves the selection.
    scope.launch {
      activeChatState.activeChat.collect { selectionState.activeChatChanged(it) }
    }
    // distinctUntilChanged limits EDT work to real selection changes; state-driven picks scroll
    // the row into view, unlike refresh-driven ones.
    scope.launch {
      selectionState.snapshot
        .map { it.selection }
        .distinctUntilChanged()
        .collect { selection ->
          withContext(Dispatchers.EDT) {
            applySelectionFromState(selection, ensureSelectionVisible = true)
            onSelectionChanged()
          }
        }
    }
    scope.launch {
      selectionState.snapshot
        .map { it.followMode }
        .distinctUntilChanged()
        .collect { mode ->
          withContext(Dispatchers.EDT) {
            val following = mode == AcpDebugFollowMode.FOLLOWING
            // The guard skips writing a value the checkbox already has.
            if (followActiveChat.isSelected != following) followActiveChat.isSelected = following
            PropertiesComponent.getInstance().setValue(FOLLOW_KEY, following, true)
          }
        }
    }
    // applySnapshot plus a 150 ms pause gives at most one refresh per pass; requests arriving
    // during a pass are merged into the next one.
    scope.launch {
      // Refreshes are conflated and spaced out by a short pause.
      refreshRequests.consumeEach {
        applySnapshot()
        delay(150)
      }
    }
    scope.launch {
      // Each engine signal only requests a refresh, so bursts of signals coalesce through the
      // channel.
      AcpDebugEngineSignals.getInstance().signals.collect { requestRefresh() }
    }
    // Populates the list right away instead of waiting for the first engine signal.
    requestRefresh()
  }

  /**
   * Non-suspending, so it is callable from the EDT and timers; a second request while one is
   * pending is merged into it.
   */
  private fun requestRefresh() {
    refreshRequests.trySend(Unit)
  }

  /**
   * Exactly one of the seven panels listed here is flagged visible, the one in the selected tab;
   * the other tabs get no flag.
   */
  private fun updateTabVisibility() {
    transportConsole.setPresentationVisible(tabs.selectedComponent === transportConsole)
    engineEventsPanel.setPresentationVisible(tabs.selectedComponent === engineEventsPanel)
    uiDumpPanel.setPresentationVisible(tabs.selectedComponent === uiDumpPanel)
    replayPanel.setPresentationVisible(tabs.selectedComponent === replayPanel)
    agentPoolPanel.setPresentationVisible(tabs.selectedComponent === agentPoolPanel)
    clientStatePanel.setPresentationVisible(tabs.selectedComponent === clientStatePanel)
    proxiesPanel.setPresentationVisible(tabs.selectedComponent === proxiesPanel)
  }

  /**
   * Only records the request; the list and tabs react when the state snapshot emits the new
   * selection.
   */
  fun selectThread(threadId: String) {
    selectionState.threadRequested(threadId)
  }

  /** Shows a thread without requiring a row in the session list. */
  fun showThreadProjection(threadId: String) {
    // Binds the tabs directly, bypassing the list and selectionState; setting boundSelection makes
    // a later list selection of the same thread a no-op. Engine events use the project base path
    // here instead of the session source path.
    boundSelection = AcpDebugSelection.Thread(threadId)
    engineEventsPanel.setThread(threadId, project.basePath)
    uiDumpPanel.setThread(threadId)
    sessionPreferencesPanel.setThread(threadId)
    transportConsole.setThreadFilter(threadId)
  }

  /**
   * Captures rows off the EDT, then reads the current selection and reconciles on the EDT. The
   * selected thread is passed as keepThreadId to recentAcpDebugSessions.
   */
  private suspend fun applySnapshot() {
    snapshotMutex.withLock {
      // A failed or null capture skips this pass and leaves the list as it was.
      val snapshot = runCatching { AcpDebugSessionsSnapshot.capture() }.getOrNull() ?: return
      withContext(Dispatchers.EDT) {
        val selection = selectionState.snapshot.value.selection
        val selectedThreadId = selection.threadId()
        val visible = recentAcpDebugSessions(
          rows = snapshot.rows,
          nowMs = System.currentTimeMillis(),
          keepThreadId = selectedThreadId,
        )
        reconcile(visible.rows, selection)
        onSelectionChanged()
        // Only one expiry timer is ever pending; a null nextExpiryRefreshMs leaves none scheduled.
        expiryRefreshJob?.cancel()
        expiryRefreshJob = visible.nextExpiryRefreshMs?.let { delayMs ->
          scope.launch {
            delay(delayMs)
            requestRefresh()
          }
        }
      }
    }
  }

  /**
   * Removes vanished rows first and then reorders, inserts or updates in place, so unchanged rows
   * keep their list identity. The finally block reattaches the listener even if a model update
   * throws.
   */
  private fun reconcile(newRows: List<AcpDebugSessionRow>, selection: AcpDebugSelection) {
    val newByThread: Map<String, AcpDebugSessionRow> = newRows.associateBy { it.threadId }
    sessionList.removeListSelectionListener(sessionSelectionListener)
    try {
      removeMissingRows(newByThread)
      updateRows(newRows)
      restoreSessionListSelection(selection, ensureSelectionVisible = false)
    } finally {
      sessionList.addListSelectionListener(sessionSelectionListener)
    }
  }

  /**
   * Same listener detachment as reconcile, so the state's own selection is not echoed back as a
   * user pick.
   */
  private fun applySelectionFromState(selection: AcpDebugSelection, ensureSelectionVisible: Boolean) {
    sessionList.removeListSelectionListener(sessionSelectionListener)
    try {
      restoreSessionListSelection(selection, ensureSelectionVisible)
    } finally {
      sessionList.addListSelectionListener(sessionSelectionListener)
    }
  }

  /**
   * The index advances only when a row is kept, because removal shifts later rows down. For a
   * model [a,b,c] and new threads {c}, a is removed at index 0, then b at index 0, and c is kept.
   */
  private fun removeMissingRows(newByThread: Map<String, AcpDebugSessionRow>) {
    var i = 0
    while (i < listModel.size()) {
      if (listModel[i].threadId !in newByThread) listModel.remove(i) else i++
    }
  }

  /**
   * After removeMissingRows, each pass puts newRows[index] at index. For a model [c,a] and newRows
   * [a,b,c]: a moves from 1 to 0 giving [a,c], b is inserted at 1 giving [a,b,c], and c already
   * sits at 2. This assumes each threadId appears once in newRows.
   */
  private fun updateRows(newRows: List<AcpDebugSessionRow>) {
    for (index in newRows.indices) {
      val row = newRows[index]
      val existingIndex = indexOfThread(row.threadId)
      when {
        existingIndex < 0 -> listModel.add(index, row)
        existingIndex != index -> {
          listModel.remove(existingIndex)
          listModel.add(index, row)
        }
        // Replaces a row only when it differs by equals, so unchanged rows fire no change events.
        listModel[index] != row -> listModel.set(index, row)
      }
    }
  }

  /**
   * If the chosen thread is listed, its row is selected; if it is not, the selection is cleared.
   * With no chosen thread and no current selection, the first row is selected. The tabs then bind
   * to that row while the state still holds None.
   */
  private fun restoreSessionListSelection(selection: AcpDebugSelection, ensureSelectionVisible: Boolean) {
    val selectedThreadId = selection.threadId()
    if (selectedThreadId != null) {
      val idx = indexOfThread(selectedThreadId)
      if (idx >= 0) {
        if (sessionList.selectedIndex != idx) sessionList.selectedIndex = idx
        if (ensureSelectionVisible) {
          sessionList.ensureIndexIsVisible(idx)
        }
      } else {
        sessionList.clearSelection()
      }
    } else if (!listModel.isEmpty && sessionList.selectedIndex < 0) {
      sessionList.selectedIndex = 0
    }
  }

  /**
   * Linear scan, which makes updateRows quadratic in the row count.
   */
  private fun indexOfThread(threadId: String): Int {
    for (i in 0 until listModel.size()) {
      if (listModel[i].threadId == threadId) return i
    }
    return -1
  }

  private fun AcpDebugSelection.threadId(): String? = when (this) {
    AcpDebugSelection.None -> null
    is AcpDebugSelection.Thread -> threadId
  }

  /**
   * Derives the binding from the list's actual selected row, not from the state, so a selected
   * thread absent from the list binds as None. The final refresh cannot loop, because a second
   * pass finds boundSelection unchanged and returns early.
   */
  private fun onSelectionChanged() {
    val selected = sessionList.selectedValue
    val selection = selected?.let { AcpDebugSelection.Thread(it.threadId) } ?: AcpDebugSelection.None
    if (selection == boundSelection) return
    boundSelection = selection
    val threadId = selection.threadId()
    transportConsole.setThreadFilter(threadId)
    engineEventsPanel.setThread(threadId, selected?.session?.sourcePath)
    uiDumpPanel.setThread(threadId)
    proxiesPanel.setSession(selected?.session)
    sessionPreferencesPanel.setThread(threadId)
    requestRefresh()
  }

  /**
   * Test-only pass-throughs to the transport console and replay panel.
   */
  internal fun setShowAllForTest(selected: Boolean) = transportConsole.setShowAllForTest(selected)

  internal fun isShowAllSelectedForTest(): Boolean = transportConsole.isShowAllSelectedForTest()

  internal fun recordingStatusForTest(): String = transportConsole.recordingStatusForTest()

  internal fun clickRecordingControlForTest(role: String): Boolean =
    transportConsole.clickRecordingControlForTest(role)

  /**
   * Returns false when the replay panel is not among the tabs.
   */
  internal fun selectReplayTabForTest(): Boolean {
    val index = tabs.indexOfComponent(replayPanel)
    if (index < 0) return false
    tabs.selectedIndex = index
    return true
  }

  internal fun selectedTabForTest(): String? = tabs.getTitleAt(tabs.selectedIndex)

  internal fun replayRecordingNamesForTest(): List<String> = replayPanel.recordingNamesForTest()

  internal fun selectFirstReplayRecordingForTest(): Boolean = replayPanel.selectFirstRecordingForTest()

  internal fun replayStatusForTest(): String = replayPanel.statusForTest()

  internal fun replayProgressForTest(): String = replayPanel.progressForTest()

  internal fun replayThreadIdForTest(): String = replayPanel.threadIdForTest()

  internal fun clickReplayControlForTest(role: String): Boolean = replayPanel.clickControlForTest(role)

  /**
   * Cancelling the scope stops all collectors, the refresh consumer and any expiry timer; the
   * panels registered in init are disposed along with this panel.
   */
  override fun dispose() {
    scope.cancel()
  }

  companion object {
    /**
     * Light-theme and dark-theme variants of the connected color.
     */
    private val CONNECTED_COLOR = JBColor(0x59A869, 0x499C54)
    private val IDLE_COLOR = JBColor.GRAY
    /**
     * Scaled for HiDPI, so the minimum width in physical pixels grows with the UI scale.
     */
    private val MIN_SESSION_LIST_WIDTH = JBUI.scale(220)
    /**
     * The session list starts at 28% of the width and may be dragged between 20% and 80%.
     */
    private const val DEFAULT_SESSION_LIST_PROPORTION = 0.28f
    private const val MIN_SESSION_LIST_PROPORTION = 0.20f
    private const val MAX_SESSION_LIST_PROPORTION = 0.80f
    private const val FOLLOW_KEY = "air.acp.debug.followActiveChat"
    private const val TAB_KEY = "air.acp.debug.selectedTab"
    private const val SESSION_POPUP_GROUP_ID = "Air.Acp.Debug.SessionPopup"

    /**
     * Maps the checkbox state onto the two follow modes.
     */
    private fun followMode(selected: Boolean): AcpDebugFollowMode =
      if (selected) AcpDebugFollowMode.FOLLOWING else AcpDebugFollowMode.NOT_FOLLOWING
  }
}
