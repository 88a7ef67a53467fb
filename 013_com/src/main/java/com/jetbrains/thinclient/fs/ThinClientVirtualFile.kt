/*
 * A virtual file whose metadata and content come from properties that arrive asynchronously, keyed
 * by fileId. Accessors such as name, path, length and writability wait for those properties with a
 * bounded poll and throw if none arrive. updateProperties replaces the properties; if the name or
 * writability changed, it runs the change on the UI thread inside a write action, between VFS
 * before and after events. Content comes from the held properties first, then a one-time initial
 * snapshot, then the file system's input stream. Rename and content writes only log a warning, and
 * log and error messages are built from a string table that is decoded lazily.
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
import com.jetbrains.codeWithMe.model.MethodLookup
import com.jetbrains.codeWithMe.model.RdFileProperties
import com.jetbrains.rd.ide.model.RdFileId
import com.jetbrains.rd.ide.vfs.IProtocolVirtualFile
import com.jetbrains.rd.lang.fromModel
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.lifetime.isAlive
import java.io.InputStream
import java.io.OutputStream
import java.lang.reflect.InvocationTargetException
import java.time.Duration
import java.util.ArrayList
import java.util.Collections
import java.util.concurrent.atomic.AtomicReference

/**
 * fileProperties may be null at construction and is volatile, so threads polling in
 * tryGetProperties see the value stored by internalUpdateProperties.
 */
internal class ThinClientVirtualFile
  (
  private val vfs: ThinClientVirtualFileSystem,
  override val fileId: RdFileId,
  @Volatile private var fileProperties: RdFileProperties? = null
) : VirtualFile(), IProtocolVirtualFile, EditorHistoryManager.IncludeInEditorHistoryFile, VirtualFileWithAssignedFileType {
  companion object {
    private val CHUNK_KEYS = intArrayOf(121, 20, 60, 99, 22, 69, 22)
    private val SUBSTITUTION = intArrayOf(
      234, 66, 12, 189, 242, 192, 1, 120, 77, 113,
      197, 166, 94, 10, 31, 184, 61, 180, 165, 176,
      188, 123, 154, 131, 20, 73, 173, 140, 171, 177,
      130, 96, 219, 101, 162, 104, 254, 36, 248, 38,
      24, 102, 243, 32, 118, 143, 92, 2, 93, 110,
      49, 54, 223, 193, 106, 227, 122, 214, 198, 244,
      237, 13, 88, 14, 65, 202, 199, 15, 236, 240,
      217, 133, 97, 164, 156, 53, 225, 136, 157, 37,
      241, 8, 168, 30, 208, 124, 45, 135, 231, 150,
      0, 186, 141, 191, 33, 52, 119, 249, 232, 161,
      229, 134, 239, 174, 128, 224, 213, 250, 210, 27,
      80, 57, 212, 152, 245, 222, 72, 220, 60, 114,
      149, 155, 190, 209, 142, 62, 46, 252, 5, 70,
      55, 48, 230, 9, 235, 95, 182, 163, 221, 201,
      246, 148, 35, 187, 4, 172, 17, 43, 3, 111,
      126, 121, 26, 139, 132, 18, 63, 86, 247, 196,
      195, 167, 233, 22, 67, 82, 211, 83, 137, 159,
      117, 112, 59, 179, 109, 56, 21, 64, 153, 129,
      116, 251, 71, 76, 253, 74, 125, 215, 6, 218,
      16, 181, 185, 206, 151, 146, 84, 34, 169, 98,
      228, 105, 183, 91, 81, 51, 108, 90, 144, 200,
      216, 138, 44, 100, 78, 145, 89, 23, 85, 175,
      42, 11, 204, 19, 203, 25, 29, 147, 69, 127,
      226, 47, 205, 28, 160, 75, 107, 103, 58, 238,
      7, 79, 41, 115, 194, 68, 50, 178, 207, 170,
      99, 87, 39, 158, 40, 255)
    /**
     * Both tables are built once when the companion initialises; decodedStrings has the same 37
     * slots and caches each decoded entry by index.
     */
    private val encodedStrings: Array<String?> = readEncodedStrings()
    private val decodedStrings = arrayOfNulls<String>(37)

    private val LOG = Logger.getInstance(ThinClientVirtualFile::class.java)
    private const val TIMEOUT: Long = 3000
    /**
     * Shorter wait used only by getAssignedFileType, so file type lookups give up sooner than the
     * other accessors.
     */
    private const val FAST_TIMEOUT: Long = 500

    // Splits the length-prefixed blobs into the encoded string table
    private fun readEncodedStrings(): Array<String?> {
      val result = arrayOfNulls<String>(37)
      var count = 0
      // The returned count is passed to the second call, so its entries are stored after those of
      // the first call.
      count = readChunks("", 3, 65, result, count)
      readChunks("", 18, 69, result, count)
      return result
    }

    /**
     * Walks data as a sequence of chunks: the first chunk has firstLength chars, and the char
     * after each chunk gives the length of the next one. For example, with firstLength 3, chars 0
     * to 2 form one entry and char 3 holds the length L of the entry at chars 4 to 3+L. Each char
     * is XORed with seed XOR CHUNK_KEYS[j % 7], and the key position restarts for every chunk.
     */
    private fun readChunks(data: String, firstLength: Int, seed: Int, into: Array<String?>, start: Int): Int {
      var count = start
      var length = firstLength
      var offset = 0
      while (true) {
        val chars = data.substring(offset, offset + length).toCharArray()
        for (j in chars.indices) {
          chars[j] = (chars[j].code xor (seed xor CHUNK_KEYS[j % 7])).toChar()
        }
        into[count++] = String(chars).intern()
        offset += length
        if (offset >= data.length) {
          return count
        }
        length = data[offset].code
        offset++
      }
    }

    // Decodes and caches one entry of the string table
    private fun decode(selector: Int, key: Int, seed: Int): String {
      // The index must land in 0..36 to fit both tables; the mask keeps only the low 16 bits.
      val index = (selector xor seed xor 0xffff92a5.toInt()) and 0xffff
      decodedStrings[index]?.let { return it }
      val chars = encodedStrings[index]!!.toCharArray()
      // The first char's low byte selects a shift from SUBSTITUTION, and that shift is subtracted
      // from both starting keys.
      val shift = SUBSTITUTION[chars[0].code and 0xff]
      val mixed = key xor seed
      // The even-position key starts from the low byte of key XOR seed, and the odd-position key
      // from the second byte; each wraps into 0..255, so low byte 10 with shift 30 gives -20 + 256
      // = 236.
      var even = (mixed and 0xff) - shift
      if (even < 0) {
        even += 256
      }
      var odd = ((mixed and 0xffff) ushr 8) - shift
      if (odd < 0) {
        odd += 256
      }
      // After each char is decoded, its key is rotated right by 3 within 8 bits and XORed with the
      // decoded char, so every key depends on the chars decoded before it at the same parity.
      for (j in chars.indices) {
        if (j % 2 == 0) {
          chars[j] = (chars[j].code xor even).toChar()
          even = (((even ushr 3) or (even shl 5)) xor chars[j].code) and 0xff
        }
        else {
          chars[j] = (chars[j].code xor odd).toChar()
          odd = (((odd ushr 3) or (odd shl 5)) xor chars[j].code) and 0xff
        }
      }
      val decoded = String(chars).intern()
      // The cache is not synchronized; two threads may decode the same entry, and they store equal
      // interned strings.
      decodedStrings[index] = decoded
      return decoded
    }
  }

  // Reads the timer through a method resolved at runtime
  private fun readClock(key: Long): Long {
    // The method is looked up by two long keys and invoked statically. An
    // InvocationTargetException is unwrapped, so callers see the underlying exception.
    // tryGetProperties compares the result against Duration.toNanos.
    val arguments = MethodLookup.arguments()
    val method = MethodLookup.find(-891785474437473283L, key)
    try {
      return method.invoke(null, *arguments) as Long
    }
    catch (e: InvocationTargetException) {
      throw e.targetException
    }
  }

  // Polls until another thread stores fileProperties, the manager is inactive, or timeoutMs
  // passes, and returns whatever is held at that point. Lifetime.Eternal stays alive, so only
  // those conditions end the loop.
  private fun tryGetProperties(timeoutMs: Long = TIMEOUT): RdFileProperties? {
    val key = 23500941423314L
    val requestLifetime = Lifetime.Eternal
    val timeoutLimit = Duration.ofMillis(timeoutMs)
    val active = ThinClientVirtualFileManager.isActive()
    val timeStart = readClock(key)
    var spinCount = 0L
    while (fileProperties == null && requestLifetime.isAlive) {
      if (!active) {
        break
      }
      val timeSpent = readClock(key) - timeStart
      if (timeSpent > timeoutLimit.toNanos()) {
        break
      }

      // spin for the first hundred rounds, then sleep for a growing time
      if (spinCount++ < 100) {
        Thread.yield()
      }
      else {
        // Once spinCount reaches 100, the sleep time grows with the round: at the check where
        // spinCount is 100 it is incremented to 101 and sleeps 1 ms, and at 250 it sleeps 2 ms.
        Thread.sleep(spinCount / 100)
      }
    }
    val properties = fileProperties
    // A timeout is logged as an error only while the manager is active; when inactive, null is
    // returned silently.
    if (active && properties == null) {
      LOG.error(decode(1119641716, -1119647189, key.toInt()) + timeoutMs + decode(1119641715, 1119640427, key.toInt()) + fileId)
    }
    return properties
  }

  // On the strict dispatch thread this does not wait at all and always throws; elsewhere it throws
  // only if nothing arrives within TIMEOUT.
  private fun getProperties(): RdFileProperties {
    if (!ThinClientVirtualFileManager.isDispatchThreadStrict()) {
      val properties = tryGetProperties(TIMEOUT)
      if (properties != null) {
        return properties
      }
    }

    val backendError = RuntimeException(decode(-1010429237, -1010417625, 95800255938667L.toInt()) + fileId)

    throw backendError
  }

  // The new properties are stored only off the strict dispatch thread. FORBID_TAB_SPLIT is set to
  // true only when not strict and the new properties forbid splitting; otherwise the key is
  // cleared.
  private fun internalUpdateProperties(newProperties: RdFileProperties?) {
    val seed = 100114616900278L.toInt()
    val strict = ThinClientVirtualFileManager.isDispatchThreadStrict()
    if (!strict) {
      if (LOG.isTraceEnabled) {
        LOG.trace(decode(1070778389, -1070780835, seed) + fileId + decode(1070778388, 1070773028, seed) + newProperties +
                  decode(1070778395, -1070768965, seed) + fileProperties)
      }
      fileProperties = newProperties
    }

    this.putUserData(SplitAction.FORBID_TAB_SPLIT, if (strict || newProperties?.isSplitForbidden != true) null else true)
    // After any update, isValid stops trusting its initial true and reads the properties' own
    // flag.
    initialIsValid = false
  }

  // Synchronized so updates are applied one at a time. Events are computed against the old
  // properties before anything changes, and on the strict dispatch thread the update is dropped.
  @Synchronized
  internal fun updateProperties(newProperties: RdFileProperties?) {
    val seed = 135398058071928L.toInt()
    val strict = ThinClientVirtualFileManager.isDispatchThreadStrict()
    val publisher = application.messageBus.syncPublisher(VirtualFileManager.VFS_CHANGES)
    val events = collectPropertyChangeEvents(newProperties)
    if (strict) return
    if (events.isEmpty()) {
      internalUpdateProperties(newProperties)
    }
    else {
      if (LOG.isTraceEnabled) {
        LOG.trace(decode(785909207, -785925538, seed) + fileId + decode(785909206, -785925644, seed) + newProperties)
      }

      // Blocks until the UI thread has run the change. Listeners get before while the old values
      // are still in place and after once the new ones are stored.
      UIUtil.invokeAndWaitIfNeeded(Runnable {
        val lambdaSeed = 75735423457180L.toInt()
        // Activity is checked again because it may have changed while waiting for the UI thread;
        // if inactive, the update is discarded.
        if (!ThinClientVirtualFileManager.isActive()) return@Runnable
        if (LOG.isTraceEnabled) {
          LOG.trace(decode(2029815067, 2029814477, lambdaSeed) + fileId + decode(2029815066, 2029834279, lambdaSeed) + newProperties)
        }
        application.runWriteAction {
          publisher.before(events)
          internalUpdateProperties(newProperties)
          publisher.after(events)
        }
      })
    }
  }

  // Returns no events for the first update (no old properties), while inactive, or when the new
  // properties are null. Only name and writability are compared, each giving one event with a null
  // requestor.
  private fun collectPropertyChangeEvents(newProps: RdFileProperties?): List<VFilePropertyChangeEvent> {
    val seed = 27828234525569L.toInt()
    val active = ThinClientVirtualFileManager.isActive()
    val oldProps = fileProperties ?: return emptyList()
    if (!active) return emptyList()
    newProps ?: return emptyList()
    val result = ArrayList<VFilePropertyChangeEvent>()
    if (oldProps.name != newProps.name) {
      if (LOG.isDebugEnabled) {
        LOG.debug(decode(-1141438168, -1141414511, seed) + url + decode(-1141438167, 1141422890, seed) + oldProps.name +
                  decode(-1141438166, 1141415040, seed) + newProps.name)
      }
      result.add(VFilePropertyChangeEvent(null, this,
        decode(-1141438165, 1141418414, seed),
        oldProps.name, newProps.name))
    }
    if (oldProps.isWritable != newProps.isWritable) {
      if (LOG.isDebugEnabled) {
        LOG.debug(decode(-1141438156, -1141423689, seed) + url + decode(-1141438155, 1141436828, seed) + oldProps.isWritable +
                  decode(-1141438154, 1141424722, seed) + newProps.isWritable)
      }
      result.add(VFilePropertyChangeEvent(null, this,
        decode(-1141438153, -1141439882, seed),
        oldProps.isWritable, newProps.isWritable))
    }
    return Collections.unmodifiableList(result)
  }

  // Name, path, url, length and writability all go through getProperties, so each may block for up
  // to TIMEOUT and then throw.
  override fun getName(): String = getProperties().name

  override fun getFileSystem(): ThinClientVirtualFileSystem = vfs

  override fun getPath(): String = getProperties().path

  override fun getUrl(): String = VirtualFileManager.constructUrl(vfs.protocol, getProperties().path)

  // Never throws: it falls back to ThinClientFileType.INSTANCE on the strict thread, after a
  // FAST_TIMEOUT miss, when there is no file type, or when the model does not map to one.
  override fun getAssignedFileType(): FileType {
    val properties = if (!ThinClientVirtualFileManager.isDispatchThreadStrict()) tryGetProperties(FAST_TIMEOUT) else null
    val fileTypeModel = properties?.fileType ?: return ThinClientFileType.INSTANCE
    return fileTypeModel.fromModel() ?: ThinClientFileType.INSTANCE
  }

  override fun getLength(): Long  = getProperties().length

  override fun isWritable(): Boolean = getProperties().isWritable

  // Always a flat file: never a directory, with a null parent and no children.
  override fun isDirectory(): Boolean = false

  @Volatile
  private var initialIsValid = true
  override fun isValid(): Boolean {
    // Reports true before the first update (off the strict thread); after that, or on the strict
    // thread, it uses the properties' isValid, and false when none are held.
    return (!ThinClientVirtualFileManager.isDispatchThreadStrict() && initialIsValid) || fileProperties?.isValid ?: false
  }

  @Volatile
  private var initialContent = AtomicReference(fileProperties?.content)
  override fun contentsToByteArray(): ByteArray {
    val seed = 58016367152506L.toInt()
    if (!ThinClientVirtualFileManager.isActive()) {
      // no request is made: returns the content held, fails if none is held
      return fileProperties?.content as ByteArray
    }
    // Current properties win over the one-time snapshot; if neither has content, a warning with a
    // stack trace is logged and the whole input stream is read.
    val content = fileProperties?.content ?: initialContent.getAndSet(null)
    if (content != null) {
      return content
    }
    LOG.warn(decode(51060681, -51075878, seed), Throwable())
    return inputStream.readAllBytes()
  }

  override fun getParent(): Nothing? = null

  override fun getChildren(): Array<out VirtualFile> = emptyArray()

  // Comes from the cached document, so it is 0 on the strict thread or when no document is cached.
  override fun getModificationStamp(): Long {
    if (ThinClientVirtualFileManager.isDispatchThreadStrict()) {
      return 0
    }
    return FileDocumentManager.getInstance().getCachedDocument(this)?.modificationStamp ?: 0
  }

  // Timestamps are always 0, and refresh does nothing.
  override fun getTimeStamp(): Long = 0

  override fun refresh(asynchronous: Boolean, recursive: Boolean, postRunnable: Runnable?) { }

  // Rename and both setBinaryContent overloads only log a warning and leave the file unchanged,
  // while getOutputStream throws.
  override fun rename(requestor: Any, newName: String) {
    invalidOperation(decode(861367635, -861359959, 100312394825708L.toInt()))
  }

  override fun getInputStream(): InputStream = vfs.getInputStream(fileId)

  override fun getOutputStream(requestor: Any?, newModificationStamp: Long, newTimeStamp: Long): OutputStream {
    throw UnsupportedOperationException()
  }

  override fun setBinaryContent(content: ByteArray, newModificationStamp: Long, newTimeStamp: Long) {
    invalidOperation(decode(-787720024, 787729594, 33836540086801L.toInt()))
  }

  override fun setBinaryContent(content: ByteArray, newModificationStamp: Long, newTimeStamp: Long, requestor: Any?) {
    invalidOperation(decode(-2127906975, 2127894825, 77693791315418L.toInt()))
  }

  // The message includes path, which goes through getProperties, so logging can itself block or
  // throw.
  private fun invalidOperation(action: String) {
    val seed = 56940364068582L.toInt()
    LOG.warn(decode(-1982602148, 1982618022, seed) + action + decode(-1982602141, -1982625900, seed) + path)
  }

  // Uses presentableUrl, which depends on the file's properties.
  override fun toString(): String = decode(-1765840489, -1765835067, 33652834630419L.toInt()) + presentableUrl
}
