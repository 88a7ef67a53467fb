package com.intellij.air.backend.worktree

import java.io.IOException
import java.nio.file.FileVisitResult
import java.nio.file.Files
import java.nio.file.Path
import java.nio.file.SimpleFileVisitor
import java.nio.file.attribute.BasicFileAttributes

/**
 * Deletes one failed-creation directory tree.
 */
internal class FailedWorktreeDirectoryVisitor : SimpleFileVisitor<Path>() {

    /**
     * Deletes one file entry.
     */
    override fun visitFile(file: Path, attributes: BasicFileAttributes): FileVisitResult {
        Files.delete(file)
        return FileVisitResult.CONTINUE
    }

    /**
     * Aborts cleanup when one entry cannot be inspected.
     */
    override fun visitFileFailed(file: Path, error: IOException): FileVisitResult {
        // Throwing aborts the walk and leaves the remaining entries in place.
        throw error
    }

    /**
     * Deletes one empty directory after all descendants have been removed.
     */
    override fun postVisitDirectory(directory: Path, error: IOException?): FileVisitResult {
        // A failed listing means the directory may still have children, so the original error is
        // surfaced instead.
        if (error != null) {
            throw error
        }
        // Children were already deleted during the walk, so the directory is empty here.
        Files.delete(directory)
        return FileVisitResult.CONTINUE
    }
}
