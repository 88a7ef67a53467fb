/*
 * Builds an agent prompt composer inside an editor empty state in two stages. ensureFirstFrame
 * first mounts a lightweight frame holding the prompt editor and optional onboarding bands. The
 * full content is then created through a cached AgentPromptPaletteContentBuild, swapped in by
 * mountContent and started by startContent. That second stage runs either synchronously via
 * ensureContentInitialized (which addContext and the install methods use) or asynchronously via
 * completeContentAfterShow once the panel is shown, and the contentStarted, initializing and
 * disposed flags keep the two paths from overlapping. Submit presses made before the start are
 * recorded by EarlySubmitAction and replayed once, and the duration of the content stage is kept
 * in a volatile timing record.
 */
package com.intellij.air.frontend.prompt.ui.emptyState

import com.intellij.air.frontend.core.AgentLaunchAvailabilityClient
import com.intellij.air.frontend.core.agentCatalogState
import com.intellij.air.frontend.core.onboarding.AirOnboardingState
import com.intellij.air.frontend.launch.AgentNewSessionComposerState
import com.intellij.air.frontend.launch.AgentNewSessionLaunchViewModel
import com.intellij.air.frontend.llm.api.AirAiSourceService
import com.intellij.air.frontend.prompt.AirPromptDocuments
import com.intellij.air.frontend.prompt.AirPromptEditorTextField
import com.intellij.air.frontend.prompt.api.AgentPromptContextItem
import com.intellij.air.frontend.prompt.api.AgentPromptContextResolverService
import com.intellij.air.frontend.prompt.api.AirPromptFrameResizeTarget
import com.intellij.air.frontend.prompt.ui.AgentPromptAddContextApplyResult
import com.intellij.air.frontend.prompt.ui.AgentPromptAddContextRequest
import com.intellij.air.frontend.prompt.ui.AgentPromptBundle
import com.intellij.air.frontend.prompt.ui.AgentPromptComposerFirstFrame
import com.intellij.air.frontend.prompt.ui.AgentPromptContentBuildTrace
import com.intellij.air.frontend.prompt.ui.AgentPromptContentBuildTraceImpl
import com.intellij.air.frontend.prompt.ui.AgentPromptEnterKeys
import com.intellij.air.frontend.prompt.ui.AgentPromptLaunchSettingsView
import com.intellij.air.frontend.prompt.ui.AgentPromptPaletteContent
import com.intellij.air.frontend.prompt.ui.AgentPromptPaletteContentBuild
import com.intellij.air.frontend.prompt.ui.AgentPromptPaletteContentInputs
import com.intellij.air.frontend.prompt.ui.AgentPromptPalettePopup
import com.intellij.air.frontend.prompt.ui.AgentPromptPaletteSessionController
import com.intellij.air.frontend.prompt.ui.AgentPromptThreadsMessageServiceImpl
import com.intellij.air.frontend.prompt.ui.AgentPromptUiStore
import com.intellij.air.frontend.prompt.ui.createAgentPromptComposerFirstFrame
import com.intellij.air.frontend.prompt.ui.installAgentPromptEscapeBlur
import com.intellij.air.frontend.prompt.ui.onboarding.AgentPromptOnboardingIntroFit
import com.intellij.air.frontend.prompt.ui.promptSurface
import com.intellij.air.frontend.prompt.ui.trackPromptSurfaceAppearances
import com.intellij.air.shared.core.diagnostic.airStartupSpan
import com.intellij.air.shared.core.diagnostic.airStartupSpanSuspend
import com.intellij.air.shared.prompt.AgentPromptSubmittedText
import com.intellij.diagnostic.rethrowControlFlowException
import com.intellij.openapi.Disposable
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.application.EDT
import com.intellij.openapi.application.ModalityState
import com.intellij.openapi.application.asContextElement
import com.intellij.openapi.components.service
import com.intellij.openapi.fileEditor.impl.EditorEmptyStateComponentHost
import com.intellij.openapi.project.DumbAwareAction
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.Disposer
import com.intellij.ui.ComponentUtil
import com.intellij.util.concurrency.ThreadingAssertions
import com.intellij.util.concurrency.annotations.RequiresEdt
import com.intellij.util.ui.initOnShow
import java.awt.BorderLayout
import java.awt.event.HierarchyEvent
import java.util.concurrent.TimeUnit
import javax.swing.JComponent
import javax.swing.JPanel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import org.jetbrains.annotations.ApiStatus
import org.jetbrains.annotations.TestOnly

/**
 * A Swing panel that is also a Disposable registered under the given lifetime. Apart from
 * contentBoundaryTiming, its state is read and written on the EDT.
 */
@ApiStatus.Internal
class AgentPromptInlineEmptyStateComponent(
  private val project: Project,
  private val configuration: AgentPromptInlineConfiguration = emptyStateInlinePromptConfiguration(project),
  private val aiSourceService: AirAiSourceService = AirAiSourceService.getInstance(),
  lifetime: Disposable = project.service<AgentPromptInlineComposerLifetime>(),
  private val contentTrace: AgentPromptContentBuildTrace = AgentPromptContentBuildTraceImpl(),
) : JPanel(BorderLayout()), Disposable {
  /**
   * One shared recorder is bound to the first frame's editor. Its requested flag stays set until
   * startContent consumes it.
   */
  private val earlySubmit = EarlySubmitAction()

  /**
   * Set once by ensureFirstFrame and cleared only by dispose. contentBuildOrNull returns null
   * until it exists.
   */
  private var firstFrame: AgentPromptComposerFirstFrame? = null
  /**
   * Exists only between ensureFirstFrame and mountContent, which releases it and sets it back to
   * null.
   */
  private var firstFrameView: AgentPromptInlineFirstFrameView? = null
  /**
   * Created lazily and cached. abandonContent resets it so that a later attempt starts a new
   * build.
   */
  private var contentBuild: AgentPromptPaletteContentBuild? = null
  /**
   * Non-null from mountContent until dispose or abandonContent. It can be mounted while
   * contentStarted is still false.
   */
  private var content: AgentPromptPaletteContent? = null
  /**
   * Kept so that views created after installFrameResize also receive the target.
   */
  private var frameResizeTarget: AirPromptFrameResizeTarget? = null
  /**
   * Holds the first frame view, and later the content root, in CENTER. The onboarding bands sit in
   * NORTH and SOUTH.
   */
  private val composerPanel = JPanel(BorderLayout()).apply {
    isOpaque = false
  }
  /**
   * Assigned only in startContent. Reading it before the content has started throws
   * UninitializedPropertyAccessException.
   */
  lateinit var launchViewModel: AgentNewSessionLaunchViewModel
    private set
  /**
   * Becomes true only after startContent finishes and is never reset.
   */
  private var contentStarted = false
  /**
   * Set while either build path is running, so the other path returns instead of building a second
   * content.
   */
  private var initializing = false
  private var disposed = false
  /**
   * Volatile because completeContentAfterShow starts and ends the timing outside its EDT blocks,
   * while contentBoundaryDurationMs may read it from any thread.
   */
  @Volatile
  private var contentBoundaryTiming: ContentBoundaryTiming? = null

  // Set to true once the component is first shown.
  private val presented = MutableStateFlow(false)

  init {
    // Runs before the presentation property below is initialized, because Kotlin runs initializers
    // in declaration order.
    trackPromptSurfaceAppearances(promptSurface(configuration.kind, configuration.invocationData.actionId))
  }

  /**
   * This job is cancelled in dispose. The block marks the panel as presented, starts the prewarm
   * and then builds the rest of the composer.
   */
  private val presentation = initOnShow("Agent prompt inline composer presentation") {
    presented.value = true
    // The prewarm runs in a child coroutine on Dispatchers.Default, so it overlaps with the
    // content build instead of delaying it.
    launch(Dispatchers.Default) { prewarmInlineContent() }
    completeContentAfterShow()
  }

  init {
    // When the lifetime is already disposed, tryRegister returns false and the panel disposes
    // itself at once. Every later ensure call then returns early. This works only because
    // presentation is declared above this block, so dispose can already cancel it.
    if (!Disposer.tryRegister(lifetime, this)) {
      Disposer.dispose(this)
    }
    name = "AirPromptInlineEmptyStateComponent"
    isOpaque = false
    isFocusable = true
    accessibleContext.accessibleName = AgentPromptBundle.message("inline.empty.state.prompt.accessible.name")
    accessibleContext.accessibleDescription = configuration.accessibleDescription
    add(composerPanel, BorderLayout.CENTER)
    // Reacts only to events where the parent changed and a parent is present. The lookup searches
    // the ancestors for the host.
    addHierarchyListener {
      if (it.changeFlags and HierarchyEvent.PARENT_CHANGED.toLong() != 0L && parent != null) {
        val host = ComponentUtil.getStrictParentOfType(EditorEmptyStateComponentHost::class.java, this)
        // A host that fills the width keeps its own layout.
        if (host != null && !host.fillWidth) {
          installEditorEmptyStateHostLayout(host)
        }
      }
    }
  }

  /**
   * Falls back to this focusable panel when neither the content nor the first frame exists.
   */
  val preferredFocusedComponent: JComponent
    get() = preferredFocusedComponentOrNull ?: this

  /**
   * Prefers the mounted content's component and otherwise the first frame's prompt area. It is
   * null before ensureFirstFrame and after dispose.
   */
  internal val preferredFocusedComponentOrNull: JComponent?
    get() = content?.view?.preferredFocusedComponent ?: firstFrame?.promptArea

  internal val promptArea: AirPromptEditorTextField?
    get() = firstFrame?.promptArea

  internal val contentInitialized: Boolean
    get() = contentStarted

  /**
   * Returns null if no attempt has started. While an attempt is still running, durationNanos is
   * null and the elapsed time so far is reported instead. For example, an attempt started
   * 5,000,000 ns ago gives 5.
   */
  internal val contentBoundaryDurationMs: Long?
    get() {
      val timing = contentBoundaryTiming ?: return null
      val durationNanos = timing.durationNanos ?: (System.nanoTime() - timing.startedAtNanos)
      return TimeUnit.NANOSECONDS.toMillis(durationNanos)
    }

  /**
   * Each attempt replaces the previous record, so only the latest attempt is reported.
   */
  private fun startContentBoundaryTiming(): ContentBoundaryTiming = ContentBoundaryTiming(startedAtNanos = System.nanoTime())
    .also { contentBoundaryTiming = it }

  /**
   * Closes the record only if it still belongs to this attempt, matched by start time. An older
   * attempt that finishes after a newer one has started leaves the newer record open.
   */
  private fun endContentBoundaryTiming(timing: ContentBoundaryTiming) {
    val current = contentBoundaryTiming
    if (current != null && current.startedAtNanos == timing.startedAtNanos) {
      contentBoundaryTiming = timing.copy(durationNanos = System.nanoTime() - timing.startedAtNanos)
    }
  }

  /**
   * Builds and mounts the lightweight first frame (prompt editor and onboarding bands) before the
   * rest of the composer exists.
   */
  @RequiresEdt
  fun ensureFirstFrame() {
    ThreadingAssertions.softAssertEventDispatchThread()
    // Idempotent: once a frame exists, or after dispose, nothing is built.
    if (firstFrame != null || disposed) return
    val prologue = configuration.prologue
    // Tracked so the catch block can dispose a frame whose later mounting steps failed. firstFrame
    // is assigned only at the end, so after a failure a later call tries again.
    var createdFrame: AgentPromptComposerFirstFrame? = null
    try {
      contentTrace.startPart("firstFrame")
      // Each prologue value overrides its default, which otherwise comes from the catalog state or
      // the project and application services.
      val createdFirstFrame = createAgentPromptComposerFirstFrame(
        project,
        configuration.kind,
        prologue?.catalog ?: agentCatalogState(),
        prologue?.availabilityClient ?: project.service<AgentLaunchAvailabilityClient>(),
        configuration.offersOnboarding,
        prologue?.promptDocument ?: AirPromptDocuments.createDocument(project),
        editorSpanName = "air.emptyState.createEditor",
      )
      createdFrame = createdFirstFrame
      contentTrace.startPart("firstFrameView")
      val createdFirstFrameView = AgentPromptInlineFirstFrameView(
        promptArea = createdFirstFrame.promptArea,
        chrome = configuration.kind.chrome,
        inputVisible = createdFirstFrame.onboarding == null || !service<AirOnboardingState>().onboardingActive.value,
        framedBottomInset = configuration.kind.framedBottomInset,
        frameDisposable = createdFirstFrame.swingDisposable,
      )
      contentTrace.startPart("mountFirstFrame")
      // Accessibility and the early-submit shortcut are set up before the frame is mounted and
      // becomes reachable.
      configurePromptArea(firstFrame = createdFirstFrame)
      createdFirstFrame.onboarding?.let { onboarding ->
        composerPanel.add(onboarding.introComponent, BorderLayout.NORTH)
        composerPanel.add(onboarding.chooseAgentComponent, BorderLayout.SOUTH)
      }
      composerPanel.add(createdFirstFrameView.component, BorderLayout.CENTER)
      // Applies a resize target that was installed before this frame existed.
      frameResizeTarget?.let(createdFirstFrameView::installFrameResize)
      firstFrame = createdFirstFrame
      firstFrameView = createdFirstFrameView
      refreshContentLayout()
    }
    catch (t: Throwable) {
      // The partly built frame is disposed and the error propagates. firstFrame and firstFrameView
      // stay null.
      createdFrame?.dispose("Agent prompt first frame initialization failed")
      throw t
    }
    finally {
      // Closes the trace parts opened above on both success and failure.
      contentTrace.end()
    }
  }

  /**
   * Synchronously builds, mounts and starts the rest of the composer if it has not started yet.
   */
  @RequiresEdt
  fun ensureContentInitialized() {
    ThreadingAssertions.softAssertEventDispatchThread()
    // The content build needs the first frame, so the frame is guaranteed first.
    ensureFirstFrame()
    // Returns without waiting if the asynchronous path is building right now. Callers then see
    // whatever content exists at that moment.
    if (contentStarted || disposed || initializing) return
    val build = contentBuildOrNull() ?: return
    initializing = true
    val boundaryTiming = startContentBoundaryTiming()
    try {
      airStartupSpan("air.emptyState.completeContent") {
        // Content can already be mounted here if an asynchronous attempt was cancelled after
        // mountContent but before startContent. In that case it is reused rather than built again.
        if (content == null) {
          mountContent(airStartupSpan("air.emptyState.createContent") { build.buildNow() })
        }
        startContent()
      }
    }
    catch (t: Throwable) {
      // Clears the content and the cached build so the next call starts over, then rethrows to the
      // caller.
      abandonContent(build, t)
      throw t
    }
    finally {
      endContentBoundaryTiming(boundaryTiming)
      contentTrace.end()
      // Reset last, so the other path cannot start while the timing and trace are still being
      // closed.
      initializing = false
    }
  }

  /**
   * Builds the rest of the composer once the component is shown. Failures are logged and the
   * pending build is abandoned instead of propagating.
   */
  private suspend fun completeContentAfterShow() {
    // ModalityState.any() lets these EDT blocks run even while a modal dialog is showing.
    val ui = Dispatchers.EDT + ModalityState.any().asContextElement()
    // The flags are checked and initializing is set together on the EDT, so this cannot interleave
    // with the same check in ensureContentInitialized.
    val shouldBuild = withContext(ui) {
      if (contentStarted || disposed || initializing) return@withContext false
      initializing = true
      true
    }
    if (!shouldBuild) return
    var build: AgentPromptPaletteContentBuild? = null
    val boundaryTiming = startContentBoundaryTiming()
    try {
      airStartupSpanSuspend("air.emptyState.completeContent") {
        // The warmups run before the build is requested, in the coroutine's own context rather
        // than on the EDT.
        prepareInlineEmptyStateContentWarmups(project)
        // Stored in the outer variable so the catch block can abandon it.
        build = withContext(ui) { contentBuildOrNull() }
        // A null result, because the panel is disposed or ensureFirstFrame has not run, ends the
        // attempt quietly without building anything.
        val currentBuild = build ?: return@airStartupSpanSuspend
        airStartupSpanSuspend("air.emptyState.createContent") {
          withContext(ui) { mountContent(currentBuild.buildNow()) }
        }
        withContext(ui) { startContent() }
      }
    }
    catch (error: Throwable) {
      // Cancellation and other control-flow exceptions are rethrown here, skipping abandonment and
      // logging. The finally block still runs.
      rethrowControlFlowException(error)
      val failedBuild = build
      // NonCancellable makes the cleanup's switch to the EDT happen even when the coroutine is
      // already being cancelled.
      if (failedBuild != null) withContext(NonCancellable + ui) { abandonContent(failedBuild, error) }
      LOG.error("[AIR_INLINE_COMPOSER] the rest of the composer failed to build", error)
    }
    finally {
      endContentBoundaryTiming(boundaryTiming)
      // Runs even on cancellation, and resets initializing on the EDT, where every other access to
      // the flag happens.
      withContext(NonCancellable + ui) {
        contentTrace.end()
        initializing = false
      }
    }
  }

  /**
   * Returns the pending content build, creating it on the first call; null once disposed or while
   * the first frame does not exist yet.
   */
  private fun contentBuildOrNull(): AgentPromptPaletteContentBuild? {
    // Returns the cached build, so every attempt shares one build until abandonContent clears it.
    contentBuild?.let { return it }
    if (disposed) return null
    val frame = firstFrame ?: return null
    val prologue = configuration.prologue
    val invocationData = configuration.invocationData
    val contextResolverService = prologue?.contextResolverService ?: project.service<AgentPromptContextResolverService>()
    val uiStateService = prologue?.uiStateService ?: project.service<AgentPromptUiStore>()
    val threadsMessageResolver = prologue?.sessionsMessageResolver
                                 ?: AgentPromptThreadsMessageServiceImpl(AgentPromptPalettePopup::class.java.classLoader)
    val catalog = prologue?.catalog ?: agentCatalogState()
    val availabilityClient = prologue?.availabilityClient ?: project.service<AgentLaunchAvailabilityClient>()
    // Four arguments are passed by position (the submit callback, the visibility check, the
    // presented flow and the layout refresh). They must stay in the constructor's parameter order.
    return AgentPromptPaletteContentBuild(
      AgentPromptPaletteContentInputs(
        invocationData = invocationData,
        contextResolverService = contextResolverService,
        uiStateService = uiStateService,
        sessionsMessageResolver = threadsMessageResolver,
        catalog = catalog,
        this::handleSubmitSucceeded,
        { isShowing },
        presented,
        { refreshContentLayout() },
        kind = configuration.kind,
        aiSourceService = aiSourceService,
        launchRequestExecutor = configuration.launchRequestExecutor,
        destination = configuration.destination,
        availabilityClient = availabilityClient,
        projectRoutingClient = configuration.projectRoutingClient,
        initialComposerState = configuration.initialComposerState,
        initialLaunchProfile = configuration.initialLaunchProfile,
        draftState = configuration.draftState,
        draftFolder = configuration.draftFolder,
        onComposerFocusLost = configuration.onComposerFocusLost,
        workspaceLaunchPresentationHost = configuration.workspaceLaunchPresentationHost,
        firstFrame = frame,
        contentTrace = contentTrace,
      ),
    ).also { contentBuild = it }
  }

  private fun startContent() {
    // Precondition: mountContent has already run.
    val currentContent = checkNotNull(content) { "the rest of the composer is not mounted" }
    airStartupSpan("air.emptyState.initializeContent") {
      contentTrace.startPart("initializeSession")
      currentContent.sessionController.initialize(
        initialPromptText = currentContent.promptArea.text.ifBlank { null },
      )
      refreshContentLayout()
      contentTrace.startPart("installHandlers")
      // The recording shortcut is removed before the session handlers are installed, so later
      // submit presses reach the session controller instead of the recorder.
      currentContent.promptArea.editor?.contentComponent?.let {
        earlySubmit.unregisterCustomShortcutSet(it)
      }
      currentContent.sessionController.installHandlers()
      contentTrace.end()
    }
    // Set only after initialization succeeded. If anything above throws, the content stays
    // unstarted.
    contentStarted = true
    launchViewModel = currentContent.launchViewModel
    if (LOG.isDebugEnabled) {
      LOG.debug(
        "[AIR_INLINE_COMPOSER] built ${identity()} kind=${configuration.kind} destination=${configuration.destination}",
      )
    }
    // Any number of presses made before the start are replayed as a single send.
    if (earlySubmit.requested) {
      earlySubmit.requested = false
      currentContent.sessionController.onSendRequested()
    }
  }

  private fun abandonContent(build: AgentPromptPaletteContentBuild, error: Throwable) {
    // Mounted content is disposed as a whole. Only a build that never produced content receives
    // the error through abandon.
    val builtContent = content
    content = null
    contentBuild = null
    if (builtContent != null) {
      builtContent.dispose("Agent prompt empty state initialization failed")
    }
    else {
      build.abandon(error)
    }
  }

  @RequiresEdt
  fun currentNewSessionComposerState(): AgentNewSessionComposerState? {
    ThreadingAssertions.softAssertEventDispatchThread()
    return content?.sessionController?.currentNewSessionComposerState()
  }

  @RequiresEdt
  internal fun currentUnsentComposerState(): AgentNewSessionComposerState? {
    ThreadingAssertions.softAssertEventDispatchThread()
    return content?.sessionController?.currentUnsentComposerState()
  }

  @RequiresEdt(generateAssertion = false)
  fun addContext(contextItems: List<AgentPromptContextItem>, promptText: AgentPromptSubmittedText?): Boolean? {
    ensureContentInitialized()
    val sessionController = content?.sessionController ?: return null
    return sessionController.applyAddContextRequest(
      AgentPromptAddContextRequest(contextItems, null, promptText)
    ) == AgentPromptAddContextApplyResult.ADDED
  }

  /**
   * Reports transient provisioning height from the top onboarding intro plus the nested composer.
   */
  @RequiresEdt
  internal fun transientProvisioningHeight(): Int {
    ThreadingAssertions.softAssertEventDispatchThread()
    // For example, a visible intro with a preferred height of 40 and a composer height of 120 give
    // 160. A hidden intro contributes 0.
    val introHeight = bandHeight(firstFrame?.onboarding?.introComponent)
    val composerHeight = content?.view?.transientProvisioningHeight() ?: 0
    return introHeight + composerHeight
  }

  @RequiresEdt
  internal fun transientBelowContentHeight(): Int {
    ThreadingAssertions.softAssertEventDispatchThread()
    return bandHeight(firstFrame?.onboarding?.chooseAgentComponent)
  }

  internal val onboardingLinksComponent: JComponent?
    get() = firstFrame?.onboarding?.linksComponent

  /** The onboarding intro's fit, if onboarding is shown. */
  internal val onboardingIntroFit: AgentPromptOnboardingIntroFit?
    get() = firstFrame?.onboarding?.introFit

  @TestOnly
  internal fun sessionControllerForTest(): AgentPromptPaletteSessionController? = content?.sessionController

  @get:TestOnly
  internal val earlySubmitPendingForTest: Boolean
    get() = earlySubmit.requested

  @get:TestOnly
  internal val contentBuildStartedForTest: Boolean
    get() = contentBuild != null

  @TestOnly
  internal fun messageLaneForTest(): JComponent? = content?.view?.composerView?.promptEditorPanelForTest()

  @TestOnly
  internal fun launchSettingsViewForTest(): AgentPromptLaunchSettingsView? = content?.view?.launchSettingsView

  @RequiresEdt
  internal fun installFrameResize(target: AirPromptFrameResizeTarget) {
    ThreadingAssertions.softAssertEventDispatchThread()
    // A second installation throws IllegalStateException.
    check(frameResizeTarget == null) { "the frame of this card is resizable already" }
    frameResizeTarget = target
    // Only one of these two views exists at a time. The target is also stored for views created
    // later.
    firstFrameView?.installFrameResize(target)
    content?.view?.composerView?.installFrameResize(target)
  }

  @RequiresEdt
  internal fun installComposerBodyComponent(component: JComponent) {
    ThreadingAssertions.softAssertEventDispatchThread()
    // Sits above composerPanel. BorderLayout lays out only the component added last under NORTH.
    add(component, BorderLayout.NORTH)
    revalidate()
    repaint()
  }

  @RequiresEdt
  internal fun installAgentLaneTrailingComponent(component: JComponent) {
    ThreadingAssertions.softAssertEventDispatchThread()
    ensureContentInitialized()
    // Still null if the panel is disposed or if the asynchronous path was building during the call
    // above.
    val currentContent = content ?: error("prompt content is not initialized")
    val agentLane = currentContent.view.launchSettingsView.agentLaneComponent
    val lanes = agentLane.layout as? BorderLayout ?: error("agent lane must use BorderLayout")
    // The existing trailing component is wrapped together with the new one, so repeated calls
    // nest. After two calls the order, left to right, is the original, the first and then the
    // second component.
    val previousTrailingComponent = lanes.getLayoutComponent(BorderLayout.EAST)
    agentLane.add(
      JPanel(BorderLayout()).apply {
        isOpaque = false
        if (previousTrailingComponent != null) add(previousTrailingComponent, BorderLayout.WEST)
        add(component, BorderLayout.EAST)
      },
      BorderLayout.EAST,
    )
    agentLane.revalidate()
    agentLane.repaint()
  }

  @RequiresEdt
  fun installTransientBanner(banner: JComponent) {
    ThreadingAssertions.softAssertEventDispatchThread()
    // Forces a synchronous build so a view exists to hold the banner.
    ensureContentInitialized()
    checkNotNull(content) { "prompt content is not initialized" }.view.installTransientBanner(banner)
  }

  @TestOnly
  internal fun setProvisioningBannerForTest(banner: JComponent?) {
    val currentContent = checkNotNull(content) { "prompt content is not initialized" }
    // Replaces whatever the provisioning panel held. A null banner just empties it.
    currentContent.view.provisioningPanel.removeAll()
    banner?.let(currentContent.view::addProvisioningComponent)
    refreshLayoutForTest()
  }

  @TestOnly
  internal fun refreshLayoutForTest() {
    val currentContent = content ?: return
    currentContent.view.refreshLayout()
    refreshContentLayout()
  }

  override fun dispose() {
    // Idempotent. Later calls return right away.
    if (disposed) return
    disposed = true
    // Cancels the show-triggered job so it does not start or continue a build.
    presentation.cancel()
    val currentContent = content
    if (LOG.isDebugEnabled) {
      LOG.debug("[AIR_INLINE_COMPOSER] disposed ${identity()} kind=${configuration.kind} content=${currentContent != null}")
    }
    // Without a first frame no content can have been mounted, so nothing else is held.
    val currentFirstFrame = firstFrame ?: return
    content = null
    firstFrame = null
    firstFrameView = null
    // Only one of the two is disposed: the content when it is mounted, otherwise the first frame
    // on its own.
    currentContent?.dispose(configuration.disposeReason) ?: currentFirstFrame.dispose(configuration.disposeReason)
    composerPanel.removeAll()
  }

  private fun identity(): String = "composer@${Integer.toHexString(System.identityHashCode(this))}"

  private fun handleSubmitSucceeded() {
    // Kinds that do not reset after submit keep their prompt and session state.
    if (!configuration.kind.resetsAfterSubmit) return
    val currentContent = content ?: return
    clearPrompt(currentContent)
    // Start over with a fresh session state for the next prompt.
    currentContent.sessionController.initialize()
  }

  private fun mountContent(content: AgentPromptPaletteContent) {
    // Throws if the first frame was never built or has already been replaced, so content can be
    // mounted at most once per frame.
    val currentFirstFrameView = firstFrameView ?: error("the first frame is not built")
    contentTrace.startPart("mount")
    this.content = content
    composerPanel.add(content.rootPanel, BorderLayout.CENTER)
    // The prompt is adopted before the first frame view is removed and released.
    content.view.composerView.adoptPrompt()
    composerPanel.remove(currentFirstFrameView.component)
    currentFirstFrameView.release()
    firstFrameView = null
    // The mounted composer view replaces the first frame view, so the resize goes onto it.
    frameResizeTarget?.let { content.view.composerView.installFrameResize(it) }
    refreshContentLayout()
    contentTrace.end()
  }

  private fun refreshContentLayout() {
    revalidate()
    repaint()
  }

  private fun clearPrompt(content: AgentPromptPaletteContent) {
    content.promptArea.text = ""
  }

  /**
   * Accessibility is set both on the text field and on its editor's content component.
   */
  private fun configurePromptArea(firstFrame: AgentPromptComposerFirstFrame) {
    val promptArea = firstFrame.promptArea
    val accessibleName = AgentPromptBundle.message("inline.empty.state.prompt.accessible.name")
    val accessibleDescription = configuration.accessibleDescription
    promptArea.accessibleContext.accessibleName = accessibleName
    promptArea.accessibleContext.accessibleDescription = accessibleDescription
    // The provider also covers editors created later. The block below handles an editor that
    // already exists.
    promptArea.addSettingsProvider { editor ->
      editor.contentComponent.accessibleContext.accessibleName = accessibleName
      editor.contentComponent.accessibleContext.accessibleDescription = accessibleDescription
      // Until the content has started, submit presses are recorded and replayed once it does.
      if (!contentStarted) {
        earlySubmit.registerCustomShortcutSet(AgentPromptEnterKeys.KEYMAP.submit, editor.contentComponent)
      }
    }
    promptArea.editor?.contentComponent?.let { editorComponent ->
      editorComponent.accessibleContext.accessibleName = accessibleName
      editorComponent.accessibleContext.accessibleDescription = accessibleDescription
      earlySubmit.registerCustomShortcutSet(AgentPromptEnterKeys.KEYMAP.submit, editorComponent)
    }
    // The escape handling is bound to the first frame's Swing disposable, so it ends with that
    // frame.
    installAgentPromptEscapeBlur(project, promptArea, this, firstFrame.swingDisposable)
  }

  // Records a submit press made before the content has started.
  private class EarlySubmitAction : DumbAwareAction() {
    /**
     * Set by any submit press and cleared by startContent when it replays the send.
     */
    var requested: Boolean = false

    override fun actionPerformed(e: AnActionEvent) {
      requested = true
    }
  }

  // Height of an optional band; a missing or hidden band takes no space.
  private fun bandHeight(component: JComponent?): Int =
    if (component?.isVisible == true) component.preferredSize.height else 0

  // Gives a single-child wrapper inside the host a BorderLayout, moves the onboarding links into the
  // host and installs this card's layout on the host.
  private fun installEditorEmptyStateHostLayout(host: EditorEmptyStateComponentHost) {
    // The wrapper is restructured only when this panel is its single child, the wrapper sits
    // directly in the host and it does not already use BorderLayout. The panel is removed and then
    // re-added under CENTER.
    val wrapper = parent
    if (wrapper != null && wrapper != host && wrapper.parent == host
        && wrapper.components.singleOrNull() == this
        && wrapper.layout !is BorderLayout) {
      wrapper.remove(this)
      wrapper.layout = BorderLayout()
      wrapper.add(this, BorderLayout.CENTER)
    }
    val links = onboardingLinksComponent
    // The onboarding links are moved into the host only once, even if this runs on several
    // reparents.
    if (links != null && links.parent != host) host.add(links)
    // A new layout is installed on each qualifying reparent. Its lambdas read heights and
    // components at layout time, so they reflect the current state.
    host.layout = AgentPromptInlineEditorHostLayout(
      ground = configuration.kind.ground,
      groundInsets = agentPromptCardGroundLayoutInsets(configuration.kind.ground),
      footerGap = 16,
      primary = this::transientProvisioningHeight,
      secondary = this::transientBelowContentHeight,
      onboardingLinks = { onboardingLinksComponent },
      introFit = { onboardingIntroFit },
      promptArea = { promptArea },
    )
  }

  /**
   * durationNanos is null while the attempt is still running.
   */
  private data class ContentBoundaryTiming(val startedAtNanos: Long, val durationNanos: Long? = null)
}
