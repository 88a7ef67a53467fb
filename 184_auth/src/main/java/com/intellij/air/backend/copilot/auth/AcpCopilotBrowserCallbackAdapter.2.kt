/*
 * Prepares a shell script that, when AIR_COPILOT_BROWSER_REQUESTS is set, writes loopback sign-in
 * URLs with a marker prefix to its parent's stderr rather than opening a browser, plus the names
 * and paths around it.
 */
package com.intellij.air.backend.copilot.auth

import com.intellij.air.acp.api.acpAgentLoginEnvironment
import com.intellij.platform.eel.EelApi
import com.intellij.platform.eel.EelPosixApi
import java.nio.file.Path

/**
 * Non-POSIX machines, or a missing exec, give an empty map.
 */
private suspend fun agentMachineEnvironment(eel: EelApi): Map<String, String> =
  (eel as? EelPosixApi)?.exec?.acpAgentLoginEnvironment() ?: emptyMap()

/**
 * The script prints this same literal, so stderr readers can match it.
 */
const val BROWSER_REQUEST_PREFIX = "Air browser request: "
/**
 * The script tests this exact name.
 */
const val BROWSER_REQUESTS_VARIABLE = "AIR_COPILOT_BROWSER_REQUESTS"
private val ENTRY_POINT: Path = Path.of("node_modules", "@github", "copilot-language-server", "dist", "main.js")
private val SSH_VARIABLES = listOf("SSH_CONNECTION", "SSH_CLIENT", "SSH_TTY")

// Stand-in for xdg-open: reports sign-in URLs to the IDE through the parent's stderr
val OPEN_SCRIPT = """
#!/bin/sh
# The IDE writes this file. It passes the GitHub Copilot sign-in page to the IDE in Remote Development.
if [ -n "${'$'}AIR_COPILOT_BROWSER_REQUESTS" ]; then
  case "${'$'}1" in
    http://127.0.0.1:*) printf '%s%s\n' 'Air browser request: ' "${'$'}1" > "/proc/${'$'}PPID/fd/2" && exit 0 ;;
  esac
fi
command -v xdg-open > /dev/null && exec xdg-open "${'$'}@"
exit 3
""".trimIndent() + "\n"
