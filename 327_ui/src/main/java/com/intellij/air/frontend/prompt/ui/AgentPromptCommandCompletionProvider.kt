/*
 * Finds the whitespace-delimited token that ends at the caret and keeps it only if it starts with
 * the command or skill sigil. Decides whether typing that sigil as the document's first character
 * should pop up completion. Attaches one completion list to a prompt document. Its item lambda
 * reads the binding's sources on every call, then merges command items, skill items and an
 * optional play item.
 */
package com.intellij.air.frontend.prompt.ui

import com.intellij.air.frontend.prompt.AirPromptDocuments
import com.intellij.air.frontend.prompt.api.AgentPromptCompletionItem
import com.intellij.openapi.Disposable
import com.intellij.openapi.editor.Document
import com.intellij.openapi.project.Project

fun findPromptCommandCompletionPrefix(text: CharSequence, offset: Int): String? = findCompletionPrefix(text, offset, sigil = '/')

fun findSkillCompletionPrefix(text: CharSequence, offset: Int): String? = findCompletionPrefix(text, offset, sigil = SKILL_PREFIX)

fun findCompletionPrefix(text: CharSequence, offset: Int, sigil: Char): String? {
  // Out-of-range offsets are clamped, so -3 becomes 0 and length+5 becomes the text length.
  val safeOffset = offset.coerceIn(0, text.length)
  val tokenStart = findCompletionTokenStart(text, safeOffset)
  // The caret sits at offset 0 or right after whitespace, so there is no token.
  if (tokenStart >= safeOffset) return null
  val prefix = text.subSequence(tokenStart, safeOffset).toString()
  // For text "run /he" at offset 7 the token "/he" is returned; "a/he" yields null.
  return prefix.takeIf { it.startsWith(sigil) }
}

private fun findCompletionTokenStart(text: CharSequence, offset: Int): Int {
  // Scans backward from the caret; only space, newline, carriage return and tab end a token.
  for (index in offset - 1 downTo 0) {
    when (text[index]) {
      ' ', '\n', '\r', '\t' -> return index + 1
    }
  }
  return 0
}

fun shouldAutoPopupPromptCommandCompletion(
  hasSelectedAgent: Boolean,
  hasCommandCompletionEntries: Boolean,
  text: CharSequence,
  offsetAfterChange: Int,
  insertedFragment: CharSequence,
): Boolean {
  if (!hasSelectedAgent) {
    return false
  }
  if (insertedFragment.length != 1 || insertedFragment[0] != '/') {
    return false
  }
  // The sigil must have been typed at offset 0 and must be the text's first character.
  if (offsetAfterChange != 1 || text.isEmpty() || text[0] != '/') {
    return false
  }
  if (findPromptCommandCompletionPrefix(text, offsetAfterChange) != "/") {
    return false
  }
  return hasCommandCompletionEntries
}

fun shouldAutoPopupSkillCompletion(
  hasSelectedAgent: Boolean,
  text: CharSequence,
  offsetAfterChange: Int,
  insertedFragment: CharSequence,
): Boolean {
  if (!hasSelectedAgent) {
    return false
  }
  if (insertedFragment.length != 1 || insertedFragment[0] != SKILL_PREFIX) {
    return false
  }
  if (offsetAfterChange != 1 || text.isEmpty() || text[0] != SKILL_PREFIX) {
    return false
  }
  return findSkillCompletionPrefix(text, offsetAfterChange) == "$"
}

/** Sigil that starts a skill completion token. */
const val SKILL_PREFIX: Char = '$'

/** Unified command/skill/play completion for the prompt [document]; items are distinct by their insert text. */
fun attachAgentPromptCompletion(
  document: Document,
  project: Project,
  parentDisposable: Disposable,
  binding: AgentPromptCompletionBinding,
): Document = AirPromptDocuments.attach(
  document,
  project,
  parentDisposable,
  {
    val sources = binding.sources
    // The command completion request is started before the command items are read.
    sources?.commandCompletionRequest?.startCompletion()
    val commandItems = sources?.commandCompletionViewModel?.items?.value ?: emptyList()
    val playItem = sources?.let {
      playCommandCompletionItem(it.composerActions, commandItems.map(AgentPromptCompletionItem::insertText))
    }
    buildList {
      addAll(commandItems)
      addAll(sources?.skillCompletionViewModel?.items?.value ?: emptyList())
      // distinctBy keeps the first item for each insert text, so command items win over skill and
      // play items.
      if (playItem != null) add(playItem)
    }.distinctBy { it.insertText }
  },
  null,
  agentPromptSessionCompletionRows(
    project,
    { binding.sources?.hostAgentId?.invoke() },
  ),
  { binding.sources?.sourceProject?.invoke() },
)
