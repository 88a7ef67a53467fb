/*
 * Turns the .log files in a configured project directory into clustered log issues. getIssues
 * takes the most recently modified files, parses them newest first until a shared budget of events
 * is used up, and records which environments appear. It then applies the live environment filter
 * and groups similar events into issues, sorted by when they were last seen. The configuration
 * object is shared with the settings dialog. configure() opens that dialog and, on OK, resets the
 * environment filter and notifies listeners.
 */
package com.selvotec.plugin.toolwindow.logViewer.providers.files

import com.intellij.icons.AllIcons
import com.selvotec.plugin.common.localization.LaravelBundle
import com.selvotec.plugin.common.stringValues.StringValue
import com.selvotec.plugin.common.threading.checkProcessCancelled
import com.selvotec.plugin.common.threading.runReadActionSyncWithResult
import com.selvotec.plugin.extension.settings.LaravelIdeaSettings
import com.selvotec.plugin.extension.telemetry.LaravelIdeaTelemetry
import com.selvotec.plugin.toolwindow.logViewer.clustering.Clusterer
import com.selvotec.plugin.toolwindow.logViewer.data.LogEventsProvider
import com.selvotec.plugin.toolwindow.logViewer.data.LogIssue
import com.selvotec.plugin.toolwindow.logViewer.data.LogIssueEvent
import com.selvotec.plugin.toolwindow.logViewer.settings.LogViewerSettings

import javax.swing.Icon

import kotlinx.datetime.TimeZone

class LogFileDirectoryProvider(private val settings: LaravelIdeaSettings): LogEventsProvider() {
    private val configuration = LogViewerSettings.getInstance(settings.project).state.logFiles
    /**
     * Volatile so that a list assigned in getIssues is visible to any thread reading environments.
     */
    @Volatile
    private var knownEnvironments: List<String> = emptyList()

    override val name: String get() = NAME
    override val displayName: String get() = LaravelBundle.get("toolwindow.logViewer.provider.logFiles.name")
    override val icon: Icon get() = AllIcons.General.ProjectStructure
    override val tooltip: String get() = LaravelBundle.get("toolwindow.logViewer.provider.logFiles.tooltip")
    override fun isConfigured(): Boolean = configuration.configured
    /**
     * Listeners are notified after the reset so they can reload with the cleared state.
     */
    override fun clearConfiguration() {
        configuration.clear()
        notifyConfigurationChanged()
    }

    /**
     * Only GO_TO_SOURCE is switched on here; every other feature uses the base class answer.
     */
    override fun supports(feature: LogEventFeature): Boolean = when (feature) {
        LogEventFeature.GO_TO_SOURCE -> true
        else -> super.supports(feature)
    }

    override val environments: List<String>
        get() = knownEnvironments

    override fun getIssues(): List<LogIssue> {
        // An unresolvable path or a path that is not a directory yields no issues.
        val dirFile = settings.getProjectFile(configuration.logsDirectory) ?: return emptyList()
        if (!dirFile.isDirectory) return emptyList()

        // With maxFilesToParse 10 and 15 .log files present, only the 10 files with the newest
        // timestamps are parsed.
        val files = dirFile.children
            .filter { it.extension == "log" }
            .sortedByDescending { it.timeStamp }
            .take(configuration.maxFilesToParse)

        // The app.timezone config is read inside a read action.
        val appTimeZone = runReadActionSyncWithResult(settings.project) { resolveAppTimeZone() }

        // parse newest files first, stop reading once MAX_PARSED_EVENTS is reached
        var loadedEvents = 0
        // Each file is given only what is left of the budget. If the first file yields 700 events,
        // the second is asked for at most 300 and later files are skipped. The final take caps the
        // total again.
        val allEvents = files.flatMap { file ->
            checkProcessCancelled()
            if (loadedEvents >= MAX_PARSED_EVENTS) emptyList<LogIssueEvent>()
            else {
                val remaining = MAX_PARSED_EVENTS - loadedEvents
                LogFileParser.getEvents(file, remaining, appTimeZone)
                    .sortedByDescending { it.timestamp }
                    .also { loadedEvents += it.size }
            }
        }.take(MAX_PARSED_EVENTS)
            .also { if (it.isNotEmpty()) LaravelIdeaTelemetry.logFileOpened() }

        // update known environments before applying the environment filter
        knownEnvironments = allEvents.mapNotNull { (it as LogFileEvent).environment }.distinct().sorted()

        // apply live environment filter
        val filteredEvents = if (selectedEnvironments.isEmpty()) allEvents
        else allEvents.filter { (it as LogFileEvent).environment in selectedEnvironments }

        val clusterer = Clusterer(
            maxDistance = 0.5
        )

        // Each non-empty group becomes an issue named after its first event's message.
        val issues = clusterer.groupIntoIssues(filteredEvents) { events ->
            if (events.isEmpty()) return@groupIntoIssues null

            SemanticLogIssue(
                name = (events.first() as LogIssueEvent).message,
                events = events as List<LogIssueEvent>
            )
        }

        // Issues seen most recently come first.
        return issues.sortedByDescending { it.lastSeen }
    }

    private fun resolveAppTimeZone(): TimeZone {
        val config: StringValue? = settings.config.getConfigValue("app.timezone")
        // A missing config value, or a zone name that TimeZone.of rejects, falls back to UTC.
        val tzName = config?.value ?: return TimeZone.UTC
        return runCatching { TimeZone.of(tzName) }.getOrNull() ?: TimeZone.UTC
    }

    override fun configure() {
        val dialog = LogFileConfigurationDialog(settings.project, this, configuration)
        // If the dialog is cancelled, the filter is kept and no listeners are notified.
        if (!dialog.showAndGet()) return
        // reset active environment filter
        selectedEnvironments = emptySet()
        notifyConfigurationChanged()
    }

    companion object {
        const val NAME = "Log Files"
        /**
         * Caps the total number of events parsed across all files in one getIssues call.
         */
        const val MAX_PARSED_EVENTS = 1000
    }
}
