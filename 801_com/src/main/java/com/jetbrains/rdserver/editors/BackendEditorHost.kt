/*
 * Builds an RdPatch that carries the initial document text and caret state for a client's text
 * controls, then schedules markup recovery on the UI thread. getEditorStates opens an accumulating
 * session on the client's patch engine and pushes changes for each id that resolves to a
 * synchronizer. It returns the built patch, after unwinding any patch sessions it left open. Its
 * log and assertion messages come from decodeString, which decodes entries that unpackStrings
 * fills once and caches them in a 17-slot array shared by every caller.
 */
package com.jetbrains.rdserver.editors

import com.intellij.openapi.client.ClientAppSession
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.diagnostic.getOrLogException
import com.intellij.openapi.editor.Document
import com.intellij.openapi.editor.Editor
import com.intellij.util.application
import com.jetbrains.codeWithMe.model.MethodTable
import com.jetbrains.rd.ide.document.PatchEngineDocumentSynchronizer
import com.jetbrains.rd.ide.model.RdPatch
import com.jetbrains.rd.ide.model.TextControlId
import com.jetbrains.rd.ide.requests.PatchEngine
import com.jetbrains.rd.ide.requests.RdPatchEngine
import com.jetbrains.rdserver.daemon.BackendMarkupHost
import com.jetbrains.rdserver.document.toSynchronizerOrNull
import com.jetbrains.rdserver.requests.getEngine
import java.lang.reflect.InvocationTargetException

// Per-position masks used when unpacking the packed string blobs
private val SEGMENT_MASKS: IntArray = intArrayOf(29, 76, 28, 111, 47, 109, 2)

// Key shift chosen by the low byte of the first character of an encoded string
private val SUBSTITUTION_TABLE: IntArray = intArrayOf(
    53, 161, 215, 251, 1, 95, 51, 200, 222, 144,
    110, 214, 225, 164, 230, 21, 23, 166, 62, 100,
    175, 159, 254, 185, 39, 4, 255, 25, 72, 184,
    82, 81, 36, 86, 33, 239, 112, 142, 186, 12,
    46, 58, 151, 160, 227, 77, 240, 204, 92, 5,
    52, 212, 107, 43, 122, 120, 179, 115, 220, 154,
    249, 76, 26, 78, 148, 233, 221, 218, 38, 126,
    123, 96, 90, 253, 84, 94, 197, 74, 153, 69,
    181, 89, 50, 30, 243, 44, 133, 6, 116, 196,
    131, 37, 109, 192, 2, 157, 87, 231, 226, 136,
    224, 158, 11, 66, 128, 9, 209, 60, 3, 70,
    15, 113, 248, 245, 170, 199, 102, 97, 145, 137,
    54, 114, 22, 238, 34, 20, 195, 173, 63, 139,
    169, 40, 188, 10, 149, 201, 104, 178, 182, 119,
    32, 210, 143, 55, 93, 125, 135, 56, 228, 61,
    83, 211, 219, 49, 155, 187, 146, 73, 106, 71,
    163, 213, 132, 190, 244, 80, 67, 191, 193, 168,
    147, 174, 162, 98, 140, 28, 206, 165, 208, 124,
    47, 141, 180, 198, 27, 217, 14, 79, 16, 105,
    156, 242, 85, 64, 118, 7, 103, 172, 171, 17,
    18, 152, 117, 203, 205, 236, 59, 13, 45, 202,
    65, 241, 194, 246, 207, 216, 237, 111, 223, 91,
    68, 101, 183, 130, 19, 129, 250, 0, 57, 35,
    177, 189, 24, 232, 247, 75, 31, 229, 167, 8,
    176, 252, 127, 41, 134, 150, 234, 138, 235, 108,
    48, 42, 88, 121, 29, 99
)

/**
 * Filled once during initialization. Each slot holds a still-encoded string that decodeString
 * reads by index.
 */
private val encodedStrings: Array<String?> = unpackStrings()
/**
 * Holds the decoded form of each slot, so a given slot is decoded at most once.
 */
private val decodedStrings: Array<String?> = arrayOfNulls<String>(17)
internal val LOG: Logger = Logger.getInstance(BackendEditorHost::class.java)

internal suspend fun getEditorStates(
    session: ClientAppSession,
    ids: List<TextControlId>
): RdPatch {
    // Only the low 32 bits of this seed reach decodeString, because every call narrows it with
    // toInt.
    val stringSeed = 140221611897053L
    // The message lambda runs only when assertions are enabled and the list is empty.
    assert(ids.isNotEmpty()) {
        decodeString(480371550 + 15906, -480411250, stringSeed.toInt())
    }
    LOG.warn(
        decodeString(480371550 + 15907, 480371550 + 13773, stringSeed.toInt()) + session.clientId +
            decodeString(480371550 + 15908, 480410494, stringSeed.toInt()) + ids
    )
    val patch: RdPatch = try {
        val host: BackendEditorHost = BackendEditorHost.getInstance(session)
        val patchEngine: PatchEngine = getEngine(session)
        val text: String = decodeString(480371550 + 15909, 480371550 + 17891, stringSeed.toInt())
        patchEngine.softAssertThereIsNoActivePatch(
            decodeString(480371550 + 15910, 480371550 + 22789, stringSeed.toInt())
        )
        // Records whether a patch was active before this call, so the cleanup below closes only
        // sessions this call leaves behind.
        val hasActivePatch: Boolean = patchEngine.hasActivePatch
        val result: RdPatch = try {
            // use closes the accumulating session when the block exits, including when it throws.
            patchEngine.openAccumulatingSession(false, text).use { closeable ->
                val token = closeable as RdPatchEngine.ChangeAccumulatingSessionToken
                // The logger class is resolved reflectively
                val receiverArgs = MethodTable.arguments()
                val receiverMethod = MethodTable.method(-908220323557206881L, stringSeed)
                val receiver: Any? = try {
                    receiverMethod.invoke(null, *receiverArgs)
                } catch (e: InvocationTargetException) {
                    // Unwraps the reflection wrapper so callers see the invoked method's own
                    // exception.
                    throw e.targetException
                }
                val classArgs = MethodTable.arguments()
                val classMethod = MethodTable.method(-929710472954590085L, stringSeed)
                val loggerClass: Class<*> = try {
                    classMethod.invoke(receiver, *classArgs) as Class<*>
                } catch (e: InvocationTargetException) {
                    throw e.targetException
                }
                val logger: Logger = Logger.getInstance(loggerClass)
                // A failure on one id stops the loop, but it is logged rather than thrown, so the
                // patch is still built from whatever was accumulated up to that point.
                runCatching {
                    token.session.changeScope
                    for (id in ids) {
                        // An id with no document synchronizer is skipped entirely. Text is sent
                        // only for a PatchEngineDocumentSynchronizer, and caret state only when
                        // the host has an editor synchronizer for the id.
                        val synchronizer = id.documentId.toSynchronizerOrNull(session) ?: continue
                        (synchronizer as? PatchEngineDocumentSynchronizer)?.sendInitialTextChange()
                        val editorSynchronizer: BackendEditorSynchronizer =
                            host.tryGetSynchronizer(id) ?: continue
                        editorSynchronizer.sendInitialCaretState()
                    }
                }.getOrLogException(logger)
                // This patch becomes the value of use and therefore the value of result.
                token.session.buildPatchAndClear()
            }
        } catch (e: Throwable) {
            // The engine was idle before this call but still has a patch now, so a session leaked
            // on the failure path.
            if (!hasActivePatch && patchEngine.hasActivePatch) {
                Logger.getInstance(PatchEngine::class.java)
                    .error(decodeString(480371550 + 15915, 480371550 + 11410, stringSeed.toInt()))
                // Each call closes one session, so the loop unwinds nested sessions until the
                // engine is idle.
                while (patchEngine.hasActivePatch) {
                    patchEngine.closeCurrentSession(
                        decodeString(480371550 + 15916, 480371550 + 24977, stringSeed.toInt()) + text
                    )
                }
            }
            throw e
        }
        // Same leak check on the success path, run after the accumulating session has been closed.
        if (!hasActivePatch && patchEngine.hasActivePatch) {
            Logger.getInstance(PatchEngine::class.java)
                .error(decodeString(480371550 + 15913, 480371550 + 11596, stringSeed.toInt()))
            while (patchEngine.hasActivePatch) {
                patchEngine.closeCurrentSession(
                    decodeString(480371550 + 15914, -480371550 - 27227, stringSeed.toInt()) + text
                )
            }
        }
        // Runs after this function has returned. The disposed check avoids touching a session torn
        // down in the meantime.
        application.invokeLater {
            if (session.isDisposed) {
                return@invokeLater
            }
            // Sets collapse ids that share a document or editor, so each markup state is recovered
            // once.
            val documents = HashSet<Document>()
            val editors = HashSet<Editor>()
            for (id in ids) {
                val synchronizer = id.documentId.toSynchronizerOrNull(session) ?: continue
                documents.add(synchronizer.document)
                val editorSynchronizer: BackendEditorSynchronizer = host.tryGetSynchronizer(id) ?: continue
                editors.add(editorSynchronizer.editor)
            }
            val markupHost = BackendMarkupHost.getInstance(session)
            for (document in documents) {
                // A document's contributor is looked up per project, so every project session of
                // the client gets its markup recovered.
                for (projectSession in session.projectSessions) {
                    markupHost.getContributor(document, projectSession.project)?.recoverMarkupState()
                }
            }
            for (editor in editors) {
                markupHost.getContributor(editor)?.recoverMarkupState()
            }
        }
        result
    } catch (e: Throwable) {
        // Logs and rethrows, so failures reach the caller unchanged.
        LOG.warn(decodeString(480371550 + 15918, -480371550 - 21344, stringSeed.toInt()))
        throw e
    }
    LOG.warn(decodeString(480371550 + 15917, -480371550 - 20679, stringSeed.toInt()))
    return patch
}

/**
 * Two blobs fill the 17 slots. The second is written at the index the first returns, so the slots
 * stay contiguous.
 */
private fun unpackStrings(): Array<String?> {
    val strings = arrayOfNulls<String>(17)
    val count = unpackBlob("", 27, 85, strings, 0)
    unpackBlob("", 13, 31, strings, count)
    return strings
}

// Each segment after the first is prefixed by one character holding its length
private fun unpackBlob(blob: String, firstLength: Int, key: Int, into: Array<String?>, start: Int): Int {
    // count is the next free slot in into, and position is the read offset in blob.
    var count = start
    var length = firstLength
    var position = 0
    while (true) {
        val chars = blob.substring(position, position + length).toCharArray()
        for (i in chars.indices) {
            // The mask index restarts at each segment because i counts within the segment. For
            // example, the ninth char (i = 8) uses SEGMENT_MASKS[1].
            chars[i] = (chars[i].code xor (key xor SEGMENT_MASKS[i % 7])).toChar()
        }
        into[count++] = String(chars).intern()
        position += length
        // Reaching the end of the blob returns the next free slot, which the caller uses as the
        // start for further output.
        if (position >= blob.length) {
            return count
        }
        // The char at position is a length prefix, not data, so it is consumed before the next
        // segment is read.
        length = blob[position].code
        position++
    }
}

private fun decodeString(index: Int, salt: Int, seed: Int): String {
    // Only the low 16 bits form the slot, and the result must fall in 0..16 to index both arrays.
    val slot = (index xor seed xor 0xffffd15d.toInt()) and 0xffff
    if (decodedStrings[slot] == null) {
        val chars = encodedStrings[slot]!!.toCharArray()
        // The first encoded char's low byte picks the shift from the 256-entry table.
        val shift = SUBSTITUTION_TABLE[chars[0].code and 0xff]
        val mixed = salt xor seed
        // The even-position key comes from the low byte of salt xor seed, minus the shift, wrapped
        // into 0..255. For example, a low byte of 10 with a shift of 53 gives -43, wrapped to 213.
        var evenKey = (mixed and 0xff) - shift
        if (evenKey < 0) {
            evenKey += 256
        }
        // The odd-position key uses the second byte of salt xor seed, wrapped the same way.
        var oddKey = ((mixed and 0xffff) ushr 8) - shift
        if (oddKey < 0) {
            oddKey += 256
        }
        for (i in chars.indices) {
            if (i % 2 == 0) {
                chars[i] = (chars[i].code xor evenKey).toChar()
                // Rotates the 8-bit key right by 3, then mixes in the char just decoded, so each
                // key depends on all earlier output at that parity.
                evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[i].code) and 0xff
            } else {
                chars[i] = (chars[i].code xor oddKey).toChar()
                oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[i].code) and 0xff
            }
        }
        // Interning makes repeated calls for the same slot return the same instance.
        decodedStrings[slot] = String(chars).intern()
    }
    return decodedStrings[slot]!!
}
