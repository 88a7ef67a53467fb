/*
 * Performs undo or redo on the frontend ahead of the backend, then sends the resulting change
 * patch to the backend. speculativeUndoOrRedo checks that no patch session is open, resolves the
 * editor's model id, and calls undoAndCollectPatch. That method runs the local undo inside an
 * accumulating patch session, records the undo and redo stack sizes into the patch, and builds an
 * UndoRequestInfo that is wrapped in a FrontendUndoRequest. Per-file counters in
 * UndoPerformedCounters track speculative undos and a corrupted flag: marking corruption clears
 * the stacks and logs statistics, and ClearListener resets the flag. Log and message texts are
 * decoded lazily from a packed string table.
 */
package com.jetbrains.thinclient.undo

import com.intellij.ide.actions.UndoManagerStateClearListener
import com.intellij.ide.impl.UndoRemoteBehaviorService
import com.intellij.internal.statistic.collectors.fus.SpeculativeUndoStatCollector
import com.intellij.notification.Notification
import com.intellij.notification.NotificationType
import com.intellij.openapi.client.ClientAppSession
import com.intellij.openapi.command.impl.UndoDocumentUtil
import com.intellij.openapi.command.impl.UndoManagerImpl
import com.intellij.openapi.command.undo.DocumentReference
import com.intellij.openapi.components.Service
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.diagnostic.logger
import com.intellij.openapi.diagnostic.runAndLogException
import com.intellij.openapi.fileEditor.FileEditor
import com.intellij.openapi.project.Project
import com.intellij.util.application
import com.jetbrains.rd.ide.model.RdFileEditorId
import com.jetbrains.rd.ide.model.RdFileId
import com.jetbrains.rd.ide.model.RdPatch
import com.jetbrains.rd.ide.model.RdStackSizeItem
import com.jetbrains.rd.ide.requests.PatchEngine
import com.jetbrains.rdclient.client.getFrontendProjectSession
import com.jetbrains.rdclient.client.getFrontendSession
import com.jetbrains.rdclient.patches.engine
import com.jetbrains.rdclient.requests.FrontendAsyncRequest
import com.jetbrains.rdclient.requests.FrontendAsyncRequestExecutor
import com.jetbrains.rdclient.requests.createResetUndoHistoryToken
import com.jetbrains.rdclient.undo.FrontendCmdModelSupport
import com.jetbrains.thinclient.PlatformFrontendSplitBundle
import java.lang.invoke.MethodHandles

/**
 * A null project selects the application-level variant. The sealed hierarchy has exactly two
 * services, ForProject and ForApp, which differ only in this argument.
 */
sealed class SpeculativeUndoServiceImpl(private val project: Project?) : SpeculativeUndoService {
    companion object {
        // Per-position keys used when unpacking the string table
        private val SEGMENT_KEYS = intArrayOf(51, 51, 20, 101, 51, 43, 87)

        // Key shift selected by the first character of a packed string
        private val CHAR_SHIFTS = intArrayOf(
            11, 248, 145, 180, 34, 156, 147, 225, 30, 49,
            83, 50, 27, 207, 94, 194, 221, 7, 66, 84,
            231, 195, 89, 33, 176, 113, 104, 140, 39, 10,
            241, 59, 54, 204, 252, 46, 18, 245, 52, 243,
            45, 202, 139, 28, 115, 206, 74, 88, 100, 249,
            108, 167, 237, 197, 247, 44, 25, 127, 81, 200,
            239, 120, 151, 255, 234, 230, 223, 129, 22, 24,
            250, 76, 6, 191, 92, 102, 109, 244, 201, 53,
            80, 51, 122, 101, 179, 42, 189, 217, 128, 35,
            90, 233, 159, 132, 186, 166, 134, 15, 71, 98,
            214, 149, 111, 40, 196, 86, 63, 216, 62, 227,
            55, 240, 224, 20, 238, 37, 105, 72, 246, 110,
            212, 23, 77, 73, 43, 121, 67, 32, 69, 153,
            162, 31, 170, 29, 142, 14, 210, 158, 106, 107,
            135, 215, 130, 61, 9, 4, 125, 184, 136, 114,
            13, 161, 124, 26, 78, 232, 2, 143, 236, 123,
            190, 208, 126, 181, 157, 141, 152, 205, 5, 144,
            19, 48, 97, 253, 95, 17, 146, 211, 117, 174,
            21, 36, 60, 8, 118, 70, 38, 213, 96, 58,
            85, 198, 168, 188, 79, 251, 16, 155, 193, 150,
            148, 228, 47, 1, 116, 242, 112, 229, 226, 87,
            41, 68, 177, 199, 183, 138, 164, 91, 163, 173,
            175, 133, 165, 103, 64, 0, 93, 187, 172, 235,
            154, 209, 57, 222, 56, 169, 12, 171, 82, 99,
            3, 219, 203, 65, 254, 75, 182, 185, 160, 192,
            131, 137, 119, 220, 178, 218
        )

        /**
         * Built once when the companion initializes. decodedStrings has the same 18 slots and
         * caches decode's results by index.
         */
        private val packedStrings: Array<String?> = unpackStrings()
        private val decodedStrings = arrayOfNulls<String>(18)

        private val LOG = logger<FrontendUndoManager>()

        /**
         * The cast throws ClassCastException if the registered SpeculativeUndoService is a
         * different implementation.
         */
        fun getService(project: Project?): SpeculativeUndoServiceImpl = SpeculativeUndoService.getService(project) as SpeculativeUndoServiceImpl

        // Splits the packed blocks into the string table; each entry is prefixed by its length
        private fun unpackStrings(): Array<String?> {
            val strings = arrayOfNulls<String>(18)
            var count = 0
            var packed = ""
            var packedLength = packed.length
            var segmentLength = 9
            var position = -1
            var segmentKey = 40
            var lastBlock = false
            // Each pass XORs one segment with segmentKey and a per-position key that cycles
            // through SEGMENT_KEYS. The character after the segment gives the next segment's
            // length. When a block runs out, the loop switches to the second block exactly once,
            // then stops.
            while (true) {
                position++
                val chars = packed.substring(position, position + segmentLength).toCharArray()
                for (k in chars.indices) {
                    chars[k] = (chars[k].code xor (segmentKey xor SEGMENT_KEYS[k % 7])).toChar()
                }
                strings[count++] = String(chars).intern()
                position += segmentLength
                if (position < packedLength) {
                    segmentLength = packed[position].code
                    continue
                }
                if (lastBlock) break
                packed = ""
                packedLength = packed.length
                segmentLength = 24
                position = -1
                segmentKey = 121
                lastBlock = true
            }
            return strings
        }

        // Decodes a table entry once and caches the result
        private fun decode(id: Int, mask: Int, seed: Int): String {
            // The id is XORed with the seed and a fixed constant, then masked to 16 bits. The
            // result must fall in 0..17 to address the table.
            val index = (id xor seed xor 0x3191) and 0xffff
            // The first call for an index decodes the entry. Later calls return the cached string
            // and ignore mask.
            if (decodedStrings[index] == null) {
                val chars = packedStrings[index]!!.toCharArray()
                val shift = CHAR_SHIFTS[chars[0].code and 0xff]
                val mixed = mask xor seed
                // Byte subtraction wraps into 0..255. For example, a low byte of 5 with a shift of
                // 11 gives -6, and adding 256 gives 250.
                var evenKey = (mixed and 0xff) - shift
                if (evenKey < 0) {
                    evenKey += 256
                }
                // The odd-position key comes from bits 8..15 of mask xor seed, wrapped the same
                // way.
                var oddKey = ((mixed and 0xffff) ushr 8) - shift
                if (oddKey < 0) {
                    oddKey += 256
                }
                for (k in chars.indices) {
                    if (k % 2 == 0) {
                        chars[k] = (chars[k].code xor evenKey).toChar()
                        // The key is rotated right by 3 within a byte and then mixed with the
                        // character just decoded. So each character's key depends on the previous
                        // decoded character of the same parity.
                        evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[k].code) and 0xff
                    } else {
                        chars[k] = (chars[k].code xor oddKey).toChar()
                        oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[k].code) and 0xff
                    }
                }
                decodedStrings[index] = String(chars).intern()
            }
            return decodedStrings[index]!!
        }
    }

    private val modelSupport: FrontendCmdModelSupport = FrontendCmdModelSupport()
    /**
     * Fetched again on every access instead of being stored, so each use sees the instance
     * FrontendUndoManager currently returns for the project.
     */
    private val undoManager: FrontendUndoManager get() = FrontendUndoManager.getInstance(project)

    private val undoCounters = UndoPerformedCounters()

    /**
     * Returns true if undo is corrupted.
     * An editor without document references is treated as corrupted.
     */
    override fun isSpeculativeUndoCorrupted(editor: FileEditor?): Boolean {
        // An editor with no document references counts as corrupted without consulting the
        // counters. Callers can therefore treat such editors as unusable for speculative undo.
        if (UndoDocumentUtil.getDocRefs(editor) == null) return true
        return undoCounters.isUndoCorrupted(modelSupport.getDocRefs(editor).map { it.fileId })
    }

    override fun markSpeculativeUndoCorrupted(editor: FileEditor?) {
        val seed = 131780635166545L
        val fileIds = modelSupport.getDocRefs(editor).map { it.fileId }
        // The counter is read before marking, so the logs and statistics report the value at the
        // moment corruption was detected.
        val undoCounter = undoCounters.getUndoCounter(fileIds)
        // All reporting and stack clearing happen only when markUndoCorrupted returns true.
        if (undoCounters.markUndoCorrupted(fileIds)) {
            if (UndoRemoteBehaviorService.debugExperimentalFrontendUndo()) {
                Notification(
                    decode(-1846383090 - -18610, -1846383090 - -13484, seed.toInt()),
                    PlatformFrontendSplitBundle.message(decode(-1846383090 - -18611, -1846383090 - -32017, seed.toInt())),
                    PlatformFrontendSplitBundle.message(decode(-1846383090 - -18612, 1846383090 - 29396, seed.toInt())),
                    NotificationType.ERROR).notify(project)
            }
            // The state is dumped before clearStacks and again after it, so the log shows the
            // stacks both before and after they were cleared.
            LOG.warn(undoManager.dumpState(editor, decode(-1846383090 - -18613, 1846383090 - 27235, seed.toInt()) + undoCounter +
                                                   decode(-1846383090 - -18614, 1846383090 - (-32072).toChar().code, seed.toInt())))
            undoManager.clearStacks(editor)
            LOG.warn(undoManager.dumpState(editor, decode(-1846383090 - -18615, 1846383090 - 23012, seed.toInt())))
            SpeculativeUndoStatCollector.logUndoCorruption(project, editor, undoCounter)
        }
    }

    override fun speculativeUndoOrRedo(editor: FileEditor?, isUndo: Boolean) {
        val seed = 61611610306615L
        val session = appSession()
        val engine = session.engine
        // The explicit hasActivePatch check below is what actually skips the whole undo when a
        // patch is already open.
        engine.softAssertThereIsNoActivePatch(decode(304475610 - (-23494).toChar().code, -304475610 - -(-12914).toChar().code, seed.toInt()))

        if (!engine.hasActivePatch) {
            // getFileEditorId throws for an editor that has no model id. Because it runs before
            // undoAndCollectPatch, that failure happens before any local undo is performed.
            val editorId = getFileEditorId(editor)
            val resetHistoryToken = editor?.let { createResetUndoHistoryToken(project, editor) }

            val info = undoAndCollectPatch(session, editor, isUndo)

            if (UndoRemoteBehaviorService.debugExperimentalFrontendUndo()) {
                LOG.warn(undoManager.dumpState(editor, decode(304475610 - (-23495).toChar().code, 304475610 - (-11164).toChar().code, seed.toInt())))
            }
            // The request carries the collected patch together with the editor id, the direction
            // and the stack-size info, so the backend can replay the same step.
            sendRequestToBackend(FrontendUndoRequest(session, info.patch, null, project, editorId, isUndo, editor, info))
        }
    }

    fun undoAndCollectPatch(session: ClientAppSession, editor: FileEditor?, isUndo: Boolean): UndoRequestInfo {
        val seed = 107833293241980L
        val engine = session.engine
        val docRefs = modelSupport.getDocRefs(editor)
        // The counter is incremented before the undo runs, so it is counted even if the undo later
        // fails.
        undoCounters.incrementUndoCounter(docRefs.map { it.fileId })

        val undoStackSizes = mutableListOf<Int>()
        val redoStackSizes = mutableListOf<Int>()
        val sessionId = decode(-450618660 + -(-13576).toChar().code, 450618660 + (-23191).toChar().code, seed.toInt())
        engine.softAssertThereIsNoActivePatch(decode(-450618660 + -(-13579).toChar().code, 450618660 + (-14559).toChar().code, seed.toInt()))
        // Captured so the cleanup below closes only sessions that were left open during this call,
        // never one that was already active.
        val wasActive = engine.hasActivePatch
        lateinit var patch: RdPatch

        // Sessions that are left active by the undo/redo are closed both on failure and on success
        try {
            engine.openAccumulatingSession(false, sessionId).use {
                // runAndLogException logs a failure of the local undo instead of propagating it.
                // The patch is then still built from whatever changes were accumulated.
                Logger.getInstance(MethodHandles.lookup().lookupClass()).runAndLogException {
                    val thisRecordChanges = it.session.changeScope
                    val manager = undoManager
                    manager.performLocalUndoRedo(editor, isUndo)

                    // Each call pushes an RdStackSizeItem into the patch and appends to both size
                    // lists, so the patch entries and the lists stay in the same order.
                    fun pushStackSizeItem(fileId: RdFileId?, docRef: DocumentReference?) {
                        val undoSize = manager.getStackSize(docRef, true)
                        val redoSize = manager.getStackSize(docRef, false)
                        thisRecordChanges.pushChange(RdStackSizeItem(fileId, undoSize, redoSize))
                        undoStackSizes.add(undoSize)
                        redoStackSizes.add(redoSize)
                    }

                    // The first entry uses null for both the file and the document reference. The
                    // lists therefore hold one entry more than docRefs; for example, two documents
                    // give three sizes each.
                    pushStackSizeItem(null, null)
                    docRefs.forEach { (fileId, docRef) ->
                        pushStackSizeItem(fileId, docRef)
                    }
                }

                // Built inside use, before the session is closed, because the session is no longer
                // available after use returns.
                patch = it.session.buildPatchAndClear()
            }
        } catch (ex: Throwable) {
            // On an exception, every session opened since the start is closed before rethrowing,
            // so the engine is not left with an active patch.
            if (!wasActive && engine.hasActivePatch) {
                val log = Logger.getInstance(PatchEngine::class.java)
                log.error(decode(-450618660 + -(-13574).toChar().code, -450618660 + -(-6135).toChar().code, seed.toInt()))
                while (engine.hasActivePatch) {
                    engine.closeCurrentSession(decode(-450618660 + -(-13601).toChar().code, -450618660 + -(-10519).toChar().code, seed.toInt()) + sessionId)
                }
            }
            throw ex
        }

        // The same cleanup runs on the success path, after use has closed the accumulating
        // session.
        if (!wasActive && engine.hasActivePatch) {
            val log = Logger.getInstance(PatchEngine::class.java)
            log.error(decode(-450618660 + -(-13572).toChar().code, 450618660 + (-19085).toChar().code, seed.toInt()))
            while (engine.hasActivePatch) {
                engine.closeCurrentSession(decode(-450618660 + -(-13575).toChar().code, 450618660 + (-9871).toChar().code, seed.toInt()) + sessionId)
            }
        }

        // toList copies the mutable lists, so the returned info does not share them with this
        // method.
        return UndoRequestInfo(docRefs.map { it.fileId }, undoStackSizes.toList(), redoStackSizes.toList(), patch)
    }

    private fun sendRequestToBackend(request: FrontendAsyncRequest) {
        FrontendAsyncRequestExecutor.getInstance(appSession()).submitRequest(request)
    }

    /**
     * Called from ClearListener, so clearing the undo stack makes the files eligible for
     * speculative undo again.
     */
    private fun resetUndoCorrupted(editor: FileEditor?) {
        undoCounters.resetUndoCorrupted(modelSupport.getDocRefs(editor).map { it.fileId });
    }

    private fun getFileEditorId(editor: FileEditor?): RdFileEditorId? {
        val seed = 114338434673201L
        // A non-null editor that modelSupport cannot map raises IllegalStateException with the
        // editor appended to the message. A null editor yields null.
        return editor?.let { modelSupport.toModel(editor) ?: error(decode(2110227000 + (-9863).toChar().code, 2110227000 + (-26439).toChar().code, seed.toInt()) + editor) }
    }

    /**
     * A project-level service uses its project's frontend session. The application-level service
     * falls back to the application's frontend session.
     */
    private fun appSession(): ClientAppSession =
        if (project != null) project.getFrontendProjectSession().appSession else getFrontendSession(application)

    @Service(Service.Level.PROJECT)
    class ForProject(project: Project?) : SpeculativeUndoServiceImpl(project)

    @Service(Service.Level.APP)
    class ForApp : SpeculativeUndoServiceImpl(null)

    /**
     * Resets the corrupted flag for the editor's files on the service matching the undo manager's
     * project, or the application-level service when that project is null.
     */
    class ClearListener : UndoManagerStateClearListener {
        override fun clearUndoStack(undoManager: UndoManagerImpl, editor: FileEditor?) {
            getService(undoManager.project).resetUndoCorrupted(editor)
        }
    }
}
