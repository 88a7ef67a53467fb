/*
 * Wraps a file opened through the IJent gRPC coroutine stub as an EelOpenedFile reader/writer,
 * turning each read, write, seek, stat, truncate and close into a protobuf request and mapping the
 * response's result case onto an EelResult. The mutable openedFileState drives every call. While
 * it is Initialized, the first operation is sent together with the stored OpenFileRequest through
 * sendLazyOpenFileOperationRequest, which opens the file remotely and moves the state to Opened
 * (with a server-side id) or to Closed. Once Opened, requests carry that id and go straight to the
 * stub. Once Closed, close succeeds at once and every other operation returns a "File was closed"
 * error without a remote call.
 */
package com.intellij.platform.ijent.impl.base

import com.google.protobuf.ByteString
import com.intellij.platform.eel.EelResult
import com.intellij.platform.eel.ReadResult
import com.intellij.platform.eel.fs.EelFileInfo
import com.intellij.platform.eel.fs.EelFileSystemApi
import com.intellij.platform.eel.fs.EelOpenedFile
import com.intellij.platform.eel.impl.base.fs.EelFsResultImpl
import com.intellij.platform.eel.path.EelPath
import com.intellij.platform.eel.provider.utils.getOrThrowFileSystemException
import com.intellij.platform.ijent.IjentRegistry
import com.intellij.platform.ijent.IjentScope
import com.intellij.platform.ijent.impl.proto.FileCreationPolicy
import com.intellij.platform.ijent.impl.proto.IjentGrpcGrpcKt
import com.intellij.platform.ijent.impl.proto.LazyOpenFileOperationResponse
import com.intellij.platform.ijent.impl.proto.Nothing
import com.intellij.platform.ijent.impl.proto.OpenFileErrorType
import com.intellij.platform.ijent.impl.proto.OpenFileRequest
import com.intellij.platform.ijent.impl.proto.ReadResponse
import com.intellij.platform.ijent.impl.proto.SeekWhence
import com.intellij.platform.ijent.impl.proto.WriteResponse
import com.intellij.platform.ijent.impl.proto.closeFileRequest
import com.intellij.platform.ijent.impl.proto.firstDataChunkOrNull
import com.intellij.platform.ijent.impl.proto.lazyOpenFileOperationRequest
import com.intellij.platform.ijent.impl.proto.readRequest
import com.intellij.platform.ijent.impl.proto.seekRequest
import com.intellij.platform.ijent.impl.proto.statRequest
import com.intellij.platform.ijent.impl.proto.truncateRequest
import com.intellij.platform.ijent.impl.proto.writeRequest
import java.nio.ByteBuffer

/**
 * openFileRequest must be non-null whenever openedFileState starts as Initialized, because the
 * lazy-open path and close dereference it with !!. firstChunkBuffer is needed only if the open
 * response carries a first data chunk.
 */
class GrpcIjentOpenedFile(
  private val coroutineScope: IjentScope,
  val ijentStub: IjentGrpcGrpcKt.IjentGrpcCoroutineStub,
  specialRequestProcessor: IjentSpecialRequestProcessor?,
  override val path: EelPath,
  initialIsClosed: Boolean?,
  private var openedFileState: OpenedFileState,
  private val openFileRequest: OpenFileRequest?,
  private val firstChunkBuffer: ByteBuffer?,
) : EelOpenedFile.ReaderWriter {
  /**
   * Tri-state flag, where null means not yet known. It becomes true on close, on EOF at the start
   * of a read, or when the first chunk is the last one. It becomes false on the first non-empty
   * data read while it is still null.
   */
  var isClosed = initialIsClosed
    private set

  /**
   * The processor is kept only when the "ijent.permit.special.channel" registry key is enabled.
   * Otherwise it is null, so read chunks are capped at 786432 bytes and write data always travels
   * inline in the request.
   */
  private val specialRequestProcessor: IjentSpecialRequestProcessor? = if (IjentRegistry.getInstance().isEnabled("ijent.permit.special.channel")) specialRequestProcessor else null

  /**
   * Requests chunks until buf is full, a zero-length chunk arrives, or a non-DATA result ends the
   * call. For example, with 1,000,000 bytes remaining and no special channel, the first request
   * asks for 786432 bytes and copies them, then asks for the remaining 213568 bytes. If that
   * second chunk comes back empty, the call returns 786432 bytes read.
   */
  private suspend fun readInternal(
    buf: ByteBuffer,
    position: Long?,
    totallyRead: Int
  ): EelResult<ReadResult, EelOpenedFile.Reader.ReadError> {
    var currentPosition = position
    var readBytes = totallyRead
    while (buf.remaining() != 0) {
      // The request is rebuilt on each iteration, so after a lazy open turns the state into
      // Opened, the next chunk carries the newly assigned file id.
      val request = readRequest {
        when (val fileState = openedFileState) {
          is OpenedFileState.Opened -> openedFileId = fileState.openedFiledId.toLong()
          OpenedFileState.Closed -> {}
          OpenedFileState.Initialized -> {}
        }
        // With the special channel enabled, the whole remainder is requested at once. Otherwise
        // each chunk is capped at 786432 bytes.
        size = buf.remaining().coerceAtMost(if (specialRequestProcessor != null) Int.MAX_VALUE else 786432)
        // The position is set only for positional reads. It is advanced by each chunk's size
        // further down, so successive chunks continue where the previous one ended.
        if (currentPosition != null) {
          this.position = currentPosition
        }
        // Tells the server it may answer with a special-channel id instead of inline data.
        permitSpecialChannel = specialRequestProcessor != null
      }
      val readResponse = when (openedFileState) {
        is OpenedFileState.Opened -> coroutineScope.wrapGrpcErrors {
          ijentStub.read(request)
        }
        OpenedFileState.Closed -> {
          return EelFsResultImpl.Error(EelFsResultImpl.Other(path, "File was closed"))
        }
        // The first operation on a lazily opened file opens it and performs the read in a single
        // round trip.
        OpenedFileState.Initialized -> sendLazyOpenFileOperationRequest(
          FileOperationType.Read(request)
        ).readResponse
      }
      // Only the DATA branch with a non-empty chunk loops again via continue. Every other branch
      // returns immediately.
      return when (readResponse.resultCase) {
        ReadResponse.ResultCase.RESULT_NOT_SET -> error("Result not set")
        ReadResponse.ResultCase.DATA -> {
          val size = readResponse.data.size()
          // A zero-length chunk marks end of file. It is reported as EOF only when this call has
          // read nothing yet; otherwise the partial count is returned.
          if (size == 0) {
            return if (readBytes == 0) {
              isClosed = true
              EelFsResultImpl.Ok(ReadResult.EOF)
            }
            else {
              EelFsResultImpl.Ok(ReadResult.fromNumberOfReadBytes(readBytes))
            }
          }
          isClosed = isClosed ?: false
          // Copying advances buf's position, which shrinks buf.remaining() for the loop condition.
          readResponse.data.copyTo(buf)
          currentPosition = currentPosition?.plus(size)
          readBytes += size
          continue
        }
        // The bytes delivered over the special channel go into buf. The result counts only what
        // that channel wrote.
        ReadResponse.ResultCase.SPECIAL_ID -> EelFsResultImpl.Ok(readFromSpecialChannel(readResponse.specialId, buf))
        ReadResponse.ResultCase.FILE_NOT_OPENED -> EelFsResultImpl.Error(EelFsResultImpl.UnknownFile(path, "File not opened"))
        ReadResponse.ResultCase.INVALID_VALUE -> EelFsResultImpl.Error(EelFsResultImpl.InvalidValue(path, "Invalid argument"))
        ReadResponse.ResultCase.OTHER -> EelFsResultImpl.Error(EelFsResultImpl.Other(path, readResponse.other))
      }
    }
    return EelFsResultImpl.Ok(ReadResult.fromNumberOfReadBytes(readBytes))
  }

  /**
   * The byte count is the drop in buf.remaining(). For example, 4096 bytes remaining before and
   * 1000 after gives 3096.
   */
  private suspend fun readFromSpecialChannel(specialToken: Long, buf: ByteBuffer): ReadResult {
    requireNotNull(specialRequestProcessor) { "Special request processor was permitted earlier" }
    val totalRead = buf.remaining()
    specialRequestProcessor.receiveSpecial(specialToken, buf)
    val r = totalRead - buf.remaining()
    return ReadResult.fromNumberOfReadBytes(r)
  }

  override suspend fun read(buf: ByteBuffer, offset: Long): EelResult<ReadResult, EelOpenedFile.Reader.ReadError> {
    return readInternal(buf, offset, 0)
  }

  override suspend fun read(buf: ByteBuffer): EelResult<ReadResult, EelOpenedFile.Reader.ReadError> = readInternal(buf, null, 0)

  override suspend fun write(buf: ByteBuffer): EelResult<Int, EelOpenedFile.Writer.WriteError> {
    return writeInternal(buf, null)
  }

  override suspend fun write(buf: ByteBuffer, pos: Long): EelResult<Int, EelOpenedFile.Writer.WriteError> {
    return writeInternal(buf, pos)
  }

  /**
   * Sends a single write request rather than looping, so the returned count can be smaller than
   * buf.remaining(). On success, buf's position ends just past the bytes the server reports as
   * written.
   */
  suspend fun writeInternal(buf: ByteBuffer, position: Long?): EelResult<Int, EelOpenedFile.Writer.WriteError> {
    val initialPosition = buf.position()
    // When the special channel is enabled, the payload is handed to it first and only its token is
    // put into the request.
    val token = specialRequestProcessor?.sendSpecial(buf)

    val request = writeRequest {
      when (val fileStatus = openedFileState) {
        is OpenedFileState.Opened -> openedFileId = fileStatus.openedFiledId.toLong()
        OpenedFileState.Closed -> {}
        OpenedFileState.Initialized -> {}
      }
      if (token != null) {
        // Restores the position after sendSpecial, so the position set after the response reflects
        // only the server's reported byte count.
        buf.position(initialPosition)
        specialId = token
      }
      else {
        // At most 786432 bytes go inline. copyFrom advances buf, and the position is then reset
        // from the server's reply.
        data = ByteString.copyFrom(buf, buf.remaining().coerceAtMost(786432))
      }
      if (position != null) {
        this.position = position
      }
    }

    val writeResponse = when (openedFileState) {
      is OpenedFileState.Opened -> coroutineScope.wrapGrpcErrors {
        ijentStub.write(request)
      }
      OpenedFileState.Closed -> {
        return EelFsResultImpl.Error(EelFsResultImpl.Other(path, "File was closed"))
      }
      OpenedFileState.Initialized -> sendLazyOpenFileOperationRequest(
        FileOperationType.Write(request)
      ).writeResponse
    }
    return when (writeResponse.resultCase) {
      WriteResponse.ResultCase.RESULT_NOT_SET -> {
        error("Result not set")
      }
      WriteResponse.ResultCase.BYTES_WRITTEN -> {
        val w = writeResponse.bytesWritten
        // For example, a start position of 0 with 786432 bytes sent and 500000 reported written
        // leaves buf at position 500000.
        buf.position(initialPosition + w)
        EelFsResultImpl.Ok(w)
      }
      WriteResponse.ResultCase.FILE_NOT_OPENED -> EelFsResultImpl.Error(EelFsResultImpl.UnknownFile(path, "File not opened"))
      WriteResponse.ResultCase.INVALID_VALUE -> EelFsResultImpl.Error(EelFsResultImpl.InvalidValue(path, "Invalid value"))
      WriteResponse.ResultCase.DISK_QUOTA_EXCEEDED, WriteResponse.ResultCase.FILE_SIZE_EXCEEDED, WriteResponse.ResultCase.NO_SPACE_LEFT -> TODO()
      WriteResponse.ResultCase.OTHER -> EelFsResultImpl.Error(EelFsResultImpl.Other(path, writeResponse.other))
    }
  }

  override suspend fun close(): EelResult<Unit, EelOpenedFile.CloseError> {
    // The flag is set before any remote call, so it is true even if the close request fails or
    // throws.
    isClosed = true
    val closeRequest = closeFileRequest {
      when (val fileStatus = openedFileState) {
        is OpenedFileState.Opened -> openedFileId = fileStatus.openedFiledId.toLong()
        OpenedFileState.Closed -> {}
        OpenedFileState.Initialized -> {}
      }
    }
    val closeResponse = when (openedFileState) {
      is OpenedFileState.Opened -> coroutineScope.wrapGrpcErrors {
        ijentStub.closeFile(closeRequest)
      }
      OpenedFileState.Closed -> {
        return EelFsResultImpl.Ok(Unit)
      }
      OpenedFileState.Initialized -> {
        // An Initialized file must have its open request, since it was created for a lazy open.
        val request = openFileRequest!!
        if (request.creationPolicy == FileCreationPolicy.ONLY_OPEN_EXISTING) {
          // not opened remotely yet, and opening an existing file has no side effect, so there is nothing to close
          openedFileState = OpenedFileState.Closed
          return EelFsResultImpl.Ok(Unit)
        }
        // For creation policies other than ONLY_OPEN_EXISTING, the open is performed remotely
        // together with the close, so the creation side effects still happen.
        sendLazyOpenFileOperationRequest(FileOperationType.Close(closeRequest)).closeResponse
      }
    }
    // This overrides the Opened state that the lazy open may have just set, so every later
    // operation except close reports "File was closed".
    openedFileState = OpenedFileState.Closed
    return if (closeResponse.hasErrorMessage()) {
      EelFsResultImpl.Error(EelFsResultImpl.Other(path, closeResponse.errorMessage ?: ""))
    }
    else {
      EelFsResultImpl.Ok(Unit)
    }
  }

  /**
   * A seek of 0 relative to CURRENT moves nothing and returns the current offset. Any seek error
   * is flattened into Other, keeping its message.
   */
  override suspend fun tell(): EelResult<Long, EelOpenedFile.TellError> {
    val res = seek(0, EelOpenedFile.SeekWhence.CURRENT)
    return when (res) {
      is EelResult.Error -> EelFsResultImpl.Error(EelFsResultImpl.Other(path, res.error.message))
      is EelResult.Ok -> EelFsResultImpl.Ok(res.value)
    }
  }

  override suspend fun seek(offset: Long, whence: EelOpenedFile.SeekWhence): EelResult<Long, EelOpenedFile.SeekError> {
    val request = seekRequest {
      when (val fileState = openedFileState) {
        is OpenedFileState.Opened -> openedFileId = fileState.openedFiledId.toLong()
        OpenedFileState.Closed -> {}
        OpenedFileState.Initialized -> {}
      }
      this.offset = offset
      // Maps the platform enum one-to-one onto the protobuf enum.
      this.whence = when (whence) {
        EelOpenedFile.SeekWhence.START -> SeekWhence.START
        EelOpenedFile.SeekWhence.CURRENT -> SeekWhence.CURRENT
        EelOpenedFile.SeekWhence.END -> SeekWhence.END
      }
    }
    val seekResponse = when (openedFileState) {
      is OpenedFileState.Opened -> coroutineScope.wrapGrpcErrors {
        ijentStub.seek(request)
      }
      OpenedFileState.Closed -> {
        return EelFsResultImpl.Error(EelFsResultImpl.Other(path, "File was closed"))
      }
      OpenedFileState.Initialized -> sendLazyOpenFileOperationRequest(
        FileOperationType.Seek(request)
      ).seekResponse
    }
    return when (seekResponse.resultCase) {
      com.intellij.platform.ijent.impl.proto.SeekResponse.ResultCase.RESULT_NOT_SET -> {
        error("Result not set")
      }
      com.intellij.platform.ijent.impl.proto.SeekResponse.ResultCase.POSITION -> {
        EelFsResultImpl.Ok(seekResponse.position)
      }
      com.intellij.platform.ijent.impl.proto.SeekResponse.ResultCase.FILE_NOT_OPENED -> {
        EelFsResultImpl.Error(EelFsResultImpl.UnknownFile(path, "File not opened"))
      }
      com.intellij.platform.ijent.impl.proto.SeekResponse.ResultCase.INVALID_VALUE -> {
        EelFsResultImpl.Error(EelFsResultImpl.InvalidValue(path, seekResponse.other))
      }
      com.intellij.platform.ijent.impl.proto.SeekResponse.ResultCase.OTHER -> {
        EelFsResultImpl.Error(EelFsResultImpl.Other(path, seekResponse.other))
      }
    }
  }

  /**
   * An opened file is statted by id through the doStat helper. A lazily opened one sends an empty
   * stat request alongside the open. Either way, the result is parsed with JUST_RESOLVE and the
   * path's OS family.
   */
  override suspend fun stat(): EelResult<EelFileInfo, EelFileSystemApi.StatError> {
    val statResult = when (val fileState = openedFileState) {
      is OpenedFileState.Opened -> coroutineScope.s.doStat(ijentStub) {
        openedFileId = fileState.openedFiledId.toLong()
      }
      OpenedFileState.Closed -> return EelFsResultImpl.Error(EelFsResultImpl.Other(path, "File was closed"))
      OpenedFileState.Initialized -> sendLazyOpenFileOperationRequest(
        FileOperationType.Stat(statRequest {})
      ).statResponse
    }
    return parseProtoStatResult(path, statResult, EelFileSystemApi.SymlinkPolicy.JUST_RESOLVE, path.descriptor.osFamily)
  }

  override suspend fun flush(): EelResult<Unit, EelOpenedFile.Writer.FlushError> {
    TODO("Not yet implemented")
  }

  override suspend fun truncate(size: Long): EelResult<Unit, EelOpenedFile.Writer.TruncateError> {
    // A negative size is rejected locally, before any request is built or the file is lazily
    // opened.
    if (size < 0) {
      return EelFsResultImpl.Error(EelFsResultImpl.NegativeOffset(path, "Negative offset: $size"))
    }

    val request = truncateRequest {
      when (val fileState = openedFileState) {
        is OpenedFileState.Opened -> openedFileId = fileState.openedFiledId.toLong()
        OpenedFileState.Closed -> {}
        OpenedFileState.Initialized -> {}
      }
      offset = size
    }

    val truncateResponse = when (openedFileState) {
      is OpenedFileState.Opened -> coroutineScope.wrapGrpcErrors { ijentStub.truncate(request) }
      OpenedFileState.Closed ->  return EelFsResultImpl.Error(EelFsResultImpl.Other(path, "File was closed"))
      OpenedFileState.Initialized -> sendLazyOpenFileOperationRequest(
        FileOperationType.Truncate(request)
      ).truncateResponse
    }

    return when (truncateResponse.resultCase) {
      com.intellij.platform.ijent.impl.proto.TruncateResponse.ResultCase.RESULT_NOT_SET -> error("Result not set")
      com.intellij.platform.ijent.impl.proto.TruncateResponse.ResultCase.SUCCESSFUL -> EelFsResultImpl.Ok(Unit)
      com.intellij.platform.ijent.impl.proto.TruncateResponse.ResultCase.UNKNOWN_FILE ->
        EelFsResultImpl.Error(EelFsResultImpl.UnknownFile(path, "Unknown file"))
      com.intellij.platform.ijent.impl.proto.TruncateResponse.ResultCase.OFFSET_TOO_BIG ->
        EelFsResultImpl.Error(EelFsResultImpl.OffsetTooBig(path, "Offset too big: $size"))
      com.intellij.platform.ijent.impl.proto.TruncateResponse.ResultCase.READ_ONLY_FS ->
        EelFsResultImpl.Error(EelFsResultImpl.ReadOnlyFileSystem(path, "Read-only file system"))
      com.intellij.platform.ijent.impl.proto.TruncateResponse.ResultCase.OTHER ->
        EelFsResultImpl.Error(EelFsResultImpl.Other(path, truncateResponse.other))
    }
  }

  /**
   * Combines the stored open request with one inner operation into a single call. The caller reads
   * the inner response field that matches the operation type it passed. This method requires
   * openFileRequest and updates openedFileState from the open outcome.
   */
  suspend fun sendLazyOpenFileOperationRequest(innerRequest: FileOperationType): LazyOpenFileOperationResponse {
    val openFile = openFileRequest!!
    val req = lazyOpenFileOperationRequest {
      this.openFileRequest = openFile
      when (innerRequest) {
        is FileOperationType.Read -> readRequest = innerRequest.readRequest
        is FileOperationType.Write -> writeRequest = innerRequest.writeRequest
        is FileOperationType.Seek -> seekRequest = innerRequest.seekRequest
        is FileOperationType.Stat -> statRequest = innerRequest.statRequest
        is FileOperationType.Truncate -> truncateRequest = innerRequest.truncateRequest
        is FileOperationType.Close -> closeRequest = innerRequest.closeRequest
        is FileOperationType.None -> none = Nothing.getDefaultInstance()
      }
    }
    val res = coroutineScope.wrapGrpcErrors {
      ijentStub.lazyOpenFileOperation(req)
    }
    val openFileResponse = res.openFileResponse
    // A failed open is mapped to a typed file-system error and thrown through
    // getOrThrowFileSystemException, not returned. The state is left as Initialized.
    if (openFileResponse.hasErrorPath()) {
      val error = openFileResponse.errorMessage ?: ""
      val e: EelFileSystemApi.FileReaderError = when (openFileResponse.errorType.errorTypeCase) {
        OpenFileErrorType.ErrorTypeCase.ERROR_NOT_DIRECTORY -> EelFsResultImpl.NotDirectory(path, error)
        OpenFileErrorType.ErrorTypeCase.ERROR_DOES_NOT_EXIST -> EelFsResultImpl.DoesNotExist(path, error)
        OpenFileErrorType.ErrorTypeCase.ERROR_PERMISSION_DENIED -> EelFsResultImpl.PermissionDenied(path, error)
        OpenFileErrorType.ErrorTypeCase.ERROR_NOT_FILE -> EelFsResultImpl.NotFile(path, error)
        OpenFileErrorType.ErrorTypeCase.ERROR_ALREADY_EXISTS -> EelFsResultImpl.AlreadyExists(path, error)
        OpenFileErrorType.ErrorTypeCase.ERROR_BIGGER_THAN_REQUESTED_SIZE -> EelFsResultImpl.FileBiggerThanRequested(path, error)
        OpenFileErrorType.ErrorTypeCase.ERRORTYPE_NOT_SET -> EelFsResultImpl.Other(path, error)
      }

      getOrThrowFileSystemException(EelFsResultImpl.Error(e))
    }

    // A first data chunk is copied into firstChunkBuffer, which must be large enough to hold it.
    openFileResponse.firstDataChunkOrNull?.let { firstDataChunk ->
      val buffer = firstChunkBuffer ?: error("Bug. Got the first data chunk but no buffer was provided in read options")
      when (firstDataChunk.resultCase) {
        ReadResponse.ResultCase.DATA -> {
          if (buffer.capacity() < firstDataChunk.data.size()) {
            error("Bug. Got more data than the provided buffer can hold. Buffer capacity: ${buffer.capacity()}, data size: ${firstDataChunk.data.size()}")
          }
          // copyTo writes at the buffer's current position. The position and limit are then set so
          // that exactly the chunk is readable; for example, a 300-byte chunk yields position 0
          // and limit 300.
          firstDataChunk.data.copyTo(buffer)
          buffer.position(0)
          buffer.limit(firstDataChunk.data.size())
        }
        // A special-channel chunk is written into the buffer by the processor, and this branch
        // does not reset its position or limit.
        ReadResponse.ResultCase.SPECIAL_ID -> {
          requireNotNull(specialRequestProcessor) { "Special request processor was permitted earlier" }
          specialRequestProcessor.receiveSpecial(firstDataChunk.specialId, buffer)
        }
        ReadResponse.ResultCase.FILE_NOT_OPENED,
        ReadResponse.ResultCase.INVALID_VALUE,
        ReadResponse.ResultCase.OTHER,
        ReadResponse.ResultCase.RESULT_NOT_SET,
        null ->
          error("Bug. Impossible state: ${firstDataChunk.resultCase}")
      }
    }
    // Both the presence and the value of the flag are checked. When the first chunk held the whole
    // file, no remote handle is kept and the file counts as closed.
    if (openFileResponse.hasFirstDataChunkIsLast() && openFileResponse.firstDataChunkIsLast) {
      openedFileState = OpenedFileState.Closed
      isClosed = true
    }
    else {
      // The id is stored as ULong and converted back to Long whenever a later request is built.
      openedFileState = OpenedFileState.Opened(openFileResponse.openedFileId.toULong())
    }

    // The whole response is returned so that each caller can extract its own inner result.
    return res
  }
}
