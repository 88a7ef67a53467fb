/*
 * Keeps an outgoing stream of numbered data frames over a replaceable transport so that frames the
 * remote side has not confirmed can be sent again after a reconnect. sendBytes numbers each
 * payload and puts it in an unbounded outbox. A coroutine bound to the lifetime drains the outbox,
 * records each frame as pending and writes it only when a transport is set and no resume is in
 * progress. Each incoming data frame's confirmed number trims the pending queue, and its frame
 * number advances the received sequence. resume retransmits what is still pending and then
 * releases the drain loop to write directly again.
 */
package com.intellij.platform.split.connection.transport

import com.intellij.openapi.diagnostic.getOrLogException
import com.intellij.platform.split.connection.config.settings.ConnectionSettings
import com.intellij.platform.split.connection.transport.protocol.frames.ClosedFrame
import com.intellij.platform.split.connection.transport.protocol.frames.ConnectFrame
import com.intellij.platform.split.connection.transport.protocol.frames.DataFrame
import com.intellij.platform.split.connection.transport.protocol.frames.Frame
import com.intellij.platform.split.connection.transport.protocol.frames.ReconnectRequestFrame
import com.intellij.platform.split.connection.transport.protocol.frames.ReconnectResponseFrame
import com.intellij.platform.split.connection.session.ConnectionEndpoint
import com.intellij.platform.split.connection.session.Transport2
import com.intellij.platform.split.connection.creator.impl.ConnectionInfo
import com.jetbrains.rd.platform.codeWithMe.util.launchAndJoinOnTerminationWithSoftCancellation
import com.jetbrains.rd.util.lifetime.Lifetime
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.ChannelResult
import kotlinx.coroutines.isActive
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import java.io.IOException
import java.nio.channels.ClosedChannelException
import java.util.concurrent.CancellationException
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.atomic.AtomicInteger
import java.util.concurrent.atomic.AtomicLong
import java.util.concurrent.atomic.AtomicReference
import kotlin.coroutines.coroutineContext

class ReliableFrameChannel(lifetime: Lifetime, private val name: String, canReconnect: Boolean) : ConnectionEndpoint {

    /**
     * Starts at 1, so getAndIncrement numbers outgoing frames 1, 2, 3 and so on.
     */
    private val sendSequence = AtomicInteger(1)
    /**
     * Highest frame number received so far, with 0 meaning none yet; it is sent back as the
     * confirmed number.
     */
    private val sequence = AtomicInteger(0)
    /**
     * Frames not yet confirmed by the remote side, in the order they were sent, so their frame
     * numbers ascend from head to tail.
     */
    private val pendingFrames = LinkedBlockingQueue<DataFrame>()
    /**
     * Total size of pendingFrames, kept in step only by addPending and pollPending.
     */
    private val pendingBytes = AtomicLong(0)
    private val description = if (canReconnect) "" else ""

    /**
     * With unlimited capacity, trySend can only fail after the channel is closed.
     */
    private val outbox = Channel<DataFrame>(Channel.UNLIMITED)

    override fun getName(): String = name

    /**
     * Null until send(ConnectionInfo) and again after disconnect; requireTransportInfo then throws
     * IllegalStateException carrying the channel name.
     */
    private val currentTransport = AtomicReference<ConnectionInfo?>(null)
    private fun requireTransportInfo(): ConnectionInfo = checkNotNull(currentTransport.get()) { "$name" }
    private fun requireTransport(): Transport2 = requireTransportInfo().transport

    fun getPendingBytes(): Long = pendingBytes.get()

    /**
     * Keeps the drain loop from adding or writing frames while resume walks the pending queue, so
     * frames reach the wire in number order.
     */
    private val sendLock = Mutex()

    /**
     * Non-null while a transport's resume has not finished; the drain loop only queues frames
     * during that time.
     */
    private val lastTransport = AtomicReference<ConnectionInfo?>(null)

    init {
        // Closing the outbox on termination ends the for loop below.
        lifetime.launchAndJoinOnTerminationWithSoftCancellation(name, ConnectionSettings.get().value, { outbox.close() }, Dispatchers.IO) {
            // Drains queued data frames, keeps them for retransmission and writes them to the transport
            for (frame in outbox) {
                sendLock.withLock {
                    // The frame is recorded before it is written, so it can still be retransmitted
                    // if the write fails.
                    addPending(frame)
                    if (lastTransport.get() == null && currentTransport.get() != null)
                        writeToTransport(frame)
                }
            }
        }
    }

    /**
     * Setting both references makes the drain loop hold writes until resume clears lastTransport
     * for this transport.
     */
    fun send(transportInfo: ConnectionInfo) {
        lastTransport.set(transportInfo)
        currentTransport.set(transportInfo)
    }

    fun sendBytes(bytes: ByteArray) {
        // The local receive sequence travels along as the acknowledgement; after receiving frame 5
        // and sending 2 frames, the next call builds DataFrame(3, 5, bytes).
        send(DataFrame(sendSequence.getAndIncrement(), sequence.get(), bytes))
    }

    fun send(frame: Frame) {
        when (frame) {
            is ConnectFrame -> sendConnect(frame)
            is DataFrame -> sendPayload(frame)
            is ClosedFrame -> sendHeartbeat(frame)
            else -> LOG.error("${ConnectFrame::class.simpleName} ${DataFrame::class.simpleName} $frame")
        }
    }

    private fun sendHeartbeat(frame: ClosedFrame) {
        if (!requireTransportInfo().transport.isClosed)
            return

        writeToTransport(frame)
    }

    private fun sendConnect(frame: ConnectFrame) {
        if (requireTransportInfo().transport.isClosed) {
            if (LOG.isTraceEnabled)
                LOG.trace("$name $description $frame")

            writeToTransport(frame)
        }
    }

    private fun sendPayload(frame: DataFrame) {
        // Data frames never go straight to the transport; they pass through the outbox and the
        // drain loop.
        enqueue(frame)
    }

    /**
     * Receives a [ConnectFrame] from the transport layer.
     */
    suspend fun receiveFrame(): ConnectFrame {
        if (LOG.isTraceEnabled)
            LOG.trace("$name ${currentTransport.get()?.name}")

        try {
            return requireTransport().receive()
        }
        catch (e: Throwable) {
            if (e !is CancellationException)
                LOG.warn(e)
            throw e
        }
        finally {
            if (LOG.isTraceEnabled)
                LOG.trace("$name")
        }
    }

    /**
     * Processes an incoming data frame and returns whether it advanced the received sequence.
     */
    fun handleDataFrame(frame: DataFrame): Boolean {
        if (LOG.isTraceEnabled)
            LOG.trace("$name $description $frame")

        handleConfirmation(frame)
        val accepted = acceptSequence(frame)
        if (LOG.isTraceEnabled)
            LOG.trace("$name $accepted")

        return accepted
    }

    fun disconnect() {
        LOG.info("$name")
        clearTransports()
    }

    private fun enqueue(frame: DataFrame) {
        checkSendResult(outbox.trySend(frame))
    }

    /**
     * A closed outbox with a cause throws that cause; one closed without a cause returns here and
     * the frame is dropped.
     */
    private fun checkSendResult(result: ChannelResult<Unit>) {
        if (result.isSuccess)
            return

        val e = result.exceptionOrNull() ?: return
        throw e
    }

    /**
     * IO and closed-channel failures are logged and swallowed, leaving the frame pending for
     * retransmission; any other error is rethrown.
     */
    private fun writeToTransport(frame: Frame) {
        if (LOG.isTraceEnabled)
            LOG.trace("$name $description $frame")

        try {
            requireTransport().send(frame)
        }
        catch (e: Throwable) {
            if (e is ClosedChannelException || e is IOException) {
                LOG.warn("$name ${e.message}", e)
                LOG.warn("$name")
                return
            }

            LOG.error("$name ${e.message}")
            throw e
        }
    }

    private fun handleConfirmation(frame: DataFrame) {
        if (LOG.isTraceEnabled)
            LOG.trace("$frame")

        // Frames the remote side has confirmed leave the retransmission queue.
        acknowledgeUpTo(frame.confirmedNumber)
    }

    /**
     * With sequence 4, frame 5 is accepted; frame 7 logs a gap warning but is still accepted and
     * sets sequence to 7; frame 3 is rejected.
     */
    private fun acceptSequence(frame: DataFrame): Boolean {
        val nextConfirmedFrame = sequence.get() + 1

        if (nextConfirmedFrame != frame.frameNumber)
            LOG.warn("$name $description $nextConfirmedFrame ${frame.frameNumber}")

        if (sequence.get() < frame.frameNumber) {
            if (LOG.isTraceEnabled)
                LOG.trace("$name ${sequence.get()} ${frame.frameNumber}")

            sequence.set(frame.frameNumber)
            return true
        }

        LOG.warn("$name ${sequence.get()} ${frame.frameNumber}")

        return false
    }

    /**
     * Exchanges confirmed frame numbers over the original transport and retransmits the frames the remote side has not confirmed.
     */
    suspend fun resume(originalTransport: ConnectionInfo) {
        LOG.info("$name ${pendingFrames.size}")
        send(ReconnectRequestFrame.create(sequence.get()))

        val reply = receiveFrame()
        check(reply is ReconnectResponseFrame) { "$reply" }

        if (LOG.isDebugEnabled)
            LOG.debug("$name ${reply.confirmedNumber}")

        // Frames the remote side already holds are dropped before retransmission starts.
        acknowledgeUpTo(reply.confirmedNumber)

        sendLock.withLock {
            pendingFrames.forEachIndexed { index, frame ->
                if (LOG.isDebugEnabled)
                    LOG.debug("$name ${index + 1} $description $frame")

                // If the transport was replaced or the coroutine cancelled, resume returns here;
                // withLock releases the lock, and lastTransport stays set.
                if (currentTransport.get() != originalTransport || !coroutineContext.isActive)
                    return

                // A failed write is logged and the loop moves on to the next frame.
                runCatching { writeToTransport(frame) }.getOrLogException(LOG)
            }
            // Cleared only if it still holds the original transport, so a transport set in the
            // meantime keeps its hold on the drain loop.
            lastTransport.compareAndExchange(originalTransport, null)
        }
    }

    /**
     * Retransmission queue is cleared up to the frame number confirmed by the remote side
     */
    private fun acknowledgeUpTo(remoteFrameConfirmedNumber: Int) {
        // With pending frames 3, 4, 5 and 6 and confirmation 5, frames 3 and 4 are polled, then 5
        // matches, is polled and the loop returns, leaving 6. With confirmation 2, frame 3 is at
        // or above it and nothing is removed.
        while (pendingFrames.isNotEmpty()) {
            val firstPendingFrame = peekPending()
            if (firstPendingFrame.frameNumber == remoteFrameConfirmedNumber) {
                pollPending()
                return
            }

            if (firstPendingFrame.frameNumber >= remoteFrameConfirmedNumber) {
                if (LOG.isTraceEnabled)
                    LOG.trace("$name $description $remoteFrameConfirmedNumber ${firstPendingFrame.frameNumber} $remoteFrameConfirmedNumber")

                break
            }

            if (LOG.isTraceEnabled)
                LOG.trace("$name $description $remoteFrameConfirmedNumber ${firstPendingFrame.frameNumber} $remoteFrameConfirmedNumber")

            pollPending()
        }
    }

    private fun addPending(frame: DataFrame) {
        if (LOG.isTraceEnabled)
            LOG.trace("$name $frame")

        pendingFrames.offer(frame)
        pendingBytes.addAndGet(frame.size.toLong())
    }

    /**
     * Callers check first that the queue is not empty.
     */
    private fun pollPending(): DataFrame {
        val frame = pendingFrames.poll()
        pendingBytes.addAndGet(-frame.size.toLong())
        return frame!!
    }

    private fun peekPending(): DataFrame = pendingFrames.peek()

    /**
     * After this, methods needing a transport throw, and the drain loop keeps frames pending
     * without writing them.
     */
    private fun clearTransports() {
        currentTransport.set(null)
        lastTransport.set(null)
    }
}
