/*
 * Turns terminal session state changes and terminal effects into agent-thread-view refresh
 * notifications. Both entry points feed into signal: changed handles state deltas and effect
 * handles emitted effects. Signal resolves the agent, launch target and session from the launch
 * data, then notifies with the chosen activity and evidence. No state is kept between calls.
 */
package com.intellij.air.backend.session.terminal

import com.intellij.air.backend.session.notifyAgentThreadViewScopedRefresh
import com.intellij.air.backend.session.api.AgentSessionActivityEvidence
import com.intellij.air.backend.session.api.SessionRef
import com.intellij.air.shared.core.AgentSessionActivity
import com.intellij.air.shared.core.parseAgentThreadIdentity
import com.intellij.air.shared.core.thread.AgentId
import com.intellij.air.shared.core.thread.AgentLaunchTargetId
import com.intellij.air.shared.session.channel.ChannelReaction
import com.intellij.air.shared.session.channel.KeyedChange
import com.intellij.air.shared.session.terminal.SessionTerminalLifecycle
import com.intellij.air.shared.session.terminal.SessionTerminalState

/**
 * Pushes agent-thread-view activity for hosted-terminal sessions:
 * - [AgentSessionActivity.READY] when the terminal process exits or closes,
 * - [AgentSessionActivity.PROCESSING] from observed terminal output.
 *
 * A session whose launch has no parseable thread identity, no agent session, no known agent or no
 * launch target is skipped.
 *
 * [activityAllowed] lets the caller limit which agents emit activity; the default allows every agent.
 */
class TerminalRowActivity(
    private val activityAllowed: (AgentId, AgentLaunchTargetId) -> Boolean = { _, _ -> true },
) : ChannelReaction<SessionRef, TerminalSessionRecord, SessionTerminalState, TerminalEffect> {

    override suspend fun changed(
        change: KeyedChange<SessionRef, TerminalSessionRecord, SessionTerminalState>,
    ) {
        // A change with no delta carries no new state, so nothing is signalled; otherwise only the
        // EXITED or CLOSED lifecycle gets past the next check.
        val state = change.delta ?: return
        if (state.lifecycle != SessionTerminalLifecycle.EXITED &&
            state.lifecycle != SessionTerminalLifecycle.CLOSED
        ) return
        // Exit is tagged TERMINAL_EXIT, while output-based signals from effect use DERIVED.
        signal(
            ref = change.key,
            state = state,
            activity = AgentSessionActivity.READY,
            evidence = AgentSessionActivityEvidence.TERMINAL_EXIT,
        )
    }

    override suspend fun effect(key: SessionRef, effect: TerminalEffect) {
        // Other TerminalEffect subtypes are ignored; here the launch data comes from the effect's
        // own state, not from a change delta.
        if (effect !is TerminalEffect.OutputObserved) return
        signal(
            ref = key,
            state = effect.state,
            activity = AgentSessionActivity.PROCESSING,
            evidence = AgentSessionActivityEvidence.DERIVED,
        )
    }

    private fun signal(
        ref: SessionRef,
        state: SessionTerminalState,
        activity: AgentSessionActivity,
        evidence: AgentSessionActivityEvidence,
    ) {
        // The agent id comes from the parsed thread identity, while the session and launch target
        // come from the launch itself. The filter runs only after all four resolve, so it never
        // sees a partial key.
        val identity = state.launch.expectedThreadIdentity.parseAgentThreadIdentity() ?: return
        val sessionId = state.launch.agentSession ?: return
        val agentId = AgentId.fromOrNull(identity.agentId) ?: return
        val launchTargetId = state.launch.launchTargetId ?: return
        if (!activityAllowed(agentId, launchTargetId)) return
        // The project path is taken from the session key, not from the launch, and the session id
        // is passed as its raw value.
        notifyAgentThreadViewScopedRefresh(
            agentId = agentId,
            launchTargetId = launchTargetId,
            projectPath = ref.pathKey.projectPath,
            sessionId = sessionId.value,
            activity = activity,
            evidence = evidence,
        )
    }
}
