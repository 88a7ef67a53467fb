/*
 * Serves SSH agent requests that arrive from the remote side of a client session. When the app
 * session starts, handlers for identity listing and signing are installed on the protocol's agent
 * proxy model and run on a background scheduler bound to the session lifetime. Each request first
 * resolves a connection through the forwarding settings, either by reusing saved parameters that
 * still validate or by asking the user in a modal dialog. The connection is then built either from
 * an isolated agent loaded with one chosen key or from the agent proxy the SSH service provides.
 * Failures reach the user as notifications and the caller as an empty or failed result, and log
 * and message strings come from a masked table in the companion that is unmasked and cached on
 * first use.
 */
package com.jetbrains.thinclient.sshAgentProxy

import com.intellij.notification.Notification
import com.intellij.notification.NotificationType
import com.intellij.openapi.client.ClientAppSession
import com.intellij.openapi.diagnostic.logger
import com.intellij.openapi.rd.createNestedDisposable
import com.intellij.openapi.ui.DialogWrapper.OK_EXIT_CODE
import com.intellij.openapi.util.NlsContexts
import com.intellij.platform.split.connection.impl.ConnectionFlowService
import com.intellij.ssh.SshConnectionService
import com.intellij.util.application
import com.intellij.util.text.nullize
import com.jcraft.jsch.agentproxy.AgentProxy
import com.jetbrains.codeWithMe.model.FailureSignRequestResult
import com.jetbrains.codeWithMe.model.RequestIdentitiesArg
import com.jetbrains.codeWithMe.model.SignRequestArg
import com.jetbrains.codeWithMe.model.SshAgentProxyModel
import com.jetbrains.codeWithMe.model.sshAgentProxyModel
import com.jetbrains.codeWithMe.model.SshRequesterProcessInfo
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
import java.io.File
import java.nio.file.Files
import java.nio.file.Path
import kotlinx.coroutines.CoroutineScope

/**
 * Listens for client session start and keeps the coroutine scope that is passed on to the
 * authorization dialog.
 */
internal class SshAgentProxyEndPoint(private val coroutineScope: CoroutineScope) : ClientSessionListener {
  companion object {
    /**
     * Built once when the companion initializes; decryptedStrings is a cache with the same 43
     * slots, filled lazily by decryptString.
     */
    private val encryptedStrings: Array<String?> = decodeStringTable()
    private val decryptedStrings: Array<String?> = arrayOfNulls(43)

    private val notificationGroupId: String = decryptString(-1355795232, -1355799391, 46191017475642L.toInt())
    private val unknownError: String = decryptString(-1355795229, 1355782773, 46191017475642L.toInt())

    private val logger = logger<SshAgentProxyEndPoint>()

    // Splits the packed data into length-prefixed chunks and unmasks each of them into the table used by decryptString.
    private fun decodeStringTable(): Array<String?> {
      // The table has a fixed 43 slots, and count advances once per chunk across both blocks, so
      // the total chunk count must not exceed that.
      val table = arrayOfNulls<String>(43)
      var count = 0
      var data = ""
      var dataLength = data.length
      var partLength = 14
      // Starts at -1 because each pass increments position before reading, which skips the length
      // character that precedes every chunk after the first.
      var position = -1
      var chunkKey = 88
      var lastBlock = false
      while (true) {
        position++
        table[count++] = decodeChunk(data.substring(position, position + partLength), chunkKey)
        position += partLength
        // Worked case: the first chunk is 14 characters at 0..13, position becomes 14, the
        // character at 14 gives the next length n, and the next pass reads from 15 to 15+n.
        if (position < dataLength) {
          partLength = data[position].code
          continue
        }
        // The two blocks are read in turn with different chunk keys, and lastBlock ends the loop
        // once the second block runs out.
        if (lastBlock) {
          break
        }
        data = ""
        dataLength = data.length
        partLength = 14
        position = -1
        chunkKey = 104
        lastBlock = true
      }
      return table
    }

    private fun decodeChunk(chunk: String, chunkKey: Int): String {
      val chars = chunk.toCharArray()
      var index = 0
      do {
        // The mask repeats with period 7, so characters 0 and 7 of a chunk use the same mask, and
        // each mask is combined with the chunk key before the XOR.
        val mask = when (index % 7) {
          0 -> 51
          1 -> 102
          2 -> 2
          3 -> 64
          4 -> 16
          5 -> 1
          else -> 85
        }
        // XOR is its own inverse, so applying the same chunkKey and mask sequence again would
        // restore the input.
        chars[index] = (chars[index].code xor (chunkKey xor mask)).toChar()
        index++
      } while (index < chars.size)
      // Interning makes equal decoded strings share one instance.
      return String(chars).intern()
    }

    // Picks the table entry from id and seed, unmasks it with a rolling key on first use and caches the result.
    private fun decryptString(id: Int, keyBits: Int, seed: Int): String {
      // The slot comes from the low 16 bits of id xor seed xor a fixed constant, and it must land
      // below 43, the table size, or the array access fails.
      val index = (id xor seed xor 0xaf3) and 0xffff
      if (decryptedStrings[index] == null) {
        val chars = encryptedStrings[index]!!.toCharArray()
        // The low byte of the first character selects an 8-bit shift from a fixed permutation
        // table, and the same shift is subtracted from both starting keys.
        val shift = when (chars[0].code and 0xff) {
          0 -> 170
          1 -> 113
          2 -> 116
          3 -> 159
          4 -> 139
          5 -> 196
          6 -> 60
          7 -> 114
          8 -> 35
          9 -> 101
          10 -> 184
          11 -> 13
          12 -> 143
          13 -> 119
          14 -> 161
          15 -> 92
          16 -> 7
          17 -> 192
          18 -> 208
          19 -> 121
          20 -> 107
          21 -> 152
          22 -> 202
          23 -> 171
          24 -> 84
          25 -> 154
          26 -> 15
          27 -> 245
          28 -> 209
          29 -> 138
          30 -> 238
          31 -> 73
          32 -> 72
          33 -> 162
          34 -> 211
          35 -> 198
          36 -> 221
          37 -> 14
          38 -> 76
          39 -> 78
          40 -> 145
          41 -> 132
          42 -> 109
          43 -> 69
          44 -> 246
          45 -> 214
          46 -> 128
          47 -> 16
          48 -> 54
          49 -> 111
          50 -> 12
          51 -> 216
          52 -> 1
          53 -> 133
          54 -> 158
          55 -> 19
          56 -> 131
          57 -> 175
          58 -> 30
          59 -> 215
          60 -> 124
          61 -> 227
          62 -> 169
          63 -> 126
          64 -> 117
          65 -> 172
          66 -> 151
          67 -> 186
          68 -> 96
          69 -> 167
          70 -> 95
          71 -> 251
          72 -> 217
          73 -> 127
          74 -> 42
          75 -> 234
          76 -> 203
          77 -> 164
          78 -> 49
          79 -> 115
          80 -> 232
          81 -> 156
          82 -> 90
          83 -> 204
          84 -> 11
          85 -> 149
          86 -> 243
          87 -> 130
          88 -> 31
          89 -> 129
          90 -> 47
          91 -> 201
          92 -> 199
          93 -> 33
          94 -> 75
          95 -> 39
          96 -> 8
          97 -> 191
          98 -> 9
          99 -> 45
          100 -> 236
          101 -> 71
          102 -> 103
          103 -> 83
          104 -> 82
          105 -> 225
          106 -> 29
          107 -> 247
          108 -> 166
          109 -> 235
          110 -> 24
          111 -> 53
          112 -> 144
          113 -> 34
          114 -> 240
          115 -> 63
          116 -> 62
          117 -> 255
          118 -> 61
          119 -> 44
          120 -> 112
          121 -> 195
          122 -> 193
          123 -> 210
          124 -> 21
          125 -> 81
          126 -> 100
          127 -> 79
          128 -> 48
          129 -> 41
          130 -> 212
          131 -> 183
          132 -> 86
          133 -> 185
          134 -> 18
          135 -> 4
          136 -> 168
          137 -> 52
          138 -> 160
          139 -> 253
          140 -> 233
          141 -> 74
          142 -> 177
          143 -> 46
          144 -> 89
          145 -> 77
          146 -> 25
          147 -> 32
          148 -> 136
          149 -> 206
          150 -> 250
          151 -> 37
          152 -> 239
          153 -> 187
          154 -> 65
          155 -> 142
          156 -> 2
          157 -> 57
          158 -> 87
          159 -> 120
          160 -> 249
          161 -> 223
          162 -> 123
          163 -> 137
          164 -> 5
          165 -> 94
          166 -> 190
          167 -> 141
          168 -> 213
          169 -> 26
          170 -> 205
          171 -> 153
          172 -> 179
          173 -> 146
          174 -> 6
          175 -> 189
          176 -> 104
          177 -> 224
          178 -> 80
          179 -> 99
          180 -> 36
          181 -> 135
          182 -> 110
          183 -> 59
          184 -> 182
          185 -> 230
          186 -> 178
          187 -> 55
          188 -> 125
          189 -> 229
          190 -> 122
          191 -> 150
          192 -> 98
          193 -> 228
          194 -> 244
          195 -> 0
          196 -> 252
          197 -> 173
          198 -> 174
          199 -> 17
          200 -> 102
          201 -> 194
          202 -> 148
          203 -> 93
          204 -> 219
          205 -> 134
          206 -> 218
          207 -> 40
          208 -> 140
          209 -> 20
          210 -> 3
          211 -> 180
          212 -> 248
          213 -> 64
          214 -> 85
          215 -> 68
          216 -> 66
          217 -> 200
          218 -> 91
          219 -> 222
          220 -> 237
          221 -> 118
          222 -> 197
          223 -> 220
          224 -> 157
          225 -> 28
          226 -> 181
          227 -> 58
          228 -> 106
          229 -> 22
          230 -> 97
          231 -> 165
          232 -> 254
          233 -> 70
          234 -> 155
          235 -> 176
          236 -> 147
          237 -> 56
          238 -> 188
          239 -> 50
          240 -> 38
          241 -> 67
          242 -> 27
          243 -> 231
          244 -> 108
          245 -> 43
          246 -> 241
          247 -> 242
          248 -> 226
          249 -> 51
          250 -> 10
          251 -> 88
          252 -> 23
          253 -> 207
          254 -> 105
          else -> 163
        }
        // keyBits xor seed supplies two starting keys: bits 0 to 7 for even positions and bits 8
        // to 15 for odd ones.
        val mixed = keyBits xor seed
        var evenKey = (mixed and 0xff) - shift
        // Wraps the subtraction into 0..255; for example, a low byte of 10 and a shift of 30 give
        // -20, which becomes 236.
        if (evenKey < 0) {
          evenKey += 256
        }
        var oddKey = ((mixed and 0xffff) ushr 8) - shift
        if (oddKey < 0) {
          oddKey += 256
        }
        // Even and odd positions run independent rolling keys, so each key depends only on the
        // characters of its own parity.
        for (position in chars.indices) {
          if (position % 2 == 0) {
            chars[position] = (chars[position].code xor evenKey).toChar()
            // After each step the key is rotated right by 3 within 8 bits and XORed with the
            // character just produced; for instance, a key of 1 rotates to 32 before the XOR.
            evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[position].code) and 0xff
          }
          else {
            chars[position] = (chars[position].code xor oddKey).toChar()
            oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[position].code) and 0xff
          }
        }
        // Later calls for the same slot return this cached string without repeating the work.
        decryptedStrings[index] = String(chars).intern()
      }
      return decryptedStrings[index]!!
    }
  }

  /**
   * Obtains the agent connector from the SSH connection service; the first element of the pair is
   * wrapped in an AgentProxy, and the second is only logged.
   */
  private fun getSshAgentConnection(): SshAgentConnection? {
    // The seed is combined with each call's first argument to pick the table slot and with its
    // second argument to form the unmasking keys; each method in this class uses its own seed.
    val stringKey = 101708841714175L.toInt()
    val connectorAndSocket = SshConnectionService.getInstance().agentProxyConnectorFactory.get()

    if (connectorAndSocket != null) {
      if (logger.isTraceEnabled) {
        logger.trace(decryptString(-278785890 - 34193, 278785890 + 35466, stringKey) + connectorAndSocket.second)
      }
      return SshAgentConnectionOverProxy(AgentProxy(connectorAndSocket.first))
    }

    if (logger.isDebugEnabled) {
      logger.debug(decryptString(-278785890 - 34192, 278785890 + 33744, stringKey), null)
    }
    // When the service has no connector, the user gets an information notification and the caller
    // receives null, which the request handlers turn into an empty or failed reply.
    notify(PlatformFrontendSplitBundle.message(decryptString(-278785890 - 34191, -278785890 - 24778, stringKey)), NotificationType.INFORMATION)

    return null
  }

  override fun appSessionInitialized(lifetime: Lifetime, session: ClientAppSession) {
    // Named after this class and tied to the session lifetime; both request handlers are
    // registered to run on it.
    val scheduler = lifetime.createBackgroundScheduler(this.javaClass.name)
    val sshAgentProxyModel = session.getProtocol().sshAgentProxyModel

    initCallbacks(sshAgentProxyModel, scheduler)

    val settings = SshAgentForwardingSettings.getInstance()
    val isEnabled = settings.forwardingEnabled
    // Publishes the current setting once, and the subscription below keeps the model in step with
    // later changes.
    sshAgentProxyModel.enabled.set(isEnabled)

    // someone could have disabled/enabled SSH agent forwarding, so update the model
    application.messageBus.connect(lifetime.createNestedDisposable())
      .subscribe(SshAgentForwardingSettingsListener.TOPIC,
                 object : SshAgentForwardingSettingsListener {
                   // Runs for every settings change until the nested disposable created from the
                   // session lifetime disposes the bus connection.
                   override fun forwardingEnabledChanged(enabled: Boolean) {
                     sshAgentProxyModel.enabled.set(enabled)
                   }
                 })
  }

  private fun initCallbacks(sshAgentProxyModel: SshAgentProxyModel, scheduler: IScheduler) {
    // Identity listing returns an empty list when there is no connection (forwarding off, dialog
    // cancelled or connector unavailable). An exception from the agent call produces a warning
    // notification, a log entry and also an empty list, so the remote side gets an ordinary result
    // either way.
    sshAgentProxyModel.requestIdentities.set(null, scheduler) { _: Lifetime, req: RequestIdentitiesArg ->
      val stringKey = 71156689942530L.toInt()
      if (SshAgentProxyEndPoint.logger.isTraceEnabled) {
        logger.trace(decryptString(1966705350 + 43046, 1966705350 + 52947, stringKey))
      }
      // The operation label is passed on and is used only in the debug message written when the
      // user declines.
      val connection = configureConnectionWithUserNotification(decryptString(1966705350 + 43049, 1966705350 + 51436, stringKey),
                                                               req.requesterProcess)
                       ?: return@set RdTask.fromResult(listOf())

      try {
        return@set RdTask.fromResult(connection.requestIdentities(req))
      }
      catch (e: Throwable) {
        notify(PlatformFrontendSplitBundle.message(decryptString(1966705350 + 43048, 1966705350 + 31066, stringKey),
                                                   e.message ?: decryptString(1966705350 + 43037, -1966705350 - 33078, stringKey)),
               NotificationType.WARNING)
        logger.warn(decryptString(1966705350 + 43019, -1966705350 - 50508, stringKey), e)
        return@set RdTask.fromResult(listOf())
      }
    }
    // Signing follows the same pattern as identity listing, with FailureSignRequestResult as the
    // fallback for both a missing connection and a thrown error.
    sshAgentProxyModel.signRequest.set(null, scheduler) { _: Lifetime, arg: SignRequestArg ->
      val stringKey = 28118054732928L.toInt()
      if (SshAgentProxyEndPoint.logger.isTraceEnabled) {
        logger.trace(decryptString(-1096138410 - 13062, -1096138410 + 5051, stringKey) + arg)
      }

      val connection = configureConnectionWithUserNotification(decryptString(-1096138410 - 13055, 1096138410 + 1613, stringKey),
                                                               arg.requesterProcess)
                       ?: return@set RdTask.fromResult(FailureSignRequestResult())
      try {
        // sign receives the whole request argument, and the trace below logs only a completion
        // message, not the result.
        val result = connection.sign(arg)
        if (SshAgentProxyEndPoint.logger.isTraceEnabled) {
          logger.trace(decryptString(-1096138410 - 13056, 1096138410 + 11431, stringKey))
        }
        return@set RdTask.fromResult(result)
      }
      catch (e: Throwable) {
        notify(PlatformFrontendSplitBundle.message(decryptString(-1096138410 - 13057, -1096138410 + 2322, stringKey),
                                                   e.message ?: decryptString(-1096138410 - 13045, 1096138410 + 2524, stringKey)),
               NotificationType.WARNING)
        logger.warn(decryptString(-1096138410 - 13058, -1096138410 + 11613, stringKey), e)
        return@set RdTask.fromResult(FailureSignRequestResult())
      }
    }
  }

  /**
   * Created on first use of a specified-key connection and then shared by all later requests from
   * this endpoint; it takes the agent binaries from the directory that MsysSshAgentBinariesLocator
   * reports and is set up with ask-pass support.
   */
  private val getIsolatedAgentConnector: IsolatedSshAgentConnector by lazy {
    IsolatedSshAgentConnector.createConnector(IsolatedSshAgentConnector.createIdeaAskPassSupport()) {
      MsysSshAgentBinariesLocator.msysSshAgentDirectory.toFile()
    }
  }

  /**
   * Decides which agent connection serves a request, in this order: disabled forwarding returns
   * null, valid saved connectionParams are used without a prompt, and otherwise the user is asked.
   */
  private fun configureConnectionWithUserNotification(operationComment: String, requesterProcess: SshRequesterProcessInfo): SshAgentConnection? {
    val stringKey = 83755143016016L.toInt()
    val settings = SshAgentForwardingSettings.getInstance()
    if (!settings.forwardingEnabled) {
      if (logger.isTraceEnabled) {
        logger.trace(decryptString(-1014219660 - 6096, 1014219660 - 8868, stringKey))
      }
      return null
    }

    // Written inside the invokeAndWait block and read after it, which works because invokeAndWait
    // returns only once the block has finished.
    var dialogResult = false
    // A missing original URL is only logged and does not change the outcome.
    if (ConnectionFlowService.getInstance().originalUrl == null) {
      if (logger.isTraceEnabled) {
        logger.trace(decryptString(-1014219660 - 6089, -1014219660 - 8246, stringKey))
      }
    }

    // Falls back to fresh defaults when no dialog has been confirmed before; the dialog is given
    // this object, and on success the same object is stored back.
    val authParams = settings.lastDialogAuthState ?: AuthDialogState()

    val connectionParams = settings.connectionParams
    // Parameters saved in settings skip the dialog entirely as long as they still validate, and
    // invalid ones fall through to prompting.
    if (connectionParams != null && isConnectionParametersValid(connectionParams)) {
      if (logger.isTraceEnabled) {
        logger.trace(decryptString(-1014219660 - 6090, -1014219660 - 8341, stringKey) + connectionParams)
      }
      return createConnectionFromParams(connectionParams)
    }

    if (logger.isTraceEnabled) {
      logger.trace(decryptString(-1014219660 - 6091, 1014219660 - 2806, stringKey))
    }
    // The dialog is shown through the application's UI dispatch, and invokeAndWait blocks the
    // scheduler thread running this request until the user closes it.
    application.invokeAndWait {
      val authDialog = SshAuthRequestDialog(coroutineScope, authParams, requesterProcess)
      dialogResult = authDialog.show() == OK_EXIT_CODE

      if (dialogResult) {
        // Changes are applied only on OK, so cancelling leaves the stored state untouched.
        authDialog.applyChangesToState()
      }
    }

    if (!dialogResult) {
      if (logger.isDebugEnabled) {
        logger.debug(operationComment + decryptString(-1014219660 - 6092, 1014219660 - 8260, stringKey), null)
      }
      return null
    }

    // Remembered so that the next dialog opens with the choices made this time.
    settings.lastDialogAuthState = authParams

    when (authParams.accessType) {
      // Only AllowForSession stores the parameters in currentSessionParams, while
      // AllowForThisRequest uses them for this request alone.
      ProvideAccessType.AllowForSession -> {
        settings.currentSessionParams = authParams.connectionParams
      }
      ProvideAccessType.AllowForThisRequest -> {
        if (logger.isTraceEnabled) {
          logger.trace(decryptString(-1014219660 - 6085, 1014219660 + 6235, stringKey))
        }
      }
    }
    return createConnectionFromParams(authParams.connectionParams)
  }

  /**
   * For SpecifiedKey, the shared isolated connector is cleared and loaded with the one resolved
   * key; other forwarding types use the connector from the SSH service. Both branches report a
   * thrown error with a warning log, an information notification and null.
   */
  private fun createConnectionFromParams(connectionParams: ConnectionParams): SshAgentConnection? {
    val stringKey = 2426182713610L.toInt()
    if (connectionParams.forwardingType == ForwardingType.SpecifiedKey) {
      try {
        val connector = getIsolatedAgentConnector

        // Clearing first matters because the connector is shared; without it, keys from earlier
        // requests would still be offered alongside the new one.
        connector.clearKeys()
        connector.addSshKey(File(connectionParams.resolvedKeyPath))

        return SshAgentConnectionOverProxy(AgentProxy(connector))
      }
      catch (e: Throwable) {
        logger.warn(decryptString(-473818050 + 12203, 473818050 - 14663, stringKey), e)

        notify(PlatformFrontendSplitBundle.message(decryptString(-473818050 + 12202, 473818050 - 25208, stringKey),
                                                   e.message ?: decryptString(-473818050 + 12205, 473818050 - 22198, stringKey)),
               NotificationType.INFORMATION)
        return null
      }
    }
    else {
      try {
        // A null from getSshAgentConnection is returned as-is, since that method has already
        // notified the user.
        return getSshAgentConnection() ?: return null
      }
      catch (e: Throwable) {
        logger.warn(decryptString(-473818050 + 12214, 473818050 + 4820, stringKey), e)

        notify(PlatformFrontendSplitBundle.message(decryptString(-473818050 + 12217, 473818050 - 6956, stringKey),
                                                   e.message ?: decryptString(-473818050 + 12216, 473818050 - 3771, stringKey)),
               NotificationType.INFORMATION)
        return null
      }
    }
  }

  /**
   * Posted with no project, so the notification is not bound to any open project.
   */
  private fun notify(@NlsContexts.NotificationContent message: String, notificationType: NotificationType) {
    val stringKey = 89562602050205L.toInt()
    Notification(decryptString(-351005460 + 33681, 351005460 - 29113, stringKey),
                 PlatformFrontendSplitBundle.message(decryptString(-351005460 + 33678, -351005460 + 50190, stringKey)),
                 message, notificationType).notify(null)
  }

  /**
   * Only the SpecifiedKey type is checked, and every other forwarding type counts as valid.
   */
  private fun isConnectionParametersValid(connectionParams: ConnectionParams): Boolean {
    val stringKey = 92414566353424L.toInt()
    if (logger.isTraceEnabled) {
      logger.trace(decryptString(-244969830 + 12892, -244969830 + 1590, stringKey) + connectionParams)
    }

    if (connectionParams.forwardingType == ForwardingType.SpecifiedKey) {
      // A blank explicit path counts as absent and falls back to the autodetected one; for
      // example, a path of only spaces with an autodetected key present uses the autodetected key.
      val filePath = connectionParams.filePath.nullize(true) ?: connectionParams.autodetectedKeyPath
      if (filePath == null || filePath.isBlank()) {
        if (logger.isTraceEnabled) {
          logger.trace(decryptString(-244969830 + 12891, 244969830 - 21429, stringKey) + connectionParams)
        }
        return false
      }

      // A path that is set but names no existing file also fails, which sends the caller on to the
      // dialog instead.
      if (Files.notExists(Path.of(filePath))) {
        if (logger.isTraceEnabled) {
          logger.trace(decryptString(-244969830 + 12897, 244969830 - 4038, stringKey) + filePath)
        }
        return false
      }
    }

    if (logger.isTraceEnabled) {
      logger.trace(decryptString(-244969830 + 12896, 244969830 - 10400, stringKey))
    }

    return true
  }
}
