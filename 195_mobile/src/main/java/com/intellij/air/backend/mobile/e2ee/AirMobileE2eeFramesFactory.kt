package com.intellij.air.backend.mobile.e2ee

import com.intellij.air.backend.mobile.AirMobileConnectee
import com.intellij.air.backend.mobile.AirMobileFrames
import com.intellij.air.backend.mobile.AirMobileFramesFactory
import com.intellij.air.backend.mobile.AirMobileRelaySession
import com.intellij.openapi.diagnostic.Logger
import io.ktor.websocket.WebSocketSession
import kotlin.time.Duration

/**
 * Builds the encrypted wire after a grant: runs the responder handshake over the session and hands
 * the rest of the leg to [AirMobileE2eeFrames].
 *
 * Any failure of the handshake is thrown before a single frame is yielded.
 */
class AirMobileE2eeFramesFactory(
  private val identity: AirMobileE2eeIdentity,
  private val ideInstanceId: () -> String,
  private val handshakeDeadline: Duration = AirMobileE2eeResponderHandshake.HANDSHAKE_DEADLINE,
  private val approvalDeadline: Duration = AirMobileE2eeResponderHandshake.APPROVAL_DEADLINE,
) : AirMobileFramesFactory {

  override suspend fun open(session: WebSocketSession, grant: AirMobileRelaySession, connectee: AirMobileConnectee): AirMobileFrames {
    // One channel serves both the handshake and the transport frames that follow it on the same
    // session.
    val channel = AirMobileE2eeWebSocketChannel(session)
    // run throws on any handshake failure, so no frames object is built and no frame is yielded.
    val established = AirMobileE2eeResponderHandshake(
      sid = grant.sid,
      ideInstanceId = ideInstanceId,
      phone = connectee,
      identity = identity,
      handshakeDeadline = handshakeDeadline,
      approvalDeadline = approvalDeadline,
    ).run(channel)
    LOG.info("the encrypted leg ${grant.sid} is up for the device ${connectee.deviceId}"
             + if (established.paired) "; the user approved a new pairing, pinned once the phone answers" else "; the device was already pinned")
    // commitPin runs as onAccepted, so a new pairing is pinned only when the first encrypted
    // message arrives, not when the handshake ends.
    return AirMobileE2eeFrames(grant.sid, channel, established.transport, established.commitPin)
  }

  private companion object {
    val LOG = Logger.getInstance(AirMobileE2eeFramesFactory::class.java)
  }
}
