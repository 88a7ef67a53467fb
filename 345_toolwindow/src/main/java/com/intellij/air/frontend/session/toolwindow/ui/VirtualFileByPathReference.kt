/*
 * Resolves path strings to virtual files through one fixed file system, returning null when
 * nothing is found at the path.
 */
package com.intellij.air.frontend.session.toolwindow.ui

import com.intellij.openapi.vfs.VirtualFile
import com.intellij.openapi.vfs.VirtualFileSystem

private class VirtualFileByPathReference(
  private val fileSystem: VirtualFileSystem,
) : (String) -> VirtualFile? {
  override fun invoke(path: String): VirtualFile? = fileSystem.findFileByPath(path)
}
