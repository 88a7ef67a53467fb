package com.intellij.platform.ijent.impl.base

import com.intellij.platform.ijent.IjentLogger
import com.intellij.platform.ijent.IjentScope
import io.grpc.CallOptions
import io.grpc.Channel
import io.grpc.ClientCall
import io.grpc.ClientInterceptor
import io.grpc.ConnectivityState
import io.grpc.ForwardingClientCall
import io.grpc.ManagedChannel
import io.grpc.Metadata
import io.grpc.MethodDescriptor
import io.grpc.Status
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicLong
import kotlin.coroutines.resume
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.merge

/**
 * Handles channel close gracefully by:
 * - resending requests that were not yet acknowledged by the server
 * A lost transport is detected by the specific errors—UNAVAILABLE or UNKNOWN
 * - proactively reconnecting the channel if it's in IDLE state (closed).
 */
class GrpcIjentReconnectingInterceptor(
  private val channel: ManagedChannel,
  private val cs: IjentScope,
) : ClientInterceptor {
  companion object {
    /**
     * Shared by every interceptor instance, so request ids are unique in the process and start at
     * 1.
     */
    private val requestIdCounter = AtomicLong(0)
    internal val REQUEST_ID_KEY = Metadata.Key.of("x-request-id", Metadata.ASCII_STRING_MARSHALLER)
  }

  private val callsInProgress = ConcurrentHashMap<Long, MonitoredClientCall<*, *>>()

  // An extra event from which the resender wakes up.
  private val resendKicks = MutableSharedFlow<Unit>(replay = 1, extraBufferCapacity = 1)

  private fun kickResend() {
    // A failed emit is harmless: a kick still buffered will wake the resender.
    resendKicks.tryEmit(Unit)
  }

  abstract class RetryingListener<Req, Resp>(
    private val requestId: Long,
    protected val callsInProgress: MutableMap<Long, MonitoredClientCall<*, *>>,
    protected val originalListener: ClientCall.Listener<Resp>,
    private val channel: ManagedChannel,
    private val kickResend: () -> Unit,
  ) : ClientCall.Listener<Resp>() {
    // Volatile is needed because resending relies on this field, resend happens on another thread.
    @Volatile
    internal var requestMessage: Req? = null

    // A call is detached from `callsInProgress` before `listener.onClose` terminates it.
    // This guard ensures the terminal callback is delivered exactly once.
    private val terminalCloseDelivered = AtomicBoolean(false)

    open fun onSendMessage(message: Req) {
      requestMessage = message
    }

    protected abstract fun handleSuccess(status: Status, trailers: Metadata)

    protected open fun handleFailure(status: Status, trailers: Metadata) {}

    /**
     * Override when the channel falsely reports rejection.
     *
     * @return true if the call was recovered (should not close upstream);
     * false if the failure should propagate
     */
    protected open fun recoverRejectedCall(status: Status): Boolean = false

    override fun onClose(status: Status, trailers: Metadata) {
      val transportDeath = status.code == Status.Code.UNAVAILABLE || status.code == Status.Code.UNKNOWN
      // Checked only after classifying the status, so a late close for an already terminated call
      // is dropped whatever its code.
      if (terminalCloseDelivered.get()) {
        // The call has already been terminated earlier.
        return
      }

      // The call stays in `callsInProgress` and the original listener is not closed, so the
      // resender can reconnect it later.
      if (transportDeath || recoverRejectedCall(status)) {
        if (transportDeath) {
          // Called only on transport death, never for a rejection that `recoverRejectedCall`
          // recovered.
          handleFailure(status, trailers)
        }
        when (channel.getState(false)) {
          // Requesting a connection changes the state, and that state change wakes the resender.
          ConnectivityState.IDLE -> channel.getState(true) // kick reconnection
          // No state change will come on a ready channel, so the resender has to be woken
          // explicitly.
          ConnectivityState.READY -> kickResend()
          else -> {}
        }
        return
      }
      // Removed before the guard, so the resender stops picking up the call even if another close
      // races here.
      callsInProgress.remove(requestId) // This was the terminal event for the call.
      if (!terminalCloseDelivered.compareAndSet(false, true)) return
      try {
        handleSuccess(status, trailers)
      }
      finally {
        // The upstream listener gets its terminal close even if `handleSuccess` throws.
        originalListener.onClose(status, trailers)
      }
    }
  }

  init {
    cs.s.launch {
      // Emits on every connectivity state change of the channel.
      val stateChanges = flow {
        var lastSeen = channel.getState(false)
        while (true) {
          suspendCancellableCoroutine<Unit> { continuation ->
            channel.notifyWhenStateChanged(lastSeen) {
              continuation.resume(Unit)
            }
          }
          // Re-read after each notification; waiting on a stale state would make the next wait
          // return at once.
          lastSeen = channel.getState(false)
          emit(Unit)
        }
      }
      merge(stateChanges, resendKicks).collect {
        // Both sources also fire in non-ready states, where a resend would not reach the server.
        if (channel.getState(false) == ConnectivityState.READY) {
          resendUnacknowledgedRequests()
        }
      }
    }
  }

  abstract class MonitoredClientCall<Req, Resp>(
    protected val methodDescriptor: MethodDescriptor<Req, Resp>,
    protected val callOptions: CallOptions,
    protected val requestId: Long,
  ) : ForwardingClientCall<Req, Resp>() {

    protected lateinit var listener: RetryingListener<Req, Resp>

    // For visibility: a resend on another thread must see the final value.
    @Volatile
    protected var halfClosed = false
      private set

    protected abstract fun createListener(originalListener: ClientCall.Listener<Resp>): RetryingListener<Req, Resp>

    override fun start(originalListener: ClientCall.Listener<Resp>, headers: Metadata) {
      headers.put(REQUEST_ID_KEY, requestId.toString())
      // Must be set before `sendMessage`, which reads it; sending before `start` throws.
      listener = createListener(originalListener)
      delegate().start(listener, headers)
    }

    override fun sendMessage(message: Req) {
      // Recorded before sending, so a message lost with the transport can still be resent.
      listener.onSendMessage(message)
      delegate().sendMessage(message)
    }

    override fun halfClose() {
      halfClosed = true
      delegate().halfClose()
    }

    abstract fun reconnect()
  }

  override fun <Req, Resp> interceptCall(
    methodDescriptor: MethodDescriptor<Req, Resp>,
    callOptions: CallOptions,
    next: Channel,
  ): ClientCall<Req, Resp> {
    val requestId = requestIdCounter.incrementAndGet()

    when (methodDescriptor.type) {
      MethodDescriptor.MethodType.UNARY -> {
        return GrpcUnaryMonitoredClientCall(next.newCall(methodDescriptor, callOptions),
                                            methodDescriptor, callOptions, next, requestId, callsInProgress, channel,
                                            ::kickResend)
      }
      MethodDescriptor.MethodType.SERVER_STREAMING,
      MethodDescriptor.MethodType.CLIENT_STREAMING,
      MethodDescriptor.MethodType.BIDI_STREAMING,
        -> {
        // Streaming calls wait for the channel instead of failing fast with UNAVAILABLE while it
        // reconnects.
        val streamingOptions = callOptions.withWaitForReady()
        return GrpcStreamingMonitoredClientCall(cs, next.newCall(methodDescriptor, streamingOptions),
                                                methodDescriptor, streamingOptions,
                                                next, requestId, callsInProgress, channel, ::kickResend)
      }
      else -> {
        IjentLogger.OTHER_LOG.warn("Unsupported method type for the descriptor $methodDescriptor")
        // Such calls are not tracked and are never resent.
        return next.newCall(methodDescriptor, callOptions)
      }
    }
  }

  private fun resendUnacknowledgedRequests() {
    for (it in callsInProgress.values) {
      try {
        // One failing call does not stop the others from being resent.
        it.reconnect()
      }
      catch (e: Exception) {
        IjentLogger.OTHER_LOG.error(e)
      }
    }
  }
}
