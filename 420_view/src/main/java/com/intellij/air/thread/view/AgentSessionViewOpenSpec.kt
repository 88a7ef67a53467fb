/*
 * Holds the inputs for opening a Session View as one immutable value. These cover the workspace,
 * project directory and thread identity and title, plus optional pending timestamps, launch
 * settings, the initial prompt plan and deferred-start data. Construction fails when the project
 * directory is blank.
 */
package com.intellij.air.thread.view

import com.intellij.air.shared.core.AgentSessionActivity
import com.intellij.air.shared.core.identity.SessionWorkspaceId
import com.intellij.air.shared.prompt.AgentInitialPromptDeliveryPlan
import com.intellij.air.shared.prompt.AgentPromptLaunchProfile
import com.intellij.air.shared.session.AgentThreadViewDeferredStartState
import com.intellij.air.shared.session.AgentThreadViewProviderContentConfig
import com.intellij.air.shared.session.AgentThreadViewSurfaceKey

/**
 * Defaulted fields sit among required ones, so callers use named arguments and set only what
 * differs. subAgentId has no default and must be passed, even as null.
 */
internal class AgentSessionViewOpenSpec(
    val surfaceKey: AgentThreadViewSurfaceKey? = null,
    val sessionWorkspaceId: SessionWorkspaceId,
    val projectDirectory: String,
    val threadIdentity: String,
    val launchTargetId: String,
    val threadId: String,
    val threadTitle: String,
    val subAgentId: String?,
    val threadActivity: AgentSessionActivity = AgentSessionActivity.READY,
    val pendingCreatedAtMs: Long? = null,
    val pendingFirstInputAtMs: Long? = null,
    val pendingLaunchMode: String? = null,
    val launchProfile: AgentPromptLaunchProfile? = null,
    val providerContentConfig: AgentThreadViewProviderContentConfig? = null,
    val newThreadProvider: String? = null,
    val newThreadRebindRequestedAtMs: Long? = null,
    val initialMessageDispatchPlan: AgentInitialPromptDeliveryPlan = AgentInitialPromptDeliveryPlan.EMPTY,
    val persistSnapshot: Boolean = true,
    val deferredStartState: AgentThreadViewDeferredStartState? = null,
    val deferredStartContent: AgentThreadViewDeferredStartContent? = null,
) {
    init {
        // require throws IllegalArgumentException here, so a blank or whitespace-only directory
        // never yields a spec.
        require(projectDirectory.isNotBlank()) { "A Session View open spec requires a project directory" }
    }
}
