package com.intellij.air.backend.prompt.attachments

import com.intellij.openapi.components.service
import com.intellij.openapi.project.Project
import com.intellij.openapi.startup.ProjectActivity

/**
 * Instantiates the attachment storage service when a project opens.
 */
internal class AgentPromptAttachmentCleanupActivity : ProjectActivity {
  override suspend fun execute(project: Project) {
    // Requesting the service only forces it to be created; the returned instance is not used.
    project.service<AgentPromptAttachmentStorage>()
  }
}
