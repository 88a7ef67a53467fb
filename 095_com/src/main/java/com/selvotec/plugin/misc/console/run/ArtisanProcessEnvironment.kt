package com.selvotec.plugin.misc.console.run

import com.intellij.execution.ExecutionException
import com.intellij.execution.process.ProcessHandler
import com.intellij.execution.process.ProcessTerminatedListener
import com.intellij.openapi.options.ShowSettingsUtil
import com.intellij.openapi.project.Project
import com.jetbrains.php.config.PhpProjectConfigurable
import com.jetbrains.php.config.PhpProjectConfigurationFacade
import com.jetbrains.php.config.commandLine.PhpCommandSettingsBuilder
import com.jetbrains.php.config.interpreters.PhpInterpreter
import com.jetbrains.php.run.script.PhpScriptRunConfiguration
import com.jetbrains.php.run.script.PhpScriptRuntimeConfigurationProducer
import com.selvotec.plugin.common.localization.LaravelBundle
import com.selvotec.plugin.common.threading.runInModalBlocking
import com.selvotec.plugin.extension.notifications.NotificationAction
import com.selvotec.plugin.extension.notifications.showNotificationWarning

/**
 * Builds process handlers running artisan with the project's PHP interpreter
 * from the Laravel root.
 *
 * [resolve] returns `null` if the project isn't trusted, no PHP interpreter is
 * configured or the Laravel root can't be located, so callers can bail out
 * with a single null-check.
 */
class ArtisanProcessEnvironment private constructor(
	private val project: Project,
	private val interpreter: PhpInterpreter,
	private val root: String,
	private val runConfiguration: PhpScriptRunConfiguration,
) {
	/**
	 * Builds a process handler running `artisan <args…>` with the interpreter.
	 * Returns null and shows a warning notification if the command line
	 * can't be built.
	 */
	fun buildProcessHandler(
		args: List<String>,
		attachDebugger: Boolean,
		mostlySilent: Boolean = false,
	): ProcessHandler? = try {
		// With a debugger, the builder returned by loadAndStartDebug replaces the plain one, so
		// debug settings are in place before build().
		val commandLineBuilder = PhpCommandSettingsBuilder(project, interpreter).let {
			if (attachDebugger) it.loadAndStartDebug() else it
		}
		val commandLine = commandLineBuilder.build().apply {
			// The working directory is the Laravel root so the relative "artisan" argument
			// resolves to that root's script.
			workingDir = root
			importCommandLineSettings((runConfiguration.settings as PhpScriptRunConfiguration.Settings).commandLineSettings, root)
			// "artisan" leads, so args ["migrate", "--force"] give `artisan migrate --force`.
			addArguments(listOf("artisan") + args)
		}

		// The handler is created under a modal progress, and the lambda's value is what
		// buildProcessHandler returns.
		runInModalBlocking(project, LaravelBundle.get("job.startingProcess")) {
			// MostlySilentProcessHandler is used only for local interpreters; remote ones always
			// go through the run configuration even when mostlySilent is set.
			val handler = if (mostlySilent && !interpreter.isRemote) {
				MostlySilentProcessHandler(project, commandLine.createGeneralCommandLine(false))
			} else {
				runConfiguration.createProcessHandler(project, commandLine)
			}

			// Attached on both branches before the handler is returned, so whichever handler type
			// was chosen reports termination.
			ProcessTerminatedListener.attach(handler, project, "")
			handler
		}
	} catch (e: ExecutionException) {
		showNotificationWarning(
			project,
			LaravelBundle.get("notification.running.failed.title"),
			e.message ?: LaravelBundle.get("notification.running.phpCliInterpreterError")
		)
		null
	}

	companion object {
		/**
		 * Resolves the interpreter, Laravel root, and run configuration for
		 * [project]. Returns `null` if the project isn't trusted, if no PHP
		 * interpreter is configured (warning with a settings action) or if the
		 * Laravel root can't be located (warning).
		 */
		fun resolve(project: Project): ArtisanProcessEnvironment? {
			// Trust is checked before anything else and may show a confirmation dialog.
			if (!LaravelRunEnvironment.ensureTrusted(project)) {
				return null
			}

			val interpreter = PhpProjectConfigurationFacade.getInstance(project).interpreter
			if (interpreter == null) {
				showNotificationWarning(
					project,
					LaravelBundle.get("name"),
					LaravelBundle.get("notification.running.noPhpInterpreter"),
					listOf(
						NotificationAction(LaravelBundle.get("notification.running.noPhpInterpreter.action")) {
							ShowSettingsUtil.getInstance().showSettingsDialog(project, PhpProjectConfigurable::class.java)
						}
					)
				)
				return null
			}

			// laravelRootOrWarn has already shown its own warning when this returns null.
			val root = LaravelRunEnvironment.laravelRootOrWarn(project) ?: return null

			// A new run configuration is made on each resolve; its settings supply the
			// command-line settings imported when a handler is built.
			val runConfiguration = PhpScriptRunConfiguration(
				project,
				PhpScriptRuntimeConfigurationProducer().configurationFactory,
				"Laravel Idea"
			)

			return ArtisanProcessEnvironment(project, interpreter, root, runConfiguration)
		}
	}
}
