/*
 * Builds a version fingerprint for a changed working-tree file from its diff revisions, its
 * on-disk attributes and any unsaved editor document. It also tests whether a path or one of its
 * ancestors is in a set of changed paths, and it declares limits and timing constants for line
 * counting.
 */
package com.intellij.air.backend.session.runtime.service

import com.intellij.air.backend.session.working.tree.api.WorkspaceWorkingTreeChange
import com.intellij.openapi.fileEditor.FileDocumentManager
import java.nio.file.Files
import java.nio.file.LinkOption
import java.nio.file.NoSuchFileException
import java.nio.file.Path
import java.nio.file.attribute.BasicFileAttributes
import kotlin.time.Duration.Companion.milliseconds

private const val CHANGED_CONTENT_RECOUNTS = 2

private val PARTIAL_PUBLICATION_INTERVAL = 200.milliseconds

const val MAX_COUNTED_CHANGED_FILES = 10_000
const val MAX_COUNTED_CHANGED_FILES_KEY =
    "air.working.tree.line.counts.max.files"
private const val CONCURRENT_COUNT_LIMIT = 8

private fun baseVersion(change: WorkspaceWorkingTreeChange): List<String?> = listOf(
    change.diffChange.beforeRevision?.file?.path,
    change.diffChange.beforeRevision?.revisionNumber?.asString(),
    change.diffChange.afterRevision?.file?.path,
    change.diffChange.afterRevision?.revisionNumber?.asString(),
)

/**
 * Whether the path itself or one of its ancestor directories is in the changed set.
 */
private fun pathMatches(path: String, changed: Set<String>): Boolean {
    var current = path
    // Walks up one directory per step: with {"/a/b"}, /a/b/c.txt misses and /a/b then hits; a path
    // with no slash never matches.
    while (current !in changed) {
        val slash = current.lastIndexOf('/')
        if (slash < 0) return false
        // At the root the parent is "/", which is checked directly instead of being cut to an
        // empty string.
        if (slash == 0) return "/" in changed
        current = current.substring(0, slash)
    }
    return true
}

private fun contentVersion(change: WorkspaceWorkingTreeChange): WorkingTreeFileContentVersion? {
    val after = change.diffChange.afterRevision
    // File attributes make a deletion or recreation of the path change the version; a missing file has none.
    val attributes = try {
        // Links are not followed, so a symlink's own attributes form the version; with no after
        // revision the attributes stay null.
        after?.let { Files.readAttributes(Path.of(it.file.path), BasicFileAttributes::class.java, LinkOption.NOFOLLOW_LINKS) }
    } catch (_: NoSuchFileException) {
        // The after path no longer exists, so no version is built at all.
        return null
    }
    val documentManager = FileDocumentManager.getInstance()
    // Only an unsaved cached document adds its stamp, so editor edits change the version while
    // saved content is left to the disk attributes.
    val document = after?.file?.virtualFile?.let { file ->
        documentManager.getCachedDocument(file)?.takeIf(documentManager::isDocumentUnsaved)
    }
    return WorkingTreeFileContentVersion(
        baseVersion = baseVersion(change),
        fileKey = attributes?.fileKey(),
        lastModifiedTime = attributes?.lastModifiedTime(),
        sizeInBytes = attributes?.size(),
        documentModificationStamp = document?.modificationStamp,
    )
}
