/*
 * Bundles optional refresh hints: rebind candidates, plus activity and presentation updates keyed
 * by thread id. Every field defaults to empty.
 */
package com.intellij.air.backend.session.api

import kotlin.jvm.JvmField
import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
data class AgentSessionRefreshHints(
    @JvmField val rebindCandidates: List<AgentSessionRebindCandidate> = emptyList(),
    @JvmField val activityUpdatesByThreadId: Map<String, AgentSessionActivityUpdate> = emptyMap(),
    @JvmField val presentationUpdatesByThreadId: Map<String, AgentSessionPresentationUpdate> = emptyMap(),
)
