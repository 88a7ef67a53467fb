/*
 * Gives board virtual files a fake file type with a fixed internal name, a localized description
 * and display name, and the web tool window icon.
 */
package com.intellij.air.frontend.airControl.board

import com.intellij.icons.AllIcons
import com.intellij.openapi.fileTypes.ex.FakeFileType
import com.intellij.openapi.vfs.VirtualFile
import javax.swing.Icon

internal object AirControlBoardFileType : FakeFileType() {
  override fun getName(): String {
    return "AirControlBoard"
  }

  override fun getDescription(): String {
    return AirControlBoardBundle.message("air.control.board.filetype.name")
  }

  override fun getDisplayName(): String {
    return AirControlBoardBundle.message("air.control.board.filetype.name")
  }

  override fun getIcon(): Icon {
    return AllIcons.Toolwindows.WebToolWindow
  }

  override fun isMyFileType(file: VirtualFile): Boolean {
    // Files are recognized by class alone, not by name or extension.
    return file is AirControlBoardVirtualFile
  }
}
