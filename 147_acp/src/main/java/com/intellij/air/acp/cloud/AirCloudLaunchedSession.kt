package com.intellij.air.acp.cloud

import com.intellij.air.acp.api.AirCloudGitTarget
import com.intellij.air.backend.session.api.SessionPromptRequest
import com.intellij.air.shared.session.SessionPromptPreference

/**
 * A launched or resumed cloud session: the credentials, the optional Git [target], and any
 * initial prompt and restore data. Only credentials are required.
 */
internal data class AirCloudLaunchedSession(
  val taskId: String? = null,
  val sessionId: String? = null,
  val credentials: AirCloudCredentials,
  val target: AirCloudGitTarget? = null,
  val initialPrompt: SessionPromptRequest? = null,
  /** Handle of the initial prompt turn, if one was delivered. */
  val initialPromptTurn: AirCloudInitialPromptTurn? = null,
  val initialPromptPreferences: List<SessionPromptPreference> = emptyList(),
  /** The remote working directory of the cloud session (`_meta.remote.cwd`), if known. */
  val remoteCwd: String? = null,
  /** Whether the run had already concluded. */
  val runConcluded: Boolean = false,
)
