/*
 * Moves files between peers over a shared rd model. A caller registers a file to send, or a future
 * to receive, under a FileTransmissionRequest. When a session for that request appears in
 * transmissionModel.sessions, the init block routes it to the matching send or receive handler.
 * experimentalMode picks one of two protocols per session. In the classic one the receiver acks
 * each non-final chunk and the sender sends the next only then. In the experimental one the sender
 * streams packets on a single-thread scheduler until more than ackSize bytes lack the receiver's
 * ackLength. Pending registrations sit in two concurrent maps and are removed when their session
 * arrives; log texts come from a table read through decodeString.
 */
package com.jetbrains.rd.platform.codeWithMe.diagnostics

import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.util.io.FileUtil
import com.intellij.openapi.util.io.FileUtilRt
import com.intellij.remoteDev.util.onTerminationOrNowSafe
import com.jetbrains.rd.framework.protocolOrThrow
import com.jetbrains.rd.ide.model.FileTransmissionChunk
import com.jetbrains.rd.ide.model.FileTransmissionModel
import com.jetbrains.rd.ide.model.FileTransmissionRequest
import com.jetbrains.rd.ide.model.FileTransmissionSession
import com.jetbrains.rd.platform.protocol.asRdDispatcher
import com.jetbrains.rd.util.RdDefaultErrorLoggerHolder
import com.jetbrains.rd.util.error
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.reactive.ExecutionOrder
import com.jetbrains.rd.util.reactive.valueOrDefault
import com.jetbrains.rd.util.threading.asRdScheduler
import com.jetbrains.rdserver.clipboard.sanitiseRemoteFileNameSegment
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.util.concurrent.CancellationException
import java.util.concurrent.CompletableFuture
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit
import javax.swing.SwingUtilities
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.future.await
import kotlin.ranges.coerceIn

private val LOG = Logger.getInstance(FileTransmissionHandler::class.java)

/**
 * Implements FileTransmission. lifetime bounds the sessions view and the fetchFile calls, and each
 * handler works under the per-session lifetime the view supplies.
 */
class FileTransmissionHandler(private val lifetime: Lifetime, private val transmissionModel: FileTransmissionModel) : FileTransmission {

  // Receive futures registered by receiveFileAsync that wait for their session. The init block
  // removes an entry when its session appears, and cleanUpTransmissionMetadata removes it if the
  // session never does.
  private val filesToReceive = ConcurrentHashMap<FileTransmissionRequest, CompletableFuture<File>>()
  // Files registered by sendFileAsync, each with the future to complete once sent. Nothing in this
  // class adds a session for them, so some other party must add the session to sessions after
  // registration.
  private val filesToSend = ConcurrentHashMap<FileTransmissionRequest, Pair<File, CompletableFuture<Unit>>>()

  // Created on first use by the experimental paths only. Core size 0 and maximum 1 give at most
  // one worker thread, which exits after a minute idle. The unbounded queue and Sequential order
  // keep packet reads and chunk writes in submission order.
  private val ioScheduler by lazy {
    ThreadPoolExecutor(0, 1, 1, TimeUnit.MINUTES, LinkedBlockingQueue()).asRdScheduler(
      ExecutionOrder.Sequential)
  }

  init {
    // view runs this lambda for each session entry, with a lifetime that ends when the entry
    // leaves sessions. The receive map is checked before the send map, and the mode is read now,
    // at session time, not when the request was registered.
    transmissionModel.sessions.view(lifetime) { sessionLt, request, session ->
      val stringKey = 29297848554043L
      // remove rather than get, so a registration serves only the first session for its request. A
      // later session with an equal request falls through to the error log.
      val onFileReceived = filesToReceive.remove(request)
      if (onFileReceived != null) {
        if (isExperimentalMode) {
          handleReceiveExperimental(sessionLt, session, request, onFileReceived)
        }
        else {
          handleReceive(sessionLt, session, request, onFileReceived)
        }
        return@view
      }

      val fileToSend = filesToSend.remove(request)
      if (fileToSend != null) {
        val (file, onFileSent) = fileToSend
        if (isExperimentalMode) {
          handleSendExperimental(sessionLt, session, file, onFileSent)
        }
        else {
          handleSend(sessionLt, session, request, file, onFileSent)
        }
        return@view
      }

      // Reached when a session's request is in neither map, for example a send session that
      // arrives before sendFileAsync. stringKey.toInt() keeps only the low 32 bits, which serve as
      // the salt.
      LOG.error(decodeString(1876660260 - 14007, 1876660260 - 9100, stringKey.toInt()) + request.name +
                decodeString(1876660260 - 14006, 1876660260 - 7054, stringKey.toInt()) + request.uuid)
    }
  }

  private val isExperimentalMode: Boolean get() = transmissionModel.experimentalMode.valueOrNull ?: false

  // Read from the model on each access as a count of kilobytes, defaulting to 512 and clamped to
  // 1..1024. An unset value gives 524288 bytes, and 4096 gives 1048576.
  private val chunkSize: Int get() = 1024 * (transmissionModel.chunkSizeKB.valueOrNull ?: 512).coerceIn(1, 1024)

  // Same scheme for the experimental packet buffer: unset gives 16384 bytes, and 0 is raised to
  // 1024 bytes.
  private val packetSize: Int get() = 1024 * (transmissionModel.packetSizeKB.valueOrNull ?: 16).coerceIn(1, 1024)

  // Window of unacknowledged bytes for the experimental protocol, clamped to 128..16384 KB and
  // multiplied as a Long. Unset gives 1048576 bytes.
  private val ackSize: Long get() = 1024 * (transmissionModel.ackSizeKB.valueOrNull ?: 1024).coerceIn(128, 16 * 1024).toLong()

  // Classic sender. One chunk of chunkSize bytes goes out at once, then each ack from the receiver
  // triggers one more read and chunk, so at most one chunk is unacknowledged.
  private fun handleSend(sessionLt: Lifetime,
                         session: FileTransmissionSession,
                         request: FileTransmissionRequest,
                         fileToSend: File,
                         onFileSent: CompletableFuture<Unit>) {
    // On failure the receiver gets a final chunk with the error and the send future fails
    fun <R> catchAndTerminateSession(block: () -> R, closeStream: () -> Unit): R? {
      val stringKey = 101452646507028L
      try {
        return block()
      }
      catch (e: Throwable) {
        // closeStream differs per call site: the open step passes a no-op, while sendNext closes
        // the stream and logs a failure to close.
        closeStream()
        // The final chunk has empty bytes, eof true and an error text built from the exception
        // class, decoded text and the message. The classic receiver turns that text into a failed
        // future.
        session.chunk.fire(FileTransmissionChunk(ByteArray(0), true,
                                                 e.javaClass.name + decodeString(1223931660 + (-3532).toChar().code,
                                                                                 -1223931660 + -(-3230).toChar().code,
                                                                                 stringKey.toInt()) + e.message))
        onFileSent.completeExceptionally(e)
        return null
      }
    }

    // Returns true while more data may follow, and false at end of file or after a failure, after
    // which no further chunk is read.
    fun sendNext(stream: FileInputStream, buffer: ByteArray): Boolean {
      return catchAndTerminateSession({
        val stringKey = 117521699441569L
        // FileInputStream.read with a non-empty buffer blocks until it returns at least one byte,
        // or -1 at end of file.
        val read = stream.read(buffer)
        if (read < 0) {
          // End is signalled by an empty chunk with eof true and no error. An empty file reaches
          // this on the very first read.
          session.chunk.fire(FileTransmissionChunk(ByteArray(0), true, null))
          try {
            stream.close()
          }
          catch (e: Throwable) {
            RdDefaultErrorLoggerHolder.defaultErrorLogger.error(
              decodeString(-1490659110 - 6120, 1490659110 + 15975, stringKey.toInt()) + "${e.javaClass.name} ${e.message}", e)
          }
          onFileSent.complete(Unit)
          false
        }
        else {
          // copyOf(read) trims the chunk to the bytes actually read and detaches it from buf,
          // which the next read overwrites.
          session.chunk.fire(FileTransmissionChunk(buffer.copyOf(read), false, null))
          true
        }
      }) {
        val stringKey = 13750445649841L
        try {
          stream.close()
        }
        catch (e: Throwable) {
          RdDefaultErrorLoggerHolder.defaultErrorLogger.error(
            decodeString(-2039580270 + -(-27470).toChar().code, 2039580270 + (-24347).toChar().code, stringKey.toInt()) +
            "${e.javaClass.name} ${e.message}", e)
        }
      } ?: false
    }

    // Opening the file goes through the same error path with nothing to close. Registering the
    // stream on sessionLt closes it when the session is removed, whatever the outcome.
    val stream = catchAndTerminateSession({
      val stream = FileInputStream(fileToSend)
      sessionLt.onTermination(stream)
      stream
    }) {} ?: return

    // One buffer is reused for every read of this session, so chunkSize is fixed here for the
    // whole transfer.
    val buf = ByteArray(chunkSize)
    // The ack subscription starts only if the first chunk was neither the end nor a failure.
    // Advising on sessionLt stops it when the session ends.
    if (sendNext(stream, buf)) {
      session.ack.advise(sessionLt) {
        sendNext(stream, buf)
      }
    }

    // Logs the request and file when the session ends, whether it completed, failed or was removed
    // early.
    sessionLt.onTermination {
      val stringKey = 94016063134511L
      LOG.debug(decodeString(-770953740 + -(-25164).toChar().code, 770953740 + (-28094).toChar().code, stringKey.toInt()) +
                request +
                decodeString(-770953740 + -(-25165).toChar().code, 770953740 + 12908, stringKey.toInt()) +
                fileToSend)
    }
  }

  // Classic receiver. Writes every chunk to a temp file and acks each non-final chunk so the
  // sender sends the next. On the eof chunk it completes or fails onFileReceived and removes the
  // session.
  private fun handleReceive(sessionLt: Lifetime,
                            session: FileTransmissionSession,
                            request: FileTransmissionRequest,
                            onFileReceived: CompletableFuture<File>) {
    val stringKey = 99333960921626L
    val tempFile: File = FileUtil.createTempFile(sanitiseFileName(request.name),
                                                 decodeString(-42728820 - -14027, 42728820 - 7155, stringKey.toInt()), true)
    val stream = FileOutputStream(tempFile)

    // Chunk handling moves to the dispatcher's background scheduler. Advising on sessionLt stops
    // it once the session is removed.
    session.chunk.adviseOn(sessionLt, session.protocolOrThrow.scheduler.asRdDispatcher.backgroundScheduler) { chunk ->
      val chunkKey = 118653294788265L
      // The eof chunk's empty bytes are written too, which adds nothing to the file.
      stream.write(chunk.bytes)
      if (chunk.eof) {
        val error = chunk.error
        LOG.debug(decodeString(528343170 - (-5443).toChar().code, 528212100 + (-18401).toChar().code, chunkKey.toInt()) + error)
        if (error != null) {
          // The partial temp file is deleted by runAsync on the common pool, so this handler does
          // not wait for the delete.
          CompletableFuture.runAsync {
            val deleteKey = 9954963913651L
            try {
              tempFile.delete()
            }
            catch (e: Throwable) {
              RdDefaultErrorLoggerHolder.defaultErrorLogger.error(
                decodeString(-770298390 - -760, 770298390 + 8507, deleteKey.toInt()) + "${e.javaClass.name} ${e.message}", e)
            }
          }
          // The error text from the sender's final chunk is carried into the message of the
          // IllegalStateException.
          onFileReceived.completeExceptionally(IllegalStateException(
            decodeString(528343170 - (-5440).toChar().code, 528212100 + (-11987).toChar().code, chunkKey.toInt()) + error))
        }
        else {
          onFileReceived.complete(tempFile)
        }
        // Removing the entry ends sessionLt, which runs the termination block below to close the
        // stream. The map change is made on the protocol scheduler.
        transmissionModel.protocolOrThrow.scheduler.invokeOrQueue {
          transmissionModel.sessions.remove(request)
        }
      }
      else {
        // Ack per chunk is the classic flow control: the sender's ack handler reads and sends
        // exactly one more chunk.
        session.ack.fire(Unit)
      }
    }

    // Runs when the session ends, or at once if sessionLt has already ended. completeExceptionally
    // has no effect on an already completed future, so a finished transfer keeps its result, while
    // an early removal surfaces as cancellation.
    sessionLt.onTerminationOrNowSafe {
      val terminationKey = 36374374521073L
      LOG.debug(decodeString(296480340 + 25927, -296480340 - 8974, terminationKey.toInt()) + request)
      try {
        stream.close()
      }
      catch (e: Throwable) {
        RdDefaultErrorLoggerHolder.defaultErrorLogger.error(
          decodeString(296480340 + 25932, -296480340 + -(-32359).toChar().code, terminationKey.toInt()) +
          "${e.javaClass.name} ${e.message}", e)
      }
      onFileReceived.completeExceptionally(CancellationException())
    }
  }

  // Only registers the file. The transfer starts when a session for an equal request later appears
  // in sessions, while a session that appeared earlier has already been logged as unmatched.
  override fun sendFileAsync(file: File, request: FileTransmissionRequest): CompletableFuture<Unit> {
    val stringKey = 114447564899176L
    LOG.info(decodeString(-428598900 - 20843, 428598900 + 23592, stringKey.toInt()) + request.name + " " + request.uuid +
             decodeString(-428598900 - 20844, -428598900 - 10892, stringKey.toInt()) + file +
             decodeString(-428598900 - 20829, 428598900 + 20877, stringKey.toInt()))
    val future = CompletableFuture<Unit>()
    // handleAsync only logs the outcome on the common pool. Its returned stage is dropped, so
    // callers observe the original future.
    future.handleAsync { _, exception ->
      val resultKey = 27746834424228L
      if (exception != null) {
        LOG.warn(decodeString(1345695690 + 15107, -1345695690 - 1683, resultKey.toInt()) + request.name + " " + request.uuid +
                 decodeString(1345695690 + 15106, 1345695690 + 609, resultKey.toInt()) + exception.message, exception)
      }
      else {
        LOG.info(decodeString(1345695690 + 15097, -1345695690 - 18186, resultKey.toInt()) + request.name + " " + request.uuid +
                 decodeString(1345695690 + 15096, 1345695690 + 5159, resultKey.toInt()))
      }
    }

    // A second call with an equal request replaces the earlier pair, and the replaced future can
    // no longer be reached from this handler.
    filesToSend[request] = Pair(file, future)

    return future
  }

  override fun receiveFileAsync(request: FileTransmissionRequest): CompletableFuture<File> {
    val stringKey = 69041607429602L
    LOG.info(decodeString(8126340 + 1827, -8126340 - 17786, stringKey.toInt()) + request.name +
             decodeString(8126340 + 1826, 8126340 + 8425, stringKey.toInt()))
    val future = CompletableFuture<File>()
    future.handleAsync { _, exception ->
      val resultKey = 97332989595056L
      if (exception != null) {
        LOG.warn(decodeString(440788410 - (-24859).toChar().code, 440788410 - (-8787).toChar().code, resultKey.toInt()) +
                 request.name + " " + request.uuid +
                 decodeString(440788410 - (-24858).toChar().code, 440788410 - 31897, resultKey.toInt()) + exception.message,
                 exception)
      }
      else {
        LOG.info(decodeString(440788410 - (-24857).toChar().code, 440788410 - (-27039).toChar().code, resultKey.toInt()) +
                 request.name + " " + request.uuid + "")
      }
    }
    // The future is stored before the session is added, both on the protocol scheduler. That way,
    // when the view in init sees the new session, it finds the future; in the reverse order the
    // session would be reported as unmatched.
    transmissionModel.protocolOrThrow.scheduler.invokeOrQueue {
      filesToReceive[request] = future
      transmissionModel.sessions[request] = FileTransmissionSession()
    }
    return future
  }

  suspend fun receiveFileAsyncCancellable(request: FileTransmissionRequest): File? {
    try {
      return receiveFileAsync(request).await()
    }
    catch (e: CancellationException) {
      cleanUpTransmissionMetadata(request)
      return null
    }
  }

  // Asks the remote side, through the fetchFile call, for the given path, then receives the file
  // under the request that call returns. Null comes back when no request is returned or the
  // transfer fails.
  override suspend fun fetchFile(remoteFileSystemIndependentPath: String): File? {
    val stringKey = 31222527924012L
    // The call is bound to the handler's lifetime, not to a per-call one.
    val request = transmissionModel.fetchFile.startSuspending(lifetime, remoteFileSystemIndependentPath)

    if (request == null) {
      Logger.getInstance(FileTransmissionHandler::class.java).warn(
        decodeString(-1884262320 + -(-27681).toChar().code, -1884262320 + -(-15640).toChar().code, stringKey.toInt()) +
        remoteFileSystemIndependentPath +
        decodeString(-1884262320 + -(-27680).toChar().code, 1884262320 + (-4926).toChar().code, stringKey.toInt()))
      return null
    }

    // runCatching also catches CancellationException, so cancelling the caller yields null rather
    // than propagating. Both outcomes remove the session and the pending entry.
    return runCatching {
      receiveFileAsync(request).await()
    }.onFailure { e ->
      Logger.getInstance(FileTransmissionHandler::class.java).debug(
        decodeString(-1884262320 + -(-27677).toChar().code, 1884262320 + (-14224).toChar().code, stringKey.toInt()) +
        remoteFileSystemIndependentPath + "", e)
      cleanUpTransmissionMetadata(request)
    }.onSuccess { file ->
      Logger.getInstance(FileTransmissionHandler::class.java).debug(
        decodeString(-1884262320 + -(-27683).toChar().code, 1884262320 + 31361, stringKey.toInt()) +
        remoteFileSystemIndependentPath +
        decodeString(-1884262320 + -(-27682).toChar().code, 1884262320 + (-26610).toChar().code, stringKey.toInt()) + file)
      cleanUpTransmissionMetadata(request)
    }.getOrNull()
  }

  // Removing the session ends its lifetime, which in the classic receiver closes the stream and
  // cancels a still pending future. Removing from filesToReceive covers a request whose session
  // never arrived.
  private fun cleanUpTransmissionMetadata(request: FileTransmissionRequest) {
    transmissionModel.protocolOrThrow.scheduler.invokeOrQueue {
      transmissionModel.sessions.remove(request)
    }
    filesToReceive.remove(request)
  }

  // Experimental sender. Packets of packetSize bytes are read on ioScheduler, and the next check
  // runs on the Swing event thread. Sending pauses while the bytes sent exceed the receiver's
  // ackLength by more than ackSize.
  private fun handleSendExperimental(sessionLt: Lifetime,
                                     session: FileTransmissionSession,
                                     fileToSend: File,
                                     onFileSent: CompletableFuture<Unit>) {
    // Only IOException is caught. The error chunk has empty bytes with eof false, and the
    // experimental receiver still treats it as the end because it tests for empty bytes.
    fun <R> catchAndTerminateSession(block: () -> R): R? {
      try {
        return block()
      }
      catch (e: IOException) {
        session.chunk.fire(FileTransmissionChunk(ByteArray(0), false, e.toString()))
        onFileSent.completeExceptionally(e)
        return null
      }
    }

    fun sendPacket(inputStream: FileInputStream, buffer: ByteArray, sentLength: Ref.LongRef): Boolean {
      return catchAndTerminateSession {
        val read = inputStream.read(buffer)
        if (read < 0) {
          // Completion is signalled by an empty chunk with no error. Non-final chunks are never
          // empty, because read returns -1 or at least one byte.
          session.chunk.fire(FileTransmissionChunk(ByteArray(0), false, null))
          onFileSent.complete(Unit)
          false
        }
        else {
          session.chunk.fire(FileTransmissionChunk(buffer.copyOf(read), false, null))
          // sentLength counts the bytes fired so far; sendPacketIfPossible compares it with the
          // receiver's ackLength.
          sentLength.element += read.toLong()
          true
        }
      } ?: false
    }

    // Holds back further packets while more than ackSize bytes are unacknowledged
    fun sendPacketIfPossible(ackPending: Ref.BooleanRef,
                             sentLength: Ref.LongRef,
                             inputStream: FileInputStream,
                             buffer: ByteArray) {
      // With defaults (packetSize 16384, ackSize 1048576), after 64 packets 1048576 bytes are
      // unacknowledged, which is not above ackSize, so a 65th goes out. At 1064960 sending pauses
      // until the receiver raises ackLength, which it does every 524288 bytes.
      val unacknowledged = sentLength.element - session.ackLength.valueOrDefault(0L)
      ackPending.element = unacknowledged > ackSize
      if (!ackPending.element) {
        // The blocking read runs on the single ioScheduler thread. On success the next window
        // check goes to the Swing event thread via invokeLater; at end of file or on failure the
        // stream is closed here instead.
        ioScheduler.queue {
          val closeKey = 69319859136225L
          if (sendPacket(inputStream, buffer, sentLength)) {
            SwingUtilities.invokeLater {
              sendPacketIfPossible(ackPending, sentLength, inputStream, buffer)
            }
          }
          else {
            try {
              inputStream.close()
            }
            catch (e: Throwable) {
              RdDefaultErrorLoggerHolder.defaultErrorLogger.error(
                decodeString(-913033620 - 2236, 913033620 + 9327, closeKey.toInt()) + "${e.javaClass.name} ${e.message}", e)
            }
          }
        }
      }
    }

    // A failure to open sends the error chunk and fails onFileSent. Registering the stream on
    // sessionLt closes it if the session ends mid-transfer.
    val inputStream = catchAndTerminateSession { FileInputStream(fileToSend) } ?: return
    sessionLt.onTermination(inputStream)

    val buffer = ByteArray(packetSize)
    // Ref boxes give the local functions and lambdas shared mutable state for this one session.
    val sentLength = Ref.LongRef()
    val ackPending = Ref.BooleanRef()

    // Resumes only when a pause was recorded, so a new ackLength does not start a second send loop
    // beside one that is already running.
    session.ackLength.advise(sessionLt) {
      if (ackPending.element) {
        sendPacketIfPossible(ackPending, sentLength, inputStream, buffer)
      }
    }

    // Starts the loop. For an empty file the first packet is already the end marker.
    sendPacketIfPossible(ackPending, sentLength, inputStream, buffer)
  }

  // Experimental receiver. Chunks are written on ioScheduler, ackLength is raised in steps of at
  // least half of ackSize to open the sender's window, and an empty chunk ends the transfer.
  private fun handleReceiveExperimental(sessionLt: Lifetime,
                                        session: FileTransmissionSession,
                                        request: FileTransmissionRequest,
                                        onFileReceived: CompletableFuture<File>) {
    // Removing the session ends sessionLt and with it the chunk subscription. The removal is
    // queued on the protocol scheduler.
    fun terminateSession() {
      transmissionModel.protocolOrThrow.scheduler.queue {
        transmissionModel.sessions.remove(request)
      }
    }

    // Any IOException ends the session and fails onFileReceived, and the null return tells the
    // caller to stop.
    fun <R> catchAndReportFailure(block: () -> R): R? {
      try {
        return block()
      }
      catch (e: IOException) {
        terminateSession()
        onFileReceived.completeExceptionally(e)
        return null
      }
    }

    val file = catchAndReportFailure {
      FileUtil.createTempFile(sanitiseFileName(request.name), decodeString(-414574410 - -25283, 414574410 - 711, 86259708604440L.toInt()), true)
    } ?: return
    val stream = catchAndReportFailure { FileOutputStream(file) } ?: return
    val bytesWritten = Ref.LongRef()

    // Handling on ioScheduler keeps the writes in arrival order on one thread.
    session.chunk.adviseOn(sessionLt, ioScheduler) { chunk ->
      val stringKey = 101767830218766L
      val bytes = chunk.bytes
      if (bytes.isEmpty()) {
        // The stream is closed before the future completes, so the caller gets a fully written
        // file. If close fails, the helper has already failed the future and the let block is
        // skipped.
        catchAndReportFailure { stream.close() }?.let {
          terminateSession()
          val error = chunk.error
          if (error == null) {
            onFileReceived.complete(file)
          }
          else {
            // The partial file is removed when the sender reported an error in its final chunk.
            try {
              file.delete()
            }
            catch (e: Throwable) {
              RdDefaultErrorLoggerHolder.defaultErrorLogger.error(
                decodeString(-1419881310 - -(-28995).toChar().code, 1419881310 - (-30094).toChar().code, stringKey.toInt()) +
                "${e.javaClass.name} ${e.message}", e)
            }
            onFileReceived.completeExceptionally(IllegalStateException(
              decodeString(-1419881310 - -(-28977).toChar().code, -1419881310 - -(-21968).toChar().code, stringKey.toInt()) +
              error))
          }
        }
      }
      else {
        catchAndReportFailure { stream.write(bytes) }?.let {
          bytesWritten.element += bytes.size.toLong()
          // With ackSize 1048576, ackLength is published at 524288, 1048576 and so on, each time
          // at least 524288 bytes past the last published value.
          if (bytesWritten.element - session.ackLength.valueOrDefault(0L) >= ackSize / 2) {
            session.ackLength.set(bytesWritten.element)
          }
        }
      }
    }
  }

  /**
   * Sanitises the name and the extension of a received file separately.
   */
  private fun sanitiseFileName(receivedFileName: String): String {
    val name = FileUtilRt.getNameWithoutExtension(receivedFileName)
    val extension = FileUtilRt.getExtension(receivedFileName)
    // The result serves as the temp-file prefix in both receive paths.
    return sanitiseRemoteFileNameSegment(name) + "" + sanitiseRemoteFileNameSegment(extension)
  }

  companion object {
    /**
     * Filled once in the class initialiser; decodeString reads its entries by index.
     */
    private val encodedStrings: Array<String?>
    /**
     * Cache of decoded entries, the same size as the encoded table, filled on the first use of
     * each index.
     */
    private val decodedStrings: Array<String?>

    init {
      val strings = arrayOfNulls<String>(49)
      var count = 0
      var data = ""
      var dataLength = data.length
      var segmentLength = 8
      var position = -1
      var key = 92
      var lastPart = false
      while (true) {
        position++
        val chars = data.substring(position, position + segmentLength).toCharArray()
        var index = 0
        do {
          val mask = when (index % 7) {
            0 -> 13
            1 -> 1
            2 -> 92
            3 -> 23
            4 -> 103
            5 -> 83
            else -> 46
          }
          chars[index] = (chars[index].code xor (key xor mask)).toChar()
          index++
        }
        while (index < chars.size)
        strings[count++] = String(chars).intern()
        position += segmentLength
        if (position < dataLength) {
          segmentLength = data[position].code
          continue
        }
        if (lastPart) {
          break
        }
        data = ""
        dataLength = data.length
        segmentLength = 5
        position = -1
        key = 29
        lastPart = true
      }
      encodedStrings = strings
      decodedStrings = arrayOfNulls(49)
    }

    // Decodes an entry of the encoded string table on first use and caches it
    private fun decodeString(indexKey: Int, charKey: Int, salt: Int): String {
      // The index comes from the first key and the salt. Callers pass stringKey.toInt(), the low
      // 32 bits of their own key, as the salt.
      val index = (indexKey xor salt xor 0x4b4f) and 0xffff
      if (decodedStrings[index] == null) {
        val chars = encodedStrings[index]!!.toCharArray()
        // A fixed 256-entry substitution chooses the seed from the low byte of the first encoded
        // character.
        val seed = when (chars[0].code and 0xff) {
          0 -> 159
          1 -> 19
          2 -> 63
          3 -> 77
          4 -> 220
          5 -> 31
          6 -> 39
          7 -> 129
          8 -> 182
          9 -> 207
          10 -> 22
          11 -> 79
          12 -> 140
          13 -> 68
          14 -> 243
          15 -> 232
          16 -> 53
          17 -> 91
          18 -> 37
          19 -> 73
          20 -> 74
          21 -> 227
          22 -> 120
          23 -> 34
          24 -> 249
          25 -> 252
          26 -> 219
          27 -> 131
          28 -> 8
          29 -> 205
          30 -> 216
          31 -> 102
          32 -> 36
          33 -> 136
          34 -> 61
          35 -> 199
          36 -> 35
          37 -> 165
          38 -> 118
          39 -> 152
          40 -> 238
          41 -> 177
          42 -> 226
          43 -> 72
          44 -> 65
          45 -> 99
          46 -> 123
          47 -> 121
          48 -> 229
          49 -> 54
          50 -> 148
          51 -> 111
          52 -> 145
          53 -> 163
          54 -> 62
          55 -> 96
          56 -> 128
          57 -> 196
          58 -> 228
          59 -> 81
          60 -> 180
          61 -> 175
          62 -> 162
          63 -> 151
          64 -> 89
          65 -> 224
          66 -> 250
          67 -> 170
          68 -> 93
          69 -> 149
          70 -> 186
          71 -> 143
          72 -> 116
          73 -> 17
          74 -> 221
          75 -> 44
          76 -> 33
          77 -> 0
          78 -> 126
          79 -> 240
          80 -> 189
          81 -> 245
          82 -> 201
          83 -> 28
          84 -> 3
          85 -> 59
          86 -> 16
          87 -> 235
          88 -> 56
          89 -> 132
          90 -> 83
          91 -> 85
          92 -> 109
          93 -> 181
          94 -> 212
          95 -> 248
          96 -> 58
          97 -> 4
          98 -> 57
          99 -> 183
          100 -> 150
          101 -> 246
          102 -> 7
          103 -> 233
          104 -> 204
          105 -> 25
          106 -> 41
          107 -> 214
          108 -> 242
          109 -> 155
          110 -> 254
          111 -> 30
          112 -> 38
          113 -> 104
          114 -> 253
          115 -> 137
          116 -> 21
          117 -> 80
          118 -> 119
          119 -> 188
          120 -> 194
          121 -> 84
          122 -> 127
          123 -> 225
          124 -> 218
          125 -> 230
          126 -> 23
          127 -> 179
          128 -> 237
          129 -> 110
          130 -> 210
          131 -> 12
          132 -> 135
          133 -> 193
          134 -> 213
          135 -> 171
          136 -> 173
          137 -> 167
          138 -> 251
          139 -> 82
          140 -> 97
          141 -> 94
          142 -> 112
          143 -> 101
          144 -> 95
          145 -> 202
          146 -> 124
          147 -> 215
          148 -> 168
          149 -> 78
          150 -> 154
          151 -> 48
          152 -> 27
          153 -> 71
          154 -> 146
          155 -> 66
          156 -> 26
          157 -> 75
          158 -> 138
          159 -> 191
          160 -> 157
          161 -> 255
          162 -> 52
          163 -> 14
          164 -> 169
          165 -> 98
          166 -> 158
          167 -> 45
          168 -> 43
          169 -> 20
          170 -> 223
          171 -> 208
          172 -> 153
          173 -> 113
          174 -> 67
          175 -> 11
          176 -> 29
          177 -> 187
          178 -> 6
          179 -> 160
          180 -> 195
          181 -> 108
          182 -> 2
          183 -> 231
          184 -> 217
          185 -> 55
          186 -> 174
          187 -> 1
          188 -> 211
          189 -> 164
          190 -> 241
          191 -> 103
          192 -> 107
          193 -> 247
          194 -> 141
          195 -> 147
          196 -> 114
          197 -> 185
          198 -> 203
          199 -> 60
          200 -> 197
          201 -> 40
          202 -> 209
          203 -> 133
          204 -> 10
          205 -> 9
          206 -> 222
          207 -> 206
          208 -> 178
          209 -> 190
          210 -> 172
          211 -> 42
          212 -> 88
          213 -> 13
          214 -> 236
          215 -> 115
          216 -> 105
          217 -> 92
          218 -> 184
          219 -> 166
          220 -> 64
          221 -> 239
          222 -> 5
          223 -> 24
          224 -> 50
          225 -> 144
          226 -> 156
          227 -> 49
          228 -> 47
          229 -> 192
          230 -> 234
          231 -> 18
          232 -> 100
          233 -> 69
          234 -> 86
          235 -> 122
          236 -> 46
          237 -> 70
          238 -> 198
          239 -> 106
          240 -> 244
          241 -> 200
          242 -> 161
          243 -> 90
          244 -> 176
          245 -> 32
          246 -> 134
          247 -> 15
          248 -> 117
          249 -> 76
          250 -> 139
          251 -> 51
          252 -> 130
          253 -> 142
          254 -> 87
          else -> 125
        }
        // The even and odd keys start from the low and high bytes of charKey xor salt, minus the
        // seed and wrapped into 0..255. For example, a low byte of 10 with seed 20 gives 10 - 20 +
        // 256 = 246.
        val mixed = charKey xor salt
        var evenKey = (mixed and 0xff) - seed
        if (evenKey < 0) {
          evenKey += 256
        }
        var oddKey = ((mixed and 0xffff) ushr 8) - seed
        if (oddKey < 0) {
          oddKey += 256
        }
        for (i in chars.indices) {
          if (i % 2 == 0) {
            chars[i] = (chars[i].code xor evenKey).toChar()
            // After each character the key is rotated right by three bits within a byte and mixed
            // with the decoded character. Each key therefore depends on every earlier character of
            // the same parity; rotating 1 gives 32.
            evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[i].code) and 0xff
          }
          else {
            chars[i] = (chars[i].code xor oddKey).toChar()
            oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[i].code) and 0xff
          }
        }
        // Cached so later calls with the same index return the stored string without decoding
        // again.
        decodedStrings[index] = String(chars).intern()
      }
      return decodedStrings[index]!!
    }
  }

}
