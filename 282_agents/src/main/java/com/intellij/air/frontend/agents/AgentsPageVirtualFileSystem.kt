/*
 * Serves one in-memory agents page file: only the exact agents path resolves, and every lookup
 * returns the same lazily created instance, so each open passes the editor manager an identical
 * file object.
 */
package com.intellij.air.frontend.agents

import com.intellij.openapi.vfs.DeprecatedVirtualFileSystem
import com.intellij.openapi.vfs.NonPhysicalFileSystem
import com.intellij.openapi.vfs.VirtualFile

internal class AgentsPageVirtualFileSystem : DeprecatedVirtualFileSystem(), NonPhysicalFileSystem {
  private val file by lazy { AgentsPageVirtualFile(this) }

  override fun getProtocol(): String = AGENTS_PAGE_PROTOCOL

  override fun findFileByPath(path: String): VirtualFile? = if (path == AGENTS_PAGE_PATH) file else null

  override fun refreshAndFindFileByPath(path: String): VirtualFile? = findFileByPath(path)

  /**
   * Left empty because the page has no disk content that could change.
   */
  override fun refresh(asynchronous: Boolean) {
  }

  fun agentsPageFile(): AgentsPageVirtualFile = file
}
