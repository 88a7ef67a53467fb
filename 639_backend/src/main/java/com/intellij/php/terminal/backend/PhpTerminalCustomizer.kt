/*
 * Puts the project's configured PHP interpreter directory at the front of a terminal's PATH when a
 * terminal session starts. It then schedules a notification about the change. customizeExecOptions
 * runs a chain of guards: the project setting, a configured interpreter, the subclass hook
 * acceptTerminalSetup, a parsable home path, and matching interpreter and terminal environments.
 * Any failed guard returns and leaves the options untouched. Subclasses supply only the hooks and
 * the notification id.
 */
package com.intellij.php.terminal.backend

import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.diagnostic.logger
import com.intellij.openapi.project.Project
import com.intellij.php.terminal.shared.PhpTerminalSettings
import com.intellij.platform.eel.EelDescriptor
import com.intellij.platform.eel.path.EelPath
import com.intellij.platform.eel.path.EelPathException
import com.intellij.platform.eel.provider.asNioPath
import com.intellij.platform.eel.provider.eelDescriptor
import com.intellij.terminal.ui.TerminalWidget
import com.jetbrains.php.config.PhpProjectConfigurationFacade
import com.jetbrains.php.config.interpreters.PhpInterpreter
import java.nio.file.InvalidPathException
import java.nio.file.Path
import org.jetbrains.annotations.ApiStatus
import org.jetbrains.plugins.terminal.startup.MutableShellExecOptions
import org.jetbrains.plugins.terminal.startup.ShellExecOptionsCustomizer

@ApiStatus.Internal
abstract class PhpTerminalCustomizer : ShellExecOptionsCustomizer {

  /**
   * Consulted before the home path is examined; returning false skips the customization without
   * logging anything.
   */
  abstract fun acceptTerminalSetup(descriptor: EelDescriptor, interpreter: PhpInterpreter): Boolean

  /**
   * Whether the terminal can run inside the interpreter's environment.
   */
  open fun sameEnv(interpreterDescriptor: EelDescriptor, terminalDescriptor: EelDescriptor): Boolean =
    interpreterDescriptor == terminalDescriptor

  /**
   * Passed through as the id of the PATH-updated notification.
   */
  abstract val notificationId: String

  /**
   * Handed to showPathUpdatedNotification as a predicate that selects which terminal widgets the
   * notification concerns.
   */
  abstract fun acceptsWidget(widget: TerminalWidget): Boolean

  /**
   * Final, so subclasses can change behaviour only through the abstract and open hooks.
   */
  final override fun customizeExecOptions(project: Project, shellExecOptions: MutableShellExecOptions) {
    if (!PhpTerminalSettings.getInstance(project).isInterpreterAdded) {
      // adding the interpreter to the terminal is turned off
      return
    }

    val interpreter = PhpProjectConfigurationFacade.getInstance(project).getInterpreter()
    if (interpreter == null) {
      LOG.info("Do not initialise terminal: no interpreter configured")
      return
    }

    if (!acceptTerminalSetup(shellExecOptions.eelDescriptor, interpreter)) return

    val interpreterHomePath = interpreter.homePath
    if (interpreterHomePath.isNullOrEmpty()) {
      LOG.info("Do not initialise terminal: interpreter has no home path: $interpreter")
      return
    }

    // The environment is derived from the home path, not the executable path, and Path.of may
    // reject a malformed string with InvalidPathException.
    val interpreterDescriptor = try {
      val interpreterHomePathNioPath = Path.of(interpreterHomePath)
      interpreterHomePathNioPath.eelDescriptor
    }
    catch (e: InvalidPathException) {
      LOG.warn("Failed to parse interpreter home path: $interpreterHomePath", e)
      return
    }

    // By default this is plain descriptor equality, so an interpreter in another environment
    // leaves PATH unchanged.
    if (!sameEnv(interpreterDescriptor, shellExecOptions.eelDescriptor)) {
      LOG.info("Skipping PATH customization: interpreter env $interpreterDescriptor differs from terminal env ${shellExecOptions.eelDescriptor}")
      return
    }

    val phpExecutablePath = interpreter.pathToPhpExecutable
    if (phpExecutablePath.isNullOrEmpty()) return

    // Parsing against the interpreter's descriptor and taking the parent turns, for example,
    // /usr/bin/php into /usr/bin.
    val phpExecutableDir = try {
      EelPath.parse(phpExecutablePath, interpreterDescriptor).parent
    }
    catch (e: EelPathException) {
      LOG.warn("Failed to parse interpreter executable path: $phpExecutablePath", e)
      return
    }

    if (phpExecutableDir == null) {
      LOG.info("Interpreter executable path has no parent directory: $phpExecutablePath")
      return
    }

    LOG.info("Running terminal in the context of $interpreter")
    val phpExecutableDirNioPath = phpExecutableDir.asNioPath()

    // Prepending makes this interpreter's php win over any other php already found later on PATH.
    shellExecOptions.prependEntryToPATH(phpExecutableDirNioPath)

    // Deferred so the notification is shown outside this call; the project.disposed condition
    // drops it if the project closes first.
    ApplicationManager.getApplication().invokeLater({
                                                      showPathUpdatedNotification(
                                                        project = project,
                                                        notificationId = notificationId,
                                                        osFamily = interpreterDescriptor.osFamily,
                                                        acceptWidget = this::acceptsWidget
                                                      )
                                                    },
                                                    project.disposed)
  }

  companion object {
    private val LOG: Logger = logger<PhpTerminalCustomizer>()
  }
}
