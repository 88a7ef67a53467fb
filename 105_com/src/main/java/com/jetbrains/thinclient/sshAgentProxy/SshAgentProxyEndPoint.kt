/*
 * Answers SSH agent requests, for identities and for signatures, that arrive through the session's
 * protocol model. Each handler asks configureConnectionWithUserNotification for a connection. That
 * method returns nothing while forwarding is off. Otherwise it takes the stored connection
 * parameters if isConnectionParametersValid accepts them, or the parameters the user picks in a
 * dialog shown on the UI thread. createConnectionFromParams turns those parameters into either the
 * local agent from SshConnectionService or a lazily built isolated agent loaded with a single key
 * file. When no connection comes back, or the agent call throws, the handlers return an empty
 * identity list or a failure sign result instead of rethrowing, and the error is shown as a
 * notification. Log and notification texts come from decryptString, which decodes one slot of a
 * shared string table on first use and caches it.
 */
package com.jetbrains.thinclient.sshAgentProxy

import com.intellij.notification.Notification
import com.intellij.notification.NotificationType
import com.intellij.openapi.client.ClientAppSession
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.diagnostic.debug
import com.intellij.openapi.diagnostic.trace
import com.intellij.openapi.rd.createNestedDisposable
import com.intellij.openapi.util.NlsContexts
import com.intellij.platform.split.connection.tunnels.ClientTunnelsManager
import com.intellij.ssh.SshConnectionService
import com.intellij.util.application
import com.intellij.util.text.nullize
import com.jcraft.jsch.agentproxy.AgentProxy
import com.jetbrains.codeWithMe.model.FailureSignRequestResult
import com.jetbrains.codeWithMe.model.SignRequestResult
import com.jetbrains.codeWithMe.model.SshAgentProxyModel
import com.jetbrains.codeWithMe.model.SshRequesterProcessInfo
import com.jetbrains.codeWithMe.model.sshAgentProxyModel
import com.jetbrains.rd.framework.createBackgroundScheduler
import com.jetbrains.rd.framework.impl.RdTask
import com.jetbrains.rd.platform.codeWithMe.sshAgentProxy.SshAgentConnection
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.reactive.IScheduler
import com.jetbrains.rdclient.client.getProtocol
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
 * Registered as a client session listener. The coroutine scope is used only to construct the auth
 * dialog.
 */
internal class SshAgentProxyEndPoint(private val coroutineScope: CoroutineScope) : ClientSessionListener {
  companion object {
    /**
     * Holds the 43 packed entries filled by the init block. decryptString reads an entry by the
     * slot index it computes.
     */
    private val encryptedStrings: Array<String?>
    /**
     * A cache parallel to encryptedStrings. Each slot stays null until decryptString decodes that
     * slot for the first time.
     */
    private val decryptedStrings: Array<String?>

    // Decodes the packed string table that decryptString reads from
    init {
      val strings = arrayOfNulls<String>(43)
      var count = 0
      var data = ""
      var dataLength = data.length
      var segmentLength = 14
      var position = -1
      var segmentKey = 31
      var secondPass = false
      // Each pass cuts a segment from data. The first segment is 14 chars long, and each later
      // segment's length is the char that follows the previous segment. When the data runs out,
      // the loop switches once to the second data block with segment key 37 and stops after that
      // block.
      while (true) {
        position++
        val chars = data.substring(position, position + segmentLength).toCharArray()
        var j = 0
        do {
          val mask = when (j % 7) {
            0 -> 47
            1 -> 36
            2 -> 66
            3 -> 30
            4 -> 127
            5 -> 31
            else -> 47
          }
          // Each char is XORed with the segment key combined with a mask. The mask repeats every
          // seven positions.
          chars[j] = (chars[j].code xor (segmentKey xor mask)).toChar()
          j++
        }
        while (j < chars.size)
        strings[count++] = String(chars).intern()
        position += segmentLength
        if (position < dataLength) {
          segmentLength = data[position].code
          continue
        }
        if (secondPass) break
        data = ""
        dataLength = data.length
        segmentLength = 14
        position = -1
        segmentKey = 37
        secondPass = true
      }
      encryptedStrings = strings
      decryptedStrings = arrayOfNulls(43)
    }

    private val notificationGroupId: String = decryptString(1557081709, -1557083165, 30381041555865L.toInt())
    private val unknownError: String = decryptString(1557081710, -1557091379, 30381041555865L.toInt())
    private val logger: Logger = Logger.getInstance(SshAgentProxyEndPoint::class.java)

    // Decodes an entry of the string table once and caches it
    private fun decryptString(indexKey: Int, charKey: Int, seed: Int): String {
      // Keeps the low 16 bits of the three XORed values as the slot index. The result must fall
      // within the 43 slots, or the array access throws.
      val index = (indexKey xor seed xor 0xffffb7dd.toInt()) and 0xffff
      // Only the first request for a slot decodes it. Later calls return the cached interned
      // string.
      if (decryptedStrings[index] == null) {
        val chars = encryptedStrings[index]!!.toCharArray()
        // The low byte of the slot's first char selects a table key from this fixed mapping. The
        // else branch covers the remaining value 255.
        val tableKey = when (chars[0].code and 0xff) {
          0 -> 253
          1 -> 0
          2 -> 179
          3 -> 14
          4 -> 71
          5 -> 122
          6 -> 222
          7 -> 80
          8 -> 130
          9 -> 254
          10 -> 149
          11 -> 213
          12 -> 45
          13 -> 4
          14 -> 47
          15 -> 250
          16 -> 225
          17 -> 54
          18 -> 97
          19 -> 218
          20 -> 136
          21 -> 63
          22 -> 78
          23 -> 138
          24 -> 152
          25 -> 215
          26 -> 155
          27 -> 151
          28 -> 238
          29 -> 33
          30 -> 19
          31 -> 189
          32 -> 226
          33 -> 230
          34 -> 30
          35 -> 27
          36 -> 110
          37 -> 36
          38 -> 48
          39 -> 82
          40 -> 123
          41 -> 68
          42 -> 216
          43 -> 13
          44 -> 53
          45 -> 67
          46 -> 173
          47 -> 208
          48 -> 96
          49 -> 23
          50 -> 39
          51 -> 178
          52 -> 142
          53 -> 248
          54 -> 73
          55 -> 214
          56 -> 81
          57 -> 52
          58 -> 74
          59 -> 204
          60 -> 198
          61 -> 5
          62 -> 51
          63 -> 223
          64 -> 1
          65 -> 104
          66 -> 91
          67 -> 28
          68 -> 22
          69 -> 199
          70 -> 246
          71 -> 190
          72 -> 145
          73 -> 193
          74 -> 159
          75 -> 228
          76 -> 69
          77 -> 240
          78 -> 236
          79 -> 84
          80 -> 201
          81 -> 139
          82 -> 195
          83 -> 31
          84 -> 18
          85 -> 120
          86 -> 186
          87 -> 32
          88 -> 3
          89 -> 113
          90 -> 26
          91 -> 255
          92 -> 103
          93 -> 101
          94 -> 111
          95 -> 87
          96 -> 89
          97 -> 158
          98 -> 194
          99 -> 252
          100 -> 241
          101 -> 127
          102 -> 163
          103 -> 165
          104 -> 181
          105 -> 59
          106 -> 126
          107 -> 55
          108 -> 117
          109 -> 37
          110 -> 10
          111 -> 171
          112 -> 99
          113 -> 177
          114 -> 176
          115 -> 107
          116 -> 132
          117 -> 206
          118 -> 108
          119 -> 46
          120 -> 128
          121 -> 133
          122 -> 57
          123 -> 211
          124 -> 147
          125 -> 76
          126 -> 164
          127 -> 220
          128 -> 232
          129 -> 221
          130 -> 140
          131 -> 72
          132 -> 207
          133 -> 118
          134 -> 143
          135 -> 44
          136 -> 93
          137 -> 105
          138 -> 75
          139 -> 65
          140 -> 61
          141 -> 41
          142 -> 85
          143 -> 141
          144 -> 210
          145 -> 129
          146 -> 25
          147 -> 227
          148 -> 192
          149 -> 197
          150 -> 64
          151 -> 8
          152 -> 237
          153 -> 233
          154 -> 9
          155 -> 40
          156 -> 2
          157 -> 174
          158 -> 217
          159 -> 102
          160 -> 200
          161 -> 106
          162 -> 242
          163 -> 43
          164 -> 231
          165 -> 170
          166 -> 175
          167 -> 20
          168 -> 7
          169 -> 24
          170 -> 180
          171 -> 15
          172 -> 135
          173 -> 167
          174 -> 114
          175 -> 168
          176 -> 144
          177 -> 205
          178 -> 150
          179 -> 124
          180 -> 77
          181 -> 187
          182 -> 58
          183 -> 146
          184 -> 191
          185 -> 16
          186 -> 12
          187 -> 244
          188 -> 29
          189 -> 137
          190 -> 100
          191 -> 109
          192 -> 172
          193 -> 95
          194 -> 224
          195 -> 235
          196 -> 88
          197 -> 112
          198 -> 115
          199 -> 35
          200 -> 229
          201 -> 79
          202 -> 134
          203 -> 160
          204 -> 162
          205 -> 34
          206 -> 62
          207 -> 234
          208 -> 11
          209 -> 116
          210 -> 156
          211 -> 92
          212 -> 119
          213 -> 38
          214 -> 157
          215 -> 185
          216 -> 212
          217 -> 161
          218 -> 184
          219 -> 166
          220 -> 90
          221 -> 219
          222 -> 98
          223 -> 66
          224 -> 49
          225 -> 154
          226 -> 249
          227 -> 94
          228 -> 243
          229 -> 169
          230 -> 148
          231 -> 251
          232 -> 188
          233 -> 50
          234 -> 125
          235 -> 6
          236 -> 131
          237 -> 245
          238 -> 21
          239 -> 70
          240 -> 60
          241 -> 209
          242 -> 86
          243 -> 203
          244 -> 42
          245 -> 183
          246 -> 83
          247 -> 56
          248 -> 153
          249 -> 121
          250 -> 247
          251 -> 196
          252 -> 182
          253 -> 17
          254 -> 239
          else -> 202
        }
        val mixed = charKey xor seed
        // The even-position key is the low byte of charKey xor seed minus the table key, wrapped
        // into 0..255. For example, a low byte of 10 with a table key of 30 gives -20, which wraps
        // to 236.
        var evenKey = (mixed and 0xff) - tableKey
        if (evenKey < 0) {
          evenKey += 256
        }
        // The odd-position key comes from bits 8 to 15 of the same mixed value and wraps the same
        // way.
        var oddKey = ((mixed and 0xffff) ushr 8) - tableKey
        if (oddKey < 0) {
          oddKey += 256
        }
        // Chars alternate between the two keys. After decoding a char, its key is rotated right by
        // 3 within 8 bits and XORed with the decoded char. Each key therefore depends on every
        // earlier decoded char at its parity; for example, key 1 rotates to 32 before the XOR.
        for (j in chars.indices) {
          if (j % 2 == 0) {
            chars[j] = (chars[j].code xor evenKey).toChar()
            evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[j].code) and 0xff
          }
          else {
            chars[j] = (chars[j].code xor oddKey).toChar()
            oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[j].code) and 0xff
          }
        }
        decryptedStrings[index] = String(chars).intern()
      }
      return decryptedStrings[index]!!
    }
  }

  /**
   * Runs once per app session. It wires the request handlers and keeps the model's enabled flag in
   * step with the settings for as long as the session lifetime lasts.
   */
  override fun appSessionInitialized(lifetime: Lifetime, session: ClientAppSession) {
    // The scheduler is tied to the session lifetime, and the handlers registered below run on it.
    // A handler may sit blocked in invokeAndWait while the auth dialog is open.
    val scheduler = createBackgroundScheduler(lifetime, javaClass.name)
    val sshAgentProxyModel = session.getProtocol().sshAgentProxyModel
    initCallbacks(sshAgentProxyModel, scheduler)

    val settings = SshAgentForwardingSettings.getInstance()
    // Seeds the flag from the current settings. Later changes arrive through the listener below.
    sshAgentProxyModel.enabled.set(settings.forwardingEnabled)

    // The nested disposable ends the subscription when the session lifetime ends, so later
    // settings changes don't touch a dead model.
    application.messageBus.connect(lifetime.createNestedDisposable())
      .subscribe(SshAgentForwardingSettingsListener.TOPIC,
                 object : SshAgentForwardingSettingsListener {
                   override fun forwardingEnabledChanged(enabled: Boolean) {
                     sshAgentProxyModel.enabled.set(enabled)
                   }
                   // Parameter changes need no push here, because each request reads the settings
                   // again.
                   override fun changed(params: ConnectionParams?) {}
                 })
  }

  /**
   * Both handlers follow the same shape. They get a connection, fall back to a neutral result when
   * there is none, and otherwise call the agent, turning any throwable into a warning
   * notification, a log entry and the same neutral result.
   */
  private fun initCallbacks(sshAgentProxyModel: SshAgentProxyModel, scheduler: IScheduler) {
    sshAgentProxyModel.requestIdentities.set(null, scheduler) { lifetime, req ->
      val seed = 25590107746548L.toInt()
      logger.trace { decryptString(-692573880 + -(-24044).toChar().code, -692573880 - 23277, seed) }

      val connection = configureConnectionWithUserNotification(
        decryptString(-692573880 + -(-24047).toChar().code, 692573880 + (-31822).toChar().code, seed),
        req.requesterProcess)
      // A null connection covers disabled forwarding, a cancelled dialog or a failed connect. In
      // each case the remote side receives an empty identity list.
      if (connection == null) {
        return@set RdTask.fromResult(emptyList())
      }

      try {
        RdTask.fromResult(connection.requestIdentities(req))
      }
      catch (e: Throwable) {
        // The exception message goes into the notification. A fixed fallback text is used when the
        // message is null.
        notify(PlatformFrontendSplitBundle.message(
          decryptString(-692573880 + -(-24046).toChar().code, 692573880 + 28535, seed),
          e.message ?: decryptString(-692573880 + -(-24051).toChar().code, -692573880 - 17594, seed)),
               NotificationType.WARNING)
        logger.warn(decryptString(-692573880 + -(-24001).toChar().code, -692573880 + -(-29480).toChar().code, seed), e)
        RdTask.fromResult(emptyList())
      }
    }

    // Signing mirrors requestIdentities. The neutral result here is FailureSignRequestResult
    // rather than an empty list.
    sshAgentProxyModel.signRequest.set(null, scheduler) { lifetime, arg ->
      val seed = 108607786483547L.toInt()
      logger.trace { decryptString(-948422520 - 28643, -948422520 + -(-24200).toChar().code, seed) + arg }

      val connection = configureConnectionWithUserNotification(
        decryptString(-948422520 - 28646, 948422520 + (-28013).toChar().code, seed),
        arg.requesterProcess)
      if (connection == null) {
        // The explicit type argument makes the task's type the SignRequestResult supertype,
        // matching what the success path returns.
        return@set RdTask.fromResult<SignRequestResult>(FailureSignRequestResult())
      }

      try {
        val result = connection.sign(arg)
        logger.trace { decryptString(-948422520 - 28645, 948422520 + (-28145).toChar().code, seed) }
        RdTask.fromResult(result)
      }
      catch (e: Throwable) {
        notify(PlatformFrontendSplitBundle.message(
          decryptString(-948422520 - 28648, 948422520 + (-31014).toChar().code, seed),
          e.message ?: decryptString(-948422520 - 28660, -948422520 + -(-29337).toChar().code, seed)),
               NotificationType.WARNING)
        logger.warn(decryptString(-948422520 - 28647, -948422520 - 24553, seed), e)
        RdTask.fromResult<SignRequestResult>(FailureSignRequestResult())
      }
    }
  }

  /**
   * Decides which connection parameters to use and builds a connection from them. Returns null
   * when forwarding is off, when the user cancels the dialog, or when building the connection
   * fails. operationComment only labels the cancel log entry.
   */
  private fun configureConnectionWithUserNotification(operationComment: String,
                                                      requesterProcess: SshRequesterProcessInfo
  ): SshAgentConnection? {
    val seed = 69813884625710L.toInt()
    val settings = SshAgentForwardingSettings.getInstance()
    // Checked before any dialog, so disabled forwarding never prompts the user.
    if (!settings.forwardingEnabled) {
      logger.trace { decryptString(808701900 + (-15064).toChar().code, 808701900 + (-6765).toChar().code, seed) }
      return null
    }

    // The tunnel is only logged when absent and has no effect on the result.
    val tunnel = ClientTunnelsManager.getInstance().getCurrentTunnel()
    if (tunnel == null) logger.trace { decryptString(808701900 + (-15057).toChar().code, 808832970 - (-3857).toChar().code, seed) }

    // Reusing the last saved state lets the dialog start from the user's previous answers. A fresh
    // state is used the first time.
    val authDialogState = settings.lastDialogAuthState ?: AuthDialogState()
    val connectionParams = settings.getConnectionParams()
    // Stored parameters that pass validation skip the dialog entirely.
    val params = if (connectionParams != null && isConnectionParametersValid(connectionParams)) {
      logger.trace { decryptString(808701900 + (-15058).toChar().code, -808832970 - -(-9285).toChar().code, seed) + connectionParams }
      connectionParams
    }
    else {
      logger.trace { decryptString(808701900 + (-15059).toChar().code, 808701900 + (-18475).toChar().code, seed) }
      var dialogIsConfigured = false
      // invokeAndWait blocks the handler's thread until the dialog closes on the UI thread. The
      // result therefore travels out through a captured var.
      application.invokeAndWait {
        val dialog = SshAuthRequestDialog(coroutineScope, authDialogState, requesterProcess)
        // An exit code of 0 counts as accepted. Only then are the dialog's edits written into
        // authDialogState.
        dialogIsConfigured = dialog.show() == 0
        if (dialogIsConfigured) {
          dialog.applyChangesToState()
        }
      }
      // A cancelled dialog yields null, and the debug entry is prefixed with the caller's
      // operationComment.
      if (!dialogIsConfigured) {
        logger.debug { operationComment + decryptString(808701900 + (-15060).toChar().code, 808832970 - (-1645).toChar().code, seed) }
        return null
      }
      // The state is saved for either access type, so the next dialog starts from these answers.
      settings.lastDialogAuthState = authDialogState
      // Only AllowForSession writes currentSessionParams. AllowForThisRequest uses the chosen
      // parameters for this call alone.
      when (authDialogState.accessType) {
        ProvideAccessType.AllowForSession -> {
          settings.currentSessionParams = authDialogState.connectionParams
        }
        ProvideAccessType.AllowForThisRequest -> {
          logger.trace { decryptString(808701900 + (-15053).toChar().code, -808701900 + -(-18703).toChar().code, seed) }
        }
      }
      authDialogState.connectionParams
    }

    return createConnectionFromParams(params)
  }

  /**
   * Picks the connection by forwarding type. Any throwable while connecting is logged, shown as an
   * information notification, and turned into null for the caller.
   */
  private fun createConnectionFromParams(
    connectionParams: ConnectionParams
  ): SshAgentConnection? {
    val seed = 130667939219674L.toInt()
    return when (connectionParams.forwardingType) {
      ForwardingType.LocalAgent -> {
        try {
          getSshAgentConnection()
        }
        catch (e: Throwable) {
          logger.warn(decryptString(2145746970 + (-272).toChar().code, -2145746970 + -(-18570).toChar().code, seed), e)
          notify(PlatformFrontendSplitBundle.message(
            decryptString(2145746970 + (-273).toChar().code, -2145746970 + -(-11302).toChar().code, seed),
            e.message ?: decryptString(2145746970 + (-274).toChar().code, -2145746970 + -(-2638).toChar().code, seed)),
                 NotificationType.INFORMATION)
          null
        }
      }
      ForwardingType.SpecifiedKey -> {
        try {
          // The isolated connector is shared across requests. Clearing it first leaves only the
          // key from this request's resolved path loaded.
          getIsolatedAgentConnector.clearKeys()
          getIsolatedAgentConnector.addSshKey(File(connectionParams.resolvedKeyPath))
          SshAgentConnectionOverProxy(AgentProxy(getIsolatedAgentConnector))
        }
        catch (e: Throwable) {
          logger.warn(decryptString(2145746970 + (-259).toChar().code, -2145746970 + -(-6929).toChar().code, seed), e)
          notify(PlatformFrontendSplitBundle.message(
            decryptString(2145746970 + (-260).toChar().code, 2145746970 + (-22191).toChar().code, seed),
            e.message ?: decryptString(2145746970 + (-261).toChar().code, 2145746970 + (-25466).toChar().code, seed)),
                 NotificationType.INFORMATION)
          null
        }
      }
    }
  }

  /**
   * Built on the first SpecifiedKey request and then reused by this endpoint. The directory
   * supplier points the connector at the MSYS agent binaries.
   */
  private val getIsolatedAgentConnector: IsolatedSshAgentConnector by lazy {
    val askPassSupport = IsolatedSshAgentConnector.createIdeaAskPassSupport()
    IsolatedSshAgentConnector.createConnector(askPassSupport) { MsysSshAgentBinariesLocator.msysSshAgentDirectory.toFile() }
  }

  /**
   * Wraps the connector supplied by SshConnectionService's agent proxy factory. Returns null, with
   * a notification, when the factory supplies nothing.
   */
  private fun getSshAgentConnection(): SshAgentConnection? {
    val seed = 114454590291095L.toInt()
    val connectionInternal = SshConnectionService.getInstance().agentProxyConnectorFactory.get()
    if (connectionInternal != null) {
      logger.trace { decryptString(1993181490 + 16921, 1993181490 + 28440, seed) + connectionInternal.second }
      // The first element of the pair becomes the connection. The second element is only logged.
      return SshAgentConnectionOverProxy(AgentProxy(connectionInternal.first))
    }

    // No available agent is treated as informational, not as a warning.
    logger.debug { decryptString(1993181490 + 16918, -1993181490 - 2288, seed) }
    notify(PlatformFrontendSplitBundle.message(decryptString(1993181490 + 16919, -1993181490 - 19643, seed)),
           NotificationType.INFORMATION)
    return null
  }

  /**
   * Posts a notification under the group id and the title taken from the bundle. Passing null to
   * notify shows it without a project.
   */
  private fun notify(@NlsContexts.NotificationContent message: String, notificationType: NotificationType) {
    val seed = 71628326361943L.toInt()
    val notification = Notification(
      decryptString(-1156692750 + -(-10151).toChar().code, -1156692750 + -(-4003).toChar().code, seed),
      PlatformFrontendSplitBundle.message(
        decryptString(-1156692750 + -(-10156).toChar().code, -1156692750 + -(-12629).toChar().code, seed)),
      message,
      notificationType)
    notification.notify(null)
  }

  /**
   * Only SpecifiedKey parameters are checked, so LocalAgent parameters always pass. A false result
   * sends configureConnectionWithUserNotification to the dialog.
   */
  private fun isConnectionParametersValid(
    connectionParams: ConnectionParams
  ): Boolean {
    val seed = 102596270870347L.toInt()
    logger.trace { decryptString(1907854920 + (-5573).toChar().code, -1907854920 + -(-24091).toChar().code, seed) + connectionParams }
    if (connectionParams.forwardingType == ForwardingType.SpecifiedKey) {
      // nullize(true) turns a blank explicit path into null, so a path of "  " falls back to the
      // autodetected key path. If both are blank, the check fails.
      val filePath = connectionParams.filePath.nullize(true) ?: connectionParams.autodetectedKeyPath
      if (filePath.isNullOrBlank()) {
        logger.trace { decryptString(1907854920 + (-5576).toChar().code, 1907854920 + (-14461).toChar().code, seed) + connectionParams }
        return false
      }

      val keyPath = Path.of(filePath)
      // Files.notExists is true only when the file is confirmed absent. A path whose existence
      // cannot be determined therefore still passes.
      if (Files.notExists(keyPath)) {
        logger.trace { decryptString(1907854920 + (-5562).toChar().code, -1907854920 + -(-13032).toChar().code, seed) + filePath }
        return false
      }
    }

    logger.trace { decryptString(1907854920 + (-5561).toChar().code, -1907854920 + -(-17275).toChar().code, seed) }
    return true
  }
}
