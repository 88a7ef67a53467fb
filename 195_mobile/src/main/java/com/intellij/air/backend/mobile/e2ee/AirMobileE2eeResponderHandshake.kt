/*
 * Runs the responder side of one encrypted pairing attempt with a phone, from its first handshake
 * frame to either an established transport or a refusal. run first waits for this IDE's identity
 * key, then negotiates a three-message Noise XX exchange under the handshake deadline, then
 * decides whether the user must approve the phone. Approval is a race, under its own deadline,
 * between the user's answer, the device becoming blocked, and any frame or disconnect from the
 * phone. Every way the attempt ends is logged, and approval outcomes also go to telemetry.
 */
package com.intellij.air.backend.mobile.e2ee

import com.intellij.air.backend.mobile.AirMobileConnectee
import com.intellij.air.backend.mobile.ahp.AirAhpFailure
import com.intellij.air.backend.mobile.ahp.AirAhpServer
import com.intellij.air.backend.mobile.ahp.failureUnlessCallerCancelled
import com.intellij.air.shared.mobile.AirMobileDevicePlatform
import com.intellij.air.shared.mobile.AirMobilePairingApprovalOutcome
import com.intellij.air.shared.mobile.AirMobileRemoteControlFus
import com.intellij.openapi.diagnostic.logger
import java.security.MessageDigest
import java.util.HexFormat
import kotlin.time.Duration
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.isActive
import kotlinx.coroutines.selects.select
import kotlinx.coroutines.withTimeout
import kotlinx.coroutines.withTimeoutOrNull

/** The responder half of `ahp-e2ee/2`: runs one attempt to the end, bounded in time. */
class AirMobileE2eeResponderHandshake(
  private val sid: String,
  private val ideInstanceId: () -> String?,
  private val connectee: AirMobileConnectee,
  private val identity: AirMobileE2eeIdentity,
  private val handshakeDeadline: Duration = HANDSHAKE_DEADLINE,
  private val approvalDeadline: Duration = APPROVAL_DEADLINE,
  private val refusals: AirMobilePairingRefusalsState = AirMobilePairingRefusalsState(),
  private val responder: () -> AirMobileNoiseXXResponder = { AirMobileNoiseXXResponder(AirMobileE2eeBinding.prologue(sid)) },
) {

  // The result of a successful attempt. paired is false when approval was skipped for an already
  // pinned phone, and then commitPin is a no-op; after an approval, commitPin stores the pin and
  // logs the pairing.
  class Established(
    val transport: AirMobileNoiseTransport,
    val sas: String,
    val paired: Boolean,
    /** The Ed25519 public key the phone signed in with. */
    val deviceKey: ByteArray,
    val commitPin: () -> Unit = {},
  ) {
    /** Identified by a hash of the key, not the key itself. */
    val device = AirAhpServer.Device("ed25519:" + HexFormat.of().formatHex(AirMobileSha256.hash(deviceKey)))
  }

  // Fields parsed from the phone's message 3 payload by proofOf.
  private class Proof(val knownPeer: Boolean, val key: ByteArray, val signature: ByteArray, val nonce: ByteArray)
  // reportedKnownPeer is the flag this side sent in message 2, kept so approveIfNeeded can compare
  // it with the phone's own flag.
  private class Negotiated(val transport: AirMobileNoiseTransport, val sas: String, val proof: Proof, val reportedKnownPeer: Boolean)

  // Any AirMobileE2eeException is sent to the phone as an alert and then rethrown. A Noise failure
  // is first turned into a PROTOCOL exception. Other exceptions, cancellation included, propagate
  // without an alert.
  suspend fun run(channel: AirMobileE2eeChannel): Established = try {
    awaitIdentity()
    val negotiated = deadline(handshakeDeadline, "the encryption handshake") { negotiate(channel) }
    approveIfNeeded(channel, negotiated)
  } catch (e: AirMobileE2eeException) {
    announce(channel, e)
    throw e
  } catch (e: AirMobileNoiseException) {
    // A Noise failure is reported to the phone as a protocol alert.
    val refusal = AirMobileE2eeException(AirMobileE2eeAlert.PROTOCOL, e.message ?: "the phone's handshake did not authenticate")
    announce(channel, refusal)
    throw refusal
  }

  private suspend fun awaitIdentity() {
    // withTimeoutOrNull yields null once handshakeDeadline passes, and that null becomes a TIMEOUT
    // refusal.
    withTimeoutOrNull(handshakeDeadline) { identity.awaitKey() } ?: throw AirMobileE2eeException(
      AirMobileE2eeAlert.TIMEOUT,
      "this computer's mobile identity key is not available yet: if the computer shows a keychain prompt, answer it, then connect again")
  }

  private suspend fun negotiate(channel: AirMobileE2eeChannel): Negotiated {
    // A fresh responder for each attempt; the default factory binds the prologue to this sid.
    val responder = responder()
    // Without an instance id there is nothing to bind the host statement to.
    val ideInstanceId = ideInstanceId()
                        ?: throw AirMobileE2eeException(AirMobileE2eeAlert.PROTOCOL,
                                                        "this IDE is not registered with the spawner, so it cannot prove which instance it is")

    // Message 1 carries only the phone's 32-byte commitment. It is opened in message 3 by the
    // nonce, so the phone is bound to that nonce before it sees message 2.
    val commitment = commitmentOf(responder.readFirst(handshakeBody(channel)))

    // Read before message 2 is written, because the same value is sent as the flag byte and later
    // feeds the approval decision.
    val knownPeer = identity.hasPinFor(connectee.deviceId)
    // The payload is one flag byte, the public key, and a signature over the host statement. The
    // statement includes the transcript hash so far, which ties the signature to this session.
    val second = responder.writeSecond { transcriptHash ->
      // Message 2 payload: flags, this IDE's public key, and its signature over the host statement.
      flags(knownPeer) + identity.publicKey +
      identity.sign(AirMobileE2eeBinding.statement("host", ideInstanceId, transcriptHash))
    }
    channel.send(AirMobileE2eeFraming.handshakeFrame(second))

    val third = responder.readThird(handshakeBody(channel))
    val proof = proofOf(third.payload)
    // The phone signs the device id it connected with, under the transcript hash this side holds.
    if (!AirMobileEd25519.verify(proof.key, AirMobileE2eeBinding.statement("device", connectee.deviceId, third.transcriptHash),
                                 proof.signature)) {
      throw AirMobileE2eeException(AirMobileE2eeAlert.PROOF_INVALID, "the phone's identity proof does not match the key it sent")
    }

    // Only after this check does shortAuthenticationString derive the code that is shown to the
    // user.
    return Negotiated(responder.transport(), shortAuthenticationString(responder, commitment, proof.nonce), proof,
                      knownPeer)
  }

  // This throws PROTOCOL unless the nonce opens the commitment. It compares in constant time and
  // then derives the code from the transcript hash after message 2 together with the nonce.
  private fun shortAuthenticationString(responder: AirMobileNoiseXXResponder, commitment: ByteArray, nonce: ByteArray): String {
    // The nonce must open the commitment sent in message 1.
    if (!MessageDigest.isEqual(AirMobileE2eeBinding.commitment(nonce), commitment)) {
      throw AirMobileE2eeException(AirMobileE2eeAlert.PROTOCOL, "the phone's nonce does not open the commitment it sent")
    }
    return AirMobileE2eeBinding.shortAuthenticationString(responder.transcriptHashAfterSecond, nonce)
  }

  private suspend fun approveIfNeeded(channel: AirMobileE2eeChannel, negotiated: Negotiated): Established {
    val trust = identity.trust(connectee.deviceId, negotiated.proof.key)
    val telemetryTrust = trust.toTelemetryTrust()
    val devicePlatform = AirMobileDevicePlatform.of(connectee.platform)

    // Skip approval only when the key is pinned, this side had a pin for the device, and the phone says it knows this IDE.
    if (trust == AirMobileE2eeTrust.PINNED && negotiated.reportedKnownPeer && negotiated.proof.knownPeer) {
      return Established(negotiated.transport, negotiated.sas, paired = false, negotiated.proof.key)
    }

    // A blocked device is not asked about at all.
    if (refusals.isBlocked(connectee.deviceId)) {
      AirMobileRemoteControlFus.logApprovalFinished(
        AirMobilePairingApprovalOutcome.STOPPED,
        telemetryTrust,
        devicePlatform,
        durationMillis = 0,
      )
      throw stoppedAsking()
    }
    // This only logs; the flow continues to the normal prompt.
    if (trust == AirMobileE2eeTrust.LABEL_SEEN_WITH_ANOTHER_KEY) {
      // A new key for a known device id is not accepted quietly: the user is asked again.
      LOG.warn("the phone ${connectee.deviceId} presented a new identity key; asking the user to pair it again")
    }

    // nanoTime is monotonic, which keeps elapsed time unaffected by clock changes.
    val startedAtNanos = System.nanoTime()
    AirMobileRemoteControlFus.logApprovalRequested(telemetryTrust, devicePlatform)
    val answer = try {
      deadline(approvalDeadline, "the pairing approval") { approveUnlessBlocked(channel, negotiated) }
    }
    catch (failure: Throwable) {
      val outcome = when {
        // Checked first, so a caller's cancellation is reported as CANCELLED even when a timeout
        // or phone exception is also in flight.
        !currentCoroutineContext().isActive -> AirMobilePairingApprovalOutcome.CANCELLED
        failure is AirMobileE2eeException && failure.alert == AirMobileE2eeAlert.TIMEOUT ->
          AirMobilePairingApprovalOutcome.EXPIRED
        else -> AirMobilePairingApprovalOutcome.WITHDRAWN
      }
      AirMobileRemoteControlFus.logApprovalFinished(outcome, telemetryTrust, devicePlatform, elapsedMillis(startedAtNanos))
      // Telemetry is always logged before the failure leaves, so every path out of the prompt
      // records exactly one finish event.
      throw failureUnlessCallerCancelled(failure).cause
    }
                 ?: run {
                   AirMobileRemoteControlFus.logApprovalFinished(
                     AirMobilePairingApprovalOutcome.STOPPED,
                     telemetryTrust,
                     devicePlatform,
                     elapsedMillis(startedAtNanos),
                   )
                   throw stoppedAsking()
                 }
    // NO_SCREEN keeps its own telemetry outcome, but below it is refused just like REFUSED.
    val outcome = when (answer) {
      AirMobilePairingAnswer.APPROVED -> AirMobilePairingApprovalOutcome.ALLOWED
      AirMobilePairingAnswer.REFUSED -> AirMobilePairingApprovalOutcome.DENIED
      AirMobilePairingAnswer.NO_SCREEN -> AirMobilePairingApprovalOutcome.NO_SCREEN
    }
    AirMobileRemoteControlFus.logApprovalFinished(outcome, telemetryTrust, devicePlatform, elapsedMillis(startedAtNanos))

    return when (answer) {
      AirMobilePairingAnswer.APPROVED -> {
        // If the refusals state does not accept the approval, the attempt ends with the same
        // rejection used for a blocked device.
        if (!refusals.recordApproval(connectee.deviceId)) throw stoppedAsking()
        // Pinning is deferred to commitPin.
        Established(negotiated.transport, negotiated.sas, paired = true, negotiated.proof.key, commitPin = {
          identity.pin(connectee, negotiated.proof.key)
          AirMobileRemoteControlFus.logDevicePaired(telemetryTrust, devicePlatform)
        }).also { channel.send(AirMobileE2eeFraming.transportFrame(2, EMPTY, it.transport)) }
      }
      AirMobilePairingAnswer.REFUSED, AirMobilePairingAnswer.NO_SCREEN -> {
        // Recorded before throwing, so repeated refusals can lead to the device being blocked.
        refusals.recordRefusal(connectee)
        throw AirMobileE2eeException(AirMobileE2eeAlert.REJECTED, "the IDE rejected this phone")
      }
    }
  }

  // The three coroutines run in one scope. The first to complete decides the result: the phone's
  // exception is thrown, an answer is returned, or a block gives null.
  private suspend fun approveUnlessBlocked(channel: AirMobileE2eeChannel, negotiated: Negotiated): AirMobilePairingAnswer? = coroutineScope {
    val phone = async { phoneDuringApproval(channel) }
    // The user's answer to the prompt showing the code.
    val answer = async { connectee.askApproval(negotiated.sas) }
    // Completes once the device gets blocked, which ends the wait without an answer.
    val block = async { refusals.awaitBlocked(connectee.deviceId) }
    try {
      select<AirMobilePairingAnswer?> {
        // phoneDuringApproval returns an exception rather than throwing it, so losing the race
        // costs nothing, and winning it ends the approval with that reason.
        phone.onAwait { throw it }
        answer.onAwait { it }
        block.onAwait { null }
      }
    }
    finally {
      // Whichever side wins, the other two are cancelled.
      answer.cancel()
      block.cancel()
      phone.cancel()
    }
  }

  /** Turns whatever the phone sends during the approval, or its leaving, into the reason the approval ends. */
  private suspend fun phoneDuringApproval(channel: AirMobileE2eeChannel): Exception {
    // Any frame at all during approval ends it. An alert or a close becomes a departure, and a
    // handshake or transport frame is a protocol error.
    return try {
      val frame = channel.receive()
      if (frame == null) phoneLeft("the encrypted leg $sid was closed by the phone during the pairing approval, with no alert")
      else when (val parsed = AirMobileE2eeFraming.parse(frame)) {
        // The phone's alert carries its reason.
        is AirMobileE2eeFrame.Alert -> phoneLeft("the encrypted leg $sid was closed by the phone during the pairing approval (${parsed.code}): ${parsed.detail}")
        is AirMobileE2eeFrame.Handshake -> duringApproval("a handshake")
        is AirMobileE2eeFrame.Transport -> duringApproval("a transport")
      }
    }
    catch (failure: AirMobileE2eeException) {
      // Parse errors come back unchanged.
      failure
    } // a malformed frame already has a sentence of its own
    catch (failure: Exception) {
      // Interrupted means this coroutine was cancelled because the race ended, so it is rethrown
      // rather than reported as the phone leaving.
      when (val cause = failureUnlessCallerCancelled(failure)) {
        is AirAhpFailure.Interrupted -> throw cause.cause // the approval ended: this is its failure being delivered, not a departure
        else -> phoneLeft("the encrypted leg $sid was lost during the pairing approval: ${failure.message}", failure)
      }
    }
  }

  // Logs at info level and returns the exception for the caller to return or throw.
  private fun phoneLeft(message: String, cause: Throwable? = null): AirMobileE2eePhoneLeft {
    LOG.info(message)
    return AirMobileE2eePhoneLeft(message, cause)
  }

  private fun duringApproval(kind: String): AirMobileE2eeException =
    AirMobileE2eeException(AirMobileE2eeAlert.PROTOCOL, "the phone sent $kind frame during the pairing approval")

  private fun stoppedAsking(): AirMobileE2eeException = AirMobileE2eeException(
    AirMobileE2eeAlert.REJECTED,
    "the IDE stopped asking about this phone after 3 refused codes; allow it again from the IDE's notification")

  // For example, 5.5 s gives 5500, a negative difference clamps to 0, and anything above 120000
  // ms, which equals APPROVAL_DEADLINE, is capped.
  private fun elapsedMillis(startedAtNanos: Long): Long = ((System.nanoTime() - startedAtNanos) / 1_000_000).coerceIn(0, 120_000)

  private suspend fun handshakeBody(channel: AirMobileE2eeChannel): ByteArray {
    // A null frame means the phone closed the leg.
    val frame = channel.receive()
                ?: throw AirMobileE2eeException(AirMobileE2eeAlert.PROTOCOL, "the phone closed the leg during the handshake")
    return when (val parsed = AirMobileE2eeFraming.parse(frame)) {
      is AirMobileE2eeFrame.Handshake -> parsed.body
      is AirMobileE2eeFrame.Alert -> throw AirMobileE2eeException(parsed.code, "the phone refused the handshake: ${parsed.detail}")
      is AirMobileE2eeFrame.Transport -> throw AirMobileE2eeException(AirMobileE2eeAlert.PROTOCOL,
                                                                      "the phone sent a transport frame before the handshake finished")
    }
  }

  private suspend fun announce(channel: AirMobileE2eeChannel, failure: AirMobileE2eeException) {
    LOG.warn("the encrypted leg $sid was refused (${failure.alert}): ${failure.message}")
    // Best effort: a failed send is ignored, the log entry stays.
    runCatching { channel.send(AirMobileE2eeFraming.alertFrame(failure.alert, failure.message ?: "")) }
  }

  // This converts the timeout into a TIMEOUT AirMobileE2eeException so run announces it to the
  // phone. A plain cancellation is not caught here.
  private suspend fun <T> deadline(limit: Duration, what: String, block: suspend () -> T): T =
    try {
      withTimeout(limit) { block() }
    }
    catch (e: TimeoutCancellationException) {
      throw AirMobileE2eeException(AirMobileE2eeAlert.TIMEOUT, "$what did not finish within $limit")
    }

  // The payload is returned as is, not copied, unlike in proofOf.
  private fun commitmentOf(payload: ByteArray): ByteArray {
    if (payload.size != 32) {
      throw AirMobileE2eeException(AirMobileE2eeAlert.PROTOCOL,
                                   "the phone's message 1 payload is ${payload.size} bytes, but ahp-e2ee/2 expects 32")
    }
    return payload
  }

  // The layout is 1 flag byte, a 32-byte key at 1..33, a 64-byte signature at 33..97 and a 32-byte
  // nonce at 97..129.
  private fun proofOf(payload: ByteArray): Proof {
    if (payload.size != THIRD_PAYLOAD_BYTES) {
      throw AirMobileE2eeException(AirMobileE2eeAlert.PROTOCOL,
                                   "the phone's message 3 payload is ${payload.size} bytes, but ahp-e2ee/2 expects $THIRD_PAYLOAD_BYTES")
    }
    // Copies, so the proof does not share the payload's array.
    return Proof(
      knownPeer = (payload[0].toInt() and KNOWN_PEER_FLAG) != 0,
      key = payload.copyOfRange(1, 33),
      signature = payload.copyOfRange(33, PROOF_PAYLOAD_BYTES),
      nonce = payload.copyOfRange(PROOF_PAYLOAD_BYTES, THIRD_PAYLOAD_BYTES),
    )
  }

  // A single byte: KNOWN_PEER_FLAG when this side holds a pin for the device, otherwise 0.
  private fun flags(knownPeer: Boolean): ByteArray = byteArrayOf(if (knownPeer) KNOWN_PEER_FLAG.toByte() else 0)

  companion object {
    val HANDSHAKE_DEADLINE = 20.seconds
    val APPROVAL_DEADLINE = 120.seconds
    private const val KNOWN_PEER_FLAG = 1
    // The flag, key and signature: 1 + 32 + 64 bytes.
    private const val PROOF_PAYLOAD_BYTES = 97
    // PROOF_PAYLOAD_BYTES plus the 32-byte nonce.
    private const val THIRD_PAYLOAD_BYTES = 129
    // The body of the empty transport frame sent after approval.
    private val EMPTY = ByteArray(0)

    private val LOG = logger<AirMobileE2eeResponderHandshake>()
  }
}
