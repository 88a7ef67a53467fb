/*
 * Defines the contract for pluggable artisan command runners and the project-level settings that
 * choose one. The default runner id and a don't-ask flag are stored as project properties.
 * getDefaultRunner matches the stored id against the registered runners, and it creates a new
 * PhpInterpreterArtisanCommandRunner when none are registered. The companion getEditors builds the
 * settings page: a runner combo box, an inverted ask-before-running checkbox, then each runner's
 * own editors.
 */
package com.selvotec.plugin.misc.console.run

import com.intellij.openapi.project.Project
import com.selvotec.plugin.common.localization.LaravelBundle
import com.selvotec.plugin.extension.extensionPoints.ExtensionPoints
import com.lorlalin.plugin_pack.container.editors.BooleanContainerEditor
import com.lorlalin.plugin_pack.container.editors.ComboBoxContainerEditor
import com.lorlalin.plugin_pack.container.editors.ContainerEditor
import com.lorlalin.plugin_pack.settings.PropertiesValue

/**
 * Extension point for Artisan command execution.
 *
 * Each implementation controls how a command is executed and provides optional
 * configuration editors.
 */
interface ArtisanCommandRunner {

	val id: String
	val displayName: String

	/**
	 * Runs [commands] in [project].
	 *
	 * @param displayName label for the run
	 */
	fun run(project: Project, commands: List<String>, displayName: String)

	/**
	 * Settings editors this runner contributes.
	 */
	fun getEditors(project: Project): List<ContainerEditor>

	companion object {
		private val defaultRunnerValue get() = PropertiesValue("laravel-idea.default-artisan-runner")

		fun getDefaultRunner(project: Project): ArtisanCommandRunner {
			val defaultId = defaultRunnerValue.getString(project)
			val runners = ExtensionPoints.getInstance().artisanCommandRunners
			return if (runners.isNullOrEmpty()) {
				PhpInterpreterArtisanCommandRunner()
			} else {
				// An unset or unknown stored id falls back to the first registered runner, e.g.
				// stored "x" with runners [a, b] returns a.
				runners.find { it.id == defaultId } ?: runners.first()
			}
		}

		fun setDefaultRunner(project: Project, runnerId: String) {
			defaultRunnerValue.setString(project, runnerId)
		}

		private val dontAskRunnerValue get() = PropertiesValue("laravel-idea.dont-ask-artisan-runner")

		fun isDontAskRunner(project: Project) = dontAskRunnerValue.getBoolean(project, false)

		fun setDontAskRunner(project: Project, value: Boolean) {
			dontAskRunnerValue.setBoolean(project, value, false)
		}

		/**
		 * A runner selector and an ask-before-running toggle, followed by
		 * the editors of every registered runner.
		 */
		fun getEditors(project: Project): List<ContainerEditor> {
			val runners = ExtensionPoints.getInstance().artisanCommandRunners
			val name = LaravelBundle.get("ui.artisanCommandRunner.runArtisanCommands")
			val defaultRunner = getDefaultRunner(project).id

			val defaultEditor = ComboBoxContainerEditor(
				name = name,
				get = { getDefaultRunner(project).id },
				set = { setDefaultRunner(project, it) },
				items = runners.map { it.id to it.displayName },
				defaultValue = defaultRunner,
			)

			// The checkbox shows the negation of the stored flag, so ticking "ask" stores false
			// and unticking stores true.
			val suppressEditor = BooleanContainerEditor(
				name = LaravelBundle.get("ui.artisanCommandRunner.askBeforeRunning"),
				get = { !isDontAskRunner(project) },
				set = { setDontAskRunner(project, !it) },
			)

			// The two shared editors always come first, followed by the runners' editors in
			// registration order.
			return listOf(
				defaultEditor,
				suppressEditor,
				*runners.flatMap { runner -> runner.getEditors(project) }.toTypedArray()
			)
		}
	}
}
