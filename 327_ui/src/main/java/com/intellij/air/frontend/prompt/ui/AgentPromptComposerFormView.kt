/*
 * Builds the Swing tree for a prompt composer form and keeps it in step with the view model's
 * state. The kind of body controls picks the layout. Launch places the top banners, the surface
 * with its footer, and an optional shortcut notice in a root palette panel. Session exposes only
 * the surface component. Banners, launch lanes and the settings lane are built on first access or
 * once the composer becomes displayable, and each builder then calls refreshLayout. That method is
 * the one render pass, fed by the viewState flow, content-size changes and control installs. Frame
 * borders are rebuilt per editor and disposed with the view model scope.
 */
package com.intellij.air.frontend.prompt.ui

import com.intellij.air.frontend.prompt.api.AirPromptFrameResizeTarget
import com.intellij.air.frontend.prompt.composer.AirPromptChatBorder
import com.intellij.air.frontend.prompt.composer.AirPromptComposerSurfaceView
import com.intellij.air.frontend.prompt.composer.AirPromptComposerView
import com.intellij.air.frontend.prompt.composer.actions.toolbar.AirPromptActionToolbar
import com.intellij.air.frontend.prompt.composer.createAirPromptProvisioningSlot
import com.intellij.air.frontend.prompt.ui.voice.AirVoiceInputControlsView
import com.intellij.air.frontend.session.preferences.AirSessionPreferencesLaneHandle
import com.intellij.air.ui.AgentShortcutTakeoverNoticeView
import com.intellij.air.ui.AgentShortcutTakeoverNoticeViewModel
import com.intellij.openapi.Disposable
import com.intellij.openapi.application.EDT
import com.intellij.openapi.application.ModalityState
import com.intellij.openapi.application.asContextElement
import com.intellij.openapi.editor.ex.EditorEx
import com.intellij.openapi.util.Disposer
import com.intellij.openapi.wm.IdeFocusManager
import com.intellij.ui.EditorTextField
import com.intellij.util.asDisposable
import com.intellij.util.ui.JBUI
import com.intellij.util.ui.initOnShow
import com.intellij.util.ui.components.BorderLayoutPanel

import java.awt.BorderLayout
import java.awt.KeyboardFocusManager
import java.awt.event.HierarchyEvent

import javax.swing.JComponent
import javax.swing.JPanel
import javax.swing.SwingUtilities
import javax.swing.border.Border

import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

import org.jetbrains.annotations.ApiStatus

/**
 * Owns the visible composer container: message surface, authorization UI, authentication UI,
 * provisioning progress, window-move region, selector lanes, and the transient banner.
 */
@ApiStatus.Internal
internal class AgentPromptComposerFormView(
  val viewModel: AgentPromptComposerFormViewModel,
  private val promptArea: EditorTextField,
) {
  private val chrome = viewModel.chrome
  /**
   * An exhaustive when over the two body control kinds; true selects the launch layout with
   * rootPanel as the component, and false leaves only the surface component exposed.
   */
  private val hasLaunchControls = when (viewModel.body.controls) {
    is AgentPromptComposerBodyControlsViewModel.Launch -> true
    is AgentPromptComposerBodyControlsViewModel.Session -> false
  }
  private val contentInset = chrome.contentInset
  /**
   * Disposable of the frame border now installed; installFrame disposes it before making a new
   * one, so only one border's resources are alive at a time.
   */
  private var frameDisposable: Disposable? = null
  /**
   * Lazy, so the scope is turned into a disposable only when a frame is first installed; every
   * frame disposable is registered under it and goes away with the scope.
   */
  private val frameParentDisposable: Disposable by lazy { viewModel.scope.asDisposable() }
  /**
   * Stays null until ensureBanners runs. Code that must not force the banners into being reads
   * this field instead of the bannersView getter.
   */
  private var builtBannersView: AgentPromptComposerBannersView? = null
  private val bannersView: AgentPromptComposerBannersView
    get() = ensureBanners()
  private val bodyView = AgentPromptComposerBodyView(viewModel.body, promptArea)
  internal val promptLibraryView: AgentPromptLibraryView
    get() = checkNotNull(bodyView.promptLibraryView)
  internal val addContextView: AgentPromptAddContextView
    get() = checkNotNull(bodyView.addContextView)
  /**
   * Throws if ensureLaunchLanes yields null. The settings lane is also ensured before returning,
   * so the selector accessors below always see the selector keyboard installed.
   */
  internal val launchSettingsView: AgentPromptLaunchSettingsView
    get() {
      val launchView = checkNotNull(ensureLaunchLanes())
      ensureSettingsLane()
      return launchView
    }
  internal val messageLeadingControls: JPanel get() = bodyView.leadingControls as JPanel
  var messageSuggestionsComponent: JComponent? = null
    private set
  internal var voiceInputControlsForTest: AirVoiceInputControlsView? = null
    private set
  val messageControlsComponent: JPanel get() = bodyView.messageControlsComponent
  internal val footerView: AgentPromptFooterView get() = checkNotNull(bodyView.footerView)
  val composerView: AirPromptComposerView get() = bodyView.composerView
  private val promptTopPanel: BorderLayoutPanel = BorderLayoutPanel().apply { isOpaque = false }
  val bottomPanel: BorderLayoutPanel = BorderLayoutPanel().apply {
    background = JBUI.CurrentTheme.Popup.BACKGROUND
    isOpaque = chrome.opaque
    if (chrome.footerInset != 0) border = JBUI.Borders.empty(0, chrome.footerInset)
    bodyView.footerView?.let { addToCenter(it.component) }
  }
  val provisioningPanel: JPanel get() = bannersView.provisioningPanel
  internal val agentUpdateView: AgentPromptAgentUpdateView? get() = bannersView.agentUpdateView
  internal val launchBlockedView: AgentPromptLaunchBlockedView? get() = bannersView.launchBlockedView
  val authorizationPanel: JPanel get() = bannersView.authorizationPanel
  val authenticationPanel: JPanel get() = bannersView.authenticationPanel
  /**
   * Falls back to the prompt area both before the banners are built and when the authentication UI
   * offers no preferred component.
   */
  val preferredFocusedComponent: JComponent
    get() = builtBannersView?.authenticationPreferredFocusedComponent ?: promptArea

  fun moveAuthenticationSelection(direction: Int): Boolean = bannersView.moveAuthenticationSelection(direction)

  /** Slot hosting the shortcut takeover notice in the launch composer. */
  val shortcutTakeoverNoticePanel: JPanel? = if (hasLaunchControls && viewModel.shortcutTakeoverNotice != null) {
    createAirPromptProvisioningSlot(bottom = 8, horizontal = contentInset)
  }
  else {
    null
  }
  private val shortcutTakeoverNoticeView = viewModel.shortcutTakeoverNotice?.let(::AgentShortcutTakeoverNoticeView).also { noticeView ->
    noticeView?.let { shortcutTakeoverNoticePanel?.add(it.component, BorderLayout.CENTER) }
  }
  /**
   * With bannersInsideComposer the top panel becomes the surface's banner; otherwise rootPanel
   * places it at NORTH. The footer panel joins the surface only in the launch layout.
   */
  val surfaceView = AirPromptComposerSurfaceView(
    composer = composerView.component,
    topBanner = promptTopPanel.takeIf { chrome.bannersInsideComposer },
    bottomAction = bottomPanel.takeIf { hasLaunchControls },
  )
  val rootPanel: JPanel = AgentPromptPalettePanel().apply {
    if (chrome.hostedByWindow) name = "air-global-prompt"
    background = JBUI.CurrentTheme.Popup.BACKGROUND
    isOpaque = chrome.opaque
    if (hasLaunchControls && !chrome.bannersInsideComposer) add(promptTopPanel, BorderLayout.NORTH)
    shortcutTakeoverNoticePanel?.let { add(it, BorderLayout.SOUTH) }
    if (hasLaunchControls) add(surfaceView.component, BorderLayout.CENTER)
  }
  val shortcutTakeoverNoticeViewModel = viewModel.shortcutTakeoverNotice
  val promptSurface: JPanel get() = surfaceView.component
  internal val targetSelectorView: AgentPromptTargetSelectorView get() = launchSettingsView.targetSelectorView
  internal val projectSelectorView: AgentPromptProjectSelectorView get() = launchSettingsView.projectSelectorView
  internal val surfaceTools: AgentPromptSurfaceToolsView get() = launchSettingsView.surfaceTools
  val component: JPanel get() = if (hasLaunchControls) rootPanel else surfaceView.component

  init {
    // The lambda reads preferredFocusedComponent when focus is forwarded, so it picks up the
    // authentication component once banners exist.
    composerView.installInlineFocusForwarding(surfaceView.component) { preferredFocusedComponent }
    composerView.onContentSizeChanged { refreshLayout() }
    promptArea.addSettingsProvider { editor -> renderEditorAvailability(editor) }
    if (hasLaunchControls && chrome.framed) {
      // The provider covers editors created later, and the direct call covers an editor that
      // already existed before the provider was added.
      promptArea.addSettingsProvider { editor -> installFrame(editor) }
      promptArea.getEditor(false)?.let(::installFrame)
    }
    // UNDISPATCHED starts collecting right away on the calling thread. The any-modality context
    // lets updates apply while a modal dialog is open. Each viewState emission triggers a refresh.
    viewModel.scope.launch(Dispatchers.EDT + ModalityState.any().asContextElement(), CoroutineStart.UNDISPATCHED) {
      viewModel.viewState.collect { refreshLayout() }
    }
    refreshLayout()
    // Checks the DISPLAYABILITY_CHANGED bit and builds all deferred child views the first time the
    // composer becomes displayable.
    composerView.component.addHierarchyListener { event ->
      if (event.changeFlags and HierarchyEvent.DISPLAYABILITY_CHANGED.toLong() != 0L && composerView.component.isDisplayable) {
        ensureChildViews()
      }
    }
  }

  val frameComponent: JComponent get() = bodyView.frameComponent
  val leadingControls: JComponent get() = bodyView.leadingControls
  val trailingToolbar: AirPromptActionToolbar get() = bodyView.trailingToolbar
  val sessionPreferencesLane: AirSessionPreferencesLaneHandle? get() = bodyView.preferencesLane

  /**
   * Keeps the references for tests and accessors, scopes the voice shortcuts to the prompt area,
   * then relays out so the new controls are measured.
   */
  fun installEditorControls(suggestions: JComponent?, voice: AirVoiceInputControlsView?) {
    messageSuggestionsComponent = suggestions
    voiceInputControlsForTest = voice
    voice?.installShortcutScope(promptArea)
    bodyView.installEditorControls(suggestions, voice)
    refreshLayout()
  }

  fun onContentSizeChanged(handler: () -> Unit) = bodyView.onContentSizeChanged(handler)

  /**
   * Compact mode puts the bare, unframed composer straight into the host; full mode puts it back
   * in the surface and hosts the whole component. A Swing component has one parent, so the
   * composer is detached or removed before it is added elsewhere.
   */
  fun applyPresentation(host: BorderLayoutPanel, compact: Boolean) {
    composerView.setFramed(!compact)
    if (compact) {
      surfaceView.detachComposer()
      host.remove(component)
      host.addToCenter(composerView.component)
    }
    else {
      host.remove(composerView.component)
      surfaceView.attachComposer()
      host.addToCenter(component)
    }
  }

  fun setFrameBorder(border: javax.swing.border.Border?) = bodyView.installFrameBorder(border)

  fun installFrameResize(target: AirPromptFrameResizeTarget) = bodyView.installFrameResize(target)

  fun relocateControlsTo(host: JComponent?) = bodyView.relocateControlsTo(host)

  fun updateInputActions() = bodyView.updateInputActions()

  /**
   * Idempotent. Session forms get horizontal content insets on their panels here. The field is
   * assigned before refreshLayout so that pass renders the new banners. Authentication may take
   * focus only from an owner inside this form.
   */
  fun ensureBanners(): AgentPromptComposerBannersView {
    builtBannersView?.let { return it }
    return AgentPromptComposerBannersView(viewModel.banners).apply {
      if (!hasLaunchControls) {
        authenticationPanel.border = JBUI.Borders.empty(0, contentInset)
        provisioningPanel.border = JBUI.Borders.empty(chrome.provisioningGapAbove, contentInset, 8, contentInset)
      }
      setOnFocusReleased(::focusPromptWhenShown)
      setAuthenticationTakesFocusFrom { owner -> SwingUtilities.isDescendingFrom(owner, component) }
      builtBannersView = this
      promptTopPanel.addToTop(authorizationPanel)
      promptTopPanel.addToCenter(provisioningPanel)
      refreshLayout()
    }
  }

  private var promptFocusJob: Job? = null

  /**
   * Cancels any pending request so only the latest one runs; initOnShow defers the body until the
   * prompt area is shown, and the body clears the job field.
   */
  private fun focusPromptWhenShown() {
    promptFocusJob?.cancel()
    promptFocusJob = promptArea.initOnShow("Focus the prompt after the authentication card") {
      promptFocusJob = null
      val owner = KeyboardFocusManager.getCurrentKeyboardFocusManager().focusOwner
      // Only take focus when nothing visible outside this form currently holds it.
      if (owner == null || !owner.isShowing || SwingUtilities.isDescendingFrom(owner, component)) {
        IdeFocusManager.getGlobalInstance().requestFocus(promptArea, false)
      }
    }
  }

  /**
   * Reuses lanes the body already built, so the window-move handle is registered once per built
   * view; a null from the body is passed through unchanged.
   */
  internal fun ensureLaunchLanes(): AgentPromptLaunchSettingsView? {
    bodyView.launchSettingsViewIfBuilt?.let { return it }
    return bodyView.ensureLaunchSettingsView()?.apply {
      if (chrome.movable) {
        AgentPromptWindowMoveHandleWatcher(
          AgentPromptWindowMoveListener(rootPanel, viewModel),
        ).register(agentLaneComponent)
      }
      refreshLayout()
    }
  }

  /**
   * Guards the selector keyboard install so it runs once. The cast below holds because rootPanel
   * is always built as AgentPromptPalettePanel.
   */
  private var settingsLaneBuilt = false

  internal fun ensureSettingsLane() {
    val launchView = ensureLaunchLanes() ?: return
    if (settingsLaneBuilt) return
    settingsLaneBuilt = true
    (rootPanel as AgentPromptPalettePanel).installSelectorKeyboard(launchView.ensureSettingsLane().selectorKeyboardManager)
    refreshLayout()
  }

  /**
   * Order matters: banners first, then launch lanes, then the settings lane that depends on those
   * lanes.
   */
  fun ensureChildViews() {
    ensureBanners()
    ensureLaunchLanes()
    ensureSettingsLane()
  }

  /**
   * Safe to call before any child view exists: missing banners are skipped, and only the current
   * state value is read.
   */
  fun refreshLayout() {
    val state = viewModel.viewState.value
    val bannersView = builtBannersView
    bannersView?.render(state.banners)
    promptArea.getEditor(false)?.let(::renderEditorAvailability)
    updateInputActions()
    shortcutTakeoverNoticePanel?.let { panel ->
      panel.isVisible = state.shortcutTakeoverNoticeVisible
      panel.revalidate()
    }
    // Only the launch composer replaces the message area with a blocking authentication panel.
    if (hasLaunchControls && bannersView != null) {
      // The argument is null unless authentication is both visible and blocks the prompt.
      composerView.showMessageReplacement(
        bannersView.authenticationPanel.takeIf {
          state.access.authenticationVisible && state.access.authentication.blocksPrompt
        },
      )
    }
    // The parent is revalidated too, so the enclosing container resizes to the new content.
    promptSurface.revalidate()
    component.revalidate()
    component.parent?.revalidate()
  }

  /** Whether the built banners and the notice slot match the current view state. */
  internal fun showsViewState(): Boolean {
    val state = viewModel.viewState.value
    val bannersView = builtBannersView ?: return false
    return bannersView.showsViewState() &&
           shortcutTakeoverNoticePanel.matchesVisibility(state.shortcutTakeoverNoticeVisible)
  }

  /**
   * Always true for session forms; launch forms also need built lanes that report the
   * agent-controls layout.
   */
  internal fun showsAgentControlsLayout(): Boolean {
    if (hasLaunchControls && bodyView.launchSettingsViewIfBuilt?.showsAgentControlsLayout() != true) return false
    return true
  }

  /**
   * Preparing a send overrides the prompt area's own flags: preparingSend=true makes the editor a
   * viewer with a disabled content component even if promptArea is editable and enabled.
   */
  private fun renderEditorAvailability(editor: EditorEx) {
    val preparing = viewModel.viewState.value.banners.preparingSend
    editor.isViewer = preparing || promptArea.isViewer
    editor.contentComponent.isEnabled = !preparing && promptArea.isEnabled
  }

  /**
   * Does nothing once the scope is inactive. Otherwise it disposes the previous border's
   * disposable and registers a new one under the scope for the new border.
   */
  private fun installFrame(editor: EditorEx) {
    if (!viewModel.scope.isActive) return
    frameDisposable?.let(Disposer::dispose)
    val next = Disposer.newDisposable("Air prompt frame")
    Disposer.register(frameParentDisposable, next)
    frameDisposable = next
    composerView.installFrameBorder(AirPromptChatBorder(editor, rootPanel, next))
  }

  fun addProvisioningComponent(component: JComponent) = bannersView.addProvisioningComponent(component)

  fun installTransientBanner(banner: JComponent) {
    bannersView.installTransientBanner(banner)
    refreshLayout()
  }

  /**
   * Returns 0 before banners exist; otherwise it sums the visible bands. For example, hidden
   * authorization plus a visible provisioning panel 40 px tall gives 40.
   */
  fun transientProvisioningHeight(): Int {
    val bannersView = builtBannersView ?: return 0
    return bannersView.authorizationPanel.bandHeight() +
           bannersView.provisioningPanel.bandHeight()
  }

  /**
   * Null or hidden components count as 0.
   */
  private fun JComponent?.bandHeight(): Int = if (this?.isVisible == true) preferredSize.height else 0

  /** Height of the transient provisioning banners plus the visible shortcut takeover notice. */
  fun transientContentHeight(): Int =
    transientProvisioningHeight() +
    if (shortcutTakeoverNoticeViewModel?.visible?.value == true) {
      checkNotNull(shortcutTakeoverNoticePanel).let { panel ->
        checkNotNull(shortcutTakeoverNoticeView).component.preferredSize.height + panel.insets.top + panel.insets.bottom
      }
    }
    else {
      0
    }

  /**
   * Forces the launch lanes and settings lane into existence through launchSettingsView; a hidden
   * settings lane counts as 0, plus the composer's bottom inset.
   */
  fun belowMessageHeight(): Int {
    val settings = launchSettingsView.settingsLaneComponent
    return (if (settings.isVisible) settings.preferredSize.height else 0) + composerView.component.insets.bottom
  }
}
