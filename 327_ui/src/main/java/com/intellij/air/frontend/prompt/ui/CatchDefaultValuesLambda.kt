/*
 * Recovers from a failure while reading a project's new-composer values by logging it and emitting
 * AgentNewSessionComposerValues.NONE, so collectors get a value instead of the error.
 */
package com.intellij.air.frontend.prompt.ui

import com.intellij.air.frontend.prompt.api.AgentNewSessionComposerValues
import com.intellij.diagnostic.rethrowControlFlowException
import com.intellij.openapi.project.Project
import kotlinx.coroutines.flow.FlowCollector

private class CatchDefaultValuesLambda(private val project: Project) : suspend FlowCollector<AgentNewSessionComposerValues>.(Throwable) -> Unit {
  override suspend fun invoke(collector: FlowCollector<AgentNewSessionComposerValues>, cause: Throwable) {
    // Control-flow exceptions are rethrown first so they keep propagating instead of being logged
    // and replaced by NONE.
    rethrowControlFlowException(cause)
    LOG.warn("the new-composer values of ${project.name} could not be read", cause)
    collector.emit(AgentNewSessionComposerValues.NONE)
  }
}
