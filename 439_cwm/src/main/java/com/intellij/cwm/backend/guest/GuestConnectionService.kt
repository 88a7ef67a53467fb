/*
 * Reports one guest's connect and disconnect for a project session to usage statistics and to a
 * remote model. startSession stores the guest connection, transport, session id and remote model,
 * then reports the connect on an IO coroutine. reportConnectionDuration later takes the time since
 * construction and reports the disconnect on a background child coroutine, so it needs
 * startSession to have run first. A shared companion session key gates most steps: null stops
 * reporting quietly. Log text comes from a string table that decodeString restores and caches, and
 * failures inside the reporting helpers are logged as warnings rather than thrown.
 */
package com.intellij.cwm.backend.guest

import com.intellij.codeWithMe.ClientId
import com.intellij.cwm.backend.core.connection.ConnectionManagerProvider
import com.intellij.cwm.backend.core.licensing.HostJoinLinkData
import com.intellij.cwm.backend.core.licensing.LicenseState
import com.intellij.cwm.backend.remote.ClientMonikerUtil
import com.intellij.cwm.plugin.following.FollowMeManager
import com.intellij.cwm.plugin.join.BackendJoinLinkManager
import com.intellij.cwm.plugin.join.withExponentialRetry
import com.intellij.cwm.plugin.permissions.CwmSharedPermissionManager
import com.intellij.cwm.plugin.permissions.toStatisticsData
import com.intellij.cwm.backend.remote.RemoteModel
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
import com.intellij.platform.split.connection.q.E
import com.intellij.platform.split.connection.q.c
import com.jetbrains.codeWithMe.model.RdUserModel
import com.jetbrains.codeWithMe.model.m
import com.jetbrains.codeWithMe.q.qI
import com.jetbrains.rd.platform.codeWithMe.statistics.CodeWithMeLifecycleUsagesCollector
import com.jetbrains.rd.platform.util.idea.LifetimedService
import com.jetbrains.rdserver.s.H
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.lang.reflect.InvocationTargetException

/**
 * One instance serves one ClientProjectSession, and the given scope runs all asynchronous
 * reporting for it.
 */
class GuestConnectionService(
  private val clientSession: ClientProjectSession,
  private val scope: CoroutineScope,
) : LifetimedService() {
  /**
   * Companion state is static, so every instance shares the session key and the string tables.
   */
  companion object {
    // Control key checked before most branches; set to "" when the class is initialized
    private var currentSessionKey_: String? = ""

    // Substitution table of the string decoder
    private val DECODE_TABLE = intArrayOf(
      0x27, 0xF8, 0xD0, 0x40, 0x64, 0x80, 0x3C, 0x56,
      0x83, 0xB9, 0x5C, 0x2B, 0x4E, 0x4A, 0xFE, 0x8C,
      0xFF, 0x04, 0x30, 0x78, 0x68, 0x18, 0xCB, 0x36,
      0xF5, 0xCC, 0xC4, 0xC3, 0x08, 0xC1, 0x8A, 0x10,
      0xE3, 0x3A, 0x57, 0x44, 0xFC, 0x4C, 0x29, 0x9A,
      0x41, 0xDB, 0x28, 0x00, 0xFA, 0xD7, 0x2A, 0x13,
      0x65, 0xBF, 0x9C, 0x26, 0x19, 0x7E, 0x1B, 0x07,
      0xB2, 0x8B, 0x77, 0xAC, 0x22, 0xA8, 0xDC, 0x89,
      0x54, 0x14, 0x70, 0x3D, 0x1E, 0x67, 0xBC, 0x37,
      0x5F, 0xEB, 0x42, 0x7B, 0xF6, 0x2D, 0x74, 0x71,
      0x9B, 0xB4, 0xA0, 0xD9, 0x31, 0x81, 0x95, 0x6F,
      0x86, 0x98, 0xA1, 0xAE, 0x79, 0x6C, 0xD3, 0x66,
      0xFD, 0x8E, 0xED, 0x97, 0xCE, 0xE1, 0xA6, 0x6D,
      0xF2, 0xD5, 0x2C, 0xCF, 0xFB, 0xC7, 0xCD, 0x5E,
      0x7A, 0xAF, 0x85, 0x6B, 0xEA, 0xB8, 0xD4, 0x69,
      0x48, 0x0D, 0xC6, 0x38, 0xE4, 0x34, 0x6E, 0xCA,
      0xF1, 0x49, 0x55, 0x5B, 0x63, 0xE5, 0xDA, 0x39,
      0xEE, 0x4B, 0xDF, 0xC0, 0xB1, 0x47, 0xE6, 0x8F,
      0xD1, 0xC2, 0x59, 0xBD, 0x76, 0x7F, 0xE7, 0xE9,
      0x62, 0xA3, 0x3B, 0x2F, 0x1A, 0x3F, 0xB6, 0x99,
      0x24, 0xA4, 0x05, 0x16, 0x21, 0x52, 0xBB, 0xEC,
      0xC8, 0x4F, 0x92, 0x84, 0x9D, 0xC9, 0x91, 0x43,
      0x88, 0xB3, 0xA2, 0x0C, 0xE8, 0x2E, 0x33, 0xA9,
      0x93, 0xAA, 0x06, 0x50, 0x3E, 0x7D, 0x15, 0x01,
      0x87, 0x60, 0xB0, 0x61, 0x45, 0x0B, 0x1F, 0x6A,
      0xD6, 0x1C, 0xF4, 0x73, 0x0F, 0x8D, 0xEF, 0xA5,
      0x5D, 0xAD, 0xF3, 0x96, 0x72, 0x51, 0xBE, 0x9F,
      0x11, 0x20, 0x25, 0x4D, 0x53, 0xB7, 0x02, 0xC5,
      0xF0, 0x9E, 0x75, 0x7C, 0x03, 0xD8, 0xF9, 0xDD,
      0x82, 0x90, 0xDE, 0x0E, 0x0A, 0x09, 0xA7, 0xD2,
      0xE0, 0x94, 0xF7, 0x32, 0xE2, 0x23, 0x12, 0x17,
      0x46, 0xB5, 0x5A, 0x58, 0xAB, 0xBA, 0x35, 0x1D,
    )

    // Per-position mask used when unpacking the encrypted string table
    private val CHUNK_MASK = intArrayOf(99, 10, 14, 117, 114, 7, 76)

    /**
     * Both arrays are indexed by the same slot, and decodedStrings caches each result so a slot is
     * decoded at most once.
     */
    private val encodedStrings = arrayOfNulls<String>(17)
    private val decodedStrings = arrayOfNulls<String>(17)

    /**
     * The first call fills slots from 0 and returns the next free index, and the second call
     * starts there, so both blobs land in one table.
     */
    init {
      val count = unpackStrings("", '\u000e'.code, 39, 0)
      unpackStrings("", 'G'.code, 126, count)
    }

    private val logger = Logger.getInstance(GuestConnectionService::class.java)

    // Splits a packed blob into chunks; every chunk after the first is prefixed with its length
    private fun unpackStrings(packed: String, firstLength: Int, key: Int, start: Int): Int {
      var count = start
      var length = firstLength
      var offset = -1
      while (true) {
        offset++
        val chars = packed.substring(offset, offset + length).toCharArray()
        for (i in chars.indices) {
          chars[i] = (chars[i].code xor (key xor CHUNK_MASK[i % 7])).toChar()
        }
        encodedStrings[count++] = String(chars).intern()
        offset += length
        if (offset >= packed.length) {
          return count
        }
        length = packed[offset].code
      }
    }

    /**
     * The slot index is param1 xor param3 xor 0x7d9c cut to 16 bits, so it must fall in 0..16 and
     * name a filled slot, or the array access or !! throws. The key is looked up from the first
     * character's low byte, and two 8-bit accumulators start from the low and high bytes of param2
     * xor param3 minus that key.
     */
    private fun decodeString(param1: Int, param2: Int, param3: Int): String {
      val index = (param1 xor param3 xor 0x7d9c) and 65535
      var cached = decodedStrings[index]
      if (cached != null) {
        return cached
      }
      val encoded = encodedStrings[index]!!.toCharArray()
      val key = DECODE_TABLE[encoded[0].code and 0xFF]
      var accA = ((param2 xor param3) and 255) - key
      // Wraps a negative start into 0..255; for example, a low byte of 10 with key 39 gives -29
      // and becomes 227.
      if (accA < 0) {
        accA += 256
      }
      var accB = (((param2 xor param3) and 65535) ushr 8) - key
      if (accB < 0) {
        accB += 256
      }
      // Even positions use accA and odd positions use accB. After each character its lane rotates
      // left by 5 within 8 bits and XORs in the decoded value, so each output depends on every
      // earlier character in that lane.
      for (i in encoded.indices) {
        if (i % 2 == 0) {
          val v = encoded[i].code xor accA
          encoded[i] = v.toChar()
          accA = ((accA shl 5) or (accA ushr 3)) xor v
          accA = accA and 255
        } else {
          val v = encoded[i].code xor accB
          encoded[i] = v.toChar()
          accB = ((accB shl 5) or (accB ushr 3)) xor v
          accB = accB and 255
        }
      }
      cached = String(encoded).intern()
      decodedStrings[index] = cached
      return cached
    }

    /**
     * The enum constant name is what the remote model receives, so renaming a TransportType
     * constant changes the data sent.
     */
    private fun toRemoteTransport(type: TransportType): String = type.name

    /**
     * A null key makes every method that checks it return without reporting, in all instances.
     */
    @JvmStatic
    fun setCurrentSessionKey(sessionKey: String?) {
      currentSessionKey_ = sessionKey
    }

    @JvmStatic
    fun getCurrentSessionKey(): String? {
      return currentSessionKey_
    }
  }

  /**
   * Set by startSession, and reportConnectionDuration dereferences it with !!.
   */
  private var guestConnection: c? = null
  /**
   * Stays null when the session key was null at start. reportGuestConnected's transport!! then
   * throws, and that failure is only logged as a warning.
   */
  var transport: com.intellij.platform.split.connection.q.q.q.q? = null
  private var sessionId: String? = null
  private var remoteModel: RemoteModel? = null

  /**
   * Taken at construction from the value returned by method.invoke. The InvocationTargetException
   * is unwrapped so the underlying exception reaches the caller. The disconnect duration subtracts
   * this value.
   */
  private var connectionStartMillis: Long = m.d().let { args ->
    val method = m.d(-5716263048163935489L, 55376256872736L)
    try {
      method.invoke(null, *args) as Long
    } catch (e: InvocationTargetException) {
      throw e.targetException
    }
  }


  /**
   * Fields are assigned before the coroutine is launched because reportGuestConnected reads
   * transport and the notify path reads remoteModel.
   */
  fun startSession() {
    // Only the low 32 bits of this constant reach decodeString, through toInt.
    val obfuscationKey = 24646953763344L
    val connectionManager = ConnectionManagerProvider.getInstance(clientSession.project).connectionManager
    // The as cast also smart-casts connectionManager, which lets the launched coroutine pass it to
    // onClientConnected; a different manager type throws ClassCastException here.
    val clientConnection = (connectionManager as H).q().s(clientSession.clientId)
    val sessionKey = getCurrentSessionKey()
    val joinLinkManager = BackendJoinLinkManager.getInstance(clientSession.project)
    sessionId = joinLinkManager.currentSessionId
    guestConnection = clientConnection.q().q()
    transport = if (sessionKey != null) guestConnection?.q() else null
    remoteModel = (joinLinkManager.joinLinkData as? HostJoinLinkData)?.remoteModelHolder?.model
    // Logs an error only when a key exists but no remote model was found, except when running from
    // sources or in an integration test.
    if (sessionKey != null && remoteModel == null && !PluginManagerCore.isRunningFromSources() && !ApplicationManagerEx.isInIntegrationTest()) {
      logger.error(decodeString(-1863553260 + 36986, 1863553260 - 6554, obfuscationKey.toInt()))
    }
    scope.launch(Dispatchers.IO) {
      reportGuestConnected()
      onClientConnected(connectionManager)
    }
    // Replaces the shared key with an empty, non-null value, so later key checks in every instance
    // still continue.
    if (LicenseState.getCurrentSessionKey() != null) {
      setCurrentSessionKey("")
    }
  }

  /**
   * The guestConnection!! read happens outside any try, so calling this before startSession throws
   * to the caller. The disconnect reason is one of two decoded strings, picked by whether the
   * connection's current value is E.
   */
  fun reportConnectionDuration() {
    val obfuscationKey = 125630561409347L
    val sessionKey = getCurrentSessionKey()
    val connectionManager = ConnectionManagerProvider.getInstance(clientSession.project).connectionManager
    val disconnectReason: String = if (guestConnection!!.q().value is E) {
      decodeString(-1526965500 - 13864, 1526965500 + 13452, obfuscationKey.toInt())
    } else {
      decodeString(-1526965500 - 13865, -1526965500 - 5787, obfuscationKey.toInt())
    }
    val disconnectedAtMillis = m.d().let { args ->
      val method = m.d(6397505197297226396L, obfuscationKey)
      try {
        method.invoke(null, *args) as Long
      } catch (e: InvocationTargetException) {
        throw e.targetException
      }
    }
    // For example, 150000 ms here becomes 2 minutes in reportGuestDisconnected, because integer
    // division truncates 2.5.
    val connectionDurationMillis = disconnectedAtMillis - this.connectionStartMillis
    // The guest count and user are read on the calling thread before the launch, so they reflect
    // the moment of the call.
    val currentGuests = clientSession.project.service<GuestCountService>().currentGuestCount
    val user = FollowMeManager.getInstance(this.clientSession.project).getUser(this.clientSession.clientId)
    val accumulatedSessionId = sessionId
    // A null key returns quietly. A missing session id logs an error, and in both cases nothing is
    // launched.
    if (sessionKey == null) return else if (accumulatedSessionId == null) {
      logger.error(decodeString(-1526965500 - 13866, 1526965500 - 7644, obfuscationKey.toInt()))
      return
    }
    // Usage statistics are logged before the remote model is notified. The manager needs an
    // explicit cast here because nothing in this method smart-casts it.
    this.scope.launchChildBackground {
      reportGuestDisconnected(connectionDurationMillis, currentGuests, user, accumulatedSessionId)
      onClientDisconnected(connectionManager as H, connectionDurationMillis, disconnectReason)
    }
  }

  /**
   * A missing session id, an unset transport or any other failure ends up in the warning, whose
   * text is followed by t.message.
   */
  private fun reportGuestConnected() {
    val obfuscationKey = 119578565410064L
    try {
      val guestCount = ClientSessionsManager.getProjectSessions(clientSession.project, ClientKind.GUEST).size
      val reportStatistics =
        CwmSharedPermissionManager.getInstance(clientSession.project).getClientPermissionModel(clientSession).toStatisticsData()
      val id = BackendJoinLinkManager.getInstance(clientSession.project).currentSessionId!!
      val clientId = clientSession.clientId
      val isRemoteDev = AppMode.isRemoteDevHost()
      CodeWithMeLifecycleUsagesCollector.CodeWithMeLifecycleLogger.onCwmGuestConnected(
        id,
        clientId,
        guestCount,
        reportStatistics,
        transport!!.q(),
        isRemoteDev,
      )
    } catch (t: Throwable) {
      logger.warn(decodeString(-1914015210 - 61846, 1914015210 + 38913, obfuscationKey.toInt()) + t.message, t)
    }
  }

  private fun reportGuestDisconnected(clientConnectionDurationInMillis: Long, currentGuests: Int, user: RdUserModel?, accumulatedSessionId: String) {
    val obfuscationKey = 137478759413969L
    try {
      // Whole minutes, truncated: 59999 ms gives 0 and 60000 ms gives 1.
      val guestDuration: Int = (clientConnectionDurationInMillis / 1000 / 60).toInt()
      CodeWithMeLifecycleUsagesCollector.CodeWithMeLifecycleLogger.onCwmGuestDisconnected(
        accumulatedSessionId,
        ClientId(user!!.userId.clientIdValue),
        currentGuests,
        guestDuration,
      )
    } catch (t: Throwable) {
      logger.warn(decodeString(1151187810 + 18910, -1151187810 - 39582, obfuscationKey.toInt()) + t.message, t)
    }
  }

  /**
   * Looks the connection up again through the manager rather than using the stored fields, so it
   * sees the state when the coroutine runs.
   */
  private suspend fun onClientConnected(connectionManager: H) {
    val obfuscationKey = 113271523935268L
    val key = getCurrentSessionKey()
    try {
      val clientConnection = connectionManager.q().s(clientSession.clientId)
      val connection = clientConnection.q().q()
      val transport = connection.q()
      // With a key present, a missing transport logs an error and skips notifying.
      if (key == null) return else if (transport == null) {
        logger.error(decodeString(351529740 - 61787, 351398670 + 60936, obfuscationKey.toInt()))
        return
      }
      // The moniker and subject stay null unless the connection and its user info match the
      // checked types.
      val userInfo = (connection as? com.intellij.platform.split.connection.q.M.s)?.q()?.s() as? qI
      val connectedClientMoniker = userInfo?.let { ClientMonikerUtil.getMoniker(it) }
      val connectedUserSubject = userInfo?.Q()
      val clientAnonymizedInstallId = connectionManager.q(transport).U()
      this.notifyConnectedWithRetry(transport.q(), clientAnonymizedInstallId, connectedClientMoniker, connectedUserSubject)
    } catch (t: Throwable) {
      logger.warn(decodeString(351529740 - 61786, -351529740 + 65195, obfuscationKey.toInt()) + t.message, t)
    }
  }

  /**
   * Unlike onClientConnected, this uses the transport and guestConnection stored by startSession.
   */
  private suspend fun onClientDisconnected(connectionManager: H, clientConnectionDurationInMillis: Long,
                                           disconnectReason: String) {
    val obfuscationKey = 45719624747619L
    val key = getCurrentSessionKey()
    try {
      val transport = this.transport
      if (key == null) return else if (transport == null) {
        logger.error(decodeString(-302116350 + 26103, 302116350 - 14771, obfuscationKey.toInt()))
        return
      }
      val userInfo = (guestConnection as? com.intellij.platform.split.connection.q.M.s)?.q()?.s() as? qI
      val disconnectedClientMoniker = userInfo?.let { ClientMonikerUtil.getMoniker(it) }
      val disconnectedUserSubject = userInfo?.Q()
      val clientAnonymizedInstallId = connectionManager.q(transport).U()
      this.notifyDisconnectedWithRetry(transport.q(), clientAnonymizedInstallId, clientConnectionDurationInMillis, disconnectedClientMoniker, disconnectReason, disconnectedUserSubject)
    } catch (t: Throwable) {
      logger.warn(decodeString(-302116350 + 26102, -302116350 + 23657, obfuscationKey.toInt()) + t.message, t)
    }
  }

  /**
   * The key is checked again because it may have changed since the coroutine was launched.
   */
  private suspend fun notifyConnectedWithRetry(transportType: TransportType, clientAnonymizedInstallId: String,
                                               connectedClientMoniker: String?,
                                               connectedUserSubject: String?) {
    val obfuscationKey = 110103082254614L
    if (getCurrentSessionKey() == null) return
    // Without a remote model nothing is sent. The error is not logged when running from sources or
    // in an integration test.
    if (remoteModel == null) {
      if (!PluginManagerCore.isRunningFromSources() && !ApplicationManagerEx.isInIntegrationTest()) {
        logger.error(decodeString(1595646180 - 25696, -1595646180 + 15467, obfuscationKey.toInt()))
      }
      return
    }
    // Sending is delegated to withExponentialRetry, so exceptions it lets through reach the
    // caller's catch and become warnings.
    withExponentialRetry(2.0, 3) {
      this.sendConnectedNotification(transportType, clientAnonymizedInstallId, connectedClientMoniker, connectedUserSubject)
    }
  }

  private suspend fun notifyDisconnectedWithRetry(transportType: TransportType, clientAnonymizedInstallId: String,
                                                  clientConnectionDurationInMillis: Long,
                                                  disconnectedClientMoniker: String?,
                                                  disconnectReason: String,
                                                  disconnectedUserSubject: String?) {
    val obfuscationKey = 47247818730960L
    if (getCurrentSessionKey() == null) return
    if (remoteModel == null) {
      if (!PluginManagerCore.isRunningFromSources() && !ApplicationManagerEx.isInIntegrationTest()) {
        logger.error(decodeString(-1116454260 - 29257, 1116454260 + 37108, obfuscationKey.toInt()))
      }
      return
    }
    withExponentialRetry(2.0, 3) {
      this.sendDisconnectedNotification(transportType, clientConnectionDurationInMillis, disconnectReason, clientAnonymizedInstallId, disconnectedClientMoniker, disconnectedUserSubject)
    }
  }

  /**
   * remoteModel!! depends on the null check in notifyConnectedWithRetry.
   */
  private fun sendConnectedNotification(transportType: TransportType, clientAnonymizedInstallId: String,
                                        connectedClientMoniker: String?,
                                        connectedUserSubject: String?) {
    this.remoteModel!!.guestConnected(toRemoteTransport(transportType), clientAnonymizedInstallId, connectedClientMoniker, connectedUserSubject)
  }

  /**
   * remoteModel!! depends on the null check in notifyDisconnectedWithRetry. The duration is passed
   * on in milliseconds, not minutes.
   */
  private fun sendDisconnectedNotification(transportType: TransportType, clientConnectionDurationInMillis: Long,
                                           disconnectReason: String,
                                           clientAnonymizedInstallId: String,
                                           disconnectedClientMoniker: String?,
                                           disconnectedUserSubject: String?) {
    this.remoteModel!!.guestDisconnected(toRemoteTransport(transportType), clientConnectionDurationInMillis, disconnectReason, clientAnonymizedInstallId, disconnectedClientMoniker, disconnectedUserSubject)
  }
}
