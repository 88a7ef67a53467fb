package com.intellij.air.backend.mobile.e2ee

import com.intellij.air.backend.mobile.AirMobileFrames
import com.intellij.air.backend.mobile.ahp.AirAhpServer
import com.intellij.air.backend.mobile.ahp.failureUnlessCallerCancelled
import com.intellij.air.shared.mobile.AirMobileNewerFormatException
import com.intellij.openapi.diagnostic.Logger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * The server side of a live encrypted leg: one established
 * [AirMobileNoiseTransport] exposed as the [AirMobileFrames] the AHP
 * serve loop speaks — the AHP body enters as a Noise message and
 * leaves as one.
 *
 * **[AirMobileE2eeFrames.accept] runs on the first app message**, so
 * the [onAccepted] hook runs only after the handshake already
 * succeeded.
 *
 * **Every inbound frame is assumed hostile.** Any framing or
 * decryption failure ends the leg: a frame that fails Noise
 * decryption dies quietly HERE — no close frame — and the failure is
 * written to a log line. A handshake frame on an established leg and
 * a plaintext alert likewise end the leg.
 *
 * **One leg is single-consumer and not safe for concurrent callers.**
 */
internal class AirMobileE2eeFrames(
  private val sid: String,
  private val channel: AirMobileE2eeChannel,
  private val transport: AirMobileNoiseTransport,
  override val device: AirAhpServer.Device,
  override val pushKeys: AirAhpServer.PushKeys,
  private val onAccepted: () -> Unit = {},
) : AirMobileFrames {

  /**
   * Whether [accept] has run. Touched only by the single connection's
   * serve loop — a plain var per the class's one-connection contract.
   */
  private var accepted: Boolean = false

  override suspend fun receive(): String? {
    // A closed channel ends the leg silently.
    val frameBytes = channel.receive() ?: return null
    val frame = try {
      AirMobileE2eeFraming.parse(frameBytes)
    }
    catch (e: AirMobileE2eeException) {
      return violation(e.message)
    }
    when (frame) {
      is AirMobileE2eeFrame.Transport -> {
        val decoded = try {
          AirMobileE2eeFraming.decodeTransport(frame.records, transport)
        }
        catch (e: AirMobileNoiseException) {
          return violation(e.message)
        }
        catch (e: AirMobileE2eeException) {
          return violation(e.message)
        }
        // Inner type 1 is an app message.
        if (decoded.type == 1) {
          // Consent starts at the FIRST app message; when the accept
          // fails, its close frame has already been sent.
          if (!accept()) return null
          return decoded.payload.toString(Charsets.UTF_8)
        }
        // Inner type 3 is the phone's close.
        if (decoded.type == 3) return closed(decoded.payload)
        return violation("the phone sent inner type ${decoded.type} on an established leg")
      }
      // A cleartext alert on a leg where the phone holds Noise keys
      // ends the leg.
      is AirMobileE2eeFrame.Alert -> return violation(
        "the phone sent a plaintext alert on an established leg: ${frame.detail}",
      )
      is AirMobileE2eeFrame.Handshake -> return violation(
        "the phone restarted the handshake on an established leg",
      )
    }
  }

  override suspend fun send(message: ByteArray) {
    // Outbound bodies use inner type 1, the same type receive accepts as an app message.
    channel.send(
      AirMobileE2eeFraming.transportFrame(
        1,
        message,
        transport,
      ),
    )
  }

  override suspend fun sendClose(code: AirMobileE2eeAlert, detail: String) {
    channel.send(
      AirMobileE2eeFraming.transportFrame(
        3,
        byteArrayOf(code.wireValue.toByte()) + detail.toByteArray(Charsets.UTF_8),
        transport,
      ),
    )
  }

  override fun close() {
    // Nothing to release here.
  }

  /**
   * Runs [onAccepted] once, on the first app message after the
   * handshake. If it fails, the failure is logged, the phone is sent a
   * REJECTED close carrying the reason, and `false` is returned so the
   * leg ends. A failure caused by the caller's own cancellation is not
   * handled here.
   */
  private suspend fun accept(): Boolean {
    // The flag is set before the hook runs, so onAccepted runs at most once per leg, even when it
    // throws.
    if (accepted) return true
    accepted = true
    try {
      // The hook saves the pairing and may block, so it runs on the IO dispatcher instead of the
      // serve loop's.
      withContext(Dispatchers.IO) { onAccepted() }
    }
    catch (e: Throwable) {
      val failure = failureUnlessCallerCancelled(e)
      LOG.warn("the encrypted leg $sid could not save the pairing it was approved for: ${failure.stack}")
      val reason = (
        if (failure.cause is AirMobileNewerFormatException)
          "a newer IDE on this machine owns the paired phones; pair the phone there"
        else
          "this IDE could not save the pairing; pair the phone again"
        ).toByteArray(Charsets.UTF_8)
      try {
        // The close payload is one alert byte followed by the UTF-8 reason, the same layout
        // closed() reads from the phone.
        channel.send(
          AirMobileE2eeFraming.transportFrame(
            3,
            byteArrayOf(AirMobileE2eeAlert.REJECTED.wireValue.toByte()) + reason,
            transport,
          ),
        )
      }
      catch (t: Throwable) {
        // Sending the close is best effort: a failure here is only logged, and the leg still ends
        // with false.
        val sendFailure = failureUnlessCallerCancelled(t)
        LOG.info("the encrypted leg $sid could not send its close: ${sendFailure.summary}")
      }
      return false
    }
    return true
  }

  private fun closed(payload: ByteArray): String? {
    // Masking with 0xff turns the signed byte into 0..255, so byte -1 reads as 255; an empty
    // payload passes null.
    val code = AirMobileE2eeAlert.ofWireValue(payload.firstOrNull()?.toInt()?.and(0xff))
    // With an empty payload, drop(1) yields an empty reason.
    LOG.info("the encrypted leg $sid was closed by the phone ($code): ${payload.drop(1).toByteArray().toString(Charsets.UTF_8)}")
    return null
  }

  // Always returns null, so `return violation(...)` ends the leg without sending a close frame.
  private fun violation(detail: String?): String? {
    LOG.warn("the encrypted leg $sid is being dropped: $detail")
    return null
  }

  private companion object {
    private val LOG = Logger.getInstance(AirMobileE2eeFrames::class.java)
  }
}
