/*
 * Bundles message lifecycle, working-group snapshot and nullable last assistant phase into one
 * value compared by content.
 */
package com.intellij.air.acp.models

import com.intellij.air.backend.session.log.models.AgentMessagePhase

data class SessionMessageSnapshot(
    val messageLifecycle: AgentMessageLifecycleSnapshot,
    val workingGroup: WorkingGroupSnapshot,
    val lastAssistantPhase: AgentMessagePhase?,
)
