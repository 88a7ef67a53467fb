/*
 * Offers prompt-document completions for tokens that begin with '/' or '$'. fillCompletionVariants
 * finds the token before the caret and skips it inside an agent prompt code fence. It then adds
 * one lookup element per resolved item with the same trigger, matching the text after the trigger
 * as a case-insensitive plain prefix. Each element's insert handler first asks AirPromptDocuments
 * to accept the item, and appends a space only when that returns false.
 */
package com.intellij.air.frontend.prompt.completion

import com.intellij.air.frontend.prompt.AirPromptDocuments
import com.intellij.air.shared.prompt.isInsideAgentPromptCodeFence
import com.intellij.codeInsight.completion.CompletionContributor
import com.intellij.codeInsight.completion.CompletionParameters
import com.intellij.codeInsight.completion.CompletionResultSet
import com.intellij.codeInsight.completion.FrontendCompletionContributor
import com.intellij.codeInsight.completion.InsertionContext
import com.intellij.codeInsight.completion.PlainPrefixMatcher
import com.intellij.codeInsight.lookup.LookupElementBuilder
import com.intellij.openapi.project.DumbAware

class AirPromptCommandCompletionContributor : CompletionContributor(), DumbAware, FrontendCompletionContributor {

  override fun fillCompletionVariants(parameters: CompletionParameters, result: CompletionResultSet) {
    val document = parameters.editor.document
    if (!AirPromptDocuments.isPromptDocument(document)) return

    val chars = document.immutableCharSequence
    // Clamping keeps the caret a valid end index for the prefix substring even if the offset lies
    // past the document end.
    val caret = parameters.editor.caretModel.offset.coerceIn(0, chars.length)
    val tokenStart = findTokenStart(chars, caret)
    // An empty token leaves nothing to complete, and the check also keeps chars[tokenStart] in
    // range when the caret is at the document end.
    if (tokenStart >= caret) return
    val trigger = chars[tokenStart]
    if (trigger != '/' && trigger != '$') return
    if (isInsideAgentPromptCodeFence(chars, tokenStart)) return

    // The prefix excludes the trigger: for "/rev" with the caret after "v", the prefix is "rev".
    val prefix = chars.subSequence(tokenStart + 1, caret).toString()
    val completionResult = result
      .withPrefixMatcher(PlainPrefixMatcher(prefix, true))
      .caseInsensitive()
    for (item in AirPromptDocuments.resolveItems(document).asSequence().filter { it.trigger == trigger }) {
      // Both "/review" and "review" normalize to "review", so the lookup string never holds the
      // trigger while the presentable text adds it back.
      val normalizedName = item.insertText.trim().let { insertText ->
        if (insertText.startsWith(trigger)) insertText.substring(1) else insertText
      }
      // Items whose insert text is blank or only the trigger character are skipped.
      if (normalizedName.isEmpty()) continue
      var builder = LookupElementBuilder.create(item, normalizedName)
        .withPresentableText("$trigger$normalizedName")
        .withTypeText(item.typeText, true)
        .withInsertHandler { context, _ ->
          if (!AirPromptDocuments.acceptCompletionItem(context.document, item)) {
            insertTrailingSpace(context)
          }
        }
      // Blank tail text is dropped; otherwise it is shown grayed after a separating space.
      item.tailText?.takeIf { it.isNotBlank() }?.let { builder = builder.withTailText(" $it", true) }
      completionResult.addElement(builder)
    }
    // Once a trigger matched, no later contributor adds variants to this completion.
    completionResult.stopHere()
  }

  private fun insertTrailingSpace(context: InsertionContext) {
    val tailOffset = context.tailOffset
    // getOrNull gives null at the document end, so a space is added there too; an existing space
    // is kept rather than doubled.
    if (context.document.charsSequence.getOrNull(tailOffset) != ' ') {
      context.document.insertString(tailOffset, " ")
      context.editor.caretModel.moveToOffset(tailOffset + 1)
    }
  }

}
