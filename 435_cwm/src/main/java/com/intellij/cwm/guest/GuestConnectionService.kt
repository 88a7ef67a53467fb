/*
 * Reports a guest's connection and disconnection for one client project session to a hosted event
 * sink and to the lifecycle statistics logger. connect() must run first: it stores the connection
 * descriptor, client connection, join session id and event sink in fields, then sends the
 * connected event and logs statistics on an IO coroutine. disconnect() reads those fields and
 * captures the reason, duration, guest count and user on the calling thread. It then sends the
 * disconnected event and statistics in a background child coroutine. Failures inside the coroutine
 * steps are caught and logged as warnings.
 */
package com.intellij.cwm.guest

import com.intellij.codeWithMe.ClientId
import com.intellij.cwm.backend.events.ClientIdentityHelper
import com.intellij.cwm.backend.events.GuestEventSink
import com.intellij.cwm.backend.session.ProjectSessionRegistry
import com.intellij.cwm.backend.session.join.HostedJoinLinkData
import com.intellij.cwm.plugin.following.FollowMeManager
import com.intellij.cwm.plugin.join.BackendJoinLinkManager
import com.intellij.cwm.plugin.join.withExponentialRetry
import com.intellij.cwm.plugin.permissions.CwmSharedPermissionManager
import com.intellij.cwm.plugin.permissions.toStatisticsData
import com.intellij.ide.plugins.PluginManagerCore
import com.intellij.idea.AppMode
import com.intellij.openapi.application.ex.ApplicationManagerEx
import com.intellij.openapi.client.ClientKind
import com.intellij.openapi.client.ClientProjectSession
import com.intellij.openapi.client.ClientSessionsManager
import com.intellij.openapi.components.service
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.diagnostic.logger
import com.intellij.openapi.rd.util.launchChildBackground
import com.intellij.platform.split.connection.TransportType
import com.intellij.platform.split.connection.impl.ConnectionDescriptor
import com.intellij.platform.split.connection.impl.RelayedConnection
import com.intellij.platform.split.connection.impl.client.PeerConnectionDescriptor
import com.intellij.platform.split.connection.impl.transport.info.ClientConnectionInfo
import com.jetbrains.codeWithMe.identity.GuestIdentity
import com.jetbrains.codeWithMe.model.RdUserModel
import com.jetbrains.codeWithMe.model.ReflectedCalls
import com.jetbrains.rd.platform.codeWithMe.statistics.CodeWithMeLifecycleUsagesCollector.CodeWithMeLifecycleLogger
import com.jetbrains.rd.platform.util.idea.LifetimedService
import com.jetbrains.rdserver.connections.ServerConnectionManager

import java.lang.reflect.InvocationTargetException

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Tracks guest connection and disconnection, gathers statistics (best effort).
 */
class GuestConnectionService(
  private val session: ClientProjectSession,
  private val scope: CoroutineScope,
) : LifetimedService() {

  /**
   * Set only by connect(). disconnect() dereferences it with !!, so calling disconnect() without a
   * prior connect() throws a NullPointerException.
   */
  private var descriptor: ConnectionDescriptor? = null

  /**
   * Filled by connect() from the descriptor, then read for the transport type in logGuestConnected
   * and for client info in onClientDisconnected.
   */
  var clientConnection: ClientConnectionInfo? = null

  companion object {
    // Substitution table of the string cipher, indexed by the low byte of the first encrypted char
    private val cipherTable = intArrayOf(
      31, 33, 174, 67, 142, 197, 151, 119, 198, 235, 164, 111, 233, 62, 124, 224,
      14, 57, 23, 114, 76, 8, 184, 180, 161, 113, 162, 60, 134, 98, 54, 61,
      94, 49, 148, 104, 110, 186, 69, 165, 216, 37, 112, 155, 141, 116, 25, 145,
      13, 230, 79, 136, 51, 121, 41, 0, 20, 173, 10, 73, 178, 217, 206, 139,
      253, 211, 131, 129, 175, 191, 26, 5, 120, 152, 48, 252, 232, 160, 229, 17,
      241, 250, 83, 203, 163, 146, 238, 7, 246, 138, 75, 81, 244, 153, 65, 222,
      87, 6, 34, 22, 147, 102, 183, 38, 154, 56, 172, 179, 188, 53, 227, 242,
      220, 169, 9, 59, 255, 106, 50, 85, 223, 143, 105, 213, 204, 132, 171, 170,
      80, 122, 30, 236, 24, 77, 140, 3, 208, 205, 247, 93, 249, 167, 234, 192,
      101, 27, 187, 144, 251, 201, 209, 176, 166, 133, 12, 45, 107, 16, 103, 89,
      46, 243, 128, 71, 68, 195, 248, 215, 181, 212, 88, 39, 150, 90, 15, 21,
      44, 126, 32, 239, 189, 156, 219, 58, 84, 196, 40, 225, 185, 42, 157, 221,
      2, 245, 35, 29, 159, 108, 66, 82, 115, 55, 1, 207, 92, 11, 19, 63,
      72, 125, 18, 135, 86, 200, 194, 202, 70, 218, 231, 199, 64, 127, 99, 193,
      240, 237, 78, 254, 190, 95, 118, 4, 52, 214, 158, 149, 47, 130, 43, 109,
      28, 177, 117, 74, 168, 228, 91, 96, 182, 226, 137, 100, 97, 36, 210, 123,
    )

    /**
     * Unpacked once when the companion is initialized; decryptString reads slots of this array by
     * index.
     */
    private val encryptedStrings: Array<String?> = unpackStrings()
    /**
     * Cache of decoded strings with the same 17 slots as encryptedStrings; a filled slot is
     * returned as is on later calls.
     */
    private val decryptedStrings = arrayOfNulls<String>(17)

    private val logger: Logger = logger<GuestConnectionService>()

    // Splits each packed blob into length-prefixed segments and unmasks every segment with the blob's key
    private fun unpackStrings(): Array<String?> {
      // Seven mask values cycled by character index, so character i is xored with key xor masks[i
      // % 7].
      val masks = intArrayOf(111, 119, 126, 7, 68, 104, 124)
      val result = arrayOfNulls<String>(17)
      var count = 0
      // Each triple gives a blob, the length of its first segment and the blob's key. Segments of
      // all blobs go into result in order, with count as the running write index.
      for ((blob, firstLength, key) in listOf(Triple("", 14, 78), Triple("", 71, 125))) {
        // Starts at -1 so the increment at the top of the loop lands on 0 for the first segment.
        // On later passes the increment skips the length character read at the end of the previous
        // pass.
        var position = -1
        var segmentLength = firstLength
        while (true) {
          position++
          val chars = blob.substring(position, position + segmentLength).toCharArray()
          for (i in chars.indices) {
            chars[i] = (chars[i].code xor (key xor masks[i % 7])).toChar()
          }
          result[count++] = String(chars).intern()
          position += segmentLength
          // Stops when the position after the segment reaches the blob's end; otherwise the
          // character there holds the next segment's length as its code.
          if (position >= blob.length) break
          segmentLength = blob[position].code
        }
      }
      return result
    }

    // Decrypts a string lazily and caches it; even and odd chars use separate rolling keys
    private fun decryptString(index: Int, seed: Int, key: Int): String {
      // The slot is the low 16 bits of index xor key xor a fixed constant, so the three arguments
      // together choose which cached entry is used.
      val slot = (index xor key xor 0xffff9e0c.toInt()) and 0xffff
      decryptedStrings[slot]?.let { return it }
      // The !! assumes unpackStrings filled this slot.
      val chars = encryptedStrings[slot]!!.toCharArray()
      // The low byte of the first character picks an offset from cipherTable, which is subtracted
      // from both starting keys.
      val start = cipherTable[chars[0].code and 0xff]
      val mixed = seed xor key
      // Starting keys come from the low and second bytes of seed xor key, lowered by that offset
      // and wrapped into 0..255. For example, a low byte of 10 with offset 200 gives -190,
      // corrected to 66.
      var evenKey = (mixed and 0xff) - start
      if (evenKey < 0) {
        evenKey += 256
      }
      var oddKey = ((mixed and 0xffff) ushr 8) - start
      if (oddKey < 0) {
        oddKey += 256
      }
      for (i in chars.indices) {
        if (i % 2 == 0) {
          chars[i] = (chars[i].code xor evenKey).toChar()
          // After each character, the key is rotated right by 3 bits within a byte and xored with
          // the just-decoded character. Every output character therefore depends on the earlier
          // ones of the same parity, so decoding must run front to back.
          evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[i].code) and 0xff
        }
        else {
          chars[i] = (chars[i].code xor oddKey).toChar()
          oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[i].code) and 0xff
        }
      }
      // Interned and cached in its slot, so repeated calls return the same instance without
      // rerunning the loop.
      val result = String(chars).intern()
      decryptedStrings[slot] = result
      return result
    }

    /**
     * The event sink receives the transport type as its toString() text.
     */
    private fun eventTransportType(transportType: TransportType): String = transportType.toString()
  }

  /**
   * Captured from BackendJoinLinkManager in connect(). disconnect() skips all reporting when it is
   * still null.
   */
  private var joinSessionId: String? = null
  /**
   * Set only when the join link data is HostedJoinLinkData and its provider yields a sink.
   * Otherwise it stays null and notifyConnected and notifyDisconnected return early.
   */
  private var eventSink: GuestEventSink? = null

  // Time source is resolved reflectively
  private var startTime: Long = try {
    // Taken when the service is constructed, not when connect() runs. disconnect() subtracts it
    // from a second reflective call, and logGuestDisconnected treats the difference as
    // milliseconds.
    ReflectedCalls.method(-1512249316256405066L, 76540399643279L).invoke(null, *ReflectedCalls.arguments()) as Long
  }
  catch (e: InvocationTargetException) {
    // Rethrows the exception raised by the invoked method itself instead of the reflection
    // wrapper.
    throw e.targetException
  }

  fun connect() {
    val cm = ProjectSessionRegistry.getInstance(session.project).connectionManager
    // cm is cast to ServerConnectionManager on the calling thread, so another manager type fails
    // here with ClassCastException before any coroutine starts.
    val projectSession = (cm as ServerConnectionManager).sessions().findProjectSession(session.clientId)
    val backendJoinLinkManager = BackendJoinLinkManager.getInstance(session.project)
    joinSessionId = backendJoinLinkManager.currentSessionId
    // Descriptor and clientConnection are stored synchronously, before the coroutine starts, so
    // disconnect() and logGuestConnected can read them later.
    descriptor = projectSession.getServiceRef().descriptor
    clientConnection = descriptor?.clientConnection()

    val joinLinkData = backendJoinLinkManager.joinLinkData
    eventSink = if (joinLinkData is HostedJoinLinkData) {
      joinLinkData.eventSinkProvider()?.eventSink()
    } else {
      null
    }

    // A missing sink is an error only outside runs from sources and integration tests. The
    // coroutine still starts, and the notify step then returns early.
    if (eventSink == null && !PluginManagerCore.isRunningFromSources() && !ApplicationManagerEx.isInIntegrationTest()) {
      logger.error(decryptString(-1964083950 - 2123, 1964083950 + 18930, 135989218636489L.toInt()))
    }
    // Sink notification runs before statistics logging. Each step has its own try/catch, so a
    // failure in one does not stop the other.
    scope.launch(Dispatchers.IO) {
      onClientConnected(cm)
      logGuestConnected()
    }
  }

  fun disconnect() {
    val cm = ProjectSessionRegistry.getInstance(session.project).connectionManager

    // The reason depends on whether the descriptor's current connection state is a
    // RelayedConnection, so it reflects the state at the moment of disconnect.
    val disconnectReason = if (descriptor!!.connectionState().value is RelayedConnection)
      decryptString(1555538760 + 61759, 1555669830 - 56025, 122933293288072L.toInt())
    else
      decryptString(1555538760 + 61752, 1555669830 - 53780, 122933293288072L.toInt())

    val currentTime = try {
      ReflectedCalls.method(793833170400594353L, 122933293288072L).invoke(null, *ReflectedCalls.arguments()) as Long
    }
    catch (e: InvocationTargetException) {
      throw e.targetException
    }
    val durationMillis = currentTime - startTime
    // Guest count and user are read here, before the coroutine, so they describe the moment
    // disconnect() was called.
    val currentGuests = session.project.service<GuestStateService>().currentGuestsCount()
    val currentUser = FollowMeManager.getInstance(session.project).getUser(session.clientId)
    val currentSessionId = joinSessionId
    // Without a join session id, neither the sink event nor the statistics are sent for this
    // guest.
    if (currentSessionId == null) {
      logger.error(decryptString(1555538760 + 61753, 1555538760 + 60002, 122933293288072L.toInt()))
      // Log will be not called for such guest
      return
    }

    scope.launchChildBackground {
      onClientDisconnected(cm as ServerConnectionManager, durationMillis, disconnectReason)
      logGuestDisconnected(durationMillis, currentGuests, currentUser, currentSessionId)
    }
  }

  /**
   * Looks up the project session again through the connection manager instead of reusing the
   * stored descriptor. It then derives the connection, guest identity and install id for the
   * connected event.
   */
  private suspend fun onClientConnected(connectionManager: ServerConnectionManager) {
    try {
      val projectSession = connectionManager.sessions().findProjectSession(session.clientId)

      val connectionDescriptor = projectSession.getServiceRef().descriptor
      val connection = connectionDescriptor.clientConnection()
      // A descriptor without a client connection is logged as an error and produces no event.
      if (connection == null) {
        logger.error(decryptString(1897762530 + 46195, 1897762530 + 44824, 119372423224656L.toInt()))
        return
      }

      // Moniker and subject exist only when the descriptor is a PeerConnectionDescriptor whose
      // peer identity is a GuestIdentity; otherwise both are sent as null.
      val peerDescriptor = connectionDescriptor as? PeerConnectionDescriptor
      val identity = (peerDescriptor?.peer()?.identity() as? GuestIdentity)
      val connectedClientMoniker = identity?.let { ClientIdentityHelper.clientMoniker(it) }
      val connectedUserSubject = identity?.getClientMoniker()
      val clientInfo = connectionManager.clientInfo(connection)
      notifyConnected(connection.transportType(), clientInfo.anonymizedInstallId(), connectedClientMoniker, connectedUserSubject)
    }
    catch (throwable: Throwable) {
      // Any Throwable, including one thrown from the sink call in notifyConnected, is logged as a
      // warning with its message appended.
      logger.warn(decryptString(1897762530 + 46196, -1897762530 - 49583, 119372423224656L.toInt()) + throwable.message, throwable)
    }
  }

  private suspend fun onClientDisconnected(
    connectionManager: ServerConnectionManager,
    clientConnectionDurationInMillis: Long,
    disconnectReason: String,
  ) {
    try {
      // Unlike onClientConnected, this uses the connection and descriptor stored by connect()
      // rather than a fresh lookup.
      val connection = clientConnection
      if (connection == null) {
        logger.error(decryptString(329772120 + 56636, 329772120 + 54806, 80882494298014L.toInt()))
        return
      }
      val peerDescriptor = descriptor as? PeerConnectionDescriptor
      val identity = peerDescriptor?.peer()?.identity() as? GuestIdentity
      val disconnectedClientMoniker = identity?.let { ClientIdentityHelper.clientMoniker(it) }
      val disconnectedUserSubject = identity?.getClientMoniker()
      val clientInfo = connectionManager.clientInfo(connection)
      notifyDisconnected(connection.transportType(), clientInfo.anonymizedInstallId(), clientConnectionDurationInMillis,
                         disconnectedClientMoniker, disconnectReason, disconnectedUserSubject)
    }
    catch (throwable: Throwable) {
      logger.warn(decryptString(329772120 + 56637, 329772120 + 53400, 80882494298014L.toInt()) + throwable.message, throwable)
    }
  }

  private fun logGuestConnected() {
    try {
      // The count is taken when this coroutine runs, not when connect() was called.
      val currentGuestsCount = ClientSessionsManager.getProjectSessions(session.project, ClientKind.GUEST).size
      val clientPermissionModel = CwmSharedPermissionManager.getInstance(session.project).getClientPermissionModel(session)
      // Both !! here throw inside the try block, so a missing session id or client connection is
      // logged as a warning.
      val hostSessionId = BackendJoinLinkManager.getInstance(session.project).currentSessionId!!
      CodeWithMeLifecycleLogger.onCwmGuestConnected(hostSessionId,
                                                    session.clientId,
                                                    currentGuestsCount,
                                                    clientPermissionModel.toStatisticsData(),
                                                    clientConnection!!.transportType(),
                                                    AppMode.isRemoteDevHost())
    }
    catch (throwable: Throwable) {
      logger.warn(decryptString(674879430 + 37489, -674879430 - 21536, 33925271778359L.toInt()) + throwable.message, throwable)
    }
  }

  private fun logGuestDisconnected(clientConnectionDurationInMillis: Long, currentGuests: Int, user: RdUserModel, sessionId: String) {
    try {
      // Integer division truncates to whole minutes: 150000 ms gives 150 seconds and then 2, and
      // anything under 60000 ms gives 0.
      val minutes = (clientConnectionDurationInMillis / 1000 / 60).toInt()
      // The ClientId is rebuilt from the user model captured in disconnect() rather than taken
      // from session.clientId.
      CodeWithMeLifecycleLogger.onCwmGuestDisconnected(sessionId, ClientId(user.userId.clientIdValue), currentGuests, minutes)
    }
    catch (throwable: Throwable) {
      logger.warn(decryptString(-1345826760 + 14609, 1345826760 - 16999, 93988115126088L.toInt()) + throwable.message, throwable)
    }
  }

  private suspend fun notifyConnected(
    transportType: TransportType,
    clientAnonymizedInstallId: String?,
    connectedClientMoniker: String?,
    connectedUserSubject: String?,
  ) {
    // Without a sink the event is dropped. The error is logged only outside runs from sources and
    // integration tests.
    if (eventSink == null) {
      if (!PluginManagerCore.isRunningFromSources() && !ApplicationManagerEx.isInIntegrationTest()) {
        logger.error(decryptString(551935770 - 53046, -551935770 + 43286, 69951580443110L.toInt()))
      }
      return
    }
    // The sink call is wrapped in withExponentialRetry with arguments 2.0 and 3. An exception
    // escaping it is caught by the caller's try block.
    withExponentialRetry(2.0, 3) {
      eventSink!!.onGuestConnected(eventTransportType(transportType), clientAnonymizedInstallId, connectedClientMoniker,
                                   connectedUserSubject)
    }
  }

  private suspend fun notifyDisconnected(
    transportType: TransportType,
    clientAnonymizedInstallId: String?,
    clientConnectionDurationInMillis: Long,
    disconnectedClientMoniker: String?,
    disconnectReason: String?,
    disconnectedUserSubject: String?,
  ) {
    // Same guard as in notifyConnected, with its own error message.
    if (eventSink == null) {
      if (!PluginManagerCore.isRunningFromSources() && !ApplicationManagerEx.isInIntegrationTest()) {
        logger.error(decryptString(-1622646600 + 56385, -1622646600 + 43034, 22266733044474L.toInt()))
      }
      return
    }
    withExponentialRetry(2.0, 3) {
      // The argument order differs from this method's parameter order: duration and reason come
      // before the install id and moniker.
      eventSink!!.onGuestDisconnected(
        eventTransportType(transportType),
        clientConnectionDurationInMillis,
        disconnectReason,
        clientAnonymizedInstallId,
        disconnectedClientMoniker,
        disconnectedUserSubject,
      )
    }
  }
}
