package com.intellij.air.backend.session.log

import com.intellij.air.backend.session.api.SessionLogPathKey
import com.intellij.air.backend.session.log.storage.SessionProjectionApplier
import com.intellij.air.shared.session.core.models.ActiveSessionPromptTurn
import com.intellij.air.shared.session.core.models.SessionProjection
import com.intellij.air.shared.session.core.models.SessionProjectionPosition
import com.intellij.air.shared.session.core.models.SessionRuntimeState
import com.intellij.air.shared.session.events.SessionBundleManifest
import com.intellij.air.shared.session.events.SessionEventType
import com.intellij.openapi.diagnostic.logger
import kotlinx.coroutines.flow.Flow
import java.lang.ref.WeakReference
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CountDownLatch
import javax.swing.SwingUtilities

/**
 * [SessionProjectionAccess] for the [ProjectedSessionEventStore] of one chat path, provided by
 * [SessionProjectionStoreServiceImpl].
 */
class SessionProjectionAccessImpl private constructor(
    private val pathKey: SessionLogPathKey,
    private val projectionService: SessionProjectionStoreServiceImpl,
) : SessionProjectionAccess {

    /**
     * Captured once; forKey compares it with the service's current store to spot a replaced store.
     */
    override val store: ProjectedSessionEventStore = projectionService.storeFor(pathKey)

    override fun projection(threadId: String, purpose: String): SessionProjection = store.projection(threadId, purpose)

    fun runtimeState(threadId: String, purpose: String): SessionRuntimeState = store.runtimeState(threadId, purpose)

    fun position(threadId: String, purpose: String): SessionProjectionPosition = store.position(threadId, purpose)

    override fun holdsAnyEvent(threadId: String): Boolean = store.holdsAnyEvent(threadId)

    /**
     * Each read passes its own purpose label to the store.
     */
    fun activePromptTurnId(threadId: String): String? =
        runtimeState(threadId, "active-prompt-turn-runtime-state").activePromptTurnId

    fun activePromptTurns(threadId: String): List<ActiveSessionPromptTurn> =
        runtimeState(threadId, "active-prompt-turns-runtime-state").activePromptTurns

    fun retainProjection(threadId: String, purpose: String): SessionProjectionHandle =
        store.retainProjection(threadId, purpose)

    fun observe(threadId: String, purpose: String): Flow<SessionStreamUpdate> =
        store.observe(threadId, purpose)

    fun fireProjectionChanged(threadId: String, eventType: SessionEventType?) {
        store.fireProjectionChanged(pathKey, threadId, eventType)
    }

    /**
     * Suspends until the projection of the session at [threadId] has been applied through event [seq].
     */
    suspend fun awaitSeq(threadId: String, seq: Long) = store.awaitSeq(threadId, seq)

    /**
     * Suspends until the projection of the current tail of the persisted log at [threadId] has been applied.
     */
    suspend fun awaitAppended(threadId: String) = store.awaitAppended(threadId)

    /**
     * Blocks the calling thread until the projection of the current tail of the persisted log at [threadId]
     * has been applied. Returns without waiting on the projection-applier thread; on the EDT it logs an
     * error instead of waiting.
     */
    fun awaitAppendedBlocking(threadId: String) {
        // Nothing to wait for when the session has no persisted tail.
        val lastSeq = store.log.lastAppendedSeq(threadId) ?: return
        // whenApplied may run the callback before it returns when the tail is already applied; the
        // count check then skips all waiting.
        val applied = CountDownLatch(1)
        store.whenApplied(threadId, lastSeq) { applied.countDown() }
        if (applied.count == 0L) return
        // On the EDT the caller proceeds with whatever projection is current, possibly short of
        // the tail, after logging.
        if (SwingUtilities.isEventDispatchThread()) {
            // The EDT must never park waiting for the projection.
            LOG.error("A session projection read on the EDT cannot wait for the projection: thread=$threadId")
            return
        }
        // The projection-applier thread must not wait for itself.
        if (SessionProjectionApplier.isApplierThread()) return
        applied.await()
    }

    /**
     * The session-bundle content (title manifest, the store's event log and the supplied [diagnostics])
     * for the session at [threadId], or null when the session has no recorded title.
     */
    fun sessionBundleContent(threadId: String, diagnostics: Map<String, ByteArray>): ByteArray? {
        // No title means no bundle; the title read goes through the store's list projection, not
        // the log.
        val title = store.listProjection(threadId, "session-bundle-title")?.thread?.title ?: return null
        return store.log.sessionBundleContent(
            threadId,
            SessionBundleManifest(
                formatVersion = 1,
                title = title,
                sourceProductId = pathKey,
            ),
            diagnostics,
        )
    }

    companion object {
        private val LOG = logger<SessionProjectionAccess>()

        /**
         * Weak references let an unused access be collected; a cleared entry stays until the next
         * forKey for that key replaces it.
         */
        private val recentHandles =
            ConcurrentHashMap<SessionLogPathKey, WeakReference<SessionProjectionAccessImpl>>()

        /**
         * The access bound to the store of chat path [pathKey]; a recent access is reused while it still
         * targets the current service's store.
         */
        fun forKey(pathKey: SessionLogPathKey): SessionProjectionAccess {
            val service = SessionProjectionStoreServiceImpl.instance()
            // Reused only when both the service instance and its store for this key are identical
            // to the cached ones; otherwise a new access is built for the current store.
            val existing = recentHandles[pathKey]?.get()
                ?.takeIf { it.projectionService === service && service.storeFor(pathKey) === it.store }
            if (existing != null) return existing
            // Concurrent calls may each build an access; the last put wins, and every returned
            // access is bound to the current store.
            return SessionProjectionAccessImpl(pathKey, service).also {
                recentHandles[pathKey] = WeakReference(it)
            }
        }
    }
}
