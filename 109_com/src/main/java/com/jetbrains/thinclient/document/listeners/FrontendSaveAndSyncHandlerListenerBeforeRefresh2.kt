/*
 * Adds a refresh step to frontend save-and-sync handling. When invoked as a suspending function
 * with a coroutine scope, it looks up the current frontend application session. If one exists, it
 * queues a refresh request on that session's asynchronous request executor. With no session,
 * nothing is sent.
 */
package com.jetbrains.thinclient.document.listeners

import com.jetbrains.rdclient.requests.FrontendAsyncRequestExecutor
import com.jetbrains.thinclient.document.requests.FrontendRefreshRequest
import com.jetbrains.thinclient.getFrontendAppSessionOrNull
import kotlinx.coroutines.CoroutineScope

/**
 * Implements the suspending function type directly, so an instance can be passed wherever a
 * suspend (CoroutineScope) -> Unit callback is expected.
 */
internal class FrontendSaveAndSyncHandlerListenerBeforeRefresh2 : suspend (CoroutineScope) -> Unit {
  override suspend fun invoke(scope: CoroutineScope) {
    // The scope argument is not used, and a missing session makes the call a silent no-op.
    val session = getFrontendAppSessionOrNull() ?: return
    // A fresh request object is built on each invocation, so no state carries over between calls.
    FrontendAsyncRequestExecutor.getInstance(session).submitRequest(FrontendRefreshRequest())
  }

  public companion object {
    private val errorMessage: String = run {
      val char_buffer: CharArray = ("").toCharArray()
      val char_start: Int = 0
      val char_length: Int = char_buffer.size
      val char_limit: Int = char_start + char_length
      var currentId: Int = char_start
      // XOR-decodes the buffer in place; the first character is always processed
      do {
        char_buffer[currentId] = (char_buffer[currentId].code xor (13 xor
          (when ((currentId - char_start) % 7) {
            0 -> 11
            1 -> 11
            2 -> 49
            3 -> 97
            4 -> 4
            5 -> 19
            else -> 107
          }))).toChar()
      } while (++currentId < char_limit)
      String(char_buffer).intern()
    }
  }
}
