package com.intellij.air.vcs.commit

import com.intellij.air.shared.core.thread.AgentId

// Builds the first prompt for an agent from the commit context and prompt variant.
private class CommitPromptBuilder(
    private val context: AgentCommitMessageContext,
    private val variant: AgentCommitMessagePromptVariant,
) : (AgentId) -> String {
    /**
     * Each agent id gets its own first prompt built from the shared context and variant.
     */
    override fun invoke(agentId: AgentId): String =
        AgentCommitMessagePromptBuilder.buildFirst(context, variant, agentId)
}
