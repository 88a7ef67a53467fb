/*
 * Lists the kinds of block a thread view can mount; the names also serve as type ids.
 */
package com.intellij.air.frontend.session.view.gui

import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
enum class ThreadGuiMountedBlockType {
  MARKDOWN,
  THOUGHT,
  TOOL,
  DOWNLOAD,
  TERMINAL,
  SKILL,
  MCP,
  FILE_EDIT,
  FILE_READ,
  RESULT,
  AUTH,
  ELICITATION,
  SUBAGENT,
  TURN_STOP,
}
