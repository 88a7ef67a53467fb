package com.intellij.air.backend.session.mcp.runtime

import java.nio.file.Path

/**
 * Deletes the config directories of ended session MCP deliveries, keeping any directory that still contains a config file a hosted writer names.
 *
 * @param knownDirectories the delivery directories to sweep.
 * @param retained the config paths hosted writers still name.
 */
internal suspend fun sweepEndedDeliveries(
  knownDirectories: List<Path>,
  retained: RetainedConfigs,
) {
  for (directory in knownDirectories) {
    // Path.startsWith matches whole name components, so a file anywhere below directory keeps it.
    // With no retained files, every directory is deleted.
    if (retained.files.any { it.startsWith(directory) }) {
      LOG.info("Kept the config of the ended session MCP delivery ${directory.fileName}: a hosted writer still names it")
    }
    else {
      deleteConfigDirectory(directory)
    }
  }
}
