/*
 * Opens the session diff editor at a noted file. When the diff editor feature is on, a coroutine
 * in the service's scope asks the session notes API where the diff for the file, and any given
 * note or address, lives. It then passes that location to the project's diff navigator. If either
 * the location or the navigator is missing, a warning is logged and the coroutine ends, so callers
 * get neither a result nor an error back.
 */
package com.intellij.air.frontend.sessionNotes

import com.intellij.air.shared.core.AgentSessionAddress
import com.intellij.air.shared.sessionNotes.AgentSessionNotesApi
import com.intellij.air.shared.sessionNotes.AgentSessionNotesShowDiffRequest
import com.intellij.air.thread.view.AgentSessionDiffEditorFeature
import com.intellij.air.thread.view.AgentSessionDiffNavigationRequest
import com.intellij.air.thread.view.AgentSessionDiffNavigator
import com.intellij.openapi.components.Service
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.project.Project
import com.intellij.platform.project.projectId
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

private val LOG: Logger = Logger.getInstance(AgentSessionNoteDiffOpener::class.java)

@Service(Service.Level.PROJECT)
class AgentSessionNoteDiffOpener(
  private val project: Project,
  private val scope: CoroutineScope,
) {
  fun open(
    projectPath: String,
    threadId: String,
    filePath: String,
    noteId: String? = null,
    address: AgentSessionAddress? = null,
  ) {
    // Checked before launching, so no coroutine is started while the feature is off.
    if (!AgentSessionDiffEditorFeature.isEnabled()) return
    scope.launch {
      val api = AgentSessionNotesApi.getInstance()
      val navigation = api.notedFileDiffNavigation(AgentSessionNotesShowDiffRequest(
        projectId = project.projectId(),
        projectPath = projectPath,
        threadId = threadId,
        filePath = filePath,
        noteId = noteId,
        address = address,
      )) ?: run {
        LOG.warn("Session code-notes diff is unavailable for '$filePath' in thread '$threadId'")
        return@launch
      }
      val navigator = project.getService(AgentSessionDiffNavigator::class.java) ?: run {
        LOG.warn("Session code-notes diff navigator is unavailable")
        return@launch
      }
      // Each field of the returned navigation is copied unchanged into the navigator request.
      navigator.open(AgentSessionDiffNavigationRequest(
        row = navigation.row,
        filePath = navigation.filePath,
        scope = navigation.scope,
        scrollToLine = navigation.scrollToLine,
      ))
    }
  }
}
