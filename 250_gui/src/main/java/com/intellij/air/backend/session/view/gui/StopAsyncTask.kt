/*
 * Delegates stopping one async task in a session to the runtime adapter, returning the adapter's
 * Boolean answer.
 */
package com.intellij.air.backend.session.view.gui

import com.intellij.air.backend.session.api.AgentSessionRuntimeAdapter
import com.intellij.air.backend.session.api.SessionRef

internal suspend fun stopAsyncTask(adapter: AgentSessionRuntimeAdapter, session: SessionRef, asyncTaskId: String): Boolean {
  return adapter.stopAsyncTask(session, asyncTaskId)
}
