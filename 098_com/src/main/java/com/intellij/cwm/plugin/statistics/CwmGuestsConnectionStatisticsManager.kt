/*
 * Records statistics when a guest joins or leaves a shared project session. Each event goes both
 * to the usage-statistics lifecycle logger and to the session stats client taken from the peer
 * host model. onGuestConnected captures the session id, wire, transport info and stats client,
 * then reports from a background child coroutine and notifies the project's
 * CwmSessionStatisticsManager. onGuestDisconnected reads those captured fields, so
 * onGuestConnected must run first on the same instance. Log texts come from a companion-held
 * string table, decoded lazily by index.
 */
package com.intellij.cwm.plugin.statistics

import com.intellij.codeWithMe.ClientId
import com.intellij.cwm.plugin.common.stats.SessionStatsClient
import com.intellij.cwm.plugin.following.FollowMeManager
import com.intellij.cwm.plugin.host.model.rdProjectModel
import com.intellij.cwm.plugin.permissions.CwmSharedPermissionManager
import com.intellij.cwm.plugin.permissions.toStatisticsData
import com.intellij.cwm.plugin.session.Bootstrap
import com.intellij.cwm.plugin.session.runCatchingFus
import com.intellij.ide.plugins.PluginManagerCore
import com.intellij.openapi.client.ClientKind
import com.intellij.openapi.client.ClientProjectSession
import com.intellij.openapi.client.ClientSessionsManager
import com.intellij.openapi.components.service
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.rd.util.launchChildBackground
import com.jetbrains.codeWithMe.connection.TransportType
import com.jetbrains.codeWithMe.model.RdUserModel
import com.jetbrains.rd.platform.codeWithMe.statistics.CodeWithMeLifecycleUsagesCollector.CodeWithMeLifecycleLogger
import com.jetbrains.rd.platform.codeWithMe.util.getUserMoniker
import com.jetbrains.rd.platform.codeWithMe.wire.ClientWire
import com.jetbrains.rd.platform.codeWithMe.wire.ClosedWireStatus
import com.jetbrains.rd.platform.codeWithMe.wire.client.ClientSessionWire
import com.jetbrains.rd.platform.codeWithMe.wire.transport.info.TransportInfo
import com.jetbrains.rd.platform.util.idea.LifetimedService
import com.jetbrains.rdserver.connection.HostConnectionManager
import com.jetbrains.rdserver.unattendedHost.UnattendedHostManager
import kotlinx.coroutines.CoroutineScope

/**
 * One instance serves one client project session; the given scope hosts the background reporting
 * jobs launched by both lifecycle methods.
 */
internal class CwmGuestsConnectionStatisticsManager(private val projectSession: ClientProjectSession,
                                                    private val coroutineScope: CoroutineScope) : LifetimedService() {
  /**
   * Starts at construction time and is reset once the connect reports finish; onGuestDisconnected
   * subtracts it from the current time to get the connection duration.
   */
  private var guestConnectedTimestamp = System.currentTimeMillis()
  /**
   * Set in onGuestConnected and dereferenced with !! in onGuestDisconnected, which therefore
   * throws if called first.
   */
  private var wire: ClientWire? = null
  /**
   * Transport of the guest's wire at connect time. The connected usage report and the disconnected
   * lobby report both read it, and the lobby report logs an error and sends nothing when it is
   * null.
   */
  var lastTransportInfo: TransportInfo? = null
  private var sessionId: String? = null
  /**
   * Null when the peer host model or its stat model is absent; both lobby reports then log and
   * skip sending.
   */
  private var sessionClient: SessionStatsClient? = null

  companion object {
    // per-position keys used when reading the encoded string table
    private val TABLE_CHUNK_KEYS = intArrayOf(98, 94, 55, 75, 26, 87, 50)

    // key offsets selected by the first character of an encoded string
    private val STRING_KEY_TABLE = intArrayOf(
      178, 110, 85, 59, 105, 150, 104, 151, 96, 239, 14, 129, 109, 68, 154, 25,
      162, 251, 7, 36, 89, 78, 175, 12, 139, 247, 122, 152, 182, 127, 17, 191,
      79, 10, 163, 183, 210, 0, 181, 126, 237, 143, 111, 83, 71, 214, 116, 236,
      159, 3, 52, 227, 157, 164, 166, 115, 144, 184, 6, 26, 4, 19, 240, 58,
      47, 48, 117, 49, 219, 23, 252, 249, 128, 61, 165, 169, 1, 149, 133, 160,
      43, 24, 233, 100, 193, 253, 67, 238, 34, 125, 197, 113, 173, 147, 146, 241,
      72, 44, 98, 108, 170, 114, 99, 207, 30, 216, 235, 215, 206, 137, 62, 112,
      243, 80, 95, 82, 234, 27, 46, 189, 22, 32, 130, 131, 186, 92, 145, 142,
      73, 204, 225, 134, 167, 190, 124, 119, 40, 66, 135, 179, 245, 20, 5, 201,
      91, 255, 185, 158, 42, 221, 140, 103, 246, 120, 188, 192, 93, 242, 2, 51,
      21, 196, 121, 155, 136, 123, 118, 33, 15, 250, 102, 28, 50, 213, 86, 208,
      174, 18, 195, 223, 29, 177, 205, 212, 202, 200, 84, 198, 107, 13, 231, 87,
      45, 172, 224, 156, 75, 141, 229, 248, 187, 194, 171, 64, 180, 168, 8, 211,
      9, 148, 37, 70, 39, 77, 138, 161, 203, 56, 106, 16, 209, 222, 218, 132,
      88, 217, 35, 232, 60, 228, 230, 220, 41, 97, 254, 31, 57, 94, 53, 90,
      38, 199, 11, 101, 63, 153, 244, 65, 54, 76, 69, 226, 74, 55, 81, 176
    )

    /**
     * Built once when the companion is initialized; decryptString only reads entries from it.
     */
    private val encryptedStrings: Array<String?> = decodeStringTable()
    /**
     * Cache parallel to the table with the same 17 slots, so each entry is decoded at most once.
     */
    private val decryptedStrings = arrayOfNulls<String>(17)

    private val logger = Logger.getInstance(CwmGuestsConnectionStatisticsManager::class.java)

    // Splits the packed segments into length-prefixed chunks and unmasks each chunk
    private fun decodeStringTable(): Array<String?> {
      val table = arrayOfNulls<String>(17)
      var count = 0
      // A segment starts with a chunk of firstLength characters. After each chunk the next
      // character gives the following chunk's length, and reading stops once the position reaches
      // the segment end. Entries fill the table in order across segments, so all segments together
      // must yield at most 17 chunks.
      fun readSegment(data: String, firstLength: Int, segmentKey: Int) {
        var position = 0
        var length = firstLength
        while (true) {
          val chars = data.substring(position, position + length).toCharArray()
          for (i in chars.indices) {
            // Each character is XORed with segmentKey combined with the per-position key; at
            // position 8 that is segmentKey xor TABLE_CHUNK_KEYS[1].
            chars[i] = (chars[i].code xor (segmentKey xor TABLE_CHUNK_KEYS[i % 7])).toChar()
          }
          table[count++] = String(chars).intern()
          position += length
          if (position >= data.length) return
          length = data[position].code
          position++
        }
      }
      readSegment("", 14, 76)
      readSegment("", 71, 110)
      return table
    }

    // Decodes a table entry on first use and caches the result
    private fun decryptString(id: Int, seed: Int, key: Int): String {
      // The 16-bit mask limits the result to 0..65535, but only 0..16 are valid indices into the
      // two 17-slot arrays.
      val index = (id xor key xor 0xffff9338.toInt()) and 0xffff
      if (decryptedStrings[index] == null) {
        val chars = encryptedStrings[index]!!.toCharArray()
        val shift = STRING_KEY_TABLE[chars[0].code and 0xff]
        val mixed = seed xor key
        // The low and high bytes of seed xor key start the even-position and odd-position keys.
        // Subtracting the shift wraps back into 0..255: a low byte of 10 with a shift of 30 gives
        // -20, then 236.
        var evenKey = (mixed and 0xff) - shift
        if (evenKey < 0) evenKey += 256
        var oddKey = ((mixed and 0xffff) ushr 8) - shift
        if (oddKey < 0) oddKey += 256
        for (i in chars.indices) {
          if (i % 2 == 0) {
            chars[i] = (chars[i].code xor evenKey).toChar()
            // After each character is decoded, its key is rotated right by three bits within a
            // byte and XORed with the decoded character. Every output therefore depends on all
            // earlier characters of the same parity.
            evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[i].code) and 0xff
          }
          else {
            chars[i] = (chars[i].code xor oddKey).toChar()
            oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[i].code) and 0xff
          }
        }
        decryptedStrings[index] = String(chars).intern()
      }
      return decryptedStrings[index]!!
    }
  }

  fun onGuestConnected() {
    val rdProjectModel = projectSession.project.rdProjectModel
    val connectMgr = rdProjectModel.connectionManager
    // The connection is looked up by this session's client id; the wire, transport info and stats
    // client captured below all come from this one moment.
    val connectionModel = connectMgr.connections[projectSession.clientId]
    val bootstrap = Bootstrap.getInstance(projectSession.project)
    sessionId = bootstrap.sessionId
    wire = connectionModel.connection.wire
    lastTransportInfo = wire?.transportType
    val rdSessionStatModel = bootstrap.peerSessionHostModel?.sessionStatModel
    sessionClient = rdSessionStatModel?.client
    // A missing stats client is only logged, and the log is suppressed when running from sources;
    // the usage report and manager notification still go ahead.
    if (sessionClient == null) {
      if (!PluginManagerCore.isRunningFromSources())
        logger.error(decryptString(-579849685, -579855609, 113026939199761L.toInt()))
    }
    // Runs off the caller's thread with the usage report first, then the lobby report. The
    // timestamp is reset only after both finish, so the measured duration excludes reporting time.
    coroutineScope.launchChildBackground {
      reportGuestConnectedFus()
      reportGuestConnectedLobby(connectMgr)

      guestConnectedTimestamp = System.currentTimeMillis()
      val manager = projectSession.project.service<CwmSessionStatisticsManager>()
      manager.guestConnected()
    }
  }

  fun onGuestDisconnected() {
    val rdProjectModel = projectSession.project.rdProjectModel
    val connectMgr = rdProjectModel.connectionManager
    // The reason text depends only on whether the wire reports a closed status at the moment of
    // disconnect.
    val disconnectReason = if ((wire!!.connectionStatus.value) is ClosedWireStatus)
      decryptString(-651022897, -651021397, 49822271651572L.toInt())
    else
      decryptString(-651022904, -651033246, 49822271651572L.toInt())
    // Duration, guest count and user are read synchronously, so they reflect the state at
    // disconnect rather than when the coroutine runs.
    val clientConnectionDurationInMillis = System.currentTimeMillis() - guestConnectedTimestamp
    // Read before guestDisconnected notifies the manager, so the count is taken before the manager
    // records this disconnect.
    val currentGuestsCount = projectSession.project.service<CwmSessionStatisticsManager>().getCurrentGuestsCount()
    val statisticsGuestData = FollowMeManager.getInstance(projectSession.project).getUser(projectSession.clientId)
    val sessionId = sessionId

    // Without a session id nothing is reported and the manager is not told about the disconnect.
    if (sessionId == null) {
      logger.error(decryptString(-651022903, -651014006, 49822271651572L.toInt()))
      return
    }

    // Order is the reverse of the connect path: lobby report first, then usage report, then
    // manager notification.
    coroutineScope.launchChildBackground {
      reportGuestDisconnectedLobby(
        connectionManager = connectMgr,
        clientConnectionDurationInMillis = clientConnectionDurationInMillis,
        disconnectReason = disconnectReason
      )
      reportGuestDisconnectedFus(
        clientConnectionDurationInMillis = clientConnectionDurationInMillis,
        currentGuests = currentGuestsCount,
        user = statisticsGuestData,
        sessionId = sessionId
      )
      val manager = projectSession.project.service<CwmSessionStatisticsManager>()
      manager.guestDisconnected()
    }
  }

  private suspend fun reportGuestDisconnectedLobby(
    connectionManager: HostConnectionManager,
    clientConnectionDurationInMillis: Long,
    disconnectReason: String
  ) {
    try {
      val lastTransportType = lastTransportInfo
      if (lastTransportType == null) {
        logger.error(decryptString(1103882718, -1103875038, 36068031494880L.toInt()))
        return
      }

      // Only a ClientSessionWire carries connection info; for any other wire the moniker and user
      // subject are sent as null.
      val connectionInfo = (wire as? ClientSessionWire)?.connectionInfo
      val moniker = connectionInfo?.let { getUserMoniker(it) }
      val userSubject = connectionInfo?.userSubject
      val clientInfo = connectionManager.getClientInfo(lastTransportType)
      onClientDisconnectedLobby(
        transportType = lastTransportType.type,
        clientAnonymizedInstallId = clientInfo.anonymizedInstallId,
        clientConnectionDurationInMillis = clientConnectionDurationInMillis,
        disconnectedClientMoniker = moniker,
        disconnectReason = disconnectReason,
        disconnectedUserSubject = userSubject
      )
    }
    catch (e: Throwable) {
      // Any throwable, including one from getClientInfo, is logged as a warning with its message
      // appended, so the usage report and manager notification still run.
      logger.warn(decryptString(1103882719, -1103867536, 36068031494880L.toInt()) + e.message, e)
    }
  }

  private suspend fun reportGuestConnectedLobby(connectionManager: HostConnectionManager) {
    try {
      // Looks the connection up again through the manager instead of using the stored wire, so it
      // sees the wire current when the coroutine runs.
      val rdConnectionModel = connectionManager.connections[projectSession.clientId]
      val connectionWire = rdConnectionModel.connection.wire
      val transportInfo = connectionWire.transportType
      if (transportInfo == null) {
        logger.error(decryptString(1948780318, 1948789194, 46787424916527L.toInt()))
        return
      }
      val connectionInfo = (connectionWire as? ClientSessionWire)?.connectionInfo
      val moniker = connectionInfo?.let { getUserMoniker(it) }
      val userSubject = connectionInfo?.userSubject

      val clientInfo = connectionManager.getClientInfo(transportInfo)
      onClientConnectedLobby(
        transportType = transportInfo.type,
        clientAnonymizedInstallId = clientInfo.anonymizedInstallId,
        connectedClientMoniker = moniker,
        connectedUserSubject = userSubject
      )
    }
    catch (e: Throwable) {
      // Failures are logged as warnings so the timestamp reset and manager notification after this
      // call still run.
      logger.warn(decryptString(1948780317, -1948788496, 46787424916527L.toInt()) + e.message, e)
    }
  }


  private fun reportGuestConnectedFus() {
    try {
      // Counts the project's guest-kind sessions as currently known to ClientSessionsManager at
      // the time the coroutine runs.
      val currentGuestsCount = ClientSessionsManager.getProjectSessions(projectSession.project, ClientKind.GUEST).size

      val permissions = CwmSharedPermissionManager.getInstance(projectSession.project).getClientPermissionModel(projectSession)
      // The !! here and on lastTransportInfo throw when the value is unset; the catch below logs
      // that as a warning.
      val sessionId = Bootstrap.getInstance(projectSession.project).sessionId!!

      CodeWithMeLifecycleLogger.onCwmGuestConnected(
        sessionId,
        projectSession.clientId,
        currentGuestsCount,
        permissions.toStatisticsData(),
        lastTransportInfo!!.type,
        UnattendedHostManager.getInstance().isUnattendedMode
      )
    }
    catch (e: Throwable) {
      logger.warn(decryptString(-295280987, -295290364, 25460861422993L.toInt()) + e.message, e)
    }
  }

  private fun reportGuestDisconnectedFus(
    clientConnectionDurationInMillis: Long,
    currentGuests: Int,
    user: RdUserModel,
    sessionId: String
  ) {
    try {
      // Integer division truncates, so 125000 ms gives 125 s and then 2 minutes, and anything
      // under 60000 ms reports 0.
      val durationInMinutes = (clientConnectionDurationInMillis / 1000 / 60).toInt()
      // The client id is rebuilt from the follow-me user model captured at disconnect, not taken
      // from projectSession.
      CodeWithMeLifecycleLogger.onCwmGuestDisconnected(
        sessionId,
        ClientId(user.userId.clientIdValue),
        currentGuests,
        durationInMinutes
      )
    }
    catch (e: Throwable) {
      logger.warn(decryptString(982148869, 982130006, 13798747796528L.toInt()) + e.message, e)
    }
  }

  private suspend fun onClientConnectedLobby(transportType: TransportType,
                                             clientAnonymizedInstallId: String,
                                             connectedClientMoniker: String?,
                                             connectedUserSubject: String?) {
    // The same guard as in onGuestConnected: a missing client skips sending, and the error is
    // logged only outside source runs.
    if (sessionClient == null) {
      if (!PluginManagerCore.isRunningFromSources())
        logger.error(decryptString(1416758186, -1416761536, 36656129085596L.toInt()))
      return
    }
    Bootstrap.runCatchingFus(2.0, 3) {
      // Copies the property into a non-null local for use inside the lambda; the guard above has
      // already ruled out null.
      val sessionClient = sessionClient!!
      sessionClient.onClientConnected(
        transportType,
        clientAnonymizedInstallId,
        connectedClientMoniker,
        connectedUserSubject
      )
    }
  }

  private suspend fun onClientDisconnectedLobby(
    transportType: TransportType,
    clientAnonymizedInstallId: String,
    clientConnectionDurationInMillis: Long,
    disconnectedClientMoniker: String?,
    disconnectReason: String,
    disconnectedUserSubject: String?
  ) {
    if (sessionClient == null) {
      if (!PluginManagerCore.isRunningFromSources())
        logger.error(decryptString(1473746250, 1473747756, 128581257135741L.toInt()))
      return
    }
    // Same wrapper arguments as the connect path; the disconnect call additionally carries the
    // duration and reason.
    Bootstrap.runCatchingFus(2.0, 3) {
      val sessionClient = sessionClient!!
      sessionClient.onClientDisconnected(
        transportType,
        clientConnectionDurationInMillis,
        disconnectReason,
        clientAnonymizedInstallId,
        disconnectedClientMoniker,
        disconnectedUserSubject
      )
    }
  }
}
