/*
 * Registers two remote protocol handlers on the quick-doc host model, one starting a quick
 * documentation session and one computing a hover tooltip for an editor offset. Each handler
 * resolves the session's own remote editor and its PSI file, and answers null at once if either is
 * missing. Otherwise it returns a pending RdTask. The task is filled by a non-blocking read action
 * that waits for committed documents and smart mode, expires with the request lifetime or when the
 * file becomes invalid, and sets the task on the UI thread.
 */
package com.jetbrains.rdserver.quickDoc

import com.intellij.openapi.application.ModalityState
import com.intellij.openapi.application.ReadAction
import com.intellij.openapi.rd.createNestedDisposable
import com.intellij.psi.PsiDocumentManager
import com.intellij.util.concurrency.AppExecutorUtil
import com.jetbrains.rd.framework.impl.RdTask
import com.jetbrains.rd.ide.model.HoverTooltip
import com.jetbrains.rd.ide.model.QuickDocSession
import com.jetbrains.rd.ide.model.quickDocHostModel
import com.jetbrains.rdserver.core.protocolModel
import com.jetbrains.rdserver.editors.BackendEditorHost

import kotlin.system.measureTimeMillis

private const val START_SESSION_DEBUG_TEXT = ""

private const val HOVER_TOOLTIP_DEBUG_TEXT = ""

/**
 * Registers the handlers that compute quick documentation sessions and hover tooltips
 * for remote editors in a non-blocking read action.
 */
internal fun BackendEditorMouseHoverPopupHost.init() {
  session.protocolModel.quickDocHostModel.run {
    startQuickDocSession.set { lifetime, (editorId, offset) ->
      val task = RdTask<QuickDocSession?>()
      // An editorId that is not one of this session's editors yields a completed null result
      // rather than an error.
      val editor = BackendEditorHost.getInstance(session.appSession).tryGetOwnRemoteEditor(editorId) ?: return@set RdTask.fromResult(null)
      val file = PsiDocumentManager.getInstance(project).getPsiFile(editor.document) ?: return@set RdTask.fromResult(null)

      // The task is set only from finishOnUiThread, so its completion depends on this read action
      // finishing.
      ReadAction.nonBlocking<QuickDocSession?> {
        val quickDocSession: QuickDocSession?
        val time = measureTimeMillis {
          quickDocSession = getQuickDocSession(editor, editorId, offset)
        }
        // Logs the computation time in milliseconds.
        logger.debug(START_SESSION_DEBUG_TEXT + time)
        quickDocSession
      }
        .withDocumentsCommitted(project)
        .expireWith(lifetime.createNestedDisposable())
        .expireWhen { !file.isValid }
        .inSmartMode(project)
        .finishOnUiThread(ModalityState.defaultModalityState()) { task.set(it) }
        .submit(AppExecutorUtil.getAppExecutorService())
      // Returned before the computation ends; the client receives the value once task.set runs.
      task
    }
    calcHoverTooltip.set(null) { lifetime, request ->
      val task = RdTask<HoverTooltip?>()
      val editor = BackendEditorHost.getInstance(session.appSession).tryGetOwnRemoteEditor(request.editorId) ?: return@set RdTask.fromResult(null)
      val file = PsiDocumentManager.getInstance(project).getPsiFile(editor.document) ?: return@set RdTask.fromResult(null)

      ReadAction.nonBlocking<HoverTooltip?> {
        val tooltip: HoverTooltip?
        val time = measureTimeMillis {
          // Unlike the session handler, the tooltip computation receives the resolved PSI file.
          tooltip = getHoverTooltip(editor, file, request.offset)
        }
        logger.debug(HOVER_TOOLTIP_DEBUG_TEXT + time)
        tooltip
      }
        .withDocumentsCommitted(project)
        .expireWith(lifetime.createNestedDisposable())
        .expireWhen { !file.isValid }
        .inSmartMode(project)
        .finishOnUiThread(ModalityState.defaultModalityState()) { task.set(it) }
        .submit(AppExecutorUtil.getAppExecutorService())
      task
    }
  }
}
