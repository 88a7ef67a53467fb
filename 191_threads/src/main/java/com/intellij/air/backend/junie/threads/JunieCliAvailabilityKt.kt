/*
 * Turns resolved Junie CLI info into an availability result. It logs why a CLI that was found is
 * rejected, or that its version is unknown.
 */
package com.intellij.air.backend.junie.threads

import com.intellij.air.backend.cli.AgentCliVersion
import com.intellij.air.backend.junie.common.JunieCliInfo
import com.intellij.air.backend.junie.common.JunieCliSupport
import com.intellij.air.backend.session.api.AgentCliAvailability
import com.intellij.openapi.diagnostic.Logger

/**
 * The logger category is taken from the marker class JunieCliAvailabilityLog.
 */
private val LOG: Logger = Logger.getInstance(JunieCliAvailabilityLog::class.java)

/**
 * A CLI below the minimum build is reported unavailable; a CLI that reports no version is assumed to be recent enough.
 */
internal fun junieCliAvailability(cliInfo: JunieCliInfo?): AgentCliAvailability {
  // With no CLI info at all, the result is unavailable and has no executable path.
  cliInfo ?: return AgentCliAvailability(available = false)
  if (cliInfo.isBelowMinimumBuild) {
    LOG.info("Junie CLI ${cliInfo.version?.toString() ?: "null"} at ${cliInfo.executable} is below ${JunieCliSupport.MINIMUM_CLI_VERSION}; the terminal launch is unavailable")
    // Keeps the executable path, so callers can still find the rejected binary.
    return AgentCliAvailability(available = false, resolvedExecutablePath = cliInfo.executable)
  }
  // A missing version is only logged. The code then falls through and reports the CLI as
  // available.
  if (cliInfo.version == null) {
    LOG.info("Junie CLI at ${cliInfo.executable} reported no build version; Air assumes ${JunieCliSupport.MINIMUM_CLI_VERSION} or newer")
  }
  return AgentCliAvailability(available = true, resolvedExecutablePath = cliInfo.executable)
}
