/*
 * Wraps an already-built prompt palette and routes calls to its child views and band panels. Each
 * band render empties a panel, adds one centered component and then calls refreshLayout, which
 * only runs the injected handler so the host can re-measure. Height helpers add up the preferred
 * heights of visible bands so callers can size transient content above and below the composer.
 * bindAuthentication installs an authentication card once and then re-renders it on the EDT for
 * every state the flow emits.
 */
package com.intellij.air.frontend.prompt.ui

import com.intellij.air.frontend.prompt.composer.AirPromptComposerInputState
import com.intellij.air.frontend.prompt.composer.AirPromptComposerView
import com.intellij.openapi.application.EDT
import com.intellij.openapi.ui.popup.JBPopup
import java.awt.BorderLayout
import java.awt.event.HierarchyEvent
import javax.swing.JComponent
import javax.swing.JPanel
import javax.swing.border.Border
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.jetbrains.annotations.TestOnly

/**
 * Beyond the injected views it keeps no state, and refreshLayoutHandler is the only way a layout
 * change reaches the host.
 */
class AgentPromptPaletteView(
  @JvmField
  val rootPanel: JPanel,
  @field:TestOnly
  @JvmField
  val composerView: AirPromptComposerView,
  @field:TestOnly
  @JvmField
  val bottomPanel: JPanel,
  @JvmField
  val targetSelectorView: AgentPromptTargetSelectorView,
  @JvmField
  val projectSelectorView: AgentPromptProjectSelectorView,
  @field:TestOnly
  @JvmField
  val promptLibraryView: AgentPromptLibraryView,
  @JvmField
  val launchSettingsView: AgentPromptLaunchSettingsView,
  @JvmField
  val addContextView: AgentPromptAddContextView,
  @field:TestOnly
  @JvmField
  val sendControlView: AgentPromptSendControlView,
  @field:TestOnly
  @JvmField
  val footerView: AgentPromptFooterView,
  @JvmField
  val surfaceTools: AgentPromptSurfaceToolsView,
  @JvmField
  val authorizationPanel: JPanel,
  @JvmField
  val authenticationPanel: JPanel,
  @JvmField
  val provisioningPanel: JPanel,
  @JvmField
  val onboardingConfirmationPanel: JPanel?,
  @JvmField
  val onboardingOfferPanel: JPanel?,
  @field:TestOnly
  @JvmField
  val promptSurface: JPanel,
  private val refreshLayoutHandler: () -> Unit,
) {
  fun installFrameBorder(border: Border?) {
    composerView.installFrameBorder(border)
  }

  fun addProvisioningComponent(component: JComponent) {
    provisioningPanel.add(component)
  }

  /**
   * The listener is registered before the banner is added; the add itself changes the parent, but
   * the parent is non-null then, so only a later removal triggers the re-layout.
   */
  fun installTransientBanner(
    banner: JComponent,
    onLayoutChanged: () -> Unit = {},
  ) {
    // Re-layout once the banner has been detached from its parent.
    banner.addHierarchyListener { event ->
      if (event.changeFlags and HierarchyEvent.PARENT_CHANGED.toLong() != 0L && banner.parent == null) {
        refreshLayout()
        onLayoutChanged()
      }
    }
    // The banner shares provisioningPanel, so its height counts toward transientProvisioningHeight
    // while it stays attached.
    addProvisioningComponent(banner)
    refreshLayout()
    onLayoutChanged()
  }

  fun renderLlmProxyAuthorization(component: JComponent?) {
    renderBand(authorizationPanel, component)
  }

  fun renderAuthentication(component: JComponent?) {
    // Does the same as renderBand, except the authentication panel is never null.
    authenticationPanel.removeAll()
    if (component != null) {
      authenticationPanel.add(component, BorderLayout.CENTER)
    }
    refreshLayout()
  }

  fun bindAuthentication(
    state: AgentPromptAuthenticationState,
    scope: CoroutineScope,
    onRendered: () -> Unit,
  ) {
    // The card receives refreshLayout so it can ask for a re-layout when its own content changes.
    val authenticationView = AgentPromptAuthenticationCardView(state, ::refreshLayout)
    renderAuthentication(authenticationView.component)
    // Collection lasts until scope is cancelled; each value switches to the EDT because Swing
    // components are touched there, and onRendered follows every render.
    scope.launch {
      state.viewState.collect { viewState ->
        withContext(Dispatchers.EDT) {
          authenticationView.render(viewState)
          onRendered()
        }
      }
    }
  }

  /**
   * Example: a visible authorization band with preferred height 40 and a hidden provisioning band
   * gives 40.
   */
  fun transientProvisioningHeight(): Int =
    bandHeight(authorizationPanel) + bandHeight(provisioningPanel)

  fun transientAboveContentHeight(): Int =
    bandHeight(onboardingConfirmationPanel) + transientProvisioningHeight()

  fun transientBelowContentHeight(): Int = bandHeight(onboardingOfferPanel)

  /**
   * Null or hidden panels count as 0, so missing onboarding bands drop out of every sum.
   */
  private fun bandHeight(panel: JPanel?): Int {
    return if (panel != null && panel.isVisible) panel.preferredSize.height else 0
  }

  fun renderOnboardingConfirmation(component: JComponent?) {
    renderBand(onboardingConfirmationPanel, component)
  }

  fun renderOnboardingOffer(component: JComponent?) {
    renderBand(onboardingOfferPanel, component)
  }

  private fun renderBand(panel: JPanel?, component: JComponent?) {
    // When an onboarding panel is null the call does nothing, not even a layout refresh.
    if (panel == null) return
    panel.removeAll()
    if (component != null) {
      panel.add(component, BorderLayout.CENTER)
    }
    refreshLayout()
  }

  /**
   * Counts only bands above the content; the onboarding offer below it is measured by
   * transientBelowContentHeight.
   */
  fun transientContentHeight(): Int = transientAboveContentHeight()

  /**
   * Example: a hidden settings lane and a composer bottom inset of 8 give 8.
   */
  fun belowMessageHeight(): Int {
    val laneHeight = launchSettingsView.settingsLaneComponent.let { lane ->
      if (lane.isVisible) lane.preferredSize.height else 0
    }
    return laneHeight + composerView.component.insets.bottom
  }

  fun setLaunchSettingsOffered(offered: Boolean) {
    launchSettingsView.setSettingsLaneOffered(offered)
  }

  fun showPromptLibraryPopup(popup: JBPopup) {
    promptLibraryView.showPopup(popup)
  }

  fun showPromptLibraryMessage(message: String) {
    promptLibraryView.showMessage(message)
  }

  fun renderSendControl(state: AgentPromptSendControlViewState) {
    sendControlView.render(state)
  }

  /**
   * Suspends in the caller's coroutine and does not switch dispatcher itself.
   */
  suspend fun renderPromptInput(state: AirPromptComposerInputState) {
    composerView.renderInputState(state)
  }

  fun renderFooter(state: AgentPromptFooterViewState) {
    footerView.render(state)
  }

  /**
   * Every band render and the banner listener end here.
   */
  fun refreshLayout() {
    refreshLayoutHandler()
  }
}
