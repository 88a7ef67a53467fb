/*
 * Holds a workspace id, an optional project directory and an attached-project kind, which is
 * EXTERNAL unless given.
 */
package com.intellij.air.frontend.session.toolwindow.ui

import com.intellij.air.frontend.session.state.PathRef
import com.intellij.air.shared.core.AttachedProjectKind
import com.intellij.air.shared.core.identity.SessionWorkspaceId

internal data class AgentAttachedProject(
  val workspaceId: SessionWorkspaceId,
  val projectDirectory: PathRef?,
  val kind: AttachedProjectKind = AttachedProjectKind.EXTERNAL,
)
