package com.intellij.air.frontend.sessionNotes

import com.intellij.air.codeNotes.ui.frontend.api.CodeNoteSessionChoice

/**
 * Items to show when attaching an unattached code note to a session: an optional choice to start a new
 * session, followed by the existing sessions.
 */
data class CodeNoteSessionMenu(
    /** Label of the separator shown above the first existing session. */
    val heading: String? = null,
    val footer: String? = null,
    /** Choice to start a brand-new session, if one can be started. */
    val newSession: CodeNoteSessionChoice? = null,
    val sessions: List<CodeNoteSessionChoice>,
) {
    /** Whether there is anything to attach to at all. */
    val isEmpty: Boolean get() = newSession == null && sessions.isEmpty()
}
