/*
 * Represents a remote file whose metadata arrives over the protocol as RdFileProperties, possibly
 * after the object is built. Name, path, length and writability wait in tryGetProperties until the
 * properties appear or a timeout passes, and throw if they never do. updateProperties replaces the
 * properties. When the name or writability changes, it publishes VFS property change events around
 * the swap, on the event dispatch thread inside a write action. Content comes from the properties,
 * then from a one-shot initial copy, then from the file system's input stream. Rename and
 * setBinaryContent only log a warning, and getOutputStream throws.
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
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.lifetime.isAlive
import java.io.InputStream
import java.io.OutputStream
import java.time.Duration
import java.util.Collections
import java.util.concurrent.atomic.AtomicReference

/**
 * fileProperties may be null at construction, in which case every accessor that needs metadata
 * waits for updateProperties to supply it.
 */
class ThinClientVirtualFile(
  private val vfs: ThinClientVirtualFileSystem,
  override val fileId: RdFileId,
  fileProperties: RdFileProperties? = null
) : VirtualFile(), IProtocolVirtualFile, EditorHistoryManager.IncludeInEditorHistoryFile, VirtualFileWithAssignedFileType {

  companion object {
    // Per-position masks applied to every chunk of the packed string data
    private val CHUNK_MASKS = intArrayOf(127, 50, 8, 68, 19, 5, 18)

    // Substitution table selected by the first character of a packed string
    private val STRING_KEY_TABLE = intArrayOf(
      161, 201, 249, 144, 217, 46, 73, 54, 114, 133,
      41, 113, 134, 225, 190, 182, 242, 250, 254, 194,
      127, 94, 29, 104, 49, 222, 5, 85, 112, 33,
      109, 169, 128, 53, 152, 255, 32, 228, 111, 72,
      82, 132, 140, 204, 231, 91, 224, 137, 165, 219,
      19, 99, 65, 203, 69, 1, 77, 186, 63, 76,
      205, 126, 71, 74, 30, 58, 6, 170, 178, 207,
      164, 135, 209, 3, 78, 180, 90, 48, 148, 226,
      75, 198, 47, 175, 229, 206, 87, 86, 212, 125,
      215, 97, 138, 216, 7, 21, 8, 80, 167, 61,
      105, 100, 187, 168, 239, 149, 158, 56, 40, 159,
      37, 230, 191, 235, 116, 108, 68, 154, 35, 67,
      12, 119, 143, 88, 84, 11, 107, 218, 157, 241,
      179, 177, 25, 142, 211, 247, 196, 245, 151, 240,
      2, 55, 199, 110, 246, 252, 202, 227, 17, 233,
      22, 122, 173, 81, 50, 79, 214, 244, 223, 183,
      189, 89, 192, 27, 248, 52, 184, 70, 130, 95,
      197, 188, 31, 59, 106, 16, 10, 141, 42, 238,
      124, 39, 120, 0, 57, 34, 93, 136, 20, 36,
      123, 153, 9, 23, 253, 24, 38, 28, 145, 174,
      64, 156, 176, 139, 162, 117, 15, 166, 4, 101,
      26, 121, 163, 60, 200, 220, 181, 232, 147, 44,
      210, 92, 234, 131, 146, 14, 102, 171, 96, 150,
      243, 103, 98, 45, 51, 251, 66, 221, 115, 236,
      118, 129, 237, 160, 208, 195, 62, 18, 193, 155,
      185, 43, 83, 213, 172, 13
    )

    /**
     * encodedStrings holds the packed strings by slot and stringCache holds their resolved forms,
     * both with 37 slots sharing one index.
     */
    private val encodedStrings: Array<String?>
    private val stringCache: Array<String?>

    init {
      val strings = arrayOfNulls<String>(37)
      val count = decodeChunks("", 3, 99, strings, 0)
      decodeChunks("", 18, 115, strings, count)
      encodedStrings = strings
      stringCache = arrayOfNulls(37)
    }

    private val LOG = logger<ThinClientVirtualFile>()
    private const val TIMEOUT: Long = 3000  // 3 seconds
    private const val FAST_TIMEOUT: Long = 500  // half a second

    // Splits length-prefixed chunks out of the packed data and unmasks each of them
    private fun decodeChunks(blob: String, firstLength: Int, key: Int, target: Array<String?>, start: Int): Int {
      // Returns the next free slot in target, so a second call can append after the strings the
      // first call produced.
      var index = start
      var length = firstLength
      var pos = 0
      while (true) {
        val chars = blob.substring(pos, pos + length).toCharArray()
        for (j in chars.indices) {
          // The mask index is the position within the current chunk, so it restarts at zero for
          // each chunk; the eighth character (j = 7) reuses the first mask.
          chars[j] = (chars[j].code xor (key xor CHUNK_MASKS[j % 7])).toChar()
        }
        target[index++] = String(chars).intern()
        pos += length
        // Past the end of a chunk, either the data is exhausted or the next character gives the
        // length of the following chunk and is skipped.
        if (pos >= blob.length) {
          return index
        }
        length = blob[pos].code
        pos++
      }
    }

    // Resolves a packed string by its id and caches the result
    private fun decryptString(id: Int, seed: Int, key: Int): String {
      // Only the low 16 bits of the xored value are kept, and the result must be below 37 or the
      // array lookups fail.
      val index = (id xor key xor 0xffffc023.toInt()) and 0xffff
      // Each slot is resolved at most once; later calls for the same slot return the cached string
      // without touching the packed data.
      stringCache[index]?.let { return it }
      val chars = encodedStrings[index]!!.toCharArray()
      // Masking with 0xff lets any first character index the 256-entry table.
      val shift = STRING_KEY_TABLE[chars[0].code and 0xff]
      val mixed = seed xor key
      // Even positions use the low byte of seed xor key and odd positions the next byte, each
      // reduced by the shift and wrapped into 0..255; for example, a byte of 10 with a shift of 30
      // gives -20 and then 236.
      var evenKey = (mixed and 0xff) - shift
      if (evenKey < 0) {
        evenKey += 256
      }
      var oddKey = ((mixed and 0xffff) ushr 8) - shift
      if (oddKey < 0) {
        oddKey += 256
      }
      for (i in chars.indices) {
        if (i % 2 == 0) {
          chars[i] = (chars[i].code xor evenKey).toChar()
          // The key is rotated right by three bits within a byte and mixed with the just-decoded
          // character, so each output depends on all earlier characters of the same parity.
          evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[i].code) and 0xff
        } else {
          chars[i] = (chars[i].code xor oddKey).toChar()
          oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[i].code) and 0xff
        }
      }
      val result = String(chars).intern()
      stringCache[index] = result
      return result
    }
  }

  /**
   * Volatile so that the polling loop in tryGetProperties sees a value stored by updateProperties
   * on another thread.
   */
  @Volatile
  private var fileProperties: RdFileProperties? = fileProperties
  /**
   * Until the first property update, isValid reports true no matter what the properties say.
   */
  @Volatile
  private var initialIsValid: Boolean = true

  /**
   * Consumed by the first contentsToByteArray call that finds no content in fileProperties, which
   * clears it to null.
   */
  @Volatile
  private var initialContent = AtomicReference(this.fileProperties?.content)

  private fun tryGetProperties(timeout: Long = TIMEOUT): RdFileProperties? {
    val stringKey = 81484180102124L
    val lifetime = Lifetime.Eternal
    val duration = Duration.ofMillis(timeout)
    val startTime = System.nanoTime()
    var spins = 0L
    // With an eternal lifetime, only the arrival of properties or the deadline ends the loop.
    while (fileProperties == null && lifetime.isAlive) {
      val elapsed = System.nanoTime() - startTime
      if (elapsed > duration.toNanos()) break
      // The first 100 iterations only yield; after that the loop sleeps spins/100 milliseconds, so
      // iteration 101 sleeps 1 ms and iteration 351 sleeps 3 ms.
      if (spins++ < 100) {
        Thread.yield()
      } else {
        Thread.sleep(spins / 100)
      }
    }
    // Returns whatever is present when the loop ends and logs an error carrying the timeout and
    // file id if that is still null.
    return fileProperties.also {
      if (it == null) {
        LOG.error(decryptString(-60554340 - 10192, -60554340 - 5497, stringKey.toInt()) + timeout +
                  decryptString(-60554340 - 10193, -60554340 - 6502, stringKey.toInt()) + fileId)
      }
    }
  }

  override fun getFileSystem(): ThinClientVirtualFileSystem {
    return vfs
  }

  /**
   * This getter and the other property getters wait up to three seconds through getProperties and
   * throw if nothing arrives.
   */
  override fun getName(): String {
    return getProperties().name
  }

  override fun getPath(): String {
    return getProperties().path
  }

  override fun getUrl(): String {
    return VirtualFileManager.constructUrl(vfs.protocol, getProperties().path)
  }

  override fun getAssignedFileType(): FileType {
    // Waits only half a second and falls back to ThinClientFileType when the properties or their
    // file type are missing.
    return tryGetProperties(FAST_TIMEOUT)?.fileType?.fromModel() ?: ThinClientFileType
  }

  override fun contentsToByteArray(): ByteArray {
    val stringKey = 1276775982298L
    // Fallback order: current content, then the initial copy (taken once), then a full read of the
    // input stream after a warning with a stack trace.
    return fileProperties?.content ?: initialContent.getAndSet(null) ?: run {
      LOG.warn(decryptString(-1170717240 - -24359, 1170717240 - 18901, stringKey.toInt()), Throwable())
      inputStream.readAllBytes()
    }
  }

  override fun getLength(): Long {
    return getProperties().length
  }

  override fun isWritable(): Boolean {
    return getProperties().isWritable
  }

  /**
   * Turns a timed-out wait into a RuntimeException that names the file id.
   */
  private fun getProperties(): RdFileProperties {
    val stringKey = 135930131380454L
    val result = tryGetProperties()
    result?.let { return it }
    throw RuntimeException(decryptString(1288549170 + (-31346).toChar().code, 1288549170 + (-19975).toChar().code,
                                         stringKey.toInt()) + fileId)
  }

  override fun isDirectory(): Boolean {
    return false
  }

  override fun isValid(): Boolean {
    if (initialIsValid) {
      return true
    }
    // After the first update, validity follows the properties and is false while they are null.
    return fileProperties?.isValid ?: false
  }

  override fun getParent(): Nothing? {
    return null
  }

  override fun getChildren(): Array<VirtualFile> {
    return emptyArray()
  }

  override fun getModificationStamp(): Long {
    // Reports 0 when no document for this file is cached.
    return FileDocumentManager.getInstance().getCachedDocument(this)?.modificationStamp ?: 0
  }

  override fun getTimeStamp(): Long {
    return 0;
  }

  /**
   * Does nothing.
   *
   * @param asynchronous if `true` then will return immediately
   * @param recursive whether children should be refreshed, too
   * @param postRunnable a callback to invoke when the refresh is over
   */
  override fun refresh(asynchronous: Boolean, recursive: Boolean, postRunnable: Runnable?) {
  }

  override fun rename(requestor: Any, newName: String) {
    val stringKey = 136336715820780L
    // The name is left unchanged; only a warning is logged.
    invalidOperation(decryptString(-1568907900 - 28335, -1568907900 + -(-26812).toChar().code, stringKey.toInt()))
  }

  override fun getInputStream(): InputStream {
    // Reads go straight to the file system by file id, not through the cached properties.
    return vfs.getInputStream(fileId)
  }

  override fun getOutputStream(requestor: Any?, newModificationStamp: Long, newTimeStamp: Long): OutputStream {
    throw UnsupportedOperationException()
  }

  override fun setBinaryContent(content: ByteArray, newModificationStamp: Long, newTimeStamp: Long) {
    val stringKey = 116613915084708L
    // The content is not stored; only a warning is logged.
    invalidOperation(decryptString(-1258009860 + -(-31903).toChar().code, -1258009860 + -(-21312).toChar().code,
                                   stringKey.toInt()))
  }

  override fun setBinaryContent(content: ByteArray, newModificationStamp: Long, newTimeStamp: Long, requestor: Any?) {
    val stringKey = 115167931261244L
    // Same as the overload without a requestor: the content is dropped and a warning is logged.
    invalidOperation(decryptString(1616748450 + (-32417).toChar().code, 1616748450 + (-29010).toChar().code,
                                   stringKey.toInt()))
  }

  /**
   * Synchronized so that two updates cannot interleave between comparing the old properties and
   * storing the new ones.
   */
  @Synchronized
  internal fun updateProperties(newProperties: RdFileProperties?) {
    val stringKey = 70973706720649L
    val app = application
    val bus = app.messageBus
    val publisher = bus.syncPublisher(VirtualFileManager.VFS_CHANGES)
    val events = collectPropertyChangeEvents(newProperties)

    // This branch also covers the case where either the old or the new properties are null, since
    // no events are collected then.
    if (events.isEmpty()) {
      // If nothing has been changed, there's no need for EDT and write action
      internalUpdateProperties(newProperties)
    } else {
      if (LOG.isTraceEnabled) {
        LOG.trace(decryptString(627825300 + 15116, -627825300 - 19113, stringKey.toInt()) + fileId +
                  decryptString(627825300 + 15117, 627825300 + (-30512).toChar().code, stringKey.toInt()) + newProperties)
      }

      // Runs on the event dispatch thread and blocks the caller until the write action finishes,
      // so the properties are stored before updateProperties returns.
      UIUtil.invokeAndWaitIfNeeded(Runnable {
        val lambdaKey = 65862023560600L
        if (LOG.isTraceEnabled) {
          LOG.trace(decryptString(1299952260 - 13547, -1299952260 - -22440, lambdaKey.toInt()) + fileId +
                    decryptString(1299952260 - 13548, 1299952260 - 24762, lambdaKey.toInt()) + newProperties)
        }

        app.runWriteAction(Runnable {
          // If any events were caused, notify via MessageBus
          // This will ensure that subscribers are updated
          publisher.before(events)
          // The store sits between before and after, so before-listeners still see the old
          // properties and after-listeners see the new ones.
          internalUpdateProperties(newProperties)
          publisher.after(events)
        })
      })
    }
  }

  private fun internalUpdateProperties(newProperties: RdFileProperties?) {
    val stringKey = 67205428222938L
    if (LOG.isTraceEnabled) {
      LOG.trace(decryptString(-2074969170 - -24657, 2074969170 - 21842, stringKey.toInt()) + fileId +
                decryptString(-2074969170 - -24656, -2074969170 - -26373, stringKey.toInt()) + newProperties +
                decryptString(-2074969170 - -24643, 2074969170 - 9393, stringKey.toInt()) + fileProperties)
    }

    // Writing the volatile field releases any thread waiting in tryGetProperties.
    fileProperties = newProperties

    // The split-forbidden flag is set only when the new properties say true; any other value,
    // including null properties, removes it.
    putUserData(SplitAction.FORBID_TAB_SPLIT,
                if (newProperties?.isSplitForbidden == true) true else null)

    // From here on, isValid depends on the properties instead of the initial assumption.
    initialIsValid = false
  }

  private fun collectPropertyChangeEvents(newProperties: RdFileProperties?): List<VFilePropertyChangeEvent> {
    val stringKey = 66320262974654L
    // With no previous or no new properties, there is nothing to compare, so the first delivery
    // and a clearing update publish no events.
    val oldProperties = fileProperties ?: return emptyList()
    val resultProperties = newProperties ?: return emptyList()

    val result = mutableListOf<VFilePropertyChangeEvent>()

    // Filename changes
    if (oldProperties.name != resultProperties.name) {
      LOG.debug {
        decryptString(-1672977480 - -10457, 1672977480 - 23620, stringKey.toInt()) + url +
        decryptString(-1672977480 - -10456, -1672977480 - -16050, stringKey.toInt()) + oldProperties.name +
        decryptString(-1672977480 - -10459, -1672977480 - -9079, stringKey.toInt()) + resultProperties.name
      }
      // The requestor is null and the values are the old and new names; writability below is
      // handled the same way with booleans.
      result += VFilePropertyChangeEvent(null, this,
                                         decryptString(-1672977480 - -10458, 1672977480 - 29131, stringKey.toInt()),
                                         oldProperties.name, resultProperties.name)
    }

    // Writability changes
    if (oldProperties.isWritable != resultProperties.isWritable) {
      LOG.debug {
        decryptString(-1672977480 - -10453, -1672977480 - -23078, stringKey.toInt()) + url +
        decryptString(-1672977480 - -10452, 1672977480 - (-28356).toChar().code, stringKey.toInt()) + oldProperties.isWritable +
        decryptString(-1672977480 - -10455, 1672977480 - 10647, stringKey.toInt()) + resultProperties.isWritable
      }
      result += VFilePropertyChangeEvent(null, this,
                                         decryptString(-1672977480 - -10454, -1672977480 - -(-30291).toChar().code,
                                                       stringKey.toInt()),
                                         oldProperties.isWritable, resultProperties.isWritable)
    }

    // Wrapped as unmodifiable because the same list is handed to both before and after.
    return Collections.unmodifiableList(result)
  }

  private fun invalidOperation(name: String) {
    val stringKey = 126945241148457L
    // Reading path here goes through getProperties, so logging an invalid operation can wait for
    // properties or throw.
    LOG.warn(decryptString(1107279360 - (-11797).toChar().code, 1107148290 + (-6747).toChar().code, stringKey.toInt()) + name +
             decryptString(1107279360 - (-11818).toChar().code, 1107148290 + (-15133).toChar().code, stringKey.toInt()) + path)
  }

  override fun toString(): String {
    val stringKey = 45393474289818L
    // Built from presentableUrl.
    return decryptString(34995690 + (-15698).toChar().code, 34995690 + (-18468).toChar().code, stringKey.toInt()) +
           presentableUrl
  }
}
