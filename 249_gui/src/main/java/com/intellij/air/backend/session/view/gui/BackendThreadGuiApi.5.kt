/*
 * Serves thread GUI requests on the backend: it checks whether a session-failure action is still
 * offered, routes sign-in and approval choices to a runtime adapter, and opens text in an editor.
 * Each session request reads the current projection of the session log through sessionProjection
 * and sessionId. It checks the requested failure or approval option against that projection, then
 * passes a SessionPromptAction to the adapter from resolveRuntimeAdapter. Stale or unhandled
 * requests are logged as warnings and dropped instead of thrown.
 */
package com.intellij.air.backend.session.view.gui

import com.intellij.air.backend.session.api.SessionPromptAction
import com.intellij.air.backend.session.api.SessionRef
import com.intellij.air.backend.session.log.SessionCommandService
import com.intellij.air.backend.session.log.sessionId
import com.intellij.air.backend.session.log.sessionProjection
import com.intellij.air.shared.session.view.gui.ThreadGuiApi
import com.intellij.air.shared.session.view.gui.ThreadGuiRef
import com.intellij.air.shared.session.view.gui.ThreadGuiRequestAction
import com.intellij.openapi.application.EDT
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.fileEditor.FileEditorManager
import com.intellij.openapi.fileTypes.FileTypeManager
import com.intellij.openapi.fileTypes.FileTypes
import com.intellij.openapi.fileTypes.UnknownFileType
import com.intellij.testFramework.LightVirtualFile
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class BackendThreadGuiApi : ThreadGuiApi {

    private companion object {
        private val LOG = Logger.getInstance(BackendThreadGuiApi::class.java)
    }

    /**
     * Runs on Dispatchers.IO because it reads the projection. canAuthenticate is true only when an
     * adapter is found and it reports it can authenticate, so a missing adapter counts as false.
     */
    override suspend fun isSessionFailureActionActive(
        ref: ThreadGuiRef,
        id: String,
        revision: Long,
        action: String
    ): Boolean = withContext(Dispatchers.IO) {
        val session = sessionRef(ref)
        val projection = session.sessionProjection.projection(session.sessionId)
        projection.hasActiveSessionFailureAction(
            failureId = id,
            revision = revision,
            action = action,
            canAuthenticate = resolveRuntimeAdapter(session, "session failure action", projection, true)
                ?.canAuthenticate(session) == true
        )
    }

    /**
     * Only the "login" action is acted on; any other action string matches no branch and does
     * nothing.
     */
    private suspend fun resolveSessionFailure(
        session: SessionRef,
        request: ThreadGuiRequestAction.ResolveSessionFailure
    ) {
        when (request.action) {
            "login" -> {
                val projection = session.sessionProjection.projection(session.sessionId)
                val canAuthenticate = resolveRuntimeAdapter(
                    session = session,
                    operation = "session failure login",
                    projection = projection,
                    quiet = true
                )?.canAuthenticate(session) == true
                // Rechecks against a freshly read projection, so a request for a failure that is
                // gone or has an older revision is logged and ignored.
                if (!projection.hasActiveSessionFailureAction(
                        failureId = request.failureId,
                        revision = request.revision,
                        action = "login",
                        canAuthenticate = canAuthenticate
                    )
                ) {
                    LOG.warn("[$session] typed session failure login is no longer active: failureId=${request.failureId}")
                    return
                }
                // The Boolean result is not used here; dispatchSignIn logs the unhandled case
                // itself.
                dispatchSignIn(
                    session = session,
                    action = SessionPromptAction.Authenticate,
                    description = "typed session failure login: failureId=${request.failureId}"
                )
            }
        }
    }

    /**
     * Unlike dispatchPromptAction, it skips the handles() check and document saving. It returns
     * false without logging when no adapter is found, and warns only when the adapter declines the
     * action.
     */
    private suspend fun dispatchSignIn(
        session: SessionRef,
        action: SessionPromptAction,
        description: String
    ): Boolean {
        val handled = resolveRuntimeAdapter(session, "sign-in")
            ?.handlePromptAction(session, action)
            ?: return false
        if (!handled) {
            LOG.warn("[$session] Thread GUI RPC sign-in action was not handled: $description")
        }
        return handled
    }

    private suspend fun resolveApproval(session: SessionRef, requestId: String, optionId: String) {
        val threadId = session.sessionId
        val projection = session.sessionProjection.projection(threadId)
        // A null result means the projection does not offer this option for this request, so
        // nothing is dispatched.
        val resolved = resolveApprovalChoice(projection, requestId, optionId)
        if (resolved == null) {
            LOG.warn("[$threadId] Thread GUI RPC approval option not offered: requestId=$requestId, optionId=$optionId")
            return
        }
        dispatchApprovalChoice(session, resolved, "approval response: requestId=$requestId, optionId=$optionId")
    }

    private suspend fun dispatchApprovalChoice(
        session: SessionRef,
        choice: ResolvedApprovalChoice,
        description: String
    ): Boolean = dispatchPromptAction(
        session = session,
        action = choice.action,
        description = description
    )

    /**
     * Runs its checks in order: an adapter must exist, then it must handle this session. Each
     * failure logs a warning and returns false before any side effect happens.
     */
    private suspend fun dispatchPromptAction(
        session: SessionRef,
        action: SessionPromptAction,
        description: String
    ): Boolean {
        val adapter = resolveRuntimeAdapter(session, "action")
        if (adapter == null) {
            LOG.warn("[$session] Thread GUI RPC action has no runtime adapter: $description")
            return false
        }
        if (!adapter.handles(session)) {
            LOG.warn("[$session] Thread GUI RPC action has no live runtime session: $description")
            return false
        }
        // Documents are saved only for Answer actions, and always before the adapter receives the
        // answer.
        if (action is SessionPromptAction.Answer) {
            SessionCommandService.getInstance().saveDocumentsBeforeAgentContinues(session, action.originClient)
        }
        val handled = adapter.handlePromptAction(session, action)
        if (!handled) {
            LOG.warn("[$session] Thread GUI RPC action was not handled: $description")
        }
        return handled
    }

    override suspend fun openInEditor(ref: ThreadGuiRef, fileName: String, content: String) {
        // Without a project there is no editor to open into, so the call returns quietly.
        val project = ref.project() ?: return
        // An unregistered extension maps to UnknownFileType, which is replaced by plain text so
        // the content still opens as text.
        val fileType = FileTypeManager.getInstance().getFileTypeByFileName(fileName)
            .takeIf { it != UnknownFileType.INSTANCE }
            ?: FileTypes.PLAIN_TEXT
        // The content lives only in memory and is not written to disk.
        val vFile = LightVirtualFile(fileName, fileType, content)
        // FileEditorManager is used on the EDT, and passing true focuses the opened editor.
        withContext(Dispatchers.EDT) {
            FileEditorManager.getInstance(project).openFile(vFile, true)
        }
    }

}
