/*
 * Admits and prepares ACP prompt turns for one session. `sendPrompt` runs the durable checks and
 * passes an `AdmitWork` command to the owner registry. `prepareUserPrompt` and
 * `prepareInitialPrompt` are the foreground halves: each connects through `connectionExecutor`,
 * applies or reconciles preferences and records the prompt start. Each returns a prepared
 * foreground, an authentication hand-off or a rejection. `closedSurfaces` is checked before and
 * after every connect, so a surface closed while connecting still rejects the prompt. On the user
 * path, the delivery receipt is created before the first rejection check and is then completed or
 * handed on for every outcome.
 */
package com.intellij.air.acp

import com.intellij.air.acp.api.AcpCatalogEntry
import com.intellij.air.acp.events.AcpSessionEventWriter
import com.intellij.air.backend.session.api.SessionPromptAdmissionResult
import com.intellij.air.backend.session.api.SessionPromptDeliveryReceipt
import com.intellij.air.backend.session.api.SessionPromptPreferenceApplyOutcome
import com.intellij.air.backend.session.api.SessionPromptRequest
import com.intellij.air.backend.session.api.SessionRef
import com.intellij.air.backend.session.log.models.EventSource
import com.intellij.air.backend.session.log.models.SessionId
import com.intellij.air.backend.session.log.models.SessionStatus
import com.intellij.air.backend.session.log.sessionId
import com.intellij.air.backend.session.log.sessionLog
import com.intellij.air.shared.prompt.AgentInitialMessageMode
import com.intellij.openapi.diagnostic.logger
import kotlinx.coroutines.CompletableDeferred
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import java.nio.file.Path
import java.util.concurrent.CancellationException
import kotlin.time.TimeSource

internal class AcpSessionPromptStarter(
    private val runtimeStore: AcpSessionRuntimeStore,
    private val owners: AcpSessionRuntimeOwnerRegistry,
    private val closedSurfaces: AcpClosedSurfaceTombstoneStore,
    private val connectionExecutor: AcpSessionConnectionExecutor,
    private val runtimeMaterializer: AcpSessionRuntimeMaterializer,
    private val promptEventRecorder: AcpSessionPromptEventRecorder,
    private val promptPreferences: AcpSessionPromptPreferenceApplier,
    private val launchResolver: AcpSessionLaunchResolver,
    private val operationIds: AcpOperationIdSource,
) : AcpSessionPromptPreparationService {
    /**
     * Public command boundary. It performs the admission checks and hands
     * ownership of owner-bound ACP calls to the owner registry.
     */
    suspend fun sendPrompt(
        ref: SessionRef,
        request: SessionPromptRequest,
        operationId: AcpOperationId = operationIds.next(),
    ): SessionPromptAdmissionResult {
        val threadId = ref.sessionId
        // Every check below and the dispatched work use the normalized request, not the raw one.
        val normalizedRequest = request.normalizedForAcpDispatch()
        // A prompt with nothing to send is refused before any mode, projection or owner check.
        if (!normalizedRequest.hasContentToSend) return SessionPromptAdmissionResult(accepted = false)
        // ACP runs only standard turns. Refuse any other mode before a turn is
        // admitted rather than silently running it as an ordinary turn.
        if (normalizedRequest.mode != AgentInitialMessageMode.STANDARD) {
            LOG.warn("[$threadId] sendPrompt rejected: ACP cannot run a ${normalizedRequest.mode} turn")
            return SessionPromptAdmissionResult(accepted = false)
        }
        // This is a cheap early refusal. The same check is repeated after the barrier, because
        // another turn may be admitted while this call waits there.
        if (!ref.sessionLog.projection(threadId).canStartPromptTurn()) {
            LOG.warn("[$threadId] sendPrompt rejected: the durable session already has an active turn")
            return SessionPromptAdmissionResult(accepted = false)
        }
        // The order must stay check, wait, recheck. Only the recheck after this barrier decides
        // admission.
        owners.awaitPromptAdmissionBarrier(ref)
        if (!ref.sessionLog.projection(threadId).canStartPromptTurn()) {
            LOG.warn("[$threadId] sendPrompt rejected: the durable session started another turn")
            return SessionPromptAdmissionResult(accepted = false)
        }

        // A launch is resolved only when the surface is open and no connected owner exists. If the
        // owner is null, `snapshot()` yields null and `!= true` holds, so the launch resolves. A
        // connected owner or a closed surface gives null, and `prepareUserPrompt` then depends on
        // an already stored runtime.
        val launchResolution = if (!closedSurfaces.isClosed(ref)) {
            val owner = owners.get(ref)
            if (owner?.snapshot()?.connected != true) {
                launchResolver.resolve(ref, "sendPrompt", ::resolveAcpAgentLaunchProvisioning)
            } else {
                null
            }
        } else {
            null
        }
        // The result is whatever the owner sends back through `reply` for this `AdmitWork`
        // command. By default `operationId` comes fresh from `operationIds.next()`.
        return owners.request(ref) { reply ->
            AcpSessionLifecycleCommand.AdmitWork(
                request = AcpWorkRequest.UserPrompt(normalizedRequest, launchResolution, reply),
                operationId = operationId,
            )
        }
    }

    /**
     * Prepares the first prompt of a started session. Unlike [sendPrompt], it
     * does not run the durable admission checks.
     */
    override suspend fun prepareInitialPrompt(
        ref: SessionRef,
        request: SessionPromptRequest,
        userMessageId: String,
        context: AcpOperationContext,
        writer: AcpSessionEventWriter,
        startRecordedAtLaunch: Boolean,
    ): AcpInitialPromptPreparation {
        val threadId = ref.sessionId
        val service = ref.sessionLog
        // Storing `userMessageId` in the context means every event written during preparation,
        // including the repair bookkeeping, carries it.
        val promptContext = context.copy(userMessageId = userMessageId)
        val runtime = runtimeStore.get(ref)
        // This early exit comes before the `try`, so it repairs and notifies itself and does not
        // rely on the `finally` block below.
        if (runtime == null) {
            LOG.warn("[${threadId}] initial prompt abandoned: the runtime was retired before its connect was admitted")
            repairAbandonedInitialTurn(service, threadId, promptContext, writer)
            notifyAcpProjectionChanged(ref)
            return AcpInitialPromptPreparation.NotPrepared
        }
        // This flag is set only once `Prepared` has been built. Every other exit repairs the
        // abandoned initial turn in `finally`: authentication required, a rejected connect, a
        // missing Plan, failed reconciliation, thrown errors and cancellation.
        var preparedForeground = false
        try {
            val entry = runtime.entry
            val projectDir = runtime.resolveWorkingDir()
            val connection = connectForInitialPrompt(
                runtime = runtime,
                entry = entry,
                projectDir = projectDir,
                request = request,
                userMessageId = userMessageId,
                context = promptContext,
                writer = writer,
            )
            // `Rejected` covers a closed surface, a cancelled connect and a failed connect. A
            // failed connect has already written its failure events.
            val ready = when (connection) {
                is AcpPromptConnectionResult.Ready -> connection
                is AcpPromptConnectionResult.AuthenticationRequired -> {
                    return AcpInitialPromptPreparation.AuthenticationRequired(connection.authentication)
                }
                AcpPromptConnectionResult.Rejected -> return AcpInitialPromptPreparation.NotPrepared
            }
            // Only a Plan-mode initial prompt needs the live session to offer Plan. Other modes
            // skip this check.
            if (request.mode == AgentInitialMessageMode.PLAN &&
                !ensurePlanConfigPreference(ref, ready.session, ready.snapshot, promptContext, writer)
            ) {
                return AcpInitialPromptPreparation.NotPrepared
            }
            // Durable preferences are reconciled only after the connect succeeds. A `false` result
            // defers the prompt and the `finally` repair runs.
            val configReconciled = promptPreferences.reconcile(runtime)
            if (!configReconciled) {
                LOG.warn("[${threadId}] initial prompt deferred because durable preferences could not be reconciled")
                return AcpInitialPromptPreparation.NotPrepared
            }
            // When the start was already recorded at launch, it is not recorded again. Otherwise
            // it is recorded here with the reason `"provisioningCompleted"`.
            if (!startRecordedAtLaunch) {
                promptEventRecorder.recordPromptStart(writer, promptContext, service, ref, request, userMessageId, "provisioningCompleted")
            }
            // `promptStartedAt` is marked here, so on this path the elapsed time excludes
            // connecting and reconciling.
            val prepared = AcpInitialPromptPreparation.Prepared(
                AcpPreparedForeground(
                    runtime = runtime,
                    session = ready.session,
                    request = request,
                    userMessageId = userMessageId,
                    promptStartedAt = TimeSource.Monotonic.markNow(),
                    context = promptContext,
                    writer = writer,
                ),
            )
            preparedForeground = true
            return prepared
        } catch (error: CancellationException) {
            throw error
        } catch (error: Throwable) {
            // Any other failure becomes `NotPrepared` instead of propagating to the caller.
            LOG.warn("[${threadId}] initial prompt preparation failed", error)
            return AcpInitialPromptPreparation.NotPrepared
        } finally {
            if (!preparedForeground) {
                // `runCatching` stops a failing repair from replacing the returned value or the
                // rethrown cancellation.
                runCatching {
                    repairAbandonedInitialTurn(service, threadId, promptContext, writer)
                }.onFailure { error ->
                    LOG.warn("[${threadId}] initial prompt completion bookkeeping failed", error)
                }
            }
        }
    }

    /**
     * Connects for the initial prompt without restore or resume flags. It maps the connection
     * outcome to a prompt outcome and checks the closed-surface store on both sides of the
     * connect.
     */
    private suspend fun connectForInitialPrompt(
        runtime: AcpSessionRuntime,
        entry: AcpCatalogEntry,
        projectDir: Path,
        request: SessionPromptRequest,
        userMessageId: String,
        context: AcpOperationContext,
        writer: AcpSessionEventWriter,
    ): AcpPromptConnectionResult {
        if (closedSurfaces.isClosed(runtime.ref)) return AcpPromptConnectionResult.Rejected

        val outcome = connectionExecutor.connect(
            runtime,
            AcpConnectionRequest(entry = entry, projectDir = projectDir),
        )
        when (outcome) {
            is AcpConnectionResult.Ready -> {
                // The surface may have closed while connecting, so a ready session is still
                // rejected in that case.
                if (closedSurfaces.isClosed(runtime.ref)) return AcpPromptConnectionResult.Rejected
                return AcpPromptConnectionResult.Ready(outcome.session, outcome.snapshot)
            }
            is AcpConnectionResult.AuthenticationRequired -> {
                // The initial path passes its known `userMessageId` and no delivery receipt to the
                // pending authentication prompt.
                return AcpPromptConnectionResult.AuthenticationRequired(
                    runtime.preparedAuthentication(
                        outcome = outcome,
                        request = request,
                        userMessageId = userMessageId,
                        context = context,
                    ),
                )
            }
            // A cancelled connect is rejected without any timeline record, unlike `Failed`.
            AcpConnectionResult.Cancelled -> return AcpPromptConnectionResult.Rejected
            is AcpConnectionResult.Failed -> {
                handleConnectFailure(runtime, outcome.failure.cause, context, writer)
                return AcpPromptConnectionResult.Rejected
            }
        }
    }

    /** Foreground half of [sendPrompt]. */
    override suspend fun prepareUserPrompt(
        ref: SessionRef,
        request: SessionPromptRequest,
        launchResolution: AcpSessionLaunchResolution?,
        context: AcpOperationContext,
        writer: AcpSessionEventWriter,
    ): AcpUserPromptPreparation {
        val threadId = ref.sessionId
        val service = ref.sessionLog
        // This one projection is used for both status checks below. The log line later reads a
        // fresh projection.
        val initialProjection = service.projection(threadId)
        if (!initialProjection.canStartPromptTurn()) {
            LOG.warn("[$threadId] sendPrompt rejected for status=${initialProjection.thread.status}")
            return rejectPrompt()
        }
        // A Queue delivery never reconnects a disconnected session, so it must
        // not reach `runtimeMaterializer` below.
        val queuedFollowUp = request.followUpQueueItemId != null
        // Only a queued follow-up, one with a non-null `followUpQueueItemId`, is refused on
        // `Disconnected`. A direct prompt may go on to materialize a runtime.
        if (queuedFollowUp && initialProjection.thread.status == SessionStatus.Disconnected) {
            LOG.info("[$threadId] sendPrompt refused: a Queue delivery does not reconnect a disconnected session")
            return rejectPrompt()
        }
        if (launchResolution is AcpSessionLaunchResolution.AwaitingProvisioning) {
            LOG.info("[$threadId] sendPrompt rejected: the ACP agent still awaits provisioning")
            // Awaiting provisioning may write a repair record before the prompt is refused.
            recordProvisioningRepairIfNeeded(launchResolution, context, writer)
            return rejectPrompt()
        }
        // A disabled agent is refused silently, with no timeline event.
        if (launchResolution is AcpSessionLaunchResolution.AgentDisabled) {
            return rejectPrompt()
        }
        // A stored runtime is preferred. A new one is materialized only for a `Launchable`
        // resolution, and any other case yields null. For example, a null resolution (connected
        // owner) with no stored runtime leads to the `threadDisconnected` branch below.
        val runtime = runtimeStore.get(ref) ?: (launchResolution as? AcpSessionLaunchResolution.Launchable)
            ?.let { resolution -> runtimeMaterializer.materialize(ref, resolution, context, writer) }
        val ownerSnapshot = owners.get(ref)?.snapshot()
        // A non-null `turnToken` means the owner still holds the previous turn, so a new one
        // cannot start yet.
        if (ownerSnapshot?.turnToken != null) {
            LOG.warn("[${threadId}] sendPrompt rejected while the previous ACP turn is still unwinding")
            return rejectPrompt()
        }
        val entry = runtime?.entry
        LOG.info(
            buildString {
                append("[$threadId] sendPrompt requested: ")
                append("textLength=${request.text.length}, ")
                append("hasOwner=${entry != null}, ")
                append("projectionBefore=${service.projection(threadId).debugSummary()}")
            },
        )
        if (runtime == null || entry == null) {
            // No runtime exists or could be materialised: record a
            // `threadDisconnected` event, as `handleConnectFailure` does, so the
            // caller sees why the prompt was refused.
            writer.threadDisconnected(
                context = context,
                data = buildJsonObject {
                    put("message", "This ACP chat is not connected. Start a new ACP chat or continuation to send messages.")
                },
            )
            return rejectPrompt()
        }
        // The working directory is resolved only after a runtime and catalog entry are both known.
        val projectDir = runtime.resolveWorkingDir()
        return prepareUserForeground(runtime, entry, projectDir, request, context, writer)
    }

    /**
     * Connects, applies prompt-time preferences and only then records the durable turn start.
     * Every result carries an admission result whose completion is the delivery receipt created
     * here.
     */
    private suspend fun prepareUserForeground(
        runtime: AcpSessionRuntime,
        entry: AcpCatalogEntry,
        projectDir: Path,
        request: SessionPromptRequest,
        context: AcpOperationContext,
        writer: AcpSessionEventWriter,
    ): AcpUserPromptPreparation {
        val threadId = runtime.threadId
        // Marked before connecting, so both the admission log and the prepared foreground measure
        // from here.
        val promptStartedAt = TimeSource.Monotonic.markNow()
        // The receipt exists before the first rejection check. That way `rejectedUserPrompt` can
        // always complete it, and the authentication path can hand it on.
        val deliveryReceipt = CompletableDeferred<SessionPromptDeliveryReceipt>()
        if (closedSurfaces.isClosed(runtime.ref)) return rejectedUserPrompt(deliveryReceipt)

        // Unlike the initial path, this connect may restore an inactive session and asks for the
        // resume capability.
        val outcome = connectionExecutor.connect(
            runtime,
            AcpConnectionRequest(
                entry = entry,
                projectDir = projectDir,
                restoreIfInactive = true,
                resumeCapability = true,
            ),
        )
        when (outcome) {
            is AcpConnectionResult.Ready -> Unit
            is AcpConnectionResult.AuthenticationRequired -> {
                // Authentication does not reject the prompt. Admission is reported as accepted,
                // and the receipt is completed later through the pending prompt.
                return AcpUserPromptPreparation.AuthenticationRequired(
                    runtime.preparedAuthentication(
                        outcome = outcome,
                        request = request,
                        userMessageId = null,
                        context = context,
                        deliveryReceipt = deliveryReceipt,
                    ),
                    SessionPromptAdmissionResult(accepted = true, completion = deliveryReceipt),
                )
            }
            AcpConnectionResult.Cancelled -> return rejectedUserPrompt(deliveryReceipt)
            is AcpConnectionResult.Failed -> {
                // The failure is written to the timeline before the receipt is completed as not
                // dispatched.
                handleConnectFailure(runtime, outcome.failure.cause, context, writer)
                return rejectedUserPrompt(deliveryReceipt)
            }
        }
        // The elapsed time here covers only the connect, measured from `promptStartedAt`.
        LOG.info(
            "[${threadId}] sendPrompt admitted after ${promptStartedAt.elapsedNow().inWholeMilliseconds}ms: agentId=${entry.id.fullId}, displayName=${entry.displayName}, projectDir=$projectDir",
        )

        // The surface may have closed during the connect. Rejecting here happens before any
        // preference is applied.
        if (closedSurfaces.isClosed(runtime.ref)) return rejectedUserPrompt(deliveryReceipt)

        // Apply the prompt-time preferences strictly before the durable turn
        // starts, so a configuration failure cannot leave a turn behind.
        val preferenceOutcomes = promptPreferences.applyForPrompt(
            runtime,
            outcome.session,
            outcome.snapshot,
            request.promptPreferences,
            context,
            writer,
        )
        // Tell the chat when the selected model is no longer offered; such a
        // prompt is refused below.
        val refusedModelId = rejectedModelId(preferenceOutcomes, request.promptPreferences)
        // The note is written before the rejection below, so the chat explains why the prompt was
        // refused.
        if (refusedModelId != null) recordUnavailableModel(writer, context, threadId, refusedModelId)

        // Both rejections keep `preferenceOutcomes`, so the caller sees which preference failed.
        if (preferenceOutcomes.hasRetryableFailure() || refusedModelId != null) {
            return rejectedUserPrompt(deliveryReceipt, preferenceOutcomes)
        }

        // The durable turn opens only now: a prompt preference refusal above
        // must reject strictly *before* a turn starts, with no event to undo.
        return when (val start = owners.recordPromptStart(runtime, outcome.session, request)) {
            is AcpPromptStartRecordResult.Recorded -> {
                // The message id comes from the recorded start, not from the request. The context
                // is copied so later events carry it.
                val promptContext = context.copy(userMessageId = start.userMessageId)
                AcpUserPromptPreparation.Prepared(
                    AcpPreparedForeground(
                        runtime = runtime,
                        session = outcome.session,
                        request = request,
                        userMessageId = start.userMessageId,
                        promptStartedAt = promptStartedAt,
                        context = promptContext,
                        writer = writer,
                        deliveryReceipt = deliveryReceipt,
                    ),
                    SessionPromptAdmissionResult(
                        accepted = true,
                        configOutcomes = preferenceOutcomes,
                        completion = deliveryReceipt,
                    ),
                )
            }
            // If the owner refuses to record the start, no turn exists. The prompt is rejected
            // with the outcomes already applied.
            AcpPromptStartRecordResult.Rejected -> {
                rejectedUserPrompt(deliveryReceipt, preferenceOutcomes)
            }
        }
    }

    /**
     * Completes the receipt with `NotDispatched("prompt_not_admitted")` and reports the prompt as
     * not accepted. `CompletableDeferred.complete` has no effect on a receipt that is already
     * completed.
     */
    private fun rejectedUserPrompt(
        deliveryReceipt: CompletableDeferred<SessionPromptDeliveryReceipt>,
        preferenceOutcomes: List<SessionPromptPreferenceApplyOutcome> = emptyList(),
    ): AcpUserPromptPreparation.Completed {
        deliveryReceipt.complete(SessionPromptDeliveryReceipt.NotDispatched("prompt_not_admitted"))
        return AcpUserPromptPreparation.Completed(SessionPromptAdmissionResult(accepted = false, configOutcomes = preferenceOutcomes))
    }

    /**
     * Records the connect failure in the timeline (so the failed chat says
     * what happened) and ends the attempt with a disconnect record. The
     * caller then rejects the prompt.
     */
    private suspend fun handleConnectFailure(
        runtime: AcpSessionRuntime,
        error: Throwable,
        context: AcpOperationContext,
        writer: AcpSessionEventWriter,
    ) {
        promptEventRecorder.recordConnectionFailure(writer, context, runtime.threadId, error)
        // Exceptions without a message fall back to a fixed initialization text in the disconnect
        // record.
        val message = error.message ?: "ACP session initialization failed"
        writer.threadDisconnected(context, buildJsonObject { put("message", message) })
    }

    /**
     * Builds the payload from the refusal's reason, account and methods, with no agent. It wraps
     * the request as a pending `StartPrompt` tied to the connection's operation id.
     * `deliveryReceipt` is null on the initial path.
     */
    private fun AcpSessionRuntime.preparedAuthentication(
        outcome: AcpConnectionResult.AuthenticationRequired,
        request: SessionPromptRequest,
        userMessageId: String?,
        context: AcpOperationContext,
        deliveryReceipt: CompletableDeferred<SessionPromptDeliveryReceipt>? = null,
    ): AcpPreparedAuthentication {
        val payload = authenticationRequiredPayload(
            agent = null,
            methods = outcome.methods.values,
            reason = outcome.refusal.reason,
            account = outcome.refusal.account,
        )
        return AcpPreparedAuthentication(
            runtime = this,
            operationId = outcome.connectionOperationId,
            pendingPrompt = PendingAuthPrompt.StartPrompt(
                request = request,
                userMessageId = userMessageId,
                context = context,
                payload = payload,
                deliveryReceipt = deliveryReceipt,
            ),
        )
    }

    /**
     * Makes the live session offer Plan for the new chat's initial Plan
     * prompt. When the session offers none, records a system note and
     * returns `false`. Returns whether the start may continue.
     */
    private suspend fun ensurePlanConfigPreference(
        ref: SessionRef,
        session: AcpProtocolSession,
        snapshot: AcpConnectionSnapshot,
        context: AcpOperationContext,
        writer: AcpSessionEventWriter,
    ): Boolean {
        val verdict = promptPreferences.ensurePlanControl(ref, session, snapshot)
        // Any verdict other than `Unavailable` lets the start continue. Only `Unavailable` writes
        // the system note.
        if (verdict !is AcpPlanControlVerdict.Unavailable) return true
        LOG.warn("[${ref.sessionId}] initial Plan prompt deferred: the live session offers no Plan for it")
        promptEventRecorder.recordMessage(writer, context, ref.sessionId, EventSource.Runtime, "System", verdict.message)
        return false
    }

    /**
     * Writes a system note for a model the live session no longer offers.
     */
    private fun recordUnavailableModel(
        writer: AcpSessionEventWriter,
        context: AcpOperationContext,
        threadId: SessionId,
        modelId: String,
    ) {
        // The note text is the bundle message `acp.prompt.model.unavailable`, formatted with the
        // refused model id.
        promptEventRecorder.recordMessage(
            writer = writer,
            context = context,
            threadId = threadId,
            eventSource = EventSource.Runtime,
            senderName = "System",
            text = AcpBundle.message("acp.prompt.model.unavailable", modelId),
        )
    }

    /**
     * Used before a delivery receipt exists, so there is no receipt to complete and no preference
     * outcomes to report.
     */
    private fun rejectPrompt(): AcpUserPromptPreparation =
        AcpUserPromptPreparation.Completed(SessionPromptAdmissionResult(accepted = false))

    private companion object {
        private val LOG = logger<AcpSessionPromptStarter>()
    }
}
