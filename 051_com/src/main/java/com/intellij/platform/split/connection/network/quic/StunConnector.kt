/*
 * Finds a socket's externally mapped address by sending STUN binding requests to one or more
 * servers. maintainStunServerConnection starts a daemon thread that resends one encoded binding
 * request every pingDelay until its lifetime ends. addStunPacketsHandler registers a callback that
 * decodes the server's responses and completes a future with the mapped address. getStunnedAddress
 * does this for every server under a nested lifetime, returns the first address that arrives,
 * returns null on timeout, and ends that lifetime so that all sender threads stop.
 */
package com.intellij.platform.split.connection.network.quic

import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.util.text.Formats
import com.intellij.platform.split.connection.network.IDatagramSocketWrapper
import com.intellij.platform.split.connection.network.turn.attribute.TurnAttributeCollector
import com.intellij.platform.split.connection.network.turn.message.request.TurnRequestCreator
import com.jetbrains.rd.platform.codeWithMe.util.ThreadUtil
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.lifetime.isAlive
import com.jetbrains.rd.util.lifetime.isNotAlive
import java.net.InetAddress
import java.net.InetSocketAddress
import java.time.Duration
import java.util.concurrent.CompletableFuture
import kotlin.concurrent.thread
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.future.await
import kotlinx.coroutines.time.withTimeout
import org.ice4j.StunException
import org.ice4j.TransportAddress
import org.ice4j.attribute.Attribute
import org.ice4j.attribute.AttributeFactory
import org.ice4j.attribute.MappedAddressAttribute
import org.ice4j.message.Message
import org.ice4j.message.MessageFactory
import org.ice4j.message.Request
import org.ice4j.stack.StunStack

object StunConnector {
    private val logger = Logger.getInstance(StunConnector::class.java)

    /**
     * This single stack is shared by every call and is used here only to encode requests.
     */
    private val stunStack = StunStack()

    fun maintainStunServerConnection(
            lifetime: Lifetime,
            socket: IDatagramSocketWrapper,
            stunTurnUrl: StunTurnUrl,
            pingDelay: Duration = Duration.ofSeconds(1)
    ): CompletableFuture<InetSocketAddress> {
        // Only the packet handler completes this future, so the first decoded response wins and
        // later complete calls have no effect.
        val stunnedAddressCompletable = CompletableFuture<InetSocketAddress>()

        val socketAddressStr = socket.localAddress.toString()
        val threadName = "Stun Binding $socketAddressStr"
        val stunThread = thread(isDaemon = true, name = threadName) {
            try {
                logger.info("Connecting to stun server: $stunTurnUrl")
                // The host is resolved on the worker thread so that the caller is not blocked; a
                // failed lookup reaches the outer catch and leaves the future incomplete.
                val stunServerAddress = InetSocketAddress(InetAddress.getByName(stunTurnUrl.host), stunTurnUrl.portNotNull)
                // The lifetime is checked again after the DNS lookup, which may have been slow.
                if (lifetime.isNotAlive) {
                    logger.debug("$threadName: Lifetime already terminated. Skipping stun server connection")
                    return@thread
                }

                // The handler is registered before the first send so that an early response is not
                // lost.
                addStunPacketsHandler(lifetime, socket, stunTurnUrl) { stunnedAddress: InetSocketAddress ->
                    stunnedAddressCompletable.complete(stunnedAddress)
                }
                val request: Request = TurnRequestCreator.create("Stun binding request!") {
                    val bindingReq = MessageFactory.createBindingRequest()
                    bindingReq.putAttribute(
                            AttributeFactory.createChangeRequestAttribute() as Attribute
                    )
                    bindingReq
                }
                // The request is encoded once, and the same bytes are resent on each round.
                val bytes = request.encode(stunStack)

                // Thread.interrupted clears the interrupt flag, so an interrupt seen here ends the
                // loop quietly, without the catch below.
                while (lifetime.isAlive && !Thread.interrupted()) {
                    if (logger.isTraceEnabled) {
                        logger.trace("Sending Stun binding request (${stunTurnUrl.protocol.name}) from ${socket.localAddress} to: $stunServerAddress")
                    }
                    // A failed send is logged at debug and retried on the next round instead of
                    // ending the loop.
                    try {
                        socket.send(bytes, stunServerAddress)
                    } catch (t: Throwable) {
                        logger.debug("Stun binding request (${stunTurnUrl.protocol.name}) from ${socket.localAddress} to: $stunServerAddress was not successful: ${t.message}", t)
                    }

                    // An interrupt during the sleep throws InterruptedException, which is caught
                    // below and logged only at trace.
                    Thread.sleep(pingDelay.toMillis())
                }
            } catch (ignored: InterruptedException) {
                if (logger.isTraceEnabled) {
                    logger.trace("$threadName interrupted")
                }
            } catch (t: Throwable) {
                logger.error("$threadName failed: ${t.message}", t)
            }
        }
        // After termination the loop sees the dead lifetime within one pingDelay (1 s by default),
        // so joining the thread is bounded by about that long.
        lifetime.onTermination {
            ThreadUtil.gracefullyJoinThread(stunThread)
        }
        return stunnedAddressCompletable
    }

    private fun addStunPacketsHandler(lifetime: Lifetime, socketWrapper: IDatagramSocketWrapper, stunTurnUrl: StunTurnUrl, handler: (InetSocketAddress) -> Unit) {
        // This flag is captured by the callback, so only the first mapped address from each
        // registration is logged at info and later ones at trace.
        var loggedMappedAddress = false

        socketWrapper.adviseOnSpecificAddressPackets(lifetime, InetSocketAddress(InetAddress.getByName(stunTurnUrl.host), stunTurnUrl.portNotNull)) { packetBytes: ByteArray ->
            val stunMessage: Message = try {
                Message.decode(packetBytes, 0, packetBytes.size)
            } catch (e: StunException) {
                logger.warn("Failed to decode Stun packet: ", e)
                return@adviseOnSpecificAddressPackets
            }

            // The MAPPED_ADDRESS attribute is used when present; otherwise the mapped address is
            // taken from TurnAttributeCollector.
            val attr = stunMessage.getAttribute(Attribute.MAPPED_ADDRESS) as? MappedAddressAttribute
            val transportAddress: TransportAddress = attr?.address ?: TurnAttributeCollector.getMappedAddress(stunMessage)
            val address = InetSocketAddress(transportAddress.address, transportAddress.port)

            if (!loggedMappedAddress) {
                loggedMappedAddress = true
                logger.info("Stun ${stunTurnUrl.protocol.name} mapped address on stun server: ${address}")
            } else if (logger.isTraceEnabled) {
                logger.trace("Stun ${stunTurnUrl.protocol.name} mapped address on stun server: ${address}")
            }
            handler(address)
        }
    }

    /**
     * @return stunned address if has been successfully stunned on any of the provided [servers], otherwise null (in case of all timeouts)
     */
    suspend fun getStunnedAddress(lifetime: Lifetime, servers: List<StunTurnUrl>, socket: IDatagramSocketWrapper, timeout: Duration = Duration.ofSeconds(4)): InetSocketAddress? {
        val resultCompletable = CompletableFuture<InetSocketAddress?>()
        // The start time is used only to report, in the success log, how many milliseconds
        // discovery took.
        val t1 = System.currentTimeMillis()
        // A nested lifetime lets the finally block stop every sender thread and packet callback of
        // this lookup without ending the caller's lifetime.
        val nestedDef = lifetime.createNested()
        try {
            val lt = nestedDef.lifetime
            val completables = servers.map { stunServer ->
                if (logger.isDebugEnabled) {
                    logger.debug("Connecting to stun server. $stunServer")
                }
                val stunBinding: CompletableFuture<InetSocketAddress> = maintainStunServerConnection(lt, socket, stunServer)
                stunBinding.whenComplete { res: InetSocketAddress?, t: Throwable? ->
                    if (logger.isTraceEnabled) {
                        logger.trace("Trying to stun local port through server: $res")
                    }
                    if (t != null) {
                        logger.error("Failed to stun local port through $stunServer server.", t)
                    } else {
                        val t2 = System.currentTimeMillis()
                        logger.info("Got on stunned address from $res (tcp) through $stunServer server! Figured external IP in ${t2 - t1}ms.")
                        // Each server's future completes this shared one, and only the first
                        // address is kept.
                        resultCompletable.complete(res)
                    }
                }
            }
            // allOf finishes only after every server future is done; if any of them failed, the
            // result becomes null unless an address was already stored.
            CompletableFuture.allOf(*completables.toTypedArray()).whenComplete { _, t: Throwable? ->
                if (t != null) {
                    resultCompletable.complete(null)
                }
            }

            val result = try {
                // With the 4 s default, a lookup that gets no response from any server is
                // cancelled here and returns null.
                withTimeout(timeout) {
                    resultCompletable.await()
                }
            } catch (ignored: TimeoutCancellationException) {
                logger.info("Stun address lookup did not finish in ${Formats.formatDuration(timeout)}.")
                null
            }
            if (result == null) {
                logger.info("Stunned address from servers: $servers is null")
            }
            return result
        } finally {
            nestedDef.terminate()
        }
    }
}
