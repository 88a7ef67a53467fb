/*
 * The outcome of trying agent candidates in turn: one succeeded, setup is needed on a route, or
 * all were exhausted.
 */
package com.intellij.air.vcs.commit

import com.intellij.air.backend.session.api.AgentOneShotPromptException
import com.intellij.air.shared.session.AgentLaunchRoute

private sealed interface CandidateSequenceResult {
  data object Success : CandidateSequenceResult

  data class SetupRequired(val route: AgentLaunchRoute) : CandidateSequenceResult

  /**
   * lastRefusal is null when no candidate refused with a prompt exception.
   */
  data class Exhausted(val lastRefusal: AgentOneShotPromptException?) : CandidateSequenceResult
}
