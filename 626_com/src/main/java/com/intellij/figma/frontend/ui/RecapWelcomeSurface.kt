/*
 * Turns the state of a selection view model and an onboarding-configuration view model into a
 * welcome panel and a bottom area of banners. The instructions panel sends its two buttons
 * straight to selection view model calls. Pending-approval state comes in through
 * onUiStateChanged. Onboarding state is collected from a flow in a child coroutine scope. Both
 * paths store their current banner in a field and then call rebuildBottomBanners, which fills the
 * bottom wrapper from whichever banners are non-null. dispose cancels the child scope, which stops
 * the onboarding collection.
 */
package com.intellij.figma.frontend.ui

import com.intellij.figma.frontend.ui.empty.FigmaConnectionInstructionsPanel
import com.intellij.figma.frontend.ui.viewmodel.FigmaOnboardingConfigurationViewModel
import com.intellij.figma.frontend.ui.viewmodel.FigmaSelectionViewModel
import com.intellij.figma.shared.FigmaMcpScope
import com.intellij.openapi.application.EDT
import com.intellij.openapi.project.Project
import com.intellij.platform.util.coroutines.childScope
import com.intellij.ui.components.panels.VerticalLayout
import com.intellij.ui.components.panels.Wrapper
import com.intellij.util.ui.JBUI
import javax.swing.JComponent
import javax.swing.JPanel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Thin adapter: forwards state from [FigmaSelectionViewModel] and
 * [FigmaOnboardingConfigurationViewModel] into the visual panels (welcome /
 * pending-approval banners / onboarding banners). No orchestration logic.
 */
internal class RecapWelcomeSurface(
  project: Project,
  parentScope: CoroutineScope,
  private val selectionViewModel: FigmaSelectionViewModel,
) : FigmaWelcomeSurface {
  /**
   * A child scope lets dispose cancel this surface's own coroutines without cancelling the parent
   * scope.
   */
  private val scope = parentScope.childScope("RecapWelcomeSurface")
  /**
   * The onboarding view model gets the child scope, and it must exist before the init block starts
   * collecting its state.
   */
  private val onboardingConfigurationViewModel = FigmaOnboardingConfigurationViewModel(project, scope)

  override val panel: JComponent = FigmaConnectionInstructionsPanel(
    onOpenFigma = selectionViewModel::openInFigma,
    onOpenPlugin = selectionViewModel::openConnectPlugin,
  )

  override val ownsPendingApprovalUi = false
  override val isReadyToGraduate = true
  private val bottomBannersWrapper = Wrapper()
  /**
   * Callers hold this one Wrapper reference, and only its content is swapped, so they see banner
   * changes without asking for the component again.
   */
  override val bottomBanners: JComponent = bottomBannersWrapper
  /**
   * These two banner slots hold null when that banner is not shown.
   */
  private var approvalBanner: JComponent? = null
  private var onboardingConfigurationBanner: JComponent? = null

  init {
    scope.launch {
      // collectLatest drops the rendering of an older state when a newer one arrives first. The
      // rendering then runs on the EDT because it builds Swing components and changes the
      // wrapper's content.
      onboardingConfigurationViewModel.state.collectLatest { state ->
        withContext(Dispatchers.EDT) {
          renderOnboardingConfigurationBanner(state)
        }
      }
    }
  }

  override fun onUiStateChanged(state: FigmaSelectionViewModel.UiState) {
    // Any state other than PendingApproval sets the approval banner to null, which removes it.
    val approval = state as? FigmaSelectionViewModel.UiState.PendingApproval
    approvalBanner = approval?.let { pending ->
      createPendingApprovalBanner(
        pending.clientInfo,
        pending.fileName,
        onApprove = { selectionViewModel.approveConnection() },
        onDeny = { selectionViewModel.rejectConnection() },
      )
    }
    // This rebuild also keeps the current onboarding banner, so a selection change never hides it.
    rebuildBottomBanners()
  }

  private fun renderOnboardingConfigurationBanner(state: FigmaOnboardingConfigurationViewModel.State) {
    // Hidden maps to null and removes the banner. Connecting shows a banner with no callbacks.
    // Every other state wires its buttons to the matching onboarding view model handlers.
    // ConfigureMcp offers both a project scope and a global scope.
    onboardingConfigurationBanner = when (state) {
      FigmaOnboardingConfigurationViewModel.State.Hidden -> null
      FigmaOnboardingConfigurationViewModel.State.InstallDesktop -> createInstallFigmaDesktopBanner(
        onDownload = { onboardingConfigurationViewModel.onDownloadDesktop() },
        onSkip = { onboardingConfigurationViewModel.onSkipDesktop() },
        onClose = { onboardingConfigurationViewModel.onCloseDesktop() },
      )
      FigmaOnboardingConfigurationViewModel.State.EnableMcp -> createEnableMcpBanner(
        onEnable = { onboardingConfigurationViewModel.onEnable() },
        onClose = { onboardingConfigurationViewModel.onCloseEnable() },
      )
      FigmaOnboardingConfigurationViewModel.State.ConfigureMcp -> createConfigureMcpBanner(
        onConfigureProject = { onboardingConfigurationViewModel.onConfigure(FigmaMcpScope.Project) },
        onConfigureGlobal = { onboardingConfigurationViewModel.onConfigure(FigmaMcpScope.Global) },
        onSkip = { onboardingConfigurationViewModel.onSkipMcp() },
        onClose = { onboardingConfigurationViewModel.onCloseConfigure() },
      )
      FigmaOnboardingConfigurationViewModel.State.Connecting -> createConnectingMcpBanner()
      FigmaOnboardingConfigurationViewModel.State.Connected -> createMcpSuccessBanner(
        onClose = { onboardingConfigurationViewModel.onCloseConnected() },
      )
      FigmaOnboardingConfigurationViewModel.State.ConnectionFailed -> createMcpFailureBanner(
        onRetry = { onboardingConfigurationViewModel.onReconnect() },
        onLearnMore = { onboardingConfigurationViewModel.onLearnMore() },
        onClose = { onboardingConfigurationViewModel.onCloseFailed() },
      )
      FigmaOnboardingConfigurationViewModel.State.NoActiveDesignFile -> createNoActiveDesignFileBanner(
        onRetry = { onboardingConfigurationViewModel.onRetryNoActiveDesignFile() },
        onClose = { onboardingConfigurationViewModel.onCloseNoActiveDesignFile() },
      )
    }
    // The rebuild reads both slots, so a new onboarding state leaves any pending-approval banner
    // in place.
    rebuildBottomBanners()
  }

  private fun rebuildBottomBanners() {
    // The list order puts the approval banner above the onboarding banner.
    val banners = listOfNotNull(approvalBanner, onboardingConfigurationBanner)
    // With no banners, the content is cleared so that no empty padded panel takes up space.
    if (banners.isEmpty()) {
      bottomBannersWrapper.setContent(null)
      return
    }

    // A new transparent panel is built on each rebuild, with a 12-pixel gap between banners and a
    // 12-pixel empty border around them.
    val bannerPanel = JPanel(VerticalLayout(12)).apply {
      isOpaque = false
      border = JBUI.Borders.empty(12)
      banners.forEach { add(it) }
    }
    bottomBannersWrapper.setContent(bannerPanel)
  }

  override fun dispose() {
    // Cancelling the scope ends the state collection, so no more banners are rendered after
    // disposal.
    scope.cancel()
  }
}
