/*
 * Caches resolved file lists per workspace directory, project and request. put records the current
 * VFS and project-root modification counts with the files, and get returns them only while both
 * counts are unchanged and every file is still valid. Both methods synchronize on the cache, so
 * the map is never accessed concurrently.
 */
package com.intellij.air.backend.session.view.gui.references

import com.intellij.air.shared.session.view.gui.ThreadGuiFileReferenceRequest
import com.intellij.openapi.project.Project
import com.intellij.openapi.roots.ProjectRootModificationTracker
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.openapi.vfs.VirtualFileManager

/**
 * Small LRU cache of resolved file-reference batches, invalidated by either VFS changes or
 * project root-set changes.
 */
class ThreadGuiFileReferenceCache(private val capacity: Int = 256) {
  /**
   * With access order on, each get moves its key to the newest position, so eviction removes the
   * least recently used entry once size exceeds capacity, e.g. on the 257th distinct key by
   * default.
   */
  private val entries = object : LinkedHashMap<Key, Entry>(capacity, 0.75f, true) {
    override fun removeEldestEntry(eldest: MutableMap.MutableEntry<Key, Entry>?): Boolean {
      return size > capacity
    }
  }

  @Synchronized
  fun get(
    workspaceDirectory: String,
    project: Project?,
    request: ThreadGuiFileReferenceRequest,
  ): List<VirtualFile>? {
    val key = Key(workspaceDirectory, project, request)
    val entry = entries[key] ?: return null
    if (entry.vfsStamp != VirtualFileManager.getInstance().modificationCount || entry.rootsStamp != rootsStamp(project) ||
        entry.files.any { !it.isValid }
    ) {
      // Stale entries are removed so they stop holding LRU slots.
      entries.remove(key)
      return null
    }
    return entry.files
  }

  @Synchronized
  fun put(
    workspaceDirectory: String,
    project: Project?,
    request: ThreadGuiFileReferenceRequest,
    files: List<VirtualFile>,
  ) {
    // Empty results are never stored, so their lookups always miss.
    if (files.isEmpty()) return
    entries[Key(workspaceDirectory, project, request)] = Entry(
      vfsStamp = VirtualFileManager.getInstance().modificationCount,
      rootsStamp = rootsStamp(project),
      files = files,
    )
  }

  private fun rootsStamp(project: Project?): Long {
    // Without a project this is always 0, so only VFS changes or invalid files expire the entry.
    return project?.let { ProjectRootModificationTracker.getInstance(it).modificationCount } ?: 0
  }

  private data class Entry(
    val vfsStamp: Long,
    val rootsStamp: Long,
    val files: List<VirtualFile>,
  )

  private data class Key(
    val workspaceDirectory: String,
    val project: Project?,
    val request: ThreadGuiFileReferenceRequest,
  )
}
