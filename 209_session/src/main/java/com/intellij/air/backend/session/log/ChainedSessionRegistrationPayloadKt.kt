/*
 * Turns a chained-session registration event payload into a ChainedSessionRegistrationPayload, or
 * null when the predecessor list is missing, empty or has any malformed entry. Each predecessor
 * object must have non-blank workspacePath, agentId, launchTargetId and providerSessionId, a
 * workspace path that resolves to a session workspace id, and ids that AgentId and
 * AgentLaunchTargetId accept. Top-level fields are read leniently, so an unresolvable workspace
 * path or undecodable launch profile leaves that field null instead of rejecting the payload.
 */
package com.intellij.air.backend.session.log

import com.intellij.air.backend.session.api.sessionWorkspaceIdFromBackendPathOrNull
import com.intellij.air.backend.session.log.models.SessionChain
import com.intellij.air.backend.session.log.models.SessionChainHeldPrompt
import com.intellij.air.backend.session.log.models.SessionChainPredecessor
import com.intellij.air.backend.session.log.models.SessionEventPayload
import com.intellij.air.backend.session.log.models.SessionEventValue
import com.intellij.air.shared.core.thread.AgentId
import com.intellij.air.shared.core.thread.AgentLaunchTargetId
import com.intellij.air.shared.prompt.AgentPromptLaunchProfile
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
fun SessionEventPayload.chainedSessionRegistrationPayload(fallbackLaunchTargetId: AgentLaunchTargetId?): ChainedSessionRegistrationPayload? {
    val predecessorElements = values("predecessors") ?: return null
    val predecessors = predecessorElements.mapNotNull { element ->
        val obj = (element as? SessionEventValue.Object)?.payload ?: return@mapNotNull null
        val workspacePath = obj.string("workspacePath")?.takeIf(String::isNotBlank) ?: return@mapNotNull null
        val id = sessionWorkspaceIdFromBackendPathOrNull(workspacePath) ?: return@mapNotNull null
        // The id always comes from workspacePath, but the stored path prefers projectDirectory
        // when present.
        val projectDirectory = obj.string("projectDirectory")?.takeIf(String::isNotBlank) ?: workspacePath
        val agentId = obj.string("agentId")?.takeIf(String::isNotBlank) ?: return@mapNotNull null
        val launchTargetId = obj.string("launchTargetId")?.takeIf(String::isNotBlank) ?: return@mapNotNull null
        val providerSessionId = obj.string("providerSessionId")?.takeIf(String::isNotBlank) ?: return@mapNotNull null
        // These parsers only validate; the raw strings are what gets stored.
        if (AgentId.fromOrNull(agentId) == null || AgentLaunchTargetId.fromOrNull(launchTargetId) == null) {
            return@mapNotNull null
        }
        SessionChainPredecessor(
            sessionWorkspaceId = id,
            workspacePath = projectDirectory,
            agentId = agentId,
            agentLaunchTargetId = launchTargetId,
            providerSessionId = providerSessionId,
            title = obj.string("title")?.takeIf(String::isNotBlank),
            inheritContext = obj.boolean("inheritContext") ?: false,
        )
    }
    // All or nothing: three elements with one lacking providerSessionId give 2 != 3, so the whole
    // payload is null.
    if (predecessors.isEmpty() || predecessors.size != predecessorElements.size) {
        return null
    }
    // Duplicates are removed by equals, keeping the first occurrence order; the result feeds both
    // the chain and chainPredecessors.
    val distinctPredecessors = predecessors.distinct()
    val heldPrompt = SessionChainHeldPrompt(
        text = string("heldPromptText"),
        displayText = string("heldPromptDisplayText"),
        request = jsonElement("heldPromptRequest") as? JsonObject,
    )
    val title = string("title")?.takeIf(String::isNotBlank)
    val workspacePath = string("workspacePath")?.takeIf(String::isNotBlank)
    // Null when workspacePath is absent, blank or does not resolve to an id.
    val id = workspacePath?.let { sessionWorkspaceIdFromBackendPathOrNull(it) }
    // A decoding failure is swallowed and leaves launchProfile null, while launchProfileId is
    // still copied as given.
    val profile = jsonElement("launchProfile")?.let { element ->
        runCatching {
            Json.decodeFromJsonElement(AgentPromptLaunchProfile.serializer(), element)
        }.getOrNull()
    }
    return ChainedSessionRegistrationPayload(
        title = title,
        chainedSession = SessionChain(
            sessionWorkspaceId = id,
            predecessors = distinctPredecessors,
            pendingPromptText = heldPrompt.text,
            pendingPromptDisplayText = heldPrompt.displayText,
            pendingPromptRequest = heldPrompt.request,
            launchProfileId = string("launchProfileId"),
            launchProfile = profile,
            agentId = string("agentId"),
            launchAgentLaunchTargetId = string("launchTargetId") ?: fallbackLaunchTargetId?.value,
            triggerOnPredecessorUpdates = boolean("triggerOnPredecessorUpdates") ?: false,
        ),
        chainHeldPrompt = heldPrompt,
        chainPredecessors = distinctPredecessors,
    )
}
