/*
 * Turns replayed steps into session event drafts. Each step kind goes to a v1 or v2 converter, and
 * interaction and expiry steps go straight to the runtime state that both converters share. One
 * prompt counter spans both protocol versions, so the order of `map` calls decides each synthetic
 * prompt id.
 */
package com.intellij.air.acp.replay

import com.intellij.air.acp.AcpSessionRuntimeFact
import com.intellij.air.acp.elicitationEnded
import com.intellij.air.shared.session.events.EventSource
import com.intellij.air.shared.session.events.SessionEventDraft
import com.intellij.air.shared.session.events.SessionId

internal class AcpReplayConverter(
  private val syntheticIdPrefix: String,
) {
  /**
   * Shared by both converters and used directly by `map`, so state that one version records is
   * visible to the other; its session id is the bare prefix.
   */
  private val runtime = AcpReplayRuntimeState(SessionId(syntheticIdPrefix))
  private val v1 = AcpV1ReplayConverter(runtime)
  private val v2 = AcpV2ReplayConverter(runtime)
  /**
   * Numbers v1 and v2 user prompts alike; with prefix "r" the first two prompts get "r-prompt-0"
   * and "r-prompt-1".
   */
  private var prompts = 0

  /**
   * `mapAll` calls this once, before any `map`, so the started events lead the list.
   */
  fun started(title: String): List<SessionEventDraft> = v1.started(title)

  /**
   * An expiry step produces one runtime-sourced "expired" elicitation end for each request id, and
   * their events are joined in list order; an empty id list yields no events.
   */
  fun map(step: ReplayStep): List<SessionEventDraft> = when (step) {
    is ReplayStep.Update -> v1.update(step)
    is ReplayStep.V2Update -> v2.update(step)
    is ReplayStep.UserPrompt -> v1.userPrompt(step, "$syntheticIdPrefix-prompt-${prompts++}")
    is ReplayStep.V2UserPrompt -> v2.userPrompt(step, "$syntheticIdPrefix-prompt-${prompts++}")
    is ReplayStep.V2PromptAccepted -> v2.promptAccepted(step)
    is ReplayStep.Interaction -> runtime.map(
      step.source,
      AcpSessionRuntimeFact.InteractionStateChanged(
        step.eventSource,
        step.type,
        step.payload,
      ),
      step.agentSessionId,
    )
    is ReplayStep.ElicitationsExpired -> step.requestIds.flatMap { requestId ->
      runtime.map(
        step.source,
        AcpSessionRuntimeFact.InteractionStateChanged(
          EventSource.Runtime,
          elicitationEnded(requestId, "expired", "The authentication request ended"),
          null,
        ),
      )
    }
    is ReplayStep.PermissionRequest -> v1.permissionRequest(step)
    is ReplayStep.V2PermissionRequest -> v2.permissionRequest(step)
    is ReplayStep.PromptFinished -> v1.promptFinished(step)
  }
}
