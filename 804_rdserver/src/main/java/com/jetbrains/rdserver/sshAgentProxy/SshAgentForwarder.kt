/*
 * Serves a local SSH agent endpoint, a Unix domain socket or a Windows named pipe chosen by OS,
 * and relays each request it receives to a remote agent through SshAgentConnection. start()
 * launches a daemon thread that opens the endpoint, signals readiness through a
 * CompletableDeferred, then accepts one connection at a time and reads its length-prefixed
 * messages. Each message is dispatched by its first byte to identity listing, signing or a failure
 * reply. The endpoint is closed and cleaned up when the loop ends, and close() also runs on
 * Lifetime termination.
 */
package com.jetbrains.rdserver.sshAgentProxy

import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.diagnostic.getOrLogException
import com.intellij.openapi.util.SystemInfoRt
import com.jetbrains.codeWithMe.model.FailureSignRequestResult
import com.jetbrains.codeWithMe.model.RequestIdentitiesArg
import com.jetbrains.codeWithMe.model.SignRequestArg
import com.jetbrains.codeWithMe.model.SuccessSignRequestResult
import com.jetbrains.rd.platform.codeWithMe.sshAgentProxy.SSH_AGENT_COMMAND
import com.jetbrains.rd.platform.codeWithMe.sshAgentProxy.SshAgentConnection
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.lifetime.isAlive
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.DataInputStream
import java.io.DataOutputStream
import java.io.EOFException
import java.io.IOException
import java.nio.channels.ClosedChannelException
import kotlin.concurrent.thread
import kotlinx.coroutines.CompletableDeferred
import kotlin.io.use
import org.jetbrains.annotations.TestOnly

/**
 * A class which re-forwards a requests from a local SSH_AUTH_SOCK to a remote SSH Agent.
 */
@OptIn(ExperimentalUnsignedTypes::class)
class SshAgentForwarder(val lifetime: Lifetime, private val sshRemoteAgentProxy: SshAgentConnection, private val ipcKeyToReuse: String?) {

  /**
   * Shared by all instances: the log and error texts, kept encoded and decoded on demand, plus the
   * logger and the per-OS IPC factory.
   */
  companion object {
    // Messages are kept encoded and decoded on first use
    private val encodedStrings: Array<String?> = unpackStrings()
    /**
     * Cache of decoded texts, indexed by the same slot as encodedStrings and sized to match it;
     * each slot is filled at most once.
     */
    private val decodedStrings = arrayOfNulls<String>(34)

    private val logger = Logger.getInstance(SshAgentForwarder::class.java)

    /**
     * Chosen once, when the class is initialized; on an OS that is neither Unix nor Windows,
     * error() throws IllegalStateException, so the class cannot be loaded there.
     */
    val ipcFactory: SshAgentIpcFactory = when {
      SystemInfoRt.isUnix -> UnixDomainSocketAgentIpcFactory()
      SystemInfoRt.isWindows -> WindowsNamedPipeSshAgentIpcFactory()
      else -> error(decryptString(-1882220567, 1882221625, 13918106802749L.toInt()))
    }

    /**
     * Builds the encoded-text table by walking a packed string chunk by chunk, XOR-ing each chunk
     * and storing it in the next table slot; it runs a second pass with its own key and chunk
     * length before returning.
     */
    private fun unpackStrings(): Array<String?> {
      val table = arrayOfNulls<String>(34)
      var count = 0
      var packed = ""
      var length = packed.length
      // Walk state: chunkLength is the size of the current chunk, position is advanced past each
      // chunk, and key is combined with a 7-step rotating mask.
      var chunkLength = 8
      var position = -1
      var key = 73
      var lastPart = false
      while (true) {
        position++
        val chars = packed.substring(position, position + chunkLength).toCharArray()
        var j = 0
        do {
          // The mask cycles with the character index modulo 7, so characters 0 and 7 of a chunk
          // use the same mask.
          val mask = when (j % 7) {
            0 -> 50
            1 -> 52
            2 -> 32
            3 -> 68
            4 -> 124
            5 -> 115
            else -> 29
          }
          // Each character is XOR-ed with key xor mask; applying the same XOR again restores it.
          chars[j] = (chars[j].code xor (key xor mask)).toChar()
          j++
        } while (j < chars.size)
        table[count++] = String(chars).intern()
        position += chunkLength
        // The character right after a chunk holds the length of the next chunk, so the walk stops
        // only when position runs past the packed data.
        if (position < length) {
          chunkLength = packed[position].code
          continue
        }
        // The second pass sets lastPart, so the table is returned after it finishes.
        if (lastPart) {
          return table
        }
        packed = ""
        length = packed.length
        chunkLength = 16
        position = -1
        key = 18
        lastPart = true
      }
    }

    /**
     * Returns the text for a slot, decoding it on first use and serving the cached, interned copy
     * afterwards; mask and seed together supply the two starting keys.
     */
    private fun decryptString(index: Int, mask: Int, seed: Int): String {
      // The slot comes from index xor seed xor 0x4df5, masked to 16 bits, so callers that share a
      // seed address different slots by varying index.
      val slot = (index xor seed xor 0x4df5) and 0xffff
      if (decodedStrings[slot] == null) {
        val chars = encodedStrings[slot]!!.toCharArray()
        // A per-string key is looked up from the low byte of the first encoded character; it is
        // subtracted from both starting keys below.
        val key = when (chars[0].code and 0xff) {
          0 -> 229; 1 -> 105; 2 -> 212; 3 -> 185; 4 -> 31; 5 -> 239; 6 -> 17; 7 -> 165
          8 -> 78; 9 -> 215; 10 -> 221; 11 -> 236; 12 -> 245; 13 -> 172; 14 -> 4; 15 -> 219
          16 -> 56; 17 -> 24; 18 -> 130; 19 -> 220; 20 -> 198; 21 -> 231; 22 -> 80; 23 -> 109
          24 -> 14; 25 -> 200; 26 -> 108; 27 -> 9; 28 -> 178; 29 -> 144; 30 -> 26; 31 -> 214
          32 -> 146; 33 -> 32; 34 -> 180; 35 -> 249; 36 -> 47; 37 -> 70; 38 -> 90; 39 -> 196
          40 -> 40; 41 -> 85; 42 -> 133; 43 -> 199; 44 -> 64; 45 -> 111; 46 -> 88; 47 -> 228
          48 -> 2; 49 -> 71; 50 -> 125; 51 -> 97; 52 -> 48; 53 -> 89; 54 -> 244; 55 -> 124
          56 -> 148; 57 -> 30; 58 -> 254; 59 -> 253; 60 -> 156; 61 -> 3; 62 -> 218; 63 -> 123
          64 -> 84; 65 -> 112; 66 -> 240; 67 -> 171; 68 -> 57; 69 -> 114; 70 -> 138; 71 -> 202
          72 -> 41; 73 -> 92; 74 -> 155; 75 -> 102; 76 -> 38; 77 -> 252; 78 -> 145; 79 -> 95
          80 -> 10; 81 -> 55; 82 -> 162; 83 -> 118; 84 -> 119; 85 -> 234; 86 -> 182; 87 -> 49
          88 -> 208; 89 -> 169; 90 -> 159; 91 -> 86; 92 -> 160; 93 -> 27; 94 -> 142; 95 -> 117
          96 -> 39; 97 -> 134; 98 -> 147; 99 -> 139; 100 -> 235; 101 -> 13; 102 -> 137; 103 -> 128
          104 -> 0; 105 -> 190; 106 -> 222; 107 -> 248; 108 -> 143; 109 -> 197; 110 -> 29; 111 -> 163
          112 -> 42; 113 -> 34; 114 -> 36; 115 -> 66; 116 -> 79; 117 -> 115; 118 -> 18; 119 -> 116
          120 -> 16; 121 -> 50; 122 -> 158; 123 -> 107; 124 -> 242; 125 -> 1; 126 -> 195; 127 -> 68
          128 -> 140; 129 -> 120; 130 -> 6; 131 -> 91; 132 -> 181; 133 -> 81; 134 -> 19; 135 -> 233
          136 -> 37; 137 -> 87; 138 -> 161; 139 -> 194; 140 -> 94; 141 -> 174; 142 -> 243; 143 -> 35
          144 -> 7; 145 -> 23; 146 -> 45; 147 -> 96; 148 -> 204; 149 -> 255; 150 -> 154; 151 -> 72
          152 -> 225; 153 -> 33; 154 -> 98; 155 -> 247; 156 -> 65; 157 -> 104; 158 -> 129; 159 -> 201
          160 -> 62; 161 -> 44; 162 -> 51; 163 -> 77; 164 -> 188; 165 -> 122; 166 -> 131; 167 -> 110
          168 -> 12; 169 -> 149; 170 -> 15; 171 -> 205; 172 -> 99; 173 -> 251; 174 -> 67; 175 -> 230
          176 -> 21; 177 -> 103; 178 -> 101; 179 -> 69; 180 -> 28; 181 -> 206; 182 -> 250; 183 -> 179
          184 -> 93; 185 -> 135; 186 -> 136; 187 -> 74; 188 -> 224; 189 -> 189; 190 -> 52; 191 -> 226
          192 -> 211; 193 -> 83; 194 -> 238; 195 -> 167; 196 -> 61; 197 -> 175; 198 -> 152; 199 -> 106
          200 -> 132; 201 -> 20; 202 -> 153; 203 -> 232; 204 -> 58; 205 -> 216; 206 -> 191; 207 -> 46
          208 -> 121; 209 -> 164; 210 -> 75; 211 -> 76; 212 -> 237; 213 -> 59; 214 -> 173; 215 -> 126
          216 -> 184; 217 -> 11; 218 -> 166; 219 -> 150; 220 -> 53; 221 -> 209; 222 -> 151; 223 -> 217
          224 -> 193; 225 -> 246; 226 -> 22; 227 -> 113; 228 -> 5; 229 -> 100; 230 -> 63; 231 -> 157
          232 -> 192; 233 -> 54; 234 -> 60; 235 -> 207; 236 -> 203; 237 -> 176; 238 -> 186; 239 -> 43
          240 -> 82; 241 -> 170; 242 -> 141; 243 -> 8; 244 -> 177; 245 -> 183; 246 -> 187; 247 -> 168
          248 -> 241; 249 -> 25; 250 -> 73; 251 -> 210; 252 -> 127; 253 -> 223; 254 -> 227
          else -> 213
        }
        // The low byte of combined seeds the even-position key and the next byte seeds the
        // odd-position key.
        val combined = mask xor seed
        // Subtraction wraps into 0..255: a low byte of 10 with a key of 30 gives -20, corrected to
        // 236.
        var evenKey = (combined and 0xff) - key
        if (evenKey < 0) {
          evenKey += 256
        }
        var oddKey = ((combined and 0xffff) ushr 8) - key
        if (oddKey < 0) {
          oddKey += 256
        }
        // Even and odd positions are decoded with independent running keys, each updated after
        // every character it decodes.
        for (i in chars.indices) {
          if (i % 2 == 0) {
            chars[i] = (chars[i].code xor evenKey).toChar()
            // The key is rotated right by 3 within a byte and mixed with the just-decoded
            // character, so every later character depends on the earlier ones; with a key of 1 the
            // rotation gives 32.
            evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[i].code) and 0xff
          }
          else {
            chars[i] = (chars[i].code xor oddKey).toChar()
            oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[i].code) and 0xff
          }
        }
        decodedStrings[slot] = String(chars).intern()
      }
      return decodedStrings[slot]!!
    }
  }

  /**
   * Closing the IPC endpoint when the lifetime ends lets the accept loop stop even if nobody calls
   * close().
   */
  init {
    lifetime.onTermination {
      runCatching { close() }.getOrLogException(logger)
    }
  }

  /**
   * Created unstarted so that start() controls when it runs; as a daemon it does not keep the JVM
   * alive, and any escaping Throwable is logged instead of being lost.
   */
  private val forwardingThread = thread(start = false,
                                        isDaemon = true,
                                        name = decryptString(351745414, -351738214, 53927961131121L.toInt())) {
    try {
      startForwarding()
    }
    catch (e: Throwable) {
      logger.error(decryptString(-98553730, 98555537, 126804515913108L.toInt()), e)
    }
  }

  /**
   * A key passed in is reused only when the factory reports that nothing exists under it yet;
   * otherwise, or when none is given, a fresh key is generated.
   */
  val ipcKey : String by lazy {
    ipcKeyToReuse?.takeIf { !ipcFactory.exists(ipcKeyToReuse) } ?: ipcFactory.generateKey()
  }

  /**
   * Built on first access from ipcKey, so touching agentIpc also fixes ipcKey.
   */
  private val agentIpc: SshAgentIpc by lazy {
    ipcFactory.create(ipcKey)
  }

  @get:TestOnly
  val sshAgentIpc: SshAgentIpc
    get() = agentIpc


  /**
   * Completed by the forwarding thread right after the endpoint opens; start() suspends on it.
   */
  private val agentStarted = CompletableDeferred<Unit>()

  /**
   * Accept loop run on the forwarding thread. It stops when the lifetime ends, the endpoint is no
   * longer open, or accept() or a connection throws ClosedChannelException, and the finally block
   * always runs cleanupAgent.
   */
  private fun startForwarding() {
    val seed = 36769512936519L.toInt()
    var stoppedNormally = false
    @Suppress("BlockingMethodInNonBlockingContext")
    try {
      // open() has to come before agentStarted is completed, so start() returns only once clients
      // can connect.
      agentIpc.open()
      agentStarted.complete(Unit)
      logger.info(decryptString(297900465, -297899490, seed))

      while (lifetime.isAlive) {
        if (!agentIpc.isOpen()) break
        try {
          val connection = agentIpc.accept()

          // use closes each connection after its messages are handled, so connections are served
          // one after another, never in parallel.
          connection.use {
            logger.info(decryptString(297900470, -297900286, seed))
            try {
              processAcceptedIPC(connection)
            }
            catch (t: ClosedChannelException) {
              // Rethrown so that the outer catch below ends the loop; any other per-connection
              // error is only logged and the next connection is accepted.
              throw t
            }
            catch (t: Throwable) {
              logger.error(decryptString(297900471, 297901180, seed), t)
            }
          }
        }
        catch (t: ClosedChannelException) {
          val acceptingAddress = agentIpc.key
          logger.info(decryptString(297900468, -297926155, seed) + acceptingAddress + decryptString(297900469, 297923477, seed) + t.message)
          break
        }
      }
      // Reached only after the loop exits through a normal break; stoppedNormally then selects the
      // log texts used by cleanupAgent.
      stoppedNormally = true
    }
    catch (e: IOException) {
      logger.error(decryptString(297900473, 297897331, seed), e)
    }
    catch (t: Throwable) {
      logger.error(decryptString(297900477, 297913008, seed), t)
    }
    finally {
      cleanupAgent(stoppedNormally)
    }
  }

  /**
   * Close and cleanup are wrapped separately, so cleanup() still runs when close() throws;
   * stoppedNormally only changes which messages are logged.
   */
  private fun cleanupAgent(stoppedNormally: Boolean) {
    val seed = 36769512936519L.toInt()
    try {
      agentIpc.close()
    }
    catch (e: IOException) {
      logger.error(if (stoppedNormally) decryptString(297900474, 297915492, seed) else decryptString(297900478, -297915493, seed), e)
    }
    logger.trace((if (stoppedNormally) decryptString(297900475, 297899395, seed) else decryptString(297900479, 297916827, seed)) + agentIpc.key)
    try {
      agentIpc.cleanup()
    }
    catch (t: Throwable) {
      logger.warn((if (stoppedNormally) decryptString(297900472, 297896011, seed) else decryptString(297900476, 297908973, seed)) + t.message)
    }
  }


  /**
   * Reads frames from one connection until it ends. Each frame is a 4-byte big-endian length
   * followed by that many bytes, and each gets exactly one framed reply.
   */
  private fun processAcceptedIPC(streams: SshAgentIpc.Streams) {
    val seed = 90233626737190L.toInt()
    DataInputStream(streams.inputStream).use { dataInputStream ->
      DataOutputStream(streams.outputStream).use { dataOutputStream ->
        try {
          while (true) {
            // todo: cleanup this using openssh agent protocol
            val msgSize = dataInputStream.readInt()
            if (logger.isTraceEnabled) {
              logger.trace(decryptString(658831299, 658830357, seed) + msgSize)
            }
            // Each message is copied into its own buffer, so an under-read in the handler cannot
            // shift the framing of the next message.
            val incomingMessage = dataInputStream.readNBytes(msgSize)
            // todo: deal with potential with exceptions here
            DataInputStream(ByteArrayInputStream(incomingMessage)).use { incomingMessageStream ->
              processIncomingMessage(incomingMessageStream, dataOutputStream)
            }
          }
        }
        catch (e: EOFException) {
          // readInt throws EOFException when the client closes between frames; this is the
          // ordinary end of a connection.
          logger.info(decryptString(658831298, -658818376, seed))
        }
        // todo: consider whether this is needed or can be cleaned here
        catch (t: ClosedChannelException) {
          logger.info(decryptString(658831297, 658805108, seed))
          // Propagated so that startForwarding stops accepting; any other error, including a
          // negative length rejected by readNBytes, only ends this connection.
          throw t
        }
        catch (t: Throwable) {
          logger.error(decryptString(658831296, -658831295, seed), t)
        }
      }
    }
  }

  /**
   * Handles one message, whose first byte is the command. The reply is assembled in a buffer first
   * so that its length can be written before it.
   */
  private fun processIncomingMessage(incomingMessageStream: DataInputStream, dataOutputStream: DataOutputStream) {
    val seed = 41107452332844L.toInt()
    val commandCode = incomingMessageStream.readByte()
    val outputBuffer = ByteArrayOutputStream()
    val msgOutputStream = DataOutputStream(outputBuffer)
    when (commandCode) {

      SSH_AGENT_COMMAND.SSH_AGENTC_EXTENSION.value -> {
        if (logger.isTraceEnabled) {
          logger.trace(decryptString(320358093, -320365655, seed))
        }
        // readUTF reads a 2-byte length and modified UTF-8 text; whatever the extension is, the
        // reply is always SSH_AGENT_FAILURE.
        val extension = incomingMessageStream.readUTF() // todo: handle more data here
        if (logger.isTraceEnabled) {
          logger.trace(decryptString(320358092, -320341995, seed) + extension)
        }
        // todo: maybe handle extensions properly
        msgOutputStream.writeByte(SSH_AGENT_COMMAND.SSH_AGENT_FAILURE.value.toInt())
      }
      SSH_AGENT_COMMAND.SSH_AGENTC_REQUEST_IDENTITIES.value -> {
        if (logger.isTraceEnabled) {
          logger.trace(decryptString(320358095, -320364175, seed))
        }
        // If the remote call throws, an empty list is used, so the client still gets a valid
        // answer that lists zero identities.
        val response = try {
          sshRemoteAgentProxy.requestIdentities(
            RequestIdentitiesArg(
              agentIpc.requesterProcessInfo
            )
          )
        }
        catch(e: Throwable) {
          logger.warn(decryptString(320358094, -320361633, seed), e)
          listOf()
        }
        if (logger.isTraceEnabled) {
          logger.trace(decryptString(320358081, 320346348, seed))
        }
        // Reply layout: answer byte, key count, then for each key a length-prefixed public key
        // blob and a length-prefixed description.
        msgOutputStream.writeByte(SSH_AGENT_COMMAND.SSH_AGENT_IDENTITIES_ANSWER.value.toInt())
        msgOutputStream.writeInt(response.size)
        for ((publicKey, description) in response) {
          msgOutputStream.writeInt(publicKey.size)
          msgOutputStream.write(publicKey)
          msgOutputStream.writeInt(description.size)
          msgOutputStream.write(description)
        }
      }

      SSH_AGENT_COMMAND.SSH_AGENTC_SIGN_REQUEST.value -> {
        if (logger.isTraceEnabled) {
          logger.trace(decryptString(320358080, 320357909, seed))
        }
        // The key blob and the data to sign are each read as a 4-byte length followed by bytes;
        // the flags word comes last and is passed on unsigned.
        val keyBlobSize = incomingMessageStream.readInt()
        val keyBlob = incomingMessageStream.readNBytes(keyBlobSize)
        val dataSize = incomingMessageStream.readInt()
        val data = incomingMessageStream.readNBytes(dataSize)
        val flags = incomingMessageStream.readInt()
        // todo: deal with exceptions here
        val signature = sshRemoteAgentProxy.sign(
          SignRequestArg(keyBlob, data, flags.toUInt(), agentIpc.requesterProcessInfo, null)
        )
        if (logger.isTraceEnabled) {
          logger.trace(decryptString(320358083, 320347637, seed))
        }
        when (signature) {
          is SuccessSignRequestResult -> {
            if (logger.isTraceEnabled) {
              logger.trace(decryptString(320358082, 320355585, seed))
            }
            // On success the reply is the sign-response byte followed by the length-prefixed
            // signature; a failure result yields a lone SSH_AGENT_FAILURE byte.
            msgOutputStream.writeByte(SSH_AGENT_COMMAND.SSH_AGENT_SIGN_RESPONSE.value.toInt())
            msgOutputStream.writeInt(signature.signature.size)
            msgOutputStream.write(signature.signature)
          }
          is FailureSignRequestResult -> {
            if (logger.isTraceEnabled) {
              logger.trace(decryptString(320358085, -320367379, seed))
            }
            msgOutputStream.writeByte(SSH_AGENT_COMMAND.SSH_AGENT_FAILURE.value.toInt())
          }
        }
      }
      else -> {
        if (logger.isTraceEnabled) {
          logger.trace(decryptString(320358084, 320341076, seed) + commandCode)
        }
        // todo: this deserves to be an error log
      }
    }
    // For an unrecognized command nothing is written to the buffer, so the client receives a frame
    // whose length is 0.
    val outputMessage = outputBuffer.toByteArray()

    dataOutputStream.writeInt(outputMessage.size)
    dataOutputStream.write(outputMessage)
  }

  /**
   * Starts the forwarding thread and suspends until the endpoint is open; calling it while the
   * thread is still running throws IllegalArgumentException.
   */
  suspend fun start() {
    if (forwardingThread.isAlive) {
      throw IllegalArgumentException(decryptString(1758390996, -1758371610, 41967883822911L.toInt()))
    }
    forwardingThread.start()
    agentStarted.await()
  }

  /**
   * Thread.join semantics apply: a timeout of 0 waits until the thread ends.
   */
  fun waitFor(timeoutMs : Long) {
    forwardingThread.join(timeoutMs)
  }

  fun isAlive() : Boolean {
    return forwardingThread.isAlive
  }

  /**
   * Closing the endpoint is what leads the accept loop to stop, via the ClosedChannelException
   * path in startForwarding.
   */
  fun close() {
    agentIpc.close()
  }

}
