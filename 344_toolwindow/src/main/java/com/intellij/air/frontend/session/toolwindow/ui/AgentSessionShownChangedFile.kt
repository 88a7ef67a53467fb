/*
 * Identifies a changed file by its session key and path, and equality compares both.
 */
package com.intellij.air.frontend.session.toolwindow.ui

import com.intellij.air.shared.threads.model.AgentSessionChangedFilesKey

internal data class AgentSessionShownChangedFile(
  val session: AgentSessionChangedFilesKey,
  val path: String,
)
