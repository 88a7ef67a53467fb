/*
 * Holds a session's changed-files key together with a diff scope, compared by value.
 */
package com.intellij.air.backend.sessionNotes

import com.intellij.air.shared.threads.model.AgentSessionChangedFilesKey
import com.intellij.air.shared.threads.model.AgentSessionDiffScope

data class AgentSessionCodeReview(val session: AgentSessionChangedFilesKey, val scope: AgentSessionDiffScope)
