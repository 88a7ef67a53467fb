/*
 * Gathers diagnostic logs for a remote-development backend into a temporary ZIP archive.
 * collectLogsBackend can first ask every other remote client session for its logs concurrently,
 * then writes each result under a unique, sanitized per-endpoint folder. getLogsFromBackend
 * answers a client's request: it asks the user to confirm unless the requesting session is the
 * owner, builds the archive, sends it through the session's transmission host and deletes the file
 * once sending ends. Every literal text is fetched through decryptString or decryptDialogString,
 * which read tables unpacked at load time and decode each entry on first use into a cache.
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

// Masked string tables, unpacked from length-prefixed chunks and decoded on first use
private val encodedStrings: Array<String?> = unpackStrings(24, arrayOf("", ""), charArrayOf('"', ' '), intArrayOf(96, 113),
                                                           intArrayOf(25, 54, 48, 11, 25, 72, 109))
/**
 * Cache parallel to encodedStrings, with the same size of 24; decodeString fills a slot on the
 * first request, so later calls return the stored interned string without recomputing it.
 */
private val decodedStrings = arrayOfNulls<String>(24)

/**
 * Shared by archiveUserLogs and getLogsFromBackend; the logger is obtained under
 * BackendDiagnosticsHost's class rather than this file.
 */
private val logger: Logger = Logger.getInstance(BackendDiagnosticsHost::class.java)

/**
 * A separate five-entry table, read only through decryptDialogString for the confirmation dialog's
 * bundle keys.
 */
private val encodedDialogStrings: Array<String?> = unpackStrings(5, arrayOf("", ""), charArrayOf('/', '\u0018'), intArrayOf(120, 38),
                                                                 intArrayOf(97, 72, 70, 80, 12, 54, 5))
private val decodedDialogStrings = arrayOfNulls<String>(5)

/**
 * Indexed by the low byte of an encoded entry's first char, so it needs 256 entries; the value
 * read is subtracted from both rolling keys in decodeString.
 */
private val stringPermutation = intArrayOf(
  53, 101, 72, 186, 161, 57, 147, 249, 111, 251, 217, 61, 25, 31, 21, 38,
  169, 91, 71, 51, 73, 99, 135, 35, 250, 141, 202, 26, 235, 148, 245, 218,
  119, 0, 9, 22, 164, 24, 52, 63, 68, 143, 60, 201, 39, 204, 212, 81,
  236, 107, 185, 157, 92, 133, 65, 18, 192, 105, 108, 23, 79, 14, 4, 66,
  248, 150, 205, 6, 56, 77, 42, 116, 221, 90, 37, 243, 74, 211, 182, 70,
  254, 59, 167, 46, 54, 123, 113, 216, 252, 162, 238, 233, 154, 118, 225, 10,
  151, 193, 195, 234, 145, 160, 132, 207, 230, 244, 50, 191, 227, 223, 83, 48,
  136, 226, 27, 159, 165, 241, 128, 34, 130, 174, 104, 246, 210, 137, 69, 121,
  173, 75, 16, 117, 95, 181, 124, 198, 36, 237, 41, 44, 82, 172, 3, 17,
  163, 45, 131, 229, 32, 96, 80, 142, 40, 209, 190, 206, 103, 171, 78, 213,
  175, 247, 87, 144, 114, 189, 222, 215, 8, 219, 19, 156, 127, 179, 33, 134,
  155, 146, 158, 232, 106, 49, 253, 84, 43, 231, 180, 187, 28, 93, 152, 125,
  214, 94, 13, 12, 242, 166, 188, 228, 20, 153, 89, 208, 97, 15, 220, 11,
  1, 30, 200, 64, 2, 183, 5, 177, 196, 88, 102, 110, 197, 126, 62, 100,
  58, 47, 122, 29, 120, 109, 168, 178, 149, 224, 67, 194, 115, 129, 239, 203,
  98, 240, 139, 170, 85, 112, 55, 184, 255, 176, 86, 199, 76, 7, 140, 138)

/**
 * Plays the same role as stringPermutation, but for the dialog table.
 */
private val dialogStringPermutation = intArrayOf(
  29, 109, 211, 180, 135, 96, 141, 149, 144, 212, 16, 13, 249, 229, 166, 196,
  251, 240, 198, 195, 123, 117, 72, 250, 8, 207, 105, 50, 221, 173, 208, 146,
  159, 70, 31, 54, 193, 223, 93, 45, 97, 83, 104, 186, 213, 90, 37, 216,
  28, 205, 75, 215, 7, 222, 81, 238, 230, 62, 68, 39, 246, 64, 131, 51,
  119, 94, 197, 30, 107, 177, 52, 154, 189, 194, 248, 255, 32, 124, 138, 234,
  0, 60, 114, 162, 233, 63, 17, 225, 22, 14, 247, 237, 88, 59, 23, 242,
  129, 156, 113, 46, 116, 226, 100, 168, 33, 163, 210, 58, 82, 245, 92, 127,
  157, 132, 71, 202, 11, 9, 161, 142, 174, 80, 56, 66, 112, 176, 87, 187,
  167, 121, 15, 41, 110, 3, 134, 172, 122, 65, 128, 232, 231, 235, 125, 241,
  150, 126, 102, 148, 98, 79, 145, 139, 10, 169, 224, 43, 206, 101, 47, 1,
  178, 4, 86, 171, 199, 103, 115, 252, 136, 84, 219, 140, 160, 108, 158, 165,
  40, 184, 209, 78, 228, 99, 48, 152, 200, 74, 201, 243, 253, 239, 244, 26,
  55, 67, 89, 185, 85, 155, 38, 95, 191, 118, 120, 204, 175, 25, 53, 217,
  143, 2, 77, 35, 170, 254, 130, 20, 76, 133, 18, 218, 42, 111, 164, 44,
  147, 19, 24, 61, 36, 6, 190, 91, 236, 188, 220, 57, 34, 227, 49, 21,
  214, 137, 12, 153, 192, 179, 5, 106, 203, 181, 73, 151, 183, 69, 27, 182)

/**
 * Collects the logs into a temporary ZIP archive, including the clients' logs if [collectClientLogs] is set.
 * @return the archive file
 */
internal suspend fun collectLogsBackend(project: Project?, collectClientLogs: Boolean): File {
  // Only the low 32 bits of the literal are kept; each call's id is XORed with this key to pick a
  // table slot, so ids and key must be changed together.
  val stringKey = 71895797777286L.toInt()
  // Client logs are collected first, under a cancellable progress; when collectClientLogs is false
  // the list is empty and the archive gets no client entries.
  val userLogs = if (collectClientLogs) withProgress(project, IdeBundle.message(decryptString(-1954777980 - -(-30344).toChar().code, 1954777980 - 23157, stringKey)), true) {
    collectClientLogs()
  }
  else emptyList()

  // The archive name prefix depends on whether the process runs as a remote-dev host.
  val prefix = if (AppMode.isRemoteDevHost()) {
    decryptString(-1954777980 - -(-30342).toChar().code, 1954777980 - 28439, stringKey)
  }
  else {
    decryptString(-1954777980 - -(-30341).toChar().code, -1954777980 - -13558, stringKey)
  }
  val format = decryptString(-1954777980 - -(-30348).toChar().code, 1954777980 - 6631, stringKey)
  // The current local time goes into the file name so archives from different runs are told apart.
  val time = SimpleDateFormat(format).format(Date())
  val zipName = prefix + decryptString(-1954777980 - -(-30347).toChar().code, -1954777980 - -16923, stringKey) + time
  // The third argument asks FileUtil to delete the file when the JVM exits if it still exists.
  val tempFile = FileUtil.createTempFile(zipName, decryptString(-1954777980 - -(-30346).toChar().code, -1954777980 - -23291, stringKey), true)
  val title = IdeBundle.message(decryptString(-1954777980 - -(-30352).toChar().code, 1954777980 - 24791, stringKey))
  // Archiving is not cancellable and runs on the IO dispatcher; use closes the ZIP even if
  // archiving throws.
  withProgress(project, title, false) {
    withContext(Dispatchers.IO) {
      Compressor.Zip(tempFile).use { compressor ->
        archiveUserLogs(userLogs, UniqueNameGenerator(), compressor)
      }
    }
  }
  // The caller owns the returned file; getLogsFromBackend deletes it once sending finishes.
  return tempFile
}

/**
 * Without a project no progress indicator is shown: the action runs in a plain coroutineScope and
 * title and cancellable are ignored.
 */
private suspend fun <T> withProgress(project: Project?, title: String, cancellable: Boolean, action: suspend CoroutineScope.() -> T): T {
  if (project != null) {
    return withBackgroundProgress(project, title, cancellable, action)
  }
  else {
    return coroutineScope(action)
  }
}

/**
 * Each triple holds a received log archive or null, the endpoint name, and a failure reason or
 * null. One generator serves the whole loop, so two endpoints that sanitize to the same name still
 * get different folders.
 */
private fun archiveUserLogs(userLogs: List<Triple<File?, String, String?>>, prefixGenerator: UniqueNameGenerator, compressor: Compressor.Zip) {
  val stringKey = 134493132293878L.toInt()
  for (log in userLogs) {
    val (filesToNames, endpoint, reason) = log
    val remoteLogDirectoryName = prefixGenerator.generateUniqueName(FileUtil.sanitizeFileName(endpoint))
    filesToNames?.let {
      // The client's archive contents are copied under its folder, and only then is the received
      // temp file deleted.
      compressor.addAllFromZip(filesToNames.toPath(), remoteLogDirectoryName)
      filesToNames.toPath().deleteTempDirectory()
    }
    // A reported reason is logged as an error together with the endpoint, and archiving continues
    // with the next entry.
    reason?.let {
      logger.error(decryptString(526377120 + 22498, 526377120 + 13232, stringKey) + endpoint +
                   decryptString(526377120 + 22499, 526377120 + (-32712).toChar().code, stringKey) + reason)
    }
  }
}

/**
 * Reads the project fingerprint file through FingerprintJsonManager and keeps only the fingerprint
 * values.
 */
fun getFingerprints(): FingerprintsData {
  val fingerprintJsonManager = FingerprintJsonManager()
  val projectFingerprints = fingerprintJsonManager.getFingerprints(fingerprintJsonManager.getProjectFingerprintFilePath(), true)
  return FingerprintsData(projectFingerprints.map { it.fingerprint })
}

/**
 * Returns null when the user declines or any step throws; otherwise returns the name and UUID the
 * client uses to match the incoming file transfer.
 */
internal suspend fun getLogsFromBackend(projectId: RdProjectId?, session: ClientAppSession): LogFileData? {
  val stringKey = 108924920801337L.toInt()
  logger.info(decryptString(255193290 + 9609, 255193290 + 9007, stringKey))
  val endpoint = session.name

  // The session name is shown in the dialog as the requesting client's description.
  if (!askForLogCollection(projectId, session, endpoint)) {
    return null
  }
  try {
    val project = projectId?.toProject()
    val tempFile = collectLogsBackend(project, true)
    // The transmission host is read on the EDT.
    val transmissionService = withContext(Dispatchers.EDT) { session.transmissionHost }
    val request = FileTransmissionRequest(decryptString(255193290 + 9608, -255193290 - 9297, stringKey), UUID.randomUUID())
    // Sending is asynchronous and this function does not wait for it; handleAsync runs the
    // deletion whether the send succeeds or fails.
    val completableFuture = transmissionService.sendFileAsync(tempFile, request)
    completableFuture.handleAsync { _, _ -> tempFile.toPath().deleteTempDirectory() }
    return LogFileData(request.name, request.uuid)
  } catch (e: Throwable) {
    logger.warn(decryptString(255193290 + 9606, 255193290 + 29036, stringKey), e)
    // return null if there's some problem
    return null
  }
}

/**
 * Owner sessions are not asked. For other sessions a modal OK/Cancel dialog runs on the EDT under
 * the local client id inside a write-intent read action, and only OK yields true.
 */
private suspend fun askForLogCollection(projectId: RdProjectId?, session: ClientAppSession, clientDescription: String): Boolean {
  if (session.isOwner) return true
  return withContext(Dispatchers.EDT + ClientId.localId.asContextElement()) {
    writeIntentReadAction {
      val stringKey = 18456915307251L.toInt()
      val project = projectId?.toProject()
      // The message receives the client description and the backend's log directory path.
      val confirmationAnswer = Messages.showOkCancelDialog(project, SplitBackendBundle.message(decryptDialogString(1440852510 - 11386, -1440852510 - -10953, stringKey), clientDescription, PathManager.getLogPath()),
                                                           PlatformSplitBundle.message(decryptDialogString(1440852510 - 11384, -1440852510 - -(-22083).toChar().code, stringKey)),
                                                           SplitBackendBundle.message(decryptDialogString(1440852510 - 11389, 1440852510 - (-23355).toChar().code, stringKey)),
                                                           CommonBundle.getCancelButtonText(), Messages.getWarningIcon())
      confirmationAnswer == Messages.OK
    }
  }
}

/**
 * If the current session is remote, its client id is excluded so the requesting client is not
 * asked for its own logs; a local session gives null, so no remote session is excluded. distinct
 * drops an app session that appears in several projects.
 */
private suspend fun collectClientLogs(): List<Triple<File?, String, String?>> {
  val currentSession = ClientSessionsUtil.getCurrentSession(application)
  val thisClientId = currentSession.let {
    if (it.isRemote)  it.clientId else null
  }

  val otherClientSessions = currentSession.projectSessions.flatMap { session ->
    ClientSessionsManager.getProjectSessions(session.project, ClientKind.REMOTE)
  }.filter { it.clientId != thisClientId }.map { it.appSession }.distinct()
  // One progress step is counted per session, and mapConcurrent sends the requests in parallel.
  return reportProgress(otherClientSessions.size) { reporter ->
    otherClientSessions.mapConcurrent { session ->
      reporter.itemStep {
        val endpoint = session.name
        val logFileData = getLogsFromClient(session)
        // The reason is always null for triples built here.
        Triple(logFileData, endpoint, null as String?)
      }
    }
  }.toList()
}

/**
 * Asks the client's BackendDiagnosticsHost for a log request; a null answer throws
 * LogTransmissionException, and otherwise transmitLog fetches the file under an indeterminate
 * progress step.
 */
private suspend fun getLogsFromClient(session: ClientAppSession): File {
  val stringKey = 132297586937573L.toInt()
  val diagnosticsHost = BackendDiagnosticsHost.getInstance(session)
  val endpoint = session.name
  val request = diagnosticsHost.getLog() ?: throw LogTransmissionException(decryptString(-290713260 - -(-24778).toChar().code, -290713260 - -(-6370).toChar().code, stringKey))
  val step = IdeBundle.message(decryptString(-290713260 - -(-24779).toChar().code, 290713260 - (-7431).toChar().code, stringKey))
  return indeterminateStep(step) {
    transmitLog(request, endpoint, session)
  }
}

/**
 * Each table has its own mask constant, which is XORed into the slot index.
 */
private fun decryptString(id: Int, seed: Int, key: Int): String =
  decodeString(id, seed, key, 0x3e7a, stringPermutation, encodedStrings, decodedStrings)

private fun decryptDialogString(id: Int, seed: Int, key: Int): String =
  decodeString(id, seed, key, 0x1756, dialogStringPermutation, encodedDialogStrings, decodedDialogStrings)

// Splits each blob into chunks (the first length is given, each further chunk is preceded by its length)
// and unmasks every chunk with the blob key and a repeating 7-step pattern
private fun unpackStrings(size: Int, blobs: Array<String>, firstLengths: CharArray, blobKeys: IntArray, pattern: IntArray): Array<String?> {
  // count runs across all blobs, so the total number of chunks must not exceed size. Example: with
  // a first length of 4, chars 0 to 3 form one entry, char 4 gives the next length, and that chunk
  // starts at 5.
  val table = arrayOfNulls<String>(size)
  var count = 0
  for (blobIndex in blobs.indices) {
    val blob = blobs[blobIndex]
    var length = firstLengths[blobIndex].code
    var start = 0
    while (true) {
      val chars = blob.substring(start, start + length).toCharArray()
      var i = 0
      do {
        // Each char is XORed with the blob key combined with the pattern value at position i
        // modulo 7.
        chars[i] = (chars[i].code xor (blobKeys[blobIndex] xor pattern[i % 7])).toChar()
        i++
      }
      while (i < chars.size)
      table[count++] = String(chars).intern()
      start += length
      // Unpacking stops once start reaches the end of the blob; otherwise the char at start is the
      // next chunk's length.
      if (start >= blob.length) break
      length = blob[start].code
      start++
    }
  }
  return table
}

// Decodes a table entry with two rolling byte keys (even and odd positions) and caches the result
private fun decodeString(id: Int, seed: Int, key: Int, mask: Int, permutation: IntArray, encoded: Array<String?>, decoded: Array<String?>): String {
  // Only the low 16 bits are kept, and the result must fall inside the table's size.
  val slot = (id xor key xor mask) and 0xffff
  decoded[slot]?.let { return it }
  val chars = encoded[slot]!!.toCharArray()
  // The shift depends on the still-encoded first char, so it has to be read before the loop
  // changes chars.
  val shift = permutation[chars[0].code and 0xff]
  val mixed = seed xor key
  // The even key comes from the low byte of seed XOR key and the odd key from its second byte,
  // each minus the shift and wrapped into 0 to 255; for example a low byte of 16 with shift 20
  // gives -4, then 252.
  var evenKey = (mixed and 0xff) - shift
  if (evenKey < 0) evenKey += 256
  var oddKey = ((mixed and 0xffff) ushr 8) - shift
  if (oddKey < 0) oddKey += 256
  for (i in chars.indices) {
    if (i % 2 == 0) {
      chars[i] = (chars[i].code xor evenKey).toChar()
      // The key rotates right by 3 within 8 bits and mixes in the decoded char, so each char
      // depends on all earlier chars of the same parity and decoding must run front to back.
      evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[i].code) and 0xff
    }
    else {
      chars[i] = (chars[i].code xor oddKey).toChar()
      oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[i].code) and 0xff
    }
  }
  val text = String(chars).intern()
  decoded[slot] = text
  return text
}
