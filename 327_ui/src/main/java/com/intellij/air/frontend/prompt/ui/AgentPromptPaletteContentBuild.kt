/*
 * Builds the agent prompt palette by turning one AgentPromptPaletteContentInputs into a finished
 * AgentPromptPaletteContent in five ordered stages: inline context, models, controllers, views and
 * final wiring. Callbacks created in the early stages cannot hold the session controller yet, so
 * they read it through a shared AgentPromptPaletteLateRefs that the last stage fills in; until
 * then those null-safe calls do nothing. The model stage creates the launch, target, settings,
 * completion, context and submission states, and most of them run in the first frame's session
 * scope. The view and wiring stages then read those states through AgentPromptPaletteModels.
 * Optional trace parts mark each phase, and every stage except the model stage asserts the event
 * dispatch thread.
 */
package com.intellij.air.frontend.prompt.ui

import com.intellij.air.frontend.core.backendProjectBasePathOrNull
import com.intellij.air.frontend.core.onboarding.AirOnboardingState
import com.intellij.air.frontend.launch.AgentSessionLastUsedStore
import com.intellij.air.frontend.launch.AgentSessionPickerStateService
import com.intellij.air.frontend.launch.AgentSessionRoutesState
import com.intellij.air.frontend.launch.preset.AgentSessionPickStateService
import com.intellij.air.frontend.launch.preset.agentSessionPickSources
import com.intellij.air.frontend.prompt.api.AGENT_PROMPT_SKILL_CHIP_CATALOG_KEY
import com.intellij.air.frontend.prompt.api.AgentPromptContextOwners
import com.intellij.air.frontend.prompt.api.AgentPromptHistoryEntry
import com.intellij.air.frontend.prompt.api.AgentPromptHistoryStore
import com.intellij.air.frontend.prompt.api.AgentPromptNotesSuggestionPlacement
import com.intellij.air.frontend.prompt.api.AgentPromptNotesSuggestionService
import com.intellij.air.frontend.prompt.api.AgentPromptSuggestionSessionManager
import com.intellij.air.frontend.prompt.api.AgentPromptTokenChipServices
import com.intellij.air.frontend.prompt.api.AgentPromptWorkspaceSettingsContext
import com.intellij.air.frontend.prompt.api.AgentPromptWorkspaceSettingsService
import com.intellij.air.frontend.prompt.api.ContextEntryOrigin
import com.intellij.air.frontend.prompt.api.entryPointOrNull
import com.intellij.air.frontend.prompt.ui.cloud.AirCloudRepositoryAuthorizationService
import com.intellij.air.frontend.prompt.ui.onboarding.AgentPromptFirstOnboardingAgentPickServiceImpl
import com.intellij.air.frontend.prompt.ui.onboarding.AgentPromptOnboardingCompletionModelImpl
import com.intellij.air.frontend.prompt.ui.onboarding.AgentPromptOnboardingPageModelImpl
import com.intellij.air.frontend.prompt.ui.selectors.agentoption.AgentPromptAgentOptionSelectorViewModelImpl
import com.intellij.air.frontend.prompt.ui.send.AgentPromptSendPreparationState
import com.intellij.air.frontend.prompt.ui.send.AgentPromptSubmissionStateImpl
import com.intellij.air.frontend.prompt.ui.voice.AirVoiceInputService
import com.intellij.air.settings.AgentIdSettingsService
import com.intellij.air.shared.core.mapState
import com.intellij.air.shared.threads.AgentEntryPoint
import com.intellij.air.thread.view.AgentSessionToolWindowService
import com.intellij.openapi.actionSystem.ActionManager
import com.intellij.openapi.application.UI
import com.intellij.openapi.components.service
import com.intellij.openapi.project.ProjectManager
import com.intellij.platform.project.projectId
import com.intellij.platform.util.coroutines.childScope
import com.intellij.ui.ClientProperty
import com.intellij.util.concurrency.ThreadingAssertions
import com.intellij.util.concurrency.annotations.RequiresEdt

import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch

/**
 * Runs a single build. Each instance owns its own late-reference holder, so the stages of one
 * build share refs while two separate builds never do.
 */
private class AgentPromptPaletteContentBuild(private val inputs: AgentPromptPaletteContentInputs) {
  /**
   * Filled only near the end of completeAgentPromptPaletteContent. Every callback below that
   * reaches the session controller goes through this holder, so a call made before that point
   * finds null and is skipped.
   */
  private val refs = AgentPromptPaletteLateRefs()

  /**
   * The stage order is required. Models need the inline context, controllers and views need the
   * models, and the final stage needs the views and the refs so it can publish the session
   * controller. Reordering the stages would hand a stage inputs that do not exist yet.
   */
  @RequiresEdt
  fun buildNow(): AgentPromptPaletteContent {
    val inline = createAgentPromptPaletteInlineContext(inputs, refs)
    val models = createAgentPromptPaletteModels(inputs, refs, inline)
    // Returns the suggestions component, or null when the composer kind offers no suggestions.
    // Both the views stage and the final stage accept that null.
    val suggestions = createAgentPromptPaletteControllers(inputs, refs, models)
    val views = createAgentPromptPaletteViews(inputs, models, suggestions)
    // Only this last stage assigns refs, so it must come after every stage that installs callbacks
    // reading them.
    return completeAgentPromptPaletteContent(inputs, refs, models, views)
  }
}

/**
 * Creates the controller for inline context entries in the prompt editor and ties it to the first
 * frame's Swing disposable. All five callbacks go through refs, so before the session controller
 * is published they do nothing and yield null.
 */
@RequiresEdt
fun createAgentPromptPaletteInlineContext(
  inputs: AgentPromptPaletteContentInputs,
  refs: AgentPromptPaletteLateRefs,
): AgentPromptInlineContextController {
  // Checks at runtime the event dispatch thread requirement that the annotation declares.
  ThreadingAssertions.softAssertEventDispatchThread()
  val firstFrame = inputs.firstFrame
  val promptArea = firstFrame.promptArea
  val swingDisposable = firstFrame.swingDisposable
  // The trace is optional. When there is no trace, the phase marker is skipped and nothing else
  // changes.
  inputs.trace?.startPart("inlineContext")
  // shouldReuseDisplayId is true only for MANUAL entries whose item the session controller does
  // not report as managed. While the controller is still null, `null != true` holds, so every
  // MANUAL entry reuses its display id; an entry with any other origin never does.
  return AgentPromptInlineContextController(
    editor = promptArea,
    parentDisposable = swingDisposable,
    removeEntry = { refs.sessionController?.removeContextEntry(it) },
    refreshLayout = { refs.sessionController?.refreshContextLayout() },
    reinsertCopiedItems = { refs.sessionController?.restorePastedContextItems(it) },
    consumeSessionText = { refs.sessionController?.takeContextEntriesWrittenAsText(it) },
    shouldReuseDisplayId = { entry ->
      entry.origin == ContextEntryOrigin.MANUAL && refs.sessionController?.isManagedContextItem(entry.item) != true
    },
  )
}

/**
 * Builds every model and service of the palette in dependency order and bundles them into
 * AgentPromptPaletteModels. Almost all of them take sessionScope, so their coroutines end with the
 * session. The function has no thread assertion of its own; buildNow calls it right after the
 * inline context is created.
 */
fun createAgentPromptPaletteModels(
  inputs: AgentPromptPaletteContentInputs,
  refs: AgentPromptPaletteLateRefs,
  inlineContext: AgentPromptInlineContextController,
): AgentPromptPaletteModels {
  val project = inputs.invocationData.project
  val sessionScope = inputs.firstFrame.sessionScope
  val promptArea = inputs.firstFrame.promptArea
  // This child of sessionScope is created before the try so the catch can cancel it. When building
  // succeeds, the scope is passed on in the returned models and from there into the content.
  val imageDropSupportScope = sessionScope.childScope(name = "Agent prompt image drop support")
  // Any failure below, including the single-provider check, cancels the image drop scope and then
  // rethrows the original throwable unchanged.
  try {
  inputs.trace?.startPart("launchState")
  // One initial workspace resolver is shared by the routing state and the project selector, so
  // both start from the same invocation data.
  val initialWorkspaceResolverService = AgentPromptInitialWorkspaceResolverServiceImpl(inputs.invocationData)
  val sourceProjectResolverService = AgentPromptSourceProjectResolverServiceImpl(ProjectManager.getInstance())
  val projectRoutingDataService = AgentPromptProjectRoutingStateImpl(
    project = project,
    scope = sessionScope,
    initialWorkspaceResolver = initialWorkspaceResolverService,
    projectRoutingClient = inputs.projectRoutingClient,
    composerKind = inputs.kind,
  )
  val projectRoutingUiService = AgentPromptProjectRoutingModelImpl(projectRoutingDataService)
  // The agent choices come from the first frame and are not built here. The catalog model,
  // onboarding pick, settings core and footer therefore all see the same choices.
  val agentChoicesModel = inputs.firstFrame.agentChoices
  val agentCatalogUiService = AgentPromptAgentCatalogModelImpl(
    agentChoices = agentChoicesModel,
    messageResolver = inputs.sessionsMessageResolver,
  )
  // Passes a provider lambda, so the application-level pick state service is looked up when the
  // store asks for it, not during construction.
  val launchPickViewModel = AgentPromptLaunchPickStoreImpl { service<AgentSessionPickStateService>() }
  val initialComposerState = inputs.initialComposerState
  // chainedEligible is true exactly when the initial composer state carries a chained session. A
  // null initial state counts as not chained.
  val launchRunDataService = AgentPromptSessionPickerModelImpl(
    catalog = agentCatalogUiService,
    chainedEligible = initialComposerState?.chainedSession != null,
  ) { project.service<AgentSessionPickerStateService>() }
  // Both flags here come from chainedSession, so with no initial composer state both are false.
  val defaultLaunchViewModel = AgentPromptDefaultLaunchModelImpl(
    launchRunDataService = launchRunDataService,
    agentCatalogData = agentCatalogUiService,
    pickPreferencesData = launchPickViewModel,
    initialState = initialComposerState,
    initialLaunchProfile = inputs.initialLaunchProfile,
    preferDesktopLastUsedMirrorForDefault = initialComposerState?.chainedSession != null,
  )
  // A single send preparation state is shared by the submission state, the recovery service, the
  // draft launch preparation and the submit service, so all of them work on the same instance.
  val sendPreparationService = AgentPromptSendPreparationState()
  val submissionDataService = AgentPromptSubmissionStateImpl(
    scope = sessionScope,
    destination = inputs.destination,
    sendPreparationService = sendPreparationService,
  )
  val submissionUiService = AgentPromptSubmissionModelImpl(submissionDataService)
  val submissionFeedbackUiService = AgentPromptSubmissionFeedbackModelImpl(submissionUiService)
  val applicationOnboardingService = service<AirOnboardingState>()
  // Onboarding is driven from the composer only when the first frame shows an onboarding view.
  val onboardingState = applicationOnboardingService.takeIf { inputs.firstFrame.onboarding != null }
  // launchCore bundles the draft, the selected route, the configured launch and the agent
  // selection that most later models read. Its chain fallback follows the composer kind's
  // resetsAfterSubmit, whereas the run mode and settings models below take that flag from
  // chainedSession.
  val launchCore = createAgentPromptLaunchCore(
    AgentPromptLaunchCoreInputs(
      scope = sessionScope,
      agentCatalog = agentCatalogUiService,
      launchRunData = launchRunDataService,
      pickPreferences = launchPickViewModel,
      defaultLaunch = defaultLaunchViewModel,
      submission = submissionUiService,
      launchPreferences = AgentPromptLaunchPreferencesModelImpl(service<AgentIdSettingsService>()),
      fallsBackToStandardWhenChainUnavailable = inputs.kind.resetsAfterSubmit,
      onboardingState = onboardingState,
    )
  )
  // For example, a state with chainedSession set gives false here, so no composer tracking is
  // created below and newSessionComposerTracking stays null.
  val startsNewSession = initialComposerState?.chainedSession == null
  // Self-seeding needs a seed and no pick id, so a state that has both a seed and a pick id is not
  // self-seeded. The smart cast on initialComposerState holds because the first check already
  // proved it non-null.
  val seededByItself = initialComposerState?.seed != null && initialComposerState.pickId == null
  // The onboarding agent pick runs only when onboarding is active for this composer. The coroutine
  // belongs to sessionScope, so if the session ends before both waits complete, the coroutine is
  // cancelled without picking an agent.
  if (onboardingState != null) {
    sessionScope.launch {
      // Wait until the host is presented and onboarding is running before picking an agent.
      inputs.hostPresented.first { it }
      onboardingState.onboardingRunning.first { it }
      val onboardingAgentPickService =
        AgentPromptFirstOnboardingAgentPickServiceImpl(
          onboardingState,
          launchRunDataService,
          agentCatalogUiService,
          agentChoicesModel,
          launchPickViewModel,
          AgentPromptAgentCardSelectionServiceImpl(service<AgentIdSettingsService>()),
        )
      // Reached only after both flows have reported true. `first { it }` suspends until the value
      // is true and returns at once if it already is.
      onboardingAgentPickService.followOnboarding()
    }
  }
  // The attachment claims built here are passed to the project selector below as its claims.
  val projectAttachmentUiService =
    AgentPromptProjectAttachmentServiceImpl(inputs.projectAttachmentService, sessionScope)
  // The project selector combines the initial workspace, the routing data, the launch core's
  // selected route and the attachment claims. The thread catalog, cloud branch, library,
  // completion, context and submit models all read it afterwards.
  val projectSelectionUiService = AgentPromptProjectSelectorViewModelImpl(
    initialWorkspaceResolver = initialWorkspaceResolverService,
    composerKind = inputs.kind,
    projectRoutingData = projectRoutingUiService,
    routes = launchCore.selectedRoute,
    claims = projectAttachmentUiService,
    scope = sessionScope,
    environmentProject = AgentPromptEnvironmentProjectModelImpl(launchCore.draftState),
  )
  // Only a composer that starts a new session is tracked.
  val newSessionComposerTracking = if (!startsNewSession) null else inputs.composerTracker.track(
    parentScope = sessionScope,
    project = project,
    // A self-seeded draft reports no profile until its draft has an origin.
    draftTriples = mapState(launchCore.configured.snapshot) { launch ->
      if (seededByItself && launch.draft?.origin == null) null else launch.profile
    },
    folderAt = projectSelectionUiService.viewState.map { it.selectedFolder },
  )
  // Builds the target chain in order: defaults, then context and draft state, thread catalog,
  // existing thread state, target input and target selection. The order matters because each step
  // takes the one before it.
  inputs.trace?.startPart("targetState")
  // One defaults instance is shared by the context, draft, thread catalog, existing thread and
  // target input models, so they all see the same target defaults.
  val targetDefaultsDataService = AgentPromptTargetDefaultsStateImpl()
  val contextState = AgentPromptPaletteContextState(targetDefaultsDataService)
  val draftState = AgentPromptPaletteDraftState(targetDefaultsDataService)
  val existingThreadCatalogData = AgentPromptExistingThreadCatalogStateImpl(
    agentSelectionUiService = launchCore.agentSelection,
    projectViewModel = projectSelectionUiService,
    targetDefaultsDataService = targetDefaultsDataService,
    catalogClient = inputs.threadCatalogClient,
    scope = sessionScope,
  )
  val existingThreadUiService = AgentPromptExistingThreadStateImpl(
    threadCatalogData = existingThreadCatalogData,
    messageResolver = inputs.sessionsMessageResolver,
    targetDefaultsDataService = targetDefaultsDataService,
    scope = sessionScope,
  )
  val targetUiService = AgentPromptTargetInputModelImpl(
    targetDefaultsDataService = targetDefaultsDataService,
    existingThreadUiService = existingThreadUiService,
    agentSelectionUiService = launchCore.agentSelection,
  )
  val targetSelectionUiService = AgentPromptTargetSelectionViewModelImpl(
    targetUiService = targetUiService,
  )
  // The existing-session selector combines target input, target selection and a selection service
  // over the same thread catalog and existing thread state built above.
  val existingSessionSelectionUiService = AgentPromptExistingSessionSelectorViewModelImpl(
    targetUiService = targetUiService,
    targetSelectionUiService = targetSelectionUiService,
    selectionService = AgentPromptExistingSessionSelectorServiceImpl(
      existingThreadUiService = existingThreadUiService,
      threadCatalogData = existingThreadCatalogData,
    ),
    messageResolver = inputs.sessionsMessageResolver,
    scope = sessionScope,
  )
  // Provider visibility is derived from the target selection and the defaults. The cloud branch
  // context, agent rows, make-default model and run mode selector read it.
  val providerVisibilityDataService = AgentPromptProviderVisibilityModelImpl(
    targetSelectionUiService = targetSelectionUiService,
    targetDefaultsDataService = targetDefaultsDataService,
  )
  // The cloud branch context reads the project selection, the selected route, provider visibility
  // and the launch draft. The catalog state below loads branches for it in sessionScope, keyed by
  // this project's id.
  val cloudBranchUiService = AgentPromptCloudBranchContextModelImpl(
    projectSelectionUiService = projectSelectionUiService,
    selectedRouteDataService = launchCore.selectedRoute,
    providerVisibilityDataService = providerVisibilityDataService,
    launchDraftUiService = launchCore.draft,
  )
  val cloudBranchDataService = AgentPromptCloudBranchCatalogStateImpl(
    cloudBranchContextData = cloudBranchUiService,
    cloudBranchService = AgentPromptCloudBranchServiceImpl(project.projectId()),
    scope = sessionScope,
  )
  // The same branch catalog backs both the selector service and the branch model handed to the
  // branch view model.
  val cloudBranchSelectorService = AirPromptBranchSelectorServiceImpl(cloudBranchDataService)
  val composerBranchUiService = AirPromptBranchSelectorViewModelImpl(
    AgentPromptCloudBranchModelImpl(cloudBranchDataService, cloudBranchUiService),
    cloudBranchSelectorService,
    sessionScope,
    inputs.kind.chrome,
  )
  val environmentSelectorUiService = AgentPromptPinViewModelImpl(
    settingsData = AgentPromptPopupSettingsModelImpl(),
  )
  // Agent options combine the launch core's agent selection, the preferences store and the message
  // resolver, and are shown according to the target selection.
  val launchPreferencesUiService = AgentPromptAgentOptionsViewModelImpl(
    agentOptionsData = AgentPromptAgentOptionsModelImpl(
      agentSelectionUiService = launchCore.agentSelection,
      sourceService = inputs.preferencesStore,
      messageResolver = inputs.sessionsMessageResolver,
    ),
    targetSelectionUiService = targetSelectionUiService,
    scope = sessionScope,
  )
  // The saved prompt service is passed both to the saved prompts model and directly to the library
  // view model, so both use one instance.
  val savedPromptService = AgentPromptSavedPromptServiceImpl(inputs.uiStateService)
  // The library's history store is looked up through a lambda each time it is needed, not when the
  // library is built.
  val libraryUiService = AgentPromptLibraryViewModelImpl(
    savedPromptsData = AgentPromptSavedPromptsModelImpl(inputs.uiStateService, savedPromptService),
    libraryService = AgentPromptLibraryLoadServiceImpl(
      projectViewModel = projectSelectionUiService,
      historyStore = { service<AgentPromptHistoryStore>() },
      agentCatalogData = agentCatalogUiService,
      projectBasePath = project.basePath,
    ),
    savedPromptService = savedPromptService,
    scope = sessionScope,
    composerFocusService = inputs.kind.chrome.focusable,
  )
  inputs.trace?.startPart("preferences")
  // Lists the registered alternate workspace settings providers. Zero or one is accepted.
  val workspaceProviders = AgentPromptWorkspaceSettingsService.EP_NAME.extensionList
  // With two or more providers this throws IllegalStateException, and the catch below cancels the
  // image drop scope before rethrowing it. With no providers, every singleOrNull() below gives
  // null.
  check(workspaceProviders.size <= 1) { "Only one alternate workspace service can be active" }
  // preferDesktopLastUsedMirrorForDefault here follows alternateWorkspaceModeSelected. It is true
  // only when the initial state sets that flag to true; a null state and a null flag both give
  // false.
  val runModeLaunchDataService = AgentPromptRunModeLaunchModelImpl(
    launchDraftService = launchCore.draftState,
    configuredLaunchData = launchCore.configured,
    launchRunDataService = launchRunDataService,
    selectedRouteService = project.service<AgentSessionRoutesState>(),
    sessionLastUsedStore = service<AgentSessionLastUsedStore>(),
    fallsBackToStandardWhenChainUnavailable = initialComposerState?.chainedSession != null,
    preferDesktopLastUsedMirrorForDefault = inputs.initialComposerState?.alternateWorkspaceModeSelected == true,
  )
  // Workspace activity takes the single provider, or null when there is none.
  val workspaceActivityUiService = AgentPromptWorkspaceActivityModelImpl(
    runModeLaunchData = runModeLaunchDataService,
    provider = workspaceProviders.singleOrNull(),
  )
  // The workspace mode model gets a settings context that carries the project, scope, project
  // view, workspace activity and focus service.
  val workspaceModeUiService = AgentPromptWorkspaceModeModelImpl(
    configuration = workspaceProviders.singleOrNull(),
    settingsContext = AgentPromptWorkspaceSettingsContext(
      project = project,
      scope = sessionScope,
      projectData = AgentPromptWorkspaceProjectModelImpl(projectSelectionUiService),
      activityData = workspaceActivityUiService,
      composerFocusService = inputs.kind.chrome.focusable,
    ),
  )
  val runModeUiService = AgentPromptRunModeModelImpl(
    launchData = runModeLaunchDataService,
    workspaceModeData = workspaceModeUiService,
  )
  // This draft context state is built from the initial composer state. Its telemetry session id
  // feeds the preferences binding, and the consent host, ask id model, context target, owned
  // context, draft context, retry service and submit service all share it.
  val preferencesDraftStateService = AgentPromptDraftContextStateImpl(inputs.initialComposerState)
  // Computed once from the chrome and passed to both the settings core and the launch settings
  // view model.
  val laneAppearance = agentPromptComposerLaneAppearance(inputs.kind.chrome)
  // The settings core groups the preference-related state: lane, preferences, update, access,
  // connection, workspace trust and provisioning. Later models take its parts instead of building
  // their own.
  val settingsCore = createAgentPromptSettingsCore(
    AgentPromptSettingsCoreInputs(
      project = project,
      scope = sessionScope,
      launchCore = launchCore,
      agentCatalog = agentChoicesModel,
      projectSelectionUiService = projectSelectionUiService,
      targetUiService = targetSelectionUiService,
      runModeData = AgentPromptAgentRowsModelImpl(runModeUiService, providerVisibilityDataService),
      bindingContext = AgentPromptPreferencesBindingContextImpl(
        sessionToolWindowService = AgentSessionToolWindowService.getInstance(project),
        contextSources = contextState.sources,
        submissionUiService = submissionUiService,
        composerKind = inputs.kind,
        ownsDraft = inputs.draftFolder,
        draftSessionId = preferencesDraftStateService.telemetrySessionId,
      ),
      lastUsedStore = AgentPromptLastUsedSessionParametersStoreImpl(inputs.preferencesStore),
      trustService = inputs.aiSourceService,
      availabilityClient = inputs.availabilityClient,
      hostPresented = inputs.hostPresented,
      popupSettingsVisible = true,
      presentationPolicy = AgentPromptAgentUpdatePresentationPolicyImpl(),
      composerChrome = inputs.kind.chrome,
      laneAppearance = laneAppearance,
      fallsBackToStandardWhenChainUnavailable = initialComposerState?.chainedSession != null,
      onboardingState = onboardingState,
      consentHost = AgentPromptConsentHost(
        location = inputs.kind.consentLocation,
        draftStateService = preferencesDraftStateService,
        launchEntryPoint = inputs.invocationData.entryPointOrNull()
          ?: inputs.initialComposerState?.entryPoint
          ?: when (inputs.kind) {
            is AgentPromptComposerKind.GlobalPopup -> AgentEntryPoint.PROMPT
            // The entry point is resolved from the invocation data first, then the initial
            // composer state, then the composer kind. For example, an EmptyEditorArea composer
            // with neither source set reports EDITOR_EMPTY_STATE, and a NewSessionDraft reports
            // null.
            AgentPromptComposerKind.EmptyEditorArea -> AgentEntryPoint.EDITOR_EMPTY_STATE
            AgentPromptComposerKind.NewSessionDraft -> null
          },
      ),
    )
  )
  // The onboarding page exists only for card composers that show an onboarding view.
  val popupOnboardingViewModel =
    inputs.firstFrame.onboarding?.let { onboarding ->
      (inputs.kind as? AgentPromptComposerKind.Card)?.let { card ->
        AgentPromptOnboardingPageModelImpl(
          project = project,
          composerKind = card,
          initialComposerState = inputs.initialComposerState,
          viewModel = onboarding.viewModel,
          launchRunDataService = launchRunDataService,
          effectiveLaunch = settingsCore.effectiveLaunch,
          updateModel = settingsCore.updateModel,
          updateService = settingsCore.update,
        )
      }
    }
  // The ask id model pairs the draft context state with the settings lane state. The cloud funnel
  // telemetry and the period tracker both read it.
  val launchEnvelope = AgentPromptAskIdModelImpl(
    draftStateService = preferencesDraftStateService,
    laneState = settingsCore.laneState,
  )
  // One telemetry report service is shared by the cloud funnel telemetry and the period tracker
  // created further down.
  val agentNewSessionTelemetryReportData = AgentNewSessionTelemetryReportServiceImpl(sessionScope)
  val cloudFunnelTelemetryService = AgentPromptCloudFunnelTelemetryServiceImpl(
    launchEnvelope = launchEnvelope,
    reportData = agentNewSessionTelemetryReportData,
  )
  // Run mode selection works through the run mode launch data, the agent selection and the launch
  // draft, and reports to cloud funnel telemetry. The workspace selection service, run mode view
  // model and launch view model all use this instance.
  val runModeSelectionService = AgentPromptRunModeSelectionServiceImpl(
    runModeLaunchData = runModeLaunchDataService,
    agentSelector = launchCore.agentSelection,
    launchDraftService = launchCore.draftState,
    workspaceProvider = workspaceProviders.singleOrNull(),
    cloudFunnelTelemetry = cloudFunnelTelemetryService,
  )
  val workspaceSelectionService = AgentPromptWorkspaceSelectionServiceImpl(
    runModeSelection = runModeSelectionService,
    workspaceMode = workspaceModeUiService,
    scope = sessionScope,
  )
  val composerRunModeUiService = AgentPromptRunModeSelectorModelImpl(
    runModeData = runModeUiService,
    providerVisibilityData = providerVisibilityDataService,
  )
  // The run mode view model passes its selections to the selection service above and is later
  // handed to the launch settings view model.
  val composerRunModeTelemetryState = AgentPromptRunModeViewModelImpl(
    runModeData = composerRunModeUiService,
    selectionService = runModeSelectionService,
    cloudFunnelTelemetry = cloudFunnelTelemetryService,
    scope = sessionScope,
    chrome = inputs.kind.chrome,
  )
  inputs.trace?.startPart("launchControls")
  // The chained flag again follows chainedSession. Plan mode selection gets its own service over
  // the same configured launch, profile, catalog, lane and preferences.
  val launchViewModelUiService = AgentPromptLaunchViewModelImpl(
    configuredLaunchData = launchCore.configured,
    settingsData = settingsCore.launchProfile,
    effectiveLaunchData = settingsCore.effectiveLaunch,
    preferencesCatalog = settingsCore.preferencesCatalog,
    runModeData = runModeUiService,
    laneState = settingsCore.lane,
    selectionService = settingsCore.launchSelection,
    runModeSelection = runModeSelectionService,
    planModeSelection = AgentPromptPlanModeSelectionServiceImpl(
      configuredLaunchData = launchCore.configured,
      settingsData = settingsCore.launchProfile,
      preferencesCatalog = settingsCore.preferencesCatalog,
      laneState = settingsCore.lane,
      preferences = settingsCore.preferences,
      scope = sessionScope,
    ),
    scope = sessionScope,
    chained = initialComposerState?.chainedSession != null,
  )
  // run keeps the repository data state local, so only the model built on top of it is used later.
  val projectRepositorySelectionUiService = run {
    val dataService = AgentPromptProjectRepositoryStateImpl(
      scope = sessionScope,
      projectRoutingData = projectRoutingUiService,
      selectedRoute = launchCore.selectedRoute,
      repositoryClient = AgentPromptProjectRepositoryServiceImpl(project.projectId()),
    )
    AgentPromptProjectRepositoryModelImpl(dataService = dataService)
  }

  // The launch scope view model combines the lane, the preferences catalog, the selected route,
  // and the project and repository selections. Both the environment selector and the agent option
  // selector below are built on it.
  val launchScopeSelectionUiService = AgentPromptLaunchScopeViewModelImpl(
    agentEnvironmentLaneState = settingsCore.lane,
    agentEnvironmentPreferencesCatalog = settingsCore.preferencesCatalog,
    selectedRoute = launchCore.selectedRoute,
    projectSelectionUiService = projectSelectionUiService,
    projectRepositorySelection = projectRepositorySelectionUiService,
    selectionService = AgentPromptLaunchScopeSelectionServiceImpl(
      agentEnvironmentLaneState = settingsCore.lane,
      launchDraftState = launchCore.draftState,
      projectSelectionUi = projectSelectionUiService,
      projectRepositorySelection = projectRepositorySelectionUiService,
    ),
    scope = sessionScope,
  )
  val environmentSelectionUiService = AgentPromptEnvironmentSelectorViewModelImpl(
    launchScopeSelectionViewModel = launchScopeSelectionUiService,
    settingsService = AgentPromptEnvironmentSettingsServiceImpl(settingsCore.children),
    composerChrome = inputs.kind.chrome,
    scope = sessionScope,
  )
  val composerAgentSelectorUiService = AgentPromptAgentOptionSelectorViewModelImpl(
    launchScopeSelectionViewModel = launchScopeSelectionUiService,
    composerChrome = inputs.kind.chrome,
    scope = sessionScope,
  )
  val composerTargetSelectorUiService = AgentPromptTargetSelectorViewModelImpl(
    targetSelectionViewModel = targetSelectionUiService,
    existingSessionSelectionViewModel = existingSessionSelectionUiService,
    composerKind = inputs.kind,
    scope = sessionScope,
  )
  // Surface tools wrap the agent options and pin view models, together with pin and action
  // services.
  val surfaceToolsUiService = AgentPromptSurfaceToolsViewModelImpl(
    launchAgentOptionsViewModel = launchPreferencesUiService,
    pinViewModel = environmentSelectorUiService,
    pinService = AgentPromptPinServiceImpl(),
    actionService = AgentPromptSurfaceToolsActionsServiceImpl(ActionManager.getInstance()),
    composerKind = inputs.kind,
    scope = sessionScope,
  )
  // Arguments are positional, so their order must match the constructor.
  val makeDefaultUiService = AgentPromptMakeDefaultViewModelImpl(
    launchCore.draft,
    settingsCore.preferences,
    providerVisibilityDataService,
    AgentPromptMakeDefaultServiceImpl(agentSessionPickSources()),
    sessionScope,
  )
  // Every argument is positional, so their order must match the constructor. The literal true sits
  // between the chrome and the launch view model.
  val launchSettingsUiService = AgentPromptLaunchSettingsViewModelImpl(
    targetSelectionUiService,
    environmentSelectionUiService,
    composerAgentSelectorUiService,
    composerRunModeTelemetryState,
    settingsCore.agentSelector,
    composerTargetSelectorUiService,
    projectSelectionUiService,
    composerBranchUiService,
    surfaceToolsUiService,
    settingsCore.lane,
    workspaceModeUiService,
    AgentPromptLaunchToolbarServiceImpl(ActionManager.getInstance()),
    project,
    sessionScope,
    inputs.kind.chrome,
    true,
    launchViewModelUiService,
    makeDefaultUiService,
    laneAppearance,
    onboardingState,
  )
  inputs.trace?.startPart("completion")
  // Resolved on `Dispatchers.Default`; stays null until the backend base path is known.
  val backendProjectBasePath = MutableStateFlow<String?>(null)
  // Runs on Dispatchers.Default, off the event dispatch thread. The value stays null if
  // backendProjectBasePathOrNull returns null.
  sessionScope.launch(Dispatchers.Default) {
    backendProjectBasePath.value = backendProjectBasePathOrNull(project)
  }
  // One composer action service is shared by the completion sources and the submit service.
  val composerActionsService = AgentPromptComposerActionServiceImpl()
  // Nothing in this block is built until value is first read. The form's completion binding, the
  // mention chip controller and the submit service's lazies all read this same instance, so the
  // skill and command services are created at most once per session.
  val promptCompletionUiService = lazy {
    val skillRequestContextUiService = AgentPromptComposerSkillCatalogContextModelImpl(
      projectSelectionUiService = projectSelectionUiService,
      agentSelectionUiService = launchCore.agentSelection,
    )
    // The skill catalog state loads through the reusable source client in sessionScope. The
    // catalog model and the request service below share it.
    val skillsUiService = AgentPromptSkillCatalogStateImpl(
      scope = sessionScope,
      reusableSourceClient = inputs.reusableSourceClient,
      requestContextData = skillRequestContextUiService,
    )
    val skillCatalogUiService = AgentPromptSkillCatalogModelImpl(
      dataService = skillsUiService,
    )
    val skillRequestService = AgentPromptSkillCatalogRequestServiceImpl(
      dataService = skillsUiService,
    )
    // The command completion context includes backendProjectBasePath, so requests can see the base
    // path once the Default coroutine above has set it.
    val commandRequestContextUiService = AgentPromptCommandCompletionContextModelImpl(
      projectSelectionUiService = projectSelectionUiService,
      agentSelectionUiService = launchCore.agentSelection,
      selectedRouteDataService = launchCore.selectedRoute,
      backendProjectBasePath = backendProjectBasePath,
    )
    val commandCompletionDataService = AgentPromptCommandCompletionStateImpl(
      requestContextData = commandRequestContextUiService,
      completionService = inputs.commandCompletionService,
      scope = sessionScope,
    )
    // The command model combines the completion data with settings preferences. Its catalog
    // entries also feed the advertised skills below.
    val commandCompletionUiService = AgentPromptCommandCompletionModelImpl(
      dataService = commandCompletionDataService,
      preferencesData = settingsCore.preferences,
    )
    val commandCompletionRequestService = AgentPromptCommandCompletionRequestServiceImpl(
      dataService = commandCompletionDataService,
    )
    // Skills advertised by the command completion catalog.
    val advertisedCommandSkillsUiService = AgentPromptCommandCompletionSkillsModel(mapState(commandCompletionUiService.catalog) { it.entries }, sessionScope)

    // Fields are passed by position. Later code reads sources, commandCompletionModel,
    // commandCompletionRequestService and skillChipViewModel from this result.
    AgentPromptCompletionFeatures(
      commandCompletionUiService,
      commandCompletionRequestService,
      skillCatalogUiService,
      skillRequestService,
      AgentPromptSkillChipViewModelImpl(
        skillCatalogData = skillCatalogUiService,
        requestService = skillRequestService,
        scope = sessionScope,
        advertisedSkills = advertisedCommandSkillsUiService,
      ),
      run {
        // The merged skills model joins the user skill catalog with the skills advertised by
        // command completion, and the skills view model is built on top of it.
        val mergedSkillCatalogUiService = AgentPromptMergedSkillsModelImpl(
          userSkills = AgentPromptSkillsModelImpl(skillCatalogUiService, sessionScope),
          advertisedSkills = advertisedCommandSkillsUiService,
        )
        AgentPromptSkillsViewModelImpl(
          skillCatalogData = mergedSkillCatalogUiService,
          requestService = skillRequestService,
          insertionService = AgentPromptSkillInsertionServiceImpl(project, promptArea),
          scope = sessionScope,
        )
      },
      AgentPromptCompletionSources(
        commandCompletionViewModel = AgentPromptCommandCompletionViewModelImpl(
          commandCompletionModel = commandCompletionUiService,
        ),
        skillCompletionViewModel = AgentPromptSkillCompletionViewModelImpl(
          skillCatalogData = skillCatalogUiService,
        ),
        commandCompletionRequestService = commandCompletionRequestService,
        // Resolved at call time: the session controller is created later.
        editorCallback = refs::sessionController,
        contextCatalogSourceProject = { refs.sessionController?.manualContextSourceProject() },
        actionService = composerActionsService,
      ),
    )
  }
  // The binding gets a separate lazy, so binding alone does not force the completion block;
  // building starts only when the binding reads sources.
  inputs.firstFrame.completion.bind(lazy { promptCompletionUiService.value.sources })
  inputs.trace?.startPart("banners")
  val footerUiService = AgentPromptFooterStateImpl(
    submissionData = submissionFeedbackUiService,
    targetData = targetUiService,
    targetSelectionData = targetSelectionUiService,
    runDraftData = launchCore.configured,
    agentCatalog = agentChoicesModel,
    scope = sessionScope,
  )
  val submitTargetUiService = AgentPromptSubmitTargetModelImpl(
    targetSelectionViewModel = targetSelectionUiService,
    composerKind = inputs.kind,
  )
  // Whether the context target owns a projectless draft comes from the composer kind's ownsDraft.
  val contextTargetDataService = AgentPromptContextTargetModelImpl(
    project = project,
    submitTargetData = submitTargetUiService,
    existingThreadData = existingThreadUiService,
    projectSelectionData = projectSelectionUiService,
    draftStateService = preferencesDraftStateService,
    ownsProjectlessDraft = inputs.kind.ownsDraft,
  )
  val contextEntriesUiService = AgentPromptContextEntriesModelImpl(
    sources = contextState.sources,
    contextTarget = contextTargetDataService,
    projectSelectionUiService = projectSelectionUiService,
  )
  // The owned context manager works with the application-wide context owners, the context target,
  // the context sources and the draft state.
  val ownedContextUiService = AgentPromptOwnedContextManagerImpl(
    scope = sessionScope,
    contextOwners = AgentPromptContextOwners.getInstance(),
    contextTargetData = contextTargetDataService,
    contextSources = contextState.sources,
    draftStateService = preferencesDraftStateService,
  )
  val draftContextUiService = AgentPromptDraftContextModelImpl(
    ownedContext = ownedContextUiService,
    contextTarget = contextTargetDataService,
    draftStateService = preferencesDraftStateService,
  )
  val draftComposerUiService = AgentNewSessionDraftComposerModelImpl(
    submission = submissionUiService,
    ownedContext = ownedContextUiService,
    receipts = AgentNewSessionDraftReceiptServiceImpl(submission = submissionUiService),
  )
  // Attached only when the inputs carry a new session draft state. Otherwise the draft composer
  // model is still used by the submit service.
  inputs.newSessionDraftState?.attachComposer(draftComposerUiService)
  val draftContextRetryService = AgentPromptDraftContextRetryServiceImpl(
    draftContextState = preferencesDraftStateService,
  )
  val contextReadinessViewModel = AgentPromptContextReadinessViewModelImpl(
    draftContextData = draftContextUiService,
    retryService = draftContextRetryService,
    scope = sessionScope,
  )
  // Both authorization providers look up the cloud repository authorization service each time they
  // are called, not at construction.
  val launchBlockedViewModel = AgentPromptLaunchBlockedViewModelImpl(
    launchData = launchViewModelUiService,
    targetData = submitTargetUiService,
    trustUiService = settingsCore.workspaceTrust,
    authorizationServiceProvider = { service<AirCloudRepositoryAuthorizationService>() },
    actionsService = AgentPromptLaunchBlockedActionsServiceImpl(
      scope = sessionScope,
      projectLinkerProvider = { service<AirCloudRepositoryAuthorizationService>() },
    ),
    cloudFunnelTelemetry = cloudFunnelTelemetryService,
    scope = sessionScope,
  )
  // attachNotesPromptModel is null when the notes suggestion service instance is null.
  // workspaceActivity is passed only when at least one workspace provider is registered.
  val composerBannersUiService = AgentPromptComposerBannersViewModelImpl(
    accessViewModel = settingsCore.access,
    updateViewModel = settingsCore.update,
    connectionViewModel = settingsCore.connection,
    scope = sessionScope,
    contextReadiness = contextReadinessViewModel,
    launchBlocked = launchBlockedViewModel,
    launchComposerRequirements = AgentPromptLaunchComposerRequirementsModelImpl(
      submissionUiService,
      submitTargetUiService,
      launchViewModelUiService,
      launchCore.agentSelection,
      existingThreadUiService,
      projectSelectionUiService,
      settingsCore.workspaceTrust,
      workspaceModeUiService,
      draftContextUiService,
    ),
    composerRecoveryService = AgentPromptComposerRecoveryServiceImpl(
      project = project,
      trustService = settingsCore.trustRequest,
      sendPreparationService = sendPreparationService,
    ),
    attachNotesPromptModel = AgentPromptNotesSuggestionService.getInstance()
      ?.unattachedNotesFor(project, sessionScope, contextTargetDataService.state, AgentPromptNotesSuggestionPlacement.COMPOSER),
    updateModel = settingsCore.updateModel,
    agentSelector = settingsCore.agentSelector,
    workspaceActivity = if (workspaceProviders.isNotEmpty()) workspaceActivityUiService else null,
  )
  // Created with sessionScope and not stored in a local or in the returned models.
  AgentPromptCloudFunnelPeriodTrackerImpl(
    consentHost = inputs.hostPresented,
    runModeSelector = composerRunModeUiService,
    launchBlockedData = composerBannersUiService.composer,
    launchEnvelope = launchEnvelope,
    reportData = agentNewSessionTelemetryReportData,
    scope = sessionScope,
  )
  // Send availability combines the editor's submission state (prompt area, context state and voice
  // input) with the composer banners and the submit target.
  val submitAvailabilityViewModel = AgentPromptSendAvailabilityModelImpl(
    submissionState = AgentPromptEditorSubmissionStateImpl(
      editor = promptArea,
      contextState = contextState,
      voiceInputService = AirVoiceInputService.getInstance(project),
      scope = sessionScope,
    ),
    bannersViewModel = composerBannersUiService.composer,
    targetData = submitTargetUiService,
  )
  // The submit service takes the widest set of dependencies here. Its command and skill chip
  // lazies build the completion block only when they are read, and its draft launch preparation
  // reuses the same send availability instance.
  val submitService = AgentPromptPaletteSubmitServiceImpl(
    invocationData = inputs.invocationData,
    promptArea = promptArea,
    agentSelectionUiService = launchCore.agentSelection,
    agentOptionsData = launchPreferencesUiService,
    agentEnvironmentLaunchData = launchViewModelUiService,
    existingThreadUiService = existingThreadUiService,
    scope = sessionScope,
    projectSelectionUiService = projectSelectionUiService,
    submissionUiService = submissionUiService,
    submissionService = submissionDataService,
    submitTargetUiService = submitTargetUiService,
    contextTargetDataService = contextTargetDataService,
    contextOwners = AgentPromptContextOwners.getInstance(),
    draftStateService = preferencesDraftStateService,
    draftContextUiService = draftContextUiService,
    preferencesLaneState = settingsCore.laneState,
    draftComposerUiService = draftComposerUiService,
    draftLaunchPreparationService = AgentPromptDraftLaunchPreparationImpl(
      agentEnvironmentLaunchViewModel = launchViewModelUiService,
      projectSelectionViewModel = projectSelectionUiService,
      submitAvailabilityViewModel = submitAvailabilityViewModel,
      provisioningActionsService = settingsCore.provisioningActions,
      sendPreparationService = sendPreparationService,
    ),
    submitAvailabilityViewModel = submitAvailabilityViewModel,
    runtimeConnection = settingsCore.connection,
    commandModelLazy = lazy { promptCompletionUiService.value.commandCompletionModel },
    commandRequestLazy = lazy { promptCompletionUiService.value.commandCompletionRequestService },
    composerActions = composerActionsService,
    composerHost = AgentPromptComposerHostServiceImpl(
      composerKind = inputs.kind,
      closeHost = inputs.closeHost,
    ),
    contextEntriesUiService = contextEntriesUiService,
    inlineContext = inlineContext,
    skillChipLazy = lazy { promptCompletionUiService.value.skillChipViewModel },
    remoteContextService = AgentPromptContextSelectionServiceImpl(inputs.invocationData.project),
    footerUiService = footerUiService,
    workspaceTrustUiService = settingsCore.workspaceTrust,
    workspaceModeUiService = workspaceModeUiService,
    workspaceTrustClient = workspaceProviders.singleOrNull()?.requestService,
    sessionToolWindowService = AgentPromptSessionToolWindowRequestServiceImpl(project),
    sessionToolWindowTarget = AgentSessionToolWindowService.getInstance(project),
    provisioningActionsService = settingsCore.provisioningActions,
    sendPreparationService = sendPreparationService,
    surface = promptSurface(inputs.kind, inputs.invocationData.actionId),
  )
  // The launch submit view model uses the submit service as its submit context.
  val launchSubmitViewModel = AgentPromptLaunchSubmitViewModel(
    submitAvailabilityViewModel = submitAvailabilityViewModel,
    targetSelectionViewModel = targetSelectionUiService,
    configuredLaunchData = launchCore.configured,
    submitContext = submitService,
    composerKind = inputs.kind,
  )
  val statusViewModel = AgentPromptFooterViewModelImpl(
    statusViewModel = AgentPromptComposerStatusModelImpl(
      footerUiService = footerUiService,
      targetData = targetUiService,
      targetSelectionUiService = targetSelectionUiService,
      configuredLaunchData = launchCore.configured,
      submissionData = submissionFeedbackUiService,
      updateModel = settingsCore.updateModel,
    ),
    closeService = AgentPromptFooterCloseServiceImpl(
      footerUiService = footerUiService,
    ),
    scope = sessionScope,
    kind = inputs.kind,
  )
  // Created only when the composer kind offers the shortcut takeover notice; otherwise launch
  // bands receive null.
  val shortcutTakeoverNoticeUiService =
    if (inputs.kind.offersShortcutTakeoverNotice) {
      createAgentPromptShortcutTakeoverNoticeViewModel(
        scope = sessionScope,
        invocationData = inputs.invocationData,
      )
    } else {
      null
    }
  val launchBandsViewModel = AgentPromptComposerLaunchBandsViewModelImpl(
    shortcutTakeoverNoticeViewModel = shortcutTakeoverNoticeUiService,
    composerKind = inputs.kind,
  )
  val formViewModelUiService = AgentPromptComposerBodyViewModelImpl(
    settingsViewModel = launchSettingsUiService,
    submitViewModel = launchSubmitViewModel,
    libraryViewModel = libraryUiService,
    footerViewModel = statusViewModel,
    composerKind = inputs.kind,
    scope = sessionScope,
  )
  // This form view model is returned as the palette view model that the form view renders.
  val viewModelUiService = AgentPromptComposerFormViewModelImpl(
    bodyViewModel = formViewModelUiService,
    banners = composerBannersUiService,
    launchBands = launchBandsViewModel,
    composerChrome = inputs.kind.chrome,
    scope = sessionScope,
  )
  inputs.trace?.startPart("primeState")
  // Primed after the whole view model tree exists and before the models are returned, so the view
  // built in the next stage reads values that are already computed.
  primeAgentPromptPaletteViewState(
    viewModel = viewModelUiService,
    launchSettings = launchSettingsUiService,
  )
  // Arguments are positional, so their order must match AgentPromptPaletteModels. For example, the
  // eleventh argument, promptCompletionUiService, is read back as models.completion.
  return AgentPromptPaletteModels(
    imageDropSupportScope,
    inlineContext,
    sourceProjectResolverService,
    agentChoicesModel,
    submissionDataService,
    submissionUiService,
    submissionFeedbackUiService,
    launchCore.draftState,
    launchCore.agentSelection,
    projectSelectionUiService,
    promptCompletionUiService,
    contextState,
    draftState,
    existingThreadUiService,
    targetSelectionUiService,
    environmentSelectorUiService,
    launchPreferencesUiService,
    libraryUiService,
    settingsCore.children,
    settingsCore.workspaceTrust,
    settingsCore.provisioning,
    workspaceProviders,
    workspaceSelectionService,
    settingsCore.laneState,
    settingsCore.lane,
    settingsCore.preferences,
    launchViewModelUiService,
    settingsCore.access,
    applicationOnboardingService,
    popupOnboardingViewModel,
    footerUiService,
    preferencesDraftStateService,
    contextTargetDataService,
    contextEntriesUiService,
    draftContextUiService,
    submitAvailabilityViewModel,
    submitService,
    viewModelUiService,
    newSessionComposerTracking,
  )
  } catch (throwable: Throwable) {
    // Cancels only the child scope and attaches the failure as its cause. sessionScope itself is
    // not cancelled here.
    imageDropSupportScope.cancel("Agent prompt palette models creation failed", throwable)
    throw throwable
  }
}

// Reads every eagerly derived state once so its first value is computed up front.
private fun primeAgentPromptPaletteViewState(
  viewModel: AgentPromptComposerFormViewModel,
  launchSettings: AgentPromptLaunchSettingsViewModel,
) {
  // Reading value is enough to make each state compute its current value.
  listOf<StateFlow<*>>(
    viewModel.viewState,
    launchSettings.layout,
    launchSettings.launchToolbarGroup,
  ).forEach { it.value }
}

/**
 * Creates the editor controllers: a mention chip controller and, when the kind offers suggestions,
 * a suggestions component. Their callbacks reach the session controller only through refs.
 */
@RequiresEdt
fun createAgentPromptPaletteControllers(
  inputs: AgentPromptPaletteContentInputs,
  refs: AgentPromptPaletteLateRefs,
  models: AgentPromptPaletteModels,
): AgentPromptSuggestionsComponent? {
  ThreadingAssertions.softAssertEventDispatchThread()
  val project = inputs.invocationData.project
  val sessionScope = inputs.firstFrame.sessionScope
  val swingDisposable = inputs.firstFrame.swingDisposable
  val promptArea = inputs.firstFrame.promptArea
  inputs.trace?.startPart("promptControllers")
  // The controller is not stored. Its layout and token callbacks go through refs, and the skill
  // chip catalog key maps to a lazy, so the completion block is not forced here.
  AgentPromptMentionChipController(
    promptArea,
    project,
    sessionScope,
    swingDisposable,
    { refs.sessionController?.refreshContextLayout() },
    AgentPromptTokenChipServices.ofLazy(
      AGENT_PROMPT_SKILL_CHIP_CATALOG_KEY to lazy { models.completion.value.skillChipViewModel },
    ),
    { items -> refs.sessionController?.setTokenContextItems(items) },
  )
  // The suggestions component applies a picked candidate through the session controller. Before
  // that controller is published, a pick does nothing.
  return if (inputs.kind.offersSuggestions) {
    AgentPromptSuggestionsComponent { candidate -> refs.sessionController?.applySuggestedPrompt(candidate) }
  } else {
    null
  }
}

/**
 * Builds the form view from the palette view model and installs the editor controls on it.
 */
@RequiresEdt
fun createAgentPromptPaletteViews(
  inputs: AgentPromptPaletteContentInputs,
  models: AgentPromptPaletteModels,
  suggestions: AgentPromptSuggestionsComponent?,
): AgentPromptPaletteViews {
  ThreadingAssertions.softAssertEventDispatchThread()
  val promptArea = inputs.firstFrame.promptArea
  inputs.trace?.startPart("formView")
  val view = AgentPromptComposerFormView(models.paletteViewModel, promptArea)
  // The suggestions component may be null. The voice input editor supplier reads promptArea.editor
  // each time it is called.
  installAgentPromptEditorControls(
    view,
    suggestions?.component,
    AgentPromptVoiceInputConfiguration(
      inputs.invocationData.project,
      inputs.firstFrame.sessionScope,
      { promptArea.editor },
    ),
  )
  return AgentPromptPaletteViews(view, suggestions)
}

/**
 * Wires the launch and submission services, publishes the agent selector and session controller
 * into refs, exposes state through client properties and returns the finished content.
 */
@RequiresEdt
fun completeAgentPromptPaletteContent(
  inputs: AgentPromptPaletteContentInputs,
  refs: AgentPromptPaletteLateRefs,
  models: AgentPromptPaletteModels,
  views: AgentPromptPaletteViews,
): AgentPromptPaletteContent {
  ThreadingAssertions.softAssertEventDispatchThread()
  val project = inputs.invocationData.project
  val sessionScope = inputs.firstFrame.sessionScope
  val swingDisposable = inputs.firstFrame.swingDisposable
  val promptArea = inputs.firstFrame.promptArea
  val view = views.view
  val suggestions = views.suggestions
  inputs.trace?.startPart("session")
  // The presentation host is resolved from the kind, any explicit host, the view and the host
  // callbacks.
  val effectiveWorkspaceLaunchPresentationHost = resolveWorkspaceLaunchPresentationHost(
    inputs.kind,
    inputs.workspaceLaunchPresentationHost,
    view,
    inputs.isHostActive,
    inputs.revalidateHost,
    inputs.closeHost,
  )
  // Present only with exactly one workspace provider; otherwise null.
  val workspaceLaunchService = models.workspaceSettings.singleOrNull()
    ?.launchService(project, effectiveWorkspaceLaunchPresentationHost, models.workspaceSelection)
  // An injected launch service takes precedence. Otherwise one is built here from a backend launch
  // service and the optional workspace launch service.
  val launchService = inputs.launchService ?: run {
    val launchRequestExecutor = inputs.launchRequestExecutor
    // Without an executor, the project-level backend launch service is used; with an executor, a
    // dedicated implementation wraps it.
    val backendLaunchService = if (launchRequestExecutor == null) {
      project.service<AgentPromptBackendLaunchService>()
    } else {
      AgentPromptBackendLaunchServiceImpl(launchRequestExecutor = launchRequestExecutor)
    }
    AgentPromptLaunchServiceImpl(project, backendLaunchService, workspaceLaunchService)
  }
  val submissionService = AgentPromptSubmissionServiceImpl(
    models.submissionState,
    launchService,
    { service<AgentPromptHistoryStore>() },
    AgentPromptSubmissionPreferencesServiceImpl(inputs.preferencesStore),
  )
  // UNDISPATCHED starts the coroutine on the current thread up to its first suspension, so
  // following submissions begins before this function returns. It runs in the project UI scope,
  // not in sessionScope.
  project.service<AgentPromptUiScopeService>().coroutineScope.launch(start = CoroutineStart.UNDISPATCHED) {
    submissionService.followSubmissions()
  }
  // Also runs in the project UI scope, but with default start, so it is dispatched rather than run
  // at once.
  project.service<AgentPromptUiScopeService>().coroutineScope.launch {
    models.applicationOnboarding.followCompletion(AgentPromptOnboardingCompletionModelImpl(models.submission))
  }
  // Only when the models stage created an onboarding page; this coroutine belongs to sessionScope.
  models.onboardingPage?.let { page ->
    sessionScope.launch {
      models.applicationOnboarding.followPage(page)
    }
  }
  // For kinds whose chrome relays out the container, every editor setup revalidates the host.
  if (inputs.kind.chrome.relaysOutContainer) {
    promptArea.addEditorSetupHook { inputs.revalidateHost() }
  }
  val agentSelector = AgentPromptAgentSelector(
    inputs.invocationData,
    models.optionsViewModel,
    inputs.availabilityClient,
    models.launchDraftState,
    models.agentSelectionState,
  )
  refs.agentSelector = agentSelector
  // Created even when there is no suggestions component. Whether it offers suggestions comes from
  // the kind.
  val suggestionController = AgentPromptSuggestionState(
    project.service<AgentPromptSuggestionSessionManager>(),
    inputs.kind.offersSuggestions,
  )
  // Both collectors run on Dispatchers.UI within sessionScope, and only when a component exists to
  // receive updates.
  if (suggestions != null) {
    sessionScope.launch(Dispatchers.UI) {
      suggestionController.observe()
    }
    sessionScope.launch(Dispatchers.UI) {
      suggestionController.suggestions.collect { suggestions.update(it) }
    }
  }
  // Arguments are positional, so their order must match the session controller's constructor.
  val sessionController = AgentPromptPaletteSessionController(
    project,
    inputs.invocationData,
    promptArea,
    view,
    models.sourceProjectResolver,
    models.projectSelectorViewModel,
    models.workspaceTrust,
    models.launchViewModel,
    models.submissionState,
    models.footerState,
    models.submissionFeedback,
    models.submission,
    models.submitService,
    models.contextTarget,
    models.contextEntries,
    models.sendAvailability,
    models.preferencesLaneState,
    models.preferencesChildren,
    models.accessViewModel,
    models.preferencesHost,
    models.inlineContext,
    agentSelector,
    models.existingThreadController,
    models.targetSelectorViewModel,
    models.provisioningModel,
    models.contextState,
    models.draftState,
    models.draftContextState,
    suggestionController,
    inputs.contextResolverService,
    inputs.uiStateService,
    models.libraryViewModel,
    models.agentChoicesModel,
    inputs.preferencesStore,
    inputs.closeHost,
    inputs.revalidateHost,
    inputs.kind,
    sessionScope,
    models.imageDropSupportScope,
    inputs.destination,
    models.completion,
    inputs.initialComposerState,
    inputs.onComposerFocusLost,
    inputs.restoreAttachedContext,
  )
  // From this point on, every earlier callback that reads refs.sessionController reaches this
  // controller.
  refs.sessionController = sessionController
  // Client property lambdas are evaluated each time the property is read, not now. With no
  // onboarding view, `null != false` is true, so only the form view decides showsViewState.
  ClientProperty.put(view.rootPanel, AGENT_PROMPT_BANNERS_PENDING) {
    val status = models.provisioningModel.snapshot.value.status
    val showsViewState = view.showsViewState() && inputs.firstFrame.onboarding?.showsViewState() != false
    // Agent controls count as published only when the lane has an available binding, the
    // preferences state passes agentControlsPublished, and the view shows the agent controls
    // layout.
    agentPromptBannersPending(
      status,
      showsViewState,
      inputs.hostFollowsContent(),
      agentControlsPublished(
        models.preferencesLaneState.availableBinding.value != null,
        models.preferencesHost.preferences.preferencesState.value,
      ) && view.showsAgentControlsLayout(),
    )
  }
  // Yields null while no prepared session exists.
  ClientProperty.put(view.rootPanel, AGENT_PROMPT_PREPARED_SESSION) {
    models.preferencesChildren.preparedSessionState.value?.ref
  }
  // True only when a prepared session exists and the current preferences state has live agent
  // controls.
  ClientProperty.put(view.rootPanel, AGENT_PROMPT_LIVE_CONTROLS) {
    models.preferencesChildren.preparedSessionState.value != null &&
    liveAgentControls(models.preferencesHost.preferences.preferencesState.value)
  }
  // Collecting a StateFlow delivers its current value first, so the host is revalidated once at
  // once and again on every view state change.
  sessionScope.launch(Dispatchers.UI) {
    models.paletteViewModel.viewState.collect { inputs.revalidateHost() }
  }
  // The focus watch is installed only when the models carry a composer key.
  models.composerKey?.let { key ->
    watchAgentNewSessionComposerFocus(view.rootPanel, swingDisposable, inputs.composerTracker, key)
  }
  // The history supplier reads the store on each navigation and maps entries to prompt text. A
  // chosen entry is previewed through the session controller.
  installAgentPromptHistoryNavigation(
    promptArea,
    swingDisposable,
    { service<AgentPromptHistoryStore>().entries.value.map(AgentPromptHistoryEntry::promptText) },
    sessionController::previewPromptFromHistory,
  )
  return AgentPromptPaletteContent(
    view.rootPanel,
    promptArea,
    view,
    agentSelector,
    models.existingThreadController,
    models.targetSelectorViewModel,
    models.pinViewModel,
    models.accessViewModel.authentication,
    sessionController,
    AgentNewSessionLaunchViewModelImpl(models.launchViewModel),
    sessionScope,
    models.imageDropSupportScope,
    swingDisposable,
  )
}

/**
 * Public entry point. It checks the thread and runs one fresh build.
 */
@RequiresEdt
fun createAgentPromptPaletteContent(inputs: AgentPromptPaletteContentInputs): AgentPromptPaletteContent {
  ThreadingAssertions.softAssertEventDispatchThread()
  return AgentPromptPaletteContentBuild(inputs).buildNow()
}
