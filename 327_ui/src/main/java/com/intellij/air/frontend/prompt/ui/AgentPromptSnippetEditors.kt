/*
 * Opens a snippet editor for a prompt token chip, and a read-only document refuses the request.
 * Managers live in a list stored in the document's user data. The first manager that stands for
 * the chip's range is reused. Otherwise a new manager is added to the list and registered for
 * disposal with the input's lifetime. The gesture goes to the manager's open call, whose result is
 * returned.
 */
package com.intellij.air.frontend.prompt.ui

import com.intellij.air.frontend.prompt.api.AgentPromptContextItem
import com.intellij.air.frontend.prompt.api.AgentPromptTokenChipOpenInput
import com.intellij.openapi.editor.Document
import com.intellij.openapi.util.Disposer
import com.intellij.openapi.util.Key
import com.intellij.openapi.util.text.StringUtil
import com.intellij.testFramework.LightVirtualFile
import org.jetbrains.annotations.TestOnly

private val SNIPPET_EDITORS_KEY: Key<MutableList<SnippetEditorManager>> = Key.create("AIR_PROMPT_SNIPPET_EDITORS")

internal fun openAgentPromptSnippetEditor(input: AgentPromptTokenChipOpenInput, item: AgentPromptContextItem): Boolean {
  val document = input.document
  if (!document.isWritable) return false

  // The list is created on the first open, so a document that was never opened has no list and the
  // test helper returns an empty result.
  val editors = document.getUserData(SNIPPET_EDITORS_KEY)
    ?: mutableListOf<SnippetEditorManager>().also { document.putUserData(SNIPPET_EDITORS_KEY, it) }
  val manager = editors.firstOrNull { it.standsFor(input.range) }
    ?: SnippetEditorManager(input.project, document, input.range, item, editors)
      .also { editors.add(it) }
      .also { Disposer.register(input.lifetime, it) }

  return manager.open(input.gesture)
}

@TestOnly
fun agentPromptSnippetEditorFilesForTest(document: Document): List<LightVirtualFile> =
  (document.getUserData(SNIPPET_EDITORS_KEY) ?: emptyList()).map(SnippetEditorManager::file)

/** Normalizes line separators and strips trailing line breaks. */
internal fun snippetCode(body: String): String = StringUtil.convertLineSeparators(body).trimEnd('\n')
