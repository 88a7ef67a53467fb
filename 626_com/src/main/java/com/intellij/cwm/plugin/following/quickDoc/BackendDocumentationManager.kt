/*
 * Mirrors quick documentation popups shown in the current session onto every session that follows
 * it. doShowJavaDocInfo takes a fresh id from idCounter and shows the real popup through the
 * superclass. For each remote follower it asks BackendQuickDocHost to fetch documentation in the
 * follower's selected editor, but only when that editor shows the same document. Closing the popup
 * closes the doc session with that id on all followers, and following a link inside the popup
 * replays the target on followers under currentSessionId.
 */
package com.intellij.cwm.plugin.following.quickDoc

import com.intellij.codeInsight.documentation.DocumentationComponent
import com.intellij.codeInsight.documentation.DocumentationManager
import com.intellij.codeInsight.lookup.LookupManager
import com.intellij.cwm.plugin.following.ClientFollowMeManager
import com.intellij.openapi.client.ClientProjectSession
import com.intellij.openapi.client.ClientSessionsUtil
import com.intellij.openapi.editor.Document
import com.intellij.openapi.editor.Editor
import com.intellij.openapi.fileEditor.ClientFileEditorManager
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.ActionCallback
import com.intellij.psi.PsiElement
import com.intellij.psi.PsiFile
import com.intellij.ui.popup.PopupUpdateProcessor
import com.jetbrains.rdserver.document.BackendDocumentHost
import com.jetbrains.rdserver.editors.BackendEditorHost
import java.util.concurrent.CompletableFuture
import java.util.concurrent.atomic.AtomicInteger

internal class BackendDocumentationManager(project: Project) : DocumentationManager(project) {
  /**
   * Id of the popup last shown through a local session; link navigation reuses it so followers
   * update the same doc session instead of opening a new one.
   */
  private var currentSessionId = 0

  /**
   * incrementAndGet yields 1 for the first popup, so issued ids start at 1 while currentSessionId
   * starts at 0.
   */
  private val idCounter = AtomicInteger(0)

  /**
   * Before the popup follows a link, each follower is sent the link's target element under the
   * current id; if the provider yields no element, followers are left unchanged.
   */
  override fun cancelAndFetchDocInfoByLink(component: DocumentationComponent, provider: DocumentationCollector): ActionCallback {
    val element = provider.getElement(false)
    if (element != null) {
      forEachFollower { session -> showJavaDocInfoFor(session, element, currentSessionId) }
    }
    return super.cancelAndFetchDocInfoByLink(component, provider)
  }

  override fun doShowJavaDocInfo(
    elementFuture: CompletableFuture<out PsiElement>,
    requestFocus: Boolean,
    updateProcessor: PopupUpdateProcessor,
    originalElement: PsiElement?,
    closeCallback: Runnable?,
    documentation: String?,
    useStoredPopupSize: Boolean,
    onAutoUpdate: Boolean
  ) {
    // Without an editor or a containing file for the original element, nothing is shown, not even
    // locally, since the superclass is never reached.
    val editor = editor ?: return
    val psiFile = originalElement?.containingFile ?: return
    val sessionId = idCounter.incrementAndGet()
    // Wraps the caller's close callback so that closing the popup also closes this id's doc
    // session on every follower; it replaces closeCallback when passed to the superclass.
    val closeAllFollowers = Runnable {
      closeCallback?.run()
      forEachFollower { session ->
        closeDocInfo(session, sessionId)
      }
    }
    // The current session is shown first, with the local editor.
    showDocInfo(elementFuture, requestFocus, updateProcessor, originalElement, documentation,
                useStoredPopupSize, onAutoUpdate, ClientSessionsUtil.getCurrentSession(project), editor, psiFile, sessionId, closeAllFollowers)

    forEachFollower { session ->
      // a local follower shows the popup itself and needs no client editor
      val clientEditor = if (session.isLocal) null else findMatchingClientEditor(session, editor.document)
      showDocInfo(elementFuture, requestFocus, updateProcessor, originalElement,
                  documentation, useStoredPopupSize, onAutoUpdate, session, clientEditor, psiFile, sessionId, closeAllFollowers)
    }
  }


  /**
   * A local session cancels the hint only while it is visible; a remote session asks its quick-doc
   * host to close the doc session with the given id.
   */
  fun closeDocInfo(
    session: ClientProjectSession,
    sessionId: Int,
  ) {
    if (session.isLocal) {
      val hint = docInfoHint?.takeIf { it.isVisible }
                 ?: return
      hint.cancel()
      return
    }
    BackendQuickDocHost.getInstance(session).closeDocSession(sessionId)
  }

  private fun showDocInfo(
    elementFuture: CompletableFuture<out PsiElement>,
    requestFocus: Boolean,
    updateProcessor: PopupUpdateProcessor,
    originalElement: PsiElement?,
    documentation: String?,
    useStoredPopupSize: Boolean,
    onAutoUpdate: Boolean,
    session: ClientProjectSession,
    clientEditor: Editor?,
    psiFile: PsiFile,
    sessionId: Int,
    closeAllFollowers: Runnable,
  ) {
    // Only the local session records the id and shows the actual popup through the superclass.
    if (session.isLocal) {
      currentSessionId = sessionId
      super.doShowJavaDocInfo(
        elementFuture,
        requestFocus,
        updateProcessor,
        originalElement,
        closeAllFollowers,
        documentation,
        useStoredPopupSize,
        onAutoUpdate,
      )
      return
    }
    // A remote follower whose selected editor shows a different document gets nothing.
    clientEditor ?: return
    BackendQuickDocHost.getInstance(session).fetchDocumentation(clientEditor, psiFile, sessionId)
  }

  private inline fun forEachFollower(task: (ClientProjectSession) -> Unit) {
    ClientFollowMeManager.getInstance(ClientSessionsUtil.getCurrentSession(project)).followerSessions.forEach(task)
  }

  fun showJavaDocInfoFor(session: ClientProjectSession, targetElement: PsiElement, sessionId: Int) {
    if (session.isLocal) {
      currentSessionId = sessionId
    }
    if (session.isLocal) {
      // Focus is requested only when no completion lookup is active in the local editor.
      val noActiveLookup = LookupManager.getActiveLookup(editor) == null
      showJavaDocInfo(targetElement, null, noActiveLookup, null)
      return
    }
    val localEditor = editor ?: return
    val localDocument = localEditor.document ?: return
    val targetFile = targetElement.containingFile ?: return
    val clientEditor = findMatchingClientEditor(session, localDocument) ?: return
    BackendQuickDocHost.getInstance(session).fetchDocumentation(clientEditor, targetFile, targetElement, null, sessionId)
  }

  /**
   * Resolves the local document's id through the app session's document host and returns the
   * follower's selected text editor only if its text control refers to that same id, otherwise
   * null; a session without a ClientFileEditorManager throws with the session's string form.
   */
  private fun findMatchingClientEditor(session: ClientProjectSession, document: Document): Editor? {
    val documentId = BackendDocumentHost.getInstance(session.appSession)
                       .tryGetSynchronizer(document)
                       ?.documentId
                     ?: return null

    val fileEditorManager = session.getService(ClientFileEditorManager::class.java)
                            ?: error(session.toString())
    return fileEditorManager.selectedTextEditor
              ?.takeIf { editor ->
                BackendEditorHost.textControlIdForSession(editor, session.appSession)?.documentId == documentId
              }
  }
}
