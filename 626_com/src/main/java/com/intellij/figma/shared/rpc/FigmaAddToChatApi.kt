package com.intellij.figma.shared.rpc

import com.intellij.figma.model.design.FigmaDesignSpec
import com.intellij.figma.shared.FigmaContextMode
import com.intellij.figma.shared.FigmaSelection
import com.intellij.platform.project.ProjectId
import com.intellij.platform.rpc.RemoteApiProviderService
import fleet.rpc.RemoteApi
import fleet.rpc.Rpc
import fleet.rpc.remoteApiDescriptor

/**
 * RPC for "Add to Chat".
 *
 * Passes the `selection`, the context `mode`, an optional `thumbnailBase64`
 * and an optional `designSpec` for the given project. The RPC returns `Unit`.
 */
@Rpc
interface FigmaAddToChatApi : RemoteApi<Unit> {
  /**
   * Thumbnail and design spec may be null; the project, selection and mode are always required.
   */
  suspend fun addToChat(
    projectId: ProjectId,
    selection: FigmaSelection,
    mode: FigmaContextMode,
    thumbnailBase64: String?,
    designSpec: FigmaDesignSpec?,
  )

  companion object {
    // Resolves the remote proxy from this interface's descriptor; it suspends, so call it from a
    // coroutine.
    suspend fun getInstance(): FigmaAddToChatApi = RemoteApiProviderService.resolve(
      remoteApiDescriptor<FigmaAddToChatApi>()
    )
  }
}
