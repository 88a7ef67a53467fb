/*
 * Opens a file from an agent session on a background coroutine. It first asks the session notes
 * API for a diff navigation for the file. If one exists, the request goes to the diff navigator;
 * otherwise the file opens in an editor through the file open service, using the request's gesture
 * and line. Failures are logged rather than thrown. The file open service comes from a suspend
 * provider called at open time, so another one can be supplied.
 */
package com.intellij.air.frontend.sessionNotes

import com.intellij.air.frontend.core.navigation.AirFileOpenService
import com.intellij.air.frontend.core.navigation.AirFilePosition
import com.intellij.air.frontend.core.navigation.AirOpenGesture
import com.intellij.air.frontend.core.navigation.AirOpenRequest
import com.intellij.air.frontend.core.navigation.AirOpenTarget
import com.intellij.air.shared.sessionNotes.AgentSessionNotesApi
import com.intellij.air.shared.sessionNotes.AgentSessionNotesDiffNavigation
import com.intellij.air.thread.view.AgentSessionDiffNavigationRequest
import com.intellij.air.thread.view.AgentSessionDiffNavigator
import com.intellij.diagnostic.rethrowControlFlowException
import com.intellij.ide.vfs.VirtualFileId
import com.intellij.ide.vfs.virtualFile
import com.intellij.openapi.components.serviceAsync
import com.intellij.openapi.diagnostic.logger
import com.intellij.openapi.project.Project
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

private val LOG = logger<AgentSessionLiveFileOpenerServiceImpl>()

public class AgentSessionLiveFileOpenerServiceImpl(
  private val project: Project,
  private val scope: CoroutineScope,
  private val fileOpener: suspend () -> AirFileOpenService,
) : AgentSessionLiveFileOpenerService {

  // Default wiring fetches the project's AirFileOpenService asynchronously whenever an editor is
  // opened.
  constructor(project: Project, scope: CoroutineScope) : this(project, scope, { project.serviceAsync<AirFileOpenService>() })

  override fun open(request: AgentSessionLiveFileOpenRequest) {
    // Returns at once; callers get neither a result nor an error, since everything happens inside
    // scope.
    scope.launch {
      try {
        // Opens a diff when the session has one for the file, otherwise the file itself
        val navigation = AgentSessionNotesApi.getInstance().liveFileDiffNavigation(toLiveFileRequest(request.sessionKey, project, request.filePath))
        if (navigation == null) openEditor(request.fileId, request.line, request.gesture) else openDiff(navigation, request.line)
      }
      catch (e: Throwable) {
        // Cancellation and other control-flow exceptions must keep propagating so the coroutine
        // stops correctly; any other failure is only logged.
        rethrowControlFlowException(e)
        LOG.warn("Cannot open the live file ${request.filePath}", e)
      }
    }
  }

  private suspend fun openDiff(navigation: AgentSessionNotesDiffNavigation, line: Int?) {
    // The request's line is passed along only as the fallback line; the navigation result supplies
    // the row, path and scope.
    project.serviceAsync<AgentSessionDiffNavigator>().open(AgentSessionDiffNavigationRequest(row = navigation.row, filePath = navigation.filePath, scope = navigation.scope, fallbackLine = line))
  }

  private suspend fun openEditor(fileId: VirtualFileId, line: Int?, gesture: AirOpenGesture) {
    val file = fileId.virtualFile()
    // An id that no longer resolves to a file is logged and nothing is opened.
    if (file == null) {
      LOG.warn("The live file $fileId is not resolvable")
      return
    }
    // A null line opens the file with no position; otherwise the line becomes a LineColumn
    // position. The editor always takes focus.
    fileOpener().open(AirOpenRequest.of(gesture, AirOpenTarget.File(file, line?.let(AirFilePosition::LineColumn)), focus = true))
  }

}
