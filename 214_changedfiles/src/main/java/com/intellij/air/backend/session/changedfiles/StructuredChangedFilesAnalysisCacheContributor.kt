/*
 * Connects changed-files analysis to structured session derived state. It names the analysis event
 * types it handles and builds a StructuredChangedFilesAnalysisCacheStore from the session
 * context's log session id, events file, default cwd and events-file reader. Each cursor wraps its
 * own newly built store rather than one returned by createStore.
 */
package com.intellij.air.backend.session.changedfiles

import com.intellij.air.backend.session.api.AgentSessionAnalysisCursor
import com.intellij.air.backend.session.api.StructuredSessionDerivedStateContext
import com.intellij.air.backend.session.api.StructuredSessionDerivedStateContributor
import com.intellij.air.backend.session.api.StructuredSessionDerivedStateStore
import com.intellij.air.session.analysis.EngineSessionJsonlFormat
import com.intellij.air.shared.session.events.getLogSessionId
import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
class StructuredChangedFilesAnalysisCacheContributor : StructuredSessionDerivedStateContributor {
  /**
   * Shares the analysis event type set defined by the JSONL session format.
   */
  override val eventTypes: Set<String> = EngineSessionJsonlFormat.analysisEventTypes

  override fun createStore(context: StructuredSessionDerivedStateContext): StructuredSessionDerivedStateStore {
    return StructuredChangedFilesAnalysisCacheStore(
      sessionId = context.localSessionId.getLogSessionId(),
      eventsFile = context.eventsFile,
      defaultCwd = context.defaultCwd,
      readEventsFileContent = context.readEventsFileContent,
    )
  }

  /**
   * Same store arguments as createStore, but with deferInitialRebuild set to true.
   */
  override fun openCursor(context: StructuredSessionDerivedStateContext): AgentSessionAnalysisCursor {
    return StructuredChangedFilesAnalysisCacheCursor(
      analysisCacheStore = StructuredChangedFilesAnalysisCacheStore(
        sessionId = context.localSessionId.getLogSessionId(),
        eventsFile = context.eventsFile,
        defaultCwd = context.defaultCwd,
        readEventsFileContent = context.readEventsFileContent,
        deferInitialRebuild = true,
      ),
    )
  }
}
