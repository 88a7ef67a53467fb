/*
 * Public entry points that forward pending context items, prompt text and the pending initial
 * message to a thread view file editor, passing back the editor's boolean results. Test helpers
 * reduce pending file context items to bare file names.
 */
package com.intellij.air.thread.view

import com.intellij.air.frontend.prompt.api.AgentPromptContextItem
import com.intellij.air.shared.prompt.AgentPromptSubmittedText
import com.intellij.air.shared.prompt.objOrNull
import com.intellij.air.shared.prompt.string
import com.intellij.util.PathUtil

fun addAgentThreadViewPendingContextItems(editor: AgentThreadViewFileEditor, items: List<AgentPromptContextItem>): Boolean =
  editor.addPendingContextItems(items)

fun applyAgentThreadViewPromptText(editor: AgentThreadViewFileEditor, promptText: AgentPromptSubmittedText): Boolean =
  editor.applyPromptText(promptText)

fun removeAgentThreadViewPendingContextItems(editor: AgentThreadViewFileEditor, items: List<AgentPromptContextItem>): Boolean =
  editor.removePendingContextItems(items)

fun flushAgentThreadViewPendingInitialMessage(editor: AgentThreadViewFileEditor) {
  editor.flushPendingInitialMessageIfInitialized()
}

internal fun agentThreadViewPendingContextItemsForTests(editor: AgentThreadViewFileEditor): List<AgentPromptContextItem> =
  editor.pendingContextItemsForTests()

/**
 * mapNotNull drops every item that is not a file or has no usable name.
 */
private fun agentThreadViewPendingContextFileLabelsForTests(editor: AgentThreadViewFileEditor): List<String> =
  agentThreadViewPendingContextItemsForTests(editor).mapNotNull(::agentThreadViewPendingContextFileLabelForTests)

/**
 * Only items with renderer "file" get a label. For example, a path of " /a/b/Foo.kt " becomes
 * "Foo.kt", and a path that trims to an empty file name gives null.
 */
internal fun agentThreadViewPendingContextFileLabelForTests(item: AgentPromptContextItem): String? {
  if (item.rendererId != "file") {
    return null
  }

  val payloadObj = item.payload.objOrNull()
  // When the payload yields no "path" string, the item body is used as the path.
  val rawPath = payloadObj?.string("path") ?: item.body
  return rawPath
    .trim()
    .let(PathUtil::getFileName)
    .takeIf(String::isNotEmpty)
}
