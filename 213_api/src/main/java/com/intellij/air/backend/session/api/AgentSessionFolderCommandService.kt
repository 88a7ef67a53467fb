/*
 * Contract for folder commands: isAccessAllowed checks a context, with explicit consent off by
 * default, and handle receives a String response callback.
 */
package com.intellij.air.backend.session.api

import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
abstract class AgentSessionFolderCommandService {
  abstract fun isAccessAllowed(
    context: AgentSessionFolderCommandContext,
    explicitUserConsent: Boolean = false,
  ): Boolean

  abstract fun handle(
    context: AgentSessionFolderCommandContext,
    request: AgentSessionFolderCommand,
    sendResponse: (String) -> Unit,
  )
}
