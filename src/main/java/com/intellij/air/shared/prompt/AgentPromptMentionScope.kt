/*
 * Defines mention prefixes and whether each accepts directories or files; SESSIONS accepts
 * neither, and ANY accepts both.
 */
package com.intellij.air.shared.prompt

import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
enum class AgentPromptMentionScope(@JvmField val literal: String) {
  ANY(""),
  FILES("file:"),
  FOLDERS("folder:"),
  SESSIONS("session:"),
  ;

  fun accepts(isDirectory: Boolean): Boolean = when (this) {
    ANY -> true
    FILES -> !isDirectory
    FOLDERS -> isDirectory
    SESSIONS -> false
  }
}
