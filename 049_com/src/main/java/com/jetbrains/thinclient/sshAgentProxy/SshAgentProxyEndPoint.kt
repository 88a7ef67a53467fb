/*
 * Supplies a per-project SSH agent connection for a guest session and asks the user for consent
 * when no stored choice applies. configureConnectionWithUserNotification checks the forwarding
 * setting and reads endpoints from the gateway URI fragment. It then either uses stored connection
 * parameters or shows an auth dialog on the UI thread and records the chosen scope.
 * createConnectionFromParams turns the parameters into a proxy over an isolated connector holding
 * one key file, or into the local agent from SshConnectionService. Failures are logged, shown as
 * information notifications and returned as null. All log and UI texts come from a companion
 * string table that is unmasked on first use and cached per slot.
 */
package com.jetbrains.thinclient.sshAgentProxy

import com.intellij.notification.Notification
import com.intellij.notification.NotificationType
import com.intellij.openapi.components.service
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.diagnostic.debug
import com.intellij.openapi.diagnostic.trace
import com.intellij.openapi.project.Project
import com.intellij.openapi.rd.util.launchOnUi
import com.intellij.openapi.util.NlsContexts
import com.intellij.ssh.SshConnectionService
import com.intellij.util.application
import com.intellij.util.fragmentParameters
import com.jcraft.jsch.agentproxy.AgentProxy
import com.jetbrains.rd.framework.createBackgroundScheduler
import com.jetbrains.rd.platform.codeWithMe.sshAgentProxy.SshAgentConnection
import com.jetbrains.rd.platform.codeWithMe.sshAgentProxy.SshAgentConnectionOverProxy
import com.jetbrains.rd.platform.util.idea.LifetimedService
import com.jetbrains.rd.util.reactive.IScheduler
import com.jetbrains.thinclient.CodeWithMeGuestBundle
import com.jetbrains.thinclient.gatewayLink.GatewayLinkHandler
import kotlinx.coroutines.CoroutineScope
import java.io.File

class SshAgentProxyEndPoint(val project: Project,
                            private val coroutineScope: CoroutineScope) : LifetimedService() {

  /**
   * Built on first access, so the ask-pass support and connector exist only once a SpecifiedKey
   * connection is requested; after that the same connector is reused across requests.
   */
  private val isolatedAgentConnector by lazy {
    val isolatedSshAskPass = IsolatedSshAgentConnector.createIdeaAskPassSupport(project)
    IsolatedSshAgentConnector.createConnector(isolatedSshAskPass) {

    }
  }

  private var initialized: Boolean = false


  /**
   * Tied to serviceLifetime, so the scheduler stops when the service's lifetime ends.
   */
  private val scheduler: IScheduler = createBackgroundScheduler(serviceLifetime, javaClass.name)

  init {

    val msg = application.messageBus


    // The current setting is applied once at construction, and later changes arrive through the
    // subscription below; connect(this) ends that subscription when the service is disposed.
    val forwardingEnabled = SshAgentForwardingSettings.getInstance().forwardingEnabled
    enableForwarding(forwardingEnabled)

    msg.connect(this).subscribe(SshAgentForwardingSettingsListener.TOPIC, object : SshAgentForwardingSettingsListener {
      override fun forwardingEnabledChanged(enabled: Boolean) {
        // Routes through the project service lookup rather than the captured instance.
        getInstance(project).enableForwarding(enabled)
      }
    })

  }

  private fun enableForwarding(enable: Boolean) {
    serviceLifetime.launchOnUi {
    }
  }


  /**
   * Returns null, after a debug log and an information notification, when SshConnectionService
   * offers no agent factory; otherwise wraps the pair's first element in an AgentProxy and only
   * logs the second.
   */
  private fun getSshAgentConnection(): SshAgentConnection? {
    // Long.toInt keeps the low 32 bits; the same key is passed to every decryptString call in this
    // method.
    val stringKey = 10421733884036L.toInt()

    val sshAgentConnectionFactory = SshConnectionService.getInstance().agentProxyConnectorFactory.get()

    return if (sshAgentConnectionFactory != null) {
      logger.trace { "${decryptString(-2143256640 + 9635, -2143256640 + 16979, stringKey)}${sshAgentConnectionFactory.second}" }
      SshAgentConnectionOverProxy(AgentProxy(sshAgentConnectionFactory.first))
    }
    else {
      logger.debug { decryptString(-2143256640 + 9636, -2143256640 + 26047, stringKey) }

      notify(CodeWithMeGuestBundle.message(decryptString(-2143256640 + 9637, 2143256640 - 3827, stringKey)),
             NotificationType.INFORMATION)

      null
    }
  }

  companion object {

    // substitution table that derives the per-string key from the first encrypted char
    private val keyTable = intArrayOf(
      122, 30, 89, 59, 109, 240, 114, 103, 233, 65,
      205, 217, 119, 176, 187, 33, 219, 156, 213, 76,
      128, 162, 216, 229, 218, 70, 3, 82, 72, 174,
      6, 138, 55, 23, 95, 8, 244, 246, 4, 170,
      50, 188, 46, 9, 63, 194, 227, 81, 172, 202,
      137, 105, 222, 124, 185, 168, 220, 180, 149, 203,
      208, 17, 27, 13, 100, 64, 96, 71, 237, 195,
      125, 106, 235, 86, 1, 136, 28, 11, 60, 236,
      211, 7, 97, 189, 239, 193, 120, 38, 75, 191,
      221, 57, 101, 79, 183, 212, 49, 93, 113, 47,
      121, 43, 164, 141, 215, 154, 226, 22, 144, 61,
      142, 40, 254, 91, 253, 140, 16, 182, 69, 166,
      77, 148, 104, 198, 192, 146, 153, 184, 62, 163,
      115, 42, 21, 207, 36, 32, 25, 34, 158, 243,
      31, 87, 14, 85, 107, 231, 238, 108, 12, 197,
      54, 223, 5, 66, 51, 37, 116, 173, 255, 2,
      67, 94, 177, 24, 232, 251, 19, 214, 84, 179,
      134, 73, 35, 206, 20, 133, 150, 201, 58, 117,
      249, 210, 224, 186, 247, 241, 160, 242, 29, 39,
      80, 92, 44, 178, 196, 68, 131, 204, 83, 78,
      190, 199, 209, 147, 15, 155, 167, 132, 99, 90,
      228, 175, 234, 171, 129, 230, 135, 200, 130, 151,
      225, 56, 111, 123, 0, 126, 10, 18, 152, 48,
      159, 98, 52, 143, 45, 145, 161, 245, 169, 110,
      165, 41, 74, 250, 139, 102, 181, 53, 112, 252,
      157, 127, 26, 118, 248, 88)

    /**
     * Parallel 29-slot arrays: a decrypted slot stays null until decryptString first fills it, and
     * every later call then returns the cached string.
     */
    private val encryptedStrings: Array<String?>
    private val decryptedStrings: Array<String?>

    /**
     * Must run before the property initializers further down, because notificationGroupId and
     * unknownError call decryptString, which reads these arrays; companion initializers run in
     * textual order.
     */
    init {
      val strings = arrayOfNulls<String>(29)
      // The returned count is the next free slot, so the second segment is appended after the
      // first.
      val count = unpackStrings("", 7, 6, strings, 0)
      unpackStrings("", 14, 22, strings, count)
      encryptedStrings = strings
      decryptedStrings = arrayOfNulls(29)
    }

    fun getInstance(project: Project): SshAgentProxyEndPoint {
      return project.service<SshAgentProxyEndPoint>()
    }

    private val logger = Logger.getInstance(SshAgentProxyEndPoint::class.java)
    private val notificationGroupId = decryptString(-1769075041, -1769053729, 26256904137568L.toInt())
    private val unknownError = decryptString(-1769075048, -1769059669, 26256904137568L.toInt())

    // Splits a packed segment (length char followed by masked chars) into the string table
    private fun unpackStrings(packed: String, firstLength: Int, seed: Int, target: Array<String?>, start: Int): Int {
      val mask = intArrayOf(114, 99, 67, 29, 93, 70, 82)
      var count = start
      var length = firstLength
      var position = 0
      while (true) {
        val chars = packed.substring(position, position + length).toCharArray()
        for (index in chars.indices) {
          chars[index] = (chars[index].code xor (seed xor mask[index % 7])).toChar()
        }
        target[count++] = String(chars).intern()
        position += length
        if (position >= packed.length) {
          return count
        }
        length = packed[position].code
        position++
      }
    }

    // Decrypts a table entry once and caches the result
    private fun decryptString(index: Int, seed: Int, key: Int): String {
      // Only the low 16 bits of the XOR choose the slot; an entry that is still null makes the !!
      // below throw NullPointerException.
      val slot = (index xor key xor 0xffffa5e4.toInt()) and 0xffff
      decryptedStrings[slot]?.let { return it }
      val chars = encryptedStrings[slot]!!.toCharArray()
      // The shift comes from keyTable, indexed by the low byte of the still-masked first
      // character, and is subtracted from both starting keys.
      val shift = keyTable[chars[0].code and 0xff]
      val mixed = seed xor key
      // Negative results wrap into 0..255; for example, a low byte of 10 with shift 30 gives -20 +
      // 256 = 236.
      var evenKey = (mixed and 0xff) - shift
      if (evenKey < 0) {
        evenKey += 256
      }
      var oddKey = ((mixed and 0xffff) ushr 8) - shift
      if (oddKey < 0) {
        oddKey += 256
      }
      for (i in chars.indices) {
        if (i % 2 == 0) {
          chars[i] = (chars[i].code xor evenKey).toChar()
          // Rotates the 8-bit key right by 3 and XORs it with the character just produced, so each
          // key depends on earlier output; for example, 1 rotates to 32. Even and odd positions
          // keep separate chains.
          evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[i].code) and 0xff
        }
        else {
          chars[i] = (chars[i].code xor oddKey).toChar()
          oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[i].code) and 0xff
        }
      }
      val result = String(chars).intern()
      decryptedStrings[slot] = result
      return result
    }
  }

  /**
   * Each branch catches any Throwable, logs a warning, notifies the user with the exception
   * message or a fixed fallback text, and returns null; a failure while creating the lazy
   * connector is caught here as well.
   */
  private fun createConnectionFromParams(connectionParams: ConnectionParams): SshAgentConnection? {
    val stringKey = 134042009941415L.toInt()


    val sshAgentConnection = when (connectionParams.forwardingType) {
      ForwardingType.SpecifiedKey -> {
        try {
          val connector = isolatedAgentConnector
          // Clearing first leaves the isolated connector holding only the key file chosen now.
          connector.clearKeys()
          val file = connectionParams.filePathProperty.get()
          connector.addSshKey(File(file))
          SshAgentConnectionOverProxy(AgentProxy(connector))
        }
        catch (t: Throwable) {
          logger.warn(decryptString(-375646620 + 31213, -375646620 + 40331, stringKey), t)
          notify(CodeWithMeGuestBundle.message(decryptString(-375646620 + 31212, 375646620 - 28542, stringKey),
                                               t.message ?: decryptString(-375646620 + 31219, 375646620 - 32975, stringKey)),
                 NotificationType.INFORMATION)
          null
        }
      }
      ForwardingType.LocalAgent -> {
        try {
          getSshAgentConnection()
        }
        catch (t: Throwable) {
          logger.warn(decryptString(-375646620 + 31208, -375646620 + 54156, stringKey), t)
          notify(CodeWithMeGuestBundle.message(decryptString(-375646620 + 31215, 375646620 - 51364, stringKey),
                                               t.message ?: decryptString(-375646620 + 31214, -375646620 + 59345, stringKey)),
                 NotificationType.INFORMATION)
          null
        }
      }
    }

    return sshAgentConnection
  }

  /**
   * The notification's group id and title come from the string table; the message is shown in this
   * project.
   */
  private fun notify(@NlsContexts.NotificationContent msg: String, notificationType: NotificationType) {
    val stringKey = 24436621161255L.toInt()
    Notification(decryptString(1742706720 + 32438, 1742706720 + 40316, stringKey),
                 CodeWithMeGuestBundle.message(decryptString(1742706720 + 32437, -1742706720 - 33983, stringKey)),
                 msg, notificationType)
      .notify(project)

  }

  private fun configureConnectionWithUserNotification(operationComment: String): SshAgentConnection? {
    val stringKey = 102713629332639L.toInt()

    val forwardingSettings = SshAgentForwardingSettings.getInstance()
    // With forwarding disabled, no dialog is shown and null is returned.
    if (!forwardingSettings.forwardingEnabled)
      return null.also {
        logger.trace { decryptString(513532260 + 36889, -513532260 - 28865, stringKey) }
      }

    var needToShowDialog = false

    val gatewayUri = GatewayLinkHandler.getGatewayUri(project)
    if (gatewayUri == null) {
      logger.trace { decryptString(513532260 + 36888, 513532260 + 11838, stringKey) }
    }
    // With no gateway URI, endpointsStr stays null and getConnectionParams receives null.
    val fragmentParameters = gatewayUri?.fragmentParameters
    val endpointsStr = fragmentParameters?.get(decryptString(513532260 + 36879, 513532260 + 12137, stringKey))
    logger.trace {
      "${decryptString(513532260 + 36878, -513532260 - 40400, stringKey)}$endpointsStr${decryptString(513532260 + 36877, -513532260 - 36927, stringKey)}$gatewayUri"
    }

    val connectionParams = forwardingSettings.getConnectionParams(endpointsStr)
    when {
      connectionParams != null -> {
        logger.trace { "${decryptString(513532260 + 36876, -513532260 - 26969, stringKey)}$connectionParams" }
        return createConnectionFromParams(connectionParams)
      }

      else -> {
        // Reuses the previous dialog state when one exists; otherwise a fresh state starts filling
        // its connection params on the service's coroutineScope.
        val state = forwardingSettings.lastDialogAuthState ?: AuthDialogState().apply {
          initializeConnectionParams(coroutineScope)
        }

        logger.trace { decryptString(513532260 + 36883, 513532260 + 26709, stringKey) }
        // invokeAndWait blocks this caller until the dialog closes, so needToShowDialog holds
        // show()'s result before it is read below; the last argument tells the dialog whether a
        // server endpoint is known.
        application.invokeAndWait {
          needToShowDialog = createAuthRequestDialog(project, state, endpointsStr != null).show()
        }


        // The state is stored even when the dialog returns false, so the next dialog starts from
        // it.
        forwardingSettings.lastDialogAuthState = state
        if (!needToShowDialog) {
          logger.debug { "$operationComment${decryptString(513532260 + 36882, 513532260 + 39409, stringKey)}" }
          return null
        }
        when (state.accessType) {
          ProvideAccessType.AllowForSession -> {
            forwardingSettings.setCurrentSessionParams(state.connectionParams)
          }
          ProvideAccessType.AllowForServer -> {
            // Without an endpoints string there is no server key, so nothing is saved for
            // AllowForServer.
            if (endpointsStr != null) {
              forwardingSettings.saveParamsForServer(endpointsStr, state.connectionParams)
            }
          }
          // Nothing is stored for this access type; the connection is built from the dialog's
          // params only for this call.
          ProvideAccessType.AllowForThisRequest -> {
            logger.trace { decryptString(513532260 + 36881, 513532260 + 8542, stringKey) }
          }
        }
        return createConnectionFromParams(state.connectionParams)
      }
    }
  }
}
