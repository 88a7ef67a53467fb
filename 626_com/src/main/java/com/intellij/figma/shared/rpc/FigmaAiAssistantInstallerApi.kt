package com.intellij.figma.shared.rpc

import com.intellij.figma.shared.FigmaAiAssistantInstallResult
import com.intellij.figma.shared.FigmaAiAssistantStatus
import com.intellij.platform.project.ProjectId
import com.intellij.platform.rpc.RemoteApiProviderService
import fleet.rpc.RemoteApi
import fleet.rpc.Rpc
import fleet.rpc.remoteApiDescriptor
import kotlinx.coroutines.flow.Flow

/**
 * RPC for the AI assistant plugin installer.
 */
@Rpc
interface FigmaAiAssistantInstallerApi : RemoteApi<Unit> {
  /**
   * Streams status updates of the AI assistant.
   */
  suspend fun status(): Flow<FigmaAiAssistantStatus>

  /**
   * Asks the backend to install an assistant plugin and returns the result
   * of the install.
   */
  suspend fun install(projectId: ProjectId): FigmaAiAssistantInstallResult

  /**
   * Asks the backend to open the settings.
   */
  suspend fun openSettings(projectId: ProjectId)

  /**
   * Only status is project-independent; install and openSettings each need the project id.
   */
  companion object {
    // Resolves the remote proxy from this interface's descriptor; it suspends, so each caller
    // needs a coroutine.
    suspend fun getInstance(): FigmaAiAssistantInstallerApi = RemoteApiProviderService.resolve(
      remoteApiDescriptor<FigmaAiAssistantInstallerApi>()
    )
  }
}
