/*
 * Opens an ignored file row in the editor. Directory rows are skipped. For a file, a coroutine in
 * the given scope asks the RPC frontend service to find it under the tree path, turns the result
 * into a virtual file, and hands it to the file open service with focus requested. Lookup and open
 * failures are logged, not thrown, apart from control flow exceptions.
 */
package com.intellij.air.frontend.session.toolwindow.ui

import com.intellij.air.frontend.core.navigation.AirFileOpenService
import com.intellij.air.frontend.core.navigation.AirOpenGesture
import com.intellij.air.frontend.core.navigation.AirOpenRequest
import com.intellij.air.frontend.core.navigation.AirOpenTarget
import com.intellij.diagnostic.rethrowControlFlowException
import com.intellij.ide.vfs.virtualFile
import com.intellij.openapi.components.service
import com.intellij.openapi.diagnostic.logger
import com.intellij.openapi.project.Project
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

private val LOG = logger<AgentSessionCodeReviewIgnoredFileServiceImpl>()

internal class AgentSessionCodeReviewIgnoredFileServiceImpl(
  private val project: Project,
  private val scope: CoroutineScope,
) : AgentSessionCodeReviewIgnoredFileService {
  override fun open(treePath: String, file: AgentSessionCodeReviewIgnoredFileRow, gesture: AirOpenGesture) {
    // Directories have nothing to open, so the call returns without launching.
    if (file.isDirectory) {
      return
    }

    scope.launch {
      try {
        val localFile = service<AgentThreadsToolWindowModelRpcFrontendService>()
          .findIgnoredFile(project, treePath, file.filePath)
          ?.virtualFile()
        // Null when the lookup finds nothing or its result yields no virtual file.
        if (localFile == null) {
          LOG.warn("The ignored file ${file.filePath} is not resolvable")
          return@launch
        }

        AirFileOpenService.getInstance(project).open(
          AirOpenRequest.of(
            gesture = gesture,
            target = AirOpenTarget.File(localFile),
            requestFocus = true,
          )
        )
      }
      catch (exception: Throwable) {
        // Control flow exceptions such as cancellation are rethrown, so only real failures reach
        // the warning.
        rethrowControlFlowException(exception)
        LOG.warn("Cannot open the ignored file ${file.filePath}", exception)
      }
    }
  }
}
