/*
 * Identifies one changed file in a session by its path and a nullable revision, and records
 * whether it is still unread.
 */
package com.intellij.air.frontend.session.toolwindow.ui

import com.intellij.air.shared.threads.model.AgentSessionChangedFileRevision
import com.intellij.air.shared.threads.model.AgentSessionChangedFilesKey

internal data class AgentSessionChangedFileReadTarget(
  val session: AgentSessionChangedFilesKey,
  val path: String,
  val revision: AgentSessionChangedFileRevision?,
  val unread: Boolean,
)
