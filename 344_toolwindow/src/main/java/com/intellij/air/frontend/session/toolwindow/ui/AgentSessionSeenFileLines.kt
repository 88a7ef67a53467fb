package com.intellij.air.frontend.session.toolwindow.ui

import com.intellij.air.shared.threads.model.AgentSessionChangedFileRevision

/**
 * Per-file summary of the diff lines that have been shown,
 * optionally tied to the [revision] they were seen at.
 */
internal data class AgentSessionSeenFileLines(
  val file: AgentSessionShownChangedFile,
  val revision: AgentSessionChangedFileRevision?,
  val lines: Set<Int>,
)
