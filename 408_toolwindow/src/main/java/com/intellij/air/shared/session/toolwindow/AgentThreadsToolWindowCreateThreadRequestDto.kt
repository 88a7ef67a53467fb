/*
 * Holds a serializable request to create an agent thread from the tool window, with launch
 * settings plus optional folder, initial message, title and flags.
 */
package com.intellij.air.shared.session.toolwindow

import com.intellij.air.shared.prompt.AgentPromptInitialMessageRequest
import com.intellij.air.shared.session.SessionFolderId
import kotlinx.serialization.Serializable
import org.jetbrains.annotations.ApiStatus

/**
 * Only launch is required; every other property defaults to null or false, so a payload that omits
 * them decodes to those defaults.
 */
@Serializable
@ApiStatus.Internal
data class AgentThreadsToolWindowCreateThreadRequestDto(
  val launch: AgentThreadsToolWindowNewSessionLaunchDto,
  val sessionFolderId: SessionFolderId? = null,
  val initialMessageRequest: AgentPromptInitialMessageRequest? = null,
  val threadTitle: String? = null,
  val sessionFolderAccessRequested: Boolean = false,
  val singleFlightDiscriminator: String? = null,
  val routeEnabledOnFrontend: Boolean = false,
)
