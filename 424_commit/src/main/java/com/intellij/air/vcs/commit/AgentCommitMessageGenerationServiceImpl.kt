/*
 * Decides, from a failed one-shot prompt, whether commit message generation may fall back to setup
 * or try the next candidate. Both checks refuse once any assistant text arrived, whether from the
 * exception or the caller's own receivedText, or when runtime close was explicitly not confirmed.
 */
package com.intellij.air.vcs.commit

import com.intellij.air.backend.session.api.AgentOneShotPromptException
import com.intellij.air.backend.session.api.AgentOneShotPromptFailureReason

private const val DEBUG_ACCESS_KEY: String = "air.vcs.commit.message.debug.access"

/**
 * Fallback needs a plain FAILURE with no access refusal and no prompt sent; a null
 * runtimeCloseConfirmed passes, and only an explicit false blocks it.
 */
internal fun AgentOneShotPromptException.canFallbackForSetup(receivedText: Boolean): Boolean = reason == AgentOneShotPromptFailureReason.FAILURE &&
  accessRefusal == null &&
  !promptSent &&
  !assistantTextReceived &&
  !receivedText &&
  runtimeCloseConfirmed != false

internal fun AgentOneShotPromptException.canTryNextCandidate(receivedText: Boolean): Boolean {
  if (receivedText || assistantTextReceived || runtimeCloseConfirmed == false) return false
  return when (reason) {
    // A proxy block moves on only if nothing was sent and the proxy state explicitly disallows
    // prompts; a null state yields false.
    AgentOneShotPromptFailureReason.PROXY_ACCESS_BLOCKED -> !promptSent && proxyAccessState?.allowsPrompts == false
    AgentOneShotPromptFailureReason.FAILURE,
    AgentOneShotPromptFailureReason.USER_INPUT_REQUIRED -> accessRefusal != null
    AgentOneShotPromptFailureReason.MODEL_UNAVAILABLE -> true
    AgentOneShotPromptFailureReason.EMPTY_RESPONSE,
    AgentOneShotPromptFailureReason.TIMEOUT,
    AgentOneShotPromptFailureReason.RUNTIME_CLOSE_FAILED -> false
  }
}
