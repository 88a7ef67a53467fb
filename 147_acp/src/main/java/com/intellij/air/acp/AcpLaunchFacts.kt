package com.intellij.air.acp

import com.intellij.air.acp.api.AcpCatalogEntry
import com.intellij.air.backend.session.api.SessionPromptRequest
import com.intellij.air.shared.core.thread.AgentThreadLaunchMode
import com.intellij.air.shared.session.AgentLaunchRoute
import com.intellij.air.shared.session.SessionPromptPreference
import java.nio.file.Path

/**
 * Resolved inputs for an ACP launch.
 */
internal data class AcpLaunchFacts(
  val route: AgentLaunchRoute,
  val entry: AcpCatalogEntry,
  val workingDir: Path?,
  val sessionFolderAccessRequested: Boolean,
  val launchMode: AgentThreadLaunchMode,
  val promptPreferences: List<SessionPromptPreference>,
  val prompt: SessionPromptRequest?,
  val published: Boolean = true,
)
