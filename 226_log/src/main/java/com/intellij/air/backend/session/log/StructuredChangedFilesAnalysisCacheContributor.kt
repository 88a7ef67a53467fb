package com.intellij.air.backend.session.log

import com.intellij.air.backend.session.api.StructuredSessionDerivedStateContext
import com.intellij.air.backend.session.api.StructuredSessionDerivedStateContributor
import com.intellij.air.backend.session.api.StructuredSessionDerivedStateStore
import com.intellij.air.backend.session.log.models.SessionId

class StructuredChangedFilesAnalysisCacheContributor : StructuredSessionDerivedStateContributor {
    /**
     * Builds one cache store per session, passing the context's local session id value as the
     * thread id and passing the events file, default cwd and reader through.
     */
    override fun createStore(context: StructuredSessionDerivedStateContext): StructuredSessionDerivedStateStore =
        StructuredChangedFilesAnalysisCacheStore(
            threadId = context.localSessionId.value,
            eventsFile = context.eventsFile,
            defaultCwd = context.defaultCwd,
            readEventsFileContent = context.readEventsFileContent,
        )
}
