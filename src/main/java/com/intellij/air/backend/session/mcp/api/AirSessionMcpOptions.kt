package com.intellij.air.backend.session.mcp.api

import org.jetbrains.annotations.ApiStatus
import java.nio.file.Path

/**
 * Handed to AirSessionMcpToolProvider.tools; data-class equality compares all four fields,
 * including projectDirectory.
 */
@ApiStatus.Internal
data class AirSessionMcpOptions(
  val includeSessionFolders: Boolean,
  val includeUi: Boolean,
  val includeAutomations: Boolean,
  val projectDirectory: Path,
) {
  /** True when session folders or UI are included; automations alone do not expose the server. */
  val exposesServer: Boolean
    get() = includeSessionFolders || includeUi
}
