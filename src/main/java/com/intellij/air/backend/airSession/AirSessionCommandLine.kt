package com.intellij.air.backend.airSession

import org.jetbrains.annotations.ApiStatus

/**
 * Builds air-session command lines and recognizes them again:
 * ```
 * air-session run [--session-dir <dir>] --id <id> [--owner <id>] [--launch-session <id>] -- <agent command>
 * air-session attach [--session-dir <dir>] <id>
 * ```
 */
@ApiStatus.Internal
object AirSessionCommandLine {
  const val EXECUTABLE_NAME: String = "air-session"
  const val WINDOWS_EXECUTABLE_NAME: String = "air-session.exe"

  const val SESSION_DIR_OPTION: String = "--session-dir"

  const val RUN: String = "run"
  const val ATTACH: String = "attach"

  private const val ID_OPTION: String = "--id"
  private const val OWNER_OPTION: String = "--owner"
  private const val LAUNCH_SESSION_OPTION: String = "--launch-session"
  private const val AGENT_COMMAND_BOUNDARY: String = "--"

  /**
   * `air-session run [--session-dir ...] --id <id> [--owner ...] [--launch-session ...] -- <agent command>`,
   * with `--owner` and `--launch-session` only when given.
   */
  fun run(
    executable: String,
    id: String,
    owner: String?,
    launchSession: String?,
    agentCommand: List<String>,
    sessionDirectory: String? = null,
  ): List<String> {
    // An empty agent command would leave `--` as the last token, which parseRun rejects, so the
    // built line could not be recognized again.
    require(agentCommand.isNotEmpty()) { "The agent command of the session $id must not be empty" }
    val command = ArrayList<String>(agentCommand.size + 10)
    command += executable
    command += RUN
    command += sessionDirectoryOptions(sessionDirectory)
    command += ID_OPTION
    command += id
    if (owner != null) {
      command += OWNER_OPTION
      command += owner
    }
    if (launchSession != null) {
      command += LAUNCH_SESSION_OPTION
      command += launchSession
    }
    command += AGENT_COMMAND_BOUNDARY
    command += agentCommand
    return command
  }

  /** `air-session attach [--session-dir ...] <id>`. */
  fun attach(executable: String, id: String, sessionDirectory: String? = null): List<String> =
    listOf(executable, ATTACH) + sessionDirectoryOptions(sessionDirectory) + id

  /** `--session-dir <dir>`, or nothing when no directory is given. */
  fun sessionDirectoryOptions(sessionDirectory: String?): List<String> {
    if (sessionDirectory == null) return emptyList()
    require(sessionDirectory.isNotEmpty()) { "The session directory of air-session must not be empty" }
    return listOf(SESSION_DIR_OPTION, sessionDirectory)
  }

  /** Recognizes an `air-session run` or `air-session attach` invocation; any other command gives `null`. */
  fun parse(command: List<String>): AirSessionCommand? {
    val executable = command.firstOrNull() ?: return null
    // Both separators are checked so POSIX and Windows paths work; for `C:\tools\air-session.exe`
    // the basename is `air-session.exe`. With no separator, -1 + 1 keeps the whole string.
    var separator = executable.lastIndexOf('/')
    separator = maxOf(separator, executable.lastIndexOf('\\'))
    val basename = executable.substring(separator + 1)
    // Only the Windows name ignores case, matching the case-insensitive file names there.
    if (basename != EXECUTABLE_NAME && !basename.equals(WINDOWS_EXECUTABLE_NAME, ignoreCase = true)) return null
    return when (command.getOrNull(1)) {
      RUN -> parseRun(command)
      ATTACH -> {
        val arguments = command.drop(2)
        // `--session-dir <dir>` precedes the positional id.
        val id = if (arguments.firstOrNull() == SESSION_DIR_OPTION) arguments.getOrNull(2) else arguments.firstOrNull()
        // A token starting with `-` is an option, not an id, so `attach --id x` gives null.
        if (id != null && !id.startsWith("-")) AirSessionCommand.Attach(id) else null
      }
      else -> null
    }
  }

  private fun parseRun(command: List<String>): AirSessionCommand.Run? {
    // The first `--` is the boundary; a later `--` belongs to the agent command.
    val boundary = command.indexOf(AGENT_COMMAND_BOUNDARY)
    // A run with nothing after the boundary is not recognized, matching the requirement in run.
    if (boundary < 0 || boundary == command.lastIndex) return null
    val options = command.subList(2, boundary)
    val idIndex = options.indexOf(ID_OPTION)
    if (idIndex < 0) return null
    // `--id` as the last option has no value and gives null.
    val id = options.getOrNull(idIndex + 1) ?: return null
    // subList returns views of the caller's list; toList copies them so the Run does not depend on
    // later changes.
    return AirSessionCommand.Run(
      id = id,
      supervisorCommand = command.subList(0, boundary + 1).toList(),
      agentCommand = command.subList(boundary + 1, command.size).toList(),
    )
  }
}
