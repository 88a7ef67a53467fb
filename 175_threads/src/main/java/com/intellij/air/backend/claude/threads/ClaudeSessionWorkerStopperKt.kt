/*
 * Builds the command line for running a Claude job from a launch spec. The process inherits no
 * parent environment; AgentCliTerminalEnvironment.of instead merges the given parent map with the
 * spec's variables. A working directory is set only when the spec supplies a non-blank one;
 * otherwise the command line's default is kept.
 */
package com.intellij.air.backend.claude.threads

import com.intellij.air.shared.core.thread.AgentCliTerminalEnvironment
import com.intellij.air.shared.core.thread.AgentThreadLaunchSpec
import com.intellij.execution.configurations.GeneralCommandLine
import com.intellij.openapi.diagnostic.logger
import java.nio.file.Path
import kotlin.time.Duration.Companion.milliseconds
import kotlin.time.Duration.Companion.seconds

private const val JOB_STOP_TIMEOUT_MS = 5_000
private val POLL_INTERVAL = 100.milliseconds
private val STOP_SETTLE_TIMEOUT = 5.seconds
private val LOG = logger<ClaudeSessionWorkerStopper>()

const val STOP_COMMAND = "stop"

internal fun buildClaudeJobCommandLine(
  launchSpec: AgentThreadLaunchSpec,
  parentEnvironment: Map<String, String>,
): GeneralCommandLine =
  GeneralCommandLine(launchSpec.command)
    .withParentEnvironmentType(GeneralCommandLine.ParentEnvironmentType.NONE)
    .withEnvironment(
      AgentCliTerminalEnvironment.of(
        parentEnvironment,
        launchSpec.envVariables,
      )
    )
    .apply { launchSpec.workingDirectory?.takeIf { it.isNotBlank() }?.let { withWorkingDirectory(Path.of(it)) } }
