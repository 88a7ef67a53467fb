/*
 * Represents one remote file as a platform virtual file whose metadata comes from RdFileProperties
 * supplied by the owning ThinClientVirtualFileSystem. Properties may arrive after construction, so
 * property reads wait briefly for them. updateProperties swaps in new properties, and when name or
 * writability change it wraps the swap in VFS before/after events inside a write action on the UI
 * thread. Content comes from the properties first, then from a one-shot copy taken at
 * construction, and finally from the file system's input stream. Mutating operations only log a
 * warning built from strings that the companion decodes on first use and caches.
 */
package com.jetbrains.thinclient.fs

import com.intellij.ide.actions.SplitAction
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.fileEditor.FileDocumentManager
import com.intellij.openapi.fileEditor.impl.EditorHistoryManager
import com.intellij.openapi.fileTypes.FileType
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.openapi.vfs.VirtualFileManager
import com.intellij.openapi.vfs.VirtualFileWithAssignedFileType
import com.intellij.openapi.vfs.newvfs.events.VFilePropertyChangeEvent
import com.intellij.util.application
import com.intellij.util.ui.UIUtil
import com.jetbrains.codeWithMe.model.RdFileProperties
import com.jetbrains.rd.ide.model.RdFileId
import com.jetbrains.rd.ide.vfs.IProtocolVirtualFile
import com.jetbrains.rd.lang.fromModel
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.threading.SpinWait
import java.io.InputStream
import java.io.OutputStream
import java.time.Duration
import java.util.Collections
import java.util.concurrent.atomic.AtomicReference

/**
 * Is never a directory and has no parent or children; validity reads as true until the first
 * properties update, after which it follows the latest properties.
 */
class ThinClientVirtualFile(
        private val vfs: ThinClientVirtualFileSystem,
        override val fileId: RdFileId,
        fileProperties: RdFileProperties? = null
) : VirtualFile(), IProtocolVirtualFile, EditorHistoryManager.IncludeInEditorHistoryFile, VirtualFileWithAssignedFileType {
    companion object {
        /**
         * Milliseconds the properties getter waits for absent properties before throwing.
         */
        private const val TIMEOUT = 3000L

        // Per-position masks for the packed string segments
        private val SEGMENT_KEYS = intArrayOf(47, 44, 98, 42, 126, 24, 69)

        // Substitution table indexed by the first character of a packed string
        private val SUBSTITUTION = intArrayOf(
                112, 84, 230, 172, 185, 238, 211, 75, 209, 233, 38, 111, 237, 142, 82, 134,
                247, 137, 107, 115, 47, 158, 132, 85, 67, 249, 45, 166, 71, 251, 46, 108,
                203, 143, 223, 131, 188, 86, 49, 189, 154, 39, 93, 181, 92, 2, 87, 66,
                69, 196, 190, 101, 70, 170, 153, 221, 6, 224, 240, 26, 215, 176, 246, 22,
                32, 31, 77, 118, 165, 216, 36, 65, 123, 56, 139, 146, 63, 100, 244, 19,
                226, 102, 58, 125, 15, 242, 35, 152, 81, 5, 151, 18, 124, 168, 136, 48,
                8, 182, 138, 149, 192, 197, 157, 252, 198, 220, 245, 37, 169, 117, 90, 126,
                120, 29, 214, 51, 191, 161, 105, 210, 129, 74, 175, 213, 121, 91, 231, 193,
                89, 83, 206, 33, 109, 20, 202, 183, 135, 96, 104, 103, 218, 167, 222, 227,
                94, 229, 241, 253, 44, 64, 250, 1, 24, 42, 178, 187, 16, 40, 145, 177,
                173, 204, 62, 255, 243, 110, 254, 128, 162, 147, 248, 163, 57, 144, 23, 130,
                43, 179, 4, 88, 148, 73, 50, 236, 52, 34, 184, 205, 55, 208, 234, 78,
                17, 174, 239, 10, 195, 76, 133, 41, 27, 164, 80, 21, 11, 199, 14, 225,
                171, 28, 235, 180, 98, 25, 9, 60, 160, 150, 0, 53, 200, 194, 228, 159,
                141, 114, 232, 79, 116, 99, 212, 30, 113, 95, 7, 54, 186, 122, 156, 59,
                219, 155, 207, 13, 201, 119, 61, 12, 217, 72, 127, 140, 3, 97, 106, 68
        )

        /**
         * ENCODED holds unpacked strings by slot, and DECODED caches each decoded form at the same
         * slot; both have 32 slots, so a computed slot outside 0..31 throws.
         */
        private val ENCODED = arrayOfNulls<String>(32)
        private val DECODED = arrayOfNulls<String>(32)

        /**
         * Fills ENCODED in two runs; the second starts at the slot count returned by the first, so
         * the runs don't overlap.
         */
        init {
            val count = unpack("", 3, 26, 0)
            unpack("", 6, 78, count)
        }

        private val LOG = Logger.getInstance(ThinClientVirtualFile::class.java)

        // Splits a blob of length-prefixed segments, unmasks each one and stores it from the given slot on
        private fun unpack(blob: String, firstLength: Int, mask: Int, start: Int): Int {
            // The first segment's length is passed in; every later segment is preceded by one char
            // whose code is its length. Each char is XORed with mask xor SEGMENT_KEYS[i % 7], so
            // position 8 uses SEGMENT_KEYS[1]. Returns the next free slot.
            var count = start
            var length = firstLength
            var pos = 0
            while (true) {
                val chars = blob.substring(pos, pos + length).toCharArray()
                for (i in chars.indices) {
                    chars[i] = (chars[i].code xor (mask xor SEGMENT_KEYS[i % 7])).toChar()
                }
                ENCODED[count++] = String(chars).intern()
                pos += length
                // Stops once the read position reaches the end; otherwise the char at pos gives
                // the next length and is skipped.
                if (pos >= blob.length) return count
                length = blob[pos].code
                pos++
            }
        }

        // Decodes a stored string on first use and caches the result
        private fun decode(index: Int, key: Int, seed: Int): String {
            // The slot is index xor seed xor a constant, kept to the low 16 bits; it must land
            // within the 32-slot arrays.
            val slot = (index xor seed xor 0xffffd82c.toInt()) and 0xffff
            // Returns the cached result when present; two threads racing here would both decode
            // and store the same value.
            DECODED[slot]?.let { return it }
            val chars = ENCODED[slot]!!.toCharArray()
            // The first char's low byte picks an offset from SUBSTITUTION, which is subtracted
            // from both starting keys with wraparound into 0..255.
            val offset = SUBSTITUTION[chars[0].code and 0xff]
            val mixed = key xor seed
            // Even positions start from the low byte of key xor seed, and odd positions from the
            // byte above it.
            var evenKey = (mixed and 0xff) - offset
            if (evenKey < 0) evenKey += 256
            var oddKey = ((mixed and 0xffff) ushr 8) - offset
            if (oddKey < 0) oddKey += 256
            for (i in chars.indices) {
                if (i % 2 == 0) {
                    chars[i] = (chars[i].code xor evenKey).toChar()
                    // Each key rotates right by 3 within 8 bits and is XORed with the char just
                    // produced, so every output depends on all earlier outputs of the same parity;
                    // for example, key 1 rotates to 32.
                    evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[i].code) and 0xff
                } else {
                    chars[i] = (chars[i].code xor oddKey).toChar()
                    oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[i].code) and 0xff
                }
            }
            return String(chars).intern().also { DECODED[slot] = it }
        }
    }

    /**
     * Null until the remote side supplies properties; internalUpdateProperties may replace it,
     * including with null again.
     */
    @Volatile
    private var fileProperties: RdFileProperties? = fileProperties

    /**
     * Until the first internalUpdateProperties call, isValid reports true whatever the properties
     * say.
     */
    @Volatile
    private var initialIsValid = true

    /**
     * Content given at construction, handed out at most once by contentsToByteArray through
     * getAndSet(null).
     */
    @Volatile
    private var initialContent: AtomicReference<ByteArray?> = AtomicReference(fileProperties?.content)

    // Waits up to TIMEOUT for the properties to arrive before giving up
    private val properties: RdFileProperties
        get() =
            if (fileProperties != null) {
                fileProperties
            } else {
                // Spins for up to TIMEOUT ms under an eternal lifetime; if fileProperties is still
                // null, the elvis branch throws a RuntimeException with a decoded message.
                SpinWait.spinUntil(Lifetime.Eternal, Duration.ofMillis(TIMEOUT)) {
                    fileProperties != null
                }
                fileProperties
            } ?: throw RuntimeException(decode(1162984110 + 29019, 1162984110 + 33184, 118836287108134L.toInt()))

    override fun getName(): String = properties.name

    override fun getFileSystem(): ThinClientVirtualFileSystem = vfs

    override fun getPath(): String = properties.path

    /**
     * Joins the file system's protocol with the remote path.
     */
    override fun getUrl(): String = VirtualFileManager.constructUrl(vfs.protocol, properties.path)

    /**
     * Falls back to ThinClientFileType when the model's file type maps to nothing.
     */
    override fun getAssignedFileType(): FileType = properties.fileType.fromModel() ?: ThinClientFileType

    override fun isWritable(): Boolean = properties.isWritable

    override fun isDirectory(): Boolean = false

    override fun isValid(): Boolean {
        // After the first update, null properties make the file invalid.
        return if (initialIsValid) true else fileProperties?.isValid ?: false
    }

    override fun getParent(): Nothing? = null

    override fun getChildren(): Array<VirtualFile?> = arrayOf()

    override fun getModificationStamp(): Long {
        // With no cached document the stamp is 0; otherwise it tracks the document's stamp, so
        // edits change it.
        val cachedDocument = FileDocumentManager.getInstance().getCachedDocument(this) ?: return 0
        return cachedDocument.modificationStamp
    }

    override fun getTimeStamp(): Long {
        return 0
    }

    /**
     * Does nothing, and postRunnable is never run.
     */
    override fun refresh(asynchronous: Boolean, recursive: Boolean, postRunnable: Runnable?) {
    }

    override fun rename(requestor: Any, newName: String) {
        // Renaming is not carried out; only a warning is logged.
        invalidOperation(decode(-2071954560 + 34637, -2071954560 + 36719, 49011943725810L.toInt()))
    }

    override fun getInputStream(): InputStream {
        // Content is read through the file system by file id.
        return vfs.getInputStream(fileId)
    }

    override fun getOutputStream(requestor: Any?, newModificationStamp: Long, newTimeStamp: Long): OutputStream {
        throw UnsupportedOperationException()
    }

    /**
     * Uses the current properties' content first, then takes the constructor content once and
     * clears it; after that it logs a warning with a stack trace and reads the whole stream.
     */
    override fun contentsToByteArray(): ByteArray =
            fileProperties?.content ?: initialContent.getAndSet(null) ?: run {
                LOG.warn(decode(762303120 + 65430, 762434190 - 56279, 84197776493061L.toInt()), Throwable())
                inputStream.readAllBytes()
            }

    /**
     * Like the other property reads, this may wait or throw while properties are absent.
     */
    override fun getLength(): Long = properties.length

    override fun setBinaryContent(content: ByteArray, newModificationStamp: Long, newTimeStamp: Long) {
        invalidOperation(decode(-1516348830 + 60970, 1516217760 + 64200, 32982570143925L.toInt()))
    }

    override fun setBinaryContent(content: ByteArray, newModificationStamp: Long, newTimeStamp: Long, requestor: Any?) {
        invalidOperation(decode(-229896780 + 27769, 229896780 - 22881, 48567720059414L.toInt()))
    }

    /**
     * The warning is two decoded parts placed around the action name, followed by path; path reads
     * properties, so it can wait or throw.
     */
    private fun invalidOperation(action: String) {
        val seed = 95004223859526L.toInt()
        LOG.warn(decode(452715780 + 20078, 452715780 + 19543, seed) + action +
                decode(452715780 + 20079, 452715780 + 22355, seed) + path)
    }

    /**
     * fileProperties is set first. The split flag is stored as true or removed, never stored as
     * false, and from then on validity follows the properties.
     */
    private fun internalUpdateProperties(properties: RdFileProperties?) {
        fileProperties = properties
        putUserData(SplitAction.FORBID_TAB_SPLIT, if (properties?.isSplitForbidden == true) true else null)
        initialIsValid = false
    }

    internal fun updateProperties(properties: RdFileProperties?) {
        // Compares old and new properties before swapping them. With no events the swap runs on
        // the calling thread without a write action; otherwise it runs on the UI thread in a write
        // action, so listeners see the old properties in before and the new ones in after.
        return application.messageBus.syncPublisher(VirtualFileManager.VFS_CHANGES)
                .let { listener ->
                    val events = collectPropertyChangeEvents(properties)
                    if (events.isEmpty()) {
                        internalUpdateProperties(properties)
                    } else {
                        UIUtil.invokeAndWaitIfNeeded(Runnable {
                            application.runWriteAction {
                                listener.before(events)
                                internalUpdateProperties(properties)
                                listener.after(events)
                            }
                        })
                    }
                }
    }

    // Builds property change events for name and writability differences
    private fun collectPropertyChangeEvents(properties: RdFileProperties?): List<VFilePropertyChangeEvent> {
        // No events are produced when either side is null, for example when properties first
        // arrive or are cleared.
        val oldProperties = fileProperties ?: return emptyList()
        if (properties == null) return emptyList()

        val seed = 11836529762361L.toInt()
        val events = ArrayList<VFilePropertyChangeEvent>()
        if (oldProperties.name != properties.name) {
            if (LOG.isDebugEnabled) {
                LOG.debug(decode(400156710 - 45078, 400156710 - 52389, seed) + url +
                        decode(400156710 - 45075, 400156710 - 30265, seed) + oldProperties.name +
                        decode(400156710 - 45076, -400156710 + 58859, seed) + properties.name, null)
            }
            // Requestor is null; the third argument is the property name, produced by decode.
            events.add(
                    VFilePropertyChangeEvent(
                            null,
                            this,
                            decode(400156710 - 45065, -400156710 + 41477, seed),
                            oldProperties.name,
                            properties.name
                    )
            )
        }

        val oldWritable = oldProperties.isWritable
        // Writability gets its own event, so a change to both name and writability yields two
        // events.
        if (oldWritable != properties.isWritable) {
            if (LOG.isDebugEnabled) {
                LOG.debug(decode(400156710 - 45066, 400156710 - 36030, seed) + url +
                        decode(400156710 - 45063, 400156710 - 56171, seed) + oldProperties.isWritable +
                        decode(400156710 - 45064, 400156710 - 49652, seed) + properties.isWritable, null)
            }
            events.add(
                    VFilePropertyChangeEvent(
                            null,
                            this,
                            decode(400156710 - 45069, -400156710 + 58638, seed),
                            oldProperties.isWritable,
                            properties.isWritable
                    )
            )
        }

        // Returned read-only, so listeners cannot alter the batch.
        return Collections.unmodifiableList(events)
    }

    override fun toString(): String {
        // A decoded prefix followed by presentableUrl.
        return decode(1234286190 - 22343, -1234286190 + 18391, 136608790513425L.toInt()) + presentableUrl
    }
}
