/*
 * Implements the thread GUI's action handler purely by forwarding: openInEditor and openFile go to
 * a navigation service, and every other call goes to the injected ThreadGuiOutputActions with its
 * arguments and result unchanged. The handler keeps no state and adds no checks, so ordering, null
 * handling and failures are left to those two delegates.
 */
package com.intellij.air.frontend.session.view.gui.navigation

import com.intellij.air.frontend.core.navigation.AirOpenGesture
import com.intellij.air.frontend.session.view.gui.model.ThreadGuiActionHandler
import com.intellij.air.frontend.session.view.gui.services.ThreadGuiOutputActions
import com.intellij.air.shared.session.view.gui.ThreadGuiMediaRef
import com.intellij.air.shared.session.view.gui.ThreadGuiOutputRef
import com.intellij.air.shared.session.view.gui.ThreadGuiReadMediaResult
import com.intellij.air.shared.session.view.gui.ThreadGuiReadOutputRequest
import com.intellij.air.shared.session.view.gui.ThreadGuiReadOutputResult
import com.intellij.air.shared.session.view.gui.ThreadGuiRequestAction
import com.intellij.air.shared.session.view.gui.ThreadGuiSessionFailure
import com.intellij.air.shared.session.view.gui.ThreadGuiSessionFailureAction
import com.intellij.air.shared.session.view.gui.ThreadGuiSignInCommand

/**
 * Open, so a subclass may override single actions and keep the forwarding of the rest.
 */
internal open class ThreadGuiNavigationActionHandler(
  private val outputActions: ThreadGuiOutputActions,
  private val navigation: () -> ThreadGuiSessionNavigationService
) : ThreadGuiActionHandler {
  /**
   * The navigation supplier is called anew on each request, so whichever service it returns at
   * that moment handles it; nothing is cached here.
   */
  override fun openInEditor(fileName: String, content: String) =
    navigation().openInEditor(fileName, content)

  /**
   * A null line and the gesture are passed through untouched to the navigation service.
   */
  override fun openFile(path: String, line: Int?, gesture: AirOpenGesture) =
    navigation().openFile(path, line, gesture)

  override fun performAction(action: ThreadGuiRequestAction) = outputActions.performAction(action)

  override fun signIn(command: ThreadGuiSignInCommand) = outputActions.signIn(command)

  override fun resolveApprovalAndOpenNewSession(action: ThreadGuiRequestAction.ResolveApproval) =
    outputActions.resolveApprovalAndOpenNewSession(action)

  override fun performSessionFailureAction(
    failure: ThreadGuiSessionFailure,
    action: ThreadGuiSessionFailureAction
  ) = outputActions.performSessionFailureAction(failure, action)

  override fun openAgentsPage() = outputActions.openAgentsPage()

  override fun startTerminalSessionForCurrentAgent() = outputActions.startTerminalSessionForCurrentAgent()

  override fun openTurnSnapshot(reportEntryId: String, filePath: String) =
    outputActions.openTurnSnapshot(reportEntryId, filePath)

  /**
   * The suspending calls run in the caller's coroutine and return the delegate's result as is.
   */
  override suspend fun resolveFullFileDiff(resolutionId: String): Boolean = outputActions.resolveFullFileDiff(resolutionId)

  override suspend fun showFullFileDiff(resolutionId: String): Boolean = outputActions.showFullFileDiff(resolutionId)

  override suspend fun createFilePatch(resolutionId: String): String? = outputActions.createFilePatch(resolutionId)

  override fun openTerminalOutputInEditor(eventId: String, outputRef: ThreadGuiOutputRef?, command: String) =
    outputActions.openTerminalOutputInEditor(eventId, outputRef, command)

  /**
   * A null outputRef is forwarded along with the visible text, and the delegate's nullable result
   * is returned unchanged.
   */
  override suspend fun copyTerminalOutput(outputRef: ThreadGuiOutputRef?, visibleOutput: String): String? =
    outputActions.copyTerminalOutput(outputRef, visibleOutput)

  override suspend fun readOutput(outputRef: ThreadGuiOutputRef, request: ThreadGuiReadOutputRequest) =
    outputActions.readOutput(outputRef, request)

  override suspend fun readMedia(mediaRef: ThreadGuiMediaRef): ThreadGuiReadMediaResult? =
    outputActions.readMedia(mediaRef)

  override fun recordCloudRunOnboardingLinkClicked(messageType: String) =
    outputActions.recordCloudRunOnboardingLinkClicked(messageType)
}
