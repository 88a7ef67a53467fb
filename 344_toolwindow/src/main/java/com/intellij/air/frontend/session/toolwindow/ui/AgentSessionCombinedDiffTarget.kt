/*
 * Identifies what a combined diff shows: one changed-file diff row together with the diff scope
 * that applies to it.
 */
package com.intellij.air.frontend.session.toolwindow.ui

import com.intellij.air.shared.threads.model.AgentSessionChangedFileDiffRow
import com.intellij.air.shared.threads.model.AgentSessionDiffScope

data class AgentSessionCombinedDiffTarget(val row: AgentSessionChangedFileDiffRow, val scope: AgentSessionDiffScope)
