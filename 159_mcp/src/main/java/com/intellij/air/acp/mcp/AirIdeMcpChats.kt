/*
 * Lets a caller ask for a chat thread to be renamed and wait for the answer, and tracks a call
 * owner per thread. withGateway opens a request channel for a thread while its block runs.
 * requestTitle sends into the newest open channel for that thread and suspends until answerTitle
 * completes the matching request id. Closing a gateway resolves its pending requests as false.
 */
package com.intellij.air.acp.mcp

import com.intellij.air.shared.mcp.AirIdeMcpCallOwner
import com.intellij.air.shared.mcp.AirIdeMcpChatEvent
import com.intellij.openapi.components.Service
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.ReceiveChannel
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList

@Service
class AirIdeMcpChats {
  /**
   * Several gateways may exist for one thread; requestTitle uses the most recently added one.
   */
  private val gateways = CopyOnWriteArrayList<Gateway>()
  private val pendingTitles = ConcurrentHashMap<String, PendingTitle>()
  private val owners = ConcurrentHashMap<String, AirIdeMcpCallOwner>()

  suspend fun <T> withGateway(
    threadId: String,
    block: suspend (ReceiveChannel<AirIdeMcpChatEvent.TitleRequest>) -> T,
  ): T {
    val gateway = Gateway(threadId)
    gateways.add(gateway)
    try {
      return block(gateway.titleRequests)
    } finally {
      gateways.remove(gateway)
      gateway.titleRequests.close()
      // Requests still waiting on this gateway are answered as not renamed
      for ((requestId, pending) in pendingTitles) {
        if (pending.gateway === gateway && pendingTitles.remove(requestId, pending)) {
          pending.answer.complete(false)
        }
      }
      // The owner is dropped once the last gateway of the thread is gone
      if (gateways.none { it.threadId == threadId }) {
        owners.remove(threadId)
      }
    }
  }

  suspend fun requestTitle(threadId: String, title: String): Boolean {
    // With no open gateway for the thread, the rename is reported as not done without waiting.
    val gateway = gateways.lastOrNull { it.threadId == threadId } ?: return false
    val requestId = UUID.randomUUID().toString()
    val pending = PendingTitle(gateway, CompletableDeferred())
    pendingTitles[requestId] = pending
    return try {
      // The channel is unbounded, so trySend fails only after withGateway has closed it.
      if (gateway.titleRequests.trySend(AirIdeMcpChatEvent.TitleRequest(requestId, title)).isFailure) {
        false
      } else {
        pending.answer.await()
      }
    } finally {
      // Removing by key and value clears only this request's entry, also when the await is
      // cancelled.
      pendingTitles.remove(requestId, pending)
    }
  }

  fun answerTitle(requestId: String, renamed: Boolean) {
    // Unknown ids and repeated answers do nothing.
    pendingTitles[requestId]?.answer?.complete(renamed)
  }

  fun updateOwner(threadId: String, owner: AirIdeMcpCallOwner?) {
    if (owner == null) {
      owners.remove(threadId)
    } else if (gateways.any { it.threadId == threadId }) {
      // An owner is kept only while the thread has an open gateway.
      owners[threadId] = owner
    }
  }

  fun owner(threadId: String): AirIdeMcpCallOwner? = owners[threadId]

  private class Gateway(val threadId: String) {
    val titleRequests = Channel<AirIdeMcpChatEvent.TitleRequest>(capacity = Int.MAX_VALUE)
  }

  private class PendingTitle(
    val gateway: Gateway,
    val answer: CompletableDeferred<Boolean>,
  )
}
