/*
 * Assembles an agent launch settings editor in dependency order: agent choices and catalog, a
 * composer session picker, the routes it offers, a source from the factory, and a launch built on
 * that source. Project selection, target state and services are then packed into settings core
 * inputs with a fixed appearance that shows only the agent selector. The core's lane, selector and
 * status models feed the editor's presentation and banner view models.
 * createAgentLaunchSettingsLaunch layers the source over the composer picker and builds the launch
 * core from it.
 */
package com.intellij.air.frontend.prompt.ui

import com.intellij.air.frontend.core.AgentLaunchAvailabilityClient
import com.intellij.air.frontend.launch.AgentSessionPickerStateService
import com.intellij.air.frontend.launch.preset.AgentSessionPickRow
import com.intellij.air.frontend.llm.api.AirAiSourceService
import com.intellij.air.frontend.prompt.api.AgentLaunchSettingsEditor
import com.intellij.air.frontend.prompt.api.AgentLaunchSettingsSource
import com.intellij.air.frontend.prompt.api.AgentLaunchSettingsSourceFactory
import com.intellij.air.frontend.prompt.api.AgentPopupPlacement
import com.intellij.air.frontend.prompt.composer.actions.toolbar.AirPromptSelectorId
import com.intellij.air.frontend.session.preferences.AirSessionPreferencesLaneAppearance
import com.intellij.air.frontend.session.preferences.AirSessionPreferencesLanePresentationViewModelImpl
import com.intellij.air.shared.core.statistics.AgentConsentLocation
import com.intellij.air.shared.prompt.AgentPromptLaunchProfile
import com.intellij.air.shared.prompt.AgentPromptProjectRoutingSnapshot
import com.intellij.air.shared.session.temporaryAgentThreadLaunchProfile
import com.intellij.openapi.components.service
import com.intellij.openapi.project.Project
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * Shared by the core inputs and the presentation view model, so both use the same selector set and
 * popup placement.
 */
private val APPEARANCE = AirSessionPreferencesLaneAppearance(
  agentPopupPlacement = AgentPopupPlacement.BELOW,
  hoverPreview = true,
  launchScopeChips = AirSessionPreferencesLaneAppearance.LaunchScopeChips.NONE,
  selectorIds = setOf(AirPromptSelectorId.Agent),
  refreshActionVisible = false,
)

fun <S : AgentLaunchSettingsSource> createAgentLaunchSettings(
  project: Project,
  scope: CoroutineScope,
  sourceFactory: AgentLaunchSettingsSourceFactory<S>,
): AgentLaunchSettingsEditor<S> {
  val agentChoices = createAgentPromptAgentChoicesModel(project)
  val catalog = AgentPromptAgentCatalogModelImpl(agentChoices, createAgentPromptThreadsMessageService())
  // The composer picker is built first; the source is created from its available routes,
  // and the launch is then built on top of the source.
  val composerPicker = AgentPromptSessionPickerModelImpl(catalog, enableAirSessionPreset = false) {
    // The state service is passed as a lambda, so it is looked up when the picker calls it rather
    // than here.
    project.service<AgentSessionPickerStateService>()
  }
  // The routes need the composer picker and catalog, the source needs the routes, and the launch
  // needs the source, so these three lines cannot be reordered.
  val availableRoutes = agentLaunchSettingsAvailableRoutes(composerPicker, catalog)
  val source = sourceFactory.create(availableRoutes)
  val launchHost = createAgentLaunchSettingsLaunch(scope, source, composerPicker, catalog)
  val projectSelection = AgentLaunchSettingsProjectSelectionModelImpl(
    project, AgentPromptProjectRoutingServiceImpl(), scope,
  )
  val targetState = AgentLaunchSettingsTargetSelectionModelImpl()
  val agentRows = launchHost.agentRows
  val bindingContext = AgentLaunchSettingsBindingContextImpl()
  val parameters = launchHost.parameters
  val availability = project.service<AgentLaunchAvailabilityClient>()
  // The consent host reports the launch settings editor location. Engine flag, thread tool
  // registration and modal trust dialogs are all off for this editor.
  val ports = AgentPromptSettingsCoreInputs(
    project, scope, launchHost.launch, agentChoices, projectSelection, targetState,
    agentRows, bindingContext, parameters, AirAiSourceService.getInstance(), availability,
    MutableStateFlow(true), trustDialogRunsInModal = false,
    updatePolicy = AgentPromptAgentUpdatePresentationPolicyImpl(engineFlagActive = false),
    chrome = AgentPromptComposerChrome.WINDOW,
    appearance = APPEARANCE, threadToolRegistrationEnabled = false,
    trustHost = AgentPromptConsentHost(AgentConsentLocation.LAUNCH_SETTINGS_EDITOR),
  )
  val core = createAgentPromptSettingsCore(ports)
  // Built after the core because it takes the core's trust request.
  val composerRecovery = AgentPromptComposerRecoveryServiceImpl(project, core.trustRequest)
  return AgentLaunchSettingsEditor(
    source,
    AgentLaunchSettingsEditorViewModelImpl(
      scope = scope,
      presentation = AirSessionPreferencesLanePresentationViewModelImpl(
        core.lane, project, APPEARANCE, selectors = listOf(core.agentSelector),
      ),
      banners = AgentPromptComposerBannersViewModelImpl(
        core.access, core.update, core.connection, scope, recoveryService = composerRecovery,
      ),
    ),
  )
}

fun createAgentLaunchSettingsLaunch(
  scope: CoroutineScope,
  source: AgentLaunchSettingsSource,
  composerPicker: AgentPromptSessionPickerModel,
  catalog: AgentPromptAgentCatalogModel,
): AgentLaunchSettingsLaunch {
  // This one picker instance is handed to the store, the surfaces model and the rows model, so all
  // of them see the same selection.
  val picker = AgentLaunchSettingsPickerModelImpl(composerPicker, source, catalog)
  val sourceSeedModel = AgentLaunchSettingsSeedModelImpl(source)
  val sourceLaunch = createAgentPromptLaunchCore(
    AgentPromptLaunchCoreInputs(
      scope = scope,
      catalog = catalog,
      picker = picker,
      store = AgentLaunchSettingsPickStoreImpl(source, picker, catalog),
      seedModel = sourceSeedModel,
      submissionModel = AgentLaunchSettingsSubmissionModelImpl(),
      surfaces = AgentLaunchSettingsSurfacesModelImpl(picker, source),
      updatePickerContext = false,
      pickFromLivePicker = true,
    )
  )
  return AgentLaunchSettingsLaunch(
    AgentLaunchSettingsAgentRowsModelImpl(picker),
    AgentLaunchSettingsParametersStoreImpl(source),
    sourceLaunch,
  )
}

// Prefers a temporary launch profile derived from the row's route; falls back to the row's
// own launch profile when there is no route or it yields no profile.
private fun AgentSessionPickRow.hostProfile(): AgentPromptLaunchProfile? {
  // If the row's route yields a temporary profile, that profile wins. With no route item, no route
  // or no profile from it, the row's own launchProfile is returned, which may itself be null.
  return routeItem?.route?.temporaryAgentThreadLaunchProfile() ?: launchProfile
}

// Builds a working-project selection from a routing snapshot: the default candidate if it is
// available, otherwise the first available candidate.
private fun AgentPromptProjectRoutingSnapshot.toWorkingProjectSelection(): AgentPromptProjectSelectorState {
  // For example, with candidates A (default, unavailable), B (available) and C (available), B is
  // selected. If no candidate is available, selectedWorkspaceId is null while routingAvailable
  // stays true.
  val selected = candidates.find { it.workspaceId == defaultWorkspaceId && it.available }
    ?: candidates.firstOrNull { it.available }
  return AgentPromptProjectSelectorState(
    candidates = candidates,
    selectedWorkspaceId = selected?.workspaceId,
    routingAvailable = true,
  )
}
