/*
 * Holds the built-in durable directories, each pairing a directory name with its owner's fully
 * qualified class name, given as a string. ALL builds a new list on every access, built-ins first
 * and then directories contributed through extensions, so extensions registered later are
 * included.
 */
package com.intellij.air.backend.session.api

import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
object AirDurableDirectories {
  /**
   * The owner class loader stays at its null default.
   */
  val SESSION_FOLDERS = AirDurableDirectory(
    "session-folders",
    "com.intellij.air.backend.session.sessionFolders.AgentSessionFolderService",
  )

  val SESSION_FACTS = AirDurableDirectory(
    "session-facts",
    "com.intellij.air.backend.session.api.AgentSessionFactsStore",
  )

  val CODE_NOTES = AirDurableDirectory("code-notes", "com.intellij.air.backend.sessionNotes.WorkingCopyCodeNotesStore")

  val SESSION_MCP = AirDurableDirectory(
    "session-mcp",
    "com.intellij.air.backend.session.api.SessionMcpService",
  )

  /** Built-in directories followed by those contributed through extensions. */
  val ALL: List<AirDurableDirectory>
    get() = listOf(SESSION_FOLDERS, SESSION_FACTS, CODE_NOTES, SESSION_MCP) +
      AirDurableDirectoryBean.EP_NAME.extensionsIfPointIsRegistered.map(AirDurableDirectoryBean::directory)
}
