/*
 * Builds a patch that replays the initial state of a group of text controls to a client session,
 * and then restores their markup once the event queue runs. getEditorStates opens an accumulating
 * session on the session's patch engine. For each control it sends the document's initial text
 * and, where an editor synchronizer exists, its caret state, and returns the built patch. Any
 * engine session left open afterwards is closed, whether the build succeeds or throws. The string
 * helpers above supply every log and assertion message the function uses.
 */
package com.jetbrains.rdserver.editors

import com.intellij.openapi.client.ClientAppSession
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.diagnostic.getOrLogException
import com.intellij.openapi.editor.Document
import com.intellij.openapi.editor.Editor
import com.intellij.util.application
import com.jetbrains.rd.ide.document.PatchEngineDocumentSynchronizer
import com.jetbrains.rd.ide.model.RdPatch
import com.jetbrains.rd.ide.model.TextControlId
import com.jetbrains.rd.ide.requests.PatchEngine
import com.jetbrains.rdserver.daemon.BackendMarkupHost
import com.jetbrains.rdserver.document.toSynchronizerOrNull
import com.jetbrains.rdserver.requests.getEngine

import java.lang.invoke.MethodHandles

// Encrypted string pieces, unpacked from two packed segments of length-prefixed runs.
private val encryptedStrings: Array<String?> = run {
    val table = arrayOfNulls<String>(17)
    var count = 0
    var packed = ""
    // The first segment is read in pieces of 27 characters and the second in pieces of 13. After
    // each piece, the character that follows it gives the length of the next piece.
    var pieceLength = 27
    var xorKey = 126
    var position = -1
    var secondSegment = false
    while (true) {
        position++
        val chars = packed.substring(position, position + pieceLength).toCharArray()
        var index = 0
        do {
            // The mask repeats every seven characters. Each character is xored with the segment
            // key combined with this mask.
            val mask = when (index % 7) {
                0 -> 28
                1 -> 119
                2 -> 64
                3 -> 60
                4 -> 79
                5 -> 56
                else -> 53
            }
            chars[index] = (chars[index].code xor (xorKey xor mask)).toChar()
            index++
        } while (index < chars.size)
        // Interning makes equal pieces share one String instance.
        table[count++] = String(chars).intern()
        position += pieceLength
        if (position < packed.length) {
            pieceLength = packed[position].code
        } else if (!secondSegment) {
            packed = ""
            pieceLength = 13
            position = -1
            xorKey = 120
            secondSegment = true
        } else {
            break
        }
    }
    table
}

// Lazily filled cache of decrypted strings, indexed like encryptedStrings.
private val decryptedStrings = arrayOfNulls<String>(17)

/**
 * Shared by the top-level functions for the function's progress and failure warnings.
 */
private val LOG: Logger = Logger.getInstance(BackendEditorHost::class.java)

private val SUBSTITUTION = intArrayOf(
    104, 81, 95, 31, 14, 89, 127, 63, 227, 190,
    122, 28, 238, 170, 217, 16, 169, 78, 105, 192,
    164, 196, 222, 182, 65, 124, 90, 180, 228, 102,
    158, 98, 2, 237, 6, 129, 150, 168, 197, 59,
    86, 4, 25, 66, 255, 19, 205, 35, 147, 54,
    254, 162, 26, 230, 193, 219, 12, 69, 232, 213,
    109, 245, 9, 211, 154, 203, 91, 47, 73, 136,
    84, 231, 204, 131, 121, 253, 138, 226, 50, 116,
    250, 148, 132, 107, 218, 149, 103, 179, 214, 139,
    239, 225, 243, 94, 123, 207, 60, 27, 36, 44,
    30, 183, 188, 221, 118, 41, 79, 64, 117, 5,
    38, 241, 55, 157, 251, 111, 0, 233, 133, 13,
    23, 144, 161, 151, 62, 224, 236, 92, 247, 77,
    166, 37, 10, 249, 85, 20, 156, 165, 242, 88,
    21, 143, 7, 240, 114, 142, 135, 1, 171, 126,
    125, 33, 155, 58, 113, 159, 119, 215, 186, 174,
    128, 96, 67, 191, 177, 97, 101, 22, 61, 152,
    74, 100, 75, 244, 201, 34, 178, 252, 160, 184,
    93, 71, 120, 234, 140, 51, 8, 198, 167, 46,
    145, 106, 49, 112, 43, 115, 209, 15, 176, 202,
    146, 32, 110, 11, 87, 48, 187, 57, 68, 212,
    200, 70, 72, 229, 130, 172, 223, 195, 24, 141,
    134, 173, 108, 210, 189, 163, 82, 220, 52, 39,
    80, 56, 216, 42, 29, 194, 40, 248, 83, 53,
    99, 17, 18, 206, 185, 76, 199, 3, 137, 45,
    153, 175, 208, 246, 235, 181
)

// Decrypts and caches the string selected by index and key; seed drives the rolling xor keys.
private fun decryptString(index: Int, seed: Int, key: Int): String {
    // The slot is only the low 16 bits of index, key and the constant xored together. It must fall
    // inside both 17-entry tables.
    val slot = (index xor key xor 0x7c57) and 0xffff
    // Decoding runs once per slot, and later calls return the cached string.
    if (decryptedStrings[slot] == null) {
        val chars = encryptedStrings[slot]!!.toCharArray()
        // The first stored character, reduced to a byte, selects the offset that is subtracted
        // from both starting keys.
        val offset = SUBSTITUTION[chars[0].code and 0xff]
        val mixed = seed xor key
        var evenKey = (mixed and 0xff) - offset
        // Subtraction can go negative, and adding 256 wraps the key back into 0..255. For example,
        // a low byte of 10 with an offset of 30 gives -20, then 236.
        if (evenKey < 0) {
            evenKey += 256
        }
        var oddKey = ((mixed and 0xffff) ushr 8) - offset
        if (oddKey < 0) {
            oddKey += 256
        }
        // Even and odd positions use separate keys. Each key rotates its 8 bits right by 3 and
        // mixes in the character it just produced, so every output depends on all earlier ones of
        // the same parity.
        for (i in chars.indices) {
            if (i % 2 == 0) {
                chars[i] = (chars[i].code xor evenKey).toChar()
                evenKey = ((evenKey ushr 3 or (evenKey shl 5)) xor chars[i].code) and 0xff
            } else {
                chars[i] = (chars[i].code xor oddKey).toChar()
                oddKey = ((oddKey ushr 3 or (oddKey shl 5)) xor chars[i].code) and 0xff
            }
        }
        decryptedStrings[slot] = String(chars).intern()
    }
    return decryptedStrings[slot]!!
}

private suspend fun getEditorStates(session: ClientAppSession, ids: List<TextControlId>): RdPatch? {
    val stringKey = 93778604675582L.toInt()
    // Callers must pass at least one control. The check only fires when JVM assertions are
    // enabled.
    assert(ids.isNotEmpty()) { decryptString(-2006241879, 2006239435, stringKey) }
    val clientId = session.clientId
    LOG.warn(decryptString(-2006241880, -2006233423, stringKey) + clientId + decryptString(-2006241877, -2006224335, stringKey) + ids)
    val result = try {
        val host = BackendEditorHost.getInstance(session)
        val engine = getEngine(session)
        val source = decryptString(-2006241878, -2006234998, stringKey)
        // Reports, without failing, if a patch is already open. activePatchBefore records the
        // state so that only a session opened here is treated as left over.
        engine.softAssertThereIsNoActivePatch(decryptString(-2006241875, 2006239979, stringKey))
        val activePatchBefore = engine.hasActivePatch
        val patch = try {
            engine.openAccumulatingSession(false, source).use { patchSession ->
                val logger = Logger.getInstance(MethodHandles.lookup().lookupClass())
                // A failure while sending one control's state is logged here rather than rethrown.
                // The loop stops, but the patch is still built from whatever was sent.
                runCatching {
                    with(patchSession.session.changeScope) {
                        for (id in ids) {
                            val synchronizer = id.documentId.toSynchronizerOrNull(session)
                            // Controls whose document has no synchronizer are skipped entirely, so
                            // neither text nor caret is sent for them.
                            if (synchronizer == null) {
                                continue
                            }
                            (synchronizer as? PatchEngineDocumentSynchronizer)?.sendInitialTextChange()

                            val editorSynchronizer = host.tryGetSynchronizer(id) ?: continue
                            editorSynchronizer.sendInitialCaretState()
                        }
                    }
                }.getOrLogException(logger)

                // The result of this call is the value of use, and so becomes the patch returned
                // to the caller.
                patchSession.session.buildPatchAndClear()
            }
        } catch (e: Throwable) {
            // The engine had no active patch before but has one now: the session was not properly finished, report it.
            if (!activePatchBefore && engine.hasActivePatch) {
                Logger.getInstance(PatchEngine::class.java).error(decryptString(-2006241888, 2006228962, stringKey))

                // Close the leftover sessions.
                while (engine.hasActivePatch) {
                    engine.closeCurrentSession(decryptString(-2006241885, 2006221915, stringKey) + source)
                }
            }

            throw e
        }
        // The engine had no active patch before but has one now: the session was not properly finished, report it.
        if (!activePatchBefore && engine.hasActivePatch) {
            Logger.getInstance(PatchEngine::class.java).error(decryptString(-2006241874, 2006234576, stringKey))

            // Close the leftover sessions.
            while (engine.hasActivePatch) {
                engine.closeCurrentSession(decryptString(-2006241887, -2006230622, stringKey) + source)
            }
        }
        // Markup recovery is deferred, so the caller gets the patch before markup is restored. The
        // disposal check drops the work if the session closed in the meantime.
        application.invokeLater {
            if (session.isDisposed) {
                return@invokeLater
            }
            // The sets keep each document and editor once, even when several ids point at the same
            // one.
            val markupModel = HashSet<Document>()
            val markupModel1 = HashSet<Editor>()
            ids.forEach { textControlId ->
                val synchronizer = textControlId.documentId.toSynchronizerOrNull(session) ?: return@forEach
                markupModel.add(synchronizer.document)

                val editor = host.tryGetSynchronizer(textControlId) ?: return@forEach
                markupModel1.add(editor.editor)
            }

            val markupHost = BackendMarkupHost.getInstance(session)
            // A document's contributor is looked up in every project of the session, and projects
            // without one are skipped.
            markupModel.forEach { markupModel ->
                session.projectSessions.forEach projectSession@{ projectSession ->
                    val markupModel1 = markupHost.getContributor(markupModel, projectSession.project) ?: return@projectSession
                    markupModel1.recoverMarkupState()
                }
            }
            markupModel1.forEach { editor ->
                markupHost.getContributor(editor)?.recoverMarkupState()
            }
        }
        patch
    } catch (e: Throwable) {
        LOG.warn(decryptString(-2006241883, -2006226965, stringKey))
        throw e
    }
    LOG.warn(decryptString(-2006241886, 2006224995, stringKey))
    return result
}
