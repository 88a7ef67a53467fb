/*
 * Shows quick documentation for one editor position by asking the backend for a quick-doc session
 * over the project's protocol model, then rendering the element's description HTML with
 * highlighted parts. The session request is deferred until documentation or a link is first
 * needed, and it runs on an IO coroutine scope. Resolving a link reuses the same session and
 * lifetime and wraps the fetched info in a new target, so the chained targets share one backend
 * session. The companion object builds a string table once and decodes entries on demand for the
 * presentation title.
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

/**
 * The three initial values are null for a target made for a fresh position; resolveLink fills all
 * three so the new target skips session creation.
 */
internal class ThinClientDocumentationTarget(
  private val provider: ThinClientEditorDocumentationTargetProvider,
  private val editorId: TextControlId,
  private val offset: Int,
  private val initialLifetime: Lifetime? = null,
  private val initialSession: QuickDocSession? = null,
  private val initialElementInfo: QuickDocElementInfo? = null,
) : DocumentationTarget, Pointer<ThinClientDocumentationTarget> {
  private val scope = CoroutineScope(Dispatchers.IO)

  /**
   * Lazy, so provider.nextLifetime is read at most once, and only when no initial lifetime was
   * passed.
   */
  private val newLifetime by lazy {
    provider.nextLifetime
  }

  /**
   * Started lazily, so nothing is sent until the first await; every later awaiter shares this one
   * request and its result.
   */
  private val quickDocSessionAsync: Deferred<QuickDocSession> = scope.async(start = CoroutineStart.LAZY) {
    val request = SessionRequest(editorId, offset)
    provider.project.frontendProjectSession.protocolModel.quickDocHostModel.startQuickDocSession.startSuspending(lifetime, request)
  }

  /**
   * Targets built by resolveLink pass their parent's lifetime here, so their work ends along with
   * the parent's.
   */
  val lifetime: Lifetime
    get() = initialLifetime ?: newLifetime

  /**
   * The target serves as its own pointer, so dereferencing never rebuilds state or restarts the
   * session.
   */
  override fun createPointer(): ThinClientDocumentationTarget = this

  override fun dereference(): ThinClientDocumentationTarget = this

  private suspend fun tryGetOrCreateQuickDocSession(): QuickDocSession? {
    // A terminated lifetime yields null even when an initial session exists, so no request is made
    // on a dead lifetime.
    if (lifetime.isNotAlive) return null
    return initialSession ?: quickDocSessionAsync.await()
  }

  private suspend fun tryGetOrCreateQuickDocElementInfo(): QuickDocElementInfo? {
    // Info supplied by resolveLink wins; otherwise the session's initial info is used, which may
    // start the session.
    return initialElementInfo ?: tryGetOrCreateQuickDocSession()?.initialInfo
  }

  override fun computePresentation(): TargetPresentation {
    // The bundle key comes from the decoded string table, not from a literal.
    return TargetPresentation.builder(PlatformFrontendSplitBundle.message(decodeString(-1398949989, 1398948953, 59074379136222L.toInt())))
      .presentation()
  }

  override fun computeDocumentation(): DocumentationResult {
    return DocumentationResult.asyncDocumentation {
      // A missing session, missing info or failed highlighting each produce a null result instead
      // of an error.
      val html = tryGetOrCreateQuickDocElementInfo()?.descriptionHtml ?: return@asyncDocumentation null
      val rendered = RichTextHtmlUtils.highlightAttributedParts(html) ?: return@asyncDocumentation null

      DocumentationResult.documentation(rendered)
    }
  }

  suspend fun resolveLink(url: String): LinkResolveResult? {
    val session = tryGetOrCreateQuickDocSession() ?: return null
    val info = session.fetchInfoByLink.startSuspending(lifetime, url)
    // Passing lifetime, session and info means the new target never calls nextLifetime or starts a
    // second session.
    val target = ThinClientDocumentationTarget(provider, editorId, offset, lifetime, session, info)
    return LinkResolveResult.resolvedTarget(target)
  }

  companion object {
    // Per-position masks applied while unpacking the packed string table.
    private val CHUNK_MASKS = intArrayOf(27, 45, 3, 97, 105, 72, 40)

    // Seed substitution keyed by the first character of an encoded string.
    private val SUBSTITUTION = intArrayOf(
      253, 120, 70, 109, 18, 135, 86, 83, 174, 40,
      191, 1, 211, 99, 53, 93, 234, 243, 168, 131,
      121, 52, 251, 61, 145, 209, 112, 153, 105, 233,
      161, 130, 37, 159, 181, 189, 200, 127, 38, 220,
      119, 59, 104, 132, 16, 69, 114, 133, 31, 47,
      193, 126, 188, 34, 164, 142, 84, 221, 67, 12,
      68, 190, 128, 223, 184, 10, 90, 80, 143, 129,
      45, 157, 28, 97, 250, 255, 20, 39, 118, 42,
      205, 179, 254, 107, 23, 187, 117, 229, 65, 26,
      165, 54, 169, 48, 180, 19, 13, 207, 50, 136,
      79, 245, 76, 11, 56, 82, 202, 244, 77, 150,
      186, 98, 171, 88, 147, 71, 102, 241, 110, 96,
      177, 124, 170, 125, 66, 166, 154, 206, 215, 195,
      100, 113, 158, 75, 246, 44, 30, 175, 14, 152,
      103, 231, 173, 218, 36, 81, 134, 213, 64, 197,
      15, 91, 55, 192, 148, 247, 62, 203, 106, 156,
      216, 240, 92, 89, 72, 210, 239, 248, 146, 160,
      33, 17, 242, 27, 235, 204, 122, 217, 226, 111,
      9, 183, 141, 196, 0, 151, 101, 87, 60, 123,
      24, 237, 252, 2, 22, 63, 51, 5, 32, 49,
      172, 21, 155, 116, 57, 194, 74, 176, 182, 238,
      4, 201, 249, 163, 85, 228, 236, 225, 144, 41,
      140, 94, 185, 208, 115, 8, 29, 199, 219, 43,
      232, 198, 25, 167, 212, 73, 224, 95, 58, 162,
      178, 139, 35, 227, 6, 78, 7, 108, 138, 230,
      3, 214, 137, 149, 222, 46,
    )

    /**
     * Both tables have six slots, and decodedStrings caches the entry at the same index in
     * encodedStrings.
     */
    private val encodedStrings = arrayOfNulls<String>(6)
    private val decodedStrings = arrayOfNulls<String>(6)

    init {
      // The second call continues filling at the slot count returned by the first.
      val count = unpackChunks("", 8, 65, 0)
      unpackChunks("", 17, 111, count)
    }

    // Splits length-prefixed chunks out of the packed data and unmasks each one.
    private fun unpackChunks(data: String, firstLength: Int, salt: Int, start: Int): Int {
      var count = start
      var length = firstLength
      var position = 0
      while (true) {
        val chars = data.substring(position, position + length).toCharArray()
        for (index in chars.indices) {
          // Each char is XORed with the salt combined with a mask that cycles every seven
          // positions.
          chars[index] = (chars[index].code xor (salt xor CHUNK_MASKS[index % 7])).toChar()
        }
        encodedStrings[count++] = String(chars).intern()
        position += length
        // The char after a chunk holds the next chunk's length, so the data alternates length char
        // and chunk text.
        if (position >= data.length) return count
        length = data[position].code
        position++
      }
    }

    // Decodes an entry of the string table on first use and caches the result.
    private fun decodeString(selector: Int, seed: Int, key: Int): String {
      // Only the low 16 bits are kept, and the result must fall in 0..5 to index the six-slot
      // tables.
      val index = (selector xor key xor 0xffff8b46.toInt()) and 0xffff
      decodedStrings[index]?.let { return it }
      val chars = encodedStrings[index]!!.toCharArray()
      // The substitution entry chosen by the low byte of the first encoded char offsets both keys.
      val shift = SUBSTITUTION[chars[0].code and 0xff]
      val mixed = seed xor key
      // Wraps into 0..255: a low byte of 10 with a shift of 200 gives -190, then 66.
      var evenKey = (mixed and 0xff) - shift
      if (evenKey < 0) {
        evenKey += 256
      }
      // The odd key comes from the second byte of the mixed value, shifted the same way.
      var oddKey = ((mixed and 0xffff) ushr 8) - shift
      if (oddKey < 0) {
        oddKey += 256
      }
      for (position in chars.indices) {
        if (position % 2 == 0) {
          chars[position] = (chars[position].code xor evenKey).toChar()
          // Rotates the 8-bit key right by three, then folds in the decoded char; for example 0x01
          // becomes 0x20 before the XOR, so each char depends on the earlier chars of the same
          // parity.
          evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[position].code) and 0xff
        } else {
          chars[position] = (chars[position].code xor oddKey).toChar()
          oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[position].code) and 0xff
        }
      }
      // Cached at the same index, so a later call returns early before redoing the XOR pass.
      val decoded = String(chars).intern()
      decodedStrings[index] = decoded
      return decoded
    }
  }
}
