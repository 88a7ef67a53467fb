package com.selvotec.plugin.misc.console.run

import com.intellij.ide.trustedProjects.TrustedProjects
import com.intellij.openapi.project.Project
import com.intellij.openapi.ui.MessageUtil
import com.selvotec.plugin.common.localization.LaravelBundle
import com.selvotec.plugin.extension.notifications.showNotificationWarning
import com.selvotec.plugin.extension.settings.LaravelIdeaSettings
import java.util.concurrent.ConcurrentHashMap

/**
 * Guards consulted before running something in a project:
 *
 * - [ensureTrusted] — gate for any workspace execution. Auto-confirms on
 *   Trusted Projects; shows a Yes/No dialog and remembers an affirmative
 *   answer for the rest of the session otherwise.
 * - [laravelRootOrWarn] — returns null (and warns) if the project has no
 *   Laravel root.
 */
object LaravelRunEnvironment {
	/**
	 * Returns true if it's OK to run a command in [project]'s workspace.
	 *
	 * 1. [TrustedProjects.isProjectTrusted] short-circuits for trusted
	 *    projects.
	 * 2. The session-level set remembers projects that already got a yes.
	 * 3. Otherwise a Yes/No confirmation appears. A declined answer isn't
	 *    remembered, so the next command prompts again.
	 */
	fun ensureTrusted(project: Project): Boolean {
		if (TrustedProjects.isProjectTrusted(project)) {
			return true
		}

		// Keyed by project.locationHash rather than the Project object.
		if (sessionConfirmedProjects.contains(project.locationHash)) {
			return true
		}

		val answer = MessageUtil.showYesNoDialog(
			"The Project Is Not Trusted",
			"Are you sure you want to run the command from an untrusted project?",
			project
		)

		if (answer) {
			// Only a yes is stored; after a no the next call shows the dialog again.
			sessionConfirmedProjects.add(project.locationHash)
		}

		return answer
	}

	/**
	 * Returns the Laravel root directory for [project], or null if none is
	 * configured. Shows no UI.
	 */
	fun laravelRoot(project: Project): String? {
		return LaravelIdeaSettings.getInstance(project).getProjectFile("")?.path
	}

	/**
	 * Returns the Laravel root directory, or shows a warning notification and
	 * returns null if none is configured.
	 */
	fun laravelRootOrWarn(project: Project): String? {
		// Returns the same value as laravelRoot; the only difference is the warning on null.
		val root = laravelRoot(project)

		if (root == null) {
			showNotificationWarning(
				project,
				LaravelBundle.get("notification.running.failed.title"),
				LaravelBundle.get("notification.running.noRootDirectory")
			)
		}

		return root
	}

	// Session-scoped: only confirmed projects are stored, so declining the
	// prompt doesn't stop it from appearing again.
	private val sessionConfirmedProjects = ConcurrentHashMap.newKeySet<String>()
}
