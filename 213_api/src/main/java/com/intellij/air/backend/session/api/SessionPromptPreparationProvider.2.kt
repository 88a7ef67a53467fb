/*
 * Runs prompt preparation around a send or a follow-up injection, and always reports the outcome
 * to the merged preparation in a finally block.
 */
package com.intellij.air.backend.session.api

import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
suspend fun AgentSessionRuntimeAdapter.sendPreparedPrompt(
  ref: SessionRef,
  request: SessionPromptRequest,
): SessionPromptAdmissionResult {
  val preparation = SessionPromptPreparations.prepare(ref, request)
  var success = false
  return try {
    // Success is the admission's accepted flag, and a throw leaves it false.
    sendPrompt(ref, request).also { success = it.accepted }
  }
  finally {
    preparation.complete(success)
  }
}

@ApiStatus.Internal
suspend fun AgentSessionRuntimeAdapter.injectPreparedFollowUp(
  ref: SessionRef,
  request: SessionPromptRequest,
  authorizeDispatch: suspend () -> Boolean = { true },
): SessionFollowUpOutcome {
  val preparation = SessionPromptPreparations.prepare(ref, request)
  var success = false
  return try {
    // Success tracks only the authorization answer, so it stays false if injectFollowUp never
    // asks.
    injectFollowUp(ref, request) { authorizeDispatch().also { success = it } }
  }
  finally {
    preparation.complete(success)
  }
}
