/*
 * Project service that brings forward the most recently used open thread-view tab for a project
 * path. recentOrFirstAgentThreadViewFile picks the file from editor history and the open
 * thread-view files. The file then opens in the first session tool-window host that already shows
 * it. If no host shows it, the chat tool window is used when shouldOpenAgentChatInToolWindow says
 * so; otherwise the main editor is used. The method returns false only when no open file matches.
 */
package com.intellij.air.thread.view

import com.intellij.openapi.components.Service
import com.intellij.openapi.components.service
import com.intellij.openapi.fileEditor.ex.FileEditorManagerEx
import com.intellij.openapi.fileEditor.impl.EditorHistoryManager
import com.intellij.openapi.fileEditor.impl.FileEditorOpenOptions
import com.intellij.openapi.project.Project

@Service(Service.Level.PROJECT)
internal class AgentThreadViewFocusService(private val project: Project) {
  fun focusRecentOrFirstThreadViewTab(projectPath: String): Boolean {
    val editorManager = FileEditorManagerEx.getInstanceEx(project)
    val threadViewFile = recentOrFirstAgentThreadViewFile(
      projectPath = projectPath,
      historyFiles = EditorHistoryManager.getInstance(project).fileList,
      openFiles = openAgentThreadViewFiles(editorManager).toTypedArray(),
    ) ?: return false
    val options = FileEditorOpenOptions(
      requestFocus = true,
      reuseOpen = true,
    )
    // A host that already has content for the file takes priority, so its existing tab is focused
    // instead of the file opening somewhere else.
    val targetHost = agentSessionToolWindowHosts(project).firstOrNull { host ->
      host.content(threadViewFile) != null
    }
    if (targetHost != null) {
      targetHost.open(threadViewFile, options)
    }
    else if (shouldOpenAgentChatInToolWindow(threadViewFile)) {
      project.service<AgentChatToolWindowManager>().open(threadViewFile, options)
    }
    else {
      // The arguments request focus and reuse an already open tab, matching the options passed to
      // the other two paths.
      editorManager.openFile(threadViewFile, true, true)
    }
    return true
  }
}
