/*
 * Opens the agents page in an editor tab, focusing it, by looking up the virtual file system
 * registered under the page protocol and asking it for its single page file.
 */
package com.intellij.air.frontend.agents

import com.intellij.openapi.components.service
import com.intellij.openapi.fileEditor.FileEditorManager
import com.intellij.openapi.project.Project
import com.intellij.openapi.vfs.VirtualFileManager
import com.intellij.util.concurrency.annotations.RequiresEdt
import org.jetbrains.annotations.ApiStatus

internal const val AGENTS_PAGE_PROTOCOL = "air-agents"

internal const val AGENTS_PAGE_PATH = "agents"

@RequiresEdt(generateAssertion = false)
@ApiStatus.Internal
fun openOrFocusAgentsPage(project: Project) {
  FileEditorManager.getInstance(project).openFile(agentsPageVirtualFileSystem().agentsPageFile(), true)
}

/**
 * Throws an error instead of returning null when nothing is registered for the protocol or the
 * registered system is of another type.
 */
internal fun agentsPageVirtualFileSystem(): AgentsPageVirtualFileSystem =
  service<VirtualFileManager>().getFileSystem(AGENTS_PAGE_PROTOCOL) as? AgentsPageVirtualFileSystem
  ?: error("AgentsPageVirtualFileSystem is not registered for protocol $AGENTS_PAGE_PROTOCOL")
