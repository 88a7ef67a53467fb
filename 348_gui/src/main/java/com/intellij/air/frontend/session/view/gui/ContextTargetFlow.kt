/*
 * Wraps a context-target supplier in a cold flow that calls the supplier once each time the flow
 * is collected.
 */
package com.intellij.air.frontend.session.view.gui

import com.intellij.air.frontend.prompt.api.AgentPromptContextTarget
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

internal fun contextTargetFlow(contextTarget: () -> AgentPromptContextTarget): Flow<AgentPromptContextTarget> {
  return flow {
    emit(contextTarget())
  }
}
