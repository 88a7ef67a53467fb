/*
 * Converts backend command completion entries into shared entries. Each field is copied across and
 * the source path becomes a string. Only skill entries get a skill presentation, looked up from
 * that same path string; menu and command entries carry null.
 */
package com.intellij.air.backend.session.runtime.service

import com.intellij.air.backend.prompt.api.AgentThreadPromptCommandCompletionEntry
import com.intellij.air.backend.prompt.api.AgentThreadPromptCommandCompletionKind
import com.intellij.air.backend.session.api.AgentSkillPresentationProvider
import com.intellij.air.shared.prompt.AgentPromptCommandCompletionEntry
import com.intellij.air.shared.prompt.AgentPromptCommandCompletionKind

private fun AgentThreadPromptCommandCompletionEntry.toSharedEntry(): AgentPromptCommandCompletionEntry {
  return AgentPromptCommandCompletionEntry(
    command = command,
    kind = kind.toSharedKind(),
    sourceKey = sourceKey,
    sourcePath = sourcePath?.toString(),
    argumentHint = argumentHint,
    skillPresentation = when (kind) {
      // A null source path reaches the presentation lookup as null.
      AgentThreadPromptCommandCompletionKind.SKILL -> AgentSkillPresentationProvider.presentationOf(sourcePath?.toString())
      AgentThreadPromptCommandCompletionKind.MENU,
      AgentThreadPromptCommandCompletionKind.COMMAND,
        -> null
    },
  )
}

/**
 * This is a one-to-one mapping with no else branch, so a new backend kind fails to compile until
 * it is added here and to the presentation when above.
 */
private fun AgentThreadPromptCommandCompletionKind.toSharedKind(): AgentPromptCommandCompletionKind {
  return when (this) {
    AgentThreadPromptCommandCompletionKind.MENU -> AgentPromptCommandCompletionKind.MENU
    AgentThreadPromptCommandCompletionKind.COMMAND -> AgentPromptCommandCompletionKind.COMMAND
    AgentThreadPromptCommandCompletionKind.SKILL -> AgentPromptCommandCompletionKind.SKILL
  }
}
