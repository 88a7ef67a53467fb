/*
 * Fetches Sentry issues for the log viewer, using the Sentry settings stored on the project's
 * LogViewerSettings state. getIssues creates a new API client on each call and fetches issues. It
 * refreshes the cached environment list as a side effect, and getEnvironments later returns that
 * list. Failures end as notifications posted with invokeLater plus an empty list. An expired-auth
 * failure gives a notification whose Configure action clears the stored credential and runs
 * configure again, which repeats the credential step.
 */
package com.selvotec.plugin.toolwindow.logViewer.providers.sentry

import com.intellij.icons.AllIcons
import com.intellij.openapi.application.invokeLater
import com.intellij.openapi.project.Project
import com.selvotec.plugin.common.localization.LaravelBundle
import com.selvotec.plugin.extension.notifications.NotificationAction
import com.selvotec.plugin.extension.notifications.showNotificationError
import com.selvotec.plugin.extension.settings.LaravelIdeaSettings
import com.selvotec.plugin.toolwindow.logViewer.data.LogEventsProvider
import com.selvotec.plugin.toolwindow.logViewer.data.LogIssue
import com.selvotec.plugin.toolwindow.logViewer.settings.LogViewerSettings
import com.selvotec.plugin.toolwindow.logViewer.settings.SentrySettingsState

import javax.swing.Icon

class SentryLogEventsProvider(private val settings: LaravelIdeaSettings) : LogEventsProvider() {
	/**
	 * Read once at construction; later edits go through this same state object.
	 */
	private val configuration: SentrySettingsState = LogViewerSettings.getInstance(settings.project).state.sentry

	/**
	 * Volatile because getIssues writes the list and getEnvironments reads it, possibly from
	 * different threads.
	 */
	@Volatile
	private var knownEnvironments: List<String> = emptyList()

	override val name: String
		get() = "Sentry"

	override fun supports(feature: LogEventFeature): Boolean = when (feature) {
		LogEventFeature.GO_TO_SOURCE -> true
		else -> super.supports(feature)
	}

	override val icon: Icon
		get() = AllIcons.General.Web

	override val tooltip: String
		get() = LaravelBundle.get("toolwindow.logViewer.provider.sentry.tooltip")

	/**
	 * Stricter than the check in getIssues, which only looks at the configured flag.
	 */
	override fun isConfigured(): Boolean =
		configuration.configured
			&& configuration.organizationSlug.isNotBlank()
			&& configuration.projectId.isNotBlank()

	override fun getIssues(): List<LogIssue> {
		if (!configuration.configured) return emptyList()

		return try {
			val client = configuration.createApiClient(settings.project, getSelectedEnvironments())
			val dtos = client.fetchIssues()
			// If the environment fetch fails, the previously known list is kept instead of being
			// cleared.
			knownEnvironments = runCatching { client.fetchEnvironments() }.getOrDefault(knownEnvironments)
			dtos
				.map { dto -> SentryIssue(dto, client) }
				.sortedByDescending { it.lastSeen }
		} catch (_: SentryAuthExpiredException) {
			invokeLater { showTokenLostNotification(settings.project) }
			emptyList()
		} catch (ex: Exception) {
			invokeLater {
				showNotificationError(
					settings.project,
					LaravelBundle.get("notification.sentry.fetchIssuesFailed.title"),
					ex.message ?: LaravelBundle.get("notification.unknownError")
				)
			}
			emptyList()
		}
	}

	override fun getEnvironments(): List<String> = knownEnvironments

	override fun configure() {
		val project = settings.project
		// With no stored credential, showDialog must return true before the config dialog opens.
		if (configuration.credentialsUuid.isBlank() && !showDialog(configuration, project)) return
		if (!SentryConfigDialog(project, this, configuration).showAndGet()) return
		// Selected environments are reset after a successful dialog, then listeners are notified.
		setSelectedEnvironments(emptySet())
		notifyConfigurationChanged()
	}

	private fun showTokenLostNotification(project: Project) {
		val isOAuth = configuration.isOAuthCredential()
		showNotificationError(
			project,
			LaravelBundle.get(
				if (isOAuth) "notification.sentry.reauthorizeRequired.title" else "notification.sentry.tokenLost.title"
			),
			LaravelBundle.get(
				if (isOAuth) "notification.sentry.reauthorizeRequired.content" else "notification.sentry.tokenLost.content"
			),
			listOf(
				NotificationAction(LaravelBundle.get("common.configure")) {
					// Clearing the credential makes configure() run the credential step again
					// before the config dialog.
					configuration.credentialsUuid = ""
					configure()
				},
			)
		)
	}

	override fun clearConfiguration() {
		// Listeners are notified after clearing so the viewer picks up the unconfigured state.
		configuration.clear()
		notifyConfigurationChanged()
	}
}
