/*
 * Listens on a TCP address on behalf of a forwarded port and relays each accepted client
 * connection through an RdConnection. start binds the listening socket, falling back to a
 * system-chosen port when the port strategy allows it. It then publishes the bound address into
 * rdPort.rdPortState and launches a daemon accept thread, and changeListeningSocket later swaps in
 * a new socket and thread. Each accepted socket gets a nested lifetime, a reader thread that fires
 * client bytes to toDestinationSocket, and handlers that write incoming bytes back and mirror
 * half-closes. Terminating the wrapper lifetime closes the listening socket, which ends the accept
 * loop, and every connection lifetime nests under it.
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
import com.jetbrains.rd.platform.codeWithMe.portForwarding.utils.scheduler
import com.jetbrains.rd.platform.codeWithMe.portForwarding.utils.toRdSocketAddress
import com.jetbrains.rd.platform.codeWithMe.portForwarding.utils.toSocketAddress
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.lifetime.isAlive
import com.jetbrains.rd.util.reactive.valueOrThrow
import com.jetbrains.rd.util.threading.SingleThreadScheduler
import io.opentelemetry.api.metrics.LongCounter
import io.opentelemetry.api.metrics.Meter
import java.io.IOException
import java.net.Inet4Address
import java.net.InetSocketAddress
import java.net.ServerSocket
import java.net.Socket
import java.net.SocketException
import java.net.SocketTimeoutException
import java.util.UUID

/**
 * An internal listening socket used to expose a forwarded local port at a (possibly different) external port.
 */
class ServerSocketWrapper(
  private val lifetime: Lifetime,
  val rdPort: RdForwardedPort,
  uniqueId: String,
) {
  /**
   * Short tag taken from uniqueId and appended to both counter names, so each wrapper reports its
   * own pair of metrics.
   */
  private val name: String
  private val meter: Meter
  /**
   * Counts bytes read from accepted client sockets; monitorTraffic adds to it once per chunk
   * before firing the chunk to the remote side.
   */
  private val sentBytesCounter: LongCounter
  /**
   * Counts bytes that arrive from the remote side through toServerSocket, added just before they
   * are written to the client socket.
   */
  private val receivedBytesCounter: LongCounter

  /**
   * Stays null until start or changeListeningSocket assigns it; the non-null accessor below throws
   * IllegalStateException when it is read before then.
   */
  private var _serverSocket: ServerSocket? = null
  private val serverSocket: ServerSocket
    get() = _serverSocket ?: throw IllegalStateException(decodeString(-296775548, 296771845, 53721154177494L.toInt()).toString())

  /**
   * Holds the accept thread for the socket currently in _serverSocket; it is replaced together
   * with that socket in changeListeningSocket.
   */
  private var _trafficThread: Thread? = null
  private val trafficThread: Thread
    get() = _trafficThread ?: throw IllegalStateException(decodeString(-1664232753, 1664229983, 40469812579230L.toInt()).toString())

  /**
   * Text for counter names, units, log messages, registry keys and default hosts throughout the
   * class comes from decodeString, keyed by per-call-site numbers.
   */
  init {
    // toInt on a Long literal keeps only its low 32 bits, and that value is what decodeString
    // receives as its seed.
    val seed = 95874538942930L.toInt()
    // take(7) keeps the first seven characters, or the whole id when it is shorter.
    name = uniqueId.take(7)
    meter = TelemetryManager.getMeter(RDCT)
    sentBytesCounter = meter
      .counterBuilder(decodeString(-2015991670, 2016000746, seed) + name)
      .setUnit(decodeString(-2015991667, 2015998801, seed))
      .build()
    receivedBytesCounter = meter
      .counterBuilder(decodeString(-2015991668, 2016005154, seed) + name)
      .setUnit(decodeString(-2015991665, -2015991535, seed))
      .build()

    // Closing the listening socket makes a blocked accept throw SocketException, so the accept
    // thread falls through to its cleanup and returns. If start never ran, the serverSocket getter
    // throws here and the catch below logs it.
    lifetime.onTermination {
      val closeSeed = 119749479359766L.toInt()
      if (logger.isDebugEnabled) {
        logger.debug(decodeString(1496169559, -1496185324, closeSeed), null)
      }
      try {
        if (!serverSocket.isClosed) {
          serverSocket.close()
        }
      }
      catch (t: Throwable) {
        logger.warn(t)
      }
    }
  }

  /**
   * Read from the Registry on every access rather than cached. A positive value becomes soTimeout
   * on listening sockets, so accept wakes up periodically and the loop can recheck the lifetime.
   * Zero or a negative value leaves accept blocking.
   */
  private val acceptTimeout: Int
    get() = Registry.intValue(decodeString(-780833075, -780853238, 138310050985873L.toInt()))

  /**
   * The timeout value used for `Socket.soTimeout` on all the server-side sockets created by incoming requests
   * to this listener.
   */
  private val clientConnectionTimeout: Int
    get() = Registry.intValue(decodeString(-664245740, 664261057, 86517156950855L.toInt()))

  /**
   * Must be called once before changeListeningSocket, since that method reads serverSocket. The
   * steps run in order: bind and publish state, build the thread, log, start the thread.
   */
  fun start() {
    val seed = 56132306786163L.toInt()
    _serverSocket = createListeningSocket()
    _trafficThread = createListeningThread(serverSocket)

    // valueOrThrow succeeds here because createListeningSocket set rdPortState as soon as it
    // bound.
    val portInfo = rdPort.rdPortState.valueOrThrow.readable()
    logger.info(decodeString(1379175971, -1379195874, seed) + portInfo + decodeString(1379175972, -1379195475, seed) + rdPort.portNumber)

    trafficThread.start()
  }

  /**
   * Replaces the external port this instance is listening to.
   */
  fun changeListeningSocket(newPort: Int) {
    // The new socket is bound before the old one is closed. If the bind throws, the exception
    // leaves this method with the old listener and thread untouched.
    val newSocket = createNewSocket(newPort)
    val newThread = createListeningThread(newSocket)

    // stop a previously running thread
    serverSocket.close()
    // Closing the old socket ends the old accept thread through its SocketException path. Only
    // after that are the fields pointed at the replacements.
    _serverSocket = newSocket
    _trafficThread = newThread

    // The state update runs later on the application thread; ModalityState.any lets it run even
    // while a modal dialog is open. serverSocket is read when the lambda runs, so it reports
    // whichever socket is current at that moment.
    application.invokeLater({
      rdPort.rdPortState.set(RdPortState(
        SocketState.LISTENING,
        (serverSocket.localSocketAddress as InetSocketAddress).toRdSocketAddress(),
        null)
      )
    }, ModalityState.any())

    // start the new thread
    trafficThread.start()
  }

  /**
   * Creates a socket bound to [port] on the current address of the forwarded port, or on a default address.
   */
  private fun createNewSocket(port: Int): ServerSocket {
    // The host is kept from the current port state when one exists, and only the port changes;
    // otherwise a default host is used. Unlike createListeningSocket, a busy port is not retried
    // and the IOException propagates to the caller.
    val seed = 8608737592569L.toInt()
    return ServerSocket().also {
      it.reuseAddress = true
      if (acceptTimeout > 0) it.soTimeout = acceptTimeout

      val existingAddress = rdPort.rdPortState.valueOrNull
        ?.socketAddress
        ?.toSocketAddress()
        ?.address

      val address = existingAddress
                    ?: Inet4Address.getByName(decodeString(1623154095, 1623140726, seed))

      // The second argument to bind is the backlog of pending connections the socket queues before
      // accept takes them.
      it.bind(InetSocketAddress(address, port), 1000)
    }
  }

  private fun createListeningSocket(): ServerSocket {
    val seed = 55856857221432L.toInt()
    // Decides what happens when the desired address cannot be bound.
    val portStrategy = rdPort.portStrategy
    // Without a desired address the socket binds a default host at the forwarded port's own
    // number.
    val socketAddress = rdPort.desiredSocketAddress
      ?: RdSocketAddress(decodeString(807555181, -807557709, seed), rdPort.portNumber)

    return ServerSocket().run {
      reuseAddress = true
      if (acceptTimeout > 0) soTimeout = acceptTimeout
      try {
        bind(socketAddress.toSocketAddress(), 1000)
        // The port state is published only after a successful bind, so readers see LISTENING with
        // the address actually in use.
        rdPort.rdPortState.set(RdPortState(SocketState.LISTENING, socketAddress, null))
        this
      }
      catch (t: IOException) {
        // ERROR_WHEN_BUSY rethrows the bind failure to start. REASSIGN_WHEN_BUSY binds the same
        // host at port 0 so the system picks a free port, then records the port it chose. For
        // example, if 8080 is busy, the state may record host:54321, while rdPort.portNumber still
        // names the local port.
        when (portStrategy) {
          PortStrategy.ERROR_WHEN_BUSY -> throw t
          PortStrategy.REASSIGN_WHEN_BUSY -> {
            val inetAddress = socketAddress.toSocketAddress().address
            bind(InetSocketAddress(inetAddress, 0), 1000)
            rdPort.rdPortState.set(RdPortState(SocketState.LISTENING,
                                               RdSocketAddress(inetAddress.hostAddress, (localSocketAddress as InetSocketAddress).port),
                                               null))
            this
          }
        }
      }
    }
  }

  /**
   * Wires a single accepted socket to a fresh RdConnection and publishes it on rdPort.connections.
   * The reader thread starts only when the remote side signals ready. All socket cleanup hangs off
   * a nested lifetime that ends on a write error, once both directions are shut down, or when the
   * wrapper lifetime ends.
   */
  private fun monitorOneConnection(clientSocket: Socket) {
    val seed = 61234803451434L.toInt()
    val port = rdPort.portNumber
    val uniqueConnectionId = UUID.randomUUID().toString()
    if (logger.isDebugEnabled) {
      logger.debug(decodeString(1454735203, 1454709811, seed) + clientSocket.port +
                   decodeString(1454735202, 1454730315, seed) + rdPort.rdPortState.valueOrThrow.readable() +
                   decodeString(1454735202, 1454730315, seed) + port +
                   decodeString(1454735205, 1454734406, seed) + uniqueConnectionId, null)
    }

    // A positive value bounds every blocking read on this socket. monitorTraffic treats a timeout
    // as the end of the client's input.
    if (clientConnectionTimeout > 0) {
      clientSocket.soTimeout = clientConnectionTimeout
    }

    // The scheduler is bound to the wrapper lifetime, not to the connection's nested one.
    val connectionScheduler = SingleThreadScheduler(lifetime, decodeString(1454735204, 1454722225, seed) + port)
    // The nested lifetime terminates with the wrapper lifetime, or earlier through
    // connectionLifetimeDef.terminate in the handlers below.
    val connectionLifetimeDef = lifetime.createNested()
    val connectionLifetime = connectionLifetimeDef.lifetime
    val rdConnection = RdConnection(uniqueConnectionId, clientSocket.port).apply {
      scheduler = connectionScheduler
    }

    // Bytes from the remote side are written straight to the client. A failed write ends the whole
    // connection, because its lifetime termination closes the socket.
    rdConnection.toServerSocket.advise(connectionLifetime) { debugTrafficInfo ->
      val writeSeed = 42362040295768L.toInt()
      if (logger.isTraceEnabled) {
        logger.trace(decodeString(777877534, 777848179, writeSeed) + debugTrafficInfo.counter +
                     decodeString(777877533, 777851051, writeSeed) + debugTrafficInfo.bytes.size +
                     decodeString(777877531, 777853318, writeSeed) + uniqueConnectionId)
      }
      try {
        receivedBytesCounter.add(debugTrafficInfo.bytes.size.toLong())
        clientSocket.getOutputStream().write(debugTrafficInfo.bytes)
      }
      catch (t: IOException) {
        logger.warn(decodeString(777877532, 777867210, writeSeed) + uniqueConnectionId)
        connectionLifetimeDef.terminate()
      }
    }

    // The remote destination has stopped sending, so the client's output is shut down and the
    // client reads end-of-stream. The connection ends only when the client's input is also shut
    // down or the socket is closed.
    rdConnection.destinationSocketInputShutdown.advise(connectionLifetime) {
      val inputSeed = 76034960477583L.toInt()
      if (logger.isDebugEnabled) {
        logger.debug(decodeString(1154422005, 1154445851, inputSeed) + port +
                     decodeString(1154421964, 1154446673, inputSeed) + uniqueConnectionId, null)
      }
      try {
        clientSocket.shutdownOutput()
        if (clientSocket.isInputShutdown || clientSocket.isClosed) {
          if (logger.isDebugEnabled) {
            logger.debug(decodeString(1154422006, -1154416999, inputSeed) + port +
                         decodeString(1154421964, 1154446673, inputSeed) + uniqueConnectionId, null)
          }
          connectionLifetimeDef.terminate()
        }
      }
      catch (t: Throwable) {
        logger.warn(decodeString(1154422007, -1154441758, inputSeed) + port +
                    decodeString(1154421964, 1154446673, inputSeed) + uniqueConnectionId, t)
      }
    }

    // Mirror of the handler above. The remote destination has stopped reading, so the client's
    // input is shut down, and the connection ends once the output side is also done.
    rdConnection.destinationSocketOutputShutdown.advise(connectionLifetime) {
      val outputSeed = 16151560597382L.toInt()
      if (logger.isDebugEnabled) {
        logger.debug(decodeString(-1811384583, -1811396076, outputSeed) + port +
                     decodeString(-1811384635, -1811409064, outputSeed) + uniqueConnectionId, null)
      }
      try {
        clientSocket.shutdownInput()
        if (clientSocket.isOutputShutdown || clientSocket.isClosed) {
          if (logger.isDebugEnabled) {
            logger.debug(decodeString(-1811384584, 1811405347, outputSeed) + port +
                         decodeString(-1811384635, -1811409064, outputSeed) + uniqueConnectionId, null)
          }
          connectionLifetimeDef.terminate()
        }
      }
      catch (t: Throwable) {
        logger.warn(decodeString(-1811384581, 1811389976, outputSeed) + port +
                    decodeString(-1811384635, -1811409064, outputSeed) + uniqueConnectionId, t)
      }
    }

    // Runs once, on whichever path ends the connection first. It closes the client socket if it is
    // still open, then removes the connection from rdPort on the application thread with the
    // default modality.
    connectionLifetime.onTermination {
      val cleanupSeed = 34493622574733L.toInt()
      if (logger.isDebugEnabled) {
        logger.debug(decodeString(740198385, -740207784, cleanupSeed) + clientSocket.port +
                     decodeString(740198341, 740201708, cleanupSeed) + rdPort.rdPortState.valueOrThrow.readable() +
                     decodeString(740198341, 740201708, cleanupSeed) + port +
                     decodeString(740198350, 740222547, cleanupSeed) + uniqueConnectionId, null)
      }
      try {
        if (logger.isDebugEnabled) {
          logger.debug(decodeString(740198398, -740205624, cleanupSeed) + uniqueConnectionId, null)
        }
        if (!clientSocket.isClosed) {
          if (logger.isTraceEnabled) {
            logger.trace(decodeString(740198399, 740220785, cleanupSeed) + uniqueConnectionId)
          }
          clientSocket.close()
        }
      }
      catch (e: Throwable) {
        logger.error(e)
      }

      application.invokeLater {
        rdPort.connections.remove(rdConnection)
      }
    }

    val threadName = decodeString(1454735207, -1454732103, seed) + uniqueConnectionId
    // The thread is created unstarted so that traffic flows only after ready. A Thread can be
    // started only once, so ready must fire at most once per connection.
    val trafficMonitorThread = kotlin.concurrent.thread(start = false, isDaemon = true, name = threadName) {
      monitorTraffic(connectionLifetime, clientSocket, uniqueConnectionId, rdConnection, threadName)
    }
    rdConnection.ready.advise(connectionLifetime) {
      val readySeed = 128955007856600L.toInt()
      if (logger.isDebugEnabled) {
        logger.debug(decodeString(-1385220417, 1385217386, readySeed) + uniqueConnectionId, null)
      }
      trafficMonitorThread.start()
    }

    if (logger.isDebugEnabled) {
      logger.debug(decodeString(1454735206, 1454714032, seed) + clientSocket.port +
                   decodeString(1454735202, 1454730315, seed) + rdPort.rdPortState.valueOrThrow.readable() +
                   decodeString(1454735202, 1454730315, seed) + port +
                   decodeString(1454735209, 1454710516, seed) + uniqueConnectionId, null)
    }
    // Publishing is deferred to the application thread with ModalityState.any; the handlers above
    // are already attached by then.
    application.invokeLater({
      rdPort.connections.add(rdConnection)
    }, ModalityState.any())
  }

  /**
   * Builds, without starting, the accept loop for socket. Each pass checks the wrapper lifetime,
   * accepts, and hands the client to monitorOneConnection. An accept timeout loops again. A
   * SocketException, any other Throwable, or a dead lifetime falls through to close the socket and
   * return.
   */
  private fun createListeningThread(socket: ServerSocket): Thread {
    val seed = 71096253557832L.toInt()
    val portNumber = rdPort.portNumber
    return kotlin.concurrent.thread(
      false,
      isDaemon = true,
      name = decodeString(1659925770, 1659905427, seed) + rdPort.rdPortState.valueOrThrow.readable() +
             decodeString(1659925760, 1659921961, seed) + portNumber
    ) {
      val threadSeed = 94546320253570L.toInt()
      // The address is read once, when the thread starts, for the opening log line.
      val publicAddress = rdPort.rdPortState.valueOrThrow.readable()

      logger.info(decodeString(1205156836, 1205172361, threadSeed) + publicAddress +
                  decodeString(1205156810, 1205151971, threadSeed) + portNumber)
      while (true) {
        if (lifetime.isAlive) {
          try {
            val clientSocket: Socket = socket.accept()
            // The lifetime can end while accept is blocked; a client accepted after that point is
            // closed instead of wired up.
            if (lifetime.isAlive) {
              if (logger.isTraceEnabled) {
                logger.trace(decodeString(1205156839, 1205146033, threadSeed) + clientSocket.port +
                             decodeString(1205156810, 1205151971, threadSeed) + rdPort.rdPortState.valueOrThrow.readable() +
                             decodeString(1205156810, 1205151971, threadSeed) + portNumber)
              }
              monitorOneConnection(clientSocket)
            } else {
              if (logger.isTraceEnabled) {
                logger.trace(decodeString(1205156838, 1205170150, threadSeed))
              }
              clientSocket.close()
            }
            continue
          }
          catch (e: SocketTimeoutException) {
            // Accept timed out; keep listening
            continue
          }
          catch (e: SocketException) {
            logger.warn(decodeString(1205156761, -1205142409, threadSeed), e)
          }
          catch (e: Throwable) {
            logger.error(e)
          }
        }

        // Reached only after a dead lifetime or a non-timeout failure, so the thread always closes
        // its socket before it returns.
        try {
          if (!socket.isClosed) {
            socket.close()
          }
        }
        catch (e: Throwable) {
          logger.warn(e)
        }

        val publicAddress = rdPort.rdPortState.valueOrThrow.readable()
        logger.info(decodeString(1205156760, 1205146426, threadSeed) + publicAddress +
                    decodeString(1205156810, 1205151971, threadSeed) + portNumber)
        return@thread
      }
    }
  }

  /**
   * Runs on the per-connection thread and pumps client bytes to the remote side until end of
   * stream, a zero-length read, a read timeout, an error, or the end of the connection lifetime.
   * It then signals that input is shut down, and also that output is shut down if the socket is
   * already closed.
   */
  private fun monitorTraffic(
    rdConnectionLifetime: Lifetime,
    clientSocket: Socket,
    connectionId: String,
    rdConnection: RdConnection,
    threadName: String,
  ) {
    val seed = 137325412297654L.toInt()
    var counter = 0
    if (logger.isDebugEnabled) {
      logger.debug(decodeString(-1872006457, 1872003540, seed) + threadName + decodeString(-1872006458, -1872019333, seed), null)
    }
    // The buffer is reused for every read, so each chunk is copied before it is fired.
    val bytes = ByteArray(4096)
    while (rdConnectionLifetime.isAlive) {
      try {
        if (logger.isTraceEnabled) {
          logger.trace(decodeString(-1872006463, -1872014255, seed) + connectionId)
        }
        // Blocks until data arrives, end of stream (-1), or the soTimeout set in
        // monitorOneConnection expires.
        val bytesRead = clientSocket.getInputStream().read(bytes)
        if (bytesRead == -1) {
          if (logger.isDebugEnabled) {
            logger.debug(decodeString(-1872006464, 1872023672, seed) + connectionId, null)
          }
          break
        }
        if (bytesRead == 0) {
          logger.error(decodeString(-1872006461, -1872011075, seed) + connectionId)
          break
        }

        sentBytesCounter.add(bytesRead.toLong())
        if (logger.isTraceEnabled) {
          logger.trace(decodeString(-1872006462, 1872026366, seed) + counter +
                       decodeString(-1872006435, 1872014239, seed) + bytesRead +
                       decodeString(-1872006411, -1872030872, seed) + connectionId)
        }
        // take(bytesRead) sends only the filled part of the buffer. For example, a 100-byte read
        // fires a 100-byte array tagged with the current counter, which starts at 0 and rises by
        // one per chunk.
        rdConnection.toDestinationSocket.fire(DebugTrafficInfo(counter, bytes.take(bytesRead).toByteArray()))
        counter++
      }
      catch (e: SocketTimeoutException) {
        if (logger.isDebugEnabled) {
          logger.debug(decodeString(-1872006436, 1872034261, seed) + clientSocket.soTimeout +
                       decodeString(-1872006433, -1872031339, seed) + connectionId, null)
        }
        break
      }
      catch (e: IOException) {
        logger.warn(decodeString(-1872006439, -1872026634, seed) + e.javaClass +
                    decodeString(-1872006440, -1872004298, seed) + (e.message ?: decodeString(-1872006434, -1872012609, seed)) +
                    decodeString(-1872006437, -1872032308, seed) + connectionId)
        break
      }
      catch (e: Throwable) {
        logger.error(decodeString(-1872006438, 1872032416, seed) + connectionId, e)
        break
      }
    }
    if (logger.isDebugEnabled) {
      logger.debug(decodeString(-1872006443, 1872007510, seed) + connectionId, null)
    }
    // Fired on every exit from the loop, so the remote side learns that this client will send
    // nothing more.
    rdConnection.acceptedConnectionSocketInputShutdown.fire(Unit)
    if (clientSocket.isClosed) {
      if (logger.isDebugEnabled) {
        logger.debug(decodeString(-1872006444, 1872009287, seed) + connectionId, null)
      }
      rdConnection.acceptedConnectionSocketOutputShutdown.fire(Unit)
    }
    logger.debug(decodeString(-1872006441, 1872027217, seed) + threadName + decodeString(-1872006442, 1872011044, seed))
  }

  companion object {
    // Per-position masks for unpacking the stored text blocks
    private val SEGMENT_MASKS = intArrayOf(75, 16, 65, 53, 106, 96, 79)

    // Substitution table indexed by the low byte of a stored text's first character
    private val SUBSTITUTION = intArrayOf(
      36, 213, 216, 44, 71, 119, 124, 175, 219, 202,
      12, 96, 82, 48, 211, 22, 197, 190, 144, 161,
      232, 172, 243, 180, 73, 225, 102, 203, 162, 230,
      135, 24, 91, 195, 136, 46, 63, 72, 159, 90,
      18, 43, 212, 3, 108, 16, 208, 187, 60, 121,
      145, 209, 150, 94, 64, 51, 238, 222, 116, 92,
      126, 15, 192, 182, 52, 30, 104, 157, 118, 25,
      67, 87, 215, 249, 207, 1, 85, 88, 120, 47,
      155, 65, 57, 142, 177, 247, 74, 42, 45, 163,
      139, 130, 39, 254, 194, 79, 228, 204, 122, 81,
      35, 189, 133, 83, 34, 56, 89, 41, 21, 235,
      140, 198, 38, 196, 233, 148, 167, 70, 105, 210,
      237, 153, 248, 171, 166, 137, 101, 62, 251, 23,
      7, 158, 234, 75, 109, 55, 76, 255, 134, 58,
      227, 179, 154, 201, 168, 252, 174, 170, 231, 106,
      132, 217, 143, 188, 19, 214, 199, 152, 115, 129,
      27, 29, 13, 69, 250, 112, 100, 240, 178, 131,
      95, 220, 125, 28, 17, 229, 113, 138, 78, 68,
      33, 80, 2, 244, 99, 26, 183, 4, 31, 184,
      9, 149, 86, 193, 123, 173, 185, 5, 147, 117,
      6, 146, 0, 241, 206, 14, 10, 200, 236, 40,
      151, 50, 191, 111, 37, 223, 226, 128, 84, 186,
      110, 61, 103, 32, 141, 205, 165, 224, 127, 239,
      253, 160, 11, 242, 176, 54, 20, 93, 164, 181,
      49, 107, 245, 77, 8, 59, 218, 156, 66, 169,
      53, 221, 246, 97, 114, 98,
    )

    /**
     * Filled once when the class initializes; decodeString reads its slots by index.
     */
    private val encodedStrings: Array<String?> = unpackStrings()
    /**
     * A lazy cache parallel to encodedStrings, with the same 67 slots. A slot decodes once, and
     * its interned result is returned on every later call.
     */
    private val decodedStrings = arrayOfNulls<String>(67)

    val logger = Logger.getInstance(ServerSocketWrapper::class.java)

    // Splits the stored blocks into their segments; every segment after the first is prefixed by its length
    private fun unpackStrings(): Array<String?> {
      val result = arrayOfNulls<String>(67)
      var count = 0
      // Each triple holds a packed block, the length of its first segment, and a key byte used for
      // every character in that block.
      for ((packed, firstLength, blockKey) in listOf(Triple("", 8, 115), Triple("", 23, 124))) {
        var position = -1
        var length = firstLength
        while (true) {
          // Skips the length character that precedes every segment after the first; for the first
          // segment it moves position from -1 to 0.
          position++
          val chars = packed.substring(position, position + length).toCharArray()
          var i = 0
          do {
            // The key for each character is the block key XOR a mask chosen by its position,
            // cycling through the seven masks. Position 7 reuses the mask of position 0.
            chars[i] = (chars[i].code xor (blockKey xor SEGMENT_MASKS[i % 7])).toChar()
            i++
          } while (i < chars.size)
          result[count++] = String(chars).intern()
          position += length
          if (position >= packed.length) break
          // The next segment's length is the code of the character right after the current
          // segment. For example, after an 8-character first segment, position is 8, the length is
          // read from index 8, and the next segment starts at index 9.
          length = packed[position].code
        }
      }
      return result
    }

    /**
     * Maps a call site's numbers to a cache slot, and decodes that slot the first time it is
     * requested. index XOR seed XOR 0x595b, kept to its low 16 bits, must land in 0..66, or the
     * array access throws.
     */
    private fun decodeString(index: Int, keyBits: Int, seed: Int): String {
      val slot = (index xor seed xor 0x595b) and 0xffff
      if (decodedStrings[slot] == null) {
        val chars = encodedStrings[slot]!!.toCharArray()
        // The low byte of the stored text's first character selects a shift from the table. The
        // shift lowers both starting keys.
        val shift = SUBSTITUTION[chars[0].code and 0xff]
        val mixed = keyBits xor seed
        // Subtraction can go negative, so 256 is added back to keep the key within 0..255. For
        // example, 100 - 200 = -100 becomes 156.
        var evenKey = (mixed and 0xff) - shift
        if (evenKey < 0) evenKey += 256
        // The odd-position key starts from bits 8 to 15 of mixed, while the even-position key uses
        // bits 0 to 7.
        var oddKey = ((mixed and 0xffff) ushr 8) - shift
        if (oddKey < 0) oddKey += 256
        for (i in chars.indices) {
          if (i % 2 == 0) {
            chars[i] = (chars[i].code xor evenKey).toChar()
            // After each character, its key is rotated right by 3 within 8 bits and XORed with the
            // decoded character, so every output depends on the characters before it at the same
            // parity. Rotating 0x01 gives 0x20.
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
}
