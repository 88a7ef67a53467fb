/*
 * Computes quick-doc element info for a documentation target that is already resolved: it asks the
 * target for its presentation and passes that, with the pointer and the caller's scope, to
 * computeQuickDocElementInfo on the host.
 */
package com.jetbrains.rdserver.quickDoc

import com.intellij.model.Pointer
import com.intellij.platform.backend.documentation.DocumentationTarget
import com.jetbrains.rd.ide.model.QuickDocElementInfo

import kotlinx.coroutines.CoroutineScope

internal class QuickDocSessionInfoBlock(private val host: BackendEditorMouseHoverPopupHost, private val targetPointer: Pointer<out DocumentationTarget>, private val target: DocumentationTarget) : suspend CoroutineScope.() -> QuickDocElementInfo? {
  override suspend fun invoke(scope: CoroutineScope): QuickDocElementInfo? {
    // computePresentation runs on each invoke rather than at construction, so the presentation
    // reflects the target at call time.
    return host.computeQuickDocElementInfo(scope, targetPointer, target.computePresentation())
  }

  companion object {
    private val stateMessage: String
    private fun passThrough(e: IllegalStateException): IllegalStateException {
      return e
    }
    init {
      // The companion init uses the same per-char scheme as the other blocks: xor with 54 xor a
      // key repeating every 7 positions, interned as stateMessage.
      val buffer1 = "".toCharArray()
      for (cipherIndex in buffer1.indices) {
        val buffer = buffer1
        val keyOffset = when (cipherIndex % 7) {
          0 -> 107
          1 -> 121
          2 -> 16
          3 -> 117
          4 -> 48
          5 -> 76
          else -> 82
        }
        buffer[cipherIndex] = (buffer[cipherIndex].code xor (54 xor keyOffset)).toChar()
      }
      stateMessage = String(buffer1).intern()
    }
  }
}
