/*
 * Describes the OpenCode agent so the session layer can list its threads and launch the CLI. Each
 * launch spec is a command line headed by the executable path that `executableResolver` returns
 * for the target environment. Declaration members are delegated to `OpenCodeAgentDeclaration`, and
 * launch contribution is delegated to `mcpUrlLaunchContributor`. CLI availability checks are
 * forwarded to `cliProbe`.
 */
package com.intellij.air.backend.opencode.threads

import com.intellij.air.acp.api.AcpProbeSessionDisposer
import com.intellij.air.acp.api.AcpProbeSessionDisposerAware
import com.intellij.air.backend.prompt.api.AgentPromptLaunchAware
import com.intellij.air.backend.prompt.api.AgentPromptLaunchSupport
import com.intellij.air.backend.session.api.AgentCliAvailability
import com.intellij.air.backend.session.api.AgentCliAvailabilityProbe
import com.intellij.air.backend.session.api.AgentDeclaration
import com.intellij.air.backend.session.api.AgentDescriptor
import com.intellij.air.backend.session.api.AgentSessionSource
import com.intellij.air.backend.session.api.AgentThreadRefreshPolicy
import com.intellij.air.backend.session.launch.AgentThreadLaunchContributor
import com.intellij.air.shared.core.thread.AgentThreadLaunchMode
import com.intellij.air.shared.core.thread.AgentThreadLaunchSpec
import com.intellij.platform.eel.EelDescriptor

/**
 * Every collaborator has a default, so the class can be built with no arguments. `threadStore` is
 * not kept as a property; it only reaches the default `threadSource`, so it goes unused when a
 * `threadSource` is passed in.
 */
class OpenCodeAgentDescriptor(
  threadStore: OpenCodeThreadStore = OpenCodeThreadStore(),
  override val threadSource: AgentSessionSource = OpenCodeSessionSource(threadStore),
  private val executableResolver: suspend (EelDescriptor) -> String = OpenCodeCliSupport::resolveExecutable,
  val cliProbe: AgentCliAvailabilityProbe = OpenCodeAgentDeclaration,
  override val promptLaunchSupport: AgentPromptLaunchSupport = OpenCodePromptLaunchSupport(),
  mcpUrlLaunchContributor: AgentThreadLaunchContributor = OpenCodeMcpUrlLaunchContributor(),
  override val acpProbeSessionDisposer: AcpProbeSessionDisposer = OpenCodeProbeSessionDisposer(),
) : AgentDescriptor,
    AgentDeclaration by OpenCodeAgentDeclaration,
    AgentCliAvailabilityProbe,
    AgentThreadLaunchContributor by mcpUrlLaunchContributor,
    AgentPromptLaunchAware,
    AcpProbeSessionDisposerAware {

  /**
   * A new policy is built on each read, always with the argument true.
   */
  override val refreshPolicy: AgentThreadRefreshPolicy
    get() = AgentThreadRefreshPolicy(true)

  override suspend fun buildResumeLaunchSpec(
    threadId: String,
    environment: EelDescriptor,
    launchMode: AgentThreadLaunchMode,
  ): AgentThreadLaunchSpec {
    // The executable is resolved on every call. For thread id "abc" and a resolved path
    // "opencode", the command is ["opencode", "--session", "abc"].
    return AgentThreadLaunchSpec(
      listOf(
        executableResolver(environment),
        "--session",
        threadId,
      ),
    )
  }

  override suspend fun buildNewThreadLaunchSpec(
    environment: EelDescriptor,
    launchMode: AgentThreadLaunchMode,
  ): AgentThreadLaunchSpec {
    // A new thread starts from the bare executable, with no arguments.
    return AgentThreadLaunchSpec(
      listOf(executableResolver(environment)),
    )
  }

  /**
   * Forwards to `cliProbe`, which by default is the same object that supplies the delegated
   * declaration.
   */
  override suspend fun isCliAvailable(environment: EelDescriptor): Boolean {
    return cliProbe.isCliAvailable(environment)
  }

  override suspend fun resolveCliAvailability(environment: EelDescriptor): AgentCliAvailability {
    return cliProbe.resolveCliAvailability(environment)
  }
}
