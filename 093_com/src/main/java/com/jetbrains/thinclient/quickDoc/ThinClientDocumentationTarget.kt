/*
 * Supplies quick documentation for one editor position by asking a remote host model over a
 * protocol session. A target starts a quick-doc session lazily on the IO dispatcher. The session
 * is bound to a lifetime that either comes from the constructor or is drawn once from the
 * provider. computeDocumentation turns the session's element info into highlighted HTML.
 * resolveLink reuses the same session and lifetime to fetch info for a link and wraps that info in
 * a fresh target seeded with both, so following links opens no new sessions.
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
 * Acts as its own pointer; the optional initial values let a target built by resolveLink skip
 * starting a session and show the link's info directly.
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
   * The target is its own pointer, so dereference hands back the same instance, with its lifetime
   * and session state, rather than rebuilding it.
   */
  override fun createPointer(): ThinClientDocumentationTarget {
    return this
  }

  override fun dereference(): ThinClientDocumentationTarget {
    return this
  }

  /**
   * The getter runs on each access, but newLifetime is lazy, so a target without an initial
   * lifetime reads provider.nextLifetime once and keeps it for the session request and for link
   * fetches.
   */
  val lifetime: Lifetime get() = initialLifetime ?: newLifetime

  private val newLifetime: Lifetime by lazy {
    provider.nextLifetime
  }

  /**
   * Each target has its own scope, and the session request runs in it on the IO dispatcher.
   */
  private val scope: CoroutineScope = CoroutineScope(Dispatchers.IO)

  override fun computePresentation(): TargetPresentation {
    // The bundle key comes from decryptString, where the three arguments together select and
    // unlock one table entry.
    return TargetPresentation.builder(PlatformFrontendSplitBundle.message(decryptString(293522228, 293512931, -293519667))).presentation()
  }

  private suspend fun tryGetOrCreateQuickDocSession(): QuickDocSession? {
    // A terminated lifetime short-circuits to null, so no session request is started for a dead
    // target, and both computeDocumentation and resolveLink then yield null.
    return if (lifetime.isNotAlive) {
      null
    }
    else {
      // Awaiting the lazy deferred starts it on the first call; later calls get the same session,
      // so one target opens at most one session.
      initialSession ?: quickDocSessionAsync.await()
    }
  }

  private suspend fun tryGetOrCreateQuickDocElementInfo(): QuickDocElementInfo? {
    // Link targets pass their fetched info here; when it is null, or for the original target, the
    // session's initial info is used, which may first start the session.
    val tryGetOrCreateQuickDocElementInfo_ImplRef = initialElementInfo ?: tryGetOrCreateQuickDocSession()?.initialInfo
    return tryGetOrCreateQuickDocElementInfo_ImplRef
  }

  override fun computeDocumentation(): DocumentationResult {
    // Any step that yields null ends the async block with null, meaning no documentation: missing
    // element info, missing description HTML, or highlighting that returns null.
    val createAsync = DocumentationResult.asyncDocumentation {
      val tryGetOrCreateQuickDocElementInfo = tryGetOrCreateQuickDocElementInfo() ?: return@asyncDocumentation null
      val descriptionHtml = tryGetOrCreateQuickDocElementInfo.descriptionHtml ?: return@asyncDocumentation null
      DocumentationResult.documentation(RichTextHtmlUtils.highlightAttributedParts(descriptionHtml) ?: return@asyncDocumentation null)
    }
    return createAsync
  }


  /**
   * LAZY start means nothing is sent to the host until tryGetOrCreateQuickDocSession awaits it;
   * the request carries the editor id, the offset and false, and is bound to lifetime.
   */
  private val quickDocSessionAsync: Deferred<QuickDocSession> = scope.async(start = CoroutineStart.LAZY) {
    val protocolModel = provider.project.getFrontendProjectSession().getProtocolModel()
    val request = SessionRequest(editorId, offset, false)
    protocolModel.quickDocHostModel.startQuickDocSession.startSuspending(lifetime, request)
  }

  /**
   * Returns null when no session can be had; the fetch is bound to the same lifetime as the
   * session.
   */
  suspend fun resolveLink(url: String): LinkResolveResult? {
    val tryGetOrCreateQuickDocSession = tryGetOrCreateQuickDocSession() ?: return null
    val fetchLinkInfo = tryGetOrCreateQuickDocSession.fetchInfoByLink.startSuspending(lifetime, url)


    // Create a new instance of the target
    val projectModelTask = ThinClientDocumentationTarget(
      provider = provider,
      editorId = editorId,
      offset = offset,
      initialLifetime = lifetime,
      initialSession = tryGetOrCreateQuickDocSession,
      initialElementInfo = fetchLinkInfo
    )
    // The new target shares provider, editor, offset, lifetime and session, so its
    // computeDocumentation shows the fetched info without a second session request, and its own
    // links resolve through the same session.
    val resolvedTarget = LinkResolveResult.resolvedTarget(projectModelTask)
    return resolvedTarget
  }

  /**
   * Both arrays hold six slots indexed alike; init fills the table, and entries are decoded on
   * demand and then cached.
   */
  private companion object {
    // Encoded string table, filled from the packed blobs below
    private val encryptedStrings: Array<String?> = arrayOfNulls(6)
    // Cache of strings already decoded by decryptString
    private val decodedStrings: Array<String?> = arrayOfNulls(6)

    init {
      // The second pass starts at the slot count returned by the first, so the two blobs fill
      // consecutive slots.
      val count = unpackStrings("", 8, 102, 0)
      unpackStrings("", 17, 108, count)
    }

    /**
     * The key byte is chosen by position modulo 7; position 9 gives 9 % 7 = 2 and thus 66.
     */
    private fun blobKey(position: Int): Int {
      return when (position % 7) {
        0 -> 58
        1 -> 118
        2 -> 66
        3 -> 66
        4 -> 78
        5 -> 85
        else -> 84
      }
    }

    // Splits a blob into length-prefixed segments (the first length is given) and stores them from start on
    private fun unpackStrings(blob: String, firstLength: Int, xorKey: Int, start: Int): Int {
      // Trace: index starts at -1 and becomes 0, and the first segment covers chars 0 to
      // firstLength-1. Index then points at the char after the segment; if that is past the end,
      // the next free slot is returned. Otherwise that char's code is the next length, and the
      // loop's increment skips over it.
      var count = start
      var length = firstLength
      var index = -1
      while (true) {
        index++
        val chars = blob.substring(index, index + length).toCharArray()
        // Position restarts at zero in each segment, so the positional key cycles per segment.
        for (position in chars.indices) {
          // Each char is xored with xorKey combined with the positional key.
          chars[position] = (chars[position].code xor (xorKey xor blobKey(position))).toChar()
        }
        encryptedStrings[count++] = String(chars).intern()
        index += length
        if (index >= blob.length) {
          return count
        }
        length = blob[index].code
      }
    }

    /**
     * A fixed byte lookup table; inputs 0 to 254 map through it, and anything else, such as 255,
     * gives 103.
     */
    private fun substitution(value: Int): Int {
      return when (value) {
        0 -> 108; 1 -> 248; 2 -> 64; 3 -> 243; 4 -> 157; 5 -> 4; 6 -> 81; 7 -> 184
        8 -> 175; 9 -> 132; 10 -> 149; 11 -> 138; 12 -> 238; 13 -> 215; 14 -> 150; 15 -> 1
        16 -> 167; 17 -> 34; 18 -> 93; 19 -> 221; 20 -> 17; 21 -> 42; 22 -> 99; 23 -> 142
        24 -> 144; 25 -> 20; 26 -> 134; 27 -> 87; 28 -> 85; 29 -> 57; 30 -> 102; 31 -> 220
        32 -> 255; 33 -> 164; 34 -> 190; 35 -> 22; 36 -> 200; 37 -> 109; 38 -> 209; 39 -> 185
        40 -> 163; 41 -> 228; 42 -> 176; 43 -> 2; 44 -> 56; 45 -> 146; 46 -> 162; 47 -> 26
        48 -> 246; 49 -> 13; 50 -> 219; 51 -> 80; 52 -> 223; 53 -> 192; 54 -> 245; 55 -> 203
        56 -> 168; 57 -> 178; 58 -> 48; 59 -> 128; 60 -> 126; 61 -> 118; 62 -> 165; 63 -> 214
        64 -> 54; 65 -> 224; 66 -> 18; 67 -> 158; 68 -> 160; 69 -> 16; 70 -> 247; 71 -> 27
        72 -> 124; 73 -> 113; 74 -> 107; 75 -> 65; 76 -> 24; 77 -> 74; 78 -> 97; 79 -> 229
        80 -> 236; 81 -> 225; 82 -> 39; 83 -> 195; 84 -> 177; 85 -> 66; 86 -> 5; 87 -> 88
        88 -> 133; 89 -> 94; 90 -> 233; 91 -> 105; 92 -> 47; 93 -> 31; 94 -> 123; 95 -> 201
        96 -> 183; 97 -> 116; 98 -> 35; 99 -> 161; 100 -> 14; 101 -> 86; 102 -> 207; 103 -> 199
        104 -> 36; 105 -> 53; 106 -> 189; 107 -> 210; 108 -> 23; 109 -> 72; 110 -> 169; 111 -> 58
        112 -> 112; 113 -> 44; 114 -> 129; 115 -> 148; 116 -> 101; 117 -> 252; 118 -> 33; 119 -> 204
        120 -> 117; 121 -> 83; 122 -> 82; 123 -> 159; 124 -> 254; 125 -> 130; 126 -> 3; 127 -> 191
        128 -> 244; 129 -> 46; 130 -> 28; 131 -> 197; 132 -> 9; 133 -> 29; 134 -> 50; 135 -> 38
        136 -> 196; 137 -> 77; 138 -> 186; 139 -> 90; 140 -> 75; 141 -> 91; 142 -> 156; 143 -> 250
        144 -> 216; 145 -> 217; 146 -> 230; 147 -> 6; 148 -> 71; 149 -> 143; 150 -> 213; 151 -> 41
        152 -> 61; 153 -> 198; 154 -> 141; 155 -> 212; 156 -> 52; 157 -> 100; 158 -> 98; 159 -> 205
        160 -> 166; 161 -> 193; 162 -> 151; 163 -> 239; 164 -> 51; 165 -> 173; 166 -> 241; 167 -> 211
        168 -> 242; 169 -> 19; 170 -> 12; 171 -> 11; 172 -> 145; 173 -> 70; 174 -> 73; 175 -> 111
        176 -> 237; 177 -> 127; 178 -> 234; 179 -> 227; 180 -> 55; 181 -> 63; 182 -> 253; 183 -> 181
        184 -> 68; 185 -> 232; 186 -> 202; 187 -> 7; 188 -> 40; 189 -> 8; 190 -> 10; 191 -> 249
        192 -> 155; 193 -> 125; 194 -> 60; 195 -> 92; 196 -> 171; 197 -> 182; 198 -> 96; 199 -> 137
        200 -> 43; 201 -> 135; 202 -> 235; 203 -> 21; 204 -> 152; 205 -> 32; 206 -> 45; 207 -> 170
        208 -> 79; 209 -> 84; 210 -> 179; 211 -> 218; 212 -> 69; 213 -> 222; 214 -> 49; 215 -> 110
        216 -> 153; 217 -> 95; 218 -> 136; 219 -> 154; 220 -> 187; 221 -> 67; 222 -> 147; 223 -> 104
        224 -> 115; 225 -> 62; 226 -> 89; 227 -> 140; 228 -> 59; 229 -> 106; 230 -> 208; 231 -> 188
        232 -> 194; 233 -> 231; 234 -> 119; 235 -> 122; 236 -> 251; 237 -> 76; 238 -> 25; 239 -> 121
        240 -> 114; 241 -> 120; 242 -> 139; 243 -> 15; 244 -> 226; 245 -> 131; 246 -> 240; 247 -> 174
        248 -> 172; 249 -> 37; 250 -> 78; 251 -> 180; 252 -> 0; 253 -> 30; 254 -> 206
        else -> 103
      }
    }

    // Decodes an entry of the string table and caches the result
    private fun decryptString(selector: Int, seed: Int, salt: Int): String {
      // The mask keeps 16 bits, so the three arguments must combine to an index from 0 to 5 for
      // the array access to succeed.
      val index = (selector xor salt xor 0xfffff5fa.toInt()) and 0xffff
      decodedStrings[index]?.let { return it }
      val chars = encryptedStrings[index]!!.toCharArray()
      // shift comes from the first char's low byte, read before that char is itself decoded.
      val shift = substitution(chars[0].code and 0xff)
      val mixed = seed xor salt
      // Both keys are bytes of seed xor salt minus shift, wrapped into 0..255; a low byte of 10
      // with a shift of 30 gives -20, then 236.
      var evenKey = (mixed and 0xff) - shift
      if (evenKey < 0) {
        evenKey += 256
      }
      var oddKey = ((mixed and 0xffff) ushr 8) - shift
      if (oddKey < 0) {
        oddKey += 256
      }
      // Even and odd positions use separate running keys.
      for (position in chars.indices) {
        if (position % 2 == 0) {
          chars[position] = (chars[position].code xor evenKey).toChar()
          // The key is rotated right by 3 within 8 bits and mixed with the char just decoded, so
          // each char depends on earlier ones of the same parity; for example, 9 rotates to 33.
          evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[position].code) and 0xff
        }
        else {
          chars[position] = (chars[position].code xor oddKey).toChar()
          oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[position].code) and 0xff
        }
      }
      // The result is interned and cached, so later calls for this index return at once without
      // decoding.
      val decoded = String(chars).intern()
      decodedStrings[index] = decoded
      return decoded
    }
  }

}
