/*
 * Supplies a single shared SessionId callback whose invocation has no effect.
 */
package com.intellij.air.backend.session.log

import com.intellij.air.shared.session.events.SessionId

private object SessionIdIgnorer : (SessionId) -> Unit {
  override fun invoke(id: SessionId) {
  }
}

internal val sessionIdIgnorer: (SessionId) -> Unit = SessionIdIgnorer
