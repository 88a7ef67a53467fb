/*
 * Represents a remote file on the client as a parentless, non-directory VirtualFile whose name,
 * path, length, writability, type and content come from an RdFileProperties snapshot. Reads go
 * through the properties getter, which waits briefly for a snapshot that may arrive after
 * construction. updateProperties swaps in a new snapshot and, when name or writability changes,
 * wraps the swap in VFS before/after property events inside a write action on the UI thread.
 * Renaming and setting content log a warning instead of changing anything, and log and error text
 * comes from decodeString over tables loaded once in the companion object.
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
import com.intellij.util.getApplication
import com.intellij.util.ui.UIUtil
import com.jetbrains.codeWithMe.model.RdFileProperties
import com.jetbrains.rd.ide.model.RdFileId
import com.jetbrains.rd.ide.vfs.IProtocolVirtualFile
import com.jetbrains.rd.lang.fromModel
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.lifetime.isAlive
import java.io.InputStream
import java.io.OutputStream
import java.time.Duration
import java.util.Collections
import java.util.concurrent.atomic.AtomicReference

/**
 * Stands for the one file identified by fileId; the snapshot may be passed in up front or arrive
 * later through updateProperties.
 */
class ThinClientVirtualFile(private val vfs: ThinClientVirtualFileSystem,
                            override val fileId: RdFileId,
                            fileProperties: RdFileProperties? = null) :
  VirtualFile(), IProtocolVirtualFile, EditorHistoryManager.IncludeInEditorHistoryFile, VirtualFileWithAssignedFileType {

  companion object {
    /**
     * Milliseconds the properties getter waits for a snapshot before giving up.
     */
    private const val TIMEOUT = 3000L

    // Packed string tables: length-prefixed segments, the first segment's length is given separately
    private const val PACKED_STRINGS_FIRST = ""
    private const val PACKED_STRINGS_SECOND = ""

    private val SEGMENT_MASK = intArrayOf(22, 45, 5, 116, 42, 42, 119)

    private val CHAR_SHIFTS = intArrayOf(
      231, 112, 201, 158, 226, 225, 169, 138, 73, 235,
      118, 3, 40, 109, 222, 15, 223, 101, 168, 174,
      185, 64, 70, 173, 23, 190, 9, 148, 103, 12,
      149, 247, 53, 102, 206, 147, 72, 150, 98, 110,
      238, 22, 146, 136, 99, 31, 243, 255, 120, 182,
      96, 135, 17, 134, 7, 104, 63, 56, 167, 162,
      18, 211, 39, 212, 43, 108, 38, 47, 160, 143,
      240, 192, 16, 50, 30, 88, 187, 62, 141, 142,
      228, 251, 85, 123, 94, 200, 11, 180, 41, 90,
      27, 75, 232, 208, 219, 35, 36, 165, 132, 125,
      215, 129, 117, 89, 52, 181, 213, 144, 114, 33,
      34, 121, 130, 55, 217, 191, 5, 124, 155, 193,
      159, 25, 214, 115, 20, 93, 0, 78, 157, 145,
      59, 183, 153, 14, 227, 161, 84, 44, 239, 119,
      230, 199, 253, 106, 2, 197, 65, 194, 178, 140,
      4, 107, 68, 61, 154, 57, 250, 203, 171, 229,
      241, 163, 202, 8, 86, 139, 29, 71, 164, 189,
      92, 46, 218, 186, 13, 95, 6, 77, 224, 245,
      252, 254, 152, 126, 51, 91, 184, 196, 207, 80,
      237, 28, 79, 122, 170, 21, 204, 131, 69, 246,
      198, 242, 188, 58, 156, 176, 83, 221, 26, 10,
      175, 236, 54, 49, 133, 179, 32, 151, 87, 1,
      234, 66, 48, 19, 195, 81, 116, 100, 76, 74,
      111, 67, 127, 220, 248, 172, 249, 216, 233, 128,
      42, 97, 37, 113, 177, 24, 105, 205, 82, 60,
      45, 137, 209, 244, 210, 166)

    /**
     * Filled once at class load; its slots are addressed by the index that callers pass to
     * decodeString.
     */
    private val stringTable: Array<String?> = loadStringTable()

    /**
     * Indexed like stringTable; once a slot is decoded, later calls return the cached value
     * whatever key they pass.
     */
    private val stringCache = arrayOfNulls<String>(32)

    private val LOG = Logger.getInstance(ThinClientVirtualFile::class.java)

    private fun loadStringTable(): Array<String?> {
      val table = arrayOfNulls<String>(32)
      // The second table continues at the slot after the last one filled by the first.
      val next = unpackSegments(PACKED_STRINGS_FIRST, 3, 87, table, 0)
      unpackSegments(PACKED_STRINGS_SECOND, 6, 125, table, next)
      return table
    }

    // Splits a packed table into segments, unmasks each one and stores it from the given slot on
    private fun unpackSegments(packed: String, firstLength: Int, packKey: Int, table: Array<String?>, start: Int): Int {
      var slot = start
      var offset = 0
      var length = firstLength
      while (true) {
        val chars = packed.substring(offset, offset + length).toCharArray()
        for (i in chars.indices) {
          // Each char is XORed with the table key combined with a mask that repeats every seven
          // positions.
          chars[i] = (chars[i].code xor (packKey xor SEGMENT_MASK[i % 7])).toChar()
        }
        table[slot++] = String(chars).intern()
        offset += length
        // Returning here gives the caller the next free slot.
        if (offset >= packed.length) return slot
        // Every segment after the first is preceded by one char whose code is its length.
        length = packed[offset].code
        offset++
      }
    }

    // Decodes a table entry with a rolling key per even and odd position, caching the result
    private fun decodeString(index: Int, key: Int): String {
      stringCache[index]?.let { return it }
      val chars = stringTable[index]!!.toCharArray()
      // The first stored char selects the shift, so the same key gives different starting keys for
      // different entries.
      val shift = CHAR_SHIFTS[chars[0].code and 0xff]
      // Even positions start from the key's low byte and odd ones from its second byte, each
      // lowered by the shift and wrapped into 0..255; for example, a low byte of 0x10 with shift
      // 0x30 gives -32, then 224.
      var evenKey = (key and 0xff) - shift
      if (evenKey < 0) evenKey += 256
      var oddKey = ((key and 0xffff) ushr 8) - shift
      if (oddKey < 0) oddKey += 256
      for (i in chars.indices) {
        if (i % 2 == 0) {
          chars[i] = (chars[i].code xor evenKey).toChar()
          // The next key rotates the current one right by three bits within a byte and mixes in
          // the decoded char, so each char depends on all earlier chars of the same parity.
          evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[i].code) and 0xff
        }
        else {
          chars[i] = (chars[i].code xor oddKey).toChar()
          oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[i].code) and 0xff
        }
      }
      val value = String(chars).intern()
      stringCache[index] = value
      return value
    }
  }

  /**
   * Latest snapshot set by updateProperties; null until one arrives.
   */
  @Volatile
  private var fileProperties: RdFileProperties? = fileProperties

  /**
   * Keeps isValid true until the first updateProperties call, after which validity comes from the
   * snapshot.
   */
  @Volatile
  private var initialIsValid = true

  /**
   * Content given to the constructor, handed out by contentsToByteArray at most once and then
   * cleared.
   */
  @Volatile
  private var initialContent = AtomicReference<ByteArray>(fileProperties?.content)

  private val properties: RdFileProperties
    get() {
      // Waits up to TIMEOUT for the properties to arrive, yielding first and sleeping later
      val timeoutAt = System.nanoTime() + Duration.ofMillis(TIMEOUT).toNanos()
      var iterationsWithoutProgress = 0L
      while (fileProperties == null) {
        val protocolSession = Lifetime.eternal
        if (!protocolSession.isAlive) break
        // Comparing the difference with zero keeps the deadline check correct even if nanoTime
        // wraps around.
        if (System.nanoTime() - timeoutAt > 0) break
        iterationsWithoutProgress++
        when {
          // The first 100 misses only yield; after that the sleep grows with the count, so
          // iteration 250 sleeps 2 ms.
          iterationsWithoutProgress <= 100 -> Thread.yield()
          else -> Thread.sleep(iterationsWithoutProgress / 100)
        }
      }

      // Reached when the loop ends with no snapshot, so callers get an exception rather than null.
      return fileProperties ?: throw RuntimeException(decodeString(3, 0xCBAE))
    }

  private fun internalUpdateProperties(properties: RdFileProperties?) {
    fileProperties = properties
    // Stores true when the snapshot forbids tab splitting and null otherwise, so a snapshot
    // without the flag, or a cleared one, leaves no marker behind.
    putUserData(SplitAction.FORBID_TAB_SPLIT, (properties?.isSplitForbidden == true).takeIf { it })
    initialIsValid = false
  }

  internal fun updateProperties(properties: RdFileProperties?) {
    val publisher = getApplication().messageBus.syncPublisher(VirtualFileManager.VFS_CHANGES)
    // Events are computed against the old snapshot, so this has to run before
    // internalUpdateProperties replaces it.
    val events = collectPropertyChangeEvents(properties)

    // When nothing observable changes, the swap skips the UI thread and the write lock.
    if (events.isEmpty()) {
      internalUpdateProperties(properties)
    }
    else {
      UIUtil.invokeAndWaitIfNeeded(Runnable {
        getApplication().runWriteAction(Runnable {
          // Listeners see the old values in before and the new ones in after, because the swap
          // sits between the two calls.
          publisher.before(events)
          internalUpdateProperties(properties)
          publisher.after(events)
        })
      })
    }
  }

  private fun collectPropertyChangeEvents(properties: RdFileProperties?): List<VFilePropertyChangeEvent> {
    // No events when either side is null, so the first snapshot and a clear are applied silently.
    val localProperties = fileProperties ?: return emptyList()
    val updatedProperties = properties ?: return emptyList()
    val events = ArrayList<VFilePropertyChangeEvent>()

    if (localProperties.name != updatedProperties.name) {
      if (LOG.isDebugEnabled) {
        LOG.debug(decodeString(5, 0xEFCE) + url + decodeString(6, 0xB000) + localProperties.name +
                  decodeString(7, 0x951A) + updatedProperties.name)
      }

      // The old and new names become the event's old and new values.
      events.add(VFilePropertyChangeEvent(
        null, this, decodeString(8, 0x8CAF), localProperties.name, updatedProperties.name))
    }

    val isWritable = localProperties.isWritable
    if (isWritable != updatedProperties.isWritable) {
      if (LOG.isDebugEnabled) {
        LOG.debug(decodeString(9, 0x7785) + url + decodeString(10, 0x880B) + isWritable +
                  decodeString(11, 0xE2C1) + updatedProperties.isWritable)
      }

      events.add(VFilePropertyChangeEvent(
        null, this, decodeString(12, 0x0602), localProperties.isWritable, updatedProperties.isWritable))
    }

    return Collections.unmodifiableList(events)
  }

  override fun getName(): String = properties.name

  override fun getFileSystem(): ThinClientVirtualFileSystem = vfs

  override fun getPath(): String = properties.path

  /**
   * The URL joins the file system's protocol with the remote path.
   */
  override fun getUrl(): String = VirtualFileManager.constructUrl(vfs.protocol, properties.path)

  override fun getAssignedFileType(): FileType {
    // Falls back to ThinClientFileType when the model's type cannot be mapped.
    return properties.fileType.fromModel() ?: ThinClientFileType
  }

  override fun contentsToByteArray(): ByteArray {
    // Current snapshot content wins; otherwise the constructor content is taken and cleared, so a
    // second call without snapshot content falls through to the stream.
    var result = fileProperties?.content ?: initialContent.getAndSet(null)
    if (result == null) {
      // Logged with a stack trace to show which caller forced a read through getInputStream.
      LOG.warn(decodeString(15, 0x7122), Throwable())
      result = inputStream.readAllBytes()
    }

    return result
  }

  override fun getLength(): Long = properties.length

  override fun isWritable(): Boolean = properties.isWritable

  override fun isDirectory(): Boolean = false

  override fun isValid(): Boolean {
    if (initialIsValid) return true
    return fileProperties?.isValid == true
  }

  /**
   * With no parent and no children, the file stands alone outside any directory tree.
   */
  override fun getParent(): Nothing? = null

  override fun getChildren(): Array<VirtualFile> = emptyArray()

  override fun getModificationStamp(): Long {
    // Taken only from a document that is already loaded; with none loaded the stamp is 0, like the
    // time stamp below.
    return FileDocumentManager.getInstance().getCachedDocument(this)?.modificationStamp ?: 0
  }

  override fun getTimeStamp(): Long = 0

  /**
   * Does nothing; the snapshot changes only through updateProperties.
   */
  override fun refresh(asynchronous: Boolean, recursive: Boolean, postRunnable: Runnable?) {
  }

  override fun rename(requestor: Any, newName: String) {
    // Only logs a warning; the name changes only when a new snapshot arrives.
    invalidOperation(decodeString(19, 0x03B8))
  }

  /**
   * Content is read through the file system by fileId, not from the snapshot.
   */
  override fun getInputStream(): InputStream = vfs.getInputStream(fileId)

  override fun getOutputStream(requestor: Any?, newModificationStamp: Long, newTimeStamp: Long): OutputStream {
    throw UnsupportedOperationException()
  }

  override fun setBinaryContent(content: ByteArray, newModificationStamp: Long, newTimeStamp: Long) {
    invalidOperation(decodeString(21, 0xF963))
  }

  override fun setBinaryContent(content: ByteArray, newModificationStamp: Long, newTimeStamp: Long, requestor: Any?) {
    invalidOperation(decodeString(23, 0x26C7))
  }

  private fun invalidOperation(action: String) {
    // The warning includes the path, read from the current snapshot and so subject to the getter's
    // wait.
    LOG.warn(decodeString(24, 0x7426) + action + decodeString(25, 0x75CE) + path)
  }

  override fun toString(): String = decodeString(26, 0x490F) + presentableUrl
}
