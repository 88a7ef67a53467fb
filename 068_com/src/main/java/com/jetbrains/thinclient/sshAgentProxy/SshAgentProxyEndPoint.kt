/*
 * Serves SSH agent requests that arrive over a client session's protocol model. When an app
 * session starts, it registers identity-listing and signing handlers on a background scheduler. It
 * also copies the forwarding-enabled setting into the model and updates it each time the settings
 * topic fires. Each request goes through configureConnectionWithUserNotification, which refuses
 * when forwarding is off, reuses stored parameters that pass validation, and otherwise blocks on a
 * modal dialog to get the user's choice. createConnectionFromParams then opens either the platform
 * agent connection or a shared connector loaded with one key file. Failures become empty or
 * failure results plus a notification, not exceptions sent back over the protocol.
 */
package com.jetbrains.thinclient.sshAgentProxy

import com.intellij.notification.Notification
import com.intellij.notification.NotificationType
import com.intellij.openapi.client.ClientAppSession
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.diagnostic.debug
import com.intellij.openapi.diagnostic.logger
import com.intellij.openapi.diagnostic.trace
import com.intellij.openapi.rd.createNestedDisposable
import com.intellij.openapi.ui.DialogWrapper
import com.intellij.openapi.util.NlsContexts
import com.intellij.platform.split.connection.impl.ConnectionFlowService
import com.intellij.ssh.SshConnectionService
import com.intellij.util.application
import com.intellij.util.text.nullize
import com.jcraft.jsch.agentproxy.AgentProxy
import com.jetbrains.codeWithMe.model.FailureSignRequestResult
import com.jetbrains.codeWithMe.model.SshAgentProxyModel
import com.jetbrains.codeWithMe.model.SshRequesterProcessInfo
import com.jetbrains.codeWithMe.model.sshAgentProxyModel
import com.jetbrains.rd.framework.createBackgroundScheduler
import com.jetbrains.rd.framework.impl.RdTask
import com.jetbrains.rd.platform.codeWithMe.sshAgentProxy.SshAgentConnection
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.reactive.IScheduler
import com.jetbrains.rdclient.client.protocol
import com.jetbrains.rdclient.connection.ClientSessionListener
import com.jetbrains.thinclient.PlatformFrontendSplitBundle
import com.jetbrains.thinclient.sshAgentProxy.state.AuthDialogState
import com.jetbrains.thinclient.sshAgentProxy.state.SshAgentForwardingSettings
import com.jetbrains.thinclient.sshAgentProxy.ui.SshAuthRequestDialog
import kotlinx.coroutines.CoroutineScope
import java.io.File
import java.nio.file.Files
import java.nio.file.Path

/**
 * Registered as a session listener; the coroutine scope is handed to every auth dialog it opens.
 */
internal class SshAgentProxyEndPoint(private val coroutineScope: CoroutineScope) : ClientSessionListener {
  /**
   * Created on the first SpecifiedKey request and reused afterwards, so all later requests share
   * one connector. The directory is passed as a lambda, so it is only resolved if the connector
   * calls it.
   */
  private val getIsolatedAgentConnector: IsolatedSshAgentConnector by lazy {
    val askpass = IsolatedSshAgentConnector.createIdeaAskPassSupport()
    IsolatedSshAgentConnector.createConnector(askpass) {
      MsysSshAgentBinariesLocator.msysSshAgentDirectory.toFile()
    }
  }

  /**
   * Computed afresh on every read from the pair returned by the agent proxy connector factory. The
   * first element is wrapped in an AgentProxy and the second is only logged. A null pair shows an
   * information notification and yields null, which callers treat as no connection.
   */
  private val sshAgentConnection: SshAgentConnection?
    get() {
      // Key shared by every decodeString call in this getter; the id argument varies to pick
      // different table slots.
      val stringKey = 44686269366463L.toInt()
      val agentConnection = SshConnectionService.getInstance().agentProxyConnectorFactory.get()
      if (agentConnection == null) {
        logger.debug { decodeString(-1429580490 + -(-13235).toChar().code, -1429580490 - 30126, stringKey) }
        notify(PlatformFrontendSplitBundle.message(decodeString(-1429580490 + -(-13234).toChar().code,
                                                                1429580490 + (-17819).toChar().code, stringKey)),
               NotificationType.INFORMATION)
        return null
      }
      logger.trace { decodeString(-1429580490 + -(-13236).toChar().code, -1429580490 - 22113, stringKey) + agentConnection.second }
      return SshAgentConnectionOverProxy(AgentProxy(agentConnection.first))
    }

  /**
   * The scheduler and the settings subscription are both bound to the session lifetime, so the
   * handlers and the listener stop together with the session.
   */
  override fun appSessionInitialized(lifetime: Lifetime, session: ClientAppSession) {
    val scheduler = createBackgroundScheduler(lifetime, this::class.java.name)
    val model = session.protocol.sshAgentProxyModel

    // Handlers are bound before enabled is set, so anything reacting to enabled already finds them
    // in place.
    initCallbacks(model, scheduler)

    val forwardingSettings = SshAgentForwardingSettings.getInstance()

    model.enabled.set(forwardingSettings.forwardingEnabled)

    // The listener re-reads the settings singleton instead of holding the instance above, and
    // pushes the current flag on each change.
    application.messageBus.connect(lifetime.createNestedDisposable())
      .subscribe(SshAgentForwardingSettingsListener.TOPIC, object : SshAgentForwardingSettingsListener {
        override fun onForwardingSettingsChanged() {
          model.enabled.set(SshAgentForwardingSettings.getInstance().forwardingEnabled)
        }
      })
  }

  /**
   * Both handlers follow one pattern: get a connection (possibly after a dialog), call the agent,
   * and map a refusal or any Throwable to a neutral value. This way every RdTask completes with a
   * result instead of failing.
   */
  private fun initCallbacks(sshAgentProxyModel: SshAgentProxyModel, uiScheduler: IScheduler) {
    sshAgentProxyModel.requestIdentities.set(null, uiScheduler) { _, arg ->
      val stringKey = 64909694844968L.toInt()
      logger.trace { decodeString(145880910 + 4371, 145880910 + 11178, stringKey) }
      val connection = configureConnectionWithUserNotification(decodeString(145880910 + 4372, 145880910 + 20608, stringKey),
                                                               arg.requesterProcess)
      // A refused, disabled or unavailable connection yields an empty identity list rather than an
      // error.
      if (connection == null) return@set RdTask.fromResult(emptyList())

      try {
        val identities = connection.requestIdentities(arg)
        return@set RdTask.fromResult(identities)
      }
      catch (exception: Throwable) {
        // exception.message may be null, so a fixed fallback text fills the message placeholder.
        // The user sees a warning while the full stack trace goes to the log.
        notify(PlatformFrontendSplitBundle.message(decodeString(145880910 + 4373, -145880910 - 9569, stringKey),
                                                   exception.message ?: decodeString(145880910 + 4384, -145880910 - 21788, stringKey)),
               NotificationType.WARNING)
        logger.warn(decodeString(145880910 + 4366, 145880910 + 7336, stringKey), exception)
        return@set RdTask.fromResult(emptyList())
      }
    }

    // Same flow as requestIdentities, but refusal and failure both return
    // FailureSignRequestResult, so the caller gets an explicit failure instead of a signature.
    sshAgentProxyModel.signRequest.set(null, uiScheduler) { _, arg ->
      val stringKey = 63475958366686L.toInt()
      logger.trace { decodeString(-636738060 - -25525, 636738060 - (-29422).toChar().code, stringKey) + arg }
      val connection = configureConnectionWithUserNotification(decodeString(-636738060 - -25530,
                                                                            -636738060 - -(-15807).toChar().code, stringKey),
                                                               arg.requesterProcess)
      if (connection == null) return@set RdTask.fromResult(FailureSignRequestResult())

      try {
        val signature = connection.sign(arg)
        logger.trace { decodeString(-636738060 - -25531, 636738060 - (-18775).toChar().code, stringKey) }
        return@set RdTask.fromResult(signature)
      }
      catch (exception: Throwable) {
        notify(PlatformFrontendSplitBundle.message(decodeString(-636738060 - -25528, 636738060 - 28584, stringKey),
                                                   exception.message
                                                   ?: decodeString(-636738060 - -25508, 636738060 - (-22612).toChar().code, stringKey)),
               NotificationType.WARNING)
        logger.warn(decodeString(-636738060 - -25529, 636738060 - (-30570).toChar().code, stringKey), exception)
        return@set RdTask.fromResult(FailureSignRequestResult())
      }
    }
  }

  /**
   * Decides whether a request may use the agent and with which parameters, returning null for
   * refused or disabled. Order matters: the global switch is checked first, then valid stored
   * parameters are reused without asking, and only then is the user prompted.
   */
  private fun configureConnectionWithUserNotification(operationComment: String, requestInfo: SshRequesterProcessInfo): SshAgentConnection? {
    val stringKey = 77714835490246L.toInt()
    val forwardingSettings = SshAgentForwardingSettings.getInstance()
    if (!forwardingSettings.forwardingEnabled) {
      logger.trace { decodeString(-1697225430 - 22421, 1697225430 + 11688, stringKey) }
      return null
    }

    // Written inside the invokeAndWait lambda and read after it returns, so it has to be a
    // captured var.
    var shouldCreateConnection = false


    // Only traced; the flow continues the same way whether or not originalUrl is null.
    if (ConnectionFlowService.getInstance().originalUrl == null) {
      logger.trace { decodeString(-1697225430 - 22416, -1697225430 - -6801, stringKey) }
    }

    // The last saved dialog state lets the dialog open with the user's previous choices; a fresh
    // AuthDialogState is used when none was saved.
    val state = forwardingSettings.lastDialogAuthState ?: AuthDialogState()
    // When this is null or fails isConnectionParametersValid, the request falls through to the
    // dialog.
    val storedConnectionParams = forwardingSettings.getConnectionParams()

    // Check if connection parameters are present and valid
    if (storedConnectionParams != null && isConnectionParametersValid(storedConnectionParams)) {
      logger.trace {decodeString(-1697225430 - 22415, -1697225430 - 9464, stringKey) + storedConnectionParams}
      return createConnectionFromParams(storedConnectionParams)
    }


    logger.trace { decodeString(-1697225430 - 22418, -1697225430 - 5365, stringKey) }

    // invokeAndWait blocks this background handler until the modal dialog closes on the UI thread.
    // Changes reach state only on OK, through applyChangesToState.
    application.invokeAndWait {
      val dialog = SshAuthRequestDialog(coroutineScope, state, requestInfo)
      shouldCreateConnection = dialog.show() == DialogWrapper.OK_EXIT_CODE
      if (shouldCreateConnection) dialog.applyChangesToState()
    }

    if (shouldCreateConnection) {
      // State is saved for the next dialog only after OK. AllowForSession also stores the chosen
      // parameters as currentSessionParams, while AllowForThisRequest only logs and stores nothing
      // more.
      forwardingSettings.lastDialogAuthState = state
      when (state.accessType) {
        ProvideAccessType.AllowForSession -> forwardingSettings.currentSessionParams = state.connectionParams
        ProvideAccessType.AllowForThisRequest -> logger.trace { decodeString(-1697225430 - 22412, 1697225430 + 3840, stringKey) }
      }
    }
    else {
      // On cancel, the caller's operation comment prefixes the debug message, so the log shows
      // which operation was refused.
      logger.debug(null as Throwable?) {"$operationComment${decodeString(-1697225430 - 22417, 1697225430 + 9673, stringKey)}"}
      return null
    }

    return createConnectionFromParams(state.connectionParams)
  }

  /**
   * Each branch catches any Throwable, logs it, shows an information notification and returns
   * null, so callers only ever deal with null.
   */
  private fun createConnectionFromParams(forwardingInfo: ConnectionParams): SshAgentConnection? {
    val stringKey = 4826466763127L.toInt()
    when (forwardingInfo.forwardingType) {
      ForwardingType.LocalAgent -> {
        try {
          // Reads the sshAgentConnection getter, which may already have notified and returned null
          // when no platform agent is available.
          return sshAgentConnection ?: return null
        }
        catch (exception: Throwable) {
          logger.warn(decodeString(1076477910 - 13992, -1076477910 - 1508, stringKey), exception)
          notify(PlatformFrontendSplitBundle.message(decodeString(1076477910 - 13993, -1076477910 - 4994, stringKey),
                                                     exception.message ?: decodeString(1076477910 - 13994, 1076477910 + 13403, stringKey)),
                 NotificationType.INFORMATION)
          return null
        }
      }
      ForwardingType.SpecifiedKey -> {
        try {
          // clearKeys runs before addSshKey on the shared lazy connector, so each request reloads
          // its own key into the same instance. A failure here, including while first building the
          // connector, lands in the catch below.
          val connector = getIsolatedAgentConnector
          connector.clearKeys()
          connector.addSshKey(File(forwardingInfo.resolvedKeyPath))
          return SshAgentConnectionOverProxy(AgentProxy(connector))
        }
        catch (exception: Throwable) {
          logger.warn(decodeString(1076477910 - 13987, -1076477910 - -13666, stringKey), exception)
          notify(PlatformFrontendSplitBundle.message(decodeString(1076477910 - 13988, -1076477910 - 5486, stringKey),
                                                     exception.message ?: decodeString(1076477910 - 13989, -1076477910 - 3425, stringKey)),
                 NotificationType.INFORMATION)
          return null
        }
      }
    }
  }

  /**
   * Every notification uses the same group id and title, varying only in message and type.
   * notify(null) posts it with no project attached.
   */
  private fun notify(message: @NlsContexts.NotificationContent String, notificationType: NotificationType) {
    val stringKey = 105849123291231L.toInt()
    Notification(decodeString(345762660 - (-7348).toChar().code, 345762660 - (-29390).toChar().code, stringKey),
                 PlatformFrontendSplitBundle.message(decodeString(345762660 - (-7355).toChar().code,
                                                                  345762660 - (-13617).toChar().code, stringKey)),
                 message, notificationType).notify(null)
  }

  /**
   * Only SpecifiedKey parameters are checked; any other forwarding type returns true without
   * inspection. Example: a filePath of three spaces is nullized, so autodetectedKeyPath is used;
   * if that is also blank, the result is false.
   */
  private fun isConnectionParametersValid(forwardingInfo: ConnectionParams): Boolean {
    val stringKey = 108099132382641L.toInt()
    logger.trace {decodeString(899533410 - (-19342).toChar().code, -899533410 - -(-19926).toChar().code, stringKey) + forwardingInfo}

    if (forwardingInfo.forwardingType == ForwardingType.SpecifiedKey) {
      // nullizeSpaces treats whitespace-only paths as absent, which routes them to the
      // autodetected path.
      val path = forwardingInfo.filePath.nullize(nullizeSpaces = true)
                 ?: forwardingInfo.autodetectedKeyPath
      if (path.isNullOrBlank()) {
        logger.trace { decodeString(899533410 - (-19345).toChar().code, 899533410 - (-24746).toChar().code, stringKey) + forwardingInfo }
        return false
      }

      val keyPath = Path.of(path)
      // notExists is true only when the file is confirmed missing. A path whose existence cannot
      // be determined passes, and any error surfaces later when the key is added.
      if (Files.notExists(keyPath)) {
        logger.trace { decodeString(899533410 - (-19355).toChar().code, 899533410 - 32263, stringKey) + path }
        return false
      }
    }

    logger.trace { decodeString(899533410 - (-19354).toChar().code, -899533410 - -(-23190).toChar().code, stringKey) }
    return true
  }

  companion object {
    /**
     * Declared before the decodeString-based fields below because those initializers read both
     * arrays during class initialization. Moving them above would leave the arrays uninitialized
     * when decodeString runs.
     */
    private val encodedStrings: Array<String?> = unpackStrings()
    /**
     * Cache parallel to encodedStrings; both hold 43 slots, so every index computed in
     * decodeString must stay below 43.
     */
    private val decodedStrings = arrayOfNulls<String>(43)
    private val notificationGroupId = decodeString(927527777, -927500249, 21869045955356L.toInt())
    private val unknownError = decodeString(927527778, -927513410, 21869045955356L.toInt())
    private val logger: Logger = logger<SshAgentProxyEndPoint>()

    // Splits the packed blobs into length-prefixed chunks and unmasks each chunk
    private fun unpackStrings(): Array<String?> {
      val strings = arrayOfNulls<String>(43)
      var count = 0
      // Each blob carries its own key, which is combined with the per-position mask below.
      for ((blob, blobKey) in arrayOf("" to 73, "" to 8)) {
        var offset = 0
        // The first chunk has no prefix and a fixed length of 14; every later chunk is preceded by
        // one char whose code is its length.
        var chunkLength = 14
        while (true) {
          val chars = blob.substring(offset, offset + chunkLength).toCharArray()
          for (index in chars.indices) {
            // index counts within the current chunk, so the 7-step mask cycle restarts at every
            // chunk.
            val mask = when (index % 7) {
              0 -> 17
              1 -> 17
              2 -> 92
              3 -> 112
              4 -> 109
              5 -> 37
              else -> 63
            }
            chars[index] = (chars[index].code xor (blobKey xor mask)).toChar()
          }
          // count runs across both blobs, so the second blob's entries follow the first's in one
          // table. Slot numbers therefore depend on blob order.
          strings[count++] = String(chars).intern()
          offset += chunkLength
          // The loop stops only when a chunk ends at or past the blob end, so each blob must end
          // exactly on a chunk boundary.
          if (offset >= blob.length) break
          chunkLength = blob[offset].code
          offset++
        }
      }
      return strings
    }

    // Decodes an entry of the packed string table on first use and caches the result
    private fun decodeString(id: Int, seed: Int, key: Int): String {
      // Only the low 16 bits of id xor key xor the constant form the slot. Callers within one
      // method keep the key fixed and vary id, and a filled slot is returned from the cache
      // without decoding again.
      val index = (id xor key xor 0xffffc854.toInt()) and 0xffff
      if (decodedStrings[index] == null) {
        val chars = encodedStrings[index]!!.toCharArray()
        // The low byte of the entry's first char selects the shift; value 255 has no explicit case
        // and falls to else.
        val shift = when (chars[0].code and 0xff) {
          0 -> 179; 1 -> 94; 2 -> 29; 3 -> 253; 4 -> 223; 5 -> 136; 6 -> 198; 7 -> 12
          8 -> 254; 9 -> 97; 10 -> 93; 11 -> 96; 12 -> 151; 13 -> 52; 14 -> 138; 15 -> 156
          16 -> 219; 17 -> 235; 18 -> 167; 19 -> 239; 20 -> 68; 21 -> 112; 22 -> 67; 23 -> 41
          24 -> 113; 25 -> 11; 26 -> 230; 27 -> 213; 28 -> 91; 29 -> 200; 30 -> 95; 31 -> 31
          32 -> 60; 33 -> 20; 34 -> 149; 35 -> 56; 36 -> 32; 37 -> 201; 38 -> 130; 39 -> 152
          40 -> 18; 41 -> 66; 42 -> 46; 43 -> 184; 44 -> 57; 45 -> 176; 46 -> 169; 47 -> 228
          48 -> 181; 49 -> 69; 50 -> 103; 51 -> 126; 52 -> 107; 53 -> 80; 54 -> 78; 55 -> 65
          56 -> 177; 57 -> 163; 58 -> 214; 59 -> 248; 60 -> 40; 61 -> 252; 62 -> 247; 63 -> 114
          64 -> 203; 65 -> 227; 66 -> 36; 67 -> 82; 68 -> 43; 69 -> 215; 70 -> 243; 71 -> 39
          72 -> 157; 73 -> 222; 74 -> 72; 75 -> 10; 76 -> 190; 77 -> 159; 78 -> 226; 79 -> 195
          80 -> 209; 81 -> 71; 82 -> 187; 83 -> 115; 84 -> 0; 85 -> 27; 86 -> 2; 87 -> 224
          88 -> 146; 89 -> 255; 90 -> 23; 91 -> 251; 92 -> 170; 93 -> 62; 94 -> 211; 95 -> 231
          96 -> 240; 97 -> 8; 98 -> 210; 99 -> 186; 100 -> 193; 101 -> 154; 102 -> 173; 103 -> 85
          104 -> 191; 105 -> 188; 106 -> 74; 107 -> 249; 108 -> 110; 109 -> 124; 110 -> 150; 111 -> 144
          112 -> 145; 113 -> 142; 114 -> 54; 115 -> 245; 116 -> 76; 117 -> 164; 118 -> 21; 119 -> 206
          120 -> 128; 121 -> 194; 122 -> 134; 123 -> 118; 124 -> 30; 125 -> 168; 126 -> 241; 127 -> 132
          128 -> 35; 129 -> 55; 130 -> 106; 131 -> 141; 132 -> 182; 133 -> 143; 134 -> 38; 135 -> 4
          136 -> 77; 137 -> 165; 138 -> 63; 139 -> 148; 140 -> 178; 141 -> 104; 142 -> 196; 143 -> 127
          144 -> 121; 145 -> 117; 146 -> 233; 147 -> 158; 148 -> 202; 149 -> 137; 150 -> 90; 151 -> 192
          152 -> 101; 153 -> 99; 154 -> 37; 155 -> 175; 156 -> 42; 157 -> 204; 158 -> 45; 159 -> 109
          160 -> 84; 161 -> 234; 162 -> 147; 163 -> 22; 164 -> 220; 165 -> 174; 166 -> 120; 167 -> 7
          168 -> 225; 169 -> 44; 170 -> 100; 171 -> 59; 172 -> 216; 173 -> 162; 174 -> 51; 175 -> 183
          176 -> 70; 177 -> 3; 178 -> 246; 179 -> 207; 180 -> 123; 181 -> 5; 182 -> 83; 183 -> 161
          184 -> 81; 185 -> 244; 186 -> 34; 187 -> 6; 188 -> 33; 189 -> 205; 190 -> 129; 191 -> 92
          192 -> 88; 193 -> 199; 194 -> 9; 195 -> 50; 196 -> 89; 197 -> 166; 198 -> 102; 199 -> 28
          200 -> 229; 201 -> 73; 202 -> 26; 203 -> 236; 204 -> 79; 205 -> 237; 206 -> 139; 207 -> 212
          208 -> 24; 209 -> 17; 210 -> 15; 211 -> 208; 212 -> 250; 213 -> 53; 214 -> 14; 215 -> 16
          216 -> 86; 217 -> 75; 218 -> 238; 219 -> 135; 220 -> 49; 221 -> 25; 222 -> 119; 223 -> 64
          224 -> 171; 225 -> 105; 226 -> 221; 227 -> 140; 228 -> 218; 229 -> 160; 230 -> 111; 231 -> 242
          232 -> 48; 233 -> 172; 234 -> 180; 235 -> 116; 236 -> 155; 237 -> 189; 238 -> 98; 239 -> 153
          240 -> 61; 241 -> 108; 242 -> 125; 243 -> 13; 244 -> 197; 245 -> 185; 246 -> 47; 247 -> 122
          248 -> 133; 249 -> 58; 250 -> 217; 251 -> 87; 252 -> 131; 253 -> 232; 254 -> 19
          else -> 1
        }
        // seed xor key supplies two starting masks: bits 0 to 7 for even positions and bits 8 to
        // 15 for odd positions, each lowered by shift modulo 256. Example: a low byte of 10 and a
        // shift of 30 give -20, corrected to 236.
        val mixed = seed xor key
        var evenMask = (mixed and 0xff) - shift
        if (evenMask < 0) {
          evenMask += 256
        }
        var oddMask = ((mixed and 0xffff) ushr 8) - shift
        if (oddMask < 0) {
          oddMask += 256
        }
        // After each char is unmasked, its mask is rotated right by 3 within 8 bits and mixed with
        // the decoded char. Every char therefore depends on all earlier chars of the same parity,
        // so an entry can only be decoded from its start.
        for (index in chars.indices) {
          if (index % 2 == 0) {
            chars[index] = (chars[index].code xor evenMask).toChar()
            evenMask = (((evenMask ushr 3) or (evenMask shl 5)) xor chars[index].code) and 0xff
          }
          else {
            chars[index] = (chars[index].code xor oddMask).toChar()
            oddMask = (((oddMask ushr 3) or (oddMask shl 5)) xor chars[index].code) and 0xff
          }
        }
        // Interned so repeated lookups of the same slot return one shared String instance.
        decodedStrings[index] = String(chars).intern()
      }
      return decodedStrings[index]!!
    }
  }
}
