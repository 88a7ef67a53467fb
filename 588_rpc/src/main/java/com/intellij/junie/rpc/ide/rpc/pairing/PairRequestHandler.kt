/*
 * Answers one pairing request from a local peer with a JSON reply. The request line is decoded as
 * a PairHello, then the handler claims PairingController's single in-flight slot with tryAdmit,
 * gets the decision from pairAdmitted, and releases the slot with finishAdmit. A line that fails
 * to decode is denied before admission, so it uses neither the slot nor the rate limiter.
 */
package com.intellij.junie.rpc.ide.rpc.pairing

import com.intellij.air.shared.localPeer.LocalPeerRequest
import com.intellij.air.shared.localPeer.LocalPeerRequestHandler
import com.intellij.diagnostic.rethrowControlFlowException
import com.intellij.junie.rpc.ide.server.rpc.common.RpcJson

internal class PairRequestHandler(
  private val controller: PairingController,
) : LocalPeerRequestHandler {
  /**
   * Every path returns an encoded PairReply: denied for a bad hello, busy or rate-limited from
   * admission, otherwise the controller's decision.
   */
  override suspend fun handle(request: LocalPeerRequest): String {
    val hello = decodeHello(request.line) ?: return encodePairReply(PairReply.denied())
    // Claim the single in-flight slot up front; it is released in the finally block.
    controller.tryAdmit()?.let { return encodePairReply(it) }
    try {
      val peer = request.peer()
      LOG.info("Pair request from pid=${peer.pid} path=${peer.executablePath} spawnedByIde=${peer.spawnedByIde} client=${hello.client}")
      // The connection check is passed as a callback so the controller can check liveness again
      // around consent and token issuance.
      val reply = controller.pairAdmitted(peer, request::isConnected)
      // An allowed reply logs only its status. Other replies also log their code.
      if (reply.status == "allowed") {
        LOG.info("Pair reply status=allowed")
      }
      else {
        LOG.info("Pair reply status=${reply.status} code=${reply.code}")
      }
      return encodePairReply(reply)
    }
    finally {
      // This runs on success, exception or cancellation. Without it the slot would stay taken and
      // every later request would get busy.
      controller.finishAdmit()
    }
  }

  /**
   * Any decoding exception becomes null, which the caller turns into a denied reply.
   */
  private fun decodeHello(line: String): PairHello? = try {
    RpcJson.instance.decodeFromString(PairHello.serializer(), line)
  }
  catch (e: Exception) {
    rethrowControlFlowException(e)
    LOG.debug("Invalid pair hello", e)
    null
  }
}
