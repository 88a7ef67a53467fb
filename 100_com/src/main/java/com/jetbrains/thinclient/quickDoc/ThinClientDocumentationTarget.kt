/*
 * Supplies quick documentation in a thin-client editor by asking a remote host for a quick-doc
 * session at an editor offset and showing the HTML the host returns. Each target opens its session
 * lazily through the project's protocol model, tied to a lifetime, and caches it, so
 * computeDocumentation and resolveLink share one request. Targets built by resolveLink carry the
 * parent's lifetime, session and element info, so following a link never opens a second session.
 * The companion object holds a small string table that is decoded on demand, which supplies the
 * presentation title key.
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
import com.jetbrains.rd.ide.model.getQuickDocHostModel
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
 * The three initial parameters are passed together only by resolveLink; when they are null, the
 * target gets its lifetime from the provider and its session and element info from the host.
 */
internal class ThinClientDocumentationTarget(
  private val provider: ThinClientEditorDocumentationTargetProvider,
  private val editorId: TextControlId,
  private val offset: Int,
  private val initialLifetime: Lifetime? = null,
  private val initialSession: QuickDocSession? = null,
  private val initialElementInfo: QuickDocElementInfo? = null,
) : DocumentationTarget, Pointer<ThinClientDocumentationTarget> {
  /**
   * The session request runs on the IO dispatcher, not on the caller's thread.
   */
  private val scope = CoroutineScope(Dispatchers.IO)
  /**
   * Read only when initialLifetime is null and lifetime is first used, after which the value is
   * fixed for this target.
   */
  private val newLifetime by lazy { provider.nextLifetime }
  /**
   * LAZY start means the host is contacted only on the first await, and every later await gets the
   * same session back.
   */
  private val quickDocSessionAsync = scope.async(start = CoroutineStart.LAZY) {
    val model = provider.project.frontendProjectSession.protocolModel.quickDocHostModel
    val request = SessionRequest(editorId, offset)
    // Reads the lifetime property, so the remote session ends when the target's lifetime ends.
    model.startQuickDocSession.startSuspending(lifetime, request)
  }

  /**
   * The target acts as its own pointer, so dereference always returns this same object rather than
   * null.
   */
  override fun createPointer(): ThinClientDocumentationTarget = this

  override fun dereference(): ThinClientDocumentationTarget = this

  val lifetime: Lifetime
    get() = initialLifetime ?: newLifetime

  private suspend fun tryGetOrCreateQuickDocSession(): QuickDocSession? {
    // This check runs before the injected session is considered, so link-derived targets also stop
    // once the shared lifetime has ended.
    if (lifetime.isNotAlive) return null
    initialSession?.let { return it }
    return quickDocSessionAsync.await()
  }

  private suspend fun tryGetOrCreateQuickDocElementInfo(): QuickDocElementInfo? {
    // Injected info is returned even after the lifetime has ended, because this path never reaches
    // the lifetime check.
    initialElementInfo?.let { return it }
    val session = tryGetOrCreateQuickDocSession()
    return session?.initialInfo
  }

  /**
   * The title is a bundle message whose key comes from the companion's decoded string table.
   */
  override fun computePresentation(): TargetPresentation {
    return TargetPresentation
      .builder(PlatformFrontendSplitBundle.message(decodeString(-1451075970 - -31773, 1451075970 - 25771, 102721281766475L.toInt())))
      .presentation()
  }

  override fun computeDocumentation(): DocumentationResult {
    // Runs as a suspending producer: if there is no session, no description HTML, or highlighting
    // gives null, the result is null and nothing is shown.
    return DocumentationResult.asyncDocumentation {
      val elementInfo = tryGetOrCreateQuickDocElementInfo() ?: return@asyncDocumentation null
      val htmlText = elementInfo.descriptionHtml ?: return@asyncDocumentation null
      val highlightedHtml = RichTextHtmlUtils.highlightAttributedParts(htmlText) ?: return@asyncDocumentation null
      return@asyncDocumentation DocumentationResult.documentation(highlightedHtml)
    }
  }

  suspend fun resolveLink(url: String): LinkResolveResult? {
    val session = tryGetOrCreateQuickDocSession() ?: return null
    // The host resolves the link inside the existing session and lifetime and returns info for the
    // linked element.
    val newInfo = session.fetchInfoByLink.startSuspending(lifetime, url)
    // The new target reuses this target's editor, offset, lifetime and session, so it opens no new
    // session and dies together with this one.
    val target = ThinClientDocumentationTarget(provider, editorId, offset, lifetime, session, newInfo)
    return LinkResolveResult.resolvedTarget(target)
  }

  private companion object {
    // Per-position masks used when splitting the packed string table into entries.
    private val chunkMasks = intArrayOf(122, 68, 34, 95, 118, 25, 47)

    // Substitution table for the first character of an encoded entry.
    private val keyShifts = intArrayOf(
      159, 16, 218, 195, 254, 255, 0, 101, 202, 59,
      167, 151, 110, 251, 152, 182, 100, 214, 212, 247,
      55, 205, 186, 166, 128, 130, 252, 189, 210, 216,
      70, 238, 222, 120, 198, 156, 106, 94, 134, 215,
      146, 24, 25, 162, 125, 248, 157, 13, 10, 245,
      19, 173, 239, 65, 177, 191, 221, 111, 213, 187,
      217, 96, 78, 44, 67, 117, 163, 181, 114, 185,
      62, 56, 48, 39, 41, 249, 51, 87, 52, 21,
      26, 3, 135, 7, 63, 246, 43, 68, 168, 207,
      149, 197, 131, 20, 116, 224, 241, 95, 184, 136,
      57, 107, 108, 164, 201, 237, 61, 104, 92, 34,
      105, 9, 2, 32, 147, 242, 137, 142, 132, 89,
      150, 200, 229, 196, 244, 54, 30, 138, 124, 72,
      23, 208, 233, 230, 145, 58, 206, 91, 176, 122,
      93, 250, 15, 133, 11, 183, 83, 113, 49, 81,
      169, 240, 115, 47, 127, 170, 74, 76, 102, 85,
      204, 97, 139, 69, 129, 45, 155, 199, 123, 103,
      118, 174, 190, 90, 109, 188, 160, 243, 112, 84,
      144, 165, 192, 226, 17, 193, 46, 82, 86, 236,
      179, 98, 37, 126, 148, 4, 1, 223, 232, 40,
      64, 53, 29, 153, 36, 18, 79, 38, 35, 203,
      71, 66, 99, 27, 227, 12, 88, 60, 8, 161,
      121, 33, 31, 234, 6, 175, 5, 28, 228, 154,
      211, 141, 172, 219, 231, 77, 75, 119, 80, 178,
      225, 209, 22, 140, 235, 73, 42, 14, 50, 194,
      171, 253, 220, 158, 180, 143,
    )

    // Encoded string literals, decoded lazily by decodeString.
    private val encodedStrings: Array<String?>
    private val decodedStrings: Array<String?>

    init {
      val strings = arrayOfNulls<String>(6)
      var count = 0
      var data = ""
      var dataLength = data.length
      var chunkLength = 8
      var position = -1
      var salt = 28
      var lastPart = false
      while (true) {
        position++
        val chunk = data.substring(position, position + chunkLength).toCharArray()
        for (k in chunk.indices) {
          chunk[k] = (chunk[k].code xor (salt xor chunkMasks[k % 7])).toChar()
        }
        strings[count++] = String(chunk).intern()
        position += chunkLength
        if (position < dataLength) {
          chunkLength = data[position].code
          continue
        }
        if (lastPart) break
        data = ""
        dataLength = data.length
        chunkLength = 17
        position = -1
        salt = 105
        lastPart = true
      }
      encodedStrings = strings
      decodedStrings = arrayOfNulls(6)
    }

    private fun decodeString(index: Int, seed: Int, key: Int): String {
      // The slot is index xor key xor a constant, cut to 16 bits, and it must fall in 0..5 to
      // index the six-entry tables.
      val slot = (index xor key xor 0x66d3) and 0xffff
      // A decoded slot is cached, so later calls with the same slot skip all the work below.
      decodedStrings[slot]?.let { return it }
      val chars = encodedStrings[slot]!!.toCharArray()
      val shift = keyShifts[chars[0].code and 0xff]
      val mixed = seed xor key
      // Subtracting the substitution value can go negative, so the key wraps into 0..255; for
      // example, a low byte of 32 minus 40 gives -8, which becomes 248.
      var evenKey = (mixed and 0xff) - shift
      if (evenKey < 0) {
        evenKey += 256
      }
      var oddKey = ((mixed and 0xffff) ushr 8) - shift
      if (oddKey < 0) {
        oddKey += 256
      }
      // Even and odd positions use separate running keys. After each character, that key is
      // rotated right by three bits within a byte (1 becomes 32) and xored with the character just
      // produced.
      for (k in chars.indices) {
        if (k % 2 == 0) {
          chars[k] = (chars[k].code xor evenKey).toChar()
          evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[k].code) and 0xff
        } else {
          chars[k] = (chars[k].code xor oddKey).toChar()
          oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[k].code) and 0xff
        }
      }
      // Interning and storing the result make repeated lookups return the same instance.
      val result = String(chars).intern()
      decodedStrings[slot] = result
      return result
    }
  }
}
