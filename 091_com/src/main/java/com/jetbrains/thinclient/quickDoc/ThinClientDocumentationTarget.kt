/*
 * Provides quick documentation for an editor offset by asking a remote host for a quick-doc
 * session and rendering the HTML description it returns. Each target is its own pointer, and it
 * takes its lifetime either from its creator or lazily from the provider. The session request is
 * deferred until documentation or a link is first needed. Resolving a link builds a new target
 * that reuses the same lifetime and session, so no second session is started. A private companion
 * decodes masked string constants on demand and caches them.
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
import com.jetbrains.rd.platform.protocol.EdtScheduler
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.lifetime.isNotAlive
import com.jetbrains.rdclient.client.frontendProjectSession
import com.jetbrains.rdclient.client.protocolModel
import com.jetbrains.rdclient.ui.RichTextHtmlUtils
import com.jetbrains.thinclient.CodeWithMeGuestBundle
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async

class ThinClientDocumentationTarget(
  private val provider: ThinClientEditorDocumentationTargetProvider,
  private val editorId: TextControlId,
  private val offset: Int,

  private val initialLifetime: Lifetime? = null,
  private val initialSession: QuickDocSession? = null,
  private val initialElementInfo: QuickDocElementInfo? = null
) : DocumentationTarget, Pointer<ThinClientDocumentationTarget> {
  /**
   * Lazy, so the provider's next lifetime is taken at most once, and only when no initial lifetime
   * was passed and the lifetime is first read.
   */
  private val newLifetime by lazy { provider.nextLifetime }

  private val scope = CoroutineScope(Dispatchers.IO)

  /**
   * Started lazily, so the host request is sent only on the first await; concurrent awaiters share
   * that one result. When an initial session was passed, it is never awaited.
   */
  private val quickDocSessionAsync = scope.async(start = CoroutineStart.LAZY) {
    val request = SessionRequest(editorId, offset)

    provider.project.frontendProjectSession
      .protocolModel
      .quickDocHostModel
      .startQuickDocSession.startSuspending(lifetime, request, EdtScheduler)
  }

  /**
   * The target serves as its own pointer, and dereferencing it always yields this same instance.
   */
  override fun createPointer(): ThinClientDocumentationTarget {
    return this
  }

  override fun dereference(): ThinClientDocumentationTarget {
    return this
  }

  val lifetime: Lifetime
    get() = initialLifetime ?: newLifetime

  /**
   * A terminated lifetime yields null before any session is requested.
   */
  private suspend fun tryGetOrCreateQuickDocSession(): QuickDocSession? {
    if (lifetime.isNotAlive) return null

    return initialSession ?: quickDocSessionAsync.await()
  }

  /**
   * Element info passed in, as from a resolved link, wins over the session's initial info.
   */
  private suspend fun tryGetOrCreateQuickDocElementInfo(): QuickDocElementInfo? {
    return initialElementInfo ?: tryGetOrCreateQuickDocSession()?.initialInfo
  }

  override fun computePresentation(): TargetPresentation {
    // The presentation name is a bundle message whose key comes from the companion's decoder.
    return TargetPresentation.builder(CodeWithMeGuestBundle.message(decryptString(1032045180 + 46526, 1032045180 + 37785, 39879803416647L.toInt()))).presentation()
  }

  /**
   * A null at any step (no session, no description, or nothing to highlight) makes the
   * asynchronous result null.
   */
  override fun computeDocumentation(): DocumentationResult {
    return DocumentationResult.asyncDocumentation {
      val elementInfo = tryGetOrCreateQuickDocElementInfo() ?: return@asyncDocumentation null
      val descriptionHtml = elementInfo.descriptionHtml ?: return@asyncDocumentation null
      val documentation = RichTextHtmlUtils.highlightAttributedParts(descriptionHtml) ?: return@asyncDocumentation null
      return@asyncDocumentation DocumentationResult.documentation(documentation)
    }
  }

  /**
   * Fetches the linked element's info within the current session, then wraps it as the initial
   * info of a new target on the same editor, offset, lifetime and session.
   */
  suspend fun resolveLink(url: String): LinkResolveResult? {
    val session = tryGetOrCreateQuickDocSession() ?: return null
    val elementInfo = session.fetchInfoByLink.startSuspending(lifetime, url, EdtScheduler)

    return LinkResolveResult.resolvedTarget(
      ThinClientDocumentationTarget(
        provider,
        editorId,
        offset,
        initialLifetime = lifetime,
        initialSession = session,
        initialElementInfo = elementInfo
      )
    )
  }

  private companion object {
    /**
     * Seven masks, applied cyclically by character position.
     */
    private val CHUNK_MASKS = intArrayOf(121, 49, 88, 46, 45, 105, 91)

    /**
     * Indexed by the first encoded character's low byte, so any index from 0 to 255 is used.
     */
    private val KEY_SHIFTS = intArrayOf(
      221, 218, 64, 1, 191, 87, 128, 42, 50, 224,
      114, 66, 135, 153, 91, 85, 166, 57, 26, 123,
      14, 23, 121, 198, 72, 16, 146, 241, 211, 173,
      19, 20, 159, 247, 131, 138, 255, 49, 212, 252,
      46, 96, 110, 101, 103, 163, 99, 117, 13, 140,
      126, 242, 21, 199, 251, 0, 11, 154, 30, 176,
      220, 36, 28, 29, 190, 202, 205, 223, 105, 193,
      250, 75, 152, 39, 150, 157, 69, 60, 238, 246,
      73, 27, 186, 219, 102, 111, 149, 4, 38, 168,
      7, 8, 116, 145, 249, 76, 108, 209, 31, 172,
      233, 240, 130, 6, 180, 158, 235, 215, 203, 17,
      142, 155, 77, 59, 62, 133, 15, 109, 53, 35,
      79, 175, 70, 54, 210, 183, 9, 137, 124, 177,
      65, 179, 136, 24, 40, 196, 232, 178, 80, 197,
      122, 47, 200, 41, 74, 52, 208, 34, 226, 63,
      195, 48, 112, 67, 98, 189, 113, 86, 92, 231,
      167, 25, 94, 237, 243, 125, 171, 93, 204, 165,
      55, 18, 88, 134, 151, 81, 181, 213, 143, 162,
      227, 58, 37, 97, 84, 132, 83, 188, 160, 230,
      115, 182, 169, 129, 45, 32, 127, 119, 245, 206,
      12, 229, 253, 71, 104, 207, 236, 100, 44, 120,
      185, 187, 239, 216, 194, 217, 174, 228, 90, 248,
      5, 82, 33, 184, 106, 51, 78, 164, 144, 10,
      222, 118, 22, 89, 148, 56, 225, 43, 68, 192,
      234, 141, 254, 2, 107, 147, 214, 139, 3, 156,
      244, 95, 61, 161, 170, 201
    )

    // String constants of this class are kept masked and are decoded on first use
    private val encryptedStrings: Array<String?> = loadEncryptedStrings()
    /**
     * Cache of decoded strings, one slot per loaded constant; arguments must mix to an index from
     * 0 to 5.
     */
    private val decryptedStrings = arrayOfNulls<String>(6)

    private fun loadEncryptedStrings(): Array<String?> {
      val strings = arrayOfNulls<String>(6)
      var count = 0
      // Each block is a run of chunks; every chunk after the first is prefixed by its length
      for ((data, firstLength, key) in listOf(Triple("", 8, 48), Triple("", 17, 36))) {
        var length = firstLength
        var index = 0
        while (true) {
          strings[count++] = unmask(data.substring(index, index + length), key)
          index += length
          if (index >= data.length) break
          // The character at the current index holds the next chunk's length and is skipped before
          // that chunk is read.
          length = data[index].code
          index++
        }
      }
      return strings
    }

    private fun unmask(chunk: String, key: Int): String {
      val chars = chunk.toCharArray()
      for (i in chars.indices) {
        // Each character is XORed with the block key combined with its position's mask.
        chars[i] = (chars[i].code xor (key xor CHUNK_MASKS[i % 7])).toChar()
      }
      return String(chars).intern()
    }

    private fun decryptString(id: Int, salt: Int, seed: Int): String {
      // Only the low 16 bits of the mixed arguments select the slot.
      val index = (id xor seed xor 0x487e) and 0xffff
      decryptedStrings[index]?.let { return it }

      // The slot must have been filled by the loader, or the non-null assertion throws.
      val chars = encryptedStrings[index]!!.toCharArray()
      val shift = KEY_SHIFTS[chars[0].code and 0xff]
      val mixed = salt xor seed
      // Even and odd positions get separate keys, from the low byte and the second byte of salt
      // XOR seed, each reduced by the shift and wrapped into 0..255; for example, a low byte of 10
      // with a shift of 50 gives -40, then 216.
      var evenKey = (mixed and 0xff) - shift
      if (evenKey < 0) {
        evenKey += 256
      }
      var oddKey = ((mixed and 0xffff) ushr 8) - shift
      if (oddKey < 0) {
        oddKey += 256
      }
      for (i in chars.indices) {
        if (i % 2 == 0) {
          chars[i] = (chars[i].code xor evenKey).toChar()
          // The key is rotated right by three bits within one byte and XORed with the decoded
          // character, so each key depends on every earlier character at the same parity; for
          // example, 16 becomes 2 before the XOR.
          evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[i].code) and 0xff
        } else {
          chars[i] = (chars[i].code xor oddKey).toChar()
          oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[i].code) and 0xff
        }
      }
      val result = String(chars).intern()
      // The interned result is cached, so later calls for the same slot skip decoding.
      decryptedStrings[index] = result
      return result
    }
  }
}
