/*
 * Mirrors quick documentation popups from the host onto the sessions following it, with each
 * display tagged by an integer session id. doShowJavaDocInfo takes a fresh id, shows the popup
 * locally through the superclass, then shows it for every follower, sending non-local sessions
 * through BackendQuickDocHost with an editor that matches the host document. The close callback
 * shared by all of these displays closes that id on every follower. When
 * BackendQuickDocHost.lobbyConfigurations() returns non-null, most paths either stop early or
 * handle only the first follower.
 */
package com.intellij.cwm.plugin.following.quickDoc

import com.intellij.codeInsight.documentation.DocumentationComponent
import com.intellij.codeInsight.documentation.DocumentationManager
import com.intellij.codeInsight.lookup.LookupManager
import com.intellij.cwm.plugin.following.ClientFollowMeManager
import com.intellij.openapi.client.ClientProjectSession
import com.intellij.openapi.client.ClientSessionsUtil
import com.intellij.openapi.components.service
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

/**
 * Host-only implementation of [DocumentationManager] that extends follow-me behavior.
 */
class BackendDocumentationManager(project: Project) : DocumentationManager(project) {
  /**
   * Source of popup ids; incrementAndGet makes the first id 1, and each call to doShowJavaDocInfo
   * takes a new one.
   */
  private val idCounter = AtomicInteger(0)

  /**
   * Id of the popup last shown locally, so that link navigation inside it is sent to followers
   * under the same id.
   */
  private var currentSessionId: Int = 0

  override fun cancelAndFetchDocInfoByLink(
    component: DocumentationComponent,
    provider: DocumentationCollector,
  ): ActionCallback {
    // When this is non-null, the loop below handles only the first follower.
    val configurations = BackendQuickDocHost.lobbyConfigurations()
    val element = provider.getElement(false)
    if (element != null) {
      for (follower in ClientFollowMeManager.getInstance(ClientSessionsUtil.getCurrentSession(project)).getFollowerSessions()) {
        // Each follower resolves the link target under the current id, so its popup is updated in
        // place instead of opening a new one.
        showJavaDocInfoFor(follower, element, currentSessionId)
        if (configurations != null) {
          break
        }
      }
    }
    return super.cancelAndFetchDocInfoByLink(component, provider)
  }

  override fun doShowJavaDocInfo(elementFuture: CompletableFuture<out PsiElement?>,
                                 requestFocus: Boolean,
                                 updateProcessor: PopupUpdateProcessor,
                                 originalElement: PsiElement?,
                                 closeCallback: Runnable?,
                                 documentation: String?,
                                 useStoredPopupSize: Boolean,
                                 onAutoUpdate: Boolean) {
    // Nothing at all is shown while this returns non-null, including on the host.
    val configurations = BackendQuickDocHost.lobbyConfigurations()
    if (configurations != null) return
    val editor: Editor = getEditor() ?: return
    if (originalElement == null) return
    val file = originalElement.containingFile ?: return

    // Taken before the close runnable is built, so closing one popup closes this same id on every
    // follower.
    val sessionId: Int = idCounter.incrementAndGet()
    val runnable = Runnable {
      val closeConfigurations = BackendQuickDocHost.lobbyConfigurations()
      // The caller's close callback runs only when lobbyConfigurations() is null, and it runs
      // before the followers are closed.
      if (closeConfigurations == null && closeCallback != null) {
        closeCallback.run()
      }

      for (client in ClientFollowMeManager.getInstance(ClientSessionsUtil.getCurrentSession(project)).getFollowerSessions()) {
        closeDocInfo(client, sessionId)
        if (closeConfigurations != null) {
          break
        }
      }
    }

    show(
      elementFuture, requestFocus, updateProcessor, originalElement,
      documentation, useStoredPopupSize, onAutoUpdate,
      ClientSessionsUtil.getCurrentSession(project), // change the session to the local one since we ask for the local doc
      editor, file, sessionId, runnable
    )

    for (client in ClientFollowMeManager.getInstance(ClientSessionsUtil.getCurrentSession(project)).getFollowerSessions()) {
      // A local follower gets no client editor, because in show its branch goes through the
      // superclass popup.
      val clientEditor = if (client.isLocal) null else {
        val document = editor.document
        findMatchingClientEditor(client, document)
      }

      show(
        elementFuture, requestFocus, updateProcessor, originalElement,
        documentation, useStoredPopupSize, onAutoUpdate,
        client, clientEditor, file, sessionId, runnable
      )
    }
  }

  /**
   * Runs task for each follower, stopping after the first one when lobbyConfigurations() is
   * non-null.
   */
  private fun forEachFollower(task: (ClientProjectSession) -> Unit) {
    val configurations = BackendQuickDocHost.lobbyConfigurations()
    for (follower in ClientFollowMeManager.getInstance(ClientSessionsUtil.getCurrentSession(project)).getFollowerSessions()) {
      task(follower)
      if (configurations != null) {
        break
      }
    }
  }

  fun showJavaDocInfoFor(session: ClientProjectSession,
                         targetElement: PsiElement,
                         sessionId: Int) {
    val configurations = BackendQuickDocHost.lobbyConfigurations()

    // host
    if (configurations != null || session.isLocal) {
      // currentSessionId is changed only on the plain host path, so the lobby case keeps the
      // earlier id.
      if (configurations == null) {
        this.currentSessionId = sessionId
      }
      showJavaDocInfo(targetElement,
                      null,
                      LookupManager.getActiveLookup(getEditor()) == null,
                      null)
      if (configurations == null) {
        return
      }
    }

    // guest
    val editor: Editor = getEditor() ?: return
    val document = editor.getDocument() ?: return
    // The guest path below is reached only when lobbyConfigurations() is null and the session is
    // not local.
    if (configurations != null) return
    val file: PsiFile = targetElement.containingFile ?: return

    // Stops quietly if the guest's selected editor is not showing the same document as the host
    // editor.
    val clientEditor: Editor = findMatchingClientEditor(session, document) ?: return
    BackendQuickDocHost.getInstance(session)
      .fetchDocumentation(clientEditor, file, targetElement, null, sessionId)
  }

  fun closeDocInfo(session: ClientProjectSession, sessionId: Int) {
    val configurations = BackendQuickDocHost.lobbyConfigurations()
    if (session.isLocal) {
      val component = getDocInfoHint()
      // A hidden hint is cancelled only in the lobby case; otherwise a hidden or missing local
      // hint is left alone.
      if (component != null && (configurations != null || component.isVisible)) {
        component.cancel()
        return
      }
      // In the lobby case with no hint, control falls through and the local session's doc session
      // is closed through BackendQuickDocHost.
      if (configurations == null) {
        return
      }
    }

    BackendQuickDocHost.getInstance(session).closeDocSession(sessionId)
  }

  private fun findMatchingClientEditor(session: ClientProjectSession, document: Document): Editor? {
    val configurations = BackendQuickDocHost.lobbyConfigurations()
    val documentHost = BackendDocumentHost.getInstance(session.appSession)
    if (configurations != null) return null
    val synchronizer = documentHost.tryGetSynchronizer(document)
    // Look for a localized client editor with the same textControlId
    val id = synchronizer?.getDocumentId() ?: return null
    // Only the guest's currently selected text editor is checked; other open editors on the same
    // document are not searched.
    val clientEditor = session.service<ClientFileEditorManager>().getSelectedTextEditor() ?: return null
    val textControlId = BackendEditorHost.textControlIdForSession(clientEditor, session.appSession)
    val otherId = textControlId?.documentId
    return if (id == otherId) clientEditor else null
  }

  /**
   * Common logic to show quickdoc either only on one client or host-client.
   */
  private fun show(
    elementFuture: CompletableFuture<out PsiElement?>,
    requestFocus: Boolean,
    updateProcessor: PopupUpdateProcessor,
    originalElement: PsiElement?,
    documentation: String?,
    useStoredPopupSize: Boolean,
    onAutoUpdate: Boolean,
    session: ClientProjectSession,
    clientEditor: Editor?,
    psiFile: PsiFile?,
    sessionId: Int,
    closeAllFollowers: Runnable,
  ) {
    val configurations = BackendQuickDocHost.lobbyConfigurations()

    // host
    if (configurations == null && session.isLocal) {
      // Stored before the superclass call, so that links followed in this popup use the same id.
      currentSessionId = sessionId
      super.doShowJavaDocInfo(
        elementFuture, requestFocus, updateProcessor, originalElement,
        closeAllFollowers, documentation, useStoredPopupSize, onAutoUpdate)
      return
    }

    // A guest with no matching editor gets no documentation, and neither does a local session in
    // the lobby case when it has no editor.
    if (clientEditor == null) {
      return
    }

    // guest
    BackendQuickDocHost
      .getInstance(session)
      .fetchDocumentation(clientEditor, psiFile, sessionId)
  }
}
