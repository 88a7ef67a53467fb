/*
 * Keeps one published runtime owner per session ref and routes lifecycle commands to it; only
 * enqueue and the suspend helpers built on it create an owner when none is published. Each routing
 * loop admits the command to the current owner. On a Parked answer it removes that exact owner
 * from the map and tries again, up to 16 times, and any command not accepted is completed as
 * rejected with Closed. Owners call back through the registration object to park, unpublish
 * themselves, or take over the journal of a parked record. Reads prefer the published owner and
 * fall back to a bounded set of parked records.
 */
package com.intellij.air.acp

import com.intellij.air.backend.session.api.SessionPromptDeliveryReceipt
import com.intellij.air.backend.session.api.SessionPromptRequest
import com.intellij.air.backend.session.api.SessionRef
import com.intellij.air.backend.session.runtime.statistics.AgentTurnCost
import com.intellij.air.backend.session.runtime.statistics.AgentTurnTokenUsage
import com.intellij.air.shared.core.identity.AgentSessionId
import com.intellij.openapi.diagnostic.Logger
import java.nio.file.Path
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.flow.first
import org.jetbrains.annotations.TestOnly

/**
 * Publishes a lazily created runtime owner per session ref and routes lifecycle commands to it.
 * Owners that park are replaced or unpublished; the records of parked owners stay readable.
 */
internal class AcpSessionRuntimeOwnerRegistry(
    private val ownerFactory: AcpSessionRuntimeOwnerFactory
) {
    /**
     * Every removal uses remove(ref, owner), so a caller holding an outdated owner never evicts a
     * newer owner that already took the slot.
     */
    private val owners = ConcurrentHashMap<SessionRef, AcpSessionRuntimeOwner>()

    // Keeps only the most recently parked records.
    private val parkedRecords = object : LinkedHashMap<SessionRef, AcpParkedOwnerRecord>() {
        // Insertion-ordered, so when the 33rd distinct ref is stored the first-inserted record is
        // evicted; storing a ref again keeps its original position. The map isn't thread-safe, so
        // every access is wrapped in synchronized(parkedRecords).
        override fun removeEldestEntry(eldest: MutableMap.MutableEntry<SessionRef, AcpParkedOwnerRecord>?): Boolean =
            size > MAX_PARKED_RECORDS
    }

    /**
     * Passed to the factory with each new owner; these are the only paths by which an owner
     * changes this registry.
     */
    private val registration = object : AcpSessionRuntimeOwnerRegistration {
        override fun park(owner: AcpSessionRuntimeOwner) {
            parkOwner(owner)
        }

        override fun unpublish(owner: AcpSessionRuntimeOwner) {
            // Conditional removal: if the slot already holds a different owner, it is left in
            // place.
            owners.remove(owner.ref, owner)
        }

        // Removing the record means a parked journal can be adopted at most once; with no record
        // (never parked, evicted or cleared) a new empty journal is returned.
        override fun adoptJournal(ref: SessionRef): AcpSessionLifecycleJournal =
            synchronized(parkedRecords) { parkedRecords.remove(ref) }?.journal ?: AcpSessionLifecycleJournal()
    }

    fun get(ref: SessionRef): AcpSessionRuntimeOwner? = owners[ref]

    fun contains(ref: SessionRef): Boolean = ref in owners

    /**
     * Creating path: pass 1 creates or reuses the owner and admits with allowCreate = true; if
     * that owner answers Parked it is removed, so pass 2's computeIfAbsent builds a fresh owner
     * for the same ref.
     */
    fun enqueue(ref: SessionRef, command: AcpSessionLifecycleCommand): AcpSessionAdmission {
        repeat(MAX_PARKED_RETRIES) {
            val owner = owners.computeIfAbsent(ref) { ownerFactory.create(it, registration) }
            // Runs on every pass, including for an owner that was already published.
            owner.start()
            when (val admission = owner.admit(command, allowCreate = true)) {
                AcpSessionAdmission.Accepted -> return admission
                AcpSessionAdmission.Closed -> {
                    completeRejectedAcpLifecycleCommand(command, admission)
                    return admission
                }
                AcpSessionAdmission.Parked -> owners.remove(ref, owner)
            }
        }
        // Reached only after 16 Parked answers in a row; the command is then rejected rather than
        // retried further.
        LOG.error("[$ref] ACP runtime owner parked $MAX_PARKED_RETRIES times while ${command.javaClass.simpleName} was routed")
        completeRejectedAcpLifecycleCommand(command, AcpSessionAdmission.Closed)
        return AcpSessionAdmission.Closed
    }

    /**
     * Wraps a reply deferred into the command and suspends until that deferred is completed,
     * either by the owner or by the rejection path; the admission returned by enqueue is not used.
     */
    suspend fun <T> request(
        ref: SessionRef,
        command: (CompletableDeferred<T>) -> AcpSessionLifecycleCommand
    ): T = CompletableDeferred<T>().also { enqueue(ref, command(it)) }.await()

    /**
     * Non-creating path that returns nothing: a missing owner, a Closed answer or 16 Parked
     * answers all reject the command.
     */
    fun offer(ref: SessionRef, command: AcpSessionLifecycleCommand) {
        repeat(MAX_PARKED_RETRIES) {
            val owner = owners[ref] ?: run {
                reject(command)
                return
            }
            when (owner.admit(command, allowCreate = false)) {
                AcpSessionAdmission.Accepted -> return
                AcpSessionAdmission.Closed -> {
                    reject(command)
                    return
                }
                AcpSessionAdmission.Parked -> owners.remove(ref, owner)
            }
        }
        reject(command)
    }

    /**
     * Like offer, but the command is admitted only while the published owner belongs to the same
     * runtime generation as the sender.
     */
    fun deliverToRuntime(runtime: AcpSessionRuntime, command: AcpSessionLifecycleCommand): AcpSessionAdmission {
        val ref = runtime.ref
        repeat(MAX_PARKED_RETRIES) {
            val owner = owners[ref] ?: return reject(command)
            // A command from an older runtime of the same ref is rejected instead of reaching the
            // owner of a newer runtime.
            if (owner.runtimeGeneration != runtime.runtimeGeneration) return reject(command)
            when (val admission = owner.admit(command, allowCreate = false)) {
                AcpSessionAdmission.Accepted -> return admission
                AcpSessionAdmission.Closed -> return reject(command)
                AcpSessionAdmission.Parked -> owners.remove(ref, owner)
            }
        }
        return reject(command)
    }

    /**
     * The runtime-bound counterpart of request; it never creates an owner.
     */
    suspend fun <T> requestFromRuntime(
        runtime: AcpSessionRuntime,
        command: (CompletableDeferred<T>) -> AcpSessionLifecycleCommand
    ): T = CompletableDeferred<T>().also { deliverToRuntime(runtime, command(it)) }.await()

    /**
     * Shares the non-creating retry loop, with the extra rule that an owner failing the predicate
     * causes rejection.
     */
    private inline fun deliverWithoutCreating(
        ref: SessionRef,
        command: AcpSessionLifecycleCommand,
        accepts: (AcpSessionRuntimeOwner) -> Boolean
    ): AcpSessionAdmission {
        repeat(MAX_PARKED_RETRIES) {
            val owner = owners[ref]?.takeIf(accepts) ?: return reject(command)
            when (val admission = owner.admit(command, allowCreate = false)) {
                AcpSessionAdmission.Accepted -> return admission
                AcpSessionAdmission.Closed -> return reject(command)
                AcpSessionAdmission.Parked -> owners.remove(ref, owner)
            }
        }
        return reject(command)
    }

    /**
     * Returns Closed so callers can reject and exit with one expression.
     */
    private fun reject(command: AcpSessionLifecycleCommand): AcpSessionAdmission {
        completeRejectedAcpLifecycleCommand(command, AcpSessionAdmission.Closed)
        return AcpSessionAdmission.Closed
    }

    /**
     * Invoked by an owner through the registration when it parks.
     */
    private fun parkOwner(owner: AcpSessionRuntimeOwner) {
        val ref = owner.ref
        var replacement: AcpSessionRuntimeOwner? = null
        var raced = AcpRacedCommands.NONE
        // The remapping runs atomically for this ref; if the ref has no mapping nothing happens,
        // raced stays NONE and only recordParked runs below.
        owners.computeIfPresent(ref) { _, current ->
            if (current !== owner) {
                // A different published owner stays in place and no parked record is written for
                // the caller.
                LOG.error("[$ref] a parking ACP runtime owner is not the published one")
                return@computeIfPresent current
            }
            // Seal and record the parked owner inside the map update, so commands that raced the
            // seal are handed to the replacement before the slot is released.
            raced = owner.sealForParking()
            synchronized(parkedRecords) {
                // Stored before the slot is released, so a reader that no longer finds the owner
                // in the map can already find its record.
                parkedRecords[ref] = owner.parkedRecord()
            }
            if (!raced.createsOwner) {
                // Returning null from computeIfPresent removes the mapping, unpublishing the
                // owner.
                null
            } else {
                // Built inside the update so the slot goes straight from the parked owner to the
                // replacement with no empty moment in between.
                val fresh = ownerFactory.create(ref, registration)
                replacement = fresh
                raced.commands.forEach { command ->
                    check(fresh.admit(command, allowCreate = true) == AcpSessionAdmission.Accepted)
                }
                fresh
            }
        }
        val fresh = replacement
        if (fresh != null) {
            // Started only after computeIfPresent has returned, outside the map update.
            fresh.start()
        } else {
            // No replacement was made, so any commands that raced the seal are completed as
            // rejected.
            raced.commands.forEach { command ->
                completeRejectedAcpLifecycleCommand(command, AcpSessionAdmission.Closed)
            }
        }
        // Reports how many commands raced the seal and whether they went to a replacement.
        owner.recordParked(raced.commands.size, replacementCreated = fresh != null)
    }

    /** Reads the snapshot of the published owner, or of the parked one if none is published. */
    fun readSnapshot(ref: SessionRef): AcpSessionLifecycleDebugSnapshot? {
        owners[ref]?.let { owner ->
            val snapshot = owner.snapshot()
            // A concurrent park may have unpublished the owner after it returned the snapshot;
            // report nothing in that case.
            return if (owners[ref] === owner) snapshot else null
        }
        // May return null when the record was already adopted, evicted by newer parks, or cleared.
        return parkedRecord(ref)?.snapshot
    }

    /** Reads the journal of the published owner, or of the parked one. */
    fun readJournal(ref: SessionRef): AcpSessionLifecycleJournalSnapshot? {
        // Unlike readSnapshot, the owner is not re-checked after reading.
        return owners[ref]?.journalSnapshot()
            ?: parkedRecord(ref)?.journal?.snapshot()
    }

    private fun parkedRecord(ref: SessionRef): AcpParkedOwnerRecord? =
        synchronized(parkedRecords) { parkedRecords[ref] }

    /**
     * Returns at once when no owner is published; otherwise suspends until a lifecycle snapshot
     * has no turn token.
     */
    suspend fun awaitPromptAdmissionBarrier(ref: SessionRef) {
        while (true) {
            val owner = owners[ref] ?: return
            owner.lifecycleSnapshots().first { it.turnToken == null }
            // If the owner changed while waiting, the loop waits again on the owner now published.
            if (owners[ref] === owner) return
        }
    }

    /**
     * Suspends until the connection snapshot is null or carries the given generation.
     */
    suspend fun awaitAvailableCommands(ref: SessionRef, generation: ConnectionGeneration): AcpAvailableCommandsResult {
        val owner = owners[ref] ?: return AcpAvailableCommandsResult.Closed
        val snapshot = owner.connectionSnapshots().first { it == null || it.generation == generation }
        // The owner was replaced or removed while waiting, so its snapshot no longer counts.
        if (owners[ref] !== owner) return AcpAvailableCommandsResult.Closed
        return when {
            // A null snapshot yields StaleGeneration; a snapshot with the given generation yields
            // its available commands.
            snapshot == null || snapshot.generation != generation -> AcpAvailableCommandsResult.StaleGeneration
            else -> AcpAvailableCommandsResult.Current(snapshot.availableCommands)
        }
    }

    /**
     * This and the following suspend helpers each build one command around the reply and go
     * through request, so they create an owner for the ref when none is published.
     */
    suspend fun admitCurrentProtocolSession(
        ref: SessionRef,
        operationId: AcpOperationId
    ): AcpPromptPreferenceAdmission = request(ref) { reply ->
        AcpSessionLifecycleCommand.ApplyPromptPreference(
            reply = reply,
            operationId = operationId
        )
    }

    /**
     * Routed by runtime.ref through request, not requestFromRuntime, so no runtime generation
     * check applies.
     */
    suspend fun recordPromptStart(
        runtime: AcpSessionRuntime,
        session: AcpProtocolSession,
        request: SessionPromptRequest
    ): AcpPromptStartRecordResult = request(runtime.ref) { reply ->
        AcpSessionLifecycleCommand.RecordPromptStart(runtime, session, request, reply)
    }

    /**
     * Routed by the ref of the attempt's runtime.
     */
    suspend fun bindConnection(
        attempt: AcpConnectionAttempt,
        agentSessionId: String,
        projectDir: Path,
        mode: AcpRuntimeFactMode
    ): AcpConnectionBindingResult = request(attempt.runtime.ref) { reply ->
        AcpSessionLifecycleCommand.BindConnection(attempt, agentSessionId, projectDir, mode, reply)
    }

    suspend fun associateConnectionIdentity(
        attempt: AcpConnectionAttempt,
        currentSessionId: AgentSessionId,
        previousSessionId: AgentSessionId?
    ): AcpConnectionIdentityAssociationResult = request(attempt.runtime.ref) { reply ->
        AcpSessionLifecycleCommand.AssociateConnectionIdentity(
            attempt = attempt,
            currentSessionId = currentSessionId,
            previousSessionId = previousSessionId,
            reply = reply
        )
    }

    /**
     * Returns whatever the owner completes the reply with for this connection operation.
     */
    suspend fun readPendingAuthentication(
        runtime: AcpSessionRuntime,
        connectionOperationId: AcpOperationId
    ): PendingAuthPrompt = request(runtime.ref) { reply ->
        AcpSessionLifecycleCommand.ReadPendingAuthentication(
            runtime = runtime,
            connectionOperationId = connectionOperationId,
            reply = reply
        )
    }

    suspend fun consumePendingAuthentication(
        runtime: AcpSessionRuntime,
        connectionOperationId: AcpOperationId,
        prompt: PendingAuthPrompt
    ): String = request(runtime.ref) { reply ->
        AcpSessionLifecycleCommand.ConsumePendingAuthentication(
            runtime = runtime,
            connectionOperationId = connectionOperationId,
            prompt = prompt,
            reply = reply
        )
    }

    suspend fun returnPendingAuthentication(
        runtime: AcpSessionRuntime,
        connectionOperationId: AcpOperationId,
        prompt: PendingAuthPrompt,
        receipt: SessionPromptDeliveryReceipt.NotDispatched
    ): Boolean = request(runtime.ref) { reply ->
        AcpSessionLifecycleCommand.ReturnPendingAuthentication(
            runtime = runtime,
            connectionOperationId = connectionOperationId,
            prompt = prompt,
            receipt = receipt,
            reply = reply
        )
    }

    /**
     * The decision is taken by the owner for the given turn token and expected session.
     */
    suspend fun promptStarted(
        ref: SessionRef,
        token: TurnToken,
        promptOperationId: AcpOperationId,
        expectedSession: AcpProtocolSession
    ): AcpPromptDispatchDecision = request(ref) { reply ->
        AcpSessionLifecycleCommand.PromptStarted(token, promptOperationId, expectedSession, reply)
    }

    suspend fun promptTransportReady(
        ref: SessionRef,
        token: TurnToken,
        promptOperationId: AcpOperationId,
        expectedSession: AcpProtocolSession
    ): AcpPromptTransportAdmission = request(ref) { reply ->
        AcpSessionLifecycleCommand.PromptTransportReady(token, promptOperationId, expectedSession, reply)
    }

    suspend fun readSessionUpdateRevision(
        ref: SessionRef,
        generation: ConnectionGeneration
    ): AcpSessionUpdateRevisionResult = request(ref) { reply ->
        AcpSessionLifecycleCommand.ReadSessionUpdateRevision(generation, reply)
    }

    suspend fun readTurnCost(ref: SessionRef, tokens: AgentTurnTokenUsage): AgentTurnCost =
        request(ref) { reply ->
            AcpSessionLifecycleCommand.ReadTurnCost(tokens, reply)
        }

    suspend fun awaitSessionUpdate(
        ref: SessionRef,
        generation: ConnectionGeneration,
        afterRevision: Long
    ): AcpSessionUpdateWaitResult = request(ref) { reply ->
        AcpSessionLifecycleCommand.AwaitSessionUpdate(generation, afterRevision, reply)
    }

    /**
     * The token becomes attemptToken, connectionOperationId becomes requestGeneration, and only
     * the operation id is taken from context.
     */
    suspend fun admitAuthenticationOutcome(
        ref: SessionRef,
        context: AcpOperationContext,
        token: Long,
        expectedSession: AcpProtocolSession?,
        connectionOperationId: AcpOperationId,
        outcome: AcpAuthenticationTerminalOutcome
    ): AcpAuthenticationCompletionAdmission = request(ref) { reply ->
        AcpSessionLifecycleCommand.AdmitAuthenticationOutcome(
            attemptToken = token,
            session = expectedSession,
            requestGeneration = connectionOperationId,
            outcome = outcome,
            reply = reply,
            sourceOperationId = context.operationId
        )
    }

    @TestOnly
    internal fun liveOwnerCountForTest(): Int = owners.size

    /**
     * Drops every owner and parked record without parking the owners or rejecting any command.
     */
    fun clear() {
        owners.clear()
        synchronized(parkedRecords) { parkedRecords.clear() }
    }

    private companion object {
        val LOG = Logger.getInstance(AcpSessionRuntimeOwnerRegistry::class.java)
        /**
         * Upper bound on Parked answers that one routing call tolerates.
         */
        const val MAX_PARKED_RETRIES = 16
        /**
         * Capacity of parkedRecords; the 33rd record evicts the oldest.
         */
        const val MAX_PARKED_RECORDS = 32
    }
}
