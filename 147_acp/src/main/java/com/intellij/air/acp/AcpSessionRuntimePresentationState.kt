/*
 * Keeps runtime flags for each session and exposes a derived presentation state flow for it.
 * Callers push readiness and connection flags through publish and mark missing agents through
 * markAgentNotFound. Each session ref gets one lazily created Entry. Its presentation flow
 * recombines those flags with the launch policy's change stream, so the disabled flag is
 * recomputed when either side changes. The disabled flag also reads the session log's runtime
 * binding to build a launch route.
 */
package com.intellij.air.acp

import com.intellij.air.backend.session.api.SessionRef
import com.intellij.air.backend.session.api.SessionRuntimePresentationState
import com.intellij.air.backend.session.log.getSessionId
import com.intellij.air.backend.session.log.getSessionLog
import com.intellij.air.shared.core.combineState
import com.intellij.air.shared.core.thread.AgentId
import com.intellij.air.shared.core.thread.AgentThreadInteractionSurfaces
import com.intellij.air.shared.session.AgentLaunchRoute
import com.intellij.openapi.components.service
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update
import java.util.concurrent.ConcurrentHashMap

class AcpSessionRuntimePresentationState(
    private val launchPolicy: AcpSessionLaunchPolicyService = service<AcpSessionLaunchPolicyServiceImpl>(),
) {
    /**
     * Holds one Entry per session ref, created on first use by state, publish or
     * markAgentNotFound; computeIfAbsent keeps concurrent callers on the same entry.
     */
    private val states = ConcurrentHashMap<SessionRef, Entry>()

    fun state(ref: SessionRef): StateFlow<SessionRuntimePresentationState> {
        return entry(ref).presentation
    }

    fun publish(
        ref: SessionRef,
        isReadyForPrompt: Boolean,
        isConnected: Boolean,
        canSteer: Boolean,
        hasConnectionFailure: Boolean,
        canFork: Boolean,
    ) {
        // Replaces every flag at once but reads the previous isAgentNotFound: after
        // markAgentNotFound, publishing isConnected=false keeps it true, while isConnected=true
        // resets it to false.
        entry(ref).runtime.update {
            RuntimeState(
                isReadyForPrompt = isReadyForPrompt,
                isConnected = isConnected,
                canSteer = canSteer,
                hasConnectionFailure = hasConnectionFailure,
                canFork = canFork,
                // the not-found flag is kept only while the session stays disconnected
                isAgentNotFound = !isConnected && it.isAgentNotFound,
            )
        }
    }

    fun markAgentNotFound(ref: SessionRef) {
        entry(ref).runtime.update { it.copy(isAgentNotFound = true) }
    }

    /**
     * Flows already returned by state keep observing their old Entry; a later call for the same
     * ref builds a fresh Entry with default flags.
     */
    fun clear() {
        states.clear()
    }

    private fun entry(ref: SessionRef): Entry {
        return states.computeIfAbsent(ref) {
            Entry(ref)
        }
    }

    private fun presentation(
        ref: SessionRef,
        runtime: RuntimeState,
    ): SessionRuntimePresentationState {
        // A route exists only when the projection has a runtime binding whose agentId parses
        // through AgentId.fromOrNull and whose launchTargetId is non-null; any missing piece
        // yields null.
        val launchRoute =
            getSessionLog(ref).projection(getSessionId(ref)).runtimeBinding?.let { runtimeBinding ->
                runtimeBinding.agentId?.let { AgentId.fromOrNull(it) }?.let { agentId ->
                    runtimeBinding.launchTargetId?.let { launchTargetId ->
                        AgentLaunchRoute(
                            agentId,
                            launchTargetId,
                            AgentThreadInteractionSurfaces.NATIVE,
                        )
                    }
                }
            }

        return SessionRuntimePresentationState(
            isReadyForPrompt = runtime.isReadyForPrompt,
            isDisabled = !runtime.isConnected && launchRoute != null && launchPolicy.isAgentDisabled(launchRoute),
            isAgentNotFound = runtime.isAgentNotFound,
            canSteer = runtime.canSteer,
            hasConnectionFailure = runtime.hasConnectionFailure,
            canFork = runtime.canFork,
        )
    }

    private inner class Entry(ref: SessionRef) {
        val runtime = MutableStateFlow(RuntimeState())
        /**
         * The combined flow is built only once state is requested; the policy value itself is
         * ignored and only triggers recomputation, which re-reads the session log.
         */
        val presentation: StateFlow<SessionRuntimePresentationState> by lazy {
            combineState(runtime, launchPolicy.changes) { state, _ ->
                presentation(ref, state)
            }
        }
    }

    /**
     * Every flag defaults to false, so a session that was never published reads as not ready,
     * disconnected and without failure.
     */
    private data class RuntimeState(
        val isReadyForPrompt: Boolean = false,
        val isConnected: Boolean = false,
        val canSteer: Boolean = false,
        val hasConnectionFailure: Boolean = false,
        val canFork: Boolean = false,
        val isAgentNotFound: Boolean = false,
    )
}
