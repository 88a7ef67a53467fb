/*
 * Forwards a settings save from the frontend to the backend. An instance is built with a save task
 * and an immediacy flag. When invoked, it finds the frontend application session and submits a
 * settings-save request to that session's asynchronous executor. The request carries the task's
 * forceSavingAllSettings value and the flag unchanged. With no session, nothing is submitted.
 */
package com.jetbrains.thinclient.document.listeners

import com.intellij.ide.SaveAndSyncHandler
import com.jetbrains.rdclient.requests.FrontendAsyncRequestExecutor
import com.jetbrains.thinclient.document.requests.FrontendSaveSettingsRequest
import com.jetbrains.thinclient.getFrontendAppSessionOrNull
import kotlinx.coroutines.CoroutineScope

/**
 * Both constructor values are captured at creation, but the task's forceSavingAllSettings is read
 * only when invoke runs, so its value at that moment is what gets sent.
 */
internal class FrontendSaveAndSyncHandlerListenerBeforeSave2(
  private val task: SaveAndSyncHandler.SaveTask,
  private val forceExecuteImmediately: Boolean,
) : suspend (CoroutineScope) -> Unit {
  override suspend fun invoke(scope: CoroutineScope) {
    // The coroutine scope is not used, and a missing session ends the call quietly without
    // submitting anything.
    val session = getFrontendAppSessionOrNull() ?: return
    FrontendAsyncRequestExecutor.getInstance(session)
      .submitRequest(FrontendSaveSettingsRequest(task.forceSavingAllSettings, forceExecuteImmediately))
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
        char_buffer[currentId] = (char_buffer[currentId].code xor (86 xor
          (when ((currentId - char_start) % 7) {
            0 -> 43
            1 -> 50
            2 -> 98
            3 -> 61
            4 -> 53
            5 -> 125
            else -> 48
          }))).toChar()
      } while (++currentId < char_limit)
      String(char_buffer).intern()
    }
  }
}
