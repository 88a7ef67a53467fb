package com.intellij.air.acp

/**
 * Parameters for `terminal/auth`-style authentication: the agent asks the client to launch [args]
 * with [env] so the user can complete login interactively.
 */
public data class TerminalAuthParams(
  /** The command and its arguments to launch. */
  val args: List<String> = emptyList(),
  /** Extra environment variables to set for the launched process. */
  val env: Map<String, String> = emptyMap(),
  /** Optional human-readable label for the authentication step. */
  val label: String? = null,
)
