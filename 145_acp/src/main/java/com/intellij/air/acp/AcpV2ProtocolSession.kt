/*
 * Adapts one ACP v2 client session to the AcpProtocolSession contract by turning prompts,
 * preference changes, goal and task controls, forking and shutdown into calls on the session or
 * its pooled connection. An init block copies the session's update stream into an unbounded
 * channel right away. drainOpeningUpdates then takes what is already buffered, and startUpdates
 * forwards the rest to the callbacks. Both keep the latest config options and available commands,
 * which telemetry, preference lookup and plan control read. prompt registers a foreground turn,
 * inserts the prompt and waits for the idle state from the callbacks, sending runtime facts along
 * the way; close ends with release, which cancels the scope and closes the connection.
 */
package com.intellij.air.acp

import com.agentclientprotocol.model.v2.AvailableCommandsUpdate
import com.agentclientprotocol.model.v2.ConfigOptionUpdate
import com.agentclientprotocol.model.v2.ContentBlock
import com.agentclientprotocol.model.v2.McpServer
import com.agentclientprotocol.model.v2.SessionConfigKind
import com.agentclientprotocol.model.v2.SessionConfigOption
import com.agentclientprotocol.model.v2.SessionConfigOptionCategory
import com.agentclientprotocol.model.v2.SessionConfigOptionValue
import com.agentclientprotocol.model.v2.SessionUpdate
import com.agentclientprotocol.rpc.MethodName
import com.intellij.air.acp.api.AcpAgentId
import com.intellij.air.acp.api.AcpAuthUrlPresenter
import com.intellij.air.acp.events.AcpV2SessionState
import com.intellij.air.acp.events.AcpV2SessionUpdateConverter
import com.intellij.air.acp.facade.AcpFacadeClientFactsHandle
import com.intellij.air.acp.pool.AcpV2ClientSession
import com.intellij.air.acp.pool.AcpV2PoolConnection
import com.intellij.air.acp.trace.AcpQueuedMessageTraceReporter
import com.intellij.air.backend.session.api.SessionGoalControlAction
import com.intellij.air.backend.session.api.SessionPromptDeliveryReceipt
import com.intellij.air.backend.session.api.SessionPromptPreferenceApplyResult
import com.intellij.air.backend.session.runtime.statistics.AgentTurnTokenUsage
import com.intellij.air.shared.core.mapState
import com.intellij.air.shared.core.statistics.AgentTelemetryEcoMode
import com.intellij.air.shared.core.statistics.AgentTelemetryFastMode
import com.intellij.air.shared.core.statistics.AgentTelemetryModelSelection
import com.intellij.air.shared.core.statistics.AgentTelemetryReasoningEffort
import com.intellij.air.shared.core.statistics.AgentTelemetrySessionModeKind
import com.intellij.air.shared.core.statistics.AirAgentStatistics
import com.intellij.air.shared.core.thread.AgentModeKind
import com.intellij.air.shared.llm.AirLlmProxyAccessState
import com.intellij.air.shared.session.SessionPromptPreference
import com.intellij.air.shared.session.SessionPromptPreferenceKind
import com.intellij.air.shared.session.SessionPromptPreferenceResolution
import com.intellij.air.shared.session.SessionPromptPreferenceTarget
import com.intellij.air.shared.session.SessionPromptPreferenceTransportKind
import com.intellij.air.shared.session.events.SessionId
import com.intellij.air.shared.session.events.SessionPromptRequest
import com.intellij.openapi.diagnostic.Logger

import java.nio.file.Path
import java.util.UUID

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.awaitCancellation
import kotlinx.coroutines.cancel
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.booleanOrNull
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.put

/**
 * Holds one provider session on one pooled connection; scope owns the update collector and the
 * forwarding loop, and cancelling it in release stops both. compatibilityInstructions is added to
 * prompts until the first one is inserted without error.
 */
internal class AcpV2ProtocolSession(
    override val threadId: SessionId,
    private val agentId: AcpAgentId,
    private val session: AcpV2ClientSession,
    private val connection: AcpV2PoolConnection,
    private val scope: CoroutineScope,
    private val projectDir: Path,
    private val additionalRoots: List<String>,
    private val mcpServers: List<McpServer>,
    private val mcpContributions: List<AcpMcpServerContribution>,
    private val connectionId: String,
    private val callbacks: AcpV2ProtocolCallbacks,
    private val factSink: AcpRuntimeFactSink,
    private val compatibilityInstructions: String? = null,
    private val queuedMessageTrace: AcpQueuedMessageTraceReporter? = null,
) : AcpProtocolSession {
    /**
     * Used only to tell whether an update belongs to a subagent session.
     */
    private val updateMetadata = AcpV2SessionUpdateConverter()
    // Updates are buffered from the moment the session is opened; startUpdates consumes
    // them later, so every update received before that is still delivered.
    private val pendingUpdates = Channel<AcpV2ClientSession.UpdateWithMeta>(Channel.UNLIMITED)
    /**
     * Starts from the options the session was opened with. It is replaced whole by this session's
     * own ConfigOptionUpdate and by each setConfigOption response, and read by telemetry,
     * findOption and fullAccessState.
     */
    private val configOptions = MutableStateFlow(session.configOptions)
    /**
     * Null means the agent has not announced commands yet; readers use orEmpty, and
     * resolveLivePlanControl waits for a non-null value.
     */
    private val availableCommands = MutableStateFlow(session.availableCommands)
    /**
     * Holds the file-change report id only while a prompt turn runs; each forwarded update carries
     * the value current at delivery, and it is reset to null when the turn ends, normally or by
     * exception.
     */
    private val expectedFileChangeReportRequestId = MutableStateFlow<String?>(null)
    /**
     * Set only after insertPrompt returns normally, so a failed first prompt carries the
     * compatibility instructions again next time.
     */
    private var compatibilityInstructionsSent = false

    init {
        // UNDISPATCHED runs the collector in the constructing thread up to its first suspension,
        // so collection of session.updates has begun before the constructor returns.
        scope.launch(start = CoroutineStart.UNDISPATCHED) {
            try {
                session.updates.collect { update -> pendingUpdates.send(update) }
            } finally {
                // Closing the channel when collection stops, whether normally, by error or by
                // scope cancellation, ends the for loop in startUpdates.
                pendingUpdates.close()
            }
        }
    }

    /**
     * Does not suspend and returns only updates already buffered. Controls are recorded for each,
     * but none of them is passed to callbacks.notify here; the caller gets them as the result.
     */
    fun drainOpeningUpdates(): List<AcpV2ClientSession.UpdateWithMeta> {
        val drained = mutableListOf<AcpV2ClientSession.UpdateWithMeta>()
        while (true) {
            // tryReceive fails both on an empty and on a closed channel, and getOrNull turns
            // either case into null, which ends the loop.
            val update = pendingUpdates.tryReceive().getOrNull() ?: break
            recordControls(update.update, update._meta)
            drained += update
        }
        return drained
    }

    /**
     * Every call launches its own consumer on the same channel, and a channel hands each item to
     * exactly one consumer.
     */
    fun startUpdates() {
        scope.launch {
            // Suspends between items and ends when init closes the channel or the scope is
            // cancelled.
            for (item in pendingUpdates) {
                val update = item.update
                // Controls are updated before the callback runs, so state read during notify
                // already reflects this update.
                recordControls(update, item._meta)
                callbacks.notify(
                    sessionId = session.sessionId.value,
                    update = update,
                    meta = item._meta,
                    expectedFileChangeReportRequestId = expectedFileChangeReportRequestId.value,
                )
            }
        }
    }

    /**
     * Only config-option and available-command updates change state, and each replaces the stored
     * list rather than merging into it.
     */
    private fun recordControls(update: SessionUpdate, meta: JsonElement?) {
        // Updates of subagent sessions do not change this session's controls.
        val isChildStream = updateMetadata.subagentSessionId(update, meta) != null
        if (isChildStream) return
        when (update) {
            is SessionUpdate.ConfigOptionUpdate -> configOptions.value = update.update.configOptions
            is SessionUpdate.AvailableCommandsUpdate -> availableCommands.value = update.update.availableCommands
            else -> Unit
        }
    }

    /**
     * Reports whether the agent process is active, not whether this particular session is still
     * open.
     */
    override val isConnected: Boolean get() = connection.sideChannel.isProcessActive
    /**
     * Recomputed on every config option change: true only when the mode resolved from the current
     * options is FULL_ACCESS.
     */
    internal fun fullAccessState(): StateFlow<Boolean> = configOptions.mapState { options ->
        v2CurrentSessionModeResolvedKind(agentId, options) == AgentModeKind.FULL_ACCESS
    }

    /**
     * Ignores its agentId argument and always returns UNKNOWN.
     */
    override fun sessionModeKindForTelemetry(agentId: AcpAgentId): AgentTelemetrySessionModeKind =
        AgentTelemetrySessionModeKind.UNKNOWN

    override fun aiSourceForTelemetry(): AcpTurnAiSource = AcpTurnAiSource.Process(connection.sideChannel.effectiveAiSource)
    override fun modelForTelemetry(): String = AirAgentStatistics.normalizeModel(rawModelId())
    override fun priceModelId(): String? = rawModelId()
    /**
     * Current value of the first Model option; null when there is none or its kind is not Select.
     */
    override fun rawModelId(): String? = selectedValue(SessionConfigOptionCategory.Model)

    /**
     * The comparison ignores case: selected "Fast-1" with agent default "fast-1" gives
     * AGENT_DEFAULT, "fast-2" gives CUSTOM, and a missing model or default gives UNKNOWN.
     */
    override fun modelSelectionForTelemetry(snapshot: AcpConnectionSnapshot): AgentTelemetryModelSelection {
        val selected = rawModelId() ?: return AgentTelemetryModelSelection.UNKNOWN
        val agentDefaultModelId = snapshot.agentDefaultModelId ?: return AgentTelemetryModelSelection.UNKNOWN
        return if (selected.equals(agentDefaultModelId, ignoreCase = true)) {
            AgentTelemetryModelSelection.AGENT_DEFAULT
        } else {
            AgentTelemetryModelSelection.CUSTOM
        }
    }

    override fun rawSessionModeId(): String? = selectedValue(SessionConfigOptionCategory.Mode)

    /**
     * Only checks: true when a Mode option exists and resolveV2ConfigValue maps the value onto it;
     * no request is sent.
     */
    override fun acceptsSessionMode(value: String): Boolean {
        val offered = SessionPromptPreference(SessionPromptPreferenceTarget.SESSION_MODE, value)
        val option = findOption(offered)
        return option?.let { resolveV2ConfigValue(it, offered) } != null
    }

    override suspend fun recordLiveConfigOptions() {
        recordConfigOptions()
    }

    /**
     * The restore-finished fact goes out before the current options and commands are published.
     */
    override suspend fun completeConfigOptionsRestore() {
        factSink.send(AcpSessionRuntimeFact.ConfigOptionsRestoreFinished)
        recordLiveConfigOptions()
    }

    override fun reasoningEffortForTelemetry(): AgentTelemetryReasoningEffort = AgentTelemetryReasoningEffort.UNKNOWN
    override fun fastModeForTelemetry(): AgentTelemetryFastMode = AgentTelemetryFastMode.UNSUPPORTED
    override fun ecoModeForTelemetry(): AgentTelemetryEcoMode = AgentTelemetryEcoMode.UNSUPPORTED
    override fun agentAuthStatus(): StateFlow<AcpAuthStatus> = connection.sideChannel.authStatus
    override val clientFactsHandle: AcpFacadeClientFactsHandle get() = connection.sideChannel.clientFactsHandle
    /**
     * Always true for this session type.
     */
    override val continuesSessions: Boolean get() = true
    override fun handleAgentRefusal(reason: String?) {
        connection.sideChannel.handleAgentRefusal(reason)
    }
    /**
     * The goodbye is tried only while the process is active and the budget has time left; release
     * runs in finally even when sayGoodbye throws or is cancelled.
     */
    override suspend fun close(budget: AcpDeadlineBudget) {
        try {
            if (isConnected && !budget.isExpired) sayGoodbye(budget)
        } finally {
            release()
        }
    }
    /**
     * The side channel is quarantined first; close then runs with its isConnected check made after
     * the quarantine.
     */
    override suspend fun quarantineAndClose(
        budget: AcpDeadlineBudget,
        reason: AcpQuarantineReason,
        peerAuthenticationDisconnectReason: String?,
    ) {
        connection.sideChannel.quarantine(reason, peerAuthenticationDisconnectReason)
        close(budget)
    }
    /**
     * urlPresenter is not used on this path.
     */
    override suspend fun authenticate(methodId: String, urlPresenter: AcpAuthUrlPresenter) {
        authenticateV2Method(connection, methodId, callbacks, projectDir, agentId)
    }

    /**
     * Sign-out is offered when the agent advertised at least one authentication method.
     */
    override val supportsSignOut: Boolean get() = connection.agentInfo.authMethods.isNotEmpty()
    override suspend fun signOut() {
        connection.logout()
    }

    /**
     * A blank title is reported as null.
     */
    override val agentTitle: String? get() = connection.agentInfo.implementation.title?.takeIf(String::isNotBlank)

    /**
     * Without a fork capability no request is sent and null is returned; otherwise the fork reuses
     * this session's MCP servers and additional roots, with destinationDirectory or else
     * projectDir as its working directory.
     */
    override suspend fun fork(forkPoint: AcpSessionForkPoint?, destinationDirectory: Path?) = if (connection.agentInfo.capabilities.session?.fork == null) {
        LOG.warn("Cannot fork provider session ${session.sessionId.value}: session/fork is unsupported")
        null
    } else {
        connection.forkSession(
            sourceSessionId = session.sessionId,
            cwd = (destinationDirectory ?: projectDir).toAcpProcessPathString("ACP fork cwd"),
            mcpServers = mcpServers,
            additionalDirectories = additionalRoots,
            forkPoint = forkPoint,
        ).value
    }

    /**
     * budget is ignored. NonCancellable lets the connection close complete even if the caller is
     * being cancelled; cancelling scope also stops the collector, which closes pendingUpdates.
     */
    override suspend fun release(budget: AcpDeadlineBudget?) {
        withContext(NonCancellable) {
            scope.cancel()
            connection.closeAndAwait()
        }
    }

    /**
     * Never returns normally; it only suspends until the caller is cancelled.
     */
    override suspend fun awaitWireClosed(): Nothing {
        awaitCancellation()
    }

    /**
     * Only builds the dispatch for a follow-up during a running turn; nothing is sent here. Unlike
     * prompt, it adds no compatibility instructions, leaves out a file-change report id, and
     * passes the constructor's additionalRoots instead of resolved skill roots.
     */
    override suspend fun prepareFollowUp(
        request: SessionPromptRequest,
        steeringSupported: Boolean,
        logicalTurnId: String?,
    ): AcpSteeringDispatch {
        // Without steering support nothing is composed at all.
        if (!steeringSupported) return SteeringUnsupportedDispatch()
        val supplement = composeAcpPromptSupplement(request, threadId, projectDir.toString())
        val delivered = request.withAcpPromptSupplement(supplement)
        val blocks = resolveAcpV2ContentBlocks(
            request = delivered,
            capabilities = connection.agentInfo.capabilities.session?.prompt,
            workingDirectory = projectDir.toString(),
        )
        return AcpV2FollowUpDispatch(
            session = session,
            prompt = blocks,
            meta = buildAcpPromptMeta(
                promptText = request.displayText ?: request.text,
                additionalRoots = additionalRoots,
                fileChangeReportRequestId = null,
            ),
            promptSupplement = supplement,
            factSink = factSink,
            trace = queuedMessageTrace,
            prepared = queuedMessageTrace?.prepareV2(
                followUpQueueItemId = request.followUpQueueItemId,
                logicalTurnId = logicalTurnId,
                blocks = blocks,
            ),
        )
    }

    override suspend fun prompt(
        request: SessionPromptRequest,
        turnId: TurnId,
        snapshot: AcpConnectionSnapshot,
        userMessageId: String,
    ): AcpPromptResult {
        // The instructions keep being added until one prompt has been inserted without error.
        val promptRequest = if (compatibilityInstructionsSent) {
            request
        } else {
            request.withCompatibilityInstructions(compatibilityInstructions)
        }
        val supplement = composeAcpPromptSupplement(promptRequest, threadId, projectDir.toString())
        val delivered = promptRequest.withAcpPromptSupplement(supplement)
        val blocks = resolveAcpV2ContentBlocks(
            request = delivered,
            capabilities = connection.agentInfo.capabilities.session?.prompt,
            workingDirectory = projectDir.toString(),
        )
        // The trace is keyed by the request's follow-up queue item and uses userMessageId as the
        // logical turn id.
        val preparedTrace = queuedMessageTrace?.prepareV2(
            followUpQueueItemId = request.followUpQueueItemId,
            logicalTurnId = userMessageId,
            blocks = blocks,
        )
        supplement.notifyApplied()
        // A fresh UUID only when the agent reports file-change reporting; otherwise null, and no
        // report id goes into the meta.
        val reportRequestId = UUID.randomUUID().toString().takeIf { snapshot.agentCapabilities.agentFileChangeReport }
        expectedFileChangeReportRequestId.value = reportRequestId
        // idle is the idle state that the foreground deferred completes with, carrying the outcome
        // and stop reason.
        val idle = try {
            // Register the foreground turn before the prompt is submitted.
            val idleDeferred = callbacks.beginForeground(turnId)
            insertPrompt(blocks, promptMeta(request, reportRequestId, userMessageId), userMessageId, turnId)
            compatibilityInstructionsSent = true
            queuedMessageTrace?.acknowledged(preparedTrace)
            idleDeferred.await()
        } catch (e: Throwable) {
            expectedFileChangeReportRequestId.value = null
            withContext(NonCancellable) { callbacks.endForeground(turnId) }
            throw e
        }
        expectedFileChangeReportRequestId.value = null
        withContext(NonCancellable) { callbacks.endForeground(turnId) }
        // PromptFinished is sent before the stop reason is converted, so even an "error" stop
        // records it before promptResult throws.
        factSink.send(AcpSessionRuntimeFact.PromptFinished(idle.outcome), turnId)
        return idle.promptResult()
    }

    /**
     * The started and finished facts bracket the prompt call; finished is always sent, even when
     * the call fails or is cancelled, while PromptAccepted is sent only when the agent accepts the
     * prompt.
     */
    private suspend fun insertPrompt(
        blocks: List<ContentBlock>,
        meta: JsonObject,
        userMessageId: String,
        turnId: TurnId,
    ) {
        try {
            factSink.send(AcpSessionRuntimeFact.V2PromptInsertionStarted(userMessageId), turnId)
            val accepted = session.prompt(blocks, meta)
            factSink.send(AcpSessionRuntimeFact.PromptAccepted(accepted.sessionId.value, accepted.messageId), turnId)
        } finally {
            withContext(NonCancellable) {
                factSink.send(AcpSessionRuntimeFact.V2PromptInsertionFinished(userMessageId), turnId)
            }
        }
    }

    /**
     * The roots here are skill roots resolved again for each prompt, not the constructor's
     * additionalRoots.
     */
    private suspend fun promptMeta(
        request: SessionPromptRequest,
        reportRequestId: String?,
        userMessageId: String,
    ): JsonObject {
        val roots = resolveAcpSessionSkillRoots(projectDir, agentId, threadId, connectionId, mcpContributions).agentPaths
        return buildAcpPromptMeta(
            promptText = request.displayText ?: request.text,
            additionalRoots = roots,
            fileChangeReportRequestId = reportRequestId,
            itemId = userMessageId,
        )
    }

    /**
     * Maps the stop reason: "error" throws, "cancelled", "refusal" and "end_turn" map directly,
     * and anything else, null included, counts as LIMIT_REACHED. For example "max_tokens" gives
     * LIMIT_REACHED with a Consumed receipt, while null gives LIMIT_REACHED with an Unknown
     * receipt; token usage is always unavailable.
     */
    private fun AcpV2SessionState.Idle.promptResult(): AcpPromptResult {
        if (stopReason == "error") {
            throw promptFailure(this)
        }
        val completion = when (stopReason) {
            "cancelled" -> AcpPromptCompletion.CANCELLED
            "refusal" -> AcpPromptCompletion.REFUSED
            "end_turn" -> AcpPromptCompletion.SUCCESS
            else -> AcpPromptCompletion.LIMIT_REACHED
        }
        // Copied into a local so the null check can smart-cast it.
        val reason = stopReason
        val receipt = if (reason == null) {
            SessionPromptDeliveryReceipt.Unknown("v2_idle_without_stop_reason")
        } else {
            SessionPromptDeliveryReceipt.Consumed(reason)
        }
        return AcpPromptResult(receipt, completion, AgentTurnTokenUsage.UNAVAILABLE)
    }

    /**
     * Returns Unsupported when no matching option exists or its kind is unknown, Rejected when the
     * value does not resolve, RetryableFailure when the claim is stale or closed, and Applied
     * after the agent accepts the value.
     */
    override suspend fun applyPromptPreference(
        preference: SessionPromptPreference,
        ownerService: AcpReadyConnectionHandle,
        snapshot: AcpConnectionSnapshot,
    ): SessionPromptPreferenceApplyResult {
        val option = findOption(preference) ?: return SessionPromptPreferenceApplyResult.Unsupported
        // An option of unknown kind cannot be applied.
        if (option.kind !is SessionConfigKind.Select && option.kind !is SessionConfigKind.Boolean) {
            return SessionPromptPreferenceApplyResult.Unsupported
        }
        val value = resolveV2ConfigValue(option, preference) ?: return SessionPromptPreferenceApplyResult.Rejected
        // The claim is made before any request, so stale or closed claims return without touching
        // the agent.
        when (ownerService.claimConfigOptionAssertion(option.configId.value)) {
            AcpConfigOptionAssertionResult.StaleGeneration,
            AcpConfigOptionAssertionResult.Closed,
            -> return SessionPromptPreferenceApplyResult.RetryableFailure
            AcpConfigOptionAssertionResult.FirstAssertion,
            AcpConfigOptionAssertionResult.RepeatedAssertion,
            -> Unit
        }
        // The options in the response replace the local list, then both options and commands are
        // published as facts.
        configOptions.value = session.setConfigOption(option.configId, value)
        recordConfigOptions()
        // Reported as text: the option id for Select, "true" or "false" for Boolean.
        val selected = when (value) {
            is SessionConfigOptionValue.Id -> value.value.value
            is SessionConfigOptionValue.Boolean -> value.value.toString()
            is SessionConfigOptionValue.Unknown -> error("An unknown config value cannot be applied")
        }
        return SessionPromptPreferenceApplyResult.Applied(
            SessionPromptPreferenceResolution(
                transportKind = SessionPromptPreferenceTransportKind.ConfigOption,
                providerOptionId = option.configId.value,
                appliedValue = selected,
                fallbackCommandName = null,
            ),
        )
    }

    /**
     * When the current value already equals the requested one, for example Select "plan" against
     * requested "plan", Applied is returned without a request; an unknown kind yields null and
     * otherwise falls through to applyPromptPreference.
     */
    override suspend fun restorePromptPreference(
        preference: SessionPromptPreference,
        ownerService: AcpReadyConnectionHandle,
        snapshot: AcpConnectionSnapshot,
    ): SessionPromptPreferenceApplyResult {
        val option = findOption(preference) ?: return SessionPromptPreferenceApplyResult.Unsupported
        val selected = when (val kind = option.kind) {
            is SessionConfigKind.Select -> kind.currentValue.value
            is SessionConfigKind.Boolean -> kind.currentValue.toString()
            is SessionConfigKind.Unknown -> null
        }
        if (selected == preference.requestedValue) {
            return SessionPromptPreferenceApplyResult.Applied(
                SessionPromptPreferenceResolution(
                    transportKind = SessionPromptPreferenceTransportKind.ConfigOption,
                    providerOptionId = option.configId.value,
                    appliedValue = selected,
                    fallbackCommandName = null,
                ),
            )
        }
        return applyPromptPreference(preference, ownerService, snapshot)
    }

    /**
     * Returns false without a request when the capabilities name no method for the action. The
     * action goes out as its lowercase name, the response is ignored, and the result only says
     * whether the process is still active.
     */
    override suspend fun controlGoal(action: SessionGoalControlAction, capabilities: AcpGoalCapabilities): Boolean {
        val method = capabilities.controlMethodFor(action) ?: return false
        connection.protocol.sendRequestRaw(
            MethodName(method),
            buildJsonObject {
                put("sessionId", session.sessionId.value)
                put("action", action.name.lowercase())
            },
            session.sessionId,
        )
        return isConnected
    }

    /**
     * Uses the method configured for the Set action and adds the objective.
     */
    override suspend fun setGoal(objective: String, capabilities: AcpGoalCapabilities): Boolean {
        val method = capabilities.controlMethodFor(SessionGoalControlAction.Set) ?: return false
        connection.protocol.sendRequestRaw(
            MethodName(method),
            buildJsonObject {
                put("sessionId", session.sessionId.value)
                put("action", "set")
                put("objective", objective)
            },
            session.sessionId,
        )
        return isConnected
    }

    /**
     * True only when the response is a JSON object whose "stopped" field is boolean true and the
     * process is still active; a missing, non-boolean or non-object response gives false.
     */
    override suspend fun stopAsyncTask(stopTaskId: String): Boolean {
        val response = connection.protocol.sendRequestRaw(
            MethodName("_session/async_task/stop"),
            buildJsonObject {
                put("sessionId", session.sessionId.value)
                put("asyncTaskId", stopTaskId)
            },
            session.sessionId,
        )
        val stopped = (response as? JsonObject)
            ?.get("stopped")
            ?.jsonPrimitive
            ?.booleanOrNull == true
        return stopped && isConnected
    }

    /**
     * Tries discovery with the controls known now; if that finds nothing, waits up to the grace
     * period for commands and tries once more with the current options.
     */
    override suspend fun resolveLivePlanControl(
        ownerService: AcpReadyConnectionHandle,
        snapshot: AcpConnectionSnapshot,
    ): AcpLivePlanControl? {
        discoverV2LivePlanControl(
            agentId = agentId,
            configOptions = configOptions.value,
            availableCommands = availableCommands.value.orEmpty(),
        )?.let { return it }

        // The provider may announce its commands only after the session was created,
        // so wait a bounded grace period for them.
        val commands = withTimeoutOrNull(ACP_AVAILABLE_COMMANDS_GRACE) {
            // Returns at once when commands are already non-null, so the second discovery then
            // only sees newer config options.
            availableCommands.filterNotNull().first()
        } ?: return null
        return discoverV2LivePlanControl(agentId, configOptions.value, commands)
    }

    /**
     * Returns true once session.cancel returns, whatever the agent does with the turn.
     */
    override suspend fun cancel(): Boolean {
        session.cancel()
        return true
    }

    override suspend fun cancelPrompt(): Boolean = cancel()

    override suspend fun retryLlmProxyAccess() {
        connection.sideChannel.retryLlmProxyAccess()
    }

    override fun llmProxyAccessStates(): Flow<AirLlmProxyAccessState> = connection.sideChannel.llmProxyAccessStates()

    // Sends session/close within the remaining budget. An agent process that neither
    // answers nor sends anything else meanwhile is quarantined.
    private suspend fun sayGoodbye(budget: AcpDeadlineBudget) {
        val channel = connection.sideChannel
        // Snapshot of the message count, used to tell a silent process from one still talking.
        val heardBefore = channel.incomingMessageCount
        val answered = withTimeoutOrNull(budget.remaining) { session.close() } != null
        if (answered) return
        // No quarantine when the process is already gone or sent any message during the wait; for
        // example a count of 42 before and after a timeout goes on to the next check.
        if (!isConnected || channel.incomingMessageCount != heardBefore) return
        // The process still has open work for other sessions.
        if (channel.hasOpenWorkOutside(session.sessionId.value)) return

        LOG.warn(
            "[$threadId] the session/close goodbye for provider session ${session.sessionId.value} " +
                "of agent ${agentId.fullId} got no answer within the ${budget.total} release budget, " +
                "and the agent process sent nothing meanwhile; it is retired so the next thread starts a fresh one"
        )
        channel.quarantine(AcpQuarantineReason.GOODBYE_UNANSWERED, peerAuthenticationDisconnectReason = null)
    }

    /**
     * Takes the first option of the category; only Select kinds yield a value.
     */
    private fun selectedValue(category: SessionConfigOptionCategory): String? {
        val kind = configOptions.value.firstOrNull { it.category == category }?.kind
        return (kind as? SessionConfigKind.Select)?.currentValue?.value
    }

    /**
     * Publishes full snapshots, not deltas: the current options, then the current commands, with
     * null commands sent as an empty list.
     */
    private suspend fun recordConfigOptions() {
        factSink.send(
            AcpSessionRuntimeFact.V2SessionUpdateReceived(
                session.sessionId.value,
                SessionUpdate.ConfigOptionUpdate(ConfigOptionUpdate(configOptions.value)),
            ),
        )
        factSink.send(
            AcpSessionRuntimeFact.V2SessionUpdateReceived(
                session.sessionId.value,
                SessionUpdate.AvailableCommandsUpdate(AvailableCommandsUpdate(availableCommands.value.orEmpty())),
            ),
        )
    }

    /**
     * The first option of the matching category wins; environment config is found by its fixed
     * config id, and a generic config option by the target's optionId.
     */
    private fun findOption(preference: SessionPromptPreference): SessionConfigOption? {
        val options = configOptions.value
        return when (preference.target.kind) {
            SessionPromptPreferenceKind.Model -> options.firstOrNull { it.category == SessionConfigOptionCategory.Model }
            SessionPromptPreferenceKind.ReasoningEffort ->
                options.firstOrNull { it.category == SessionConfigOptionCategory.ThoughtLevel }
            SessionPromptPreferenceKind.SessionMode -> options.firstOrNull { it.category == SessionConfigOptionCategory.Mode }
            SessionPromptPreferenceKind.EnvironmentConfig ->
                options.firstOrNull { it.configId.value == "env_config" }
            SessionPromptPreferenceKind.ConfigOption ->
                options.firstOrNull { it.configId.value == preference.target.optionId }
        }
    }

    private companion object {
        val LOG = Logger.getInstance(AcpV2ProtocolSession::class.java)
    }
}
