/*
 * Exposes a local SSH agent on a Unix domain socket and relays each request to a remote agent
 * through SshAgentConnection. A dedicated thread binds the socket at a lazily chosen path, accepts
 * clients one at a time and runs a framed request/response loop for each. Identity and sign
 * requests are forwarded, and extension requests are refused. Nothing is served until start is
 * called; close, also run when the lifetime terminates, closes the server channel, which ends the
 * accept loop and makes the thread delete the socket file.
 */
package com.jetbrains.rd.platform.codeWithMe.sshAgentProxy

import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.diagnostic.getOrLogException
import com.jetbrains.codeWithMe.model.FailureSignRequestResult
import com.jetbrains.codeWithMe.model.SignRequestArg
import com.jetbrains.codeWithMe.model.SuccessSignRequestResult
import com.jetbrains.rd.platform.codeWithMe.sshAgentProxy.SSH_AGENT_COMMAND.SSH_AGENTC_EXTENSION
import com.jetbrains.rd.platform.codeWithMe.sshAgentProxy.SSH_AGENT_COMMAND.SSH_AGENTC_REQUEST_IDENTITIES
import com.jetbrains.rd.platform.codeWithMe.sshAgentProxy.SSH_AGENT_COMMAND.SSH_AGENTC_SIGN_REQUEST
import com.jetbrains.rd.platform.codeWithMe.sshAgentProxy.SSH_AGENT_COMMAND.SSH_AGENT_FAILURE
import com.jetbrains.rd.platform.codeWithMe.sshAgentProxy.SSH_AGENT_COMMAND.SSH_AGENT_IDENTITIES_ANSWER
import com.jetbrains.rd.platform.codeWithMe.sshAgentProxy.SSH_AGENT_COMMAND.SSH_AGENT_SIGN_RESPONSE
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.lifetime.isAlive
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.DataInputStream
import java.io.DataOutputStream
import java.io.EOFException
import java.io.File
import java.io.IOException
import java.net.StandardProtocolFamily
import java.net.UnixDomainSocketAddress
import java.nio.channels.Channels
import java.nio.channels.ClosedChannelException
import java.nio.channels.ServerSocketChannel
import java.nio.channels.SocketChannel

class SshAgentForwarder(
  private val lifetime: Lifetime,
  private val sshRemoteAgentProxy: SshAgentConnection,
  private val socketPathToReuse: String?
) {
  companion object {
    private val logger = Logger.getInstance(SshAgentForwarder::class.java)
  }

  init {
    // Closing the server channel is what unblocks a pending accept on the forwarder thread, so
    // lifetime termination alone is enough to stop serving.
    lifetime.onTermination {
      runCatching { close() }.getOrLogException(logger)
    }
  }

  // A path to reuse is taken only while no file exists there yet, otherwise a new one is generated
  val socketPath: String by lazy {
    socketPathToReuse
      ?.takeIf { toReuse ->
        !File(toReuse).exists()
      }
    ?: generateAgentUnixSocketPath()
  }

  /**
   * Created on first use, normally by the forwarder thread. A close call can also trigger that
   * first use.
   */
  private val socket: ServerSocketChannel by lazy {
    ServerSocketChannel.open(StandardProtocolFamily.UNIX)
  }

  /**
   * Built with the object but only run by start; all binding, accepting and client handling happen
   * on this one thread.
   */
  private val thread = Thread({
    val file = File(socketPath)
    try {
      val socketAddress = UnixDomainSocketAddress.of(file.toPath())
      logger.info("Opened a unix domain socket $socketAddress")
      // Binding creates the socket file at socketPath, which is why a reused path is only accepted
      // while no file exists there.
      socket.bind(socketAddress)
      if (logger.isTraceEnabled) {
        logger.trace("Waiting for connections on a unix domain socket")
      }
      // Lifetime and channel state are checked only between connections; a blocked accept is ended
      // by close, not by this check.
      while (lifetime.isAlive) {
        if (!socket.isOpen) {
          break
        }
        try {
          // Clients are served sequentially, so a second client waits until the current one
          // disconnects; use closes each client channel afterwards.
          socket.accept().use {
            logger.info("Accepted a connection on a unix domain socket")
            try {
              processAcceptedSocket(it)
            }
            catch (t: Throwable) {
              logger.error("Could not process an accepted connection", t)
            }
          }
        }
        catch (e : ClosedChannelException){
          logger.debug("Unix socket $socketPath is closed: ${e.message}")
          break
        }
      }
    }
    catch (e: IOException) {
      logger.error("Socket error", e)
    }
    finally {
      // Runs on every exit path, so the socket file is removed and the same path can be reused by
      // a later forwarder.
      try {
        socket.close()
      }
      catch (e: IOException) {
        logger.error("Could not close socket", e)
      }
      if (logger.isTraceEnabled) {
        logger.trace("Closing a unix domain socket file $socketPath")
      }
      try {
        file.delete()
      }
      catch (t: Throwable) {
        logger.warn("Could not delete a unix domain socket file: ${t.message}")
      }
    }
  }, "SSH agent forwarder")

  fun getLifetime(): Lifetime {
    return lifetime
  }

  fun start() {
    thread.start()
  }

  @Throws(InterruptedException::class)
  fun waitFor(timeoutMs: Long) {
    // Follows Thread.join: a timeout of 0 waits indefinitely, and on timeout it returns without
    // any signal.
    thread.join(timeoutMs)
  }

  /**
   * False both before start and after the serving loop has finished.
   */
  val isAlive: Boolean
    get() = thread.isAlive

  @Throws(IOException::class)
  fun close() {
    socket.close()
  }

  private fun processAcceptedSocket(sock: SocketChannel) {
    DataInputStream(Channels.newInputStream(sock)).use { input ->
      DataOutputStream(Channels.newOutputStream(sock)).use { output ->
        try {
          while (true) {
            // Each frame starts with a 4-byte big-endian length; an EOFException here, between
            // frames, is the normal end of a client session.
            val messageLength = input.readInt()
            if (logger.isTraceEnabled) {
              logger.trace("Received message of length $messageLength")
            }
            val messageBody = input.readNBytes(messageLength)
            DataInputStream(ByteArrayInputStream(messageBody)).use { messageBodyInput ->
              val command = messageBodyInput.readByte()
              val messageBodyOutputOs = ByteArrayOutputStream()
              val messageBodyOutput = DataOutputStream(messageBodyOutputOs)
              if (command == SSH_AGENTC_EXTENSION.value) {
                if (logger.isTraceEnabled) {
                  logger.trace("SSH_AGENTC_EXTENSION")
                }
                // Extensions are not supported, the request is always answered with a failure
                val extensionTypeName = messageBodyInput.readUTF()
                if (logger.isTraceEnabled) {
                  logger.trace("RequestExtension extensionTypeName: $extensionTypeName")
                }
                messageBodyOutput.writeByte(SSH_AGENT_FAILURE.value.toInt())
              }
              else if (command == SSH_AGENTC_REQUEST_IDENTITIES.value) {
                if (logger.isTraceEnabled) {
                  logger.trace("SSH_AGENTC_REQUEST_IDENTITIES")
                }
                // If the remote side fails, the client gets an empty identity list instead of a
                // failure reply.
                val response = try {
                  sshRemoteAgentProxy.requestIdentities()
                }
                catch (t: Throwable) {
                  logger.warn("Error on requesting SSH identities from a remote client.", t)
                  emptyList()
                }
                if (logger.isTraceEnabled) {
                  logger.trace("requestIdentities response: ${response.joinToString(", ")}")
                }
                // Example: one 51-byte key with a 10-byte comment gives a body of 1 + 4 + 4 + 51 +
                // 4 + 10 = 74 bytes, sent after a length prefix of 74.
                messageBodyOutput.writeByte(SSH_AGENT_IDENTITIES_ANSWER.value.toInt())
                messageBodyOutput.writeInt(response.size)
                for ((keyBytes, commentBytes) in response) {
                  messageBodyOutput.writeInt(keyBytes.size)
                  messageBodyOutput.write(keyBytes)
                  messageBodyOutput.writeInt(commentBytes.size)
                  messageBodyOutput.write(commentBytes)
                }
              }
              else if (command == SSH_AGENTC_SIGN_REQUEST.value) {
                if (logger.isTraceEnabled) {
                  logger.trace("SSH_AGENTC_SIGN_REQUEST")
                }
                // The request carries a length-prefixed key blob, then length-prefixed data to
                // sign, then a 4-byte flags word.
                val keyBytesLen = messageBodyInput.readInt()
                val keyBytes = messageBodyInput.readNBytes(keyBytesLen)
                val dataLen = messageBodyInput.readInt()
                val data = messageBodyInput.readNBytes(dataLen)
                val flags = messageBodyInput.readInt()
                // Unlike requestIdentities, exceptions from sign are not caught here; they reach
                // the outer Throwable handler, which logs them and ends this connection.
                val ret = sshRemoteAgentProxy.sign(SignRequestArg(keyBytes, data, flags.toUInt(), null))
                if (logger.isTraceEnabled) {
                  logger.trace("sign response: $ret")
                }
                // A result of any other type writes nothing, leaving the reply body empty.
                if(ret is SuccessSignRequestResult) {
                  if (logger.isTraceEnabled) {
                    logger.trace("Writing a sign response....")
                  }
                  messageBodyOutput.writeByte(SSH_AGENT_SIGN_RESPONSE.value.toInt())
                  messageBodyOutput.writeInt(ret.signature.size)
                  messageBodyOutput.write(ret.signature)
                } else if(ret is FailureSignRequestResult) {
                  if (logger.isTraceEnabled) {
                    logger.trace("Writing a sign response failure....")
                  }
                  messageBodyOutput.writeByte(SSH_AGENT_FAILURE.value.toInt())
                }
              }
              else {
                // No bytes are written for an unknown command, so the client receives a
                // zero-length frame: four zero bytes.
                if (logger.isTraceEnabled) {
                  logger.trace("An unknown command is requested with a byte code $command")
                }
              }
              // Exactly one framed reply is sent per request: its length, then the buffered body.
              val responseBody = messageBodyOutputOs.toByteArray()
              output.writeInt(responseBody.size)
              output.write(responseBody)
            }
          }
        }
        catch (e: EOFException) {
          if (logger.isTraceEnabled) {
            logger.trace("Connection to client is closed.")
          }
        }
        catch (e: Throwable) {
          logger.error("Could not process a client message from a message body", e)
        }
      }
    }
  }
}
