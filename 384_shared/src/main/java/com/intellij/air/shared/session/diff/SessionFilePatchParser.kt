/*
 * Turns a "git_patch" unified diff into hunks, old and new text, and change statistics. Both
 * public entry points share read, which scans the lines once, tracking the current hunk and the
 * running new-file line number. It returns null when the format differs or no hunk header exists.
 * The reconstructed content is only the hunk lines joined by "\n", not the whole file.
 */
package com.intellij.air.shared.session.diff

import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
object SessionFilePatchParser {

  /**
   * Old text is null for creations and new text is null for deletions; otherwise each side
   * concatenates every hunk's lines in patch order.
   */
  fun parse(patch: SessionFilePatch): SessionFilePatchContent? {
    val parsed = read(patch) ?: return null
    return SessionFilePatchContent(
      oldContent = if (parsed.isCreation) {
        null
      } else {
        parsed.hunks.flatMap { it.before }.joinToString("\n")
      },
      newContent = if (parsed.isDeletion) {
        null
      } else {
        parsed.hunks.flatMap { it.after }.joinToString("\n")
      },
      statistics = DiffStatistics(
        additions = parsed.added,
        deletions = parsed.removed,
        firstChangedLine = parsed.firstChangedLine,
      ),
      isCreation = parsed.isCreation,
      isDeletion = parsed.isDeletion,
    )
  }

  fun hunks(patch: SessionFilePatch): List<SessionFilePatchHunk>? {
    return read(patch)?.hunks
  }

  private fun read(patch: SessionFilePatch): ReadPatch? {
    if (patch.format != "git_patch") {
      return null
    }
    val lines = patch.text.split('\n').map { it.removeSuffix("\r") }
    // The tab split drops a trailing timestamp, so "--- /dev/null\t..." still marks a creation.
    val isCreation = lines.any { it.startsWith("--- ") && it.removePrefix("--- ").substringBefore('\t') == "/dev/null" }
    val isDeletion = lines.any { it.startsWith("+++ ") && it.removePrefix("+++ ").substringBefore('\t') == "/dev/null" }

    val hunks = mutableListOf<SessionFilePatchHunk>()
    var before = mutableListOf<String>()
    var after = mutableListOf<String>()
    var beforeStart = 0
    var afterStart = 0
    var added = 0
    var removed = 0
    var firstChangedLine: Int? = null
    var newLine = 0
    var inHunk = false
    var sawHunk = false

    // A side with lines gets its 1-based header start made 0-based, so "@@ -3,2 +3,3 @@" gives 2
    // and 2; an empty side keeps the raw start, as the 0 in "-0,0".
    fun endHunk() {
      if (!sawHunk) {
        return
      }
      hunks += SessionFilePatchHunk(
        beforeStart = if (before.isEmpty()) beforeStart else beforeStart - 1,
        before = before,
        afterStart = if (after.isEmpty()) afterStart else afterStart - 1,
        after = after,
      )
    }

    for (line in lines) {
      val header = hunkHeader.find(line)
      if (header != null) {
        endHunk()
        before = mutableListOf()
        after = mutableListOf()
        beforeStart = header.groupValues[1].toInt()
        afterStart = header.groupValues[3].toInt()
        newLine = afterStart
        inHunk = true
        sawHunk = true
        continue
      }
      // Text before the first header, or after a hunk has ended, is ignored until the next header.
      if (!inHunk || line == "\\ No newline at end of file") {
        continue
      }
      when (line.firstOrNull()) {
        ' ' -> {
          val content = line.drop(1)
          before += content
          after += content
          newLine += 1
        }
        '-' -> {
          before += line.drop(1)
          removed += 1
          if (firstChangedLine == null) {
            firstChangedLine = newLine.coerceAtLeast(1)
          }
        }
        '+' -> {
          after += line.drop(1)
          added += 1
          if (firstChangedLine == null) {
            firstChangedLine = newLine.coerceAtLeast(1)
          }
          newLine += 1
        }
        else -> inHunk = false
      }
    }
    if (!sawHunk) {
      return null
    }
    // Flushes the final hunk, which no later header would close.
    endHunk()
    return ReadPatch(hunks, added, removed, firstChangedLine, isCreation, isDeletion)
  }

  private class ReadPatch(
    val hunks: List<SessionFilePatchHunk>,
    val added: Int,
    val removed: Int,
    val firstChangedLine: Int?,
    val isCreation: Boolean,
    val isDeletion: Boolean,
  )

  /**
   * Only groups 1 and 3 are read; the counts are optional, as in "@@ -5 +5 @@".
   */
  private val hunkHeader = Regex("""^@@ -(\d+)(?:,(\d+))? \+(\d+)(?:,(\d+))? @@""")
}
