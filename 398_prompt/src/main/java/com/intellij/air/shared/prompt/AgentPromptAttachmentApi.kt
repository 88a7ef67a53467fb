/*
 * Defines a remote contract for handling prompt attachments on the backend: materialize uploads
 * content with its kind and optional file name, while read, touch and release address a stored
 * attachment by its id. Every call is scoped to a project.
 */
package com.intellij.air.shared.prompt

import com.intellij.platform.project.ProjectId
import com.intellij.platform.rpc.RemoteApiProviderService
import fleet.rpc.RemoteApi
import fleet.rpc.Rpc
import fleet.rpc.core.Blob
import fleet.rpc.remoteApiDescriptor
import org.jetbrains.annotations.ApiStatus

/**
 * Backend materialization of prompt attachments.
 */
@Rpc
@ApiStatus.Internal
interface AgentPromptAttachmentApi : RemoteApi<Unit> {
  /**
   * [originalFileName] is the original file name of the attachment, if known.
   */
  suspend fun materialize(
    projectId: ProjectId,
    kind: AgentPromptAttachmentKind,
    originalFileName: String?,
    content: Blob,
  ): AgentPromptAttachmentMaterializationResult

  suspend fun release(projectId: ProjectId, attachmentId: AgentPromptAttachmentId)

  /**
   * The result is nullable, so callers must handle a missing blob.
   */
  suspend fun read(projectId: ProjectId, attachmentId: AgentPromptAttachmentId): Blob?

  suspend fun touch(projectId: ProjectId, attachmentId: AgentPromptAttachmentId)

  companion object {
    suspend fun getInstance(): AgentPromptAttachmentApi = RemoteApiProviderService.resolve(remoteApiDescriptor<AgentPromptAttachmentApi>())
  }
}
