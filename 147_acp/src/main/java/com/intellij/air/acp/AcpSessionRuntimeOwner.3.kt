/*
 * Runs the per-session owner for an ACP session runtime. Lifecycle commands pass through admit,
 * which builds an operation context, records the command in the lifecycle journal and queues an
 * envelope on one of five unlimited channels chosen by command class. A worker coroutine launched
 * lazily in the given scope runs runLoop once start is called. Live session state, the journal and
 * the published lifecycle and connection snapshots are shared by admission, diagnostics and
 * parking. For parking, sealForParking closes every lane with AcpOwnerParked and hands back what
 * was still queued; parkedRecord and recordParked then report the parked owner.
 */
package com.intellij.air.acp

import com.intellij.air.backend.session.api.SessionRef
import com.intellij.air.backend.session.log.getSessionLog
import com.intellij.air.backend.session.runtime.statistics.AgentTrajectoryConfigurationFacts
import com.intellij.air.shared.core.statistics.AgentLifecycleDiagnosticCounter
import com.intellij.air.shared.core.statistics.AgentLifecycleDiagnosticPlane
import com.intellij.air.shared.core.statistics.AgentLifecycleDiagnosticStore
import com.intellij.air.shared.core.statistics.AgentTelemetryAgentCategory
import com.intellij.air.shared.core.statistics.AirAgentStatistics
import com.intellij.air.shared.core.statistics.ClaudeRegisteredHooks
import com.intellij.air.shared.core.statistics.toTelemetryAgentCategory
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

/**
 * The scope is used only to launch the worker and is not kept as a property.
 */
internal class AcpSessionRuntimeOwner(
    val ref: SessionRef,
    private val runtimeStore: AcpSessionRuntimeStore,
    private val operationIds: AcpOperationIdSource,
    private val closedSurfaces: AcpClosedSurfaceTombstoneStore,
    private val launcher: AcpSessionRuntimeLauncher,
    scope: CoroutineScope,
    private val callDispatcher: CoroutineDispatcher,
    val runtimeGeneration: AcpRuntimeGenerationId,
    initialGenerationSettings: AcpGenerationSettingsSnapshot,
    initialAuthentication: AcpAuthenticationStatus
) {
    private val threadId = ref.threadId
    private val liveState = AcpSessionLiveState(
        initialGenerationSettings = initialGenerationSettings,
        initialAuthentication = initialAuthentication
    )
    /**
     * Default context for recordActorDiagnostic; while it is null, each diagnostic builds a fresh
     * context and uses up one id from operationIds.
     */
    private var lastDiagnosticContext: AcpOperationContext? = null
    private val lifecycleJournal = AcpSessionLifecycleJournal(runtimeGeneration)
    /**
     * Reads the phase getter, which depends on liveState, so liveState must be initialized above
     * this line.
     */
    private val lifecycleSnapshotState = MutableStateFlow(lifecycleJournal.snapshot(phase))
    private val connectionSnapshotState =
        MutableStateFlow<AcpConnectionSnapshot?>(liveState.connectionSnapshots(closedSurfaces.isClosed(ref)).current)
    /**
     * Any registered waiter makes isParkable false.
     */
    private val sessionUpdateWaiters = ArrayList<AcpSessionUpdateWaiter>()

    // One unlimited lane per command class.
    private val controlCommands = Channel<AcpSessionCommandEnvelope>(capacity = Channel.UNLIMITED)
    private val operationCommands = Channel<AcpSessionCommandEnvelope>(capacity = Channel.UNLIMITED)
    private val ownerInputCommands = Channel<AcpSessionCommandEnvelope>(capacity = Channel.UNLIMITED)
    private val workCommands = Channel<AcpSessionCommandEnvelope>(capacity = Channel.UNLIMITED)
    private val reconciliationHints = Channel<AcpSessionCommandEnvelope>(capacity = Channel.UNLIMITED)
    /**
     * A held owner-input envelope; while it is non-null the owner is not parkable.
     */
    private var pendingOwnerInput: AcpSessionCommandEnvelope? = null

    /**
     * Because the job is lazy, nothing is consumed until start(); commands admitted earlier just
     * wait in the unlimited lanes.
     */
    private val worker: Job = scope.launch(start = CoroutineStart.LAZY) { runLoop() }

    /**
     * Recomputed on every read from liveState and the closed-surface tombstone; no value is
     * cached.
     */
    private val phase: AcpSessionActorPhase
        get() = liveState.phase(closedSurfaces.isClosed(ref))

    /**
     * Default arguments are evaluated per call, so the context falls back to the last stored one
     * or a fresh one, and the phase is the lowercase name at call time. The operation id fills
     * both operationId and operationCorrelationId; with no budget, both deadline fields are
     * recorded as null.
     */
    private fun recordActorDiagnostic(
        eventId: String,
        counter: AgentLifecycleDiagnosticCounter,
        context: AcpOperationContext = lastDiagnosticContext ?: AcpOperationContext(
            runtimeGeneration = runtimeGeneration,
            connectionGeneration = liveState.connectionGeneration,
            turnId = liveState.foregroundTurn?.id,
            operationId = operationIds.next(),
        ),
        failureReason: String? = null,
        budget: AcpDeadlineBudget? = null,
        actorPhase: String = phase.name.lowercase(),
    ) {
        AgentLifecycleDiagnosticStore.record(
            plane = AgentLifecycleDiagnosticPlane.BACKEND,
            operationId = context.operationId.value,
            eventType = eventId,
            failureClass = failureReason,
            runtimeGeneration = context.runtimeGeneration.value,
            connectionGeneration = context.connectionGeneration.value,
            turnIdentityToken = context.turnId?.value,
            operationCorrelationId = context.operationId.value,
            lifecycleCounter = counter,
            actorPhase = actorPhase,
            deadlineElapsedMillis = budget?.elapsed?.inWholeMilliseconds,
            deadlineRemainingMillis = budget?.remaining?.inWholeMilliseconds,
        )
    }

    /**
     * With no connection snapshot, a null agent id is passed to the statistics check.
     */
    private fun agentAllowsTrajectoryTrace(): Boolean =
        AirAgentStatistics.isTraceLoggingAllowed(connectionSnapshotState.value?.acpAgentId?.rawId)

    /**
     * Returns null until a connection snapshot exists. The model id prefers the live protocol
     * session's raw model id over the agent default, and the mode prefers the session log
     * projection over the controls' current mode. Hooks are listed only for agents whose telemetry
     * category is CLAUDE; otherwise the list is empty.
     */
    private fun trajectoryConfigurationFacts(): AgentTrajectoryConfigurationFacts? {
        val snapshot = connectionSnapshotState.value ?: return null
        val projection = getSessionLog(ref).projection(threadId)
        val controls = snapshot.generationSettingsControls
        val hooks =
            if (snapshot.agentId.toTelemetryAgentCategory() == AgentTelemetryAgentCategory.CLAUDE) {
                ClaudeRegisteredHooks.all
            } else {
                emptyList()
            }
        return AgentTrajectoryConfigurationFacts(
            agentModelId = liveState.protocolSession?.rawModelId() ?: snapshot.agentDefaultModelId,
            projectName = snapshot.projectDir.toString(),
            sessionKind = snapshot.sessionKind.name,
            connectionKind = snapshot.connectionKind.name,
            modeId = projection.mode ?: controls.modes?.currentModeId?.value,
            slashCommands = projection.availableCommands.joinTrajectoryList { it.name },
            configOptions = projection.configOptions.values.joinTrajectoryList { it.optionId },
            mcpServers = snapshot.mcpServerNames.joinTrajectoryList { it },
            hooks = hooks.joinTrajectoryList { it },
        )
    }

    /**
     * Reads the last published snapshot, which can lag behind the journal itself.
     */
    private fun getPublishedLifecycleSnapshot(): AcpSessionLifecycleDebugSnapshot =
        lifecycleSnapshotState.value

    /**
     * Starting a lazy Job that is already started has no effect, so repeated calls are harmless.
     */
    fun start() {
        worker.start()
    }

    /**
     * Never marks the envelope as creating an owner. A parked result is logged as a warning and a
     * closed result is not logged; both return false.
     */
    fun tryEnqueue(command: AcpSessionLifecycleCommand): Boolean {
        val admission = admit(command, false)
        if (admission == AcpSessionAdmission.Parked) {
            LOG.warn("[$threadId] ACP owner child sent ${command::class.java.simpleName} after the owner parked")
        }
        return admission == AcpSessionAdmission.Accepted
    }

    /**
     * Enqueues [command] on the lane of its command class; a closed or parked lane is reported as
     * such and never as accepted.
     */
    fun admit(command: AcpSessionLifecycleCommand, createsOwner: Boolean = false): AcpSessionAdmission {
        // PromptCompleted carries its own turn; every other command takes the published turn
        // token, or null when there is none.
        val turnId = when (command) {
            is AcpSessionLifecycleCommand.PromptCompleted -> command.token.turnId
            else -> getPublishedLifecycleSnapshot().turnToken?.let(::TurnId)
        }
        val logicalTurnId = when (command) {
            is AcpSessionLifecycleCommand.PromptCompleted -> command.logicalTurnId
            else -> null
        }
        // RuntimeFact and contextual commands keep the context they carry. Any other command gets
        // a context built from the published connection generation, and it reuses the command's
        // own operation id when one is present.
        val context = when (command) {
            is AcpSessionLifecycleCommand.RuntimeFact -> command.context
            is AcpContextualLifecycleCommand -> command.context
            else -> AcpOperationContext(
                runtimeGeneration = runtimeGeneration,
                connectionGeneration = ConnectionGeneration(getPublishedLifecycleSnapshot().connectionGeneration),
                turnId = turnId,
                operationId = command.operationId ?: operationIds.next(),
                logicalTurnId = logicalTurnId,
            )
        }
        // Only ReconcileHint (its cause in lowercase) and RetentionReleased record a
        // reconciliation trigger.
        val reconciliationTrigger = when (command) {
            is AcpSessionLifecycleCommand.ReconcileHint -> command.cause.name.lowercase()
            AcpSessionLifecycleCommand.RetentionReleased -> "retention_released"
            else -> null
        }
        // The journal entry is made before the send, so a rejected command still has an entry,
        // which is then marked as redirected.
        val journalCommandId = lifecycleJournal.accepted(
            commandType = command::class.java.simpleName,
            commandClass = command.commandClass.name.lowercase(),
            context = context,
            beforeSnapshot = getPublishedLifecycleSnapshot(),
            reconciliationTrigger = reconciliationTrigger,
            reconciliationHintSequence = (command as? AcpSessionLifecycleCommand.ReconcileHint)?.durableEventSequence,
        )
        val envelope = AcpSessionCommandEnvelope(
            context = context,
            command = command,
            lifecycleCommandId = journalCommandId,
            createsRuntimeOwner = createsOwner
        )
        // On an unlimited channel, trySend fails only once the channel is closed.
        val result = commandChannel(command.commandClass).trySend(envelope)
        if (result.isSuccess) return AcpSessionAdmission.Accepted
        // An unlimited lane is never full, so a failure on an open lane is treated as impossible
        // and throws IllegalStateException.
        if (!result.isClosed) error("An unlimited ACP owner channel rejected a command without closing")
        // This is an identity check against the cause given to close in sealForParking; a lane
        // closed with any other cause is reported as Closed.
        val parked = result.exceptionOrNull() === AcpOwnerParked
        lifecycleJournal.redirected(
            journalCommandId,
            getPublishedLifecycleSnapshot(),
            if (parked) "actor_parked" else "actor_closed",
        )
        return if (parked) AcpSessionAdmission.Parked else AcpSessionAdmission.Closed
    }

    /** Pure eligibility: no launch, callback, child start, store mutation, or suspension point occurs here. */
    private fun isParkable(): Boolean = runtimeStore.get(ref) == null &&
        liveState.isQuiescent() &&
        pendingOwnerInput == null &&
        sessionUpdateWaiters.isEmpty() &&
        controlCommands.isEmpty &&
        operationCommands.isEmpty &&
        ownerInputCommands.isEmpty &&
        workCommands.isEmpty &&
        reconciliationHints.isEmpty

    /**
     * Closing every ordered lane first makes concurrent producers either enqueue before this drain
     * or fail with [AcpOwnerParked]; the drained envelopes are returned as raced commands.
     */
    fun sealForParking(): AcpRacedCommands {
        // Once a lane is closed, admit redirects later sends to Parked; the close cause is what
        // tells admit it is parked.
        listOf(
            controlCommands,
            operationCommands,
            ownerInputCommands,
            workCommands,
            reconciliationHints,
        ).forEach { it.close(AcpOwnerParked) }
        val raced = mutableListOf<AcpSessionCommandEnvelope>()
        // Becomes true if at least one drained envelope asked to create a runtime owner.
        var createsOwner = false
        drainPending { envelope ->
            raced += envelope
            if (envelope.createsRuntimeOwner) createsOwner = true
        }
        // An empty drain returns the shared NONE value instead of a new empty record.
        return if (raced.isEmpty()) AcpRacedCommands.NONE else AcpRacedCommands(raced, createsOwner)
    }

    /**
     * The record holds this owner's journal object together with the last published snapshot.
     */
    fun parkedRecord(): AcpParkedOwnerRecord =
        AcpParkedOwnerRecord(lifecycleJournal = lifecycleJournal, snapshot = getPublishedLifecycleSnapshot())

    fun recordParked(racedCommandCount: Int, replaced: Boolean) {
        // Uses the default context: the last stored one, or a fresh one with a new operation id.
        recordActorDiagnostic("acp.actor.parked", AgentLifecycleDiagnosticCounter.PHASE_TRANSITION)
        LOG.info(
            "[$threadId] ACP runtime owner parked: runtimeGeneration=${runtimeGeneration.value}, " +
                "racedCommands=$racedCommandCount, replaced=$replaced",
        )
    }

    /**
     * As an exhaustive when over the command classes, adding a class means adding a lane here and
     * in the parking checks and close list.
     */
    private fun commandChannel(commandClass: AcpSessionCommandClass): Channel<AcpSessionCommandEnvelope> =
        when (commandClass) {
            AcpSessionCommandClass.CONTROL -> controlCommands
            AcpSessionCommandClass.OPERATION -> operationCommands
            AcpSessionCommandClass.OWNER_INPUT -> ownerInputCommands
            AcpSessionCommandClass.WORK -> workCommands
            AcpSessionCommandClass.RECONCILE_HINT -> reconciliationHints
        }

}
