package com.intellij.air.codeNotes.data.backend.api

import com.intellij.air.codeNotes.api.CodeNoteFilePaths
import com.intellij.air.codeNotes.api.CodeNoteParentRef
import com.intellij.air.codeNotes.api.OwnedFinding
import com.intellij.air.codeNotes.api.anchor.PathBackedAnchor
import com.intellij.openapi.project.Project
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.platform.eel.provider.getEelDescriptor
import org.jetbrains.annotations.ApiStatus

/**
 * Returns [file]'s normalized path relative to [parent]'s root, or null when no relative
 * path can be computed. Resolves the parent's root via
 * [CodeNoteParentsService.getAnchorContext].
 */
@ApiStatus.Internal
fun CodeNoteParentsService.relativeFilePath(
  project: Project,
  parent: CodeNoteParentRef,
  file: VirtualFile,
): String? {
  val root = getAnchorContext(parent)?.root ?: return null
  val relative = CodeNoteFilePaths.relativeTo(root, file, project.getEelDescriptor()) ?: return null
  return CodeNoteFilePaths.normalizeRelativePath(relative)
}

/**
 * Returns [findings] whose anchor's relative file path matches [file] under its
 * parent's root. Queries [CodeNoteParentsService] once per distinct parent.
 */
@ApiStatus.Internal
fun CodeNoteParentsService.findingsForFile(
  project: Project,
  file: VirtualFile,
  findings: List<OwnedFinding>,
): List<OwnedFinding> {
  // Collecting parents into a set first means relativeFilePath runs once per distinct parent,
  // however many findings share it.
  val relativeByParent = findings.mapTo(LinkedHashSet()) { it.parent }
    .associateWith { relativeFilePath(project, it, file) }
  return findings.filter { owned ->
    val rel = relativeByParent[owned.parent] ?: return@filter false
    // Findings whose anchor carries no file path never match.
    val anchor = owned.finding.anchor as? PathBackedAnchor ?: return@filter false
    // Both sides go through the same normalization, so equivalent spellings of one path compare
    // equal.
    CodeNoteFilePaths.normalizeRelativePath(anchor.file) == rel
  }
}
