/*
 * Flattens code review data into an ordered list of display rows for a tree view. codeReviewRows
 * emits a root row, then the tracked files as a directory tree, then optional unversioned and
 * ignored groups; outsideScopeRows emits one root row per root, each followed by its files. Both
 * build their file trees through the generic addTree, which sorts directories before files,
 * case-insensitively by name, and skips the contents of any directory or group whose path is in
 * the collapsed set. Ignored directories expand recursively only when the openedIgnored map holds
 * an entry for their path.
 */
package com.intellij.air.frontend.session.toolwindow.ui

import com.intellij.air.frontend.session.toolwindow.tree.ChangedFilesDirectoryTreeChild
import com.intellij.air.frontend.session.toolwindow.tree.ChangedFilesDirectoryTreeNode
import com.intellij.air.frontend.session.toolwindow.tree.buildChangedFilesDirectoryTree
import com.intellij.air.shared.session.AgentSessionFileChangeKind

internal fun codeReviewRows(
  rootName: String,
  files: AgentSessionCodeReviewFiles.Loaded,
  collapsed: Set<String>,
  groupUnversioned: Boolean = true,
  ignored: AgentSessionCodeReviewIgnoredPaths? = null,
  openedIgnored: Map<String, AgentSessionCodeReviewIgnoredPaths> = emptyMap(),
): List<AgentSessionCodeReviewRow> = buildList {
  // The root count is the size of the whole file list, so it includes untracked files even when
  // they are shown in a separate group.
  add(AgentSessionCodeReviewRow.Root(rootName, files.files.size, files.unreadCount))

  val untracked: List<AgentSessionCodeReviewFileRow>
  val tracked: List<AgentSessionCodeReviewFileRow>
  // With grouping off, untracked files are mixed into the main tree and no unversioned group row
  // is added.
  if (groupUnversioned) {
    val (g, r) = files.files.partition { file -> file.kind == AgentSessionFileChangeKind.UNTRACKED }
    untracked = g
    tracked = r
  }
  else {
    untracked = emptyList()
    tracked = files.files
  }

  // Changed (tracked) files come first, as a directory tree.
  addTree(this, tracked, collapsed, directory = { it.directory }, name = { it.name }, addFile = ::addFile)

  // Untracked files get their own collapsible group, one level deeper.
  if (untracked.isNotEmpty() && addGroup(this, AgentSessionCodeReviewGroup.UNVERSIONED, untracked.size, collapsed)) {
    addTree(
      list = this,
      files = untracked,
      collapsedPaths = collapsed,
      directory = { it.directory },
      name = { it.name },
      addFile = ::addFile,
      base = AgentSessionCodeReviewGroup.UNVERSIONED.path,
      startDepth = 1,
    )
  }
  // Ignored paths get their own group, without a file count; a loading note stands in until they are listed.
  if (
    showsIgnoredGroup(ignored) &&
    addGroup(this, AgentSessionCodeReviewGroup.IGNORED, fileCount = null, collapsed)
  ) {
    // showsIgnoredGroup passed, so ignored is either Loading or a non-empty Loaded here; the else
    // branch therefore only handles Loading.
    when (ignored) {
      is AgentSessionCodeReviewIgnoredPaths.Loaded -> addTree(
        list = this,
        files = ignored.paths,
        collapsedPaths = collapsed,
        directory = { it.directory },
        name = { it.name },
        addFile = { list, entry, depth -> addIgnored(list, entry, depth, openedIgnored) },
        base = AgentSessionCodeReviewGroup.IGNORED.path,
        startDepth = 1,
      )
      else -> add(
        AgentSessionCodeReviewRow.IgnoredNote(
          AgentSessionCodeReviewGroup.IGNORED.path,
          1,
          AgentSessionCodeReviewIgnoredNote.LOADING,
        ),
      )
    }
  }
}

/** The ignored group shows while loading, or when there are ignored paths to list. */
internal fun showsIgnoredGroup(ignored: AgentSessionCodeReviewIgnoredPaths?): Boolean =
  when (ignored) {
    // A null argument means the caller passed no ignored data, and it is treated like Unavailable.
    null, AgentSessionCodeReviewIgnoredPaths.Unavailable -> false
    AgentSessionCodeReviewIgnoredPaths.Loading -> true
    is AgentSessionCodeReviewIgnoredPaths.Loaded -> ignored.paths.isNotEmpty()
  }

/** Directories first by name, then files by name. */
internal fun List<AgentSessionCodeReviewIgnoredFileRow>.inIgnoredDirectoryOrder(): List<AgentSessionCodeReviewIgnoredFileRow> =
  sortedWith(
    compareBy<AgentSessionCodeReviewIgnoredFileRow> { !it.isDirectory }
      .thenBy(String.CASE_INSENSITIVE_ORDER) { it.name },
  )

/**
 * Each hunk row follows its file row at the same depth, so a file and its hunks stay contiguous in
 * the list.
 */
private fun addFile(list: MutableList<AgentSessionCodeReviewRow>, file: AgentSessionCodeReviewFileRow, depth: Int) {
  list.add(AgentSessionCodeReviewRow.File(file, depth))
  for (hunk in file.hunks) {
    list.add(AgentSessionCodeReviewRow.Hunk(file, hunk, depth))
  }
}

/**
 * Recursive: an opened directory with Loaded children [a, b] at depth 2 emits an expanded row,
 * then rows for a and b at depth 3, and each of those may expand in turn.
 */
private fun addIgnored(
  list: MutableList<AgentSessionCodeReviewRow>,
  file: AgentSessionCodeReviewIgnoredFileRow,
  depth: Int,
  opened: Map<String, AgentSessionCodeReviewIgnoredPaths>,
) {
  // Only opened directories expand.
  val entry = opened.takeIf { file.isDirectory }?.get(file.filePath) ?: run {
    list.add(AgentSessionCodeReviewRow.Ignored(file, depth, expanded = false))
    // Plain files and unopened directories get a single collapsed row and nothing beneath it.
    return
  }
  list.add(AgentSessionCodeReviewRow.Ignored(file, depth, expanded = true))
  // An opened directory lists its own ignored children one level deeper, or a note when there are none.
  val note = when (entry) {
    AgentSessionCodeReviewIgnoredPaths.Loading -> AgentSessionCodeReviewIgnoredNote.LOADING
    AgentSessionCodeReviewIgnoredPaths.Unavailable -> AgentSessionCodeReviewIgnoredNote.UNAVAILABLE
    is AgentSessionCodeReviewIgnoredPaths.Loaded -> {
      if (entry.paths.isEmpty()) {
        AgentSessionCodeReviewIgnoredNote.EMPTY
      }
      else {
        // The early return skips the trailing note, so a note only appears when there are no
        // children to list.
        entry.paths.forEach { child -> addIgnored(list, child, depth + 1, opened) }
        return
      }
    }
  }
  // The note row is keyed by the opened directory's own path and sits one level below it.
  list.add(AgentSessionCodeReviewRow.IgnoredNote(file.filePath, depth + 1, note))
}

/**
 * The group row is added whether or not the group is collapsed; the result tells the caller
 * whether to add the group's contents.
 */
private fun addGroup(
  list: MutableList<AgentSessionCodeReviewRow>,
  group: AgentSessionCodeReviewGroup,
  fileCount: Int?,
  collapsedPaths: Set<String>,
): Boolean {
  // Group collapse state shares the same key set as directory paths, keyed by the group's path.
  val row = AgentSessionCodeReviewRow.Group(group, fileCount, collapsed = group.path in collapsedPaths)
  list.add(row)
  return !row.collapsed
}

/** Rows for files outside the scope: those with no root first, then each root in sorted order. */
internal fun outsideScopeRows(
  rootName: String,
  files: List<AgentSessionCodeReviewOutsideFileRow>,
  collapsed: Set<String>,
): List<AgentSessionCodeReviewRow> = buildList {
  // No startDepth is passed, so each root's files start at depth 0 under their root row, and base
  // prefixes their directory collapse keys with the root.
  fun addOutsideTree(list: MutableList<AgentSessionCodeReviewRow>, files: List<AgentSessionCodeReviewOutsideFileRow>, base: String) {
    addTree(list, files, collapsed,
            directory = { it.directory },
            name = { it.name },
            addFile = { target, file, depth -> target.add(AgentSessionCodeReviewRow.OutsideFile(file, depth)) },
            base = base)
  }

  // Files without a root belong to the session itself.
  val inSession = files.filter { file -> file.root == null }
  // The session root row appears only when at least one file has no root.
  if (inSession.isNotEmpty()) {
    add(AgentSessionCodeReviewRow.OutsideRoot(rootName))
    addOutsideTree(this, inSession, base = "")
  }
  // groupBy keeps the input order of files within each root, but the roots themselves are sorted
  // by plain case-sensitive string order.
  val elsewhere = files.mapNotNull { file -> file.root?.let { root -> root to file } }
    .groupBy(keySelector = { it.first }, valueTransform = { it.second })
  elsewhere.keys.sorted()
    .forEach { root ->
      add(AgentSessionCodeReviewRow.OutsideRoot(root, outsideSession = true))
      addOutsideTree(this, elsewhere.getValue(root), base = root)
    }
}

/** Adds the files as a directory tree, directories first; directory keys are prefixed with `base`. */
private fun <T> addTree(
  list: MutableList<AgentSessionCodeReviewRow>,
  files: List<T>,
  collapsedPaths: Set<String>,
  directory: (T) -> String,
  name: (T) -> String,
  addFile: (MutableList<AgentSessionCodeReviewRow>, T, Int) -> Unit,
  base: String = "",
  startDepth: Int = 0,
) {
  fun ChangedFilesDirectoryTreeChild<T>.name(): String =
    when (this) {
      is ChangedFilesDirectoryTreeChild.Directory -> this.directory.name
      is ChangedFilesDirectoryTreeChild.File -> name(this.file)
    }
  // false sorts before true, so directories come first, and ties are broken by case-insensitive
  // name.
  val sort = compareBy<ChangedFilesDirectoryTreeChild<T>> { it is ChangedFilesDirectoryTreeChild.File }
    .thenBy(String.CASE_INSENSITIVE_ORDER) { it.name() }

  fun addChildren(node: ChangedFilesDirectoryTreeNode<T>, depth: Int) {
    node.children.sortedWith(sort).forEach { child ->
      when (child) {
        is ChangedFilesDirectoryTreeChild.Directory -> {
          // For base "lib/" and relativePath "src/main" this yields "lib/src/main"; trimEnd keeps
          // a trailing slash on base from doubling.
          val directoryPath = if (base.isEmpty()) {
            child.directory.relativePath
          }
          else {
            "${base.trimEnd('/')}/${child.directory.relativePath}"
          }
          // A collapsed directory still emits its own row, flagged collapsed, but none of its
          // descendants.
          val collapsed = directoryPath in collapsedPaths
          list.add(AgentSessionCodeReviewRow.Directory(directoryPath, child.directory.name, depth, collapsed))
          if (!collapsed) {
            addChildren(child.directory, depth + 1)
          }
        }
        is ChangedFilesDirectoryTreeChild.File -> addFile(list, child.file, depth)
      }
    }
  }

  // Empty segments are dropped, so "a//b/" gives [a, b], and files whose directory is "" or "/"
  // sit directly under the top node at startDepth.
  addChildren(buildChangedFilesDirectoryTree(files) { file -> directory(file).split('/').filter { it.isNotEmpty() } }, startDepth)
}
