/*
 * Declares one entry point that opens a session row, with an optional project.
 */
package com.intellij.air.frontend.session.toolwindow.ui

import com.intellij.air.shared.core.identity.SessionRowId
import com.intellij.openapi.project.Project
import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
interface AgentSessionRowOpener {
  fun openSession(rowId: SessionRowId, project: Project?)
}
