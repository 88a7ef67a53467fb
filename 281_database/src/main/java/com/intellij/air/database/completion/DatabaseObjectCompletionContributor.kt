/*
 * Offers completion for '@' mentions in agent prompt documents, in two stages. While the mention
 * is still a leading part of "dbObject", it offers a single "@dbObject:" item, and picking it
 * rewrites the mention and reopens the popup. Once the mention begins with "dbObject:", the
 * remaining text is sent as a query to the database facade. Each candidate it returns replaces the
 * whole mention with an encoded prompt token. Both stages rewrite text from the '@' onward through
 * replaceToken.
 */
package com.intellij.air.database.completion

import com.intellij.air.database.DatabaseAirExtensionsBundle
import com.intellij.air.frontend.prompt.AirPromptDocuments
import com.intellij.air.shared.prompt.agentPromptMentionPrefixAt
import com.intellij.codeInsight.AutoPopupController
import com.intellij.codeInsight.completion.CompletionContributor
import com.intellij.codeInsight.completion.CompletionParameters
import com.intellij.codeInsight.completion.CompletionResultSet
import com.intellij.codeInsight.completion.InsertionContext
import com.intellij.codeInsight.completion.PlainPrefixMatcher
import com.intellij.codeInsight.lookup.AutoCompletionPolicy
import com.intellij.codeInsight.lookup.LookupElementBuilder
import com.intellij.database.air.facade.DatabaseFacade
import com.intellij.openapi.components.service
import com.intellij.openapi.util.registry.RegistryManager
import com.intellij.psi.PsiDocumentManager

internal class DatabaseObjectCompletionContributor : CompletionContributor() {
  override fun fillCompletionVariants(parameters: CompletionParameters, result: CompletionResultSet) {
    val editor = parameters.editor
    val document = editor.document
    // The same registry key controls chip resolution, so completion and chips are switched on and
    // off together.
    if (!RegistryManager.getInstance().`is`("database.air.db.object.completion.enabled")) return
    if (!AirPromptDocuments.isPromptDocument(document)) return

    val caretOffset = editor.caretModel.offset
    val prefix = agentPromptMentionPrefixAt(document.immutableCharSequence, caretOffset) ?: return
    // offset of the '@' that opens the mention
    val start = caretOffset - prefix.length - 1
    // For example, with the caret at 20 and prefix "dbObject:us" (11 chars), start is 20 - 11 - 1
    // = 8, and offset 8 must hold '@'.
    if (document.charsSequence.getOrNull(start) != '@') return

    // Completion is recomputed on every keystroke because both the stage and the facade query
    // depend on the whole prefix.
    result.restartCompletionOnAnyPrefixChange()
    if (!prefix.startsWith("dbObject:")) {
      // The match ignores case, so a partial mention such as "DBo" still offers the keyword item.
      if ("dbObject".startsWith(prefix, ignoreCase = true)) {
        result.withPrefixMatcher(PlainPrefixMatcher(prefix, true)).addElement(AutoCompletionPolicy.NEVER_AUTOCOMPLETE.applyPolicy(
          LookupElementBuilder.create("dbObject:")
            .withPresentableText("@dbObject")
            .withTypeText(DatabaseAirExtensionsBundle.message("db.object.completion.description"), true)
            .withInsertHandler { context, _ ->
              replaceToken(context, start, "@dbObject:")
              // The document is committed so that the popup scheduled next sees the new text. That
              // rerun then enters the query stage, because the prefix now begins with "dbObject:".
              PsiDocumentManager.getInstance(context.project).commitDocument(context.document)
              AutoPopupController.getInstance(context.project).scheduleAutoPopup(context.editor)
            },
        ))
      }
      return
    }

    val query = prefix.removePrefix("dbObject:")
    val facade = service<DatabaseFacade>()
    // The facade is asked for at most 100 candidates matching the query.
    val items = facade.getCandidatesForAutocomplete(parameters.position.project, query, 100)
    // The empty matcher keeps every candidate the facade returned, so the platform does not filter
    // them again against the typed query.
    result.withPrefixMatcher(PlainPrefixMatcher("", true)).run {
      for (item in items) {
        addElement(AutoCompletionPolicy.NEVER_AUTOCOMPLETE.applyPolicy(
          LookupElementBuilder.create(item, item.name)
            .withPresentableText(item.name)
            .withIcon(item.icon)
            .withTypeText(item.dataSourceName, true)
            .withLookupString(item.dataSourceName)
            .withInsertHandler { context, _ ->
              replaceToken(context, start, DatabaseObjectTokenCodec.promptToken(item.reference))
            }
        ))
      }
      // Prevents other contributors from adding items to this mention.
      stopHere()
    }
  }

  private fun replaceToken(context: InsertionContext, start: Int, token: String) {
    // If the '@' is no longer at start, the text inserted by the platform is left unchanged.
    if (context.document.charsSequence.getOrNull(start) != '@') return
    // Replacing from the '@' up to the tail removes both the typed mention and the inserted lookup
    // string. The caret then goes right after the token.
    context.document.replaceString(start, context.tailOffset, token)
    val caret = start + token.length
    context.setTailOffset(caret)
    context.editor.caretModel.moveToOffset(caret)
  }
}
