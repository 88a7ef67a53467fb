/*
 * Wraps the top-level restoreManualContextItems as a suspend function value. It takes a project
 * and a restorable context and returns the restored context items grouped under string keys.
 */
package com.intellij.air.frontend.prompt.ui

import com.intellij.air.frontend.prompt.api.AgentPromptContextItem
import com.intellij.air.shared.prompt.AgentPromptRestorableContext
import com.intellij.openapi.project.Project

class RestoreManualContextItemsLambda : suspend (Project, AgentPromptRestorableContext) -> Map<String, List<AgentPromptContextItem>> {
    override suspend fun invoke(project: Project, sourceContext: AgentPromptRestorableContext): Map<String, List<AgentPromptContextItem>> =
      restoreManualContextItems(project, sourceContext)
}
