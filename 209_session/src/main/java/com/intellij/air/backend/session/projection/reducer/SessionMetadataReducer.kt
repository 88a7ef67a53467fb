/*
 * Folds metadata events of a session into a SessionProjection and returns an updated copy. reduce
 * picks a private extension function by event type, and each one reads keys from the payload. When
 * a key is missing, the function usually keeps the current value through an elvis fallback, and
 * many of them end with withThreadUpdated(at) to stamp the event time. The runtime binding is
 * shared state: thread creation can seed it, RuntimeSessionBound merges it, the results-branch
 * handlers only change a binding that already exists, and provisioning is cleared once the binding
 * holds an agentSessionId. Prompt preferences have Rejected apply failures stripped, and legacy
 * composite model values are split into separate model and reasoning-effort entries.
 */
package com.intellij.air.backend.session.projection.reducer

import com.intellij.air.backend.session.log.SessionAcpLaunchArgumentsCodec
import com.intellij.air.backend.session.log.SessionPromptPreferenceCodec
import com.intellij.air.backend.session.log.chainedSessionRegistrationPayload
import com.intellij.air.backend.session.log.models.EventSource
import com.intellij.air.backend.session.log.models.RuntimeKind
import com.intellij.air.backend.session.log.models.SessionAwaitingProvisioning
import com.intellij.air.backend.session.log.models.SessionChainTrigger
import com.intellij.air.backend.session.log.models.SessionCommandDescriptor
import com.intellij.air.backend.session.log.models.SessionConfigOption
import com.intellij.air.backend.session.log.models.SessionConfigOptionChoice
import com.intellij.air.backend.session.log.models.SessionConfigOptionKind
import com.intellij.air.backend.session.log.models.SessionConfigOptionType
import com.intellij.air.backend.session.log.models.SessionEvent
import com.intellij.air.backend.session.log.models.SessionEventPayload
import com.intellij.air.backend.session.log.models.SessionEventType
import com.intellij.air.backend.session.log.models.SessionEventValue
import com.intellij.air.backend.session.log.models.SessionForkOrigin
import com.intellij.air.backend.session.log.models.SessionModeOption
import com.intellij.air.backend.session.log.models.SessionProjection
import com.intellij.air.backend.session.log.models.SessionResultsBranchFetchState
import com.intellij.air.backend.session.log.models.SessionRuntimeBinding
import com.intellij.air.backend.session.log.models.SessionStatus
import com.intellij.air.backend.session.log.models.SessionUsage
import com.intellij.air.backend.session.log.stringValue
import com.intellij.air.backend.session.log.withThreadUpdated
import com.intellij.air.shared.core.thread.AgentLaunchTargetId
import com.intellij.air.shared.core.thread.AgentModeKind
import com.intellij.air.shared.core.thread.AgentOptionBadge
import com.intellij.air.shared.core.thread.AgentThreadLaunchMode
import com.intellij.air.shared.prompt.AgentPromptCommandAction
import com.intellij.air.shared.prompt.normalizeLegacyCodexAcpCompositeModel
import com.intellij.air.shared.session.SessionPromptPreference
import com.intellij.air.shared.session.SessionPromptPreferenceApplyFailure
import com.intellij.air.shared.session.SessionPromptPreferenceChange
import com.intellij.air.shared.session.SessionPromptPreferenceTarget
import kotlinx.serialization.json.JsonObject

/**
 * Holds no state of its own. Every function works only on the projection and event it is given.
 */
object SessionMetadataReducer {
  /**
   * Any event type not listed here throws IllegalStateException through error(), so callers must
   * route only these metadata event types to this reducer.
   */
  fun reduce(state: SessionProjection, event: SessionEvent): SessionProjection {
    val payload = event.payload
    return when (event.type) {
      // Publishing only sets the flag and stamps the update time. Within this reducer, only a
      // ThreadCreated payload with published explicitly false leaves the flag false.
      SessionEventType.ThreadPublished -> state.copy(published = true).withThreadUpdated(event.timestamp)
      SessionEventType.ThreadCreated -> state.withThreadCreated(payload = payload, at = event.timestamp)
      SessionEventType.ThreadUpdated -> state.withThreadMetadataUpdated(payload = payload, at = event.timestamp, source = event.source)
      SessionEventType.ThreadArchiveStateChanged -> state.withThreadArchiveStateChanged(payload = payload, at = event.timestamp)
      // The order matters. The binding is merged first, then provisioning is cleared if the merged
      // binding now carries an agentSessionId. Only after that is the key set containing
      // "connection" passed to SessionFailureReducer.
      SessionEventType.RuntimeSessionBound -> SessionFailureReducer.withActiveSessionFailuresRecovered(
        state
          .withRuntimeBinding(payload = payload, at = event.timestamp)
          .withProvisioningSatisfiedIfBound(),
        setOf("connection"),
      )
      SessionEventType.ResultsBranchUpdated -> state.withResultsBranchUpdated(payload = payload, at = event.timestamp)
      SessionEventType.ResultsBranchFetchUpdated -> state.withResultsBranchFetchUpdated(payload = payload, at = event.timestamp)
      SessionEventType.TelemetryIdAssigned -> state.withTelemetryId(payload = payload)
      SessionEventType.SessionForked -> state.withForkOrigin(payload)
      SessionEventType.RuntimeProvisioningRequired -> state.withAwaitingProvisioning(payload = payload, at = event.timestamp)
      SessionEventType.ChainedSessionRegistered -> state.withChainedSessionRegistered(payload = payload, at = event.timestamp)
      SessionEventType.ChainedSessionActivated -> state.withChainedSessionActivated(payload = payload, at = event.timestamp)
      SessionEventType.ChainedSessionActivationFailed -> state.withChainedSessionActivationFailed(payload = payload, at = event.timestamp)
      SessionEventType.ChainedSessionRetriggered -> state.withChainedSessionRetriggered(payload = payload)
      SessionEventType.UsageUpdated -> state.withUsage(payload = payload, at = event.timestamp, seq = event.seq)
      SessionEventType.AvailableCommandsUpdated -> state.withAvailableCommands(payload = payload, at = event.timestamp)
      SessionEventType.ModeChanged -> state.withMode(payload = payload, at = event.timestamp)
      SessionEventType.ConfigOptionUpdated -> state.withConfigOption(payload = payload, at = event.timestamp)
      SessionEventType.PromptPreferenceChanged -> state.withPromptPreferenceChanged(payload)
      else -> error("Unsupported SessionMetadataReducer event: ${event.type}")
    }
  }

  /**
   * Always resets status to Preparing and sets createdAt and updatedAt to the event time. Title,
   * runtime kind and runtime id fall back to the current thread values when the payload lacks
   * them.
   */
  private fun SessionProjection.withThreadCreated(payload: SessionEventPayload, at: Long): SessionProjection {
    // Takes the payload's launch target first and falls back to the existing binding. It is used
    // only to decide whether seeded model preferences are a legacy composite value that needs
    // splitting.
    val seededLaunchTargetId = AgentLaunchTargetId.fromOrNull(payload.string("launchTargetId")) ?: runtimeBinding?.launchTargetId
    val seededPromptPreferences = SessionPromptPreferenceCodec.read(payload.jsonObject())
    // With no initialDisplayOrderAt in the payload, displayOrderAt becomes the creation time.
    val initialDisplayOrderAt = payload.long("initialDisplayOrderAt")
    // Seeded preferences replace the current ones only when the codec reads a non-null list.
    // published is true unless the payload says false explicitly, because a missing key gives null
    // and null != false is true.
    val created = copy(
      thread = thread.copy(
        title = payload.string("title") ?: thread.title,
        status = SessionStatus.Preparing,
        runtimeKind = payload.enum<RuntimeKind>("runtimeKind") ?: thread.runtimeKind,
        runtimeId = payload.string("runtimeId") ?: thread.runtimeId,
        createdAt = at,
        updatedAt = at,
        displayOrderAt = initialDisplayOrderAt ?: at,
      ),
      promptPreferences = seededPromptPreferences
        ?.normalizeLegacyCodexAcpPreferences(seededLaunchTargetId)
        ?.withoutDurableRejections()
        ?: promptPreferences,
      published = payload.boolean("published") != false,
    )
    // The binding is merged only when one of these three keys is present. Even then,
    // withRuntimeBinding needs a runtimeKind from the payload or from an existing binding, or it
    // only stamps updatedAt.
    return if (payload.contains("agentId") || payload.contains("launchTargetId") || payload.contains("cwd")) {
      created.withRuntimeBinding(payload = payload, at = at)
    }
    else {
      created
    }
  }

  /**
   * The telemetry id is write-once: the first non-blank value wins. For example, with "abc"
   * already stored, a later "xyz" is ignored. A blank or missing value also leaves the state
   * unchanged, and the timestamp is not touched either way.
   */
  private fun SessionProjection.withTelemetryId(payload: SessionEventPayload): SessionProjection {
    if (telemetryId != null) return this
    val telemetryId = payload.string("telemetryId")
      ?.takeIf { it.isNotBlank() }
      ?: return this
    return copy(telemetryId = telemetryId)
  }

  /**
   * Replaces any earlier provisioning record as a whole, so pending-prompt fields missing from
   * this payload become null rather than keeping old values. The folder-access flag is true only
   * when sent explicitly as true. The request is kept only if it is a JSON object.
   */
  private fun SessionProjection.withAwaitingProvisioning(payload: SessionEventPayload, at: Long): SessionProjection {
    val launchTargetId = AgentLaunchTargetId.fromOrNull(payload.string("launchTargetId")) ?: runtimeBinding?.launchTargetId
    return copy(
      awaitingProvisioning = SessionAwaitingProvisioning(
        launchTargetId = launchTargetId,
        pendingInitialPromptMessageId = payload.string("pendingInitialPromptMessageId"),
        pendingInitialPromptText = payload.string("pendingInitialPromptText"),
        pendingInitialPromptDisplayText = payload.string("pendingInitialPromptDisplayText"),
        pendingInitialPromptRequest = payload.jsonElement("pendingInitialPromptRequest") as? JsonObject,
        sessionFolderAccessRequested = payload.boolean("sessionFolderAccessRequested") == true,
      ),
    ).withThreadUpdated(at)
  }

  /**
   * Parsing is delegated to chainedSessionRegistrationPayload, with the bound launch target as a
   * fallback. A null result leaves the state unchanged. On success the status becomes
   * WaitingForUser and all three chain fields are replaced as a whole.
   */
  private fun SessionProjection.withChainedSessionRegistered(payload: SessionEventPayload, at: Long): SessionProjection {
    val registration = chainedSessionRegistrationPayload(
      event = payload,
      fallbackLaunchTargetId = runtimeBinding?.launchTargetId,
    ) ?: return this
    return copy(
      thread = thread.copy(
        title = registration.title ?: thread.title,
        status = SessionStatus.WaitingForUser,
        updatedAt = at,
      ),
      chainedSession = registration.chainedSession,
      chainHeldPrompt = registration.chainHeldPrompt,
      chainPredecessors = registration.chainPredecessors,
    )
  }

  /**
   * Activation consumes the pending chainedSession by setting it to null. A trigger is built only
   * when the chain asks to fire on predecessor updates; otherwise chainTrigger is set to null,
   * dropping any earlier trigger. With no pending chain, the event is a no-op.
   */
  private fun SessionProjection.withChainedSessionActivated(payload: SessionEventPayload, at: Long): SessionProjection {
    val chain = chainedSession ?: return this
    val chainTrigger = if (chain.triggerOnPredecessorUpdates) {
      SessionChainTrigger(
        chainedSession = chain,
        predecessorPrompts = payload.predecessorPrompts(),
      )
    }
    else {
      null
    }
    return copy(
      thread = thread.copy(updatedAt = at),
      chainedSession = null,
      chainTrigger = chainTrigger,
    )
  }

  /**
   * Only replaces the predecessor markers of an existing trigger, and does not stamp updatedAt. A
   * payload without predecessorPrompts yields an empty map, which clears the markers.
   */
  private fun SessionProjection.withChainedSessionRetriggered(payload: SessionEventPayload): SessionProjection {
    val trigger = chainTrigger ?: return this
    return copy(
      chainTrigger = trigger.copy(predecessorPrompts = payload.predecessorPrompts()),
    )
  }

  /**
   * Builds a map from predecessor id to a Long marker. Entries whose stringValue does not parse as
   * a Long are dropped: a marker reading "12" becomes 12L, one reading "x" is skipped. A missing
   * object gives an empty map.
   */
  private fun SessionEventPayload.predecessorPrompts(): Map<String, Long> {
    val prompts = objectValue("predecessorPrompts") ?: return emptyMap()
    return prompts.entries().mapNotNull { (id, marker) ->
      stringValue(marker)?.toLongOrNull()?.let { promptMarker -> id to promptMarker }
    }.toMap()
  }

  /**
   * Keeps the chain pending but records the error on it, and puts the thread back to
   * WaitingForUser. A blank or missing error becomes "Activation failed". With no pending chain,
   * the event is ignored.
   */
  private fun SessionProjection.withChainedSessionActivationFailed(payload: SessionEventPayload, at: Long): SessionProjection {
    val chain = chainedSession ?: return this
    val error = payload.string("error")
      ?.takeIf { it.isNotBlank() }
      ?: "Activation failed"
    return copy(
      thread = thread.copy(status = SessionStatus.WaitingForUser, updatedAt = at),
      chainedSession = chain.copy(error = error),
    )
  }

  /**
   * Returns the same instance when there is nothing to clear, so no copy is made. It is public,
   * and RuntimeSessionBound also reaches it through withProvisioningSatisfiedIfBound.
   */
  fun withProvisioningSatisfied(state: SessionProjection): SessionProjection =
    if (state.awaitingProvisioning == null) state else state.copy(awaitingProvisioning = null)

  /**
   * Provisioning counts as satisfied only once a binding exists and has an agentSessionId. A
   * binding without one leaves the awaiting record in place.
   */
  private fun SessionProjection.withProvisioningSatisfiedIfBound(): SessionProjection {
    val binding = runtimeBinding ?: return this
    return if (binding.agentSessionId == null) this else withProvisioningSatisfied(this)
  }

  /**
   * An unreadable change is ignored. A Rejected failure is stripped before anything else. A MODEL
   * change whose value is a legacy composite for the bound launch target is split into two
   * changes.
   */
  private fun SessionProjection.withPromptPreferenceChanged(payload: SessionEventPayload): SessionProjection {
    val change = SessionPromptPreferenceCodec.readChange(payload.jsonObject()) ?: return this
    val normalizedChange = change.copy(preference = change.preference?.withoutDurableRejection())
    val modelPreference = normalizedChange.preference
      ?.takeIf { normalizedChange.target == SessionPromptPreferenceTarget.MODEL }
    val legacyCompositeModel = modelPreference
      ?.let { preference ->
        normalizeLegacyCodexAcpCompositeModel(runtimeBinding?.launchTargetId, preference.requestedValue)
      }
    // The split always overwrites any existing REASONING_EFFORT preference, unlike seeding at
    // creation, which keeps one that is already there. Both new preferences are built from target
    // and value only, so other fields of the incoming preference are not carried over.
    if (legacyCompositeModel != null) {
      return this
        .withPromptPreferenceChange(
          SessionPromptPreferenceChange(
            target = SessionPromptPreferenceTarget.MODEL,
            preference = SessionPromptPreference(
              target = SessionPromptPreferenceTarget.MODEL,
              requestedValue = legacyCompositeModel.modelId,
            ),
          ),
        )
        .withPromptPreferenceChange(
          SessionPromptPreferenceChange(
            target = SessionPromptPreferenceTarget.REASONING_EFFORT,
            preference = SessionPromptPreference(
              target = SessionPromptPreferenceTarget.REASONING_EFFORT,
              requestedValue = legacyCompositeModel.reasoningEffort.name,
            ),
          ),
        )
    }
    return withPromptPreferenceChange(normalizedChange)
  }

  /**
   * Removes every preference with the same target and then appends the new one, so each target
   * appears at most once after the call. A null preference means removal. The replaced entry moves
   * to the end: [MODEL, EFFORT] with a MODEL change becomes [EFFORT, MODEL].
   */
  private fun SessionProjection.withPromptPreferenceChange(change: SessionPromptPreferenceChange): SessionProjection {
    val retained = promptPreferences.filterNot { it.target == change.target }
    val preference = change.preference
    return copy(promptPreferences = if (preference == null) retained else retained + preference)
  }

  /**
   * Only the first MODEL preference is checked. If it is a legacy composite, it is replaced in
   * place and a reasoning-effort entry is inserted right after it, unless one already exists. For
   * example, [MODEL=composite, X] becomes [MODEL=id, EFFORT=name, X].
   */
  private fun List<SessionPromptPreference>.normalizeLegacyCodexAcpPreferences(
    launchTargetId: String?,
  ): List<SessionPromptPreference> {
    val modelPreference = firstOrNull { it.target == SessionPromptPreferenceTarget.MODEL } ?: return this
    val legacyModel = normalizeLegacyCodexAcpCompositeModel(launchTargetId, modelPreference.requestedValue) ?: return this
    // This matches the same element firstOrNull found above, so the index is at least 0.
    val modelIndex = indexOfFirst { it.target == SessionPromptPreferenceTarget.MODEL }
    val hasReasoningEffort = any { it.target == SessionPromptPreferenceTarget.REASONING_EFFORT }
    val normalized = toMutableList()
    normalized[modelIndex] = SessionPromptPreference(
      target = SessionPromptPreferenceTarget.MODEL,
      requestedValue = legacyModel.modelId,
    )
    if (!hasReasoningEffort) {
      normalized.add(
        index = modelIndex + 1,
        element = SessionPromptPreference(
          target = SessionPromptPreferenceTarget.REASONING_EFFORT,
          requestedValue = legacyModel.reasoningEffort.name,
        ),
      )
    }
    return normalized
  }

  private fun List<SessionPromptPreference>.withoutDurableRejections(): List<SessionPromptPreference> =
    map { it.withoutDurableRejection() }

  /**
   * Only the Rejected failure is cleared. Any other applyFailure value stays on the preference.
   */
  private fun SessionPromptPreference.withoutDurableRejection(): SessionPromptPreference {
    if (applyFailure != SessionPromptPreferenceApplyFailure.Rejected) return this
    return copy(applyFailure = null)
  }

  /**
   * A user-sourced title always applies and marks the title explicit, and that flag stays set
   * afterwards. Other sources cannot replace an explicit title, and blank titles are ignored. The
   * summary replaces the old one whenever the key is present, even if blank, and updatedAt changes
   * in every case.
   */
  private fun SessionProjection.withThreadMetadataUpdated(
    payload: SessionEventPayload,
    at: Long,
    source: EventSource,
  ): SessionProjection {
    val isExplicitSource = source == EventSource.User
    // Agent-provided titles longer than 160 characters are ignored.
    val title = payload.string("title")
      ?.takeIf { it.isNotBlank() }
      ?.takeIf { isExplicitSource || !thread.titleIsExplicit }
      ?.takeIf { source != EventSource.Agent || it.length <= 160 }
    return copy(
      thread = thread.copy(
        title = title ?: thread.title,
        titleIsExplicit = thread.titleIsExplicit || (isExplicitSource && title != null),
        updatedAt = at,
        summary = payload.string("summary") ?: thread.summary,
      ),
    )
  }

  /**
   * A fork origin needs a source sessionId; without one the event is ignored. The title falls back
   * to that id. Any earlier origin is overwritten, and updatedAt is not stamped.
   */
  private fun SessionProjection.withForkOrigin(payload: SessionEventPayload): SessionProjection {
    val sourceSessionId = payload.string("sessionId") ?: return this
    val sourceTitle = payload.string("title") ?: sourceSessionId
    return copy(
      forkOrigin = SessionForkOrigin(
        sourceSessionId = sourceSessionId,
        sourceTitle = sourceTitle,
        sourceMessageId = payload.string("messageId"),
        sourceProjectDirectory = payload.string("projectDirectory"),
      ),
    )
  }

  /**
   * A missing archived flag keeps the current value but still stamps updatedAt.
   */
  private fun SessionProjection.withThreadArchiveStateChanged(payload: SessionEventPayload, at: Long): SessionProjection =
    copy(
      thread = thread.copy(
        archived = payload.boolean("archived") ?: thread.archived,
        updatedAt = at,
      ),
    )

  /**
   * Each field takes the payload value first and the current binding second. The results fields
   * are always copied from the current binding, because this event does not set them. runConcluded
   * stays true once set. Without a runtimeKind from either source, only updatedAt changes.
   */
  private fun SessionProjection.withRuntimeBinding(payload: SessionEventPayload, at: Long): SessionProjection {
    val current = runtimeBinding
    val runtimeKind = payload.enum<RuntimeKind>("runtimeKind") ?: current?.runtimeKind ?: return withThreadUpdated(at)
    return copy(
      runtimeBinding = SessionRuntimeBinding(
        runtimeKind = runtimeKind,
        agentId = payload.string("agentId") ?: current?.agentId,
        launchTargetId = AgentLaunchTargetId.fromOrNull(payload.string("launchTargetId")) ?: current?.launchTargetId,
        profileId = payload.string("profileId") ?: current?.profileId,
        acpLaunchArguments = SessionAcpLaunchArgumentsCodec.read(payload.jsonObject()) ?: current?.acpLaunchArguments,
        agentSessionId = payload.string("agentSessionId") ?: current?.agentSessionId,
        cwd = payload.string("cwd") ?: current?.cwd,
        localRepositoryRoot = payload.string("localRepositoryRoot") ?: current?.localRepositoryRoot,
        remoteCwd = payload.string("remoteCwd") ?: current?.remoteCwd,
        remoteBranch = payload.string("remoteBranch") ?: current?.remoteBranch,
        organizationId = payload.string("organizationId") ?: current?.organizationId,
        taskId = payload.string("taskId") ?: current?.taskId,
        jcpEnvironmentId = payload.string("jcpEnvironmentId") ?: current?.jcpEnvironmentId,
        launchMode = normalizedLaunchModeName(payload.string("launchMode") ?: current?.launchMode),
        resultsBranchName = current?.resultsBranchName,
        resultsCommitHash = current?.resultsCommitHash,
        resultsRepositoryUrl = current?.resultsRepositoryUrl,
        resultsBranchFetchState = current?.resultsBranchFetchState,
        resultsBaseCommitHash = current?.resultsBaseCommitHash,
        runConcluded = payload.boolean("runConcluded") == true || current?.runConcluded == true,
      ),
    ).withThreadUpdated(at)
  }

  /**
   * A null value stays null. Names that fromPersistentName cannot resolve collapse to DEFAULT, so
   * "bogus" is stored as DEFAULT.name.
   */
  private fun normalizedLaunchModeName(value: String?): String? =
    value?.let { AgentThreadLaunchMode.fromPersistentName(it) ?: AgentThreadLaunchMode.DEFAULT }?.name

  /**
   * Needs an existing binding; without one only updatedAt changes. Each results field is merged on
   * its own, with the payload first and the current value second.
   */
  private fun SessionProjection.withResultsBranchUpdated(payload: SessionEventPayload, at: Long): SessionProjection {
    val current = runtimeBinding ?: return withThreadUpdated(at)
    return copy(
      runtimeBinding = current.copy(
        resultsBranchName = payload.string("resultsBranchName") ?: current.resultsBranchName,
        resultsCommitHash = payload.string("resultsCommitHash") ?: current.resultsCommitHash,
        resultsRepositoryUrl = payload.string("resultsRepositoryUrl") ?: current.resultsRepositoryUrl,
        resultsBaseCommitHash = payload.string("resultsBaseCommitHash") ?: current.resultsBaseCommitHash,
        resultsBranchFetchState = payload.enum<SessionResultsBranchFetchState>("resultsBranchFetchState")
          ?: current.resultsBranchFetchState,
      ),
    ).withThreadUpdated(at)
  }

  /**
   * Acts as a stale-update guard. Each of branch, commit and URL that the payload carries must
   * equal the current value, or the fetch state is left alone. For example, with current branch
   * "b1", a payload naming "b2" changes only updatedAt. A missing or unrecognized fetch state is
   * also ignored.
   */
  private fun SessionProjection.withResultsBranchFetchUpdated(payload: SessionEventPayload, at: Long): SessionProjection {
    val current = runtimeBinding ?: return withThreadUpdated(at)
    val branchName = payload.string("resultsBranchName")
    val commitHash = payload.string("resultsCommitHash")
    val repositoryUrl = payload.string("resultsRepositoryUrl")
    if (branchName != null && branchName != current.resultsBranchName) return withThreadUpdated(at)
    if (commitHash != null && commitHash != current.resultsCommitHash) return withThreadUpdated(at)
    if (repositoryUrl != null && repositoryUrl != current.resultsRepositoryUrl) return withThreadUpdated(at)
    val fetchState = payload.enum<SessionResultsBranchFetchState>("resultsBranchFetchState") ?: return withThreadUpdated(at)
    return copy(
      runtimeBinding = current.copy(resultsBranchFetchState = fetchState),
    ).withThreadUpdated(at)
  }

  /**
   * Token, window and currency fields merge one by one. costAmountSeq records the seq of the last
   * event that reported a cost: if seq 7 reports a cost and seq 9 does not, it stays 7.
   */
  private fun SessionProjection.withUsage(payload: SessionEventPayload, at: Long, seq: Long): SessionProjection {
    val reportedCost = payload.double("costAmount")
    return copy(
      usage = SessionUsage(
        inputTokens = payload.long("inputTokens") ?: usage?.inputTokens,
        outputTokens = payload.long("outputTokens") ?: usage?.outputTokens,
        totalTokens = payload.long("totalTokens") ?: usage?.totalTokens,
        contextWindow = payload.long("contextWindow") ?: usage?.contextWindow,
        costAmount = reportedCost ?: usage?.costAmount,
        costCurrency = payload.string("costCurrency") ?: usage?.costCurrency,
        costAmountSeq = if (reportedCost != null) seq else usage?.costAmountSeq,
      ),
    ).withThreadUpdated(at)
  }

  /**
   * Replaces the whole command list. "commands" is preferred over "availableCommands", and when
   * neither is present the list is emptied. Entries that are not objects, or have no name, are
   * dropped. The id falls back to the name, or to "command:index" when the name is blank, where
   * index counts every entry, including dropped ones.
   */
  private fun SessionProjection.withAvailableCommands(payload: SessionEventPayload, at: Long): SessionProjection =
    copy(
      availableCommands = (payload.values("commands") ?: payload.values("availableCommands").orEmpty())
        .mapIndexedNotNull { index, value ->
          val command = value as? SessionEventValue.Object ?: return@mapIndexedNotNull null
          val commandPayload = command.payload
          val name = commandPayload.string("name") ?: return@mapIndexedNotNull null
          SessionCommandDescriptor(
            id = commandPayload.string("id") ?: name.ifBlank { "command:$index" },
            name = name,
            description = commandPayload.string("description"),
            action = commandPayload.objectValue("action")
              ?.run {
                // An action is built only when it has a kind; otherwise the command's action is
                // null.
                AgentPromptCommandAction(
                  kind = string("kind")
                    ?: return@run null,
                  configId = string("configId"),
                  value = string("value"),
                  resetValue = string("resetValue"),
                  presentation = string("presentation"),
                )
              },
          )
        },
    ).withThreadUpdated(at)

  /**
   * The mode list is replaced only when availableModes is present. Entries without a non-blank id
   * are dropped, the name defaults to the id, and for duplicate ids the first entry wins.
   */
  private fun SessionProjection.withMode(payload: SessionEventPayload, at: Long): SessionProjection {
    val replacementAvailableModes = payload.values("availableModes")
      ?.mapNotNull { value ->
        val mode = (value as? SessionEventValue.Object)?.payload ?: return@mapNotNull null
        val id = mode.string("id")?.takeIf { it.isNotBlank() } ?: return@mapNotNull null
        SessionModeOption(
          id = id,
          name = mode.string("name")?.takeIf { it.isNotBlank() } ?: id,
          description = mode.string("description"),
          modeKind = mode.string("modeKind")?.toEnumOrNull<AgentModeKind>(),
        )
      }
      ?.distinctBy { it.id }
    // The first present key among mode, modeId and currentModeId wins. A blank "mode" still
    // shadows "modeId", then counts as absent: the mode is cleared if replace is true and kept
    // otherwise.
    return copy(
      mode = (payload.string("mode") ?: payload.string("modeId") ?: payload.string("currentModeId"))
        ?.takeIf { it.isNotBlank() }
        ?: if (payload.boolean("replace") == true) null else mode,
      availableModes = replacementAvailableModes ?: availableModes,
    ).withThreadUpdated(at)
  }

  /**
   * There are two payload shapes. With a full configOptions list, every entry of kind ConfigOption
   * is replaced while other kinds are kept. The new entries are built without merging with earlier
   * ones, and they override any kept entries that share an id.
   */
  private fun SessionProjection.withConfigOption(payload: SessionEventPayload, at: Long): SessionProjection {
    val replacementOptions = payload.values("configOptions")
    if (replacementOptions != null) {
      val updatedOptions = configOptions
        .filterValues { it.kind != SessionConfigOptionKind.ConfigOption }
        .plus(
          replacementOptions
            .mapNotNull { value -> (value as? SessionEventValue.Object)?.payload?.toThreadConfigOption(null) }
            .distinctBy { it.id }
            .associateBy { it.id },
        )
      return copy(configOptions = updatedOptions).withThreadUpdated(at)
    }

    // For a single update, the id is looked up in this order. A missing or blank id leaves the
    // state unchanged, without stamping updatedAt.
    val configOptionId = payload.string("configOptionId")
      ?: payload.string("optionId")
      ?: payload.string("id")
      ?: return this
    if (configOptionId.isBlank()) return this
    // An explicit remove flag deletes the entry; removing an unknown id still stamps updatedAt.
    if (payload.boolean("remove") == true) {
      return copy(configOptions = configOptions - configOptionId).withThreadUpdated(at)
    }
    // Otherwise the payload is merged over the existing option with the same id, if there is one.
    val option = payload.toThreadConfigOption(configOptions[configOptionId]) ?: return this
    return copy(configOptions = configOptions + (configOptionId to option)).withThreadUpdated(at)
  }

  /**
   * Each field comes from the payload first, then from the previous option, then from a default:
   * kind ConfigOption, type Select. The id can come from previous, so a merge works even when the
   * payload lacks every id key. A blank id yields null.
   */
  private fun SessionEventPayload.toThreadConfigOption(previous: SessionConfigOption?): SessionConfigOption? {
    val id = string("configOptionId")
      ?: string("optionId")
      ?: string("id")
      ?: previous?.id
      ?: return null
    if (id.isBlank()) return null
    return SessionConfigOption(
      id = id,
      name = string("name")?.takeIf { it.isNotBlank() } ?: previous?.name,
      description = string("description") ?: previous?.description,
      category = string("category") ?: previous?.category,
      kind = string("kind")?.toEnumOrNull<SessionConfigOptionKind>()
        ?: previous?.kind
        ?: SessionConfigOptionKind.ConfigOption,
      type = string("type")?.toEnumOrNull<SessionConfigOptionType>()
        ?: previous?.type
        ?: SessionConfigOptionType.Select,
      value = when {
        // clearValue true forces the value to null. Otherwise a blank value counts as absent and
        // the previous value is kept.
        boolean("clearValue") == true -> null
        else -> string("value")?.takeIf { it.isNotBlank() } ?: previous?.value
      },
      options = values("options")
        ?.mapNotNull { value ->
          val option = (value as? SessionEventValue.Object)?.payload ?: return@mapNotNull null
          // Choices without a non-blank value are dropped, and for duplicate values the first
          // choice wins. An options key that is present but empty clears the choices; only a
          // missing key keeps the previous ones.
          val choiceValue = option.string("value")?.takeIf { it.isNotBlank() } ?: return@mapNotNull null
          SessionConfigOptionChoice(
            value = choiceValue,
            name = option.string("name")?.takeIf { it.isNotBlank() } ?: choiceValue,
            description = option.string("description"),
            groupId = option.string("groupId"),
            groupName = option.string("groupName"),
            modeKind = option.string("modeKind")?.toEnumOrNull<AgentModeKind>(),
            isRecommended = option.boolean("isRecommended") == true,
            badge = option.objectValue("badge")
              ?.toOptionBadge(),
          )
        }
        ?.distinctBy { it.value }
        ?: previous?.options.orEmpty(),
    )
  }

  /**
   * A recognized kind takes precedence and ignores text. An unknown or missing kind falls back to
   * a text badge, which needs non-blank text or the result is null.
   */
  private fun SessionEventPayload.toOptionBadge(): AgentOptionBadge? {
    val kind = string("kind")?.toEnumOrNull<AgentOptionBadge.Kind>()
    return when {
      kind != null -> AgentOptionBadge(kind = kind)
      else -> AgentOptionBadge(
        text = string("text")?.takeIf { it.isNotBlank() } ?: return null,
        colorHex = string("color"),
      )
    }
  }

  /**
   * Matches names case-insensitively, so "select" resolves to Select. An unmatched string gives
   * null.
   */
  private inline fun <reified T : Enum<T>> String.toEnumOrNull(): T? =
    enumValues<T>().firstOrNull { it.name.equals(this, ignoreCase = true) }
}
