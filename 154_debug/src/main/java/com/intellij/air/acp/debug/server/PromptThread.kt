/*
 * Sends a user-authored prompt to one session thread and, depending on the wait mode, suspends
 * until a thread condition holds. The text is wrapped in a prompt request and command and
 * submitted through the command service. The acceptance result decides whether to go on, and the
 * facade then turns the chosen WaitMode into a predicate that is awaited with a timeout.
 */
package com.intellij.air.acp.debug.server

import com.intellij.air.acp.debug.AcpChatControlFacade
import com.intellij.air.acp.debug.awaitThreadCondition
import com.intellij.air.backend.session.api.SessionLogPathKey
import com.intellij.air.backend.session.api.SessionRef
import com.intellij.air.backend.session.log.SessionCommandService
import com.intellij.air.backend.session.log.SessionPromptCommand
import com.intellij.air.shared.prompt.AgentPromptAuthor
import com.intellij.air.shared.session.events.SessionPromptRequest

suspend fun promptThread(
  pathKey: SessionLogPathKey,
  threadId: String,
  text: String,
  wait: AcpChatControlFacade.WaitMode,
  timeoutMs: Long,
): AcpChatControlFacade.PromptResult {
  val command = SessionPromptCommand(
    SessionPromptRequest(
      text,
      author = AgentPromptAuthor.USER,
    ),
  )

  val accepted = SessionCommandService.getInstance().sendPrompt(
    SessionRef(pathKey, threadId),
    command,
  )
  if (!accepted.accepted) {
    return AcpChatControlFacade.PromptResult(false, threadId)
  }
  // NONE reports acceptance immediately, with no status, since nothing is awaited.
  if (wait == AcpChatControlFacade.WaitMode.NONE) {
    return AcpChatControlFacade.PromptResult(true, threadId)
  }

  // The status comes from the projection returned by the wait, whether or not timedOut is set.
  val result = awaitThreadCondition(pathKey, threadId, AcpChatControlFacade.predicateFor(wait), timeoutMs)
  return AcpChatControlFacade.PromptResult(
    true,
    threadId,
    result.projection.thread.status.name,
    result.timedOut,
  )
}
