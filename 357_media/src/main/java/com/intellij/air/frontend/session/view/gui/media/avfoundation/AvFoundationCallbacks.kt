package com.intellij.air.frontend.session.view.gui.media.avfoundation

import com.intellij.openapi.diagnostic.Logger
import java.lang.foreign.FunctionDescriptor
import java.lang.foreign.MemorySegment
import java.lang.foreign.ValueLayout
import java.lang.invoke.MethodHandles
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicLong

/**
 * Relays the Objective-C upcalls — the seek completion block and the `CVDisplayLink`
 * output callback — to the [AvFoundationEvents] listeners registered by the Air players.
 *
 * The upcall stubs are created when they are first needed; [close] detaches them.
 */
internal class AvFoundationCallbacks {

  private val players = ConcurrentHashMap<Long, AvFoundationEvents>()
  private val tokens = AtomicLong()

  /** Frequency of the host clock, in ticks per second. */
  private val hostTicksPerSecond: Double by lazy {
    ObjcRuntime.call("CVGetHostClockFrequency", FunctionDescriptor.of(ValueLayout.JAVA_DOUBLE)) as Double
  }

  private val lookup = MethodHandles.lookup()
  private val lock = Any()

  /** Created on the first use, detached by [close]. */
  private var functions: CFunctions? = null

  /** Set by [close]; afterwards registrations and uses of the upcalls are declined. */
  private var closed = false

  val seekCompletion: ObjcBlockKind get() = openFunctions().seekCompletion

  val displayLinkOutput: MemorySegment get() = openFunctions().displayLinkOutput.address

  /** Makes [events] receive the upcalls, against the token that the upcalls identify it with. */
  fun register(events: AvFoundationEvents): Long {
    synchronized(lock) {
      check(!closed) { CLOSED }
    }
    val token = tokens.incrementAndGet()
    players[token] = events
    return token
  }

  /** Ends the forwarding of the upcalls to the player behind [token]. */
  fun unregister(token: Long) {
    players.remove(token)
  }

  /**
   * Declines further registrations, detaches the upcall stubs and drops the listeners.
   */
  fun close() {
    synchronized(lock) {
      closed = true
      // After detaching, native code must no longer call the stubs.
      functions?.detach()
    }
    players.clear()
  }

  /**
   * Throws once closed; otherwise creates the stubs at most once.
   */
  private fun openFunctions(): CFunctions = synchronized(lock) {
    check(!closed) { CLOSED }
    functions ?: CFunctions().also { functions = it }
  }

  /** The upcall stubs bound to this instance. */
  private inner class CFunctions {

    val seekEnded = ObjcRuntime.upcall(
      lookup.bind(this@AvFoundationCallbacks, "seekEnded", SEEK_ENDED.toMethodType()),
      SEEK_ENDED,
    )
    val seekCompletion = ObjcBlockKind(
      signature = "v12@?0${ObjcRuntime.BOOL_ENCODING}8",
      invoke = seekEnded.address,
    )
    val displayLinkOutput = ObjcRuntime.upcall(
      lookup.bind(this@AvFoundationCallbacks, "displayLinkOutput", DISPLAY_LINK_OUTPUT.toMethodType()),
      DISPLAY_LINK_OUTPUT,
    )

    fun detach() {
      seekEnded.detach()
      displayLinkOutput.detach()
    }
  }

  private fun seekEnded(block: MemorySegment, finished: Byte) {
    try {
      // The block carries the player's token and the seek generation; a token that was
      // unregistered meanwhile is skipped.
      players[ObjcBlockKind.first(block)]?.seekEnded(ObjcBlockKind.second(block), finished != 0.toByte())
    }
    catch (e: Throwable) {
      LOG.warn("An Air native player cannot take the end of a seek", e)
    }
  }

  /** Reads the host time of the `CVTimeStamp` behind [inOutputTime] and forwards it in seconds. */
  private fun displayLinkOutput(
    displayLink: MemorySegment,
    inNow: MemorySegment,
    inOutputTime: MemorySegment,
    flagsIn: Long,
    flagsOut: MemorySegment,
    displayLinkContext: MemorySegment,
  ): Int {
    try {
      // Upcall pointers arrive with zero length; reinterpreting to the full `CVTimeStamp` size
      // makes the read of `hostTime` at offset 16 fall in bounds.
      val hostTime = inOutputTime.reinterpret(CV_TIME_STAMP_SIZE)
        .get(ValueLayout.JAVA_LONG, CV_TIME_STAMP_HOST_TIME)
      // The display link's context pointer is read as a player token, so the link must be created
      // with a registered token as its context; unknown tokens are ignored.
      players[displayLinkContext.address()]?.displayRefreshed(hostTime / hostTicksPerSecond)
    }
    catch (e: Throwable) {
      LOG.warn("An Air native player cannot take a display refresh", e)
    }
    // `kCVReturnSuccess`.
    return CV_RETURN_SUCCESS
  }

  private companion object {
    val SEEK_ENDED: FunctionDescriptor =
      FunctionDescriptor.ofVoid(ValueLayout.ADDRESS, ValueLayout.JAVA_BYTE)

    val DISPLAY_LINK_OUTPUT: FunctionDescriptor = FunctionDescriptor.of(
      ValueLayout.JAVA_INT,        // CVReturn
      ValueLayout.ADDRESS,         // displayLink
      ValueLayout.ADDRESS,         // inNow
      ValueLayout.ADDRESS,         // inOutputTime
      ValueLayout.JAVA_LONG,       // flagsIn
      ValueLayout.ADDRESS,         // flagsOut
      ValueLayout.ADDRESS,         // displayLinkContext
    )

    const val CV_TIME_STAMP_SIZE = 80L
    const val CV_TIME_STAMP_HOST_TIME = 16L
    const val CV_RETURN_SUCCESS = 0

    const val CLOSED = "The native callbacks of the Air players are closed"

    val LOG = Logger.getInstance(AvFoundationCallbacks::class.java)
  }
}
