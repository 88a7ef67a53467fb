/*
 * Parses text output of Git commands into model objects: NUL-separated name-status and numstat
 * listings of changed files, cherry comparison lines, worktree listings and checkout progress
 * lines. Each parser is a standalone function with no shared state. Malformed cherry or numstat
 * input throws, while an unmatched progress line yields null.
 */
package com.intellij.air.backend.worktree

import com.intellij.air.shared.worktree.AirWorktreeCreationPhase
import com.intellij.air.shared.worktree.AirWorktreeCreationProgress
import com.intellij.openapi.diagnostic.logger
import java.nio.file.Path

private val LOG = logger<AirGitWorktreeOperations>()

/**
 * Captures the completed and total file counts, e.g. "Checking out files:  40% (2/5)" yields 2 and
 * 5.
 */
private val WORKTREE_CHECKOUT_PROGRESS =
  Regex("""(?:Updating|Checking out) files: +[0-9]+% \(([0-9]+)/([0-9]+)\).*""")

internal fun parseCherryPickNameStatus(output: String): List<AirGitCherryPickFile> {
  val fields = output.split('\u0000')
  val files = mutableListOf<AirGitCherryPickFile>()
  var index = 0
  // Stops before the last field, which is empty after a trailing NUL; renames and copies consume
  // two path fields, every other status consumes one.
  while (index < fields.lastIndex) {
    val status = fields[index++]
    if (status.isEmpty()) {
      continue
    }
    if (status.first() == 'R' || status.first() == 'C') {
      val oldPath = fields[index++]
      val newPath = fields[index++]
      files.add(AirGitCherryPickFile(oldPath = oldPath, newPath = newPath, linesAdded = null, linesRemoved = null))
    }
    else {
      val path = fields[index++]
      // Added files have no old path, and deleted files have no new path.
      val oldPath = path.takeUnless { status.first() == 'A' }
      val newPath = path.takeUnless { status.first() == 'D' }
      files.add(AirGitCherryPickFile(oldPath = oldPath, newPath = newPath, linesAdded = null, linesRemoved = null))
    }
  }
  return files
}

internal fun parseCherryPickNumStat(output: String): List<AirGitCherryPickFile> {
  val fields = output.split('\u0000')
  val files = mutableListOf<AirGitCherryPickFile>()
  var index = 0
  while (index < fields.lastIndex) {
    val header = fields[index++]
    if (header.isEmpty()) {
      continue
    }

    // A header holds added, removed and path columns; any non-numeric count becomes null.
    val columns = header.split('\t', limit = 3)
    check(columns.size == 3) { "Cannot parse Git numstat output" }
    val linesAdded = columns[0].toIntOrNull()
    val linesRemoved = columns[1].toIntOrNull()
    // An empty path column marks a rename or copy, and its old and new paths follow as the next
    // two fields.
    if (columns[2].isEmpty()) {
      files.add(
        AirGitCherryPickFile(
          oldPath = fields[index++],
          newPath = fields[index++],
          linesAdded = linesAdded,
          linesRemoved = linesRemoved,
        ),
      )
    }
    else {
      files.add(
        AirGitCherryPickFile(
          oldPath = columns[2],
          newPath = columns[2],
          linesAdded = linesAdded,
          linesRemoved = linesRemoved,
        ),
      )
    }
  }
  return files
}

internal fun parseAirGitCherryComparison(lines: List<String>): AirGitCherryComparison {
  val unappliedHashes = LinkedHashSet<String>()
  val equivalentHashes = LinkedHashSet<String>()
  for (line in lines) {
    // Each line must be a sign, a space and a hash, e.g. "+ abc1" adds abc1 to the unapplied set.
    require(line.length > 2 && line[1] == ' ') { "Cannot parse Git cherry output" }
    val hash = line.substring(2).trim()
    require(hash.isNotEmpty()) { "Cannot parse Git cherry output" }
    when (line[0]) {
      '+' -> unappliedHashes.add(hash)
      '-' -> equivalentHashes.add(hash)
      else -> error("Cannot parse Git cherry output")
    }
  }
  return AirGitCherryComparison(unappliedHashes = unappliedHashes, equivalentHashes = equivalentHashes)
}

internal fun parseAirGitWorktrees(lines: List<String>): List<AirGitWorktree> {
  val worktrees = mutableListOf<AirGitWorktree>()
  for (line in lines) {
    if (!line.startsWith("worktree ")) {
      continue
    }
    // Only the first listed worktree is marked as main.
    worktrees += AirGitWorktree(
      path = Path.of(line.removePrefix("worktree ")).toAbsolutePath().normalize(),
      isMain = worktrees.isEmpty(),
    )
  }
  return worktrees
}

internal fun parseWorktreeCheckoutProgress(line: String): AirWorktreeCreationProgress? {
  val match = WORKTREE_CHECKOUT_PROGRESS.matchEntire(line.trim()) ?: return null
  val completedFiles = match.groupValues[1].toIntOrNull() ?: return null
  val totalFiles = match.groupValues[2].toIntOrNull() ?: return null
  // Inconsistent counts such as (6/5) are discarded.
  if (completedFiles > totalFiles) {
    return null
  }
  return AirWorktreeCreationProgress(
    phase = AirWorktreeCreationPhase.CHECKING_OUT,
    completedFiles = completedFiles,
    totalFiles = totalFiles,
  )
}
