package com.intellij.air.frontend.prompt.ui

import com.intellij.air.frontend.agents.AgentEntry
import com.intellij.air.frontend.launch.AgentLaunchTargetProvisioningActionsService
import com.intellij.air.frontend.launch.AgentNewSessionDraftComposerModel
import com.intellij.air.frontend.launch.AgentNewSessionDraftPhase
import com.intellij.air.frontend.prompt.api.AgentPromptContextEnvelopeFormatter
import com.intellij.air.frontend.prompt.api.AgentPromptContextItem
import com.intellij.air.frontend.prompt.api.AgentPromptContextOwners
import com.intellij.air.frontend.prompt.api.AgentPromptContextTarget
import com.intellij.air.frontend.prompt.api.AgentPromptDraftContextTarget
import com.intellij.air.frontend.prompt.api.AgentPromptHistoryEntry
import com.intellij.air.frontend.prompt.api.AgentPromptInvocationData
import com.intellij.air.frontend.prompt.api.AgentPromptSkillChipViewModel
import com.intellij.air.frontend.prompt.api.AgentPromptWorkspaceReadiness
import com.intellij.air.frontend.prompt.api.AgentPromptWorkspaceRequestService
import com.intellij.air.frontend.prompt.api.ContextEntry
import com.intellij.air.frontend.prompt.api.ContextEntryOrigin
import com.intellij.air.frontend.prompt.api.PromptTargetMode
import com.intellij.air.frontend.prompt.api.isAgentUiRequest
import com.intellij.air.frontend.prompt.api.isLaunchRequestChip
import com.intellij.air.frontend.prompt.api.isSessionToolWindowRequest
import com.intellij.air.frontend.prompt.api.dataContextOrNull
import com.intellij.air.frontend.prompt.context.toSubmittedContextItem
import com.intellij.air.frontend.prompt.ui.context.buildExtensionActionDataContext
import com.intellij.air.frontend.prompt.ui.send.AgentPromptSendPreparationState
import com.intellij.air.frontend.prompt.ui.send.AgentPromptSubmissionState
import com.intellij.air.shared.core.AgentSessionViewDestination
import com.intellij.air.shared.core.mapState
import com.intellij.air.shared.core.statistics.AgentPromptSurface
import com.intellij.air.shared.core.thread.AgentModeKind
import com.intellij.air.shared.core.thread.launchMode
import com.intellij.air.shared.core.thread.AgentThreadLaunchMode
import com.intellij.air.shared.prompt.AGENT_PROMPT_PROVIDER_PLAN_MODE_OPTION
import com.intellij.air.shared.prompt.AgentPromptAuthor
import com.intellij.air.shared.prompt.agentPromptLeadingSlashCommandToken
import com.intellij.air.shared.prompt.AgentPromptExistingSessionRequest
import com.intellij.air.shared.prompt.AgentPromptInitialMessageRequest
import com.intellij.air.shared.prompt.AgentPromptLaunchRequest
import com.intellij.air.shared.prompt.AgentPromptRenderedContextEnvelope
import com.intellij.air.shared.prompt.hasSubmittablePromptContent
import com.intellij.air.shared.prompt.rebasedAfterTrimming
import com.intellij.air.thread.view.AgentSessionToolWindowService
import com.intellij.air.thread.view.agentUiForLaunch
import com.intellij.diagnostic.rethrowControlFlowException
import com.intellij.ide.DataManager
import com.intellij.openapi.actionSystem.ActionManager
import com.intellij.openapi.actionSystem.ActionUiKind
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.actionSystem.ex.ActionUtil
import com.intellij.openapi.application.UI
import com.intellij.openapi.application.asContextElement
import com.intellij.openapi.application.ModalityState
import com.intellij.openapi.command.WriteCommandAction
import com.intellij.platform.project.projectId
import com.intellij.ui.EditorTextField

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The submit orchestration of the agent prompt palette: validates the prompt, waits for the launch inputs
 * that are still pending, and hands the built request to [AgentPromptSubmissionState]. `/play` is the one
 * command handled here, as an editor action; every other command travels inside the submitted text.
 */
internal class AgentPromptPaletteSubmitServiceImpl(
  private val invocationData: AgentPromptInvocationData,
  private val promptArea: EditorTextField,
  private val agents: AgentPromptAgentSelectionState,
  private val options: AgentPromptAgentOptionsViewModel,
  private val launch: AgentPromptLaunchViewModel,
  private val existingThreadController: AgentPromptExistingThreadState,
  private val sessionScope: CoroutineScope,
  private val projectSelection: AgentPromptProjectSelectorViewModel,
  private val submission: AgentPromptSubmissionModel,
  private val submissionState: AgentPromptSubmissionState,
  target: AgentPromptSubmitTargetModel,
  private val contextTarget: AgentPromptContextTargetModel,
  private val contextOwners: AgentPromptContextOwners,
  private val draftContext: AgentPromptDraftContextState,
  private val draftContextReadiness: AgentPromptDraftContextModel,
  private val preferencesLane: AgentPromptPreferencesLaneState? = null,
  private val draftComposer: AgentNewSessionDraftComposerModel,
  private val draftLaunchPreparation: AgentPromptDraftLaunchPreparation,
  private val availability: AgentPromptSendAvailabilityModel,
  private val runtimeConnection: AgentPromptRuntimeConnectionViewModel? = null,
  private val commands: Lazy<AgentPromptCommandCompletionModel>,
  private val commandRequests: Lazy<AgentPromptCommandCompletionRequestService>,
  private val composerActions: AgentPromptComposerActionService,
  private val host: AgentPromptComposerHostService,
  private val contextEntries: AgentPromptContextEntriesModel,
  private val inlineContext: AgentPromptInlineContextSubmissionService,
  private val skillChipCatalog: Lazy<AgentPromptSkillChipViewModel>? = null,
  private val contextSelectionService: AgentPromptContextSelectionService,
  private val footerState: AgentPromptFooterState,
  private val workspaceTrust: AgentPromptWorkspaceTrustModel,
  private val workspaceMode: AgentPromptWorkspaceModeModel,
  private val workspaceRequestService: AgentPromptWorkspaceRequestService? = null,
  private val sessionToolWindowRequestService: AgentPromptSessionToolWindowRequestService,
  private val toolWindows: AgentSessionToolWindowService,
  private val provisioningActions: AgentLaunchTargetProvisioningActionsService? = null,
  private val sendPreparation: AgentPromptSendPreparationState = submissionState.preparation,
  private val promptSurface: AgentPromptSurface? = null,
) : AgentPromptPaletteSubmitService {
  private val submitTarget: StateFlow<AgentPromptSubmitTarget> = target.state
  private val launchReadiness: StateFlow<AgentPromptLaunchReadiness> =
    launch.state.mapState { it.availability.readiness }
  private val launchMode: StateFlow<AgentThreadLaunchMode> =
    launch.state.mapState { launch -> (launch.profile.mode ?: AgentModeKind.STANDARD).launchMode }

  private fun hasExplicitContext(): Boolean {
    // Launch-request chips never count as explicit context.
    return attachmentEntries().any(::isExplicit)
  }

  /** The ordered user attachments, without launch-request chips. */
  private fun attachmentEntries(): List<ContextEntry> = inlineContext.orderedEntries(contextEntries.state.value)
    .filterNot { entry -> isLaunchRequestChip(entry.item) }

  private fun sessionToolWindowRequested(): Boolean = contextEntries.state.value.any { entry ->
    isSessionToolWindowRequest(entry.item)
  }

  // Agent UI is requested when it is on by default or any chip requests it, including
  // launch-request chips.
  private fun agentUiRequested(): Boolean = isAgentUiOnByDefault() ||
      contextEntries.state.value.any { entry -> isAgentUiRequest(entry.item) }

  /** Collapses repeated chips among the user attachments. */
  private fun collapseRepeatedChips(): AgentPromptSubmittedChips = AgentPromptSubmittedChips.collapse(attachmentEntries())

  override fun submit() {
    if (runPlayCommand()) return
    // An extension submit action may run without prompt text; every other submit needs content.
    if (!submission.snapshot.value.launchInProgress) {
      val extensionSubmitActionId = submitTarget.value.extensionTab?.extension?.submitActionId
      if (extensionSubmitActionId == null &&
        !hasSubmittablePromptContent(
          prompt = promptArea.document.immutableCharSequence.toString(),
          hasContext = hasExplicitContext(),
        )
      ) {
        reportValidationFailure(
          validationErrorKey = "popup.error.empty.prompt",
          selectedAgentEntry = agents.snapshot.value.selectedAgent,
        )
        return
      }
    }
    startRefusal()?.let { reason ->
      reportPromptSubmitDropped(reason)
      return
    }
    // Skill aliases may change the text. Display text and image offsets therefore map back through
    // aliases.originalOffset.
    val typedText = promptArea.document.immutableCharSequence.toString()
    val aliases = agentPromptResolveSkillAliases(typedText, skillChipCatalogFor(typedText))
    val promptText = aliases.text
    val target = submitTarget.value
    val extensionTab = target.extensionTab
    val targetMode = target.mode

    // Only a submit without an extension submit action launches here.
    val submitActionId = extensionTab?.extension?.submitActionId
    val launchesHere = submitActionId == null
    // Evaluated only when launching here. A null provisioning service never waits.
    val awaitsUpdate = launchesHere && provisioningActions?.updateBeforeLaunch() == true
    // A failed runtime connection is retried before any waiting starts.
    if (launchesHere && availability.composerState.value is AgentPromptComposerState.Ready.ConnectionFailed) {
      runtimeConnection?.onUserReconnected()
    }
    // An existing-thread submit waits only while the composer prepares something the launch needs.
    val awaitsSession = targetMode == PromptTargetMode.EXISTING_THREAD &&
      when (val composer = availability.composerState.value) {
        is AgentPromptComposerState.Ready.Preparing -> composer.waits.any { wait ->
          when (wait) {
            AgentPromptLaunchWait.SESSION_CATALOG, AgentPromptLaunchWait.AGENT_CATALOG,
            AgentPromptLaunchWait.PROJECT_CONTEXT,
              -> true
            // Provisioning and session preparation matter only while no existing-session profile
            // has been resolved.
            AgentPromptLaunchWait.PROVISIONING_VERDICT, AgentPromptLaunchWait.PREPARED_SESSION ->
              launch.state.value.submission.existingSession == null
            AgentPromptLaunchWait.CONTEXT, AgentPromptLaunchWait.WORKSPACE, AgentPromptLaunchWait.AI_SOURCE,
            AgentPromptLaunchWait.AGENT_POLICY, AgentPromptLaunchWait.CLOUD_OPTIONS,
              -> false
          }
        }
        is AgentPromptComposerState.Ready.Available, is AgentPromptComposerState.Ready.ConnectionFailed,
        is AgentPromptComposerState.LoadingAuthentication, is AgentPromptComposerState.AuthenticationRequired,
        is AgentPromptComposerState.Authenticating, is AgentPromptComposerState.Blocked,
        is AgentPromptComposerState.Submitting,
          -> false
      }
    // A new-session draft composer does not wait for launch readiness.
    val awaitsReadiness = awaitsUpdate || launchesHere &&
      (targetMode == PromptTargetMode.NEW_THREAD && !isDraftComposer() || awaitsSession) &&
      (launchReadiness.value is AgentPromptLaunchReadiness.Pending ||
        availability.composerState.value.waitsForPreparation)
    val awaitsProject = launchesHere && projectSelection.viewState.value.selectedContext == null
    // Waits only for a leading slash command while the command catalog is not loaded.
    val awaitsCommands = launchesHere && awaitsPromptCommands(promptText)
    val awaitsWorkspace = launchesHere && targetMode == PromptTargetMode.NEW_THREAD &&
      workspaceMode.readiness.value == AgentPromptWorkspaceReadiness.Preparing
    val awaitsContext = launchesHere && draftContextReadiness.state.value == AgentPromptDraftContextReadiness.Preparing
    // Nothing is pending, so the launch runs synchronously without staging a send.
    if (!awaitsReadiness && !awaitsProject && !awaitsCommands && !awaitsContext && !awaitsWorkspace) {
      launchNow(aliases, extensionTab)
      return
    }
    // An empty prompt fails at once instead of waiting for the pending inputs.
    if (
      !hasSubmittablePromptContent(
        prompt = promptText,
        hasContext = hasExplicitContext(),
      )
    ) {
      reportValidationFailure(
        validationErrorKey = "popup.error.empty.prompt",
        selectedAgentEntry = agents.snapshot.value.selectedAgent,
      )
      return
    }
    // Stage the send and remember what it was submitted against.
    val attempt = sendPreparation.begin()
    val routeAtSubmit = launch.state.value.availability.route
    val contextTargetAtSubmit = contextTarget.state.value
    val projectRevisionAtSubmit = projectSelection.viewState.value.userRevision
    val existingThreadAtSubmit = existingThreadController.snapshot.value.selectedThreadId
    sessionScope.launch {
      try {
        // The conditions are joined with && in a fixed order: workspace, context, project,
        // readiness, commands. The first failure stops the chain, so later inputs are not awaited
        // after an earlier one has already failed.
        val prepared = awaitAgentPromptSendPreparation(sendPreparation, attempt) {
          (!awaitsWorkspace || awaitWorkspace()) &&
            (!awaitsContext || draftContextReadiness.state.first {
              // A Failed context readiness fails the send; any other settled state proceeds.
              it != AgentPromptDraftContextReadiness.Preparing
            } !is AgentPromptDraftContextReadiness.Failed) &&
            (!awaitsProject || projectSelection.viewState.first { view -> view.selectedContext != null }
              .selectedContext != null) &&
            (!awaitsReadiness || run {
              // Launch readiness is read only after the composer stops waiting for preparation.
              // Only Blocked fails; any other non-pending readiness proceeds.
              availability.composerState.first { composer -> !composer.waitsForPreparation }
              launchReadiness.first { readiness -> readiness !is AgentPromptLaunchReadiness.Pending } !is
                AgentPromptLaunchReadiness.Blocked
            }) &&
            (!awaitsCommands || commandRequests.value.loadForSubmit())
        }

        // Send, like every prompt edit, runs on the UI thread.
        val ui = Dispatchers.UI + ModalityState.any().asContextElement()
        // ModalityState.any() lets the launch run even while a modal dialog is showing. Without
        // it, the launch could sit until that dialog closes.
        withContext(ui) {
          // Launches only if what the launch reads has not moved while the send was preparing.
          val unchanged = submitTarget.value == target &&
            submitTarget.value.mode == targetMode &&
            projectSelection.viewState.value.userRevision == projectRevisionAtSubmit &&
            existingThreadController.snapshot.value.selectedThreadId == existingThreadAtSubmit &&
            contextTarget.state.value == contextTargetAtSubmit &&
            (routeAtSubmit == null || launch.state.value.availability.route == routeAtSubmit)
          when {
            // Anything but true drops the send, including a null result.
            prepared != true -> reportPromptSubmitDropped("the send preparation did not complete")
            !unchanged -> reportPromptSubmitDropped("the submission changed while the send was preparing")
            else -> launchNow(aliases, extensionTab)
          }
        }
      } finally {
        // Runs on every exit, including cancellation of the coroutine and a dropped submission.
        // This keeps the attempt opened by begin from staying open.
        sendPreparation.finish(attempt)
      }
    }
  }

  /**
   * Suspends until the workspace request leaves preparation. `true` launches with the request,
   * `false` fails the staged send.
   */
  private suspend fun awaitWorkspace(): Boolean {
    val readiness = workspaceMode.readiness.first { it != AgentPromptWorkspaceReadiness.Preparing }
    return when (readiness) {
      is AgentPromptWorkspaceReadiness.Ready -> true
      is AgentPromptWorkspaceReadiness.Blocked, AgentPromptWorkspaceReadiness.Editing -> false
      // Unreachable, because first() has already skipped Preparing. The branch keeps the when
      // exhaustive.
      AgentPromptWorkspaceReadiness.Preparing -> error("The workspace is still preparing")
    }
  }

  /** The place a new-session draft is being filled. */
  private fun isDraftComposer(): Boolean = contextTarget.ownsDraft && submitTarget.value.mode == PromptTargetMode.NEW_THREAD

  /**
   * Runs the play action for a bare `/play` prompt, unless there is explicit context, the extension tab
   * takes the submit, the command catalog declares `/play` itself, or the play action is unavailable.
   */
  private fun runPlayCommand(): Boolean {
    val document = promptArea.document
    val promptText = document.immutableCharSequence
    // Surrounding whitespace is ignored, so "  /play\n" also runs the action.
    if (promptText.trim().toString() != "/play") return false
    if (hasExplicitContext()) return false
    if (submitTarget.value.extensionTab?.extension?.submitActionId != null) return false
    // When the catalog declares /play, it is sent as ordinary prompt text instead.
    if (commands.value.catalog.value.entries.any { it.command == "/play" }) return false
    if (!composerActions.isAvailable("AgentThreads.Play")) return false
    // Deletion starts at the command, so any leading whitespace stays in the document.
    val commandStart = promptText.indexOf("/play")
    // Document changes need a write command, which also makes the deletion undoable.
    WriteCommandAction.writeCommandAction(promptArea.project).run<RuntimeException> {
      document.deleteString(commandStart, promptText.length)
    }
    host.prepareForCommandWindow()
    composerActions.perform(
      actionId = "AgentThreads.Play",
      project = invocationData.project,
      anchor = promptArea,
    )
    // true ends submit without validating or sending the prompt.
    return true
  }

  /** Returns the reason to refuse the submission, or `null` to proceed. */
  private fun startRefusal(): String? = when {
    submission.snapshot.value.launchInProgress -> "a launch is in progress"
    availability.state.value.submissionBlocked -> "voice input or an access step blocks the prompt"
    else -> null
  }

  /** Retains the owned draft context for the submission, or shows the failure and returns `null`. */
  private fun retainDraftSubmission(
    target: AgentPromptDraftContextTarget,
    items: List<AgentPromptContextItem>,
  ): AgentPromptDraftSubmission? {
    return try {
      AgentPromptDraftSubmission(
        owners = contextOwners,
        target = target,
        items = items,
        requestedSources = draftContext.requestedSources,
      )
    } catch (failure: Throwable) {
      // Control-flow exceptions such as cancellation are rethrown, not shown as an owner failure.
      failure.rethrowControlFlowException()
      footerState.showError(
        AgentPromptBundle.message(
          "popup.context.owner.failed",
          draftContext.requestedSources.joinToString(),
        ),
      )
      // The error is already in the footer, so callers return without reporting again.
      null
    }
  }

  /** Reports the blocked submission and shows its message in the footer. */
  private fun reportValidationFailure(
    validationErrorKey: String,
    selectedAgentEntry: AgentEntry?,
  ) {
    reportPromptSubmitBlocked(
      validationErrorKey,
      selectedAgentEntry?.bridge?.agentId,
      launchMode.value,
    )
    footerState.showError(resolveValidationErrorMessage(validationErrorKey, selectedAgentEntry))
  }

  /**
   * Launches the submission now: through the extension tab's submit action when it has one, otherwise
   * as a new-thread or existing-thread request.
   */
  private fun launchNow(aliases: AgentPromptAliasResolution, extensionTab: AgentPromptPaletteExtensionTab?) {
    val promptText = aliases.text
    // Checked again because launchNow can run after an asynchronous wait, when a launch may have
    // started or input become blocked.
    startRefusal()?.let { reason ->
      reportPromptSubmitDropped(reason)
      return
    }
    if (extensionTab != null) {
      val actionId = extensionTab.extension.submitActionId
      val action = actionId?.let { ActionManager.getInstance().getAction(it) }
      if (action != null) {
        val baseDataContext = invocationData.dataContextOrNull()
          ?: DataManager.getInstance().getDataContext(promptArea)
        val contextProjectBasePath = projectSelection.viewState.value.selectedContext?.projectDirectory
        val chips = collapseRepeatedChips()
        val contextSelection = contextSelectionService.select(chips.items, contextProjectBasePath)
        if (contextSelection == null) {
          reportPromptSubmitDropped("the context selection was cancelled")
          return
        }
        val showsGenerationControls = extensionTab.extension.showsGenerationControls()
        // Launch settings and a profile are passed to the extension only when it shows generation
        // controls.
        val extensionSettings = if (showsGenerationControls) launch.state.value.availability.preparation.settings else null
        val extensionLaunchProfile = if (showsGenerationControls) {
          launch.state.value.submission.newSession?.let { profile -> extensionSettings?.applyTo(profile) ?: profile }
        }
        else {
          null
        }
        val messageRequest = AgentPromptInitialMessageRequest(
          promptText.trim(),
          inlineContext.buildDisplayText(
            promptText,
            { entry -> chips.displayLabel(entry) },
            { offset -> aliases.originalOffset(offset) },
          ),
          renderedContextEnvelope(contextSelection, contextProjectBasePath),
          contextSelection.items.map { item -> item.toSubmittedContextItem(contextProjectBasePath) },
          mapOffsets(inlineContext.inlineImagePlacements(chips.entries), aliases).rebasedAfterTrimming(promptText),
          agentPromptSubmittedSkills(
            promptArea.document.immutableCharSequence,
            skillChipCatalogFor(promptArea.document.immutableCharSequence),
          ),
          sessionModeId = extensionLaunchProfile?.sessionModeId,
          sessionModeKind = if (extensionLaunchProfile?.sessionModeId != null) {
            extensionSettings?.modeKind ?: launch.state.value.submission.sessionModeKind
          }
          else {
            // Without a session mode id, the mode kind is always STANDARD.
            AgentModeKind.STANDARD
          },
          author = AgentPromptAuthor.USER,
        )
        val dataContext = buildExtensionActionDataContext(
          baseDataContext,
          agents.snapshot.value.selectedAgent?.bridge?.agentId?.value,
          launchMode.value,
          messageRequest,
          extensionLaunchProfile,
          if (showsGenerationControls && extensionSettings == null) launch.state.value.models else emptyList(),
        )
        val event = AnActionEvent.createEvent(
          action,
          dataContext,
          null,
          invocationData.actionPlace ?: "",
          ActionUiKind.NONE,
          null,
        )
        // A non-performed action leaves history untouched and sends nothing.
        if (!ActionUtil.performAction(action, event).isPerformed) {
          reportPromptSubmitDropped("the extension action $actionId did not perform")
          return
        }
        submissionState.accept(
          AgentPromptSubmittedRequest.Extension(
            AgentPromptHistoryEntry(promptText.trim()),
            extensionSettings?.session,
          ),
        )
        return
      }
    }
    // An extension tab without a submit action launches a new thread.
    val extensionNormalLaunch = extensionTab != null
    val selectedAgentEntry = agents.snapshot.value.selectedAgent
    val projectContext = projectSelection.viewState.value.selectedContext
    val targetMode = if (extensionNormalLaunch) PromptTargetMode.NEW_THREAD else submitTarget.value.mode
    // A Blocked readiness only stops new threads. Existing-thread sends go on to validation.
    if (targetMode == PromptTargetMode.NEW_THREAD && launchReadiness.value is AgentPromptLaunchReadiness.Blocked) {
      reportPromptSubmitDropped("the launch readiness is ${launchReadiness.value}")
      return
    }
    // this.launch is needed because a local named launch below shadows the property.
    val launchState = this.launch.state.value
    val settingsSelection = if (targetMode == PromptTargetMode.NEW_THREAD) {
      launchState.availability.preparation.settings
    }
    else {
      null
    }
    val launch = launchState.submission
    val launchProfile = (if (targetMode == PromptTargetMode.NEW_THREAD) launch.newSession else launch.existingSession)
      ?.let { profile -> settingsSelection?.applyTo(profile) ?: profile }
    val hasExplicitContext = hasExplicitContext()
    val validationErrorKey = resolveSubmitValidationErrorMessageKey(
      targetMode,
      promptText,
      hasExplicitContext,
      selectedAgentEntry?.bridge?.agentId,
      launchProfile != null,
      agents.snapshot.value.canSubmitWithProfile(launchProfile),
      projectContext != null,
      existingThreadController.snapshot.value.selectedThreadId,
    )
    if (validationErrorKey != null) {
      reportValidationFailure(validationErrorKey, selectedAgentEntry)
      return
    }
    // An untrusted workspace blocks both new and existing-thread sends.
    if (workspaceTrust.trust.value.blocksSubmit) {
      reportPromptSubmitDropped("the workspace is not trusted")
      return
    }
    // A new thread cannot launch without a workspace launch request.
    if (targetMode == PromptTargetMode.NEW_THREAD && workspaceMode.launchRequest.value == null) {
      reportPromptSubmitDropped("the workspace mode has no launch request")
      return
    }
    val prompt = promptText.trim()
    val agentEntry = selectedAgentEntry ?: run {
      reportPromptSubmitDropped("no agent is selected")
      return
    }
    val effectiveProjectContext = projectContext ?: run {
      reportPromptSubmitDropped("no project is selected")
      return
    }
    val effectiveProjectDirectory = effectiveProjectContext.projectDirectory
    val effectiveLaunchProfile = launchProfile ?: run {
      reportPromptSubmitDropped("the launch profile is not resolved")
      return
    }
    val effectiveProviderOptionIds = resolveEffectiveProviderOptionIds(
      agentEntry.bridge.promptLaunchCapabilities.promptOptions,
      (options.selections.value[agentEntry.bridge.agentId.value] ?: emptySet()) +
        setOfNotNull(if (effectiveLaunchProfile.planMode) "plan_mode" else null),
      targetMode,
      effectiveLaunchProfile.launchMode,
      if (launchState.planModeSelected) AGENT_PROMPT_PROVIDER_PLAN_MODE_OPTION else null,
    )
    // A context-free slash command sends no attachments. No owned items, no context selection and
    // no envelope are produced.
    val shouldStripContext = shouldStripContextForPrompt(prompt)
    val ownedContextTarget = contextTarget.state.value
    val chips = collapseRepeatedChips()
    val ownedItems = if (shouldStripContext) {
      emptyList()
    }
    else {
      chips.entries.filter { it.origin == ContextEntryOrigin.OWNED }.map(ContextEntry::backingItem)
    }
    // The draft retains only selected chips whose source belongs to an owned entry.
    val ownedSources = ownedItems.mapTo(HashSet()) { it.source }
    val ownedSubmission = when (ownedContextTarget) {
      is AgentPromptDraftContextTarget -> {
        // A missing draft submission proceeds. A draft past the Editing phase can no longer take
        // this prompt.
        if (draftComposer.submission.value?.let { it.phase != AgentNewSessionDraftPhase.Editing } == true) {
          reportPromptSubmitDropped("the draft submission is no longer editable")
          return
        }
        // A failed retain has already shown its error, so this returns silently.
        retainDraftSubmission(ownedContextTarget, chips.items.filter { item -> item.source in ownedSources }) ?: return
      }
      is AgentPromptContextTarget, null -> null
    }
    // Discarded unless the submission state takes the request.
    var retained = ownedSubmission
    try {
      val contextSelection = if (!shouldStripContext) {
        // Chips are snapshotted before selection and again afterwards. This covers the items the
        // selection service returns.
        contextSelectionService.select(chips.items.map { it.snapshotForSubmission() }, effectiveProjectDirectory)
          ?.let { selection -> selection.copy(items = selection.items.map { it.snapshotForSubmission() }) }
          ?: run {
            reportPromptSubmitDropped("the context selection was cancelled")
            return
          }
      }
      else {
        null
      }
      // With context stripped, the owned draft still gets a delivery, built from an empty item
      // list.
      ownedSubmission?.selectItems(
        contextSelection?.delivery ?: AgentPromptContextEnvelopeFormatter.fullDelivery(emptyList()),
      )
      val renderedContextEnvelope = contextSelection?.let { selection ->
        renderedContextEnvelope(selection, effectiveProjectDirectory)
      }
      val targetThreadId = if (targetMode == PromptTargetMode.NEW_THREAD) {
        null
      }
      else {
        existingThreadController.snapshot.value.selectedThreadId ?: run {
          reportPromptSubmitDropped("no existing session is selected")
          return
        }
      }
      val ownedTarget = when (ownedContextTarget) {
        is AgentPromptContextTarget -> ownedContextTarget.takeIf { it.threadId == targetThreadId }
        is AgentPromptDraftContextTarget, null -> null
      }
      val submittedOwnedContext = if (ownedTarget != null && ownedItems.isNotEmpty()) {
        // A non-empty ownedItems implies the context was not stripped, so the selection is
        // non-null here.
        AgentPromptSubmittedOwnedContext(ownedTarget, checkNotNull(contextSelection).delivery)
      }
      else {
        null
      }
      val isNewThreadLaunch = targetThreadId == null
      // New threads without a settings selection get the model catalog, and existing threads never
      // do.
      val generationModelCatalog = if (isNewThreadLaunch && settingsSelection == null) launchState.models else emptyList()
      val opensSessionToolWindow = isNewThreadLaunch &&
        submission.destination is AgentSessionViewDestination.Default &&
        sessionToolWindowRequested()
      val sessionToolWindow = if (opensSessionToolWindow) {
        // A null result means the naming was cancelled. Otherwise the window takes the current
        // agent UI request.
        sessionToolWindowRequestService.request(sessionToolWindowDefaultName(prompt))
          ?.copy(agentUi = agentUiRequested())
          ?: run {
            reportPromptSubmitDropped("the name of the session tool window was cancelled")
            return
          }
      }
      else {
        null
      }
      // The prefix command is prepended unless the prompt already starts with it.
      val prefixCommand = launch.prefixPromptCommand?.command?.takeIf { command ->
        prompt.takeWhile { !it.isWhitespace() } != command
      }
      val promptPrefix = prefixCommand?.let { "$it " } ?: ""
      val displayText = contextSelection?.let {
        inlineContext.buildDisplayText(
          promptText,
          { entry -> chips.displayLabel(entry) },
          { offset -> aliases.originalOffset(offset) },
        )
      } ?: prompt.takeIf { prefixCommand != null }
      val initialMessageRequest = AgentPromptInitialMessageRequest(
        promptPrefix + prompt,
        displayText,
        renderedContextEnvelope,
        (contextSelection?.items ?: emptyList()).map { item -> item.toSubmittedContextItem(effectiveProjectDirectory) },
        if (contextSelection == null) {
          emptyList()
        }
        else {
          // Image offsets move by the prefix length. With "/review " (8 characters), an image at
          // offset 3 lands at 11.
          mapOffsets(inlineContext.inlineImagePlacements(chips.entries), aliases).rebasedAfterTrimming(promptText)
            .map { it.copy(textOffset = it.textOffset + promptPrefix.length) }
        },
        agentPromptSubmittedSkills(
          promptText,
          skillChipCatalogFor(promptText),
        ),
        if (isNewThreadLaunch) {
          // New threads never carry the plan-mode provider option in the initial message.
          effectiveProviderOptionIds - AGENT_PROMPT_PROVIDER_PLAN_MODE_OPTION.id
        }
        else {
          effectiveProviderOptionIds
        },
        effectiveLaunchProfile.sessionModeId,
        if (effectiveLaunchProfile.sessionModeId != null) {
          settingsSelection?.modeKind ?: launchState.submission.sessionModeKind
        }
        else {
          AgentModeKind.STANDARD
        },
        author = AgentPromptAuthor.USER,
      )
      val historyEntry = AgentPromptHistoryEntry(
        prompt,
        System.currentTimeMillis(),
        agentEntry.bridge.agentId.value,
        agentEntry.displayName,
        targetMode,
        launchMode.value.name,
      )
      val submittedRequest: AgentPromptSubmittedRequest = if (targetThreadId == null) {
        // A session opening its own tool window does not reuse the prepared session.
        val preparedSessionId = if (opensSessionToolWindow) {
          null
        }
        else {
          launchState.availability.preparation.session?.localSessionId?.value
        }
        // Checked again after waiting. A null from prepareRequest falls back to the unprepared
        // request.
        val workspaceRequest = workspaceMode.launchRequest.value
          ?.let { request -> workspaceRequestService?.prepareRequest(request) ?: request }
          ?: run {
            reportPromptSubmitDropped("the workspace mode has no launch request")
            return
          }
        AgentPromptSubmittedRequest.NewThread(
          AgentPromptLaunchRequest(
            effectiveProjectContext.sessionWorkspaceId,
            effectiveProjectDirectory,
            effectiveLaunchProfile,
            initialMessageRequest,
            invocationData.project.projectId(),
            generationModelCatalog = generationModelCatalog,
            preparedSessionId = preparedSessionId,
            workspaceRequest = workspaceRequest,
            destination = submission.destination,
            agentUi = agentUiForLaunch(submission.destination, agentUiRequested(), toolWindows.windows.value),
            askId = askId(draftContext, preferencesLane?.selectedBinding?.value),
            promptSurface = promptSurface,
          ),
          historyEntry,
          sessionToolWindow,
          settingsSelection?.session,
          ownedSubmission,
          if (ownedSubmission == null) null else draftLaunchPreparation,
        )
      }
      else {
        AgentPromptSubmittedRequest.ExistingThread(
          AgentPromptExistingSessionRequest(
            effectiveProjectContext.sessionWorkspaceId,
            effectiveProjectDirectory,
            targetThreadId,
            initialMessageRequest,
            invocationData.project.projectId(),
          ),
          historyEntry,
          submittedOwnedContext,
        )
      }
      submissionState.accept(submittedRequest)
      // Ownership of the retained draft context passes only when the submission state now holds
      // this exact request instance. If accept kept a different request or none, the finally block
      // discards the draft context.
      if (submissionState.snapshot.value.request === submittedRequest) {
        retained = null
      }
    }
    finally {
      retained?.discard()
    }
  }

  private fun resolveValidationErrorMessage(validationErrorKey: String, selectedAgentEntry: AgentEntry?): String {
    // The launch-blocked message takes precedence over a blocked cloud-options message.
    val availability = launch.state.value.availability
    return submitValidationErrorMessage(
      validationErrorKey,
      availability.launchBlocked?.message
        ?: (availability.cloudOptions as? AgentPromptCloudOptionsReadiness.Blocked)?.message,
      selectedAgentEntry?.displayName ?: "",
    )
  }

  /** Context-free slash commands are sent without attached context. */
  private fun shouldStripContextForPrompt(prompt: String): Boolean {
    // Prompts without a leading slash command always keep their context.
    val token = agentPromptLeadingSlashCommandToken(prompt) ?: return false
    return token in commands.value.catalog.value.contextFreeCommands
  }

  /** The skill chip catalog is loaded only for text that can hold a skill token. */
  private fun skillChipCatalogFor(text: CharSequence): AgentPromptSkillChipViewModel? =
    skillChipCatalog?.takeIf { text.any { c -> c == '$' || c == '@' || c == '/' } }?.value

  private fun awaitsPromptCommands(prompt: String): Boolean =
    agentPromptLeadingSlashCommandToken(prompt) != null && !commands.value.catalog.value.loaded

  private fun renderedContextEnvelope(
    contextSelection: AgentPromptPaletteContextSelection,
    projectPath: String?,
  ): AgentPromptRenderedContextEnvelope =
    contextSelection.renderedEnvelope
      ?: AgentPromptContextEnvelopeFormatter.renderContextEnvelope(
        contextSelection.items,
        contextSelection.summary,
        projectPath,
      )
}
