/*
 * Serves SSH agent forwarding for a client session: it registers handlers on the session's agent
 * proxy model that answer identity-listing and signing requests with a local agent connection.
 * Each request first checks the forwarding settings. If no valid stored parameters exist, it asks
 * the user through a dialog on the UI thread, then builds a connection either from one key file or
 * from the platform's agent connector. Failures become a warning or information notification plus
 * an empty or failed reply rather than a thrown error. Log and message texts are fetched from an
 * encoded table in the companion through decryptString, keyed per method.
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
import java.nio.file.Path
import kotlin.collections.emptyList
import kotlin.io.path.notExists

/**
 * Session listener that wires the agent proxy model once the app session starts; the coroutine
 * scope is handed to the authentication dialog.
 */
internal class SshAgentProxyEndPoint(
  private val coroutineScope: CoroutineScope,
) : ClientSessionListener {

  /**
   * Built on first use by a SpecifiedKey request and then shared by every later request, so its
   * key list persists between calls; the directory is passed as a lambda rather than resolved
   * here.
   */
  private val getIsolatedAgentConnector by lazy {
    val askPassSupport = IsolatedSshAgentConnector.createIdeaAskPassSupport()
    IsolatedSshAgentConnector.createConnector(askPassSupport) {
      MsysSshAgentBinariesLocator.msysSshAgentDirectory.toFile()
    }
  }

  /**
   * Wraps the connector from SshConnectionService's agentProxyConnectorFactory in an AgentProxy;
   * the pair's second value is only appended to the trace message. With no connector it logs,
   * shows an information notification and returns null, which the request handlers turn into their
   * fallback replies.
   */
  private fun getSshAgentConnection(): SshAgentConnection? {
    // Each method truncates a Long to its low 32 bits and passes it as the key argument of
    // decryptString for every text it needs.
    val stringKey = 14516064146794L.toInt()
    val connectorAndAddress = SshConnectionService
      .getInstance()
      .agentProxyConnectorFactory.get()
    if (connectorAndAddress != null) {
      logger.trace { decryptString(925333866, -925330559, stringKey) + connectorAndAddress.second }
      return SshAgentConnectionOverProxy(AgentProxy(connectorAndAddress.first))
    }
    logger.debug { decryptString(925333865, -925331716, stringKey) }
    notify(
      PlatformFrontendSplitBundle.message(decryptString(925333864, 925330937, stringKey)),
      NotificationType.INFORMATION
    )

    return null
  }

  /**
   * Runs once per app session: handlers and the settings subscription are tied to the session
   * lifetime, so both stop when the session ends.
   */
  override fun appSessionInitialized(lifetime: Lifetime, session: ClientAppSession) {
    // Request handlers run on this background scheduler, so the blocking dialog in
    // configureConnectionWithUserNotification stalls this thread instead of the UI thread.
    val scheduler = createBackgroundScheduler(lifetime, javaClass.name)
    val proxyModel = session.protocol.sshAgentProxyModel

    // Callbacks are set before publishing the enabled flag, so any request that arrives after the
    // flag is seen already has a handler.
    proxyModel.initCallbacks(scheduler)

    val agentForwardingSettings = SshAgentForwardingSettings.getInstance()

    // Seeds the model with the current setting; the listener below keeps it in step with later
    // changes.
    proxyModel.enabled.set(agentForwardingSettings.forwardingEnabled)

    // The nested disposable ends the message bus connection together with the lifetime, so no
    // listener outlives the session's model.
    application.messageBus.connect(lifetime.createNestedDisposable()).subscribe(
      SshAgentForwardingSettingsListener.TOPIC,
      object : SshAgentForwardingSettingsListener {
        override fun forwardingEnabledChanged(enabled: Boolean) {
          proxyModel.enabled.set(enabled)
        }
      }
    )
  }

  /**
   * Both handlers follow the same path: obtain a connection, return its result on success, and
   * otherwise reply with a neutral value so the remote task still completes.
   */
  private fun SshAgentProxyModel.initCallbacks(scheduler: IScheduler) {
    requestIdentities.set(null, scheduler) { _, req ->
      val stringKey = 92294658657137L.toInt()
      logger.trace { decryptString(-106453139, -106434975, stringKey) }
      val operationComment = decryptString(-106453138, -106460552, stringKey)
      // A null connection (forwarding disabled, dialog declined or connection creation failed)
      // skips the let block and falls through to the empty reply.
      configureConnectionWithUserNotification(operationComment, req.requesterProcess)?.let { connection ->
        try {
          // return@set leaves the handler lambda directly, so the fallback below is only reached
          // on null or on an exception.
          return@set RdTask.fromResult(connection.requestIdentities(req))
        }
        catch (t: Throwable) {
          notify(PlatformFrontendSplitBundle.message(decryptString(-106453137, 106437550, stringKey),
                                                     t.message ?: decryptString(-106453150, 106442309, stringKey)), NotificationType.WARNING)
          logger.warn(decryptString(-106453168, 106438172, stringKey), t)
        }
      }

      // Reply for every unsuccessful path: an empty identity list rather than a failed task.
      RdTask.fromResult(emptyList())
    }

    signRequest.set(null, scheduler) { _, arg ->
      val stringKey = 135378737396322L.toInt()
      logger.trace { decryptString(-1368205760, 1368218745, stringKey) + arg }
      val operationComment = decryptString(-1368205753, -1368205217, stringKey)
      configureConnectionWithUserNotification(operationComment, arg.requesterProcess)?.let { connection ->
        try {
          // The also block logs after sign returns and before the result is wrapped, so the trace
          // appears only for a completed signature.
          return@set RdTask.fromResult(connection.sign(arg).also {
            logger.trace { decryptString(-1368205754, -1368211312, stringKey) }
          })
        }
        catch (t: Throwable) {
          notify(PlatformFrontendSplitBundle.message(decryptString(-1368205755, 1368196623, stringKey),
                                                     t.message ?: decryptString(-1368205711, 1368219478, stringKey)), NotificationType.WARNING)
          logger.warn(decryptString(-1368205756, -1368198796, stringKey), t)
        }
      }

      // Signing counterpart of the empty list: a FailureSignRequestResult is returned rather than
      // an exception.
      RdTask.fromResult(FailureSignRequestResult())
    }
  }

  /**
   * Determines a connection based on default OS connector or last configured SSH agent forwarding parameters by the end user.
   */
  private fun configureConnectionWithUserNotification(
    operationComment: String,
    requesterProcess: SshRequesterProcessInfo
  ): SshAgentConnection? = run connection@{
    val stringKey = 42375440353900L.toInt()
    val agentForwardingSettings = SshAgentForwardingSettings.getInstance()

    // Disabled forwarding returns null without any dialog, so callers answer with their fallback
    // values.
    if (!agentForwardingSettings.forwardingEnabled) {
      logger.trace { decryptString(-1292999062, 1293006812, stringKey) }
      return@connection null
    }

    // A missing original URL is only traced; it does not change which branch runs.
    if (ConnectionFlowService.getInstance().originalUrl == null) {
      logger.trace { decryptString(-1292999067, -1293018622, stringKey) }
    }

    val connectionParams = agentForwardingSettings.connectionParams
    // Stored parameters skip the dialog only when they pass isConnectionParametersValid; for
    // LocalAgent that check always succeeds.
    if (connectionParams != null && isConnectionParametersValid(connectionParams)) {
      logger.trace { decryptString(-1292999068, 1293007363, stringKey) + connectionParams }
      return@connection createConnectionFromParams(connectionParams)
    }

    // If the settings are invalid for current session connection, we should reask for authentication parameters state

    logger.trace { decryptString(-1292999065, 1293015497, stringKey) }

    // The dialog edits the last accepted state, or a new default state when none was saved, so
    // earlier choices are pre-filled.
    val dialogState = agentForwardingSettings.lastDialogAuthState ?: AuthDialogState()
    var accepted = false

    // invokeAndWait runs the dialog on the UI thread and blocks this thread until it closes;
    // accepted is written inside the block and read only after it returns.
    application.invokeAndWait {
      accepted = SshAuthRequestDialog(coroutineScope, dialogState, requesterProcess).run {
        // Any result of show() other than 0 counts as declined, and the state is left unchanged.
        if (show() != 0) {
          return@run false
        }
        // Copies the dialog's edits into dialogState; it must run before the state is saved and
        // read below.
        applyChangesToState()
        return@run true
      }
    }

    if (!accepted) {
      logger.debug { "$operationComment${decryptString(-1292999066, 1293005954, stringKey)}" }
      return@connection null
    }

    // Saved whichever access type was chosen, so the next dialog starts from these values.
    agentForwardingSettings.lastDialogAuthState = dialogState

    // Only AllowForSession stores the parameters as currentSessionParams; AllowForThisRequest
    // stores nothing beyond lastDialogAuthState.
    when (dialogState.accessType) {
      ProvideAccessType.AllowForSession -> agentForwardingSettings.currentSessionParams = dialogState.connectionParams
      ProvideAccessType.AllowForThisRequest -> logger.trace { decryptString(-1292999071, -1293022575, stringKey) }
    }

    return@connection createConnectionFromParams(dialogState.connectionParams)
  }

  /**
   * Creates an SSH agent connection for the given forwarding parameters.
   */
  private fun createConnectionFromParams(connectionParams: ConnectionParams): SshAgentConnection? {
    // Any throwable is caught in both branches and turned into a warning log, an information
    // notification and a null result.
    val stringKey = 4800257950078L.toInt()
    return when (connectionParams.forwardingType) {
      ForwardingType.SpecifiedKey -> {
        try {
          // The connector is shared, so clearKeys must come before addSshKey; without it keys from
          // earlier requests would stay loaded alongside the new one.
          getIsolatedAgentConnector.apply {
            clearKeys() //allow only single key for aux agent connector configuration
            addSshKey(File(connectionParams.getResolvedKeyPath()))
          }.let { SshAgentConnectionOverProxy(AgentProxy(it)) }
        }
        catch (t: Throwable) {
          logger.warn(decryptString(1515466095, 1515484323, stringKey), t)
          notify(PlatformFrontendSplitBundle.message(decryptString(1515466094, 1515475252, stringKey),
                                                     t.message ?: decryptString(1515466093, -1515477942, stringKey)), NotificationType.INFORMATION)
          return null
        }
      }

      ForwardingType.LocalAgent -> {
        try {
          // getSshAgentConnection may also return null on its own, after showing its own
          // notification.
          return getSshAgentConnection()
        }
        catch (t: Throwable) {
          logger.warn(decryptString(1515466098, -1515459846, stringKey), t)
          notify(PlatformFrontendSplitBundle.message(decryptString(1515466097, -1515476317, stringKey),
                                                     t.message ?: decryptString(1515466096, -1515463551, stringKey)), NotificationType.INFORMATION)
          return null
        }
      }
    }
  }

  /**
   * Builds a notification whose group id and title come from decoded texts, and posts it with no
   * project.
   */
  private fun notify(@NlsContexts.NotificationContent message: String, notificationType: NotificationType) {
    val stringKey = 42603703849508L.toInt()
    val notification = Notification(decryptString(-1923219914, 1923226432, stringKey),
                                    PlatformFrontendSplitBundle.message(decryptString(-1923219919, 1923231324, stringKey)),
                                    message,
                                    notificationType)
    // Passing null shows the notification at application level, not in a particular project
    // window.
    notification.notify(null)
  }

  /**
   * Only SpecifiedKey parameters are checked; any other forwarding type is accepted as is.
   */
  private fun isConnectionParametersValid(connectionParams: ConnectionParams): Boolean {
    val stringKey = 13995822179344L.toInt()
    logger.trace { decryptString(1476249604, -1476250535, stringKey) + connectionParams }

    if (connectionParams.forwardingType == ForwardingType.SpecifiedKey) {
      // nullize(true) turns a blank path into null, so a path of spaces falls back to the
      // autodetected key path; if that is also null or blank the parameters are rejected.
      val keyPath = connectionParams.filePath
                      .nullize(true) ?: connectionParams.getAutodetectedKeyPath()

      if (keyPath.isNullOrBlank()) {
        logger.trace { decryptString(1476249607, 1476253094, stringKey) + connectionParams }
        return false
      }

      // A path that is set but names no existing file also rejects the parameters, which sends the
      // caller to the dialog.
      if (Path.of(keyPath).notExists()) {
        logger.trace { decryptString(1476249609, -1476237508, stringKey) + keyPath }
        return false
      }
    }

    logger.trace { decryptString(1476249608, -1476257073, stringKey) }
    return true
  }

  /**
   * Holds the string table, its cache and the logger shared by every instance.
   */
  private companion object {

    // Encoded string table: two chunks of length-prefixed segments, the first segment of each chunk is 14 chars long
    private val stringTable: Array<String?> = run {
      // The table and the cache both have 43 slots, and decryptString indexes them with the same
      // slot number.
      val table = arrayOfNulls<String>(43)
      var count = 0
      // Each chunk pairs its data with its own key; count keeps increasing across chunks, so the
      // second chunk's entries follow the first's.
      for ((data, chunkKey) in listOf("" to 76, "" to 16)) {
        // The first segment of a chunk is 14 chars long; every later segment's length is read from
        // the single char just before it.
        var length = 14
        var offset = 0
        while (true) {
          val chars = data.substring(offset, offset + length).toCharArray()
          for (index in chars.indices) {
            // The per-char key repeats every seven positions of a segment and is combined by XOR
            // with the chunk key.
            val segmentKey = when (index % 7) {
              0 -> 11
              1 -> 84
              2 -> 59
              3 -> 48
              4 -> 86
              5 -> 15
              else -> 4
            }
            chars[index] = (chars[index].code xor (chunkKey xor segmentKey)).toChar()
          }
          table[count++] = String(chars).intern()
          // Example: after the first 14-char segment, offset is 14; the char at 14 gives the next
          // length and offset moves to 15, where that segment starts.
          offset += length
          // Stops when the offset reaches or passes the end of the data, so the last segment has
          // no trailing length char.
          if (offset >= data.length) break
          length = data[offset].code
          offset++
        }
      }
      table
    }

    /**
     * Filled lazily by decryptString; each slot is decoded at most once.
     */
    private val stringCache = arrayOfNulls<String>(43)

    val notificationGroupId = decryptString(-1701235046, -1701219604, 80308999723698L.toInt())

    val unknownError: String = decryptString(-1701235047, -1701241452, 80308999723698L.toInt())

    /**
     * Shared by every instance and used by all methods through the companion.
     */
    val logger: Logger = Logger.getInstance(SshAgentProxyEndPoint::class.java)

    // Decodes an entry of the string table once and caches the result
    private fun decryptString(index: Int, seed: Int, key: Int): String {
      val slot = (index xor key xor 0xffffac01.toInt()) and 0xffff
      if (stringCache[slot] == null) {
        // The entry must already be set by the table builder; a null slot throws here.
        val chars = stringTable[slot]!!.toCharArray()
        val shift = when (chars[0].code and 0xff) {
          0 -> 187
          1 -> 207
          2 -> 240
          3 -> 68
          4 -> 215
          5 -> 251
          6 -> 89
          7 -> 233
          8 -> 151
          9 -> 131
          10 -> 26
          11 -> 75
          12 -> 96
          13 -> 192
          14 -> 135
          15 -> 222
          16 -> 112
          17 -> 203
          18 -> 246
          19 -> 238
          20 -> 51
          21 -> 155
          22 -> 78
          23 -> 16
          24 -> 174
          25 -> 147
          26 -> 92
          27 -> 7
          28 -> 199
          29 -> 236
          30 -> 158
          31 -> 12
          32 -> 241
          33 -> 160
          34 -> 191
          35 -> 252
          36 -> 82
          37 -> 218
          38 -> 162
          39 -> 149
          40 -> 136
          41 -> 156
          42 -> 176
          43 -> 201
          44 -> 193
          45 -> 170
          46 -> 164
          47 -> 171
          48 -> 84
          49 -> 103
          50 -> 61
          51 -> 190
          52 -> 41
          53 -> 211
          54 -> 194
          55 -> 56
          56 -> 181
          57 -> 83
          58 -> 120
          59 -> 111
          60 -> 113
          61 -> 143
          62 -> 91
          63 -> 57
          64 -> 114
          65 -> 121
          66 -> 8
          67 -> 178
          68 -> 209
          69 -> 55
          70 -> 185
          71 -> 14
          72 -> 212
          73 -> 220
          74 -> 33
          75 -> 247
          76 -> 9
          77 -> 159
          78 -> 231
          79 -> 225
          80 -> 161
          81 -> 105
          82 -> 65
          83 -> 77
          84 -> 168
          85 -> 142
          86 -> 141
          87 -> 19
          88 -> 179
          89 -> 237
          90 -> 79
          91 -> 230
          92 -> 58
          93 -> 182
          94 -> 208
          95 -> 64
          96 -> 59
          97 -> 72
          98 -> 134
          99 -> 210
          100 -> 5
          101 -> 234
          102 -> 239
          103 -> 108
          104 -> 45
          105 -> 109
          106 -> 52
          107 -> 101
          108 -> 67
          109 -> 37
          110 -> 50
          111 -> 90
          112 -> 195
          113 -> 217
          114 -> 54
          115 -> 196
          116 -> 4
          117 -> 235
          118 -> 28
          119 -> 93
          120 -> 88
          121 -> 126
          122 -> 53
          123 -> 25
          124 -> 43
          125 -> 71
          126 -> 163
          127 -> 100
          128 -> 44
          129 -> 223
          130 -> 20
          131 -> 87
          132 -> 137
          133 -> 157
          134 -> 62
          135 -> 202
          136 -> 150
          137 -> 46
          138 -> 122
          139 -> 145
          140 -> 42
          141 -> 224
          142 -> 69
          143 -> 242
          144 -> 40
          145 -> 175
          146 -> 173
          147 -> 106
          148 -> 189
          149 -> 24
          150 -> 107
          151 -> 154
          152 -> 213
          153 -> 198
          154 -> 167
          155 -> 184
          156 -> 228
          157 -> 35
          158 -> 180
          159 -> 138
          160 -> 102
          161 -> 232
          162 -> 229
          163 -> 139
          164 -> 30
          165 -> 253
          166 -> 98
          167 -> 227
          168 -> 80
          169 -> 76
          170 -> 254
          171 -> 0
          172 -> 166
          173 -> 6
          174 -> 99
          175 -> 27
          176 -> 124
          177 -> 21
          178 -> 144
          179 -> 70
          180 -> 48
          181 -> 29
          182 -> 31
          183 -> 169
          184 -> 32
          185 -> 66
          186 -> 128
          187 -> 60
          188 -> 221
          189 -> 110
          190 -> 17
          191 -> 243
          192 -> 125
          193 -> 226
          194 -> 219
          195 -> 216
          196 -> 205
          197 -> 15
          198 -> 2
          199 -> 214
          200 -> 245
          201 -> 49
          202 -> 206
          203 -> 118
          204 -> 140
          205 -> 249
          206 -> 34
          207 -> 200
          208 -> 13
          209 -> 38
          210 -> 153
          211 -> 148
          212 -> 11
          213 -> 1
          214 -> 186
          215 -> 248
          216 -> 183
          217 -> 10
          218 -> 119
          219 -> 133
          220 -> 63
          221 -> 85
          222 -> 74
          223 -> 132
          224 -> 129
          225 -> 86
          226 -> 116
          227 -> 97
          228 -> 177
          229 -> 104
          230 -> 127
          231 -> 130
          232 -> 204
          233 -> 188
          234 -> 172
          235 -> 250
          236 -> 81
          237 -> 18
          238 -> 95
          239 -> 244
          240 -> 39
          241 -> 255
          242 -> 197
          243 -> 47
          244 -> 115
          245 -> 36
          246 -> 73
          247 -> 152
          248 -> 146
          249 -> 3
          250 -> 123
          251 -> 165
          252 -> 22
          253 -> 94
          254 -> 117
          else -> 23
        }
        val mixed = seed xor key
        var evenKey = (mixed and 0xff) - shift
        // Wraps below zero into the byte range; for example a low byte of 10 with a shift of 20
        // gives -10, which becomes 246.
        if (evenKey < 0) {
          evenKey += 256
        }
        var oddKey = ((mixed and 0xffff) ushr 8) - shift
        if (oddKey < 0) {
          oddKey += 256
        }
        // Even and odd positions use separate running keys, so each half of the string depends
        // only on the chars decoded before it in the same half.
        for (position in chars.indices) {
          if (position % 2 == 0) {
            chars[position] = (chars[position].code xor evenKey).toChar()
            // (k ushr 3) or (k shl 5), masked to 0xff, rotates the 8-bit key right by 3 (1 becomes
            // 32) before mixing in the decoded char. The mask keeps the key within a byte.
            evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[position].code) and 0xff
          }
          else {
            chars[position] = (chars[position].code xor oddKey).toChar()
            oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[position].code) and 0xff
          }
        }
        // Once cached, a slot returns the same text on every later call, whatever seed is passed
        // then; only the first call's seed affects the result.
        stringCache[slot] = String(chars).intern()
      }
      return stringCache[slot]!!
    }

  }
}
