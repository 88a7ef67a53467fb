/*
 * Turns a session's projection and its log events into GUI thread events, each paired with a
 * revision for the caller to publish. `snapshot` builds a full view and caches the root metadata.
 * `change` maps one event: async-task events and events carrying a subagent id become subagent
 * deltas inside a root `Incremental`, and anything else falls back to the projection's own
 * mapping. `runtimeInfoChange` emits a metadata-only update. Root and per-subagent metadata are
 * cached between calls and only patched on `MessageDelta`, so the order of calls decides which
 * metadata a delta reuses.
 */
package com.intellij.air.backend.session.projection

import com.intellij.air.backend.session.api.AgentSessionRuntimeAdapter
import com.intellij.air.backend.session.api.AgentSessionRuntimeAdapters
import com.intellij.air.backend.session.api.SessionRef
import com.intellij.air.backend.session.api.SessionRuntimePresentationState
import com.intellij.air.backend.session.log.models.SessionEvent
import com.intellij.air.backend.session.log.models.SessionEventType
import com.intellij.air.backend.session.log.models.SessionProjection
import com.intellij.air.backend.session.log.models.SessionSubagent
import com.intellij.air.backend.session.log.models.SessionSubagentLifecycle
import com.intellij.air.backend.session.log.projection.SessionProjectionSnapshot
import com.intellij.air.backend.session.log.projection.SessionProjectionUpdate
import com.intellij.air.shared.llm.AirLlmProxyAccessState
import com.intellij.air.shared.session.view.gui.ThreadGuiChatAgentStateChanged
import com.intellij.air.shared.session.view.gui.ThreadGuiChatAgentStatusChanged
import com.intellij.air.shared.session.view.gui.ThreadGuiChatEvent
import com.intellij.air.shared.session.view.gui.ThreadGuiChatReloadEvent
import com.intellij.air.shared.session.view.gui.ThreadGuiChatResponseReceived
import com.intellij.air.shared.session.view.gui.ThreadGuiEvent
import com.intellij.air.shared.session.view.gui.ThreadGuiLlmProxyAccessState
import com.intellij.air.shared.session.view.gui.ThreadGuiMetadata
import com.intellij.air.shared.session.view.gui.ThreadGuiStepStatus
import com.intellij.air.shared.session.view.gui.ThreadGuiSubagentDelta

/**
 * Holds mutable caches that persist across calls for one `SessionRef`, and nothing in this class
 * synchronizes access to them.
 */
internal class SessionProjectionEventMapper(private val session: SessionRef) {
    /**
     * Last root metadata emitted by `snapshot`, `change` or `runtimeInfoChange`. While it is null,
     * a `MessageDelta` builds fresh metadata instead of patching.
     */
    private var metadata: ThreadGuiMetadata? = null
    /**
     * Per-subagent metadata cache keyed by subagent id. Entries are overwritten but never removed
     * here.
     */
    private val childMetadata = HashMap<String, ThreadGuiMetadata>()

    fun snapshot(
        projection: SessionProjection,
        runtimeInfo: SessionRuntimePresentationState?,
        revision: Long,
    ): SessionProjectionSnapshot {
        // Capabilities are recomputed from the resolved runtime adapter on every call rather than
        // cached.
        val capabilities = facts(projection, runtimeInfo)
        val snapshot = projection.toThreadGuiSnapshot(
            configurableProviders = capabilities.configurableProviders,
            canSendPrompt = capabilities.canSend,
            canBranch = capabilities.canFork,
            canBranchAtMessage = capabilities.canForkAt,
            goalControlActions = capabilities.goalControlActions,
            canSteerPrompt = capabilities.canSteer,
            agentVersion = capabilities.agentVersion,
            canAuthenticate = capabilities.canAuthenticate,
            llmProxyAccessState = capabilities.llmProxyAccessState,
            agentAuthIdentity = capabilities.agentAuthIdentity,
        )
        // Caching the snapshot's metadata lets a following `MessageDelta` patch it instead of
        // rebuilding it.
        metadata = snapshot.metadata
        // The cast throws `ClassCastException` if the runtime-presentation step returns something
        // other than a `Reload`.
        val event = withRuntimePresentation(ThreadGuiEvent.Reload(snapshot), runtimeInfo) as ThreadGuiEvent.Reload
        return SessionProjectionSnapshot(projection = event.snapshot, revision = revision)
    }

    fun change(
        projection: SessionProjection,
        event: SessionEvent,
        rootBaseSeq: Long,
        ownerBaseSeq: Long,
        parentBaseSeq: Long?,
        runtimeInfo: SessionRuntimePresentationState?,
        revision: Long,
    ): SessionProjectionUpdate.Change {
        // A replaced transcript can't be expressed as a delta. A full snapshot is rebuilt and
        // wrapped by `toProjectionChange` into an `Incremental` with a reload chat event, based on
        // `rootBaseSeq`.
        if (event.type == SessionEventType.TranscriptReplaced) {
            return snapshot(projection, runtimeInfo, revision)
                .let { toProjectionChange(ThreadGuiEvent.Reload(it.projection), revision, rootBaseSeq) }
        }
        val capabilities = facts(projection, runtimeInfo)
        // Root metadata is resolved, and its cache updated, before routing, so even subagent-owned
        // events refresh the root cache.
        val metadata = metadataForChange(projection, event, capabilities)
        // A null from `ownerChange` means the event isn't routed to a subagent or async-task path,
        // so the root projection maps it with `ownerBaseSeq`.
        val mapped =
            ownerChange(projection, event, rootBaseSeq, ownerBaseSeq, parentBaseSeq, metadata)
                ?: projection.toThreadGuiEvent(
                    event = event,
                    metadata = metadata,
                    baseSeq = ownerBaseSeq,
                    canAuthenticate = capabilities.canAuthenticate,
                    canForkAt = capabilities.canForkAt,
                )
        return toProjectionChange(withRuntimePresentation(mapped, runtimeInfo), revision, rootBaseSeq)
    }

    private fun ownerChange(
        rootProjection: SessionProjection,
        event: SessionEvent,
        rootBaseSeq: Long,
        ownerBaseSeq: Long,
        parentBaseSeq: Long?,
        metadata: ThreadGuiMetadata,
    ): ThreadGuiEvent? {
        // The subagent id is read from the event payload and may be null for root-level events.
        val childId = event.payload.string("subagentSessionId")
        // Async-task events take this path whether or not they name a subagent. If
        // `asyncTaskChange` returns null, `change` falls back to the root mapping.
        if (event.type in ASYNC_TASK_UPDATE_TYPES) {
            return asyncTaskChange(
                rootProjection = rootProjection,
                event = event,
                rootBaseSeq = rootBaseSeq,
                ownerBaseSeq = ownerBaseSeq,
                subagentId = childId,
                metadata = metadata,
            )
        }
        if (childId == null) return null
        // An id not present in the root's subagent map yields null, so the root projection handles
        // the event instead.
        val child = rootProjection.subagents[childId] ?: return null
        // The child's own projection maps the event with no fork-at check. A `Reload` result fails
        // the safe cast and makes the whole method return null.
        val childEvent =
            child.projection.toThreadGuiEvent(
                event = event,
                metadata = metadataForChange(child, event),
                baseSeq = ownerBaseSeq,
                canForkAt = null,
            ) as? ThreadGuiEvent.Incremental ?: return null
        val childChatEvents =
            if (event.type == SessionEventType.SubagentFinished) {
                listOf(
                    ThreadGuiChatAgentStateChanged(toThreadGuiAgentState(child.projection.thread.status)),
                    ThreadGuiChatAgentStatusChanged(toThreadGuiVisibleStatus(child.projection.thread.status)),
                    ThreadGuiChatResponseReceived(ThreadGuiStepStatus.IN_PROGRESS.finalizeForThread(child.projection.thread.status)),
                )
            } else {
                childEvent.chatEvents
            }
        // Only start and finish events look up a lifecycle entry. It is searched in the parent
        // subagent's transcript, or in the root transcript when the child has no parent or the
        // parent isn't found, and the last entry for this child wins.
        val lifecycle =
            (event.type == SessionEventType.SubagentStarted || event.type == SessionEventType.SubagentFinished)
                .takeIf { it }
                ?.let { child.parentId?.let { rootProjection.subagents[it]?.projection } ?: rootProjection }
                ?.transcript
                ?.lastOrNull { it is SessionSubagentLifecycle && it.subagentId == child.id } as? SessionSubagentLifecycle
        // The list is empty when no lifecycle entry was found, so no lifecycle chat is added.
        val lifecycleChatEvents =
            lifecycle?.toThreadGuiChatEvents(rootProjection.runtimeBinding?.agentId, rootProjection.thread.status).orEmpty()
        // For a nested child, the parent subagent gets its own delta carrying the lifecycle chat.
        // Its `baseSeq` falls back to the parent's `lastSeq` when no `parentBaseSeq` is given.
        val parentDelta =
            child.parentId?.let { parentId ->
                rootProjection.subagents[parentId]?.let { parent ->
                    ThreadGuiSubagentDelta(
                        id = parent.id,
                        parentId = parent.parentId,
                        name = parent.name,
                        description = parent.description,
                        state = toThreadGuiSubagentState(parent.state),
                        canOpen = rootProjection.isSubagentListedInDock(parent),
                        baseSeq = parentBaseSeq ?: parent.projection.lastSeq,
                        lastSeq = parent.projection.lastSeq,
                        chatEvents = lifecycleChatEvents,
                    )
                }
            }
        // Lifecycle chat goes to the root chat only for top-level children. Nested children's
        // lifecycle chat travels in `parentDelta`, so it appears in exactly one place.
        val chatEventsForParent = if (child.parentId == null) lifecycleChatEvents else emptyList()
        // The root event is based on `rootBaseSeq` while the child delta uses `ownerBaseSeq`.
        // `listOfNotNull` drops the parent delta when there is none, giving one or two deltas.
        return ThreadGuiEvent.Incremental(
            metadata = metadata,
            baseSeq = rootBaseSeq,
            chatEvents = chatEventsForParent,
            subagentDeltas =
                listOfNotNull(
                    ThreadGuiSubagentDelta(
                        id = child.id,
                        parentId = child.parentId,
                        name = child.name,
                        description = child.description,
                        state = toThreadGuiSubagentState(child.state),
                        canOpen = rootProjection.isSubagentListedInDock(child),
                        baseSeq = ownerBaseSeq,
                        lastSeq = child.projection.lastSeq,
                        chatEvents = childChatEvents,
                        subagentDeltas = childEvent.subagentDeltas,
                        asyncTasks = childEvent.asyncTasks,
                    ),
                    parentDelta,
                ),
        )
    }

    /**
     * Async-task events are mapped to chat events plus the owner's full async-task list. The root
     * owns them when `subagentId` is null, otherwise the named subagent does.
     */
    private fun asyncTaskChange(
        rootProjection: SessionProjection,
        event: SessionEvent,
        rootBaseSeq: Long,
        ownerBaseSeq: Long,
        subagentId: String?,
        metadata: ThreadGuiMetadata,
    ): ThreadGuiEvent? {
        if (subagentId == null) {
            // Null here means the mapping produced a `Reload`, so `change` falls back to the root
            // mapping path.
            val chatEvents = asyncTaskChatEvents(rootProjection, event, metadata) ?: return null
            return ThreadGuiEvent.Incremental(
                metadata = metadata,
                baseSeq = rootBaseSeq,
                chatEvents = chatEvents,
                asyncTasks = rootProjection.toThreadGuiAsyncTasks(),
            )
        }
        // A subagent id with no matching subagent returns null and defers to the root mapping.
        val child = rootProjection.subagents[subagentId] ?: return null
        // The child's metadata cache is refreshed here even though only chat events are used from
        // this mapping.
        val chatEvents = asyncTaskChatEvents(child.projection, event, metadataForChange(child, event)) ?: return null
        return ThreadGuiEvent.Incremental(
            metadata = metadata,
            baseSeq = rootBaseSeq,
            subagentDeltas =
                listOf(
                    ThreadGuiSubagentDelta(
                        id = child.id,
                        parentId = child.parentId,
                        name = child.name,
                        description = child.description,
                        state = toThreadGuiSubagentState(child.state),
                        canOpen = rootProjection.isSubagentListedInDock(child),
                        baseSeq = ownerBaseSeq,
                        lastSeq = child.projection.lastSeq,
                        chatEvents = chatEvents,
                        asyncTasks = child.projection.toThreadGuiAsyncTasks(),
                    ),
                ),
        )
    }

    private fun asyncTaskChatEvents(
        projection: SessionProjection,
        event: SessionEvent,
        metadata: ThreadGuiMetadata,
    ): List<ThreadGuiChatEvent>? {
        // `baseSeq` is set to the event's own seq minus one, for example seq 42 gives 41. Only the
        // chat events are returned, so this `baseSeq` never reaches the emitted event.
        val mapped =
            projection.toThreadGuiEvent(
                event = event,
                metadata = metadata,
                baseSeq = event.seq - 1,
                canForkAt = null,
            )
        // A `Reload` has no incremental chat events to extract, so null signals the caller to give
        // up on this path.
        return when (mapped) {
            is ThreadGuiEvent.Incremental -> mapped.chatEvents
            is ThreadGuiEvent.Reload -> null
        }
    }

    // Message deltas only refresh the timestamp and sequence of the cached metadata.
    private fun metadataForChange(subagent: SessionSubagent, event: SessionEvent): ThreadGuiMetadata {
        // The first event for a subagent, or any non-delta event, rebuilds the metadata; only a
        // `MessageDelta` with a cached entry is patched.
        val previous = childMetadata[subagent.id]
        val next =
            if (event.type == SessionEventType.MessageDelta && previous != null) {
                previous.copy(
                    updatedAt = subagent.projection.thread.updatedAt,
                    lastSeq = subagent.projection.lastSeq,
                )
            } else {
                // Subagent metadata is built with no configurable providers and prompting
                // disabled.
                subagent.projection.toThreadGuiMetadata(configurableProviders = null, canSendPrompt = false)
            }
        // The result is cached in both branches, so the next `MessageDelta` for this subagent
        // patches the value just returned.
        childMetadata[subagent.id] = next
        return next
    }

    /**
     * This overload forwards the capabilities relevant to metadata; `canAuthenticate` and
     * `canForkAt` aren't part of this call.
     */
    private fun SessionProjection.toThreadGuiMetadata(facts: SessionAgentCapabilities): ThreadGuiMetadata =
        toThreadGuiMetadata(
            configurableProviders = facts.configurableProviders,
            canSendPrompt = facts.canSend,
            canBranch = facts.canFork,
            goalControlActions = facts.goalControlActions,
            canSteerPrompt = facts.canSteer,
            agentVersion = facts.agentVersion,
            llmProxyAccessState = facts.llmProxyAccessState,
            agentAuthIdentity = facts.agentAuthIdentity,
        )

    /**
     * Root counterpart of the subagent variant, with the same `MessageDelta` patching rule,
     * storing its result in `metadata`.
     */
    private fun metadataForChange(
        projection: SessionProjection,
        event: SessionEvent,
        facts: SessionAgentCapabilities,
    ): ThreadGuiMetadata {
        val previous = metadata
        val next =
            if (event.type == SessionEventType.MessageDelta && previous != null) {
                previous.copy(
                    updatedAt = projection.thread.updatedAt,
                    lastSeq = projection.lastSeq,
                )
            } else {
                projection.toThreadGuiMetadata(facts)
            }
        metadata = next
        return next
    }

    /**
     * Emits metadata only, with no chat events, based on the projection's current `lastSeq`. It
     * always rebuilds metadata, ignoring the delta shortcut, and caches the result as root
     * metadata.
     */
    fun runtimeInfoChange(
        projection: SessionProjection,
        runtimeInfo: SessionRuntimePresentationState?,
        revision: Long,
    ): SessionProjectionUpdate.Change {
        val capabilities = facts(projection, runtimeInfo)
        val metadata = projection.toThreadGuiMetadata(
            configurableProviders = capabilities.configurableProviders,
            canSendPrompt = capabilities.canSend,
            canBranch = capabilities.canFork,
            goalControlActions = capabilities.goalControlActions,
            canSteerPrompt = capabilities.canSteer,
            agentVersion = capabilities.agentVersion,
            llmProxyAccessState = capabilities.llmProxyAccessState,
            agentAuthIdentity = capabilities.agentAuthIdentity,
        )
        this.metadata = metadata
        val event = withRuntimePresentation(
            ThreadGuiEvent.Incremental(metadata = metadata, baseSeq = projection.lastSeq),
            runtimeInfo,
        )
        // The cast assumes the runtime-presentation step keeps an `Incremental` as an
        // `Incremental`; otherwise it throws `ClassCastException`.
        return SessionProjectionUpdate.Change(event = event as ThreadGuiEvent.Incremental, revision = revision)
    }

    private fun facts(
        projection: SessionProjection,
        runtimeInfo: SessionRuntimePresentationState?,
    ): SessionAgentCapabilities {
        // The adapter is null when there is no runtime binding, no launch target, or the target
        // doesn't resolve. Then every capability below is false, null or empty, and the proxy
        // state is `Ready`.
        val adapter = projection.runtimeBinding?.launchTargetId?.let(AgentSessionRuntimeAdapters::resolvedOrNull)
        // `canFork` is computed once and captured by the `canForkAt` lambda, so fork-at is never
        // offered when fork isn't.
        val canFork = adapter?.canFork(session) == true
        // A non-null `runtimeInfo.canSteer` overrides the adapter, so runtime `false` wins even if
        // the adapter reports `true`. A missing proxy access state is treated as `Ready`.
        return SessionAgentCapabilities(
            configurableProviders = adapter?.configurableProviders(session),
            canSend = projection.canSend(adapter),
            canFork = canFork,
            canForkAt = { messageId -> canFork && adapter?.canForkAt(session, messageId) == true },
            goalControlActions = adapter?.supportedGoalControlActions(session).orEmpty(),
            canSteer = runtimeInfo?.canSteer ?: adapter?.canSteer(session) == true,
            agentVersion = adapter?.agentVersion(session),
            canAuthenticate = adapter?.canAuthenticate(session) == true,
            llmProxyAccessState = (adapter?.llmProxyAccessState(session) ?: AirLlmProxyAccessState.Ready).toThreadGuiState(),
            agentAuthIdentity = adapter?.agentAuthIdentity(session),
        )
    }

    /**
     * Sending needs all four conditions. The `handles == true` check proves `adapter` non-null for
     * the following `let`, and the adapter must be either ready or able to reconnect.
     */
    private fun SessionProjection.canSend(adapter: AgentSessionRuntimeAdapter?): Boolean =
        thread.runtimeKind.supportsNativeGuiPrompting() &&
            canStartPromptTurn() &&
            adapter?.handles(session) == true &&
            adapter.let { it.isReadyForPrompt(session) || it.canReconnect(session) }

    /**
     * One-to-one mapping that keeps the message of each non-ready state.
     */
    private fun AirLlmProxyAccessState.toThreadGuiState(): ThreadGuiLlmProxyAccessState =
        when (this) {
            AirLlmProxyAccessState.Ready -> ThreadGuiLlmProxyAccessState.Ready
            is AirLlmProxyAccessState.Restricted -> ThreadGuiLlmProxyAccessState.Restricted(message)
            is AirLlmProxyAccessState.Recovering -> ThreadGuiLlmProxyAccessState.Recovering(message)
            is AirLlmProxyAccessState.Unavailable -> ThreadGuiLlmProxyAccessState.Unavailable(message)
        }

    /**
     * Every `Change` carries an `Incremental`. A `Reload` becomes an incremental whose only chat
     * event is a reload wrapping the snapshot's chat, plus its subagents and async tasks, based on
     * the given `baseSeq`.
     */
    private fun toProjectionChange(
        event: ThreadGuiEvent,
        revision: Long,
        baseSeq: Long,
    ): SessionProjectionUpdate.Change =
        when (event) {
            is ThreadGuiEvent.Reload -> SessionProjectionUpdate.Change(
                event = ThreadGuiEvent.Incremental(
                    metadata = event.snapshot.metadata,
                    baseSeq = baseSeq,
                    chatEvents = listOf(ThreadGuiChatReloadEvent(event.snapshot.chatEvents)),
                    subagents = event.snapshot.subagents,
                    asyncTasks = event.snapshot.asyncTasks,
                ),
                revision = revision,
            )
            is ThreadGuiEvent.Incremental -> SessionProjectionUpdate.Change(event = event, revision = revision)
        }

    companion object {
        /**
         * Event types routed to `asyncTaskChange` before any subagent handling.
         */
        private val ASYNC_TASK_UPDATE_TYPES = setOf(
            SessionEventType.AsyncTaskStarted,
            SessionEventType.AsyncTaskProgressed,
            SessionEventType.AsyncTaskStateChanged,
        )
    }
}
