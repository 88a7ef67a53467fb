/*
 * Provides a read-only in-memory file that opens the agents page as an editor tab, belonging to
 * the given page file system and reporting a fixed path. Its tab title, tooltip and icon come from
 * the message bundle and shared icons, and tab splitting is forbidden through user data set at
 * construction.
 */
package com.intellij.air.frontend.agents

import com.intellij.air.shared.core.icons.AirSharedCoreIcons
import com.intellij.openapi.fileEditor.FileEditorManagerKeys
import com.intellij.openapi.vfs.VirtualFileSystem
import com.intellij.testFramework.LightVirtualFile
import javax.swing.Icon

class AgentsPageVirtualFile(
  private val pageFileSystem: AgentsPageVirtualFileSystem,
) : LightVirtualFile("agents"), AirEditorPageFile {
  init {
    putUserData(FileEditorManagerKeys.FORBID_TAB_SPLIT, true)
    isWritable = false
  }

  override fun getTabTitle(): String = AirAgentsBundle.message("agents.page.tab.title")

  override fun getTabTooltip(): String = AirAgentsBundle.message("agents.page.tab.tooltip")

  override fun getTabIcon(): Icon = AirSharedCoreIcons.Agent

  override fun getFileSystem(): VirtualFileSystem = pageFileSystem

  override fun getPath(): String = "agents"

  /**
   * Reuses the tab title so that file lists show the same text as the tab.
   */
  override fun getPresentableName(): String = tabTitle
}
