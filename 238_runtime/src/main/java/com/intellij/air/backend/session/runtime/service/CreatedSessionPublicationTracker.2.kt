/*
 * Keeps a registry of newly created or restored sessions that the source has not yet confirmed,
 * keyed by workspace, agent, launch target and session id, so they stay visible until a refresh
 * reports them. All state sits behind one lock, and most changes take a fresh value from a single
 * generation counter. Callers get tokens carrying that generation, and projection, refresh
 * completion and archive steps act only while the stored generation still matches, so stale work
 * is dropped. Entries carry a phase (unprojected, projected or archiving) and an origin (live or
 * restored). Live entries win over restored ones, and archiving entries are shielded from updates
 * except commit or rollback. Snapshots copy entries out under the lock so a refresh can run
 * without it and reconcile later through completeRefresh.
 */
package com.intellij.air.backend.session.runtime.service

import com.intellij.air.backend.session.api.AgentThread
import com.intellij.air.backend.session.api.AgentThreadSourceKey
import com.intellij.air.shared.core.identity.SessionWorkspaceId
import com.intellij.air.shared.core.thread.AgentId

/**
 * Every public method takes the lock itself, so callers need no outer synchronisation.
 */
class CreatedSessionPublicationTracker {
    /**
     * Guards both the map and the generation counter; no field is read or written outside it.
     */
    private val lock = Any()
    /**
     * A linked map keeps insertion order, so snapshots and the reported removed keys follow
     * registration order.
     */
    private val pendingPublications = linkedMapOf<CreatedSessionPublicationKey, PendingCreatedSessionPublication>()
    /**
     * Shared by all keys and only ever increased, so a generation never repeats; the first issued
     * value is 1 because of the pre-increment.
     */
    private var nextGeneration = 0L

    /**
     * Unlike updateLive, an existing entry keeps its protected session and only a new key takes
     * the accepted one; returns null while the key is being archived.
     */
    fun registerAccepted(
        workspaceId: SessionWorkspaceId,
        acceptedSession: AgentThread,
    ): CreatedSessionPublicationToken? = updateLivePublication(
        workspaceId = workspaceId,
        session = acceptedSession,
        replaceProtectedSession = false,
    )

    /**
     * Merges the update into the existing protected session through mergeThreadUpdate, so newer
     * live data replaces what was stored.
     */
    fun updateLive(
        workspaceId: SessionWorkspaceId,
        session: AgentThread,
    ): CreatedSessionPublicationToken? = updateLivePublication(
        workspaceId = workspaceId,
        session = session,
        replaceProtectedSession = true,
    )

    private fun updateLivePublication(
        workspaceId: SessionWorkspaceId,
        session: AgentThread,
        replaceProtectedSession: Boolean,
    ): CreatedSessionPublicationToken? {
        val key = CreatedSessionPublicationKey(
            workspaceId = workspaceId,
            agentId = session.agentId,
            launchTargetId = session.launchTargetId,
            sessionId = session.id,
        )
        return synchronized(lock) {
            val current = pendingPublications[key]
            // An archive in progress owns the entry, so live updates are refused and the caller
            // gets no token to project with.
            if (current?.phase == CreatedSessionPublicationPhase.ARCHIVING) return@synchronized null

            val protectedSession = when {
                current == null -> session
                replaceProtectedSession -> mergeThreadUpdate(existing = current.protectedSession, update = session)
                else -> current.protectedSession
            }
            // Nothing changed and the entry is already live, so the old generation is reused and
            // tokens handed out earlier stay valid; a restored entry with the same session still
            // falls through and becomes live under a new generation.
            if (current?.protectedSession == protectedSession &&
                current.origin == CreatedSessionPublicationOrigin.LIVE
            ) {
                return@synchronized CreatedSessionPublicationToken(
                    key = key,
                    generation = current.generation,
                )
            }

            // A new generation makes every earlier token for this key stale.
            val generation = ++nextGeneration
            val next = if (current == null) {
                PendingCreatedSessionPublication(
                    protectedSession = protectedSession,
                    generation = generation,
                    origin = CreatedSessionPublicationOrigin.LIVE,
                )
            } else {
                // The copy keeps the phase and title baseline, so a projected entry stays
                // projected after a live update.
                current.copy(
                    protectedSession = protectedSession,
                    generation = generation,
                    origin = CreatedSessionPublicationOrigin.LIVE,
                )
            }
            pendingPublications[key] = next
            CreatedSessionPublicationToken(
                key = key,
                generation = generation,
            )
        }
    }

    fun replaceRestored(
        workspaceId: SessionWorkspaceId,
        agentId: AgentId,
        sessions: List<AgentThread>,
    ): RestoredSessionPublicationReplacement {
        // Fails with IllegalArgumentException when any session belongs to another agent, before
        // the lock is taken.
        require(sessions.all { it.agentId == agentId }) {
            "A restored session publication must match its owner"
        }
        // associateBy keeps the last session when two share a key.
        val restoredByKey = sessions.associateBy { session ->
            CreatedSessionPublicationKey(
                workspaceId = workspaceId,
                agentId = session.agentId,
                launchTargetId = session.launchTargetId,
                sessionId = session.id,
            )
        }
        return synchronized(lock) {
            // Drop restored publications of this owner that are no longer part of the restored set.
            val removedKeys = linkedSetOf<CreatedSessionPublicationKey>()
            // An explicit iterator is needed to remove entries while walking the map.
            val iterator = pendingPublications.entries.iterator()
            while (iterator.hasNext()) {
                val (key, pending) = iterator.next()
                if (
                    key.workspaceId == workspaceId &&
                    key.agentId == agentId &&
                    pending.origin == CreatedSessionPublicationOrigin.RESTORED &&
                    pending.phase != CreatedSessionPublicationPhase.ARCHIVING &&
                    key !in restoredByKey
                ) {
                    iterator.remove()
                    removedKeys += key
                }
            }
            // Live publications and archives in progress take precedence over restored ones.
            restoredByKey.forEach { (key, session) ->
                val current = pendingPublications[key]
                // A missing entry passes all three checks, since null differs from LIVE, ARCHIVING
                // and the session. An existing restored entry is replaced only when its session
                // differs, so an identical restore keeps its generation and tokens.
                if (
                    current?.origin != CreatedSessionPublicationOrigin.LIVE &&
                    current?.phase != CreatedSessionPublicationPhase.ARCHIVING &&
                    current?.protectedSession != session
                ) {
                    val generation = ++nextGeneration
                    pendingPublications[key] = PendingCreatedSessionPublication(
                        protectedSession = session,
                        generation = generation,
                        phase = current?.phase ?: CreatedSessionPublicationPhase.UNPROJECTED,
                        sourceTitleBaseline = current?.sourceTitleBaseline,
                        origin = CreatedSessionPublicationOrigin.RESTORED,
                    )
                }
            }
            // shouldProject is false for live entries, which the live path projects. A restored
            // entry that is archiving still reports true, but sessionForProjection then yields
            // null for it.
            RestoredSessionPublicationReplacement(
                publications = restoredByKey.keys.mapNotNull { key ->
                    pendingPublications[key]?.let { pending ->
                        RestoredSessionPublication(
                            token = CreatedSessionPublicationToken(
                                key = key,
                                generation = pending.generation,
                            ),
                            shouldProject = pending.origin == CreatedSessionPublicationOrigin.RESTORED,
                        )
                    }
                },
                removedKeys = removedKeys,
            )
        }
    }

    /**
     * Returns the session only while the token's generation is current and no archive is running;
     * any later change to the key invalidates the token.
     */
    fun sessionForProjection(
        token: CreatedSessionPublicationToken,
    ): AgentThread? = synchronized(lock) {
        val pending = pendingPublications[token.key]
        if (
            pending == null ||
            pending.generation != token.generation ||
            pending.phase == CreatedSessionPublicationPhase.ARCHIVING
        ) {
            null
        } else {
            pending.protectedSession
        }
    }

    /**
     * Records the session that was actually projected and moves the entry to PROJECTED, taking a
     * new generation, so the token passed here is stale afterwards.
     */
    fun markProjected(
        token: CreatedSessionPublicationToken,
        protectedSession: AgentThread,
    ) {
        synchronized(lock) {
            val pending = pendingPublications[token.key]
            if (
                pending == null ||
                pending.generation != token.generation ||
                pending.phase == CreatedSessionPublicationPhase.ARCHIVING
            ) {
                return
            }
            // Repeating the same projection is a no-op and keeps the generation, so concurrent
            // holders of the token are not invalidated.
            if (
                pending.protectedSession == protectedSession &&
                pending.phase == CreatedSessionPublicationPhase.PROJECTED
            ) {
                return
            }
            pendingPublications[token.key] = pending.copy(
                protectedSession = protectedSession,
                generation = ++nextGeneration,
                phase = CreatedSessionPublicationPhase.PROJECTED,
            )
        }
    }

    /**
     * Copies entries under the lock and builds the result outside it. Each entry keeps its
     * generation so completeRefresh can detect changes made in between.
     */
    fun snapshot(workspaceId: SessionWorkspaceId): CreatedSessionPublicationSnapshot {
        val sessions = synchronized(lock) {
            pendingPublications
                .asSequence()
                .filter { (key, _) -> key.workspaceId == workspaceId }
                .map { (key, pending) ->
                    CreatedSessionPublicationSnapshotEntry(
                        key = key,
                        protectedSession = pending.protectedSession,
                        generation = pending.generation,
                        phase = pending.phase,
                        sourceTitleBaseline = pending.sourceTitleBaseline,
                    )
                }
                .toList()
        }
        return CreatedSessionPublicationSnapshot(
            workspaceId = workspaceId,
            sessions = sessions,
        )
    }

    /**
     * Workspaces with no entries do not appear in the result.
     */
    fun snapshots(): List<CreatedSessionPublicationSnapshot> = synchronized(lock) {
        pendingPublications.entries
            .groupBy({ it.key.workspaceId }, { (key, pending) ->
                CreatedSessionPublicationSnapshotEntry(
                    key = key,
                    protectedSession = pending.protectedSession,
                    generation = pending.generation,
                    phase = pending.phase,
                    sourceTitleBaseline = pending.sourceTitleBaseline,
                )
            })
            .map { (workspaceId, sessions) ->
                CreatedSessionPublicationSnapshot(
                    workspaceId = workspaceId,
                    sessions = sessions,
                )
            }
    }

    /**
     * Reconciles a snapshot against one refresh result: entries the source lists with a confirmed
     * title and a recent enough display time are removed. Otherwise the entry is kept as projected
     * with an updated session or title baseline. refreshedAgentId defaults to the agent of
     * refreshedSourceKey, and either one narrows which entries are considered.
     */
    fun completeRefresh(
        publicationSnapshot: CreatedSessionPublicationSnapshot,
        projectedSessions: List<AgentThread>,
        observedSessions: List<AgentThread>,
        refreshedSourceKey: AgentThreadSourceKey? = null,
        refreshedAgentId: AgentId? = refreshedSourceKey?.agentId,
        canConfirmUnboundSession: Boolean,
        canRetirePublication: Boolean,
    ) {
        publicationSnapshot.sessions.forEach { snapshot ->
            if (snapshot.phase == CreatedSessionPublicationPhase.ARCHIVING) return@forEach
            if (refreshedAgentId != null && snapshot.key.agentId != refreshedAgentId) return@forEach
            if (refreshedSourceKey != null && !snapshot.key.matches(refreshedSourceKey)) return@forEach
            // The lock is taken per entry, so other calls can run between entries of the same
            // refresh.
            synchronized(lock) {
                // Entries removed or changed since the snapshot are skipped; the generation check
                // catches any update made meanwhile.
                val current = pendingPublications[snapshot.key] ?: return@forEach
                if (
                    current.generation != snapshot.generation ||
                    current.phase == CreatedSessionPublicationPhase.ARCHIVING
                ) {
                    return@forEach
                }
                val observed = observedSessions.findCreatedSession(snapshot.key)
                // The source does not list the session yet, so the entry stays, refreshed to the
                // projected version when one exists.
                if (observed == null) {
                    projectedSessions.findCreatedSession(snapshot.key)?.let { projected ->
                        updatePendingLocked(
                            key = snapshot.key,
                            current = current,
                            protectedSession = projected,
                            sourceTitleBaseline = current.sourceTitleBaseline,
                        )
                    }
                    return@forEach
                }
                val baselineTitle = current.sourceTitleBaseline
                val sourceIdentity = observed.agentSessionId
                // Confirmation needs either a non-blank source session id or explicit permission
                // to confirm sessions without one.
                val canConfirmPublication = canConfirmUnboundSession || !sourceIdentity.isNullOrBlank()
                // Without a baseline the source must show the protected title; with one it must
                // have moved off it. Example: protected "Draft", source shows "Untitled" so no
                // confirmation and the baseline becomes "Untitled"; a later "Draft" differs from
                // that baseline and confirms.
                val hasTitleConfirmation = baselineTitle == null && observed.title == current.protectedSession.title ||
                    baselineTitle != null && observed.title != baselineTitle
                // The publication is retired once the source reports it at least as recent and with a confirmed title.
                if (
                    canRetirePublication &&
                    canConfirmPublication &&
                    observed.displayOrderAt >= current.protectedSession.displayOrderAt &&
                    hasTitleConfirmation
                ) {
                    // Retirement removes the entry without advancing the counter.
                    pendingPublications.remove(snapshot.key)
                    return@forEach
                }
                updatePendingLocked(
                    key = snapshot.key,
                    current = current,
                    protectedSession = projectedSessions.findCreatedSession(snapshot.key) ?: current.protectedSession,
                    sourceTitleBaseline = if (canRetirePublication && canConfirmPublication && !hasTitleConfirmation) {
                        baselineTitle ?: observed.title
                    } else {
                        baselineTitle
                    },
                )
            }
        }
    }

    /**
     * Works in any phase and origin; calling it again on an archiving key issues a new generation
     * and strands the earlier archive token. Returns null when the key is absent.
     */
    fun beginArchive(key: CreatedSessionPublicationKey): CreatedSessionArchiveToken? =
        synchronized(lock) {
            val pending = pendingPublications[key] ?: return null
            val generation = ++nextGeneration
            pendingPublications[key] = pending.copy(
                generation = generation,
                phase = CreatedSessionPublicationPhase.ARCHIVING,
            )
            CreatedSessionArchiveToken(
                key = key,
                publicationGeneration = generation,
            )
        }

    /**
     * A null token or one whose generation or phase no longer match does nothing, so a superseded
     * archive cannot delete a newer entry.
     */
    fun commitArchive(token: CreatedSessionArchiveToken?) {
        token ?: return
        synchronized(lock) {
            val pending = pendingPublications[token.key] ?: return
            if (
                pending.generation != token.publicationGeneration ||
                pending.phase != CreatedSessionPublicationPhase.ARCHIVING
            ) {
                return
            }
            pendingPublications.remove(token.key)
        }
    }

    /**
     * On a matching token the entry returns to PROJECTED under a new generation, optionally with a
     * replacement session; origin and title baseline are kept.
     */
    fun rollbackArchive(
        token: CreatedSessionArchiveToken?,
        restoredSession: AgentThread?,
    ) {
        token ?: return
        synchronized(lock) {
            val pending = pendingPublications[token.key] ?: return
            if (
                pending.generation != token.publicationGeneration ||
                pending.phase != CreatedSessionPublicationPhase.ARCHIVING
            ) {
                return
            }
            pendingPublications[token.key] = pending.copy(
                protectedSession = restoredSession ?: pending.protectedSession,
                generation = ++nextGeneration,
                phase = CreatedSessionPublicationPhase.PROJECTED,
            )
        }
    }

    /**
     * With every entry gone, all outstanding tokens fail their lookups; the counter still advances
     * by one.
     */
    fun clear() {
        synchronized(lock) {
            pendingPublications.clear()
            nextGeneration += 1
        }
    }

    /**
     * Removes every key that matches any given source and advances the counter only when something
     * was removed; the result says whether anything was.
     */
    fun removeSources(sourceKeys: Set<AgentThreadSourceKey>): Boolean = synchronized(lock) {
        val removed = pendingPublications.keys.removeAll { key ->
            sourceKeys.any(key::matches)
        }
        if (removed) {
            nextGeneration += 1
        }
        removed
    }

    fun removeSessions(
        sourceKey: AgentThreadSourceKey,
        workspaceIds: Set<SessionWorkspaceId>,
        sessionIds: Set<String>,
    ): Boolean {
        // An empty set can match nothing, so the lock is not taken. Unlike removeSources, removal
        // here leaves the counter unchanged.
        if (workspaceIds.isEmpty() || sessionIds.isEmpty()) return false
        return synchronized(lock) {
            pendingPublications.keys.removeIf { key ->
                key.workspaceId in workspaceIds &&
                    key.agentId == sourceKey.agentId &&
                    key.launchTargetId == sourceKey.launchTargetId &&
                    key.sessionId in sessionIds
            }
        }
    }

    // Must be called while holding the lock.
    private fun updatePendingLocked(
        key: CreatedSessionPublicationKey,
        current: PendingCreatedSessionPublication,
        protectedSession: AgentThread,
        sourceTitleBaseline: String?,
    ) {
        // Skips the write when nothing would change, keeping the generation and outstanding tokens
        // valid. Otherwise the entry always becomes PROJECTED, even if it was unprojected before.
        if (
            current.protectedSession == protectedSession &&
            current.phase == CreatedSessionPublicationPhase.PROJECTED &&
            current.sourceTitleBaseline == sourceTitleBaseline
        ) {
            return
        }
        pendingPublications[key] = current.copy(
            protectedSession = protectedSession,
            generation = ++nextGeneration,
            phase = CreatedSessionPublicationPhase.PROJECTED,
            sourceTitleBaseline = sourceTitleBaseline,
        )
    }
}
