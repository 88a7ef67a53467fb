/*
 * Listens on a local TCP port on behalf of one forwarded port and relays each accepted client
 * connection through an RdConnection. start() binds the listening socket, publishes its state to
 * rdPort and starts a daemon accept thread. For each accepted client, a reader thread fires chunks
 * read from the client on toDestinationSocket, and bytes arriving on toServerSocket are written
 * back to the client. Half-close signals are passed both ways, and a per-client nested lifetime
 * closes the socket and removes the connection. start() must run before changeListeningSocket,
 * because the serverSocket and trafficThread getters throw until they are assigned.
 */
package com.jetbrains.rd.platform.codeWithMe.portForwarding.socket

import com.intellij.openapi.application.ModalityState
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.util.registry.Registry
import com.intellij.platform.diagnostic.telemetry.TelemetryManager
import com.intellij.remoteDev.tracing.RDCT
import com.intellij.util.application
import com.jetbrains.codeWithMe.model.DebugTrafficInfo
import com.jetbrains.codeWithMe.model.PortStrategy
import com.jetbrains.codeWithMe.model.RdConnection
import com.jetbrains.codeWithMe.model.RdForwardedPort
import com.jetbrains.codeWithMe.model.RdPortState
import com.jetbrains.codeWithMe.model.RdSocketAddress
import com.jetbrains.codeWithMe.model.SocketState
import com.jetbrains.rd.platform.codeWithMe.portForwarding.utils.readable
import com.jetbrains.rd.platform.codeWithMe.portForwarding.utils.setScheduler
import com.jetbrains.rd.platform.codeWithMe.portForwarding.utils.toRdSocketAddress
import com.jetbrains.rd.platform.codeWithMe.portForwarding.utils.toSocketAddress
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.lifetime.isAlive
import com.jetbrains.rd.util.reactive.valueOrThrow
import com.jetbrains.rd.util.threading.SingleThreadScheduler
import java.io.IOException
import java.net.Inet4Address
import java.net.InetSocketAddress
import java.net.ServerSocket
import java.net.Socket
import java.net.SocketException
import java.net.SocketTimeoutException
import java.util.UUID
import kotlin.concurrent.thread

/**
 * Owns at most one listening socket and one accept thread at a time, and both are replaced by
 * changeListeningSocket. The lifetime bounds everything: every client lifetime is nested under it,
 * and its termination closes the current listening socket.
 */
class ServerSocketWrapper(private val lifetime: Lifetime,
                          val rdPort: RdForwardedPort,
                          uniqueId: String) {
    /**
     * Shared by all instances: a table of packed string entries with a lazily filled cache of
     * decoded texts, plus the common logger.
     */
    companion object {
        // offsets of the string cipher, indexed by the first character of an encoded string
        private val STRING_KEY_OFFSETS = intArrayOf(
            92, 84, 137, 239, 126, 3, 17, 49, 244, 133,
            115, 213, 72, 164, 182, 142, 110, 205, 237, 241,
            20, 232, 229, 146, 31, 230, 96, 214, 127, 67,
            215, 121, 185, 7, 199, 36, 165, 1, 167, 69,
            201, 141, 106, 112, 25, 171, 247, 93, 119, 23,
            116, 211, 6, 170, 216, 238, 160, 183, 12, 166,
            154, 147, 243, 131, 162, 60, 107, 70, 143, 200,
            26, 55, 161, 240, 139, 197, 52, 8, 2, 88,
            40, 174, 95, 157, 227, 46, 191, 187, 86, 217,
            226, 224, 222, 192, 104, 90, 130, 80, 246, 159,
            195, 206, 78, 235, 233, 184, 168, 102, 117, 73,
            212, 85, 128, 44, 43, 190, 145, 225, 38, 134,
            138, 41, 153, 82, 30, 180, 113, 21, 253, 53,
            150, 114, 223, 207, 76, 87, 242, 59, 63, 155,
            172, 91, 34, 148, 144, 178, 149, 61, 77, 251,
            35, 250, 234, 219, 74, 252, 19, 124, 57, 98,
            18, 231, 179, 81, 15, 136, 99, 204, 32, 203,
            37, 181, 210, 45, 196, 108, 169, 175, 71, 245,
            100, 208, 4, 68, 118, 177, 176, 248, 209, 109,
            65, 103, 48, 129, 42, 47, 11, 50, 66, 75,
            255, 220, 140, 135, 24, 228, 39, 189, 79, 218,
            125, 29, 5, 120, 193, 152, 151, 33, 97, 249,
            56, 163, 62, 27, 64, 22, 111, 14, 51, 158,
            132, 54, 254, 10, 58, 105, 202, 156, 0, 236,
            101, 94, 9, 221, 28, 122, 83, 89, 16, 123,
            198, 188, 13, 186, 173, 194
        )

        /**
         * Filled once by the companion init with 67 entries and only read afterwards, by
         * decryptString.
         */
        private val encryptedStrings: Array<String?>
        /**
         * Cache with the same 67 slots, where a null slot means the entry is not decoded yet.
         * decryptString fills each slot on first use and returns the stored text on every later
         * call.
         */
        private val decryptedStrings: Array<String?>
        val logger: Logger

        /**
         * Walks each blob segment by segment. The first segment has a fixed length (8 for the
         * first blob, 23 for the second), and every later length is the character code found just
         * after the previous segment. Each character is xored with the blob key combined with a
         * mask that cycles through seven values by index.
         */
        init {
            // the string table is packed into two blobs of length-prefixed, xor-masked segments
            val strings = arrayOfNulls<String>(67)
            var count = 0
            var blob = ""
            var blobLength = blob.length
            var segmentLength = 8
            var blobKey = 67
            var lastBlob = false
            var position = -1
            while (true) {
                position++
                val chars = blob.substring(position, position + segmentLength).toCharArray()
                var j = 0
                do {
                    val mask = when (j % 7) {
                        0 -> 69
                        1 -> 102
                        2 -> 44
                        3 -> 56
                        4 -> 48
                        5 -> 115
                        else -> 39
                    }
                    // The mask repeats every seven characters, so indexes 0 and 7 use the same
                    // mask.
                    chars[j] = (chars[j].code xor (blobKey xor mask)).toChar()
                    j++
                } while (j < chars.size)
                strings[count++] = String(chars).intern()
                position += segmentLength
                // While characters remain, the character at position gives the next segment
                // length, and the loop's position++ then skips past that length character.
                if (position < blobLength) {
                    segmentLength = blob[position].code
                    continue
                }
                // Switches to the second blob exactly once, with its own starting length and key,
                // and stops after the second blob is consumed.
                if (lastBlob) break
                blob = ""
                blobLength = blob.length
                segmentLength = 23
                blobKey = 38
                lastBlob = true
                position = -1
            }
            encryptedStrings = strings
            decryptedStrings = arrayOfNulls(67)
            logger = Logger.getInstance(ServerSocketWrapper::class.java)
        }

        /**
         * Maps the id and key to a table slot, decodes that slot once and returns the cached text
         * on later calls. Two running 8-bit keys are used, one for even and one for odd character
         * positions, and each key is updated from the character it has just decoded, so characters
         * must be processed strictly in order.
         */
        private fun decryptString(id: Int, seed: Int, key: Int): String {
            // The slot is reduced to 16 bits. It must still fall within the 67 table entries, or
            // the array access throws.
            val slot = (id xor key xor 0xfffff832.toInt()) and 0xffff
            if (decryptedStrings[slot] == null) {
                val chars = encryptedStrings[slot]!!.toCharArray()
                // The offset is chosen by the low byte of the entry's first character, and
                // STRING_KEY_OFFSETS has 256 values, so every byte value has one.
                val offset = STRING_KEY_OFFSETS[chars[0].code and 0xff]
                val mixed = seed xor key
                // The even key starts from the low byte of seed xor key, the odd key from the next
                // byte. Subtracting the offset can go negative, so 256 is added to keep it in
                // 0..255. For example, a low byte of 10 with an offset of 92 gives -82, which
                // becomes 174.
                var evenKey = (mixed and 0xff) - offset
                if (evenKey < 0) {
                    evenKey += 256
                }
                var oddKey = ((mixed and 0xffff) ushr 8) - offset
                if (oddKey < 0) {
                    oddKey += 256
                }
                for (j in chars.indices) {
                    if (j % 2 == 0) {
                        chars[j] = (chars[j].code xor evenKey).toChar()
                        // Rotates the key right by 3 within 8 bits, then mixes in the decoded
                        // character. For example, a key of 1 rotates to 32; if the decoded
                        // character is 'A' (65), the next even key is 32 xor 65 = 97.
                        evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[j].code) and 0xff
                    } else {
                        chars[j] = (chars[j].code xor oddKey).toChar()
                        oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[j].code) and 0xff
                    }
                }
                decryptedStrings[slot] = String(chars).intern()
            }
            return decryptedStrings[slot]!!
        }
    }

    /**
     * The first seven characters of uniqueId are appended to the counter names, so each wrapper
     * reports its own counters. take returns the whole string when it is shorter.
     */
    private val name = uniqueId.take(7)

    private val meter = TelemetryManager.getMeter(RDCT)
    /**
     * Counts bytes read from accepted client sockets and forwarded onward; the reader thread adds
     * each chunk's size.
     */
    private val sentBytesCounter = meter.counterBuilder(decryptString(-2083619790 - -2134, -2083619790 - -8888, 67029343239353L.toInt()) + name)
        .setUnit(decryptString(-2083619790 - -2141, -2083619790 - -20185, 67029343239353L.toInt())).build()
    /**
     * Counts bytes received over toServerSocket for the client. The count is added before the
     * write, so bytes count even if the write then fails.
     */
    private val receivedBytesCounter = meter.counterBuilder(decryptString(-2083619790 - -2140, -2083619790 - -(-32478).toChar().code, 67029343239353L.toInt()) + name)
        .setUnit(decryptString(-2083619790 - -2139, 2083619790 - 19284, 67029343239353L.toInt())).build()

    /**
     * Read from the Registry on each call, so a changed value applies to the next socket created.
     * A value of zero or less leaves the accept timeout unset, and then accept blocks until a
     * client arrives or the socket is closed.
     */
    private fun getAcceptTimeout(): Int = Registry.intValue(decryptString(1790154060 + (-2472).toChar().code, 1790285130 - (-26917).toChar().code, 14455069701009L.toInt()))
    /**
     * Same lookup for the read timeout on accepted client sockets; a value of zero or less leaves
     * reads unbounded.
     */
    private fun getClientConnectionTimeout(): Int = Registry.intValue(decryptString(-1514513850 - -(-24375).toChar().code, -1514513850 - -31427, 17181383656245L.toInt()))

    init {
        // If the lifetime ends before start() has run, the serverSocket getter throws
        // IllegalStateException, which the catch below logs as a warning.
        lifetime.onTermination {
            val lambdaStringKey = 73712969569474L.toInt()
            if (logger.isDebugEnabled) {
                logger.debug(decryptString(1554096990 + (-30324).toChar().code, -1554096990 + -(-10199).toChar().code, lambdaStringKey))
            }
            try {
                // Closing the socket makes a blocked accept throw SocketException, which ends the
                // accept loop.
                if (!serverSocket.isClosed) {
                    //close server socket on termination
                    serverSocket.close()
                }
            }
            catch (t : Throwable) {
                logger.warn(t)
            }
        }
    }

    private var _serverSocket : ServerSocket? = null
    /**
     * Fails fast with IllegalStateException until start or changeListeningSocket has assigned the
     * backing field.
     */
    private val serverSocket : ServerSocket
        get() {
            if (_serverSocket != null)
                return _serverSocket!!
            else
                throw IllegalStateException(decryptString(1804702830 + (-32717).toChar().code, 1804702830 + (-14745).toChar().code, 129401264925850L.toInt()))
        }

    private var _trafficThread : Thread? = null
    /**
     * Same rule as serverSocket: it throws until a thread has been assigned.
     */
    private val trafficThread : Thread
        get() {
            if (_trafficThread != null)
                return _trafficThread!!
            else
                throw IllegalStateException(decryptString(1403235420 - 18225, -1403235420 - -31921, 115558986849555L.toInt()))
        }

    /**
     * Initializes listening socket and a traffic processing thread.
     */
    fun start() {
        // Per-method key passed to decryptString along with each id and seed, for the log text
        // below.
        val stringKey = 17475239518446L.toInt()
        // Order matters: createListeningSocket sets rdPortState, and createListeningThread reads
        // it with valueOrThrow.
        _serverSocket = createListeningSocket()
        _trafficThread = createListeningThread(serverSocket)

        val portState = rdPort.rdPortState.valueOrThrow.readable()
        val portNumber = rdPort.portNumber
        logger.info(decryptString(982369650 + (-27803).toChar().code, 982369650 + (-30540).toChar().code, stringKey) + portState
                    + decryptString(982369650 + (-27810).toChar().code, 982369650 + 28546, stringKey) + portNumber)
        // The thread was created unstarted, so it begins accepting only after both fields are
        // assigned.
        trafficThread.start()
    }

    /**
     * Binds the replacement socket and its thread before the old socket is closed. If binding
     * throws, the old socket and thread stay in place.
     */
    fun changeListeningSocket(newPort: Int) {
        val newSocket = createNewSocket(newPort)
        val newTrafficThread = createListeningThread(newSocket)

        // Closing the old socket makes the old accept thread leave its loop through
        // SocketException; that thread then closes only its own socket.
        serverSocket.close()
        _serverSocket = newSocket
        _trafficThread = newTrafficThread

        // Posted to the application thread with ModalityState.any(), so it runs even while a modal
        // dialog is open. It reads serverSocket when it runs, not when it is posted.
        application.invokeLater({
            rdPort.rdPortState.set(
              RdPortState(
                SocketState.LISTENING,
                (serverSocket.localSocketAddress as InetSocketAddress).toRdSocketAddress(),
                null
              )
            )
        }, ModalityState.any())

        trafficThread.start()
    }

    /**
     * Binds on the address from the current port state, keeping the same interface, or on a fixed
     * default address when no state exists. A port of 0 lets the system choose a free port.
     */
    private fun createNewSocket(port: Int): ServerSocket {
        val stringKey = 65655634950923L.toInt()
        val newServerSocket = ServerSocket()
        // Address reuse must be set before bind to take effect.
        newServerSocket.reuseAddress = true

        if (getAcceptTimeout() > 0)
            newServerSocket.soTimeout = getAcceptTimeout()

        // The second bind argument, 1000, is the backlog of pending connections.
        newServerSocket.bind(InetSocketAddress(
          rdPort.rdPortState.valueOrNull?.socketAddress?.toSocketAddress()?.address
          ?: Inet4Address.getByName(decryptString(1530111180 - 8600, -1530111180 - -1236, stringKey)),
          port
        ), 1000)
        return newServerSocket
    }

    /**
     * Binds to the desired address, or to a fixed default host with portNumber when none is given.
     * Only after a successful bind is LISTENING published.
     */
    private fun createListeningSocket() : ServerSocket {
        val stringKey = 133610051837571L.toInt()
        val portStrategy = rdPort.portStrategy
        val socketAddress = rdPort.desiredSocketAddress
                            ?: RdSocketAddress(decryptString(2085716910 + (-7407).toChar().code, 2085716910 + (-3099).toChar().code, stringKey), rdPort.portNumber)

        val newServerSocket = ServerSocket()
        newServerSocket.reuseAddress = true

        if (getAcceptTimeout() > 0) {
            newServerSocket.soTimeout = getAcceptTimeout()
        }

        // With ERROR_WHEN_BUSY, the IOException reaches the caller and no state is published.
        return try {
            newServerSocket.bind(socketAddress.toSocketAddress(), 1000)

            rdPort.rdPortState.set(RdPortState(SocketState.LISTENING, socketAddress, null))
            newServerSocket
        } catch (e: IOException) {
            when (portStrategy) {
                PortStrategy.ERROR_WHEN_BUSY -> {
                    throw e
                }
                // Retries on the same address with port 0 and publishes the port the system
                // actually chose. For example, if 8080 is busy and the system picks 54321, the
                // published state reports 54321.
                PortStrategy.REASSIGN_WHEN_BUSY -> {
                    val socketAddr = socketAddress.toSocketAddress()

                    newServerSocket.bind(InetSocketAddress(socketAddr.address, 0), 1000)

                    rdPort.rdPortState.set(RdPortState(
                        SocketState.LISTENING,
                        RdSocketAddress(socketAddr.address.hostAddress,
                                        (newServerSocket.localSocketAddress as InetSocketAddress).port), null
                    ))

                    newServerSocket
                }
            }
        }
    }

    /**
     * Builds but does not start the accept thread, so callers can store it first. It accepts
     * clients until the lifetime ends or the socket fails, then closes the socket it was given,
     * which is not necessarily the current field.
     */
    private fun createListeningThread(localServerSocket: ServerSocket) : Thread {
        val stringKey = 71271461077452L.toInt()
        val portNumber = rdPort.portNumber
        val portState = rdPort.rdPortState.valueOrThrow.readable()

        // Daemon, so it never keeps the JVM alive. The name includes the port state and number
        // read at creation time.
        return thread(start = false, isDaemon = true,
                      name = decryptString(-773706210 + -(-3017).toChar().code, -773706210 + -(-8113).toChar().code, stringKey) + portState
                             + decryptString(-773706210 + -(-3023).toChar().code, -773706210 + -(-3422).toChar().code, stringKey) + portNumber) {
            val lambdaStringKey = 124415344292540L.toInt()
            // Re-read when the thread runs, because the state may have changed since the thread
            // was created.
            val portState = rdPort.rdPortState.valueOrThrow.readable()

            logger.info(decryptString(1268364390 - 27059, -1268364390 - -(-29090).toChar().code, lambdaStringKey) + portState
                        + decryptString(1268364390 - 27081, 1268364390 - 27738, lambdaStringKey) + portNumber)
            // The lifetime is only checked between accepts. Without an accept timeout, the loop
            // ends only when the socket is closed.
            while (lifetime.isAlive) {
                try {
                    val clientSocket = localServerSocket.accept()

                    // A client accepted after the lifetime ended is closed straight away and never
                    // relayed.
                    if (lifetime.isAlive) {
                        if (logger.isTraceEnabled) {
                            val portState = rdPort.rdPortState.valueOrThrow.readable()
                            logger.trace(decryptString(1268364390 - 27062, 1268364390 - (-24909).toChar().code, lambdaStringKey) + clientSocket.port
                                         + decryptString(1268364390 - 27081, 1268364390 - 27738, lambdaStringKey) + portState
                                         + decryptString(1268364390 - 27081, 1268364390 - 27738, lambdaStringKey) + portNumber)
                        }

                        // Only sets up the connection and its reader thread, so accept is called
                        // again right away.
                        monitorOneConnection(clientSocket)
                    }
                    else {
                        if (logger.isTraceEnabled) {
                            logger.trace(decryptString(1268364390 - 27061, 1268364390 - (-32433).toChar().code, lambdaStringKey))
                        }

                        //close accepted socket
                        clientSocket.close()
                    }
                } catch (ste: SocketTimeoutException) {
                    //continue to check for lifetime
                } catch (se: SocketException) {
                    // This is the normal exit after the socket is closed by lifetime termination
                    // or by changeListeningSocket.
                    logger.warn(decryptString(1268364390 - 27032, 1268364390 - (-25405).toChar().code, lambdaStringKey), se)
                    break
                } catch (t: Throwable) {
                    logger.error(t)
                    break
                }
            }

            // Closes the socket passed in, so after a socket change the old thread never touches
            // the new socket.
            try {
                if (!localServerSocket.isClosed) {
                    //close server socket on termination
                    localServerSocket.close()
                }
            }
            catch (t: Throwable) {
                logger.warn(t)
            }

            val portStateTerminated = rdPort.rdPortState.valueOrThrow.readable()

            logger.info(decryptString(1268364390 - 27031, -1268364390 - -(-29201).toChar().code, lambdaStringKey) + portStateTerminated
                        + decryptString(1268364390 - 27081, 1268364390 - 27738, lambdaStringKey) + portNumber)
        }
    }

    /**
     * Wires one accepted client to an RdConnection. Incoming bytes are written to the client,
     * shutdown signals become half-closes, and a reader thread forwards client bytes once ready
     * fires. All cleanup hangs off a client lifetime nested under the wrapper lifetime.
     */
    private fun monitorOneConnection(clientSocket: Socket) {
        val stringKey = 59021761537443L.toInt()
        val portNumber = rdPort.portNumber
        // A random id ties all logs and the reader thread name to this one connection.
        val uuid = UUID.randomUUID().toString()

        if (logger.isDebugEnabled) {
            logger.debug(decryptString(-320990430 - -(-30111).toChar().code, -320990430 - -(-20086).toChar().code, stringKey) + clientSocket.port
                         + decryptString(-320990430 - -(-30112).toChar().code, -320990430 - -(-29711).toChar().code, stringKey) + rdPort.rdPortState.valueOrThrow.readable()
                         + decryptString(-320990430 - -(-30112).toChar().code, -320990430 - -(-29711).toChar().code, stringKey) + portNumber
                         + decryptString(-320990430 - -(-30109).toChar().code, 320990430 - (-14169).toChar().code, stringKey) + uuid)
        }

        clientSocket.also {
            // This timeout bounds each read. The reader thread treats a timeout as the end of the
            // connection, so an idle client stops being read after this many milliseconds.
            if (getClientConnectionTimeout() > 0)
                clientSocket.soTimeout = getClientConnectionTimeout()
        }

        // Each connection gets its own scheduler tied to the wrapper lifetime, and the
        // connection's signals are set to it below.
        val clientScheduler = SingleThreadScheduler(lifetime, decryptString(-320990430 - -(-30110).toChar().code, 320990430 - 29046, stringKey) + portNumber)
        // Nested, so ending the wrapper lifetime also ends every connection, while one connection
        // can end alone.
        val clientLifetimeDef = lifetime.createNested()
        val clientLifetime = clientLifetimeDef.lifetime

        val connection = RdConnection(uuid, clientSocket.port)
        connection.setScheduler(clientScheduler)

        //subscribe for debug traffic from client
        connection.toServerSocket.advise(clientLifetime) {
            // Per-lambda key passed to decryptString for this handler's log text.
            val lambdaStringKey = 71490864871652L.toInt()
            if (logger.isTraceEnabled) {
                logger.trace(decryptString(-1134279780 - -(-17105).toChar().code, -1134148710 + -(-9096).toChar().code, lambdaStringKey) + it.counter
                             + decryptString(-1134279780 - -(-17108).toChar().code, 1134279780 - (-9129).toChar().code, lambdaStringKey) + it.bytes.size
                             + decryptString(-1134279780 - -(-17102).toChar().code, 1134148710 + (-2734).toChar().code, lambdaStringKey) + uuid)
            }

            try {
                receivedBytesCounter.add(it.bytes.size.toLong())
                // Writes on the thread that delivers the signal. A failed write ends the
                // connection through the termination handler below.
                clientSocket.getOutputStream().write(it.bytes)
            }
            catch (e: IOException) {
                logger.warn(decryptString(-1134279780 - -(-17107).toChar().code, 1134148710 + (-11706).toChar().code, lambdaStringKey) + uuid)
                clientLifetimeDef.terminate()
            }
        }

        //subscribe for client soc shutdown
        connection.destinationSocketInputShutdown.advise(clientLifetime) {
            val lambdaStringKey = 111523159753299L.toInt()
            if (logger.isDebugEnabled) {
                logger.debug(decryptString(-38927790 - 18450, 38927790 + 10564, lambdaStringKey) + portNumber
                             + decryptString(-38927790 - 18393, 38927790 + 3425, lambdaStringKey) + uuid)
            }
            try {
                // The remote side has stopped sending, so the client's output is half-closed. Only
                // when the input is also shut down or the socket is closed is the connection fully
                // finished and terminated.
                clientSocket.shutdownOutput()

                if (clientSocket.isInputShutdown || clientSocket.isClosed) {
                    if (logger.isDebugEnabled) {
                        logger.debug(decryptString(-38927790 - 18447, -38927790 - 14937, lambdaStringKey) + portNumber
                                     + decryptString(-38927790 - 18393, 38927790 + 3425, lambdaStringKey) + uuid)
                    }
                    clientLifetimeDef.terminate()
                }
            }
            catch (t: Throwable) {
                logger.warn(decryptString(-38927790 - 18448, -38927790 - 11177, lambdaStringKey) + portNumber
                            + decryptString(-38927790 - 18393, 38927790 + 3425, lambdaStringKey) + uuid, t)
            }
        }

        connection.destinationSocketOutputShutdown.advise(clientLifetime) {
            val lambdaStringKey = 48143094689883L.toInt()
            if (logger.isDebugEnabled) {
                logger.debug(decryptString(-806211570 + -(-6207).toChar().code, -806211570 + -(-18992).toChar().code, lambdaStringKey) + portNumber
                             + decryptString(-806211570 + -(-6243).toChar().code, 806342640 - (-10519).toChar().code, lambdaStringKey) + uuid)
            }
            try {
                // Mirror of the handler above: the remote side stopped reading, so the client's
                // input is shut down, and the connection terminates only when the other direction
                // is shut down too.
                clientSocket.shutdownInput()

                if (clientSocket.isOutputShutdown || clientSocket.isClosed) {
                    if (logger.isDebugEnabled) {
                        logger.debug(decryptString(-806211570 + -(-6206).toChar().code, -806211570 + -(-18813).toChar().code, lambdaStringKey) + portNumber
                                     + decryptString(-806211570 + -(-6243).toChar().code, 806342640 - (-10519).toChar().code, lambdaStringKey) + uuid)
                    }
                    clientLifetimeDef.terminate()
                }
            }
            catch (t: Throwable) {
                logger.warn(decryptString(-806211570 + -(-6209).toChar().code, -806342640 - -(-3517).toChar().code, lambdaStringKey) + portNumber
                            + decryptString(-806211570 + -(-6243).toChar().code, 806342640 - (-10519).toChar().code, lambdaStringKey) + uuid, t)
            }
        }

        // Closing the socket here unblocks the reader thread's read, which ends its loop. Removing
        // the connection is posted to the application thread, where it is also added.
        clientLifetime.onTermination {
            val lambdaStringKey = 116561687011201L.toInt()
            if (logger.isDebugEnabled) {
                logger.debug(decryptString(-569499150 + -(-1442).toChar().code, 569499150 + (-22517).toChar().code, lambdaStringKey) + clientSocket.port
                             + decryptString(-569499150 + -(-1454).toChar().code, -569499150 + -(-831).toChar().code, lambdaStringKey) + rdPort.rdPortState.valueOrThrow.readable()
                             + decryptString(-569499150 + -(-1454).toChar().code, -569499150 + -(-831).toChar().code, lambdaStringKey) + portNumber
                             + decryptString(-569499150 + -(-1465).toChar().code, 569499150 + (-18225).toChar().code, lambdaStringKey) + uuid)
            }

            try {
                if (logger.isDebugEnabled) {
                    logger.debug(decryptString(-569499150 + -(-1449).toChar().code, -569499150 + -(-19951).toChar().code, lambdaStringKey) + uuid)
                }

                if (!clientSocket.isClosed) {
                    if (logger.isTraceEnabled) {
                        logger.trace(decryptString(-569499150 + -(-1448).toChar().code, 569499150 + (-7347).toChar().code, lambdaStringKey) + uuid)
                    }

                    //close accepted socket
                    clientSocket.close()
                }
            }
            catch (t: Throwable) {
                logger.error(t)
            }

            application.invokeLater {
                rdPort.connections.remove(connection)
            }
        }

        // Named with the connection id. It is created unstarted, so nothing is read before the
        // ready signal fires.
        val threadReader = decryptString(-320990430 - -(-30107).toChar().code, 320990430 - (-29861).toChar().code, stringKey) + uuid
        val trafficThreadReader = thread(start = false, isDaemon = true, name = threadReader) {
            val lambdaStringKey = 47449749883718L.toInt()
            var counter = 0
            if (logger.isDebugEnabled) {
                logger.debug(decryptString(1048822140 - 19998, -1048822140 - -29803, lambdaStringKey) + threadReader
                             + decryptString(1048822140 - 19997, 1048822140 - 24153, lambdaStringKey))
            }
            // One 4096-byte buffer is reused for every read. Each chunk is copied before firing,
            // so the next read cannot overwrite data already sent.
            val buffer = ByteArray(4096)
            while (clientLifetime.isAlive) {
                try {
                    if (logger.isTraceEnabled) {
                        logger.trace(decryptString(1048822140 - 20004, 1048822140 - 31063, lambdaStringKey) + uuid)
                    }

                    // Blocks until data arrives, the read timeout expires or the socket is closed.
                    // A return of -1 means the client has shut down its output.
                    val readBytes = clientSocket.getInputStream().read(buffer)

                    when {
                        readBytes == -1 -> {
                            if (logger.isDebugEnabled) {
                                logger.debug(decryptString(1048822140 - 20003, 1048822140 - 28612, lambdaStringKey) + uuid)
                            }
                            break
                        }
                        // Under the InputStream contract, read returns 0 only for a zero-length
                        // buffer.
                        readBytes == 0 -> {
                            logger.error(decryptString(1048822140 - 20002, -1048822140 - -(-17117).toChar().code, lambdaStringKey) + uuid)
                            break
                        }
                        else -> {
                            sentBytesCounter.add(readBytes.toLong())

                            if (logger.isTraceEnabled) {
                                logger.trace(decryptString(1048822140 - 20001, -1048822140 - -(-19844).toChar().code, lambdaStringKey) + counter
                                             + decryptString(1048822140 - 20024, 1048822140 - (-23005).toChar().code, lambdaStringKey) + readBytes
                                             + decryptString(1048822140 - 19984, -1048822140 - -(-31850).toChar().code, lambdaStringKey) + uuid)
                            }

                            // The counter numbers chunks in order from 0, so three reads are sent
                            // as 0, 1 and 2.
                            connection.toDestinationSocket.fire(DebugTrafficInfo(counter, buffer.take(readBytes).toByteArray()))
                            counter += 1
                        }
                    }
                }
                catch (e: SocketTimeoutException) {
                    if (logger.isDebugEnabled) {
                        logger.debug(decryptString(1048822140 - 20023, 1048822140 - (-32280).toChar().code, lambdaStringKey) + clientSocket.getSoTimeout()
                                     + decryptString(1048822140 - 20022, 1048822140 - 17649, lambdaStringKey) + uuid)
                    }
                    // A read timeout ends the reader exactly like end of stream; the shutdown
                    // signals below are still fired.
                    break
                }
                catch (e: IOException) {
                    // The log shows the exception class and its message, using fallback text when
                    // the message is null.
                    logger.warn(decryptString(1048822140 - 20028, 1048822140 - (-29723).toChar().code, lambdaStringKey) + e::class.java
                                + decryptString(1048822140 - 20027, 1048822140 - (-28717).toChar().code, lambdaStringKey)
                                + (e.message ?: decryptString(1048822140 - 20021, -1048822140 - -(-30357).toChar().code, lambdaStringKey))
                                + decryptString(1048822140 - 20026, 1048822140 - 27806, lambdaStringKey) + uuid)
                    break
                }
                catch (t: Throwable) {
                    logger.error(decryptString(1048822140 - 20025, 1048822140 - 29890, lambdaStringKey) + uuid, t)
                    break
                }
            }

            if (logger.isDebugEnabled) {
                logger.debug(decryptString(1048822140 - 20016, 1048822140 - (-17929).toChar().code, lambdaStringKey) + uuid)
            }

            // notify the server side that "I've done"
            connection.acceptedConnectionSocketInputShutdown.fire(Unit)

            // If the socket was already closed, for example by client lifetime termination, the
            // output direction is reported as shut down too. Otherwise the reader leaves the
            // client lifetime running.
            if (clientSocket.isClosed) {
                if (logger.isDebugEnabled) {
                    logger.debug(decryptString(1048822140 - 20015, -1048822140 - -(-20651).toChar().code, lambdaStringKey) + uuid)
                }
                connection.acceptedConnectionSocketOutputShutdown.fire(Unit)
            }

            logger.debug(decryptString(1048822140 - 20014, -1048822140 - -(-21722).toChar().code, lambdaStringKey) + threadReader
                         + decryptString(1048822140 - 20013, -1048822140 - -26831, lambdaStringKey))
        }

        // Starts reading only after the remote side reports ready, so no chunk is fired before it
        // can be received.
        connection.ready.advise(clientLifetime) {
            val lambdaStringKey = 68992947408469L.toInt()
            if (logger.isDebugEnabled) {
                logger.debug(decryptString(1407298590 - (-2621).toChar().code, 1407298590 - (-19911).toChar().code, lambdaStringKey) + uuid)
            }
            trafficThreadReader.start()
        }

        if (logger.isDebugEnabled) {
            logger.debug(decryptString(-320990430 - -(-30108).toChar().code, 320990430 - (-9056).toChar().code, stringKey) + clientSocket.port
                         + decryptString(-320990430 - -(-30112).toChar().code, -320990430 - -(-29711).toChar().code, stringKey) + rdPort.rdPortState.valueOrThrow.readable()
                         + decryptString(-320990430 - -(-30112).toChar().code, -320990430 - -(-29711).toChar().code, stringKey) + portNumber
                         + decryptString(-320990430 - -(-30105).toChar().code, 320990430 - (-16417).toChar().code, stringKey) + uuid)
        }

        // Published on the application thread with ModalityState.any(), matching the removal in
        // the termination handler.
        application.invokeLater({
            rdPort.connections.add(connection)
        }, ModalityState.any())
    }
}
