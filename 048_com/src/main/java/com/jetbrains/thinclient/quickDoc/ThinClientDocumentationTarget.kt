/*
 * Backs the editor's quick-documentation popup on a thin client by asking the host, through the
 * frontend project session's protocol model, for a quick-doc session at an editor offset and
 * rendering the description HTML it returns. The session request sits in a lazy Deferred on an IO
 * coroutine scope and runs under a lifetime that is either passed in or taken from the provider.
 * Resolving a link fetches new element info through the same session and wraps it in a new target
 * that carries the lifetime, session and info forward, so those targets do not request a session
 * of their own. A private string-table object supplies the message key for the presentation title.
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

// Encoded string table and its decoder.
private object StringObfuscator {
    /**
     * Cycled by character position modulo 7 and XOR-ed with the caller's key to give the mask for
     * each character of a packed segment in unpack.
     */
    private val SEGMENT_MASKS = intArrayOf(67, 31, 65, 86, 87, 91, 37)

    /**
     * Holds 256 entries, indexed by the low byte of an encoded string's first character; the entry
     * is subtracted from both rolling states in decodeString.
     */
    private val KEY_TABLE = intArrayOf(
        100, 81, 126, 157, 47, 197, 178, 159, 33, 228,
        201, 154, 41, 174, 166, 37, 193, 19, 88, 168,
        52, 167, 222, 46, 218, 107, 139, 96, 106, 229,
        187, 254, 231, 68, 244, 252, 253, 136, 249, 45,
        15, 245, 205, 115, 176, 53, 151, 43, 79, 206,
        198, 99, 35, 64, 8, 221, 223, 237, 175, 5,
        238, 23, 142, 124, 109, 226, 108, 194, 131, 84,
        138, 87, 215, 155, 219, 133, 59, 172, 240, 70,
        185, 6, 202, 75, 48, 93, 1, 116, 118, 27,
        32, 98, 247, 69, 50, 186, 91, 26, 14, 78,
        153, 76, 17, 132, 105, 180, 11, 73, 10, 220,
        158, 190, 21, 230, 192, 28, 165, 31, 137, 144,
        234, 104, 135, 49, 4, 128, 3, 61, 146, 66,
        160, 161, 195, 163, 171, 213, 39, 211, 30, 216,
        217, 183, 25, 2, 152, 149, 86, 200, 36, 140,
        18, 248, 134, 0, 9, 250, 111, 16, 34, 55,
        77, 251, 169, 208, 130, 85, 20, 56, 71, 191,
        29, 58, 42, 199, 225, 13, 123, 242, 170, 164,
        214, 110, 129, 233, 83, 207, 103, 241, 148, 224,
        89, 90, 121, 120, 44, 119, 227, 54, 12, 40,
        182, 51, 72, 24, 114, 235, 179, 101, 239, 188,
        102, 62, 181, 122, 38, 147, 184, 143, 117, 177,
        204, 80, 145, 209, 113, 92, 63, 189, 162, 60,
        127, 7, 97, 57, 156, 22, 210, 112, 67, 255,
        173, 246, 232, 203, 243, 125, 212, 74, 95, 65,
        94, 236, 82, 196, 141, 150
    )

    /**
     * Six slots holding the still-encoded strings that unpack produces; decodeString reads them by
     * index.
     */
    private val stringTable: Array<String?>
    /**
     * Same size as stringTable and filled lazily, so each slot is decoded at most once.
     */
    private val decodedCache: Array<String?>

    init {
        val strings = arrayOfNulls<String>(6)
        // The second unpack call starts writing at the count the first one returns, so the two
        // inputs fill consecutive slots.
        val count = unpack("", 8, 6, strings, 0)
        unpack("", 17, 83, strings, count)
        stringTable = strings
        decodedCache = arrayOfNulls(6)
    }

    // Splits a packed string into segments; each following segment's length is the char before it.
    private fun unpack(packed: String, firstLength: Int, key: Int, target: Array<String?>, start: Int): Int {
        var count = start
        var length = firstLength
        var position = 0
        while (true) {
            val chars = packed.substring(position, position + length).toCharArray()
            for (i in chars.indices) {
                // Example: with a key of 5, character index 9 uses mask 5 xor SEGMENT_MASKS[2].
                chars[i] = (chars[i].code xor (key xor SEGMENT_MASKS[i % 7])).toChar()
            }
            target[count++] = String(chars).intern()
            position += length
            // Stops when the read position reaches the end of the input and returns the next free
            // slot index.
            if (position >= packed.length) return count
            // The character after each segment is not part of any string; its code gives the
            // length of the next segment.
            length = packed[position].code
            position++
        }
    }

    fun decodeString(
        index: Int,
        seed: Int,
        hash: Int
    ): String {
        // The result is used directly as an array index, so it must fall within 0..5, or the
        // lookups below throw.
        val cacheIndex = (index xor hash xor 0x7A4D) and 0xFFFF
        if (decodedCache[cacheIndex] == null) {
            val encoded = stringTable[cacheIndex]!!
            val chars = encoded.toCharArray()

            val key = KEY_TABLE[chars[0].code and 0xFF]
            val mixed = seed xor hash

            // The low byte of mixed, minus the table key, is wrapped into 0..255; for example, 10
            // - 20 = -10 becomes 246.
            var state1 = (mixed and 0xFF) - key
            if (state1 < 0) state1 += 256
            var state2 = ((mixed and 0xFFFF) ushr 8) - key
            if (state2 < 0) state2 += 256

            // Even and odd positions use separate rolling keys
            for (i in chars.indices) {
                if (i % 2 == 0) {
                    chars[i] = (chars[i].code xor state1).toChar()
                    state1 = (((state1 ushr 3) or (state1 shl 5)) xor chars[i].code) and 0xFF
                } else {
                    chars[i] = (chars[i].code xor state2).toChar()
                    state2 = (((state2 ushr 3) or (state2 shl 5)) xor chars[i].code) and 0xFF
                }
            }

            // Interning and caching mean later calls that reach the same slot return the stored
            // string.
            decodedCache[cacheIndex] = String(chars).intern()
        }

        return decodedCache[cacheIndex]!!
    }
}

class ThinClientDocumentationTarget(
    private val provider: ThinClientEditorDocumentationTargetProvider,
    private val editorId: TextControlId,
    private val offset: Int,
    // continuation from previous DocumentationTarget
    private val initialLifetime: Lifetime? = null,
    private val initialSession: QuickDocSession? = null,
    private val initialElementInfo: QuickDocElementInfo? = null,
) : DocumentationTarget, Pointer<ThinClientDocumentationTarget> {

    /**
     * Coroutines started here run on the IO dispatcher.
     */
    private val scope = CoroutineScope(Dispatchers.IO)
    /**
     * Read only when no initial lifetime was given; lazy keeps the first value from
     * provider.nextLifetime for every later access.
     */
    private val newLifetime by lazy {
        provider.nextLifetime
    }

    /**
     * LAZY means no host request is sent until the first await, and that request runs under this
     * target's lifetime.
     */
    private val quickDocSessionAsync: Deferred<QuickDocSession> = scope.async(start = CoroutineStart.LAZY) {
        val request = SessionRequest(editorId, offset)
        provider.project.getFrontendProjectSession()
            .getProtocolModel()
            .quickDocHostModel.startQuickDocSession.startSuspending(lifetime, request)
    }

    /**
     * The target acts as its own pointer, so dereferencing returns the same instance together with
     * its pending session.
     */
    override fun createPointer() = this

    override fun dereference() = this

    val lifetime: Lifetime
        get() = initialLifetime ?: newLifetime

    // The session is only started on the first await, never in the constructor.
    private suspend fun tryGetOrCreateQuickDocSession(): QuickDocSession? {
        // A terminated lifetime yields null, which callers treat as "no documentation" and "no
        // link target".
        if (lifetime.isNotAlive) return null
        return initialSession ?: quickDocSessionAsync.await()
    }

    private suspend fun tryGetOrCreateQuickDocElementInfo(): QuickDocElementInfo? {
        // Targets created by resolveLink return their fetched info; otherwise the session's
        // initial info is used.
        return initialElementInfo ?: tryGetOrCreateQuickDocSession()?.initialInfo
    }

    override fun computePresentation(): TargetPresentation {
        return TargetPresentation.builder(
            PlatformFrontendSplitBundle.message(StringObfuscator.decodeString(834062019, -834072220, 834059405))
        ).presentation()
    }

    /**
     * Any null step, whether the element info, its HTML or the highlighting, makes the whole async
     * result null.
     */
    override fun computeDocumentation(): DocumentationResult {
        return DocumentationResult.asyncDocumentation {
            val elementInfo = tryGetOrCreateQuickDocElementInfo() ?: return@asyncDocumentation null
            val html = elementInfo.descriptionHtml ?: return@asyncDocumentation null
            val highlighted = RichTextHtmlUtils.highlightAttributedParts(html) ?: return@asyncDocumentation null
            DocumentationResult.documentation(highlighted)
        }
    }

    /**
     * Returns null without a request when no live session is available.
     */
    suspend fun resolveLink(url: String): LinkResolveResult? {
        val quickDocSession = tryGetOrCreateQuickDocSession() ?: return null
        // The link is looked up in the same host session and under the same lifetime as this
        // target.
        val info = quickDocSession.fetchInfoByLink.startSuspending(lifetime, url)
        return LinkResolveResult.resolvedTarget(
            ThinClientDocumentationTarget(provider, editorId, offset, lifetime, quickDocSession, info)
        )
    }
}
