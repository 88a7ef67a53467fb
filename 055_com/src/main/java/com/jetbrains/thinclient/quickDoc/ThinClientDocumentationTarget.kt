/*
 * Serves quick documentation for one editor offset in a thin client by asking a remote quick-doc
 * model for a session and rendering the HTML description it returns. The session is started lazily
 * on an IO coroutine scope, only when documentation or a link is first needed, and is bound to a
 * lifetime that is either passed in or taken from the provider. Link resolution reuses that
 * session and lifetime, wrapping the fetched element info in a new target so that no second
 * session is started. A companion object keeps the presentation text encoded and decodes it once,
 * caching it by index.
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
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async

internal class ThinClientDocumentationTarget(
  private val provider: ThinClientEditorDocumentationTargetProvider,
  private val editorId: TextControlId,
  private val offset: Int,
  private val initialLifetime: Lifetime? = null,
  private val initialSession: QuickDocSession? = null,
  private val initialElementInfo: QuickDocElementInfo? = null,
): DocumentationTarget, Pointer<ThinClientDocumentationTarget> {
  private val scope = CoroutineScope(Dispatchers.IO)
  /**
   * Read from the provider only if no initial lifetime was given, then cached for every later read
   * of lifetime.
   */
  private val newLifetime by lazy { provider.nextLifetime }
  /**
   * Started lazily, so the remote session request is sent at the first await and at most once per
   * target; targets built with an initial session never start it.
   */
  private val quickDocSessionAsync: Deferred<QuickDocSession> = scope.async(start = CoroutineStart.LAZY) {
    val request = SessionRequest(editorId, offset)
    provider.project.frontendProjectSession.protocolModel
      .quickDocHostModel
      .startQuickDocSession
      .startSuspending(lifetime, request, EdtScheduler)
  }

  val lifetime: Lifetime
    get() = initialLifetime ?: newLifetime

  /**
   * The target is its own pointer, so dereferencing always gives back this same instance and its
   * cached session.
   */
  override fun createPointer(): ThinClientDocumentationTarget = this
  override fun dereference(): ThinClientDocumentationTarget = this

  private suspend fun tryGetOrCreateQuickDocSession(): QuickDocSession? {
    // Checked before awaiting, so a terminated lifetime yields null instead of starting or reusing
    // a session.
    if (lifetime.isNotAlive) {
      return null
    }
    return initialSession ?: quickDocSessionAsync.await()
  }

  private suspend fun tryGetOrCreateQuickDocElementInfo(): QuickDocElementInfo? {
    // Element info passed in at construction wins; otherwise it is the session's initial info, or
    // null when no session is available.
    return initialElementInfo ?: tryGetOrCreateQuickDocSession()?.initialInfo
  }

  override fun computePresentation(): TargetPresentation {
    return TargetPresentation.builder(CodeWithMeGuestBundle.message(decodeString(-1991416098, -1991417431, 1991427707)))
      .presentation()
  }

  override fun computeDocumentation(): DocumentationResult {
    // Runs the lookup asynchronously; a missing element info, a missing description, or
    // highlighting that returns null all end in a null result.
    return DocumentationResult.asyncDocumentation {
      val info = tryGetOrCreateQuickDocElementInfo()
        ?: return@asyncDocumentation null

      val descriptionHtml = info.descriptionHtml
        ?: return@asyncDocumentation null

      RichTextHtmlUtils.highlightAttributedParts(descriptionHtml)
        ?.let { DocumentationResult.documentation(it) }
    }
  }

  suspend fun resolveLink(url: String): LinkResolveResult? {
    val session = tryGetOrCreateQuickDocSession()
      ?: return null

    // The link is resolved by the same session under the same lifetime, so the returned target
    // stays valid only as long as this one.
    val info = session.fetchInfoByLink.startSuspending(lifetime, url, EdtScheduler)
    // Editor and offset are copied unchanged; only the element info differs from this target.
    val target = ThinClientDocumentationTarget(
      provider,
      editorId,
      offset,
      initialLifetime = lifetime,
      initialSession = session,
      initialElementInfo = info,
    )
    return LinkResolveResult.resolvedTarget(target)
  }

  // Strings are kept encoded and decoded on first use.
  private companion object {
    private val SEGMENT_MASKS = intArrayOf(100, 38, 55, 92, 100, 49, 72)

    private val KEY_TABLE = intArrayOf(
      157, 138, 247, 16, 145, 73, 64, 242, 155, 107, 235, 120, 112, 199, 136, 153,
      9, 116, 67, 47, 8, 133, 230, 217, 113, 70, 140, 252, 100, 164, 181, 7,
      59, 81, 224, 65, 0, 74, 211, 146, 117, 13, 169, 84, 108, 38, 170, 168,
      57, 87, 77, 251, 191, 96, 144, 76, 148, 209, 186, 150, 54, 134, 156, 219,
      248, 213, 22, 149, 180, 61, 142, 128, 141, 30, 178, 176, 131, 88, 197, 24,
      43, 139, 20, 23, 182, 215, 1, 35, 80, 185, 154, 110, 121, 68, 165, 208,
      189, 173, 125, 51, 41, 48, 218, 227, 97, 147, 241, 231, 66, 28, 42, 216,
      207, 46, 175, 194, 62, 52, 205, 103, 223, 179, 249, 151, 188, 98, 36, 187,
      95, 115, 183, 210, 11, 114, 152, 238, 105, 79, 137, 229, 226, 39, 193, 3,
      32, 172, 94, 122, 53, 56, 85, 163, 233, 34, 10, 244, 228, 161, 159, 171,
      5, 234, 29, 83, 25, 45, 158, 132, 166, 71, 18, 19, 37, 240, 4, 15,
      243, 237, 203, 60, 254, 212, 236, 91, 239, 232, 78, 174, 167, 124, 246, 101,
      109, 86, 69, 111, 255, 129, 162, 190, 204, 196, 27, 14, 119, 143, 201, 49,
      17, 106, 127, 33, 198, 130, 220, 2, 63, 12, 89, 184, 126, 200, 92, 177,
      72, 202, 82, 104, 50, 75, 26, 102, 253, 250, 99, 221, 118, 160, 225, 195,
      31, 206, 40, 21, 58, 123, 44, 222, 90, 6, 245, 55, 135, 93, 192, 214,
    )

    private val encodedStrings: Array<String?>
    private val decodedStrings = arrayOfNulls<String>(6)

    init {
      // Each block is a sequence of length-prefixed segments; the first segment has a fixed length.
      val strings = arrayOfNulls<String>(6)
      var count = 0
      var data = ""
      var key = 29
      var length = 8
      var position = -1
      var lastPart = false
      while (true) {
        position++
        val chars = data.substring(position, position + length).toCharArray()
        for (i in chars.indices) {
          // Each character is XORed with the block key combined with a mask that cycles every
          // seven positions.
          chars[i] = (chars[i].code xor (key xor SEGMENT_MASKS[i % 7])).toChar()
        }
        strings[count++] = String(chars).intern()
        position += length
        if (position < data.length) {
          // The character just after a segment gives the length of the next segment.
          length = data[position].code
          continue
        }
        if (lastPart) {
          break
        }
        data = ""
        length = 17
        position = -1
        key = 117
        lastPart = true
      }
      encodedStrings = strings
    }

    private fun decodeString(seed: Int, keySeed: Int, salt: Int): String {
      // The cache slot comes from the low 16 bits of seed XOR salt XOR a fixed constant.
      val index = (seed xor salt xor 0xffffa0a6.toInt()) and 0xffff
      // Each slot is decoded at most once and later calls return the cached string.
      decodedStrings[index]?.let { return it }

      val chars = encodedStrings[index]!!.toCharArray()
      // The first encoded character's low byte picks a shift from the 256-entry table, which is
      // subtracted from both stream keys.
      val shift = KEY_TABLE[chars[0].code and 0xff]
      val mixed = keySeed xor salt
      // Even positions use the low byte of keySeed XOR salt and odd positions the next byte; for
      // example a byte of 10 with a shift of 20 gives -10, wrapped to 246.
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
          // After decoding, the key is rotated right by three bits within a byte and mixed with
          // the decoded character, so every character depends on the ones before it at the same
          // parity.
          evenKey = ((evenKey ushr 3 or (evenKey shl 5)) xor chars[i].code) and 0xff
        }
        else {
          chars[i] = (chars[i].code xor oddKey).toChar()
          oddKey = ((oddKey ushr 3 or (oddKey shl 5)) xor chars[i].code) and 0xff
        }
      }
      val decoded = String(chars).intern()
      decodedStrings[index] = decoded
      return decoded
    }
  }
}
