package com.intellij.air.frontend.openui.jcef

import com.intellij.icons.AllIcons
import com.intellij.openapi.fileTypes.ex.FakeFileType
import com.intellij.openapi.vfs.VirtualFile

import javax.swing.Icon

/**
 * Marker type for the open OpenUI tab: a [FakeFileType] that only matches
 * [AgentSessionOpenUiVirtualFile]. The icon is the platform "Web" tool-window icon.
 */
object AgentSessionOpenUiFileType : FakeFileType() {
    override fun getName(): String = "AgentSessionOpenUi"
    override fun getDescription(): String = AirOpenUiBundle.message("openui.filetype.name")
    override fun getDisplayName(): String = AirOpenUiBundle.message("openui.filetype.name")
    override fun getIcon(): Icon = AllIcons.Toolwindows.WebToolWindow
    /**
     * Matching is by instance type alone, so no file name or extension ever maps to this type;
     * only AgentSessionOpenUiVirtualFile instances do.
     */
    override fun isMyFileType(file: VirtualFile): Boolean = file is AgentSessionOpenUiVirtualFile
}
