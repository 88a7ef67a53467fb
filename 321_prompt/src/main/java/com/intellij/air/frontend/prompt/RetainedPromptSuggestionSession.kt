/*
 * Holds one suggestion request's candidate flow together with the job generating it and an
 * optional eviction job.
 */
package com.intellij.air.frontend.prompt

import com.intellij.air.frontend.prompt.api.AgentPromptSuggestionCandidate
import com.intellij.air.frontend.prompt.api.AgentPromptSuggestionRequestKey
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow

internal class RetainedPromptSuggestionSession(
  val requestKey: AgentPromptSuggestionRequestKey,
  val candidates: MutableStateFlow<List<AgentPromptSuggestionCandidate>>,
  val generationJob: Job,
) {
  var attachments: Int = 0
  var evictionJob: Job? = null

  /**
   * Cancels and clears the eviction job, then cancels generation. Candidates and attachments are
   * left unchanged.
   */
  fun cancel() {
    evictionJob?.cancel()
    evictionJob = null
    generationJob.cancel()
  }
}
