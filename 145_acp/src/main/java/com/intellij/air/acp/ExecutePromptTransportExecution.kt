/*
 * Runs one prompt turn, choosing by the sign-out mode whether it is handled locally or sent over
 * the protocol session. Only the FORWARD mode reaches the agent, and it records an external launch
 * before prompting.
 */
package com.intellij.air.acp

import com.intellij.air.backend.session.runtime.service.AgentSessionAirLaunches
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.components.serviceAsync

private suspend fun AcpSessionPromptTurnExecutor.executePromptTransportExecution(
    signOut: AcpAgentSignOut,
    runtime: AcpSessionRuntime,
    session: AcpProtocolSession,
    foreground: AcpPreparedForeground,
    turnToken: TurnToken,
    snapshot: AcpConnectionSnapshot,
    factSink: AcpRuntimeFactSink,
): AcpPromptResult =
    when (signOut) {
        // Both the NOT_AGENT_LOGIN and SIGN_OUT modes skip the protocol session entirely; only the
        // turn id is passed on from the token.
        AcpAgentSignOut.NOT_AGENT_LOGIN, AcpAgentSignOut.SIGN_OUT -> handleSignOutPrompt(
            prepared = foreground,
            factSink = factSink,
            turnToken = turnToken.turnId,
            signOut = signOut,
        )
        AcpAgentSignOut.FORWARD -> {
            // serviceAsync suspends rather than blocking while the application-level launch
            // service is obtained.
            val launches = ApplicationManager.getApplication().serviceAsync<AgentSessionAirLaunches>()
            // The launch is recorded before the prompt is sent, keyed by the runtime's local
            // identity.
            launches.recordAirLaunchIfExternal(runtime.ref.localIdentity)
            session.prompt(
                request = foreground.request,
                turnToken = turnToken.turnId,
                snapshot = snapshot,
                userMessageId = foreground.userMessageId,
            )
        }
    }
