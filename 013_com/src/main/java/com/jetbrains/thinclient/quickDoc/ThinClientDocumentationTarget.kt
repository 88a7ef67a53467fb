/*
 * Supplies quick documentation for one editor position in the thin client, backed by a session
 * started over the frontend protocol model. A session is requested lazily for the editor id and
 * offset, and only while the target's lifetime is alive. The session's element info supplies the
 * description HTML that is highlighted and returned as documentation. Following a link fetches new
 * info on the same session and wraps it in a fresh target that reuses the lifetime, session and
 * info, so no second session is started. The presentation title is a bundle message whose key
 * comes from the companion's string table.
 */
package com.jetbrains.thinclient.quickDoc

import com.intellij.model.Pointer
import com.intellij.platform.backend.documentation.DocumentationResult
import com.intellij.platform.backend.documentation.DocumentationTarget
import com.intellij.platform.backend.documentation.LinkResolveResult
import com.intellij.platform.backend.presentation.TargetPresentation
import com.jetbrains.rd.ide.model.QuickDocElementInfo
import com.jetbrains.rd.ide.model.QuickDocSession
import com.jetbrains.rd.ide.model.SessionRequest
import com.jetbrains.rd.ide.model.TextControlId
import com.jetbrains.rd.ide.model.quickDocHostModel
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.lifetime.isNotAlive
import com.jetbrains.rdclient.client.getFrontendProjectSession
import com.jetbrains.rdclient.client.getProtocolModel
import com.jetbrains.rdclient.ui.RichTextHtmlUtils
import com.jetbrains.thinclient.PlatformFrontendSplitBundle
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async

/**
 * The three initial values are set by resolveLink; left null, the target obtains its own lifetime
 * and session on demand.
 */
class ThinClientDocumentationTarget(
  private val provider: ThinClientEditorDocumentationTargetProvider,
  private val editorId: TextControlId,
  private val offset: Int,
  private val initialLifetime: Lifetime? = null,
  private val initialSession: QuickDocSession? = null,
  private val initialElementInfo: QuickDocElementInfo? = null,
) : DocumentationTarget, Pointer<ThinClientDocumentationTarget> {
  /**
   * The string tables here are shared by every instance and filled once, when the class is first
   * used.
   */
  companion object {
    private val encodedStrings: Array<String?>

    // Splits the two length-prefixed blobs into the encoded string table.
    init {
      val table = arrayOfNulls<String>(6)
      var count = 0
      var blob = ""
      var blobLength = blob.length
      var chunkLength = 8
      var pos = -1
      var chunkKey = 88
      var secondBlob = false
      // Each pass transforms one chunk and takes the next chunk's length from the character after
      // it; after the first blob, the loop switches to the second with its own start length and
      // key and stops when that one ends.
      while (true) {
        pos++
        val chars = blob.substring(pos, pos + chunkLength).toCharArray()
        for (j in chars.indices) {
          val mask = when (j % 7) {
            0 -> 58
            1 -> 95
            2 -> 37
            3 -> 121
            4 -> 35
            5 -> 42
            else -> 76
          }
          // The mask cycles every seven characters, so for j = 0 in the first blob the character
          // is xored with 88 xor 58 = 98, and j = 7 reuses mask 58.
          chars[j] = (chars[j].code xor (chunkKey xor mask)).toChar()
        }
        table[count++] = String(chars).intern()
        pos += chunkLength
        if (pos < blobLength) {
          chunkLength = blob[pos].code
          continue
        }
        if (secondBlob) {
          break
        }
        blob = ""
        blobLength = blob.length
        chunkLength = 17
        pos = -1
        chunkKey = 95
        secondBlob = true
      }
      encodedStrings = table
    }

    private val decodedStrings = arrayOfNulls<String>(6)

    /**
     * Looked up with the encoded entry's first character masked to 0..255, giving the seed for
     * both running keys.
     */
    private val keyTable = intArrayOf(
      171, 240, 20, 18, 239, 125, 60, 32, 149, 138, 81, 172, 46, 218, 211, 192, 21, 227, 231,
      216, 127, 2, 8, 123, 109, 53, 0, 200, 114, 88, 220, 247, 148, 237, 14, 78, 9, 238, 35,
      174, 162, 215, 156, 38, 121, 16, 67, 110, 175, 173, 152, 178, 94, 225, 144, 198, 56, 119,
      210, 66, 80, 197, 223, 246, 146, 202, 251, 142, 79, 124, 27, 161, 6, 41, 147, 204, 50, 153,
      201, 103, 252, 120, 180, 28, 165, 250, 97, 219, 58, 52, 194, 248, 243, 116, 43, 229, 249,
      150, 82, 166, 74, 96, 184, 86, 61, 154, 214, 195, 183, 11, 131, 137, 76, 84, 187, 222, 49,
      68, 89, 112, 185, 205, 163, 69, 107, 65, 167, 160, 115, 92, 221, 91, 145, 212, 77, 233, 26,
      253, 22, 40, 25, 71, 224, 155, 139, 135, 244, 199, 209, 57, 93, 99, 23, 134, 113, 59, 105,
      54, 64, 254, 133, 62, 10, 130, 102, 128, 31, 186, 70, 37, 217, 168, 118, 141, 47, 230, 169,
      213, 132, 39, 190, 151, 208, 206, 51, 13, 63, 3, 117, 232, 104, 136, 85, 101, 73, 234, 176,
      126, 159, 228, 157, 100, 90, 170, 164, 235, 34, 55, 196, 19, 7, 72, 29, 179, 24, 177, 44,
      236, 106, 12, 226, 87, 182, 108, 98, 4, 143, 30, 242, 45, 111, 48, 241, 207, 158, 181, 15,
      189, 17, 1, 83, 42, 193, 255, 5, 203, 33, 140, 36, 191, 129, 122, 188, 245, 95, 75
    )

    // Decodes an entry of the string table once and caches it.
    private fun decodeString(index: Int, len: Int, k: Int): String {
      // The index is masked to 16 bits, but only 0..5 address the six-slot tables; any other
      // result throws.
      val i = (index xor k xor 0xffffcf18.toInt()) and 65535

      if (decodedStrings[i] == null) {
        val value = encodedStrings[i]!!.toCharArray()
        var seed = keyTable[value[0].code and 255]

        // The two running keys start from the low and high bytes of len xor k, each minus the seed
        // and wrapped back into 0..255.
        var k1 = len xor k
        var b1 = k1 and 255
        var b2 = k1 and 65535
        var b3 = b2 ushr 8
        var k2 = b1 - seed
        if (k2 < 0) {
          k2 += 256
        }
        var k3 = b3 - seed
        if (k3 < 0) {
          k3 += 256
        }

        // Even positions use k2 and odd positions k3; each key is then rotated within a byte and
        // mixed with the character just decoded, so every output depends on the ones before it at
        // the same parity.
        for (j in value.indices) {
          if (j % 2 == 0) {
            value[j] = (value[j].code xor k2).toChar()
            k2 = (k2 shl 5 or (k2 ushr 3)) xor value[j].code
            k2 = k2 and 255
          } else {
            value[j] = (value[j].code xor k3).toChar()
            k3 = (k3 shl 5 or (k3 ushr 3)) xor value[j].code
            k3 = k3 and 255
          }
        }
        decodedStrings[i] = String(value).intern()
      }

      return decodedStrings[i]!!
    }
  }

  private val scope = CoroutineScope(Dispatchers.IO)
  /**
   * Lazy, so provider.getNextLifetime is called at most once, and only if no initial lifetime was
   * given.
   */
  private val newLifetime by lazy { provider.getNextLifetime() }

  val lifetime: Lifetime
    get() = initialLifetime ?: newLifetime

  /**
   * Started lazily, so the request is sent on the first await only; later awaits share the same
   * result or failure.
   */
  private val quickDocSessionAsync: Deferred<QuickDocSession> = scope.async(start = CoroutineStart.LAZY) {
    val request = SessionRequest(editorId, offset)
    getProtocolModel(getFrontendProjectSession(provider.project)).quickDocHostModel
      .startQuickDocSession.startSuspending(lifetime = lifetime, request)
  }

  /**
   * The target acts as its own pointer, so dereferencing keeps the same lifetime and session.
   */
  override fun createPointer() = this

  override fun dereference() = this

  /**
   * A terminated lifetime yields null before any request is made; a session passed in by
   * resolveLink takes precedence over starting one.
   */
  private suspend fun tryGetOrCreateQuickDocSession(): QuickDocSession? =
    if (lifetime.isNotAlive) {
      null
    }
    else {
      initialSession ?: quickDocSessionAsync.await()
    }

  private suspend fun tryGetOrCreateQuickDocElementInfo(): QuickDocElementInfo? {
    // Link targets return their fetched info here without touching the session or the lifetime.
    initialElementInfo?.let {
      return it
    }
    val session = tryGetOrCreateQuickDocSession()
    return session?.initialInfo
  }

  override fun computePresentation(): TargetPresentation {
    // Only the low 32 bits of this value reach decodeString, as its k argument.
    val key = 32775328156805L
    return TargetPresentation
      .builder(PlatformFrontendSplitBundle.message(decodeString(-432793140 - -(-5678).toChar().code, -432662070 + -(-7630).toChar().code, key.toInt()))).presentation()
  }

  override fun computeDocumentation(): DocumentationResult =
    DocumentationResult.asyncDocumentation {
      // A missing session, info or description yields a null result rather than an error.
      val info = tryGetOrCreateQuickDocElementInfo() ?: return@asyncDocumentation null
      val description = info.descriptionHtml ?: return@asyncDocumentation null
      return@asyncDocumentation RichTextHtmlUtils.highlightAttributedParts(description)?.let(DocumentationResult::documentation)
    }

  /**
   * The fetched info belongs to the same session and lifetime, so the new target shows it directly
   * and reuses the session for further links.
   */
  suspend fun resolveLink(url: String): LinkResolveResult? {
    val session = tryGetOrCreateQuickDocSession() ?: return null
    val info = session.fetchInfoByLink.startSuspending(lifetime, url)
    return LinkResolveResult.resolvedTarget(ThinClientDocumentationTarget(provider, editorId, offset, lifetime, session, info))
  }
}
