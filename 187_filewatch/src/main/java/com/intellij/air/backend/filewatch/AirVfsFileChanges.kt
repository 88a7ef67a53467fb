package com.intellij.air.backend.filewatch

import com.intellij.openapi.diagnostic.logger
import com.intellij.openapi.vfs.VirtualFileManager
import com.intellij.openapi.vfs.WatchRoots
import java.nio.file.Path
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.channelFlow

private val LOG = logger<AirVfsWatchedFiles>()

fun vfsFileChanges(path: Path): Flow<Unit> = channelFlow {
  // First emission, before any change has been observed.
  send(Unit)
  // Subscribe before registering the watch root and priming, so a change reported during those
  // steps still reaches the flow.
  val subscription = AirVfsWatchedFiles.subscribe(path) {
    if (LOG.isTraceEnabled) LOG.trace("File '$path' changed, pushing event to changes flow...")
    // trySend because the listener callback cannot suspend; a signal that finds the buffer full is
    // dropped rather than blocking the VFS listener.
    trySend(Unit)
  }
  try {
    // Keep the path registered as a watch root for as long as the flow is collected.
    WatchRoots.getInstance().watch(path, true).use {
      primeVfs(path)
      if (LOG.isTraceEnabled) LOG.trace("Awaiting for finishing channel collection...")
      awaitClose {
        if (LOG.isTraceEnabled) LOG.trace("Channel collection finished")
      }
    }
  }
  finally {
    // Runs even if watch() or primeVfs() throws, so the subscriber never outlives the flow.
    subscription.close()
  }
}

/**
 * Refreshes the VFS entry for the watched [path], falling back to its parent when the path itself
 * is not found, and loads the children of the resulting directory.
 */
private fun primeVfs(path: Path) {
  val vfs = VirtualFileManager.getInstance()
  // If the path does not exist yet, the parent is refreshed instead.
  val file = vfs.refreshAndFindFileByNioPath(path) ?: path.parent?.let { vfs.refreshAndFindFileByNioPath(it) }
  if (file != null && file.isDirectory) {
    // Force the directory's children to be loaded.
    file.children
  }
}
