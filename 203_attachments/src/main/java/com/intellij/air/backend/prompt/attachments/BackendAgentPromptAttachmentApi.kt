/*
 * Serves the attachment RPC calls on the backend by finding the project from its id and passing
 * each call to that project's AgentPromptAttachmentStorage service. Blobs are unwrapped to byte
 * arrays on the way in and wrapped again on the way out. A missing or disposed project ends each
 * call early: materialize returns a STORAGE_UNAVAILABLE rejection, read returns null, and release
 * and touch do nothing.
 */
package com.intellij.air.backend.prompt.attachments

import com.intellij.air.shared.prompt.AgentPromptAttachmentApi
import com.intellij.air.shared.prompt.AgentPromptAttachmentId
import com.intellij.air.shared.prompt.AgentPromptAttachmentKind
import com.intellij.air.shared.prompt.AgentPromptAttachmentMaterializationResult
import com.intellij.air.shared.prompt.AgentPromptAttachmentRejectionReason
import com.intellij.openapi.components.service
import com.intellij.platform.project.ProjectId
import com.intellij.platform.project.findProjectOrNull

import fleet.rpc.core.Blob

internal class BackendAgentPromptAttachmentApi : AgentPromptAttachmentApi {
  override suspend fun materialize(
    projectId: ProjectId,
    kind: AgentPromptAttachmentKind,
    originalFileName: String?,
    content: Blob,
  ): AgentPromptAttachmentMaterializationResult {
    val project = projectId.findProjectOrNull()
    // Checking isDisposed as well as null keeps calls away from the services of a closing project,
    // and every method below repeats this guard.
    if (project == null || project.isDisposed) {
      return AgentPromptAttachmentMaterializationResult.Rejected(
        reason = AgentPromptAttachmentRejectionReason.STORAGE_UNAVAILABLE,
        details = "Project is unavailable",
      )
    }
    return project.service<AgentPromptAttachmentStorage>()
      .materialize(
        kind = kind,
        originalFileName = originalFileName,
        content = content.bytes,
      )
  }

  override suspend fun release(projectId: ProjectId, attachmentId: AgentPromptAttachmentId) {
    val project = projectId.findProjectOrNull()
    if (project == null || project.isDisposed) return
    project.service<AgentPromptAttachmentStorage>().release(attachmentId)
  }

  override suspend fun read(projectId: ProjectId, attachmentId: AgentPromptAttachmentId): Blob? {
    val project = projectId.findProjectOrNull()
    if (project == null || project.isDisposed) return null
    // Bytes found in storage are wrapped in a new Blob, and a null from storage stays null.
    return project.service<AgentPromptAttachmentStorage>().read(attachmentId)?.let(::Blob)
  }

  override suspend fun touch(projectId: ProjectId, attachmentId: AgentPromptAttachmentId) {
    val project = projectId.findProjectOrNull()
    if (project == null || project.isDisposed) return
    project.service<AgentPromptAttachmentStorage>().touch(attachmentId)
  }
}
