/*
 * Reports a guest's connection and disconnection on one project session, both to usage statistics
 * and to a remote connection manager taken from the join link data. connect() caches the client
 * connection, its session, the current session id and the manager, then launches an IO coroutine
 * that resets the start time, logs the connected event and notifies the manager.
 * reportConnectionDuration() captures the disconnect reason, elapsed time, guest count and user at
 * call time, then in a child background job logs the disconnect and notifies the manager. It
 * depends on connect() having run first, since it dereferences the cached connection with !! and
 * needs the cached session id. Failures inside the handlers and loggers become warnings and are
 * not rethrown.
 */
package com.intellij.cwm.guest.connection

import com.intellij.codeWithMe.ClientId
import com.intellij.cwm.plugin.following.FollowMeManager
import com.intellij.cwm.plugin.join.BackendJoinLinkManager
import com.intellij.cwm.plugin.join.withExponentialRetry
import com.intellij.cwm.plugin.permissions.CwmSharedPermissionManager
import com.intellij.cwm.plugin.permissions.toStatisticsData
import com.intellij.cwm.licensing.JoinLinkSessionData
import com.intellij.cwm.remote.guest.services.ConnectionManagerProvider
import com.intellij.cwm.remote.manager.ClientMonikers
import com.intellij.cwm.remote.manager.RemoteConnectionManager
import com.intellij.ide.plugins.PluginManagerCore
import com.intellij.idea.AppMode
import com.intellij.openapi.application.ex.ApplicationManagerEx
import com.intellij.openapi.client.ClientKind
import com.intellij.openapi.client.ClientProjectSession
import com.intellij.openapi.client.ClientSessionsManager
import com.intellij.openapi.components.service
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.rd.util.launchChildBackground
import com.intellij.platform.split.connection.TransportType
import com.intellij.platform.split.connection.impl.ClientConnection
import com.intellij.platform.split.connection.impl.ClosedState
import com.intellij.platform.split.connection.impl.server.ClientHandshake
import com.intellij.platform.split.connection.impl.server.ServerClientConnection
import com.intellij.platform.split.connection.impl.session.remote.ConnectionSession
import com.jetbrains.codeWithMe.client.ClientIdentity
import com.jetbrains.codeWithMe.model.RdUserModel
import com.jetbrains.rd.platform.codeWithMe.statistics.CodeWithMeLifecycleUsagesCollector
import com.jetbrains.rd.platform.util.idea.LifetimedService
import com.jetbrains.rdserver.connection.ServerConnectionManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class GuestConnectionService(
  private val session: ClientProjectSession,
  private val coroutineScope: CoroutineScope,
) : LifetimedService() {

  /**
   * Set by connect(); reportConnectionDuration reads it for the disconnect reason, and
   * handleDisconnect reads it for the client identity.
   */
  private var clientConnection: ClientConnection? = null
  /**
   * Session of the cached connection at connect time; handleDisconnect and logGuestConnected use
   * this value instead of asking the registry again.
   */
  var remoteSession: ConnectionSession? = null
  /**
   * Captured at connect time; if it is still null when reporting, reportConnectionDuration logs an
   * error and launches no background work.
   */
  private var currentSessionId: String? = null

  /**
   * Stays null when the join link data is not JoinLinkSessionData or yields no connection service;
   * both notify methods then skip the remote call.
   */
  private var connectionManager: RemoteConnectionManager? = null

  /**
   * Set at construction and reset in connect's coroutine just before the connected event, so a
   * report made before that coroutine runs measures from construction.
   */
  private var connectionStartTime: Long = System.currentTimeMillis()

  /**
   * The cast to ServerConnectionManager happens while computing clientConnection, so a manager of
   * another kind throws before any field is set.
   */
  fun connect() {
    val connectionManagerService = ConnectionManagerProvider.getInstance(session.project).getConnectionManagerService()
    clientConnection = (connectionManagerService as ServerConnectionManager).getClientRegistry()
      .getClient(session.clientId).getConnectionHolder().getConnection()
    remoteSession = clientConnection?.getSession()

    val joinLinkManager = BackendJoinLinkManager.getInstance(session.project)
    currentSessionId = joinLinkManager.currentSessionId
    val sessionData = joinLinkManager.joinLinkData as? JoinLinkSessionData
    val connectionService = sessionData?.getConnectionService()
    connectionManager = connectionService?.getConnectionManager()
    // A missing manager is not fatal: connect continues and statistics are still logged; the error
    // is only logged outside source runs and integration tests.
    if (connectionManager == null) {
      if (!PluginManagerCore.isRunningFromSources() && !ApplicationManagerEx.isInIntegrationTest()) {
        LOG.error(decodeString(968345160 - 4560, 968345160 - 6538, 11840256500435L.toInt()))
      }
    }

    // Inside the coroutine the steps run in order: timestamp, statistics event, then the manager
    // notification with its retries.
    coroutineScope.launch(Dispatchers.IO) {
      connectionStartTime = System.currentTimeMillis()
      logGuestConnected()
      handleConnect(connectionManagerService as ServerConnectionManager)
    }
  }

  /**
   * All values used for the report are read synchronously before launching, so they reflect the
   * moment of the call.
   */
  fun reportConnectionDuration() {
    val connectionManagerService = ConnectionManagerProvider.getInstance(session.project).getConnectionManagerService()
    // Throws if connect() never ran; the reason is one of two table strings, chosen by whether the
    // status is a ClosedState.
    val disconnectReason = clientConnection!!.getStatus().value.let {
      if (it is ClosedState) decodeString(1147779990 + 604, 1147779990 - 8340, 51139027823448L.toInt())
      else decodeString(1147779990 + 607, -1147779990 - 1049, 51139027823448L.toInt())
    }
    // For example, a start of 1,000 ms and a current time of 181,000 ms give 180,000 ms, which
    // logGuestDisconnected reports as 3 minutes.
    val clientConnectionDurationInMillis = System.currentTimeMillis() - connectionStartTime

    val holder = session.project.service<JoinLinkHolder>()
    val currentGuests = holder.getGuestCount()
    val user = FollowMeManager.getInstance(session.project).getUser(session.clientId)

    // Without a session id neither the statistics event nor the manager notification is sent.
    val sessionId = currentSessionId ?: run {
      LOG.error(decodeString(1147779990 + 606, -1147779990 - 9469, 51139027823448L.toInt()))
      return
    }

    // Logging and notification run one after the other in the same child coroutine, so the
    // disconnect event is logged before the manager is called.
    coroutineScope.launchChildBackground {
      logGuestDisconnected(
        clientConnectionDurationInMillis,
        currentGuests,
        user,
        sessionId
      )

      handleDisconnect(
        connectionManager = connectionManagerService as ServerConnectionManager,
        clientConnectionDurationInMillis = clientConnectionDurationInMillis,
        disconnectReason = disconnectReason
      )
    }
  }

  /**
   * Looks the connection up fresh from the client registry instead of using the cached field.
   */
  private suspend fun handleConnect(
    connectionManager: ServerConnectionManager,
  ) {
    try {
      val clientConnection =
        connectionManager
          .getClientRegistry().getClient(session.clientId)
          .getConnectionHolder().getConnection()
      val connectionSession = clientConnection.getSession()

      // With no session there is no transport type or install id to report, so the manager is not
      // notified.
      if (connectionSession == null) {
        LOG.error(decodeString(-906742260 - -(-17903).toChar().code, 906742260 - 31046, 107246240081597L.toInt()))
        return
      }

      // The identity is found only when the connection is a ServerClientConnection with a
      // handshake whose client data is a ClientIdentity; otherwise moniker and name are passed as
      // null, and a handshake of another type throws into the catch below.
      val clientIdentity = ((clientConnection as? ServerClientConnection)
        ?.getHandshake()?.let {
          (it as ClientHandshake).getClientData()
        } as? ClientIdentity)
      val clientMoniker = clientIdentity?.let { ClientMonikers.getClientMoniker(it) }
      val clientName = clientIdentity?.getUserSubject()

      notifyConnected(
        connectionSession.getTransportType(),
        connectionManager.getConnectedClient(connectionSession).getAnonymizedInstallId(),
        clientMoniker,
        clientName
      )
    }
    catch (e: Throwable) {
      // Any Throwable, including one from the retried manager call, ends as a warning with its
      // message appended.
      LOG.warn(decodeString(-906742260 - -(-17902).toChar().code, -906742260 - -(-27289).toChar().code,
                            107246240081597L.toInt()) + e.message, e)
    }
  }

  /**
   * Works only from the cached connection and session, so it reports the connection that connect()
   * saw.
   */
  private suspend fun handleDisconnect(
    connectionManager: ServerConnectionManager,
    clientConnectionDurationInMillis: Long,
    disconnectReason: String,
  ) {
    try {
      // A null here means connect() never cached a session; the disconnect is then reported to
      // statistics only.
      val connectionSession = remoteSession

      if (connectionSession == null) {
        LOG.error(decodeString(-1018544970 - 17086, -1018544970 + -(-29952).toChar().code, 41258474418007L.toInt()))
        return
      }

      val clientIdentity = ((clientConnection as? ServerClientConnection)
        ?.getHandshake()?.let {
          (it as ClientHandshake).getClientData()
        } as? ClientIdentity)
      val clientMoniker = clientIdentity?.let { ClientMonikers.getClientMoniker(it) }
      val clientName = clientIdentity?.getUserSubject()

      notifyDisconnected(
        connectionSession.getTransportType(),
        connectionManager.getConnectedClient(connectionSession).getAnonymizedInstallId(),
        clientConnectionDurationInMillis,
        clientMoniker,
        disconnectReason,
        clientName
      )
    }
    catch (e: Throwable) {
      // Same handling as in handleConnect: the failure is logged as a warning and the disconnect
      // flow ends.
      LOG.warn(decodeString(-1018544970 - 17085, 1018544970 + (-18160).toChar().code, 41258474418007L.toInt()) + e.message, e)
    }
  }

  /**
   * Reads the session id from the join link manager again rather than from the cached field.
   */
  private fun logGuestConnected() {
    runCatching {
      val guestsNumber = ClientSessionsManager.getProjectSessions(session.project, ClientKind.GUEST).size
      val permissionModel = CwmSharedPermissionManager.getInstance(session.project)
        .getClientPermissionModel(session)
      // A null session id or remoteSession throws inside runCatching, so the event is skipped and
      // a warning is logged.
      val sessionId = BackendJoinLinkManager.getInstance(session.project).currentSessionId!!

      CodeWithMeLifecycleUsagesCollector.CodeWithMeLifecycleLogger.onCwmGuestConnected(
        sessionId,
        session.clientId,
        guestsNumber,
        permissionModel.toStatisticsData(),
        remoteSession!!.getTransportType(),
        AppMode.isRemoteDevHost()
      )
    }.onFailure {
      LOG.warn(decodeString(-914213250 - 31840, -914213250 - 18856, 20127131004091L.toInt()) + it.message, it)
    }
  }

  private fun logGuestDisconnected(
    clientConnectionDurationInMillis: Long,
    currentGuests: Int,
    user: RdUserModel,
    sessionId: String,
  ) {
    runCatching {
      // Integer division truncates: 119,999 ms gives 119 s and then 1 minute, and anything under
      // 60,000 ms gives 0.
      val clientConnectionDurationInMinutes = (clientConnectionDurationInMillis / 1000 / 60).toInt()
      CodeWithMeLifecycleUsagesCollector.CodeWithMeLifecycleLogger.onCwmGuestDisconnected(
        sessionId,
        user.userId.clientIdValue.let(::ClientId),
        currentGuests,
        clientConnectionDurationInMinutes,
      )
    }.onFailure {
      LOG.warn(decodeString(258338970 - 32321, -258338970 - -(-4472).toChar().code, 92002236146941L.toInt()) + it.message, it)
    }
  }

  private suspend fun notifyConnected(
    transportType: TransportType,
    clientAnonymizedInstallId: String,
    connectedClientMoniker: String?,
    connectedUserSubject: String?
  ) {
    // Checked on every call, since connect() may have left the manager null.
    if (connectionManager == null) {
      if (!PluginManagerCore.isRunningFromSources() && !ApplicationManagerEx.isInIntegrationTest()) {
        LOG.error(decodeString(-29097540 - -29712, -29097540 - -9040, 9680885359467L.toInt()))
      }
      return
    }
    // The manager call is wrapped in withExponentialRetry with arguments 2.0 and 3; an exception
    // that escapes it reaches handleConnect's catch.
    withExponentialRetry(2.0, 3) {
      connectionManager!!.notifyConnected(
        convertTransportType(transportType),
        clientAnonymizedInstallId,
        connectedClientMoniker,
        connectedUserSubject
      )
    }
  }

  private suspend fun notifyDisconnected(
    transportType: TransportType,
    clientAnonymizedInstallId: String,
    clientConnectionDurationInMillis: Long,
    disconnectedClientMoniker: String?,
    disconnectReason: String,
    disconnectedUserSubject: String?
  ) {
    if (connectionManager == null) {
      if (!PluginManagerCore.isRunningFromSources() && !ApplicationManagerEx.isInIntegrationTest()) {
        LOG.error(decodeString(-13893420 - -4302, -13893420 - -27159, 128939227072260L.toInt()))
      }
      return
    }
    withExponentialRetry(2.0, 3) {
      // The manager's argument order differs from this method's parameters: duration and reason
      // come before the install id.
      connectionManager!!.notifyDisconnected(
        convertTransportType(transportType),
        clientConnectionDurationInMillis,
        disconnectReason,
        clientAnonymizedInstallId,
        disconnectedClientMoniker,
        disconnectedUserSubject
      )
    }
  }

  /**
   * String tables shared by all instances: the init block fills encodedStrings once, and
   * decodedStrings is filled lazily by decodeString.
   */
  companion object {
    private val encodedStrings: Array<String?>
    private val decodedStrings: Array<String?>

    // Unpacks the encoded string table from its packed segments.
    init {
      // Holds 17 entries, matching the decoded cache; count is the next free slot.
      val strings = arrayOfNulls<String>(17)
      var count = 0
      var blob = ""
      var blobLength = blob.length
      var segmentLength = 14
      var key = 74
      var index = -1
      var lastBlob = false
      while (true) {
        index++
        val chars = blob.substring(index, index + segmentLength).toCharArray()
        var position = 0
        do {
          // The mask cycles with period 7 by position within a segment, and each char is XORed
          // with key xor mask.
          val mask = when (position % 7) {
            0 -> 43
            1 -> 74
            2 -> 39
            3 -> 120
            4 -> 38
            5 -> 100
            else -> 39
          }
          chars[position] = (chars[position].code xor (key xor mask)).toChar()
          position++
        }
        while (position < chars.size)
        strings[count++] = String(chars).intern()
        // After a segment, index points at the char giving the next segment's length; the
        // increment at the top of the loop skips past it.
        index += segmentLength
        if (index < blobLength) {
          segmentLength = blob[index].code
          continue
        }
        // The second pass is the last, so the loop ends once its final segment is stored.
        if (lastBlob) {
          break
        }
        // Resets for the second pass with a new key and initial segment length; index -1 makes the
        // first increment start at 0.
        blob = ""
        blobLength = blob.length
        segmentLength = 'G'.code
        key = 98
        index = -1
        lastBlob = true
      }
      encodedStrings = strings
      decodedStrings = arrayOfNulls(17)
    }

    /**
     * Shared logger for all instances, used for every error and warning above.
     */
    private val LOG: Logger = Logger.getInstance(GuestConnectionService::class.java)

    // Maps the platform transport type to the value passed to the connection manager.
    private fun convertTransportType(type: TransportType): String = type.name

    // Decodes an entry of the string table on first use and caches the result.
    private fun decodeString(id: Int, seed: Int, salt: Int): String {
      // The slot is the low 16 bits of id xor salt xor a constant and must land within the
      // 17-entry table; seed and salt together set the keys.
      val slot = (id xor salt xor 0xffffd6a9.toInt()) and 0xffff
      // Each slot is decoded at most once; later calls return the cached string.
      if (decodedStrings[slot] == null) {
        val chars = encodedStrings[slot]!!.toCharArray()
        // The shift comes from a fixed table indexed by the low byte of the first encoded char.
        val shift = when (chars[0].code and 0xff) {
          0 -> 136; 1 -> 130; 2 -> 174; 3 -> 175; 4 -> 59; 5 -> 23; 6 -> 121; 7 -> 100
          8 -> 148; 9 -> 36; 10 -> 218; 11 -> 236; 12 -> 226; 13 -> 83; 14 -> 17; 15 -> 211
          16 -> 67; 17 -> 124; 18 -> 138; 19 -> 96; 20 -> 30; 21 -> 51; 22 -> 70; 23 -> 49
          24 -> 200; 25 -> 15; 26 -> 32; 27 -> 16; 28 -> 144; 29 -> 216; 30 -> 24; 31 -> 41
          32 -> 1; 33 -> 21; 34 -> 104; 35 -> 99; 36 -> 195; 37 -> 252; 38 -> 25; 39 -> 56
          40 -> 103; 41 -> 6; 42 -> 111; 43 -> 170; 44 -> 231; 45 -> 54; 46 -> 199; 47 -> 184
          48 -> 26; 49 -> 132; 50 -> 190; 51 -> 245; 52 -> 95; 53 -> 221; 54 -> 188; 55 -> 79
          56 -> 91; 57 -> 71; 58 -> 227; 59 -> 214; 60 -> 112; 61 -> 206; 62 -> 149; 63 -> 107
          64 -> 11; 65 -> 94; 66 -> 122; 67 -> 167; 68 -> 198; 69 -> 254; 70 -> 249; 71 -> 139
          72 -> 213; 73 -> 38; 74 -> 33; 75 -> 115; 76 -> 34; 77 -> 178; 78 -> 247; 79 -> 72
          80 -> 18; 81 -> 12; 82 -> 212; 83 -> 102; 84 -> 123; 85 -> 240; 86 -> 82; 87 -> 119
          88 -> 92; 89 -> 242; 90 -> 201; 91 -> 205; 92 -> 159; 93 -> 196; 94 -> 233; 95 -> 243
          96 -> 182; 97 -> 237; 98 -> 8; 99 -> 109; 100 -> 229; 101 -> 219; 102 -> 46; 103 -> 147
          104 -> 40; 105 -> 169; 106 -> 207; 107 -> 185; 108 -> 90; 109 -> 126; 110 -> 193; 111 -> 194
          112 -> 43; 113 -> 48; 114 -> 168; 115 -> 248; 116 -> 57; 117 -> 45; 118 -> 235; 119 -> 156
          120 -> 50; 121 -> 13; 122 -> 28; 123 -> 74; 124 -> 61; 125 -> 155; 126 -> 10; 127 -> 208
          128 -> 129; 129 -> 230; 130 -> 202; 131 -> 53; 132 -> 165; 133 -> 63; 134 -> 187; 135 -> 225
          136 -> 105; 137 -> 60; 138 -> 253; 139 -> 154; 140 -> 114; 141 -> 9; 142 -> 52; 143 -> 106
          144 -> 191; 145 -> 192; 146 -> 224; 147 -> 180; 148 -> 87; 149 -> 39; 150 -> 80; 151 -> 75
          152 -> 89; 153 -> 64; 154 -> 86; 155 -> 110; 156 -> 127; 157 -> 98; 158 -> 88; 159 -> 27
          160 -> 251; 161 -> 173; 162 -> 65; 163 -> 22; 164 -> 181; 165 -> 177; 166 -> 153; 167 -> 97
          168 -> 66; 169 -> 203; 170 -> 220; 171 -> 135; 172 -> 152; 173 -> 134; 174 -> 179; 175 -> 137
          176 -> 69; 177 -> 158; 178 -> 44; 179 -> 37; 180 -> 217; 181 -> 143; 182 -> 47; 183 -> 5
          184 -> 85; 185 -> 183; 186 -> 120; 187 -> 157; 188 -> 131; 189 -> 238; 190 -> 223; 191 -> 244
          192 -> 215; 193 -> 166; 194 -> 35; 195 -> 210; 196 -> 176; 197 -> 93; 198 -> 140; 199 -> 14
          200 -> 108; 201 -> 133; 202 -> 20; 203 -> 62; 204 -> 0; 205 -> 255; 206 -> 222; 207 -> 77
          208 -> 55; 209 -> 209; 210 -> 164; 211 -> 19; 212 -> 128; 213 -> 78; 214 -> 3; 215 -> 228
          216 -> 204; 217 -> 151; 218 -> 186; 219 -> 118; 220 -> 163; 221 -> 141; 222 -> 234; 223 -> 239
          224 -> 241; 225 -> 42; 226 -> 31; 227 -> 81; 228 -> 116; 229 -> 162; 230 -> 58; 231 -> 197
          232 -> 2; 233 -> 161; 234 -> 160; 235 -> 101; 236 -> 84; 237 -> 145; 238 -> 172; 239 -> 113
          240 -> 142; 241 -> 68; 242 -> 171; 243 -> 29; 244 -> 250; 245 -> 125; 246 -> 232; 247 -> 73
          248 -> 117; 249 -> 146; 250 -> 189; 251 -> 150; 252 -> 7; 253 -> 4; 254 -> 76
          else -> 246
        }
        // Keys come from seed xor salt: the low byte for even positions and the next byte for odd
        // ones, each minus the shift and wrapped into 0..255, so a byte of 10 with shift 30 gives
        // -20 + 256 = 236.
        val combined = seed xor salt
        var evenKey = (combined and 0xff) - shift
        if (evenKey < 0) {
          evenKey += 256
        }
        var oddKey = ((combined and 0xffff) ushr 8) - shift
        if (oddKey < 0) {
          oddKey += 256
        }
        // Positions alternate between the two keys; after each char its key is rotated right by 3
        // within 8 bits and XORed with the decoded char, so each output depends on earlier chars
        // of the same parity. For example, key 1 rotates to 32 before the XOR.
        for (position in chars.indices) {
          if (position % 2 == 0) {
            chars[position] = (chars[position].code xor evenKey).toChar()
            evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[position].code) and 0xff
          }
          else {
            chars[position] = (chars[position].code xor oddKey).toChar()
            oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[position].code) and 0xff
          }
        }
        // Interned and cached, so repeated log calls reuse the same String instance.
        decodedStrings[slot] = String(chars).intern()
      }
      return decodedStrings[slot]!!
    }
  }
}
