/*
 * Immutable holder of the agent-id-to-behavior map built from the extension point. EMPTY is the
 * fallback snapshot, and every lookup in it yields null.
 */
package com.intellij.air.frontend.session.view.tui

import com.intellij.air.shared.core.thread.AgentId
import kotlin.jvm.JvmField

internal data class AgentThreadTuiBehaviorSnapshot(
    @JvmField val behaviorsByProvider: Map<AgentId, AgentThreadTuiBehavior>,
) {
    companion object {
        val EMPTY = AgentThreadTuiBehaviorSnapshot(behaviorsByProvider = emptyMap())
    }
}
