/*
 * Resolves a stored window id and node ids through the project's remote session host to that
 * window's handler and its current nodes.
 */
package com.jetbrains.rdserver.vcs

import com.intellij.openapi.client.ClientSessionsManager
import com.intellij.openapi.project.Project
import com.intellij.openapi.vcs.changes.ui.ChangesBrowserNode
import com.jetbrains.rdserver.core.RemoteProjectSession

data class LocalChangesSelection(
  private val windowId: Int,
  private val ids: List<Int>
) {

  fun getHandler(project: Project): BackendLocalChangesWindowHandler? {
    val session = ClientSessionsManager.getProjectSession(project)
    // Non-remote sessions yield null, which makes isValid false and getNodes null.
    if (session !is RemoteProjectSession) return null
    val rdHostVcsHost = BackendLocalChangesHost.getInstance(session)

    return rdHostVcsHost.getHandler(windowId)
  }

  fun isValid(project: Project): Boolean {
    val handler = getHandler(project) ?: return false

    // An empty id list counts as valid once a handler exists.
    return ids.all { handler.getNodeById(it) != null }
  }

  fun getNodes(project: Project): List<ChangesBrowserNode<*>>? {
    val handler = getHandler(project) ?: return null

    // Ids with no matching node are dropped, so the list may be shorter than ids.
    return ids.mapNotNull { handler.getNodeById(it) }
  }
}
