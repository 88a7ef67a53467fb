package com.intellij.air.thread.view

import com.intellij.air.frontend.genui.AgentSessionGenUiPlaceSource
import com.intellij.air.frontend.genui.AgentSessionGenUiRendererService
import com.intellij.air.shared.session.genui.AgentSessionGenUiOwner
import com.intellij.diagnostic.rethrowControlFlowException
import com.intellij.openapi.application.EDT
import com.intellij.openapi.util.Disposer
import com.intellij.platform.util.coroutines.childScope
import javax.swing.JComponent
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.withContext

/**
 * Подключает GenUI-поле: ждёт первый документ сессии, создаёт рендерер места и показывает поле.
 * При смене режима рисования поле запускается заново.
 * Если документы недоступны или рендерер не запустился, содержимое сессии показывается без поля.
 */
internal suspend fun AgentThreadViewContentManager.mountGenUiPaneOnFirstDocumentJob(
  service: AgentSessionGenUiRendererService,
  owner: AgentSessionGenUiOwner,
  slot: AgentThreadViewContentManager.ContentSlot,
  pane: AgentThreadViewContentManager.GenUiPane,
  contentComponent: JComponent,
) {
  // Ждём, пока у сессии появится документ; при ошибке содержимое показывается без поля.
  try {
    // Suspends until hasDocument emits true; false emissions are skipped.
    service.hasDocument(owner).first { it }
  }
  catch (exception: Throwable) {
    // Cancellation and other control-flow exceptions are rethrown rather than logged as a failed
    // load.
    rethrowControlFlowException(exception)
    LOG.warn("The GenUI documents of ${file.threadIdentity} are not available; the session content is shown alone", exception)
    return
  }
  // Пока ждали документ, вкладка могла закрыться или смениться.
  if (disposed || mountedContent !== slot || slot.genUiPane !== pane || viewComponent.presentation !== contentComponent) {
    return
  }
  // Собственный scope места отменяется вместе с полем.
  val placeScope = contentStartupScope.childScope("Agent Session View GenUI place of ${file.tabKey}")
  Disposer.register(pane.disposable) { placeScope.cancel() }
  val parts = createGenUiPaneParts(placeScope)
  // Если рендерер не запустился, содержимое показывается без поля.
  val renderer = try {
    // The renderer is bound to pane.disposable, so disposing the pane releases it together with
    // the place scope.
    service.create(owner, parts.place as AgentSessionGenUiPlaceSource, pane.disposable)
  }
  catch (exception: Throwable) {
    // Same rule as above: only real failures reach the log; cancellation propagates.
    rethrowControlFlowException(exception)
    LOG.warn("The GenUI renderer of ${file.threadIdentity} did not start; the session content is shown alone", exception)
    return
  }
  pane.host = showGenUiPane(renderer, parts.windowRequest, contentComponent)
  // Ждём смены режима рисования, затем перезапускаем поле на EDT.
  service.drawModeChanges.first()
  withContext(Dispatchers.EDT) {
    // Поле могло смениться или закрыться, пока ждали смены режима.
    if (disposed || mountedContent !== slot || slot.genUiPane !== pane) {
      return@withContext
    }
    LOG.info("The GenUI pane of ${file.threadIdentity} starts again in the new draw mode")
    remountGenUiPane(slot)
  }
}
