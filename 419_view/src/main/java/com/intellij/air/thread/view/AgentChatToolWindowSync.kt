/*
 * Reconciles the open agent chat views with the layout mode and chat settings. sync() gathers chat
 * files from editor tabs and both chat hosts, picks the one to select, and opens every wanted
 * file. When a single pinned editor tab is configured, it also closes the surplus native views.
 */
package com.intellij.air.thread.view

import com.intellij.air.frontend.core.settings.AgentThreadLayoutMode
import com.intellij.air.frontend.core.settings.AirThreadChatSettings
import com.intellij.air.frontend.core.settings.opensChatInAgentSessionsToolWindow
import com.intellij.air.frontend.core.settings.opensChatInEditor
import com.intellij.openapi.fileEditor.FileEditorManager
import com.intellij.openapi.fileEditor.impl.FileEditorOpenOptions
import com.intellij.openapi.wm.ToolWindowManager

internal class AgentChatToolWindowSync(
  private val toolWindowManager: AgentChatToolWindowManager,
  private val mode: AgentThreadLayoutMode,
  private val settings: AirThreadChatSettings,
) {
  suspend fun sync() {
    val fileEditorManager = FileEditorManager.getInstance(toolWindowManager.project)
    // The tool window selection wins. The editor's current file is used only when nothing is
    // selected, and it may not be a chat file at all; the membership check below filters that case
    // out.
    val selectedChatFile = toolWindowManager.selection.value?.content?.file
      ?: fileEditorManager.currentFile
    val editorChatFiles = fileEditorManager.openFiles.filterIsInstance<AgentThreadViewVirtualFile>()
    // The same chat can come from several sources; distinctBy keeps the first occurrence per
    // tabKey, so editor tabs win over host entries.
    val sessionsToolWindowFiles = (
      editorChatFiles +
        toolWindowManager.host.files +
        toolWindowManager.project.getServiceIfCreated(AgentSessionsToolWindowChatHost::class.java)?.files.orEmpty()
      ).distinctBy { it.tabKey }
    val fallbackAgentWindowFile =
      sessionsToolWindowFiles.lastOrNull().takeIf { mode.opensChatInAgentSessionsToolWindow }
    val selectedFile = selectedChatFile
      ?.takeIf { selected -> selected in sessionsToolWindowFiles }
      ?: fallbackAgentWindowFile
    val desiredFiles = sessionsToolWindowFiles
      // Stable sort: keeps the existing order and only moves the selected chat last.
      .sortedBy { file -> file == selectedFile }
    if (mode.opensChatInAgentSessionsToolWindow && desiredFiles.isNotEmpty()) {
      ToolWindowManager.getInstance(toolWindowManager.project).getToolWindow("air.threads")?.show()
    }
    // Example: desiredFiles A, B, C, where A and C are native views, in editor mode with the
    // single-tab setting. C is kept, A is closed, and B and C are opened. Because the selected
    // file sorts last, it is the one kept whenever it is a native view.
    val retainedEditorFile = desiredFiles
      .lastOrNull { file -> isNativeAgentThreadView(file) }
      ?.takeIf { mode.opensChatInEditor }
      ?.takeIf { settings.singlePinnedChatEditorTab }
    val fileToClose = if (retainedEditorFile == null) {
      emptyList()
    }
    else {
      desiredFiles.filter { file -> file != retainedEditorFile && isNativeAgentThreadView(file) }
    }
    val filesToOpen = desiredFiles - fileToClose.toSet()
    filesToOpen.forEach { file ->
      openAgentThreadViewFile(
        toolWindowManager.project,
        file,
        FileEditorOpenOptions(
          selectAsCurrent = file == selectedFile || file == retainedEditorFile,
          requestFocus = false,
        ),
      )
    }
    fileToClose.forEach { file ->
      closeAgentThreadViewFile(toolWindowManager.project, file)
    }
  }
}
