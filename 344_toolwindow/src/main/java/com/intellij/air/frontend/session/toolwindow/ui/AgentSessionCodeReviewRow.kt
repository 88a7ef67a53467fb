/*
 * Represents each kind of row in a code review list as one variant of a sealed type: the root,
 * directories, groups, files with their hunks, ignored files and notes, and files outside the
 * root. Every variant exposes a key string that starts with a prefix naming its kind, and most
 * also include a path.
 */
package com.intellij.air.frontend.session.toolwindow.ui

import com.intellij.air.thread.view.AgentSessionCodeReviewHunk

internal sealed interface AgentSessionCodeReviewRow {
  val key: String

  data class Root(val name: String, val fileCount: Int, val unreadCount: Int) : AgentSessionCodeReviewRow {
    /**
     * The key ignores name and counts, so it stays the same when they change.
     */
    override val key: String get() = "root"
  }

  data class Directory(val path: String, val name: String, val depth: Int, val collapsed: Boolean) : AgentSessionCodeReviewRow {
    override val key: String get() = "directory:$path"
  }

  data class Group(
    val group: AgentSessionCodeReviewGroup,
    val fileCount: Int?,
    val collapsed: Boolean,
  ) : AgentSessionCodeReviewRow {
    val path: String get() = group.path
    override val key: String get() = "group:${group.path}"
  }

  data class File(val file: AgentSessionCodeReviewFileRow, val depth: Int) : AgentSessionCodeReviewRow {
    override val key: String get() = "file:${file.filePath}"
  }

  data class Hunk(val file: AgentSessionCodeReviewFileRow, val hunk: AgentSessionCodeReviewHunk, val depth: Int) : AgentSessionCodeReviewRow {
    /**
     * Adding the file path keeps equal hunk keys in files a.kt and b.kt distinct.
     */
    override val key: String get() = "hunk:${file.filePath}:${hunk.key}"
  }

  data class Ignored(
    val file: AgentSessionCodeReviewIgnoredFileRow,
    val depth: Int,
    val expanded: Boolean = false,
  ) : AgentSessionCodeReviewRow {
    override val key: String get() = "ignored:${file.filePath}"
  }

  data class IgnoredNote(
    val directoryPath: String,
    val depth: Int,
    val note: AgentSessionCodeReviewIgnoredNote,
  ) : AgentSessionCodeReviewRow {
    override val key: String get() = "ignored-note:$directoryPath"
  }

  data class OutsideRoot(val name: String, val isFileSystemRoot: Boolean = false) : AgentSessionCodeReviewRow {
    /**
     * Without isFileSystemRoot this yields "root", the same key as Root; with name "/" it gives
     * "root:/".
     */
    override val key: String get() = if (isFileSystemRoot) "root:$name" else "root"
  }

  data class OutsideFile(val file: AgentSessionCodeReviewOutsideFileRow, val depth: Int) : AgentSessionCodeReviewRow {
    /**
     * This uses the same file: prefix as File, so an outside file and a File with the same path
     * share a key.
     */
    override val key: String get() = "file:${file.filePath}"
  }
}
