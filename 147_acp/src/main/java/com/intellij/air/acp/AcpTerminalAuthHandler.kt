/*
 * Turns an ACP auth method into a terminal command that runs the agent's login. Parameters come
 * either from a TerminalAuth method or from metadata read out of _meta. buildTerminalAuthCommand
 * then yields an argv list on non-Windows hosts, with env assignments passed through the env
 * program. On Windows it yields one command line, quoted for PowerShell or cmd depending on the
 * shell path's file name.
 */
package com.intellij.air.acp

import com.agentclientprotocol.model.AuthMethod
import com.intellij.openapi.util.SystemInfo
import java.nio.file.Path
import kotlinx.serialization.json.Json

internal fun AuthMethod.isSupportedTerminalAuth(): Boolean {
  return this is AuthMethod.TerminalAuth || AcpTerminalAuthMetadata.fromMeta(_meta) != null
}

internal fun AuthMethod.terminalAuthParams(): TerminalAuthParams? {
  if (this is AuthMethod.TerminalAuth) {
    // Null args or env become empty, and this branch passes no label.
    return TerminalAuthParams(
      args = args.orEmpty(),
      env = env.orEmpty(),
    )
  }
  val metadata = AcpTerminalAuthMetadata.fromMeta(_meta) ?: return null
  return TerminalAuthParams(metadata.args, metadata.env, metadata.label)
}

internal fun buildTerminalAuthCommand(
  command: String,
  params: TerminalAuthParams,
  isWindows: Boolean = SystemInfo.isWindows,
  windowsShellPath: String? = null,
): TerminalAuthCommand {
  if (!isWindows) {
    // For example, env {A=1}, command tool and args [--x] give [env, A=1, tool, --x].
    val argv = buildList {
      if (params.env.isNotEmpty()) {
        add("env")
        params.env.forEach { (key, value) ->
          add("$key=$value")
        }
      }
      add(command)
      addAll(params.args)
    }
    return TerminalAuthCommand(argv)
  }

  return buildWindowsTerminalAuthCommand(command, params, windowsShellPath)
}

private fun buildWindowsTerminalAuthCommand(
  command: String,
  params: TerminalAuthParams,
  shellPath: String?,
): TerminalAuthCommand {
  // Only the lowercased file name is compared, so a path ending in PowerShell.exe gives
  // powershell.exe. A null path gives an empty name and falls through to cmd.
  val shellName = shellPath
    ?.let(Path::of)
    ?.fileName
    ?.toString()
    ?.lowercase()
    .orEmpty()

  val commandLine = when {
    shellName.contains("powershell") || shellName.contains("pwsh") -> buildPowershellCommandLine(command, params)
    else -> buildCmdCommandLine(command, params)
  }

  return TerminalAuthCommand(listOf(commandLine))
}

private fun buildPowershellCommandLine(command: String, params: TerminalAuthParams): String {
  // Every part is single-quoted and run with the call operator. For example, command a b with args
  // [x] gives & 'a b' 'x'.
  val base = buildString {
    append("& '")
    append(escapePowershell(command))
    append("'")
    params.args.forEach { arg ->
      append(" '")
      append(escapePowershell(arg))
      append("'")
    }
  }
  if (params.env.isEmpty()) {
    return "$base; exit"
  }

  // The variables are set in the shell's own process before the command runs, and the trailing
  // exit closes the shell once it returns.
  val envSetters = params.env.entries.joinToString("; ") { (key, value) ->
    "[Environment]::SetEnvironmentVariable('${escapePowershell(key)}', '${escapePowershell(value)}')"
  }
  return "$envSetters; $base; exit"
}

private fun buildCmdCommandLine(command: String, params: TerminalAuthParams): String {
  val baseCommand = quoteForCmdIfNeeded(command)
  val args = params.args.joinToString(" ") { quoteForCmdIfNeeded(it) }
  val fullCommand = if (args.isEmpty()) baseCommand else "$baseCommand $args"
  if (params.env.isEmpty()) {
    return "$fullCommand & exit"
  }

  // The setters are chained with &&, so the command runs only if each set succeeds, while & exit
  // closes the shell regardless of the outcome. For example, {A=x y} gives set "A=x y".
  val envSetters = params.env.entries.joinToString(" && ") { (key, value) ->
    "set \"${escapeCmdQuotes(key)}=${escapeCmdQuotes(value)}\""
  }
  return "$envSetters && $fullCommand & exit"
}

private const val POWERSHELL_SINGLE_QUOTES = "'\u2018\u2019\u201A\u201B"

/**
 * PowerShell also treats the typographic single quotes as quotes inside single-quoted strings, so
 * each one is doubled. For example, it's becomes it''s.
 */
private fun escapePowershell(value: String): String {
  return buildString {
    value.forEach { char ->
      if (char in POWERSHELL_SINGLE_QUOTES) append(char)
      append(char)
    }
  }
}

private fun escapeCmdQuotes(value: String): String {
  return value.replace("\"", "\"\"")
}

private fun quoteForCmdIfNeeded(value: String): String {
  // Quotes are added only when a space, &, ^, |, <, > or a double quote appears. For example, a&b
  // becomes "a&b" and a"b becomes "a""b".
  val needsQuotes = value.any { it == ' ' || it == '&' || it == '^' || it == '|' || it == '<' || it == '>' || it == '"' }
  return if (needsQuotes) "\"${escapeCmdQuotes(value)}\"" else value
}

private val JSON = Json {
  ignoreUnknownKeys = true
}
