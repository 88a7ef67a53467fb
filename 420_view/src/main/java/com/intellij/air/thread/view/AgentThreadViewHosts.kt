/*
 * Routes agent thread view files between editor tabs and tool-window hosts. It decides where a
 * file opens, collects open files and content managers from both places, and sends close and
 * presentation updates to every host. Host listing uses only services that already exist. Opening
 * checks, in order, a host bound to the file, then the chat tool window, then the editor slot.
 */
package com.intellij.air.thread.view

import com.intellij.air.settings.AgentSettings
import com.intellij.air.shared.core.thread.AgentThreadInteractionSurfaces
import com.intellij.openapi.application.EDT
import com.intellij.openapi.components.service
import com.intellij.openapi.components.serviceIfCreated
import com.intellij.openapi.fileEditor.FileEditorManager
import com.intellij.openapi.fileEditor.impl.FileEditorOpenOptions
import com.intellij.openapi.project.Project
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal fun AgentThreadViewVirtualFile.isNativeAgentThreadView(): Boolean {
  return interactionSurfaceId == AgentThreadInteractionSurfaces.NATIVE
}

/**
 * This is true only when the setting is on and the file's surface is native, so non-native files
 * never go to the chat tool window.
 */
internal fun shouldOpenAgentChatInToolWindow(file: AgentThreadViewVirtualFile): Boolean {
  return service<AgentSettings>().openChatInToolWindow && file.isNativeAgentThreadView()
}

/**
 * Only services already created are consulted, so listing never instantiates them. If neither
 * service exists, the list is empty.
 */
internal fun Project.agentSessionToolWindowHosts(): List<AgentSessionToolWindowHost> {
  return listOfNotNull(serviceIfCreated<AgentChatToolWindowManager>()?.host) +
    agentSessionToolWindowServiceImplIfCreated()?.hosts().orEmpty()
}

// A host bound to the file wins; otherwise native chats go to the chat tool window if the setting asks for it.
internal fun Project.agentThreadViewToolWindowHostFor(file: AgentThreadViewVirtualFile): AgentSessionToolWindowHost? {
  return agentSessionToolWindowServiceImpl().boundHostFor(file)
    ?: shouldOpenAgentChatInToolWindow(file).let {
      if (it) service<AgentChatToolWindowManager>().host
      else null
    }
}

/**
 * A file shown both as an editor tab and in a host appears once. distinctBy keeps the first
 * occurrence, so the editor-tab instance wins.
 */
internal fun FileEditorManager.openAgentThreadViewFiles(): List<AgentThreadViewVirtualFile> {
  return (openFiles.filterIsInstance<AgentThreadViewVirtualFile>() +
    project.agentSessionToolWindowHosts().flatMap { it.files })
    .distinctBy { it.tabKey }
}

/**
 * This list is not deduplicated, so a file shown in an editor and in hosts yields one content
 * manager per place.
 */
internal fun FileEditorManager.agentThreadViewContents(file: AgentThreadViewVirtualFile): List<AgentThreadViewContentManager> {
  return getAllEditors(file).filterIsInstance<AgentThreadViewFileEditor>().map { it.contentManager } +
    project.agentSessionToolWindowHosts().mapNotNull { it.content(file) }
}

internal suspend fun openAgentThreadViewFile(project: Project, file: AgentThreadViewVirtualFile, options: FileEditorOpenOptions) {
  // The service is obtained by suspending before the switch to EDT. The routing below then runs on
  // EDT.
  val sessionToolWindows = project.agentSessionToolWindowServiceImplAsync()
  withContext(Dispatchers.EDT) {
    val sessionHost = sessionToolWindows.boundHostFor(file)
    if (sessionHost != null) {
      sessionHost.open(file, options)
    }
    else if (shouldOpenAgentChatInToolWindow(file)) {
      project.service<AgentChatToolWindowManager>().open(file, options)
    }
    else {
      project.openAgentSessionViewInEditorSlot(file, options)
    }
  }
}

internal fun closeAgentThreadViewFile(project: Project, file: AgentThreadViewVirtualFile) {
  // Every host and the editor manager are asked to close the file, whatever its placement, so it
  // is removed from each place it appears.
  project.agentSessionToolWindowHosts().forEach { it.close(file) }
  FileEditorManager.getInstance(project).closeFile(file)
}

internal fun updateAgentThreadViewHostPresentation(project: Project, file: AgentThreadViewVirtualFile) {
  // Only hosts are notified here. Editor tabs are left untouched.
  project.agentSessionToolWindowHosts().forEach { it.updatePresentation(file) }
}
