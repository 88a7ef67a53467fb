/*
 * Supplies quick documentation for an editor offset by asking a remote host for a quick-doc
 * session and rendering the element description it returns as highlighted HTML. The target serves
 * as its own pointer, and a session is requested lazily on the IO dispatcher the first time
 * documentation or a link is needed, unless one was passed in. Resolving a link reuses the current
 * session and lifetime to build a new target that already holds the fetched element info. A
 * companion string table, unpacked once and decoded per entry on demand, supplies the presentation
 * text.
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
  private val initialElementInfo: QuickDocElementInfo? = null,
) : DocumentationTarget, Pointer<ThinClientDocumentationTarget> {
  private val scope = CoroutineScope(Dispatchers.IO)

  /**
   * Lazy, so the provider is asked for a lifetime only when no initial lifetime was given and one
   * is first needed; the same value is reused afterwards.
   */
  private val newLifetime by lazy {
    provider.nextLifetime
  }

  /**
   * Started lazily, so no request is sent until the first await; the deferred keeps its result, so
   * later awaits share one session. Targets built with an initial session never await it.
   */
  private val quickDocSessionAsync: Deferred<QuickDocSession> = scope.async(start = CoroutineStart.LAZY) {
    val request = SessionRequest(editorId, offset)
    provider.project.frontendProjectSession.protocolModel.quickDocHostModel
      .startQuickDocSession.startSuspending(lifetime, request)
  }

  /**
   * Targets created by resolveLink receive their parent's lifetime, so a chain of followed links
   * shares one lifetime.
   */
  val lifetime: Lifetime
    get() = initialLifetime ?: newLifetime

  /**
   * The pointer is the target itself; liveness is checked through the lifetime rather than on
   * dereference.
   */
  override fun createPointer(): ThinClientDocumentationTarget = this

  override fun dereference(): ThinClientDocumentationTarget = this

  override fun computePresentation(): TargetPresentation {
    return TargetPresentation
      .builder(PlatformFrontendSplitBundle.message(decryptString(-1620490713, -1620487208, 1620478823)))
      .presentation()
  }

  /**
   * Returns null once the lifetime has ended, even when an initial session was supplied.
   */
  private suspend fun tryGetOrCreateQuickDocSession(): QuickDocSession? {
    if (lifetime.isNotAlive) return null
    return initialSession ?: quickDocSessionAsync.await()
  }

  /**
   * A supplied element info wins; otherwise the session's initial info is used, and null
   * propagates if no session is available.
   */
  private suspend fun tryGetOrCreateQuickDocElementInfo(): QuickDocElementInfo? =
    initialElementInfo ?: tryGetOrCreateQuickDocSession()?.initialInfo

  /**
   * Any missing piece (element, description, or highlighted HTML) yields a null result instead of
   * an empty page.
   */
  override fun computeDocumentation(): DocumentationResult = DocumentationResult.asyncDocumentation {
    val element = tryGetOrCreateQuickDocElementInfo() ?: return@asyncDocumentation null
    val descriptionHtml = element.descriptionHtml ?: return@asyncDocumentation null
    val html = RichTextHtmlUtils.highlightAttributedParts(descriptionHtml) ?: return@asyncDocumentation null
    DocumentationResult.documentation(html)
  }

  /**
   * The linked element is fetched through the existing session under the same lifetime, so no new
   * session is started for the new target.
   */
  suspend fun resolveLink(url: String): LinkResolveResult? {
    val session = tryGetOrCreateQuickDocSession() ?: return null
    val element = session.fetchInfoByLink.startSuspending(lifetime, url)
    val target = ThinClientDocumentationTarget(
      provider,
      editorId,
      offset,
      lifetime,
      session,
      element
    )
    return LinkResolveResult.resolvedTarget(target)
  }

  companion object {
    // Per-position XOR masks applied when unpacking the string table
    private val ENTRY_MASK = intArrayOf(48, 60, 27, 120, 52, 12, 71)

    // Key shift selected by the first character of an encrypted entry
    private val SHIFT_TABLE = intArrayOf(
      252, 63, 70, 68, 234, 89, 94, 27, 191, 185, 212, 198, 213, 107, 1, 13,
      113, 245, 237, 55, 137, 62, 18, 80, 162, 197, 235, 98, 216, 57, 232, 255,
      103, 8, 240, 210, 61, 69, 117, 134, 166, 112, 20, 143, 129, 200, 204, 29,
      102, 119, 17, 190, 254, 11, 39, 26, 251, 247, 250, 31, 24, 153, 140, 93,
      32, 187, 244, 230, 9, 139, 33, 40, 152, 155, 123, 23, 135, 214, 183, 179,
      184, 227, 146, 91, 48, 168, 148, 122, 60, 42, 36, 118, 77, 211, 115, 174,
      228, 84, 169, 6, 157, 108, 192, 100, 195, 12, 236, 209, 76, 78, 189, 67,
      65, 3, 145, 160, 96, 19, 52, 180, 201, 110, 141, 121, 21, 74, 64, 51,
      97, 104, 220, 193, 178, 238, 46, 101, 4, 16, 49, 83, 208, 73, 44, 248,
      249, 156, 177, 163, 170, 14, 88, 10, 125, 219, 242, 223, 109, 66, 206, 53,
      92, 182, 35, 161, 207, 144, 54, 47, 196, 147, 217, 164, 225, 171, 176, 90,
      79, 239, 165, 28, 215, 87, 72, 186, 82, 131, 233, 142, 127, 253, 241, 167,
      175, 243, 2, 133, 128, 85, 229, 150, 37, 136, 114, 222, 149, 95, 5, 34,
      138, 173, 15, 111, 224, 30, 159, 56, 154, 203, 7, 126, 132, 205, 45, 116,
      124, 71, 86, 38, 188, 199, 130, 231, 151, 43, 218, 0, 25, 75, 22, 99,
      58, 120, 194, 202, 41, 81, 158, 172, 221, 181, 106, 246, 50, 226, 105, 59,
    )

    private val encryptedStrings: Array<String?>
    private val decryptedStrings: Array<String?>

    init {
      val table = arrayOfNulls<String>(6)
      var count = 0
      // Two masked segments; every entry after the first is prefixed by its length
      val segments = arrayOf("", "")
      val keys = intArrayOf(38, 22)
      val firstLengths = intArrayOf(8, 17)
      for (segment in segments.indices) {
        val data = segments[segment]
        var length = firstLengths[segment]
        var position = -1
        // The position is moved past the length character before each substring, and the loop ends
        // when the next position reaches the segment end.
        while (true) {
          position++
          val chars = data.substring(position, position + length).toCharArray()
          var j = 0
          do {
            // Each character is unmasked with the segment key combined with a mask chosen by its
            // index modulo seven.
            chars[j] = (chars[j].code xor (keys[segment] xor ENTRY_MASK[j % 7])).toChar()
            j++
          } while (j < chars.size)
          table[count++] = String(chars).intern()
          position += length
          if (position >= data.length) break
          length = data[position].code
        }
      }
      encryptedStrings = table
      // Starts empty; decryptString fills entries on first request.
      decryptedStrings = arrayOfNulls(6)
    }

    // Decodes and caches an entry of the string table
    private fun decryptString(i: Int, i1: Int, i2: Int): String {
      // The first and third arguments with a fixed mask select the table slot, kept to its low 16
      // bits.
      val index = (i xor i2 xor 0xffffcd43.toInt()) and 0xffff
      decryptedStrings[index]?.let { return it }
      val chars = encryptedStrings[index]!!.toCharArray()
      // The first character's low byte picks a shift from SHIFT_TABLE that is subtracted from both
      // key bytes.
      val shift = SHIFT_TABLE[chars[0].code and 0xff]
      val key = i1 xor i2
      var evenKey = (key and 0xff) - shift
      // Wraps the difference back into 0..255, so a key byte below the shift stays a valid byte.
      if (evenKey < 0) {
        evenKey += 256
      }
      var oddKey = ((key and 0xffff) ushr 8) - shift
      if (oddKey < 0) {
        oddKey += 256
      }
      // Even and odd positions use separate running keys; after each character, its key is rotated
      // right by three bits within a byte and mixed with the decoded character, so each output
      // depends on earlier ones of the same parity.
      for (j in chars.indices) {
        if (j % 2 == 0) {
          chars[j] = (chars[j].code xor evenKey).toChar()
          evenKey = ((evenKey ushr 3 or (evenKey shl 5)) xor chars[j].code) and 0xff
        } else {
          chars[j] = (chars[j].code xor oddKey).toChar()
          oddKey = ((oddKey ushr 3 or (oddKey shl 5)) xor chars[j].code) and 0xff
        }
      }
      // Caching the interned result means later calls with the same slot return without decoding
      // again.
      val decoded = String(chars).intern()
      decryptedStrings[index] = decoded
      return decoded
    }
  }
}
