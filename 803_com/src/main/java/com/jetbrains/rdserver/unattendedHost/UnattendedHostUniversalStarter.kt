/*
 * Runs the IDE as an unattended remote-development host by wrapping another application starter.
 * Each entry point drops the first argument, strips remote-dev arguments through
 * UnattendedStarterUtil and picks a delegate starter from the first remaining argument, falling
 * back to IdeStarter. premain and start each run the matching UnattendedStarterUtil step before
 * handing the cleaned arguments to the delegate.
 */
package com.jetbrains.rdserver.unattendedHost

import com.intellij.ide.CliResult
import com.intellij.ide.CommandLineProcessor
import com.intellij.ide.findStarter
import com.intellij.ide.CommandLineProcessorResult
import com.intellij.idea.IdeStarter
import com.intellij.openapi.application.ApplicationStarter
import com.intellij.openapi.application.EDT
import com.intellij.openapi.application.ModernApplicationStarter
import com.intellij.openapi.application.ModalityState
import com.intellij.openapi.application.asContextElement
import com.jetbrains.rdserver.ports.PortConfig
import com.jetbrains.rdserver.ports.PortDefaults
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlin.coroutines.EmptyCoroutineContext

open class UnattendedHostUniversalStarter : ModernApplicationStarter() {

  open val defaultPort: PortConfig = PortDefaults.DEFAULT

  private fun getCleanedArguments(args: List<String>): List<String> {
    // the first argument is this starter's command name
    return UnattendedStarterUtil.stripRemoteDevArguments(args.drop(1)).toList()
  }

  private fun getDelegateStarter(args: List<String>): ApplicationStarter {
    // For cleaned arguments ["inspect", "x"], the starter found for "inspect" is used; an empty
    // list or a null lookup yields a new IdeStarter.
    return args.getOrNull(0)?.let { findStarter(it) } ?: IdeStarter()
  }

  override fun premain(args: List<String>) {
    UnattendedStarterUtil.premain()
    val cleanedArguments = getCleanedArguments(args)
    getDelegateStarter(cleanedArguments).premain(cleanedArguments)
  }

  open suspend fun beforeDelegatingInStart(args: List<String>) {
    /* nothing to do in base class */
  }

  override suspend fun start(args: List<String>) {
    // Receives the arguments with only the command name dropped, so remote-dev arguments are still
    // present here.
    UnattendedStarterUtil.start(defaultPort, args.drop(1))
    val cleanedArguments = getCleanedArguments(args)
    beforeDelegatingInStart(cleanedArguments)

    val starter = getDelegateStarter(cleanedArguments)

    when (starter) {
      is ModernApplicationStarter -> starter.start(cleanedArguments)
      else -> {
        // Non-modern starters run main directly, so the context follows requiredModality:
        // NOT_IN_EDT keeps the caller's context, ANY_MODALITY uses the EDT with any modality, and
        // any other value uses the plain EDT.
        val context = when (starter.requiredModality) {
          ApplicationStarter.NOT_IN_EDT -> EmptyCoroutineContext
          ApplicationStarter.ANY_MODALITY -> Dispatchers.EDT + ModalityState.any().asContextElement()
          else -> Dispatchers.EDT
        }
        withContext(context) {
          starter.main(cleanedArguments)
        }
      }
    }
  }

  override val isHeadless: Boolean = false

  override fun canProcessExternalCommandLine() = true
  override suspend fun processExternalCommandLine(args: List<String>, currentDirectory: String?): CliResult {
    val finalArgs = getCleanedArguments(args)
    val result: CommandLineProcessorResult =
      CommandLineProcessor.processExternalCommandLine(finalArgs, currentDirectory)
    // Suspends until the processor's future completes.
    return result.future.await()
  }
}
