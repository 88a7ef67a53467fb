/*
 * Marks skill directories copied from bundled resources with an empty tracking file, and later
 * deletes marked directories whose names are no longer bundled. Only direct children of the
 * managed and disabled roots that are directories and carry the file are considered, so skills
 * without the file are never deleted here.
 */
package com.intellij.aiagentextensions.skills.loader.bundled

import com.intellij.openapi.util.io.NioFiles
import java.nio.file.Files
import java.nio.file.Path

object BundledSkillTracker {
  const val TRACKING_FILE_NAME: String = ".intellij-bundled-skill"

  fun removeMissingTrackedSkills(currentBundledSkillNames: Set<String>, managedRoot: Path, disabledRoot: Path) {
    trackedSkillDirectories(managedRoot, disabledRoot)
      .filterNot { it.fileName?.toString().orEmpty() in currentBundledSkillNames }
      .forEach(NioFiles::deleteRecursively)
  }

  fun trackBundledSkillDirectory(skillDirectory: Path) {
    Files.writeString(skillDirectory.resolve(TRACKING_FILE_NAME), "")
  }

  fun isTrackedBundledSkillDirectory(skillDirectory: Path): Boolean =
    Files.isRegularFile(skillDirectory.resolve(TRACKING_FILE_NAME))

  private fun trackedSkillDirectories(managedRoot: Path, disabledRoot: Path): List<Path> =
    listOf(managedRoot, disabledRoot)
      .flatMap(::trackedSkillDirectories)
      .distinct()

  private fun trackedSkillDirectories(root: Path): List<Path> {
    if (!Files.isDirectory(root)) return emptyList()

    return Files.list(root).use { children ->
      children
        .filter { child -> Files.isDirectory(child) && isTrackedBundledSkillDirectory(child) }
        .toList()
    }
  }
}
