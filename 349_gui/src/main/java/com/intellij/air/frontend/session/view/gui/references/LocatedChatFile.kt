/*
 * Pairs a virtual file with its file id so the two travel together.
 */
package com.intellij.air.frontend.session.view.gui.references

import com.intellij.ide.vfs.VirtualFileId
import com.intellij.openapi.vfs.VirtualFile

class LocatedChatFile(
  val file: VirtualFile,
  val fileId: VirtualFileId,
)
