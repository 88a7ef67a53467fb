/*
 * Collects terms-of-service changes until the flow ends, passing each one to a
 * TermsChangesCollector for this editor.
 */
package com.intellij.air.frontend.agents

import com.intellij.air.frontend.llm.api.AirJbAiTermsOfServiceState

import kotlinx.coroutines.flow.Flow

internal suspend fun AgentsPageFileEditor.observeTermsChanges(
  termsChanges: Flow<AirJbAiTermsOfServiceState>,
) {
  termsChanges.collect(TermsChangesCollector(this))
}
