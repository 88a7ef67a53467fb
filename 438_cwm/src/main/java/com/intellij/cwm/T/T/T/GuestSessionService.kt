/*
 * Tracks one guest client's connection lifetime in a project and reports it to usage statistics
 * and to a join notifier. connect() records the client's connection, channel, session id and
 * notifier from the backend join link data, then on an IO coroutine logs a connect event and
 * notifies. onDisconnect() must follow connect(), because it dereferences clientConnection with
 * !!; it measures duration from construction time, picks a reason text and launches a background
 * child that notifies and logs. The companion test-mode flag, shared by every instance, suppresses
 * channel and notifier capture and all notify calls. Log texts are decoded lazily from an encoded
 * string table.
 */
package com.intellij.cwm.T.T.T

import com.intellij.codeWithMe.ClientId
import com.intellij.cwm.T.T.r.a
import com.intellij.cwm.T.T.r.u
import com.intellij.cwm.T.T.u.r
import com.intellij.cwm.T.f.c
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
import com.intellij.openapi.rd.util.launchChildBackground
import com.intellij.platform.split.connection.TransportType
import com.intellij.platform.split.connection.r.T.T.e
import com.intellij.platform.split.connection.r.m
import com.jetbrains.codeWithMe.T.d
import com.jetbrains.codeWithMe.model.RdUserModel
import com.jetbrains.codeWithMe.model.y
import com.jetbrains.rd.platform.codeWithMe.statistics.CodeWithMeLifecycleUsagesCollector
import com.jetbrains.rd.platform.util.idea.LifetimedService
import com.jetbrains.rdserver.r.o
import java.lang.reflect.InvocationTargetException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Every lookup uses clientSession's project and clientId, and both background jobs are started in
 * the supplied scope.
 */
class GuestSessionService(
  private val clientSession: ClientProjectSession,
  private val scope: CoroutineScope
) : LifetimedService() {
  /**
   * Set by connect(). onDisconnect() requires it non-null, and handleDisconnected reads it to
   * identify the remote client.
   */
  private var clientConnection: m? = null

  /**
   * Null in test mode. logGuestConnected dereferences it with !!, so a null here ends in that
   * method's warning branch.
   */
  var clientChannel: e? = null

  /**
   * Snapshot of the backend session id taken in connect(). If it is null at disconnect, an error
   * is logged and nothing is reported.
   */
  private var sessionId: String? = null

  /**
   * Null in test mode or when the join link data carries no notifier, and then both notify methods
   * return early.
   */
  private var notifier: c? = null

  // Time in milliseconds, obtained through a reflectively resolved method
  private var connectTimeMillis: Long = run {
    // Evaluated once, when the service is constructed. The disconnect duration is therefore
    // measured from creation, not from the connect() call.
    val args = y.d()
    val method = y.d(-3487833150146022212L, 101969312206355L)
    try {
      method.invoke(null, *args) as Long
    } catch (e: InvocationTargetException) {
      // Unwraps the reflection wrapper so the invoked method's own exception surfaces. Here that
      // aborts construction of the service.
      throw e.targetException
    }
  }

  fun connect() {
    val key = 99284372911162L
    // The flag is read once so every test-mode branch below sees the same value.
    val testMode = isTestMode

    val connectionManager = r.T(clientSession.project).T()
    val connection = (connectionManager as o).T().r(clientSession.clientId)
    val backendJoinLinkManager = BackendJoinLinkManager.getInstance(clientSession.project)

    sessionId = backendJoinLinkManager.currentSessionId
    clientConnection = connection.T().T()
    clientChannel = if (testMode) null else clientConnection?.T()

    val joinLinkData = backendJoinLinkManager.joinLinkData
    // In test mode this is a hard cast that throws on data of another type. Otherwise the safe
    // cast turns such data into null.
    val backendJoinData = if (testMode) joinLinkData as a? else joinLinkData as? a

    val joinNotifier = backendJoinData?.r()?.r()
    notifier = if (testMode) null else joinNotifier
    // A missing notifier is an error only outside test mode, and it is not logged when running
    // from sources or in an integration test.
    if (notifier == null && !testMode) {
      if (!PluginManagerCore.isRunningFromSources() && !ApplicationManagerEx.isInIntegrationTest()) {
        LOG.error(decryptString(1908903480 - 16483, -1908903480 - -22319, key.toInt()))
      }
    }

    // Runs on the IO dispatcher so connect() returns at once. The usage log is written before the
    // notifier is called.
    scope.launch(Dispatchers.IO) {
      logGuestConnected()
      handleConnected(connectionManager)
    }

    if (u.r_3() == 0) return
    isTestMode = !testMode
  }

  /**
   * The disconnect reason depends only on whether the connection's current state value is an r.e
   * instance, which selects one of two texts.
   */
  fun onDisconnect() {
    val key = 100408475215905L
    val notTest = isNotTestMode
    val connectionManager = r.T(clientSession.project).T()
    // Throws NullPointerException if connect() has not run first.
    val connection = clientConnection!!
    val disconnectReason = if (connection.T().value is com.intellij.platform.split.connection.r.e) {
      decryptString(729797760 - 33457, 729797760 - 34579, key.toInt())
    } else {
      decryptString(729797760 - 33464, -729797760 - -38427, key.toInt())
    }

    val args = y.d()
    val method = y.d(7614106842790646414L, key)
    val nowMillis = try {
      method.invoke(null, *args) as Long
    } catch (e: InvocationTargetException) {
      throw e.targetException
    }
    // For example, a service built at 1000 ms and disconnected at 61000 ms yields 60000 ms.
    val clientConnectionDurationInMillis = nowMillis - connectTimeMillis

    // The guest count and user are read synchronously, so they reflect the state at the moment of
    // this call and not when the background job runs.
    val currentGuestCount = clientSession.project.service<f>().r_3()
    val user = FollowMeManager.getInstance(clientSession.project).getUser(clientSession.clientId)

    val currentSessionId = sessionId
    // In test mode the method returns here, after those reads, and reports nothing.
    if (!notTest) return
    if (currentSessionId == null) {
      LOG.error(decryptString(729797760 - 33463, -729797760 - -50571, key.toInt()))
      return
    }

    // Notification runs before logging. Each method catches its own Throwable, so a failed
    // notification still lets the log entry be written.
    scope.launchChildBackground {
      handleDisconnected(connectionManager as o, clientConnectionDurationInMillis, disconnectReason)
      logGuestDisconnected(clientConnectionDurationInMillis, currentGuestCount, user, currentSessionId)
    }
  }

  /**
   * Resolves the live connection again from the manager instead of using the stored fields. In
   * test mode it returns before the null-channel check.
   */
  private suspend fun handleConnected(connectionManager: o) {
    val key = 7738399284609L
    val notTest = isNotTestMode
    try {
      val connection = connectionManager.T().r(clientSession.clientId)
      val currentConnection = connection.T().T()
      val channel = currentConnection.T()
      if (!notTest) return
      if (channel == null) {
        LOG.error(decryptString(-1131789450 - -8431, -1131789450 - -15222, key.toInt()))
        return
      }

      // Moniker and subject come only from an r.r.e connection and are null otherwise. The cast to
      // r.r.S? is a hard cast, and a mismatch is caught below as a warning.
      val remoteConnection = currentConnection as? com.intellij.platform.split.connection.r.r.e
      val remoteClient = (remoteConnection?.T() as com.intellij.platform.split.connection.r.r.S?)?.T() as? d
      val connectedClientMoniker = if (remoteClient != null) com.intellij.cwm.T.f.u.T(remoteClient) else null
      val connectedUserSubject = remoteClient?.q()
      // The client resolved from the channel supplies the anonymized install id.
      val client = connectionManager.T(channel)

      notifyConnectedClient(
        connectedClientTransportType = channel.T(),
        clientAnonymizedInstallId = client.R(),
        connectedClientMoniker = connectedClientMoniker,
        connectedUserSubject = connectedUserSubject
      )
    } catch (e: Throwable) {
      // Any failure is downgraded to a warning with the message appended, so the connect flow
      // never fails because of reporting.
      LOG.warn(decryptString(-1131789450 - -8432, -1131789450 - -6368, key.toInt()) + e.message, e)
    }
  }

  /**
   * Mirrors handleConnected but uses the channel and connection stored by connect(), together with
   * the duration and reason computed in onDisconnect().
   */
  private suspend fun handleDisconnected(
    connectionManager: o,
    clientConnectionDurationInMillis: Long,
    disconnectReason: String?,
  ) {
    val key = 78180566347198L
    val notTest = isNotTestMode
    try {
      val channel = clientChannel
      if (!notTest) return
      if (channel == null) {
        LOG.error(decryptString(-723375330 - -26935, -723375330 - -52852, key.toInt()))
        return
      }

      val remoteConnection = clientConnection as? com.intellij.platform.split.connection.r.r.e
      val remoteClient = (remoteConnection?.T() as com.intellij.platform.split.connection.r.r.S?)?.T() as? d
      val disconnectedClientMoniker = if (remoteClient != null) com.intellij.cwm.T.f.u.T(remoteClient) else null
      val disconnectedUserSubject = remoteClient?.q()
      val client = connectionManager.T(channel)

      notifyDisconnectedClient(
        disconnectedClientTransportType = channel.T(),
        clientAnonymizedInstallId = client.R(),
        clientConnectionDurationInMillis = clientConnectionDurationInMillis,
        disconnectedClientMoniker = disconnectedClientMoniker,
        disconnectReason = disconnectReason,
        disconnectedUserSubject = disconnectedUserSubject
      )
    } catch (e: Throwable) {
      LOG.warn(decryptString(-723375330 - -26934, 723375330 - 54127, key.toInt()) + e.message, e)
    }
  }

  private suspend fun notifyConnectedClient(
    connectedClientTransportType: TransportType,
    clientAnonymizedInstallId: String?,
    connectedClientMoniker: String?,
    connectedUserSubject: String?,
  ) {
    val key = 87110003718233L
    // Test mode skips notification entirely, before the notifier check.
    if (isTestMode) return
    if (notifier == null) {
      if (!PluginManagerCore.isRunningFromSources() && !ApplicationManagerEx.isInIntegrationTest()) {
        LOG.error(decryptString(-522969300 - 23922, 522969300 + 33901, key.toInt()))
      }
      return
    }

    // The notifier call is passed to withExponentialRetry with arguments 2.0 and 3.
    withExponentialRetry(2.0, 3) {
      notifier!!.T(
        transportTypeName(connectedClientTransportType),
        clientAnonymizedInstallId,
        connectedClientMoniker,
        connectedUserSubject
      )
    }
  }

  /**
   * Passes the duration in milliseconds, whereas logGuestDisconnected converts it to whole
   * minutes.
   */
  private suspend fun notifyDisconnectedClient(
    disconnectedClientTransportType: TransportType,
    clientAnonymizedInstallId: String?,
    clientConnectionDurationInMillis: Long,
    disconnectedClientMoniker: String?,
    disconnectReason: String?,
    disconnectedUserSubject: String?,
  ) {
    val key = 68471581385074L
    // Same guards as notifyConnectedClient: test mode returns first, then a missing notifier is
    // reported under the same production-only conditions.
    if (isTestMode) return
    if (notifier == null) {
      if (!PluginManagerCore.isRunningFromSources() && !ApplicationManagerEx.isInIntegrationTest()) {
        LOG.error(decryptString(1212790710 - 40742, 1212790710 - 29487, key.toInt()))
      }
      return
    }

    withExponentialRetry(2.0, 3) {
      notifier!!.T(
        transportTypeName(disconnectedClientTransportType),
        clientConnectionDurationInMillis,
        disconnectReason,
        clientAnonymizedInstallId,
        disconnectedClientMoniker,
        disconnectedUserSubject
      )
    }
  }

  private fun logGuestConnected() {
    val key = 33950947169163L
    try {
      // Counts the GUEST sessions of the project at the time this runs on the IO coroutine.
      val currentSessionsCount = ClientSessionsManager.getProjectSessions(
        clientSession.project,
        ClientKind.GUEST
      ).size
      val permissionModel = CwmSharedPermissionManager.getInstance(clientSession.project)
        .getClientPermissionModel(clientSession)
      val backendSessionId = BackendJoinLinkManager.getInstance(clientSession.project).currentSessionId
      // backendSessionId!! and clientChannel!! throw when either is null, for example in test
      // mode, and that ends in the warning below.
      CodeWithMeLifecycleUsagesCollector.CodeWithMeLifecycleLogger.onCwmGuestConnected(
        backendSessionId!!,
        clientSession.clientId,
        currentSessionsCount,
        permissionModel.toStatisticsData(),
        clientChannel!!.T(),
        AppMode.isRemoteDevHost()
      )
    }
    catch (e: Throwable)
    {
      LOG.warn(
        decryptString(-769249830 + -50032, 769380900 - 62462, key.toInt()) + e.message,
        e
      )
    }
  }

  private fun logGuestDisconnected(
    clientConnectionDurationInMillis: Long,
    currentGuestCount: Int,
    disconnectedUser: RdUserModel,
    sessionId: String
  ) {
    val key = 13838000299776L
    try {
      // Integer division truncates, so 119999 ms becomes 1 minute and 59999 ms becomes 0.
      val holdingTimeMinutes = (clientConnectionDurationInMillis / 1000 / 60).toInt()

      CodeWithMeLifecycleUsagesCollector.CodeWithMeLifecycleLogger.onCwmGuestDisconnected(
        sessionId,
        ClientId(disconnectedUser.userId.clientIdValue),
        currentGuestCount,
        holdingTimeMinutes
      )
    } catch (e: Throwable) {
      LOG.warn(
        decryptString(-384297240 - 28680, -384297240 - 24061, key.toInt()) + e.message,
        e
      )
    }
  }

  companion object {
    /**
     * Held in the companion, so one setting applies to every instance.
     */
    @JvmStatic
    var isTestMode: Boolean = false

    @JvmStatic
    val isNotTestMode: Boolean
      get() = !isTestMode

    /**
     * Seven values cycled by a character's position inside each chunk in unpackStrings.
     */
    private val POOL_KEYS = intArrayOf(30, 35, 95, 38, 95, 58, 6)

    /**
     * Indexed by the low byte of a stored entry's first character to get the starting offset for
     * decryptString.
     */
    private val STRING_KEYS = intArrayOf(
      150, 39, 223, 181, 217, 90, 211, 200, 244, 95,
      133, 100, 60, 238, 24, 84, 73, 135, 20, 248,
      164, 68, 105, 180, 72, 109, 19, 4, 18, 83,
      30, 0, 173, 145, 22, 198, 222, 176, 16, 232,
      146, 21, 205, 11, 99, 89, 182, 97, 142, 45,
      55, 35, 115, 26, 77, 120, 110, 70, 179, 202,
      98, 185, 166, 168, 228, 167, 61, 46, 229, 76,
      220, 151, 108, 204, 82, 169, 53, 5, 42, 161,
      207, 159, 162, 127, 56, 206, 160, 63, 52, 183,
      87, 117, 171, 50, 129, 132, 187, 175, 102, 134,
      121, 57, 143, 92, 64, 158, 58, 119, 224, 12,
      47, 209, 49, 13, 193, 210, 7, 208, 186, 249,
      195, 178, 96, 81, 242, 255, 34, 250, 190, 85,
      48, 116, 163, 149, 130, 103, 125, 1, 86, 93,
      194, 124, 126, 252, 254, 29, 17, 139, 239, 219,
      234, 218, 9, 94, 2, 243, 192, 157, 155, 231,
      43, 226, 54, 33, 191, 184, 67, 246, 15, 62,
      138, 122, 189, 216, 66, 177, 247, 41, 112, 233,
      154, 141, 213, 25, 71, 230, 111, 235, 14, 240,
      51, 6, 74, 44, 174, 188, 80, 101, 148, 27,
      8, 23, 3, 107, 88, 65, 114, 172, 153, 37,
      227, 28, 170, 237, 78, 79, 137, 225, 40, 118,
      128, 156, 38, 131, 104, 36, 91, 221, 59, 10,
      113, 212, 144, 140, 199, 165, 147, 31, 106, 241,
      203, 69, 136, 196, 251, 215, 214, 245, 152, 123,
      197, 236, 32, 201, 75, 253
    )

    /**
     * Both tables have 17 slots, and decryptString indexes them by the same slot number.
     */
    private val encryptedStrings = arrayOfNulls<String>(17)

    private val decryptedStrings = arrayOfNulls<String>(17)

    /**
     * The second segment starts filling at the slot count returned by the first, so the two
     * segments occupy consecutive slots.
     */
    init {
      val count = unpackStrings("", 14, 38, 0)
      unpackStrings("", 71, 122, count)
    }

    private val LOG: Logger = Logger.getInstance(GuestSessionService::class.java)

    /**
     * Passes the transport type's toString() form to the notifier.
     */
    private fun transportTypeName(type: TransportType): String = type.toString()

    // Splits a pool segment into length-prefixed chunks and stores them in the obfuscated string pool
    private fun unpackStrings(data: String, firstLength: Int, key: Int, start: Int): Int {
      // The first chunk length is given. Each later chunk's length is the char code stored just
      // before it. Every character is XORed with key xor POOL_KEYS[i % 7]. With firstLength 14,
      // characters 0 to 13 fill one slot and character 14 gives the next length. The return value
      // is the next free slot.
      var count = start
      var position = 0
      var length = firstLength
      while (true) {
        val chars = data.substring(position, position + length).toCharArray()
        for (i in chars.indices) {
          chars[i] = (chars[i].code xor (key xor POOL_KEYS[i % 7])).toChar()
        }
        encryptedStrings[count++] = String(chars).intern()
        position += length
        if (position >= data.length) return count
        length = data[position].code
        position++
      }
    }

    // Decodes an entry of the obfuscated string pool and caches the result
    private fun decryptString(id: Int, seed: Int, key: Int): String {
      // The slot index comes from id, key and a constant, masked to 16 bits, and it must land in
      // 0..16 or the array access throws.
      val index = (id xor key xor 0x39ed) and 0xffff
      if (decryptedStrings[index] == null) {
        val chars = encryptedStrings[index]!!.toCharArray()
        val offset = STRING_KEYS[chars[0].code and 0xff]
        val mixed = seed xor key
        // Two running byte keys are taken from the low and second bytes of seed xor key, each
        // reduced by offset and wrapped into 0..255. For example, 10 minus 20 gives -10, which
        // becomes 246.
        var evenKey = (mixed and 0xff) - offset
        if (evenKey < 0) {
          evenKey += 256
        }
        var oddKey = ((mixed and 0xffff) ushr 8) - offset
        if (oddKey < 0) {
          oddKey += 256
        }
        // Even and odd positions use separate keys. After each character, its key is rotated right
        // by 3 within a byte and XORed with the decoded character, so each output depends on
        // earlier outputs of the same parity.
        for (i in chars.indices) {
          if (i % 2 == 0) {
            chars[i] = (chars[i].code xor evenKey).toChar()
            evenKey = ((evenKey ushr 3 or (evenKey shl 5)) xor chars[i].code) and 0xff
          } else {
            chars[i] = (chars[i].code xor oddKey).toChar()
            oddKey = ((oddKey ushr 3 or (oddKey shl 5)) xor chars[i].code) and 0xff
          }
        }
        // The result is cached, so later calls for the same slot skip decoding.
        decryptedStrings[index] = String(chars).intern()
      }
      return decryptedStrings[index]!!
    }
  }

}
