/*
 * Builds launch facts for an ACP session once the launch route is checked to target the catalog
 * entry's agent, then turns them into pending-provisioning prepare input. Any initial prompt is
 * trimmed before it is stored and is dropped if nothing is left to send. The prompt is dropped
 * again when the session adopts an existing external session. Also lists the session command
 * classes in priority order.
 */
package com.intellij.air.acp

import com.intellij.air.acp.api.AcpAgentId
import com.intellij.air.acp.api.AcpCatalogEntry
import com.intellij.air.backend.session.api.SessionPromptRequest
import com.intellij.air.backend.session.api.SessionRef
import com.intellij.air.shared.core.identity.AgentSessionIdentity
import com.intellij.air.shared.core.thread.AgentThreadLaunchMode
import com.intellij.air.shared.core.thread.acpAgentIdFromLaunchTargetId
import com.intellij.air.shared.prompt.rebasedAfterTrimming
import com.intellij.air.shared.session.AgentLaunchRoute
import com.intellij.air.shared.session.SessionPromptPreference
import com.intellij.openapi.diagnostic.Logger

import java.nio.file.Path

internal const val MAX_ACTIVE_REQUEST_CANCELLATIONS: Int = 32

internal fun acpLaunchFactsOrNull(
    ref: SessionRef,
    route: AgentLaunchRoute,
    entry: AcpCatalogEntry,
    workingDir: Path? = null,
    sessionFolderAccessRequested: Boolean = false,
    launchMode: AgentThreadLaunchMode = AgentThreadLaunchMode.DEFAULT,
    promptPreferences: List<SessionPromptPreference> = emptyList(),
    prompt: SessionPromptRequest? = null,
    published: Boolean = true,
): AcpLaunchFacts? {
    // Either mapping step may yield null, and the comparison below then sees a null id.
    val routeAgentId = route.targetId.acpAgentIdFromLaunchTargetId()?.let(AcpAgentId::tryToParse)
    if (routeAgentId?.fullId != entry.id.fullId) {
        PREPARE_INPUT_LOG.warn(
            "[$ref] prepare rejected: route target ${route.targetId} does not identify ${entry.id.fullId}",
        )
        return null
    }
    // The prompt is normalized here, so the facts may hold null even when a prompt was passed.
    return AcpLaunchFacts(
        route,
        entry,
        workingDir,
        sessionFolderAccessRequested,
        launchMode,
        promptPreferences,
        prompt?.normalizedForLaunch(),
        published,
    )
}

internal fun acpPendingProvisioningInput(
    ref: SessionRef,
    facts: AcpLaunchFacts,
    externalSessionIdentity: AgentSessionIdentity? = null,
    initialDisplayOrderAt: Long? = null,
    title: String? = null,
): AcpPrepareInput.PendingProvisioning {
    val externalSessionId = externalSessionIdentity?.sessionId?.value
    // When an external session is being adopted, a supplied prompt is dropped with a warning and
    // the other facts are kept through copy.
    val parked = if (externalSessionId != null && facts.prompt != null) {
        PREPARE_INPUT_LOG.warn(
            "[$ref] dropping an initial prompt supplied while parking the adoption of session " +
                externalSessionId,
        )
        facts.copy(prompt = null)
    } else {
        facts
    }
    return AcpPrepareInput.PendingProvisioning(
        facts = parked,
        externalSessionIdentity = externalSessionIdentity,
        initialDisplayOrderAt = initialDisplayOrderAt,
        title = title,
    )
}

/**
 * Blank display text becomes empty, and inline image placements are rebased against the original,
 * untrimmed text.
 */
private fun SessionPromptRequest.normalizedForLaunch(): SessionPromptRequest? {
    val request = copy(
        text = text.trim(),
        displayText = displayText
            ?.trim()
            ?.takeIf(String::isNotEmpty)
            .orEmpty(),
        inlineImagePlacements = inlineImagePlacements.rebasedAfterTrimming(text),
    )
    // Null when the trimmed request has nothing to send, for example text that was only
    // whitespace.
    return request.takeIf(SessionPromptRequest::hasContentToSend)
}

/**
 * Keyed to AcpLaunchFacts, so both prepare helpers log under that class.
 */
private val PREPARE_INPUT_LOG = Logger.getInstance(AcpLaunchFacts::class.java)

/**
 * Ordered from highest to lowest priority, with control first and reconcile hints last.
 */
internal val ACP_SESSION_COMMAND_PRIORITY: List<AcpSessionCommandClass> = listOf(
    AcpSessionCommandClass.CONTROL,
    AcpSessionCommandClass.OPERATION,
    AcpSessionCommandClass.OWNER_INPUT,
    AcpSessionCommandClass.WORK,
    AcpSessionCommandClass.RECONCILE_HINT,
)
