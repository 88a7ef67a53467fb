/*
 * Turns file references into short file-name labels, either from pending prompt context items (a
 * helper used by tests) or from path mention tokens in prompt text.
 */
package com.intellij.air.thread.view

import com.intellij.air.frontend.prompt.api.AgentPromptContextItem
import com.intellij.air.shared.prompt.AGENT_PROMPT_PATH_TOKEN_SYNTAX
import com.intellij.air.shared.prompt.agentPromptMentionReference
import com.intellij.air.shared.prompt.agentPromptTokens
import com.intellij.air.shared.prompt.objOrNull
import com.intellij.air.shared.prompt.string
import com.intellij.util.PathUtil

fun agentThreadViewPendingContextItemsForTests(editor: AgentThreadViewFileEditor): List<AgentPromptContextItem> {
  return editor.pendingContextItemsForTests()
}

/**
 * Only "file" items qualify. The path comes from the payload's "path" key, or the body when that
 * key is absent. For example, " /a/b.txt " gives "b.txt", while a path ending in "/" gives null.
 */
fun agentThreadViewPendingContextFileLabelForTests(item: AgentPromptContextItem): String? {
  if (item.rendererId != "file") {
    return null
  }
  val payload = item.payload.objOrNull()
  val path = payload?.string("path") ?: item.body
  return PathUtil.getFileName(path.trim()).takeIf { it.isNotEmpty() }
}

internal fun agentThreadViewPromptFileMentionLabels(promptText: String): List<String> {
  return agentPromptTokens(promptText, listOf(AGENT_PROMPT_PATH_TOKEN_SYNTAX)).mapNotNull { token ->
    val path = agentPromptMentionReference(token.value)?.path ?: return@mapNotNull null
    // Trailing slashes are trimmed first, so a directory mention "src/main/" labels as "main", not
    // as an empty name.
    PathUtil.getFileName(path.trimEnd('/')).takeIf { it.isNotEmpty() }
  }
}
