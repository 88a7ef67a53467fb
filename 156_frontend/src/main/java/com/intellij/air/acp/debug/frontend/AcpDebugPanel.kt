/*
 * Shows a debug view with a list of sessions on the left and a set of inspector tabs on the right,
 * all kept pointing at one selected thread. Engine signals, selection changes and expiry timers
 * all call requestRefresh, which feeds a conflated channel. One coroutine drains that channel,
 * captures a sessions snapshot under a mutex, and on the EDT edits the list model in place and
 * re-applies the selection. User clicks go into selectionState, and its snapshot flow comes back
 * to mirror the selection into the list and push it out to the panels. boundSelection keeps each
 * selection from being pushed to the panels more than once, and the selected tab and follow
 * checkbox are stored in PropertiesComponent.
 */
package com.intellij.air.acp.debug.frontend

import com.intellij.ide.util.PropertiesComponent
import com.intellij.openapi.Disposable
import com.intellij.openapi.actionSystem.ActionGroup
import com.intellij.openapi.actionSystem.ActionManager
import com.intellij.openapi.application.EDT
import com.intellij.openapi.components.service
import com.intellij.openapi.project.Project
import com.intellij.openapi.ui.Splitter
import com.intellij.openapi.util.Disposer
import com.intellij.ui.JBColor
import com.intellij.ui.JBTabsPaneImpl
import com.intellij.ui.ListSpeedSearch
import com.intellij.ui.OnePixelSplitter
import com.intellij.ui.PopupHandler
import com.intellij.ui.TabbedPaneWrapper
import com.intellij.ui.components.JBCheckBox
import com.intellij.ui.components.JBList
import com.intellij.ui.components.JBScrollPane
import com.intellij.ui.dsl.listCellRenderer.listCellRenderer
import com.intellij.ui.tabs.UiDecorator
import com.intellij.util.ui.JBUI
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
import java.awt.BorderLayout
import java.awt.Dimension
import javax.swing.DefaultListModel
import javax.swing.JComponent
import javax.swing.JPanel
import javax.swing.JTabbedPane
import javax.swing.ListSelectionModel
import javax.swing.event.ListSelectionListener

class AcpDebugPanel(private val project: Project) : JPanel(BorderLayout()), Disposable {
    /**
     * SupervisorJob keeps one failed collector from cancelling the others; work starts on Default
     * and switches to the EDT where Swing is touched, and dispose cancels the whole scope.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Default)
    /**
     * CONFLATED keeps at most one pending request, so a burst of requests made during a refresh
     * yields a single further refresh.
     */
    private val refreshRequests = Channel<Unit>(Channel.CONFLATED)
    /**
     * Held across both the capture and the EDT update, so two snapshots never interleave their
     * edits to the list model.
     */
    private val snapshotMutex = Mutex()
    /**
     * At most one pending expiry timer; each applied snapshot cancels it and may start a new one.
     */
    private var expiryRefreshJob: Job? = null
    private val listModel = DefaultListModel<AcpDebugSessionRow>()
    private val sessionList = object : JBList<AcpDebugSessionRow>(listModel) {}.apply {
        selectionMode = ListSelectionModel.SINGLE_SELECTION
        cellRenderer = listCellRenderer<AcpDebugSessionRow> {
            val row = value
            text(row.displayText()) {
                // Connected sessions are drawn in green, all others in gray.
                foreground = if (row.session.connected) CONNECTED_COLOR else IDLE_COLOR
            }
        }
    }
    private val followActiveChat = JBCheckBox(
        AirAcpDebugBundle.message("panel.follow.active.chat"),
        PropertiesComponent.getInstance().getBoolean(FOLLOW_KEY, true),
    )
    private val selectionState = AcpDebugSelectionState(followMode(followActiveChat.isSelected))
    private val activeChatState = AcpDebugActiveChatState(project, scope)
    /**
     * Only user-driven changes should reach selectionState, so this listener is removed around
     * every programmatic change to the list.
     */
    private val sessionSelectionListener = ListSelectionListener { event ->
        if (event.valueIsAdjusting) return@ListSelectionListener
        val row = sessionList.selectedValue ?: return@ListSelectionListener
        selectionState.sessionSelectedByUser(row.threadId)
    }
    /**
     * The selection most recently pushed to the panels; onSelectionChanged compares against it so
     * repeated calls with the same selection do nothing.
     */
    private var boundSelection: AcpDebugSelection = AcpDebugSelection.None
    private val transportService = AcpDebugTransportServiceImpl()
    private val transportState = AcpDebugTransportState(scope, transportService)
    private val transportModel = AcpDebugTransportModelImpl(scope, transportState)
    private val transportConsole = AcpDebugTransportView(
        AcpDebugTransportViewModelImpl(scope, transportModel, transportService),
    )
    private val engineEventsPanel = AcpDebugEngineEventsPanel()
    private val replayPanel = AcpDebugReplayPanel(project) { threadId -> showThreadProjection(threadId) }
    private val uiDumpPanel = AcpDebugUiDumpPanel(project)
    private val agentPoolPanel = AcpDebugAgentPoolPanel()
    private val clientStatePanel = AcpDebugClientStatePanel(project)
    private val proxiesPanel = AcpDebugProxiesPanel(project = project)
    private val mcpProxyPanel = AcpDebugMcpProxyPanel()
    private val governancePanel = AcpDebugGovernancePanel()
    private val lastUsedSettingsPanel = AcpDebugLastUsedSettingsPanel()
    private val sessionPreferencesPanel = AcpDebugSessionPreferencesPanel(project)
    private val mcpSkillsPanel = AcpDebugMcpSkillsPanel()
    private val actionsPanel = AcpDebugActionsView(
        AcpDebugActionsViewModelImpl(
            scope,
            project.service<AcpDebugActionsService>(),
        ),
    )
    private val tabs = TabbedPaneWrapper(this).apply {
        setTabLayoutPolicy(JTabbedPane.SCROLL_TAB_LAYOUT)
        // The cast assumes the wrapper's pane is a JBTabsPaneImpl, which gives access to the tab
        // strip's presentation settings.
        val tabStrip = (tabbedPane as JBTabsPaneImpl).tabs
        tabStrip.presentation.apply {
            setSupportsCompression(false)
            setFirstTabOffset(0)
            setUiDecorator {
                UiDecorator.UiDecoration(null, JBUI.insets(8, 12))
            }
        }
        tabStrip.component.name = "air-acp-debug-tabs"
        // A zero minimum size lets the splitter shrink the tab area freely.
        component.minimumSize = Dimension(0, 0)
    }

    init {
        name = "air-acp-debug-panel"
        // Ties these panels' disposal to this panel; the transport console and actions view are
        // not registered here.
        Disposer.register(this, engineEventsPanel)
        Disposer.register(this, uiDumpPanel)
        Disposer.register(this, replayPanel)
        Disposer.register(this, agentPoolPanel)
        Disposer.register(this, clientStatePanel)
        Disposer.register(this, proxiesPanel)
        Disposer.register(this, mcpProxyPanel)
        Disposer.register(this, governancePanel)
        Disposer.register(this, lastUsedSettingsPanel)
        Disposer.register(this, sessionPreferencesPanel)
        Disposer.register(this, mcpSkillsPanel)
        tabs.addTab(AirAcpDebugBundle.message("tab.transport"), transportConsole)
        tabs.addTab(AirAcpDebugBundle.message("tab.engine.events"), engineEventsPanel)
        tabs.addTab(AirAcpDebugBundle.message("tab.ui.dump"), uiDumpPanel)
        tabs.addTab(AirAcpDebugBundle.message("tab.replay"), replayPanel)
        tabs.addTab(AirAcpDebugBundle.message("tab.agent.pool"), agentPoolPanel)
        tabs.addTab(AirAcpDebugBundle.message("tab.client.state"), clientStatePanel)
        tabs.addTab(AirAcpDebugBundle.message("tab.proxies"), proxiesPanel)
        tabs.addTab(AirAcpDebugBundle.message("tab.mcp.proxy"), mcpProxyPanel)
        tabs.addTab(AirAcpDebugBundle.message("tab.governance"), governancePanel)
        tabs.addTab(AirAcpDebugBundle.message("tab.session.preferences"), sessionPreferencesPanel)
        tabs.addTab(AirAcpDebugBundle.message("tab.tools.skills"), mcpSkillsPanel)
        tabs.addTab(AirAcpDebugBundle.message("tab.last.used"), lastUsedSettingsPanel)
        tabs.addTab(
            AirAcpDebugBundle.message("tab.actions"),
            JBScrollPane(actionsPanel.component).apply {
                horizontalScrollBarPolicy = JBScrollPane.HORIZONTAL_SCROLLBAR_NEVER
                border = null
            },
        )
        // The stored index is clamped to the 13 tabs added above, so a stored 20 becomes 12 and a
        // negative value becomes 0.
        tabs.setSelectedIndex(
            PropertiesComponent.getInstance().getInt(TAB_KEY, 0)
                .coerceIn(0, tabs.tabCount - 1),
            false,
        )
        // Stores the new index and tells the panels which one is now showing.
        tabs.addChangeListener {
            PropertiesComponent.getInstance().setValue(TAB_KEY, tabs.selectedIndex, 0)
            updateTabVisibility()
        }
        // The change listener fires only on later changes, so the restored tab gets its visibility
        // set once here.
        updateTabVisibility()

        val sessionListScrollPane = JBScrollPane(sessionList).apply {
            minimumSize = Dimension(MIN_SESSION_LIST_WIDTH, 0)
        }
        // The list starts at 28% of the width and can be dragged between 20% and 80%; the
        // proportion key stores the user's choice.
        val splitter = OnePixelSplitter(
            false,
            DEFAULT_SESSION_LIST_PROPORTION,
            MIN_SESSION_LIST_PROPORTION,
            MAX_SESSION_LIST_PROPORTION,
        ).apply {
            setSplitterProportionKey("air.acp.debug.main.split")
            // When space runs short the list keeps its 220-pixel scaled minimum width and the tabs
            // give way.
            lackOfSpaceStrategy = Splitter.LackOfSpaceStrategy.HONOR_THE_FIRST_MIN_SIZE
            firstComponent = sessionListScrollPane
            secondComponent = tabs.component
        }
        add(splitter, BorderLayout.CENTER)
        add(
            JPanel(BorderLayout()).apply {
                add(followActiveChat, BorderLayout.WEST)
            },
            BorderLayout.NORTH,
        )
        // Stores the choice (default true) and switches the state between following and not
        // following the active chat.
        followActiveChat.addActionListener {
            PropertiesComponent.getInstance().setValue(FOLLOW_KEY, followActiveChat.isSelected, true)
            selectionState.followModeChanged(followMode(followActiveChat.isSelected))
        }
        // Speed search matches against the same text the renderer shows.
        ListSpeedSearch.installOn(sessionList) { it?.displayText() ?: "" }
        val sessionPopup = ActionManager.getInstance().getAction(SESSION_POPUP_GROUP_ID) as ActionGroup
        PopupHandler.installSelectionListPopup(sessionList, sessionPopup, "ToolwindowPopup")
        sessionList.addListSelectionListener(sessionSelectionListener)

        installAcplogDropHandler(this, replayPanel, this)

        // Each change of the active chat is fed into the selection state, which decides by follow
        // mode whether to act on it.
        scope.launch {
            activeChatState.activeChat.collect(selectionState::activeChatChanged)
        }

        // Mirrors the state's selection into the list with the listener detached; it scrolls to
        // the row only for a Thread selection.
        scope.launch(Dispatchers.EDT) {
            selectionState.snapshot
                .map { it.selection }
                .distinctUntilChanged()
                .collect { selection ->
                    applySelectionFromState(selection, selection is AcpDebugSelection.Thread)
                }
        }

        // Pushes the list's current selection out to the panels each time the state's selection
        // changes.
        scope.launch(Dispatchers.EDT) {
            selectionState.snapshot
                .map { it.selection }
                .distinctUntilChanged()
                .collect { onSelectionChanged() }
        }

        // Refresh requests are conflated; each snapshot is followed by a short pause.
        scope.launch {
            // Each snapshot is followed by a 150 ms pause, so refreshes run at most about once per
            // capture time plus 150 ms.
            refreshRequests.consumeEach {
                applySnapshot()
                delay(150)
            }
        }

        scope.launch {
            AcpDebugEngineSignals.instance.signals.collect { signal ->
                if (signal == AcpDebugEngineSignal.SessionsChanged) {
                    requestRefresh()
                }
            }
        }

        // Fills the list once at startup.
        requestRefresh()
    }

    fun getPreferredFocusableComponent(): JComponent = tabs.component

    internal fun requestRefresh() {
        // On a conflated channel trySend does not suspend; a request that is already pending
        // absorbs this one.
        refreshRequests.trySend(Unit)
    }

    private fun updateTabVisibility() {
        // Comparing by identity, each of these panels learns whether it is the selected tab.
        transportConsole.setPresentationVisible(tabs.selectedComponent === transportConsole)
        engineEventsPanel.setPresentationVisible(tabs.selectedComponent === engineEventsPanel)
        uiDumpPanel.setPresentationVisible(tabs.selectedComponent === uiDumpPanel)
        replayPanel.setPresentationVisible(tabs.selectedComponent === replayPanel)
        agentPoolPanel.setPresentationVisible(tabs.selectedComponent === agentPoolPanel)
        clientStatePanel.setPresentationVisible(tabs.selectedComponent === clientStatePanel)
        proxiesPanel.setPresentationVisible(tabs.selectedComponent === proxiesPanel)
        mcpProxyPanel.setPresentationVisible(tabs.selectedComponent === mcpProxyPanel)
        mcpSkillsPanel.setPresentationVisible(tabs.selectedComponent === mcpSkillsPanel)
    }

    fun selectThread(threadId: String) {
        // Goes through the selection state; the list and panels follow through the two snapshot
        // collectors.
        selectionState.threadRequested(threadId)
    }

    /** Callback from replay: points the panels at a thread without going through the selection state. */
    fun showThreadProjection(threadId: String) {
        // Setting boundSelection means a later list selection of the same thread is treated as
        // already applied, while a different one overrides this view; the proxies panel is not
        // updated, and the project base path replaces the session's source path.
        boundSelection = AcpDebugSelection.Thread(threadId)
        engineEventsPanel.setThread(threadId, project.basePath)
        mcpSkillsPanel.setThread(threadId, project.basePath)
        uiDumpPanel.setThread(threadId)
        sessionPreferencesPanel.setThread(threadId)
        transportConsole.setThreadFilter(threadId)
    }

    private suspend fun applySnapshot() {
        snapshotMutex.withLock {
            // A failed capture is swallowed and this refresh leaves the list unchanged.
            runCatching { AcpDebugSessionsSnapshot.capture() }
                .getOrNull()
                ?.let { snapshot ->
                    withContext(Dispatchers.EDT) {
                        // The selection is read on the EDT at apply time, so it reflects changes
                        // made while the capture ran.
                        val selection = selectionState.snapshot.value.selection
                        val selectedThreadId = threadId(selection)
                        // Returns the rows to show and, optionally, the delay in milliseconds
                        // until the list should be recomputed.
                        val visible = recentAcpDebugSessions(
                            snapshot.rows,
                            System.currentTimeMillis(),
                            selectedThreadId,
                        )
                        reconcile(visible.rows, selection)
                        // Reconciling may change or clear the list's selection, so it is pushed to
                        // the panels here.
                        onSelectionChanged()
                        expiryRefreshJob?.cancel()
                        // With no expiry delay no timer is scheduled; otherwise a refresh is
                        // requested when it elapses.
                        expiryRefreshJob = visible.nextExpiryRefreshMs?.let { delayMs ->
                            scope.launch {
                                delay(delayMs)
                                requestRefresh()
                            }
                        }
                    }
                }
        }
    }

    /**
     * Detaches the user listener so that model edits and reselection are not reported as user
     * choices; finally reattaches it even if an edit throws.
     */
    private fun reconcile(newRows: List<AcpDebugSessionRow>, selection: AcpDebugSelection) {
        val newByThread = newRows.associateBy { it.threadId }
        sessionList.removeListSelectionListener(sessionSelectionListener)
        try {
            // Missing rows are removed first so that updateRows sees only threads that appear in
            // newRows.
            removeMissingRows(newByThread)
            updateRows(newRows)
            restoreSessionListSelection(selection, ensureSelectionVisible = false)
        } finally {
            sessionList.addListSelectionListener(sessionSelectionListener)
        }
    }

    /** Mirrors the state's selection into the list without reporting it back as a user selection. */
    internal fun applySelectionFromState(
        selection: AcpDebugSelection,
        ensureSelectionVisible: Boolean,
    ) {
        sessionList.removeListSelectionListener(sessionSelectionListener)
        try {
            restoreSessionListSelection(selection, ensureSelectionVisible)
        } finally {
            sessionList.addListSelectionListener(sessionSelectionListener)
        }
    }

    /**
     * The index advances only past kept rows; for [a,b,c] with {a,c}: a kept, b removed, c shifts
     * to 1 and is kept.
     */
    private fun removeMissingRows(newByThread: Map<String, AcpDebugSessionRow>) {
        var index = 0
        while (index < listModel.size) {
            if (newByThread.containsKey(listModel[index].threadId)) {
                index++
            } else {
                listModel.remove(index)
            }
        }
    }

    /**
     * Walks newRows in order and makes position index hold that row, by inserting, moving or
     * replacing. For model [c,a] and new [a,b,c]: a is moved from 1 to 0, giving [a,c]; b is
     * inserted at 1, giving [a,b,c]; c is already at 2 and equal, so nothing changes.
     */
    private fun updateRows(newRows: List<AcpDebugSessionRow>) {
        newRows.forEachIndexed { index, row ->
            val existing = indexOfThread(row.threadId)
            when {
                existing < 0 -> listModel.add(index, row)
                existing != index -> {
                    listModel.remove(existing)
                    listModel.add(index, row)
                }
                // Replaces the row only when it differs by equals, avoiding needless change
                // events.
                listModel[index] != row -> listModel[index] = row
            }
        }
    }

    private fun restoreSessionListSelection(
        selection: AcpDebugSelection,
        ensureSelectionVisible: Boolean,
    ) {
        // A selected thread is reselected, or the selection is cleared if its row is gone; with no
        // selection the first row is picked only if nothing is selected.
        val threadId = threadId(selection)
        if (threadId != null) {
            val index = indexOfThread(threadId)
            if (index >= 0) {
                // Setting the same index again is skipped to avoid firing redundant events.
                if (sessionList.selectedIndex != index) {
                    sessionList.selectedIndex = index
                }
                if (ensureSelectionVisible) {
                    sessionList.ensureIndexIsVisible(index)
                }
            } else {
                sessionList.clearSelection()
            }
        } else if (!listModel.isEmpty && sessionList.selectedIndex < 0) {
            // Nothing chosen yet: select the first row.
            sessionList.selectedIndex = 0
        }
    }

    /**
     * Linear scan by thread id; returns -1 when absent.
     */
    private fun indexOfThread(threadId: String): Int {
        for (index in 0 until listModel.size) {
            if (listModel[index].threadId == threadId) return index
        }
        return -1
    }

    private fun threadId(selection: AcpDebugSelection): String? = when (selection) {
        AcpDebugSelection.None -> null
        is AcpDebugSelection.Thread -> selection.threadId
    }

    /** Pushes the list's selection out to the panels when it differs from the bound one. */
    internal fun onSelectionChanged() {
        // Derives the selection from the list's selected row, not from the state, so a cleared
        // list gives None.
        val row = sessionList.selectedValue
        val selection = row?.let { AcpDebugSelection.Thread(it.threadId) } ?: AcpDebugSelection.None
        if (selection == boundSelection) return
        boundSelection = selection
        val threadId = threadId(selection)
        transportConsole.setThreadFilter(threadId)
        engineEventsPanel.setThread(threadId, row?.session?.sourcePath)
        mcpSkillsPanel.setThread(threadId, row?.session?.sourcePath)
        uiDumpPanel.setThread(threadId)
        proxiesPanel.setSession(row?.session)
        sessionPreferencesPanel.setThread(threadId)
        // The resulting refresh calls back into this method, but the unchanged boundSelection
        // makes that call return early, so it does not loop.
        requestRefresh()
    }

    override fun dispose() {
        // Stops the collectors, the refresh loop and any expiry timer; the registered child panels
        // are disposed through Disposer.
        scope.cancel()
    }

    companion object {
        /**
         * Light-theme and dark-theme variants of the connected color.
         */
        private val CONNECTED_COLOR = JBColor(0x59A869, 0x499C54)
        private val IDLE_COLOR = JBColor.GRAY
        private val MIN_SESSION_LIST_WIDTH = JBUI.scale(220)
        private const val DEFAULT_SESSION_LIST_PROPORTION = 0.28f
        private const val MIN_SESSION_LIST_PROPORTION = 0.2f
        private const val MAX_SESSION_LIST_PROPORTION = 0.8f
        /**
         * PropertiesComponent keys for the follow checkbox and the last selected tab.
         */
        private const val FOLLOW_KEY = "air.acp.debug.followActiveChat"
        private const val TAB_KEY = "air.acp.debug.selectedTab"
        private const val SESSION_POPUP_GROUP_ID = "Air.Acp.Debug.SessionPopup"

        /**
         * Maps the checkbox state to the follow mode used by the selection state.
         */
        private fun followMode(selected: Boolean): AcpDebugFollowMode =
            if (selected) AcpDebugFollowMode.FOLLOWING else AcpDebugFollowMode.NOT_FOLLOWING
    }
}
