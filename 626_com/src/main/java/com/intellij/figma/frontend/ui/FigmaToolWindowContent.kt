package com.intellij.figma.frontend.ui

import com.intellij.figma.frontend.FigmaRegistry
import com.intellij.figma.frontend.ui.viewmodel.FigmaLayersViewModel
import com.intellij.figma.frontend.ui.viewmodel.FigmaRecentViewModel
import com.intellij.figma.frontend.ui.viewmodel.FigmaSelectionViewModel
import com.intellij.figma.shared.FigmaBundle
import com.intellij.openapi.Disposable
import com.intellij.openapi.application.EDT
import com.intellij.openapi.diagnostic.logger
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.Disposer
import com.intellij.platform.util.coroutines.childScope
import com.intellij.ui.components.panels.Wrapper
import com.intellij.util.ui.components.BorderLayoutPanel
import javax.swing.JComponent
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

internal val LOG = logger<FigmaToolWindowContent>()

/**
 * Root container for all tool window sections.
 */
class FigmaToolWindowContent(
  private val project: Project,
  parentScope: CoroutineScope,
) : BorderLayoutPanel(), Disposable {
  // Every coroutine below runs in this child scope, so cancelling it in dispose stops the view
  // models, panels and layout collectors together.
  private val scope = parentScope.childScope("FigmaToolWindowContent")
  private val selectionViewModel = FigmaSelectionViewModel(project, scope)
  private val layersViewModel = FigmaLayersViewModel(project, scope)
  // When disabled, the recent panel, its section and its refresh participant are all absent.
  private val recentViewModel = if (FigmaRegistry.isRecentFilesEnabled) {
    FigmaRecentViewModel(project, scope)
  } else {
    null
  }
  private val selectionPanel = FigmaSelectionPanel(selectionViewModel, scope)
  private val layersPanel = FigmaLayersPanel(layersViewModel, scope)
  private val recentPanel = recentViewModel?.let { FigmaRecentPanel(it, scope) }
  // listOfNotNull leaves out the recent view model when the registry flag is off.
  private val refreshParticipants: List<FigmaRefreshHandler> = listOfNotNull(
    selectionViewModel,
    layersViewModel,
    recentViewModel,
  )

  private val contentWrapper = Wrapper()
  /** Region below the content that hosts the welcome surface's [FigmaWelcomeSurface.bottomBanners]. */
  private val bottomBannersWrapper = Wrapper()

  /** Whether the current central content is the setup wizard welcome flow. */
  var isShowingSetupWizard: Boolean = false
    private set

  /**
   * Polymorphic welcome/setup surface — the [FigmaWelcomeSurface] the content is driven by. See
   * [graduateFromWizardIfNeeded] for where the wizard is swapped for the recap surface.
   */
  private var welcomeSurface: FigmaWelcomeSurface = FigmaWelcomeSurface.create(project, scope, selectionViewModel)

  // Banners and the relayout subscription must follow the surface, or they would keep pointing at
  // the disposed one.
  private fun setWelcomeSurface(value: FigmaWelcomeSurface) {
    welcomeSurface = value
    bottomBannersWrapper.setContent(value.bottomBanners)
    subscribeSurfaceLayoutRefresh(value)
  }

  /**
   * Pre-built component holding all section panels. Swapped into [contentWrapper]
   * rather than rebuilt, so [removeAll] is never called on panels and Disposer
   * registrations survive.
   */
  private val connectedContent: JComponent = buildSectionsLayout(buildSectionSpecs())

  /** Last observed selection state — re-applied when the welcome surface requests a relayout. */
  private var lastUiState: FigmaSelectionViewModel.UiState? = null

  /** Re-applies [updateLayout] whenever the current welcome surface signals its panel changed. */
  private var surfaceRefreshJob: Job? = null

  // Runs after all property initializers, so the panels and connectedContent already exist here.
  init {
    addToCenter(contentWrapper)
    addToBottom(bottomBannersWrapper)
    bottomBannersWrapper.setContent(welcomeSurface.bottomBanners)
    subscribeSurfaceLayoutRefresh(welcomeSurface)
    Disposer.register(this, selectionPanel)
    Disposer.register(this, layersPanel)
    recentPanel?.let { Disposer.register(this, it) }
    Disposer.register(this, welcomeSurface)

    scope.launch {
      // collectLatest drops a pending EDT hop when a newer state arrives, so only the most recent
      // selection state is laid out.
      selectionViewModel.uiState.collectLatest { state ->
        withContext(Dispatchers.EDT) {
          lastUiState = state
          updateLayout(state)
        }
      }
    }
  }

  private fun subscribeSurfaceLayoutRefresh(surface: FigmaWelcomeSurface) {
    // Cancels the collector for the previous surface, so a replaced surface no longer triggers
    // relayouts.
    surfaceRefreshJob?.cancel()
    surfaceRefreshJob = scope.launch {
      surface.layoutRefreshRequests.collect {
        withContext(Dispatchers.EDT) {
          // Requests arriving before the first selection state are ignored, because lastUiState is
          // still null.
          lastUiState?.let(::updateLayout)
        }
      }
    }
  }

  /** Trigger data refresh for all panels. */
  fun refresh() = refreshParticipants.forEach { it.refresh() }

  internal fun updateLayout(state: FigmaSelectionViewModel.UiState) {
    // Give the active welcome surface a chance to react first.
    welcomeSurface.onUiStateChanged(state)
    when (state) {
      // Not connected yet or waiting for approval: the welcome surface stays in charge of the content.
      is FigmaSelectionViewModel.UiState.NotConnected,
      is FigmaSelectionViewModel.UiState.WaitingForConnection,
      is FigmaSelectionViewModel.UiState.PendingApproval -> {
        isShowingSetupWizard = welcomeSurface.ownsPendingApprovalUi
        contentWrapper.setContent(welcomeSurface.panel)
      }
      // Connected: show the sections once the welcome surface is ready to graduate, otherwise keep it on screen.
      is FigmaSelectionViewModel.UiState.NoSelection,
      is FigmaSelectionViewModel.UiState.HasSelection -> {
        if (welcomeSurface.isReadyToGraduate()) {
          graduateFromWizardIfNeeded()
          isShowingSetupWizard = false
          contentWrapper.setContent(connectedContent)
        } else {
          LOG.debug("Connected but the welcome surface is not ready to graduate; keeping ${welcomeSurface.javaClass.simpleName}")
          isShowingSetupWizard = welcomeSurface.ownsPendingApprovalUi
          contentWrapper.setContent(welcomeSurface.panel)
        }
      }
    }
  }

  /**
   * When the current surface is the [WizardWelcomeSurface], disposes it and replaces it with a
   * [RecapWelcomeSurface]. Any other surface is left as it is.
   */
  private fun graduateFromWizardIfNeeded() {
    // Only the wizard graduates; once the recap surface is active this returns early, so the swap
    // happens at most once.
    val current = welcomeSurface as? WizardWelcomeSurface ?: return
    LOG.info("Setup wizard graduated; swapping to the recap surface")
    Disposer.dispose(current)
    val surface = RecapWelcomeSurface(project, scope, selectionViewModel)
    // Tied to this container so the recap surface is disposed along with it.
    Disposer.register(this, surface)
    setWelcomeSurface(surface)
  }

  private fun buildSectionSpecs(): List<FigmaSectionSpec> = buildList {
    add(
      FigmaSectionSpec(
        title = FigmaBundle.message("figma.layers.title"),
        section = layersPanel,
        verticalWeight = 0.7f,
      ),
    )
    add(
      FigmaSectionSpec(
        title = FigmaBundle.message("figma.selection.title"),
        section = selectionPanel,
        verticalWeight = 0.3f,
      ),
    )
    // The recent section is appended only when its panel exists, after layers and selection.
    recentPanel?.let {
      add(
        FigmaSectionSpec(
          title = FigmaBundle.message("figma.recent.title"),
          section = it,
          verticalWeight = 0.2f,
        ),
      )
    }
  }

  override fun dispose() {
    scope.cancel()
  }
}
