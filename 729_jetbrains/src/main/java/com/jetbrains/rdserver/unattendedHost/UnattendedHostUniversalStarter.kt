/*
 * Wraps another application starter so it can run as an unattended remote-development host. Both
 * premain and start first call UnattendedStarterUtil, then drop the command name and
 * remote-development arguments and forward what remains to a delegate starter. The delegate is
 * chosen by the first remaining argument, and each entry point looks it up again. External command
 * lines are cleaned the same way and handed to CommandLineProcessor.
 */
package com.jetbrains.rdserver.unattendedHost

import com.intellij.ide.CliResult
import com.intellij.ide.CommandLineProcessor
import com.intellij.idea.IdeStarter
import com.intellij.openapi.application.ApplicationStarter
import com.intellij.openapi.application.EDT
import com.intellij.openapi.application.ModalityState
import com.intellij.openapi.application.ModernApplicationStarter
import com.intellij.openapi.application.asContextElement
import com.jetbrains.rdserver.ports.Port
import com.jetbrains.rdserver.ports.PortDefaults
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlin.coroutines.EmptyCoroutineContext

open class UnattendedHostUniversalStarter : ModernApplicationStarter() {

  /**
   * Subclasses override this to change the port handed to UnattendedStarterUtil.start.
   */
  open val defaultPort: Port = PortDefaults.MAIN_MODE_DEFAULT

  override val isHeadless: Boolean = false

  override fun premain(args: List<String>) {
    UnattendedStarterUtil.premain()

    val strippedArgs = getCleanedArguments(args)
    val delegateStarter: ApplicationStarter = getDelegateStarter(strippedArgs)
    delegateStarter.premain(strippedArgs)
  }

  override suspend fun start(args: List<String>) {
    // This receives the arguments after the command name, before the remote-development arguments
    // are stripped.
    UnattendedStarterUtil.start(defaultPort, args.drop(1))

    val strippedArgs = getCleanedArguments(args)
    // This hook runs after the host setup and before the delegate is looked up.
    beforeDelegatingInStart(strippedArgs)

    val delegateStarter: ApplicationStarter = getDelegateStarter(strippedArgs)
    // Modern starters run in the current coroutine context; other starters need a dispatcher
    // chosen by their required modality.
    if (delegateStarter is ModernApplicationStarter) {
      delegateStarter.start(strippedArgs)
    }
    else {
      // 2: EDT with any modality, 3: outside of EDT, otherwise plain EDT
      val ctx = when(delegateStarter.requiredModality) {
        2 -> (Dispatchers.EDT + ModalityState.any().asContextElement())
        3 -> EmptyCoroutineContext
        else -> Dispatchers.EDT
      }

      withContext(ctx) {
        delegateStarter.main(strippedArgs)
      }
    }
  }

  override fun canProcessExternalCommandLine() = true

  override suspend fun processExternalCommandLine(args: List<String>, currentDirectory: String?): CliResult {
    val strippedArgs = getCleanedArguments(args)
    // The call suspends until the processed command's result is available.
    return CommandLineProcessor.processExternalCommandLine(strippedArgs, currentDirectory).future.await()
  }

  open suspend fun beforeDelegatingInStart(args: List<String>) {
  }

  // Drops the command name and the remote development specific arguments.
  private fun getCleanedArguments(args: List<String>): List<String> {
    return UnattendedStarterUtil.stripRemoteDevArguments(args.drop(1)).toList()
  }

  private fun getDelegateStarter(args: List<String>): ApplicationStarter {
    // For example, for ["inspect", "x"] the code looks up "inspect", while an empty list goes
    // straight to IdeStarter.
    val mode = args.getOrNull(0)
    if (mode != null) {
      val starter = findStarter(mode)
      if (starter != null) {
        return starter
      }
    }

    return IdeStarter()
  }

}
