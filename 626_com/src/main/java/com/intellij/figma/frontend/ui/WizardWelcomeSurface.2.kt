/*
 * Shows the Figma setup wizard as a welcome surface, with the wizard's view model and panel
 * running in a child of the caller's coroutine scope. onUiStateChanged feeds connectedUi. Once
 * connectedUi and the view model's allStepsDone are both true, a coroutine stores a completion
 * flag in application properties. allStepsDone also decides graduation readiness and layout
 * refresh requests. dispose closes the wizard and cancels the scope, which stops every coroutine
 * launched here.
 */
package com.intellij.figma.frontend.ui

import com.intellij.figma.frontend.ui.viewmodel.FigmaSelectionViewModel
import com.intellij.figma.frontend.ui.viewmodel.FigmaSetupWizardViewModel
import com.intellij.figma.frontend.ui.wizard.FigmaSetupWizardPanel
import com.intellij.figma.shared.FigmaMcpStatusSnapshotTrigger
import com.intellij.figma.shared.rpc.FigmaMcpInstallerApi
import com.intellij.ide.util.PropertiesComponent
import com.intellij.openapi.project.Project
import com.intellij.platform.project.projectId
import com.intellij.platform.util.coroutines.childScope
import com.intellij.ui.components.panels.Wrapper

import java.util.concurrent.CancellationException

import javax.swing.JComponent

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch

internal class WizardWelcomeSurface(
    private val project: Project,
    parentScope: CoroutineScope,
) : FigmaWelcomeSurface {
  override val panel: JComponent

  /**
   * A child scope lets dispose cancel only this surface's coroutines while the parent keeps
   * running.
   */
  private val scope: CoroutineScope = parentScope.childScope("WizardWelcomeSurface")
  private val viewModel: FigmaSetupWizardViewModel = FigmaSetupWizardViewModel(project, scope)

  override val ownsPendingApprovalUi: Boolean = true

  override val bottomBanners: JComponent = Wrapper()

  private val connectedUi = MutableStateFlow(false)

  /**
   * False values are dropped, so a refresh is requested only when allStepsDone becomes true.
   */
  override val layoutRefreshRequests: Flow<Unit> = viewModel.allStepsDone.filter { it }.map { }

  override fun isReadyToGraduate(): Boolean = viewModel.allStepsDone.value

  init {
    // Assigned here because the panel needs viewModel and scope, whose initializers have already
    // run by this point.
    panel = FigmaSetupWizardPanel(viewModel, scope)
    scope.launch {
      combine(connectedUi, viewModel.allStepsDone) { connected, allDone -> connected && allDone }
        .first { it }
      LOG.info("Setup wizard completed (connected + all steps done); persisting the completion flag")
      PropertiesComponent.getInstance().setValue("figma.setup.wizard.completed", true)
    }
    reportWizardSurfaceOpened()
  }

  /**
   * Reports the Figma Desktop MCP status snapshot ([FigmaMcpStatusSnapshotTrigger.WizardOpen]) when the wizard surface
   * appears. Best-effort: failures are only logged.
   */
  private fun reportWizardSurfaceOpened() {
    scope.launch {
      try {
        FigmaMcpInstallerApi.getInstance().reportStatusSnapshot(project.projectId(), FigmaMcpStatusSnapshotTrigger.WizardOpen)
      }
      catch (e: CancellationException) {
        // Rethrown so that cancelling the scope ends the call instead of being logged as a
        // failure.
        throw e
      }
      catch (e: Exception) {
        LOG.info("Failed to report the Figma Desktop MCP status snapshot for the wizard opening", e)
      }
    }
  }

  override fun onUiStateChanged(state: FigmaSelectionViewModel.UiState) {
    // Only NoSelection and HasSelection count as connected; every other state sets false.
    connectedUi.value = state is FigmaSelectionViewModel.UiState.NoSelection ||
                        state is FigmaSelectionViewModel.UiState.HasSelection
  }

  override fun dispose() {
    viewModel.onWizardClosed()
    scope.cancel()
  }
}
