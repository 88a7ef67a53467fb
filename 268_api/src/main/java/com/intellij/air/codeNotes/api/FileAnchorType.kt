/*
 * Anchors a note to a whole file under the session root. Validation rejects a blank path, and
 * normalization stores a root-relative path only if that file exists. Resolution turns the path
 * into a navigation request to the file's start, or reports the anchor stale.
 */
package com.intellij.air.codeNotes.api

import com.intellij.air.codeNotes.api.anchor.FileAnchor
import com.intellij.openapi.application.readAction
import com.intellij.openapi.project.Project
import com.intellij.platform.backend.navigation.NavigationRequest

/**
 * Anchor for a whole file under the session root.
 * Resolves via a source-navigation request (line 0).
 */
internal class FileAnchorType : PathAnchorType<FileAnchor> {
  override val type: String get() = "file"
  override val anchorClass = FileAnchor::class
  override val serializer = FileAnchor.serializer()

  override fun path(anchor: FileAnchor): String = anchor.file

  override suspend fun validate(project: Project, context: AnchorContext, anchor: FileAnchor): ValidationResult =
    if (anchor.file.isBlank()) ValidationResult.Invalid("file anchor requires non-blank `file`") else ValidationResult.Ok

  override suspend fun normalize(project: Project, context: AnchorContext, anchor: FileAnchor): FileAnchor {
    // The path is stored in root-relative form, so both the existence check and the returned
    // anchor use the normalized value, not the raw input.
    val normalized = CodeNoteFilePaths.relativizeUnderRoot(context.root, anchor.file, label = "anchor.file")
    require(hasAnchorFile(context, normalized)) { "anchor.file '$normalized' does not exist under the session root" }
    return FileAnchor(normalized)
  }

  override suspend fun resolve(project: Project, context: AnchorContext, anchor: FileAnchor): AnchorResolution {
    // A file that no longer resolves under the root makes the anchor stale instead of failing.
    val vf = anchorFile(context.root, anchor.file) ?: return AnchorResolution.Stale
    // The request is built inside a read action, and a null request is also treated as stale.
    val request = readAction { NavigationRequest.sourceNavigationRequest(project, vf, 0) } ?: return AnchorResolution.Stale
    return AnchorResolution.Located(request)
  }
}
