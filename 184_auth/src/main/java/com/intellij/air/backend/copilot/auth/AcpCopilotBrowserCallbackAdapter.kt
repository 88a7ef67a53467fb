/*
 * When the Copilot agent runs on a Linux machine reached through an EelApi, this adapter changes
 * its launch and handles its sign-in requests. prepareLaunch checks that the entry point under the
 * working directory resolves to a regular file and asks the opener service to write an xdg-open
 * script beside it. It then merges extra environment variables into the launch config. Afterwards,
 * extractUrl picks request URLs out of agent output lines, and callback turns each URL into an
 * AcpBrowserCallback. The constructor lambdas let tests replace the machine-environment lookup and
 * the opener service.
 */
package com.intellij.air.backend.copilot.auth

import com.intellij.air.acp.api.AcpAgentId
import com.intellij.air.acp.api.AcpAgentStartConfig
import com.intellij.air.acp.api.AcpBrowserCallback
import com.intellij.air.acp.api.AcpBrowserCallbackAdapter
import com.intellij.air.acp.api.AcpBrowserOpenerService
import com.intellij.diagnostic.rethrowControlFlowException
import com.intellij.openapi.components.serviceAsync
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.diagnostic.debug
import com.intellij.platform.eel.EelApi
import com.intellij.platform.eel.EelPlatform
import com.intellij.platform.eel.EelPosixApi
import com.intellij.platform.eel.EelResult
import com.intellij.platform.eel.fs.EelFileInfo
import com.intellij.platform.eel.fs.EelFileSystemApi
import com.intellij.platform.eel.fs.stat
import com.intellij.platform.eel.isLinux
import com.intellij.platform.eel.provider.asEelPath
import java.net.URI
import java.nio.file.Path
import kotlin.time.Duration
import kotlin.time.DurationUnit
import kotlin.time.toDuration

/**
 * Runs the interactive Copilot sign-in through the local frontend when the agent works remotely.
 *
 * Writes an `xdg-open` script next to the agent entry point and adjusts the launch environment for it.
 */
internal class AcpCopilotBrowserCallbackAdapter(
  private val machineEnvironment: suspend (EelApi) -> Map<String, String> = EelApi::agentMachineEnvironment,
  private val openerService: suspend () -> AcpBrowserOpenerService = {
    serviceAsync<AcpBrowserOpenerService>()
  },
) : AcpBrowserCallbackAdapter {

  override val methodIds: Set<String> = setOf("github_oauth")
  override val browserRequestTimeout: Duration = 30.toDuration(DurationUnit.SECONDS)

  // Both conditions must hold: any non-Linux platform or any other agent id is rejected.
  override fun supports(agentId: AcpAgentId, platform: EelPlatform): Boolean {
    return platform.isLinux && agentId == COPILOT_AGENT_ID
  }

  override suspend fun prepareLaunch(config: AcpAgentStartConfig, eel: EelApi): AcpAgentStartConfig {
    val entryPoint = config.workingDir?.resolve(ENTRY_POINT)
    if (entryPoint == null) {
      LOG.warn("GitHub Copilot sign-in forwarding is unavailable: the launch configuration has no working directory")
      return config
    }
    // Only a POSIX eel can host the script, so other eels get the config back unchanged, as do the
    // earlier and later failures.
    if (eel !is EelPosixApi) return config
    if (!installOpenScript(entryPoint, eel)) return config

    val forwardedEnv = browserEnvironment(machineEnvironment(eel))
    LOG.debug {
      // Only keys missing from config.env are listed, because those are the only forwarded values
      // that survive the merge below.
      val changedEnvNames = forwardedEnv.keys - config.env.keys
      "GitHub Copilot launch prepared for remote sign-in, changed variables: $changedEnvNames"
    }
    // The right-hand map wins on duplicate keys, so explicit launch variables override forwarded
    // ones; for example, a configured WAYLAND_DISPLAY value is kept instead of REMOTE_DISPLAY.
    return config.withEnv(forwardedEnv + config.env)
  }

  override fun extractUrl(line: String): String? {
    val prefix = "Air browser request: "
    // A line without the prefix yields null; otherwise the remainder is trimmed, so "Air browser
    // request:   abc  " gives "abc".
    return line.removePrefix(prefix).trim().takeIf { line.startsWith(prefix) }
  }

  // requireNotNull throws IllegalArgumentException when copilotSignInPort finds no port in the
  // URI.
  override fun callback(line: String, uri: URI): AcpBrowserCallback {
    LOG.debug { "GitHub Copilot reported its sign-in page" }
    return AcpBrowserCallback(
      inAgentPort = requireNotNull(copilotSignInPort(uri)),
      targetUrl = uri.toString(),
      rewriteLocationHeader = false,
    )
  }

  // Every SSH variable that is non-empty on the machine is blanked. WAYLAND_DISPLAY is added only
  // when both display variables are null or empty; with DISPLAY=":1", nothing is added.
  private fun browserEnvironment(machineEnvironment: Map<String, String>): Map<String, String> {
    return buildMap {
      put("AIR_COPILOT_BROWSER_REQUESTS", "1")
      for (name in SSH_VARIABLES) {
        if (!machineEnvironment[name].isNullOrEmpty()) {
          put(name, "")
        }
      }
      if (machineEnvironment["DISPLAY"].isNullOrEmpty()
          && machineEnvironment["WAYLAND_DISPLAY"].isNullOrEmpty()
      ) {
        put("WAYLAND_DISPLAY", REMOTE_DISPLAY)
      }
    }
  }

  private suspend fun installOpenScript(entryPoint: Path, eel: EelPosixApi): Boolean {
    val entryPointPath = entryPoint.asEelPath()
    // Symlinks are followed, so a link to a regular file passes, while a stat error or a directory
    // makes this return false.
    val entryPointInfo = eel.fs.stat(entryPointPath)
      .symlinkPolicy(EelFileSystemApi.SymlinkPolicy.RESOLVE_AND_FOLLOW)
      .eelIt()
    val regularFile = entryPointInfo is EelResult.Ok
      && entryPointInfo.value.type is EelFileInfo.Type.Regular
    if (!regularFile) {
      LOG.warn("GitHub Copilot sign-in forwarding is unavailable: the entry point $entryPoint does not exist")
      return false
    }

    try {
      // A missing parent makes checkNotNull throw inside the try, so that case is logged and
      // reported as false like any write failure.
      val opener = openerService().install(
        fs = eel.fs,
        packageDirectory = checkNotNull(entryPointPath.parent),
        fileName = OPEN_SCRIPT_NAME,
        program = OPEN_SCRIPT,
        directoryPolicy = AcpBrowserOpenerService.DirectoryPolicy.EXISTING_PACKAGE,
      )
      LOG.debug { "GitHub Copilot browser script is written: $opener" }
      return true
    } catch (error: Exception) {
      // Cancellation and other control-flow exceptions are rethrown here so they propagate instead
      // of being logged as a warning.
      rethrowControlFlowException(error)
      LOG.warn("GitHub Copilot sign-in forwarding is unavailable: Air cannot write the browser script next to $entryPoint", error)
      return false
    }
  }

  private companion object {
    val LOG = Logger.getInstance(AcpCopilotBrowserCallbackAdapter::class.java)

    const val OPEN_SCRIPT_NAME = "xdg-open"
    const val REMOTE_DISPLAY = "air-remote-development"
  }
}
