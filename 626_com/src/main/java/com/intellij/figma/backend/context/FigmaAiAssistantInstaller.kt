/*
 * Defines the extension point for installing the AI assistant: callers watch its status as a flow,
 * start an installation for a project, or open its settings.
 */
package com.intellij.figma.backend.context

import com.intellij.figma.shared.FigmaAiAssistantInstallResult
import com.intellij.figma.shared.FigmaAiAssistantStatus
import com.intellij.openapi.extensions.ExtensionPointName
import com.intellij.openapi.project.Project
import kotlin.jvm.JvmField
import kotlin.jvm.JvmStatic
import kotlinx.coroutines.flow.Flow

interface FigmaAiAssistantInstaller {
    fun statusFlow(): Flow<FigmaAiAssistantStatus>

    suspend fun install(project: Project): FigmaAiAssistantInstallResult

    fun openSettings(project: Project)

    companion object {
        @JvmField
        val EP: ExtensionPointName<FigmaAiAssistantInstaller> =
            ExtensionPointName.create("com.intellij.figma.aiAssistantInstaller")

        // Picks the first registered installer and returns null when the extension list is empty.
        @JvmStatic
        fun getInstance(): FigmaAiAssistantInstaller? = EP.extensionList.firstOrNull()
    }
}
