/*
 * Holds the text and optional metadata for starting a new session with a message. Only message is
 * required; the other fields default to null or false.
 */
package com.intellij.air.frontend.launch

import com.intellij.air.frontend.session.state.SessionFolderId

import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
data class AgentNewSessionMessageStart(
  val message: String,
  val displayText: String? = null,
  val threadTitle: String? = null,
  val sessionFolderId: SessionFolderId? = null,
  val sessionFolderAccessRequested: Boolean = false,
  val singleFlightDiscriminator: String? = null,
)
