/*
 * Serves quick documentation in the thin client by asking the host over the protocol model. A
 * target is built for an editor id and an offset, and the first call that needs data opens a
 * quick-doc session with one lazy request that later calls reuse. computeDocumentation turns the
 * element info of that session into highlighted HTML. resolveLink asks the same session for the
 * info behind a link and wraps it in a new target that carries the session and lifetime along. A
 * companion object unpacks and caches a small string table used for the presentation title.
 */
package com.jetbrains.thinclient.quickDoc

import com.intellij.model.Pointer
import com.intellij.platform.backend.documentation.DocumentationResult
import com.intellij.platform.backend.documentation.DocumentationTarget
import com.intellij.platform.backend.documentation.LinkResolveResult
import com.intellij.platform.backend.presentation.TargetPresentation
import com.jetbrains.rd.ide.model.QuickDocElementInfo
import com.jetbrains.rd.ide.model.QuickDocHostModel
import com.jetbrains.rd.ide.model.QuickDocSession
import com.jetbrains.rd.ide.model.RichAttributedTextModel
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

/**
 * Acts as its own Pointer. The optional initial lifetime, session and element info let a target
 * made by resolveLink skip the session request; when they are null, the target fetches them on
 * demand.
 */
class ThinClientDocumentationTarget(
  private val provider: ThinClientEditorDocumentationTargetProvider,
  private val editorId: TextControlId,
  private val offset: Int,
  private val initialLifetime: Lifetime? = null,
  private val initialSession: QuickDocSession? = null,
  private val initialElementInfo: QuickDocElementInfo? = null,
) : DocumentationTarget, Pointer<ThinClientDocumentationTarget> {

  companion object {
    /**
     * Raw entries filled once by the init block; decodeString reads them by index.
     */
    private val encodedStrings: Array<String?>
    /**
     * Cache of decoded entries with the same size as encodedStrings; a null slot means that entry
     * has not been decoded yet.
     */
    private val decodedStrings: Array<String?> = arrayOfNulls<String>(6)

    // Unpacks the length-prefixed chunks of the packed string tables
    init {
      // Six slots, so the chunks from both blobs together must not exceed six, or the write at
      // count++ runs past the array.
      val strings = arrayOfNulls<String>(6)
      var count = 0
      var blob = ""
      var blobLength = blob.length
      // Only the first chunk length is fixed here; every later length is read from the character
      // right after the previous chunk.
      var chunkLength = 8
      // Starts at -1 because each pass increments before slicing, and that same increment steps
      // over the length character between chunks.
      var position = -1
      var chunkKey = 99
      var lastBlob = false
      while (true) {
        position++
        strings[count++] = decodeChunk(blob.substring(position, position + chunkLength), chunkKey)
        position += chunkLength
        // While data remains, the character at position gives the next chunk length, and the next
        // pass skips over it.
        if (position < blobLength) {
          chunkLength = blob[position].code
          continue
        }
        // Stops once both blobs are consumed; otherwise it switches to the second blob with its
        // own first length and key.
        if (lastBlob) break
        blob = ""
        blobLength = blob.length
        chunkLength = 17
        position = -1
        chunkKey = 119
        lastBlob = true
      }
      encodedStrings = strings
    }

    /**
     * XORs each character with chunkKey xor a mask that repeats every 7 positions, so position 7
     * reuses the mask of position 0. The result is interned.
     */
    private fun decodeChunk(chunk: String, chunkKey: Int): String {
      val chars: CharArray = chunk.toCharArray()
      var position = 0
      do {
        val mask: Int = when (position % 7) {
          0 -> 13
          1 -> 87
          2 -> 105
          3 -> 57
          4 -> 79
          5 -> 107
          else -> 34
        }
        chars[position] = (chars[position].code xor (chunkKey xor mask)).toChar()
        position++
      } while (position < chars.size)
      return chars.concatToString().intern()
    }

    // Decodes an entry of the string table once and caches it
    private fun decodeString(id: Int, seed: Int, mask: Int): String {
      // id is mixed with mask and a constant, and the low 16 bits must come out in 0..5, the size
      // of both tables.
      val index = (((id xor mask) xor 0x45c6) and 0xffff)
      if (decodedStrings[index] == null) {
        val chars: CharArray = encodedStrings[index]!!.toCharArray()
        val shift: Int
        // The low byte of the first still-encoded character picks shift from a 256-way table, so
        // every byte value maps to exactly one shift.
        when (chars[0].code and 0xff) {
          0 -> shift = 207
          1 -> shift = 28
          2 -> shift = 78
          3 -> shift = 72
          4 -> shift = 196
          5 -> shift = 51
          6 -> shift = 242
          7 -> shift = 35
          8 -> shift = 161
          9 -> shift = 27
          10 -> shift = 120
          11 -> shift = 67
          12 -> shift = 220
          13 -> shift = 114
          14 -> shift = 216
          15 -> shift = 155
          16 -> shift = 159
          17 -> shift = 62
          18 -> shift = 97
          19 -> shift = 8
          20 -> shift = 16
          21 -> shift = 2
          22 -> shift = 32
          23 -> shift = 144
          24 -> shift = 132
          25 -> shift = 193
          26 -> shift = 61
          27 -> shift = 229
          28 -> shift = 18
          29 -> shift = 127
          30 -> shift = 173
          31 -> shift = 255
          32 -> shift = 5
          33 -> shift = 245
          34 -> shift = 1
          35 -> shift = 212
          36 -> shift = 104
          37 -> shift = 236
          38 -> shift = 202
          39 -> shift = 44
          40 -> shift = 126
          41 -> shift = 42
          42 -> shift = 154
          43 -> shift = 37
          44 -> shift = 64
          45 -> shift = 55
          46 -> shift = 146
          47 -> shift = 205
          48 -> shift = 110
          49 -> shift = 75
          50 -> shift = 237
          51 -> shift = 102
          52 -> shift = 186
          53 -> shift = 66
          54 -> shift = 145
          55 -> shift = 17
          56 -> shift = 169
          57 -> shift = 52
          58 -> shift = 56
          59 -> shift = 83
          60 -> shift = 254
          61 -> shift = 136
          62 -> shift = 230
          63 -> shift = 129
          64 -> shift = 131
          65 -> shift = 192
          66 -> shift = 111
          67 -> shift = 228
          68 -> shift = 45
          69 -> shift = 156
          70 -> shift = 135
          71 -> shift = 175
          72 -> shift = 103
          73 -> shift = 38
          74 -> shift = 149
          75 -> shift = 121
          76 -> shift = 94
          77 -> shift = 128
          78 -> shift = 69
          79 -> shift = 39
          80 -> shift = 183
          81 -> shift = 123
          82 -> shift = 250
          83 -> shift = 58
          84 -> shift = 166
          85 -> shift = 168
          86 -> shift = 143
          87 -> shift = 189
          88 -> shift = 139
          89 -> shift = 208
          90 -> shift = 197
          91 -> shift = 6
          92 -> shift = 162
          93 -> shift = 150
          94 -> shift = 118
          95 -> shift = 206
          96 -> shift = 101
          97 -> shift = 176
          98 -> shift = 14
          99 -> shift = 134
          100 -> shift = 249
          101 -> shift = 227
          102 -> shift = 151
          103 -> shift = 79
          104 -> shift = 33
          105 -> shift = 226
          106 -> shift = 20
          107 -> shift = 13
          108 -> shift = 125
          109 -> shift = 12
          110 -> shift = 34
          111 -> shift = 194
          112 -> shift = 73
          113 -> shift = 89
          114 -> shift = 171
          115 -> shift = 25
          116 -> shift = 195
          117 -> shift = 96
          118 -> shift = 253
          119 -> shift = 247
          120 -> shift = 26
          121 -> shift = 239
          122 -> shift = 90
          123 -> shift = 124
          124 -> shift = 77
          125 -> shift = 50
          126 -> shift = 113
          127 -> shift = 98
          128 -> shift = 217
          129 -> shift = 133
          130 -> shift = 184
          131 -> shift = 60
          132 -> shift = 86
          133 -> shift = 211
          134 -> shift = 46
          135 -> shift = 107
          136 -> shift = 130
          137 -> shift = 221
          138 -> shift = 95
          139 -> shift = 235
          140 -> shift = 108
          141 -> shift = 163
          142 -> shift = 191
          143 -> shift = 19
          144 -> shift = 74
          145 -> shift = 10
          146 -> shift = 112
          147 -> shift = 54
          148 -> shift = 99
          149 -> shift = 200
          150 -> shift = 185
          151 -> shift = 190
          152 -> shift = 85
          153 -> shift = 142
          154 -> shift = 147
          155 -> shift = 177
          156 -> shift = 22
          157 -> shift = 87
          158 -> shift = 140
          159 -> shift = 180
          160 -> shift = 233
          161 -> shift = 117
          162 -> shift = 232
          163 -> shift = 100
          164 -> shift = 167
          165 -> shift = 178
          166 -> shift = 213
          167 -> shift = 231
          168 -> shift = 21
          169 -> shift = 36
          170 -> shift = 92
          171 -> shift = 122
          172 -> shift = 179
          173 -> shift = 199
          174 -> shift = 209
          175 -> shift = 252
          176 -> shift = 105
          177 -> shift = 91
          178 -> shift = 148
          179 -> shift = 71
          180 -> shift = 204
          181 -> shift = 82
          182 -> shift = 57
          183 -> shift = 81
          184 -> shift = 31
          185 -> shift = 244
          186 -> shift = 165
          187 -> shift = 70
          188 -> shift = 181
          189 -> shift = 84
          190 -> shift = 80
          191 -> shift = 138
          192 -> shift = 201
          193 -> shift = 246
          194 -> shift = 174
          195 -> shift = 198
          196 -> shift = 43
          197 -> shift = 3
          198 -> shift = 109
          199 -> shift = 41
          200 -> shift = 137
          201 -> shift = 248
          202 -> shift = 160
          203 -> shift = 4
          204 -> shift = 157
          205 -> shift = 243
          206 -> shift = 203
          207 -> shift = 241
          208 -> shift = 225
          209 -> shift = 141
          210 -> shift = 29
          211 -> shift = 172
          212 -> shift = 152
          213 -> shift = 15
          214 -> shift = 23
          215 -> shift = 24
          216 -> shift = 158
          217 -> shift = 63
          218 -> shift = 219
          219 -> shift = 116
          220 -> shift = 76
          221 -> shift = 240
          222 -> shift = 106
          223 -> shift = 7
          224 -> shift = 210
          225 -> shift = 59
          226 -> shift = 222
          227 -> shift = 48
          228 -> shift = 251
          229 -> shift = 188
          230 -> shift = 223
          231 -> shift = 11
          232 -> shift = 218
          233 -> shift = 93
          234 -> shift = 164
          235 -> shift = 182
          236 -> shift = 68
          237 -> shift = 0
          238 -> shift = 153
          239 -> shift = 53
          240 -> shift = 49
          241 -> shift = 88
          242 -> shift = 170
          243 -> shift = 119
          244 -> shift = 224
          245 -> shift = 234
          246 -> shift = 40
          247 -> shift = 47
          248 -> shift = 215
          249 -> shift = 115
          250 -> shift = 238
          251 -> shift = 9
          252 -> shift = 65
          253 -> shift = 187
          254 -> shift = 30
          else -> shift = 214
        }
        val mixed: Int = seed xor mask
        // Even positions start from the low byte of seed xor mask minus shift, wrapped into
        // 0..255; for example, a low byte of 10 with shift 27 gives -17, which becomes 239.
        var evenKey: Int = (mixed and 0xff) - shift
        if (evenKey < 0) {
          evenKey += 256
        }
        // Odd positions derive their key the same way from the second byte.
        var oddKey: Int = ((mixed and 0xffff) ushr 8) - shift
        if (oddKey < 0) {
          oddKey += 256
        }
        for (position in chars.indices) {
          if (position % 2 == 0) {
            chars[position] = (chars[position].code xor evenKey).toChar()
            // The key is rotated right by 3 within 8 bits and then mixed with the character just
            // decoded, so each character depends on all earlier ones of the same parity; for
            // example, key 1 rotates to 32 before the XOR.
            evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[position].code) and 0xff
          } else {
            chars[position] = (chars[position].code xor oddKey).toChar()
            oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[position].code) and 0xff
          }
        }
        // Interned and cached, so later calls that reach the same index return without decoding
        // again.
        decodedStrings[index] = chars.concatToString().intern()
      }
      return decodedStrings[index]!!
    }
  }

  /**
   * Scope on the IO dispatcher that runs the lazy session request below.
   */
  private val scope: CoroutineScope = CoroutineScope(Dispatchers.IO)

  /**
   * Requested from the provider only the first time lifetime is read without an initial lifetime,
   * then kept, so one target sees one lifetime throughout.
   */
  private val newLifetime: Lifetime by lazy {
    provider.nextLifetime
  }

  val lifetime: Lifetime
    get() = initialLifetime ?: newLifetime

  /**
   * With LAZY start, no request reaches the host until the first await; every later await returns
   * the same result, including null.
   */
  private val quickDocSessionAsync: Deferred<QuickDocSession?> = scope.async(start = CoroutineStart.LAZY) {
    val request = SessionRequest(editorId, offset)
    val startSession: QuickDocHostModel = provider.project.frontendProjectSession.protocolModel.quickDocHostModel
    // Reading lifetime here may pull a fresh lifetime from the provider if none was given.
    startSession.startQuickDocSession.startSuspending(lifetime, request, EdtScheduler)
  }

  /**
   * The target is its own pointer, so dereference never returns null and always gives back this
   * same instance along with its session state.
   */
  override fun createPointer(): ThinClientDocumentationTarget {
    return this
  }

  override fun dereference(): ThinClientDocumentationTarget {
    return this
  }

  private suspend fun tryGetOrCreateQuickDocSession(): QuickDocSession? {
    // Reading lifetime here may create it lazily from the provider before the check.
    if (lifetime.isNotAlive) return null  // prevents the request send

    // A session handed in by resolveLink takes precedence over a new request.
    val existingSession = initialSession
    if (existingSession != null) return existingSession

    // The first await starts the lazy request; concurrent and later callers share its result.
    return quickDocSessionAsync.await()
  }

  /**
   * Element info that was handed in takes precedence; otherwise the initial info of the session is
   * used, which is null when no session could be obtained.
   */
  private suspend fun tryGetOrCreateQuickDocElementInfo(): QuickDocElementInfo? {
    val initialElementInfo = initialElementInfo
    if (initialElementInfo != null) return initialElementInfo

    return tryGetOrCreateQuickDocSession()?.initialInfo
  }

  override fun computePresentation(): TargetPresentation {
    // The title is a bundle message whose key comes from the string table. The arguments are
    // constants, so the same entry is read each time and decoded only on the first call.
    val presentation: TargetPresentation = TargetPresentation.builder(
      CodeWithMeGuestBundle.message(
        decodeString(248508720 - 5837, 248508720 - 8808, 92827376656294L.toInt())
      )
    ).presentation()
    return presentation
  }

  override fun computeDocumentation(): DocumentationResult {
    // The body runs later. Any missing step, whether no element info, no description, or no
    // highlighted HTML, ends it with null rather than an empty page.
    return DocumentationResult.asyncDocumentation {
      val elementInfo: QuickDocElementInfo = tryGetOrCreateQuickDocElementInfo() ?: return@asyncDocumentation null
      val htmlBody: RichAttributedTextModel = elementInfo.descriptionHtml ?: return@asyncDocumentation null
      val decodedHtmlBody: String = RichTextHtmlUtils.highlightAttributedParts(htmlBody) ?: return@asyncDocumentation null
      return@asyncDocumentation DocumentationResult.documentation(decodedHtmlBody)
    }
  }

  /**
   * Resolves a link inside the current session, creating that session first if needed, and returns
   * null when no session can be obtained.
   */
  suspend fun resolveLink(url: String): LinkResolveResult? {
    val session: QuickDocSession = tryGetOrCreateQuickDocSession() ?: return null
    // Read once, so the fetch and the new target share the same lifetime.
    val lifetime: Lifetime = lifetime
    val info: QuickDocElementInfo? = session.fetchInfoByLink.startSuspending(lifetime, url, EdtScheduler)
    // Passing the session and lifetime on means the new target never sends its own session
    // request; if info is null, it falls back to the initial info of the session.
    val newTarget: ThinClientDocumentationTarget = ThinClientDocumentationTarget(provider, editorId, offset, lifetime, session, info)
    return LinkResolveResult.resolvedTarget(newTarget)
  }
}
