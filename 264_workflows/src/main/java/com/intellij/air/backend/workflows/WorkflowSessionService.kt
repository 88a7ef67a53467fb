/*
 * Declares the one operation for launching an agent session that runs a workflow from a project
 * directory.
 */
package com.intellij.air.backend.workflows

import com.intellij.air.backend.workflows.runner.WorkflowRunCause
import com.intellij.air.shared.prompt.AgentLaunchTarget
import com.intellij.air.shared.prompt.AgentPromptGenerationPreferences
import com.intellij.air.shared.prompt.AgentPromptInitialMessageRequest
import com.intellij.air.shared.prompt.AgentPromptLaunchResult
import com.intellij.air.shared.workflows.Workflow
import java.nio.file.Path

interface WorkflowSessionService {
    /**
     * Callers that omit cause and workflowFile get Requested and null; the nullable result is part
     * of the contract callers must handle.
     */
    suspend fun launch(
        projectDirectory: Path,
        workflow: Workflow,
        target: AgentLaunchTarget,
        preferences: AgentPromptGenerationPreferences,
        initialMessage: AgentPromptInitialMessageRequest,
        cause: WorkflowRunCause = WorkflowRunCause.Requested,
        workflowFile: Path? = null,
    ): AgentPromptLaunchResult?
}
