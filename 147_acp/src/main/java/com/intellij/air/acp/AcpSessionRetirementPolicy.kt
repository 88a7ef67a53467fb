/*
 * Decides whether an ACP runtime is retired when its session detaches. Archived threads always
 * retire; otherwise only Preparing, Starting and Running keep it.
 */
package com.intellij.air.acp

import com.intellij.air.backend.session.log.models.SessionProjection
import com.intellij.air.backend.session.log.models.SessionStatus

fun shouldRetireAcpRuntimeOnDetach(projection: SessionProjection): Boolean {
  if (projection.thread.archived) {
    return true
  }
  // The when has no else branch, so a new SessionStatus value needs a decision here.
  return when (projection.thread.status) {
    SessionStatus.Preparing,
    SessionStatus.Starting,
    SessionStatus.Running,
      -> false
    SessionStatus.Draft,
    SessionStatus.WaitingForUser,
    SessionStatus.Paused,
    SessionStatus.Stopping,
    SessionStatus.Completed,
    SessionStatus.Failed,
    SessionStatus.Cancelled,
    SessionStatus.Disconnected,
      -> true
  }
}
