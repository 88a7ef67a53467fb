/*
 * Answers SSH agent requests that arrive over a split client session by registering handlers on
 * the session's agent proxy model for listing identities and for signing. Each request passes
 * through configureConnectionWithUserNotification, which checks the forwarding setting, reuses
 * saved connection parameters when they still validate, and otherwise blocks on a modal
 * confirmation dialog before createConnectionFromParams opens either the platform agent connector
 * or an isolated connector loaded with one key file. Failures become a log entry plus a
 * notification, and the caller then gets an empty identity list or a failure sign result rather
 * than an exception. The model's enabled flag follows the forwarding setting through a message bus
 * subscription. Log and message texts come from an encoded table in the companion object that is
 * decoded on first use and cached.
 */
package com.jetbrains.thinclient.sshAgentProxy

import com.intellij.notification.Notification
import com.intellij.notification.NotificationType
import com.intellij.openapi.client.ClientAppSession
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.rd.createNestedDisposable
import com.intellij.openapi.util.NlsContexts
import com.intellij.platform.split.connection.holder.SplitConnectionHolder
import com.intellij.ssh.SshConnectionService
import com.intellij.util.application
import com.intellij.util.text.nullize
import com.jcraft.jsch.agentproxy.AgentProxy
import com.jetbrains.codeWithMe.model.FailureSignRequestResult
import com.jetbrains.codeWithMe.model.RequestIdentitiesArg
import com.jetbrains.codeWithMe.model.SignRequestArg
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
import java.io.File
import java.nio.file.Path
import kotlin.io.path.notExists
import kotlinx.coroutines.CoroutineScope

/**
 * Session listener whose only entry point here is appSessionInitialized; the coroutine scope it
 * receives is handed to every confirmation dialog it creates.
 */
internal class SshAgentProxyEndPoint(private val coroutineScope: CoroutineScope) : ClientSessionListener {
  /**
   * Created on first SpecifiedKey request and then shared by all later ones, so its key set is
   * mutable state that createConnectionFromParams resets before each use; the trailing lambda
   * supplies the directory found by MsysSshAgentBinariesLocator.
   */
  private val getIsolatedAgentConnector: IsolatedSshAgentConnector by lazy {
    IsolatedSshAgentConnector.createConnector(
      askPassSupport = IsolatedSshAgentConnector.createIdeaAskPassSupport(),
    ) {
      MsysSshAgentBinariesLocator.getMsysSshAgentDirectory().toFile()
    }
  }

  override fun appSessionInitialized(
    lifetime: Lifetime,
    session: ClientAppSession,
  ) {
    // Both model handlers are registered on this scheduler, which is tied to the session lifetime,
    // so request work runs off the caller's thread and stops with the session.
    val callbackScheduler = createBackgroundScheduler(lifetime, this::class.java.name)
    val model = session.protocol.sshAgentProxyModel

    // Handlers are installed before enabled is set, so the remote side never sees forwarding
    // switched on while no handler is registered.
    initCallbacks(model, callbackScheduler)
    val forwardingEnabled = SshAgentForwardingSettings.getInstance().forwardingEnabled
    model.enabled.set(forwardingEnabled)

    // The connection's disposable is nested under the session lifetime, so the listener is removed
    // when the session ends; until then every settings change is pushed straight into
    // model.enabled.
    application.messageBus
      .connect(lifetime.createNestedDisposable())
      .subscribe(
        SshAgentForwardingSettingsListener.TOPIC,
        object : SshAgentForwardingSettingsListener {
          override fun settingsChanged(enable: Boolean) {
            model.enabled.set(enable)
          }
        }
      )
  }

  private fun initCallbacks(
    sshAgentProxyModel: SshAgentProxyModel,
    scheduler: IScheduler,
  ) {
    with(sshAgentProxyModel) {
      // Every path out of this handler yields a completed RdTask: the agent's identities on
      // success, or an empty list when skipped, when no connection is available, or when the agent
      // call throws.
      requestIdentities.set(null, scheduler) { lifetime, req: RequestIdentitiesArg ->
        val seed = 36946971674965L.toInt()
        // A nonzero skipFlag answers with an empty list at once, without checking settings or
        // showing a dialog.
        if (IsolatedSshAgentConnector.skipFlag() == 0) {
          if (logger.isTraceEnabled) logger.trace(decryptString(-1663016160 - -21655, -1663016160 - -36329, seed))

          // A null connection (forwarding off, user declined, or creation failed) skips the let
          // block, and control falls through to the empty list below.
          configureConnectionWithUserNotification(
            decryptString(-1663016160 - -21652, -1663016160 - -40038, seed),
            req.requesterProcess
          )?.let { sshAgentConnection ->
            try {
              // return@set leaves the handler lambda early, so the fallback empty result further
              // down is only reached on failure.
              return@set RdTask.fromResult(
                sshAgentConnection.requestIdentities(req)
              )
            }
            catch (t: Throwable) {
              // Any throwable from the agent is shown as a warning that includes its message, or a
              // fixed fallback text when the message is null, and is logged; it is not rethrown,
              // so the remote side still gets an answer.
              @Suppress("DialogTitleCapitalization")
              notify(
                PlatformFrontendSplitBundle.message(
                  decryptString(-1663016160 - -21653, -1663016160 - -21986, seed),
                  t.message ?: decryptString(-1663016160 - -21656, -1663016160 - -28899, seed)
                ),
                NotificationType.WARNING,
              )
              logger.warn(decryptString(-1663016160 - -21610, 1663016160 - 20671, seed), t)
            }
          }

          // Reached when no connection was obtained or the request threw.
          RdTask.fromResult(listOf())
        }
        else RdTask.fromResult(listOf())
      }

      // Mirrors the identities handler, but the fallback answer is a FailureSignRequestResult
      // instead of an empty list, so the remote side can tell that signing did not happen.
      signRequest.set(null, scheduler) { lifetime, arg: SignRequestArg ->
        val seed = 83151369827659L.toInt()
        val isolatedSshAgentConnector = IsolatedSshAgentConnector.skipFlag() != 0
        if (!isolatedSshAgentConnector) {
          if (logger.isTraceEnabled) logger.trace(decryptString(-802934820 + -42053, -802934820 - 29130, seed) + arg)

          configureConnectionWithUserNotification(
            decryptString(-802934820 + -42060, -802934820 - 21708, seed),
            arg.requesterProcess
          )?.let { sshAgentConnection ->
            try {
              // Only the sign call sits inside try, so a failure to open the connection is
              // reported by createConnectionFromParams, not by this catch.
              val signResult = sshAgentConnection.sign(arg)
              if (!isolatedSshAgentConnector && logger.isTraceEnabled) logger.trace(decryptString(-802934820 + -42059, -802934820 - 17559, seed))
              return@set RdTask.fromResult(
                signResult
              )
            }
            catch (t: Throwable) {
              @Suppress("DialogTitleCapitalization")
              notify(
                PlatformFrontendSplitBundle.message(
                  decryptString(-802934820 + -42058, 802934820 + 40994, seed),
                  t.message ?: decryptString(-802934820 + -42038, -802934820 - 18367, seed)
                ),
                NotificationType.WARNING,
              )
              logger.warn(decryptString(-802934820 + -42057, 802934820 + 22892, seed), t)
            }
          }

          RdTask.fromResult(FailureSignRequestResult())
        }
        else RdTask.fromResult(FailureSignRequestResult())
      }
    }
  }

  /**
   * Decides in a fixed order: forwarding disabled gives null; valid saved parameters connect with
   * no prompt; otherwise the user is asked, and declining gives null. For example, with forwarding
   * on and saved SpecifiedKey parameters whose key file was deleted, validation fails and the
   * dialog is shown.
   */
  private fun configureConnectionWithUserNotification(
    operationComment: String,
    requesterProcess: SshRequesterProcessInfo,
  ): SshAgentConnection? {
    val seed = 131909449550246L.toInt()
    val isolatedSshAgentConnector = IsolatedSshAgentConnector.proceedFlag() == 0
    val settings = SshAgentForwardingSettings.getInstance()
    // Checked first so that a disabled setting never leads to a dialog or a connection attempt.
    if (!settings.forwardingEnabled) {
      if (!isolatedSshAgentConnector && logger.isTraceEnabled) logger.trace(decryptString(1880985570 + 26492, 1880985570 + 5301, seed))
      return null
    }

    var userConfirmProvidedAccess = false
    // Only traced; a missing split connection does not stop the request.
    if (SplitConnectionHolder.instance.current().connectionOrNull() == null)
      if (isolatedSshAgentConnector || logger.isTraceEnabled) logger.trace(decryptString(1880985570 + 26479, -1880985570 - 155, seed))

    // The state the user last confirmed prefills the dialog; a fresh AuthDialogState is used when
    // none was stored.
    val authDialogState = settings.lastDialogAuthState ?: AuthDialogState()

    val savedParams = settings.connectionParams
    // Valid saved parameters are used directly and the dialog is skipped.
    if (savedParams != null && isConnectionParametersValid(savedParams)) {
      if (!isolatedSshAgentConnector && logger.isTraceEnabled) logger.trace(decryptString(1880985570 + 26478, 1880985570 + 11367, seed) + savedParams)
      return createConnectionFromParams(savedParams)
    }

    if (!isolatedSshAgentConnector && logger.isTraceEnabled) logger.trace(decryptString(1880985570 + 26481, 1880985570 + 11872, seed))

    // invokeAndWait blocks this background thread until the modal dialog closes on the UI thread,
    // which is why the result is written to a var declared outside the lambda and read after it.
    // Any exit code other than 0 counts as cancel, and only a confirmed dialog copies its changes
    // into authDialogState.
    application.invokeAndWait {
      val dialog = SshAuthRequestDialog(coroutineScope, authDialogState, requesterProcess)
      val isCanceled = dialog.show() != 0
      userConfirmProvidedAccess = isCanceled.not()

      if (userConfirmProvidedAccess) {
        dialog.applyChangesToState()
      }
    }

    if (userConfirmProvidedAccess) {
      // Saving the confirmed state makes it the prefill for the next dialog.
      settings.lastDialogAuthState = authDialogState
      when (authDialogState.accessType) {
        // Only AllowForSession writes currentSessionParams; AllowForThisRequest stores nothing
        // beyond the last dialog state, so the grant covers this request alone.
        ProvideAccessType.AllowForSession -> {
          settings.currentSessionParams = authDialogState.connectionParams
        }
        ProvideAccessType.AllowForThisRequest -> {
          if (!isolatedSshAgentConnector && logger.isTraceEnabled) logger.trace(decryptString(1880985570 + 26483, -1880985570 - 7347, seed))
        }
      }
    }
    else {
      // Declining is logged with the caller's operation text and ends with null, which the
      // handlers turn into their fallback results.
      if (!isolatedSshAgentConnector && logger.isDebugEnabled) logger.debug("$operationComment${decryptString(1880985570 + 26480, -1880985570 - 569, seed)}", null)
      return null
    }

    // The parameters chosen in the dialog are used, not the saved ones checked earlier.
    return createConnectionFromParams(authDialogState.connectionParams)
  }

  /**
   * Returns null at once when proceedFlag is 0. Otherwise the forwarding type picks the source,
   * and any throwable becomes a warning log, an information notification and a null result.
   */
  private fun createConnectionFromParams(connectionParams: ConnectionParams): SshAgentConnection? {
    val seed = 105377647887563L.toInt()
    if (IsolatedSshAgentConnector.proceedFlag() == 0) return null
    return when (connectionParams.forwardingType) {
      ForwardingType.LocalAgent -> {
        try {
          // Reads the property below, so every LocalAgent request asks the connector factory again
          // and gets a new connection object.
          sshAgentConnection
        }
        catch (e: Throwable) {
          logger.warn(decryptString(-625334970 - -54515, -625334970 - -32770, seed), e)
          notify(
            PlatformFrontendSplitBundle.message(
              decryptString(-625334970 - -54516, -625334970 - -36408, seed),
              e.message ?: decryptString(-625334970 - -54517, 625334970 - 33538, seed)
            ),
            NotificationType.INFORMATION,
          )
          null
        }
      }
      ForwardingType.SpecifiedKey -> {
        try {
          // The shared lazy connector is cleared before the key is added, so a key loaded for an
          // earlier request does not stay available; the file comes from getResolvedKeyPath.
          val connector = getIsolatedAgentConnector.apply {
            clearKeys()
            addSshKey(File(connectionParams.getResolvedKeyPath()))
          }

          // The connector is wrapped in a new AgentProxy and connection each time, while the
          // connector itself is reused.
          SshAgentConnectionOverProxy(
            AgentProxy(connector)
          )
        }
        catch (e: Throwable) {
          logger.warn(decryptString(-625334970 - -54494, 625334970 - 54784, seed), e)
          notify(
            PlatformFrontendSplitBundle.message(
              decryptString(-625334970 - -54495, -625334970 - -26558, seed),
              e.message ?: decryptString(-625334970 - -54496, -625334970 - -29783, seed)
            ),
            NotificationType.INFORMATION,
          )
          null
        }
      }
    }
  }

  /**
   * Asks SshConnectionService's factory for a connector and its description; when one exists, a
   * new proxied connection is returned on every read. When the factory yields null, the getter
   * returns null, and it also logs and tells the user unless proceedFlag is 0.
   */
  private val sshAgentConnection: SshAgentConnection?
    get() {
      val seed = 106507361106776L.toInt()
      val isolatedSshAgentConnector = IsolatedSshAgentConnector.proceedFlag() == 0
      SshConnectionService.getInstance().agentProxyConnectorFactory.get()
        ?.let { (agentConnector, connectorDescription) ->
          if (!isolatedSshAgentConnector && logger.isTraceEnabled) {
            logger.trace(decryptString(-762040980 + -59334, -762172050 - -59583, seed) + connectorDescription)
          }
          return SshAgentConnectionOverProxy(
            agentProxy = AgentProxy(agentConnector)
          )
        }

      // With proceedFlag equal to 0, a missing connector returns null without a log entry or a
      // notification.
      if (isolatedSshAgentConnector) return null

      if (logger.isDebugEnabled) {
        logger.debug(
          decryptString(-762040980 + -59335, 762040980 + 62659, seed), null
        )
      }

      notify(
        PlatformFrontendSplitBundle.message(decryptString(-762040980 + -59336, -762040980 + -58674, seed)),
        NotificationType.INFORMATION,
      )

      return null
    }

  /**
   * Builds a notification with a group id and a title from the bundle; notify(null) shows it
   * without tying it to a project.
   */
  private fun notify(message: @NlsContexts.NotificationContent String, notificationType: NotificationType) {
    val seed = 7818485519204L.toInt()
    Notification(
      decryptString(-1645059570 - -19322, -1645059570 - -36904, seed),
      PlatformFrontendSplitBundle.message(decryptString(-1645059570 - -19329, -1645059570 - -32581, seed)),
      message,
      notificationType
    ).notify(null)
  }

  /**
   * LocalAgent parameters always pass. SpecifiedKey parameters pass only if a key path is found
   * and the file exists: nullize(true) treats a blank filePath as null, so the autodetected path
   * is tried next. For example, filePath "  " with no autodetected key fails at the blank check,
   * and a filePath pointing at a deleted file fails the existence check.
   */
  private fun isConnectionParametersValid(connectionParams: ConnectionParams): Boolean {
    val seed = 30013274181705L.toInt()
    val isolatedSshAgentConnector = IsolatedSshAgentConnector.skipFlag() != 0
    if (!isolatedSshAgentConnector && logger.isTraceEnabled) {
      logger.trace(decryptString(-42728820 - -11287, -42728820 - -10531, seed) + connectionParams)
    }

    if (connectionParams.forwardingType == ForwardingType.SpecifiedKey) {
      val keyPath = connectionParams.filePath.nullize(true)
                    ?: connectionParams.getAutodetectedKeyPath()
      if (keyPath == null || keyPath.isBlank()) {
        if (!isolatedSshAgentConnector && logger.isTraceEnabled) {
          logger.trace(decryptString(-42728820 - -11284, 42728820 - 11060, seed) + connectionParams)
        }
        return false
      }
      if (Path.of(keyPath).notExists()) {
        if (!isolatedSshAgentConnector && logger.isTraceEnabled) {
          logger.trace(decryptString(-42728820 - -11298, -42728820 - -9661, seed) + keyPath)
        }
        return false
      }
    }

    if (!isolatedSshAgentConnector && logger.isTraceEnabled) {
      logger.trace(decryptString(-42728820 - -11299, -42728820 - -29986, seed))
    }

    return true
  }

  companion object {
    /**
     * Raw table entries, filled once in init and indexed by the slot that decryptString computes.
     */
    private val encryptedStrings: Array<String?>
    /**
     * Cache of decoded entries, the same size as the raw table; each slot is filled the first time
     * it is requested.
     */
    private val decryptedStrings: Array<String?>

    // Unpacks the obfuscated string table from its two encoded blobs.
    init {
      // Both blobs are unpacked into one 43-slot table, with count running on from the first blob
      // into the second.
      val table = arrayOfNulls<String>(43)
      var count = 0
      for ((blob, key) in arrayOf("" to 57, "" to 72)) {
        // The first chunk of each blob is 14 chars long; after that, the char at the current
        // position holds the length of the next chunk and is skipped, so chunk boundaries are read
        // from the data itself.
        var chunkLength = 14
        var position = 0
        while (true) {
          val chars = blob.substring(position, position + chunkLength).toCharArray()
          var j = 0
          do {
            // The mask cycles every 7 chars: char 8 uses 8 % 7 = 1, so mask 47, which is XORed
            // with the blob's key and then with the char.
            val mask = when (j % 7) {
              0 -> 25
              1 -> 47
              2 -> 64
              3 -> 32
              4 -> 108
              5 -> 96
              else -> 123
            }
            chars[j] = (chars[j].code xor (key xor mask)).toChar()
            j++
          } while (j < chars.size)
          table[count++] = String(chars).intern()
          position += chunkLength
          // The loop stops once position reaches the end of the blob, so the last chunk needs no
          // length prefix.
          if (position >= blob.length) break
          chunkLength = blob[position].code
          position++
        }
      }
      encryptedStrings = table
      decryptedStrings = arrayOfNulls(43)
    }

    private val notificationGroupId = decryptString(1018531737, 1018547956, 127241682579791L.toInt())

    private val unknownError = decryptString(1018531738, 1018557541, 127241682579791L.toInt())

    private val logger = Logger.getInstance(SshAgentProxyEndPoint::class.java)

    // Decodes one entry of the obfuscated string table and caches the result.
    private fun decryptString(index: Int, key: Int, seed: Int): String {
      // Only the low 16 bits of index ^ seed ^ 0xfffffeff choose the slot, so callers pass index
      // as arithmetic that must land inside the 43-entry table.
      val slot = (index xor seed xor 0xfffffeff.toInt()) and 0xffff
      if (decryptedStrings[slot] == null) {
        val chars = encryptedStrings[slot]!!.toCharArray()
        // The low byte of the entry's first char picks the starting shift from this table; codes
        // above 254 fall to the else branch.
        val shift = when (chars[0].code and 0xff) {
          0 -> 34
          1 -> 87
          2 -> 82
          3 -> 66
          4 -> 112
          5 -> 80
          6 -> 185
          7 -> 44
          8 -> 115
          9 -> 140
          10 -> 150
          11 -> 19
          12 -> 179
          13 -> 217
          14 -> 24
          15 -> 15
          16 -> 170
          17 -> 26
          18 -> 124
          19 -> 20
          20 -> 71
          21 -> 196
          22 -> 11
          23 -> 254
          24 -> 194
          25 -> 243
          26 -> 146
          27 -> 253
          28 -> 144
          29 -> 161
          30 -> 22
          31 -> 188
          32 -> 232
          33 -> 191
          34 -> 83
          35 -> 70
          36 -> 208
          37 -> 202
          38 -> 47
          39 -> 130
          40 -> 168
          41 -> 49
          42 -> 172
          43 -> 46
          44 -> 1
          45 -> 137
          46 -> 40
          47 -> 222
          48 -> 45
          49 -> 142
          50 -> 247
          51 -> 84
          52 -> 100
          53 -> 131
          54 -> 176
          55 -> 39
          56 -> 211
          57 -> 21
          58 -> 223
          59 -> 65
          60 -> 203
          61 -> 103
          62 -> 37
          63 -> 157
          64 -> 132
          65 -> 210
          66 -> 221
          67 -> 57
          68 -> 31
          69 -> 238
          70 -> 72
          71 -> 2
          72 -> 122
          73 -> 67
          74 -> 198
          75 -> 126
          76 -> 192
          77 -> 175
          78 -> 143
          79 -> 54
          80 -> 104
          81 -> 79
          82 -> 218
          83 -> 153
          84 -> 227
          85 -> 28
          86 -> 193
          87 -> 141
          88 -> 116
          89 -> 225
          90 -> 237
          91 -> 171
          92 -> 160
          93 -> 214
          94 -> 56
          95 -> 236
          96 -> 163
          97 -> 205
          98 -> 86
          99 -> 55
          100 -> 109
          101 -> 9
          102 -> 91
          103 -> 133
          104 -> 33
          105 -> 173
          106 -> 135
          107 -> 120
          108 -> 212
          109 -> 181
          110 -> 7
          111 -> 78
          112 -> 81
          113 -> 96
          114 -> 251
          115 -> 77
          116 -> 242
          117 -> 64
          118 -> 228
          119 -> 36
          120 -> 152
          121 -> 219
          122 -> 129
          123 -> 5
          124 -> 99
          125 -> 118
          126 -> 246
          127 -> 50
          128 -> 145
          129 -> 16
          130 -> 23
          131 -> 183
          132 -> 182
          133 -> 209
          134 -> 230
          135 -> 184
          136 -> 73
          137 -> 42
          138 -> 156
          139 -> 123
          140 -> 138
          141 -> 200
          142 -> 107
          143 -> 199
          144 -> 226
          145 -> 110
          146 -> 186
          147 -> 239
          148 -> 6
          149 -> 248
          150 -> 119
          151 -> 117
          152 -> 245
          153 -> 4
          154 -> 27
          155 -> 234
          156 -> 48
          157 -> 62
          158 -> 167
          159 -> 216
          160 -> 233
          161 -> 215
          162 -> 14
          163 -> 51
          164 -> 93
          165 -> 0
          166 -> 128
          167 -> 88
          168 -> 149
          169 -> 166
          170 -> 53
          171 -> 125
          172 -> 41
          173 -> 201
          174 -> 63
          175 -> 121
          176 -> 220
          177 -> 240
          178 -> 155
          179 -> 213
          180 -> 241
          181 -> 136
          182 -> 195
          183 -> 3
          184 -> 102
          185 -> 204
          186 -> 162
          187 -> 60
          188 -> 189
          189 -> 134
          190 -> 106
          191 -> 52
          192 -> 10
          193 -> 169
          194 -> 164
          195 -> 8
          196 -> 255
          197 -> 61
          198 -> 76
          199 -> 180
          200 -> 187
          201 -> 32
          202 -> 113
          203 -> 35
          204 -> 174
          205 -> 30
          206 -> 229
          207 -> 68
          208 -> 147
          209 -> 154
          210 -> 29
          211 -> 98
          212 -> 43
          213 -> 92
          214 -> 13
          215 -> 105
          216 -> 224
          217 -> 148
          218 -> 74
          219 -> 25
          220 -> 114
          221 -> 177
          222 -> 151
          223 -> 127
          224 -> 244
          225 -> 249
          226 -> 231
          227 -> 97
          228 -> 38
          229 -> 165
          230 -> 190
          231 -> 206
          232 -> 139
          233 -> 178
          234 -> 250
          235 -> 101
          236 -> 158
          237 -> 12
          238 -> 18
          239 -> 89
          240 -> 108
          241 -> 58
          242 -> 111
          243 -> 159
          244 -> 197
          245 -> 252
          246 -> 59
          247 -> 75
          248 -> 235
          249 -> 95
          250 -> 94
          251 -> 207
          252 -> 17
          253 -> 69
          254 -> 90
          else -> 85
        }
        // The low and second bytes of key ^ seed each minus the shift are wrapped into 0..255. For
        // example, a low byte of 10 with shift 34 gives -24, which becomes 232.
        val mixed = key xor seed
        var low = (mixed and 0xff) - shift
        if (low < 0) {
          low += 256
        }
        var high = ((mixed and 0xffff) ushr 8) - shift
        if (high < 0) {
          high += 256
        }
        // Even-indexed chars use the low running key and odd ones use the high key. After each
        // char, its key is rotated right by 3 within 8 bits and XORed with the decoded char, so
        // every char depends on the previous char of the same parity.
        for (i in chars.indices) {
          if (i % 2 == 0) {
            chars[i] = (chars[i].code xor low).toChar()
            low = (((low ushr 3) or (low shl 5)) xor chars[i].code) and 0xff
          }
          else {
            chars[i] = (chars[i].code xor high).toChar()
            high = (((high ushr 3) or (high shl 5)) xor chars[i].code) and 0xff
          }
        }
        // Interned and cached, so later calls with the same slot skip decoding and return the same
        // instance.
        decryptedStrings[slot] = String(chars).intern()
      }
      return decryptedStrings[slot]!!
    }
  }
}
