package com.intellij.air.vcs.commit

import com.intellij.air.backend.session.api.AgentOneShotPromptRequest
import com.intellij.air.backend.session.api.AgentOneShotPromptService
import com.intellij.air.settings.AgentCommitMessageSettings
import com.intellij.air.shared.core.thread.AgentId
import java.nio.file.Path

/**
 * Prepared but not-yet-executed generation request.
 */
internal data class GenerationPreparation(val request: AgentOneShotPromptRequest, val promptBuilder: (AgentId) -> String, val retryPromptBuilder: (AgentId) -> String, val retryCount: Int, val plan: AgentCommitMessageAttemptPlan, val attempts: List<GenerationAttempt>, val prompts: AgentOneShotPromptService, val settings: AgentCommitMessageSettings, val debugAccess: AgentCommitMessageDebugAccess, val projectDir: Path)
