/*
 * Runs a local SSH agent endpoint (a Unix domain socket or a Windows named pipe) and answers agent
 * requests by passing them to an SshAgentConnection. start() launches a daemon thread that opens
 * the endpoint, signals agentStarted, and then accepts one client connection at a time. Each
 * connection is read as a series of length-prefixed frames, and each frame is parsed and answered
 * by processIncomingMessage. Calling close(), or ending the lifetime, closes the endpoint; the
 * accept loop then stops and the finally block releases the endpoint.
 */
package com.jetbrains.rdserver.sshAgentProxy

import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.diagnostic.getOrLogException
import com.intellij.openapi.diagnostic.logger
import com.intellij.openapi.util.SystemInfoRt
import com.jetbrains.codeWithMe.model.FailureSignRequestResult
import com.jetbrains.codeWithMe.model.RequestIdentitiesArg
import com.jetbrains.codeWithMe.model.SignRequestArg
import com.jetbrains.codeWithMe.model.SuccessSignRequestResult
import com.jetbrains.rd.platform.codeWithMe.sshAgentProxy.SSH_AGENT_COMMAND
import com.jetbrains.rd.platform.codeWithMe.sshAgentProxy.SshAgentConnection
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.lifetime.isAlive
import kotlinx.coroutines.CompletableDeferred
import org.jetbrains.annotations.TestOnly
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.DataInputStream
import java.io.DataOutputStream
import java.io.EOFException
import java.io.IOException
import java.nio.channels.ClosedChannelException
import kotlin.concurrent.thread

class SshAgentForwarder(
  val lifetime: Lifetime,
  private val sshRemoteAgentProxy: SshAgentConnection,
  private val ipcKeyToReuse: String?,
) {
  init {
    lifetime.onTermination {
      // runCatching keeps an IOException from close() inside the termination callback; the
      // exception is only logged.
      runCatching { close() }.getOrLogException(logger)
    }
  }

  /**
   * Computed on first access, usually when agentIpc is created on the forwarding thread. A key
   * that already names an existing endpoint is not reused, and a fresh key is generated instead.
   */
  val ipcKey: String by lazy {
    // Reuse the given key only if no such IPC endpoint exists yet
    if (ipcKeyToReuse != null && !ipcFactory.exists(ipcKeyToReuse)) {
      ipcKeyToReuse
    }
    else ipcFactory.generateKey()
  }

  companion object {
    private val logger = logger<SshAgentForwarder>()

    /**
     * Chosen once, when the companion is initialised. On an OS that is neither Unix nor Windows,
     * error() throws, so the class cannot be used there at all.
     */
    val ipcFactory: SshAgentIpcFactory = if (SystemInfoRt.isUnix) {
      UnixDomainSocketAgentIpcFactory()
    } else if (SystemInfoRt.isWindows) {
      WindowsNamedPipeSshAgentIpcFactory()
    }
    else {
      error("OS is not supported")
    }
  }

  /**
   * Lazy, so the endpoint is only created when the forwarding thread, close() or the test accessor
   * first touches it.
   */
  private val agentIpc: SshAgentIpc by lazy {
    ipcFactory.create(ipcKey)
  }

  @get:TestOnly
  val sshAgentIpc: SshAgentIpc
    get() = agentIpc

  /**
   * Created with start = false so the thread can be started later by start(). Being a daemon, it
   * does not keep the JVM alive.
   */
  private val forwardingThread = thread(
    start = false,
    isDaemon = true,
    name = "RD ssh agent proxy forwarding thread"
  ) {
    try {
      startForwarding()
    }
    catch (e: Throwable) {
      logger.error("SSH agent proxy failed", e)
    }
  }

  private fun startForwarding() {
    try {
      // Create the socket
      agentIpc.open()
      // Resumes the coroutine suspended in start(), but only after open() has returned.
      agentStarted.complete(Unit)
      logger.info("SSH agent proxy started, wait for incoming connections")

      // Checked before every accept. After close(), the loop ends either here or through the
      // ClosedChannelException branch below.
      while (lifetime.isAlive && agentIpc.isOpen()) {
        try {
          val ipc = agentIpc.accept()
          ipc.use {
            logger.info("SSH agent has accepted new connection")
            try {
              processAcceptedIPC(ipc)
            }
            catch (e: ClosedChannelException) {
              // Rethrown so that a closed endpoint reaches the outer catch and stops accepting.
              // Any other client failure is only logged, and the loop waits for the next
              // connection.
              throw e
            }
            catch (clientException: Throwable) {
              logger.error("SSH remote agent protocol failed", clientException)
            }
          }
        }
        catch (closedChannelException: ClosedChannelException) {
          logger.info("SSH agent ipc channel '${agentIpc.key}' has been closed: ${closedChannelException.message}")
          break
        }
      }
    }
    catch (e: IOException) {
      logger.error("SSH agent forwarding failed", e)
    }
    catch (e: Throwable) {
      logger.error("SSH agent forwarding failed", e)
    }
    finally {
      // Close the socket
      try {
        // An IOException from close() is caught, so cleanup() still runs afterwards.
        agentIpc.close()
      }
      catch (e: IOException) {
        logger.error("SSH agent forwarding shutdown failed", e)
      }
      logger.trace("SSH agent connection has been closed: ${agentIpc.key}")
      try {
        agentIpc.cleanup()
      }
      catch (e: Throwable) {
        logger.warn("Error on cleaning up ssh agent forwarder: ${e.message}")
      }
    }
  }

  /**
   * Declared after forwardingThread, but it is only read once the thread is started. By then,
   * construction has finished and the field is set.
   */
  private val agentStarted = CompletableDeferred<Unit>()

  private fun processAcceptedIPC(ipcStreams: SshAgentIpc.Streams) {
    DataInputStream(ipcStreams.inputStream).use { dataInputStream ->
      DataOutputStream(ipcStreams.outputStream).use { dataOutputStream ->
        try {
          // Handling client
          while (true) {
            // Each frame is a big-endian uint32 length followed by that many bytes. For example,
            // length 5 reads exactly 5 bytes into a separate stream, so parsing cannot run into
            // the next frame. If the body is shorter than the declared length, parsing hits an
            // EOFException, which ends the connection just like the end of the stream.
            val messageLength = dataInputStream.readInt()
            if (logger.isTraceEnabled) logger.trace("SSH agent forwarder: message length is $messageLength")

            dataInputStream.readNBytes(messageLength)
              .let {
                DataInputStream(ByteArrayInputStream(it)).use { incomingMessageStream ->
                  processIncomingMessage(incomingMessageStream, dataOutputStream)
                }
              }
          }
        }
        catch (endOfStreamException: EOFException) {
          logger.info("SSH agent forwarder closed because EOF")
        }
        catch (abortedStreamException: ClosedChannelException) {
          logger.info("SSH agent forwarder closed aborted stream exception")
          throw abortedStreamException
        }
        catch (forwardingProcessException: Throwable) {
          logger.error("SSH agent forwarder process failed", forwardingProcessException)
        }
      }
    }
  }

  /**
   * The reply is built in a buffer first, so that its length can be written before the body on the
   * real stream.
   */
  private fun processIncomingMessage(incomingMessageStream: DataInputStream, dataOutputStream: DataOutputStream) {
    val messageType: Byte = incomingMessageStream.readByte()
    val outputDataStream = ByteArrayOutputStream()
    val responseMessageStream = DataOutputStream(outputDataStream)
    when (messageType) {
      SSH_AGENT_COMMAND.SSH_AGENTC_EXTENSION.value -> {
        if (logger.isTraceEnabled) logger.trace("SSH_AGENTC_EXTENSION request received")
        val extension = incomingMessageStream.readUTF()
        if (logger.isTraceEnabled) logger.trace("SSH_AGENTC_EXTENSION request received $extension")
        // Extension requests are read, but the answer is always SSH_AGENT_FAILURE.
        responseMessageStream.writeByte(SSH_AGENT_COMMAND.SSH_AGENT_FAILURE.value.toInt())
      }
      SSH_AGENT_COMMAND.SSH_AGENTC_REQUEST_IDENTITIES.value -> {
        if (logger.isTraceEnabled) logger.trace("SSH_AGENTC_REQUEST_IDENTITIES answer initiated backend request")
        val identities = try {
          sshRemoteAgentProxy.requestIdentities(
            RequestIdentitiesArg(agentIpc.requesterProcessInfo)
          )
        }
        catch (e: Throwable) {
          logger.warn("SSH_AGENTC_REQUEST_IDENTITIES failed to request from client", e)
          // When the backend call fails, the client receives a valid answer listing zero keys
          // rather than a connection error.
          emptyList()
        }

        if (logger.isTraceEnabled) logger.trace("SSH_AGENTC_REQUEST_IDENTITIES answer received from client")
        // Reply layout:
        //  - byte       SSH_AGENT_IDENTITIES_ANSWER
        //  - uint32     num_keys
        //  Followed by zero or more consecutive keys, encoded as:
        //  - string     public_key and certificate
        //  - string     comment
        responseMessageStream.writeByte(SSH_AGENT_COMMAND.SSH_AGENT_IDENTITIES_ANSWER.value.toInt())
        // For example, with two identities the reply is the answer byte, then the count 2, then
        // for each key a length and its bytes, followed by a length and the comment bytes.
        responseMessageStream.writeInt(identities.size)
        for (identity in identities) {
          val (publicKeyAndCertificate, comment) = identity

          responseMessageStream.writeInt(publicKeyAndCertificate.size)
          responseMessageStream.write(publicKeyAndCertificate)
          responseMessageStream.writeInt(comment.size)
          responseMessageStream.write(comment)
        }
      }
      SSH_AGENT_COMMAND.SSH_AGENTC_SIGN_REQUEST.value -> {
        if (logger.isTraceEnabled) logger.trace("SSH_AGENTC_SIGN_REQUEST request received: initiate backend request")
        // Request layout:
        //  - byte       SSH_AGENTC_SIGN_REQUEST
        //  - string     key_blob
        //  - string     data
        //  - uint32     flags
        val keyLength = incomingMessageStream.readInt()
        // Each SSH string here is a uint32 length followed by that many bytes.
        val keyBuffer = incomingMessageStream.readNBytes(keyLength)

        val dataLength = incomingMessageStream.readInt()
        val dataBuffer = incomingMessageStream.readNBytes(dataLength)

        // The flags are read as a signed Int and reinterpreted as unsigned, so the 32 bits are
        // kept unchanged.
        val flags = incomingMessageStream.readInt().toUInt()
        // An exception from sign() is not caught here. It propagates to processAcceptedIPC, which
        // logs it and ends that client connection.
        val result = sshRemoteAgentProxy.sign(
          SignRequestArg(
            keyBuffer,
            dataBuffer,
            flags,
            agentIpc.requesterProcessInfo,
            null,
          )
        )
        if (logger.isTraceEnabled) logger.trace("SSH_AGENTC_SIGN_REQUEST answered from client")
        when (result) {
          is SuccessSignRequestResult -> {
            if (logger.isTraceEnabled) logger.trace("SSH_AGENTC_SIGN_REQUEST has signature")
            responseMessageStream.writeByte(SSH_AGENT_COMMAND.SSH_AGENT_SIGN_RESPONSE.value.toInt())
            responseMessageStream.writeInt(result.signature.size)
            responseMessageStream.write(result.signature)
          }
          is FailureSignRequestResult -> {
            if (logger.isTraceEnabled) logger.trace("SSH_AGENTC_SIGN_REQUEST signature not received. Send failure response!")
            responseMessageStream.writeByte(SSH_AGENT_COMMAND.SSH_AGENT_FAILURE.value.toInt())
          }
        }
      }
      else -> {
        if (logger.isTraceEnabled) logger.trace("SSH_AGENT failure for request $messageType")
      }
    }
    // The buffered reply is sent as one frame: its length, then its bytes.
    val bytesOutputStream = outputDataStream.toByteArray()
    dataOutputStream.writeInt(bytesOutputStream.size)
    dataOutputStream.write(bytesOutputStream)
  }

  suspend fun start() {
    // This only rejects a thread that is currently running. A thread that has already finished
    // fails in Thread.start() with IllegalThreadStateException instead.
    require(!forwardingThread.isAlive) {
      "SSH remote agent proxy is already running"
    }
    forwardingThread.start()
    // Suspends until the endpoint has been opened, so callers can connect once start() returns.
    agentStarted.await()
  }

  fun waitFor(timeoutMs: Long) {
    // Thread.join returns after the timeout even if forwarding is still running; a timeout of 0
    // waits without limit.
    forwardingThread.join(timeoutMs)
  }

  fun isAlive(): Boolean {
    return forwardingThread.isAlive
  }

  @Throws(IOException::class)
  fun close() {
    // Closing the endpoint is how the forwarding loop is stopped. The lifetime termination handler
    // also calls this.
    agentIpc.close()
  }
}
