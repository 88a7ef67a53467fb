/*
 * Defines the extension point for configuring the Figma MCP server connection for a project, plus
 * constants describing the local desktop MCP endpoint. Implementations expose both the overall
 * status and the per-scope status as flows, configure or reconnect with a success flag, probe
 * desktop reachability and accept status reports.
 */
package com.intellij.figma.backend.context

import com.intellij.figma.shared.FigmaDesktopMcpReachability
import com.intellij.figma.shared.FigmaMcpConfigStatus
import com.intellij.figma.shared.FigmaMcpScope
import com.intellij.figma.shared.FigmaMcpStatus
import com.intellij.figma.shared.FigmaMcpStatusSnapshotTrigger
import com.intellij.openapi.extensions.ExtensionPointName
import com.intellij.openapi.project.Project
import kotlin.jvm.JvmField
import kotlin.jvm.JvmStatic
import kotlinx.coroutines.flow.Flow

interface FigmaMcpInstaller {
    fun statusFlow(project: Project): Flow<FigmaMcpStatus>

    fun statusByScopeFlow(project: Project): Flow<FigmaMcpConfigStatus>

    /**
     * Without an explicit scope, configuration targets FigmaMcpScope.Global.
     */
    suspend fun configure(
        project: Project,
        scope: FigmaMcpScope = FigmaMcpScope.Global,
    ): Boolean

    suspend fun reconnect(project: Project): Boolean

    suspend fun checkDesktopMcpReachable(): FigmaDesktopMcpReachability

    fun openSettings(project: Project)

    fun reportEffectiveStatus(status: FigmaMcpStatus)

    suspend fun reportStatusSnapshot(project: Project, trigger: FigmaMcpStatusSnapshotTrigger)

    companion object {
        @JvmField
        val EP: ExtensionPointName<FigmaMcpInstaller> =
            ExtensionPointName.create("com.intellij.figma.mcpInstaller")

        @JvmStatic
        fun getInstance(): FigmaMcpInstaller? = EP.extensionList.firstOrNull()
    }
}

internal const val FIGMA_DESKTOP_MCP_URL: String = "http://127.0.0.1:3845/mcp"

/**
 * Same port as in FIGMA_DESKTOP_MCP_URL, but declared separately and publicly, so changing one
 * constant does not update the other.
 */
const val FIGMA_DESKTOP_MCP_PORT: Int = 3845

internal const val FIGMA_DESKTOP_MCP_NAME: String = "figma-desktop-mcp"
