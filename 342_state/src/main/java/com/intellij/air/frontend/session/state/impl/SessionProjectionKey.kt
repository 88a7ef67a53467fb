/*
 * Pairs a session id with a provider projection as a data-class key that compares by both.
 */
package com.intellij.air.frontend.session.state.impl

import com.intellij.air.frontend.session.state.SessionId
import com.intellij.air.frontend.session.state.SessionProviderProjection

private data class SessionProjectionKey(
  val sessionId: SessionId,
  val projection: SessionProviderProjection,
)
