/*
 * Answers SSH agent requests that arrive from the remote side over the rd protocol, using either
 * the local agent or an isolated agent that holds a single key file. When the app session starts,
 * it registers identity-listing and signing handlers on the SshAgentProxyModel and keeps the
 * model's enabled flag in step with the forwarding setting. Each request first goes through
 * configureConnectionWithUserNotification, which may stop early, reuse stored parameters or ask
 * the user in a modal dialog. createConnectionFromParams then builds the agent connection.
 * Failures become user notifications plus empty or failure results, so the request is still
 * answered. Log and notification text comes from a companion string table that is decoded on first
 * use and cached by slot.
 */
package com.jetbrains.thinclient.sshAgentProxy

import com.intellij.notification.Notification
import com.intellij.notification.NotificationType
import com.intellij.openapi.client.ClientAppSession
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.rd.createNestedDisposable
import com.intellij.openapi.ui.DialogWrapper
import com.intellij.openapi.util.NlsContexts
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
import com.jetbrains.rd.platform.codeWithMe.sshKeys.SshKeysAgent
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
import java.nio.file.Path
import kotlin.io.path.notExists
import kotlin.text.isNullOrBlank

/**
 * The coroutine scope is only handed to SshAuthRequestDialog; the endpoint itself launches nothing
 * in it.
 */
class SshAgentProxyEndPoint(private val coroutineScope: CoroutineScope) : ClientSessionListener {
  /**
   * Built on first use by a SpecifiedKey request and reused after that, so its key set carries
   * over between requests unless it is cleared. The MSYS directory is passed as a function, so the
   * locator is not queried while the connector is being constructed.
   */
  private val isolatedAgentConnector by lazy {
    IsolatedSshAgentConnector.createConnector(
      IsolatedSshAgentConnector.createIdeaAskPassSupport(),
      { MsysSshAgentBinariesLocator.msysSshAgentDirectory.toFile() }
    )
  }

  /**
   * Computed again on every read, so each read asks the connection service's factory afresh. When
   * a connector exists, the first element of the pair becomes the agent proxy and the second
   * element is only logged. When none exists, the getter shows an information notification and
   * returns null, which the caller treats as "no connection".
   */
  private val sshAgentConnection: SshAgentConnection? get() {
    val seed = 109408396162422L.toInt()
    val connector = SshConnectionService.getInstance().agentProxyConnectorFactory.get()
    if (connector != null) {
      LOG.run { if (isTraceEnabled) trace(decodeString(-1600757910 - -15456, -1600757910 - -16156, seed) + connector.second) }
      return SshAgentConnectionOverProxy(AgentProxy(connector.first))
    }
    LOG.run { if (isDebugEnabled) debug(decodeString(-1600757910 - -15455, -1600757910 - -9909, seed), null as Throwable?) }
    notify(
      PlatformFrontendSplitBundle.message(decodeString(-1600757910 - -15454, 1600757910 - 10149, seed)),
      NotificationType.INFORMATION
    )
    return null
  }

  /**
   * The scheduler and the settings subscription are both bound to the session lifetime, so the
   * handlers and the model updates stop when the session ends.
   */
  override fun appSessionInitialized(lifetime: Lifetime, session: ClientAppSession) {
    val scheduler = createBackgroundScheduler(lifetime, this::class.java.name)

    val model = session.protocol.sshAgentProxyModel
    // Handlers are registered before enabled is published, so a request can be answered as soon as
    // the remote side sees forwarding as on.
    initCallbacks(model, scheduler)

    // This sets the starting value; later changes reach the model only through the listener
    // subscribed below.
    model.enabled.set(SshAgentForwardingSettings.getInstance().forwardingEnabled)

    // The nested disposable ties the message-bus connection to this lifetime, so the subscription
    // does not outlive the session.
    application.messageBus.connect(lifetime.createNestedDisposable())
      .subscribe(SshAgentForwardingSettingsListener.TOPIC, object : SshAgentForwardingSettingsListener {
        override fun forwardingEnabledChanged(enabled: Boolean) {
          model.enabled.set(enabled)
        }
      })
  }

  /**
   * Both handlers run on the background scheduler. That matters because
   * configureConnectionWithUserNotification blocks in invokeAndWait while the dialog is open.
   * Every path completes the task with a value: a null connection or any Throwable becomes an
   * empty list or a FailureSignRequestResult, so the remote side always gets an answer.
   */
  private fun initCallbacks(model: SshAgentProxyModel, scheduler: IScheduler) {
    model.requestIdentities.set(null, scheduler) { _, req ->
      val seed = 41739412525492L.toInt()
      LOG.run { if (isTraceEnabled) trace(decodeString(920373540 - 18960, 920373540 - 37371, seed)) }
      // The first argument only labels the debug message logged when the user declines.
      configureConnectionWithUserNotification(decodeString(920373540 - 18957, 920373540 - 24244, seed), req.requesterProcess)?.let { connection ->
        try {
          RdTask.fromResult(connection.requestIdentities(req))
        }
        catch (e: Throwable) {
          // When the exception has no message, the unknown-error text is shown instead.
          notify(PlatformFrontendSplitBundle.message(decodeString(920373540 - 18958, -920373540 - -37453, seed),
                                                     e.message ?: decodeString(920373540 - 18953, -920373540 - -19246, seed)),
                 NotificationType.WARNING)
          LOG.warn(decodeString(920373540 - 18939, -920373540 - -18898, seed), e)
          RdTask.fromResult(emptyList())
        }
      } ?: RdTask.fromResult(emptyList())
    }

    model.signRequest.set(null, scheduler) { _, signRequestArg ->
      val seed = 21183428768667L.toInt()
      LOG.run { if (isTraceEnabled) trace(decodeString(650107200 - 48187, -650107200 - -54821, seed) + signRequestArg) }
      // Same flow as the identity request, but the fallback result is FailureSignRequestResult
      // instead of an empty list.
      configureConnectionWithUserNotification(decodeString(650107200 - 48190, 650107200 - 31141, seed), signRequestArg.requesterProcess)?.let { connection ->
        try {
          RdTask.fromResult(connection.sign(signRequestArg).also { LOG.run { if (isTraceEnabled) trace(decodeString(650107200 - 48189, 650107200 - 33416, seed)) } })
        }
        catch (e: Throwable) {
          notify(PlatformFrontendSplitBundle.message(decodeString(650107200 - 48192, 650107200 - 48431, seed),
                                                     e.message ?: decodeString(650107200 - 48140, -650107200 - -47461, seed)),
                 NotificationType.WARNING)
          LOG.warn(decodeString(650107200 - 48191, -650107200 - -26586, seed), e)
          RdTask.fromResult(FailureSignRequestResult())
        }
      } ?: RdTask.fromResult(FailureSignRequestResult())
    }
  }

  /**
   * Checks happen in a fixed order. If forwarding is off, the method returns null without a
   * dialog. A missing keys provider is only logged. Valid stored connectionParams connect at once
   * without asking. Otherwise a modal dialog decides. For example, with forwarding on and stored
   * SpecifiedKey params whose key file exists, no dialog is shown and the key connection is built
   * directly.
   */
  private fun configureConnectionWithUserNotification(operationComment: String, requesterProcess: SshRequesterProcessInfo?): SshAgentConnection? {
    val seed = 85393867133569L.toInt()
    val authData = SshAgentForwardingSettings.getInstance()

    if (!authData.forwardingEnabled) {
      LOG.run { if (isTraceEnabled) trace(decodeString(1327345890 + 19289, 1327345890 + 11339, seed)) }
      return null
    }

    if (SshKeysAgent.getInstance().keysProvider == null) {
      LOG.run { if (isTraceEnabled) trace(decodeString(1327345890 + 19282, -1327345890 - 15584, seed)) }
    }

    // A fresh state is used when nothing is remembered. The dialog edits this same object through
    // applyChangesToState, and the object is stored back into the settings afterwards.
    val authDialogState = authData.lastDialogAuthState ?: AuthDialogState()

    val connectionParams = authData.connectionParams

    if (connectionParams?.isConnectionParametersValid() == true) {
      LOG.run { if (isTraceEnabled) trace(decodeString(1327345890 + 19283, -1327345890 - 11372, seed) + connectionParams) }
      return createConnectionFromParams(connectionParams)
    }

    LOG.run { if (isTraceEnabled) trace(decodeString(1327345890 + 19284, -1327345890 - 6319, seed)) }

    var isUserAgreeWithConnection = false
    // This blocks the calling scheduler thread until the modal dialog closes on the UI thread. The
    // outcome is carried out through the captured var.
    application.invokeAndWait {
      val dialog = SshAuthRequestDialog(coroutineScope, authDialogState, requesterProcess)
      // Only OK counts as consent and applies the dialog's edits to the state. Any other exit code
      // leaves authDialogState untouched and leads to a null return.
      isUserAgreeWithConnection = when (dialog.show()) {
        DialogWrapper.OK_EXIT_CODE -> {
          dialog.applyChangesToState()
          true
        }
        else -> false
      }
    }

    if (!isUserAgreeWithConnection) {
      LOG.run { if (isDebugEnabled) debug(operationComment + decodeString(1327345890 + 19285, -1327345890 - -10899, seed), null as Throwable?) }
      return null
    }

    // The state is remembered whichever access type was chosen, so the next dialog starts from the
    // last answer. Only AllowForSession also stores currentSessionParams; AllowForThisRequest just
    // logs. In both cases the connection below is built from the dialog's parameters.
    with(authData) {
      lastDialogAuthState = authDialogState
      when(authDialogState.accessType){
        ProvideAccessType.AllowForSession -> {
          currentSessionParams =  authDialogState.connectionParams
        }
        ProvideAccessType.AllowForThisRequest -> {
          LOG.run { if (isTraceEnabled) trace(decodeString(1327345890 + 19278, -1327345890 - -6564, seed)) }
        }
      }
    }

    return createConnectionFromParams(authDialogState.connectionParams)
  }

  /**
   * Returns null rather than throwing, so the handlers can fall back to their empty or failure
   * results. Connection errors are logged and shown as information notifications.
   */
  private fun createConnectionFromParams(connectionParams: ConnectionParams): SshAgentConnection? {
    val seed = 18062418210711L.toInt()
    return when (connectionParams.forwardingType) {
      ForwardingType.LocalAgent -> {
        try {
          // The elvis return exits the whole function with null when the getter finds no
          // connector; that case has already shown its own notification.
          sshAgentConnection ?: return null
        }
        catch (e: Throwable) {
          LOG.warn(decodeString(2080736250 - 17107, -2080736250 - -21389, seed), e)
          notify(PlatformFrontendSplitBundle.message(decodeString(2080736250 - 17110, -2080736250 - -33339, seed),
                                                     e.message ?: decodeString(2080736250 - 17109, 2080736250 - 31934, seed)),
                 NotificationType.INFORMATION)
          null
        }
      }
      ForwardingType.SpecifiedKey -> {
        try {
          val connector = isolatedAgentConnector
          // The connector is shared between requests, so clearing it first means only the key file
          // named by the current parameters is added before the proxy is built over it.
          connector.clearKeys()
          connector.addSshKey(File(connectionParams.resolvedKeyPath))
          SshAgentConnectionOverProxy(AgentProxy(connector))
        }
        catch (e: Throwable) {
          LOG.warn(decodeString(2080736250 - 17088, -2080736250 - -26168, seed), e)
          notify(PlatformFrontendSplitBundle.message(decodeString(2080736250 - 17087, -2080736250 - -30681, seed),
                                                     e.message ?: decodeString(2080736250 - 17090, -2080736250 - -16419, seed)),
                 NotificationType.INFORMATION)
          null
        }
      }
    }
  }

  /**
   * Uses the notification group id decoded in the companion init and a title from the bundle.
   * Passing null to notify means the notification is not tied to any project.
   */
  private fun notify(message: @NlsContexts.NotificationContent String, notificationType: NotificationType) {
    val seed = 51083137262582L.toInt()
    Notification(decodeString(-1203746880 - 14952, -1203746880 - -12039, seed),
                 PlatformFrontendSplitBundle.message(decodeString(-1203746880 - 14945, 1203746880 + 15592, seed)),
                 message, notificationType).notify(null)
  }

  /**
   * Only SpecifiedKey parameters can fail; any other forwarding type passes straight to true. A
   * blank filePath counts as absent and falls back to autodetectedKeyPath. For example, filePath "
   * " with a null autodetected path fails at the blank check, and a non-blank path that does not
   * exist on disk fails the second check.
   */
  private fun ConnectionParams.isConnectionParametersValid(): Boolean {
    val seed = 68351423382432L.toInt()
    LOG.run { if (isTraceEnabled) trace(decodeString(1313845680 - 1192, -1313845680 - -9675, seed) + this@isConnectionParametersValid) }
    if (forwardingType == ForwardingType.SpecifiedKey) {
      val path = filePath.nullize(true) ?: autodetectedKeyPath
      if (path.isNullOrBlank()) {
        LOG.run { if (isTraceEnabled) trace(decodeString(1313845680 - 1189, 1313845680 + 3530, seed) + this@isConnectionParametersValid) }
        return false
      }
      if (Path.of(path).notExists()) {
        LOG.run { if (isTraceEnabled) trace(decodeString(1313845680 - 1195, -1313845680 - -11356, seed) + path) }
        return false
      }
    }
    LOG.run { if (isTraceEnabled) trace(decodeString(1313845680 - 1196, -1313845680 - -2948, seed)) }
    return true
  }

  /**
   * Holds the raw string table, a cache of decoded strings with the same size, the decoded
   * notification group id and unknown-error text, and the logger.
   */
  companion object {
    private val encryptedStrings: Array<String?>
    private val decodedStrings: Array<String?>
    private val notificationGroupId: String
    private val unknownError: String
    private val LOG: Logger

    /**
     * Assignment order matters here: decodedStrings must exist before decodeString is called for
     * notificationGroupId and unknownError. Both tables hold 43 entries, so every slot that
     * decodeString computes must fall in 0..42.
     */
    init {
      // The string table is stored as masked segments, each one preceded by its length.
      val table = arrayOfNulls<String>(43)
      var count = 0
      var data = ""
      var dataLength = "".length
      var segmentLength = 14
      var position = -1
      var key = 58
      var lastPart = false
      while (true) {
        position++
        val chars = data.substring(position, position + segmentLength).toCharArray()
        var index = 0
        do {
          val mask = when (index % 7) {
            0 -> 55
            1 -> 75
            2 -> 71
            3 -> 73
            4 -> 25
            5 -> 10
            else -> 12
          }
          chars[index] = (chars[index].code xor (key xor mask)).toChar()
          index++
        }
        while (index < chars.size)
        table[count++] = String(chars).intern()
        position += segmentLength
        if (position < dataLength) {
          segmentLength = data[position].code
          continue
        }
        if (lastPart) {
          break
        }
        data = ""
        dataLength = "".length
        segmentLength = 14
        position = -1
        key = 76
        lastPart = true
      }
      encryptedStrings = table
      decodedStrings = arrayOfNulls(43)
      val seed = 120493936660989L.toInt()
      notificationGroupId = decodeString(-1370816663, 1370834868, seed)
      unknownError = decodeString(-1370816662, 1370842093, seed)
      LOG = Logger.getInstance(SshAgentProxyEndPoint::class.java)
    }

    // Strings are kept encrypted and decoded on first use.
    private fun decodeString(id: Int, salt: Int, seed: Int): String {
      // The slot is the low 16 bits of id xor seed xor 0x2ebd. Call sites pass an id written as an
      // expression together with a per-method seed, so one literal scheme can index the shared
      // table.
      val slot = (id xor seed xor 0x2ebd) and 0xffff
      // Each slot is decoded once; later calls return the interned cached string.
      if (decodedStrings[slot] == null) {
        val chars = encryptedStrings[slot]!!.toCharArray()
        // The low byte of the first character selects an offset from this fixed 256-entry table;
        // only 255 reaches the else branch.
        val offset = when (chars[0].code and 0xff) {
          0 -> 141; 1 -> 18; 2 -> 198; 3 -> 150; 4 -> 13; 5 -> 4; 6 -> 53; 7 -> 26
          8 -> 112; 9 -> 23; 10 -> 189; 11 -> 57; 12 -> 175; 13 -> 24; 14 -> 80; 15 -> 164
          16 -> 60; 17 -> 109; 18 -> 234; 19 -> 229; 20 -> 204; 21 -> 195; 22 -> 209; 23 -> 64
          24 -> 172; 25 -> 56; 26 -> 186; 27 -> 51; 28 -> 255; 29 -> 152; 30 -> 110; 31 -> 249
          32 -> 216; 33 -> 224; 34 -> 155; 35 -> 91; 36 -> 160; 37 -> 10; 38 -> 226; 39 -> 127
          40 -> 16; 41 -> 83; 42 -> 157; 43 -> 79; 44 -> 193; 45 -> 81; 46 -> 74; 47 -> 170
          48 -> 253; 49 -> 70; 50 -> 203; 51 -> 17; 52 -> 84; 53 -> 89; 54 -> 47; 55 -> 46
          56 -> 214; 57 -> 6; 58 -> 0; 59 -> 188; 60 -> 100; 61 -> 108; 62 -> 148; 63 -> 151
          64 -> 206; 65 -> 225; 66 -> 107; 67 -> 65; 68 -> 72; 69 -> 165; 70 -> 88; 71 -> 191
          72 -> 41; 73 -> 245; 74 -> 62; 75 -> 43; 76 -> 58; 77 -> 145; 78 -> 25; 79 -> 121
          80 -> 158; 81 -> 238; 82 -> 200; 83 -> 133; 84 -> 239; 85 -> 168; 86 -> 177; 87 -> 218
          88 -> 95; 89 -> 125; 90 -> 223; 91 -> 247; 92 -> 140; 93 -> 242; 94 -> 30; 95 -> 54
          96 -> 5; 97 -> 171; 98 -> 139; 99 -> 82; 100 -> 85; 101 -> 118; 102 -> 119; 103 -> 244
          104 -> 11; 105 -> 101; 106 -> 147; 107 -> 215; 108 -> 66; 109 -> 183; 110 -> 201; 111 -> 178
          112 -> 237; 113 -> 52; 114 -> 136; 115 -> 149; 116 -> 37; 117 -> 61; 118 -> 240; 119 -> 194
          120 -> 182; 121 -> 142; 122 -> 181; 123 -> 9; 124 -> 246; 125 -> 166; 126 -> 217; 127 -> 211
          128 -> 227; 129 -> 169; 130 -> 113; 131 -> 55; 132 -> 179; 133 -> 137; 134 -> 161; 135 -> 99
          136 -> 212; 137 -> 76; 138 -> 86; 139 -> 138; 140 -> 106; 141 -> 29; 142 -> 184; 143 -> 73
          144 -> 254; 145 -> 15; 146 -> 129; 147 -> 163; 148 -> 44; 149 -> 174; 150 -> 19; 151 -> 12
          152 -> 104; 153 -> 232; 154 -> 199; 155 -> 220; 156 -> 98; 157 -> 93; 158 -> 192; 159 -> 21
          160 -> 207; 161 -> 87; 162 -> 252; 163 -> 219; 164 -> 2; 165 -> 131; 166 -> 92; 167 -> 42
          168 -> 122; 169 -> 221; 170 -> 153; 171 -> 71; 172 -> 105; 173 -> 162; 174 -> 173; 175 -> 63
          176 -> 128; 177 -> 167; 178 -> 7; 179 -> 197; 180 -> 59; 181 -> 48; 182 -> 39; 183 -> 248
          184 -> 241; 185 -> 68; 186 -> 117; 187 -> 196; 188 -> 156; 189 -> 144; 190 -> 208; 191 -> 22
          192 -> 50; 193 -> 228; 194 -> 213; 195 -> 251; 196 -> 49; 197 -> 8; 198 -> 210; 199 -> 143
          200 -> 35; 201 -> 222; 202 -> 1; 203 -> 3; 204 -> 111; 205 -> 180; 206 -> 45; 207 -> 135
          208 -> 243; 209 -> 14; 210 -> 69; 211 -> 176; 212 -> 123; 213 -> 190; 214 -> 126; 215 -> 146
          216 -> 205; 217 -> 154; 218 -> 134; 219 -> 77; 220 -> 38; 221 -> 187; 222 -> 90; 223 -> 31
          224 -> 32; 225 -> 36; 226 -> 115; 227 -> 185; 228 -> 235; 229 -> 94; 230 -> 236; 231 -> 78
          232 -> 34; 233 -> 132; 234 -> 130; 235 -> 114; 236 -> 116; 237 -> 250; 238 -> 120; 239 -> 27
          240 -> 67; 241 -> 231; 242 -> 96; 243 -> 40; 244 -> 159; 245 -> 20; 246 -> 233; 247 -> 202
          248 -> 33; 249 -> 28; 250 -> 103; 251 -> 75; 252 -> 97; 253 -> 124; 254 -> 230
          else -> 102
        }
        // The even and odd starting keys come from the low byte and the second byte of salt xor
        // seed, each minus the offset and wrapped into 0..255. For example, a low byte of 16 with
        // offset 141 gives 16 - 141 = -125, which becomes 131.
        val mixed = salt xor seed
        var evenKey = (mixed and 0xff) - offset
        if (evenKey < 0) {
          evenKey += 256
        }
        var oddKey = ((mixed and 0xffff) ushr 8) - offset
        if (oddKey < 0) {
          oddKey += 256
        }
        // Characters at even and odd positions use separate running keys. After each character,
        // its key is rotated right by 3 within 8 bits and xored with the new character. For
        // example, a key of 1 becomes 32 before the xor, so each output depends on the characters
        // before it in the same parity.
        for (index in chars.indices) {
          if (index % 2 == 0) {
            chars[index] = (chars[index].code xor evenKey).toChar()
            evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[index].code) and 0xff
          }
          else {
            chars[index] = (chars[index].code xor oddKey).toChar()
            oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[index].code) and 0xff
          }
        }
        // Interning lets repeated lookups share one String instance.
        decodedStrings[slot] = String(chars).intern()
      }
      return decodedStrings[slot]!!
    }
  }
}
