/*
 * Decides whether the selected report entry has a text diff; any failure to read its patch counts
 * as no text changes.
 */
package com.intellij.air.backend.session.runtime.changedfiles

import com.intellij.air.backend.session.runtime.service.AgentSessionDiffSelection
import com.intellij.diagnostic.rethrowControlFlowException
import com.intellij.openapi.diagnostic.logger
import com.intellij.openapi.vcs.changes.Change

internal suspend fun hasReportTextChanges(
  selection: AgentSessionDiffSelection<Change>,
  treePath: String,
  filePath: String,
): Boolean =
  try {
    // Files and items are both read at selectedIndex, so the two lists must line up at that
    // position.
    readReportPatch(
      selection.files[selection.selectedIndex],
      selection.items[selection.selectedIndex],
      treePath,
    ).hasTextChanges
  }
  catch (e: Exception) {
    // Control-flow exceptions are rethrown first, so only genuine read failures get logged and
    // turned into false.
    rethrowControlFlowException(e)
    logger<AgentSessionChangedFilesServiceImpl>().warn("Cannot open the report's text diff for $filePath", e)
    false
  }
