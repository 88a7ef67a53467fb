/*
 * Holds the top-level helpers for the replay action. The JvmName annotation fixes the name of the
 * JVM class that contains them.
 */
@file:JvmName("AgentSessionPresetMigrationReplayActionKt")

package com.intellij.air.frontend.launch.presets.migration

import com.intellij.air.frontend.launch.presets.AgentSessionPresetBundle
import com.intellij.openapi.project.Project
import com.intellij.openapi.ui.Messages
import java.nio.file.Path

private const val APPLY_EXIT_CODE = 2

/**
 * The message includes the chosen path, so the user sees which directory had no legacy state.
 * project may be null, and the caller runs this on the EDT.
 */
internal fun showNoConfigDirError(project: Project?, optionsDir: Path) {
  Messages.showErrorDialog(
    project,
    AgentSessionPresetBundle.message("preset.migration.replay.no.options.dir", optionsDir.toString()),
    AgentSessionPresetBundle.message("preset.migration.replay.dialog.title")
  )
}
