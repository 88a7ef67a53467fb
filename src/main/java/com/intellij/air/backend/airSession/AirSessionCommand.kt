package com.intellij.air.backend.airSession

import org.jetbrains.annotations.ApiStatus

/**
 * An air-session invocation recognized in a command line:
 * `air-session run [--session-dir <dir>] --id <id> [--owner <id>] [--launch-session <id>] -- <agent command>`
 * or `air-session attach [--session-dir <dir>] <id>`.
 */
@ApiStatus.Internal
sealed interface AirSessionCommand {
  /** The id the session is addressed by (`--id` for runs, the positional id for attaches). */
  val id: String

  /**
   * `air-session run ... -- <agentCommand>`: [agentCommand] is everything after the run's `--` boundary,
   * [supervisorCommand] is everything up to and including the boundary.
   */
  data class Run(override val id: String, val supervisorCommand: List<String>, val agentCommand: List<String>) : AirSessionCommand {

    /** The same run with a different agent command. */
    fun withAgentCommand(agentCommand: List<String>): List<String> =
      supervisorCommand + agentCommand
  }

  /** `air-session attach [--session-dir <dir>] <id>`. */
  data class Attach(override val id: String) : AirSessionCommand
}
