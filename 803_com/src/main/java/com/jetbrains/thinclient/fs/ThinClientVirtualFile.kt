/*
 * Represents a file whose name, path, writability, length, content and type come from an
 * RdFileProperties snapshot kept in a volatile field and tied to a file id in a
 * ThinClientVirtualFileSystem. Readers go through tryGetProperties, which polls with a deadline
 * until a snapshot is present. updateProperties swaps the snapshot and, when the name or
 * writability changes, publishes VFS property-change events around the swap inside a write action
 * on the UI thread. Until the first update the file reports itself valid and can serve its
 * constructor content once. Write operations only log a warning, and log texts are assembled from
 * a masked string table held in the companion object.
 */
package com.jetbrains.thinclient.fs

import com.intellij.ide.actions.SplitAction
import com.intellij.openapi.diagnostic.Logger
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
 * fileProperties may start null; the getters that need it then block until updateProperties sets
 * it or the wait limit passes.
 */
class ThinClientVirtualFile(
  private val vfs: ThinClientVirtualFileSystem,
  override val fileId: RdFileId,
  @Volatile
  private var fileProperties: RdFileProperties? = null,
) : VirtualFile(), IProtocolVirtualFile, EditorHistoryManager.IncludeInEditorHistoryFile, VirtualFileWithAssignedFileType {

  /**
   * Holds the masked string table, a per-slot cache of unmasked strings, the logger and two wait
   * limits in milliseconds.
   */
  companion object {
    // Masked string table, unpacked once when the class is loaded
    private val encryptedStrings: Array<String?> = unpackStrings()

    // Strings already unmasked, by slot
    private val decryptedStrings = arrayOfNulls<String>(37)

    private val LOG: Logger = logger<ThinClientVirtualFile>()

    /**
     * Wait limit used by the properties getter.
     */
    private const val TIMEOUT = 3000L

    /**
     * Shorter limit used only by getAssignedFileType, so a type lookup gives up sooner and falls
     * back to a default.
     */
    private const val FAST_TIMEOUT = 500L

    /**
     * count keeps running across blocks, so the second block's strings fill the slots after the
     * first block's; the table size of 37 matches decryptedStrings so slot numbers agree.
     */
    private fun unpackStrings(): Array<String?> {
      val strings = arrayOfNulls<String>(37)
      var count = 0
      // Each block holds chunks: the first has the given length, every further one is prefixed by its length
      for ((block, firstLength, key) in listOf(Triple("", 3, 115), Triple("", 18, 109))) {
        var length = firstLength
        var index = 0
        while (true) {
          strings[count++] = unmask(block.substring(index, index + length), key)
          index += length
          if (index >= block.length) {
            break
          }
          // The next chunk's length is stored as the char code at index, and that char is skipped
          // before the chunk is read.
          length = block[index].code
          index++
        }
      }
      return strings
    }

    /**
     * Each char is XORed with key combined with a mask that cycles through seven values by
     * position, so the same char unmasks differently at different offsets; the result is interned.
     */
    private fun unmask(chunk: String, key: Int): String {
      val chars = chunk.toCharArray()
      var i = 0
      do {
        val mask = when (i % 7) {
          0 -> 126
          1 -> 121
          2 -> 16
          3 -> 99
          4 -> 55
          5 -> 20
          else -> 74
        }
        chars[i] = (chars[i].code xor (key xor mask)).toChar()
        i++
      } while (i < chars.size)
      return String(chars).intern()
    }

    /**
     * The slot is index xor key xor a constant, cut to 16 bits; an already unmasked slot is
     * returned from the cache instead of being decoded again.
     */
    private fun decryptString(index: Int, mask: Int, key: Int): String {
      val slot = (index xor key xor 0x77da) and 0xffff
      decryptedStrings[slot]?.let { return it }

      val chars = encryptedStrings[slot]!!.toCharArray()
      // The first char's low byte picks an offset that lowers both starting masks.
      val offset = maskOffset(chars[0].code and 0xff)
      val combined = mask xor key
      var evenMask = (combined and 0xff) - offset
      // Wraps the mask back into 0..255; for example, a low byte of 10 with an offset of 30 gives
      // -20 and then 236.
      if (evenMask < 0) {
        evenMask += 256
      }
      var oddMask = ((combined and 0xffff) ushr 8) - offset
      if (oddMask < 0) {
        oddMask += 256
      }
      // Even and odd positions each carry a rolling mask that is rotated right by 3 within 8 bits
      // and then XORed with the char just decoded, so every char depends on earlier chars of the
      // same parity. Example: mask 0x10 rotates to 0x02, and after decoding 0x41 it becomes 0x43.
      for (i in chars.indices) {
        if (i % 2 == 0) {
          chars[i] = (chars[i].code xor evenMask).toChar()
          evenMask = (((evenMask ushr 3) or (evenMask shl 5)) xor chars[i].code) and 0xff
        }
        else {
          chars[i] = (chars[i].code xor oddMask).toChar()
          oddMask = (((oddMask ushr 3) or (oddMask shl 5)) xor chars[i].code) and 0xff
        }
      }
      val decrypted = String(chars).intern()
      decryptedStrings[slot] = decrypted
      return decrypted
    }

    /**
     * Maps a byte to an offset in 0..255; 255 and any value outside the table take the else
     * branch.
     */
    private fun maskOffset(value: Int): Int = when (value) {
      0 -> 158; 1 -> 156; 2 -> 4; 3 -> 165; 4 -> 223; 5 -> 93; 6 -> 253; 7 -> 127
      8 -> 198; 9 -> 52; 10 -> 216; 11 -> 62; 12 -> 177; 13 -> 56; 14 -> 77; 15 -> 214
      16 -> 98; 17 -> 86; 18 -> 164; 19 -> 197; 20 -> 240; 21 -> 215; 22 -> 193; 23 -> 117
      24 -> 248; 25 -> 78; 26 -> 243; 27 -> 33; 28 -> 195; 29 -> 246; 30 -> 160; 31 -> 143
      32 -> 210; 33 -> 38; 34 -> 121; 35 -> 135; 36 -> 80; 37 -> 61; 38 -> 20; 39 -> 112
      40 -> 212; 41 -> 41; 42 -> 82; 43 -> 179; 44 -> 2; 45 -> 224; 46 -> 92; 47 -> 136
      48 -> 76; 49 -> 18; 50 -> 101; 51 -> 43; 52 -> 159; 53 -> 206; 54 -> 16; 55 -> 203
      56 -> 51; 57 -> 188; 58 -> 169; 59 -> 238; 60 -> 187; 61 -> 254; 62 -> 245; 63 -> 181
      64 -> 45; 65 -> 31; 66 -> 186; 67 -> 12; 68 -> 21; 69 -> 23; 70 -> 202; 71 -> 66
      72 -> 36; 73 -> 130; 74 -> 131; 75 -> 175; 76 -> 170; 77 -> 200; 78 -> 54; 79 -> 115
      80 -> 145; 81 -> 219; 82 -> 67; 83 -> 32; 84 -> 3; 85 -> 64; 86 -> 72; 87 -> 14
      88 -> 19; 89 -> 166; 90 -> 172; 91 -> 174; 92 -> 7; 93 -> 85; 94 -> 251; 95 -> 42
      96 -> 125; 97 -> 208; 98 -> 58; 99 -> 207; 100 -> 171; 101 -> 102; 102 -> 59; 103 -> 13
      104 -> 15; 105 -> 1; 106 -> 48; 107 -> 218; 108 -> 26; 109 -> 255; 110 -> 149; 111 -> 74
      112 -> 71; 113 -> 49; 114 -> 99; 115 -> 139; 116 -> 168; 117 -> 209; 118 -> 11; 119 -> 229
      120 -> 60; 121 -> 148; 122 -> 163; 123 -> 182; 124 -> 47; 125 -> 111; 126 -> 226; 127 -> 116
      128 -> 161; 129 -> 235; 130 -> 250; 131 -> 239; 132 -> 140; 133 -> 96; 134 -> 124; 135 -> 70
      136 -> 5; 137 -> 83; 138 -> 237; 139 -> 103; 140 -> 220; 141 -> 150; 142 -> 204; 143 -> 55
      144 -> 189; 145 -> 17; 146 -> 46; 147 -> 104; 148 -> 252; 149 -> 176; 150 -> 119; 151 -> 147
      152 -> 183; 153 -> 57; 154 -> 79; 155 -> 40; 156 -> 69; 157 -> 10; 158 -> 68; 159 -> 144
      160 -> 128; 161 -> 37; 162 -> 196; 163 -> 185; 164 -> 249; 165 -> 178; 166 -> 141; 167 -> 25
      168 -> 184; 169 -> 73; 170 -> 201; 171 -> 122; 172 -> 228; 173 -> 155; 174 -> 142; 175 -> 113
      176 -> 217; 177 -> 75; 178 -> 244; 179 -> 107; 180 -> 232; 181 -> 152; 182 -> 8; 183 -> 30
      184 -> 236; 185 -> 24; 186 -> 205; 187 -> 173; 188 -> 89; 189 -> 241; 190 -> 81; 191 -> 0
      192 -> 222; 193 -> 227; 194 -> 126; 195 -> 114; 196 -> 29; 197 -> 213; 198 -> 9; 199 -> 129
      200 -> 225; 201 -> 133; 202 -> 153; 203 -> 28; 204 -> 138; 205 -> 65; 206 -> 146; 207 -> 35
      208 -> 27; 209 -> 180; 210 -> 151; 211 -> 120; 212 -> 118; 213 -> 191; 214 -> 199; 215 -> 190
      216 -> 91; 217 -> 97; 218 -> 108; 219 -> 211; 220 -> 194; 221 -> 105; 222 -> 231; 223 -> 230
      224 -> 162; 225 -> 247; 226 -> 94; 227 -> 192; 228 -> 88; 229 -> 87; 230 -> 63; 231 -> 154
      232 -> 50; 233 -> 157; 234 -> 233; 235 -> 109; 236 -> 234; 237 -> 100; 238 -> 132; 239 -> 106
      240 -> 53; 241 -> 39; 242 -> 137; 243 -> 90; 244 -> 123; 245 -> 167; 246 -> 84; 247 -> 44
      248 -> 22; 249 -> 34; 250 -> 110; 251 -> 6; 252 -> 242; 253 -> 134; 254 -> 221
      else -> 95
    }
  }

  /**
   * Stays true until the first internalUpdateProperties call, so a new file counts as valid before
   * any snapshot arrives.
   */
  @Volatile
  private var initialIsValid: Boolean = true

  /**
   * Seeded from the constructor snapshot; contentsToByteArray takes it out with getAndSet(null),
   * so it is served at most once.
   */
  @Volatile
  private var initialContent: AtomicReference<ByteArray?> = AtomicReference(fileProperties?.content)

  /**
   * Polls the volatile field, yielding for the first 100 rounds and then sleeping spins/100 ms, so
   * the sleep grows to 1 ms at round 100 and 3 ms at round 299. With Lifetime.Eternal, the loop
   * stops only when properties appear or the deadline passes. On timeout it logs an error with the
   * timeout and file id and returns null.
   */
  private fun tryGetProperties(timeout: Long = TIMEOUT): RdFileProperties? {
    val key = 84056098892019L
    val lifetime = Lifetime.Eternal
    val duration = Duration.ofMillis(timeout)
    val start = System.nanoTime()

    var spins = 0L
    while (fileProperties == null) {
      if (!lifetime.isAlive || System.nanoTime() - start > duration.toNanos()) {
        break
      }

      // Wait hoping properties are calculated: yield first, then sleep longer and longer
      val spin = spins++
      if (spin < 100) {
        Thread.yield()
      }
      else {
        Thread.sleep(spins / 100)
      }
    }

    val properties = this.fileProperties
    if (properties == null) {
      LOG.error(decryptString(-706076886, 706052317, key.toInt()) + timeout +
                decryptString(-706076883, -706074944, key.toInt()) + fileId)
    }
    return properties
  }

  /**
   * Throws with the file id if no snapshot arrives within TIMEOUT, so getName, getPath, isWritable
   * and getLength can block for that long and then fail.
   */
  private val properties: RdFileProperties
    get() {
      val key = 109456312683999L
      val properties = tryGetProperties(TIMEOUT)
      if (properties != null) {
        return properties
      }
      else {
        throw RuntimeException(decryptString(-928859648, -928863670, key.toInt()) + fileId)
      }
    }

  /**
   * FORBID_TAB_SPLIT is set to true only when splitting is forbidden; otherwise null is stored for
   * it. The call also ends the initial-valid period.
   */
  private fun internalUpdateProperties(properties: RdFileProperties?) {
    val key = 71493255842378L
    if (LOG.isTraceEnabled) {
      LOG.trace(decryptString(-769770090, -769756770, key.toInt()) + fileId +
                decryptString(-769770089, -769782358, key.toInt()) + properties +
                decryptString(-769770088, 769766182, key.toInt()) + fileProperties)
    }
    this.fileProperties = properties
    this.putUserData(SplitAction.FORBID_TAB_SPLIT, properties?.isSplitForbidden?.takeIf { it })
    this.initialIsValid = false
  }

  /**
   * Synchronized, so the compare and the swap of two updates cannot interleave. The events are
   * computed against the old snapshot before anything changes. With no events, the swap happens on
   * the caller's thread. Otherwise the caller blocks while the UI thread runs a write action, so
   * listeners see the old values in before() and the new values in after().
   */
  @Synchronized
  internal fun updateProperties(properties: RdFileProperties?) {
    val key = 83100256163837L
    val bus = application.messageBus.syncPublisher(VirtualFileManager.VFS_CHANGES)
    val events = collectPropertyChangeEvents(properties)
    if (events.isEmpty()) {
      internalUpdateProperties(properties)
      return
    }

    if (LOG.isTraceEnabled) {
      LOG.trace(decryptString(1228906541, -1228916851, key.toInt()) + fileId +
                decryptString(1228906540, -1228906504, key.toInt()) + properties)
    }

    UIUtil.invokeAndWaitIfNeeded(Runnable {
      val uiKey = 56987433528780L
      if (LOG.isTraceEnabled) {
        LOG.trace(decryptString(1807424052, 1807444733, uiKey.toInt()) + fileId +
                  decryptString(1807424053, 1807443930, uiKey.toInt()) + properties)
      }

      application.runWriteAction {
        bus.before(events)
        internalUpdateProperties(properties)
        bus.after(events)
      }
    })
  }

  /**
   * Returns an empty list when either snapshot is null, so a first assignment or a clearing to
   * null fires no events. Only name and writability are compared, which gives at most two events
   * with a null requestor.
   */
  private fun collectPropertyChangeEvents(properties: RdFileProperties?): List<VFilePropertyChangeEvent> {
    val key = 12583927225636L
    val fileProperties = fileProperties
    if (fileProperties == null || properties == null) {
      return emptyList()
    }

    val events = mutableListOf<VFilePropertyChangeEvent>()
    val fsObject = this
    if (fileProperties.name != properties.name) {
      LOG.debug {
        decryptString(-326931726, 326951471, key.toInt()) + url +
        decryptString(-326931725, 326930299, key.toInt()) + fileProperties.name +
        decryptString(-326931728, -326942509, key.toInt()) + properties.name
      }
      events.add(VFilePropertyChangeEvent(null, fsObject, decryptString(-326931727, -326948416, key.toInt()),
                                          fileProperties.name, properties.name))
    }
    if (fileProperties.isWritable != properties.isWritable) {
      LOG.debug {
        decryptString(-326931730, -326929804, key.toInt()) + url +
        decryptString(-326931729, 326935976, key.toInt()) + fileProperties.isWritable +
        decryptString(-326931732, 326935758, key.toInt()) + properties.isWritable
      }
      events.add(VFilePropertyChangeEvent(null, fsObject, decryptString(-326931731, 326947262, key.toInt()),
                                          fileProperties.isWritable, properties.isWritable))
    }

    return Collections.unmodifiableList(events)
  }

  override fun getName() = properties.name

  override fun getFileSystem() = vfs

  override fun getPath() = properties.path

  override fun isWritable() = properties.isWritable

  override fun isDirectory() = false

  /**
   * After the first update, a null snapshot makes the file invalid.
   */
  override fun isValid(): Boolean = if (initialIsValid) true else fileProperties?.isValid ?: false

  /**
   * The file has no parent and no children and is never a directory.
   */
  override fun getParent(): Nothing? = null

  override fun getChildren(): Array<VirtualFile> = emptyArray()

  /**
   * Taken from the cached document when one is loaded, otherwise 0; getTimeStamp is always 0.
   */
  override fun getModificationStamp(): Long
    = FileDocumentManager.getInstance().getCachedDocument(this)?.modificationStamp ?: 0

  override fun getLength(): Long = properties.length

  override fun getTimeStamp(): Long = 0

  /**
   * Does nothing; snapshots arrive only through updateProperties.
   */
  override fun refresh(asynchronous: Boolean, recursive: Boolean, postRunnable: Runnable?) { }

  /**
   * Only logs a warning; the name stays unchanged.
   */
  override fun rename(requestor: Any, newName: String) {
    val key = 105351543470763L
    invalidOperation(decryptString(290671979, 290657787, key.toInt()))
  }

  /**
   * Tries the current snapshot's content first, then the one-time initial content, and finally
   * logs a warning with a stack trace and reads the whole stream from vfs.
   */
  override fun contentsToByteArray(): ByteArray {
    val key = 25613361306270L
    return fileProperties?.content ?: initialContent.getAndSet(null) ?: run {
      LOG.warn(decryptString(-1823658670, 1823645353, key.toInt()), Throwable())
      getInputStream().readAllBytes()
    }
  }

  /**
   * The stream comes from the file system by fileId.
   */
  override fun getInputStream(): InputStream = vfs.getInputStream(fileId)

  /**
   * Always throws.
   */
  override fun getOutputStream(requestor: Any?, newModificationStamp: Long, newTimeStamp: Long): OutputStream {
    throw UnsupportedOperationException()
  }

  /**
   * Logs only; the content is not changed.
   */
  override fun setBinaryContent(content: ByteArray, newModificationStamp: Long, newTimeStamp: Long) {
    val key = 52683638135237L
    invalidOperation(decryptString(1569271299, -1569280900, key.toInt()))
  }

  /**
   * Logs only, like the overload above.
   */
  override fun setBinaryContent(content: ByteArray, newModificationStamp: Long, newTimeStamp: Long, requestor: Any?) {
    val key = 65224850154060L
    invalidOperation(decryptString(1476810120, 1476803690, key.toInt()))
  }

  /**
   * The warning reads path, which goes through the properties getter, so it can wait and then
   * throw when no snapshot exists.
   */
  private fun invalidOperation(action: String) {
    val key = 101911961040720L
    LOG.warn(decryptString(977010837, -977014662, key.toInt()) + action +
             decryptString(977010858, 977036755, key.toInt()) + path)
  }

  /**
   * Built from the file system's protocol and the snapshot path.
   */
  override fun getUrl() = VirtualFileManager.constructUrl(vfs.protocol, path)

  override fun toString(): String {
    val key = 99183895034277L
    return decryptString(215273054, -215281259, key.toInt()) + presentableUrl
  }

  /**
   * Waits at most FAST_TIMEOUT and falls back to ThinClientFileType when there is no snapshot or
   * it has no file type.
   */
  override fun getAssignedFileType(): FileType {
    return tryGetProperties(FAST_TIMEOUT)?.fileType?.fromModel() ?: ThinClientFileType
  }
}
