/*
 * Manages what an agent thread view editor tab shows: a deferred-start status or delayed progress
 * view, a draft composer, or content built by a provider resolved from the file's launch route.
 * New content waits in startingContent while it starts; its installation callback promotes it to
 * mountedContent, swaps the panel's single child and disposes the previous mounted content.
 * Selection, state restore and file-state refreshes lead into ensureInitialized or
 * refreshForFileStateChange, which render the deferred start state, let an existing slot follow a
 * session rebind, install new content, or report the file and close it. Focus requests stay
 * pending until the tab is selected, showing and has mounted content, and an OpenUI pane is split
 * above mounted content once its owner has a first document.
 */
package com.intellij.air.thread.view

import com.intellij.air.frontend.openui.AgentSessionOpenUiRenderer
import com.intellij.air.frontend.openui.AgentSessionOpenUiRendererService
import com.intellij.air.frontend.prompt.api.AgentPromptContextItem
import com.intellij.air.shared.core.thread.AgentThreadInteractionSurfaceId
import com.intellij.air.shared.core.thread.AgentThreadInteractionSurfaces
import com.intellij.air.shared.prompt.AgentPromptSubmittedText
import com.intellij.air.shared.session.AgentThreadViewDeferredStartPhase
import com.intellij.air.shared.session.AgentThreadViewDeferredStartState
import com.intellij.air.shared.session.agentLaunchRouteOrNull
import com.intellij.air.shared.session.openui.AgentSessionOpenUiOwner
import com.intellij.air.thread.view.outline.createAgentThreadViewStructureViewBuilder
import com.intellij.diagnostic.rethrowControlFlowException
import com.intellij.ide.structureView.StructureViewBuilder
import com.intellij.openapi.Disposable
import com.intellij.openapi.actionSystem.ActionGroup
import com.intellij.openapi.actionSystem.ActionManager
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.application.UI
import com.intellij.openapi.components.service
import com.intellij.openapi.components.serviceOrNull
import com.intellij.openapi.fileEditor.FileEditorManager
import com.intellij.openapi.fileEditor.FileEditorManagerKeys
import com.intellij.openapi.fileEditor.FileEditorState
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.Disposer
import com.intellij.openapi.wm.IdeFocusManager
import com.intellij.platform.util.coroutines.childScope
import com.intellij.ui.OnePixelSplitter
import com.intellij.util.ui.initOnShow
import java.awt.BorderLayout
import java.awt.Component
import java.awt.KeyboardFocusManager
import javax.swing.JComponent
import javax.swing.JPanel
import javax.swing.SwingUtilities
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import org.jetbrains.annotations.TestOnly

/**
 * Without an editor scope the manager makes its own child scope and cancels it on dispose; the
 * waiting progress of a deferred start appears only after deferredStartProgressDelayMs, 300 ms by
 * default.
 */
class AgentThreadViewContentManager(
  internal val project: Project,
  val file: AgentThreadViewVirtualFile,
  editorCoroutineScope: CoroutineScope? = null,
  private val contentProviderResolver: (AgentThreadViewContentContext) -> AgentThreadViewContentProvider? =
    AgentThreadViewContentProviders::createContentProvider,
  private val deferredStartProgressDelayMs: Int = 300,
  private var editorHost: Boolean = true,
) : Disposable {
  /**
   * True only when the manager created its own startup scope; a scope passed in by the editor is
   * not cancelled here.
   */
  private val cancelContentStartupScopeOnDispose = editorCoroutineScope == null

  /**
   * Scope for content startup work. Without an editor scope it is a child of the project service scope
   * and is cancelled when this manager is disposed.
   */
  internal val contentStartupScope: CoroutineScope =
    editorCoroutineScope ?: project
      .service<AgentThreadViewScopeService>()
      .coroutineScope
      .childScope("Agent thread view content startup", Dispatchers.Default)

  /**
   * The panel whose single child replacePresentation swaps; the host also waits on it to become
   * showing before content starts.
   */
  internal val viewComponent: AgentThreadViewFileEditorComponent = AgentThreadViewFileEditorComponent(project, file)
  /**
   * Checked by the asynchronous paths (OpenUI startup, the progress timer, installContent) so that
   * late work is dropped after disposal.
   */
  internal var disposed: Boolean = false
  /**
   * Set when a READY_TO_START deferred start resumes, and consumed once by the host's
   * awaitComponentShowing so that this start does not wait for the panel to show.
   */
  internal var skipNextContentShowingAwait = false
  private val contentHost = AgentThreadViewContentManagerHost(this)
  /**
   * Tab actions are cached per agent id; the initialized flag tells a cached null group apart from
   * a cache that was never built.
   */
  private var cachedTabActionsProvider: com.intellij.air.shared.core.thread.AgentId? = null
  private var cachedTabActions: ActionGroup? = null
  private var cachedTabActionsInitialized: Boolean = false

  /** The content currently presented. */
  internal var mountedContent: ContentSlot? = null

  /** Content that has been started but is not installed yet. */
  internal var startingContent: ContentSlot? = null

  /**
   * Delayed progress bookkeeping: the state being scheduled, the one-shot Swing timer, and whether
   * the progress view is on screen; cancelDelayedProgress resets all three.
   */
  private var delayedProgressState: AgentThreadViewDeferredStartState? = null
  private var delayedProgressTimer: javax.swing.Timer? = null
  private var delayedProgressVisible = false
  /**
   * Set by the first ensureInitialized call; after that, each applied state re-runs
   * initialization.
   */
  private var initializationRequested = false
  private var selected = false
  /**
   * A focus request that could not be served yet; it is kept until content is mounted and the tab
   * is selected and showing.
   */
  private var preferredFocusPending = false
  private var preferredFocusShowingJob: Job? = null
  /**
   * Starts true when the file already carries a project path or thread identity; otherwise
   * initialization waits for the state setter.
   */
  private var stateApplied = file.projectPath.isNotBlank() || file.threadIdentity.isNotBlank()
  /**
   * Disposable of the cross-project dock target; null until registered and reset whenever it is
   * disposed.
   */
  private var crossProjectDockTargetRegistration: Disposable? = null

  /**
   * Builds the editor tab actions; the bind action is offered only when the provider config allows
   * binding pending thread view tabs.
   */
  private fun buildEditorTabActions(): ActionGroup? {
    val am = ActionManager.getInstance()
    // At most one action id is collected, and an id the ActionManager does not know is dropped by
    // mapNotNull.
    val actions = buildList<String> {
      if (file.providerContentConfig?.canBindPendingOpenThreadViewTabs == true) {
        add("AgentThreads.BindPendingAgentThreadFromEditorTab")
      }
    }.mapNotNull { actionId -> am.getAction(actionId) }
    return buildAgentThreadViewEditorTabActionGroup(actions)
  }

  val component: JComponent
    get() = viewComponent

  val preferredFocusedComponent: JComponent
    get() {
      // A deferred-start draft composer takes priority over any content.
      deferredStartContent(file)?.preferredFocusedComponent?.let { return it }
      // Mounted content is preferred over starting content, and the whole panel is the last
      // fallback.
      return (mountedContent ?: startingContent)?.content?.preferredFocusedComponent ?: component
    }

  val name: String
    get() = AgentThreadViewBundle.message("thread.view.filetype.name")

  /** Cached per agent id; rebuilt when the file's agent changes. */
  val tabActions: ActionGroup?
    get() {
      val currentProvider = file.agentId
      // Both branches rebuild the same way; the first covers the first read, the second a changed
      // agent id, e.g. agent A then B rebuilds once for B and later reads of B reuse the cache.
      if (!cachedTabActionsInitialized) {
        cachedTabActionsProvider = currentProvider
        cachedTabActions = buildEditorTabActions()
        cachedTabActionsInitialized = true
      } else if (cachedTabActionsProvider != currentProvider) {
        cachedTabActionsProvider = currentProvider
        cachedTabActions = buildEditorTabActions()
        cachedTabActionsInitialized = true
      }
      return cachedTabActions
    }

  var state: FileEditorState
    get() = captureAgentThreadViewState(file)
    set(value) {
      // States of other editors are ignored and do not mark the state as applied.
      val desiredState = value as? AgentThreadViewFileEditorState ?: return
      stateApplied = true
      val previousProvider = file.agentId
      val snapshot = desiredState.snapshot
      applyAgentThreadViewFileState(project, file, desiredState)
      // A snapshot carries real thread state, so the dock target is registered, the tab title and
      // icon refreshed, and a sync with the backend mirror scheduled.
      if (snapshot != null) {
        ensureCrossProjectDockTargetRegistration()
        FileEditorManager.getInstance(project).updateFilePresentation(file)
        scheduleSyncEditorWithBackendMirror(project, file)
      }
      val currentProvider = file.agentId
      val providerChanged = currentProvider != previousProvider
      // The bind action depends on the provider config, so a new agent needs a freshly built
      // group.
      if (providerChanged) invalidateTabActionsCache()
      // A state applied before the tab was ever selected does not start content; the later
      // selectNotify does.
      if (initializationRequested) {
        ensureInitialized()
      }
    }

  val isValid: Boolean
    get() = !disposed

  fun getStructureViewBuilder(): StructureViewBuilder? = createAgentThreadViewStructureViewBuilder(file)

  fun selectNotify() {
    selected = true
    ensureInitialized()
    // Starting content gets the notification in preference to mounted content, and focus is
    // retried now that the tab is selected.
    currentOrStartingContent()?.selectNotify()
    requestPendingPreferredFocusIfReady()
  }

  fun deselectNotify() {
    selected = false
    // Leaving the tab drops a pending focus request along with its wait for showing.
    preferredFocusPending = false
    preferredFocusShowingJob?.cancel()
    preferredFocusShowingJob = null
    startingContent?.content?.deselectNotify()
    val mounted = mountedContent?.content
    // When both slots hold the same content it is notified once.
    if (mounted != null && mounted !== startingContent?.content) {
      mounted.deselectNotify()
    }
  }

  override fun dispose() {
    // Repeated dispose calls are no-ops.
    if (disposed) return
    disposed = true
    preferredFocusPending = false
    preferredFocusShowingJob?.cancel()
    preferredFocusShowingJob = null
    // Cancelling the own scope stops pending OpenUI mounts and any content startup launched in it.
    if (cancelContentStartupScopeOnDispose) contentStartupScope.cancel("Agent thread view file editor disposed")
    viewComponent.cancelAwaitShowing()
    crossProjectDockTargetRegistration?.let { Disposer.dispose(it) }
    crossProjectDockTargetRegistration = null
    cancelDelayedProgress()
    disposeAllContent()
    // When the editor is closing only to be reopened, the deferred start content is kept for the
    // new editor.
    if (file.getUserData(FileEditorManagerKeys.CLOSING_TO_REOPEN) != true) {
      clearDeferredStartContent(file)
    }
    AgentThreadViewDeferredStartView.disposeIn(component)
    component.removeAll()
  }

  private fun ensureInitialized() {
    // The flag is set before the early returns so that a later applied state can still trigger
    // initialization.
    initializationRequested = true
    if (disposed) return
    // A file with no path and no identity, and no state applied yet, has nothing to resolve.
    if (!stateApplied && file.projectPath.isBlank() && file.threadIdentity.isBlank()) return

    val deferredStartState = file.deferredStartState
    if (shouldBlockContentInitialization(deferredStartState)) {
      if (isOrphanedNewSessionDraftTab(file)) {
        // An orphaned new-session draft tab has nothing to render; close it.
        closeFileAfterRestoreValidationError()
        return
      }
      // Starting content is dropped while the deferred state is shown; mounted content stays.
      disposeStartingContent()
      // checkNotNull relies on a blocking decision implying that a deferred start state exists.
      renderDeferredStartState(checkNotNull(deferredStartState))
      return
    }

    val contentContext = resolveContentContext()
    if (contentContext == null) {
      handleRestoreValidationError(
        validateAgentThreadViewFile(file)
          ?: AgentThreadViewBundle.message("thread.view.restore.validation.launch.route"),
      )
      return
    }

    installResolvedContentProvider(contentContext)
  }

  private fun createContent(
    contentContext: AgentThreadViewContentContext,
    contentDisposable: Disposable,
  ): AgentThreadViewContent? =
    contentProviderResolver(contentContext)?.createContent(
      AgentThreadViewContentRequest(
        project,
        contentContext,
        contentDisposable,
        file,
        contentHost,
      ),
    )

  /**
   * The callback is bound to the slot so installContent can reject a slot that is no longer
   * starting.
   */
  private fun createContentInstallation(slot: ContentSlot): AgentThreadViewContentInstallation =
    AgentThreadViewContentInstallation { content -> installContent(slot, content) }

  /**
   * Shows the OpenUI pane above the mounted content once its owner has a first document. Without an
   * owner, without the renderer service, or when the documents or renderer fail, the content is
   * shown alone.
   */
  private fun mountOpenUiPaneOnFirstDocument(slot: ContentSlot, contentComponent: JComponent) {
    val owner = openUiOwnerOf(slot.context) ?: return
    val openUiService = serviceOrNull<AgentSessionOpenUiRendererService>() ?: return
    // The pane disposable is a child of the slot disposable, so disposing the slot disposes the
    // pane and cancels its pending mount.
    val paneDisposable = Disposer.newDisposable(slot.disposable, "Agent Session View OpenUI pane")
    val openUiPane = OpenUiPane(owner, paneDisposable)
    slot.openUiPane = openUiPane
    // Runs on the UI dispatcher because the result mutates Swing components.
    val startupJob = contentStartupScope.launch(Dispatchers.UI) {
      try {
        // Suspends until the document flow first emits true.
        openUiService.hasDocument(owner).first { it }
      }
      catch (error: Throwable) {
        // Control-flow exceptions such as cancellation are rethrown rather than logged as a
        // failure.
        rethrowControlFlowException(error)
        LOG.warn("The OpenUI documents of ${file.threadIdentity} are not available; the session content is shown alone", error)
        return@launch
      }
      // The tab may have closed, another content may have been mounted, or the pane replaced meanwhile.
      if (disposed
          || mountedContent !== slot
          || slot.openUiPane !== openUiPane
          || viewComponent.components.singleOrNull() !== contentComponent) {
        return@launch
      }
      val renderer = try {
        openUiService.create(owner, openUiPane.disposable)
      }
      catch (error: Throwable) {
        rethrowControlFlowException(error)
        LOG.warn("The OpenUI renderer of ${file.threadIdentity} did not start; the session content is shown alone", error)
        return@launch
      }
      // The host is recorded so moveOpenUiPane can tell whether this pane is on screen.
      openUiPane.host = showOpenUiPane(renderer, contentComponent)
    }
    // Disposing the pane cancels a mount that is still pending.
    Disposer.register(paneDisposable) { startupJob.cancel() }
  }

  /** Pending threads and threads without an id have no OpenUI owner. */
  private fun openUiOwnerOf(context: AgentThreadViewContentContext): AgentSessionOpenUiOwner? {
    // For example, a thread id of "   " or a pending thread gives no owner, so no pane is mounted.
    if (!file.isPendingThread && context.threadId.isNotBlank()) {
      return AgentSessionOpenUiOwner(context.agentId, context.threadId)
    }
    return null
  }

  /**
   * Re-mounts the OpenUI pane when the slot's owner changed, restoring the plain content first when
   * the old pane is shown.
   */
  private fun moveOpenUiPane(slot: ContentSlot) {
    // An unchanged owner keeps the current pane; with no pane the method goes on, and a missing
    // new owner makes the remount return early.
    slot.openUiPane?.takeIf { it.owner == openUiOwnerOf(slot.context) }?.let { return }
    val contentComponent = slot.content.component ?: return
    slot.openUiPane?.let { pane ->
      slot.openUiPane = null
      val hostComponent = pane.host
      // Disposing the pane also cancels its startup job if it is still waiting for a document.
      Disposer.dispose(pane.disposable)
      // Swap back only while the pane is still shown, keeping the focus inside the content.
      if (hostComponent != null && viewComponent.components.singleOrNull() === hostComponent) {
        val focusOwner = focusOwnerInside(contentComponent)
        replacePresentation(contentComponent)
        focusOwner?.requestFocusInWindow()
      }
    }
    // Mounts a pane for the new owner; nothing happens when the new context has no owner.
    mountOpenUiPaneOnFirstDocument(slot, contentComponent)
  }

  /**
   * Shows [renderer] above [content] in a vertical splitter, keeping a focus owner inside [content]
   * focused.
   */
  internal fun showOpenUiPane(renderer: AgentSessionOpenUiRenderer, content: JComponent): JComponent {
    // The focus owner is captured before the presentation is replaced, because removing the
    // content from the hierarchy can move focus away.
    val paneFocusOwner = focusOwnerInside(content)
    // A vertical splitter keyed for a remembered proportion, giving the renderer 0.4 of the height
    // by default.
    val split = OnePixelSplitter(
      true,
      "air.session.openui.split",
      0.4f,
    )
    split.firstComponent = renderer.component
    split.secondComponent = content
    val host = JPanel(BorderLayout())
    // The renderer header sits above the split, outside it.
    host.add(renderer.header, BorderLayout.NORTH)
    host.add(split, BorderLayout.CENTER)
    replacePresentation(host)
    paneFocusOwner?.requestFocusInWindow()
    return host
  }

  private fun focusOwnerInside(content: JComponent): Component? =
    KeyboardFocusManager.getCurrentKeyboardFocusManager().focusOwner
      ?.takeIf { SwingUtilities.isDescendingFrom(it, content) }

  internal fun requestPreferredFocusWhenReady() {
    if (disposed) return
    preferredFocusPending = true
    requestPendingPreferredFocusIfReady()
    // If the request was not served, it is retried once the panel becomes showing; only one such
    // wait exists at a time.
    if (preferredFocusPending && preferredFocusShowingJob == null) {
      preferredFocusShowingJob = initOnShow(component, "Focus Agent Session input") {
        // The job is cleared before the retry so that a still-pending request can schedule a new
        // wait.
        preferredFocusShowingJob = null
        requestPendingPreferredFocusIfReady()
      }
    }
  }

  private fun requestPendingPreferredFocusIfReady() {
    if (!preferredFocusPending || !selected || disposed) return
    // The target may be the draft composer or the whole panel while content is still starting.
    val target = preferredFocusedComponent
    if (!target.isShowing) return
    IdeFocusManager.getInstance(project).requestFocusInProject(target, project)
    // The request stays pending until content is mounted.
    if (mountedContent != null) {
      preferredFocusPending = false
      preferredFocusShowingJob?.cancel()
      preferredFocusShowingJob = null
    }
  }

  private fun currentOrStartingContent(): AgentThreadViewContent? =
    startingContent?.content ?: mountedContent?.content

  /**
   * Installs content for [contentContext]. A starting or mounted content that already hosts the
   * identity follows the rebind instead; otherwise a new content is created and started, and a
   * missing provider is reported as a restore validation error.
   */
  private fun installResolvedContentProvider(contentContext: AgentThreadViewContentContext) {
    val contentIdentity = contentContext.identity
    // Starting content is checked first because it is about to replace mounted content.
    startingContent?.let { starting ->
      if (starting.hosts(contentIdentity)) {
        followSessionRebind(starting, contentContext)
        return
      }
    }
    mountedContent?.let { mounted ->
      if (mounted.hosts(contentIdentity)) {
        // The mounted content keeps serving this identity, so a different starting content is
        // dropped.
        disposeStartingContent()
        followSessionRebind(mounted, contentContext)
        return
      }
      // Reaching this point means the mounted content hosts another identity and will be replaced
      // once the new content installs.
      LOG.info(
        @Suppress("NlsSafe")
        "Replacing Agent Session View content of ${file.threadIdentity}: " +
          "mounted=${mounted.context.identity}, resolved=$contentIdentity",
      )
    }

    disposeStartingContent()
    val contentDisposable = Disposer.newDisposable("Agent Thread View content")
    val content = createContent(contentContext, contentDisposable)
    if (content == null) {
      Disposer.dispose(contentDisposable)
      // The surface label falls back to the raw surface id when no readable label exists.
      val surfaceLabel = agentSessionSurfaceLabel(contentContext.interactionSurfaceId) ?: contentContext.interactionSurfaceId.value
      handleRestoreValidationError(AgentThreadViewBundle.message("thread.view.restore.validation.content.provider", surfaceLabel))
      return
    }
    // If the manager was disposed meanwhile, the new content is dropped with its disposable.
    if (disposed) {
      Disposer.dispose(contentDisposable)
      return
    }

    val slot = ContentSlot(content, contentContext, contentDisposable)
    // The slot becomes starting before start so that an installation made during start finds it
    // current.
    startingContent = slot
    content.start(createContentInstallation(slot))
  }

  /**
   * Keeps the content of [slot] but switches its context to [contentContext], moving the OpenUI
   * pane along when the slot is mounted.
   */
  private fun followSessionRebind(slot: ContentSlot, contentContext: AgentThreadViewContentContext) {
    val hostedIdentity = slot.context.identity
    // An identical identity needs no change and is not logged.
    if (hostedIdentity == contentContext.identity) return
    LOG.info(
      @Suppress("NlsSafe")
      "Agent Session View content of tab=${file.tabKey} follows the session rebind: " +
        "from=${hostedIdentity.threadIdentity}, to=${contentContext.threadIdentity}",
    )
    slot.context = contentContext
    // Only a mounted slot can have a pane on screen; a starting slot gets its pane when installed.
    if (mountedContent === slot) moveOpenUiPane(slot)
  }

  private fun disposeStartingContent() {
    val slot = startingContent ?: return
    startingContent = null
    Disposer.dispose(slot.disposable)
  }

  private fun disposeAllContent() {
    val starting = startingContent
    val mounted = mountedContent
    startingContent = null
    mountedContent = null
    starting?.let { Disposer.dispose(it.disposable) }
    // When both slots share one disposable it is disposed once.
    mounted?.disposable?.takeIf { it !== starting?.disposable }?.let { Disposer.dispose(it) }
  }

  /**
   * Promotes the starting [slot] to the mounted content once its [content] has a component, and
   * disposes the previously mounted content. Returns `false` when the slot is no longer current.
   */
  private fun installContent(
    slot: ContentSlot,
    content: AgentThreadViewContent,
  ): Boolean {
    // Returns false for a stale slot or content; a content with no component yet also returns
    // false and stays starting.
    if (disposed || startingContent !== slot || content !== slot.content) return false
    val contentComponent = content.component ?: return false
    ensureCrossProjectDockTargetRegistration()
    // Content has started, so a READY_TO_START deferred state is cleared; other phases are kept.
    if (file.deferredStartState?.phase == AgentThreadViewDeferredStartPhase.READY_TO_START) {
      file.updateDeferredStartState(null)
    }
    clearDeferredStartContent(file)
    cancelDelayedProgress()

    val previouslyMounted = mountedContent
    startingContent = null
    mountedContent = slot
    replacePresentation(contentComponent)
    requestPendingPreferredFocusIfReady()
    // The previous content is disposed only after the new component is presented, unless it shares
    // the new slot's disposable.
    previouslyMounted?.disposable?.takeIf { it !== slot.disposable }?.let { Disposer.dispose(it) }
    // The OpenUI pane is mounted last, once the content is presented.
    mountOpenUiPaneOnFirstDocument(slot, contentComponent)
    return true
  }

  /**
   * Resolves the content context from the file's launch route; `null` unless the route matches the
   * file's agent and the effective interaction surface.
   */
  internal fun resolveContentContext(): AgentThreadViewContentContext? {
    val agentId = file.agentId ?: return null
    val launchProfile = file.launchProfile
    // The launch profile's surface wins over the file's own surface.
    val requestedSurfaceId = launchProfile?.interactionSurfaceId ?: file.interactionSurfaceId
    // The provider config picks the effective surface; without one the requested surface is used,
    // and without both TERMINAL, e.g. no profile surface, no file surface and no config gives
    // TERMINAL, and the route must then target TERMINAL too.
    val interactionSurfaceId = AgentThreadInteractionSurfaceId.fromOrNull(
      file.providerContentConfig?.effectiveInteractionSurfaceId(requestedSurfaceId?.value),
    ) ?: requestedSurfaceId ?: AgentThreadInteractionSurfaces.TERMINAL
    // Without a launch profile or a route from it no context can be built.
    val route = launchProfile?.let { agentLaunchRouteOrNull(it) } ?: return null
    if (route.agentId != agentId || route.interactionSurfaceId != interactionSurfaceId) return null
    return AgentThreadViewContentContext(
      agentId,
      interactionSurfaceId,
      route.targetId,
      file.threadIdentity,
      file.threadId,
      file.projectPath,
      file.sessionWorkspaceId,
      file.projectDirectory,
      launchProfile,
      file.threadTitle,
      file.subAgentId,
    )
  }

  /** Registers the cross-project dock target once, for editor-hosted files with a project path. */
  private fun ensureCrossProjectDockTargetRegistration() {
    if (!editorHost) return
    // Registration happens once; after attachToEditor(true) it waits for the next snapshot state
    // or content install.
    if (crossProjectDockTargetRegistration == null && file.projectPath.isNotBlank()) {
      crossProjectDockTargetRegistration = AgentThreadViewCrossProjectDockTargetRegistrar().register(project, file)
    }
  }

  /**
   * Re-evaluates the content after a file-state change. The current content may refresh in place;
   * otherwise the deferred start state is rendered or the content context is resolved and installed
   * again.
   */
  internal fun refreshForFileStateChange(resumeDeferredStart: Boolean = false) {
    if (disposed) return
    val slot = startingContent ?: mountedContent
    // When the content refreshes itself in place, its context only follows a rebind whose identity
    // it hosts, and nothing is reinstalled.
    if (slot != null && slot.content.refreshForFileStateChange()) {
      resolveContentContext()?.let { context ->
        if (slot.hosts(context.identity)) followSessionRebind(slot, context)
      }
      return
    }
    val deferredStartState = file.deferredStartState
    // A blocking deferred start drops starting content and shows the deferred state instead.
    if (shouldBlockContentInitialization(deferredStartState)) {
      disposeStartingContent()
      renderDeferredStartState(checkNotNull(deferredStartState))
      return
    }
    if (resumeDeferredStart && deferredStartState?.phase == AgentThreadViewDeferredStartPhase.READY_TO_START) {
      skipNextContentShowingAwait = true
    }
    val contentContext = resolveContentContext()
    if (contentContext == null) {
      // ensureInitialized reports the unresolved file as a restore error or renders a deferred
      // start state.
      ensureInitialized()
      return
    }
    installResolvedContentProvider(contentContext)
  }

  internal fun addPendingContextItems(items: List<AgentPromptContextItem>): Boolean {
    ensureInitialized()
    // Content is started first, so items can be queued by starting content before it mounts.
    return currentOrStartingContent()?.addPendingContextItems(items) == true
  }

  internal fun applyPromptText(promptText: AgentPromptSubmittedText): Boolean {
    ensureInitialized()
    return currentOrStartingContent()?.applyPromptText(promptText) == true
  }

  internal fun removePendingContextItems(items: List<AgentPromptContextItem>): Boolean =
    currentOrStartingContent()?.removePendingContextItems(items) == true

  internal fun flushPendingInitialMessageIfInitialized() {
    currentOrStartingContent()?.flushPendingInitialMessageIfInitialized()
  }

  internal fun pendingContextItemsForTests(): List<AgentPromptContextItem> =
    currentOrStartingContent()?.pendingContextItemsForTests().orEmpty()

  /**
   * Reports the restore failure and closes the file instead of leaving an empty Agent Session tab.
   */
  internal fun handleRestoreValidationError(validationError: String) {
    // A tab restored with neither a project path nor a thread identity is closed without a user
    // notification.
    if (file.projectPath.isBlank() && file.threadIdentity.isBlank()) {
      LOG.warn(
        "Closing Agent Session View restored without usable editor state: " +
          "tab=${file.tabKey}, url=${file.url}",
      )
      closeFileAfterRestoreValidationError()
      return
    }

    LOG.warn(
      @Suppress("NlsSafe")
      "Closing Agent Session View '${file.tabKey}': $validationError. identity=${file.threadIdentity}, thread=${file.threadId}, profile=${file.launchProfile}",
    )

    AgentThreadViewRestoreNotificationService.reportRestoreFailure(project, file, validationError)
    closeFileAfterRestoreValidationError()
  }

  private fun closeFileAfterRestoreValidationError() {
    if (project.isDisposed) return

    val application = ApplicationManager.getApplication()
    // On the EDT the file is closed at once; elsewhere the close is queued, skipped if the project
    // is disposed first, and checked again when it runs.
    if (application.isDispatchThread) {
      closeAgentThreadViewFile(project, file)
      return
    }

    application.invokeLater({
      if (!project.isDisposed) closeAgentThreadViewFile(project, file)
    }, project.disposed)
  }

  @TestOnly
  internal fun showComponentForTests() {
    viewComponent.showForTests()
  }

  private fun renderDeferredStartState(state: AgentThreadViewDeferredStartState) {
    // A draft composer is only used while the deferred start is WAITING.
    val draftContent = if (state.phase == AgentThreadViewDeferredStartPhase.WAITING) deferredStartContent(file) else null
    // After submission a composer set to hide on submit is replaced by the status view.
    if (draftContent != null && draftContent.hideOnSubmit && shouldHideNewSessionComposer(file)) {
      cancelDelayedProgress()
      replacePresentation(createDeferredStartView(state))
      return
    }
    if (draftContent != null) {
      cancelDelayedProgress()
      replacePresentation(draftContent.component)
      // The composer takes focus as soon as it is shown.
      draftContent.preferredFocusedComponent?.requestFocus()
      return
    }
    // With no draft shown the stored draft content is cleared; WAITING shows progress after a
    // delay, other phases show their status at once.
    clearDeferredStartContent(file)
    if (state.phase == AgentThreadViewDeferredStartPhase.WAITING) {
      showProgressAfterDelay(state)
    } else {
      cancelDelayedProgress()
      replacePresentation(createDeferredStartView(state))
    }
  }

  private fun showProgressAfterDelay(state: AgentThreadViewDeferredStartState) {
    // Mounted content is not replaced by the waiting progress.
    if (mountedContent != null) return
    // Progress already on screen is updated to the new state without a new delay.
    if (delayedProgressVisible) {
      delayedProgressState = state
      replacePresentation(createDeferredStartView(state))
      return
    }
    // The same state already scheduled keeps its running timer instead of restarting the delay.
    if (delayedProgressState == state && delayedProgressTimer != null) return

    cancelDelayedProgress()
    delayedProgressState = state
    val scheduledTimer =
      javax.swing.Timer(deferredStartProgressDelayMs) {
        delayedProgressTimer = null
        showDelayedProgress(state)
      }
    scheduledTimer.isRepeats = false
    scheduledTimer.start()
    delayedProgressTimer = scheduledTimer
  }

  private fun showDelayedProgress(state: AgentThreadViewDeferredStartState) {
    // A timer that fires after a state change, a content mount or disposal shows nothing.
    if (!disposed && delayedProgressState == state && mountedContent == null) {
      delayedProgressVisible = true
      replacePresentation(createDeferredStartView(state))
    }
  }

  private fun createDeferredStartView(state: AgentThreadViewDeferredStartState): AgentThreadViewDeferredStartView =
    AgentThreadViewDeferredStartView(state, name)

  @TestOnly
  internal fun fireDeferredStartProgressTimerForTests() {
    val state = delayedProgressState ?: return
    delayedProgressTimer?.stop()
    delayedProgressTimer = null
    showDelayedProgress(state)
  }

  private fun cancelDelayedProgress() {
    delayedProgressTimer?.stop()
    delayedProgressTimer = null
    delayedProgressState = null
    delayedProgressVisible = false
  }

  private fun replacePresentation(presentation: JComponent) {
    // Deferred start views in the panel are disposed before they are removed.
    AgentThreadViewDeferredStartView.disposeIn(component)
    component.removeAll()
    component.add(presentation, BorderLayout.CENTER)
    component.revalidate()
    component.repaint()
  }

  private fun invalidateTabActionsCache() {
    cachedTabActionsProvider = null
    cachedTabActions = null
    cachedTabActionsInitialized = false
  }

  /**
   * Sets whether this content is hosted by an editor; without an editor host the cross-project dock
   * target registration is dropped.
   */
  fun attachToEditor(editorHost: Boolean) {
    this.editorHost = editorHost
    if (!editorHost) {
      crossProjectDockTargetRegistration?.let { Disposer.dispose(it) }
      crossProjectDockTargetRegistration = null
    }
  }

  /**
   * A content with its context and disposable. [hosts] also accepts an identity that differs only in
   * the session when the content follows session rebinds.
   */
  internal class ContentSlot(
    val content: AgentThreadViewContent,
    var context: AgentThreadViewContentContext,
    val disposable: Disposable,
  ) {
    /** The OpenUI pane of this content, if one was set up. */
    var openUiPane: OpenUiPane? = null

    /**
     * For example, a content that follows session rebinds keeps hosting a thread after its session
     * changes, while any other content hosts only its exact identity.
     */
    fun hosts(identity: AgentThreadViewContentIdentity): Boolean {
      val hostedIdentity = context.identity
      return hostedIdentity == identity ||
        (content.followsSessionRebind && hostedIdentity.differsOnlyInSessionFrom(identity))
    }
  }

  /** An OpenUI pane for an owner, scoped by [disposable]. */
  internal class OpenUiPane(
    val owner: AgentSessionOpenUiOwner,
    val disposable: Disposable,
  ) {
    /** The component presenting the pane, once shown. */
    var host: JComponent? = null
  }

}
