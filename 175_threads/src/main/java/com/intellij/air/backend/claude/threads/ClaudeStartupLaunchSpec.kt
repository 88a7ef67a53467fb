/*
 * Builds the Claude startup command that carries the initial prompt. When the prepared startup
 * spec is too long or would run through a Windows batch shim, it is rewritten instead. Every
 * append-system-prompt option is stripped from the base command, and its text plus the prompt
 * context goes into one temporary file. The command then receives that file and a short bootstrap
 * prompt. The file is registered with ClaudeHookLaunchState under the spec's hook token, and the
 * result must pass fitsClaudeStartupCommandLine.
 */
package com.intellij.air.backend.claude.threads

import com.intellij.air.backend.prompt.api.AgentInitialMessagePlan
import com.intellij.air.shared.core.thread.AgentThreadLaunchSpec
import com.intellij.air.shared.core.thread.insertArgumentsBefore
import com.intellij.air.shared.session.AgentThreadsBundle
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.components.serviceAsync
import com.intellij.platform.eel.EelOsFamily
import com.intellij.platform.eel.fs.EelFiles
import com.intellij.platform.eel.path.EelPath
import com.intellij.platform.eel.path.EelPathException
import com.intellij.platform.eel.provider.asEelPath
import com.intellij.platform.eel.provider.asNioPath
import com.intellij.platform.eel.provider.utils.EelFileTransferAttributesStrategy
import com.intellij.platform.eel.provider.utils.EelPathUtils
import java.nio.file.Files
import java.util.UUID
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Character limit for the whole command when a batch shim runs it; each argument costs its length
 * plus 3.
 */
private const val CLAUDE_WINDOWS_SHIM_COMMAND_BUDGET = 7_000

/**
 * Looks only at the first command element after removing both slash and backslash directories. A
 * .cmd or .bat name (any case), or a name with no dot, counts as a shim: "C:\bin\claude" does,
 * "claude.exe" does not. Non-Windows or an empty command gives false.
 */
fun usesClaudeWindowsBatchShim(command: List<String>, osFamily: EelOsFamily): Boolean =
  osFamily == EelOsFamily.Windows && command.firstOrNull()?.substringAfterLast('/')?.substringAfterLast('\\')
    ?.let { executableFile ->
      if (executableFile.endsWith(suffix = ".cmd", ignoreCase = true) ||
        executableFile.endsWith(suffix = ".bat", ignoreCase = true)
      ) {
        true
      }
      else {
        executableFile.isNotEmpty() && !executableFile.contains('.')
      }
    } == true

/**
 * Example: three 10-character arguments count as 39 characters toward the shim budget.
 */
fun fitsClaudeStartupCommandLine(command: List<String>, osFamily: EelOsFamily): Boolean =
  AgentThreadLaunchSpec(command = command).fitsInitialPromptStartupBudget &&
    (!usesClaudeWindowsBatchShim(command, osFamily) ||
      // each argument is counted with its quotes and a separating space
      command.sumOf { argument -> argument.length + 3 } <= CLAUDE_WINDOWS_SHIM_COMMAND_BUDGET)

suspend fun finalizeClaudeStartupLaunchSpec(
  spec: AgentThreadLaunchSpec,
  startupLaunchSpec: AgentThreadLaunchSpec,
  initialMessagePlan: AgentInitialMessagePlan,
): AgentThreadLaunchSpec {
  val prompt = checkNotNull(initialMessagePlan.userMessage)
  val launchState = ApplicationManager.getApplication().serviceAsync<ClaudeHookLaunchState>()
  val hookToken = spec.claudeLaunchHookToken()
  val environment = checkNotNull(launchState.environment(hookToken = hookToken))

  // On Windows a shim forces the rewrite even when the startup spec alone would fit.
  if (!usesClaudeWindowsBatchShim(startupLaunchSpec.command, osFamily = environment.osFamily) &&
    startupLaunchSpec.fitsInitialPromptStartupBudget
  ) {
    return startupLaunchSpec
  }

  // The same launchId goes into both the bootstrap prompt and the context text, linking them.
  val launchId = UUID.randomUUID().toString()
  val startupPrompt = AgentThreadsBundle.message(key = "claude.startup.prompt.bootstrap", launchId)
  val appendedInstructions = ArrayList<String>()
  val sanitizedCommand = ArrayList<String>()
  var argumentIndex = 0

  // Accepts both "--option=value" and "--option value"; the second form advances the index to
  // consume the value, and a missing value fails.
  while (argumentIndex < spec.command.size) {
    val argument = spec.command[argumentIndex]
    val appendedOption = argument.substringBefore(delimiter = '=')
    if (appendedOption == "--append-system-prompt" || appendedOption == "--append-system-prompt-file") {
      val value = if (argument.contains(char = '=')) {
        argument.substringAfter(delimiter = '=')
      }
      else {
        argumentIndex += 1
        spec.command.getOrNull(index = argumentIndex)
      } ?: error(message = "The append option has no value")

      if (appendedOption == "--append-system-prompt-file") {
        val instructionFile = try {
          // A path that fails parsing is resolved against the working directory, which must then
          // be non-null.
          EelPath.parse(value, environment)
        }
        catch (_: EelPathException) {
          checkNotNull(spec.workingDirectory)
            .let { EelPath.parse(it, environment).resolve(value) }
        }
        appendedInstructions += withContext(Dispatchers.IO) {
          EelFiles.readString(instructionFile.asNioPath())
        }
      }
      else {
        appendedInstructions += value
      }
    }
    else {
      sanitizedCommand += argument
    }
    argumentIndex += 1
  }

  // The context with the user prompt comes after all collected instructions, joined by blank
  // lines.
  appendedInstructions +=
    AgentThreadsBundle.message("claude.startup.prompt.context", launchId, prompt)
  val instructionFile = withContext(Dispatchers.IO) {
    val localFile = Files.createTempFile("air-claude-initial-", ".txt")
    var fileRegistered = false
    try {
      EelFiles.writeString(localFile, appendedInstructions.joinToString(separator = "\n\n"))
      // Registered before the transfer, so a later failure leaves cleanup to launchState; the
      // catch deletes only an unregistered file.
      launchState.retainLaunchFile(hookToken = hookToken, localFile = localFile)
      fileRegistered = true
      val nativeFile = EelPathUtils.transferLocalContentToRemote(
        localFile,
        EelPathUtils.TransferTarget.Temporary(environment),
        EelFileTransferAttributesStrategy.Skip,
      )
      // A distinct transferred copy is registered too, under the same hook token.
      if (nativeFile != localFile) {
        launchState.retainLaunchFile(hookToken = hookToken, localFile = nativeFile)
      }
      nativeFile
    }
    catch (error: Throwable) {
      if (!fileRegistered) {
        Files.deleteIfExists(localFile)
      }
      throw error
    }
  }

  // The file option is inserted using "--" as a boundary, then "--" and the bootstrap prompt are
  // appended, so the prompt is always last.
  val startupCommand = sanitizedCommand.insertArgumentsBefore(
    arguments = listOf("--append-system-prompt-file", instructionFile.asEelPath().toString()),
    boundaries = setOf("--"),
  ) + listOf("--", startupPrompt)
  val finalizedLaunchSpec = spec.copy(command = startupCommand)
  // Throws IllegalStateException if even the rewritten command is over budget.
  check(fitsClaudeStartupCommandLine(finalizedLaunchSpec.command, osFamily = environment.osFamily)) {
    "The Claude startup command exceeds the cmd.exe command-line limit"
  }
  return finalizedLaunchSpec
}
