/*
 * Turns session-noted files into prompt context items and reads finding pointers back out of such
 * items. Each item carries a rendered body plus an encoded hover snapshot as metadata; when
 * reading pointers, the decoded snapshot is preferred and the body is the fallback. The remaining
 * helpers derive a display file name, stripping any trailing revision suffix, and build chip
 * labels and icons from the message bundle and the file type registry.
 */
package com.intellij.air.frontend.sessionNotes

import com.intellij.air.codeNotes.api.FindingPointer
import com.intellij.air.frontend.prompt.api.AgentPromptContextItem
import com.intellij.air.shared.sessionNotes.AgentSessionNoteAttachmentMetadata
import com.intellij.air.shared.sessionNotes.AgentSessionNotedFile
import com.intellij.icons.AllIcons
import com.intellij.openapi.fileTypes.FileTypeManager
import com.intellij.openapi.util.NlsSafe
import com.intellij.util.PathUtil
import org.jetbrains.annotations.Nls

import javax.swing.Icon

import kotlin.text.Regex

/**
 * Produces one context item per file, in the input order.
 */
fun sessionNoteContextItems(files: List<AgentSessionNotedFile>): List<AgentPromptContextItem> =
  files.map(::contextItem)

/** The findings anchored in [items], order-preserving and de-duplicated. */
fun sessionNotePointers(items: List<AgentPromptContextItem>): List<FindingPointer> =
  items.flatMapTo(LinkedHashSet(), ::notePointers).toList()

/**
 * Builds pointers from the snapshot only when it decodes and has a working copy, and skips notes
 * without an id; otherwise the pointers are parsed from the item body.
 */
private fun notePointers(item: AgentPromptContextItem): List<FindingPointer> {
  val decoded = AgentSessionNoteHoverSnapshotCodec.decode(item)
  val workingCopy = decoded?.workingCopy
  if (decoded != null && workingCopy != null) {
    return decoded.notes.mapNotNull { note ->
      note.id?.let { FindingPointer(workingCopy, it) }
    }
  }
  return AgentSessionNoteAttachmentMetadata.notePointersOfBody(item.body)
}

@NlsSafe
fun sessionNotedFileName(file: AgentSessionNotedFile): String =
  fileName(file.text.displayPath)

@NlsSafe
fun sessionNotedFileName(filePath: String): String {
  // Example: "src/A.kt@main:abc" matches "@main:abc" at the end, so it becomes "src/A.kt" and then
  // "A.kt"; a path with no match is used whole.
  val unrevisioned = REVISION_SUFFIX.find(filePath)?.range?.first?.let { filePath.substring(0, it) } ?: filePath
  return fileName(unrevisioned)
}

fun sessionNoteChipName(@NlsSafe fileName: String): @Nls String =
  SessionNotesUiBundle.message("codeNotes.chip.name", fileName)

fun sessionNoteChipIcon(@NlsSafe fileName: String): Icon =
  FileTypeManager.getInstance().getFileTypeByFileName(fileName).icon ?: AllIcons.FileTypes.Any_type

fun sessionNoteChipCount(noteCount: Int): @Nls String =
  SessionNotesUiBundle.message("codeNotes.chip.count", noteCount)

fun sessionNoteChipTooltip(noteCount: Int): @Nls String =
  SessionNotesUiBundle.message("codeNotes.chip.tooltip.count", noteCount)

/**
 * The renderer id must equal AgentSessionNoteContextRenderer.rendererId, and the source
 * "sessionNotes" is what openChip checks before opening a live file.
 */
private fun contextItem(file: AgentSessionNotedFile): AgentPromptContextItem =
  AgentPromptContextItem(
    rendererId = "air.sessionNotes.diff",
    name = sessionNoteChipName(sessionNotedFileName(file)),
    body = AgentSessionNoteAttachmentCodec.render(file),
    metadata = AgentSessionNoteHoverSnapshotCodec.encode(file),
    itemId = AgentSessionNoteContext.itemId(file.filePath, file.workingCopy),
    source = "sessionNotes",
  )

private val REVISION_SUFFIX: Regex = Regex("@[^/@:]+:[^/@]+$")

/**
 * If the file-name part comes back empty, the full path is shown instead.
 */
@NlsSafe
private fun fileName(filePath: String): String =
  PathUtil.getFileName(filePath).ifEmpty { filePath }
