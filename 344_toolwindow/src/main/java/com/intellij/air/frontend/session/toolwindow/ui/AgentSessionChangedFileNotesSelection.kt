/*
 * Holds the changed-file notes selected in the tree, all from one session row.
 */
package com.intellij.air.frontend.session.toolwindow.ui

import com.intellij.air.shared.core.identity.SessionRowId
import com.intellij.air.thread.view.AgentSessionChangedFileNote

internal data class AgentSessionChangedFileNotesSelection(val session: SessionRowId, val notes: List<AgentSessionChangedFileNote>)
