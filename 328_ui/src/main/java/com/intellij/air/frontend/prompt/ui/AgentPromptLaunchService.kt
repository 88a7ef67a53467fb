/*
 * Declares a service that watches a prompt submission state within a composer coroutine scope,
 * using history and a preferences service.
 */
package com.intellij.air.frontend.prompt.ui

import kotlinx.coroutines.CoroutineScope

internal interface AgentPromptLaunchService {
  fun observe(
    state: AgentPromptSubmissionState,
    composerScope: CoroutineScope,
    history: AgentPromptHistory,
    // By default, submission preferences are not persisted.
    preferences: AgentPromptSubmissionPreferencesService = AgentPromptSubmissionPreferencesService { _, _ -> },
  )
}
