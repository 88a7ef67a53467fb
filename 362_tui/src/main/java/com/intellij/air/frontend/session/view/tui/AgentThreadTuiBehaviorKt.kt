/*
 * Resolves the behavior for an agent id from an extension point, through a snapshot cache whose
 * contents are built by buildAgentThreadTuiBehaviorSnapshot. resolveAgentThreadTuiBehavior falls
 * back to DefaultAgentThreadTuiBehavior when the id is null or has no registered behavior.
 */
@file:JvmName("AgentThreadTuiBehaviorKt")

package com.intellij.air.frontend.session.view.tui

import com.intellij.air.shared.core.extensions.SnapshotExtensionPointCache
import com.intellij.air.shared.core.thread.AgentId
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.extensions.ExtensionPointName
import org.jetbrains.annotations.ApiStatus

internal val BEHAVIOR_LOG = Logger.getInstance(AgentThreadTuiBehaviorRegistryLog::class.java)

private val AGENT_THREAD_TUI_BEHAVIOR_EP =
    ExtensionPointName<AgentThreadTuiBehaviorBean>("com.intellij.air.thread.tui.agentThreadTuiBehavior")

/**
 * Built with the logger, extension point, snapshot type, the EMPTY fallback snapshot, a message
 * for when the extension point is unavailable, and the builder function below.
 */
internal val BEHAVIOR_SNAPSHOT_CACHE =
    SnapshotExtensionPointCache(
        BEHAVIOR_LOG,
        AGENT_THREAD_TUI_BEHAVIOR_EP,
        AgentThreadTuiBehaviorSnapshot::class.java,
        AgentThreadTuiBehaviorSnapshot.EMPTY,
        "Agent Thread TUI agentId behavior EP is unavailable in this context",
        ::buildAgentThreadTuiBehaviorSnapshot,
    )

@ApiStatus.Internal
fun resolveAgentThreadTuiBehavior(agentId: AgentId?): AgentThreadTuiBehavior {
    return agentId?.let(AgentThreadTuiBehaviors::find) ?: DefaultAgentThreadTuiBehavior
}

private fun buildAgentThreadTuiBehaviorSnapshot(
    behaviorBeans: Iterable<AgentThreadTuiBehaviorBean>,
): AgentThreadTuiBehaviorSnapshot {
    // The linked map keeps registration order, and with putIfAbsent the first bean registered for
    // an agent id wins.
    val behaviorsByProvider = linkedMapOf<AgentId, AgentThreadTuiBehavior>()

    behaviorBeans
        .forEach { behaviorBean ->
            val agentId = behaviorBean.agentIdOrNull() ?: return@forEach
            val behavior = behaviorBean.instance as AgentThreadTuiBehavior

            // putIfAbsent returns the entry already present on a duplicate id. A warning is logged
            // only when that entry is a different instance, so the same instance registered twice
            // stays silent.
            behaviorsByProvider.putIfAbsent(agentId, behavior)?.let { previous ->
                if (previous !== behavior) {
                    BEHAVIOR_LOG.warn(
                        "Duplicate Agent Thread TUI agentId behavior for $agentId: " +
                            "keeping ${previous::class.java.name}, ignoring ${behavior::class.java.name}"
                    )
                }
            }
        }

    return AgentThreadTuiBehaviorSnapshot(behaviorsByProvider)
}
