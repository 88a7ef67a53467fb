/*
 * Holds the launch contribution's five constructor values; two keys are equal only when all five
 * match.
 */
package com.intellij.air.acp

import com.intellij.air.shared.core.thread.AgentId

private data class AcpLaunchContributionKey(
    val agentId: AgentId,
    val acpAgentFullId: String,
    val known: Boolean,
    val launchable: Boolean,
    val provisionable: Boolean = false,
)
