package com.intellij.air.backend.session.api

import org.jetbrains.annotations.ApiStatus

/**
 * Provider-owned terminal-shell restore metadata for one session.
 */
@ApiStatus.Internal
public data class AgentSessionTerminalRestoreContext(
  @JvmField val workingDirectory: String? = null,
)
