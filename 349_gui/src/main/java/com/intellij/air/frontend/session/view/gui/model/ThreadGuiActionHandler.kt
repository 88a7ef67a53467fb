/*
 * Defines the contract a thread GUI uses to pass user actions back to its host. Only performAction
 * must be implemented. Every other member has a default that does nothing or returns an empty
 * result (false, null or Unavailable), so an implementer overrides only what it supports.
 */
package com.intellij.air.frontend.session.view.gui.model

import com.intellij.air.frontend.core.navigation.AirOpenGesture
import com.intellij.air.shared.session.view.gui.ThreadGuiMediaRef
import com.intellij.air.shared.session.view.gui.ThreadGuiOutputRef
import com.intellij.air.shared.session.view.gui.ThreadGuiReadMediaResult
import com.intellij.air.shared.session.view.gui.ThreadGuiReadOutputRequest
import com.intellij.air.shared.session.view.gui.ThreadGuiReadOutputResult
import com.intellij.air.shared.session.view.gui.ThreadGuiRequestAction
import com.intellij.air.shared.session.view.gui.ThreadGuiSessionFailure
import com.intellij.air.shared.session.view.gui.ThreadGuiSessionFailureAction
import com.intellij.air.shared.session.view.gui.ThreadGuiSignInCommand
import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
interface ThreadGuiActionHandler {
  fun performAction(action: ThreadGuiRequestAction)

  fun signIn(command: ThreadGuiSignInCommand) {}

  /**
   * By default this forwards to performAction, so the approval is still handled but no new session
   * is opened unless an implementer overrides it.
   */
  fun resolveApprovalAndOpenNewSession(action: ThreadGuiRequestAction.ResolveApproval) {
    performAction(action)
  }

  fun performSessionFailureAction(failure: ThreadGuiSessionFailure, action: ThreadGuiSessionFailureAction) {}

  fun openAgentsPage() {}

  fun startTerminalSessionForCurrentAgent() {}

  fun openInEditor(fileName: String, content: String) {}

  fun openFile(path: String, line: Int? = null, gesture: AirOpenGesture) {}

  fun openTurnSnapshot(reportEntryId: String, filePath: String) {}

  /**
   * Returns false when not overridden, so callers get a negative result rather than an error.
   */
  suspend fun resolveFullFileDiff(resolutionId: String): Boolean = false

  suspend fun showFullFileDiff(resolutionId: String): Boolean = false

  /**
   * Returns null by default, meaning no patch text was produced.
   */
  suspend fun createFilePatch(resolutionId: String): String? = null

  fun openTerminalOutputInEditor(eventId: String, outputRef: ThreadGuiOutputRef?, command: String) {}

  suspend fun copyTerminalOutput(outputRef: ThreadGuiOutputRef?, visibleOutput: String): String? = null

  /**
   * Returns Unavailable unless overridden; readMedia below follows the same rule.
   */
  suspend fun readOutput(outputRef: ThreadGuiOutputRef, request: ThreadGuiReadOutputRequest): ThreadGuiReadOutputResult {
    return ThreadGuiReadOutputResult.Unavailable
  }

  suspend fun readMedia(mediaRef: ThreadGuiMediaRef): ThreadGuiReadMediaResult {
    return ThreadGuiReadMediaResult.Unavailable
  }

  fun recordCloudRunOnboardingLinkClicked(messageType: String) {}

  /**
   * Ignores every action and keeps all other defaults.
   */
  object NoOp : ThreadGuiActionHandler {
    override fun performAction(action: ThreadGuiRequestAction) = Unit
  }
}
