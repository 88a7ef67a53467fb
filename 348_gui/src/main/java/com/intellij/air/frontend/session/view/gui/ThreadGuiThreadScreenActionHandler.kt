/*
 * Adapts a ThreadGuiThreadScreen to the ThreadGuiActionHandler interface. Most calls forward
 * directly to the screen. Copying and reading terminal output go to the screen's outputActions.
 * Full-file diffs and patches are requested from the ThreadGuiApi instance using the screen's ref.
 * Opening the agents page and starting a terminal session call prompt UI helpers with the screen's
 * project.
 */
package com.intellij.air.frontend.session.view.gui

import com.intellij.air.frontend.prompt.ui.launchTerminalSessionForAgent
import com.intellij.air.frontend.prompt.ui.openAgentsPage
import com.intellij.air.frontend.session.view.gui.model.ThreadGuiActionHandler
import com.intellij.air.shared.session.view.gui.ThreadGuiApi
import com.intellij.air.shared.session.view.gui.ThreadGuiOutputRef
import com.intellij.air.shared.session.view.gui.ThreadGuiReadOutputRequest
import com.intellij.air.shared.session.view.gui.ThreadGuiReadOutputResult
import com.intellij.air.shared.session.view.gui.ThreadGuiRequestAction
import com.intellij.air.shared.session.view.gui.ThreadGuiSessionFailure
import com.intellij.air.shared.session.view.gui.ThreadGuiSessionFailureAction

private class ThreadGuiThreadScreenActionHandler(
  private val screen: ThreadGuiThreadScreen,
) : ThreadGuiActionHandler {

  override fun performAction(action: ThreadGuiRequestAction) = screen.performAction(action)

  override fun performSessionFailureAction(failure: ThreadGuiSessionFailure, action: ThreadGuiSessionFailureAction) {
    screen.performSessionFailureAction(failure, action)
  }

  override fun openAgentsPage() {
    openAgentsPage(screen.project, "AirThreadGuiSubscriptionBlockedPrompt")
  }

  override fun startTerminalSessionForCurrentAgent() {
    // The agent id falls back to the launch profile's agent id when the screen has none; if both
    // are null, null is passed on.
    launchTerminalSessionForAgent(
      project = screen.project,
      agentId = screen.agentId ?: screen.launchProfile?.agentId,
      treePath = screen.workspaceTreePath,
      explicitDirectory = screen.resolveWorkspaceProjectDirectory(),
    )
  }

  override fun openInEditor(fileName: String, content: String) {
    screen.openInEditor(fileName, content)
  }

  override fun openFile(path: String) {
    screen.openFile(path)
  }

  /**
   * Unlike the one-argument overload, this passes a possibly null line through to the screen.
   */
  override fun openFile(path: String, line: Int?) {
    screen.openFile(path, line)
  }

  override fun openTurnSnapshot(reportEntryId: String, filePath: String) {
    screen.openTurnSnapshot(reportEntryId, filePath)
  }

  override fun openTurnReview() {
    screen.openTurnReview()
  }

  /**
   * Returns the API's Boolean unchanged, passing the screen's ref along with the resolution id.
   */
  override suspend fun showFullFileDiff(resolutionId: String): Boolean {
    return ThreadGuiApi.getInstance().showFullFileDiff(screen.ref, resolutionId)
  }

  /**
   * A null patch from the API is returned to the caller as is.
   */
  override suspend fun createFilePatch(resolutionId: String): String? {
    return ThreadGuiApi.getInstance().createFilePatch(screen.ref, resolutionId)
  }

  override fun openTerminalOutputInEditor(eventId: String, outputRef: ThreadGuiOutputRef?, command: String) =
    screen.openTerminalOutputInEditor(eventId, outputRef, command)

  /**
   * The visible output is handed over together with the ref; the returned string, or null, comes
   * from outputActions.
   */
  override suspend fun copyTerminalOutput(outputRef: ThreadGuiOutputRef, visibleOutput: String): String? =
    screen.outputActions.copyTerminalOutput(outputRef, visibleOutput)

  override suspend fun readOutput(outputRef: ThreadGuiOutputRef, request: ThreadGuiReadOutputRequest): ThreadGuiReadOutputResult =
    screen.outputActions.readOutput(outputRef, request)
}
