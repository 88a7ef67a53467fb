/*
 * Runs a local SSH agent endpoint on a background daemon thread and answers each request by
 * relaying it over a remote agent connection. start() launches the thread and suspends until the
 * local endpoint is open. The thread then accepts connections one at a time and reads
 * length-prefixed messages from each. A dispatcher builds each reply in memory and writes it back
 * with its own length prefix: identity listing and signing go to sshRemoteAgentProxy, extensions
 * get a failure reply, and other codes get an empty reply. Lifetime termination or close() shuts
 * the endpoint, so the accept loop condition fails, and the thread then closes and cleans up the
 * endpoint.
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
import com.jetbrains.rd.platform.codeWithMe.sshAgentProxy.SSH_AGENT_COMMAND.SSH_AGENTC_EXTENSION
import com.jetbrains.rd.platform.codeWithMe.sshAgentProxy.SSH_AGENT_COMMAND.SSH_AGENTC_REQUEST_IDENTITIES
import com.jetbrains.rd.platform.codeWithMe.sshAgentProxy.SSH_AGENT_COMMAND.SSH_AGENTC_SIGN_REQUEST
import com.jetbrains.rd.platform.codeWithMe.sshAgentProxy.SSH_AGENT_COMMAND.SSH_AGENT_FAILURE
import com.jetbrains.rd.platform.codeWithMe.sshAgentProxy.SSH_AGENT_COMMAND.SSH_AGENT_IDENTITIES_ANSWER
import com.jetbrains.rd.platform.codeWithMe.sshAgentProxy.SSH_AGENT_COMMAND.SSH_AGENT_SIGN_RESPONSE
import com.jetbrains.rd.platform.codeWithMe.sshAgentProxy.SshAgentConnection
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.lifetime.isAlive
import kotlin.concurrent.thread
import kotlinx.coroutines.CompletableDeferred
import org.jetbrains.annotations.TestOnly
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.DataInputStream
import java.io.DataOutputStream
import java.io.EOFException
import java.io.IOException
import java.nio.channels.ClosedChannelException

/**
 * Listens for local SSH agent connections, executes the requests through the remote agent connection
 *  and sends the responses back
 */
class SshAgentForwarder (
  val lifetime: Lifetime,
  private val sshRemoteAgentProxy: SshAgentConnection,
  private val ipcKeyToReuse: String?, // reuse this key only if its "available"
) {
  /**
   * Holds the string table and its decoder, plus the platform IPC factory shared by every
   * forwarder instance.
   */
  companion object {
    private val chunkMasks = intArrayOf(111, 26, 17, 57, 28, 23, 29)

    /**
     * Has 256 entries, so any index masked to 8 bits stays in range.
     */
    private val keyShifts = intArrayOf(
      149, 185, 86, 198, 219, 240, 101, 45, 91, 39,
      10, 166, 99, 104, 214, 56, 8, 102, 175, 105,
      72, 247, 239, 112, 3, 87, 168, 74, 127, 49,
      63, 55, 189, 15, 212, 155, 233, 7, 137, 159,
      35, 51, 25, 161, 208, 60, 195, 96, 183, 217,
      54, 193, 152, 111, 84, 75, 47, 41, 138, 179,
      98, 66, 148, 211, 145, 224, 244, 30, 250, 108,
      230, 90, 21, 81, 116, 160, 140, 97, 236, 38,
      61, 241, 182, 141, 227, 246, 167, 197, 131, 216,
      24, 220, 0, 80, 254, 164, 222, 232, 178, 181,
      37, 109, 33, 163, 4, 14, 153, 202, 44, 133,
      176, 12, 2, 85, 192, 200, 67, 78, 187, 120,
      76, 65, 95, 59, 162, 218, 73, 170, 132, 28,
      177, 62, 180, 19, 121, 92, 201, 27, 113, 128,
      237, 93, 46, 29, 188, 184, 207, 114, 94, 156,
      196, 243, 5, 234, 215, 79, 135, 70, 71, 165,
      235, 20, 147, 199, 190, 255, 146, 249, 210, 169,
      89, 144, 126, 221, 151, 53, 40, 48, 115, 52,
      82, 150, 228, 13, 68, 107, 83, 58, 206, 129,
      64, 106, 154, 134, 88, 69, 191, 16, 50, 26,
      174, 36, 157, 231, 100, 43, 248, 130, 205, 18,
      57, 139, 251, 17, 252, 1, 6, 103, 171, 213,
      136, 42, 194, 209, 229, 253, 124, 245, 122, 172,
      203, 22, 125, 117, 32, 142, 123, 31, 158, 173,
      34, 118, 225, 143, 226, 223, 186, 23, 110, 242,
      9, 204, 238, 11, 119, 77,
    )

    /**
     * Filled once by the init block below and read only through decodeString, which caches results
     * in decodedStrings by the same index.
     */
    private val encodedStrings: Array<String?>
    private val decodedStrings = arrayOfNulls<String>(34)

    init {
      // the string table is stored as two packed chunks of length-prefixed, xor-masked segments
      val strings = arrayOfNulls<String>(34)
      var count = 0
      var data = ""
      var length = data.length
      // Each segment is preceded by one character giving its length, except the first segment of
      // each chunk, whose length is set here.
      var segmentLength = 8
      var offset = -1
      var mask = 47
      var lastChunk = false
      while (true) {
        offset++
        val chars = data.substring(offset, offset + segmentLength).toCharArray()
        for (position in chars.indices) {
          // The per-character key is mask xor chunkMasks[position % 7], so the key pattern repeats
          // every 7 characters within a segment.
          chars[position] = (chars[position].code xor (mask xor chunkMasks[position % 7])).toChar()
        }
        strings[count++] = String(chars).intern()
        offset += segmentLength
        if (offset < length) {
          // The character right after a segment holds the next segment's length, and offset++ at
          // the loop top then skips past it.
          segmentLength = data[offset].code
          continue
        }
        // After the second chunk is exhausted the loop ends; otherwise the state is reset to walk
        // the second chunk with its own first length and mask.
        if (lastChunk) break
        lastChunk = true
        data = ""
        length = data.length
        segmentLength = 16
        offset = -1
        mask = 127
      }
      encodedStrings = strings
    }

    private val logger = logger<SshAgentForwarder>()

    /**
     * Must be declared after the string tables, because the else branch calls decodeString during
     * companion initialization; an unsupported OS makes the companion's initialization throw.
     */
    val ipcFactory: SshAgentIpcFactory = when {
      SystemInfoRt.isUnix -> UnixDomainSocketAgentIpcFactory()
      SystemInfoRt.isWindows -> WindowsNamedPipeSshAgentIpcFactory()
      else -> error(decodeString(667539510 - (-15061).toChar().code, 667539510 - 28961, 139007284034914L.toInt()))
    }

    // decodes an entry of the string table on first use and caches it
    private fun decodeString(slot: Int, salt: Int, seed: Int): String {
      // The three arguments combine to the table index, which must fall in 0..33 for the 34-entry
      // tables.
      val index = (slot xor seed xor 0x2e48) and 0xffff
      if (decodedStrings[index] == null) {
        val chars = encodedStrings[index]!!.toCharArray()
        // The shift comes from the low 8 bits of the first encoded character, so both starting
        // keys depend on the stored data as well as the arguments.
        val shift = keyShifts[chars[0].code and 0xff]
        val mixed = salt xor seed
        // Negative differences wrap into 0..255; for example, a low byte of 10 with a shift of 30
        // gives -20, which becomes 236.
        var evenKey = (mixed and 0xff) - shift
        if (evenKey < 0) {
          evenKey += 256
        }
        var oddKey = ((mixed and 0xffff) ushr 8) - shift
        if (oddKey < 0) {
          oddKey += 256
        }
        for (position in chars.indices) {
          if (position % 2 == 0) {
            chars[position] = (chars[position].code xor evenKey).toChar()
            // The key is rotated right by 3 within 8 bits and mixed with the just-decoded
            // character, so each key depends on all earlier characters of the same parity.
            evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[position].code) and 0xff
          }
          else {
            chars[position] = (chars[position].code xor oddKey).toChar()
            oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[position].code) and 0xff
          }
        }
        decodedStrings[index] = String(chars).intern()
      }
      return decodedStrings[index]!!
    }
  }

  init {
    // Closing the endpoint on termination makes the forwarding loop stop. If agentIpc was never
    // used, this access first creates it through the lazy delegate.
    lifetime.onTermination {
      runCatching { close() }.getOrLogException(logger)
    }
  }

  private val forwardingThread: Thread

  /**
   * Completed by the forwarding thread once the endpoint is open; start() suspends on it.
   */
  private val agentStarted = CompletableDeferred<Unit>()

  /**
   * Key of the local agent socket (named pipe "path" on Windows)
   */
  val ipcKey : String by lazy {
    // The supplied key is used only when the factory reports that nothing exists under it yet;
    // otherwise a fresh key is generated.
    if (ipcKeyToReuse != null && !ipcFactory.exists(ipcKeyToReuse)) {
      ipcKeyToReuse
    }
    else {
      ipcFactory.generateKey()
    }
  }
  /**
   * Created on first access, from start's thread, close() or the test getter, all using the same
   * ipcKey.
   */
  private val agentIpc : SshAgentIpc by lazy {
    ipcFactory.create(ipcKey)
  }
  val sshAgentIpc : SshAgentIpc
    @TestOnly
    get() = agentIpc

  init {
    val seed = 128057985634919L
    // Created unstarted as a daemon, so it cannot keep the JVM alive; start() is what launches it.
    forwardingThread = thread(name = decodeString(-759288510 - -(-28949).toChar().code, -759288510 - -(-24500).toChar().code, seed.toInt()), isDaemon = true, start = false) {
      val threadSeed = 28433111885330L
      try {
        startForwarding()
      }
      catch (e: Throwable) {
        logger.error(decodeString(428336760 + (-24115).toChar().code, 428336760 + (-22023).toChar().code, threadSeed.toInt()), e)
      }
    }
  }

  private fun startForwarding() {
    val seed = 23094596604378L
    try {
      agentIpc.open()
      // Signals start() only after open() succeeds, so callers resume with a listening endpoint.
      agentStarted.complete(Unit)
      logger.info(decodeString(557440710 + 24779, 557440710 + 9794, seed.toInt()))
      var keepGoing = true
      // Connections are served strictly one after another, since the next accept happens only
      // after the current one finishes.
      while(lifetime.isAlive && keepGoing && agentIpc.isOpen) {

        try {
          agentIpc.accept().use {
            logger.info(decodeString(557440710 + 24784, -557440710 - 25135, seed.toInt()))
            try {
              processAcceptedIPC(it)
            }
            catch (e: ClosedChannelException) {
              // Rethrown so the outer catch can stop the loop; any other failure is logged and
              // only ends that one connection.
              throw e
            }
            catch (e: Throwable) {
              logger.error(decodeString(557440710 + 24785, -557440710 - 24743, seed.toInt()), e)
            }
          }
        }
        catch (e: ClosedChannelException) {
          logger.info(decodeString(557440710 + 24782, 557440710 + 31108, seed.toInt()) + agentIpc.key +
                      decodeString(557440710 + 24783, 557440710 + 10218, seed.toInt()) + e.message)
          keepGoing = false
        }
      }
    }
    catch (e: IOException) {
      logger.error(decodeString(557440710 + 24787, -557440710 - 13897, seed.toInt()), e)
    }
    catch (e: Throwable) {
      logger.error(decodeString(557440710 + 24791, 557440710 + 25310, seed.toInt()), e)
    }
    finally {
      // Cleanup runs even when close() fails, each with its own catch so one failure does not skip
      // the other.
      try {
        agentIpc.close()
      }
      catch (e: IOException) {
        logger.error(decodeString(557440710 + 24788, -557440710 - 21187, seed.toInt()), e)
      }
      logger.trace(decodeString(557440710 + 24789, -557440710 + -(-31860).toChar().code, seed.toInt()) + agentIpc.key)
      try {
        agentIpc.cleanup()
      } catch (e: Throwable) {
        logger.warn(decodeString(557440710 + 24786, -557440710 - 21650, seed.toInt()) + e.message)
      }
    }
  }

  private fun processAcceptedIPC(ipcAcceptedStreams: SshAgentIpc.Streams) {
    val seed = 51724290272314L
    // Both wrappers are closed when the connection's messages end, which also closes the accepted
    // streams.
    DataInputStream(ipcAcceptedStreams.inputStream).use { inputStream ->
      DataOutputStream(ipcAcceptedStreams.outputStream).use { outputStream ->
        try {
          // A connection may carry many requests; each is a 4-byte big-endian length followed by
          // that many bytes.
          while (true) {  // processing a single ("connection") request-reply
            val messageLength = inputStream.readInt()
            if (logger.isTraceEnabled) {
              logger.trace(decodeString(-917490 - -(-32172).toChar().code, 917490 - (-3347).toChar().code, seed.toInt()) + messageLength)
            }
            // A negative length makes readNBytes throw IllegalArgumentException, which the final
            // catch logs, ending this connection.
            val incomingMessage = inputStream.readNBytes(messageLength)
            DataInputStream(ByteArrayInputStream(incomingMessage)).use { incomingMessageStream ->
              processIncomingMessage(incomingMessageStream, outputStream)
            }
          }
        }
        catch (e: EOFException) {
          // no more messages in the stream
          logger.info(decodeString(-917490 - -(-32171).toChar().code, -917490 - -(-6051).toChar().code, seed.toInt()))
        }
        catch (e: ClosedChannelException) {
          logger.info(decodeString(-917490 - -(-32174).toChar().code, -917490 - -(-23672).toChar().code, seed.toInt()))
          // Passed upward so startForwarding stops accepting new connections.
          throw e
        }
        catch (e: Throwable) {
          logger.error(decodeString(-917490 - -(-32173).toChar().code, -917490 - -(-4509).toChar().code, seed.toInt()), e)
        }
      }
    }
  }

  private fun processIncomingMessage(
    incomingMessageStream: DataInputStream,
    dataOutputStream: DataOutputStream,
  ) {
    val seed = 5563637266028L
    // reply (answer) is written into byte array
    val outMessageBytes = ByteArrayOutputStream()
    val outMessageStream = DataOutputStream(outMessageBytes)

    when (val messageCode = incomingMessageStream.readByte()) {
      SSH_AGENTC_EXTENSION.value -> { // not supported
        if (logger.isTraceEnabled)
          logger.trace(decodeString(1654627680 - 17712, -1654627680 - -27906, seed.toInt()))
        // readUTF expects a 2-byte length followed by modified UTF-8, and the value is only
        // logged.
        val extensionType = incomingMessageStream.readUTF()
        if (logger.isTraceEnabled)
          logger.trace(decodeString(1654627680 - 17711, -1654627680 - -27281, seed.toInt()) + extensionType)
        outMessageStream.writeByte(SSH_AGENT_FAILURE.value.toInt())
      }

      SSH_AGENTC_REQUEST_IDENTITIES.value -> {
        if (logger.isTraceEnabled)
          logger.trace(decodeString(1654627680 - 17710, -1654627680 - -26578, seed.toInt()))

        val key = try {
          sshRemoteAgentProxy.requestIdentities(RequestIdentitiesArg(agentIpc.requesterProcessInfo))
        }
        catch (e: Throwable) {
          logger.warn(decodeString(1654627680 - 17709, -1654627680 - -(-28828).toChar().code, seed.toInt()), e)
          // A remote failure becomes an empty list, so the client still gets IDENTITIES_ANSWER
          // with a count of 0.
          listOf()
        }
        if (logger.isTraceEnabled)
          logger.trace(decodeString(1654627680 - 17700, -1654627680 - -26472, seed.toInt()))

        // write the result into the outMessageStream
        outMessageStream.writeByte(SSH_AGENT_IDENTITIES_ANSWER.value.toInt())
        // For one key with a 51-byte blob and a 10-byte comment, the payload is 1 + 4 + (4 + 51) +
        // (4 + 10) = 74 bytes.
        outMessageStream.writeInt(key.size)
        key.forEach { (keyBlob, keyCommentBytes) ->
          outMessageStream.writeInt(keyBlob.size)
          outMessageStream.write(keyBlob)
          outMessageStream.writeInt(keyCommentBytes.size)
          outMessageStream.write(keyCommentBytes)
        }
      }

      SSH_AGENTC_SIGN_REQUEST.value ->
      {
        if (logger.isTraceEnabled)
          logger.trace(decodeString(1654627680 - 17699, -1654627680 - -(-27570).toChar().code, seed.toInt()))
        // Key and data each arrive as a 4-byte length followed by that many bytes, then a 4-byte
        // flags word.
        val keySize = incomingMessageStream.readInt()
        val key = incomingMessageStream.readNBytes(keySize)
        val dataSize = incomingMessageStream.readInt()
        val data = incomingMessageStream.readNBytes(dataSize)
        val flags = incomingMessageStream.readInt()

        // The flag bits pass unchanged through toUInt. An exception from sign is not caught here,
        // so it reaches processAcceptedIPC, which logs it and ends that connection without a
        // reply.
        val sshSign = sshRemoteAgentProxy.sign(SignRequestArg(key, data, flags.toUInt(), agentIpc.requesterProcessInfo, null))
        if (logger.isTraceEnabled)
          logger.trace(decodeString(1654627680 - 17698, 1654627680 - 10142, seed.toInt()))

        when (sshSign) {
          is SuccessSignRequestResult -> {
            if (logger.isTraceEnabled)
              logger.trace(decodeString(1654627680 - 17697, 1654627680 - 26397, seed.toInt()))
            outMessageStream.writeByte(SSH_AGENT_SIGN_RESPONSE.value.toInt())
            outMessageStream.writeInt(sshSign.signature.size)
            outMessageStream.write(sshSign.signature)
          }
          is FailureSignRequestResult -> {
            if (logger.isTraceEnabled)
              logger.trace(decodeString(1654627680 - 17704, -1654627680 - -(-26511).toChar().code, seed.toInt()))
            outMessageStream.writeByte(SSH_AGENT_FAILURE.value.toInt())
          }
        }
      }
      else -> {
        if (logger.isTraceEnabled)
          // No reply code is written here, so this request gets a frame whose length is 0 and
          // whose payload is empty.
          logger.trace(decodeString(1654627680 - 17703, 1654627680 - 20064, seed.toInt()) + messageCode)
      }
    }

    // write output message size and message
    val outMessageBytesSize = outMessageBytes.toByteArray()
    // The length prefix matches the framing read in processAcceptedIPC.
    dataOutputStream.writeInt(outMessageBytesSize.size)
    dataOutputStream.write(outMessageBytesSize)
  }

  /**
   * Start the SSH agent forwarding
   */
  suspend fun start() {
    val seed = 124141984084870L
    // Prevents starting while the thread is already running.
    require (forwardingThread.isAlive != true) {
      decodeString(249295140 + (-4948).toChar().code, -249295140 + -(-23883).toChar().code, seed.toInt())
    }
    forwardingThread.start()

    // Suspends until the forwarding thread has opened the endpoint.
    agentStarted.await()
  }

  fun waitFor(timeoutMs: Long) {
    // Returns after the timeout even if the thread is still running, so check isAlive()
    // afterwards.
    forwardingThread.join(timeoutMs)
  }

  fun isAlive() = forwardingThread.isAlive

  @Throws(IOException::class)
  fun close() {
    // Makes the agentIpc.isOpen check in the accept loop fail, and startForwarding then runs its
    // close and cleanup steps.
    agentIpc.close()
  }  
}
