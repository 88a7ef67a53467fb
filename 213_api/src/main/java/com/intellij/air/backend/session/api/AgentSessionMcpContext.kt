/*
 * Pairs a workspace id with a project directory; @JvmField exposes projectDirectory to Java as a
 * field rather than a getter.
 */
package com.intellij.air.backend.session.api

import com.intellij.air.shared.core.identity.SessionWorkspaceId
import kotlin.jvm.JvmField
import java.nio.file.Path
import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
data class AgentSessionMcpContext(
  val workspaceId: SessionWorkspaceId,
  @JvmField val projectDirectory: Path,
)
