/*
 * Follows a documentation link from a quick-doc target: handleLink resolves url against
 * targetPointer. Only a result of type InternalLinkResult.Request leads to element info, which the
 * host computes from the request's own pointer and presentation.
 */
package com.jetbrains.rdserver.quickDoc

import com.intellij.model.Pointer
import com.intellij.platform.backend.documentation.DocumentationTarget
import com.intellij.platform.backend.documentation.impl.InternalLinkResult
import com.intellij.platform.backend.documentation.impl.handleLink
import com.jetbrains.rd.ide.model.QuickDocElementInfo

import kotlinx.coroutines.CoroutineScope

internal class QuickDocSessionLinkBlock(private val host: BackendEditorMouseHoverPopupHost, private val targetPointer: Pointer<out DocumentationTarget>, private val url: String) : suspend CoroutineScope.() -> QuickDocElementInfo? {
  override suspend fun invoke(scope: CoroutineScope): QuickDocElementInfo? {
    val handleLinkResult: InternalLinkResult? = handleLink(targetPointer, url)
    // A null result or any other InternalLinkResult kind ends with null, so the caller gets no
    // info instead of an error.
    val request = handleLinkResult as? InternalLinkResult.Request ?: return null
    // The pointer used here is the one from the resolved request, not the pointer the link started
    // from.
    return host.computeQuickDocElementInfo(scope, request.request.targetPointer, request.request.presentation)
  }

  companion object {
    private val stateErrorMessage: String
    private fun passThrough(e: IllegalStateException): IllegalStateException {
      return e
    }
    init {
      // The companion init xors each char with 101 xor a key chosen by index mod 7 and interns the
      // result as stateErrorMessage.
      val buffer1 = "".toCharArray()
      for (cipherIndex in buffer1.indices) {
        val buffer = buffer1
        val keyOffset = when (cipherIndex % 7) {
          0 -> 117
          1 -> 118
          2 -> 99
          3 -> 107
          4 -> 7
          5 -> 37
          else -> 99
        }
        buffer[cipherIndex] = (buffer[cipherIndex].code xor (101 xor keyOffset)).toChar()
      }
      stateErrorMessage = String(buffer1).intern()
    }
  }
}
