/*
 * Defines the single in-memory, read-only welcome tab file, with its title, tooltip and icon drawn
 * from the Air resources and its lookup tied to its own filesystem under a fixed path.
 */
package com.intellij.air.frontend.agents

import com.intellij.air.shared.core.icons.AirSharedCoreIcons
import com.intellij.openapi.fileEditor.FileEditorManagerKeys
import com.intellij.openapi.vfs.VirtualFileSystem
import com.intellij.testFramework.LightVirtualFile
import javax.swing.Icon

/**
 * The persistent Air Agents welcome page tab.
 */
internal class AgentsWelcomePageVirtualFile(
  private val welcomeFileSystem: AgentsWelcomePageVirtualFileSystem,
) : LightVirtualFile(WELCOME_PAGE_PATH), AirEditorPageFile {
  init {
    // Stops this tab from being split into a second editor pane.
    putUserData(FileEditorManagerKeys.FORBID_TAB_SPLIT, true)
    isWritable = false
  }

  override val tabTitle: String
    get() = AirAgentsBundle.message("welcome.page.tab.title")

  override val tabTooltip: String
    get() = AirAgentsBundle.message("welcome.page.tab.tooltip")

  override val tabIcon: Icon
    get() = AirSharedCoreIcons.Air

  /**
   * Returning the custom filesystem ties the file to the welcome protocol, so path lookups can
   * find it again.
   */
  override fun getFileSystem(): VirtualFileSystem = welcomeFileSystem

  override fun getPath(): String = WELCOME_PAGE_PATH

  /**
   * The displayed name follows the localized tab title.
   */
  override fun getPresentableName(): String = tabTitle
}
