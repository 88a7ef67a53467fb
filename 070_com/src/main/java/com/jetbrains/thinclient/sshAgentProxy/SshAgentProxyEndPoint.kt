/*
 * Answers SSH agent requests that come in through the session's protocol model. When a session
 * starts, it registers handlers for listing identities and for signing on a background scheduler,
 * copies the forwarding setting into the model and keeps it in sync through a message-bus
 * subscription. Each handler asks configureConnectionWithUserNotification for a connection. That
 * method either reuses valid saved parameters or shows an auth dialog on the UI thread, then
 * builds the connection with createConnectionFromParams. Failures are logged, shown as
 * notifications and turned into empty identity lists or failure sign results instead of being
 * rethrown; all message texts come from a companion string table decoded on demand and cached by
 * slot.
 */
package com.jetbrains.thinclient.sshAgentProxy

import com.intellij.notification.Notification
import com.intellij.notification.NotificationType
import com.intellij.openapi.client.ClientAppSession
import com.intellij.openapi.diagnostic.Logger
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
import java.io.File
import java.nio.file.Path
import kotlin.NoWhenBranchMatchedException
import kotlin.io.path.notExists
import kotlinx.coroutines.CoroutineScope

/**
 * The coroutineScope given to the constructor is used only to open the auth dialog; the other
 * per-instance state is the lazily built isolated connector, which every SpecifiedKey request
 * shares.
 */
@Suppress("UNUSED")
class SshAgentProxyEndPoint(private val coroutineScope: CoroutineScope) : ClientSessionListener {

  /**
   * Returns a proxy-backed connection when the SSH connection service offers a connector factory
   * pair; the pair's first element goes into AgentProxy and its second is only written to the
   * trace log. When there is no pair, the method returns null on both branches and differs only in
   * logging and in showing an information notification.
   */
  private fun getSshAgentConnection(): SshAgentConnection? {
    // toInt keeps only the low 32 bits of the Long literal, and that value is the third seed for
    // every decodeString call in this method.
    val stringKey = 47250274783865L.toInt()
    val tracingEnabled = IsolatedSshAgentConnector.isEnabled()
    val proxyFactory = SshConnectionService.getInstance().agentProxyConnectorFactory.get()

    if (proxyFactory != null) {
      if (tracingEnabled && logger.isTraceEnabled) {
        logger.trace(decodeString(-1339563818, -1339566059, stringKey) + proxyFactory.second)
      }
      return SshAgentConnectionOverProxy(AgentProxy(proxyFactory.first))
    }
    else {
      // When IsolatedSshAgentConnector.isEnabled() is false and there is no factory, the method
      // returns null silently, with no log and no notification.
      if (!tracingEnabled) {
        return null
      }
      if (logger.isDebugEnabled) {
        logger.debug(decodeString(-1339563819, -1339578965, stringKey), null)
      }
      notify(PlatformFrontendSplitBundle.message(decodeString(-1339563820, 1339577624, stringKey)), NotificationType.INFORMATION)
      return null
    }
  }


  /**
   * Built on the first SpecifiedKey request and then reused for all later ones, so its loaded keys
   * carry over between calls unless they are cleared. The directory is passed as a lambda rather
   * than as a File that has already been resolved.
   */
  private val isolatedAgentConnector by lazy {
    val askPassSupport = IsolatedSshAgentConnector.createIdeaAskPassSupport()
    IsolatedSshAgentConnector.createConnector(askPassSupport) {
      MsysSshAgentBinariesLocator.getMsysSshAgentDirectory().toFile()
    }
  }

  /**
   * Configures and initializes the SSH agent proxy, registers callbacks for processing
   * SSH agent-related operations like listing identities and signing requests.
   *
   * @param lifetime The lifetime context used to manage the SSH agent's lifecycle.
   * @param session The application session which represents the current client session.
   */
  override fun appSessionInitialized(lifetime: Lifetime, session: ClientAppSession) {
    // The scheduler is tied to the session lifetime, and both model callbacks run on it, away from
    // the UI thread.
    val backgroundScheduler = createBackgroundScheduler(lifetime, this.javaClass.name)

    // Callbacks are registered before enabled is set, so the handlers already exist when the
    // enabled value first reaches the model.
    session.protocol.sshAgentProxyModel
      .let { model ->
        model.initCallbacks(backgroundScheduler)

        val sshAgentForwardingSettings = SshAgentForwardingSettings.getInstance()
        val enabled = sshAgentForwardingSettings.forwardingEnabled
        // Seeds the model with the current setting; later changes arrive only through the
        // subscription below.
        model.enabled.set(enabled)

        // The nested disposable ends the subscription together with the session lifetime, so the
        // listener does not outlive the model it writes to.
        application.messageBus
          .connect(lifetime.createNestedDisposable())
          .subscribe(SshAgentForwardingSettingsListener.TOPIC, object : SshAgentForwardingSettingsListener {
            override fun forwardingEnabledChanged(enabled: Boolean) {
              model.enabled.set(enabled)
            }
          })
      }
  }

  /**
   * Sets up callbacks for handling SSH agent-related operations such as requesting identities
   * and signing requests on the given SSH agent proxy model.
   * These callbacks perform the required SSH agent operations
   * (e.g., obtaining the list of keys, signing data) and manage error handling, logging,
   * and user notifications.
   *
   * @receiver The SSH agent proxy model where the callbacks will be set.
   * @param scheduler The scheduler responsible for background task execution to ensure the callbacks
   * are executed appropriately.
   */
  private fun SshAgentProxyModel.initCallbacks(scheduler: IScheduler) {
    // Resolves a connection and asks it for identities. The handler returns an empty list when
    // IsolatedSshAgentConnector.isDisabled() is true, when no connection can be configured, or
    // when the request throws, so the remote side always receives a list.
    requestIdentities.set(null, scheduler) { _, request ->
      val stringKey = 10733897553399L.toInt()
      val tracingEnabled = IsolatedSshAgentConnector.isDisabled()
      if (!tracingEnabled && logger.isTraceEnabled) {
        logger.trace(decodeString(-774281406, -774289087, stringKey))
      }

      // configureConnectionWithUserNotification may block this scheduler thread while the auth
      // dialog waits for the user.
      if (!tracingEnabled) {
        configureConnectionWithUserNotification(
          operationComment = decodeString(-774281401, -774298054, stringKey),
          requesterProcessInfo = request.requesterProcess
        )?.let { sshAuth ->
          return@set try {
            RdTask.fromResult(sshAuth.requestIdentities(request))
          }
          catch (ex: Throwable) {
            // An exception without a message falls back to a second decoded string, so the
            // formatted notification text never contains null.
            notify(
              message = PlatformFrontendSplitBundle.message(decodeString(-774281402, -774286632, stringKey), ex.message
                                                                                                             ?: decodeString(-774281397, 774279258, stringKey)),
              notificationType = NotificationType.WARNING,
            )
            logger.warn(decodeString(-774281351, 774277874, stringKey), ex)
            RdTask.fromResult(listOf())
          }
        }
      }

      RdTask.fromResult(listOf())
    }
    // Same pattern as requestIdentities, except that every failure path, including a missing
    // connection, yields a FailureSignRequestResult instead of an empty list.
    signRequest.set(null, scheduler) { _, request ->
      val stringKey = 125698295622292L.toInt()
      val tracingEnabled = IsolatedSshAgentConnector.isDisabled()
      if (!tracingEnabled && logger.isTraceEnabled) {
        // The whole request object is appended to the trace message through its toString.
        logger.trace(decodeString(-1782736871, 1782715406, stringKey) + request)
      }

      if (!tracingEnabled) {
        configureConnectionWithUserNotification(
          operationComment = decodeString(-1782736866, -1782713402, stringKey),
          requesterProcessInfo = request.requesterProcess
        )?.let { sshAuth ->
          try {
            // The success trace is written only after sign returns, so a throwing sign call skips
            // it and goes straight to the warning path.
            val result = sshAuth.sign(request)
            if (!tracingEnabled && logger.isTraceEnabled) {
              logger.trace(decodeString(-1782736865, -1782736433, stringKey))
            }
            return@set RdTask.fromResult(result)
          }
          catch (ex: Throwable) {
            notify(
              message = PlatformFrontendSplitBundle.message(decodeString(-1782736868, -1782728589, stringKey), ex.message
                                                                                                               ?: decodeString(-1782736856, 1782738745, stringKey)),
              notificationType = NotificationType.WARNING
            )
            logger.warn(decodeString(-1782736867, 1782741109, stringKey), ex)
            return@set RdTask.fromResult(FailureSignRequestResult())
          }
        }
      }

      RdTask.fromResult(FailureSignRequestResult())
    }
  }

  /**
   * Configures an SSH agent connection based on user-defined settings, including forwarding type and connection parameters.
   * If forwarding is enabled, either a remote or a local SSH agent connection will be returned.
   *
   * @param operationComment A string describing the operation being configured, used for logging purposes.
   * @param requesterProcessInfo Information about the process requesting the SSH connection.
   * @return [SshAgentConnection] if the configuration support forwarding the SSH keys, null otherwise.
   */
  private fun configureConnectionWithUserNotification(
    operationComment: String,
    requesterProcessInfo: SshRequesterProcessInfo,
  ): SshAgentConnection? {
    // Picks the connection for one request in this order: forwarding off returns null; valid saved
    // parameters are used without asking; otherwise a confirmed dialog supplies the parameters.
    // Any other path returns null.
    val stringKey = 5482284224936L.toInt()
    val tracingEnabled = IsolatedSshAgentConnector.isEnabled()
    val sshSettingsState = SshAgentForwardingSettings.getInstance()
    if (!sshSettingsState.forwardingEnabled) {
      if (tracingEnabled && logger.isTraceEnabled) {
        logger.trace(decodeString(-1905958143, -1905966147, stringKey))
      }
      return null
    }

    var isConfirmed = false

    val connectionFlow = ConnectionFlowService.getInstance()
    // A null originalUrl only produces a trace message; it does not change the result.
    if (connectionFlow.originalUrl == null) {
      if (!tracingEnabled || logger.isTraceEnabled) {
        logger.trace(decodeString(-1905958130, -1905950998, stringKey))
      }
    }

    // The same instance is handed to the dialog and is later saved as lastDialogAuthState, so
    // whatever the dialog writes into it is what gets persisted and used for the connection.
    val lastAuthDialogState = sshSettingsState.lastDialogAuthState ?: AuthDialogState()
    val connectionParams = sshSettingsState.connectionParams
    // Saved parameters that pass validation bypass the dialog completely, and their connection is
    // returned even if it turns out to be null.
    if (connectionParams != null && isConnectionParametersValid(connectionParams)) {
      if (tracingEnabled && logger.isTraceEnabled) {
        logger.trace(decodeString(-1905958129, 1905962596, stringKey) + connectionParams)
      }
      return createConnectionFromParams(connectionParams)
    }

    // When IsolatedSshAgentConnector.isEnabled() is false, no dialog is shown, isConfirmed stays
    // false and the method returns null below.
    if (tracingEnabled) {
      if (logger.isTraceEnabled) {
        logger.trace(decodeString(-1905958132, 1905964424, stringKey))
      }

      // invokeAndWait runs the dialog on the UI thread and blocks until it finishes, so
      // isConfirmed has been assigned by the time it is read after this block.
      application.invokeAndWait {
        SshAuthRequestDialog(coroutineScope, lastAuthDialogState, requesterProcessInfo).apply {
          val checkExitCode = IsolatedSshAgentConnector.isEnabled()
          // show() returns the dialog's exit code. When checkExitCode is false, only the lowest
          // bit counts: exit codes 1 and 3 confirm, 0 and 2 do not.
          val exitCode = show()
          // exit code 0 means the user confirmed the dialog
          isConfirmed = if (checkExitCode) exitCode == 0 else (exitCode and 1) != 0
          // applyChangesToState runs only after confirmation, so a cancelled dialog leaves the
          // settings unchanged.
          if (isConfirmed) {
            applyChangesToState()
          }
        }
      }
    }

    // Cancellation is reported only in the debug log, prefixed with operationComment; the user
    // gets no notification.
    if (!isConfirmed) {
      if (tracingEnabled && logger.isDebugEnabled) {
        logger.debug("$operationComment${decodeString(-1905958131, 1905979468, stringKey)}", null)
      }
      return null
    }

    sshSettingsState.lastDialogAuthState = lastAuthDialogState
    // AllowForSession stores the parameters as currentSessionParams, AllowForThisRequest stores
    // nothing beyond lastDialogAuthState, and any other accessType value throws
    // NoWhenBranchMatchedException.
    when (lastAuthDialogState.accessType) {
      ProvideAccessType.AllowForSession -> sshSettingsState.currentSessionParams = lastAuthDialogState.connectionParams
      ProvideAccessType.AllowForThisRequest -> {
        if (tracingEnabled && logger.isTraceEnabled) {
          logger.trace(decodeString(-1905958134, 1905954900, stringKey))
        }
      }
      else -> throw NoWhenBranchMatchedException()
    }

    // The connection is built from the dialog state's parameters, not from the saved
    // connectionParams that failed validation earlier.
    return createConnectionFromParams(lastAuthDialogState.connectionParams)
  }

  /**
   * Creates an SSH agent connection based on the given connection parameters.
   * Determines whether the SSH agent forwarding type is remote (proxy) or local, and sets up
   * the appropriate connection type.
   *
   * @param connectionParams The parameters required to configure the SSH connection,
   *                         including the forwarding type and necessary paths (e.g., SSH key path).
   * @return The created `SshAgentConnection` based on the provided parameters, or null in case of errors.
   */
  private fun createConnectionFromParams(connectionParams: ConnectionParams): SshAgentConnection? {
    // Returns null straight away when IsolatedSshAgentConnector.isEnabled() is false, whatever the
    // forwarding type.
    val stringKey = 99082729420631L.toInt()
    val isEnabled = IsolatedSshAgentConnector.isEnabled()
    if (!isEnabled) return null

    when (connectionParams.forwardingType) {
      // Delegates to getSshAgentConnection, which can itself return null without throwing; only
      // thrown errors are logged and shown as notifications here.
      ForwardingType.LocalAgent -> {
        try {
          return getSshAgentConnection()
        } catch (e: Throwable) {
          logger.warn(decodeString(-2128869900, 2128857135, stringKey), e)

          notify(PlatformFrontendSplitBundle.message(decodeString(-2128869897, 2128868012, stringKey),
                                                     e.message
                                                     ?: decodeString(-2128869898, 2128867282, stringKey)),
                 NotificationType.INFORMATION)
          return null
        }
      }
      ForwardingType.SpecifiedKey -> try {
        // The connector is shared through the lazy property, so clearing it first makes the key
        // added next the only one it holds for this request.
        isolatedAgentConnector.clearKeys()
        // getResolvedKeyPath is used as-is; a bad path surfaces as an exception from addSshKey and
        // ends in the catch below.
        isolatedAgentConnector.addSshKey(File(connectionParams.getResolvedKeyPath()))

        // Each call wraps the shared connector in a new AgentProxy and a new connection object.
        return SshAgentConnectionOverProxy(AgentProxy(isolatedAgentConnector))
      } catch (ex: Throwable) {
        logger.warn(decodeString(-2128869911, -2128869816, stringKey), ex)

        notify(PlatformFrontendSplitBundle.message(decodeString(-2128869912, -2128866318, stringKey),
                                                   ex.message
                                                   ?: decodeString(-2128869909, 2128868090, stringKey)),
               NotificationType.INFORMATION)

        return null
      }
    }
  }

  /**
   * Builds the notification from a decoded group id and a bundle-translated title and posts it
   * with a null project, so it is not bound to any open project.
   */
  private fun notify(@NlsContexts.NotificationContent message: String, notificationType: NotificationType) {
    val stringKey = 76057723688227L.toInt()
    Notification(decodeString(1852155806, -1852165418, stringKey),
                 PlatformFrontendSplitBundle.message(decodeString(1852155801, -1852147153, stringKey)),
                 message,
                 notificationType)
      .notify(null)
  }

  /**
   * Validates the connection parameters required for establishing an SSH agent connection.
   *
   * @param connectionParams The parameters for the SSH connection, including forwarding
   * type and the SSH key path, if applicable.
   * @return True if the connection parameters are valid and ready for use, false otherwise.
   */
  private fun isConnectionParametersValid(connectionParams: ConnectionParams): Boolean {
    // Checks the key file only when IsolatedSshAgentConnector.isDisabled() is false and the type
    // is SpecifiedKey; every other combination is accepted without touching the file system.
    val stringKey = 85860698144630L.toInt()
    val tracingEnabled = IsolatedSshAgentConnector.isDisabled()
    if (!tracingEnabled && logger.isTraceEnabled) {
      logger.trace(decodeString(-6926899, -6921757, stringKey) + connectionParams)
    }

    if (!tracingEnabled && connectionParams.forwardingType == ForwardingType.SpecifiedKey) {
      // nullize(true) turns a blank filePath into null, so the autodetected path is used. For
      // example, a filePath of spaces with a null autodetectedKeyPath gives a null path and the
      // method returns false.
      val path = connectionParams.filePath.nullize(true) ?: connectionParams.autodetectedKeyPath
      if (path.isNullOrBlank()) {
        if (logger.isTraceEnabled) {
          logger.trace(decodeString(-6926898, 6927785, stringKey) + connectionParams)
        }
        return false
      }
      val keyPath = Path.of(path)
      // Only existence is checked; readability and key format are not, so addSshKey can still fail
      // on a path that passed here.
      if (keyPath.notExists()) {
        if (logger.isTraceEnabled) {
          logger.trace(decodeString(-6926912, -6937881, stringKey) + path)
        }
        return false
      }
    }

    if (logger.isTraceEnabled) {
      logger.trace(decodeString(-6926911, 6931253, stringKey))
    }

    return true
  }

  /**
   * Companion properties are initialized in declaration order, so both string arrays must come
   * before notificationGroupId and unknownError, whose initializers already call decodeString.
   */
  companion object {
    private val encryptedStrings: Array<String?> = loadEncryptedStrings()
    /**
     * Has the same 43 slots as the encoded table; a null entry means that slot has not been
     * decoded yet.
     */
    private val decodedStringCache = arrayOfNulls<String>(43)
    private val notificationGroupId = decodeString(349697477, -349691937, 13786495321922L.toInt())
    private val unknownError = decodeString(349697478, 349698111, 13786495321922L.toInt())
    private val logger = Logger.getInstance(SshAgentProxyEndPoint::class.java)

    /**
     * Builds the table of encoded strings. Each packed segment holds chunks whose length
     * is stored in the character right after the previous chunk; every chunk is xor-ed
     * with the segment key and a repeating mask.
     */
    private fun loadEncryptedStrings(): Array<String?> {
      // The count keeps rising across both segments, so the second segment's chunks fill the slots
      // right after the first segment's.
      val strings = arrayOfNulls<String>(43)
      var count = 0
      for ((packed, key) in arrayOf("" to 19, "" to 82)) {
        var length = 14
        // index starts at -1 so that the first increment lands on 0. With the first length of 14,
        // the chunk covers positions 0 to 13, index becomes 14 and the next length is read from
        // position 14; the loop then increments to 15 and the next chunk starts there.
        var index = -1
        while (true) {
          index++
          val chars = packed.substring(index, index + length).toCharArray()
          var j = 0
          do {
            // The mask repeats every seven characters within a chunk and starts again at j = 0 for
            // each new chunk.
            val mask = when (j % 7) {
              0 -> 3
              1 -> 57
              2 -> 84
              3 -> 62
              4 -> 74
              5 -> 112
              else -> 72
            }
            chars[j] = (chars[j].code xor (key xor mask)).toChar()
            j++
          } while (j < chars.size)
          strings[count++] = String(chars).intern()
          index += length
          // The loop stops once index reaches the segment end; otherwise the character at index
          // gives the length of the next chunk.
          if (index >= packed.length) break
          length = packed[index].code
        }
      }
      return strings
    }

    /**
     * Decodes the string table entry selected by the given seeds and caches it by its slot.
     */
    private fun decodeString(slotSeed: Int, mixA: Int, mixB: Int): String {
      // Only the low 16 bits of the xor of the seeds are kept, and the result must fall within the
      // 43 table slots, or the array access throws.
      val slot = (slotSeed xor mixB xor -3410) and 65535
      if (decodedStringCache[slot] == null) {
        val chars = encryptedStrings[slot]!!.toCharArray()
        // The offset is chosen by the low byte of the first encoded character, before any
        // character is decoded; the else branch covers byte 255.
        val op = when (chars[0].code and 255) {
          0 -> 19
          1 -> 1
          2 -> 55
          3 -> 45
          4 -> 113
          5 -> 71
          6 -> 202
          7 -> 15
          8 -> 98
          9 -> 33
          10 -> 14
          11 -> 125
          12 -> 39
          13 -> 141
          14 -> 106
          15 -> 94
          16 -> 134
          17 -> 205
          18 -> 62
          19 -> 28
          20 -> 75
          21 -> 138
          22 -> 252
          23 -> 248
          24 -> 109
          25 -> 214
          26 -> 203
          27 -> 115
          28 -> 225
          29 -> 241
          30 -> 104
          31 -> 108
          32 -> 38
          33 -> 69
          34 -> 217
          35 -> 179
          36 -> 60
          37 -> 37
          38 -> 146
          39 -> 188
          40 -> 102
          41 -> 237
          42 -> 36
          43 -> 129
          44 -> 57
          45 -> 192
          46 -> 208
          47 -> 175
          48 -> 255
          49 -> 130
          50 -> 180
          51 -> 136
          52 -> 185
          53 -> 204
          54 -> 153
          55 -> 160
          56 -> 154
          57 -> 201
          58 -> 209
          59 -> 85
          60 -> 219
          61 -> 91
          62 -> 143
          63 -> 13
          64 -> 89
          65 -> 83
          66 -> 116
          67 -> 23
          68 -> 172
          69 -> 44
          70 -> 101
          71 -> 166
          72 -> 41
          73 -> 76
          74 -> 207
          75 -> 34
          76 -> 81
          77 -> 107
          78 -> 223
          79 -> 232
          80 -> 233
          81 -> 5
          82 -> 170
          83 -> 80
          84 -> 32
          85 -> 79
          86 -> 65
          87 -> 31
          88 -> 17
          89 -> 235
          90 -> 120
          91 -> 164
          92 -> 20
          93 -> 133
          94 -> 142
          95 -> 139
          96 -> 92
          97 -> 197
          98 -> 26
          99 -> 230
          100 -> 222
          101 -> 236
          102 -> 174
          103 -> 112
          104 -> 131
          105 -> 84
          106 -> 24
          107 -> 122
          108 -> 56
          109 -> 231
          110 -> 67
          111 -> 66
          112 -> 229
          113 -> 70
          114 -> 249
          115 -> 18
          116 -> 114
          117 -> 86
          118 -> 100
          119 -> 148
          120 -> 216
          121 -> 8
          122 -> 3
          123 -> 193
          124 -> 124
          125 -> 87
          126 -> 54
          127 -> 61
          128 -> 12
          129 -> 119
          130 -> 111
          131 -> 29
          132 -> 150
          133 -> 195
          134 -> 68
          135 -> 155
          136 -> 165
          137 -> 253
          138 -> 157
          139 -> 135
          140 -> 210
          141 -> 218
          142 -> 200
          143 -> 234
          144 -> 137
          145 -> 167
          146 -> 251
          147 -> 93
          148 -> 77
          149 -> 42
          150 -> 163
          151 -> 117
          152 -> 140
          153 -> 152
          154 -> 190
          155 -> 186
          156 -> 244
          157 -> 21
          158 -> 51
          159 -> 147
          160 -> 74
          161 -> 189
          162 -> 184
          163 -> 191
          164 -> 59
          165 -> 96
          166 -> 30
          167 -> 224
          168 -> 9
          169 -> 221
          170 -> 159
          171 -> 247
          172 -> 105
          173 -> 242
          174 -> 22
          175 -> 177
          176 -> 162
          177 -> 58
          178 -> 240
          179 -> 53
          180 -> 182
          181 -> 215
          182 -> 250
          183 -> 50
          184 -> 90
          185 -> 126
          186 -> 211
          187 -> 158
          188 -> 176
          189 -> 40
          190 -> 238
          191 -> 127
          192 -> 220
          193 -> 6
          194 -> 82
          195 -> 173
          196 -> 183
          197 -> 178
          198 -> 128
          199 -> 226
          200 -> 213
          201 -> 246
          202 -> 194
          203 -> 95
          204 -> 64
          205 -> 254
          206 -> 181
          207 -> 63
          208 -> 0
          209 -> 35
          210 -> 25
          211 -> 171
          212 -> 198
          213 -> 245
          214 -> 16
          215 -> 47
          216 -> 168
          217 -> 27
          218 -> 227
          219 -> 199
          220 -> 169
          221 -> 103
          222 -> 49
          223 -> 52
          224 -> 121
          225 -> 48
          226 -> 187
          227 -> 10
          228 -> 239
          229 -> 243
          230 -> 144
          231 -> 43
          232 -> 72
          233 -> 118
          234 -> 206
          235 -> 46
          236 -> 212
          237 -> 132
          238 -> 7
          239 -> 73
          240 -> 149
          241 -> 78
          242 -> 196
          243 -> 11
          244 -> 156
          245 -> 110
          246 -> 145
          247 -> 2
          248 -> 228
          249 -> 4
          250 -> 99
          251 -> 88
          252 -> 123
          253 -> 151
          254 -> 97
          else -> 161
        }
        val mixed = mixA xor mixB
        // The low byte of mixA xor mixB, minus the offset, gives the key for even positions. A
        // negative result wraps into 0–255: a low byte of 10 with an offset of 19 gives -9 + 256 =
        // 247.
        var evenKey = (mixed and 255) - op
        if (evenKey < 0) {
          evenKey += 256
        }
        // The key for odd positions comes the same way from the second byte of the mixed seeds.
        var oddKey = ((mixed and 65535) ushr 8) - op
        if (oddKey < 0) {
          oddKey += 256
        }
        for (i in chars.indices) {
          if (i % 2 == 0) {
            chars[i] = (chars[i].code xor evenKey).toChar()
            // After each character, its parity key is rotated right by three bits within one byte
            // and xor-ed with the decoded character, so each character's key depends on every
            // earlier decoded character of the same parity.
            evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[i].code) and 255
          }
          else {
            chars[i] = (chars[i].code xor oddKey).toChar()
            oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[i].code) and 255
          }
        }
        // The decoded string is interned and cached, so later calls for the same slot return it
        // without decoding again.
        decodedStringCache[slot] = String(chars).intern()
      }
      return decodedStringCache[slot]!!
    }
  }
}
