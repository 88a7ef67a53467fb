/*
 * Represents one remote file on the thin client as a VirtualFile whose name, path, length,
 * writability, type, validity and content come from an RdFileProperties snapshot held in a
 * volatile field. The snapshot may be given at construction or later through updateProperties,
 * which compares it with the current one and, when the name or writability changed, publishes VFS
 * property-change events around the swap inside a write action. Several getters wait briefly for a
 * snapshot and throw if none arrives. Rename and setBinaryContent only log warnings, and
 * getOutputStream throws. Log and exception texts come from a companion that decodes pooled
 * strings on first use.
 */
package com.jetbrains.thinclient.fs

import com.intellij.ide.actions.SplitAction
import com.intellij.openapi.diagnostic.debug
import com.intellij.openapi.diagnostic.logger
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
import com.jetbrains.rd.util.threading.SpinWait
import java.io.InputStream
import java.io.OutputStream
import java.util.Collections
import java.util.concurrent.atomic.AtomicReference

/**
 * A file with no parent and no children whose reads depend on the current properties snapshot,
 * which may still be missing right after construction.
 */
internal class ThinClientVirtualFile(
  private val vfs: ThinClientVirtualFileSystem,
  private val fileId: RdFileId,
  fileProperties: RdFileProperties? = null,
) : VirtualFile(), IProtocolVirtualFile, EditorHistoryManager.IncludeInEditorHistoryFile, VirtualFileWithAssignedFileType {
  private companion object {
    /**
     * Milliseconds the properties getter spins before giving up on a missing snapshot.
     */
    private const val TIMEOUT = 3000L

    // XOR keys applied to the packed string pool, chosen by position modulo 7
    private val SEGMENT_KEYS = intArrayOf(90, 74, 79, 101, 87, 68, 72)

    // Per-string key offset, chosen by the low byte of the first encrypted char
    private val STRING_KEYS = intArrayOf(
      219, 71, 202, 216, 27, 141, 237, 217, 158, 42,
      10, 192, 213, 233, 40, 65, 250, 87, 4, 238,
      121, 75, 125, 143, 96, 80, 154, 62, 9, 138,
      57, 221, 58, 34, 142, 79, 78, 60, 88, 240,
      83, 220, 48, 107, 161, 63, 248, 124, 93, 191,
      145, 67, 111, 105, 241, 100, 155, 170, 174, 194,
      160, 218, 92, 106, 222, 52, 114, 239, 14, 227,
      127, 162, 168, 12, 172, 254, 214, 130, 147, 132,
      13, 101, 17, 22, 179, 128, 86, 51, 200, 146,
      76, 225, 64, 163, 224, 190, 176, 28, 215, 3,
      245, 103, 185, 209, 167, 133, 137, 47, 205, 196,
      195, 16, 116, 150, 102, 180, 184, 11, 43, 249,
      242, 152, 139, 112, 66, 41, 203, 251, 206, 30,
      69, 171, 37, 123, 25, 46, 131, 199, 94, 211,
      159, 122, 193, 165, 73, 108, 82, 231, 153, 243,
      109, 59, 20, 201, 149, 129, 61, 178, 7, 104,
      169, 98, 134, 38, 49, 54, 212, 35, 187, 110,
      208, 120, 197, 21, 204, 115, 207, 99, 232, 72,
      166, 135, 230, 50, 84, 26, 236, 44, 156, 8,
      175, 188, 210, 77, 91, 5, 189, 74, 253, 53,
      173, 24, 183, 33, 151, 113, 148, 36, 252, 164,
      19, 0, 186, 97, 235, 157, 234, 31, 140, 1,
      70, 68, 226, 81, 95, 144, 228, 89, 119, 247,
      56, 244, 29, 32, 255, 45, 85, 177, 229, 117,
      55, 198, 90, 223, 39, 18, 181, 246, 2, 126,
      182, 136, 6, 118, 23, 15,
    )

    /**
     * Both unpack calls fill one 32-slot pool, and the second starts at the count returned by the
     * first, so its strings follow on without overwriting.
     */
    private val encryptedStrings: Array<String?> = arrayOfNulls<String>(32).also { pool ->
      val count = unpackStrings(pool, 0, "", 3, 25)
      unpackStrings(pool, count, "", 6, 107)
    }

    /**
     * Cache indexed by the same slot as encryptedStrings, filled lazily by decryptString.
     */
    private val decryptedStrings = arrayOfNulls<String>(32)

    private val LOG = logger<ThinClientVirtualFile>()

    // Splits a packed blob into length-prefixed segments and unmasks each one into the pool
    private fun unpackStrings(pool: Array<String?>, start: Int, blob: String, firstLength: Int, xorBase: Int): Int {
      // Returns the next free pool index, so callers can chain several blobs into one pool.
      var count = start
      var segmentLength = firstLength
      // Starts at -1 so the increment at the top of the loop lands on 0 for the first segment; on
      // later rounds the same increment skips the length char.
      var position = -1
      while (true) {
        position++
        val chars = blob.substring(position, position + segmentLength).toCharArray()
        var index = 0
        do {
          // Each char is XORed with xorBase combined with a key cycling every 7 positions within
          // the segment.
          chars[index] = (chars[index].code xor (xorBase xor SEGMENT_KEYS[index % 7])).toChar()
          index++
        } while (index < chars.size)
        pool[count++] = String(chars).intern()
        position += segmentLength
        if (position >= blob.length) return count
        // The char right after a segment holds the next segment's length, and the next loop round
        // steps past it.
        segmentLength = blob[position].code
      }
    }

    // Decodes a pooled string on first use and caches the result
    private fun decryptString(id: Int, seed: Int, key: Int): String {
      // The low 16 bits of id xor key xor 0x2b0d give the slot used in both the packed pool and
      // the cache.
      val slot = (id xor key xor 0x2b0d) and 0xffff
      if (decryptedStrings[slot] == null) {
        val chars = encryptedStrings[slot]!!.toCharArray()
        val shift = STRING_KEYS[chars[0].code and 0xff]
        val mixed = seed xor key
        // Even and odd positions get separate keys from the low and high bytes of seed xor key,
        // each lowered by shift and wrapped into 0..255; for example mixed 0x1234 and shift 0x40
        // give evenKey 0x34-0x40 = -12 -> 244 and oddKey 0x12-0x40 = -46 -> 210.
        var evenKey = (mixed and 0xff) - shift
        if (evenKey < 0) evenKey += 256
        var oddKey = ((mixed and 0xffff) ushr 8) - shift
        if (oddKey < 0) oddKey += 256
        for (index in chars.indices) {
          if (index % 2 == 0) {
            chars[index] = (chars[index].code xor evenKey).toChar()
            // Rotates the key right by 3 within 8 bits and mixes in the char just decoded, so
            // every later char depends on all earlier chars at the same parity.
            evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[index].code) and 0xff
          }
          else {
            chars[index] = (chars[index].code xor oddKey).toChar()
            oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[index].code) and 0xff
          }
        }
        decryptedStrings[slot] = String(chars).intern()
      }
      return decryptedStrings[slot]!!
    }
  }

  /**
   * Written by internalUpdateProperties and read from any thread without locking, hence volatile.
   */
  @Volatile
  private var fileProperties = fileProperties

  /**
   * True until the first update, so a new file counts as valid even before its snapshot says so.
   */
  @Volatile
  private var initialIsValid = true

  // Content known at creation; handed out once by contentsToByteArray
  @Volatile
  private var initialContent = AtomicReference<ByteArray?>(fileProperties?.content)

  override fun getFileId(): RdFileId = fileId

  /**
   * Six getters go through this, so they can block the calling thread for up to TIMEOUT ms.
   */
  private val properties: RdFileProperties
    get() {
      // Properties may arrive later; wait up to TIMEOUT ms for them
      SpinWait.spinUntil(TIMEOUT) { fileProperties != null }

      return fileProperties ?: throw RuntimeException(decryptString(-272294375, 272274548, 18674245514519L.toInt()))
    }

  private fun internalUpdateProperties(properties: RdFileProperties?) {
    fileProperties = properties
    // Setting null removes the key, so the tab split is blocked only while the current snapshot
    // says so.
    putUserData(SplitAction.FORBID_TAB_SPLIT, if (properties?.isSplitForbidden == true) true else null)
    // From the first update on, isValid follows the snapshot, and a null snapshot then makes the
    // file invalid.
    initialIsValid = false
  }

  internal fun updateProperties(properties: RdFileProperties?) {
    val messageBus = application.messageBus
    val publisher = messageBus.syncPublisher(VirtualFileManager.VFS_CHANGES)
    val events = collectPropertyChangeEvents(properties)

    // With no visible change, or with a null on either side, the swap happens on the calling
    // thread with no write action or events.
    if (events.isEmpty()) {
      internalUpdateProperties(properties)
    }
    else {
      // Blocks the caller until the UI thread runs the write action; before must fire while the
      // old snapshot is still in place and after once the new one is stored, so listeners see both
      // states.
      UIUtil.invokeAndWaitIfNeeded(Runnable {
        application.runWriteAction(Runnable {
          publisher.before(events)
          internalUpdateProperties(properties)
          publisher.after(events)
        })
      })
    }
  }

  private fun collectPropertyChangeEvents(properties: RdFileProperties?): List<VFilePropertyChangeEvent> {
    val stringKey = 106223118829433L.toInt()

    val old = fileProperties
    // No events are produced while no snapshot exists yet or when the new snapshot is null.
    if (old == null || properties == null) return emptyList()

    val events = mutableListOf<VFilePropertyChangeEvent>()

    if (old.name != properties.name) {
      LOG.debug {
        decryptString(-12325775, 12333357, stringKey) + url +
        decryptString(-12325774, 12347791, stringKey) + old.name +
        decryptString(-12325773, -12338897, stringKey) + properties.name
      }
      events.add(
        VFilePropertyChangeEvent(
          null, this, decryptString(-12325764, -12335240, stringKey), old.name, properties.name
        )
      )
    }

    if (old.isWritable != properties.isWritable) {
      LOG.debug {
        decryptString(-12325763, -12332394, stringKey) + url +
        decryptString(-12325762, 12327204, stringKey) + old.isWritable +
        decryptString(-12325761, 12333643, stringKey) + properties.isWritable
      }
      events.add(
        VFilePropertyChangeEvent(
          null, this, decryptString(-12325768, -12321423, stringKey), old.isWritable, properties.isWritable
        )
      )
    }

    // At most two events, one for a name change and one for a writability change, in that order.
    return Collections.unmodifiableList(events)
  }

  override fun getName(): String = properties.name

  override fun getFileSystem(): ThinClientVirtualFileSystem = vfs

  override fun getPath(): String = properties.path

  override fun getUrl(): String {
    return VirtualFileManager.constructUrl(vfs.protocol, properties.path)
  }

  override fun getAssignedFileType(): FileType {
    return properties.fileType.fromModel() ?: ThinClientFileType
  }

  override fun contentsToByteArray(): ByteArray {
    // Current properties' content first, then the one-shot initial content
    val content = fileProperties?.content ?: initialContent.getAndSet(null)

    if (content != null) return content
    // Logs with a fresh Throwable so the warning carries the caller's stack trace, then reads the
    // whole content from the file system.
    LOG.warn(decryptString(908363775, -908365400, 101478100675837L.toInt()), Throwable())

    return inputStream.readAllBytes()
  }

  override fun getLength(): Long = properties.length

  override fun isWritable(): Boolean = properties.isWritable

  override fun isDirectory(): Boolean = false

  override fun isValid(): Boolean {
    // After the first update a missing snapshot counts as invalid.
    return if (initialIsValid) true else fileProperties?.isValid ?: false
  }

  override fun getParent(): Nothing? = null

  override fun getChildren(): Array<out VirtualFile> = emptyArray()

  override fun getModificationStamp(): Long {
    // Follows the cached document's stamp, or 0 while no document is loaded for this file.
    return FileDocumentManager.getInstance().getCachedDocument(this)?.modificationStamp ?: 0
  }

  override fun getTimeStamp(): Long = 0

  override fun refresh(asynchronous: Boolean, recursive: Boolean, postRunnable: Runnable?) {

  }

  override fun rename(requestor: Any, newName: String) {
    // Only logs a warning; the name stays as the snapshot gives it.
    invalidOperation(decryptString(776852577, 776838019, 40901750423423L.toInt()))
  }

  override fun getInputStream(): InputStream {
    return vfs.getInputStream(getFileId())
  }

  override fun getOutputStream(requestor: Any?, newModificationStamp: Long, newTimeStamp: Long): OutputStream {
    throw UnsupportedOperationException()
  }

  override fun setBinaryContent(content: ByteArray, newModificationStamp: Long, newTimeStamp: Long) {
    invalidOperation(decryptString(527381743, -527371285, 33484092415991L.toInt()))
  }

  override fun setBinaryContent(
    content: ByteArray,
    newModificationStamp: Long,
    newTimeStamp: Long,
    requestor: Any?,
  ) {
    invalidOperation(decryptString(-1582788505, -1582783547, 134233325091709L.toInt()))
  }

  private fun invalidOperation(action: String) {
    val stringKey = 92097729585644L.toInt()
    // The warning is a decoded prefix, the action text, a decoded middle part and the file's path.
    LOG.warn(decryptString(745851641, 745861366, stringKey) + action + decryptString(745851640, -745854947, stringKey) + path)
  }

  override fun toString(): String = decryptString(-968889354, 968894304, 60777113305313L.toInt()) + presentableUrl
}
