/*
 * Reports a guest's connection and disconnection in a shared project session to two sinks: the
 * usage-statistics collector (FUS) and the session RPC client, called the lobby here.
 * onGuestConnected must run first, because it caches the session id, protocol wire, connection
 * info and RPC client that the disconnect path reads later. Each event gathers its data at once,
 * then sends its reports from a background child coroutine of the given scope. The coroutine ends
 * by notifying the project's CwmSessionStatisticsManager. Log texts come from a companion string
 * table that is decoded lazily and cached per index.
 */
package com.intellij.cwm.plugin.statistics

import com.intellij.codeWithMe.ClientId
import com.intellij.cwm.plugin.common.rpc.CwmSessionRpcClient
import com.intellij.cwm.plugin.following.FollowMeManager
import com.intellij.cwm.plugin.permissions.CwmSharedPermissionManager
import com.intellij.cwm.plugin.permissions.toStatisticsData
import com.intellij.cwm.plugin.protocol.ProtocolSession
import com.intellij.cwm.plugin.services.CwmServices
import com.intellij.cwm.plugin.services.runWithTimeout
import com.intellij.ide.plugins.PluginManagerCore
import com.intellij.openapi.client.ClientKind
import com.intellij.openapi.client.ClientProjectSession
import com.intellij.openapi.client.ClientSessionsManager
import com.intellij.openapi.components.service
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.diagnostic.logger
import com.intellij.openapi.rd.util.launchChildBackground
import com.jetbrains.codeWithMe.model.RdUserModel
import com.jetbrains.codeWithMe.protocol.TransportType
import com.jetbrains.rd.platform.codeWithMe.protocol.ProtocolWire
import com.jetbrains.rd.platform.codeWithMe.protocol.TimeoutConnectionState
import com.jetbrains.rd.platform.codeWithMe.protocol.broker.SessionTokenWire
import com.jetbrains.rd.platform.codeWithMe.protocol.connection.info.ClientConnectionInfo
import com.jetbrains.rd.platform.codeWithMe.statistics.CodeWithMeLifecycleUsagesCollector
import com.jetbrains.rd.platform.codeWithMe.util.getUserMoniker
import com.jetbrains.rd.platform.util.idea.LifetimedService
import com.jetbrains.rdserver.connection.ClientConnectionManager
import com.jetbrains.rdserver.unattendedHost.UnattendedHostManager
import kotlinx.coroutines.CoroutineScope

/**
 * Tracks one guest's project session; the cached fields below are filled by onGuestConnected and
 * read by the disconnect path.
 */
internal class CwmGuestsConnectionStatisticsManager(private val projectSession: ClientProjectSession,
                                                    private val coroutineScope: CoroutineScope) : LifetimedService() {
  /**
   * Null until onGuestConnected runs; while it is null, onGuestDisconnected logs an error and
   * reports nothing.
   */
  private var sessionId: String? = null
  /**
   * Start of the measured connection: set at construction, then reset once the connect reports
   * finish, so the reported duration excludes the time spent sending them.
   */
  private var guestConnectedTimestamp = System.currentTimeMillis()
  /**
   * Captured at connect time; the connect FUS report and the disconnect lobby report both read it.
   */
  var lastTransportInfo: ClientConnectionInfo? = null
  /**
   * onGuestDisconnected dereferences this with !!, so it requires onGuestConnected to have run
   * first.
   */
  private var wire: ProtocolWire? = null
  /**
   * When null, both lobby reports log an error and return without sending anything.
   */
  private var sessionClient: CwmSessionRpcClient? = null

  companion object {
    // Packed entries of the string table; each one is decoded on first use by decodeString
    private val packedStrings: Array<String?> = unpackStrings()
    /**
     * Cache of decoded entries, with the same 17 slots as the packed table, indexed as
     * decodeString computes.
     */
    private val decodedStrings = arrayOfNulls<String>(17)
    private val logger: Logger = logger<CwmGuestsConnectionStatisticsManager>()

    /**
     * Fills one 17-slot array from two packed segments; the second call starts at the slot count
     * the first call returned, so its entries follow on.
     */
    private fun unpackStrings(): Array<String?> {
      val strings = arrayOfNulls<String>(17)
      val count = unpackInto(strings, 0, "", '\u000e', 51)
      unpackInto(strings, count, "", 'G', 54)
      return strings
    }

    // Every entry after the first is prefixed by a char holding its length
    private fun unpackInto(strings: Array<String?>, start: Int, packed: String, firstLength: Char, xorKey: Int): Int {
      var count = start
      var length = firstLength.code
      var position = 0
      while (true) {
        val chars = packed.substring(position, position + length).toCharArray()
        for (index in chars.indices) {
          // The mask cycles with a period of 7 over the position inside an entry and is combined
          // with the segment's own key before the xor.
          val mask = when (index % 7) {
            0 -> 125
            1 -> 126
            2 -> 85
            3 -> 6
            4 -> 74
            5 -> 93
            else -> 95
          }
          chars[index] = (chars[index].code xor (xorKey xor mask)).toChar()
        }
        strings[count++] = String(chars).intern()
        position += length
        // Stops once the read position reaches the end of the segment; otherwise the next char
        // gives the next entry's length and is skipped.
        if (position >= packed.length) return count
        length = packed[position].code
        position++
      }
    }

    private fun decodeString(indexKey: Int, seedKey: Int, callKey: Int): String {
      // The slot is found by xoring the two keys with a constant and keeping 16 bits; the result
      // must fall in 0..16, or the array access throws.
      val index = (indexKey xor callKey xor 0x737b) and 0xffff
      if (decodedStrings[index] == null) {
        val chars = packedStrings[index]!!.toCharArray()
        // The low byte of the entry's first stored char selects a substitution value; every byte
        // from 0 to 255 maps to one, and 255 falls into else.
        val substitution = when (chars[0].code and 0xff) {
          0 -> 178
          1 -> 109
          2 -> 151
          3 -> 248
          4 -> 19
          5 -> 243
          6 -> 252
          7 -> 225
          8 -> 74
          9 -> 88
          10 -> 21
          11 -> 42
          12 -> 101
          13 -> 10
          14 -> 251
          15 -> 81
          16 -> 48
          17 -> 124
          18 -> 76
          19 -> 55
          20 -> 199
          21 -> 244
          22 -> 79
          23 -> 189
          24 -> 93
          25 -> 69
          26 -> 161
          27 -> 129
          28 -> 179
          29 -> 53
          30 -> 22
          31 -> 233
          32 -> 191
          33 -> 104
          34 -> 126
          35 -> 38
          36 -> 137
          37 -> 35
          38 -> 16
          39 -> 26
          40 -> 207
          41 -> 20
          42 -> 209
          43 -> 254
          44 -> 149
          45 -> 255
          46 -> 72
          47 -> 215
          48 -> 37
          49 -> 192
          50 -> 158
          51 -> 41
          52 -> 228
          53 -> 99
          54 -> 188
          55 -> 168
          56 -> 7
          57 -> 32
          58 -> 187
          59 -> 133
          60 -> 250
          61 -> 82
          62 -> 139
          63 -> 62
          64 -> 75
          65 -> 24
          66 -> 58
          67 -> 205
          68 -> 106
          69 -> 131
          70 -> 78
          71 -> 163
          72 -> 152
          73 -> 43
          74 -> 51
          75 -> 103
          76 -> 210
          77 -> 59
          78 -> 87
          79 -> 1
          80 -> 175
          81 -> 90
          82 -> 212
          83 -> 113
          84 -> 128
          85 -> 206
          86 -> 28
          87 -> 70
          88 -> 141
          89 -> 125
          90 -> 230
          91 -> 146
          92 -> 140
          93 -> 222
          94 -> 236
          95 -> 6
          96 -> 14
          97 -> 68
          98 -> 73
          99 -> 142
          100 -> 186
          101 -> 100
          102 -> 65
          103 -> 110
          104 -> 148
          105 -> 23
          106 -> 97
          107 -> 77
          108 -> 246
          109 -> 144
          110 -> 241
          111 -> 166
          112 -> 102
          113 -> 52
          114 -> 194
          115 -> 94
          116 -> 80
          117 -> 132
          118 -> 34
          119 -> 198
          120 -> 46
          121 -> 112
          122 -> 196
          123 -> 108
          124 -> 160
          125 -> 84
          126 -> 197
          127 -> 226
          128 -> 167
          129 -> 44
          130 -> 122
          131 -> 156
          132 -> 63
          133 -> 71
          134 -> 164
          135 -> 56
          136 -> 60
          137 -> 2
          138 -> 13
          139 -> 213
          140 -> 36
          141 -> 119
          142 -> 172
          143 -> 155
          144 -> 9
          145 -> 223
          146 -> 40
          147 -> 193
          148 -> 114
          149 -> 64
          150 -> 11
          151 -> 89
          152 -> 49
          153 -> 111
          154 -> 115
          155 -> 123
          156 -> 120
          157 -> 180
          158 -> 47
          159 -> 107
          160 -> 127
          161 -> 190
          162 -> 173
          163 -> 66
          164 -> 227
          165 -> 3
          166 -> 130
          167 -> 202
          168 -> 61
          169 -> 8
          170 -> 117
          171 -> 170
          172 -> 247
          173 -> 162
          174 -> 67
          175 -> 234
          176 -> 181
          177 -> 96
          178 -> 45
          179 -> 245
          180 -> 221
          181 -> 217
          182 -> 18
          183 -> 242
          184 -> 17
          185 -> 83
          186 -> 224
          187 -> 253
          188 -> 105
          189 -> 29
          190 -> 218
          191 -> 229
          192 -> 169
          193 -> 240
          194 -> 231
          195 -> 86
          196 -> 4
          197 -> 12
          198 -> 238
          199 -> 98
          200 -> 136
          201 -> 201
          202 -> 15
          203 -> 33
          204 -> 135
          205 -> 138
          206 -> 134
          207 -> 150
          208 -> 216
          209 -> 203
          210 -> 232
          211 -> 57
          212 -> 116
          213 -> 154
          214 -> 182
          215 -> 95
          216 -> 85
          217 -> 211
          218 -> 153
          219 -> 165
          220 -> 219
          221 -> 27
          222 -> 171
          223 -> 200
          224 -> 31
          225 -> 174
          226 -> 204
          227 -> 195
          228 -> 121
          229 -> 235
          230 -> 183
          231 -> 159
          232 -> 208
          233 -> 25
          234 -> 214
          235 -> 157
          236 -> 249
          237 -> 30
          238 -> 50
          239 -> 177
          240 -> 39
          241 -> 220
          242 -> 237
          243 -> 118
          244 -> 147
          245 -> 184
          246 -> 0
          247 -> 143
          248 -> 176
          249 -> 92
          250 -> 239
          251 -> 91
          252 -> 54
          253 -> 5
          254 -> 145
          else -> 185
        }
        // Two running keys are used, one for even positions taken from the seed's low byte and one
        // for odd positions from its next byte, each reduced by the substitution modulo 256. For
        // example, a low byte of 10 with a substitution of 20 gives -10, which wraps to 246.
        val seed = seedKey xor callKey
        var evenKey = (seed and 0xff) - substitution
        if (evenKey < 0) evenKey += 256
        var oddKey = ((seed and 0xffff) ushr 8) - substitution
        if (oddKey < 0) oddKey += 256
        for (position in chars.indices) {
          if (position % 2 == 0) {
            chars[position] = (chars[position].code xor evenKey).toChar()
            // After each char, its key is rotated right by 3 bits within a byte and mixed with the
            // char just produced, so every output depends on all earlier chars of the same parity.
            evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[position].code) and 0xff
          }
          else {
            chars[position] = (chars[position].code xor oddKey).toChar()
            oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[position].code) and 0xff
          }
        }
        // Interned and cached, so later calls for the same slot skip the decoding.
        decodedStrings[index] = String(chars).intern()
      }
      return decodedStrings[index]!!
    }
  }

  /**
   * Caches the connection state for later, then sends the connect reports in the background.
   */
  fun onGuestConnected() {
    val connectionManager = ProtocolSession.getDefaultInstance(projectSession.project).connectionManager
    // The broker is looked up by this session's client id; its protocol wire supplies the
    // connection info.
    val broker = connectionManager.protocolBrokerManager.getBroker(projectSession.clientId)
    val cwmServices = CwmServices.getInstance(projectSession.project)
    sessionId = cwmServices.cwmSessionId
    wire = broker.protocol.wire
    lastTransportInfo = wire?.clientConnectionInfo
    sessionClient = cwmServices.cwmSessionClient?.sessionRpc?.client
    // A missing RPC client is logged as an error only when not running from sources. The
    // connection still proceeds, but the lobby reports later return early.
    if (sessionClient == null) {
      if (!PluginManagerCore.isRunningFromSources()) logger.error(decodeString(147373493, 147380547, 54911304257228L.toInt()))
    }

    // Order: FUS report, lobby report, timestamp reset, then the session-level guestConnected
    // notification.
    coroutineScope.launchChildBackground {
      reportGuestConnectedFus()
      reportGuestConnectedLobby(connectionManager)
      guestConnectedTimestamp = System.currentTimeMillis()
      projectSession.project.service<CwmSessionStatisticsManager>().guestConnected()
    }
  }

  fun onGuestDisconnected() {
    val connectionManager = ProtocolSession.getDefaultInstance(projectSession.project).connectionManager
    // The reason text is chosen by whether the wire's current connection state is a
    // TimeoutConnectionState.
    val disconnectedByTimeout =
      wire!!.connectionState.value is TimeoutConnectionState
    val disconnectReason = if (disconnectedByTimeout) decodeString(-2059312368, 2059325860, 113045774864488L.toInt())
    else decodeString(-2059312361, -2059327442, 113045774864488L.toInt())

    // The time, guest count and user are read before the launch, so they reflect the moment of
    // disconnect rather than when the background job runs.
    val currentTimeMillis = System.currentTimeMillis()
    val clientConnectionDurationInMillis = currentTimeMillis - guestConnectedTimestamp
    val currentGuestsCount = projectSession.project.service<CwmSessionStatisticsManager>().currentGuestsCount
    val user = FollowMeManager.getInstance(projectSession.project).getUser(projectSession.clientId)
    // Without a session id nothing is reported, and guestDisconnected is not called either.
    val sessionId = sessionId ?: run {
      logger.error(decodeString(-2059312362, 2059323070, 113045774864488L.toInt()))
      return
    }
    // Order: lobby report, FUS report, then the session-level guestDisconnected notification.
    coroutineScope.launchChildBackground {
      reportGuestDisconnectedLobby(connectionManager, clientConnectionDurationInMillis, disconnectReason)
      reportGuestDisconnectedFus(clientConnectionDurationInMillis, currentGuestsCount, user, sessionId)
      projectSession.project.service<CwmSessionStatisticsManager>().guestDisconnected()
    }
  }

  /**
   * Uses the connection info and wire cached at connect time, rather than querying the broker
   * again as the connect path does.
   */
  private suspend fun reportGuestDisconnectedLobby(connectionManager: ClientConnectionManager,
                                                   clientConnectionDurationInMillis: Long,
                                                   disconnectReason: String) {
    try {
      val clientConnectionInfo = lastTransportInfo
        ?: return logger.error(decodeString(108108534, -108118347, 136743276898699L.toInt()))
      // A wire that is not a SessionTokenWire gives a null user, so the moniker and subject are
      // sent as null.
      val scope = wire as? SessionTokenWire
      val user = scope?.user
      val connectedClientMonikerLocal = user?.let { getUserMoniker(it) }
      val connectedUserSubject = user?.subject
      // Despite its name, this holds the anonymized install id and is passed as
      // clientAnonymizedInstallId; the transport type itself comes from clientConnectionInfo.
      val transportType = connectionManager.getTransportInfo(clientConnectionInfo).anonymizedInstallId
      onClientDisconnectedLobby(clientConnectionInfo.transportType, transportType, clientConnectionDurationInMillis,
                                connectedClientMonikerLocal, disconnectReason, connectedUserSubject)
    }
    catch (e: Throwable) {
      // Any failure, including one in the RPC call, is logged as a warning with its message
      // appended and is not rethrown, so the FUS report and notification that follow still run.
      logger.warn(decodeString(108108535, -108109270, 136743276898699L.toInt()) + e.message, e)
    }
  }

  private suspend fun reportGuestConnectedLobby(connectionManager: ClientConnectionManager) {
    try {
      // Reads the wire from the broker again at report time instead of using the cached field.
      val clientWire = connectionManager.protocolBrokerManager.getBroker(projectSession.clientId).protocol.wire
      val clientConnectionInfo = clientWire.clientConnectionInfo
      // Without connection info there is nothing to report; the error is logged and no lobby call
      // is made.
      if (clientConnectionInfo == null) {
        logger.error(decodeString(-1997526123, -1997526733, 47027894376679L.toInt()))
        return
      }
      val scope = clientWire as? SessionTokenWire
      val user = scope?.user
      val connectedClientMonikerLocal = user?.let { getUserMoniker(it) }
      val connectedUserSubject = user?.subject
      val transportType = connectionManager.getTransportInfo(clientConnectionInfo).anonymizedInstallId
      onClientConnectedLobby(clientConnectionInfo.transportType, transportType, connectedClientMonikerLocal, connectedUserSubject)
    }
    catch (e: Throwable) {
      logger.warn(decodeString(-1997526122, 1997519416, 47027894376679L.toInt()) + e.message, e)
    }
  }

  private fun reportGuestConnectedFus() {
    try {
      // The guest count is the number of GUEST-kind sessions the manager returns for the project
      // when the report runs.
      val guestsCount = ClientSessionsManager.getProjectSessions(projectSession.project, ClientKind.GUEST).size
      val permissions = CwmSharedPermissionManager.getInstance(projectSession.project).getClientPermissionModel(projectSession)
      // A null session id here, or a null lastTransportInfo below, throws inside the try, so the
      // report is skipped and logged as a warning.
      val sessionId = CwmServices.getInstance(projectSession.project).cwmSessionId!!
      CodeWithMeLifecycleUsagesCollector.CodeWithMeLifecycleLogger.onCwmGuestConnected(sessionId,
                                                                                       projectSession.clientId,
                                                                                       guestsCount,
                                                                                       permissions.toStatisticsData(),
                                                                                       lastTransportInfo!!.transportType,
                                                                                       UnattendedHostManager.getInstance().isUnattendedMode)
    }
    catch (e: Throwable) {
      logger.warn(decodeString(-1562210867, -1562194213, 73554047729338L.toInt()) + e.message, e)
    }
  }

  private fun reportGuestDisconnectedFus(clientConnectionDurationInMillis: Long,
                                         currentGuests: Int,
                                         user: RdUserModel,
                                         sessionId: String) {
    try {
      // Integer division truncates to whole minutes; for example 150000 ms gives 150 s and then 2
      // minutes, and anything under 60000 ms gives 0.
      val clientSessionDuration = (clientConnectionDurationInMillis / 1000 / 60).toInt()
      // The client id is rebuilt from the user model's id value obtained through FollowMeManager,
      // not taken from projectSession.clientId.
      CodeWithMeLifecycleUsagesCollector.CodeWithMeLifecycleLogger.onCwmGuestDisconnected(sessionId, ClientId(user.userId.clientIdValue),
                                                                                          currentGuests, clientSessionDuration)
    }
    catch (e: Throwable) {
      logger.warn(decodeString(-246647092, 246659913, 79692871501242L.toInt()) + e.message, e)
    }
  }

  /**
   * Sends the disconnect to the session RPC client with its duration, reason and the guest's
   * identity fields.
   */
  private suspend fun onClientDisconnectedLobby(transportType: TransportType?,
                                                clientAnonymizedInstallId: String?,
                                                clientConnectionDurationInMillis: Long,
                                                disconnectedClientMoniker: String?,
                                                disconnectReason: String,
                                                disconnectedUserSubject: String?) {
    // The field is checked again here because the connect path goes on even when no RPC client was
    // found.
    if (sessionClient == null) {
      if (!PluginManagerCore.isRunningFromSources()) logger.error(decodeString(-1966660089, 1966666360, 28675529987443L.toInt()))
      return
    }
    // The RPC call is wrapped in CwmServices.runWithTimeout, and the enclosing try in the caller
    // turns a failure into a warning.
    CwmServices.runWithTimeout(2.0, 3) {
      sessionClient!!.onClientDisconnected(transportType, clientConnectionDurationInMillis, disconnectReason, clientAnonymizedInstallId, disconnectedClientMoniker, disconnectedUserSubject)
    }
  }

  /**
   * Connect counterpart of onClientDisconnectedLobby, carrying no duration or reason.
   */
  private suspend fun onClientConnectedLobby(transportType: TransportType?,
                                             clientAnonymizedInstallId: String?,
                                             connectedClientMoniker: String?,
                                             connectedUserSubject: String?) {
    // Same guard as the disconnect path: an error is logged outside a from-sources run, and
    // nothing is sent.
    if (sessionClient == null) {
      if (!PluginManagerCore.isRunningFromSources()) logger.error(decodeString(717957893, -717958430, 72035909458032L.toInt()))
      return
    }
    // Like the disconnect call, this goes through CwmServices.runWithTimeout, and a failure
    // surfaces as the caller's warning.
    CwmServices.runWithTimeout(2.0, 3) {
      sessionClient!!.onClientConnected(transportType, clientAnonymizedInstallId, connectedClientMoniker, connectedUserSubject)
    }
  }

}
