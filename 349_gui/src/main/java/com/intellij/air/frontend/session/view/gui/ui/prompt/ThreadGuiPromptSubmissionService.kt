/*
 * Turns the composer's text, inline context chips, skills and pending preferences into send-prompt
 * requests, and routes them to a direct send, a new-session handoff, or the follow-up queue (add,
 * send now, save edit, unqueue). Each entry point checks its guards and captures request data
 * before launching a coroutine. It then sets a busy flag, either submissionState or
 * followUpSubmissionInProgressFlow. The coroutine builds the request and awaits the backend, then
 * switches to the EDT to reset the flag and either clear the submitted input or leave or restore
 * it. Capturing before launching ties the request to what the user submitted, even if the composer
 * changes while the coroutine runs.
 */
package com.intellij.air.frontend.session.view.gui.ui.prompt

import com.intellij.air.frontend.launch.AgentLaunchTargetProvisioningActionsService
import com.intellij.air.frontend.prompt.api.AgentPromptContextItem
import com.intellij.air.frontend.prompt.api.AgentPromptContextTarget
import com.intellij.air.frontend.prompt.api.AgentPromptHistoryEntry
import com.intellij.air.frontend.prompt.api.AgentPromptHistoryStore
import com.intellij.air.frontend.prompt.api.AgentPromptSkillChipViewModel
import com.intellij.air.frontend.prompt.api.PromptTargetMode
import com.intellij.air.frontend.prompt.api.isCodeSnippetAttachment
import com.intellij.air.frontend.prompt.ui.AgentPromptComposerState
import com.intellij.air.frontend.prompt.ui.AgentPromptComposerStateModel
import com.intellij.air.frontend.prompt.ui.AgentPromptInlineContextController
import com.intellij.air.frontend.prompt.ui.AgentPromptRuntimeConnectionViewModel
import com.intellij.air.frontend.prompt.ui.AgentPromptSubmittedChips
import com.intellij.air.frontend.prompt.ui.agentPromptResolveSkillAliases
import com.intellij.air.frontend.prompt.ui.agentPromptSubmittedSkills
import com.intellij.air.frontend.prompt.ui.awaitAgentPromptSendPreparation
import com.intellij.air.frontend.prompt.ui.awaitPreparation
import com.intellij.air.frontend.prompt.ui.contextChipReferencePath
import com.intellij.air.frontend.prompt.ui.send.AgentPromptComposerSubmissionState
import com.intellij.air.frontend.prompt.ui.send.AgentPromptSendPreparationState
import com.intellij.air.frontend.session.preferences.AirSessionPreferencesViewModel
import com.intellij.air.frontend.session.preferences.ThreadGuiSessionMetadata
import com.intellij.air.frontend.session.preferences.isPrefixPromptAction
import com.intellij.air.frontend.session.view.gui.ui.prompt.draft.ThreadGuiComposerDraftManager
import com.intellij.air.frontend.session.view.gui.ui.prompt.edit.ThreadGuiMessageEditState
import com.intellij.air.frontend.session.view.gui.ui.prompt.idle.ThreadGuiLargeIdleSessionHandoffService
import com.intellij.air.frontend.session.view.gui.ui.prompt.models.ThreadGuiPromptContextModel
import com.intellij.air.frontend.session.view.gui.ui.prompt.models.toThreadGuiPromptContextItem
import com.intellij.air.frontend.session.view.gui.ui.prompt.queue.AirFollowUpOperation
import com.intellij.air.frontend.session.view.gui.ui.prompt.queue.AirFollowUpRequest
import com.intellij.air.frontend.session.view.gui.ui.prompt.queue.ThreadGuiFollowUpQueueService
import com.intellij.air.frontend.session.view.gui.ui.settings.AirThreadGuiSettings
import com.intellij.air.frontend.session.view.gui.viewmodels.ThreadGuiGoalViewModel
import com.intellij.air.shared.core.concurrency.withEdtWhileActive
import com.intellij.air.shared.prompt.AgentPromptCommandCompletionKind
import com.intellij.air.shared.prompt.AgentPromptInlineImagePlacement
import com.intellij.air.shared.prompt.AgentPromptSubmittedSkill
import com.intellij.air.shared.prompt.agentPromptLeadingSlashCommandToken
import com.intellij.air.shared.prompt.hasSubmittablePromptContent
import com.intellij.air.shared.prompt.rebasedAfterTrimming
import com.intellij.air.shared.session.view.gui.ThreadGuiChatUserPromptSkill
import com.intellij.air.shared.session.view.gui.ThreadGuiFollowUpQueueItem
import com.intellij.air.shared.session.view.gui.ThreadGuiPromptContextItem
import com.intellij.air.shared.session.view.gui.ThreadGuiPromptPreferenceUpdate
import com.intellij.air.shared.session.view.gui.ThreadGuiRef
import com.intellij.air.shared.session.view.gui.ThreadGuiSendPromptRequest
import com.intellij.diagnostic.rethrowControlFlowException
import com.intellij.ide.DataManager
import com.intellij.openapi.actionSystem.DataContext
import com.intellij.openapi.application.EDT
import com.intellij.openapi.project.Project
import java.util.UUID
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/**
 * sessionOpening defaults to never opening. A null newSessionHandoff turns sendInNewSession into a
 * no-op. sendPreparation defaults to the preparation owned by submissionState.
 */
internal class ThreadGuiPromptSubmissionService(
  private val project: Project,
  private val scope: CoroutineScope,
  private val ref: ThreadGuiRef,
  private val composer: AirPromptPanel,
  private val contextModel: ThreadGuiPromptContextModel,
  private val inlineContext: AgentPromptInlineContextController,
  private val skillChipCatalog: AgentPromptSkillChipViewModel,
  private val contextTarget: () -> AgentPromptContextTarget?,
  private val metadata: StateFlow<ThreadGuiSessionMetadata>,
  private val composerState: AgentPromptComposerStateModel,
  private val submissionState: AgentPromptComposerSubmissionState,
  private val runtimeConnection: AgentPromptRuntimeConnectionViewModel,
  private val sessionPreferences: AirSessionPreferencesViewModel,
  private val goalViewModel: ThreadGuiGoalViewModel,
  private val followUpQueue: ThreadGuiFollowUpQueueService,
  private val messageEdit: ThreadGuiMessageEditState,
  private val composerDraft: ThreadGuiComposerDraftManager,
  private val composerCommands: ThreadGuiComposerCommandService,
  private val promptHistory: AgentPromptHistoryStore,
  private val provisioningActions: AgentLaunchTargetProvisioningActionsService,
  private val sessionOpening: () -> Boolean = { false },
  private val newSessionHandoff: ThreadGuiLargeIdleSessionHandoffService? = null,
  private val sendPreparation: AgentPromptSendPreparationState = submissionState.preparation,
) {
  // Busy flag shared by the follow-up paths (enqueue, send now, save edit, unqueue). It is set to
  // true on the calling thread before the coroutine launches and reset on the EDT in that
  // coroutine's finally block, and the follow-up paths refuse to start while it is true.
  private val followUpSubmissionInProgressFlow = MutableStateFlow(false)

  // True between submissionState.begin() and end(), which send, sendCommand and sendInNewSession
  // call around their coroutines.
  val submitting: Boolean
    get() = submissionState.inProgress.value

  val followUpSubmissionInProgress: StateFlow<Boolean>
    get() = followUpSubmissionInProgressFlow

  // Depends on the trimmed-or-not composer text and on whether at least one explicit context item
  // is attached, so chips can count even when the text is empty.
  private val hasContentToSend: Boolean
    get() = hasSubmittablePromptContent(
      text = composer.text,
      hasExplicitContextItems = contextModel.explicitContextItemCount > 0,
    )

  // While a queued follow-up is being edited, sending saves the edit back into the queue instead
  // of sending a new prompt.
  fun send() {
    if (messageEdit.editedFollowUp != null) {
      saveQueuedFollowUpEdit()
      return
    }
    if (sessionOpening() || submitting || goalViewModel.isMutationInProgress() || !(composerState.state.value as AgentPromptComposerState).acceptsSend) {
      return
    }
    // A composer command consumes the input instead of sending it as prompt text.
    if (composerCommands.consume(sessionAvailable = true)) {
      return
    }
    if (!hasContentToSend) {
      return
    }
    // Everything the send needs is snapshotted here, before launch: the raw text for restoreInput
    // on failure, and the document snapshot that clearSubmittedInput later removes.
    val submittedText = composer.text
    val submitted = ThreadGuiSubmittedPromptText(composer.document)
    val explicitContextItemsForSend = contextModel.explicitContextItems
    // captureRequestData also retires any restored draft as a side effect.
    val requestData = captureRequestData(submittedText)
    val promptTextForSend = requestData.text
    val historyEntry = captureHistoryEntry(promptTextForSend)
    // Sending from the failed-connection state counts as the user's reconnect.
    if (composerState.state.value is AgentPromptComposerState.Ready.ConnectionFailed) runtimeConnection.onUserReconnected()
    // The order matters: the composer is marked busy first, then a preparation attempt id is
    // taken, which sendWhenReady and the finally block hand back to finish.
    submissionState.begin()
    val preparationAttempt = sendPreparation.begin()
    goalViewModel.update(metadata.value, submissionBusy = true)
    scope.launch {
      // Stays null when sendWhenReady returns null because preparation did not end with a ready
      // runtime; the finally block still runs, and since null is not true the typed text is
      // restored.
      var accepted: Boolean? = null
      try {
        accepted = try {
          sendWhenReady(preparationAttempt) { buildRequest(requestData) } ?: return@launch
        }
        catch (t: Throwable) {
          // Control-flow exceptions are rethrown instead of logged. Any other failure is logged
          // with the text length only and counts as not accepted, which restores the input.
          rethrowControlFlowException(t)
          LOG.warn("[${ref.localSessionId}] Thread GUI send prompt failed: textLength=${promptTextForSend.length}", t)
          false
        }
      }
      finally {
        // Finishing here too ends the attempt even when sendWhenReady threw before reaching its
        // own finish.
        sendPreparation.finish(preparationAttempt)
        withEdtWhileActive(scope, Dispatchers.EDT) {
          submissionState.end()
          if (accepted == true) {
            clearAcceptedFollowUp(submitted, historyEntry, explicitContextItemsForSend, requestData.contextTarget, endsUndoHistory = true)
          }
          else {
            // restoreInput writes only into a blank composer, so text typed while the send was
            // running is not overwritten.
            restoreInput(submittedText)
          }
        }
      }
    }.invokeOnCompletion { submitted.close() }
  }

  // Sends a raw command string with a fresh request id and no context, skills or preferences. It
  // records no history and leaves the composer untouched. Unlike send, it skips the content check
  // and composer-command handling, and it logs when rejected.
  fun sendCommand(command: String) {
    val state = composerState.state.value
    if (messageEdit.editedFollowUp != null || sessionOpening() || submitting ||
      goalViewModel.isMutationInProgress() || !state.acceptsSend) {
      LOG.warn("[${ref.localSessionId}] the composer takes no $command now: composer=${state::class.simpleName}, submitting=$submitting")
      return
    }
    submissionState.begin()
    val preparationAttempt = sendPreparation.begin()
    scope.launch {
      try {
        sendWhenReady(preparationAttempt) {
          ThreadGuiSendPromptRequest(text = command, requestId = UUID.randomUUID().toString())
        }
      }
      finally {
        sendPreparation.finish(preparationAttempt)
        withEdtWhileActive(scope, Dispatchers.EDT) { submissionState.end() }
      }
    }
  }

  // The request lambda runs only after preparation reports a ready runtime, so automatic IDE
  // context is collected after the wait rather than at submit time. Returns null when the wait is
  // abandoned, otherwise the backend's accepted flag.
  private suspend fun sendWhenReady(preparationAttempt: Long, request: suspend () -> ThreadGuiSendPromptRequest): Boolean? {
    val runtimeReady = awaitAgentPromptSendPreparation(sendPreparation, preparationAttempt) {
      awaitPreparation(composerState.state, provisioningActions)
    }
    // A false result from finish, or a readiness other than true, yields null, which the callers
    // treat as not sent.
    if (!sendPreparation.finish(preparationAttempt) || runtimeReady != true) return null
    return sessionPreferences.sendPrompt(request()).accepted
  }

  // Hands the prompt to a new session. Unlike send, this path checks neither the goal mutation,
  // nor acceptsSend, nor send preparation.
  fun sendInNewSession() {
    val handoff = newSessionHandoff ?: return
    if (messageEdit.editedFollowUp != null || sessionOpening() || submitting || !hasContentToSend) return
    val submitted = ThreadGuiSubmittedPromptText(composer.document)
    val explicitContextItemsForSend = contextModel.explicitContextItems
    // The composer is kept when an explicit item is neither a code snippet nor a referenced path.
    val keepsComposer = explicitContextItemsForSend.any { item ->
      !isCodeSnippetAttachment(item) && contextChipReferencePath(item) == null
    }
    val requestData = captureRequestData(composer.text)
    val historyEntry = captureHistoryEntry(requestData.text)
    submissionState.begin()
    scope.launch {
      // If the handoff throws, accepted stays false and the exception propagates after the finally
      // block; nothing is restored because the composer was never cleared.
      var accepted = false
      try {
        accepted = handoff.sendInNewSession(buildRequest(requestData))
      }
      finally {
        withEdtWhileActive(scope, Dispatchers.EDT) {
          submissionState.end()
          if (accepted && !keepsComposer) {
            clearAcceptedFollowUp(submitted, historyEntry, explicitContextItemsForSend, requestData.contextTarget, endsUndoHistory = true)
          }
        }
      }
    }.invokeOnCompletion { submitted.close() }
  }

  fun enqueue() {
    if (messageEdit.editedFollowUp != null) {
      saveQueuedFollowUpEdit()
      return
    }
    // Guards, command handling and clearing are shared with sendNow through submitFollowUp.
    submitFollowUp(AirFollowUpOperation.Composer.AddToQueue)
  }

  fun sendNow() {
    if (messageEdit.editedFollowUp != null) {
      saveQueuedFollowUpEdit()
      return
    }
    // With an empty composer, "send now" acts on the queue instead of on the composer.
    if (!hasContentToSend) {
      // With nothing typed, the top queued row is sent right away.
      if (!sessionOpening() && !followUpSubmissionInProgress.value) {
        followUpQueue.sendTopRowNow()
      }
      return
    }
    // With content, the composer text is queued and sent immediately, but only when the queue
    // reports send-now as available.
    if (!followUpQueue.sendNowAvailable.value) return
    submitFollowUp(AirFollowUpOperation.Composer.SendNow)
  }

  /**
   * Whether the composer is empty and idle, there is a queued row to unqueue, and the editor has no
   * prompt undo history left.
   */
  val canUnqueueLastMessage: Boolean
    get() {
      if (sessionOpening() || followUpSubmissionInProgress.value || messageEdit.isEditing() || hasContentToSend) return false
      if (followUpQueue.lastRowToUnqueue == null) return false
      // A missing editor yields false, and so does any remaining prompt undo history.
      return composer.editorTextField.editor?.let { !hasPromptUndo(project, it) } ?: false
    }

  /**
   * Loads the last queued follow-up into the composer and removes it from the queue.
   */
  fun unqueueLastMessage() {
    if (!canUnqueueLastMessage) return
    val item = followUpQueue.lastRowToUnqueue ?: return
    // The message is loaded into the composer before the backend call, and the busy flag blocks
    // other follow-up actions until the answer arrives.
    messageEdit.loadUnqueuedMessage(item)
    followUpSubmissionInProgressFlow.value = true
    scope.launch {
      // Stays null if unqueue throws; any answer other than true releases the loaded text into the
      // draft instead of keeping an edit of an item still queued.
      var answer: Boolean? = null
      try {
        answer = followUpQueue.unqueue(item.queueItemId)
      }
      finally {
        withEdtWhileActive(scope, Dispatchers.EDT) {
          followUpSubmissionInProgressFlow.value = false
          if (answer != true) messageEdit.releaseQueuedFollowUpEditIntoDraft()
        }
      }
    }
  }

  // Example: with promptTurnActive false and one waiting session title, follow-ups are allowed if
  // there is content; with no active turn and no titles, they are refused.
  private fun followUpSubmissionAllowed(): Boolean {
    if (sessionOpening() || followUpSubmissionInProgress.value) {
      return false
    }
    val metadata = metadata.value
    // Follow-ups apply only while a turn runs or the session waits on other sessions.
    if (!metadata.promptTurnActive && metadata.waitingOnSessionTitles.isEmpty()) {
      return false
    }
    return hasContentToSend
  }

  private fun submitFollowUp(operation: AirFollowUpOperation.Composer) {
    if (!followUpSubmissionAllowed()) {
      return
    }
    // A composer command consumes the input instead of queuing it as follow-up text.
    if (composerCommands.consume(sessionAvailable = true)) {
      return
    }
    // Same capture sequence as send, done before launch for the same reason.
    val submitted = ThreadGuiSubmittedPromptText(composer.document)
    val explicitContextItemsForSend = contextModel.explicitContextItems
    val requestData = captureRequestData(composer.text)
    val promptTextForSend = requestData.text
    val historyEntry = captureHistoryEntry(promptTextForSend)
    followUpSubmissionInProgressFlow.value = true
    scope.launch {
      var applied = false
      try {
        applied = submitPreparedFollowUp(operation, requestData)
      }
      finally {
        withEdtWhileActive(scope, Dispatchers.EDT) {
          followUpSubmissionInProgressFlow.value = false
          if (applied) {
            clearAcceptedFollowUp(
              submitted, historyEntry, explicitContextItemsForSend, requestData.contextTarget,
              endsUndoHistory = operation == AirFollowUpOperation.Composer.SendNow,
            )
          }
        }
      }
    }.invokeOnCompletion { submitted.close() }
  }

  // buildFollowUpRequest turns build failures into a Failed request, which is still handed to the
  // queue. Only AddToQueue and SendNow reach this method; the other two operations throw
  // IllegalStateException.
  private suspend fun submitPreparedFollowUp(operation: AirFollowUpOperation.Composer, data: RequestData): Boolean {
    val request = buildFollowUpRequest(data)
    return when (operation) {
      AirFollowUpOperation.Composer.AddToQueue -> followUpQueue.enqueue(request)
      AirFollowUpOperation.Composer.SendNow -> followUpQueue.enqueueAndSendNow(request)
      AirFollowUpOperation.Composer.SaveEdit -> error("A queued edit needs its item")
      AirFollowUpOperation.Composer.Unqueue -> error("An unqueue sends no request")
    }
  }

  // Shared clean-up for every accepted submission, not only follow-ups. It clears the prefix
  // command and records history, then clears the submitted text, and finally consumes the sent
  // explicit items for the captured context target.
  private fun clearAcceptedFollowUp(
    submitted: ThreadGuiSubmittedPromptText,
    historyEntry: AgentPromptHistoryEntry?,
    explicitContextItemsForSend: List<AgentPromptContextItem>,
    contextTarget: AgentPromptContextTarget?,
    endsUndoHistory: Boolean,
  ) {
    sessionPreferences.clearPrefixPromptCommand()
    historyEntry?.let(promptHistory::record)
    val cleared = clearSubmittedInput(submitted)
    // Undo history is cleared only when the text was actually cleared, so a disposed project or
    // failed clear leaves it intact.
    if (cleared && endsUndoHistory) {
      clearPromptUndoHistory(project, composer.document)
    }
    contextModel.consumeExplicitItemsAfterSend(explicitContextItemsForSend, contextTarget)
  }

  /**
   * Saves the edited queued message back into the queue; the edit ends once the save is applied.
   */
  private fun saveQueuedFollowUpEdit() {
    val editing = messageEdit.editedFollowUp ?: return
    // Ignore the save while another follow-up submission runs or the composer is empty.
    if (followUpSubmissionInProgress.value || !hasContentToSend) {
      return
    }
    // A save builds a fresh request from the current composer, just like a new follow-up.
    val requestData = captureRequestData(composer.text)
    val explicitContextItemsForSend = contextModel.explicitContextItems
    followUpSubmissionInProgressFlow.value = true
    scope.launch {
      var applied = false
      try {
        // A Ready request is merged into the queued item by editedRequest; a Failed one is passed
        // through so the queue receives the failure.
        val request = when (val built = buildFollowUpRequest(requestData)) {
          is AirFollowUpRequest.Ready -> AirFollowUpRequest.Ready(editedRequest(editing, built.request))
          is AirFollowUpRequest.Failed -> built
        }
        applied = followUpQueue.saveEdit(editing.queueItemId, request)
      }
      finally {
        withEdtWhileActive(scope, Dispatchers.EDT) {
          followUpSubmissionInProgressFlow.value = false
          endQueuedFollowUpEditSave(editing, applied, explicitContextItemsForSend, requestData.contextTarget)
        }
      }
    }
  }

  /**
   * The edited request keeps the item's request id, and keeps its command source key only while a
   * catalogued prefix action still has that source key.
   */
  private fun editedRequest(editing: ThreadGuiFollowUpQueueItem, fresh: ThreadGuiSendPromptRequest): ThreadGuiSendPromptRequest {
    // Example: the item has source key k and the metadata lists an entry with source key k that is
    // a prefix action, so k is kept; without such an entry it becomes null. Fields not listed in
    // the copy, such as preferenceUpdates, keep the queued item's values.
    val commandSource = editing.request.commandActionSourceKey
    val commandAvailable = metadata.value.commandCompletionEntries.any { entry ->
      entry.sourceKey == commandSource && isPrefixPromptAction(entry)
    }
    return editing.request.copy(
      text = fresh.text,
      displayText = fresh.displayText,
      requestId = editing.request.requestId,
      commandActionSourceKey = if (commandAvailable) commandSource else null,
      contextItems = fresh.contextItems,
      explicitContextItems = fresh.explicitContextItems,
      inlineImagePlacements = fresh.inlineImagePlacements,
      skills = fresh.skills,
    )
  }

  private fun endQueuedFollowUpEditSave(
    editing: ThreadGuiFollowUpQueueItem,
    applied: Boolean,
    explicitContextItems: List<AgentPromptContextItem>,
    contextTarget: AgentPromptContextTarget?,
  ) {
    // An identity check: if the user left or switched the edit while the save ran, the result no
    // longer applies to the composer.
    if (messageEdit.editedFollowUp !== editing) {
      return
    }
    when {
      // When the save is not applied and the item is still queued, nothing changes and the edit
      // stays open with its text.
      applied -> {
        contextModel.consumeExplicitItemsAfterSend(explicitContextItems, contextTarget)
        messageEdit.finishQueuedFollowUpEdit()
      }
      followUpQueue.state.snapshot.value.items.none { it.queueItemId == editing.queueItemId } -> {
        // The item left the queue during the edit: keep the edited text as a draft.
        messageEdit.releaseQueuedFollowUpEditIntoDraft()
      }
    }
  }

  // Reads the composer, the inline context controller and the session preferences at call time.
  // Only inline entries belonging to the current context target are kept, and these are collapsed
  // into chips. The prompt text is the alias-resolved text trimmed, while the display text is
  // built from the untrimmed alias text.
  private fun captureRequestData(composerText: String): RequestData {
    val skillAliases = agentPromptResolveSkillAliases(composerText, skillChipCatalog)
    composerDraft.retireRestoredDraft()
    val orderedInlineEntries = inlineContext.orderedEntries()
    val explicitItemsForContextTarget = contextModel.itemsForCurrentTarget(orderedInlineEntries.map { it.item }).toSet()
    val chips = AgentPromptSubmittedChips.collapse(
      orderedInlineEntries.filter { it.item in explicitItemsForContextTarget }
    )
    val inlineEntriesForSend = chips.entries
    val contextTargetForSend = contextTarget()
    val promptTextForSend = skillAliases.text.trim()
    val displayTextForSend = inlineContext.buildDisplayText(
      skillAliases.text,
      { chips.chipText(it) },
      { skillAliases.aliasFor(it) },
    )
    val commandActionSourceKeyForRequest = sessionPreferences.activePrefixPromptCommandState.value?.sourceKey
    // The composer's DataContext is captured now and used later by automaticContextItems, which
    // may run after the send preparation wait.
    val requestDataContext = DataManager.getInstance().getDataContext(composer)
    return RequestData(
      contextTarget = contextTargetForSend,
      text = promptTextForSend,
      displayText = displayTextForSend,
      commandActionSourceKey = commandActionSourceKeyForRequest,
      dataContext = requestDataContext,
      orderedExplicitItems = inlineEntriesForSend.map { it.item },
      preferenceUpdates = sessionPreferences.preferenceUpdatesState.value,
      inlineImagePlacements = inlineContext.inlineImagePlacements(inlineEntriesForSend).map {
        // Image offsets are first mapped through the skill-alias rewrite, then rebased against the
        // trimming of that rewritten text, so that they match the trimmed prompt.
        it.copy(textOffset = skillAliases.mapOffset(it.textOffset))
      }.rebasedAfterTrimming(skillAliases.text),
      skills = agentPromptSubmittedSkills(composer.document.immutableCharSequence, skillChipCatalog),
    )
  }

  /** Builds a follow-up request; a failure becomes [AirFollowUpRequest.Failed] instead of being thrown. */
  private suspend fun buildFollowUpRequest(data: RequestData): AirFollowUpRequest {
    return try {
      AirFollowUpRequest.Ready(buildRequest(data))
    }
    catch (e: Throwable) {
      // Control-flow exceptions still propagate; every other failure is wrapped.
      rethrowControlFlowException(e)
      AirFollowUpRequest.Failed(e)
    }
  }

  // Each call makes a new UUID request id, so rebuilding gives a new id; editedRequest puts the
  // original id back. Explicit items are converted relative to the project base path, and
  // automatic context is gathered here, which may suspend.
  private suspend fun buildRequest(data: RequestData): ThreadGuiSendPromptRequest {
    val text = data.text
    val displayText = data.displayText
    val requestId = UUID.randomUUID().toString()
    val commandActionSourceKey = data.commandActionSourceKey
    val contextItems = automaticContextItems(data)
    val preferenceUpdates = data.preferenceUpdates
    val explicitContextItems = data.orderedExplicitItems
      .map { it.toThreadGuiPromptContextItem(basePath = project.basePath) }
    val inlineImagePlacements = data.inlineImagePlacements
    val skills = data.skills.map { skill ->
      ThreadGuiChatUserPromptSkill(
        reference = skill.reference,
        name = skill.name,
        source = skill.source,
        description = skill.description,
        path = skill.path,
      )
    }

    return ThreadGuiSendPromptRequest(
      text = text,
      displayText = displayText,
      requestId = requestId,
      commandActionSourceKey = commandActionSourceKey,
      contextItems = contextItems,
      preferenceUpdates = preferenceUpdates,
      explicitContextItems = explicitContextItems,
      inlineImagePlacements = inlineImagePlacements,
      skills = skills,
    )
  }

  private suspend fun automaticContextItems(data: RequestData): List<ThreadGuiPromptContextItem> {
    // The global setting turns off all automatic IDE context.
    if (!AirThreadGuiSettings.getInstance().sendAutomaticIdeContext) return emptyList()
    // A leading slash token naming a menu command sends no automatic IDE context; other
    // slash-prefixed text, such as /path/to/file.kt, takes the normal path.
    if (agentPromptLeadingSlashCommandToken(data.text)?.let { token ->
      metadata.value.commandCompletionEntries.any { it.kind == AgentPromptCommandCompletionKind.MENU && it.command.trim() == token }
    } == true) {
      return emptyList()
    }
    // Explicit items are passed in, so the context model can take them into account when choosing
    // the automatic items.
    return contextModel.automaticContextItemsForSend(data.dataContext, data.orderedExplicitItems)
      .map { it.toThreadGuiPromptContextItem(basePath = project.basePath) }
  }

  // Blank prompt text yields no history entry. The timestamp is the capture time, not the
  // acceptance time, and the target mode is EXISTING_THREAD on every path, including the
  // new-session handoff.
  private fun captureHistoryEntry(promptText: String): AgentPromptHistoryEntry? {
    if (promptText.isBlank()) return null
    val metadata = metadata.value
    return AgentPromptHistoryEntry(
      text = promptText,
      timestampMillis = System.currentTimeMillis(),
      agentId = metadata.agentId,
      targetMode = PromptTargetMode.EXISTING_THREAD,
      launchMode = metadata.launchMode,
    )
  }

  private fun restoreInput(text: String) {
    // Skipped after project disposal; a non-blank composer also means the user already typed
    // something new.
    if (!project.isDisposed && composer.text.isBlank()) {
      composer.text = text
    }
  }

  // Returns false after disposal without touching the document, which also stops
  // clearAcceptedFollowUp from clearing undo history.
  private fun clearSubmittedInput(submitted: ThreadGuiSubmittedPromptText): Boolean {
    if (project.isDisposed) {
      return false
    }
    return submitted.clear(project)
  }

  // Immutable snapshot taken by captureRequestData; buildRequest turns it into a wire request,
  // possibly later on another thread.
  private data class RequestData(
    val contextTarget: AgentPromptContextTarget?,
    val text: String,
    val displayText: String?,
    val commandActionSourceKey: String?,
    val dataContext: DataContext,
    val orderedExplicitItems: List<AgentPromptContextItem>,
    val preferenceUpdates: List<ThreadGuiPromptPreferenceUpdate>,
    val inlineImagePlacements: List<AgentPromptInlineImagePlacement>,
    val skills: List<AgentPromptSubmittedSkill>,
  )
}
