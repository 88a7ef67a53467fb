/*
 * Holds the live state of one connected Figma plugin session and forwards its requests through the
 * transport. File, selection, page children and variables are kept as StateFlow snapshots. Pushed
 * updates overwrite them directly, while request answers update variables and page children.
 * Document changes go to every active documentChanges collector through that collector's own
 * bounded channel, and one Unlisted marker replaces changes lost to overflow. Page-children writes
 * from pushes and from request answers are ordered by a generation counter guarded by
 * pageChildrenLock. Node-data answers that list missing nodes are recorded in
 * FigmaDeletedNodeIndex under the current file.
 */
package com.intellij.figma.frontend.websocket

import com.intellij.figma.frontend.FigmaDeletedNodeIndex
import com.intellij.figma.frontend.FigmaSession
import com.intellij.figma.frontend.model.FigmaDocumentChange
import com.intellij.figma.frontend.model.FigmaFocusNodeResponse
import com.intellij.figma.frontend.model.figmaFocusNodeResponseOf
import com.intellij.figma.frontend.model.FigmaPageChildren
import com.intellij.figma.frontend.model.FigmaPageChildrenResponse
import com.intellij.figma.frontend.protocol.FigmaDetailedNodeDataParams
import com.intellij.figma.frontend.protocol.FigmaDetailedNodeDataResult
import com.intellij.figma.frontend.protocol.FigmaFocusNodeParams
import com.intellij.figma.frontend.protocol.FigmaMethods
import com.intellij.figma.frontend.protocol.FigmaNodeDataParams
import com.intellij.figma.frontend.protocol.FigmaNodeDataResult
import com.intellij.figma.frontend.protocol.FigmaThumbnailParams
import com.intellij.figma.frontend.protocol.FigmaThumbnailResult
import com.intellij.figma.frontend.protocol.FigmaVariablesResult
import com.intellij.figma.model.shared.FigmaFileRef
import com.intellij.figma.shared.FigmaSelection
import com.intellij.openapi.diagnostic.logger

import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.atomic.AtomicBoolean

import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.flow

/**
 * Реализация [FigmaSession] поверх [FigmaSessionTransport].
 *
 * Снимки файла, выделения, детей страницы и переменных хранятся в [StateFlow];
 * изменения документа раздаются каждому подписчику [documentChanges] через собственный канал.
 */
internal class FigmaSessionImpl(
  override val port: Int,
  override val pluginVersion: String,
  initialFile: FigmaFileRef?,
  private val transport: FigmaSessionTransport,
) : FigmaSession {
  /**
   * Starts from the constructor's file; recordWhatTheAnswerSettles reads its value at answer time
   * to key the recorded node ids.
   */
  private val _file = MutableStateFlow(initialFile)
  override val file: StateFlow<FigmaFileRef?> = _file.asStateFlow()

  private val _selection = MutableStateFlow<FigmaSelection?>(null)
  override val selection: StateFlow<FigmaSelection?> = _selection.asStateFlow()

  private val _pageChildren = MutableStateFlow<FigmaPageChildren?>(null)
  override val pageChildren: StateFlow<FigmaPageChildren?> = _pageChildren.asStateFlow()

  // Обычный `synchronized`, не suspend-mutex: лок держится только на чтение или запись пары
  // (генерация, значение), без IO.
  private val pageChildrenLock = Any()
  /**
   * Bumped by every successful page-children write and read or written only under
   * pageChildrenLock. Example: a request reads 3, a push then writes and makes it 4, and the
   * request's answer expecting 3 is not stored.
   */
  private var pageChildrenGeneration = 0L

  private val _variables = MutableStateFlow<FigmaVariablesResult?>(null)
  override val variables: StateFlow<FigmaVariablesResult?> = _variables.asStateFlow()

  // Подписчики documentChanges — каждый со своим каналом; список читается и меняется из разных потоков.
  private val documentChangeSubscribers = CopyOnWriteArrayList<DocumentChangeSubscriber>()

  // Первое переполнение за сессию идет в warn, все последующие — в trace.
  private val overflowReported = AtomicBoolean(false)

  override fun updateFile(file: FigmaFileRef?) {
    _file.value = file
  }

  override fun updateSelection(selection: FigmaSelection?) {
    _selection.value = selection
  }

  /**
   * Never suspends. Each subscriber's channel holds DOCUMENT_CHANGE_BUFFER (64) items. Example:
   * with 64 queued, the 65th change evicts the oldest and queues Unlisted. A 66th is dropped while
   * tailIsUnlisted is set, and the next change the channel accepts clears the flag.
   */
  override fun publishDocumentChange(change: FigmaDocumentChange) {
    for (subscriber in documentChangeSubscribers) {
      if (subscriber.queue.trySend(change).isSuccess) {
        subscriber.tailIsUnlisted = false
        continue
      }
      if (!subscriber.tailIsUnlisted) {
        // Очередь полна: выбрасываем самое старое изменение и ставим вместо него отметку Unlisted.
        subscriber.queue.tryReceive()
        // The tryReceive above freed a slot, so this send normally lands; reportOverflow runs only
        // when it does.
        if (subscriber.queue.trySend(FigmaDocumentChange.Unlisted(change.file)).isSuccess) {
          subscriber.tailIsUnlisted = true
          reportOverflow(change)
        }
      }
    }
  }

  private class DocumentChangeSubscriber(val queue: Channel<FigmaDocumentChange>) {
    /**
     * Хвост очереди уже занят [FigmaDocumentChange.Unlisted], поставленным вместо выброшенного изменения;
     * пока очередь снова не примет изменение, новые переполнения ничего в нее не кладут.
     */
    var tailIsUnlisted = false
  }

  /**
   * compareAndSet lets exactly one call per session, across all subscribers, take the warn branch;
   * every later overflow goes to trace.
   */
  private fun reportOverflow(change: FigmaDocumentChange) {
    val message = "A Figma document-change consumer is more than ${DOCUMENT_CHANGE_BUFFER} changes behind; " +
                  "its queue now reports the change to '${change.file?.name}' as unlisted"
    if (overflowReported.compareAndSet(false, true)) {
      LOG.warn(message)
    }
    else {
      LOG.trace(message)
    }
  }

  /**
   * Cold flow: each collection creates and registers its own channel, so changes published before
   * collection starts are never seen. The loop suspends while the channel is empty and ends only
   * when the collector is cancelled or stops.
   */
  override val documentChanges: Flow<FigmaDocumentChange> = flow {
    val subscriber = DocumentChangeSubscriber(Channel(DOCUMENT_CHANGE_BUFFER))
    documentChangeSubscribers += subscriber
    try {
      for (change in subscriber.queue) emit(change)
    }
    finally {
      // Unregistering before closing stops new publishes from targeting it. A publish still
      // walking an older copy-on-write snapshot gets a failed trySend on the closed channel, so no
      // marker is queued and no overflow is reported.
      documentChangeSubscribers -= subscriber
      subscriber.queue.close()
    }
  }

  /**
   * Записывает [pageChildren] и продвигает генерацию. Если задан [expectedGeneration] и генерация с тех пор
   * сменилась, ничего не пишет; возвращает, удалась ли запись.
   */
  private fun applyPageChildren(pageChildren: FigmaPageChildren?, expectedGeneration: Long?): Boolean = synchronized(pageChildrenLock) {
    // A null expectedGeneration makes the write unconditional. The generation and the value change
    // together under the lock, so a reader of the generation never pairs it with a value from
    // another write.
    if (expectedGeneration != null && expectedGeneration != pageChildrenGeneration) return false
    pageChildrenGeneration++
    _pageChildren.value = pageChildren
    true
  }

  /**
   * The unconditional write always succeeds and bumps the generation, which makes any in-flight
   * requestPageChildren answer Superseded; let {} turns the Boolean into Unit.
   */
  override fun updatePageChildren(pageChildren: FigmaPageChildren?) = applyPageChildren(pageChildren, expectedGeneration = null).let {}

  override suspend fun requestVariables(): FigmaVariablesResult? {
    // A null answer returns null and leaves the previously stored variables in place.
    val result: FigmaVariablesResult = transport.sendRequest(FigmaMethods.variables, null) ?: return null
    _variables.value = result
    return result
  }

  /**
   * Passes straight through to the transport; no session state is updated from the answer.
   */
  override suspend fun requestThumbnail(
    nodeId: String,
    format: String,
    scale: Double,
    maxWidth: Int,
    maxHeight: Int,
    allowUpscale: Boolean,
  ): FigmaThumbnailResult? =
    transport.sendRequest(FigmaMethods.thumbnail, FigmaThumbnailParams(nodeId, format, scale, maxWidth, maxHeight, allowUpscale))

  override suspend fun focusNodes(nodeIds: List<String>): FigmaFocusNodeResponse {
    // distinct keeps the first occurrence of each id in order. Example: ["a", "b", "a"] sends
    // nodeId "a" and nodeIds ["a", "b"].
    val uniqueNodeIds = nodeIds.distinct()
    // Фокусировать нечего — отвечаем как на неотвеченный запрос.
    if (uniqueNodeIds.isEmpty()) return FigmaFocusNodeResponse.Unanswered
    val params = FigmaFocusNodeParams(nodeId = uniqueNodeIds.first(), nodeIds = uniqueNodeIds)
    // Answered maps the plugin's outcome, and Unanswered maps directly. Only Unsupported triggers
    // the fallback notification.
    return when (val outcome = transport.request(FigmaMethods.focusNodeRequest, params)) {
      is FigmaRequestOutcome.Answered ->
        figmaFocusNodeResponseOf(outcome.result.outcome)
      FigmaRequestOutcome.Unsupported -> {
        // Запрос не поддерживается — отправляем фокус уведомлением, ответа на него не будет.
        transport.dispatchNotification(FigmaMethods.focusNode, params)
        FigmaFocusNodeResponse.Unsupported
      }
      FigmaRequestOutcome.Unanswered -> FigmaFocusNodeResponse.Unanswered
    }
  }

  /**
   * Only a non-null answer is recorded; a null from the transport records nothing.
   */
  override suspend fun requestNodeData(nodeIds: List<String>): FigmaNodeDataResult? =
    transport.sendRequest(FigmaMethods.nodeData, FigmaNodeDataParams(nodeIds))?.also { result ->
      recordWhatTheAnswerSettles(nodeIds, result.missingNodeIds)
    }

  override suspend fun requestPageChildren(): FigmaPageChildrenResponse {
    // Генерация, прочитанная до запроса: если к приходу ответа поле успели сменить, ответ не записывается.
    val generationAtRequest = synchronized(pageChildrenLock) { pageChildrenGeneration }
    return when (val outcome = transport.request(FigmaMethods.pageChildren, null)) {
      is FigmaRequestOutcome.Answered -> {
        val params = outcome.result
        val pageChildren = FigmaPageChildren(
          file = params.file.toFileRef(),
          pageName = params.pageName,
          children = params.children.map { it.toNodeRef() },
        )
        // Two requests that both read generation 5 race: the first answer stored makes it 6, and
        // the other becomes Superseded whatever order the plugin answered in. Superseded still
        // carries the parsed children for the caller.
        if (applyPageChildren(pageChildren, expectedGeneration = generationAtRequest)) {
          FigmaPageChildrenResponse.Delivered(pageChildren)
        }
        else {
          FigmaPageChildrenResponse.Superseded(pageChildren)
        }
      }
      FigmaRequestOutcome.Unsupported -> FigmaPageChildrenResponse.Unsupported
      FigmaRequestOutcome.Unanswered -> FigmaPageChildrenResponse.Unanswered
    }
  }

  /**
   * Same recording as requestNodeData; depth, null included, is passed to the plugin unchanged.
   */
  override suspend fun requestDetailedNodeData(nodeIds: List<String>, depth: Int?): FigmaDetailedNodeDataResult? =
    transport.sendRequest(FigmaMethods.detailedNodeData, FigmaDetailedNodeDataParams(nodeIds, depth))?.also { result ->
      recordWhatTheAnswerSettles(nodeIds, result.missingNodeIds)
    }

  /**
   * Example: requested [a, b, c] with missing [b] records pulled [b] and survivors [a, c]. The
   * file passed is whatever _file holds when the answer arrives, possibly null. An empty missing
   * list still records all requested ids as survivors.
   */
  private fun recordWhatTheAnswerSettles(requestedIds: List<String>, missingNodeIds: List<String>?) {
    // Без списка пропавших узлов записывать нечего.
    missingNodeIds ?: return
    FigmaDeletedNodeIndex.getInstance().record(_file.value, pulled = missingNodeIds, survivors = requestedIds.filterNot { it in missingNodeIds })
  }

  companion object {
    /**
     * One logger shared by every session; reportOverflow's warn and trace calls go through it.
     */
    private val LOG = FigmaEventLogger(logger<FigmaSessionImpl>())

    /** Емкость очереди каждого подписчика documentChanges. */
    private const val DOCUMENT_CHANGE_BUFFER = 64
  }
}
