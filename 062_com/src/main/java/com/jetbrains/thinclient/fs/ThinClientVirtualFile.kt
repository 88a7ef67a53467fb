/*
 * Represents one remote file on the thin client as a VirtualFile whose metadata arrives as
 * RdFileProperties, possibly after construction. Name, path, URL, length and writability go
 * through a blocking accessor that polls for the properties and throws after a timeout.
 * updateProperties swaps in new properties and, when the name or writability changed, wraps the
 * swap in VFS before/after notifications inside a write action. Content comes from the properties,
 * from a one-shot copy given at construction, or from the file system's input stream. Rename and
 * setBinaryContent only log a warning, getOutputStream throws, and the log and event strings come
 * from a table built once in the companion object.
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
import com.intellij.openapi.vfs.newvfs.BulkFileListener
import com.intellij.openapi.vfs.newvfs.events.VFilePropertyChangeEvent
import com.intellij.util.getApplication
import com.intellij.util.ui.UIUtil
import com.jetbrains.codeWithMe.model.RdFileProperties
import com.jetbrains.codeWithMe.model.ReflectionBridge
import com.jetbrains.rd.ide.model.RdFileId
import com.jetbrains.rd.ide.vfs.IProtocolVirtualFile
import com.jetbrains.rd.lang.fromModel
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.lifetime.isAlive
import java.io.InputStream
import java.io.OutputStream
import java.lang.reflect.InvocationTargetException
import java.time.Duration
import java.util.Collections
import java.util.concurrent.atomic.AtomicReference

/**
 * A file with no parent or children that never reports itself as a directory; its identity is
 * fileId, and everything else it reports is read from the current properties or from vfs.
 */
internal class ThinClientVirtualFile(private val vfs: ThinClientVirtualFileSystem, override val fileId: RdFileId, fileProperties: RdFileProperties? = null) : VirtualFile(), IProtocolVirtualFile, EditorHistoryManager.IncludeInEditorHistoryFile, VirtualFileWithAssignedFileType {

  companion object {
    /**
     * Milliseconds the properties accessor waits for properties to arrive before giving up.
     */
    private const val TIMEOUT = 3000L

    /**
     * Filled in order by the init block; decrypt indexes it by slot.
     */
    private val encryptedStrings: Array<String?>
    /**
     * Cache with the same 32 slots as encryptedStrings; a slot stays null until its first decrypt
     * call.
     */
    private val decryptedStrings: Array<String?>

    // Unpacks the string table: each packed blob is a run of length-prefixed chunks, each chunk masked with the blob's key.
    init {
      // Capacity 32, shared by all chunks of both blobs; count is the next free slot.
      val strings = arrayOfNulls<String>(32)
      var count = 0
      // Each triple gives a blob, the length of its first chunk and the key used for all of that
      // blob's chunks.
      for ((blob, firstLength, key) in listOf(Triple("", 3, 111), Triple("", 6, 35))) {
        var length = firstLength
        var offset = 0
        while (true) {
          val chars = blob.substring(offset, offset + length).toCharArray()
          var index = 0
          do {
            // The mask cycles with period 7 over the position inside the current chunk, restarting
            // at 0 for every chunk, and is combined with the blob key before the XOR.
            val mask = when (index % 7) {
              0 -> 127
              1 -> 114
              2 -> 94
              3 -> 9
              4 -> 65
              5 -> 66
              else -> 122
            }
            chars[index] = (chars[index].code xor (key xor mask)).toChar()
            index++
          } while (index < chars.size)
          strings[count++] = String(chars).intern()
          offset += length
          // Once the offset reaches the blob's end the blob is done; otherwise the character at
          // the offset is the next chunk's length and is skipped over.
          if (offset >= blob.length) break
          length = blob[offset].code
          offset++
        }
      }
      encryptedStrings = strings
      decryptedStrings = arrayOfNulls(32)
    }

    private val LOG = Logger.getInstance(ThinClientVirtualFile::class.java)

    // Decodes an entry of the string table on first use and caches it.
    private fun decrypt(id: Int, key: Int, seed: Int): String {
      // The slot is id XOR seed XOR a constant, cut to 16 bits; callers must pick id and seed so
      // that it lands inside the 32-entry table.
      val slot = (id xor seed xor 0xfffff438.toInt()) and 0xffff
      if (decryptedStrings[slot] == null) {
        val chars = encryptedStrings[slot]!!.toCharArray()
        // The low byte of the first stored character picks an offset through a fixed lookup; any
        // value the table does not list falls to the else branch.
        val offset = when (chars[0].code and 0xff) {
          0 -> 241; 1 -> 142; 2 -> 130; 3 -> 214; 4 -> 66; 5 -> 40; 6 -> 23; 7 -> 17; 8 -> 98; 9 -> 203
          10 -> 26; 11 -> 3; 12 -> 255; 13 -> 71; 14 -> 128; 15 -> 136; 16 -> 230; 17 -> 37; 18 -> 187; 19 -> 254
          20 -> 225; 21 -> 239; 22 -> 119; 23 -> 82; 24 -> 171; 25 -> 118; 26 -> 77; 27 -> 35; 28 -> 100; 29 -> 8
          30 -> 133; 31 -> 121; 32 -> 68; 33 -> 80; 34 -> 47; 35 -> 223; 36 -> 250; 37 -> 105; 38 -> 198; 39 -> 157
          40 -> 106; 41 -> 15; 42 -> 144; 43 -> 243; 44 -> 70; 45 -> 202; 46 -> 75; 47 -> 191; 48 -> 117; 49 -> 67
          50 -> 219; 51 -> 53; 52 -> 176; 53 -> 22; 54 -> 205; 55 -> 6; 56 -> 180; 57 -> 10; 58 -> 125; 59 -> 220
          60 -> 90; 61 -> 172; 62 -> 18; 63 -> 208; 64 -> 27; 65 -> 233; 66 -> 174; 67 -> 79; 68 -> 120; 69 -> 213
          70 -> 148; 71 -> 55; 72 -> 57; 73 -> 43; 74 -> 229; 75 -> 192; 76 -> 32; 77 -> 204; 78 -> 173; 79 -> 34
          80 -> 101; 81 -> 166; 82 -> 134; 83 -> 224; 84 -> 56; 85 -> 124; 86 -> 167; 87 -> 123; 88 -> 195; 89 -> 109
          90 -> 160; 91 -> 96; 92 -> 58; 93 -> 175; 94 -> 211; 95 -> 216; 96 -> 212; 97 -> 4; 98 -> 158; 99 -> 246
          100 -> 110; 101 -> 24; 102 -> 237; 103 -> 54; 104 -> 7; 105 -> 244; 106 -> 151; 107 -> 190; 108 -> 159; 109 -> 51
          110 -> 156; 111 -> 132; 112 -> 69; 113 -> 102; 114 -> 29; 115 -> 12; 116 -> 137; 117 -> 197; 118 -> 92; 119 -> 63
          120 -> 107; 121 -> 126; 122 -> 210; 123 -> 115; 124 -> 168; 125 -> 196; 126 -> 61; 127 -> 50; 128 -> 206; 129 -> 234
          130 -> 36; 131 -> 87; 132 -> 5; 133 -> 33; 134 -> 177; 135 -> 48; 136 -> 25; 137 -> 221; 138 -> 143; 139 -> 0
          140 -> 1; 141 -> 52; 142 -> 228; 143 -> 85; 144 -> 11; 145 -> 185; 146 -> 95; 147 -> 155; 148 -> 150; 149 -> 46
          150 -> 152; 151 -> 59; 152 -> 164; 153 -> 235; 154 -> 45; 155 -> 74; 156 -> 186; 157 -> 215; 158 -> 238; 159 -> 178
          160 -> 145; 161 -> 247; 162 -> 9; 163 -> 135; 164 -> 72; 165 -> 170; 166 -> 114; 167 -> 89; 168 -> 249; 169 -> 88
          170 -> 62; 171 -> 91; 172 -> 38; 173 -> 21; 174 -> 240; 175 -> 16; 176 -> 81; 177 -> 162; 178 -> 153; 179 -> 64
          180 -> 179; 181 -> 252; 182 -> 42; 183 -> 76; 184 -> 139; 185 -> 161; 186 -> 83; 187 -> 60; 188 -> 127; 189 -> 188
          190 -> 201; 191 -> 165; 192 -> 226; 193 -> 39; 194 -> 163; 195 -> 122; 196 -> 236; 197 -> 182; 198 -> 73; 199 -> 78
          200 -> 111; 201 -> 94; 202 -> 227; 203 -> 199; 204 -> 189; 205 -> 248; 206 -> 13; 207 -> 232; 208 -> 231; 209 -> 207
          210 -> 184; 211 -> 138; 212 -> 209; 213 -> 131; 214 -> 242; 215 -> 222; 216 -> 245; 217 -> 44; 218 -> 84; 219 -> 169
          220 -> 154; 221 -> 49; 222 -> 253; 223 -> 14; 224 -> 140; 225 -> 141; 226 -> 183; 227 -> 146; 228 -> 217; 229 -> 108
          230 -> 28; 231 -> 129; 232 -> 113; 233 -> 193; 234 -> 200; 235 -> 103; 236 -> 149; 237 -> 104; 238 -> 41; 239 -> 181
          240 -> 30; 241 -> 65; 242 -> 116; 243 -> 99; 244 -> 19; 245 -> 97; 246 -> 218; 247 -> 86; 248 -> 93; 249 -> 194
          250 -> 20; 251 -> 112; 252 -> 147; 253 -> 31; 254 -> 2
          else -> 251
        }
        // Two starting keys come from the low and second bytes of key XOR seed, each reduced by
        // the offset and wrapped into 0..255; for a low byte of 16 and an offset of 32, evenKey is
        // 16 - 32 + 256 = 240.
        val mixed = key xor seed
        var evenKey = (mixed and 0xff) - offset
        if (evenKey < 0) {
          evenKey += 256
        }
        var oddKey = ((mixed and 0xffff) ushr 8) - offset
        if (oddKey < 0) {
          oddKey += 256
        }
        // Even and odd positions use separate running keys; after each character the key is
        // rotated right by 3 bits within a byte and XORed with the decoded character, so each
        // result depends on all earlier characters of the same parity.
        for (i in chars.indices) {
          if (i % 2 == 0) {
            chars[i] = (chars[i].code xor evenKey).toChar()
            evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[i].code) and 0xff
          } else {
            chars[i] = (chars[i].code xor oddKey).toChar()
            oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[i].code) and 0xff
          }
        }
        // The cache is not synchronized, so concurrent first calls may decode the same slot twice;
        // both store an equal interned string.
        decryptedStrings[slot] = String(chars).intern()
      }
      return decryptedStrings[slot]!!
    }
  }

  /**
   * Null until the remote side supplies properties; written by internalUpdateProperties and read
   * by every accessor without a lock, hence volatile.
   */
  @Volatile
  private var fileProperties: RdFileProperties? = fileProperties

  /**
   * True from construction until the first updateProperties call, so isValid holds before any
   * properties have arrived.
   */
  @Volatile
  private var initialIsValid = true

  /**
   * Content handed in at construction; contentsToByteArray takes it at most once and clears it.
   */
  @Volatile
  private var initialContent: AtomicReference<ByteArray?> = AtomicReference(fileProperties?.content)

  /**
   * Returns at once when properties are set; otherwise it polls until they appear, and throws a
   * RuntimeException once TIMEOUT has passed without them.
   */
  private val properties: RdFileProperties
    get() {
      val seed = 126522057669462L
      val lifetime = Lifetime.Eternal
      val timeout = Duration.ofMillis(TIMEOUT)
      val startArgs = ReflectionBridge.invocationArguments()
      // The same resolved method is called before and inside the loop; the difference of its
      // results is compared with the timeout in nanoseconds, 3000 ms being 3,000,000,000 ns.
      val startMethod = ReflectionBridge.resolveMethod(-5058143754232190146L, seed)
      val start = try {
        startMethod.invoke(null, *startArgs) as Long
      } catch (e: InvocationTargetException) {
        // Unwraps the reflective call so callers see the invoked method's own exception.
        throw e.targetException
      }
      var iterations = 0L
      // wait until the properties arrive, the lifetime ends or the timeout elapses
      while (fileProperties == null && lifetime.isAlive) {
        val nowArgs = ReflectionBridge.invocationArguments()
        val nowMethod = ReflectionBridge.resolveMethod(-5058143754232190146L, seed)
        val now = try {
          nowMethod.invoke(null, *nowArgs) as Long
        } catch (e: InvocationTargetException) {
          throw e.targetException
        }
        if (now - start > timeout.toNanos()) break
        // Backoff: the first 100 passes only yield, and after that the sleep grows with the count,
        // so iterations 101 sleeps 1 ms and 300 sleeps 3 ms.
        val previous = iterations++
        if (previous < 100) {
          Thread.yield()
        } else {
          Thread.sleep(iterations / 100)
        }
      }
      // Reached either with properties set, or after the timeout with them still null, which
      // throws.
      return fileProperties ?: throw RuntimeException(decrypt(-911067570 - -6431, 911067570 + 1352, seed.toInt()))
    }

  /**
   * Applies new properties without any notification; a null value clears the properties and
   * removes the split-forbidden flag, and from now on validity follows the properties alone.
   */
  private fun internalUpdateProperties(properties: RdFileProperties?) {
    this.fileProperties = properties;
    this.putUserData(SplitAction.FORBID_TAB_SPLIT, if (properties?.isSplitForbidden == true) true else null)
    this.initialIsValid = false
  }

  /**
   * Updates the file properties; VFS listeners are notified about the resulting property changes.
   */
  @Synchronized
  internal fun updateProperties(properties: RdFileProperties?) {
    val vfsListener: BulkFileListener = getApplication().messageBus.syncPublisher(VirtualFileManager.VFS_CHANGES)
    // Events are collected before the swap because collectPropertyChangeEvents compares the
    // current properties with the new ones.
    val events: List<VFilePropertyChangeEvent> = collectPropertyChangeEvents(properties)
    // With nothing to report, the swap happens directly on the calling thread without a write
    // action.
    if (events.isEmpty()) {
      internalUpdateProperties(properties)
    } else {
      // Listeners get before(events) while the old properties are still visible and after(events)
      // once the new ones are in place, all in one write action on the UI thread; the synchronized
      // method keeps two updates from interleaving.
      UIUtil.invokeAndWaitIfNeeded(Runnable {
        getApplication().runWriteAction {
          vfsListener.before(events)

          internalUpdateProperties(properties)

          vfsListener.after(events)
        }
      })
    }
  }

  private fun collectPropertyChangeEvents(properties: RdFileProperties?): List<VFilePropertyChangeEvent> {
    val seed = 119743988919759L.toInt()
    // No events when there were no properties yet or the new value is null, so the first arrival
    // and a clearing update are silent.
    val props = this.fileProperties ?: return emptyList()
    if (properties == null) return emptyList()
    val events = mutableListOf<VFilePropertyChangeEvent>()

    // A name change yields a debug line that joins table strings with the url and the old and new
    // names, plus one property event carrying both names.
    if (props.name != properties.name) {
      if (LOG.isDebugEnabled) {
        LOG.debug(decrypt(-300674580 - 30714, 300674580 + 21294, seed) + url +
                  decrypt(-300674580 - 30715, -300674580 - 19650, seed) + props.name +
                  decrypt(-300674580 - 30716, -300674580 - 12507, seed) + properties.name, null)
      }
      events.add(
        VFilePropertyChangeEvent(null, this, decrypt(-300674580 - 30701, -300674580 - 30411, seed), props.name, properties.name)
      )
    }

    // Writability is compared the same way and yields a second event, so at most two events come
    // back.
    if (props.isWritable != properties.isWritable) {
      if (LOG.isDebugEnabled) {
        LOG.debug(decrypt(-300674580 - 30702, 300674580 + 16732, seed) + url +
                  decrypt(-300674580 - 30703, -300674580 - 20776, seed) + props.isWritable +
                  decrypt(-300674580 - 30704, -300674580 - 22128, seed) + properties.isWritable, null)
      }
      events.add(
        VFilePropertyChangeEvent(null, this, decrypt(-300674580 - 30705, -300674580 - 6334, seed), props.isWritable, properties.isWritable)
      )
    }

    return Collections.unmodifiableList(events)
  }

  override fun getName(): String {
    return properties.name
  }

  override fun getFileSystem(): ThinClientVirtualFileSystem {
    return vfs
  }

  override fun getPath(): String {
    return properties.path
  }

  override fun getUrl(): String {
    // Built from vfs.protocol and the remote path, so it blocks like the other property reads.
    return VirtualFileManager.constructUrl(vfs.protocol, properties.path)
  }

  override fun getAssignedFileType(): FileType {
    // Falls back to ThinClientFileType when the model's file type has no local mapping.
    return properties.fileType.fromModel() ?: ThinClientFileType
  }

  override fun contentsToByteArray(): ByteArray {
    val seed = 176432260506L.toInt()
    // Content from the current properties wins; only when it is absent is the construction-time
    // copy taken and cleared, so a later call finds that copy null.
    val prevContent = fileProperties?.content ?: initialContent.getAndSet(null)
    if (prevContent != null) return prevContent

    // With neither source available, it logs a warning with a stack trace and reads the whole
    // stream from vfs.
    LOG.warn(decrypt(-338553810 + -(-15743).toChar().code, 338553810 + (-21616).toChar().code, seed), Throwable())

    return this.inputStream.readAllBytes()
  }

  override fun getLength(): Long {
    return properties.length
  }

  override fun isWritable(): Boolean {
    return properties.isWritable
  }

  override fun isDirectory(): Boolean {
    return false
  }

  override fun getParent(): Nothing? {
    return null
  }

  override fun getChildren(): Array<VirtualFile> {
    return emptyArray()
  }

  override fun isValid(): Boolean {
    // Before the first update this is true regardless of properties; afterwards it is true only if
    // the properties exist and report valid.
    return initialIsValid || fileProperties?.isValid == true
  }

  override fun getModificationStamp(): Long {
    // Follows the loaded document's stamp; with no cached document it is 0.
    return FileDocumentManager.getInstance().getCachedDocument(this)?.modificationStamp ?: 0
  }

  override fun getTimeStamp(): Long {
    return 0
  }

  override fun refresh(asynchronous: Boolean, recursive: Boolean, postRunnable: Runnable?) {
  }

  override fun rename(requestor: Any, newName: String) {
    val seed = 30141982073476L.toInt()
    // Renaming is not performed; the request only produces a warning.
    invalidOperation(decrypt(98433570 - 25459, -98433570 - -5069, seed))
  }

  override fun getInputStream(): InputStream {
    return vfs.getInputStream(fileId)
  }

  override fun getOutputStream(requestor: Any?, newModificationStamp: Long, newTimeStamp: Long): OutputStream {
    throw UnsupportedOperationException()
  }

  override fun setBinaryContent(content: ByteArray, newModificationStamp: Long, newTimeStamp: Long) {
    val seed = 116768751116530L.toInt()
    // Content writes are dropped apart from the warning, and so is the overload below.
    invalidOperation(decrypt(-1475192850 + -(-15601).toChar().code, -1475192850 + -(-12109).toChar().code, seed))
  }

  override fun setBinaryContent(content: ByteArray, newModificationStamp: Long, newTimeStamp: Long, requestor: Any?) {
    val seed = 87196885688924L.toInt()
    invalidOperation(decrypt(-459662490 - -15117, 459662490 - 24271, seed))
  }

  private fun invalidOperation(action: String) {
    val seed = 73893163571516L.toInt()
    // Reading path goes through the blocking properties accessor, so this warning can wait up to
    // TIMEOUT.
    val path = path
    LOG.warn(decrypt(1748735940 + 21848, -1748735940 - 11768, seed) + action +
             decrypt(1748735940 + 21849, 1748735940 + 22607, seed) + path)
  }

  override fun toString(): String {
    val seed = 139848786491390L.toInt()
    // A prefix from the string table followed by presentableUrl.
    return decrypt(-356379330 - -11934, -356379330 - -8617, seed) + presentableUrl
  }
}
