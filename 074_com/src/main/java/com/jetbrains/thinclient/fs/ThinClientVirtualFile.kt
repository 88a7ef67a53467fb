/*
 * Represents one read-only thin-client file whose metadata (name, path, length, writability, file
 * type, validity, split flag, optional content) arrives as RdFileProperties, possibly after
 * construction. Metadata getters wait for properties to appear and throw after a timeout.
 * updateProperties swaps properties in, wrapping name and writability changes in VFS before/after
 * events inside a write action on the UI thread. Contents come from the current properties, then
 * from a one-time copy of the constructor's content, and otherwise from the file system's input
 * stream. Write requests only log a warning, and log and error text comes from the companion's
 * table-based string decoder.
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
import com.intellij.util.getApplication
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
 * Has no parent, no children and is never a directory; every identity and metadata getter reads
 * the current RdFileProperties.
 */
@Suppress("UnstableApiUsage")
class ThinClientVirtualFile(private val vfs: ThinClientVirtualFileSystem,
                            override val fileId: RdFileId,
                            @Volatile private var fileProperties: RdFileProperties? = null) : VirtualFile(), IProtocolVirtualFile,
                                                                                               EditorHistoryManager.IncludeInEditorHistoryFile,
                                                                                               VirtualFileWithAssignedFileType {

  /**
   * Shared by all instances; the string tables are filled once when the class is initialized.
   */
  companion object {
    // Encoded string table, filled from two length-prefixed blobs
    private val encryptedStrings: Array<String?> = arrayOfNulls<String>(32).also { table ->
      val unpacked = unpackStrings("", 3, 3, table, 0)
      unpackStrings("", 6, 84, table, unpacked)
    }

    // Lazily filled cache of decoded entries of encryptedStrings
    private val decryptedStrings: Array<String?> = arrayOfNulls<String>(32)

    private val LOG = logger<ThinClientVirtualFile>()

    /**
     * Upper bound passed to SpinWait while waiting for properties to arrive.
     */
    private const val TIMEOUT = 3000L

    /**
     * Reads entries of [blob] into [target] from index [start]. Every entry after the first is preceded by
     * a char holding its length; each char of an entry is XOR-ed with [key] and a position mask.
     * Returns the next free index of [target].
     */
    private fun unpackStrings(blob: String, firstLength: Int, key: Int, target: Array<String?>, start: Int): Int {
      // Entries are written sequentially into target from start, so a second call must be given
      // the first call's return value.
      var count = start
      var length = firstLength
      // Starts at -1 so the first increment lands on index 0, because the first entry has no
      // length char in front of it.
      var position = -1
      while (true) {
        position++
        val chars = blob.substring(position, position + length).toCharArray()
        for (i in chars.indices) {
          // The mask repeats every 7 chars and is combined with key, so the same char decodes
          // differently depending on its position in the entry.
          val mask = when (i % 7) {
            0 -> 86
            1 -> 98
            2 -> 81
            3 -> 82
            4 -> 11
            5 -> 46
            else -> 96
          }
          chars[i] = (chars[i].code xor (key xor mask)).toChar()
        }
        target[count++] = String(chars).intern()
        // Moves to the length char of the next entry; the loop's next increment then skips over
        // that char.
        position += length
        if (position >= blob.length) return count
        length = blob[position].code
      }
    }

    /**
     * Decodes the table entry selected by [index] and [key] and caches it; [seed] and [key] give the
     * two rolling XOR keys for even and odd positions.
     */
    private fun decryptString(index: Int, seed: Int, key: Int): String {
      // The computed slot must fall in 0..31, the size of both tables, or the array access throws.
      val slot = (index xor key xor 0xc5e) and 0xffff
      if (decryptedStrings[slot] == null) {
        val chars = encryptedStrings[slot]!!.toCharArray()
        // The starting shift is picked from the low byte of the entry's first char by a fixed
        // 256-case table.
        val shift = when (chars[0].code and 0xff) {
          0 -> 26; 1 -> 63; 2 -> 132; 3 -> 190; 4 -> 124; 5 -> 239; 6 -> 122; 7 -> 56; 8 -> 214; 9 -> 0
          10 -> 70; 11 -> 161; 12 -> 177; 13 -> 75; 14 -> 140; 15 -> 73; 16 -> 67; 17 -> 113; 18 -> 210; 19 -> 18
          20 -> 165; 21 -> 223; 22 -> 221; 23 -> 183; 24 -> 103; 25 -> 62; 26 -> 100; 27 -> 94; 28 -> 2; 29 -> 137
          30 -> 66; 31 -> 254; 32 -> 233; 33 -> 49; 34 -> 235; 35 -> 11; 36 -> 97; 37 -> 121; 38 -> 109; 39 -> 236
          40 -> 171; 41 -> 89; 42 -> 79; 43 -> 17; 44 -> 252; 45 -> 206; 46 -> 115; 47 -> 52; 48 -> 229; 49 -> 22
          50 -> 120; 51 -> 139; 52 -> 180; 53 -> 172; 54 -> 105; 55 -> 72; 56 -> 196; 57 -> 60; 58 -> 82; 59 -> 76
          60 -> 240; 61 -> 126; 62 -> 32; 63 -> 157; 64 -> 245; 65 -> 205; 66 -> 88; 67 -> 203; 68 -> 104; 69 -> 85
          70 -> 131; 71 -> 35; 72 -> 224; 73 -> 187; 74 -> 238; 75 -> 111; 76 -> 189; 77 -> 153; 78 -> 28; 79 -> 237
          80 -> 201; 81 -> 213; 82 -> 168; 83 -> 117; 84 -> 80; 85 -> 84; 86 -> 87; 87 -> 54; 88 -> 184; 89 -> 6
          90 -> 23; 91 -> 246; 92 -> 64; 93 -> 167; 94 -> 155; 95 -> 42; 96 -> 145; 97 -> 244; 98 -> 204; 99 -> 83
          100 -> 39; 101 -> 15; 102 -> 142; 103 -> 86; 104 -> 135; 105 -> 151; 106 -> 46; 107 -> 179; 108 -> 125; 109 -> 176
          110 -> 61; 111 -> 249; 112 -> 158; 113 -> 27; 114 -> 234; 115 -> 162; 116 -> 191; 117 -> 107; 118 -> 38; 119 -> 98
          120 -> 218; 121 -> 250; 122 -> 138; 123 -> 7; 124 -> 202; 125 -> 53; 126 -> 144; 127 -> 59; 128 -> 77; 129 -> 129
          130 -> 4; 131 -> 243; 132 -> 232; 133 -> 134; 134 -> 37; 135 -> 19; 136 -> 242; 137 -> 164; 138 -> 248; 139 -> 95
          140 -> 57; 141 -> 45; 142 -> 14; 143 -> 31; 144 -> 148; 145 -> 147; 146 -> 159; 147 -> 231; 148 -> 101; 149 -> 30
          150 -> 143; 151 -> 178; 152 -> 185; 153 -> 253; 154 -> 3; 155 -> 5; 156 -> 207; 157 -> 8; 158 -> 106; 159 -> 93
          160 -> 29; 161 -> 114; 162 -> 227; 163 -> 90; 164 -> 128; 165 -> 74; 166 -> 225; 167 -> 108; 168 -> 92; 169 -> 36
          170 -> 217; 171 -> 220; 172 -> 209; 173 -> 127; 174 -> 102; 175 -> 230; 176 -> 150; 177 -> 118; 178 -> 174; 179 -> 119
          180 -> 247; 181 -> 255; 182 -> 25; 183 -> 173; 184 -> 192; 185 -> 175; 186 -> 241; 187 -> 50; 188 -> 43; 189 -> 71
          190 -> 186; 191 -> 195; 192 -> 12; 193 -> 152; 194 -> 116; 195 -> 136; 196 -> 149; 197 -> 198; 198 -> 226; 199 -> 199
          200 -> 188; 201 -> 40; 202 -> 10; 203 -> 112; 204 -> 194; 205 -> 156; 206 -> 34; 207 -> 20; 208 -> 96; 209 -> 154
          210 -> 99; 211 -> 170; 212 -> 216; 213 -> 211; 214 -> 24; 215 -> 91; 216 -> 215; 217 -> 16; 218 -> 146; 219 -> 182
          220 -> 41; 221 -> 55; 222 -> 251; 223 -> 58; 224 -> 141; 225 -> 33; 226 -> 222; 227 -> 212; 228 -> 69; 229 -> 78
          230 -> 110; 231 -> 200; 232 -> 228; 233 -> 219; 234 -> 65; 235 -> 44; 236 -> 21; 237 -> 208; 238 -> 81; 239 -> 47
          240 -> 169; 241 -> 181; 242 -> 163; 243 -> 193; 244 -> 133; 245 -> 68; 246 -> 48; 247 -> 13; 248 -> 130; 249 -> 160
          250 -> 197; 251 -> 9; 252 -> 123; 253 -> 51; 254 -> 1
          else -> 166
        }
        val mixed = seed xor key
        // Low byte of seed xor key minus shift, wrapped into 0..255; e.g. low byte 0x34 and shift
        // 0x40 gives -12, then 244.
        var evenKey = (mixed and 0xff) - shift
        if (evenKey < 0) {
          evenKey += 256
        }
        // The same derivation, but from the second byte of seed xor key, gives the key for odd
        // positions.
        var oddKey = ((mixed and 0xffff) ushr 8) - shift
        if (oddKey < 0) {
          oddKey += 256
        }
        for (i in chars.indices) {
          if (i % 2 == 0) {
            chars[i] = (chars[i].code xor evenKey).toChar()
            // Each key rolls forward by rotating its 8 bits right by 3 and mixing in the char just
            // decoded, so every char depends on all earlier ones at the same parity.
            evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[i].code) and 0xff
          }
          else {
            chars[i] = (chars[i].code xor oddKey).toChar()
            oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[i].code) and 0xff
          }
        }
        // Cached after the first decode, so later calls with the same slot skip the decoding work.
        decryptedStrings[slot] = String(chars).intern()
      }
      return decryptedStrings[slot]!!
    }
  }

  private val properties: RdFileProperties
    get() {
      // Blocks the calling thread until properties are set or TIMEOUT passes; name, path, url,
      // length and writability all go through here.
      SpinWait.spinUntil(TIMEOUT) { fileProperties != null }
      return fileProperties ?: throw RuntimeException(decryptString(134351278, 134364298, 43718606456307L.toInt()))
    }

  private fun internalUpdateProperties(properties: RdFileProperties?) {
    fileProperties = properties
    // Stores the split flag only when it is true; false or missing properties store null, which
    // clears any earlier flag.
    putUserData(SplitAction.FORBID_TAB_SPLIT, properties?.isSplitForbidden?.takeIf { it })
    // After the first update, validity is taken only from the properties' own isValid flag.
    initialIsValid = false
  }

  internal fun updateProperties(properties: RdFileProperties?) {
    val publisher = getApplication().messageBus.syncPublisher(VirtualFileManager.VFS_CHANGES)
    val events = collectPropertyChangeEvents(properties)
    // Covers the first assignment, clearing to null and updates with no name or writability
    // change: the field is set directly, without a write action or listeners.
    if (events.isEmpty()) {
      internalUpdateProperties(properties)
      return
    }

    // Runs on the UI thread under a write action, so before-listeners still see the old values and
    // after-listeners see the new ones.
    UIUtil.invokeAndWaitIfNeeded(Runnable {
      getApplication().runWriteAction {
        publisher.before(events)
        internalUpdateProperties(properties)
        publisher.after(events)
      }
    })
  }

  private fun collectPropertyChangeEvents(properties: RdFileProperties?): List<VFilePropertyChangeEvent> {
    val currentProperties = fileProperties
    // No events are produced when there are no old properties to compare against, or when the new
    // value is null.
    if (currentProperties == null || properties == null) return emptyList()
    // toInt keeps only the low 32 bits of the Long, and that value is used as the shared key for
    // every decode below.
    val stringKey = 88039159158872L.toInt()
    val events = ArrayList<VFilePropertyChangeEvent>()
    if (currentProperties.name != properties.name) {
      // The lambda form builds the message only when debug logging is on.
      LOG.debug {
        decryptString(919524355, -919521704, stringKey) + url +
        decryptString(919524352, -919512086, stringKey) + currentProperties.name +
        decryptString(919524353, 919512659, stringKey) + properties.name
      }
      events.add(VFilePropertyChangeEvent(null, this, decryptString(919524366, 919507120, stringKey),
                                          currentProperties.name, properties.name))
    }
    if (currentProperties.isWritable != properties.isWritable) {
      LOG.debug {
        decryptString(919524367, -919528101, stringKey) + url +
        decryptString(919524364, 919508760, stringKey) + currentProperties.isWritable +
        decryptString(919524365, 919522090, stringKey) + properties.isWritable
      }
      events.add(VFilePropertyChangeEvent(null, this, decryptString(919524362, 919524777, stringKey),
                                          currentProperties.isWritable, properties.isWritable))
    }
    // Returned read-only, since the same list goes to both before and after.
    return Collections.unmodifiableList(events)
  }

  override fun getName(): String = properties.name

  override fun getFileSystem(): ThinClientVirtualFileSystem = vfs

  override fun getPath(): String = properties.path

  override fun getUrl(): String = VirtualFileManager.constructUrl(vfs.getProtocol(), properties.path)

  /**
   * Falls back to ThinClientFileType when the model's type has no local counterpart.
   */
  override fun getAssignedFileType(): FileType = properties.fileType.fromModel() ?: ThinClientFileType

  @Volatile
  private var initialContent =
    AtomicReference(fileProperties?.content)

  override fun contentsToByteArray(): ByteArray {
    // The current content comes first; the initial copy is handed out once and then cleared, and
    // after that a warning with a stack trace is logged and the bytes are read from the file
    // system's stream.
    return fileProperties?.content ?: initialContent.getAndSet(null) ?: run {
      LOG.warn(decryptString(-18464866, -18465292, 29124154766287L.toInt()), Throwable())
      inputStream.readAllBytes()
    }
  }

  override fun getLength(): Long = properties.length

  override fun isWritable(): Boolean = properties.isWritable

  override fun isDirectory(): Boolean = false

  @Volatile
  private var initialIsValid = true

  /**
   * True until the first updateProperties call, then true only while non-null properties report
   * themselves valid.
   */
  override fun isValid(): Boolean = initialIsValid || fileProperties?.isValid == true

  override fun getParent(): Nothing? = null

  override fun getChildren(): Array<VirtualFile> = emptyArray()

  override fun getModificationStamp(): Long {
    // Without a cached document the stamp is 0; otherwise it follows the document's edits.
    val document = FileDocumentManager.getInstance().getCachedDocument(this@ThinClientVirtualFile) ?: return 0
    return document.modificationStamp
  }

  override fun getTimeStamp(): Long = 0

  override fun refresh(asynchronous: Boolean, recursive: Boolean, postRunnable: Runnable?) {
    // do nothing
  }

  /**
   * The name is left unchanged; only a warning is logged.
   */
  override fun rename(requestor: Any, newName: String) =
    invalidOperation(decryptString(-2140206935, 2140198595, 81366015214820L.toInt()))

  override fun getInputStream(): InputStream = vfs.getInputStream(fileId)

  /**
   * The only write path that throws; the setBinaryContent overloads only log.
   */
  override fun getOutputStream(requestor: Any?, newModificationStamp: Long, newTimeStamp: Long): OutputStream =
    throw UnsupportedOperationException()

  override fun setBinaryContent(content: ByteArray,
                                newModificationStamp: Long,
                                newTimeStamp: Long) =
    invalidOperation(decryptString(-1056495767, 1056484453, 33216220572450L.toInt()))

  override fun setBinaryContent(content: ByteArray, newModificationStamp: Long, newTimeStamp: Long, requestor: Any?)
    = invalidOperation(decryptString(-835608524, 835587430, 70831765040253L.toInt()))

  private fun invalidOperation(action: String) {
    val stringKey = 129523930067856L.toInt()
    // Reading path here goes through the properties getter, so this call can wait for properties
    // and throw if they never arrive.
    LOG.warn(decryptString(601325526, 601324033, stringKey) + action + decryptString(601325527, 601317829, stringKey) + path)
  }

  /**
   * Builds on presentableUrl, so it also depends on properties being set.
   */
  override fun toString() = decryptString(-1659907629, 1659909741, 4731394055575L.toInt()) + presentableUrl
}
