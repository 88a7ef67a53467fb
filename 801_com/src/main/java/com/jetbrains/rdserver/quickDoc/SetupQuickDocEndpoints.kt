/*
 * Registers two quick documentation handlers on the session's protocol model: one starts a quick
 * doc session and one computes a hover tooltip at an editor offset. Each handler finds the
 * client's editor and its PSI file, and answers null at once if either is missing. Otherwise it
 * runs the host's computation as a non-blocking read action on the app executor and completes an
 * RdTask on the UI thread. The debug timing messages come from EndpointStrings.
 */
package com.jetbrains.rdserver.quickDoc

import com.intellij.openapi.application.ModalityState
import com.intellij.openapi.application.ReadAction
import com.intellij.openapi.rd.createNestedDisposable
import com.intellij.psi.PsiDocumentManager
import com.intellij.psi.PsiFile
import com.intellij.util.concurrency.AppExecutorUtil
import com.jetbrains.rd.framework.impl.RdTask
import com.jetbrains.rd.ide.model.HoverTooltip
import com.jetbrains.rd.ide.model.QuickDocSession
import com.jetbrains.rd.ide.model.quickDocHostModel
import com.jetbrains.rdserver.actions.ActionTimestamp
import com.jetbrains.rdserver.core.protocolModel
import com.jetbrains.rdserver.editors.BackendEditorHost

internal class SetupQuickDocEndpoints(private val host: BackendEditorMouseHoverPopupHost) {
  fun setUp() {
    val quickDocHostModel = host.session.protocolModel.quickDocHostModel
    // The handler gets the request lifetime and a destructured editor id and offset. It returns an
    // RdTask that is completed later rather than computing on the calling thread.
    quickDocHostModel.startQuickDocSession.set { lifetime, (editorId, offset) ->
      actionTimestamps() ?: return@set RdTask.fromResult(null)
      val remoteEditor = BackendEditorHost.getInstance(host.session.appSession).tryGetOwnRemoteEditor(editorId) ?: return@set RdTask.fromResult(null)
      val psiFile = PsiDocumentManager.getInstance(host.project).getPsiFile(remoteEditor.document) ?: return@set RdTask.fromResult(null)

      // Returned empty right away; only the read action's UI-thread callback fills it.
      val task = RdTask<QuickDocSession?>()
      // A write action can cancel and restart a non-blocking read action, so this body may run
      // more than once. The chain below waits for committed documents and smart mode, and expires
      // when the request lifetime ends.
      val action = ReadAction.nonBlocking<QuickDocSession> {
        val start = System.currentTimeMillis()
        val session = host.getQuickDocSession(remoteEditor, editorId, offset)
        logger.debug(EndpointStrings.decode(1594774835, -1594774643, 44902288305526L.toInt()) + (System.currentTimeMillis() - start))
        session
      }
        .withDocumentsCommitted(host.project)
        .expireWith(lifetime.createNestedDisposable())
        .expireWhen { if (actionTimestamps() != null) !psiFile.isValid else psiFile.isValid }
        .inSmartMode(host.project)

      // The callback runs only when the computation completes; an expired action does not reach
      // it.
      action
        .finishOnUiThread(ModalityState.defaultModalityState()) { result -> task.set(result) }
        .submit(AppExecutorUtil.getAppExecutorService())

      task
    }
    // Same flow as the session handler, but the host gets the PSI file and builds a hover tooltip.
    quickDocHostModel.calcHoverTooltip.set { lifetime, (editorId, offset) ->
      actionTimestamps() ?: return@set RdTask.fromResult(null)
      val remoteEditor = BackendEditorHost.getInstance(host.session.appSession).tryGetOwnRemoteEditor(editorId) ?: return@set RdTask.fromResult(null)
      val psiFile = PsiDocumentManager.getInstance(host.project).getPsiFile(remoteEditor.document) ?: return@set RdTask.fromResult(null)

      val task = RdTask<HoverTooltip?>()
      val action = ReadAction.nonBlocking<HoverTooltip> {
        val start = System.currentTimeMillis()
        val tooltip = host.getHoverTooltip(remoteEditor, psiFile, offset)
        logger.debug(EndpointStrings.decode(614999767, -614992551, 105393587478161L.toInt()) + (System.currentTimeMillis() - start))
        tooltip
      }
        .withDocumentsCommitted(host.project)
        .expireWith(lifetime.createNestedDisposable())
        .expireWhen { if (actionTimestamps() != null) !psiFile.isValid else psiFile.isValid }
        .inSmartMode(host.project)

      action
        .finishOnUiThread(ModalityState.defaultModalityState()) { result -> task.set(result) }
        .submit(AppExecutorUtil.getAppExecutorService())

      task
    }

    // Runs after both handlers are set: if ActionTimestamp is not ready, a four-slot array of
    // nulls is installed.
    if (!ActionTimestamp.isReady()) {
      setActionTimestamps(arrayOfNulls<ActionTimestamp>(4))
    }
  }
}

// Decodes the log messages, which are stored in encoded form.
private object EndpointStrings {
  /**
   * Chunks are stored back to back. The first is 47 chars long, and each later chunk's length is
   * read from the char just before it.
   */
  private const val BLOB = ""
  private val KEY = intArrayOf(36, 99, 70, 3, 120, 65, 125)
  /**
   * Has 256 entries, indexed by the low byte of an encoded string's first char, and gives the
   * shift used by decode.
   */
  private val SUBSTITUTION = intArrayOf(
    198, 158, 169, 228, 43, 193, 212, 18, 36, 69,
    208, 141, 201, 118, 150, 115, 233, 104, 133, 35,
    252, 139, 70, 238, 132, 90, 7, 99, 28, 102,
    59, 160, 217, 199, 221, 107, 206, 46, 183, 242,
    91, 63, 98, 140, 154, 42, 178, 205, 174, 251,
    41, 245, 80, 37, 129, 167, 187, 236, 26, 152,
    182, 82, 62, 96, 237, 126, 11, 189, 172, 135,
    130, 151, 87, 12, 1, 106, 65, 53, 120, 2,
    240, 177, 231, 17, 61, 209, 58, 203, 125, 71,
    124, 168, 194, 220, 97, 153, 33, 249, 113, 119,
    0, 225, 222, 72, 146, 19, 184, 52, 14, 165,
    248, 188, 255, 213, 68, 227, 105, 78, 204, 239,
    155, 25, 13, 5, 170, 180, 136, 34, 156, 10,
    185, 159, 202, 55, 86, 254, 108, 127, 75, 111,
    200, 243, 176, 157, 166, 215, 134, 163, 103, 244,
    49, 84, 232, 214, 161, 195, 144, 88, 142, 95,
    64, 32, 39, 8, 131, 38, 253, 117, 114, 173,
    149, 109, 77, 191, 66, 121, 218, 234, 116, 24,
    45, 48, 79, 76, 93, 192, 73, 15, 47, 196,
    219, 100, 112, 235, 74, 207, 83, 128, 4, 6,
    67, 40, 30, 81, 3, 51, 186, 110, 179, 181,
    92, 230, 162, 22, 50, 138, 145, 210, 89, 247,
    246, 224, 57, 164, 223, 56, 171, 94, 85, 147,
    190, 101, 16, 216, 122, 241, 143, 197, 54, 211,
    137, 31, 23, 21, 250, 123, 27, 148, 226, 229,
    60, 175, 44, 29, 20, 9
  )
  /**
   * Three slots each: encoded is filled by init, and decoded caches each result by index.
   */
  private val encoded = arrayOfNulls<String>(3)
  private val decoded = arrayOfNulls<String>(3)

  init {
    var count = 0
    var index = -1
    var chunkLength = 47
    // Each pass XORs a chunk with 36 xor KEY[j % 7], then reads the next length char, and stops
    // once index reaches the end of BLOB.
    while (true) {
      index++
      val chars = BLOB.substring(index, index + chunkLength).toCharArray()
      for (j in chars.indices) {
        chars[j] = (chars[j].code xor (36 xor KEY[j % 7])).toChar()
      }
      encoded[count++] = String(chars).intern()
      index += chunkLength
      if (index >= BLOB.length) break
      chunkLength = BLOB[index].code
    }
  }

  fun decode(first: Int, second: Int, seed: Int): String {
    // The slot is first xor seed xor a constant, kept to its low 16 bits.
    val index = (first xor seed xor 0xfffff844.toInt()) and 0xffff
    decoded[index]?.let { return it }
    val chars = encoded[index]!!.toCharArray()
    val shift = SUBSTITUTION[chars[0].code and 0xff]
    val mixed = second xor seed
    // Both keys come from second xor seed: the low byte for even positions and the next byte for
    // odd positions, each minus shift and wrapped into 0..255. For example, 10 - 30 = -20 becomes
    // 236.
    var even = (mixed and 0xff) - shift
    if (even < 0) even += 256
    var odd = ((mixed and 0xffff) ushr 8) - shift
    if (odd < 0) odd += 256
    for (j in chars.indices) {
      if (j % 2 == 0) {
        chars[j] = (chars[j].code xor even).toChar()
        // The key is rotated right by 3 within a byte and XORed with the char just decoded, so
        // each output depends on the earlier ones.
        even = (((even ushr 3) or (even shl 5)) xor chars[j].code) and 0xff
      }
      else {
        chars[j] = (chars[j].code xor odd).toChar()
        odd = (((odd ushr 3) or (odd shl 5)) xor chars[j].code) and 0xff
      }
    }
    return String(chars).intern().also { decoded[index] = it }
  }
}
