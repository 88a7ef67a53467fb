/*
 * Registers backend handlers for two quick-doc protocol calls: starting a quick-doc session and
 * computing a hover tooltip. Each handler resolves the remote editor by id and then its PSI file,
 * returning an already completed null task if either is missing. Otherwise it returns a pending
 * RdTask and fills it on the UI thread from a non-blocking read action. The debug timing messages
 * come from decodeString, which lazily decodes and caches entries of encryptedStrings.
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
import com.jetbrains.rd.ide.model.SessionRequest
import com.jetbrains.rd.ide.model.quickDocHostModel
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rdserver.core.protocolModel
import com.jetbrains.rdserver.editors.BackendEditorHost

private class RegisterQuickDocEndpoints(private val host: BackendEditorMouseHoverPopupHost) {

  suspend operator fun invoke() {
    val host = host
    val quickDocHostModel = host.session.protocolModel.quickDocHostModel
    quickDocHostModel.startQuickDocSession.set { lt: Lifetime, request: SessionRequest ->
      val editorId = request.component1()
      val editor = BackendEditorHost.getInstance(appSession = host.session.appSession)
                     .tryGetOwnRemoteEditor(editorId)
                   ?: return@set RdTask.fromResult(null)
      val psiFile = PsiDocumentManager.getInstance(host.project).getPsiFile(editor.document)
                    ?: return@set RdTask.fromResult(null)
      // The task is returned at once, so the protocol call completes later, when finishOnUiThread
      // sets the read action's result.
      val task = RdTask<QuickDocSession?>()
      // The read runs off the UI thread after documents are committed and indexing is finished. It
      // is cancelled when the handler's lifetime ends or the PSI file becomes invalid.
      ReadAction.nonBlocking<QuickDocSession?> {
        val start = System.currentTimeMillis()
        val session = host.getQuickDocSession(editor, editorId, request.component2())
        logger.debug(decodeString(-741594060 - 20965, -741594060 - 30578, 83699581037059L.toInt()) +
                     (System.currentTimeMillis() - start))
        return@nonBlocking session
      }.withDocumentsCommitted(host.project)
       .expireWith(lt.createNestedDisposable())
       .expireWhen { !psiFile.isValid }
       .inSmartMode(host.project)
       .finishOnUiThread(ModalityState.defaultModalityState()) { result -> task.set(result) }
       .submit(AppExecutorUtil.getAppExecutorService())

      return@set task
    }

    // Works the same way as the session handler, but uses the request's editorId and offset to
    // compute a tooltip for the resolved PSI file.
    quickDocHostModel.calcHoverTooltip.set(null) { lt: Lifetime, request: SessionRequest ->
      val editor = BackendEditorHost.getInstance(appSession = host.session.appSession)
                     .tryGetOwnRemoteEditor(request.editorId)
                   ?: return@set RdTask.fromResult(null)
      val file = PsiDocumentManager.getInstance(host.project).getPsiFile(editor.document)
                 ?: return@set RdTask.fromResult(null)
      val task = RdTask<HoverTooltip?>()
      ReadAction.nonBlocking<HoverTooltip?> {
        val start = System.currentTimeMillis()
        val tooltip = host.getHoverTooltip(editor, file, request.offset)
        logger.debug(decodeString(-1414638510 - 13097, -1414638510 - 7254, 105856644305254L.toInt()) +
                     (System.currentTimeMillis() - start))
        return@nonBlocking tooltip
      }.withDocumentsCommitted(host.project)
       .expireWith(lt.createNestedDisposable())
       .expireWhen { !file.isValid }
       .inSmartMode(host.project)
       .finishOnUiThread(ModalityState.defaultModalityState()) { result -> task.set(result) }
       .submit(AppExecutorUtil.getAppExecutorService())

      return@set task
    }

  }
}

/**
 * Per-position keys for unpacking encryptedStrings: position j of a chunk is XORed with 72 xor
 * CHUNK_KEYS[j % 7].
 */
private val CHUNK_KEYS = intArrayOf(71, 91, 122, 66, 49, 8, 114)

/**
 * Indexed by the low byte of an entry's first character, this gives the amount that decodeString
 * subtracts from both rolling keys.
 */
private val DECODE_OFFSETS = intArrayOf(
  86, 23, 16, 81, 212, 207, 78, 29, 125, 111, 160, 19, 249, 151, 25, 97,
  101, 196, 63, 11, 3, 162, 241, 122, 9, 228, 1, 36, 145, 100, 217, 17,
  129, 238, 52, 247, 64, 51, 169, 237, 38, 167, 184, 191, 13, 2, 134, 253,
  198, 244, 216, 144, 12, 33, 185, 140, 225, 197, 113, 7, 119, 59, 127, 132,
  108, 143, 246, 219, 118, 128, 80, 21, 202, 234, 50, 177, 71, 61, 245, 240,
  109, 69, 92, 121, 133, 142, 180, 242, 10, 66, 32, 224, 205, 102, 188, 176,
  20, 199, 194, 254, 85, 232, 103, 175, 53, 46, 201, 248, 231, 22, 157, 222,
  208, 124, 57, 55, 203, 24, 76, 135, 230, 31, 45, 34, 88, 70, 114, 139,
  93, 14, 90, 193, 73, 72, 30, 98, 183, 178, 164, 77, 179, 250, 74, 172,
  117, 221, 138, 41, 48, 4, 226, 49, 243, 155, 40, 173, 206, 42, 195, 18,
  6, 171, 211, 165, 94, 170, 0, 218, 89, 137, 60, 15, 236, 39, 150, 87,
  153, 65, 112, 84, 159, 255, 251, 146, 156, 154, 192, 182, 68, 252, 209, 116,
  174, 95, 62, 200, 120, 148, 220, 27, 115, 126, 163, 43, 107, 82, 79, 181,
  28, 214, 233, 215, 99, 106, 131, 26, 204, 136, 213, 152, 189, 44, 166, 37,
  235, 229, 91, 35, 58, 147, 8, 210, 104, 130, 67, 83, 168, 190, 75, 239,
  105, 161, 186, 123, 187, 223, 158, 5, 110, 47, 96, 141, 227, 54, 56, 149,
)

// Length-prefixed chunks: the first chunk is 47 chars long, every following one is preceded by its length char.
private val encryptedStrings: Array<String?> = run {
  val source = ""
  // There are three slots, so source may hold at most three chunks; a fourth store at count++
  // would overflow the array.
  val result = arrayOfNulls<String>(3)
  var count = 0
  var index = 0
  var chunkLength = '/'.code
  while (true) {
    val chars = source.substring(index, index + chunkLength).toCharArray()
    for (j in chars.indices) {
      chars[j] = (chars[j].code xor (72 xor CHUNK_KEYS[j % 7])).toChar()
    }
    result[count++] = String(chars).intern()
    index += chunkLength
    // The loop stops once index reaches the end of source. Otherwise the character at index gives
    // the next chunk's length and is skipped.
    if (index >= source.length) break
    chunkLength = source[index].code
    index++
  }
  result
}

private val decodedStrings = arrayOfNulls<String>(3)

// Decodes an entry of encryptedStrings, alternating two rolling keys over even and odd positions.
private fun decodeString(key: Int, mask: Int, seed: Int): String {
  // The entry index is the low 16 bits of key xor seed xor 0x704d. It must be below 3, the size of
  // both arrays.
  val index = (key xor seed xor 0x704d) and 0xffff
  // Each entry is decoded only once, and later calls return the cached string.
  decodedStrings[index]?.let { return it }
  val chars = encryptedStrings[index]!!.toCharArray()
  val offset = DECODE_OFFSETS[chars[0].code and 0xff]
  val combined = mask xor seed
  // Keys wrap into the range 0..255. For example, a low byte of 10 with an offset of 30 gives -20,
  // which becomes 236; oddKey does the same with the second byte.
  var evenKey = (combined and 0xff) - offset
  if (evenKey < 0) {
    evenKey += 256
  }
  var oddKey = ((combined and 0xffff) ushr 8) - offset
  if (oddKey < 0) {
    oddKey += 256
  }
  for (j in chars.indices) {
    if (j % 2 == 0) {
      chars[j] = (chars[j].code xor evenKey).toChar()
      // After each character is decoded, its key is rotated right by three bits within a byte and
      // XORed with the decoded character. This makes each later character at the same parity
      // depend on the earlier ones.
      evenKey = ((evenKey ushr 3 or (evenKey shl 5)) xor chars[j].code) and 0xff
    }
    else {
      chars[j] = (chars[j].code xor oddKey).toChar()
      oddKey = ((oddKey ushr 3 or (oddKey shl 5)) xor chars[j].code) and 0xff
    }
  }
  val decoded = String(chars).intern()
  decodedStrings[index] = decoded
  return decoded
}
