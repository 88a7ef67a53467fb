/*
 * Sets a session goal through the given runtime adapter and returns the adapter's Boolean result.
 */
package com.intellij.air.backend.session.view.gui

import com.intellij.air.backend.session.api.AgentSessionRuntimeAdapter
import com.intellij.air.backend.session.api.SessionRef

/**
 * The goal text goes to the adapter exactly as received; nothing here changes it.
 */
internal suspend fun setGoal(
  adapter: AgentSessionRuntimeAdapter,
  session: SessionRef,
  normalized: String,
): Boolean =
  adapter.setGoal(session, normalized)
