/*
 * Supplies quick documentation for an editor offset in a thin client. It asks a host, through the
 * project's protocol model, to start a quick-doc session, then turns the returned description HTML
 * into a documentation result. The session request starts lazily on the IO dispatcher and is
 * shared by everything in the instance that awaits it. Targets created by resolveLink receive the
 * same lifetime and session plus already-fetched info, so following a link never opens a second
 * session. The companion keeps a small table of encoded strings, filled when the class is
 * initialised and decoded on demand.
 */
package com.jetbrains.thinclient.quickDoc

import com.intellij.ide.E.h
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

internal class ThinClientDocumentationTarget(
  private val provider: ThinClientEditorDocumentationTargetProvider,
  private val editorId: TextControlId,
  private val offset: Int,
  private val initialLifetime: Lifetime? = null,
  private val initialSession: QuickDocSession? = null,
  private val initialElementInfo: QuickDocElementInfo? = null
) : DocumentationTarget, Pointer<ThinClientDocumentationTarget> {
  init {
    stateToken?.let {
      h.E(!h.X())
    }
  }

  /**
   * The target is its own pointer, so dereferencing always returns this same instance with its
   * lazily started session. It is never rebuilt from stored coordinates.
   */
  override fun createPointer(): ThinClientDocumentationTarget = this

  override fun dereference(): ThinClientDocumentationTarget = this

  /**
   * Runs the session request away from the caller's thread. computeDocumentation and resolveLink
   * only suspend on the result.
   */
  private val scope = CoroutineScope(Dispatchers.IO)

  /**
   * Lifetime taken lazily from the provider, used when no initial lifetime was given.
   */
  private val newLifetime: Lifetime by lazy { provider.nextLifetime }

  /**
   * An explicit lifetime wins. Otherwise nextLifetime is read from the provider on first access
   * only, and every later access reuses that value.
   */
  val lifetime: Lifetime get() = initialLifetime ?: newLifetime

  /**
   * Starting lazily means no request goes to the host until the first await. Because this is a
   * single Deferred, concurrent or repeated awaiters share one request and its cached result.
   */
  private val quickDocSessionAsync: Deferred<QuickDocSession?> = scope.async(start = CoroutineStart.LAZY) {
    val request = SessionRequest(editorId, offset)
    // Reading the property here fixes the lifetime, creating it lazily if needed, before the host
    // call. The session is bound to it.
    val lifetime = lifetime
    val result = provider.project.getFrontendProjectSession().getProtocolModel().quickDocHostModel.startQuickDocSession.startSuspending(lifetime, request)
    return@async result
  }

  /**
   * Once the lifetime has ended this returns null without starting a request. A session handed in
   * by resolveLink is preferred, so link-derived targets never start their own.
   */
  private suspend fun tryGetOrCreateQuickDocSession(): QuickDocSession? =
    if (lifetime.isNotAlive) null
    else (initialSession ?: quickDocSessionAsync.await())

  /**
   * Info fetched for a link takes priority. Otherwise the session's initial info is used, and the
   * result is null when no session could be obtained.
   */
  private suspend fun tryGetOrCreateQuickDocElementInfo(): QuickDocElementInfo? {
    initialElementInfo?.let { return it }
    val session: QuickDocSession? =
      tryGetOrCreateQuickDocSession()
    return session?.initialInfo
  }

  override fun computePresentation(): TargetPresentation {
    // The presentation title is a bundle message whose key comes from decodeString.
    return TargetPresentation.builder(PlatformFrontendSplitBundle.message(decodeString(-737204924, -737198367, 49773638810346L.toInt()))).presentation()
  }

  override fun computeDocumentation(): DocumentationResult {
    // The block runs later, as a suspending computation. A missing info, a missing description or
    // a failed highlighting pass each yield null, meaning no documentation is shown.
    return DocumentationResult.asyncDocumentation {
      val info = tryGetOrCreateQuickDocElementInfo()
      val descriptionHtml = info?.descriptionHtml ?: return@asyncDocumentation null
      val highlightedHtml = RichTextHtmlUtils.highlightAttributedParts(descriptionHtml) ?: return@asyncDocumentation null
      DocumentationResult.documentation(highlightedHtml)
    }
  }

  suspend fun resolveLink(url: String): LinkResolveResult? {
    // With no live session there is nothing to resolve against, so the link is left unresolved.
    val session = tryGetOrCreateQuickDocSession() ?: return null
    val info = session.fetchInfoByLink.startSuspending(lifetime, url)
    // The new target keeps the same provider, editor, offset, lifetime and session but carries the
    // fetched info. Its documentation therefore shows the linked element immediately.
    val doc = ThinClientDocumentationTarget(provider, editorId, offset, lifetime, session, info)
    val result = LinkResolveResult.resolvedTarget(doc)
    if (!h.Z()) {
      setStateToken("")
    }
    return result
  }

  companion object {
    /**
     * This lives in the companion, so one value is shared by every instance and read during each
     * instance's construction.
     */
    private var stateToken: String? = null

    fun getStateToken(): String? {
      return stateToken
    }

    fun setStateToken(stateToken: String?) {
      ThinClientDocumentationTarget.stateToken = stateToken
    }

    /**
     * Both tables have six slots. Encoded entries are written once during class initialisation,
     * and decoded entries are filled lazily by decodeString and cached.
     */
    private val decodedStrings: Array<String?> = arrayOfNulls(6)
    private val encodedStrings: Array<String?> = arrayOfNulls(6)

    /**
     * The second call starts at the index returned by the first, so the two tables fill
     * consecutive slots of encodedStrings.
     */
    init {
      // Two packed tables of length-prefixed entries, each masked with its own key
      val count = unpackStrings("", 8, 87, 0)
      unpackStrings("", 17, 13, count)
    }

    /**
     * Splits packed into consecutive entries. The first entry's length comes from firstLength, and
     * each later entry is preceded by one char holding its length. Every char is XORed with key
     * XOR a mask chosen by its position within the entry, cycling through seven values. For
     * example, i = 8 gives 8 % 7 = 1, so mask 72. The method returns the next free slot index.
     */
    private fun unpackStrings(packed: String, firstLength: Int, key: Int, start: Int): Int {
      var count = start
      var length = firstLength
      var position = 0
      while (true) {
        val chars = packed.substring(position, position + length).toCharArray()
        for (i in chars.indices) {
          val mask = when (i % 7) {
            0 -> 33
            1 -> 72
            2 -> 50
            3 -> 77
            4 -> 60
            5 -> 103
            else -> 15
          }
          chars[i] = (chars[i].code xor (key xor mask)).toChar()
        }
        // Entries are stored from start onward, so the count of unpacked entries must fit in the
        // six slots.
        encodedStrings[count++] = chars.concatToString().intern()
        position += length
        // Stops once the read position reaches the end. Otherwise the char at the current position
        // gives the next entry's length and is skipped.
        if (position >= packed.length) return count
        length = packed[position].code
        position++
      }
    }

    /**
     * Returns the cached plain string for a slot, decoding it on first use.
     */
    private fun decodeString(counter: Int, initialState: Int, key: Int): String {
      // Only the low 16 bits of counter XOR key XOR the constant form the index. The result must
      // fall within 0 to 5, or the array access throws.
      val index = (counter xor key xor 0x5FAD) and 0xFFFF
      if (decodedStrings[index] == null) {
        val value: CharArray = encodedStrings[index]!!.toCharArray()

        // The low byte of the entry's first char selects a shift from this table. Any byte value
        // has an entry.
        val shift = when (value[0].code and 0xFF) {
          0 -> 0x1F
          1 -> 0xD9
          2 -> 0x51
          3 -> 0xA6
          4 -> 0x29
          5 -> 0x50
          6 -> 0xE5
          7 -> 0x73
          8 -> 0xA0
          9 -> 0xB1
          10 -> 0xF0
          11 -> 0xD8
          12 -> 0x32
          13 -> 0x7D
          14 -> 0xB7
          15 -> 0x5F
          16 -> 0x81
          17 -> 0x68
          18 -> 0x7A
          19 -> 0x65
          20 -> 0x0F
          21 -> 0x0D
          22 -> 0xF4
          23 -> 0xAA
          24 -> 0x79
          25 -> 0x1D
          26 -> 0x0
          27 -> 0xBA
          28 -> 0x5C
          29 -> 0x86
          30 -> 0x40
          31 -> 0xB4
          32 -> 0x6
          33 -> 0x31
          34 -> 0x95
          35 -> 0x16
          36 -> 0x67
          37 -> 0x26
          38 -> 0x2B
          39 -> 0x6F
          40 -> 0x3E
          41 -> 0x54
          42 -> 0xC2
          43 -> 0x94
          44 -> 0x46
          45 -> 0x8A
          46 -> 0x19
          47 -> 0xD7
          48 -> 0xE3
          49 -> 0x4A
          50 -> 0xF6
          51 -> 0x3
          52 -> 0x5D
          53 -> 0x8E
          54 -> 0xC6
          55 -> 0x42
          56 -> 0x41
          57 -> 0x3A
          58 -> 0xB9
          59 -> 0xCB
          60 -> 0xC9
          61 -> 0xF1
          62 -> 0x1A
          63 -> 0xB5
          64 -> 0xAC
          65 -> 0xDF
          66 -> 0xF9
          67 -> 0x8D
          68 -> 0x89
          69 -> 0x37
          70 -> 0x15
          71 -> 0xE7
          72 -> 0x7B
          73 -> 0x7
          74 -> 0x69
          75 -> 0xB3
          76 -> 0x92
          77 -> 0x14
          78 -> 0x2F
          79 -> 0x62
          80 -> 0x88
          81 -> 0x63
          82 -> 0x34
          83 -> 0xFB
          84 -> 0x74
          85 -> 0xB2
          86 -> 0xA4
          87 -> 0x75
          88 -> 0x36
          89 -> 0x4E
          90 -> 0x5E
          91 -> 0x61
          92 -> 0xC0
          93 -> 0xB6
          94 -> 0xDB
          95 -> 0xEF
          96 -> 0x80
          97 -> 0x9B
          98 -> 0xA7
          99 -> 0xC3
          100 -> 0xF3
          101 -> 0x77
          102 -> 0x3D
          103 -> 0x45
          104 -> 0x27
          105 -> 0x6C
          106 -> 0xED
          107 -> 0xC1
          108 -> 0x66
          109 -> 0x8C
          110 -> 0xFF
          111 -> 0x17
          112 -> 0xCD
          113 -> 0x85
          114 -> 0x60
          115 -> 0x93
          116 -> 0x83
          117 -> 0x30
          118 -> 0xD2
          119 -> 0xE6
          120 -> 0x2A
          121 -> 0xD4
          122 -> 0xFA
          123 -> 0xE1
          124 -> 0xDD
          125 -> 0x76
          126 -> 0x5A
          127 -> 0xBE
          128 -> 0xDA
          129 -> 0x39
          130 -> 0x2D
          131 -> 0x8F
          132 -> 0x71
          133 -> 0x82
          134 -> 0xC8
          135 -> 0x13
          136 -> 0xB8
          137 -> 0xCF
          138 -> 0x96
          139 -> 0xD6
          140 -> 0x21
          141 -> 0xDE
          142 -> 0x7E
          143 -> 0x35
          144 -> 0x64
          145 -> 0x2
          146 -> 0x57
          147 -> 0xA3
          148 -> 0x49
          149 -> 0x11
          150 -> 0xE8
          151 -> 0xE2
          152 -> 0x24
          153 -> 0x97
          154 -> 0xB
          155 -> 0xBB
          156 -> 0xAB
          157 -> 0x98
          158 -> 0xEE
          159 -> 0xCC
          160 -> 0x47
          161 -> 0xC
          162 -> 0xAD
          163 -> 0xE4
          164 -> 0xEB
          165 -> 0xB0
          166 -> 0x22
          167 -> 0x25
          168 -> 0xA9
          169 -> 0xAF
          170 -> 0xFE
          171 -> 0xE0
          172 -> 0x6E
          173 -> 0x70
          174 -> 0x4B
          175 -> 0x5B
          176 -> 0x9C
          177 -> 0x9A
          178 -> 0x99
          179 -> 0x33
          180 -> 0xBC
          181 -> 0xD5
          182 -> 0xF2
          183 -> 0x10
          184 -> 0x91
          185 -> 0x43
          186 -> 0x8
          187 -> 0xEA
          188 -> 0x23
          189 -> 0x3B
          190 -> 0x53
          191 -> 0x12
          192 -> 0x52
          193 -> 0x59
          194 -> 0x3C
          195 -> 0xCA
          196 -> 0x4C
          197 -> 0xC4
          198 -> 0x7C
          199 -> 0x28
          200 -> 0xA
          201 -> 0x1E
          202 -> 0xA2
          203 -> 0x9D
          204 -> 0xA1
          205 -> 0x72
          206 -> 0xE9
          207 -> 0x84
          208 -> 0xFC
          209 -> 0xE
          210 -> 0xD1
          211 -> 0xF8
          212 -> 0x38
          213 -> 0x8B
          214 -> 0x56
          215 -> 0x90
          216 -> 0x2C
          217 -> 0xCE
          218 -> 0x1B
          219 -> 0x6B
          220 -> 0xBD
          221 -> 0xC5
          222 -> 0xD3
          223 -> 0x1
          224 -> 0x78
          225 -> 0xAE
          226 -> 0x2E
          227 -> 0x9
          228 -> 0xF7
          229 -> 0x4F
          230 -> 0x20
          231 -> 0x18
          232 -> 0xDC
          233 -> 0xA8
          234 -> 0x3F
          235 -> 0x7F
          236 -> 0xBF
          237 -> 0x58
          238 -> 0x9F
          239 -> 0x4D
          240 -> 0x4
          241 -> 0xF5
          242 -> 0xD0
          243 -> 0xEC
          244 -> 0x44
          245 -> 0x87
          246 -> 0x1C
          247 -> 0x6A
          248 -> 0x6D
          249 -> 0x48
          250 -> 0x5
          251 -> 0xC7
          252 -> 0x55
          253 -> 0xFD
          254 -> 0x9E
          else -> 0xA5
        }
        // Two starting keys come from the low byte and the second byte of initialState XOR key,
        // each reduced by shift and wrapped into 0 to 255. For example, a low byte of 0x10 with
        // shift 0x1F gives -15, which wraps to 241.
        val pp = initialState xor key
        var resultKeyOne: Int = ((pp and 0xFF) - shift)
        if (resultKeyOne < 0) resultKeyOne += 0x100

        var resultKeyTwo: Int = (((pp and 0xFFFF) ushr 8) - shift)
        if (resultKeyTwo < 0) resultKeyTwo += 0x100

        var ptr = 0
        // Even positions use key one and odd positions key two. After each char its key becomes
        // the decoded char XOR the key rotated left by five bits within eight bits. Since each key
        // depends on the chars already decoded, decoding must run in order from the first char.
        while (ptr < value.size) {
          if ((ptr % 0x2) == 0) {
            value[ptr] = (value[ptr].code xor resultKeyOne).toChar()
            resultKeyOne = 0xFF and ((value[ptr].code) xor ((resultKeyOne shl 0x5) or (resultKeyOne ushr 0x3)))
          } else {
            value[ptr] = (value[ptr].code xor resultKeyTwo).toChar()
            resultKeyTwo = 0xFF and ((value[ptr].code) xor ((resultKeyTwo shl 0x5) or (resultKeyTwo ushr 0x3)))
          }
          ++ptr
        }
        // The interned result is cached, so later calls for the same index skip decoding.
        decodedStrings[index] = value.concatToString().intern()
      }
      return decodedStrings[index]!!
    }
  }
}
