/*
 * Builds in-memory, non-physical prompt documents backed by a light PSI file, and stores
 * completion callbacks on each document as user data. create makes the file, gets its document,
 * tags it with PROMPT_DOCUMENT_KEY and the callbacks, and then passes it to the backend binding.
 * The resolve and accept helpers read those callbacks back. Once the parent disposable is
 * disposed, the callbacks are cleared, so the helpers return an empty list or false while the
 * prompt tag stays set.
 */
package com.intellij.air.frontend.prompt

import com.intellij.air.frontend.prompt.api.AgentPromptCompletionItem
import com.intellij.air.frontend.prompt.api.AgentPromptSessionCompletionRow
import com.intellij.air.frontend.prompt.binding.AirPromptBackendBinding
import com.intellij.codeInsight.daemon.DaemonCodeAnalyzer
import com.intellij.ide.navigationToolbar.NavBarModelExtension
import com.intellij.lang.Language
import com.intellij.lang.LanguageParserDefinitions
import com.intellij.openapi.Disposable
import com.intellij.openapi.editor.Document
import com.intellij.openapi.fileTypes.FileType
import com.intellij.openapi.fileTypes.FileTypes
import com.intellij.openapi.project.Project
import com.intellij.openapi.project.ProjectLocator
import com.intellij.openapi.util.Disposer
import com.intellij.openapi.util.Key
import com.intellij.psi.PsiDocumentManager
import com.intellij.psi.PsiFileFactory
import com.intellij.psi.impl.PsiDocumentManagerEx
import com.intellij.util.LocalTimeCounter
import java.util.UUID
import org.jetbrains.annotations.ApiStatus
import org.jetbrains.annotations.TestOnly

@ApiStatus.Internal
object AirPromptDocuments {
  const val FILE_NAME_PREFIX = "AirPrompt"
  /**
   * Marker read by isPromptDocument; only a stored true counts, so a missing value or false means
   * not a prompt document.
   */
  val PROMPT_DOCUMENT_KEY: Key<Boolean> = Key.create("AIR_PROMPT_INPUT_DOCUMENT")
  val COMPLETION_ITEMS_KEY: Key<() -> List<AgentPromptCompletionItem>> = Key.create("AIR_PROMPT_INPUT_COMPLETION_ITEMS")
  val SESSION_COMPLETION_KEY: Key<(String) -> List<AgentPromptSessionCompletionRow>> = Key.create("AIR_PROMPT_INPUT_SESSION_COMPLETION_ROWS")
  /**
   * Private, so callers reach it only through acceptCompletionItem, which returns false when it is
   * unset.
   */
  private val COMPLETION_ITEM_ACCEPTED_KEY: Key<(AgentPromptCompletionItem) -> Boolean> =
    Key.create("AIR_PROMPT_INPUT_COMPLETION_ITEM_ACCEPTED")

  /**
   * Test shortcut with no accept callback, empty initial text and no session rows.
   */
  @TestOnly
  fun create(
    project: Project,
    parentDisposable: Disposable,
    resolveItems: () -> List<AgentPromptCompletionItem>,
  ): Document =
    create(project, parentDisposable, resolveItems, onItemAccepted = null, initialText = "", resolveSessionRows = null)

  fun create(
    project: Project,
    parentDisposable: Disposable,
    resolveItems: () -> List<AgentPromptCompletionItem>,
    onItemAccepted: ((AgentPromptCompletionItem) -> Boolean)?,
    initialText: String = "",
    resolveSessionRows: ((query: String) -> List<AgentPromptSessionCompletionRow>)? = null,
  ): Document {
    val fileType = promptDocumentFileType()
    // The random UUID gives each prompt file a distinct name, and the extension follows the type
    // chosen by promptDocumentFileType.
    val file =
      PsiFileFactory.getInstance(project).createFileFromText(
        "$FILE_NAME_PREFIX-${UUID.randomUUID()}.${fileType.defaultExtension}",
        fileType,
        initialText,
        LocalTimeCounter.currentTime(),
        true,
        false,
      )
    file.virtualFile.putUserData(NavBarModelExtension.IGNORE_IN_NAVBAR, true)
    // The document lookup runs while the project is the preferred one for this file, and use
    // closes that scope afterwards; a null result fails with an error.
    val document =
      ProjectLocator.withPreferredProject(file.virtualFile, project)
        .use { (PsiDocumentManager.getInstance(project) as PsiDocumentManagerEx).getDocumentForNonPhysicalLightFile(file) }
        ?: error("Can't create in-memory Air prompt document")
    document.putUserData(DaemonCodeAnalyzer.INTERACTIVE_NON_PHYSICAL_DOCUMENT, project)
    document.putUserData(PROMPT_DOCUMENT_KEY, true)
    document.putUserData(COMPLETION_ITEMS_KEY, resolveItems)
    document.putUserData(COMPLETION_ITEM_ACCEPTED_KEY, onItemAccepted)
    document.putUserData(SESSION_COMPLETION_KEY, resolveSessionRows)
    // Only the callbacks are dropped on disposal. PROMPT_DOCUMENT_KEY stays true, so
    // isPromptDocument still reports true, but the resolve helpers then return empty results.
    Disposer.register(parentDisposable) {
      document.putUserData(COMPLETION_ITEMS_KEY, null)
      document.putUserData(COMPLETION_ITEM_ACCEPTED_KEY, null)
      document.putUserData(SESSION_COMPLETION_KEY, null)
    }
    AirPromptBackendBinding.bindPromptDocument(document, project)
    return document
  }

  fun promptDocumentFileType(): FileType {
    // Plain text is used when no Markdown language is registered or it has no associated file
    // type.
    val markdown = Language.findLanguageByID("Markdown") ?: return FileTypes.PLAIN_TEXT
    LanguageParserDefinitions.INSTANCE.forLanguage(markdown)
    return markdown.associatedFileType ?: FileTypes.PLAIN_TEXT
  }

  fun isPromptDocument(document: Document?): Boolean = document?.getUserData(PROMPT_DOCUMENT_KEY) == true

  /**
   * A null document or a missing callback yields an empty list; otherwise the callback is invoked
   * again on every call, with nothing cached.
   */
  fun resolveItems(document: Document?): List<AgentPromptCompletionItem> =
    document?.getUserData(COMPLETION_ITEMS_KEY)?.invoke() ?: emptyList()

  fun acceptCompletionItem(document: Document?, item: AgentPromptCompletionItem): Boolean =
    document?.getUserData(COMPLETION_ITEM_ACCEPTED_KEY)?.invoke(item) ?: false

  /**
   * The query is passed unchanged to the stored session-row callback.
   */
  fun resolveSessionRows(document: Document?, query: String): List<AgentPromptSessionCompletionRow> =
    document?.getUserData(SESSION_COMPLETION_KEY)?.invoke(query) ?: emptyList()
}
