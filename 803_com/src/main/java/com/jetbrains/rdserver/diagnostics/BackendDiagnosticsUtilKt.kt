/*
 * Gathers diagnostic logs on the backend and hands them to a requesting client. getLogsFromBackend
 * asks for consent when the requester is not the owner session. It then calls collectLogsBackend,
 * which fetches logs from the other remote client sessions at the same time and packs them into a
 * temporary zip through archiveUserLogs. The zip is sent with FileTransmissionService and deleted
 * once the transfer settles. Message keys and log texts are stored encoded and decoded lazily by
 * decodeString, which caches each decoded slot. A LogTransmissionException from one client becomes
 * an error entry in a triple and does not stop the other clients.
 */
package com.jetbrains.rdserver.diagnostics

import com.intellij.CommonBundle
import com.intellij.codeWithMe.ClientId
import com.intellij.codeWithMe.asContextElement
import com.intellij.ide.IdeBundle
import com.intellij.openapi.application.EDT
import com.intellij.openapi.application.PathManager
import com.intellij.openapi.application.writeIntentReadAction
import com.intellij.openapi.client.ClientKind
import com.intellij.openapi.client.ClientSessionsManager
import com.intellij.openapi.client.ClientSessionsUtil
import com.intellij.openapi.client.ClientAppSession
import com.intellij.openapi.components.service
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.project.Project
import com.intellij.openapi.ui.Messages
import com.intellij.openapi.util.NlsSafe
import com.intellij.openapi.util.io.FileUtil
import com.intellij.platform.ide.progress.withBackgroundProgress
import com.intellij.platform.util.coroutines.mapConcurrent
import com.intellij.platform.util.progress.indeterminateStep
import com.intellij.platform.util.progress.itemStep
import com.intellij.platform.util.progress.reportProgress
import com.intellij.remoteDev.util.addAllFromZip
import com.intellij.util.application
import com.intellij.util.io.Compressor
import com.intellij.util.text.UniqueNameGenerator
import com.jetbrains.codeWithMe.model.FingerprintsData
import com.jetbrains.codeWithMe.model.LogFileData
import com.jetbrains.rd.ide.model.FileTransmissionRequest
import com.jetbrains.rd.ide.model.RdProjectId
import com.jetbrains.rd.platform.toProject
import com.jetbrains.rd.platform.codeWithMe.PlatformSplitBundle
import com.jetbrains.rd.platform.codeWithMe.diagnostics.deleteTempDirectory
import com.jetbrains.rd.platform.codeWithMe.diagnostics.FileTransmissionService
import com.jetbrains.rd.platform.codeWithMe.diagnostics.LogTransmissionException
import com.jetbrains.rd.platform.codeWithMe.fingerprint.FingerprintJsonManager
import com.jetbrains.rdserver.SplitBackendBundle
import com.jetbrains.rdserver.unattendedHost.UnattendedHostManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.withContext
import org.jetbrains.annotations.Nls
import org.jetbrains.annotations.NonNls
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.UUID

// Strings are kept XOR-masked in length-prefixed segments and decoded on first use.
private val encryptedStrings: Array<String?> =
  unpackStrings(24, listOf(Triple("", '"', 88), Triple("", ' ', 104)), intArrayOf(121, 81, 125, 81, 86, 14, 13))
/**
 * Per-slot cache for encryptedStrings, with the same length of 24; a slot stays null until
 * decodeString first fills it.
 */
private val decryptedStrings = arrayOfNulls<String>(24)
/**
 * 256 entries, indexed by the low byte of a slot's first encoded char, so any byte value is in
 * range.
 */
private val stringOffsets = intArrayOf(
  61, 157, 166, 176, 42, 192, 131, 102, 198, 219,
  186, 15, 48, 14, 188, 177, 149, 18, 164, 244,
  45, 251, 142, 212, 121, 125, 41, 98, 174, 16,
  43, 111, 92, 81, 10, 49, 96, 26, 242, 70,
  33, 221, 175, 249, 138, 39, 72, 94, 252, 134,
  179, 156, 23, 254, 8, 222, 196, 206, 85, 204,
  100, 143, 189, 218, 161, 97, 88, 230, 128, 62,
  181, 103, 215, 154, 24, 195, 46, 124, 226, 35,
  126, 162, 239, 203, 136, 123, 247, 190, 74, 141,
  140, 105, 208, 71, 220, 54, 133, 87, 145, 114,
  108, 171, 148, 185, 3, 233, 202, 65, 235, 227,
  40, 211, 180, 11, 25, 67, 232, 243, 107, 139,
  193, 80, 135, 12, 4, 214, 153, 237, 199, 6,
  151, 31, 172, 118, 75, 197, 113, 90, 63, 158,
  91, 144, 21, 178, 2, 5, 183, 22, 224, 253,
  229, 101, 69, 112, 155, 146, 129, 205, 169, 234,
  231, 147, 29, 238, 255, 117, 217, 250, 152, 165,
  109, 170, 223, 79, 245, 122, 82, 119, 106, 47,
  68, 194, 110, 30, 167, 115, 17, 163, 184, 95,
  1, 77, 55, 104, 137, 19, 173, 34, 160, 130,
  27, 132, 53, 182, 73, 240, 99, 225, 236, 168,
  7, 44, 150, 216, 246, 83, 52, 13, 248, 116,
  127, 60, 38, 28, 66, 200, 187, 78, 209, 241,
  84, 36, 210, 59, 58, 64, 32, 56, 213, 191,
  37, 201, 50, 51, 89, 76, 86, 57, 228, 159,
  207, 9, 120, 20, 93, 0
)

/**
 * Registered under BackendDiagnosticsHost, so every message here is logged under that class's
 * category.
 */
private val logger: Logger = Logger.getInstance(BackendDiagnosticsHost::class.java)

// Strings of the log collection dialog, decoded when the dialog is first shown.
private object DialogStrings {
  // A separate four-slot table with its own cache and offsets, so dialog slots never collide with
  // the module-level slots.
  private val encrypted: Array<String?> =
    unpackStrings(4, listOf(Triple("", '/', 116), Triple("", '\u0018', 57)), intArrayOf(103, 89, 92, 40, 3, 15, 122))
  private val decrypted = arrayOfNulls<String>(4)
  private val offsets = intArrayOf(
    172, 202, 227, 222, 160, 94, 110, 180, 229, 192,
    211, 181, 124, 167, 30, 60, 100, 254, 40, 230,
    219, 5, 231, 102, 241, 224, 234, 42, 20, 136,
    133, 176, 81, 175, 74, 200, 216, 71, 53, 113,
    45, 78, 115, 215, 242, 62, 37, 122, 57, 119,
    237, 0, 183, 127, 55, 186, 22, 52, 120, 17,
    173, 188, 212, 199, 239, 15, 205, 245, 198, 140,
    99, 68, 223, 150, 191, 58, 213, 32, 64, 35,
    103, 1, 49, 214, 162, 4, 92, 89, 10, 209,
    187, 96, 118, 51, 84, 116, 206, 132, 238, 91,
    251, 87, 14, 41, 189, 90, 56, 163, 221, 236,
    171, 107, 112, 197, 101, 158, 203, 2, 73, 72,
    161, 157, 67, 165, 218, 129, 66, 79, 250, 61,
    247, 249, 143, 25, 27, 13, 159, 48, 169, 88,
    65, 178, 131, 146, 50, 44, 36, 117, 111, 8,
    155, 80, 184, 220, 168, 138, 28, 228, 54, 190,
    125, 141, 19, 29, 233, 109, 121, 243, 195, 6,
    108, 82, 3, 207, 145, 59, 39, 147, 142, 76,
    164, 128, 130, 16, 253, 106, 166, 154, 47, 255,
    153, 193, 126, 123, 31, 182, 246, 177, 137, 152,
    86, 248, 104, 201, 46, 69, 235, 11, 95, 70,
    217, 210, 34, 148, 135, 196, 139, 144, 170, 43,
    77, 24, 179, 93, 252, 244, 208, 156, 225, 149,
    194, 232, 7, 185, 240, 105, 12, 21, 75, 33,
    23, 63, 38, 83, 174, 114, 85, 18, 97, 98,
    26, 151, 204, 226, 134, 9
  )

  // The slot is the index XOR the key XOR a constant, masked to 16 bits, and it must land in 0..3
  // or the array access throws; seed XOR key becomes the mixed key whose two low bytes drive
  // decodeString.
  fun decrypt(index: Int, seed: Int, key: Int): String =
    decodeString(encrypted, decrypted, offsets, (index xor key xor 0xffffd110.toInt()) and 0xffff, seed xor key)
}

// Each blob holds segments; the first length is given, every following segment is preceded by its length char.
private fun unpackStrings(size: Int, blobs: List<Triple<String, Char, Int>>, mask: IntArray): Array<String?> {
  // The count carries across blobs, so segments from all blobs fill consecutive slots; more
  // segments than size would overflow the array.
  val result = arrayOfNulls<String>(size)
  var count = 0
  for ((blob, firstLength, seed) in blobs) {
    var length = firstLength.code
    // Starting at -1 makes the first increment land on 0; later increments step past the length
    // char. Example: first length 2, then a char with code 3, then three chars gives segments 0..1
    // and 3..5, and position 6 ends the loop.
    var position = -1
    while (true) {
      position++
      val chars = blob.substring(position, position + length).toCharArray()
      for (j in chars.indices) {
        // The segment's char index j cycles through the seven mask entries, and each entry is
        // XORed with the blob's seed.
        chars[j] = (chars[j].code xor (seed xor mask[j % 7])).toChar()
      }
      result[count++] = String(chars).intern()
      position += length
      if (position >= blob.length) break
      length = blob[position].code
    }
  }
  return result
}

/**
 * Turns a slot's encoded text into plain text once and caches it; later calls for the same slot
 * return the cached string.
 */
private fun decodeString(encrypted: Array<String?>, cache: Array<String?>, offsets: IntArray, slot: Int, mixedKey: Int): String {
  cache[slot]?.let { return it }
  // The slot must already have been filled by unpackStrings, otherwise the non-null assertion
  // throws.
  val chars = encrypted[slot]!!.toCharArray()
  val offset = offsets[chars[0].code and 0xff]
  // Two running keys come from the low byte and the second byte of mixedKey, each minus the offset
  // and wrapped into 0..255; for example, a low byte of 10 with offset 20 gives -10 and then 246.
  var evenKey = (mixedKey and 0xff) - offset
  if (evenKey < 0) evenKey += 256
  var oddKey = ((mixedKey and 0xffff) ushr 8) - offset
  if (oddKey < 0) oddKey += 256
  // Even and odd positions use separate keys. After each char its key is rotated right by 3 within
  // 8 bits and XORed with the decoded char, so each char depends on all earlier chars of the same
  // parity and decoding must start at index 0.
  for (j in chars.indices) {
    if (j % 2 == 0) {
      chars[j] = (chars[j].code xor evenKey).toChar()
      evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[j].code) and 0xff
    }
    else {
      chars[j] = (chars[j].code xor oddKey).toChar()
      oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[j].code) and 0xff
    }
  }
  val decoded = String(chars).intern()
  cache[slot] = decoded
  return decoded
}

/**
 * Same scheme as DialogStrings.decrypt, but with the module-level tables and a different XOR
 * constant.
 */
private fun decryptString(index: Int, seed: Int, key: Int): String =
  decodeString(encryptedStrings, decryptedStrings, stringOffsets, (index xor key xor 0x4209) and 0xffff, seed xor key)

/**
 * Reads the fingerprints stored at the project fingerprint path and keeps only each entry's
 * getFingerprint() value.
 */
fun getFingerprints(): FingerprintsData {
  val fingerprintManager = FingerprintJsonManager()
  val fingerprintsList = fingerprintManager.getFingerprints(fingerprintManager.getProjectFingerprintFilePath(), true).map { it.getFingerprint() }
  return FingerprintsData(fingerprintsList)
}

/**
 * Each triple holds an optional extracted directory, a client name and an optional error; the two
 * branches are independent, so one triple can add files and also log an error.
 */
private fun archiveUserLogs(userLogs: List<Triple<File?, String, String?>>, prefixGenerator: UniqueNameGenerator, compressor: Compressor.Zip) {
  // toInt keeps only the low 32 bits of the literal.
  val stringKey = 117862097087153L.toInt()
  for ((clientTempDir, clientName, error) in userLogs) {
    // The generator makes duplicate or sanitized-equal client names distinct, so two clients never
    // share a subdirectory in the zip.
    val uniqueSubdirName = prefixGenerator.generateUniqueName(FileUtil.sanitizeFileName(clientName))
    if (clientTempDir != null) {
      compressor.addAllFromZip(clientTempDir.toPath(), uniqueSubdirName)
      // Deletion comes after the contents are copied into the zip; swapping the order would lose
      // the logs.
      clientTempDir.toPath().deleteTempDirectory()
    }
    if (error != null) {
      logger.error(decryptString(-395466570, 395466144, stringKey) + clientName + decryptString(-395466569, 395460837, stringKey) + error)
    }
  }
}

/**
 * With a project, the work runs under a visible background progress; with a null project, it runs
 * in a plain coroutineScope and shows no UI.
 */
private suspend fun <T> withProgress(project: Project?, @Nls title: String, cancellable: Boolean, action: suspend CoroutineScope.() -> T): T {
  return if (project != null) {
    withBackgroundProgress(project, title, cancellable, action)
  }
  else {
    coroutineScope(action)
  }

}

suspend fun collectLogsBackend(project: Project?, collectClientLogs: Boolean) : File {
  val stringKey = 18306256037422L.toInt()
  // When client logs are not requested, userLogs is empty and the zip gets no client entries.
  val userLogs: List<Triple<File?, String, String?>> = if (collectClientLogs) {
    withProgress(project,  IdeBundle.message(decryptString(1105404967, -1105424920, stringKey)), true) {
      collectClientLogs()
    }
  }
  else emptyList()

  val unattendedMode: Boolean = UnattendedHostManager.getInstance().isUnattendedMode
  val prefix: @NonNls String = if (unattendedMode) decryptString(1105404965, 1105414285, stringKey) else decryptString(1105404964, -1105416433, stringKey)
  val date = SimpleDateFormat(decryptString(1105404963, -1105420979, stringKey)).format(Date())
  // The name combines the mode prefix, a separator and the formatted date; the third argument asks
  // for the file to be deleted on exit.
  val zippedLogsFile: File = FileUtil.createTempFile(prefix + decryptString(1105404962, -1105414371, stringKey) + date, decryptString(1105404961, -1105410064, stringKey), true)

  // This step is not cancellable, and the zip is written on Dispatchers.IO because Compressor
  // blocks; use closes the compressor so the file is complete before it is returned.
  withProgress(project, IdeBundle.message(decryptString(1105404975, -1105416881, stringKey)),false) {
    withContext(Dispatchers.IO) {
      Compressor.Zip(zippedLogsFile).use { compressor ->
        archiveUserLogs(userLogs, UniqueNameGenerator(), compressor)
      }
    }
  }

  return zippedLogsFile
}

/**
 * Returns true at once for the owner session; any other requester needs the local user to press
 * OK.
 */
private suspend fun askForLogCollection(projectId: RdProjectId?, session: ClientAppSession, clientDescription: String) : Boolean {
  if (session.isOwner) return true
  // The dialog runs on the EDT under the local ClientId, so it appears in the host's own UI rather
  // than the requesting client's.
  return withContext(Dispatchers.EDT + ClientId.localId.asContextElement()) {
    writeIntentReadAction {
      val stringKey = 20959192398064L.toInt()
      val project = projectId?.toProject()
      val res = Messages.showOkCancelDialog(
        project,
        SplitBackendBundle.message(DialogStrings.decrypt(248015329, 248007203, stringKey), clientDescription, PathManager.getLogPath()),
        PlatformSplitBundle.message(DialogStrings.decrypt(248015330, 247989077, stringKey)), SplitBackendBundle.message(DialogStrings.decrypt(248015331, -247989344, stringKey)), CommonBundle.getCancelButtonText(), Messages.getWarningIcon()
      )
      res == Messages.OK
    }
  }
}

/**
 * Returns one triple per distinct remote app session: the fetched file or null, the session name,
 * and an error message or null.
 */
private suspend fun collectClientLogs() : List<Triple<File?, @NlsSafe String, String?>> {
  val currentSession = ClientSessionsUtil.getCurrentSession(application)
  // A remote caller's own ClientId is excluded, so the requester is not asked for its own logs.
  val callerClientId: ClientId? = if (currentSession.isRemote) currentSession.clientId else null
  val clientSessions = currentSession.projectSessions.flatMap { ClientSessionsManager.getProjectSessions(it.project, ClientKind.REMOTE) }.filter { it.clientId != callerClientId }
  // distinct removes an app session that appears once for each shared project.
  val sessions = clientSessions.map { it.appSession }.distinct()
  // Each session's fetch counts as one of sessions.size progress items while the fetches run
  // concurrently.
  return reportProgress(sessions.size ) { reporter ->
    sessions.mapConcurrent { session ->
      reporter.itemStep {
        try {
          Triple<File?, String, String?>(getLogsFromClient(session), session.name, null)
        }
        catch (e: LogTransmissionException) {
          // Only LogTransmissionException is turned into an error entry; any other exception
          // propagates out of the concurrent map.
          Triple<File?, String, String?>(null, session.name, e.message)
        }
      }
    }
  }.toList()
}

/**
 * A null result from the host's getLog throws LogTransmissionException, which collectClientLogs
 * records as that client's error.
 */
private suspend fun getLogsFromClient(session: ClientAppSession) : File {
  val stringKey = 82215516372660L.toInt()
  val fileName = BackendDiagnosticsHost.getInstance(session).getLog()
                 ?: throw LogTransmissionException(decryptString(1252375720, 1252368827, stringKey))

  return indeterminateStep(IdeBundle.message(decryptString(1252375723, -1252368576, stringKey))) {
    val prefix = "getting-client-logs-"
    withContext(Dispatchers.IO) {
      // The temp file name pairs a fixed prefix with a random UUID suffix, so concurrent calls do
      // not clash.
      File.createTempFile(prefix, UUID.randomUUID().toString())
    }
  }
}

internal suspend fun getLogsFromBackend(projectId: RdProjectId?, session: ClientAppSession): LogFileData? {
  val stringKey = 72443812904412L.toInt()
  logger.info(decryptString(599506885, -599515827, stringKey))
  // A false answer from the consent dialog sets isOtherUserLogCollection, and the function then
  // returns null without collecting.
  val isOtherUserLogCollection = !askForLogCollection(projectId, session, session.name)
  if(isOtherUserLogCollection) return null
  try {
    val zipFile = collectLogsBackend(projectId?.toProject(), true)

    // The session service is looked up on the EDT.
    val fileTransmissionService = withContext(Dispatchers.EDT) {
      session.service<FileTransmissionService>()
    }
    val logFileName = decryptString(599506884, -599500405, stringKey)
    val fileTransmissionRequest = FileTransmissionRequest(logFileName, UUID.randomUUID())

    // handleAsync runs the cleanup whether sending succeeds or fails; the function returns without
    // waiting, so the LogFileData describes a transfer that may still be running.
    fileTransmissionService.sendFileAsync(zipFile, fileTransmissionRequest)
      .handleAsync { _, _ -> zipFile.toPath().deleteTempDirectory() }

    return LogFileData(fileTransmissionRequest.name, fileTransmissionRequest.uuid)
  }
  catch (t: Throwable) {
    logger.warn(decryptString(599506886, -599498759, stringKey), t)
    return null
  }
}
