/*
 * Gathers diagnostic logs on the backend and hands them to a client as one zip archive.
 * getLogsFromBackend first asks for consent unless the session is the owner. It then calls
 * collectLogsBackend, which can pull logs from every other remote client concurrently through
 * collectClientLogs and getLogsFromClient. archiveUserLogs merges those downloads into a temp zip.
 * The zip is sent through FileTransmissionService and deleted once the transfer ends, and the
 * client receives only the request name and id.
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
import com.jetbrains.rd.platform.toProject
import com.jetbrains.rd.platform.codeWithMe.PlatformSplitBundle
import com.jetbrains.rd.platform.codeWithMe.diagnostics.deleteTempDirectory
import com.jetbrains.rd.platform.codeWithMe.diagnostics.FileTransmissionService
import com.jetbrains.rd.platform.codeWithMe.diagnostics.LogTransmissionException
import com.jetbrains.rd.platform.codeWithMe.fingerprint.FingerprintJsonManager
import com.jetbrains.rdserver.SplitBackendBundle
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.withContext
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.UUID

/**
 * Shared by every function here and registered under BackendDiagnosticsHost's class, so its output
 * appears under that category.
 */
internal val logger: Logger = Logger.getInstance(BackendDiagnosticsHost::class.java)

/**
 * Client logs are fetched first under a cancellable progress. Only then is the date-stamped temp
 * file created and filled under a non-cancellable one. The caller owns the returned zip and must
 * delete it.
 */
suspend fun collectLogsBackend(project: Project?, collectClientLogs: Boolean): File {
  // log's file and some descriptive info
  val userLogs = if (collectClientLogs) {
    withProgress(project, IdeBundle.message(""), cancellable = true) {
      collectClientLogs()
    }
  }
  else {
    emptyList()
  }

  val prefix = if (AppMode.isRemoteDevHost()) "" else ""
  val formattedDate = SimpleDateFormat("").format(Date())

  val logFile = FileUtil.createTempFile(prefix + "" + formattedDate, "", true)
  withProgress(project, IdeBundle.message(""), cancellable = false) {
    // Zip writing and temp-file deletion block, so they run on the IO dispatcher.
    withContext(Dispatchers.IO) {
      Compressor.Zip(logFile).use { compressor ->
        archiveUserLogs(userLogs, UniqueNameGenerator(), compressor)
      }
    }
  }

  return logFile
}

/**
 * A progress indicator needs a project, so without one the action runs in a plain coroutineScope
 * and shows nothing.
 */
private suspend fun <T> withProgress(
  project: Project?,
  title: String,
  cancellable: Boolean,
  action: suspend CoroutineScope.() -> T
): T {
  return if (project != null) {
    withBackgroundProgress(project, title, cancellable, action)
  }
  else {
    coroutineScope(action)
  }
}

/**
 * Each triple holds the downloaded file or null, the client name, and an error message or null. A
 * failed client gives a null file and may give a null message.
 */
internal fun archiveUserLogs(
  userLogs: List<Triple<File?, String, String?>>,
  prefixGenerator: UniqueNameGenerator,
  compressor: Compressor.Zip
) {
  for ((log, name, errorString) in userLogs) {
    // The sanitized name is made unique, so two clients with the same name get separate folders in
    // the archive.
    val prefix = prefixGenerator.generateUniqueName(FileUtil.sanitizeFileName(name))

    if (log != null) {
      compressor.addAllFromZip(log.toPath(), prefix)
      // The downloaded file is removed right after its entries are copied, so temp files do not
      // pile up.
      log.toPath().deleteTempDirectory()
    }

    if (errorString != null) {
      logger.error("" + name + "" + errorString)
    }
  }
}

/**
 * Reads the project fingerprint file and keeps only the fingerprint values.
 */
fun getFingerprints(): FingerprintsData =
  FingerprintJsonManager().let { manager ->
    FingerprintsData(manager.getFingerprints(manager.getProjectFingerprintFilePath(), true).map { it.fingerprint })
  }

/**
 * Returns null when the user declines, collection throws or sending cannot start. Each of these
 * Throwables is logged as a warning, not rethrown.
 */
suspend fun getLogsFromBackend(projectId: RdProjectId?, session: ClientAppSession): LogFileData? {
  logger.info("")
  if (!askForLogCollection(projectId, session, session.name))
    return null

  val logFile = try {
    val project = projectId?.toProject()
    collectLogsBackend(project, true)
  } catch (t: Throwable) {
    logger.warn("", t)
    return null
  }

  try {
    // The transmission service is built on the EDT.
    val transmissionHost = withContext(Dispatchers.EDT) {
      FileTransmissionService(session)
    }
    val request = FileTransmissionRequest("", UUID.randomUUID())

    // The send is asynchronous, so this function returns before the transfer finishes. handleAsync
    // deletes the zip whether the send succeeds or fails.
    transmissionHost.sendFileAsync(logFile, request)
      .handleAsync { _, _ -> logFile.toPath().deleteTempDirectory() }

    // The client uses this name and uuid to match the incoming transfer.
    return LogFileData(request.name, request.uuid)
  }
  catch (t: Throwable) {
    logger.warn("", t)
    return null
  }
}

private suspend fun askForLogCollection(projectId: RdProjectId?, session: ClientAppSession, clientDescription: String): Boolean =
  when {
    // isOwner is compared with true, so a null value is treated as not the owner and the dialog is
    // shown.
    session.isOwner == true -> {
      true
    }
    else -> {
      // The dialog runs on the EDT under the local client id, and only the OK button counts as
      // consent.
      withContext(Dispatchers.EDT + ClientId.localId.asContextElement()) {
        writeIntentReadAction {
          val project = projectId?.toProject()
          Messages.showOkCancelDialog(
            project,
            SplitBackendBundle.message(
              "",
              clientDescription, PathManager.getLogPath()),
            PlatformSplitBundle.message(""),
            SplitBackendBundle.message(""),
            CommonBundle.getCancelButtonText(),
            Messages.getWarningIcon()) == Messages.OK
        }
      }
    }
  }

private suspend fun collectClientLogs(): List<Triple<File?, String, String?>> {
  val currentSession = ClientSessionsUtil.getCurrentSession(application)
  // For a local session this is null, so the filter below keeps every remote session.
  val currentClientId = if (currentSession.isRemote) currentSession.clientId else null

  // remote app sessions of all projects open in the current session, except the current client
  val sessions = currentSession.projectSessions
    .flatMap { ClientSessionsManager.getProjectSessions(it.project, ClientKind.REMOTE) }.filter { it.clientId != currentClientId }
    .map { it.appSession }.distinct()

  // Each session is one progress step. A failure becomes a triple carrying its message, so one
  // failing client does not drop the others' logs.
  return reportProgress(sessions.size) { reporter ->
    sessions.mapConcurrent { s ->
      reporter.itemStep {
        try {
          Triple(getLogsFromClient(s), s.name, null)
        }
        catch (t: Throwable) {
          Triple(null, s.name, t.message)
        }
      }
    }
  }.toList()
}

internal suspend fun getLogsFromClient(session: ClientAppSession): File {
  val host = BackendDiagnosticsHost.getInstance(session)
  val clientName = session.name
  // A null request from the client's host becomes a LogTransmissionException, which
  // collectClientLogs records as that client's error.
  val request = host.getLog() ?: throw LogTransmissionException("")

  return indeterminateStep(IdeBundle.message("")) {
    FileTransmissionService(session).receiveFile(request, clientName)
  }
}
