package com.intellij.air.backend.claude.common

/**
 * One parsed tool call; toolUseId, salientInput and planText may be null.
 */
internal data class ClaudeParsedToolUse(
  @JvmField val toolUseId: String?,
  @JvmField val toolName: String,
  @JvmField val needsInput: Boolean,
  @JvmField val salientInput: String?,
  @JvmField val planText: String?,
  @JvmField val todos: List<ClaudeParsedTodoEntry>,
)
