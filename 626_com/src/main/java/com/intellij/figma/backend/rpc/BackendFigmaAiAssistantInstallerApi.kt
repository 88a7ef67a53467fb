/*
 * Serves the AI assistant installer RPC on the backend by resolving the project from its ID and
 * delegating to the first registered FigmaAiAssistantInstaller.
 */
package com.intellij.figma.backend.rpc

import com.intellij.figma.backend.context.FigmaAiAssistantInstaller
import com.intellij.figma.shared.FigmaAiAssistantInstallResult
import com.intellij.figma.shared.FigmaAiAssistantStatus
import com.intellij.figma.shared.rpc.FigmaAiAssistantInstallerApi
import com.intellij.openapi.application.EDT
import com.intellij.platform.project.ProjectId
import com.intellij.platform.project.findProjectOrNull
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOf

internal class BackendFigmaAiAssistantInstallerApi : FigmaAiAssistantInstallerApi {
    /**
     * With no installer registered, callers receive a one-element flow that emits NotInstalled and
     * then completes.
     */
    override suspend fun status(): Flow<FigmaAiAssistantStatus> =
        FigmaAiAssistantInstaller.getInstance()?.statusFlow() ?: flowOf(FigmaAiAssistantStatus.NotInstalled)

    override suspend fun install(projectId: ProjectId): FigmaAiAssistantInstallResult {
        // An unknown project ID and a missing installer both yield Failed, so the caller cannot
        // tell them apart.
        val project = projectId.findProjectOrNull() ?: return FigmaAiAssistantInstallResult.Failed
        val installer = FigmaAiAssistantInstaller.getInstance() ?: return FigmaAiAssistantInstallResult.Failed
        return installer.install(project)
    }

    override suspend fun openSettings(projectId: ProjectId) {
        val project = projectId.findProjectOrNull() ?: return
        val installer = FigmaAiAssistantInstaller.getInstance() ?: return
        // A missing project or installer makes this a silent no-op; otherwise the installer is
        // called on the EDT.
        withContext(Dispatchers.EDT) { installer.openSettings(project) }
    }
}
