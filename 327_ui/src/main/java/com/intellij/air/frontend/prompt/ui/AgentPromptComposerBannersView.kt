/*
 * Shows the composer's notice banners inside a single provisioning panel and keeps their
 * visibility in step with the view model's banner state. The constructor adds a fixed series of
 * slots to the panel: agent update, optional runtime connection, context readiness and
 * launch-blocked slots, the notes row, recovery, large idle session and send preparation. Each
 * render call creates a slot's content view the first time its state flag is true, then sets slot
 * visibility. Components added from outside count as external banners, which keep the panel shown
 * and hide the send-preparation notice. refreshLayout replays the last rendered state whenever
 * such a component is shown, hidden or detached.
 */
package com.intellij.air.frontend.prompt.ui

import com.intellij.air.frontend.prompt.composer.createAirPromptProvisioningSlot
import com.intellij.icons.AllIcons
import com.intellij.ui.AnimatedIcon
import com.intellij.ui.EditorNotificationPanel
import com.intellij.ui.InlineBanner
import com.intellij.ui.components.ActionLink
import com.intellij.ui.components.JBLabel
import com.intellij.ui.components.panels.HorizontalLayout
import java.awt.BorderLayout
import java.awt.Component
import java.awt.event.ComponentAdapter
import java.awt.event.ComponentEvent
import java.awt.event.HierarchyEvent
import javax.swing.JComponent
import javax.swing.JPanel
import org.jetbrains.annotations.TestOnly
import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
class AgentPromptComposerBannersView(private val viewModel: AgentPromptComposerBannersViewModel) {
  private val accessView = AgentPromptAccessView(viewModel.access)
  internal var agentUpdateView: AgentPromptAgentUpdateView? = null
    private set
  internal var runtimeConnectionView: AgentPromptRuntimeConnectionView? = null
    private set
  private var contextReadinessView: AgentPromptContextReadinessView? = null
  internal var launchBlockedView: AgentPromptLaunchBlockedView? = null
    private set
  private var transientBanner: JComponent? = null
  /**
   * Last state given to render, starting from the view model's current value; refreshLayout
   * renders it again.
   */
  private var renderedState = viewModel.viewState.value

  internal val agentUpdateSlot = noticeSlot()
  /**
   * These three slots exist only when the view model supplies the matching sub-model, so each use
   * of them is null-safe.
   */
  private val runtimeConnectionSlot = viewModel.runtimeConnection?.let { noticeSlot() }
  private val contextReadinessSlot = viewModel.contextReadiness?.let { noticeSlot() }
  private val launchBlockedSlot = viewModel.launchBlocked?.let { noticeSlot() }
  /**
   * Built only when at least one notes component exists, which lays both out side by side with an
   * 8-pixel gap; otherwise the row is null and never mounted.
   */
  private val notesSuggestionsRow = listOfNotNull(
    viewModel.pendingNotes?.component,
    viewModel.unattachedNotes?.component,
  ).takeIf { it.isNotEmpty() }?.let { components ->
    JPanel(HorizontalLayout(8)).apply {
      isOpaque = false
      components.forEach(::add)
    }
  }
  private val largeIdleSessionSlot = viewModel.largeIdleSession?.component
  internal val recoverySlot = createComposerBannerHost()
  internal val sendPreparationSlot = createComposerBannerHost()
  private var sendPreparationMessage: JBLabel? = null
  private var sendPreparationCancel: ActionLink? = null
  private var recoveryBanner: AgentPromptAgentNoticeBanner? = null
  private var renderedRecovery: AgentPromptComposerRecovery? = null
  private var renderedPrerequisite: String? = null
  /**
   * Gaps and inset come from the access chrome, so the panel's spacing follows the access view's
   * layout settings.
   */
  val provisioningPanel: JPanel = createAirPromptProvisioningSlot(
    viewModel.access.chrome.provisioningGapAbove,
    viewModel.access.chrome.provisioningGapBelow,
    viewModel.access.chrome.contentInset,
  )
  val authorizationPanel: JPanel = noticeSlot(accessView.authorizationPanel)
  val authenticationPanel: JPanel = noticeSlot(accessView.authenticationPanel)

  var onFocusReleased: () -> Unit = {}

  /**
   * Children are added in the order they should appear, then refreshLayout runs so the initial
   * visibility matches the initial state.
   */
  init {
    accessView.onAuthenticationFocusReleased = { onFocusReleased() }
    viewModel.largeIdleSession?.onFocusReleased = { onFocusReleased() }
    provisioningPanel.add(agentUpdateSlot)
    runtimeConnectionSlot?.let(provisioningPanel::add)
    contextReadinessSlot?.let(provisioningPanel::add)
    launchBlockedSlot?.let(provisioningPanel::add)
    notesSuggestionsRow?.let(provisioningPanel::add)
    provisioningPanel.add(recoverySlot)
    largeIdleSessionSlot?.let(provisioningPanel::add)
    provisioningPanel.add(sendPreparationSlot)
    refreshLayout()
  }

  val authenticationPreferredFocusedComponent: JComponent?
    get() = accessView.authenticationPreferredFocusedComponent

  var authenticationTakesFocusFrom: (Component?) -> Boolean
    get() = accessView.authenticationTakesFocusFrom
    set(value) {
      accessView.authenticationTakesFocusFrom = value
    }

  fun moveAuthenticationSelection(direction: Int): Boolean = accessView.moveAuthenticationSelection(direction)

  fun addProvisioningComponent(component: JComponent) {
    // The client property, keyed by this view instance, marks components that already have
    // listeners, so adding the same component again does not stack duplicate listeners.
    if (component.getClientProperty(this) == null) {
      component.putClientProperty(this, true)
      component.addHierarchyListener { event ->
        if (event.changeFlags and HierarchyEvent.PARENT_CHANGED.toLong() != 0L && component.parent == null) {
          refreshLayout()
        }
      }
      component.addComponentListener(object : ComponentAdapter() {
        override fun componentShown(event: ComponentEvent) = refreshLayout()
        override fun componentHidden(event: ComponentEvent) = refreshLayout()
      })
    }
    // The component is added again on every call, and the layout is refreshed so the panel becomes
    // visible if this is now a visible external banner.
    provisioningPanel.add(component)
    refreshLayout()
  }

  fun installTransientBanner(banner: JComponent) {
    // Does nothing while workspace warnings do not apply; render removes any installed banner once
    // they stop applying.
    if (!viewModel.viewState.value.workspaceWarningApplicable) return
    // An earlier transient banner is removed only if it is a different object and is still a child
    // of the panel, so installing the same banner twice keeps it.
    transientBanner?.takeIf { it !== banner && it.parent === provisioningPanel }?.let(provisioningPanel::remove)
    transientBanner = banner
    addProvisioningComponent(banner)
  }

  fun refreshLayout() {
    render(renderedState)
  }

  fun render(state: AgentPromptComposerBannersViewState) {
    renderedState = state
    // Dropping the transient banner here keeps a stale workspace warning from holding the panel
    // visible as an external banner.
    if (!state.workspaceWarningApplicable) {
      val banner = transientBanner
      transientBanner = null
      if (banner?.parent === provisioningPanel) provisioningPanel.remove(banner)
    }
    notesSuggestionsRow?.isVisible = notesSuggestionsVisible(state)
    // Views must exist before their slots are shown, so lazy creation runs before any visibility
    // is set.
    buildShownViews(state)
    agentUpdateView?.render(state.agentUpdate)
    accessView.render(state.visibleAccess)
    renderRecovery(state)
    agentUpdateSlot.isVisible = state.agentUpdateVisible
    runtimeConnectionSlot?.isVisible = state.runtimeConnectionVisible
    contextReadinessSlot?.isVisible = state.contextReadinessVisible
    sendPreparationMessage?.text = sendPreparationText(state)
    sendPreparationSlot.isVisible = sendPreparationVisible(state)
    launchBlockedSlot?.isVisible = state.launchBlockedVisible
    authorizationPanel.isVisible = state.visibleAccess.noticeVisible
    authenticationPanel.isVisible = state.visibleAccess.authenticationVisible
    // Set after every slot's own visibility, because it is derived from those same flags plus
    // external banners.
    provisioningPanel.isVisible = provisioningPanelVisible(state)
    provisioningPanel.revalidate()
    // Revalidating the parent lets the surrounding layout resize when the panel appears or
    // disappears.
    provisioningPanel.parent?.revalidate()
  }

  private fun buildShownViews(state: AgentPromptComposerBannersViewState) {
    // Each view is created once, on the first state where it is visible, and is kept afterwards;
    // later renders only toggle the slot.
    if (state.agentUpdateVisible && agentUpdateView == null) {
      agentUpdateView = AgentPromptAgentUpdateView(viewModel.agentUpdate).also { agentUpdateSlot.add(it.component, BorderLayout.CENTER) }
    }
    if (state.runtimeConnectionVisible && runtimeConnectionView == null) {
      val model = viewModel.runtimeConnection
      if (model != null && runtimeConnectionSlot != null) {
        runtimeConnectionView = AgentPromptRuntimeConnectionView(model).also { runtimeConnectionSlot.add(it.component, BorderLayout.CENTER) }
      }
    }
    if (state.contextReadinessVisible && contextReadinessView == null) {
      val model = viewModel.contextReadiness
      if (model != null && contextReadinessSlot != null) {
        contextReadinessView = AgentPromptContextReadinessView(model).also { contextReadinessSlot.add(it.component, BorderLayout.CENTER) }
      }
    }
    if (state.launchBlockedVisible && launchBlockedView == null) {
      val model = viewModel.launchBlocked
      if (model != null && launchBlockedSlot != null) {
        launchBlockedView = AgentPromptLaunchBlockedView(model).also { launchBlockedSlot.add(it.component, BorderLayout.CENTER) }
      }
    }
    // The cancel link calls cancelSendPreparation on the view model; the label's text is set on
    // every render from the state message, or a default preparing text.
    if (sendPreparationVisible(state) && sendPreparationMessage == null) {
      val message = JBLabel()
      val cancel = ActionLink(AgentPromptBundle.message("popup.send.cancel")).apply {
        addActionListener { viewModel.cancelSendPreparation() }
      }
      sendPreparationSlot.add(createAgentPromptNoticePanel(JBLabel(AnimatedIcon.Default()), message, cancel), BorderLayout.CENTER)
      sendPreparationMessage = message
      sendPreparationCancel = cancel
    }
  }

  private fun sendPreparationText(state: AgentPromptComposerBannersViewState): String {
    return state.sendPreparationMessage ?: AgentPromptBundle.message("popup.send.preparing")
  }

  private fun renderRecovery(state: AgentPromptComposerBannersViewState) {
    val recovery = state.recovery
    val prerequisite = state.prerequisiteMessage
    // The banner is rebuilt only when the recovery or prerequisite changes; otherwise only the
    // trust banner's icon and title are refreshed from the new state.
    if (renderedRecovery == recovery && renderedPrerequisite == prerequisite) {
      recoveryBanner?.let { renderTrust(it, state) }
      return
    }
    renderedRecovery = recovery
    renderedPrerequisite = prerequisite
    recoverySlot.removeAll()
    recoveryBanner = null
    // A prerequisite message wins over the recovery's own message. Example: prerequisite "X" with
    // recovery TRUST gives an inline banner saying "X" with TRUST's status, not the trust notice.
    val message = prerequisite ?: recovery?.let { AgentPromptBundle.message(it.messageKey) }
    recoverySlot.isVisible = message != null
    // Only TRUST with no prerequisite gets the dedicated workspace notice with a recovery button;
    // it returns early so no inline banner is added as well.
    if (prerequisite == null) when (recovery) {
      AgentPromptComposerRecovery.TRUST -> {
        val banner = createAgentPromptWorkspaceNotice(AllIcons.Actions.InlaySecuredShield).apply {
          component.name = "air-composer-workspace-trust"
          recoveryButton.addActionListener { viewModel.recover(recovery) }
        }.also {
          renderTrust(it, state)
          this.recoveryBanner = it
        }
        recoverySlot.add(banner.component, BorderLayout.CENTER)
        return
      }
      AgentPromptComposerRecovery.RUN_CONCLUDED -> Unit
      null -> Unit
    }
    // Used for prerequisites and for RUN_CONCLUDED; with no recovery the banner falls back to
    // Warning status, and its close button is hidden.
    if (message != null) {
      recoverySlot.add(InlineBanner(message, recovery?.status ?: EditorNotificationPanel.Status.Warning).apply { showCloseButton(false) }, BorderLayout.CENTER)
    }
  }

  private fun renderTrust(banner: AgentPromptAgentNoticeBanner, state: AgentPromptComposerBannersViewState) {
    banner.render(
      state.workspaceTrustIcon,
      state.workspaceTrustTitle,
      AgentPromptBundle.message("popup.composer.blocked.trust.description"),
      AgentPromptBundle.message("popup.composer.blocked.trust.action"),
      true,
    )
  }

  @TestOnly
  internal fun clickRecoveryForTest() {
    // Throws unless the TRUST workspace notice is currently rendered.
    checkNotNull(recoveryBanner).recoveryButton.doClick()
  }

  @TestOnly
  internal fun clickCancelSendForTest() {
    checkNotNull(sendPreparationCancel).doClick()
  }

  /**
   * Checks the Swing tree against the view model's current state rather than the last rendered
   * one, so it is false while a newer state has not been rendered. A send-preparation label that
   * was never created passes the text check.
   */
  internal fun showsViewState(): Boolean {
    val state = viewModel.viewState.value
    return matchesVisibility(agentUpdateSlot, state.agentUpdateVisible) &&
           matchesVisibility(runtimeConnectionSlot, state.runtimeConnectionVisible) &&
           matchesVisibility(contextReadinessSlot, state.contextReadinessVisible) &&
           matchesVisibility(launchBlockedSlot, state.launchBlockedVisible) &&
           matchesVisibility(recoverySlot, state.recovery != null || state.prerequisiteMessage != null) &&
           matchesVisibility(sendPreparationSlot, sendPreparationVisible(state)) &&
           ((sendPreparationMessage?.text ?: sendPreparationText(state)) == sendPreparationText(state)) &&
           renderedRecovery == state.recovery &&
           renderedPrerequisite == state.prerequisiteMessage &&
           matchesVisibility(authorizationPanel, state.visibleAccess.noticeVisible) &&
           matchesVisibility(provisioningPanel, provisioningPanelVisible(state))
  }

  /**
   * A slot counts only if it is a child of the panel and its state flag is set; any visible
   * external banner also keeps the panel shown.
   */
  private fun provisioningPanelVisible(state: AgentPromptComposerBannersViewState): Boolean {
    return mountedAndVisible(agentUpdateSlot, state.agentUpdateVisible) ||
           mountedAndVisible(runtimeConnectionSlot, state.runtimeConnectionVisible) ||
           mountedAndVisible(contextReadinessSlot, state.contextReadinessVisible) ||
           mountedAndVisible(launchBlockedSlot, state.launchBlockedVisible) ||
           mountedAndVisible(recoverySlot, state.recovery != null || state.prerequisiteMessage != null) ||
           mountedAndVisible(notesSuggestionsRow, notesSuggestionsVisible(state)) ||
           mountedAndVisible(largeIdleSessionSlot, state.largeIdleSession?.visible == true) ||
           mountedAndVisible(sendPreparationSlot, sendPreparationVisible(state)) ||
           hasExternalBanner()
  }

  private fun notesSuggestionsVisible(state: AgentPromptComposerBannersViewState): Boolean {
    return state.pendingNotes?.visible == true || state.unattachedNotes?.visible == true
  }

  /**
   * External banners hide the send-preparation notice even when the state asks for it.
   */
  private fun sendPreparationVisible(state: AgentPromptComposerBannersViewState): Boolean {
    return state.sendPreparationVisible && !hasExternalBanner()
  }

  // Any visible component of the provisioning panel other than the slots listed here counts as an external banner.
  private fun hasExternalBanner(): Boolean {
    return provisioningPanel.components.any {
      it !== agentUpdateSlot && it !== runtimeConnectionSlot && it !== contextReadinessSlot && it !== launchBlockedSlot && it !== recoverySlot && it !== sendPreparationSlot && it.isVisible
    }
  }

  /**
   * The parent check keeps slots that were never mounted, or were removed, from keeping the panel
   * visible.
   */
  private fun mountedAndVisible(component: JComponent?, visible: Boolean): Boolean {
    return component?.parent === provisioningPanel && visible
  }

  /**
   * A transparent BorderLayout host; when content is given it fills the center.
   */
  private fun noticeSlot(content: JComponent? = null): JPanel = JPanel(BorderLayout()).apply {
    isOpaque = false
    content?.let { add(it, BorderLayout.CENTER) }
  }
}
