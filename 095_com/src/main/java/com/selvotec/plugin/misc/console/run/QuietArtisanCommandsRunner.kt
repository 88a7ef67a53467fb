/*
 * Runs artisan command strings one after another in a single console tab that is added without
 * activating its tool window or selecting it. Input is trimmed and blanks are dropped, and the
 * environment is resolved once and reused for every command. A zero exit builds the next handler,
 * attaches it to the same console and starts it. A non-zero exit ends the chain with an error
 * notification whose action brings the tab to front.
 */
package com.selvotec.plugin.misc.console.run

import com.intellij.execution.executors.DefaultRunExecutor
import com.intellij.execution.filters.TextConsoleBuilderFactory
import com.intellij.execution.process.ProcessEvent
import com.intellij.execution.process.ProcessHandler
import com.intellij.execution.process.ProcessListener
import com.intellij.execution.ui.ConsoleView
import com.intellij.execution.ui.ConsoleViewContentType
import com.intellij.execution.ui.RunContentDescriptor
import com.intellij.execution.ui.RunContentManager
import com.intellij.openapi.project.Project
import com.intellij.util.execution.ParametersListUtil
import com.selvotec.plugin.common.localization.LaravelBundle
import com.selvotec.plugin.extension.notifications.NotificationAction
import com.selvotec.plugin.extension.notifications.showNotificationError

/**
 * Runs a sequence of artisan commands in a console tab that isn't brought
 * to front.
 *
 * A failed command shows an error notification with an action that brings
 * the console tab to front.
 */
class QuietArtisanCommandsRunner(private val project: Project) {
	fun run(commandStrings: List<String>) {
		// For example, [" migrate ", "", "  "] becomes ["migrate"], and an empty result returns
		// before any trust prompt.
		val commands = commandStrings.map { it.trim() }.filter { it.isNotEmpty() }
		if (commands.isEmpty()) return

		val environment = ArtisanProcessEnvironment.resolve(project) ?: return

		// The descriptor needs a handler, so the first one is built before any tab exists; if it
		// fails, nothing is shown.
		val firstProcessHandler = buildHandler(environment, commands.first()) ?: return

		val consoleView: ConsoleView = TextConsoleBuilderFactory.getInstance().createBuilder(project).console
		consoleView.attachToProcess(firstProcessHandler)

		val descriptor = RunContentDescriptor(
			consoleView,
			firstProcessHandler,
			consoleView.component,
			"Post-Generation Artisan Commands"
		)
		descriptor.isActivateToolWindowWhenAdded = false
		descriptor.isSelectContentWhenAdded = false
		RunContentManager.getInstance(project)
			.showRunContent(DefaultRunExecutor.getRunExecutorInstance(), descriptor)

		// Runs the commands back to back: each finishes, then the next one starts.
		fun runFrom(index: Int, currentHandler: ProcessHandler) {
			val command = commands[index]
			consoleView.print("\n> php artisan $command\n", ConsoleViewContentType.SYSTEM_OUTPUT)

			// The listener is added before startNotify, so it receives this process's termination
			// event.
			currentHandler.addProcessListener(object : ProcessListener {
				override fun processTerminated(event: ProcessEvent) {
					if (event.exitCode != 0) {
						notifyFailure(command, event.exitCode, descriptor)
						return
					}

					// With commands [a, b], a's zero exit starts b here, and b's exit finds index
					// + 1 == size, which ends the chain.
					if (index + 1 < commands.size) {
						// A command that parses to no arguments or whose handler can't be built
						// stops the chain without this error notification.
						val nextHandler = buildHandler(environment, commands[index + 1]) ?: return
						consoleView.attachToProcess(nextHandler)
						runFrom(index + 1, nextHandler)
					}
				}
			})

			currentHandler.startNotify()
		}

		runFrom(0, firstProcessHandler)
	}

	private fun buildHandler(environment: ArtisanProcessEnvironment, command: String): ProcessHandler? {
		// The command is split like a shell line that honours quotes, e.g. make:model "Foo Bar"
		// gives two arguments.
		val args = ParametersListUtil.parse(command)
		if (args.isEmpty()) return null
		return environment.buildProcessHandler(args, false)
	}

	private fun notifyFailure(command: String, exitCode: Int, descriptor: RunContentDescriptor) {
		showNotificationError(
			project,
			LaravelBundle.get("notification.artisan.commandFailed.title"),
			LaravelBundle.get("notification.artisan.commandFailed.content", command, exitCode),
			listOf(
				NotificationAction(LaravelBundle.get("notification.artisan.commandFailed.action")) {
					RunContentManager.getInstance(project).toFrontRunContent(
						DefaultRunExecutor.getRunExecutorInstance(),
						descriptor
					)
				}
			)
		)
	}
}
