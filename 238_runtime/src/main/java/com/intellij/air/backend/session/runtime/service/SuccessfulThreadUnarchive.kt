/*
 * Result of an unarchive that succeeded; the thread may be null.
 */
package com.intellij.air.backend.session.runtime.service

import com.intellij.air.backend.session.api.AgentThread

private data class SuccessfulThreadUnarchive(
  val thread: AgentThread?,
)
