/*
 * Runs link handling for quick documentation under the current client identity: it switches the
 * coroutine context to ClientId.current as a context element. It then delegates to
 * QuickDocSessionLinkBlock with the same host, target pointer and url, and returns that block's
 * result.
 */
package com.jetbrains.rdserver.quickDoc

import com.intellij.codeWithMe.ClientId
import com.intellij.codeWithMe.asContextElement
import com.intellij.model.Pointer
import com.intellij.platform.backend.documentation.DocumentationTarget
import com.jetbrains.rd.ide.model.QuickDocElementInfo

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.withContext

internal class QuickDocSessionClientBlock(private val host: BackendEditorMouseHoverPopupHost, private val targetPointer: Pointer<out DocumentationTarget>, private val url: String) : suspend CoroutineScope.() -> QuickDocElementInfo? {
  override suspend fun invoke(scope: CoroutineScope): QuickDocElementInfo? {
    // ClientId.current is read when invoke runs, so the client carried into the block is the one
    // active at the call.
    return withContext(context = ClientId.current.asContextElement(), block = QuickDocSessionLinkBlock(host, targetPointer, url))
  }

  companion object {
    private val invalidStateMessage: String
    private fun passThrough(e: IllegalStateException): IllegalStateException {
      return e
    }
    init {
      // The companion init xors each char with 79 xor a key chosen by index mod 7 and interns the
      // result as invalidStateMessage.
      val buffer1 = "".toCharArray()
      for (cipherIndex in buffer1.indices) {
        val buffer = buffer1
        val keyOffset = when (cipherIndex % 7) {
          0 -> 112
          1 -> 46
          2 -> 8
          3 -> 28
          4 -> 14
          5 -> 105
          else -> 114
        }
        buffer[cipherIndex] = (buffer[cipherIndex].code xor (79 xor keyOffset)).toChar()
      }
      invalidStateMessage = String(buffer1).intern()
    }
  }
}
