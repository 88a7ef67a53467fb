/*
 * Serves a non-physical filesystem for the welcome protocol whose only file, created lazily, is
 * returned just for the fixed welcome path.
 */
package com.intellij.air.frontend.agents

import com.intellij.openapi.vfs.DeprecatedVirtualFileSystem
import com.intellij.openapi.vfs.NonPhysicalFileSystem
import com.intellij.openapi.vfs.VirtualFile

internal class AgentsWelcomePageVirtualFileSystem : DeprecatedVirtualFileSystem(), NonPhysicalFileSystem {
  override fun getProtocol(): String = WELCOME_PAGE_PROTOCOL

  override fun findFileByPath(path: String): VirtualFile? = if (path == WELCOME_PAGE_PATH) file else null

  /**
   * The content lives in memory, so refresh does nothing.
   */
  override fun refresh(asynchronous: Boolean) {
  }

  override fun refreshAndFindFileByPath(path: String): VirtualFile? = findFileByPath(path)

  /** The single welcome page file, shared by every project. */
  fun welcomePageFile(): AgentsWelcomePageVirtualFile = file

  /**
   * Created once on first use, so repeated opens reuse one tab.
   */
  private val file by lazy { AgentsWelcomePageVirtualFile(this) }
}
