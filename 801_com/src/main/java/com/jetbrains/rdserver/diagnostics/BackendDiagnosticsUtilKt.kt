/*
 * Collects diagnostic logs on the backend, optionally pulls logs from connected remote clients,
 * and packs everything into a temporary zip archive. getLogsFromBackend handles a request from a
 * client session: non-owners must first confirm a dialog, then the archive is built by
 * collectLogsBackend and sent back over file transmission, and the temp file is deleted when
 * sending ends. Client logs are gathered concurrently, one per distinct remote app session, and a
 * failure for one client becomes an error entry rather than aborting the rest. User-visible and
 * log strings come from packed tables: unpackStrings splits them once, and decodeString decodes
 * each slot on first use and caches it.
 */
package com.jetbrains.rdserver.diagnostics

import com.intellij.CommonBundle
import com.intellij.codeWithMe.ClientId
import com.intellij.codeWithMe.asContextElement
import com.intellij.ide.IdeBundle
import com.intellij.idea.AppMode
import com.intellij.openapi.application.EDT
import com.intellij.openapi.application.PathManager
import com.intellij.openapi.application.writeIntentReadAction
import com.intellij.openapi.client.ClientAppSession
import com.intellij.openapi.client.ClientKind
import com.intellij.openapi.client.ClientSessionsManager
import com.intellij.openapi.client.ClientSessionsUtil
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.project.Project
import com.intellij.openapi.ui.Messages
import com.intellij.openapi.util.NlsContexts
import com.intellij.openapi.util.io.FileUtil
import com.intellij.platform.ide.progress.withBackgroundProgress
import com.intellij.platform.util.coroutines.mapConcurrent
import com.intellij.platform.util.progress.indeterminateStep
import com.intellij.platform.util.progress.reportProgress
import com.intellij.remoteDev.util.addAllFromZip
import com.intellij.util.application
import com.intellij.util.io.Compressor
import com.intellij.util.text.UniqueNameGenerator
import com.jetbrains.codeWithMe.model.FingerprintsData
import com.jetbrains.codeWithMe.model.LogFileData
import com.jetbrains.rd.ide.model.FileTransmissionRequest
import com.jetbrains.rd.ide.model.RdProjectId
import com.jetbrains.rd.platform.codeWithMe.PlatformSplitBundle
import com.jetbrains.rd.platform.codeWithMe.diagnostics.LogTransmissionException
import com.jetbrains.rd.platform.codeWithMe.diagnostics.deleteTempDirectory
import com.jetbrains.rd.platform.codeWithMe.fingerprint.FingerprintJsonManager
import com.jetbrains.rd.platform.toProject
import com.jetbrains.rdserver.SplitBackendBundle
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.withContext
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.UUID

// Strings of this file are stored encoded; they are unpacked here and decoded on first use.
private val encodedStrings = unpackStrings(24, intArrayOf(45, 84, 48, 61, 9, 13, 45), "", '"'.code, 34, "", ' '.code, 3)
/**
 * Cache of decoded strings, one slot per packed string; a null slot means that string has not been
 * decoded yet.
 */
private val decodedStrings = arrayOfNulls<String>(24)
/**
 * A 256-entry table indexed by the low byte of a packed string's first char; decodeString
 * subtracts the chosen entry from both starting keys.
 */
private val STRING_OFFSETS = intArrayOf(
  245, 48, 143, 33, 230, 152, 72, 70, 239, 11, 46, 91, 16, 139, 136, 10,
  111, 106, 80, 252, 215, 69, 168, 77, 128, 41, 138, 58, 189, 171, 44, 244,
  238, 102, 129, 104, 220, 248, 47, 42, 188, 94, 117, 134, 243, 68, 153, 59,
  5, 125, 247, 81, 236, 86, 160, 205, 183, 148, 224, 172, 39, 210, 226, 200,
  213, 74, 130, 241, 15, 85, 29, 78, 225, 7, 101, 4, 23, 2, 60, 142,
  73, 66, 119, 87, 25, 167, 114, 186, 216, 90, 162, 43, 12, 149, 121, 155,
  157, 8, 96, 158, 34, 38, 109, 196, 211, 98, 178, 141, 93, 144, 174, 83,
  190, 131, 132, 6, 166, 202, 175, 176, 218, 221, 187, 195, 133, 192, 251, 20,
  84, 163, 36, 169, 120, 99, 235, 191, 222, 219, 194, 52, 237, 27, 207, 127,
  40, 193, 137, 150, 227, 28, 54, 107, 255, 37, 3, 233, 170, 65, 217, 112,
  212, 30, 67, 240, 173, 231, 26, 228, 253, 49, 1, 113, 209, 122, 246, 214,
  108, 206, 197, 249, 22, 75, 116, 19, 31, 97, 24, 165, 164, 254, 126, 79,
  179, 32, 250, 9, 95, 17, 0, 242, 151, 45, 63, 204, 140, 203, 198, 64,
  100, 182, 14, 184, 76, 124, 159, 62, 88, 199, 201, 55, 185, 35, 92, 181,
  180, 118, 232, 105, 145, 51, 89, 18, 103, 21, 177, 123, 154, 56, 223, 110,
  53, 147, 161, 135, 234, 146, 50, 208, 13, 156, 115, 82, 57, 71, 61, 229,
)

/**
 * Messages go under the BackendDiagnosticsHost category, so output from these top-level functions
 * is grouped with that class.
 */
@Suppress("HardCodedStringLiteral")
internal val logger = Logger.getInstance(BackendDiagnosticsHost::class.java)

/**
 * Each triple holds a client's downloaded archive or null, the client's name, and an error text or
 * null. Every client's archive is merged under its own folder prefix. UniqueNameGenerator gives a
 * distinct prefix when two names sanitize to the same text, so their files cannot overwrite each
 * other in the zip.
 */
internal fun archiveUserLogs(userLogs: List<Triple<File?, String, String?>>, prefixGenerator: UniqueNameGenerator, compressor: Compressor.Zip) {
  // Only the low 32 bits of the literal are kept; decodeString combines this key with each index
  // argument to find the string's slot.
  val stringKey = 73401900882037L.toInt()
  for ((tempFile, userName, error) in userLogs) {
    val prefix = prefixGenerator.generateUniqueName(FileUtil.sanitizeFileName(userName))
    if (tempFile != null) {
      compressor.addAllFromZip(tempFile.toPath(), prefix)
      // The client archive is already copied into the zip, so it is deleted right away.
      deleteTempDirectory(tempFile.toPath())
    }
    if (error != null) {
      logger.error(decodeString(-909793748, -909799262, stringKey) + userName + decodeString(-909793747, 909789556, stringKey) + error)
    }
  }
}

/**
 * Reads entries from the project fingerprint file and keeps only their fingerprint values.
 */
fun getFingerprints(): FingerprintsData {
  val fingerprintManager = FingerprintJsonManager()
  val fingerprintsData = fingerprintManager.getFingerprints(fingerprintManager.projectFingerprintFilePath, true)
  return FingerprintsData(fingerprintsData.map { info -> info.fingerprint })

}

/**
 * Client logs are fetched before the zip is written, because writeZip takes them as input. The
 * result is a temp file that the caller owns and must delete.
 */
suspend fun collectLogsBackend(project: Project?, collectClientLogs: Boolean): File {
  val stringKey = 107971579819443L.toInt()
  val clientLogs = if (collectClientLogs) {
    // The decoded text serves as the bundle key for the progress title.
    withProgress(project, IdeBundle.message(decodeString(-396964892, 396973850, stringKey))) {
      collectClientLogs()
    }
  }
  else emptyList()

  // A remote-dev host and other modes give the archive different base names.
  val logName = if (AppMode.isRemoteDevHost()) decodeString(-396964890, 396976291, stringKey)
  else decodeString(-396964889, -396957463, stringKey)
  // A timestamp in the name keeps archives from separate runs apart.
  val formattedDate = SimpleDateFormat(decodeString(-396964896, 396964689, stringKey)).format(Date())
  val tempFile = FileUtil.createTempFile(logName + decodeString(-396964895, -396980898, stringKey) + formattedDate,
                                         decodeString(-396964894, 396961549, stringKey), true)

  val title = IdeBundle.message(decodeString(-396964884, -396967046, stringKey))
  // This step cannot be cancelled from the progress UI, and the zip is written on the IO
  // dispatcher so the caller's thread is not blocked.
  withProgress(project, title, cancellable = false) {
    withContext(Dispatchers.IO) {
      writeZip(project, tempFile, clientLogs)
    }
  }

  return tempFile
}

/**
 * With no project there is nowhere to show background progress, so the action runs in a plain
 * coroutine scope and the title and cancellable flag are ignored.
 */
private suspend fun <T> withProgress(
  project: Project?, @NlsContexts.ProgressTitle title: String, cancellable: Boolean = true, action: suspend CoroutineScope.() -> T,
): T {
  return if (project == null) coroutineScope(action)
  else withBackgroundProgress(project, title, cancellable, action)
}

@Suppress("HardCodedStringLiteral")
private suspend fun collectClientLogs(): List<Triple<File?, String, String?>> {
  val clientSession = ClientSessionsUtil.getCurrentSession(application)
  // When the current session is itself remote, its own client is excluded, so the client that
  // asked is not asked for its logs again.
  val backendSessionClientId = if (clientSession.isRemote) clientSession.clientId else null

  // One client can have a session in several projects, so the sessions are mapped to their app
  // sessions and duplicates are removed before any download.
  val sessions = clientSession.projectSessions
    .flatMap { projectSession -> ClientSessionsManager.getProjectSessions(projectSession.project, ClientKind.REMOTE) }
    .filter { remoteProjectSession -> remoteProjectSession.clientId != backendSessionClientId }
    .map { remoteProjectSession -> remoteProjectSession.appSession }
    .distinct()

  // Progress is split into one step per session, and downloads run concurrently.
  return reportProgress(sessions.size) { reporter ->
    sessions.mapConcurrent { appSession ->
      reporter.itemStep {
        try {
          // On success the error slot is null; archiveUserLogs relies on this.
          Triple<File?, String, String?>(getLogsFromClient(appSession), appSession.name, null)
        }
        catch (e: Throwable) {
          // A failing client yields a null file and the exception text, so the other downloads go
          // on.
          Triple<File?, String, String?>(null, appSession.name, e.toString())
        }
      }
    }
  }.toList()
}

/**
 * Returns the name and UUID of the archive being sent to the session, or null if the user declines
 * or any step fails. The transfer is only started here and may still be running when this returns.
 */
suspend fun getLogsFromBackend(projectId: RdProjectId?, session: ClientAppSession): LogFileData? {
  val stringKey = 50485754496868L.toInt()
  logger.info(decodeString(1586067747, 1586065873, stringKey))
  // Declining the dialog returns null before any log work starts.
  if (!askForLogCollection(projectId, session, session.name)) {
    return null
  }

  val archive = try {
    // A null project id gives a null project, and collectLogsBackend then shows no progress UI.
    val project = projectId?.run { toProject() }
    collectLogsBackend(project, collectClientLogs = true)
  } catch (e: Throwable) {
    logger.warn(decodeString(1586067744, -1586039590, stringKey), e)
    return null
  }

  return try {
    // The transmission service is looked up on the EDT.
    val fileTransferService = withContext(Dispatchers.EDT) { transmissionHost(session) }
    // A random UUID names this transfer, and the same UUID is returned in LogFileData so the
    // receiver can match it to the incoming file.
    val fileToTransfer = FileTransmissionRequest(decodeString(1586067746, -1586042443, stringKey), UUID.randomUUID()).also {
      // handleAsync runs whether the send succeeds or fails, so the temp archive is removed either
      // way.
      fileTransferService.sendFileAsync(archive, it).handleAsync { _, _ ->
        deleteTempDirectory(archive.toPath())
      }
    }
    LogFileData(fileToTransfer.name, fileToTransfer.uuid)
  } catch (e: Throwable) {
    logger.warn(decodeString(1586067744, -1586039590, stringKey), e)
    null
  }
}

/**
 * Returns true only when the session owns the host or the user presses OK.
 */
private suspend fun askForLogCollection(
  projectId: RdProjectId?,
  session: ClientAppSession,
  clientDescription: String,
): Boolean {
  // The owner gets no dialog.
  if (session.isOwner) return true

  // Running under the local client id shows the dialog on the host's own UI, not to the remote
  // client that asked.
  return withContext(Dispatchers.EDT + ClientId.localId.asContextElement()) {
    writeIntentReadAction {
      val stringKey = 58346929170034L.toInt()
      val project = projectId?.run { toProject() }
      // The message shows the requesting client's name and the host log folder.
      Messages.showOkCancelDialog(
        project,
        SplitBackendBundle.message(DialogStrings.decode(-201534067, -201548707, stringKey), clientDescription, PathManager.getLogPath()),
        PlatformSplitBundle.message(DialogStrings.decode(-201534065, 201546356, stringKey)),
        SplitBackendBundle.message(DialogStrings.decode(-201534072, 201542991, stringKey)),
        CommonBundle.getCancelButtonText(),
        Messages.getWarningIcon(),
      ) == Messages.OK
    }
  }
}

/**
 * Asks the client's diagnostics host for a log transfer request and downloads the file through
 * sendLogs under an indeterminate progress step. Throws LogTransmissionException when the client
 * returns no request.
 */
internal suspend fun getLogsFromClient(session: ClientAppSession): File {
  val stringKey = 44510091408656L.toInt()
  val diagnosticsHost = BackendDiagnosticsHost.getInstance(session)
  val userName = session.name
  val request = diagnosticsHost.getLog() ?: throw LogTransmissionException(decodeString(-1345320110, 1345305828, stringKey))
  val progressTitle = IdeBundle.message(decodeString(-1345320111, 1345319096, stringKey))

  return indeterminateStep(progressTitle) {
    sendLogs(request, userName, session)
  }
}

// Encoded strings of the log collection dialog, unpacked on first use.
private object DialogStrings {
  /**
   * Five strings with their own masks and keys. As members of an object they are unpacked only
   * when DialogStrings is first used.
   */
  private val encoded = unpackStrings(5, intArrayOf(97, 13, 127, 116, 4, 96, 33), "", '/'.code, 56, "", '\u0018'.code, 86)
  private val decoded = arrayOfNulls<String>(5)
  private val offsets = intArrayOf(
    49, 195, 15, 186, 26, 198, 33, 248, 254, 77, 190, 241, 141, 64, 255, 7,
    103, 220, 162, 174, 55, 105, 104, 229, 189, 1, 253, 74, 211, 153, 239, 29,
    177, 22, 150, 12, 34, 47, 90, 191, 36, 147, 69, 79, 182, 247, 222, 163,
    28, 146, 233, 75, 155, 184, 181, 116, 32, 102, 100, 183, 84, 86, 91, 136,
    246, 245, 11, 10, 23, 166, 218, 164, 20, 24, 89, 224, 3, 46, 225, 68,
    59, 37, 71, 188, 124, 215, 35, 158, 48, 5, 176, 4, 112, 63, 38, 121,
    214, 42, 13, 221, 118, 109, 244, 85, 125, 169, 238, 31, 50, 129, 106, 175,
    52, 56, 156, 206, 95, 205, 179, 17, 234, 73, 240, 53, 14, 250, 143, 61,
    217, 51, 168, 223, 201, 230, 180, 170, 149, 70, 194, 78, 137, 19, 120, 80,
    27, 76, 18, 45, 58, 209, 167, 197, 30, 127, 82, 172, 216, 25, 243, 96,
    101, 159, 140, 54, 72, 236, 8, 67, 212, 148, 108, 165, 196, 123, 83, 16,
    9, 81, 161, 193, 151, 0, 62, 187, 142, 39, 115, 87, 107, 119, 98, 242,
    41, 226, 251, 126, 227, 202, 2, 199, 133, 139, 145, 117, 219, 232, 6, 92,
    178, 204, 213, 200, 237, 94, 97, 128, 210, 185, 207, 44, 57, 252, 203, 111,
    235, 43, 66, 160, 40, 65, 135, 93, 122, 154, 249, 138, 231, 114, 192, 208,
    99, 157, 171, 173, 228, 21, 134, 113, 60, 88, 130, 131, 152, 110, 132, 144,
  )

  /**
   * Uses the same decoder as the file-level strings, but with this object's tables and mask.
   */
  fun decode(index: Int, seed: Int, key: Int): String = decodeString(encoded, decoded, offsets, 0x73fe, index, seed, key)
}

/**
 * Decodes a string from the file-level tables using this file's mask.
 */
private fun decodeString(index: Int, seed: Int, key: Int): String =
  decodeString(encodedStrings, decodedStrings, STRING_OFFSETS, 0xfffffe57.toInt(), index, seed, key)

// Splits two length-prefixed data strings into segments and XORs each segment with its part's key.
private fun unpackStrings(
  count: Int,
  masks: IntArray,
  firstData: String,
  firstLength: Int,
  firstKey: Int,
  secondData: String,
  secondLength: Int,
  secondKey: Int,
): Array<String?> {
  // count must equal the total number of segments in both parts; an extra segment would overflow
  // this array.
  val strings = arrayOfNulls<String>(count)
  var stored = 0
  var data = firstData
  var segmentLength = firstLength
  var key = firstKey
  var inSecondPart = false
  // Starting at -1 lets the increment below land on 0 for the first segment, and lets later passes
  // skip the length char.
  var index = -1
  while (true) {
    index++
    val chars = data.substring(index, index + segmentLength).toCharArray()
    for (i in chars.indices) {
      // The part's key is combined with one of seven masks chosen by position within the segment,
      // so the masks repeat every seven chars.
      chars[i] = (chars[i].code xor (key xor masks[i % 7])).toChar()
    }
    strings[stored++] = String(chars).intern()
    index += segmentLength
    // The char after a segment, if any, holds the next segment's length.
    if (index < data.length) {
      segmentLength = data[index].code
      continue
    }
    // The second part is the last one; after it, all strings are stored.
    if (inSecondPart) return strings
    data = secondData
    segmentLength = secondLength
    key = secondKey
    inSecondPart = true
    index = -1
  }
}

private fun decodeString(
  encoded: Array<String?>,
  decoded: Array<String?>,
  offsets: IntArray,
  mask: Int,
  index: Int,
  seed: Int,
  key: Int,
): String {
  // Example: index 5, key 3 and mask 0 give slot 6; the mask lets each table use its own
  // numbering.
  val slot = (index xor key xor mask) and 0xffff
  // Each slot is decoded at most once; later calls return the cached string.
  decoded[slot]?.let { return it }
  val chars = encoded[slot]!!.toCharArray()
  val offset = offsets[chars[0].code and 0xff]
  val mixed = seed xor key
  // Even and odd positions use separate running keys. The low byte of seed xor key starts the even
  // key and the next byte starts the odd key, each reduced by the table offset and wrapped into
  // 0..255. Example: byte 16 and offset 20 give -4, then 252.
  var evenKey = (mixed and 0xff) - offset
  if (evenKey < 0) evenKey += 256
  var oddKey = ((mixed and 0xffff) ushr 8) - offset
  if (oddKey < 0) oddKey += 256
  for (i in chars.indices) {
    if (i % 2 == 0) {
      chars[i] = (chars[i].code xor evenKey).toChar()
      // After each char the key is rotated right by 3 within 8 bits and XORed with the decoded
      // char. Example: key 1 rotates to 32. So every char depends on all earlier chars at the same
      // parity.
      evenKey = ((evenKey ushr 3 or (evenKey shl 5)) xor chars[i].code) and 0xff
    }
    else {
      chars[i] = (chars[i].code xor oddKey).toChar()
      oddKey = ((oddKey ushr 3 or (oddKey shl 5)) xor chars[i].code) and 0xff
    }
  }
  // Interned and cached, so repeated calls return the same instance.
  return String(chars).intern().also { decoded[slot] = it }
}
