/*
 * Turns VFS change events into a flow that emits Unit when the project's Air Control settings file
 * is touched, or when either of its two enclosing directories is. Each collection opens its own
 * message-bus connection and disconnects it when collection stops.
 */
package com.intellij.air.frontend.airControl.tasks

import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.vfs.VirtualFileManager
import com.intellij.openapi.vfs.newvfs.BulkFileListener
import com.intellij.openapi.vfs.newvfs.events.VFileEvent
import com.intellij.openapi.vfs.newvfs.events.VFileMoveEvent
import com.intellij.openapi.vfs.newvfs.events.VFilePropertyChangeEvent
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.channels.callbackFlow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.conflate
import java.nio.file.Path
import kotlin.io.path.invariantSeparatorsPathString

/**
 * True when [path] is the Air Control settings file of the project or one of its two enclosing directories.
 */
internal fun affectsAirControlSettings(projectDirectory: Path, path: String): Boolean {
  // For /p this gives /p/.air/air-control/settings.yaml, which also matches /p/.air/air-control
  // and /p/.air, so deleting or moving a parent directory counts.
  val settings = "${projectDirectory.invariantSeparatorsPathString}/.air/air-control/settings.yaml"
  return path == settings ||
    path == settings.substringBeforeLast('/') ||
    path == settings.substringBeforeLast('/').substringBeforeLast('/')
}

internal fun airControlSettingsChanges(projectDirectory: Path): Flow<Unit> = callbackFlow {
  val connection = ApplicationManager.getApplication().messageBus.simpleConnect()
  connection.subscribe(
    VirtualFileManager.VFS_CHANGES,
    object : BulkFileListener {
      override fun after(events: List<VFileEvent>) {
        // A whole batch sends at most one Unit, however many of its events match.
        if (events.any { event -> event.paths().any { path -> affectsAirControlSettings(projectDirectory, path) } }) {
          trySend(Unit)
        }
      }
    },
  )
  // conflate keeps only the latest pending Unit, so a slow collector sees one signal after a
  // burst.
  awaitClose { connection.disconnect() }
}.conflate()

/**
 * Moves and renames yield both the old and new paths, so moving the file into or out of place both
 * match.
 */
private fun VFileEvent.paths(): List<String> = when (this) {
  is VFileMoveEvent -> listOf(path, newPath)
  is VFilePropertyChangeEvent ->
    if (isRename) listOf(path, newPath) else listOf(path)
  else -> listOf(path)
}
