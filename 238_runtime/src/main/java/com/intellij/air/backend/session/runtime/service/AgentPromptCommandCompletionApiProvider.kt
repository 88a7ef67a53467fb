/*
 * Converts backend prompt command completion entries and their kinds into the shared entry types,
 * field by field.
 */
package com.intellij.air.backend.session.runtime.service

import com.intellij.air.backend.prompt.api.AgentThreadPromptCommandCompletionEntry
import com.intellij.air.backend.prompt.api.AgentThreadPromptCommandCompletionKind
import com.intellij.air.shared.prompt.AgentPromptCommandCompletionEntry
import com.intellij.air.shared.prompt.AgentPromptCommandCompletionKind

/**
 * sourcePath becomes its string form and stays null when absent. The other fields are copied
 * unchanged, apart from the mapped kind.
 */
private fun AgentThreadPromptCommandCompletionEntry.toSharedEntry(): AgentPromptCommandCompletionEntry {
  return AgentPromptCommandCompletionEntry(
    command = command,
    kind = kind.toSharedKind(),
    sourceKey = sourceKey,
    sourcePath = sourcePath?.toString(),
    argumentHint = argumentHint,
  )
}

/**
 * The when is an exhaustive expression over the three kinds, so adding a backend kind breaks
 * compilation until it gets a mapping here.
 */
private fun AgentThreadPromptCommandCompletionKind.toSharedKind(): AgentPromptCommandCompletionKind {
  return when (this) {
    AgentThreadPromptCommandCompletionKind.MENU -> AgentPromptCommandCompletionKind.MENU
    AgentThreadPromptCommandCompletionKind.COMMAND -> AgentPromptCommandCompletionKind.COMMAND
    AgentThreadPromptCommandCompletionKind.SKILL -> AgentPromptCommandCompletionKind.SKILL
  }
}
