/*
 * Builds the process commands offered for quick adding from the project's artisan commands, its
 * configured queue connections and whether a package.json exists. It then hides suggestions the
 * user already has and groups suggestions into named presets. suggestions produces the candidate
 * list. notYetAdded compares candidates with existing commands by a key that ignores flags.
 * presets looks up specific commands in a suggestion list and keeps only presets whose required
 * commands are all found.
 */
package com.selvotec.plugin.toolwindow.processes.ui

import com.intellij.util.execution.ParametersListUtil
import com.selvotec.plugin.common.localization.LaravelBundle
import com.selvotec.plugin.extension.settings.LaravelIdeaSettings
import com.selvotec.plugin.misc.console.ConsoleCommands
import com.selvotec.plugin.toolwindow.processes.model.CommandType
import com.selvotec.plugin.toolwindow.processes.model.ProcessCommand

/**
 * Heuristics for the "Quick Add" dropdown.
 */
object ProcessQuickAddSuggestions {
    /**
     * Caps how many per-connection queue workers are suggested, so a config with many connections
     * does not flood the dropdown.
     */
    private const val MAX_CONNECTION_SUGGESTIONS = 4

    fun suggestions(settings: LaravelIdeaSettings): List<ProcessCommand> {
        val artisanCommands = ConsoleCommands.getCommands(settings)
        val queueConnections = settings.config.getAllConfigRootKeys("queue.connections")

        val defaultQueueSuggestion = ProcessCommand(
            label = LaravelBundle.get("dialog.addQueueWorker.suggestedDefaultLabel"),
            command = "queue:work",
            parseQueueOutput = true,
        )

        // Drops "sync" and keeps the first four remaining connections in the order the config
        // returns them. For example, sync, database and redis yield "queue:work database
        // --tries=3" and "queue:work redis --tries=3".
        val queueConnectionSuggestions = queueConnections
            .filterNot { it == "sync" }
            .take(MAX_CONNECTION_SUGGESTIONS)
            .map { connection ->
                ProcessCommand(
                    label = LaravelBundle.get("dialog.addQueueWorker.suggestedLabel", connection),
                    command = "queue:work $connection --tries=3",
                    parseQueueOutput = true,
                )
            }

        // A command counts as present if its name matches exactly or starts with "name:". For
        // example, only "horizon:status" existing still makes hasHorizon true.
        val hasHorizon = hasCommand(artisanCommands, "horizon")
        val hasPail = hasCommand(artisanCommands, "pail")
        val hasPackageJson = hasPackageJson(settings)

        // Order in the dropdown is fixed: default worker, per-connection workers, horizon, serve,
        // pail, then npm.
        return buildList {
            add(defaultQueueSuggestion)
            addAll(queueConnectionSuggestions)
            if (hasHorizon) {
                add(
                    ProcessCommand(
                        label = LaravelBundle.get("toolwindow.processes.suggestion.horizon"),
                        command = "horizon",
                        parseQueueOutput = true,
                    ),
                )
            }
            add(
                ProcessCommand(
                    label = LaravelBundle.get("toolwindow.processes.suggestion.devServer"),
                    command = "serve",
                    type = CommandType.ARTISAN,
                ),
            )
            if (hasPail) {
                add(
                    ProcessCommand(
                        label = LaravelBundle.get("toolwindow.processes.suggestion.pail"),
                        command = "pail",
                        type = CommandType.ARTISAN,
                    ),
                )
            }
            if (hasPackageJson) {
                add(
                    ProcessCommand(
                        label = "npm run dev",
                        command = "npm run dev",
                        type = CommandType.SHELL,
                    ),
                )
            }
        }
    }

    /**
     * Suggestions are matched to existing commands by dedupKey, so differing flags alone do not
     * make a suggestion new.
     */
    fun notYetAdded(suggestions: List<ProcessCommand>, existing: List<ProcessCommand>): List<ProcessCommand> {
        val existingKeys = existing.map { dedupKey(it) }.toSet()
        return suggestions.filter { dedupKey(it) !in existingKeys }
    }

    fun presets(suggestions: List<ProcessCommand>): List<QuickAddPreset> {
        // Lookups compare the full command string exactly. A per-connection worker such as
        // "queue:work redis --tries=3" therefore never counts as the default queue worker.
        val serve = suggestions.find(command = "serve", type = CommandType.ARTISAN)
        val defaultQueueWork = suggestions.find(command = "queue:work", type = CommandType.ARTISAN, parseQueueOutput = true)
        val npmDev = suggestions.find(command = "npm run dev", type = CommandType.SHELL)
        val pail = suggestions.find(command = "pail", type = CommandType.ARTISAN)

        // The standard preset requires npmDev, so it is absent when no package.json was found.
        val standardPreset = preset(
            LaravelBundle.get("toolwindow.processes.preset.standardLaravelApp"),
            listOf(serve, defaultQueueWork, npmDev),
        )
        val apiSetupPreset = preset(
            LaravelBundle.get("toolwindow.processes.preset.apiSetup"),
            listOf(serve, defaultQueueWork),
        )
        // Full dev needs serve, the default worker and pail, and includes npm only when it was
        // suggested.
        val fullDevPreset = preset(
            LaravelBundle.get("toolwindow.processes.preset.fullDev"),
            required = listOf(serve, defaultQueueWork, pail),
            optional = listOf(npmDev),
        )

        // Presets whose requirements failed come back null and are dropped here.
        return listOfNotNull(standardPreset, apiSetupPreset, fullDevPreset)
    }

    private fun hasPackageJson(settings: LaravelIdeaSettings): Boolean {
        return settings.getProjectFile(relativePath = "package.json") != null
    }

    /**
     * Tokens starting with "-" are removed before joining. For example, "queue:work redis
     * --tries=5" gives "queue:work redis", so it matches a suggestion with --tries=3 when the type
     * and parseQueueOutput also match.
     */
    private fun dedupKey(command: ProcessCommand): String {
        val commandWithoutFlags = ParametersListUtil
            .parse(command.command)
            .filter { !it.startsWith("-") }
            .joinToString(" ")
        return "${command.type}:${command.parseQueueOutput}:${commandWithoutFlags}"
    }

    private fun hasCommand(artisanCommands: List<ConsoleCommands.Command>, name: String): Boolean {
        return artisanCommands.any { it.name == name || it.name.startsWith(prefix = "$name:") }
    }

    private fun List<ProcessCommand>.find(
        command: String,
        type: CommandType,
        parseQueueOutput: Boolean = false,
    ): ProcessCommand? {
        return firstOrNull {
            it.command == command
                && it.type == type
                && it.parseQueueOutput == parseQueueOutput
        }
    }

    private fun preset(
        label: String,
        required: List<ProcessCommand?>,
        optional: List<ProcessCommand?> = emptyList(),
    ): QuickAddPreset? {
        // Any missing required command discards the whole preset rather than building it
        // partially.
        if (required.any { it == null }) return null

        val commands = (required + optional).filterNotNull()
        // A preset with fewer than two commands is not offered.
        if (commands.size < 2) return null

        return QuickAddPreset(label = label, commands = commands)
    }
}
