/*
 * Holds one session summary, its workspace and an agent flag as a single row value, compared by
 * all three fields.
 */
package com.intellij.air.frontend.session.toolwindow.tree

import com.intellij.air.frontend.session.state.SessionSummary
import com.intellij.air.frontend.session.state.SessionWorkspace

data class AutomationSessionRow(val workspace: SessionWorkspace, val session: SessionSummary, val agent: Boolean)
