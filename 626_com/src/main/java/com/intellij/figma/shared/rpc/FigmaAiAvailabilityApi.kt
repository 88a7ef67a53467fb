package com.intellij.figma.shared.rpc

import com.intellij.platform.project.ProjectId
import com.intellij.platform.rpc.RemoteApiProviderService
import fleet.rpc.RemoteApi
import fleet.rpc.Rpc
import fleet.rpc.remoteApiDescriptor
import kotlinx.coroutines.flow.Flow

/**
 * RPC for "is the AI assistant chat available?".
 *
 * Streams availability states for the given project.
 */
@Rpc
interface FigmaAiAvailabilityApi : RemoteApi<Unit> {
  /**
   * Returns a Flow, so collectors get each availability state for the project, not a single
   * snapshot.
   */
  suspend fun aiAssistantAvailability(projectId: ProjectId): Flow<FigmaAiBackendAvailability>

  companion object {
    // Resolves the remote proxy; it suspends.
    suspend fun getInstance(): FigmaAiAvailabilityApi = RemoteApiProviderService.resolve(
      remoteApiDescriptor<FigmaAiAvailabilityApi>()
    )
  }
}
