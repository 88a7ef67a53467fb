package com.intellij.air.backend.claude.common

import com.intellij.air.shared.session.AgentThreadOutlineItemStatus

internal data class ClaudeParsedTodoEntry(
  @JvmField val content: String,
  @JvmField val status: AgentThreadOutlineItemStatus,
)
