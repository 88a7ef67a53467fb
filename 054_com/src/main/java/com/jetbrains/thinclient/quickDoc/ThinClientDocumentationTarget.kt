/*
 * Provides quick documentation for an editor position by asking the host, over the frontend
 * protocol model, to start a quick-doc session for an editor id and offset, then rendering the
 * session's description HTML. The session request starts lazily and only if no session was passed
 * in. Resolving a link fetches element info through the same session and wraps it in a new target
 * that shares the lifetime and session, so no second session starts. The companion object unpacks
 * stored strings when the class initializes and decodes each one on first use into a cache; the
 * presentation title is a bundle message looked up with one of them.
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

class ThinClientDocumentationTarget(
    private val provider: ThinClientEditorDocumentationTargetProvider,
    private val editorId: TextControlId,
    private val offset: Int,
    private val initialLifetime: Lifetime? = null,
    private val initialSession: QuickDocSession? = null,
    private val initialElementInfo: QuickDocElementInfo? = null
) : DocumentationTarget, Pointer<ThinClientDocumentationTarget> {
    /**
     * The target is its own pointer, so dereferencing always gives back this same instance with
     * its cached session and never null.
     */
    override fun createPointer(): ThinClientDocumentationTarget = this

    override fun dereference(): ThinClientDocumentationTarget = this

    /**
     * Targets created by resolveLink receive a lifetime; otherwise one is taken from the provider,
     * at most once, on first access.
     */
    val lifetime: Lifetime
        get() = initialLifetime ?: newLifetime

    /**
     * The deferred session request below runs on this IO-dispatched scope.
     */
    private val scope = CoroutineScope(Dispatchers.IO)

    private val newLifetime: Lifetime by lazy {
        provider.getNextLifetime()
    }

    /**
     * LAZY start means nothing is sent until the first await, and when initialSession is set the
     * elvis in tryGetOrCreateQuickDocSession never awaits, so no request is made. Every caller
     * awaits the same deferred and gets the same session.
     */
    private val quickDocSessionAsync: Deferred<QuickDocSession> = scope.async(start = CoroutineStart.LAZY) {
        val request = SessionRequest(
            editorId,
            offset
        )
        val quickDocHostModel: QuickDocHostModel =
            provider.project.getFrontendProjectSession().getProtocolModel().getQuickDocHostModel()
        val startQuickDocSession = quickDocHostModel.startQuickDocSession
        startQuickDocSession.startSuspending(lifetime, request)
    }

    /**
     * A dead lifetime yields null before any session is used or requested, which makes callers
     * return null too.
     */
    private suspend fun tryGetOrCreateQuickDocSession(): QuickDocSession? {
        if (lifetime.isNotAlive) return null
        val session = initialSession ?: quickDocSessionAsync.await()
        return session
    }

    /**
     * Element info passed to the constructor takes priority over the session's initial info.
     */
    private suspend fun tryGetOrCreateQuickDocElementInfo(): QuickDocElementInfo? {
        val elementInfo = initialElementInfo ?: tryGetOrCreateQuickDocSession()?.initialInfo
        return elementInfo
    }

    override fun computePresentation(): TargetPresentation {
        return TargetPresentation.builder(
            PlatformFrontendSplitBundle.message(
                decodeString(-2056095090 - 26249, -2056095090 - 9786, 110722200777842L.toInt())
            )
        ).presentation()
    }

    /**
     * A null element info, null description HTML or null highlighting result ends the block with
     * null instead of producing documentation.
     */
    override fun computeDocumentation(): DocumentationResult {
        return DocumentationResult.asyncDocumentation {
            val docInfo = tryGetOrCreateQuickDocElementInfo() ?: return@asyncDocumentation null
            val inner = RichTextHtmlUtils.highlightAttributedParts(
                docInfo.descriptionHtml ?: return@asyncDocumentation null
            ) ?: return@asyncDocumentation null
            DocumentationResult.documentation(inner)
        }
    }


    /**
     * The fetch uses the same lifetime and session, and the new target keeps the editor id and
     * offset, so it neither starts a session nor asks the provider for another lifetime.
     */
    suspend fun resolveLink(url: String): LinkResolveResult? {
        val quickDocSession = tryGetOrCreateQuickDocSession() ?: return null
        val fetchInfoByLink = quickDocSession.fetchInfoByLink
        val download = fetchInfoByLink.startSuspending(lifetime, url)
        val elementInfo = download
        return LinkResolveResult.resolvedTarget(
            ThinClientDocumentationTarget(
                provider,
                editorId,
                offset,
                lifetime,
                quickDocSession,
                elementInfo
            )
        )
    }

    companion object {
        /**
         * Cycled by character index modulo 7 in unpackStrings.
         */
        private val KEY_MASK = intArrayOf(86, 122, 39, 86, 47, 83, 95)

        /**
         * Has 256 entries, so indexing with a character's low byte always stays in range.
         */
        private val OFFSET_TABLE = intArrayOf(
            160, 115, 37, 128, 103, 174, 232, 47, 9, 36,
            42, 142, 189, 64, 67, 212, 164, 235, 13, 169,
            172, 17, 126, 199, 30, 10, 208, 173, 226, 135,
            11, 81, 88, 102, 215, 24, 162, 249, 161, 181,
            191, 170, 180, 65, 222, 62, 59, 157, 33, 237,
            75, 152, 177, 94, 60, 56, 74, 48, 23, 242,
            34, 193, 31, 8, 216, 26, 129, 35, 185, 85,
            198, 184, 186, 99, 91, 21, 111, 230, 119, 20,
            87, 176, 179, 40, 149, 25, 121, 28, 112, 183,
            190, 1, 77, 224, 101, 86, 138, 15, 12, 132,
            46, 16, 76, 106, 139, 29, 147, 156, 192, 220,
            252, 107, 175, 159, 202, 43, 137, 133, 207, 125,
            205, 19, 54, 182, 130, 171, 196, 229, 38, 145,
            148, 227, 248, 213, 234, 49, 251, 151, 61, 243,
            209, 27, 238, 18, 110, 0, 247, 68, 188, 253,
            167, 108, 70, 3, 39, 117, 241, 66, 250, 113,
            233, 163, 228, 155, 100, 146, 231, 206, 14, 83,
            93, 89, 109, 84, 158, 51, 218, 44, 95, 255,
            123, 203, 219, 2, 154, 96, 236, 98, 118, 194,
            168, 127, 153, 166, 32, 200, 116, 22, 124, 4,
            165, 92, 245, 246, 221, 97, 211, 140, 197, 240,
            80, 114, 104, 150, 63, 134, 78, 131, 69, 144,
            90, 210, 71, 178, 214, 239, 122, 187, 105, 195,
            136, 58, 52, 204, 6, 244, 72, 225, 57, 73,
            45, 201, 254, 143, 141, 50, 7, 53, 82, 120,
            41, 217, 79, 223, 5, 55
        )

        private val encodedStrings: Array<String?>
        private val decodedStrings: Array<String?>

        /**
         * The second unpack continues at the index returned by the first, so the two calls fill
         * one array in sequence; the decoded cache is sized to match.
         */
        init {
            val strings = arrayOfNulls<String>(6)
            val count = unpackStrings("", 8, 38, strings, 0)
            unpackStrings("", 17, 2, strings, count)
            encodedStrings = strings
            decodedStrings = arrayOfNulls(6)
        }

        // Splits a packed blob into length-prefixed chunks and removes the first masking layer.
        private fun unpackStrings(packed: String, firstLength: Int, key: Int, target: Array<String?>, start: Int): Int {
            var index = start
            // Starting at -1 makes the increment at the top of the loop land on 0. Later, each
            // increment steps past the length character: with a first length of 3 the chunk covers
            // positions 0 to 2, packed[3] gives the next length, and the next chunk starts at 4.
            var position = -1
            var length = firstLength
            while (true) {
                position++
                val chars = packed.substring(position, position + length).toCharArray()
                for (i in chars.indices) {
                    // Each character is XORed with the key combined with the mask entry for its
                    // position.
                    chars[i] = (chars[i].code xor (key xor KEY_MASK[i % 7])).toChar()
                }
                target[index++] = String(chars).intern()
                position += length
                // Returns the next free slot, which the caller uses as the start of the next
                // unpack.
                if (position >= packed.length) return index
                length = packed[position].code
            }
        }

        // Decodes a stored string on first use and caches the result.
        private fun decodeString(selector: Int, seed: Int, salt: Int): String {
            // The three arguments are combined and cut to 16 bits to give the slot, which must lie
            // within the six-entry arrays.
            val index = (selector xor salt xor 0x2074) and 0xffff
            if (decodedStrings[index] == null) {
                val chars = encodedStrings[index]!!.toCharArray()
                // The first stored character's low byte selects a shift from the table.
                val shift = OFFSET_TABLE[chars[0].code and 0xff]
                val mixed = seed xor salt
                // The even key comes from the low byte of seed XOR salt and the odd key from its
                // second byte, each minus the shift and wrapped into 0 to 255.
                var evenKey = (mixed and 0xff) - shift
                if (evenKey < 0) {
                    evenKey += 256
                }
                var oddKey = ((mixed and 0xffff) ushr 8) - shift
                if (oddKey < 0) {
                    oddKey += 256
                }
                // Even and odd positions use separate keys. After each character is decoded, its
                // key is rotated right by 3 within 8 bits and XORed with the decoded character: a
                // key of 1 becomes 0x20 before that XOR. Each character therefore depends on the
                // earlier ones of the same parity.
                for (i in chars.indices) {
                    if (i % 2 == 0) {
                        chars[i] = (chars[i].code xor evenKey).toChar()
                        evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[i].code) and 0xff
                    } else {
                        chars[i] = (chars[i].code xor oddKey).toChar()
                        oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[i].code) and 0xff
                    }
                }
                // Caching means each slot is decoded only once and later calls return the stored
                // string.
                decodedStrings[index] = String(chars).intern()
            }
            return decodedStrings[index]!!
        }
    }
}
