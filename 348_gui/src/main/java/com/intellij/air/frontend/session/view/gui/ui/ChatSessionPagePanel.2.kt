/*
 * Builds a Swing page for one chat session: a header card above a column of message rows,
 * transcript items, an optional fork separator, a status row and an interaction component, inside
 * an auto-scrolling pane with overlays stacked on top. setViewModel disposes the previous
 * session's helpers, builds a new column and scroll pane, and collects the view-model state
 * combined with the transcript items while the page is shown. Each update runs onStatusChange and
 * then syncTranscript. syncTranscript matches rows to view models by instance, interleaves
 * transcript items by timestamp, places the fork separator and moves the status and interaction
 * panels to the bottom. A loading overlay hides the column until prepareInitialContent has applied
 * a first snapshot and the next paint reveals it and logs restore timings.
 */
package com.intellij.air.frontend.session.view.gui.ui

import com.intellij.air.frontend.session.preferences.ThreadGuiSessionMetadata
import com.intellij.air.frontend.session.view.gui.ThreadGuiBundle
import com.intellij.air.frontend.session.view.gui.ui.blocks.result.FileChangesView
import com.intellij.air.frontend.session.view.gui.ui.blocks.result.FileChangesViewFile
import com.intellij.air.frontend.session.view.gui.ui.blocks.result.FileChangesViewState
import com.intellij.air.frontend.session.view.gui.ui.chrome.SessionChromeData
import com.intellij.air.frontend.session.view.gui.ui.chrome.SessionHeaderCard
import com.intellij.air.frontend.session.view.gui.ui.components.OpaquePanel
import com.intellij.air.frontend.session.view.gui.ui.components.ShimmerAnimationManager
import com.intellij.air.frontend.session.view.gui.ui.factories.ChatMessagePanelFactory
import com.intellij.air.frontend.session.view.gui.ui.presentation.ChatMessageRowView
import com.intellij.air.frontend.session.view.gui.ui.presentation.ThreadGuiMessageRole
import com.intellij.air.frontend.session.view.gui.ui.presentation.ThreadGuiPresentation
import com.intellij.air.frontend.session.view.gui.ui.presentation.toBorder
import com.intellij.air.frontend.session.view.gui.ui.search.ChatSearchBarManager
import com.intellij.air.frontend.session.view.gui.ui.selection.TextSelectionSupport
import com.intellij.air.frontend.session.view.gui.ui.selection.TranscriptContextMenuSupport
import com.intellij.air.frontend.session.view.gui.ui.settings.AirThreadGuiSettings
import com.intellij.air.frontend.session.view.gui.ui.util.AutoScrollPane
import com.intellij.air.frontend.session.view.gui.ui.util.AutoScrollToBottomOverlay
import com.intellij.air.frontend.session.view.gui.ui.util.MouseEventsLayerUI
import com.intellij.air.frontend.session.view.gui.ui.util.NestedScrollingSupport
import com.intellij.air.frontend.session.view.gui.ui.util.StickyPanelManager
import com.intellij.air.frontend.session.view.gui.ui.util.StickyToggleOverlay
import com.intellij.air.frontend.session.view.gui.ui.util.horizontallyCenteredWithMaxWidth
import com.intellij.air.frontend.session.view.gui.ui.util.replaceBorderLayoutComponent
import com.intellij.air.frontend.session.view.gui.ui.util.ThreadGuiColors
import com.intellij.air.frontend.session.view.gui.ui.util.ThreadGuiInterfaceBundle
import com.intellij.air.frontend.session.view.gui.ui.util.TranscriptKeyboardScrolling
import com.intellij.air.frontend.session.view.gui.utils.AirThreadGUIFrontendDimmedIcons
import com.intellij.air.frontend.session.view.gui.viewmodels.ChatSessionViewModel
import com.intellij.air.frontend.session.view.gui.viewmodels.ChatTranscriptState
import com.intellij.air.frontend.session.view.gui.viewmodels.messages.AgentMessageViewModel
import com.intellij.air.frontend.session.view.gui.viewmodels.messages.ChatMessageViewModel
import com.intellij.air.frontend.session.view.gui.viewmodels.messages.PromptViewModel
import com.intellij.air.shared.session.view.gui.ThreadGuiForkOrigin
import com.intellij.air.shared.session.view.gui.ThreadGuiStatus
import com.intellij.air.thread.view.AgentSessionTranscriptComponent
import com.intellij.air.thread.view.AgentSessionTranscriptFileChanges
import com.intellij.air.thread.view.AgentSessionTranscriptItem
import com.intellij.icons.AllIcons
import com.intellij.openapi.Disposable
import com.intellij.openapi.actionSystem.CommonDataKeys
import com.intellij.openapi.actionSystem.DataSink
import com.intellij.openapi.actionSystem.PlatformDataKeys
import com.intellij.openapi.actionSystem.UiDataProvider
import com.intellij.openapi.diagnostic.thisLogger
import com.intellij.openapi.util.Disposer
import com.intellij.ui.AnimatedIcon
import com.intellij.ui.components.ActionLink
import com.intellij.ui.components.JBLabel
import com.intellij.ui.components.JBLoadingPanel
import com.intellij.ui.components.panels.ListLayout
import com.intellij.ui.components.panels.VerticalLayout
import com.intellij.util.ui.JBUI
import com.intellij.util.ui.launchOnShow
import java.awt.BorderLayout
import java.awt.Component
import java.awt.Dimension
import java.awt.Graphics
import java.awt.GridBagConstraints
import java.awt.GridBagLayout
import java.awt.Insets
import java.util.Collections
import java.util.IdentityHashMap
import javax.swing.Icon
import javax.swing.JComponent
import javax.swing.JLayer
import javax.swing.JPanel
import javax.swing.JSeparator
import javax.swing.OverlayLayout
import javax.swing.SwingConstants
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import org.jetbrains.annotations.TestOnly

/**
 * Renders a chat session page: a header card above a scrolling column of message rows, transcript items
 * and the session status.
 */
class ChatSessionPagePanel(
  private val parentDisposable: Disposable,
  vm: ChatSessionViewModel,

  /** Maximum width of the horizontally centred transcript content. */
  private val contentWidth: () -> Int,

  private val promptComponent: JComponent,
  private val interactionComponent: JComponent?,
  initialPresentation: ThreadGuiPresentation,
  private val openForkOrigin: (ThreadGuiForkOrigin) -> Unit = {},
  private val onInitialContentPainted: () -> Unit = {},
  private val promptFrameComponent: () -> JComponent = { promptComponent },
  private val showSessionMenu: (Component, Int, Int) -> Unit = { _, _, _ -> },
  private val transcriptItems: StateFlow<List<AgentSessionTranscriptItem>>? = null,
) : OpaquePanel(BorderLayout()), UiDataProvider {
  // Creation time in nanoseconds. Both restore log lines measure totalSincePanelCreationMs from
  // it, and setViewModel does not reset it.
  private val restoreDiagnosticsStartedAt = System.nanoTime()
  // Only tags the restore log lines. setViewModel refreshes it for each bound session.
  private var restoreDiagnosticThreadId: String = vm.metadata.value.threadId
  // Nanotime when prepareInitialContent finished, or 0 when nothing is prepared yet. A non-zero
  // value blocks a second prepareInitialContent call and lets paintChildren report the first
  // content paint.
  private var initialContentReadyAt: Long = 0
  // Set once the first paint after preparation has been handled, so the reveal, the callback and
  // the log happen once per bound session.
  private var initialContentPaintReported: Boolean = false
  private var initialContentPaintedAt: Long = 0
  // Limits the firstContent log in syncTranscript to the first non-empty transcript of each bound
  // session.
  private var firstNonEmptyTranscriptLogged: Boolean = false
  // Parent of the current search bar manager. It is disposed and replaced on every setViewModel
  // because the manager is bound to one column.
  private var searchSessionDisposable: Disposable? = null
  // Parent of per-session helpers such as the auto-scroll overlay and the sticky panel manager. It
  // is registered under parentDisposable and also disposed explicitly when another view model is
  // bound.
  private var transcriptSessionDisposable: Disposable? = null
  private var shimmerAnimationManager: ShimmerAnimationManager? = null
  // Assigned in setViewModel. applyPresentation and updateSessionChrome check isInitialized
  // because they can run before the first bind.
  private lateinit var scrollPane: AutoScrollPane
  private lateinit var messagesColumn: OpaquePanel
  private lateinit var headerCard: SessionHeaderCard
  // Stacked topmost over the scroll pane. The unbounded maximum size and centre alignment let
  // OverlayLayout stretch it over the whole transcript, so partly built rows stay hidden until
  // revealInitialContent hides it.
  private val initialContentOverlay = JBLoadingPanel(BorderLayout(), parentDisposable, INITIAL_CONTENT_LOADING_DELAY_MS).apply {
    isOpaque = true
    background = ThreadGuiColors.editorBackground
    isFocusable = false
    alignmentX = Component.CENTER_ALIGNMENT
    alignmentY = Component.CENTER_ALIGNMENT
    maximumSize = Dimension(Int.MAX_VALUE, Int.MAX_VALUE)
    setLoadingText(ThreadGuiInterfaceBundle.message("thread.gui.loading.chat"))
  }
  private var textSelection: TextSelectionSupport? = null
  // Keyed by view-model identity rather than equals. A replaced instance gets a new row, and
  // reportRebuiltRows detects that case, even when the new instance is equal to the old one.
  private val messagePanels = IdentityHashMap<ChatMessageViewModel, ChatMessageRowView>()
  // Transcript item components placed in the column by the last sync. The next sync compares
  // against this set by identity to remove items that are gone.
  private var transcriptItemComponents: Set<JComponent> = emptySet()

  /** File-change transcript views, keyed by change id and reused across syncs. */
  private val transcriptFileChangesViews = linkedMapOf<String, FileChangesView>()
  // Origin the current separator was built for. A change, compared with equals, rebuilds the
  // separator.
  private var forkOrigin: ThreadGuiForkOrigin? = null
  private var forkSeparator: JComponent? = null
  // Passed to ChatMessagePanelFactory for new rows and reapplied to each new column built by
  // setViewModel.
  private var presentation = initialPresentation
  // Kept so that a header card built by a later setViewModel starts with the latest chrome data.
  private var chromeData = SessionChromeData()
  private var statusPanel: JComponent? = null

  /** Last shown status, used to skip recreating an unchanged status panel. */
  private var currentStatus: ThreadGuiStatus? = null
  // Together with currentStatus and currentReconnecting, this forms the key onStatusChange
  // compares to skip redundant rebuilds.
  private var currentAwaitingUserInput: Boolean = false
  private var currentReconnecting: Boolean = false

  // Property initializers run before this block, so initialContentOverlay exists when setViewModel
  // stacks it. The keyboard scroller reads scrollPane through a lambda, so it follows the pane
  // that each rebind creates.
  init {
    isFocusable = true
    setViewModel(vm)
    TranscriptKeyboardScrolling(this, { scrollPane }, parentDisposable)
  }

  // Returns the scroll pane's view, the centred transcript content, or falls back to the page
  // itself.
  internal fun getDebugCaptureComponent(): JComponent {
    return scrollPane.viewport.view as? JComponent ?: this
  }

  // The following test-only getters read row state and the initial-content fields without exposing
  // them.
  @get:TestOnly
  internal val availableAgentResponseActionsRowCount: Int
    get() = messagePanels.values.count { it.areAgentResponseActionsAvailable }

  @get:TestOnly
  internal val agentForkTurnIds: List<String>
    get() = messagePanels.values.mapNotNull { it.agentForkTurnId }

  @get:TestOnly
  internal val initialContentPreparedForTest: Boolean
    get() = initialContentReadyAt != 0L

  @get:TestOnly
  internal val initialContentCoveredForTest: Boolean
    get() = initialContentOverlay.isVisible

  @get:TestOnly
  internal val initialContentLoadingForTest: Boolean
    get() = initialContentOverlay.isLoading

  @get:TestOnly
  internal val initialContentPaintedAtForTest: Long
    get() = initialContentPaintedAt

  @TestOnly
  internal fun syncTranscriptForTests(state: ChatTranscriptState) {
    syncTranscript(state, null)
  }

  // Takes agent messages whose events include the id. When several match, it picks the row with
  // the lowest z-order index, which is the topmost in the column. Returns false when no agent
  // message matches.
  fun scrollToMessage(messageId: String): Boolean {
    val message = messagePanels.keys.filter { it is AgentMessageViewModel && it.containsEventId(messageId) }
      .minByOrNull { messagesColumn.getComponentZOrder(messagePanels.getValue(it).component) } ?: return false
    val row = messagePanels[message] ?: return false
    val component = row.component
    // The row is a direct child of the column, so its bounds are already in the column's
    // coordinates.
    messagesColumn.scrollRectToVisible(component.bounds)
    component.requestFocusInWindow()
    return true
  }

  /**
   * Tears down the previously bound session's rows and rebinds the page to [vm]. The [promptComponent]
   * set at construction is kept across the switch. Updates of the new session are collected only while
   * the page is shown. Search remains owned by this page and is rebound to the replacement column.
   */
  fun setViewModel(vm: ChatSessionViewModel) {
    // Shimmer animation belongs to the old scroll pane and is disposed before a new pane is built.
    shimmerAnimationManager?.let(Disposer::dispose)
    shimmerAnimationManager = null
    transcriptSessionDisposable?.let(Disposer::dispose)
    transcriptSessionDisposable = null
    // Re-covers the transcript without a spinner. The new session stays hidden until its own first
    // content paint, and startInitialContentLoading can turn the spinner back on.
    initialContentOverlay.stopLoading()
    initialContentOverlay.isVisible = true
    restoreDiagnosticThreadId = vm.metadata.value.threadId
    // Resetting these lets prepareInitialContent run again and lets paintChildren report once more
    // for the new session.
    initialContentReadyAt = 0
    initialContentPaintReported = false
    initialContentPaintedAt = 0
    firstNonEmptyTranscriptLogged = false
    // The search manager is tied to the old column. createSearchBarManager rebuilds it after the
    // new column exists.
    disposeSearchController()
    messagePanels.clear()
    transcriptItemComponents = emptySet()
    transcriptFileChangesViews.clear()
    statusPanel = null
    currentStatus = null
    currentAwaitingUserInput = false

    // The interaction component is added first because it can only be added once the column
    // exists. Swing removes it from the old column when it is added here. moveTrailingPanelsToEnd
    // later pushes it below the rows.
    messagesColumn = OpaquePanel(ListLayout.vertical(presentation.messageGap)).also {
      interactionComponent?.let(it::add)
    }
    headerCard = SessionHeaderCard().also { it.update(chromeData) }
    val transcriptContent = OpaquePanel(BorderLayout()).apply {
      add(headerCard, BorderLayout.NORTH)
      add(messagesColumn, BorderLayout.CENTER)
    }
    // Content width comes from a supplier, so the centring follows later width changes.
    val scrollContent = transcriptContent.horizontallyCenteredWithMaxWidth(contentWidth, true)
    scrollPane = AutoScrollPane(scrollContent)
    // Registered under parentDisposable but disposed at the start of the next setViewModel, so
    // only one manager exists per page.
    shimmerAnimationManager = ShimmerAnimationManager.install(scrollPane, parentDisposable)

    // Mouse events over the transcript are routed through `MouseEventsLayerUI`.
    val mouseEventsUI = MouseEventsLayerUI()
    val scrollPaneLayer = JLayer(scrollPane, mouseEventsUI).apply {
      isOpaque = false
      alignmentX = Component.CENTER_ALIGNMENT
      alignmentY = Component.CENTER_ALIGNMENT
    }
    // Overlays stacked above the scroll pane: the initial loading cover, the scroll-to-bottom button and the sticky toggle.
    val autoScrollOverlay = AutoScrollToBottomOverlay(scrollPane, promptComponent, promptFrameComponent)
    val stickyToggleOverlay = StickyToggleOverlay()
    // In Swing the first-added child is painted on top, so the loading cover hides everything
    // while visible and the scroll pane layer sits at the bottom.
    val transcriptStack = JPanel().apply {
      isOpaque = false
      layout = OverlayLayout(this)
      add(initialContentOverlay)
      add(autoScrollOverlay)
      add(stickyToggleOverlay)
      add(scrollPaneLayer)
    }
    // Disposing parentDisposable also disposes this. Rebinding disposes it earlier.
    val sessionDisposable = Disposer.newDisposable("ChatSessionPagePanel").also {
      transcriptSessionDisposable = it
      Disposer.register(parentDisposable, it)
    }
    Disposer.register(sessionDisposable, autoScrollOverlay)
    StickyPanelManager.install(scrollPane, stickyToggleOverlay, sessionDisposable)
    textSelection = TextSelectionSupport(scrollPaneLayer, mouseEventsUI, this)
    TranscriptContextMenuSupport(mouseEventsUI, showSessionMenu)
    NestedScrollingSupport(scrollPane, mouseEventsUI)

    // Swaps the page's centre region to the new stack. The old stack is left to its already
    // disposed helpers.
    replaceBorderLayoutComponent(this, transcriptStack, BorderLayout.CENTER)
    // Both lateinit fields are now set, so the stored presentation is fully applied to the new
    // column, header card and backgrounds.
    applyPresentation(presentation)
    createSearchBarManager(messagesColumn)
    // Shows a Preparing row before any state arrives. currentStatus was cleared above, so the
    // early return in onStatusChange cannot skip this call.
    onStatusChange(ThreadGuiStatus.Preparing, false, false)

    // Collection runs only while the stack is showing. Because both inputs are state flows,
    // combine emits their current values as soon as collection starts again.
    transcriptStack.launchOnShow(javaClass.simpleName) {
      // Without transcript items, a constant empty flow keeps combine emitting on vm.state changes
      // alone.
      val transcriptFlow = transcriptItems ?: MutableStateFlow(emptyList())
      combine(vm.state, transcriptFlow) { transcriptState, transcript ->
        transcriptState to transcript
      }
        .collect { (transcriptState, transcript) ->
          onStatusChange(transcriptState.status, transcriptState.hasBlockingUserInput, transcriptState.isReconnecting)
          // The fork origin is read from metadata on each emission, not from the transcript state.
          syncTranscript(
            state = transcriptState.chatTranscriptState,
            origin = vm.metadata.value.forkOrigin,
            items = transcript,
          )
        }
    }
  }

  /** Applies the initial transcript synchronously; does nothing once initial content has been prepared. */
  fun prepareInitialContent(metadata: ThreadGuiSessionMetadata, transcript: ChatTranscriptState) {
    // Later calls are ignored even when a new transcript is passed. setViewModel resets this
    // guard.
    if (initialContentReadyAt != 0L) return
    // Uses metadata directly, so the first snapshot can be applied synchronously before flow
    // collection starts.
    onStatusChange(metadata.status, metadata.hasBlockingUserInput, metadata.isReconnecting)
    syncTranscript(transcript, metadata.forkOrigin)
    // The next paintChildren sees this non-zero time, reveals the content and reports the paint.
    initialContentReadyAt = System.nanoTime()
    revalidate()
    repaint()
  }

  fun startInitialContentLoading() {
    // Does nothing after the reveal, so a late call cannot bring the spinner back over visible
    // content.
    if (initialContentOverlay.isVisible) initialContentOverlay.startLoading()
  }

  // Stops the spinner on every call, but revalidates and repaints only on the first hide.
  fun revealInitialContent() {
    initialContentOverlay.stopLoading()
    if (!initialContentOverlay.isVisible) return
    initialContentOverlay.isVisible = false
    revalidate()
    repaint()
  }

  override fun paintChildren(graphics: Graphics) {
    // The first paint after the initial content is prepared reveals it and reports the timings.
    val contentReadyAt = initialContentReadyAt
    // Computed before painting, so a paint that started before preparation cannot report.
    val reportContentPaint = contentReadyAt != 0L && !initialContentPaintReported
    val paintStartedAt = System.nanoTime()
    // The overlay is still visible during this paint. revealInitialContent below schedules another
    // paint without it.
    super.paintChildren(graphics)
    // The flag is checked again after the children have painted, so only one report is made even
    // if it was set meanwhile.
    if (reportContentPaint && !initialContentPaintReported) {
      initialContentPaintReported = true
      val paintedAt = System.nanoTime()
      initialContentPaintedAt = paintedAt
      revealInitialContent()
      onInitialContentPainted()
      // Durations are truncated to whole milliseconds. For example, 25,400,000 ns between
      // preparation and paint start logs waitForPaintMs=25.
      thisLogger().info(
        "[AIR_SESSION_RESTORE] frontend first content paint finished: " +
          "thread=" + restoreDiagnosticThreadId +
          ", rows=" + messagePanels.size +
          ", waitForPaintMs=" + ((paintStartedAt - contentReadyAt) / NANOS_PER_MILLISECOND) +
          ", paintMs=" + ((paintedAt - paintStartedAt) / NANOS_PER_MILLISECOND) +
          ", totalSincePanelCreationMs=" + ((paintedAt - restoreDiagnosticsStartedAt) / NANOS_PER_MILLISECOND),
      )
    }
  }

  override fun uiDataSnapshot(sink: DataSink) {
    // Adds data only while text is selected. Otherwise the sink is left untouched.
    val selection = textSelection?.takeIf { it.hasSelection } ?: return
    // Sets EDITOR to null so that, while text is selected here, editor actions do not act on an
    // editor taken from surrounding context, and copy uses the selection.
    sink.setNull(CommonDataKeys.EDITOR)
    sink[PlatformDataKeys.COPY_PROVIDER] = selection
    selection.selectionForSearchField?.let { sink[PlatformDataKeys.PREDEFINED_TEXT] = it }
  }

  private fun onStatusChange(status: ThreadGuiStatus, awaitingUserInput: Boolean, reconnecting: Boolean): Unit {
    // statusPanel is part of the key, so a status that renders no panel is re-evaluated on every
    // call. A panel is rebuilt only when status, input waiting or reconnecting changes.
    if (currentStatus == status && currentAwaitingUserInput == awaitingUserInput && currentReconnecting == reconnecting && statusPanel != null) return

    currentStatus = status
    currentAwaitingUserInput = awaitingUserInput
    currentReconnecting = reconnecting

    // The old panel is removed before any replacement is built. When the new state renders
    // nothing, the column keeps no status row.
    statusPanel?.let(messagesColumn::remove)
    statusPanel = null
    if (reconnecting || status.shouldRenderSessionStatus(awaitingUserInput)) {
      statusPanel = createStatusPanel(status, reconnecting)
      // createStatusPanel does not add the panel to the column. moveToEnd appends it as a new
      // child.
      moveTrailingPanelsToEnd()
    }
  }

  private fun getStatusName(status: ThreadGuiStatus): String = when (status) {
    ThreadGuiStatus.Draft -> ThreadGuiInterfaceBundle.message("thread.gui.status.draft")
    ThreadGuiStatus.Preparing -> ThreadGuiInterfaceBundle.message("thread.gui.status.preparing")
    ThreadGuiStatus.Starting -> ThreadGuiInterfaceBundle.message("thread.gui.status.starting")
    // The random name is chosen when the panel is built, so it stays fixed until the status key
    // changes.
    ThreadGuiStatus.Running -> if (AirThreadGuiSettings.getInstance().playfulRunningStatus) {
      runningStatusNames.random()
    }
    else {
      ThreadGuiInterfaceBundle.message("thread.gui.status.running")
    }
    ThreadGuiStatus.WaitingForUser -> ThreadGuiInterfaceBundle.message("thread.gui.status.waiting.for.user")
    ThreadGuiStatus.Paused -> ThreadGuiInterfaceBundle.message("thread.gui.status.paused")
    ThreadGuiStatus.Stopping -> ThreadGuiInterfaceBundle.message("thread.gui.status.stopping")
    ThreadGuiStatus.Completed -> ThreadGuiInterfaceBundle.message("thread.gui.status.completed")
    ThreadGuiStatus.Failed -> ThreadGuiInterfaceBundle.message("thread.gui.status.failed")
    ThreadGuiStatus.Cancelled -> ThreadGuiInterfaceBundle.message("thread.gui.status.cancelled")
    ThreadGuiStatus.Disconnected -> ThreadGuiInterfaceBundle.message("thread.gui.status.disconnected")
  }

  private fun getStatusIcon(status: ThreadGuiStatus): Icon = when (status) {
    ThreadGuiStatus.Draft -> AllIcons.General.LayoutEditorOnly
    // Each in-progress state gets a new spinning icon. States that have settled use static icons.
    ThreadGuiStatus.Preparing -> AnimatedIcon.Default()
    ThreadGuiStatus.Starting -> AnimatedIcon.Default()
    ThreadGuiStatus.Running -> AnimatedIcon.Default()
    ThreadGuiStatus.WaitingForUser -> AnimatedIcon.Default()
    ThreadGuiStatus.Paused -> AllIcons.Actions.Pause
    ThreadGuiStatus.Stopping -> AnimatedIcon.Default()
    ThreadGuiStatus.Completed -> AllIcons.Actions.Checked
    ThreadGuiStatus.Failed -> AllIcons.Actions.Cancel
    ThreadGuiStatus.Cancelled -> AllIcons.Actions.Cancel
    ThreadGuiStatus.Disconnected -> AllIcons.Actions.Cancel
  }

  private fun createStatusPanel(status: ThreadGuiStatus, reconnecting: Boolean): JComponent {
    return OpaquePanel(BorderLayout()).apply {
      // Client properties label the row by meaning, and reconnecting overrides the status name.
      putClientProperty("air.thread.gui.semantic.kind", "SESSION_STATUS")
      putClientProperty("air.thread.gui.semantic.status", if (reconnecting) "Reconnecting" else status.name)
      border = JBUI.Borders.empty(4, 3)

      val label = if (reconnecting) ThreadGuiInterfaceBundle.message("thread.gui.status.reconnecting") else getStatusName(status)
      val icon = if (reconnecting) AnimatedIcon.Default() else getStatusIcon(status)
      add(JBLabel(label, icon, SwingConstants.LEFT), BorderLayout.WEST)
    }
  }

  // Order matters: the status panel is moved first and the interaction component second, so the
  // interaction component ends up last.
  private fun moveTrailingPanelsToEnd() {
    statusPanel?.let(::moveToEnd)
    interactionComponent?.let(::moveToEnd)
  }

  private fun moveToEnd(component: JComponent) {
    val layout = messagesColumn.layout as? VerticalLayout
    // Uses the layout's component list when the layout is a VerticalLayout, and otherwise the
    // container's children.
    val lastLaidOut = layout?.components?.lastOrNull() ?: messagesColumn.components.lastOrNull()
    // Skips the remove, add and revalidate cycle when the component is already last. For example,
    // [row, status, interaction] stays unchanged when both are moved in order.
    if (lastLaidOut === component) return
    // Removing and re-adding appends the component. If it was not a child yet, the remove does
    // nothing and it is added at the end.
    messagesColumn.remove(component)
    messagesColumn.add(component)
    messagesColumn.revalidate()
    messagesColumn.repaint()
  }

  fun applyPresentation(presentation: ThreadGuiPresentation) {
    // Stored even before the column exists, so the first setViewModel can apply it.
    this.presentation = presentation
    if (!::messagesColumn.isInitialized || !::scrollPane.isInitialized) return
    // A new layout instance is needed to change the gap between rows.
    messagesColumn.layout = ListLayout.vertical(presentation.messageGap)
    messagesColumn.border = presentation.columnInsets.toBorder()
    // Existing rows are updated here. Rows created later receive the presentation through the
    // factory.
    messagePanels.values.forEach { it.applyPresentation(presentation) }
    headerCard.applyPresentation(presentation)
    val transcriptBackground = ThreadGuiColors.editorBackground
    initialContentOverlay.background = transcriptBackground
    scrollPane.background = transcriptBackground
    scrollPane.viewport.background = transcriptBackground
    scrollPane.chatPanel.background = transcriptBackground
    revalidate()
    repaint()
  }

  /** Shows session metadata in the header card. */
  fun updateSessionChrome(data: SessionChromeData) {
    chromeData = data
    // Before the first bind the data is only stored. setViewModel passes it to the new header
    // card.
    if (::headerCard.isInitialized) headerCard.update(data)
  }

  /**
   * Applies a transcript snapshot to the message column. A non-null [origin] places a fork separator after
   * the source message, or after the last message when the source is not found.
   */
  private fun syncTranscript(
    state: ChatTranscriptState,
    origin: ThreadGuiForkOrigin?,
    items: List<AgentSessionTranscriptItem> = transcriptItems?.value ?: emptyList(),
  ) {
    val startedAt = System.nanoTime()
    val rowsBefore = messagePanels.size
    // Decided before the sync, so the first non-empty snapshot is logged even if it is fast.
    val firstContent = !firstNonEmptyTranscriptLogged && state.messages.isNotEmpty()
    syncMessagePanels(
      messagesColumn, messagePanels,
      state.messages, state.threadActionsAnchor, state.forkTurnIds, items,
    )
    // Must run after syncMessagePanels, because placing the separator looks up rows for the
    // current messages.
    syncForkSeparator(state.messages, origin)
    val readyAt = System.nanoTime()
    if (firstContent) firstNonEmptyTranscriptLogged = true
    val elapsedMs = (readyAt - startedAt) / NANOS_PER_MILLISECOND
    // Only the first content or a slow sync is logged. For example, 12,500,000 ns gives
    // elapsedMs=12, which is logged, while 9,900,000 ns gives 9, which is not.
    if (firstContent || elapsedMs >= SLOW_TRANSCRIPT_SYNC_MS) {
      thisLogger().info(
        "[AIR_SESSION_RESTORE] frontend transcript rows applied: " +
          "thread=" + restoreDiagnosticThreadId +
          ", firstContent=" + firstContent +
          ", messages=" + state.messages.size +
          ", rowsBefore=" + rowsBefore +
          ", rowsAfter=" + messagePanels.size +
          ", elapsedMs=" + elapsedMs +
          ", totalSincePanelCreationMs=" + ((readyAt - restoreDiagnosticsStartedAt) / NANOS_PER_MILLISECOND),
      )
    }
  }

  private fun syncForkSeparator(messages: List<ChatMessageViewModel>, origin: ThreadGuiForkOrigin?) {
    // A changed origin replaces the separator. An unchanged one is repositioned every sync because
    // rows may have moved.
    if (forkOrigin != origin) {
      forkSeparator?.let(messagesColumn::remove)
      forkOrigin = origin
      forkSeparator = origin?.let(::createForkSeparator)
    }
    val separator = forkSeparator ?: return
    // Picks the last agent message containing the origin's message id. A null id or no match gives
    // -1.
    val sourceIndex = origin?.messageId?.let { messageId ->
      messages.indexOfLast { it is AgentMessageViewModel && it.containsEventId(messageId) }
    } ?: -1
    // Removed first so that its own position does not shift the z-order index computed below.
    if (separator.parent === messagesColumn) messagesColumn.remove(separator)
    // Falls back to the last message. With no messages, the separator goes at index 0.
    val sourceMessage = if (sourceIndex >= 0) messages[sourceIndex] else messages.lastOrNull()
    // Placed right after the source row. The cap keeps the index within the current child count.
    val index = (sourceMessage?.let { messagesColumn.getComponentZOrder(messagePanels.getValue(it).component) + 1 } ?: 0)
      .coerceAtMost(messagesColumn.componentCount)
    messagesColumn.add(separator, index)
    // The separator may land after the status or interaction panel, so those are pushed back to
    // the bottom.
    moveTrailingPanelsToEnd()
  }

  private fun createForkSeparator(origin: ThreadGuiForkOrigin): JComponent {
    val separator = JPanel(GridBagLayout()).apply {
      isOpaque = false
      border = JBUI.Borders.empty(12, 0)
    }
    // Both separator lines share weightx 1.0 and split the spare width evenly, so the icon and
    // link stay centred.
    val line = GridBagConstraints().apply { fill = GridBagConstraints.HORIZONTAL; weightx = 1.0; anchor = GridBagConstraints.CENTER }
    separator.add(JSeparator(), line)
    separator.add(JBLabel(AirThreadGUIFrontendDimmedIcons.Split), GridBagConstraints().apply { gridx = 1; insets = Insets(0, 10, 0, 4) })
    val link = ActionLink(ThreadGuiBundle.message("thread.gui.forked.from", origin.title)) { openForkOrigin(origin) }
    link.foreground = ThreadGuiColors.secondaryForeground
    separator.add(link, GridBagConstraints().apply { gridx = 2; insets = Insets(0, 0, 0, 10) })
    // The same constraints object is reused for the closing line. GridBagLayout copies constraints
    // when a component is added, so the first line keeps its cell.
    line.gridx = 3
    separator.add(JSeparator(), line)
    return separator
  }

  private fun disposeSearchController() {
    searchSessionDisposable?.let(Disposer::dispose)
    searchSessionDisposable = null
  }

  private fun createSearchBarManager(messagesColumn: JComponent) {
    // Registered under parentDisposable so the manager is disposed along with the page if no
    // rebind happens first.
    val searchSessionDisposable = Disposer.newDisposable("ChatSessionPagePanel").also {
      this.searchSessionDisposable = it
      Disposer.register(parentDisposable, it)
    }
    ChatSearchBarManager(this, messagesColumn, contentWidth, searchSessionDisposable, promptComponent)
  }

  /**
   * Reconciles the rows of [messagesColumn] with [messages], reusing the rows of view models that are
   * still present, and interleaves the transcript [items] with the messages by timestamp.
   */
  private fun syncMessagePanels(
    messagesColumn: OpaquePanel,
    messagePanels: MutableMap<ChatMessageViewModel, ChatMessageRowView>,
    messages: List<ChatMessageViewModel>,
    threadActionsAnchor: ChatMessageViewModel?,
    forkTurnIds: Map<AgentMessageViewModel, String>,
    items: List<AgentSessionTranscriptItem>,
  ) {
    // Membership is checked by instance, so a replaced view model counts as stale even when it
    // equals a live one.
    val liveMessages = toIdentitySet(messages)
    val staleMessages = messagePanels.keys.filter { it !in liveMessages }
    // Runs before removal, while the stale instances are still known.
    reportRebuiltRows(staleMessages, messages)
    for (removed in staleMessages) {
      messagePanels.remove(removed)?.let { messagesColumn.remove(it.component) }
    }
    for (message in messages) {
      // Only view models without a row get a new one. Existing rows are kept as they are.
      messagePanels.computeIfAbsent(message) { ChatMessagePanelFactory.create(it, presentation) }
    }
    // Rows are reused, so their actions are recalculated on every sync.
    val lastUserMessage = messages.lastOrNull { messagePanels[it]?.role == ThreadGuiMessageRole.USER }
    for (message in messages) {
      val threadActionsEnabled = message === threadActionsAnchor
      // Fork turn ids are offered only while a thread actions anchor exists. Otherwise every row's
      // fork action is cleared.
      val forkTurnId = if (threadActionsAnchor != null && message is AgentMessageViewModel) forkTurnIds[message] else null
      val row = messagePanels.getValue(message)
      row.setAgentResponseActions(forkTurnId, threadActionsEnabled)
      // Only the last user message stays editable.
      row.setUserMessageEditable(message === lastUserMessage)
    }
    // Removing keys from the map's key view drops cached file-change views whose ids left the
    // transcript.
    val fileChanges = items.mapNotNull { (it.content as? AgentSessionTranscriptFileChanges)?.id }.toHashSet()
    transcriptFileChangesViews.keys.retainAll(fileChanges)
    // Transcript items are placed before the first prompt that was updated after them.
    val resolvedItems = items.map { ResolvedTranscriptItem(it.timestampMillis, resolveTranscriptItem(it)) }
    val liveItems = toIdentitySet(resolvedItems.map { it.component })
    // Only components that are no longer produced are removed. Reused ones keep their place until
    // repositioned below.
    for (stale in transcriptItemComponents) {
      if (stale !in liveItems) messagesColumn.remove(stale)
    }
    transcriptItemComponents = liveItems

    // sortedBy is stable, so items with equal timestamps keep their input order.
    val pendingItems = ArrayDeque(resolvedItems.sortedBy { it.timestampMillis })
    var nextItem = pendingItems.removeFirstOrNull()
    var index = 0
    var userMessageAdded = false
    for (message in messages) {
      // Non-prompt messages and prompts without a positive time count as 0 and never flush items.
      // With items at 100 and 300 and prompts updated at 200 and 400, the order is item 100,
      // prompt 200, item 300, prompt 400.
      val createdAt = (message as? PromptViewModel)?.updatedAt?.value?.toLong() ?: 0L
      while (nextItem != null && createdAt > 0 && createdAt > nextItem.timestampMillis) {
        syncMessagePanelsPlace(messagesColumn, nextItem.component, index)
        index++
        nextItem = pendingItems.removeFirstOrNull()
      }
      val row = messagePanels.getValue(message)
      // Only a newly added user row counts. Reordering an existing row does not trigger scrolling.
      if (syncMessagePanelsPlace(messagesColumn, row.component, index) && row.role == ThreadGuiMessageRole.USER) {
        userMessageAdded = true
      }
      index++
    }
    // Items newer than every prompt are appended after the last message.
    while (nextItem != null) {
      syncMessagePanelsPlace(messagesColumn, nextItem.component, index)
      index++
      nextItem = pendingItems.removeFirstOrNull()
    }

    // Status and interaction panels always stay at the bottom of the column.
    moveTrailingPanelsToEnd()
    messagesColumn.revalidate()
    messagesColumn.repaint()
    // Scrolls to the bottom once per sync, after the layout has been updated.
    if (userMessageAdded) scrollPane.requestScrollToBottom()
  }

  /**
   * Puts [component] at [index] of [column], adding it when it is not a child yet and reordering it only
   * when it is not already at that index. Returns whether the component was added.
   */
  private fun syncMessagePanelsPlace(column: OpaquePanel, component: JComponent, index: Int): Boolean {
    // A component in another container or in none is added. One already in this column is only
    // moved.
    val added = component.parent !== column
    if (added) {
      column.add(component, index)
    }
    else if (column.getComponent(index) !== component) {
      // setComponentZOrder moves the child without removing it, and is skipped when the child is
      // already at the index.
      column.setComponentZOrder(component, index)
    }
    return added
  }

  private fun resolveTranscriptItem(item: AgentSessionTranscriptItem): JComponent {
    // Component items are used as given. File-change items reuse one view per change id, so its
    // state survives syncs.
    return when (val content = item.content) {
      is AgentSessionTranscriptComponent -> content.component
      is AgentSessionTranscriptFileChanges -> {
        val view = transcriptFileChangesViews.getOrPut(content.id) { FileChangesView() }
        val files = content.files.map { file ->
          val path = file.afterPath ?: file.beforePath
          // An open action exists only when the change offers review and the file has a path. It
          // passes that path to review.
          val open: (() -> Unit)? = content.review?.let { review -> path?.let { selected -> { review(selected) } } }
          // Strips both kinds of path separator, so "src/main/App.kt" and "src\\main\\App.kt" both
          // give "App.kt". A missing path gives an empty name.
          val name = path?.substringAfterLast('/')?.substringAfterLast('\\') ?: ""
          FileChangesViewFile(name, path, file.linesAdded, file.linesRemoved, open, open)
        }
        view.render(
          FileChangesViewState(
            content.title, content.titleIcon, content.reviewIcon, content.filledHeader,
            sourceBranch = content.sourceBranch,
            targetBranch = content.targetBranch,
            files = files,
            showActions = true,
            review = content.review,
            undo = content.undo,
          )
        )
        view.component
      }
    }
  }

  /**
   * Logs a warning when a stale view model's row id is still present among [messages], meaning its row
   * was re-created from scratch.
   */
  private fun reportRebuiltRows(staleMessages: List<ChatMessageViewModel>, messages: List<ChatMessageViewModel>) {
    if (staleMessages.isEmpty()) return
    // Row ids are compared by value, unlike the identity checks used for rows.
    val liveRowIds = messages.map { it.renderRowId }.toHashSet()
    // For example, if stale view models have ids a and b and only a is still among the messages,
    // the warning lists [a].
    val rebuiltRowIds = staleMessages.map { it.renderRowId }.filter(liveRowIds::contains)
    if (rebuiltRowIds.isEmpty()) return
    thisLogger().warn("Transcript rows lost view-model identity and were re-created from scratch: $rebuiltRowIds")
  }

  private fun <T> toIdentitySet(
    items: Collection<T>,
  ): MutableSet<T> {
    // A set backed by IdentityHashMap compares with ===, matching how rows and item components are
    // tracked.
    val identity = Collections.newSetFromMap(IdentityHashMap<T, Boolean>())
    identity.addAll(items)
    return identity
  }

  // Pairs a resolved component with its item's timestamp so items can be sorted and interleaved
  // with prompts.
  private data class ResolvedTranscriptItem(val timestampMillis: Long, val component: JComponent)

  private companion object {
    /** Delay before the initial content overlay shows its loading indicator. */
    const val INITIAL_CONTENT_LOADING_DELAY_MS = 150L
    /**
     * Converts System.nanoTime differences into whole milliseconds by truncating division.
     */
    const val NANOS_PER_MILLISECOND = 1_000_000L
    /**
     * A transcript sync that takes at least this many whole milliseconds is logged even when it is
     * not the first content.
     */
    const val SLOW_TRANSCRIPT_SYNC_MS = 10L
  }
}
