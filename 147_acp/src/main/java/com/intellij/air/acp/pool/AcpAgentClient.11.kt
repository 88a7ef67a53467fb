/*
 * Wraps one ACP agent process with its connection, capabilities and config. It tracks one lease
 * per threadId and callback slots per ACP session id. Lease checks pass only while the state is
 * Active and the registry holds that exact lease object. State and both maps are read under
 * stateMutex. When the process ends, deathJobBody turns the termination outcome into a reason
 * string and hands it to transitionToClosedAndNotify.
 */
package com.intellij.air.acp.pool

import com.intellij.air.acp.api.AcpProcessTermination
import com.intellij.air.acp.api.AcpServerProcessHandler
import com.intellij.air.backend.session.log.models.SessionId
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import org.jetbrains.annotations.TestOnly
import com.agentclientprotocol.model.SessionId as AcpSessionId

/**
 * Адаптер к одному процессу ACP/ACPX.
 *
 * Хранит процесс, registry `threadId -> LeaseRegistration` и callback-слоты по ACP `SessionId`.
 * Завершение процесса переводит клиент в `Closed` ([deathJobBody]).
 */
class AcpAgentClient internal constructor(
    val connection: ClientSideConnection,
    val capabilities: AcpAgentCapabilitiesSnapshot,
    private val processHandler: AcpServerProcessHandler,
    val config: AcpClientConfig,
    private val scope: CoroutineScope,
    /**
     * Уведомление о закрытии клиента. `null` — без уведомления.
     */
    private val onLeasesInvalidated: (suspend () -> Unit)? = null,
) {
    /**
     * Runs before the mutexes and maps below are created, because Kotlin runs initializers in
     * declaration order.
     */
    init {
        validateClientConfig(config)
    }

    /**
     * Состояние клиента ACP/ACPX.
     */
    enum class State {
        Active,
        Quarantined,
        Closing,
        Closed,
    }

    /**
     * Guards state, registry and sessionCallbackSlots in every locked block shown here.
     */
    private val stateMutex = Mutex()
    private val sessionCountMutex = Mutex()

    /**
     * Marked volatile so reads taken without the mutex still see the latest write.
     */
    @Volatile
    private var state: State = State.Active

    /** Регистрация живого lease по его `threadId`. */
    private val registry = LinkedHashMap<SessionId, LeaseRegistration>()
    /** Callback-слоты по ACP `SessionId`; владелец слота — owner lease. */
    private val sessionCallbackSlots = LinkedHashMap<AcpSessionId, AcpClientSessionOperationsSlot>()

    private data class LeaseRegistration(
        val lease: AcpClientLease,
    )

    suspend fun awaitProcessTermination() {
        processHandler.termination.await()
    }

    /**
     * Снимок владельцев callback-слотов: ACP session id -> `threadId` owner lease.
     */
    @TestOnly
    internal suspend fun sessionCallbackOwnersSnapshotForTest(): Map<String, SessionId?> =
        stateMutex.withLock {
            // Keys become plain strings, and a slot with no owner lease maps to null.
            sessionCallbackSlots.mapKeys { it.key.value }.mapValues { (_, slot) -> slot.ownerLease?.threadId }
        }

    private suspend fun ensureActive() {
        stateMutex.withLock {
            check(state == State.Active) { "client not active (state=$state)" }
        }
    }

    private suspend fun ensureActiveLease(lease: AcpClientLease) {
        stateMutex.withLock {
            requireActiveLease(lease)
        }
    }

    /**
     * Not locked itself, so the caller must hold stateMutex, as ensureActiveLease does.
     */
    private fun requireActiveLease(lease: AcpClientLease) {
        check(lease.client === this) { "lease belongs to another ACP client" }
        check(state == State.Active) { "client not active (state=$state)" }
        // Compares by identity, so an unclosed older lease stops being active once another lease
        // is registered for the same threadId.
        val active = !lease.isClosed && registry[lease.threadId]?.lease === lease
        check(active) { "lease is not active for threadId=${lease.threadId}" }
    }

    /**
     * Detaches every slot before dropping the map, so no slot stays attached after removal.
     */
    private fun clearSessionCallbackSlots() {
        sessionCallbackSlots.values.forEach { it.detachAll() }
        sessionCallbackSlots.clear()
    }

    private suspend fun deathJobBody() {
        // runCatching makes a failing await still reach the closing transition instead of escaping
        // the job.
        val outcome = runCatching { processHandler.termination.await() }
        val proc = outcome.getOrNull()
        val reason = when (proc) {
            is AcpProcessTermination.Exited -> "process exited: code=${proc.exitCode}"
            is AcpProcessTermination.StoppedByHandler -> "process stopped explicitly"
            // Reached when await threw; an IllegalStateException gives the reason "termination
            // await threw: IllegalStateException".
            null -> {
                val e = outcome.exceptionOrNull()
                "termination await threw: ${e?.javaClass?.simpleName}"
            }
        }
        transitionToClosedAndNotify(reason)
    }

}
