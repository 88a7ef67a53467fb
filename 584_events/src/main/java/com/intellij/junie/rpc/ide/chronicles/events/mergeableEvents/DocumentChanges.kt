/*
 * Records edits to one document as a mergeable chronicle event and turns them into a text diff
 * entry. Merging a later DocumentChanges for the same file keeps the first snapshot as the before
 * text and swaps in the newest snapshot as the after text. createEntry diffs the two snapshots
 * through TextPatchBuilder hunks or, if nothing was merged, uses the single event's old and new
 * fragments. A diff over the size limit or an unresolvable file path yields null.
 */
package com.intellij.junie.rpc.ide.chronicles.events.mergeableEvents

import com.intellij.junie.rpc.ide.chronicles.ChronicleEntry
import com.intellij.junie.rpc.ide.chronicles.ChroniclePath
import com.intellij.junie.rpc.ide.chronicles.events.CHRONICLE_MAX_SIZE
import com.intellij.junie.rpc.ide.chronicles.events.ChronicleEvent
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.diff.impl.patch.PatchHunk
import com.intellij.openapi.diff.impl.patch.PatchLine
import com.intellij.openapi.diff.impl.patch.TextPatchBuilder
import com.intellij.openapi.editor.event.DocumentEvent
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.Clock
import com.intellij.openapi.vfs.VirtualFile
import java.lang.invoke.MethodHandles

internal class DocumentChanges(
    val event: DocumentEvent,
    val text: CharSequence,
    val file: VirtualFile?,
    val time: Long = Clock.getTime(),
) : ChronicleEvent.Mergeable {
  private var before = text
  private var after: CharSequence? = null

  /**
   * Returns false for other event kinds or other files, so the caller keeps those separate; two
   * events whose file is null do match.
   */
  override fun merge(other: ChronicleEvent.Mergeable): Boolean {
    if (other !is DocumentChanges) return false
    if (file != other.file) return false

    // Only the latest snapshot is kept, so the diff spans the first through the last merged
    // change.
    after = other.text
    return true
  }


  private fun createDiff(before: String, after: String): String {

    // Builds hunks with three lines of context around each change.
    val hunks = TextPatchBuilder.buildPatchHunks(before, after, 3)
    val diff = getUnifiedDiff(hunks)
    return diff
  }

  override suspend fun createEntry(project: Project): ChronicleEntry? {
    val diff = after?.let { createDiff(before = before.toString(), after = it.toString()) }
               ?: "-${event.oldFragment}\n+${event.newFragment}"

    // Length is multiplied by 8 before the limit check, so a 1000-character diff counts as 8000.
    if (diff.length * 8 > CHRONICLE_MAX_SIZE) {
      Logger.getInstance(MethodHandles.lookup().lookupClass()).trace("Skip document change, diff is too big: ${diff.length}")

      return null
    }
    val now = Clock.getTime()
    // Clamped so that a clock stepping backwards gives zero instead of a negative duration.
    val duration = (now - time).coerceAtLeast(0)
    return ChronicleEntry.DocumentChange(ChroniclePath.createSafe(file?.path ?: return null,
                                                                  project) ?: return null,
                                         diff, duration, now)

  }

  private fun getUnifiedDiff(hunks: MutableList<out PatchHunk?>): String {
    val writer = StringBuilder()
    for (hunk in hunks) {
        if (hunk == null) continue
        // Each hunk starts on a new line, and a line that writeLine skips still leaves its
        // separator.
        writer.append(System.lineSeparator())
        for (line in hunk.lines) {
          (when (line.type) {
             PatchLine.Type.CONTEXT -> ' '
             PatchLine.Type.ADD -> '+'
             PatchLine.Type.REMOVE -> '-'
           }).also {
            writer.writeLine(line.text, it)
          }
          writer.append(System.lineSeparator())
        }
    }
    return writer.toString()
  }

  // Empty lines, "null" lines and hunk headers are not written
  private fun StringBuilder.writeLine(line: String, prefix: Char) {
    if(line.isNullOrEmpty()) return
    if(line == "null") return
    if(line.startsWith("@@")) return

    append(prefix)
    append(line)
  }
}
