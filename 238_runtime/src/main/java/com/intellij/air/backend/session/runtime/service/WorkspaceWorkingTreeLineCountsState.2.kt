package com.intellij.air.backend.session.runtime.service

import com.intellij.air.backend.session.working.tree.api.WorkspaceWorkingTreeChange
import com.intellij.openapi.fileEditor.FileDocumentManager
import java.nio.file.Files
import java.nio.file.LinkOption
import java.nio.file.NoSuchFileException
import java.nio.file.Path
import java.nio.file.attribute.BasicFileAttributes

/**
 * Identifies the before and after revisions of a change by their paths and revision numbers.
 */
internal fun baseVersion(change: WorkspaceWorkingTreeChange): List<String?> = listOf(
    change.diffChange.beforeRevision?.file?.path,
    change.diffChange.beforeRevision?.revisionNumber?.asString(),
    change.diffChange.afterRevision?.file?.path,
    change.diffChange.afterRevision?.revisionNumber?.asString(),
)

/**
 * Reports whether [path] or one of its ancestor directories is in [changed]. A changed root path
 * also covers every absolute descendant.
 */
internal fun pathMatches(path: String, changed: Set<String>): Boolean {
    var current = path
    while (true) {
        if (current in changed) return true
        val separator = current.lastIndexOf('/')
        // A relative path without '/' has no ancestor left to check.
        if (separator < 0) return false
        // A separator at index 0 leaves only the root, so "/" is checked directly instead of
        // cutting to an empty string. For "/a/b" the checks run "/a/b", "/a", then "/".
        if (separator == 0) return "/" in changed
        current = current.substring(0, separator)
    }
}

/**
 * Returns null when the post-revision file no longer exists; other failures to read its attributes
 * propagate.
 */
internal fun contentVersion(change: WorkspaceWorkingTreeChange): WorkingTreeFileContentVersion? {
    val afterRevision = change.diffChange.afterRevision
    val attributes = try {
        // With no after revision, attributes stay null and so do the key, time and size fields.
        afterRevision?.let {
            // NOFOLLOW_LINKS reads a symbolic link's own attributes, not its target's.
            Files.readAttributes(
                Path.of(it.file.path),
                BasicFileAttributes::class.java,
                LinkOption.NOFOLLOW_LINKS,
            )
        }
    } catch (_: NoSuchFileException) {
        return null
    }
    val path = afterRevision?.file
    // getCachedDocument does not load a document, so a file with none in memory gets a null stamp.
    val document = path?.virtualFile?.let { FileDocumentManager.getInstance().getCachedDocument(it) }
    return WorkingTreeFileContentVersion(
        baseVersion = baseVersion(change),
        fileKey = attributes?.fileKey(),
        lastModifiedTime = attributes?.lastModifiedTime(),
        sizeBytes = attributes?.size(),
        documentModificationStamp = document?.modificationStamp,
    )
}
