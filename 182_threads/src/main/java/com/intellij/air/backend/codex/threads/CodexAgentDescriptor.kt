/*
 * Describes the Codex agent to the session layer: its presentation, launch modes, CLI discovery,
 * launch commands for new and resumed threads, and error mapping. All external lookups come in as
 * constructor functions, with defaults from CodexCliUtils, CodexThemeSupport and the
 * shared-service backends. Both launch builders resolve the executable and an optional theme
 * config, then build a TUI command. Only resume also asks the session runtime backend to prepare
 * an attach target and wraps the command for the app server. Working-directory launch contribution
 * is delegated to CodexWorkingDirectoryLaunchContributor.
 */
package com.intellij.air.backend.codex.threads

import com.intellij.air.backend.codex.common.CodexCliNotFoundException
import com.intellij.air.backend.codex.common.CodexCliUtils
import com.intellij.air.backend.codex.common.CodexNativeBinaryMissingException
import com.intellij.air.backend.prompt.api.AgentPromptLaunchAware
import com.intellij.air.backend.prompt.api.AgentPromptLaunchSupport
import com.intellij.air.backend.session.api.AgentCliAvailability
import com.intellij.air.backend.session.api.AgentDescriptor
import com.intellij.air.backend.session.api.AgentSessionSource
import com.intellij.air.backend.session.api.AgentThreadRefreshPolicy
import com.intellij.air.backend.session.api.createAgentPresentation
import com.intellij.air.backend.session.launch.AgentThreadLaunchContributor
import com.intellij.air.shared.core.icons.AirSharedCoreIcons
import com.intellij.air.shared.core.thread.AgentLaunchTargetId
import com.intellij.air.shared.core.thread.AgentThreadInteractionSurfaces
import com.intellij.air.shared.core.thread.AgentThreadLaunchMode
import com.intellij.air.shared.core.thread.AgentThreadLaunchSpec
import com.intellij.air.shared.core.thread.acpAgentLaunchTargetId
import com.intellij.air.shared.session.AgentCliVisibilityPolicy
import com.intellij.air.shared.session.AgentLaunchRoute
import com.intellij.air.shared.session.AgentPresentation
import com.intellij.air.shared.session.AgentThreadLaunchCapabilities
import com.intellij.air.shared.session.AgentThreadsBundle

import java.util.concurrent.CancellationException

import org.jetbrains.annotations.ApiStatus

/**
 * threadMutationBackend is not kept as a property. It only feeds the default threadSource, so
 * passing an explicit threadSource ignores it. The default promptLaunchSupport shares the same
 * sessionRuntimeBackend instance used for resume attaches.
 */
@ApiStatus.Internal
class CodexAgentDescriptor(
    threadMutationBackend: CodexThreadMutationBackend = SharedServiceCodexThreadMutationBackend,
    override val threadSource: AgentSessionSource = CodexSessionSource(threadMutationBackend = threadMutationBackend),
    private val sessionRuntimeBackend: CodexSessionRuntimeBackend = SharedServiceCodexSessionRuntimeBackend,
    private val executableResolver: suspend () -> String? = CodexCliUtils::resolveExecutableOrDefaultViaTerminalResolver,
    private val cliAvailableProbe: suspend () -> Boolean = { CodexCliUtils.findExecutableViaTerminalResolver() != null },
    private val cliExecutableResolver: suspend () -> String? = CodexCliUtils::findExecutableViaTerminalResolver,
    private val themeLaunchConfigResolver: () -> CodexThemeLaunchConfig? = CodexThemeSupport.DEFAULT::launchConfigOrNull,
    override val promptLaunchSupport: AgentPromptLaunchSupport = CodexPromptLaunchSupport(sessionRuntimeBackend),
) : AgentDescriptor, AgentPromptLaunchAware, AgentThreadLaunchContributor by CodexWorkingDirectoryLaunchContributor() {
  // Serves as the providerId for the presentation and for both launch routes below.
  override val agentId: String = CODEX_AGENT_THREAD_PROVIDER

  override val presentation: AgentPresentation = createAgentPresentation(
    providerId = agentId,
    displayNameKey = "toolwindow.agent.codex",
    newThreadActionTextKey = "toolwindow.action.new.thread.codex",
    missingCliMessageKey = "toolwindow.error.cli",
    icon = AirSharedCoreIcons.Codex,
    disabledIcon = AirSharedCoreIcons.CodexGray,
    fullAccessActionTextKey = "toolwindow.action.new.thread.codex.full.access",
    fullAccessSelectedTextKey = "toolwindow.action.new.thread.codex.full.access.mode",
  )

  // The full-access presentation keys above match the FULL_ACCESS mode listed here.
  override val launchCapabilities: AgentThreadLaunchCapabilities = AgentThreadLaunchCapabilities(
    launchModes = setOf(AgentThreadLaunchMode.DEFAULT, AgentThreadLaunchMode.FULL_ACCESS),
    runtimeManagedPromptExtensions = true,
  )

  override val cliVisibilityPolicy: AgentCliVisibilityPolicy
    get() = AgentCliVisibilityPolicy.DISCOVER_WHEN_AVAILABLE

  override val enabledByDefault: Boolean
    get() = false

  // Routes targeting the Codex app server are replaced by the ACP registry route.
  override val launchProfileRouteReplacements: Map<AgentLaunchRoute, AgentLaunchRoute>
    get() {
      // The getter builds fresh route objects and a one-entry map on every access.
      val route = AgentLaunchRoute(
        providerId = agentId,
        targetId = AgentLaunchTargetId.from("codex.appserver"),
        surface = AgentThreadInteractionSurfaces.NATIVE,
      )
      val replacement = AgentLaunchRoute(
        providerId = agentId,
        targetId = acpAgentLaunchTargetId("acp.registry.codex-acp"),
        surface = AgentThreadInteractionSurfaces.NATIVE,
      )
      // The map is keyed by the app-server route, and its value is the ACP registry route that
      // replaces it.
      return mapOf(route to replacement)
    }

  override val refreshPolicy: AgentThreadRefreshPolicy
    get() = AgentThreadRefreshPolicy.EVENTUALLY_CONSISTENT_CLI_INDEX

  override fun getDisplayPriority(): Int = 0

  override val terminalAgentKey: String
    get() = "codex"

  // Runs the probe independently of resolveCliAvailability, so one availability check and one path
  // resolution may each invoke a terminal lookup.
  override suspend fun isCliAvailable(): Boolean = cliAvailableProbe()

  override suspend fun resolveCliAvailability(): AgentCliAvailability {
    // A null result yields available = false with a null executablePath, so callers never get a
    // path without availability.
    val executable = cliExecutableResolver()
    return AgentCliAvailability(available = executable != null, executablePath = executable)
  }

  override suspend fun buildResumeLaunchSpec(threadId: String, launchMode: AgentThreadLaunchMode): AgentThreadLaunchSpec {
    val executable = executableResolver()
    val themeLaunchConfig = resolveThemeLaunchConfigOrNull()
    // Runs after the executable and theme are resolved. The returned remoteUrl is what ties the
    // TUI command to the running session identified by threadId.
    val attachTarget = sessionRuntimeBackend.prepareAttach(threadId, launchMode)
    return withCodexAppServerAttach(
      launchSpec = AgentThreadLaunchSpec(command = buildCodexTuiCommand(executable, themeLaunchConfig)),
      sessionId = threadId,
      remoteUrl = attachTarget.remoteUrl,
    )
  }

  override suspend fun buildNewThreadLaunchSpec(launchMode: AgentThreadLaunchMode): AgentThreadLaunchSpec {
    // launchMode is not used here; new threads get the same command for every mode.
    val executable = executableResolver()
    val themeLaunchConfig = resolveThemeLaunchConfigOrNull()
    return AgentThreadLaunchSpec(
      command = buildCodexTuiCommand(executable, themeLaunchConfig),
    )
  }

  // Only the exact exception type, or subclasses, counts as a missing CLI. Other failures,
  // including a missing native binary, are not treated as a missing CLI.
  override fun isCliMissingError(throwable: Throwable): Boolean {
    return throwable is CodexCliNotFoundException
  }

  // Null means no Codex-specific message; only an incomplete native installation gets a bundle
  // text.
  override fun providerErrorMessage(throwable: Throwable): String? {
    return when (throwable) {
      is CodexNativeBinaryMissingException ->
        AgentThreadsBundle.message("toolwindow.warning.codex.installation.incomplete")

      else -> null
    }
  }

  // Turns any failure of the theme resolver into a logged warning and null, so launches continue
  // without theme settings. CancellationException is itself an Exception, so its catch must come
  // first for it to be rethrown. Errors that are not Exceptions pass through uncaught.
  private fun resolveThemeLaunchConfigOrNull(): CodexThemeLaunchConfig? {
    return try {
      themeLaunchConfigResolver()
    }
    catch (error: CancellationException) {
      throw error
    }
    catch (error: Exception) {
      CODEX_SESSION_PROVIDER_LOG.warn("Failed to resolve Codex theme launch config", error)
      null
    }
  }
}
