/*
 * Hosts one agent thread's terminal inside a border-layout panel and manages its startup, later
 * start tickets and pending prompt context. start validates the file, subscribes to owned
 * prompt-context updates, and then launches a coroutine. That coroutine waits for the component to
 * show, obtains a surface state, may ask the backend to restart the terminal, and then attaches a
 * terminal tab on the terminal UI context. After attachment, bindTerminalRuntime hands the
 * registry a runtime binding, and file-state changes can apply a newer Ready start ticket to the
 * same tab. Context items gather in a pending-context panel that is shown at the bottom only once
 * a tab exists, and a key listener on the tab turns a plain Enter into a context submission.
 */
package com.intellij.air.frontend.session.view.tui

import com.intellij.CommonBundle
import com.intellij.air.frontend.prompt.api.AgentPromptContextEnvelopeFormatter
import com.intellij.air.frontend.prompt.api.AgentPromptContextItem
import com.intellij.air.frontend.prompt.api.AgentPromptContextOwners
import com.intellij.air.shared.core.thread.AgentId
import com.intellij.air.shared.prompt.AgentPromptContextEnvelopeSummary
import com.intellij.air.shared.prompt.AgentPromptSubmittedText
import com.intellij.air.shared.prompt.AgentPromptTextMode
import com.intellij.air.shared.prompt.applyTo
import com.intellij.air.shared.session.AgentThreadViewSurfacePhase
import com.intellij.air.shared.session.AgentThreadViewSurfaceState
import com.intellij.air.shared.session.AgentThreadViewTerminalStartOutcome
import com.intellij.air.shared.session.AgentThreadViewTerminalStartTicket
import com.intellij.air.thread.view.AgentThreadViewBundle
import com.intellij.air.thread.view.AgentThreadViewContent
import com.intellij.air.thread.view.AgentThreadViewContentInstallation
import com.intellij.air.thread.view.AgentThreadViewRestoreNotificationService
import com.intellij.air.thread.view.AgentThreadViewVirtualFile
import com.intellij.air.thread.view.promptContextTargetOrNull
import com.intellij.air.thread.view.promptContextTargets
import com.intellij.air.thread.view.validateAgentThreadViewFile
import com.intellij.openapi.Disposable
import com.intellij.openapi.components.serviceAsync
import com.intellij.openapi.project.Project
import com.intellij.openapi.ui.Messages
import com.intellij.openapi.util.Disposer
import com.intellij.openapi.util.registry.Registry
import com.intellij.openapi.wm.StatusBar
import com.intellij.terminal.frontend.view.TerminalKeyEvent
import com.intellij.terminal.frontend.view.TerminalKeyEventsListener
import java.awt.BorderLayout
import java.awt.event.KeyEvent
import java.util.concurrent.CancellationException
import javax.swing.JComponent
import javax.swing.JPanel
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The constructor takes collaborators and callbacks rather than looking them up. When
 * liveTerminalRegistry is null, the project registry service is used instead. isFileEditorDisposed
 * lets the coroutines stop once the surrounding editor is gone.
 */
class AgentThreadViewTerminalContent internal constructor(
  private val parentDisposable: Disposable,
  private val project: Project,
  private val file: AgentThreadViewVirtualFile,
  private val terminalTabs: AgentThreadViewTerminalTabs,
  private val liveTerminalRegistry: AgentThreadViewLiveTerminalRegistry?,
  private val tabSnapshotWriter: AgentThreadViewTabSnapshotWriter,
  private val initialMessageBackend: AgentThreadViewInitialMessageBackend,
  private val scopedRefreshNotifier: AgentThreadViewScopedRefreshNotifier,
  private val archivedRestoreHandler: AgentThreadViewArchivedRestoreHandler,
  private val currentTimeProvider: () -> Long,
  private val pendingScopedRefreshRetryIntervalMs: Long,
  private val terminalStartupScope: CoroutineScope,
  private val terminalUiContext: CoroutineContext,
  private val behaviorResolver: (AgentId?) -> AgentThreadTuiBehavior?,
  private val surfaceSource: AgentThreadViewTerminalSurfaceSource,
  private val terminalDeliveryBackend: AgentThreadViewTerminalDeliveryBackend,
  private val awaitComponentShowing: suspend () -> Unit,
  private val isFileEditorDisposed: () -> Boolean,
  private val handleRestoreValidationError: (String) -> Unit,
) : AgentThreadViewContent {
  /**
   * The terminal tab's component goes in CENTER and the pending-context panel goes in SOUTH.
   * Detaching calls removeAll on this panel, which removes both.
   */
  override val component: JComponent = JPanel(BorderLayout()).apply {
    name = "air-session-terminal-host"
  }

  /**
   * This is null until attachTerminalOnEdt stores a tab, and it is null again after
   * disposeTerminalAttachments.
   */
  override val preferredFocusedComponent: JComponent?
    get() = terminalTab?.preferredFocusableComponent

  override val followsSessionRebind: Boolean
    get() = true

  /**
   * Set only by disposeContent. isDisposed also consults the file editor, so check that method
   * rather than this field.
   */
  private var disposed = false
  private var initializationJob: Job? = null
  private var ownedPendingContextJob: Job? = null
  private var retainedStartRefreshJob: Job? = null
  /**
   * pendingRetainedStartId is the start id of the refresh job now in flight.
   * appliedRetainedStartId is the id already bound to the current tab. Together they stop one
   * ticket from being started twice.
   */
  private var pendingRetainedStartId: String? = null
  private var appliedRetainedStartId: String? = null
  /**
   * Parent of the key listener and the terminal drop support for the current tab. Disposing it
   * detaches both.
   */
  private var terminalAttachmentDisposable: Disposable? = null
  private var pendingContextPanel: AgentThreadViewPendingContextPanel? = null
  /**
   * Tracks whether the panel component is currently inside component. It must be reset whenever
   * component.removeAll runs.
   */
  private var pendingContextPanelInstalled = false
  private var pendingContextPanelDropSupport: Disposable? = null
  /**
   * pendingInitialFocus remembers a selection that arrived before a tab existed.
   * initialFocusHandled makes sure the terminal is focused automatically at most once per content.
   */
  private var pendingInitialFocus = false
  private var initialFocusHandled = false
  private var terminalTab: AgentThreadViewTerminalTab? = null

  init {
    // Disposing the parent, including through abortStartBeforeInstallation, runs disposeContent
    // and so cancels every job of this content.
    Disposer.register(parentDisposable) {
      disposeContent()
    }
  }

  override fun start(installation: AgentThreadViewContentInstallation) {
    if (isDisposed()) return
    // A file that fails validation is reported through the callback. The parent is then disposed,
    // so nothing is launched.
    val validationError = validateAgentThreadViewFile(file)
    if (validationError != null) {
      handleRestoreValidationError(validationError)
      abortStartBeforeInstallation()
      return
    }
    // The state is read synchronously first, so an already known surface is used without
    // suspending. Only when it is null does the coroutine fall back to awaitSurfaceState.
    val initialSurfaceState = surfaceSource.surfaceState(file.tabKey)

    // Subscribing before the restore job means context items that arrive during restore collect in
    // the panel. The panel is shown once a tab attaches.
    subscribeToOwnedPendingContext()
    // Terminal restore runs in the content's startup scope, so callers don't wait for it.
    initializationJob = terminalStartupScope.launch {
      try {
        awaitComponentShowing()
        // A null result from both lookups means the thread no longer exists, and restore stops
        // with a validation error.
        val surfaceState = initialSurfaceState ?: surfaceSource.awaitSurfaceState(file.tabKey)
        if (surfaceState == null) {
          handleRestoreValidationError(AgentThreadViewBundle.message("thread.view.restore.validation.thread.missing"))
          return@launch
        }
        val resolvedRegistry = resolveLiveTerminalRegistry()
        // An Active surface without a live terminal needs a backend restart; if the backend refuses, the tab is closed.
        val readyState = if (surfaceState.phase is AgentThreadViewSurfacePhase.Active &&
          !resolvedRegistry.hasLiveTerminal(file)
        ) {
          val restartRequested = surfaceSource.requestTerminalRestart(surfaceState)
          restartRequested.takeIf { accepted -> accepted }
            ?.let { surfaceSource.awaitReadySurfaceState(file.tabKey) }
            ?: run {
              LOG.warn(
                "Closing Agent Session View tab ${file.tabKey} for ${file.threadIdentity}: the backend refused to restart the terminal of an Active surface with no retained terminal (surface ${surfaceState.surfaceKey.tabKey}, incarnation ${surfaceState.incarnation})"
              )
              AgentThreadViewRestoreNotificationService.reportRestoreFailure(
                project = project,
                file = file,
                detail = AgentThreadViewBundle.message("thread.view.restore.validation.thread.missing"),
              )
              archivedRestoreHandler.closeAndForget(file)
              return@launch
            }
        } else {
          surfaceState
        }
        // Only a Ready phase carries a start ticket. Any other phase leads to a null ticket, and
        // the terminal is then acquired from the registry instead of being started.
        val startTicket = (readyState.phase as? AgentThreadViewSurfacePhase.Ready)?.startTicket
        // A pending thread with neither a ticket nor a live terminal has nothing to restore from,
        // so it is rejected.
        if (startTicket == null && file.isPendingThread() && !resolvedRegistry.hasLiveTerminal(file)) {
          handleRestoreValidationError(AgentThreadViewBundle.message("thread.view.restore.validation.pending.thread"))
          return@launch
        }
        attachTerminal(
          installation = installation,
          liveTerminalRegistry = resolvedRegistry,
          suppressInitialMessageDispatch = startTicket?.suppressInitialMessageDispatch == true,
          surfaceState = readyState,
          startTicket = startTicket,
        )
      } catch (error: CancellationException) {
        // Cancellation is rethrown so the job ends as cancelled instead of being reported as an
        // initialization failure.
        throw error
      } catch (error: Throwable) {
        // Any other failure is only reported. The content stays without a terminal tab.
        AgentThreadViewRestoreNotificationService.reportTerminalInitializationFailure(
          project = project,
          file = file,
          error = error,
        )
      }
    }
  }

  private fun disposeContent() {
    // The flag is set before cancelling, so a coroutine that is already on the UI context sees
    // isDisposed and does nothing.
    disposed = true
    cancelContentJobs()
    disposeTerminalAttachments(clearPendingContextPanel = true)
  }

  /**
   * Disposing the parent triggers the registration from the init block, which runs disposeContent.
   */
  private fun abortStartBeforeInstallation() {
    Disposer.dispose(parentDisposable)
  }

  override fun selectNotify() {
    if (initialFocusHandled) return
    val tab = terminalTab
    if (tab == null) {
      // No tab yet, so the request is recorded. focusTerminalIfRequested honours it once
      // attachTerminalOnEdt has added the tab.
      pendingInitialFocus = true
    }
    else {
      initialFocusHandled = true
      tab.focusTerminal()
    }
  }

  override fun deselectNotify() {
    // Deselecting before the tab attaches withdraws the recorded request, so a late attach does
    // not pull focus into a hidden view.
    if (pendingInitialFocus) {
      pendingInitialFocus = false
    }
  }

  /**
   * Returns false when no tab is attached. Otherwise it returns true after checking for a newer
   * start ticket, which is applied asynchronously.
   */
  override fun refreshForFileStateChange(): Boolean {
    val tab = terminalTab ?: return false
    refreshRetainedTerminalStart(tab)
    return true
  }

  /**
   * Applies a newer Ready start ticket to the attached tab. For example, if applied is "a" and the
   * surface now carries "b", pending becomes "b" and a job starts. A second call for "b" while
   * that job runs returns early, and when the job succeeds, applied becomes "b".
   */
  private fun refreshRetainedTerminalStart(tab: AgentThreadViewTerminalTab) {
    val surfaceState = surfaceSource.surfaceState(file.tabKey) ?: return
    val startTicket = (surfaceState.phase as? AgentThreadViewSurfacePhase.Ready)?.startTicket ?: return
    if (startTicket.startId == appliedRetainedStartId || startTicket.startId == pendingRetainedStartId) return
    pendingRetainedStartId = startTicket.startId
    // The previous job is cancelled only after pending was set to the new id. Its finally block
    // then finds no match and leaves the new id in place.
    retainedStartRefreshJob?.cancel()
    retainedStartRefreshJob = terminalStartupScope.launch {
      try {
        val resolvedRegistry = resolveLiveTerminalRegistry()
        withTerminalUiContext {
          // Checked before and after the suspending start, because the content may be disposed or
          // the tab replaced in between. The comparison uses reference identity.
          if (isDisposed() || terminalTab !== tab) return@withTerminalUiContext
          val startResult = resolvedRegistry.start(file, terminalTabs, startTicket)
          if (isDisposed() || terminalTab !== tab) return@withTerminalUiContext
          // Recorded before binding, so later file-state changes carrying the same ticket are
          // ignored.
          appliedRetainedStartId = startTicket.startId
          bindTerminalRuntime(
            liveTerminalRegistry = resolvedRegistry,
            suppressInitialMessageDispatch = startTicket.suppressInitialMessageDispatch,
            surfaceState = surfaceState,
            startTicket = startTicket,
            startStoreOutcome = startResult.outcome,
          )
        }
      } finally {
        // NonCancellable lets this cleanup run on the UI context even when the job itself was
        // cancelled.
        withContext(terminalUiContext + NonCancellable) {
          if (pendingRetainedStartId == startTicket.startId) {
            pendingRetainedStartId = null
          }
        }
      }
    }
  }

  override fun flushPendingInitialMessageIfInitialized() {
    if (terminalTab == null) return
    // The registry service is used only if it has already been created, so flushing never creates
    // it. Nothing happens before a tab is attached.
    val liveRegistry = liveTerminalRegistry
      ?: project.getServiceIfCreated(AgentThreadViewLiveTerminalRegistryService::class.java)
    liveRegistry?.flushPendingInitialMessage(file)
  }

  /**
   * The items always reach the panel. The panel appears, and the terminal is refocused, only when
   * a tab is attached.
   */
  fun addPendingContextItems(items: List<AgentPromptContextItem>): Boolean = addPendingContextItems(items, terminalTab)

  fun applyPromptText(promptText: AgentPromptSubmittedText): Boolean {
    // Only APPEND mode with non-blank text is accepted. The text is typed into the terminal
    // without being executed, and focus returns to the terminal.
    if (promptText.mode != AgentPromptTextMode.APPEND || promptText.text.isBlank()) return false
    val tab = terminalTab ?: return false
    tab.sendText(promptText.applyTo(currentText = ""), shouldExecute = false)
    tab.preferredFocusableComponent.requestFocusInWindow()
    return true
  }

  fun pendingContextItemsForTests(): List<AgentPromptContextItem> = pendingContextPanel?.pendingItemsForTests().orEmpty()

  private fun subscribeToOwnedPendingContext() {
    // Updates are applied on the terminal UI context. Each slice is applied only if the file's
    // current prompt-context target still equals the target the update was issued for, so updates
    // for an old target are dropped.
    ownedPendingContextJob = AgentPromptContextOwners.launchOwnedItemUpdates(
      terminalStartupScope,
      promptContextTargets(file, project),
    ) { target, itemsBySource ->
      withTerminalUiContext {
        if (promptContextTargetOrNull(file, project) == target) {
          itemsBySource.forEach { (contextSource, items) -> applyOwnedContextSlice(contextSource, items) }
        }
      }
    }
  }

  private fun cancelContentJobs() {
    // Clearing pendingRetainedStartId here means a later refresh is not blocked by a job that was
    // cancelled.
    initializationJob?.cancel()
    initializationJob = null
    retainedStartRefreshJob?.cancel()
    retainedStartRefreshJob = null
    pendingRetainedStartId = null
    ownedPendingContextJob?.cancel()
    ownedPendingContextJob = null
  }

  private fun isDisposed(): Boolean = disposed || isFileEditorDisposed()

  private fun AgentThreadViewTerminalTab.focusTerminal() {
    preferredFocusableComponent.requestFocusInWindow()
  }

  private fun addPendingContextItems(items: List<AgentPromptContextItem>, initializedTab: AgentThreadViewTerminalTab?): Boolean {
    // The panel is created even without a tab, so items are kept. attachTerminalOnEdt installs the
    // panel once a tab arrives.
    val panel = getOrCreatePendingContextPanel()
    val changed = panel.addItems(items)
    if (changed && initializedTab != null) {
      ensurePendingContextPanelInstalled(panel)
      initializedTab.preferredFocusableComponent.requestFocusInWindow()
    }
    return changed
  }

  private fun applyOwnedContextSlice(contextSource: String, items: List<AgentPromptContextItem>) {
    // An empty slice does not create a panel. setItemsFromSource returning false means nothing
    // changed. The panel is installed only when it has items and a tab exists.
    if (items.isEmpty() && pendingContextPanel == null) return
    val panel = getOrCreatePendingContextPanel()
    if (!panel.setItemsFromSource(contextSource, items)) return
    if (panel.hasItems() && terminalTab != null) {
      ensurePendingContextPanelInstalled(panel)
    }
  }

  /**
   * A single lazily created panel. Its projectResolver re-reads the current prompt-context target
   * on each use instead of capturing one.
   */
  private fun getOrCreatePendingContextPanel(): AgentThreadViewPendingContextPanel {
    pendingContextPanel?.let { return it }
    val panel = AgentThreadViewPendingContextPanel(
      projectPath = file.projectPath,
      projectResolver = { promptContextTargetOrNull(file, project) },
    )
    pendingContextPanel = panel
    return panel
  }

  private fun ensurePendingContextPanelInstalled(panel: AgentThreadViewPendingContextPanel) {
    // The flag prevents adding the panel twice. disposeTerminalAttachments resets it, so the panel
    // is added back after the next attach.
    if (pendingContextPanelInstalled) return
    component.add(panel.component, BorderLayout.SOUTH)
    ensurePendingContextPanelDropSupport(panel)
    pendingContextPanelInstalled = true
    component.revalidate()
    component.repaint()
  }

  private fun ensurePendingContextPanelDropSupport(panel: AgentThreadViewPendingContextPanel) {
    // Drop support is created once per panel. It is not tied to the terminal attachment, so it
    // survives detaching and reattaching the tab.
    if (pendingContextPanelDropSupport != null) return
    val support = Disposer.newDisposable("Agent Thread View pending context drop support")
    pendingContextPanelDropSupport = support
    panel.component.installAgentThreadViewContextFileDropSupport(::addPendingContextItemsFromDrop, support)
  }

  private fun addPendingContextItemsFromDrop(items: List<AgentPromptContextItem>): Boolean {
    // Dropped items go through the same path as programmatic additions, so installation and focus
    // behave the same way.
    return addPendingContextItems(items)
  }

  /**
   * The panel component is not removed here. disposeTerminalAttachments has already cleared
   * component with removeAll before calling this.
   */
  private fun disposePendingContextPanel() {
    pendingContextPanelDropSupport?.let(Disposer::dispose)
    pendingContextPanelDropSupport = null
    pendingContextPanel = null
    pendingContextPanelInstalled = false
  }

  /**
   * Returns null when nothing should be sent. Content within the soft cap is sent as is; otherwise
   * a dialog chooses between sending in full, auto-trimming, or cancelling. For example, 15000
   * measured characters against a cap of 12000 shows the dialog.
   */
  private fun resolvePendingContextSubmission(panel: AgentThreadViewPendingContextPanel): PendingContextSubmission? {
    val items = panel.pendingItemsSnapshot()
    if (items.isEmpty()) return null
    // The registry value defaults to 12000, and coerceAtLeast keeps the cap at 1 or more even for
    // zero or negative settings.
    val softCap = Registry.intValue("air.prompt.context.soft.cap", 12000)
      .coerceAtLeast(1)
    val measuredChars = panel.measureContextBlockChars(items)
    // A size exactly equal to the cap still counts as within it.
    if (measuredChars <= softCap) {
      return submissionOrNull(
        panel = panel,
        items = items,
        deliveredItems = items,
        softCapChars = softCap,
        softCapExceeded = false,
        autoTrimApplied = false,
      )
    }
    val message = AgentThreadViewBundle.message(
      "thread.view.pending.context.softcap.message",
      measuredChars,
      softCap,
    )
    val title = AgentThreadViewBundle.message("thread.view.pending.context.softcap.title")
    val options = arrayOf(
      AgentThreadViewBundle.message("thread.view.pending.context.softcap.action.send.full"),
      AgentThreadViewBundle.message("thread.view.pending.context.softcap.action.auto.trim"),
      CommonBundle.getCancelButtonText(),
    )
    // Option 0 is the default. Messages.showDialog returns -1 when the dialog is closed, which
    // falls into the cancelling else branch.
    return when (Messages.showDialog(project, message, title, options, 0, Messages.getWarningIcon())) {
      0 -> submissionOrNull(
        panel = panel,
        items = items,
        deliveredItems = items,
        softCapChars = softCap,
        softCapExceeded = true,
        autoTrimApplied = false,
      )
      1 -> {
        // The suffix is built from the trimmed items, but deliveredItems stays the full list, so a
        // successful submit consumes every original item from the panel.
        val autoTrimmed = AgentPromptContextEnvelopeFormatter.applySoftCap(
          items = items,
          softCapChars = softCap,
          projectBasePath = file.projectPath,
        )
        submissionOrNull(
          panel = panel,
          items = autoTrimmed.items,
          deliveredItems = items,
          softCapChars = softCap,
          softCapExceeded = true,
          autoTrimApplied = true,
        )
      }
      else -> null
    }
  }

  /**
   * Returns null when the panel cannot build a suffix. The envelope summary records the cap and
   * whether it was exceeded or trimmed.
   */
  private fun submissionOrNull(
    panel: AgentThreadViewPendingContextPanel,
    items: List<AgentPromptContextItem>,
    deliveredItems: List<AgentPromptContextItem>,
    softCapChars: Int,
    softCapExceeded: Boolean,
    autoTrimApplied: Boolean,
  ): PendingContextSubmission? {
    val promptSuffix = panel.buildPromptSuffix(
      items = items,
      envelopeSummary = AgentPromptContextEnvelopeSummary(
        softCapChars = softCapChars,
        softCapExceeded = softCapExceeded,
        autoTrimApplied = autoTrimApplied,
      ),
    ) ?: return null
    return PendingContextSubmission(
      promptSuffix = promptSuffix,
      deliveredItems = deliveredItems,
    )
  }

  /**
   * Returning true consumes the key event, so the terminal does not see it. Only a plain Enter
   * with a non-empty panel is intercepted, and Enter stays consumed even when the dialog is
   * cancelled.
   */
  private fun handlePendingContextInput(tab: AgentThreadViewTerminalTab, event: KeyEvent): Boolean {
    val panel = pendingContextPanel ?: return false
    if (!isPlainEnter(event) || !panel.hasItems()) {
      return false
    }
    // The target is captured before the modal dialog and compared afterwards. If it changed while
    // the dialog was open, nothing is sent, but Enter is still consumed.
    val submissionTarget = promptContextTargetOrNull(file, project)
    val submission = resolvePendingContextSubmission(panel) ?: return true
    if (promptContextTargetOrNull(file, project) != submissionTarget) return true
    // The test bridge is consulted only if it already exists. It can force an UNAVAILABLE result.
    val testBridge = project.getServiceIfCreated(AgentThreadViewTerminalUiTestBridge::class.java)
    val unavailableForTest = testBridge?.consumePendingContextUnavailable() == true
    val submitted = if (unavailableForTest) {
      AgentThreadViewPendingContextSubmissionResult.UNAVAILABLE
    } else {
      tab.sendPendingContextAndExecute(submission.promptSuffix)
    }
    when (submitted) {
      // Items are consumed only after a successful submit. When the result is UNAVAILABLE, they
      // stay in the panel and the status bar shows a message.
      AgentThreadViewPendingContextSubmissionResult.SUBMITTED -> panel.consumeAfterSubmit(submission.deliveredItems)
      AgentThreadViewPendingContextSubmissionResult.UNAVAILABLE -> {
        val message = AgentThreadViewBundle.message("thread.view.pending.context.terminal.unavailable")
        testBridge?.recordUnavailableStatus(message)
        StatusBar.Info.set(message, project)
      }
    }
    return true
  }

  private fun disposeTerminalAttachments(clearPendingContextPanel: Boolean) {
    // Disposing the attachment removes the key listener and the terminal drop support. The applied
    // start id is cleared so the next attach starts fresh.
    terminalAttachmentDisposable?.let(Disposer::dispose)
    terminalAttachmentDisposable = null
    terminalTab = null
    appliedRetainedStartId = null
    pendingContextPanelInstalled = false
    component.removeAll()
    // Passing false keeps the collected items, as when installation rejects the content.
    if (clearPendingContextPanel) {
      disposePendingContextPanel()
    }
    component.revalidate()
    component.repaint()
  }

  /**
   * A registry passed to the constructor wins; otherwise the project service is obtained
   * asynchronously.
   */
  private suspend fun resolveLiveTerminalRegistry(): AgentThreadViewLiveTerminalRegistry =
    liveTerminalRegistry ?: project.serviceAsync<AgentThreadViewLiveTerminalRegistryService>()

  private suspend fun attachTerminal(
    installation: AgentThreadViewContentInstallation,
    liveTerminalRegistry: AgentThreadViewLiveTerminalRegistry,
    suppressInitialMessageDispatch: Boolean,
    surfaceState: AgentThreadViewSurfaceState,
    startTicket: AgentThreadViewTerminalStartTicket?,
  ) {
    // Both the start and the attachment run on the terminal UI context. The guard skips everything
    // when the content is disposed or a tab is already attached.
    withTerminalUiContext {
      if (isDisposed() || terminalTab != null) return@withTerminalUiContext
      val terminalStart = startTerminal(liveTerminalRegistry, startTicket)
      // Keep terminal construction, layout and focus on the terminal UI context.
      attachTerminalOnEdt(
        liveTerminalRegistry = liveTerminalRegistry,
        terminalStart = terminalStart,
        installation = installation,
        suppressInitialMessageDispatch = suppressInitialMessageDispatch,
        surfaceState = surfaceState,
        startTicket = startTicket,
      )
    }
  }

  private suspend fun <T> withTerminalUiContext(action: suspend () -> T): T {
    return withContext(terminalUiContext) {
      action()
    }
  }

  /**
   * With a ticket, the registry starts the terminal. Without one, an existing terminal is acquired
   * and reported as REUSED. In either case the result's tab may be null.
   */
  private suspend fun startTerminal(
    liveTerminalRegistry: AgentThreadViewLiveTerminalRegistry,
    startTicket: AgentThreadViewTerminalStartTicket?,
  ): AgentThreadViewLiveTerminalStartResult {
    return if (startTicket != null) {
      liveTerminalRegistry.start(
        file = file,
        terminalTabs = terminalTabs,
        startTicket = startTicket,
      )
    } else {
      AgentThreadViewLiveTerminalStartResult(
        tab = liveTerminalRegistry.acquire(file),
        outcome = AgentThreadViewLiveTerminalStartStoreOutcome.REUSED,
      )
    }
  }

  private fun attachTerminalOnEdt(
    liveTerminalRegistry: AgentThreadViewLiveTerminalRegistry,
    terminalStart: AgentThreadViewLiveTerminalStartResult,
    installation: AgentThreadViewContentInstallation? = null,
    suppressInitialMessageDispatch: Boolean = false,
    surfaceState: AgentThreadViewSurfaceState? = null,
    startTicket: AgentThreadViewTerminalStartTicket? = null,
  ) {
    // Repeated here because callers reach this after suspending, when the state may have changed.
    if (isDisposed() || terminalTab != null) return
    val tab = terminalStart.tab
    if (tab == null) {
      // A failed start is reported to the backend only when there was a ticket. IDENTITY_MISMATCH
      // is passed on as is; any other store outcome becomes FAILED, and the lowercased outcome
      // name goes into the message.
      if (surfaceState != null && startTicket != null) {
        reportTerminalStartOutcome(
          surfaceState = surfaceState,
          startTicket = startTicket,
          outcome = if (terminalStart.outcome == AgentThreadViewLiveTerminalStartStoreOutcome.IDENTITY_MISMATCH) {
            AgentThreadViewTerminalStartOutcome.IDENTITY_MISMATCH
          } else {
            AgentThreadViewTerminalStartOutcome.FAILED
          },
          errorMessage = AgentThreadViewBundle.message(
            "thread.view.terminal.start.ticket.failed",
            terminalStart.outcome.name.lowercase(),
          ),
        )
      }
      return
    }

    // This disposable is not registered under a parent. Only disposeTerminalAttachments disposes
    // it.
    val disposable = Disposer.newDisposable("Agent Thread View terminal attachment").also {
      terminalAttachmentDisposable = it
    }
    component.add(tab.component, BorderLayout.CENTER)
    terminalTab = tab
    appliedRetainedStartId = startTicket?.startId
    // Once a pending thread has a terminal attached, its restoreOnRestart flag is switched off.
    if (file.isPendingThread()) {
      file.updateRestoreOnRestart(restoreOnRestart = false)
    }
    bindTerminalRuntime(
      liveTerminalRegistry = liveTerminalRegistry,
      suppressInitialMessageDispatch = suppressInitialMessageDispatch,
      surfaceState = surfaceState,
      startTicket = startTicket,
      startStoreOutcome = terminalStart.outcome,
    )
    installPendingContextInterceptor(tab, disposable)
    tab.component.installAgentThreadViewTerminalFileDropSupport(tab, disposable)
    // Shows context items collected before the terminal existed.
    pendingContextPanel?.let(::ensurePendingContextPanelInstalled)
    component.revalidate()
    component.repaint()
    // A null installation skips this step. A refused installation detaches the terminal but keeps
    // the pending items.
    if (installation != null && !installation.install(this)) {
      disposeTerminalAttachments(clearPendingContextPanel = false)
      return
    }
    // Focus is the last step, after the tab is laid out and installed.
    focusTerminalIfRequested(tab)
  }

  private fun bindTerminalRuntime(
    liveTerminalRegistry: AgentThreadViewLiveTerminalRegistry,
    suppressInitialMessageDispatch: Boolean,
    surfaceState: AgentThreadViewSurfaceState?,
    startTicket: AgentThreadViewTerminalStartTicket?,
    startStoreOutcome: AgentThreadViewLiveTerminalStartStoreOutcome,
  ) {
    // The behaviour is resolved from the file's agent id on each bind. startAcknowledged forwards
    // the acknowledged ticket back to the same registry.
    liveTerminalRegistry.bindRuntime(
      file = file,
      binding = AgentThreadViewLiveTerminalRuntimeBinding(
        project = project,
        file = file,
        behavior = behaviorResolver(file.agentId),
        tabSnapshotWriter = tabSnapshotWriter,
        initialMessageBackend = initialMessageBackend,
        scopedRefreshNotifier = scopedRefreshNotifier,
        currentTimeProvider = currentTimeProvider,
        pendingScopedRefreshRetryIntervalMs = pendingScopedRefreshRetryIntervalMs,
        suppressInitialMessageDispatch = suppressInitialMessageDispatch,
        surfaceState = surfaceState,
        startTicket = startTicket,
        startStoreOutcome = startStoreOutcome,
        startAcknowledged = { acknowledgedTicket ->
          liveTerminalRegistry.terminalStartAcknowledged(file, acknowledgedTicket)
        },
        terminalDeliveryBackend = terminalDeliveryBackend,
      ),
    )
  }

  private fun focusTerminalIfRequested(tab: AgentThreadViewTerminalTab) {
    // Guards against a tab that was detached or replaced before focus was requested.
    if (terminalTab !== tab) return
    if (pendingInitialFocus && !initialFocusHandled) {
      pendingInitialFocus = false
      initialFocusHandled = true
      tab.focusTerminal()
    }
  }

  private fun reportTerminalStartOutcome(
    surfaceState: AgentThreadViewSurfaceState,
    startTicket: AgentThreadViewTerminalStartTicket?,
    outcome: AgentThreadViewTerminalStartOutcome,
    errorMessage: String? = null,
  ) {
    // Fire-and-forget in the startup scope, so the non-suspending attach path can report an
    // outcome. The Boolean result is discarded.
    terminalStartupScope.launch {
      reportTerminalStartOutcomeNow(surfaceState, startTicket, outcome, errorMessage)
    }
  }

  private suspend fun reportTerminalStartOutcomeNow(
    surfaceState: AgentThreadViewSurfaceState,
    startTicket: AgentThreadViewTerminalStartTicket?,
    outcome: AgentThreadViewTerminalStartOutcome,
    errorMessage: String? = null,
  ): Boolean {
    return surfaceSource.reportTerminalStart(surfaceState, startTicket, outcome, errorMessage)
  }

  private fun installPendingContextInterceptor(tab: AgentThreadViewTerminalTab, parentDisposable: Disposable) {
    // The listener is registered under the attachment disposable, so it is removed when the tab is
    // detached.
    tab.addKeyEventsListener(parentDisposable, object : TerminalKeyEventsListener {
      override fun beforeKeyEvent(event: TerminalKeyEvent): Boolean = handlePendingContextInput(tab, event.awtEvent)
    })
  }
}
