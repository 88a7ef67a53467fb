/*
 * Closes every thread view surface that matches a thread and lets the caller wait until the
 * frontend reports that each removed surface's runtime has stopped. Removal runs under one lock:
 * it drops the matching records, forgets their update watches, publishes removals and registers
 * pending stops. After the lock is released, it nudges surface loops and sends CLOSED
 * notifications. The returned handle waits on the registered stops. Both waiting and closing take
 * those stops out of the shared list.
 */
package com.intellij.air.backend.session.runtime.state

import com.intellij.air.backend.session.api.AgentThreadViewSurfaceLifecyclePhase
import com.intellij.air.shared.core.normalizeAirPath
import com.intellij.air.shared.session.AgentThreadViewSurfaceAuthority
import com.intellij.air.shared.session.AgentThreadViewSurfaceKey
import com.intellij.openapi.components.Service
import com.intellij.openapi.project.Project
import kotlinx.coroutines.withTimeoutOrNull
import java.util.UUID
import kotlin.time.Duration
import org.jetbrains.annotations.ApiStatus

@Service(Service.Level.APP)
@ApiStatus.Internal
/**
 * Tracks thread view surfaces and the frontend runtime stops still pending after their removal.
 *
 * A pending runtime stop is confirmed by [confirmRuntimeStop] once the authority's backend epoch
 * and incarnation match. The notifier runs only after state is committed and without holding the
 * surface monitor.
 */
class AgentThreadViewSurfaceService(
    private val activeUpdateWatchRegistry: AgentThreadViewActiveUpdateWatchRegistry,
    private val lifecycleNotifier: AgentThreadViewSurfaceLifecycleNotifier,
    private val projectResolver: (String) -> Project?,
) {
    /**
     * Guards surfaceRecords and pendingRuntimeStops; every read or write of either happens inside
     * synchronized(lock).
     */
    private val lock = Any()
    private val surfaceRecords = LinkedHashMap<AgentThreadViewSurfaceKey, SurfaceRecord>()
    /**
     * Random for each service instance, so confirmations whose authority carries any other epoch
     * are dropped in confirmRuntimeStop.
     */
    private val backendEpoch: String = UUID.randomUUID().toString()
    private val pendingRuntimeStops = ArrayList<PendingRuntimeStop>()

    internal suspend fun beginCloseSurfacesAndAwaitRuntimeStop(
        projectPath: String,
        threadIdentity: String,
        launchTargetId: String,
        subAgentId: String? = null,
        timeout: Duration = RUNTIME_STOP_CONFIRMATION_TIMEOUT,
    ): AgentThreadViewSurfaceRuntimeStop {
        // Surfaces are removed right away, before the handle exists, so they are gone even if
        // awaitRuntimeStop is never called.
        val removal = removeSurfacesForThread(projectPath, threadIdentity, launchTargetId, subAgentId)
        return object : AgentThreadViewSurfaceRuntimeStop {
            override suspend fun awaitRuntimeStop(): Boolean =
                this@AgentThreadViewSurfaceService.awaitRuntimeStop(threadIdentity, removal, timeout)

            // Abandoning makes any current or later await return false and stops it from logging a
            // warning.
            override fun close() {
                removal.abandon()
                clearPendingRuntimeStops(removal.runtimeStops)
            }
        }
    }

    private suspend fun awaitRuntimeStop(
        threadIdentity: String,
        removal: ThreadSurfaceRemoval,
        timeout: Duration,
    ): Boolean = when {
        // With no runtime to wait for, the result is true unless the handle was already closed.
        removal.runtimeStops.isEmpty() -> !removal.isAbandoned
        removal.isAbandoned -> false
        else -> try {
            // withTimeoutOrNull yields null on timeout, so the == true check maps a timeout to
            // false. For example, with two stops of which only one is confirmed before the
            // timeout, the result is false and the warning lists both as key@incarnation.
            val confirmed = withTimeoutOrNull(timeout) {
                removal.runtimeStops.forEach { it.confirmed.await() }
                true
            } == true && !removal.isAbandoned
            // No warning is logged for an abandoned removal, because closing the handle is a
            // deliberate cancel, not a failure.
            if (!confirmed && !removal.isAbandoned) {
                LOG.warn(
                    "threadView runtimes of $threadIdentity did not confirm termination within $timeout: " +
                        removal.runtimeStops.joinToString { "${it.surfaceKey}@${it.incarnation}" },
                )
            }
            confirmed
        } finally {
            // Runs on success, timeout and coroutine cancellation alike, so waited-on stops never
            // stay in the shared list.
            clearPendingRuntimeStops(removal.runtimeStops)
        }
    }

    private fun clearPendingRuntimeStops(runtimeStops: List<PendingRuntimeStop>) {
        // Skips taking the lock when the removal registered no stops.
        if (runtimeStops.isEmpty()) {
            return
        }
        synchronized(lock) {
            pendingRuntimeStops.removeAll(runtimeStops.toSet())
        }
    }

    private suspend fun removeSurfacesForThread(
        projectPath: String,
        threadIdentity: String,
        launchTargetId: String,
        subAgentId: String?,
    ): ThreadSurfaceRemoval {
        val normalizedProjectPath = normalizeAirPath(projectPath)
        val removedSurfaces = ArrayList<RemovedSurfaceLifecycle>()
        val removedKeys = ArrayList<AgentThreadViewSurfaceKey>()
        val runtimeStops = ArrayList<PendingRuntimeStop>()
        synchronized(lock) {
            val iterator = surfaceRecords.iterator()
            while (iterator.hasNext()) {
                val (surfaceKey, record) = iterator.next()
                // The project path is normalized once, before the loop, so every record is
                // compared against the same normalized form.
                if (matchesThread(record.toOpenSurfaceState(), normalizedProjectPath, threadIdentity, launchTargetId, subAgentId)) {
                    iterator.remove()
                    removedKeys.add(surfaceKey)
                    activeUpdateWatchRegistry.forget(record.projectLocationHash, surfaceKey)
                    // A removal is published only for records that have both a phase and a
                    // request.
                    if (record.phase != null && record.request != null) {
                        publishSurfaceRemovedLocked(record.projectLocationHash, surfaceKey, record.incarnation)
                    }
                    // Each stop goes into the shared list, where confirmRuntimeStop can find it,
                    // and into the local list that the returned removal waits on.
                    if (record.awaitsFrontendRuntimeTermination()) {
                        val runtimeStop = PendingRuntimeStop(surfaceKey, record.incarnation)
                        pendingRuntimeStops.add(runtimeStop)
                        runtimeStops.add(runtimeStop)
                    }
                    removedSurfaces.add(RemovedSurfaceLifecycle(
                        record.projectLocationHash,
                        surfaceKey,
                        record.toOpenSurfaceState().toTabSelection(),
                    ))
                }
            }
        }
        // Nudging and notifying happen only after the lock is released and all removals are
        // committed.
        for (surfaceKey in removedKeys) {
            nudgeSurfaceLoop(surfaceKey)
        }
        for ((projectLocationHash, surfaceKey, selection) in removedSurfaces) {
            // The notification is skipped if the project cannot be resolved, is disposed, or now
            // reports a different location hash.
            projectResolver(projectLocationHash)
                ?.takeUnless { it.isDisposed || it.locationHash != projectLocationHash }
                ?.let { project -> lifecycleNotifier.notify(project, AgentThreadViewSurfaceLifecyclePhase.CLOSED, selection, surfaceKey) }
        }
        return ThreadSurfaceRemoval(runtimeStops)
    }

    private fun confirmRuntimeStop(
        surfaceKey: AgentThreadViewSurfaceKey,
        authority: AgentThreadViewSurfaceAuthority,
    ) {
        if (authority.backendEpoch != backendEpoch) {
            return
        }
        // Matching happens under the lock, but completion happens outside it, so resumed waiters
        // never run while the monitor is held.
        val confirmed = synchronized(lock) {
            pendingRuntimeStops.filter { it.surfaceKey == surfaceKey && it.incarnation == authority.incarnation }
        }
        confirmed.forEach { it.confirmed.complete(Unit) }
    }
}
