/*
 * Adapts a ProjectedSessionEventStore into a function from session id to its summary title, or
 * null.
 */
package com.intellij.air.backend.session.log

import com.intellij.air.backend.session.log.models.SessionId

private class SummaryTitlesFunction(private val store: ProjectedSessionEventStore) : (SessionId) -> String? {
  override fun invoke(sessionId: SessionId): String? = store.summaryTitle(sessionId)
}
