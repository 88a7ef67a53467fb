/*
 * Turns one local-history change set into a unified-diff text entry for the chronicle. createEntry
 * builds a transient root for basePath under a read action and passes it to getDiff. getDiff
 * reverts two copies of that root, at the first and at the last change, and compares the two
 * trees. Each file pair becomes hunks rendered by getUnifiedDiff and writeLine. When no file
 * yields diff text the result is null and no entry is made.
 */
package com.intellij.junie.rpc.ide.chronicles.events.mergeableEvents

import com.intellij.history.core.LocalHistoryFacade
import com.intellij.history.core.changes.Change
import com.intellij.history.core.changes.ChangeSet
import com.intellij.history.core.tree.Entry
import com.intellij.history.core.tree.RootEntry
import com.intellij.history.integration.LocalHistoryImpl
import com.intellij.junie.rpc.ide.chronicles.ChronicleEntry
import com.intellij.junie.rpc.ide.chronicles.events.ChronicleEvent
import com.intellij.openapi.application.readAction
import com.intellij.openapi.diff.impl.patch.PatchHunk
import com.intellij.openapi.diff.impl.patch.PatchLine
import com.intellij.openapi.diff.impl.patch.TextPatchBuilder
import com.intellij.openapi.project.Project

private const val CONTEXT_LINES = 3

class ChronicleEventAiCodeGeneration(
  val changeSet: ChangeSet,
  val localHistoryImpl: LocalHistoryImpl,
  val basePath: String,
) : ChronicleEvent.Mergeable {

  /**
   * Never merges, so each change set stays a separate event.
   */
  override fun merge(other: ChronicleEvent.Mergeable): Boolean = false

  override suspend fun createEntry(project: Project): ChronicleEntry? {
    val root = readAction {
      localHistoryImpl.gateway.createTransientRootEntryForPath(basePath, true)
    }

    return getDiff(changeSet, root)?.let {
      ChronicleEntry.AiCodeGeneration(
        changeSet.name ?: "AI Code Generation",
        it.toString(),
      )
    }
  }

  private fun getDiff(changeSet: ChangeSet, root: RootEntry): StringBuilder? {
    // Asserted non-null; a missing facade throws here.
    val facade = localHistoryImpl.facade!!

    // Each findEntry call reverts its own copy of root, with isBefore true for the first change
    // and false for the last.
    val diff = Entry.getDifferencesBetween(
      findEntry(root, changeSet.firstChange, true, facade),
      findEntry(root, changeSet.lastChange, false, facade),
    )

    val chunkBuilder = StringBuilder()
    chunkBuilder.append("===================================================================").append('\n')

    changeSet.name?.let {
      chunkBuilder.append(it).append('\n')
    }

    var hasBody = false

    diff.forEach { d ->
      val left = d.getLeftContentRevision(localHistoryImpl.gateway)
      val right = d.getRightContentRevision(localHistoryImpl.gateway)

      // Pairs where either revision is null are skipped entirely.
      if (left != null && right != null) {
        val hunks =
          TextPatchBuilder.buildPatchHunks(left.content.toString(), right.content.toString(), CONTEXT_LINES)
        val fileDiff = getUnifiedDiff(hunks)
        chunkBuilder.append(fileDiff).append('\n')
        // An empty file diff still appends a newline but does not count as body.
        if (fileDiff.isNotEmpty()) hasBody = true
      }
    }

    // Null here makes createEntry return null.
    if (!hasBody) return null

    chunkBuilder.append("===================================================================").append('\n')

    return chunkBuilder
  }

  private fun getUnifiedDiff(hunks: List<PatchHunk?>): String {
    val writer = StringBuilder()
    for (hunk in hunks) {
      if (hunk == null) continue
      // Each hunk starts with a separator, so hunks are split by a blank line.
      writer.append(System.lineSeparator())
      for (patchLine in hunk.lines) {
        val prefix: Char = when (patchLine.type) {
          PatchLine.Type.CONTEXT -> ' '
          PatchLine.Type.ADD -> '+'
          PatchLine.Type.REMOVE -> '-'
        }
        writeLine(writer, patchLine.text, prefix)
        // The separator is added even when writeLine skipped the line, which leaves an empty line.
        writer.append(System.lineSeparator())
      }
    }
    return writer.toString()
  }

  private fun writeLine(writer: StringBuilder, line: String, prefix: Char) {
    if (line.isNullOrEmpty()) return
    if (line == "null") return
    // Drops hunk header lines, so no @@ ranges appear in the output.
    if (line.startsWith("@@")) return

    writer.append(prefix)
    writer.append(line)
  }

  private fun findEntry(rootEntry: RootEntry, change: Change, isBefore: Boolean, facade: LocalHistoryFacade): Entry? {
    // Copying keeps rootEntry unchanged for the second findEntry call.
    val rootCopy = rootEntry.copy()
    val path = facade.revertUpToChange(
      rootCopy,
      change.id,
      "",
      isBefore,
      false,
    )

    return rootCopy.findEntry(path)
  }
}
