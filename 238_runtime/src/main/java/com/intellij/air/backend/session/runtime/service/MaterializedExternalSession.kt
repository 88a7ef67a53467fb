/*
 * Wraps a thread with whether its external session was resolved, plus an optional path key.
 */
package com.intellij.air.backend.session.runtime.service

import com.intellij.air.backend.session.api.AgentThread

private class MaterializedExternalSession(
  @JvmField val thread: AgentThread,
  @JvmField val externalSessionResolved: Boolean,
  val pathKey: String? = null,
)
