/*
 * Wires quick documentation for a frontend editor position to a host-side quick-doc session
 * reached over the protocol model. A target lazily opens one session for its editor id and offset,
 * bound to a lifetime, and feeds the session's element info into asynchronous documentation.
 * Resolving a link fetches new info through the same session and wraps it in a fresh target that
 * reuses the session and lifetime rather than opening another. A companion object rebuilds the
 * presentation's bundle key from packed character data at runtime and caches each decoded string.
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
import com.jetbrains.rdclient.client.frontendProjectSession
import com.jetbrains.rdclient.client.protocolModel
import com.jetbrains.rdclient.ui.RichTextHtmlUtils
import com.jetbrains.thinclient.PlatformFrontendSplitBundle
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Deferred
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
   * Runs the session request off the calling thread.
   */
  private val scope = CoroutineScope(Dispatchers.IO)

  /**
   * Lazy, so provider.nextLifetime is read at most once, and only when no initialLifetime was
   * passed, because the lifetime getter short-circuits first.
   */
  private val newLifetime: Lifetime by lazy {
    provider.nextLifetime
  }

  /**
   * LAZY start means the request is sent only on the first await, and later awaits share that one
   * result; it is bound to the target's lifetime.
   */
  private val quickDocSessionAsync: Deferred<QuickDocSession> = scope.async(start = CoroutineStart.LAZY) {
    val request = SessionRequest(editorId, offset)
    val quickDocHostModel = provider.project.frontendProjectSession.protocolModel.quickDocHostModel;
    quickDocHostModel.startQuickDocSession.startSuspending(lifetime, request)
  }

  val lifetime: Lifetime
    get() = initialLifetime ?: newLifetime

  /**
   * Returns the same instance, so dereference never yields null and a started session stays
   * shared.
   */
  override fun createPointer(): ThinClientDocumentationTarget = this

  override fun dereference(): ThinClientDocumentationTarget = this

  /**
   * A dead lifetime returns null before any request is started; a supplied initialSession skips
   * the request entirely.
   */
  private suspend fun tryGetOrCreateQuickDocSession(): QuickDocSession? {
    if (lifetime.isNotAlive) return null
    return initialSession ?: quickDocSessionAsync.await()
  }

  private suspend fun tryGetOrCreateQuickDocElementInfo(): QuickDocElementInfo? {
    return initialElementInfo ?: (tryGetOrCreateQuickDocSession()?.initialInfo)
  }

  /**
   * The title's bundle key is rebuilt at runtime by decodeString.
   */
  override fun computePresentation(): TargetPresentation {
    return TargetPresentation.builder(
      PlatformFrontendSplitBundle.message(decodeString(-1035321930 - -27747, 1035321930 - 36878, 27289186921533L.toInt()))
    ).presentation()
  }

  /**
   * Any missing step, such as no session, no description or no highlighted result, produces null
   * documentation instead of an error.
   */
  override fun computeDocumentation(): DocumentationResult {
    return DocumentationResult.asyncDocumentation {
      val elementInfo = tryGetOrCreateQuickDocElementInfo() ?: return@asyncDocumentation null
      val descriptionHtml = elementInfo.descriptionHtml ?: return@asyncDocumentation null
      val highlightedHtml = RichTextHtmlUtils.highlightAttributedParts(descriptionHtml) ?: return@asyncDocumentation null
      DocumentationResult.documentation(highlightedHtml)
    }
  }

  /**
   * The new target receives this session and lifetime, so its own lazy request is never awaited
   * and its content is the link's info.
   */
  suspend fun resolveLink(url: String): LinkResolveResult? {
    val session = tryGetOrCreateQuickDocSession() ?: return null
    val info = session.fetchInfoByLink.startSuspending(lifetime, url)
    val newTarget = ThinClientDocumentationTarget(
      provider = provider,
      editorId = editorId,
      offset = offset,
      initialLifetime = lifetime,
      initialSession = session,
      initialElementInfo = info
    )
    return LinkResolveResult.resolvedTarget(newTarget)
  }

  private companion object {
    // Per-position masks used when unpacking the packed string blobs
    private val segmentMasks = intArrayOf(122, 79, 25, 119, 37, 40, 89)

    // Substitution table that derives the per-string keys from the first encoded char
    private val substitution = intArrayOf(
      209, 110, 55, 95, 164, 3, 159, 49, 107, 1, 59, 235, 225, 177, 7, 69,
      213, 162, 214, 155, 73, 111, 186, 229, 71, 144, 10, 6, 62, 21, 34, 41,
      244, 130, 201, 94, 119, 194, 20, 125, 149, 184, 47, 196, 93, 136, 114, 13,
      9, 19, 145, 212, 22, 40, 134, 190, 52, 224, 75, 198, 66, 156, 15, 28,
      161, 251, 237, 29, 33, 168, 72, 11, 92, 185, 109, 23, 89, 127, 242, 243,
      122, 81, 215, 50, 132, 195, 147, 85, 131, 68, 232, 140, 30, 51, 249, 217,
      18, 26, 138, 171, 39, 158, 42, 48, 206, 98, 116, 227, 231, 133, 70, 170,
      233, 173, 253, 17, 76, 44, 106, 82, 153, 191, 103, 101, 129, 150, 219, 202,
      245, 192, 53, 2, 25, 86, 152, 80, 255, 193, 210, 100, 166, 234, 175, 35,
      228, 167, 96, 31, 90, 236, 238, 0, 143, 160, 27, 218, 165, 141, 4, 124,
      148, 99, 197, 77, 5, 74, 135, 247, 142, 189, 79, 121, 24, 108, 45, 104,
      203, 32, 12, 188, 221, 112, 200, 123, 222, 84, 137, 246, 61, 248, 36, 179,
      230, 239, 208, 37, 128, 180, 211, 105, 151, 205, 174, 207, 78, 226, 56, 204,
      64, 182, 254, 187, 220, 157, 139, 183, 240, 97, 163, 241, 46, 38, 252, 126,
      8, 117, 16, 91, 250, 83, 43, 154, 115, 199, 172, 176, 14, 88, 63, 57,
      54, 118, 146, 120, 178, 65, 102, 87, 169, 58, 216, 113, 181, 223, 67, 60
    )

    /**
     * Companion properties initialize in order, so segmentMasks must precede this call, which
     * reads it.
     */
    private val encodedStrings: Array<String?> = unpackStrings()

    /**
     * One cache slot per unpacked string, indexed the same way as encodedStrings.
     */
    private val decodedStrings = arrayOfNulls<String>(6)

    private fun unpackStrings(): Array<String?> {
      val strings = arrayOfNulls<String>(6)
      // The second blob writes its strings starting at the count returned by the first.
      val count = unpackBlob("", 8, 41, strings, 0)
      unpackBlob("", 17, 110, strings, count)
      return strings
    }

    // Each segment is preceded by a length char, except the first one whose length is given
    private fun unpackBlob(blob: String, firstLength: Int, key: Int, target: Array<String?>, start: Int): Int {
      // Each segment becomes one string, XORed per character with the key mixed with a mask that
      // cycles every seven positions.
      var count = start
      var segmentLength = firstLength
      var position = 0
      while (true) {
        val chars = blob.substring(position, position + segmentLength).toCharArray()
        for (index in chars.indices) {
          chars[index] = (chars[index].code xor (key xor segmentMasks[index % 7])).toChar()
        }
        target[count++] = String(chars).intern()
        position += segmentLength
        if (position >= blob.length) return count
        // The character after a segment holds the next segment's length as its code.
        segmentLength = blob[position].code
        position++
      }
    }

    private fun decodeString(selector: Int, seed: Int, key: Int): String {
      // The selector and key are folded with a constant and cut to 16 bits to pick the string
      // slot.
      val index = (selector xor key xor 0x4627) and 0xffff
      decodedStrings[index]?.let { return it }
      val chars = encodedStrings[index]!!.toCharArray()
      // The substitution entry for the first character's low byte is subtracted from both bytes of
      // seed xor key.
      val substitute = substitution[chars[0].code and 0xff]
      val mixed = seed xor key
      // Subtraction can go negative, so 256 is added to keep each key in 0..255.
      var evenKey = (mixed and 0xff) - substitute
      if (evenKey < 0) {
        evenKey += 256
      }
      var oddKey = ((mixed and 0xffff) ushr 8) - substitute
      if (oddKey < 0) {
        oddKey += 256
      }
      // Even and odd positions use separate running keys.
      for (i in chars.indices) {
        if (i % 2 == 0) {
          chars[i] = (chars[i].code xor evenKey).toChar()
          // The key is rotated right by three within eight bits and mixed with the character just
          // produced, so each key depends on earlier output at the same parity.
          evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[i].code) and 0xff
        } else {
          chars[i] = (chars[i].code xor oddKey).toChar()
          oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[i].code) and 0xff
        }
      }
      // The interned result is cached, so later calls with the same slot return it without
      // decoding again.
      val decoded = String(chars).intern()
      decodedStrings[index] = decoded
      return decoded
    }
  }
}
