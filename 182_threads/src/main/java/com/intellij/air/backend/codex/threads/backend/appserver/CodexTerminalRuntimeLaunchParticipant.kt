/*
 * For a Codex terminal launch that has a --remote argument or a runtime generation id, this asks
 * the CodexAppServerManager service to expose an endpoint for the thread. It then checks that the
 * URL after --remote still equals the daemon's current URL, and stamps the launch spec with the
 * endpoint id. Owner updates go to the same manager.
 */
package com.intellij.air.backend.codex.threads.backend.appserver

import com.intellij.air.backend.session.api.AgentTerminalRuntimeLaunchOwnerAction
import com.intellij.air.backend.session.api.AgentTerminalRuntimeLaunchParticipant
import com.intellij.air.backend.session.api.AgentTerminalRuntimeLaunchPreparation
import com.intellij.air.backend.session.api.AgentTerminalRuntimeLaunchRequest
import com.intellij.air.shared.core.thread.AgentThreadLaunchSpec
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.components.serviceAsync

/**
 * Couples a Codex terminal process argv to the endpoint-scoped app-server daemon.
 */
class CodexTerminalRuntimeLaunchParticipant : AgentTerminalRuntimeLaunchParticipant {
    override suspend fun prepare(
        request: AgentTerminalRuntimeLaunchRequest,
    ): AgentTerminalRuntimeLaunchPreparation? {
        if (request.agentId.value != "codex") return null
        val spec = request.launchSpec
        val remoteArgumentIndex = spec.command.indexOf("--remote")
        // Null means no preparation: non-Codex agents, and launches with neither --remote nor a
        // generation id.
        if (remoteArgumentIndex < 0 && spec.runtimeGenerationId == null) return null

        // The preallocated thread id wins over the request's thread id; if both are null, this
        // throws IllegalArgumentException.
        val threadId = requireNotNull(spec.preallocatedThreadId ?: request.threadId) {
            "The Codex terminal has no thread"
        }
        val binding = ApplicationManager.getApplication()
            .serviceAsync<CodexAppServerManager>()
            .exposeEndpoint(
                threadId = threadId,
                ownerId = request.ownerId,
                generationId = spec.runtimeGenerationId,
            )
        val remoteUrl = binding.connection.client.currentRemoteUrl()
        // A generation id without --remote also fails here, as does a --remote that is last in the
        // command.
        check(
            remoteArgumentIndex >= 0 &&
                spec.command.getOrNull(remoteArgumentIndex + 1) == remoteUrl,
        ) {
            "The Codex terminal endpoint no longer matches its daemon"
        }
        return AgentTerminalRuntimeLaunchPreparation(
            runtimeOwnerId = request.ownerId,
            launchSpec = spec.copy(appServerEndpointId = binding.id),
        )
    }

    /**
     * RELEASE becomes runtimeReleased = true and any other action false; the manager's nullable
     * result is passed through.
     */
    override suspend fun updateOwner(
        ownerId: String,
        action: AgentTerminalRuntimeLaunchOwnerAction,
    ): Boolean? = ApplicationManager.getApplication()
        .serviceAsync<CodexAppServerManager>()
        .updateTerminalOwner(
            ownerId = ownerId,
            runtimeReleased = action == AgentTerminalRuntimeLaunchOwnerAction.RELEASE,
        )
}
