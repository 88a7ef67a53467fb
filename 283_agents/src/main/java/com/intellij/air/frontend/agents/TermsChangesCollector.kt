/*
 * Reports the consents shown on the agents page again each time a terms-of-service state is
 * emitted.
 */
package com.intellij.air.frontend.agents

import com.intellij.air.frontend.llm.api.AirJbAiTermsOfServiceState

import kotlinx.coroutines.flow.FlowCollector

internal class TermsChangesCollector(
  private val editor: AgentsPageFileEditor,
) : FlowCollector<AirJbAiTermsOfServiceState> {
  /**
   * The emitted value is ignored, and the report is built from the editor's current page state
   * instead.
   */
  override suspend fun emit(value: AirJbAiTermsOfServiceState) {
    editor.onEdt {
      editor.cardActions.reportShownConsents(editor.pageState.state.value)
    }
  }
}
