/*
 * Declares the callbacks a chat view calls to act on requests, session failures, files, diffs,
 * patches and terminal output. Only performAction must be implemented; every other method has a
 * default body that does nothing or returns false, null or Unavailable, so implementers override
 * just what they support. NoOp ignores every action.
 */
package com.intellij.air.frontend.session.view.gui.model

import com.intellij.air.shared.session.view.gui.ThreadGuiChatEventId
import com.intellij.air.shared.session.view.gui.ThreadGuiOutputRef
import com.intellij.air.shared.session.view.gui.ThreadGuiReadOutputRequest
import com.intellij.air.shared.session.view.gui.ThreadGuiReadOutputResult
import com.intellij.air.shared.session.view.gui.ThreadGuiRequestAction
import com.intellij.air.shared.session.view.gui.ThreadGuiSessionFailure
import com.intellij.air.shared.session.view.gui.ThreadGuiSessionFailureAction

interface ThreadGuiActionHandler {
  fun performAction(action: ThreadGuiRequestAction)

  fun performSessionFailureAction(failure: ThreadGuiSessionFailure, action: ThreadGuiSessionFailureAction) {
  }

  fun openAgentsPage() {}

  fun startTerminalSessionForCurrentAgent() {}

  fun openInEditor(fileName: String, content: String) {}

  fun openFile(path: String) {}

  /**
   * By default the line number is dropped, so a handler that can jump to a line must override this
   * overload.
   */
  fun openFile(path: String, line: Int?) {
    openFile(path)
  }

  fun openTurnSnapshot(reportEntryId: String, filePath: String) {}

  fun openTurnReview() {}

  /**
   * By default the suspending diff, patch and copy methods report failure with false or null.
   */
  suspend fun resolveFullFileDiff(resolutionId: String): Boolean {
    return false
  }

  suspend fun showFullFileDiff(resolutionId: String): Boolean {
    return false
  }

  suspend fun createFilePatch(resolutionId: String): String? {
    return null
  }

  fun openTerminalOutputInEditor(eventId: ThreadGuiChatEventId, outputRef: ThreadGuiOutputRef?, command: String) {}

  suspend fun copyTerminalOutput(outputRef: ThreadGuiOutputRef?, visibleOutput: String): String? {
    return null
  }

  suspend fun readOutput(
    outputRef: ThreadGuiOutputRef,
    request: ThreadGuiReadOutputRequest,
  ): ThreadGuiReadOutputResult {
    return ThreadGuiReadOutputResult.Unavailable
  }

  object NoOp : ThreadGuiActionHandler {
    override fun performAction(action: ThreadGuiRequestAction) = Unit
  }
}
