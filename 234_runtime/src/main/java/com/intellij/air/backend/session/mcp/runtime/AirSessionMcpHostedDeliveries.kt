/*
 * Manages the session MCP deliveries of hosted writers. `prepare` issues a delivery and writes its
 * config before a writer starts, and returns a `HostedStart` whose `bind` and `retire` route back
 * into the shared `bind` and `retireWithConfig` helpers. `continueSavedWriter` and `retireWriter`
 * handle writers that were saved earlier. Reconciliation runs one at a time under a mutex: it
 * reads the deliveries that `isReconciledIn` selects and one snapshot of the hosted writers, then
 * retires, revokes, binds or associates an agent address for each delivery, and finally associates
 * launch sessions. Between runs it keeps the unresolved addresses, the last outcome, the writers
 * of an incomplete run and the last unread list.
 */
package com.intellij.air.backend.session.mcp.runtime

import com.intellij.air.backend.session.api.DefaultAgentSessionNamespaceResolver
import com.intellij.air.backend.session.api.SessionIdentityLookup
import com.intellij.air.backend.session.api.SessionMcpHostedLaunch
import com.intellij.air.backend.session.api.SessionMcpHostedStart
import com.intellij.air.backend.session.api.SessionMcpHostedWriterState
import com.intellij.air.backend.session.api.SessionMcpHostedWriters
import com.intellij.air.backend.session.api.SessionMcpService
import com.intellij.air.backend.session.api.SessionMcpWrite
import com.intellij.air.backend.session.api.resolveIdentity
import com.intellij.air.shared.core.identity.AgentSessionId
import com.intellij.air.shared.core.identity.AgentSessionIdentity
import com.intellij.air.shared.core.identity.AgentSessionNamespaceId
import com.intellij.air.shared.core.identity.LocalSessionIdentity
import com.intellij.air.shared.core.thread.AgentId
import com.intellij.air.shared.session.mcp.SessionMcpDeliveryId
import com.intellij.air.shared.session.mcp.SessionMcpDeliveryState
import com.intellij.air.shared.session.mcp.SessionMcpRetireReason
import com.intellij.air.shared.session.mcp.SessionMcpWriter
import com.intellij.air.shared.session.mcp.SessionMcpWriterDelivery
import com.intellij.air.shared.session.mcp.SessionMcpWriterKind
import com.intellij.diagnostic.rethrowControlFlowException

import java.nio.file.Path

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext

internal class AirSessionMcpHostedDeliveries(private val runtime: AirSessionMcpRuntimeServiceImpl) {

    /**
     * Agent addresses left unresolved by reconciliation. Each run replaces the whole set and never
     * mutates it after assigning it, and the field is volatile so that readers outside the lock
     * see the newest set.
     */
    @Volatile
    var unresolvedAddresses: Set<AgentSessionIdentity> = emptySet()
        private set
    /**
     * Serializes `runReconciliation` so two runs never interleave their reads of deliveries and
     * writers or their writes to the fields below.
     */
    private val reconciliationLock = Mutex()

    /**
     * Outcome of the last run. It is null before any run, which `isIncompleteFor` treats as not
     * incomplete, so `reconcileAgainIfIncomplete` does nothing until a first run has finished.
     */
    @Volatile
    private var lastReconciliation: HostedReconciliation? = null

    /**
     * Writers read by the last run, kept only when no durable write failed. A null here while the
     * last outcome is `INCOMPLETE` makes every namespace count as incomplete.
     */
    @Volatile
    private var lastIncompleteWriters: SessionMcpHostedWriters? = null
    /**
     * Only `logRead` touches this, and only under the lock. It is compared with the next unread
     * list so the same unread writers warn once and then log at debug level.
     */
    private var lastUnread: List<String> = emptyList()

    /**
     * Issues a delivery for the hosted writer and writes its config, or returns `null` when no
     * delivery is issued or its config could not be written.
     */
    suspend fun prepare(launch: SessionMcpHostedLaunch): SessionMcpHostedStart? {
        // One request serves issuing, the hosted endpoint's log prefix and the start failure
        // message.
        val request = runtimeRequest(launch)
        // A null from `issueDelivery` means nothing was issued, so there is nothing to retire and
        // `prepare` returns null.
        val issued = runtime.issueDelivery(request, SessionMcpWriterKind.HOSTED, launchContext(request, launch.agentThreadId))
                    ?: return null
        val deliveryId = issued.delivery.id
        // The try covers both building the endpoint and writing the file, so a failure in either
        // retires the issued delivery.
        val configFile = try {
            val server = runtime.hostedEndpoint(issued.token, issued.options)
            // The config names exactly one server, the hosted endpoint built from the issued token
            // and options, and is written on the IO dispatcher.
            val file = withContext(Dispatchers.IO) { runtime.configRoot().writeSessionMcpConfig(deliveryId, listOf(server)) }
            file to server.guidance
        }
        catch (e: Throwable) {
            // The delivery was already issued, so it retires with its config.
            retireWithConfig(launch.session, issued.delivery, SessionMcpRetireReason.START_FAILED)
            // The retire runs first, under `NonCancellable` inside `retireWithConfig`, so even a
            // cancellation retires the delivery before it propagates. Other errors are only
            // logged, and the writer starts without a server.
            rethrowControlFlowException(e)
            LOG.warn(
                "${sessionMcpLogPrefix(request)}: Air could not write the config of the delivery $deliveryId, " +
                "so the writer starts without the server", e)
            return null
        }
        val (file, guidance) = configFile
        // The start keeps the session and the delivery, so its later `bind` or `retire` reaches
        // the same record.
        return HostedStart(launch.session, issued.delivery, file, guidance)
    }

    /**
     * Attaches a saved hosted writer to its delivery: the last delivery of the writer, or else the
     * delivery that its config files name, which binds now while it is issued. A writer without a
     * delivery is recorded as a legacy writer when the decision opens the server.
     */
    suspend fun continueSavedWriter(
        launch: SessionMcpHostedLaunch,
        writer: SessionMcpWriter.HostedSession,
        configFiles: List<Path>,
    ) {
        val sessionMcp = runtime.sessionMcpServiceProvider()
        val session = launch.session
        // The newest delivery recorded for exactly this writer. It is null when the session has no
        // record or none matches.
        var own = sessionMcp.record(session)?.deliveries?.lastOrNull { it.writer == writer }
        if (own == null) {
            // A saved writer without a delivery of its own binds the issued delivery that its config names.
            own = namedDelivery(sessionMcp, session, configFiles)
            // Only an `ISSUED` delivery binds. If the bind fails, `own` still holds the named
            // delivery and the checks below judge it.
            if (own != null && own.state == SessionMcpDeliveryState.ISSUED &&
                bind(session, own, writer, launch.agentThreadId)) {
                LOG.info("The saved hosted session $writer names the issued session MCP delivery ${own.id} " +
                         "of $session, so it binds now")
            }
        }

        // The record is read again after a possible bind, so `own` is replaced by the stored copy
        // with the same id. It becomes null if the record no longer holds that id.
        val record = sessionMcp.record(session)
        own = own?.let { record?.delivery(it.id) }
        val request = runtimeRequest(launch)
        val decision = runtime.resolveDecision(request)
        // Builds the log prefix that describes the request, the decision and the delivery for the
        // attach.
        val action = describeSessionMcpDelivery(request, decision, own, "attach")
        // An active delivery that the record says applies the intent needs no change.
        if (own != null && own.isActive && record?.appliesIntent(own) == true) {
            LOG.info("$action: the hosted session $writer keeps its delivery, and the delivery applies the intent")
            return
        }
        // With no delivery and a decision that keeps the server closed, there is nothing to
        // record.
        if (own == null && !decision.opensServer) {
            LOG.info(action)
            return
        }
        // With no delivery but an open server, the writer is recorded as a legacy delivery. Every
        // other case reaching here, such as an inactive delivery, only logs that a new session
        // applies the choice.
        if (own == null) {
            recordLegacyWriter(sessionMcp, session, writer)
        }
        LOG.info("$action: the hosted session $writer keeps its own delivery, " +
                 "so a new session applies the choice")
    }

    suspend fun retireWriter(
        session: LocalSessionIdentity,
        writer: SessionMcpWriter.HostedSession,
        reason: SessionMcpRetireReason,
    ): Boolean {
        // Picks the newest active delivery of this writer. When none exists it returns true, as if
        // it had retired. Otherwise the result is whether `retire` applied the write.
        val own = runtime.sessionMcpServiceProvider().record(session)?.deliveries
                      ?.lastOrNull { it.writer == writer && it.isActive }
                  ?: return true
        return retireWithConfig(session, own, reason)
    }

    /**
     * Maps a config path to the delivery id it was generated for under the current config root, or
     * null. `reconcile` and `namedDelivery` use it to find which delivery a writer's config names.
     */
    fun generatedConfigDelivery(configFile: Path): SessionMcpDeliveryId? =
        generatedConfigDeliveryIn(runtime.configRoot(), configFile)

    /**
     * Reconciles the session MCP deliveries of earlier backends with the hosted writers that Air
     * reads now, one run at a time.
     */
    suspend fun reconcileEarlierBackends(): HostedReconciliation =
        reconciliationLock.withLock { runReconciliation() }

    /**
     * Runs the reconciliation again when the last one was incomplete for [namespaces], or for any
     * namespace when `null`.
     */
    suspend fun reconcileAgainIfIncomplete(namespaces: Set<AgentSessionNamespaceId>? = null) {
        // A lock-free check first, so callers skip the mutex when nothing is incomplete.
        if (!isIncompleteFor(namespaces)) return
        // Checked again under the lock, as another run may have completed meanwhile.
        reconciliationLock.withLock { if (isIncompleteFor(namespaces)) runReconciliation() }
    }

    private fun isIncompleteFor(namespaces: Set<AgentSessionNamespaceId>?): Boolean {
        // Any outcome other than `INCOMPLETE`, including null before a first run, means no rerun.
        if (lastReconciliation != HostedReconciliation.INCOMPLETE) return false
        // A null snapshot here means the incomplete run had failed writes, so a rerun is due for
        // any namespaces.
        val writers = lastIncompleteWriters ?: return true
        // Example: with namespaces {A, B} and writers read completely for A but not for B, this
        // returns true. A null set reruns for any namespace.
        return namespaces == null || namespaces.any { namespace -> !writers.isCompleteFor(namespace) }
    }

    private suspend fun runReconciliation(): HostedReconciliation {
        val epoch = runtime.backendEpochProvider()
        // Without a backend epoch there are no earlier deliveries to judge, so the run counts as
        // complete.
        if (epoch == null) return HostedReconciliation.COMPLETE.also { lastReconciliation = it }
        val sessionMcp = runtime.sessionMcpServiceProvider()
        // Flattens every session record into (session, delivery) pairs, keeping only the
        // deliveries that `isReconciledIn` selects for this epoch.
        val deliveries = sessionMcp.records().flatMap { (session, record) ->
            record.deliveries
                .filter { it.isReconciledIn(epoch) }
                .map { session to it }
        }
        // The writers are read once, on the IO dispatcher, and every delivery below is judged
        // against this one snapshot.
        val writers = withContext(Dispatchers.IO) { runtime.hostedWriters() }
        logRead(writers, deliveries.size)
        // Collects the failed write count and the decided and unresolved addresses across the
        // whole run.
        val run = ReconciliationRun()
        for ((session, delivery) in deliveries) {
            try {
                reconcile(sessionMcp, session, delivery, writers, run)
            }
            catch (e: Throwable) {
                // Control-flow exceptions such as cancellation still propagate. Any other failure
                // only counts as a failed write.
                rethrowControlFlowException(e)
                // One delivery that fails must not decide the others.
                run.failedWrites++
                LOG.warn("Failed to reconcile the hosted session MCP delivery ${delivery.id} of $session", e)
            }
        }
        // Launch sessions are associated after the loop, from the same snapshot, and count their
        // registry writes into the same run.
        associateLaunches(writers.states, run)
        // The agent session ids that read writers still run.
        val readSessions = writers.states.mapNotNullTo(HashSet()) { it.agentSessionId }
        // Example: previous {X, Y}, and this run decided X. Y's namespace was read completely and
        // no read writer runs Y, so Y drops. This run's unresolved Z is added, giving {Z}.
        unresolvedAddresses = (unresolvedAddresses - run.decidedAddresses)
            .filterTo(LinkedHashSet()) { address ->
                // An address stays unresolved while its namespace was not read completely or a
                // read writer still runs its session.
                !writers.isCompleteFor(address.namespaceId) || address.sessionId.value in readSessions
            }
            .apply { addAll(run.unresolvedAddresses) }
        if (run.failedWrites > 0) {
            LOG.warn("${run.failedWrites} durable writes of the reconciliation of the hosted writers failed, " +
                     "so the next discovery runs it again. The addresses ${run.unresolvedAddresses} " +
                     "get no other local identity until then")
        }
        // Failed durable writes make another run necessary, whatever namespaces it reads.
        val outcome = if (writers.isComplete && run.failedWrites == 0) HostedReconciliation.COMPLETE
                      else HostedReconciliation.INCOMPLETE
        // Without failures, the snapshot lets `isIncompleteFor` check namespace by namespace.
        // After failures it is null, which forces a rerun whatever namespaces are asked for.
        lastIncompleteWriters = writers.takeIf { run.failedWrites == 0 }
        // Written after the snapshot, so a lock-free `isIncompleteFor` that sees this outcome
        // through the volatile read also sees the matching writers.
        lastReconciliation = outcome
        return outcome
    }

    private fun logRead(writers: SessionMcpHostedWriters, deliveries: Int) {
        // After a complete read, one info line marks the recovery only when an earlier read left
        // writers unread.
        if (writers.isComplete) {
            if (lastUnread.isNotEmpty()) {
                LOG.info("Air read every hosted writer now, so the reconciliation of the hosted writers is complete")
            }
            lastUnread = emptyList()
            return
        }
        // When the unread agents are not known, the message names every agent.
        val message = "Air could not read every hosted writer of ${writers.unreadAgents?.joinToString() ?: "every agent"}, " +
                      "so the reconciliation of $deliveries session MCP deliveries of earlier backends " +
                      "retires none of them, and it binds and associates only the ${writers.states.size} writers " +
                      "that it read. The next discovery reads them again: ${writers.unread}"
        // Warns only when the unread list changed since the last run. Repeats of the same list log
        // at debug level.
        if (writers.unread != lastUnread) LOG.warn(message) else LOG.debug(message)
        lastUnread = writers.unread
    }

    /**
     * For one delivery, a terminal delivery retires. An owned delivery retires when its writer is
     * gone, is revoked when another writer names its config, stays when its writer was not read,
     * and is otherwise associated. An unowned delivery stays, retires, binds or is revoked
     * depending on how many read writers name its config.
     */
    private suspend fun reconcile(
        sessionMcp: SessionMcpService,
        session: LocalSessionIdentity,
        delivery: SessionMcpWriterDelivery,
        writers: SessionMcpHostedWriters,
        run: ReconciliationRun,
    ) {
        if (delivery.writerKind == SessionMcpWriterKind.TERMINAL) {
            // A terminal delivery of an earlier backend has no terminal left.
            LOG.info("The terminal of the session MCP delivery ${delivery.id} of $session ended with an earlier backend")
            retire(session, delivery, SessionMcpRetireReason.WRITER_ENDED, run)
            return
        }
        // The writers whose config files name this delivery.
        val named = writers.states.filter { state ->
            state.configFiles.any { generatedConfigDelivery(it) == delivery.id }
        }
        // Whether the writers of the delivery's agent were read completely. Only then does a
        // missing writer prove anything.
        val agentRead = writers.isCompleteFor(delivery.context?.agentId)
        val ownWriter = delivery.writer
        if (ownWriter != null) {
            val ownState = writers.states.firstOrNull { it.writer == ownWriter }
            // A writer absent from a complete read of its agent is gone. Absence from an
            // incomplete read retires nothing.
            if (ownState == null && agentRead) {
                LOG.info("The hosted writer $ownWriter of the session MCP delivery ${delivery.id} of $session is gone")
                retire(session, delivery, SessionMcpRetireReason.WRITER_ENDED, run)
                return
            }
            // This is checked before the unread case, so a conflicting writer revokes the delivery
            // even when its own writer was not read.
            val other = named.any { it.writer != ownWriter }
            if (other) {
                revoke(sessionMcp, session, delivery, "another hosted writer names its config: " +
                                                      named.map { it.writer }, run)
                return
            }
            if (ownState == null) {
                // Without reading the writer, nothing is claimed.
                LOG.info("Air did not read the hosted writer $ownWriter of the session MCP " +
                         "delivery ${delivery.id} of $session, so the delivery stays")
                return
            }
            associate(sessionMcp, session, delivery, ownState, run)
            return
        }
        // No reader names the config, but the agent was not read completely, so a writer could
        // still name it.
        if (named.isEmpty() && !agentRead) {
            LOG.info("No hosted writer that Air read names the config of the issued session MCP delivery " +
                     "${delivery.id} of $session, so the delivery stays")
            return
        }
        // A complete read of the agent with no writer naming the config retires the delivery as
        // never started.
        if (named.isEmpty()) {
            LOG.info("No hosted writer names the config of the issued session MCP delivery ${delivery.id} " +
                     "of $session, so its writer never started")
            retire(session, delivery, SessionMcpRetireReason.START_FAILED, run)
            return
        }
        // Exactly one writer names the config, so it may bind.
        if (named.size == 1) {
            val state = named.single()
            // A writer that names the launch of another session does not own this delivery.
            if (state.launchSession != null && state.launchSession != session) {
                revoke(sessionMcp, session, delivery,
                       "its writer ${state.writer} names the launch of ${state.launchSession}", run)
                return
            }
            // The count taken before the bind tells a failed write, which the bind callback
            // counts, apart from a bind that was only declined.
            val failedBefore = run.failedWrites
            if (!bind(session, delivery, state.writer, state.agentSessionId, run)) {
                // Only a failed write leaves the address unresolved.
                if (run.failedWrites > failedBefore) {
                    // The address is added only when `addressOf` resolves one for this writer.
                    addressOf(state, session, delivery)?.let { run.unresolvedAddresses.add(it) }
                }
                return
            }
            LOG.info("The hosted writer ${state.writer} names the config of the issued session MCP " +
                     "delivery ${delivery.id} of $session, so it binds now")
            // Only after a successful bind does the writer's agent address go to the session.
            associate(sessionMcp, session, delivery, state, run)
            return
        }
        // Two or more writers name the same config, so none owns it.
        revoke(sessionMcp, session, delivery, "several hosted writers name its config: " +
                                              named.map { it.writer }, run)
    }

    /**
     * Runs a write against the identity registry. Without a run, a failure reaches the caller;
     * with one, it counts as a failed write and leaves the address unresolved.
     */
    private suspend inline fun registryWrite(
        run: ReconciliationRun?,
        address: AgentSessionIdentity,
        what: String,
        write: () -> AddressWrite,
    ): AddressWrite {
        // Any completed write, whether `HELD` or `REFUSED`, marks the address decided, which
        // removes it from `unresolvedAddresses` at the end of the run. Being inline lets the
        // lambda call suspending functions.
        return try {
            write().also { run?.decidedAddresses?.add(address) }
        }
        catch (e: Throwable) {
            // Without a run, every failure reaches the caller unchanged.
            if (run == null) throw e
            // With a run, control-flow exceptions still propagate before anything is counted.
            rethrowControlFlowException(e)
            run.failedWrites++
            run.unresolvedAddresses.add(address)
            LOG.warn("The registry failed to $what, so the address $address stays unresolved until the next run", e)
            AddressWrite.FAILED
        }
    }

    /**
     * Gives the session the agent address of its hosted writer. A refusal found during the
     * registry write revokes the delivery.
     */
    private suspend fun associate(
        sessionMcp: SessionMcpService,
        session: LocalSessionIdentity,
        delivery: SessionMcpWriterDelivery,
        state: SessionMcpHostedWriterState,
        run: ReconciliationRun,
    ) {
        // The owned-writer path in `reconcile` reaches here without checking the launch, so it is
        // checked here as well.
        if (state.launchSession != null && state.launchSession != session) {
            revoke(sessionMcp, session, delivery,
                   "its writer ${state.writer} names the launch of ${state.launchSession}", run)
            return
        }
        // Without a registry or a resolvable address there is nothing to associate, and nothing is
        // counted.
        val registry = runtime.identityRegistryProvider() ?: return
        val address = addressOf(state, session, delivery) ?: return
        // Set inside the write, but acted on after it. The revoke then runs outside
        // `registryWrite`'s try, so only registry errors count against the address.
        var refusal: String? = null
        registryWrite(run, address, "give the session $session the address of its hosted writer ${state.writer}") {
            val entry = registry.get(session)
            // A missing registration refuses without a reason, so the delivery is not revoked.
            if (entry == null) {
                LOG.warn("The session $session of the hosted session MCP delivery ${delivery.id} " +
                         "has no registration, so it gets no agent address")
                return@registryWrite AddressWrite.REFUSED
            }
            val current = entry.currentAgentIdentity
            // The session already holds this address, so nothing is written.
            if (current == address) return@registryWrite AddressWrite.HELD
            // Example: the writer runs A while the session holds B, so the association is refused
            // and the delivery revoked.
            if (current != null) {
                refusal = "its writer ${state.writer} runs $address, and the session has the address $current"
                return@registryWrite AddressWrite.REFUSED
            }
            when (val lookup = registry.associate(session, address)) {
                is SessionIdentityLookup.Conflict -> {
                    refusal = "the agent address $address of its writer belongs to " +
                              lookup.localIdentities.joinToString()
                    AddressWrite.REFUSED
                }

                is SessionIdentityLookup.Found -> {
                    LOG.info("The session $session gets the agent address $address of its hosted " +
                             "writer ${state.writer}")
                    AddressWrite.HELD
                }
            }
        }
        refusal?.let { reason -> revoke(sessionMcp, session, delivery, reason, run) }
    }

    /**
     * Gives the launch session the agent address of the hosted writers that name its launch, when
     * they all run the same agent session and the launch has no address yet.
     */
    private suspend fun associateLaunches(writers: List<SessionMcpHostedWriterState>, run: ReconciliationRun) {
        // Without an identity registry, no launch gets an address.
        val registry = runtime.identityRegistryProvider() ?: return
        // Only writers that name both a launch and an agent session can give an address.
        val addressed = writers.filter { it.launchSession != null && it.agentSessionId != null }
        // Groups by launch session. The non-null check cannot fail after the filter.
        for ((session, named) in addressed.groupBy { checkNotNull(it.launchSession) }) {
            val remote = named.mapTo(mutableSetOf()) { it.agentSessionId }
            // Example: two writers on one launch running s1 and s2 give no address, while both
            // running s1 go on.
            if (remote.size != 1) {
                LOG.warn("The hosted writers ${named.map { it.writer }} name the launch of $session " +
                         "and run the sessions $remote, so the launch gets no agent address")
                continue
            }
            val state = named.first()
            // The address comes from the first writer's agent and session id, the default
            // namespace resolver and the launch's project directory.
            val address = resolveIdentity(DefaultAgentSessionNamespaceResolver, state.agentId,
                                           AgentSessionId(checkNotNull(state.agentSessionId)), session.projectDirectory)
            val what = "give the launch of $session the agent address of its hosted writer ${state.writer}"
            registryWrite(run, address, what) {
                val entry = registry.get(session)
                // A launch with no registration, or one that already has an address, is refused.
                // That still counts as decided.
                if (entry == null || entry.currentAgentIdentity != null) {
                    return@registryWrite AddressWrite.REFUSED
                }
                when (val lookup = registry.associate(session, address)) {
                    is SessionIdentityLookup.Conflict -> {
                        LOG.warn("The launch of $session gets no agent address from its hosted " +
                                 "writer ${state.writer}: $address belongs to " +
                                 lookup.localIdentities.joinToString())
                        AddressWrite.REFUSED
                    }

                    is SessionIdentityLookup.Found -> {
                        LOG.info("The launch of $session gets the agent address $address of its " +
                                 "hosted writer ${state.writer}")
                        AddressWrite.HELD
                    }
                }
            }
        }
    }

    private fun namedDelivery(
        sessionMcp: SessionMcpService,
        session: LocalSessionIdentity,
        configFiles: List<Path>,
    ): SessionMcpWriterDelivery? {
        // Returns the first config file whose generated id matches a hosted delivery in the
        // session's record, taking the newest delivery with that id.
        val record = sessionMcp.record(session) ?: return null
        return configFiles.asSequence()
            .mapNotNull(::generatedConfigDelivery)
            .mapNotNull { id -> record.deliveries.lastOrNull { it.id == id } }
            .firstOrNull { it.writerKind == SessionMcpWriterKind.HOSTED }
    }

    private suspend fun recordLegacyWriter(
        sessionMcp: SessionMcpService,
        session: LocalSessionIdentity,
        writer: SessionMcpWriter.HostedSession,
    ) {
        // Applied and unchanged writes need nothing. A refused or non-durable record is only
        // warned about, never thrown.
        when (val write = sessionMcp.recordLegacyDelivery(session, writer)) {
            is SessionMcpWrite.Applied, SessionMcpWrite.Unchanged -> Unit

            is SessionMcpWrite.Refused, is SessionMcpWrite.NotDurable ->
                LOG.warn("The session MCP channel did not record the saved hosted session $writer of $session: $write")
        }
    }

    private suspend fun bind(
        session: LocalSessionIdentity,
        delivery: SessionMcpWriterDelivery,
        writer: SessionMcpWriter,
        agentThreadId: String?,
        run: ReconciliationRun? = null,
    ): Boolean {
        // Outside reconciliation `run` is null, so whatever `bindDelivery` reports to the callback
        // is not counted.
        val sessionMcp = runtime.sessionMcpServiceProvider()
        // A run counts the writes that fail.
        return sessionMcp.bindDelivery(session, delivery, writer, agentThreadId) { run?.countFailed(it) }
    }

    private suspend fun retire(
        session: LocalSessionIdentity,
        delivery: SessionMcpWriterDelivery,
        reason: SessionMcpRetireReason,
        run: ReconciliationRun? = null,
    ): Boolean {
        val sessionMcp = runtime.sessionMcpServiceProvider()
        val id = delivery.id
        // Applied or unchanged writes return true. A refused or non-durable write is counted in
        // the run, logged as an error, and returns false.
        when (val write = sessionMcp.retire(session, id, reason)) {
            is SessionMcpWrite.Applied, SessionMcpWrite.Unchanged ->
                LOG.info("Retired the hosted session MCP delivery $id of $session ($reason)")

            is SessionMcpWrite.Refused, is SessionMcpWrite.NotDurable -> {
                run?.countFailed(write)
                LOG.error("The hosted session MCP delivery $id of $session did not retire ($reason): $write")
                return false
            }
        }
        return true
    }

    private suspend fun revoke(
        sessionMcp: SessionMcpService,
        session: LocalSessionIdentity,
        delivery: SessionMcpWriterDelivery,
        reason: String,
        run: ReconciliationRun,
    ) {
        // The same outcome handling as `retire`, but with no result, and it always runs inside a
        // reconciliation run.
        when (val write = sessionMcp.revoke(session, delivery.id)) {
            is SessionMcpWrite.Applied, SessionMcpWrite.Unchanged ->
                LOG.warn("Revoked the hosted session MCP delivery ${delivery.id} of $session: $reason")

            is SessionMcpWrite.Refused, is SessionMcpWrite.NotDurable -> {
                run.countFailed(write)
                LOG.error("The hosted session MCP delivery ${delivery.id} of $session was not " +
                          "revoked ($reason): $write")
            }
        }
    }

    /**
     * Retires the delivery, then deletes its config unless a hosted writer still names it. Runs
     * even when the caller is cancelled.
     */
    private suspend fun retireWithConfig(
        session: LocalSessionIdentity,
        delivery: SessionMcpWriterDelivery,
        reason: SessionMcpRetireReason,
    ): Boolean {
        // `NonCancellable` lets the retire and the deletion finish even inside `prepare`'s catch
        // after a cancellation.
        return withContext(NonCancellable) {
            val retired = retire(session, delivery, reason)
            // The config is deleted only after the delivery retired, so a failed retire leaves its
            // config in place.
            if (retired) {
                // Each delivery's config lives in a directory named by its id under the config
                // root.
                val directory = runtime.configRoot().resolve(delivery.id.value)
                deleteConfigUnlessRetained(directory, delivery.context?.agentId)
            }
            retired
        }
    }

    private suspend fun deleteConfigUnlessRetained(directory: Path, agentId: AgentId?) {
        withContext(Dispatchers.IO) {
            // The retained files are read fresh on the IO dispatcher at deletion time.
            val retained = runtime.retainedConfigFiles()
            // When the writers of this agent were not all read, some writer might still name the
            // directory, so it is kept.
            if (!retained.knowsFor(agentId)) {
                LOG.info("Kept the config in $directory, because Air could not read every hosted " +
                         "writer of $agentId")
            }
            else if (retained.files.any { it.normalize().startsWith(directory.normalize()) }) {
                LOG.info("Kept the config in $directory: a hosted writer names it")
            }
            else {
                directory.deleteConfigDirectory()
            }
        }
    }

    /**
     * The start that `prepare` returns. It holds the session and the delivery so its `bind` and
     * `retire` act on that record.
     */
    private inner class HostedStart(
        private val session: LocalSessionIdentity,
        private val delivery: SessionMcpWriterDelivery,
        override val configFile: Path,
        override val guidance: String?,
    ) : SessionMcpHostedStart {

        override val deliveryId: SessionMcpDeliveryId get() = delivery.id

        override suspend fun bind(writer: SessionMcpWriter.HostedSession, agentThreadId: String?): Boolean {
            // Calls the outer `bind` without a run, so a failed write is not counted anywhere. It
            // logs only when the bind succeeds.
            val bound = this@AirSessionMcpHostedDeliveries.bind(session, delivery, writer, agentThreadId)
            if (bound) {
                LOG.info("Bound the hosted session MCP delivery ${delivery.id} of $session " +
                         "to the hosted session $writer of ${agentThreadId ?: "no agent address yet"}")
            }
            return bound
        }

        /**
         * The delivery retires before its config is deleted.
         */
        override suspend fun retire(reason: SessionMcpRetireReason): Boolean {
            // Retires the delivery and then deletes its config unless a writer still names it,
            // just as `prepare` does on failure.
            return this@AirSessionMcpHostedDeliveries.retireWithConfig(session, delivery, reason)
        }
    }
}
