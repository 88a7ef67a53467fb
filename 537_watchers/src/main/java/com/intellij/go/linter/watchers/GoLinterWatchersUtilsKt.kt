/*
 * Moves a project off file watchers that conflict with the linter. This only happens when
 * inspection is enabled and the selected linter is at least v2. The code disables each conflicting
 * watcher, adds the watchers' formatters to the linter settings, turns on format-on-save, and then
 * notifies the user on the EDT. Reads run in read actions and writes in EDT write actions.
 */
package com.intellij.go.linter.watchers

import com.selradex.watchers.ConflictingWatcher
import com.selradex.watchers.GoFormatter
import com.selradex.watchers.getConflictingFileWatchers
import com.intellij.go.linter.GoLinterExecutableService
import com.intellij.go.linter.GoLinterSettings
import com.intellij.go.linter.isAtLeastV2
import com.intellij.go.linter.isInspectionEnabled
import com.intellij.go.linter.fmt.GoLinterFmtOnSaveSettings
import com.intellij.go.linter.form.GoLinterList
import com.intellij.openapi.application.EDT
import com.intellij.openapi.application.edtWriteAction
import com.intellij.openapi.application.readAction
import com.intellij.openapi.components.service
import com.intellij.openapi.project.Project
import com.intellij.plugins.watcher.model.ProjectTasksOptions
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Returns false as soon as inspection is off, no linter path is set, or the path is not in the
 * linter list.
 */
fun canMigrateFileWatchers(project: Project): Boolean {
  if (!project.isInspectionEnabled()) return false

  val selectedLinterPath = project.service<GoLinterExecutableService>().path ?: return false
  val linterList = service<GoLinterList>()
  val linter = linterList.findByPath(selectedLinterPath)
               ?: return false

  return linter.isAtLeastV2()
}

suspend fun handleConflictingWatchers(project: Project) {
  if (!readAction { canMigrateFileWatchers(project) }) return

  // The list is a snapshot, so the same watchers are disabled, configured and reported.
  val conflictingWatchers = getConflictingFileWatchers(project).toList()
  if (conflictingWatchers.isEmpty()) return

  val projectTasksOptions = ProjectTasksOptions.getInstance(project)
  edtWriteAction {
    conflictingWatchers.forEach { projectTasksOptions.disableWatcher(it.options.name) }
  }

  val linterSettings = GoLinterSettings.getInstance(project)
  configureFormatters(linterSettings, conflictingWatchers)

  edtWriteAction { project.service<GoLinterFmtOnSaveSettings>().setEnabledOnSave(true) }

  withContext(Dispatchers.EDT) {
    project.service<GoLinterWatchersNotificationManager>().notify(conflictingWatchers)
  }
}

private suspend fun configureFormatters(settings: GoLinterSettings, conflictingWatchers: List<ConflictingWatcher>) {
  val usesCustomConfig = settings.useCustomConfigFile && settings.customConfigFile != null

  // Watchers of kind GOLANGCILINT add no formatter, so a GOLANGCILINT watcher and a watcher of
  // another kind yield a one-element list.
  val formattersToEnable = conflictingWatchers
    .filter { it.kind != GoFormatter.GOLANGCILINT }
    .map { it.kind }

  // do not modify the enabled formatters if a custom config file is used
  if (usesCustomConfig || formattersToEnable.isEmpty()) return

  // A set keeps formatters that are already enabled from being added twice.
  val currentFormatters = readAction { settings.enabledFormatters.toMutableSet() }

  edtWriteAction {
    currentFormatters.addAll(formattersToEnable.map { it.formatterName })
    settings.enabledFormatters = currentFormatters.toMutableList()
  }
}
