/*
 * Drives the submit side of the agent prompt palette: it decides whether Send is enabled,
 * validates the prompt, resolves attached context and hands a prepared new-thread or
 * existing-thread request to the shared single-slot submission state. Construction registers the
 * launch service on that state and starts a collector that recomputes Send availability whenever
 * the snapshot's canSubmit flag changes. submit() either calls launchNow at once or, for a normal
 * new-thread launch whose readiness is Pending, waits in the session scope and then calls
 * launchNow on the UI dispatcher. launchNow either runs an extension tab's own action or builds
 * the initial message, history entry and request, then submits and refreshes availability.
 * Separate helpers map launch errors to bundle messages.
 */
package com.intellij.air.frontend.prompt.ui

import com.intellij.air.frontend.agents.AgentEntry
import com.intellij.air.frontend.prompt.api.AgentPromptContextEnvelopeFormatter
import com.intellij.air.frontend.prompt.api.AgentPromptContextItem
import com.intellij.air.frontend.prompt.api.AgentPromptContextTarget
import com.intellij.air.frontend.prompt.api.AgentPromptInvocationData
import com.intellij.air.frontend.prompt.api.AgentPromptWorkspaceSettingsContribution
import com.intellij.air.frontend.prompt.api.dataContextOrNull
import com.intellij.air.frontend.prompt.api.deliveredAttachmentKey
import com.intellij.air.frontend.prompt.api.isSessionToolWindowRequest
import com.intellij.air.frontend.prompt.context.toSubmittedContextItem
import com.intellij.air.frontend.prompt.ui.context.buildExtensionActionDataContext
import com.intellij.air.shared.core.AgentSessionViewDestination
import com.intellij.air.shared.core.thread.AgentModeKind
import com.intellij.air.shared.prompt.AGENT_PROMPT_PROVIDER_PLAN_MODE_OPTION
import com.intellij.air.shared.prompt.AgentPromptExistingSessionRequest
import com.intellij.air.shared.prompt.AgentPromptGenerationModel
import com.intellij.air.shared.prompt.AgentPromptInitialMessageRequest
import com.intellij.air.shared.prompt.AgentPromptInlineImagePlacement
import com.intellij.air.shared.prompt.AgentPromptLaunchError
import com.intellij.air.shared.prompt.AgentPromptLaunchProfile
import com.intellij.air.shared.prompt.AgentPromptLaunchRequest
import com.intellij.air.shared.prompt.AgentPromptRenderedContextEnvelope
import com.intellij.air.shared.prompt.AgentPromptSubmittedSkill
import com.intellij.air.shared.prompt.AgentPromptWorkspaceRequest
import com.intellij.air.shared.prompt.hasSubmittablePromptContent
import com.intellij.air.shared.prompt.rebasedAfterTrimming
import com.intellij.air.shared.session.agentLaunchRouteOrNull
import com.intellij.air.thread.view.showSessionToolWindowNameDialog
import com.intellij.ide.DataManager
import com.intellij.openapi.actionSystem.ActionManager
import com.intellij.openapi.actionSystem.ActionUiKind
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.actionSystem.ex.ActionUtil
import com.intellij.openapi.application.ModalityState
import com.intellij.openapi.application.UI
import com.intellij.openapi.application.asContextElement
import com.intellij.openapi.components.service
import com.intellij.platform.project.projectId
import com.intellij.ui.EditorTextField
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map

/**
 * Most collaborators arrive as lambdas that are invoked again on every availability check or
 * submit, so each call reads the popup's current target mode, selection, readiness and workspace
 * state rather than values fixed at construction. promptHistory, submissionPreferences and
 * launchService are plain constructor parameters used only in init, so they are not kept as
 * fields.
 */
internal class AgentPromptPaletteSubmitViewModel(
  private val invocationData: AgentPromptInvocationData,
  private val promptArea: EditorTextField,
  private val agentSelector: AgentPromptAgentSelector,
  private val existingThreadController: AgentPromptExistingThreadState,
  private val sessionScope: CoroutineScope,
  private val sessionModel: AgentPromptPaletteSessionModel,
  private val currentTargetMode: () -> PromptTargetMode,
  private val activeExtensionTab: () -> AgentPromptPaletteExtensionTab?,
  private val buildVisibleContextEntries: () -> List<ContextEntry>,
  private val buildInlineImagePlacements: (List<ContextEntry>) -> List<AgentPromptInlineImagePlacement> = { _ -> emptyList() },
  private val buildDisplayText: (String, (AgentPromptContextItem) -> AgentPromptContextItem) -> String? = { _, _ -> null },
  private val collectSkills: () -> List<AgentPromptSubmittedSkill> = { emptyList() },
  private val resolveContextSelection: (items: List<AgentPromptContextItem>, projectPath: String) -> AgentPromptPaletteContextSelection?,
  internal val onSubmitBlocked: (String) -> Unit,
  internal val onSubmitSucceeded: () -> Unit,
  promptHistory: AgentPromptHistory = agentPromptHistory(invocationData.project),
  private val launchProfileProvider: (isNewThread: Boolean) -> AgentPromptLaunchProfile? = { null },
  private val launchBlockedWarningProvider: () -> String? = { null },
  private val agentModeKindProvider: () -> AgentModeKind = { AgentModeKind.STANDARD },
  private val generationModelCatalogProvider: () -> List<AgentPromptGenerationModel> = { emptyList() },
  submissionPreferences: AgentPromptSubmissionPreferencesService = AgentPromptSubmissionPreferencesService { _, _ -> },
  private val shouldStripContextForPrompt: (String) -> Boolean = { false },
  private val contextTargetProvider: () -> AgentPromptContextTarget? = { null },
  private val launchReadiness: StateFlow<AgentPromptLaunchReadiness> = MutableStateFlow(AgentPromptLaunchReadiness.Ready),
  private val isHostProjectTrustPending: () -> Boolean = { false },
  private val isSubmissionBlocked: () -> Boolean = { false },
  private val isPlanModeSelected: () -> Boolean = { agentSelector.isPlanModeSelected },
  private val preallocatedThreadIdProvider: () -> String? = { null },
  private val isWorkspaceReady: () -> Boolean = { true },
  private val workspaceRequestProvider: () -> AgentPromptWorkspaceRequest = { AgentPromptWorkspaceRequest.Local },
  launchService: AgentPromptLaunchService = invocationData.project.service<AgentPromptLaunchServiceImpl>(),
  private val workspaceContributions: StateFlow<AgentPromptWorkspaceSettingsContribution?> = MutableStateFlow(null),
  private val promptSessionToolWindowName: (defaultName: String) -> String? = { defaultName ->
    showSessionToolWindowNameDialog(invocationData.project, defaultName)
  },
) {
  // Owned context delivered by the most recent submission, captured synchronously at submit time
  // so a later target switch cannot change it.
  var submittedOwnedContext: AgentPromptSubmittedOwnedContext? = null
    // Only this class writes it: submit() clears it before every attempt, and launchNow assigns it
    // after the target and owned entries are known. It therefore stays null for attempts stopped
    // by validation or guards before that step, and for extension-action submits.
    private set

  // The single-slot transport state. Exposed to the popup only to render the submit control's
  // state and to consume the terminal result.
  internal val submissionState: AgentPromptSubmissionState = sessionModel.submissionState

  // The launch service is registered before the availability collector starts, so the transport is
  // already watching the slot by the time Send can become enabled.
  init {
    // The history and preferences given here exist only as constructor arguments, so this is the
    // one place they reach the launch pipeline, scoped to the session.
    launchService.observe(
      state = submissionState,
      scope = sessionScope,
      promptHistory = promptHistory,
      submissionPreferences = submissionPreferences,
    )
    // Keep the Send availability in sync with the submission snapshot; the collector lives in the
    // session scope and is canceled with it.
    sessionScope.launch(start = CoroutineStart.UNDISPATCHED) {
      // The emitted flag itself is ignored; each change only triggers a full recomputation from
      // the live inputs. UNDISPATCHED starts collection in the constructing thread, up to its
      // first suspension.
      submissionState.snapshot
        .map { it.canSubmit }
        .distinctUntilChanged()
        .collect { _ ->
          updateSendAvailability()
        }
    }
  }

  // A cheaper gate than resolveCanSubmitNow: it checks only the blocking flag and the session
  // model's own verdict, not prompt content, project context or readiness.
  fun canSubmit(): Boolean {
    if (isSubmissionBlocked() || !sessionModel.canSubmitNow) return false

    return true
  }

  // Whether any attachment entry was explicitly added by the user.
  private fun hasExplicitContext(): Boolean =
    attachmentEntries().any(ContextEntry::isExplicit)

  // Visible context entries minus the synthetic session-tool-window request.
  private fun attachmentEntries(): List<ContextEntry> =
    buildVisibleContextEntries().filterNot { isSessionToolWindowRequest(it.item) }

  // True when the synthetic session-tool-window chip is among the visible entries. launchNow uses
  // it only for new threads with the default destination, to ask for a tool window title.
  private fun sessionToolWindowRequested(): Boolean =
    buildVisibleContextEntries().any { isSessionToolWindowRequest(it.item) }

  // Collapse repeated identical attachments to one delivered item per `deliveredAttachmentKey`,
  // keeping the first chip of each key.
  private fun collapseRepeatedChips(): SubmittedChips {
    // Example: entries A (key k1), B (key k2), C (key k1) collapse to [A, B], and the map becomes
    // {k1 -> A.item, k2 -> B.item}.
    val entries = attachmentEntries()
    // distinctBy keeps the first entry of each key, so the associate below never sees a key twice
    // and no later duplicate can overwrite the kept item.
    val submittedEntries = entries.distinctBy { deliveredAttachmentKey(it.item) }
    val itemsByKey = submittedEntries.associate { entry ->
      deliveredAttachmentKey(entry.item) to entry.item
    }
    return SubmittedChips(submittedEntries, itemsByKey)
  }

  // Writes the freshly computed verdict into the shared state. The popup reads it there, and it is
  // called again after every submit and readiness change.
  fun updateSendAvailability() {
    submissionState.canSubmit = resolveCanSubmitNow()
  }

  private fun resolveCanSubmitNow(): Boolean {
    // An in-flight launch disables Send before anything else is looked at, so a second request
    // cannot be queued into the single slot.
    if (isSubmissionBlocked() || sessionModel.launchInProgress) {
      return false
    }

    // Extension tabs with their own submit action keep Send enabled even when the prompt is empty.
    val activeExtension = activeExtensionTab()
    // A tab with its own action skips the content, project-path and trust checks below entirely.
    if (activeExtension?.extension?.submitActionId != null) {
      return true
    }

    // Reads the editor's immutable snapshot, so the check sees one consistent text even if the
    // document changes afterwards.
    val hasContentToSend =
      hasSubmittablePromptContent(promptArea.document.immutableCharSequence, hasExplicitContext())
    // Both target modes need a resolved working project; without one Send stays off.
    val hasProjectPath = sessionModel.resolveWorkingProjectContext() != null
    if (!hasContentToSend || !hasProjectPath || isHostProjectTrustPending()) {
      return false
    }

    // Extension tabs always target a new thread. Blocked new-thread launches keep Send disabled.
    val targetMode = if (activeExtension != null) PromptTargetMode.NEW_THREAD else currentTargetMode()
    return when (targetMode) {
      // Only Blocked readiness disables Send. Pending still enables it, because submit() can defer
      // the launch until readiness settles.
      PromptTargetMode.NEW_THREAD -> launchReadiness.value !is AgentPromptLaunchReadiness.Blocked && isWorkspaceReady()
      // An existing-thread send needs three things: a selected agent, a launch profile routed to
      // that same agent and offered by the availability model, and a non-blank thread id. Example:
      // a thread id of "" or null yields false.
      PromptTargetMode.EXISTING_THREAD -> {
        val agent = agentSelector.selectedAgent
        agent != null &&
          canSubmitWithProfile(agent, launchProfileProvider(false)) &&
          existingThreadController.selectedExistingThreadId?.isNotBlank() == true
      }
    }
  }

  // The same guards as launchNow are checked here too, so a click during an in-flight launch or
  // while blocked does nothing at all, not even resetting the owned-context snapshot.
  fun submit() {
    if (sessionModel.launchInProgress || isSubmissionBlocked()) {
      return
    }
    // Clearing first means a rejected attempt never leaves the previous submission's owned context
    // visible.
    submittedOwnedContext = null

    val promptText = promptArea.document.immutableCharSequence.toString()
    val activeExtension = activeExtensionTab()
    val targetMode = if (activeExtension != null) PromptTargetMode.NEW_THREAD else currentTargetMode()
    // False only for an extension tab that declares a submit action; such actions ignore launch
    // readiness.
    val isNormalPromptLaunch = activeExtension == null || activeExtension.extension.submitActionId == null

    // Deferral applies only to normal new-thread launches while readiness is Pending; every other
    // case launches, or is rejected, immediately.
    if (targetMode == PromptTargetMode.NEW_THREAD &&
      isNormalPromptLaunch &&
      launchReadiness.value is AgentPromptLaunchReadiness.Pending
    ) {
      // The empty-prompt check runs before waiting, so the user sees the error at once rather than
      // after readiness settles.
      if (!hasSubmittablePromptContent(promptText, hasExplicitContext())) {
        reportValidationFailure("popup.error.empty.prompt", agentSelector.selectedAgent)
        return
      }

      // Marks the slot as waiting so the popup can reflect the deferred state; availability is
      // recomputed right after.
      submissionState.waitingForReadiness = true
      updateSendAvailability()
      // Runs in the session scope, so closing the session cancels the wait and the deferred launch
      // never fires.
      sessionScope.launch {
        try {
          launchReadiness.awaitSettled()
          // launchNow touches the editor and the action system, so it is resumed on the UI
          // dispatcher. ModalityState.any() lets it run even while a modal dialog is showing.
          withContext(Dispatchers.UI + ModalityState.any().asContextElement()) {
            // Text and tab were captured at click time, so edits made while waiting are not sent.
            // launchNow re-checks its guards, and readiness that settled as Blocked ends the
            // launch silently.
            launchNow(promptText, activeExtension)
          }
        }
        finally {
          // The finally clears the flag on a normal finish, on cancellation and on an exception
          // alike.
          submissionState.waitingForReadiness = false
        }
      }
      return
    }

    // Covers existing threads, extension actions, and new threads whose readiness is already
    // settled.
    launchNow(promptText, activeExtension)
  }

  // Records the blocked submit with the key, agent id and launch mode, then hands the user-facing
  // message to onSubmitBlocked. A missing agent passes a null id.
  private fun reportValidationFailure(validationErrorKey: String, selectedAgentEntry: AgentEntry?) {
    val agentId = selectedAgentEntry?.bridge?.agentId
    reportPromptSubmitBlocked(validationErrorKey, agentId, agentSelector.selectedLaunchMode)
    onSubmitBlocked(resolveValidationErrorMessage(validationErrorKey, selectedAgentEntry))
  }

  /**
   * Runs the submit pipeline: either the extension tab's custom action, or validation,
   * context/envelope resolution and the hand-off of the prepared request to [submissionState].
   */
  internal fun launchNow(promptText: String, activeExtension: AgentPromptPaletteExtensionTab?) {
    // Repeated here because launchNow is also reached from the deferred coroutine, where state may
    // have changed since the click.
    if (sessionModel.launchInProgress || isSubmissionBlocked()) return

    // Extension tabs with a submit action run that action instead of launching a thread.
    if (activeExtension != null) {
      val actionId = activeExtension.extension.submitActionId
      if (actionId != null) {
        // If the id resolves to no registered action, control falls through to the regular
        // thread-launch path below.
        val action = ActionManager.getInstance().getAction(actionId)
        if (action != null) {
          // Prefers the invocation's own data context and falls back to the prompt editor's
          // context.
          val dataContext = invocationData.dataContextOrNull() ?: DataManager.getInstance().getDataContext(promptArea)
          val extensionTarget = sessionModel.resolveWorkingProjectDirectory()
          val submittedChips = collapseRepeatedChips()
          // An unresolvable context selection aborts the submit.
          val multiContext = resolveContextSelection(submittedChips.items, extensionTarget) ?: return
          // The launch profile and model catalog are passed only to tabs that show generation
          // controls; other tabs receive null and an empty list.
          val showsGenerationControls = activeExtension.extension.showsGenerationControls()
          val extensionLaunchProfile =
            if (showsGenerationControls) launchProfileProvider(true) else null
          // The prompt is trimmed, and inline image offsets are rebased against that trimming so
          // they still point into the trimmed text. The mode kind is asked for only when the
          // profile carries a session mode id; otherwise it is STANDARD.
          val initialMessageRequest =
            AgentPromptInitialMessageRequest(
              prompt = promptText.trim(),
              markupText = buildDisplayText(promptText, submittedChips::submittedItem),
              contextEnvelope = renderedContextEnvelope(multiContext, extensionTarget),
              contextItems = multiContext.items.map { it.toSubmittedContextItem(extensionTarget) },
              inlineImagePlacements = buildInlineImagePlacements(submittedChips.entries).rebasedAfterTrimming(promptText),
              submittedSkills = collectSkills(),
              submittedModeId = extensionLaunchProfile?.sessionModeId,
              submittedModeKind =
                if (extensionLaunchProfile?.sessionModeId != null) {
                  agentModeKindProvider()
                } else {
                  AgentModeKind.STANDARD
                },
            )
          val agentId = agentSelector.selectedAgent?.bridge?.agentId
          val extensionContext =
            dataContext.buildExtensionActionDataContext(
              agentId = agentId,
              launchMode = agentSelector.selectedLaunchMode,
              initialMessageRequest = initialMessageRequest,
              launchProfile = extensionLaunchProfile,
              generationModelCatalog = if (showsGenerationControls) generationModelCatalogProvider() else emptyList(),
            )
          // A null action place becomes an empty string, because createEvent takes a non-null
          // place.
          val event = AnActionEvent.createEvent(action, extensionContext, null, invocationData.actionPlace.orEmpty(), ActionUiKind.NONE, null)
          // Only a performed action clears the draft on close and reports success. Otherwise the
          // popup keeps its draft and no error is shown.
          if (ActionUtil.performAction(action, event).isPerformed) {
            sessionModel.clearDraftOnClose = true
            onSubmitSucceeded()
          }
          // Returns whether or not the action ran, so an extension action never also launches a
          // thread.
          return
        }
      }
    }

    val isExtensionTab = activeExtension != null
    val agentEntry = agentSelector.selectedAgent
    val projectContext = sessionModel.resolveWorkingProjectContext()
    // Extension tabs reaching this point have no usable action, yet they still launch as a new
    // thread.
    val effectiveTargetMode = if (isExtensionTab) PromptTargetMode.NEW_THREAD else currentTargetMode()
    // The boolean tells the provider which profile to supply: true for a new thread, false for an
    // existing one.
    val launchProfile = launchProfileProvider(effectiveTargetMode == PromptTargetMode.NEW_THREAD)

    // A null key means every validation check passed.
    val validationErrorKey =
      resolveSubmitValidationErrorMessageKey(
        targetMode = effectiveTargetMode,
        promptText = promptText,
        hasSubmittableContext = hasExplicitContext(),
        agentId = agentEntry?.bridge?.agentId,
        hasSelectedProfile = launchProfile != null,
        capableAgent = agentEntry != null && canSubmitWithProfile(agentEntry, launchProfile),
        hasResolvedProjectContext = projectContext != null,
        selectedThreadId = existingThreadController.selectedExistingThreadId,
      )
    if (validationErrorKey != null) {
      reportValidationFailure(validationErrorKey, agentEntry)
      return
    }
    // A pending trust decision stops the launch without any message; availability already keeps
    // Send disabled in this state.
    if (isHostProjectTrustPending()) return
    // Blocked readiness also ends the launch silently. This is how a deferred launch ends when
    // readiness settles as Blocked.
    if (effectiveTargetMode == PromptTargetMode.NEW_THREAD &&
      launchReadiness.value is AgentPromptLaunchReadiness.Blocked) {
      return
    }
    // New-thread launches wait until the workspace is ready.
    if (effectiveTargetMode == PromptTargetMode.NEW_THREAD && !isWorkspaceReady()) return
    // Trimmed text is what gets sent and stored in history; the untrimmed promptText is still used
    // for display markup and image offsets.
    val prompt = promptText.trim()
    // These elvis returns narrow the nullable values the validation above already required; any
    // null still ends the launch silently.
    val selectedAgent = agentEntry ?: return
    val context = projectContext ?: return
    val projectDirectory = context.projectDirectory
    val activeLaunchProfile = launchProfile ?: return
    val providerOptions = selectedAgent.bridge.promptLaunchCapabilities.promptOptions
    val providerOptionIds = agentSelector.selectedOptionIds(selectedAgent.bridge.agentId)
    // When plan mode is selected, the plan-mode option is passed as a hidden provider option, so
    // the resolved ids may include it even if it is not shown.
    val latestProviderOptionIds = resolveEffectiveProviderOptionIds(
      providerOptions = providerOptions,
      selectedOptionIds = providerOptionIds,
      targetMode = effectiveTargetMode,
      launchMode = activeLaunchProfile.launchMode,
      hiddenProviderOption = if (isPlanModeSelected()) AGENT_PROMPT_PROVIDER_PLAN_MODE_OPTION else null,
    )

    // A stripped prompt sends no context at all: no selection, no envelope, no markup, no image
    // placements and no owned items.
    val shouldStripContext = shouldStripContextForPrompt(prompt)
    // Every context consumer below reads this single collapse.
    val submittedChips = collapseRepeatedChips()
    // The elvis binds to the else branch only. Stripping yields null without resolving, while an
    // unresolvable selection aborts the launch.
    val multiContext = if (shouldStripContext) null else resolveContextSelection(submittedChips.items, projectDirectory) ?: return
    val contextEnvelope = multiContext?.let { renderedContextEnvelope(it, projectDirectory) }
    // A missing thread id in existing-thread mode ends the launch here.
    val existingThreadId = when (effectiveTargetMode) {
      PromptTargetMode.NEW_THREAD -> null
      PromptTargetMode.EXISTING_THREAD -> (existingThreadController.selectedExistingThreadId ?: return)
    }
    // Snapshot the delivered owned context now, so a target switch before the launch completes
    // cannot retarget it. Stripped prompts deliver no context.
    val deliveredItems = if (shouldStripContext) emptyList() else submittedChips
      .entries
      .filter { it.origin == ContextEntryOrigin.OWNED }
      .map { it.backingItem }
    // The target is kept only when its thread id equals the submit target. For a new thread,
    // existingThreadId is null, so only a target whose threadId is null matches.
    val ownedContextTarget =
      contextTargetProvider()?.takeIf { it.threadId == existingThreadId }
    // Null when there is no matching target or no owned entry was delivered, so consumers see a
    // snapshot only when owned items actually went out.
    submittedOwnedContext =
      ownedContextTarget
        ?.takeIf { deliveredItems.isNotEmpty() }
        ?.let { target -> AgentPromptSubmittedOwnedContext(target, deliveredItems) }
    // Only new-thread launches carry a generation model catalog; existing threads get an empty
    // list.
    val generationModelCatalog = if (existingThreadId == null) generationModelCatalogProvider() else emptyList()
    // A cancelled naming dialog aborts the whole launch.
    val sessionToolWindowTitle =
      if (existingThreadId == null &&
          submissionState.destination is AgentSessionViewDestination.Default &&
          sessionToolWindowRequested()) {
        // The suggested title is derived from the trimmed prompt; a null from the dialog returns
        // before any request is built.
        promptSessionToolWindowName(sessionToolWindowDefaultName(prompt)) ?: return
      }
      else null
    // markupText and inline placements depend on multiContext, so a stripped prompt carries plain
    // text only.
    val initialMessageRequest = AgentPromptInitialMessageRequest(
      prompt = prompt,
      markupText = if (multiContext == null) null else buildDisplayText(promptText, submittedChips::submittedItem),
      contextEnvelope = contextEnvelope,
      contextItems = multiContext?.items.orEmpty().map { it.toSubmittedContextItem(projectDirectory) },
      inlineImagePlacements = if (multiContext == null) emptyList() else buildInlineImagePlacements(submittedChips.entries).rebasedAfterTrimming(promptText),
      submittedSkills = collectSkills(),
      // New threads carry plan mode through the launch profile, not as a provider option.
      providerOptionIds =
        if (existingThreadId == null) latestProviderOptionIds - AGENT_PROMPT_PROVIDER_PLAN_MODE_OPTION.id
        else latestProviderOptionIds,
      submittedModeId = activeLaunchProfile.sessionModeId,
      submittedModeKind =
        if (activeLaunchProfile.sessionModeId != null) {
          // The mode kind is taken from the provider only when the profile names a session mode;
          // otherwise it defaults to STANDARD.
          agentModeKindProvider()
        } else {
          AgentModeKind.STANDARD
        },
    )
    // The launch mode recorded here is the selector's current mode name, not the one inside the
    // launch profile.
    val historyEntry = AgentPromptHistoryEntry(
      text = prompt,
      submittedAtMillis = System.currentTimeMillis(),
      agentId = selectedAgent.bridge.agentId.value,
      agentDisplayName = selectedAgent.displayName,
      targetMode = effectiveTargetMode,
      launchMode = agentSelector.selectedLaunchMode.name,
    )
    // The request type is chosen by whether a thread id was resolved: null gives NewThread,
    // anything else gives ExistingThread.
    val launchRequest: AgentPromptSubmittedRequest =
      if (existingThreadId == null) {
        // New threads also carry the workspace contributions value current at this moment and the
        // optional tool window title.
        AgentPromptSubmittedRequest.NewThread(
          AgentPromptLaunchRequest(
            sessionWorkspaceId = context.sessionWorkspaceId,
            agentCwd = projectDirectory,
            launchProfile = activeLaunchProfile,
            initialMessageRequest = initialMessageRequest,
            host = invocationData.project.projectId(),
            generationModelCatalog = generationModelCatalog,
            preallocatedThreadId = preallocatedThreadIdProvider(),
            workspaceRequest = workspaceRequestProvider(),
            destination = submissionState.destination,
          ),
          historyEntry,
          workspaceContributions.value,
          sessionToolWindowTitle,
        )
      }
      else {
        // Existing threads get only the workspace id, directory, thread id, message and host;
        // profile, catalog and destination are not passed.
        AgentPromptSubmittedRequest.ExistingThread(
          AgentPromptExistingSessionRequest(
            context.sessionWorkspaceId,
            projectDirectory,
            existingThreadId,
            initialMessageRequest,
            invocationData.project.projectId(),
          ),
          historyEntry,
        )
      }
    // Hand the prepared request to the single-slot transport, which owns the launch from here.
    submissionState.submit(launchRequest)
    // Recomputed right away so Send reflects the launch that is now in progress.
    updateSendAvailability()
  }

  // False when there is no profile, when the profile has no launch route, when the route belongs
  // to a different agent, or when the availability model does not offer the profile.
  private fun canSubmitWithProfile(entry: AgentEntry, profile: AgentPromptLaunchProfile?): Boolean {
    val validProfile = profile ?: return false
    val route = agentLaunchRouteOrNull(validProfile) ?: return false
    return route.agentId == entry.bridge.agentId && agentSelector.availabilityModel().isProfileOffered(validProfile)
  }

  // Several errors share the generic internal message. Example: WORKTREE_IO_ERROR,
  // PROVIDER_TIMEOUT, DROPPED_DUPLICATE and a null error all resolve to
  // "popup.error.launch.internal".
  internal fun resolveLaunchErrorMessage(error: AgentPromptLaunchError?): String =
    when (error) {
      AgentPromptLaunchError.AGENT_NOT_FOUND,
      AgentPromptLaunchError.PROVIDER_UNAVAILABLE,
        -> AgentPromptBundle.message("popup.error.launch.agent")
      AgentPromptLaunchError.AGENT_DISABLED -> AgentPromptBundle.message("popup.error.launch.agent.disabled")
      AgentPromptLaunchError.PROVIDER_AUTHENTICATION_FAILED -> {
        AgentPromptBundle.message("popup.error.launch.authentication")
      }
      AgentPromptLaunchError.UNSUPPORTED_LAUNCH_MODE -> {
        AgentPromptBundle.message("popup.error.launch.mode")
      }

      AgentPromptLaunchError.TARGET_THREAD_NOT_FOUND -> {
        AgentPromptBundle.message("popup.error.launch.thread.not.found")
      }

      AgentPromptLaunchError.INVALID_PROJECT_PATH -> {
        AgentPromptBundle.message("popup.error.launch.project.path.invalid")
      }
      AgentPromptLaunchError.WORKSPACE_PATH_MISSING -> {
        AgentPromptBundle.message("popup.error.launch.workspace.missing")
      }
      AgentPromptLaunchError.WORKSPACE_UNTRUSTED -> {
        AgentPromptBundle.message("popup.error.launch.workspace.untrusted")
      }
      AgentPromptLaunchError.TARGET_THREAD_BUSY_FOR_PLAN_MODE -> {
        AgentPromptBundle.message("popup.error.existing.plan.busy")
      }
      AgentPromptLaunchError.DROPPED_DUPLICATE -> {
        AgentPromptBundle.message("popup.error.launch.internal")
      }
      AgentPromptLaunchError.WORKTREE_LIMIT_REACHED,
      AgentPromptLaunchError.WORKTREE_MULTIPLE_REPOSITORIES,
      AgentPromptLaunchError.WORKTREE_PROJECT_OUTSIDE_REPOSITORY,
      AgentPromptLaunchError.WORKTREE_BRANCH_UNAVAILABLE,
      AgentPromptLaunchError.WORKTREE_BRANCH_ALREADY_EXISTS,
      AgentPromptLaunchError.WORKTREE_SOURCE_STATE_CHANGED,
      AgentPromptLaunchError.WORKTREE_GIT_OPERATION_FAILED,
      AgentPromptLaunchError.WORKTREE_SNAPSHOT_FAILED,
      AgentPromptLaunchError.WORKTREE_IO_ERROR,
        -> {
        AgentPromptBundle.message("popup.error.launch.internal")
      }

      AgentPromptLaunchError.PROVIDER_TIMEOUT -> {
        AgentPromptBundle.message("popup.error.launch.internal")
      }
      AgentPromptLaunchError.INTERNAL_ERROR -> {
        AgentPromptBundle.message("popup.error.launch.internal")
      }
      AgentPromptLaunchError.CANCELLED -> AgentPromptBundle.message("popup.error.launch.cancelled")
      null -> AgentPromptBundle.message("popup.error.launch.internal")
    }

  // Lets callers tell the nine worktree failures apart even though they all share the generic
  // message. The receiver is nullable, and null yields false. As a member extension it can be
  // called only where this view model is in scope as a receiver.
  internal fun AgentPromptLaunchError?.isWorktreeCreationError(): Boolean =
    when (this) {
      AgentPromptLaunchError.WORKTREE_LIMIT_REACHED,
      AgentPromptLaunchError.WORKTREE_MULTIPLE_REPOSITORIES,
      AgentPromptLaunchError.WORKTREE_PROJECT_OUTSIDE_REPOSITORY,
      AgentPromptLaunchError.WORKTREE_BRANCH_UNAVAILABLE,
      AgentPromptLaunchError.WORKTREE_BRANCH_ALREADY_EXISTS,
      AgentPromptLaunchError.WORKTREE_SOURCE_STATE_CHANGED,
      AgentPromptLaunchError.WORKTREE_GIT_OPERATION_FAILED,
      AgentPromptLaunchError.WORKTREE_SNAPSHOT_FAILED,
      AgentPromptLaunchError.WORKTREE_IO_ERROR,
        -> true

      else -> false
    }

  // Combines the validation key with the current launch-blocked warning; with no selected agent,
  // the display name is an empty string.
  private fun resolveValidationErrorMessage(
    validationErrorKey: String,
    selectedAgentEntry: AgentEntry?,
  ): String =
    submitValidationErrorMessage(
      validationErrorKey = validationErrorKey,
      warningMessage = launchBlockedWarningProvider(),
      agentDisplayName = selectedAgentEntry?.displayName.orEmpty(),
    )

  // A pre-rendered envelope on the selection wins; otherwise one is formatted from the selection's
  // items and summary relative to the given path.
  private fun renderedContextEnvelope(
    contextSelection: AgentPromptPaletteContextSelection,
    projectPath: String,
  ): AgentPromptRenderedContextEnvelope =
    contextSelection.renderedEnvelope
      ?: AgentPromptContextEnvelopeFormatter.renderContextEnvelope(
        items = contextSelection.items,
        summary = contextSelection.summary,
        currentProjectPath = projectPath,
      )

  // Collapsed view of the attachment entries for the submit path. `items`/`entries` are the
  // list every context consumer reads; `submittedItem` maps an item to the kept item of its key.
  private class SubmittedChips(
    @JvmField val entries: List<ContextEntry>,
    private val itemsByKey: Map<Any, AgentPromptContextItem>,
  ) {
    // Recomputed from entries on every read, so it always has the same order as entries.
    val items: List<AgentPromptContextItem> get() = entries.map { it.item }

    // Passed as the item mapper to buildDisplayText, so every duplicate chip in the text resolves
    // to the single item actually delivered for its key.
    fun submittedItem(item: AgentPromptContextItem): AgentPromptContextItem =
      // Items whose key was not collapsed are delivered unchanged.
      itemsByKey[deliveredAttachmentKey(item)] ?: item
  }

}
