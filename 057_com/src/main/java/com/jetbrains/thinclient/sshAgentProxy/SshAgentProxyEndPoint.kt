/*
 * Serves SSH agent requests coming from the remote side of a client session: it answers
 * identity-listing and signing calls on the session's protocol model. On session start it installs
 * both handlers on a background scheduler and keeps the model's enabled flag in step with the
 * forwarding setting. Each request goes through configureConnectionWithUserNotification, which
 * checks the setting, then reuses stored valid parameters or asks the user in a modal dialog. It
 * then builds a connection either to the local agent from SshConnectionService's factory or to a
 * shared isolated connector loaded with one key file. Failures become notifications plus empty or
 * failure results instead of exceptions, and all log and notification texts come from a lazily
 * decoded, cached string table in the companion.
 */
package com.jetbrains.thinclient.sshAgentProxy

import com.intellij.notification.Notification
import com.intellij.notification.NotificationType
import com.intellij.openapi.client.ClientAppSession
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.rd.createNestedDisposable
import com.intellij.openapi.util.NlsContexts
import com.intellij.platform.split.connection.settings.ConnectionSettings
import com.intellij.ssh.SshConnectionService
import com.intellij.util.application
import com.intellij.util.text.nullize
import com.jcraft.jsch.agentproxy.AgentProxy
import com.jetbrains.codeWithMe.model.FailureSignRequestResult
import com.jetbrains.codeWithMe.model.RequestIdentitiesArg
import com.jetbrains.codeWithMe.model.SignRequestArg
import com.jetbrains.codeWithMe.model.SignRequestResult
import com.jetbrains.codeWithMe.model.SshAgentProxyModel
import com.jetbrains.codeWithMe.model.sshAgentProxyModel
import com.jetbrains.codeWithMe.model.SshRequesterProcessInfo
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
import java.nio.file.Files
import java.nio.file.Path

import kotlinx.coroutines.CoroutineScope

/**
 * Holds no per-request state apart from the lazily built isolated connector; the coroutine scope
 * is only handed to the approval dialog.
 */
internal class SshAgentProxyEndPoint(
  private val coroutineScope: CoroutineScope
) : ClientSessionListener {
  /**
   * Only the first element of the factory pair builds the connection, while the second is only
   * written to the trace log. When no factory is registered, the user gets an information
   * notification and null is returned. Exceptions from the factory or AgentProxy propagate, and
   * createConnectionFromParams catches them.
   */
  private fun getSshAgentConnection(): SshAgentConnection? {
    // Each method passes its own key to decryptString; toInt keeps only the low 32 bits of the
    // Long literal.
    val stringKey = 40838752869644L.toInt()
    val connectorFactoryPair = SshConnectionService.getInstance().agentProxyConnectorFactory.get()
    if (connectorFactoryPair != null) {
      if (logger.isTraceEnabled) {
        logger.trace(decryptString(2091142500, 2091137341, stringKey) + connectorFactoryPair.second)
      }
      return SshAgentConnectionOverProxy(AgentProxy(connectorFactoryPair.first))
    }
    else {
      if (logger.isDebugEnabled) {
        logger.debug(decryptString(2091142503, 2091133998, stringKey))
      }
      notify(
        PlatformFrontendSplitBundle.message(decryptString(2091142502, -2091151508, stringKey)),
        NotificationType.INFORMATION,
      )
      return null
    }
  }

  /**
   * The scheduler is bound to the session lifetime, so the handlers stop being served once the
   * session ends. Callbacks are set before the enabled flag is published, so the handlers are
   * already in place when the flag changes.
   */
  override fun appSessionInitialized(lifetime: Lifetime, session: ClientAppSession) {
    val backgroundScheduler = createBackgroundScheduler(lifetime, this::class.java.name)
    val model = session.protocol.sshAgentProxyModel

    initCallbacks(model, backgroundScheduler)

    model.enabled.set(SshAgentForwardingSettings.getInstance().forwardingEnabled)

    // The nested disposable ends the subscription together with the lifetime, so later setting
    // changes are not pushed into a dead model.
    val messageBusConnection = application.messageBus.connect(lifetime.createNestedDisposable())
    messageBusConnection.subscribe(SshAgentForwardingSettingsListener.TOPIC, object : SshAgentForwardingSettingsListener {
      override fun forwardingEnabledChanged(enabled: Boolean) {
        model.enabled.set(enabled)
      }
    })
  }

  private fun initCallbacks(model: SshAgentProxyModel, backgroundScheduler: IScheduler) {
    // Runs on the background scheduler and always answers with an already completed RdTask. A
    // refused or unavailable connection and any Throwable all yield an empty identity list, so the
    // remote caller never sees a failed task.
    model.requestIdentities.set(null, backgroundScheduler) { _: Lifetime, requestIdArg: RequestIdentitiesArg ->
      val stringKey = 30391334387965L.toInt()
      if (logger.isTraceEnabled) {
        logger.trace(decryptString(-145813367, -145792846, stringKey))
      }

      val connection: SshAgentConnection? =
        configureConnectionWithUserNotification(decryptString(-145813366, -145817039, stringKey), requestIdArg.requesterProcess)
      // Null covers forwarding being disabled, the dialog being declined and connection creation
      // failing; each of these has already been logged or notified further down.
      if (connection == null) {
        RdTask.fromResult(emptyList())
      }
      else {
        try {
          RdTask.fromResult(connection.requestIdentities(requestIdArg))
        }
        catch (th: Throwable) {
          notify(
            PlatformFrontendSplitBundle.message(
              decryptString(-145813365, -145807563, stringKey),
              th.message ?: decryptString(-145813370, 145790912, stringKey)
            ), NotificationType.WARNING
          )
          logger.warn(decryptString(-145813324, -145789196, stringKey), th)
          RdTask.fromResult(emptyList())
        }
      }
    }

    // Same shape as the identity handler, but the fallback value is FailureSignRequestResult
    // instead of an empty list, so every path still completes the task.
    model.signRequest.set(null, backgroundScheduler) { _: Lifetime, signRequestArg: SignRequestArg ->
      val stringKey = 98483236268653L.toInt()
      if (logger.isTraceEnabled) {
        // The whole argument is logged at trace level, so its toString output reaches the log when
        // tracing is on.
        logger.trace(decryptString(363837991, -363851046, stringKey) + signRequestArg)
      }

      val connection: SshAgentConnection? =
        configureConnectionWithUserNotification(decryptString(363837984, 363824871, stringKey), signRequestArg.requesterProcess)
      if (connection == null) {
        RdTask.fromResult(FailureSignRequestResult())
      }
      else {
        try {
          val result: SignRequestResult = connection.sign(signRequestArg)
          if (logger.isTraceEnabled) {
            logger.trace(decryptString(363837985, 363845181, stringKey))
          }
          RdTask.fromResult(result)
        }
        catch (th: Throwable) {
          notify(PlatformFrontendSplitBundle.message(decryptString(363837986, -363835365, stringKey),
                                                     th.message ?: decryptString(363837974, -363840176, stringKey)),
                 NotificationType.WARNING)
          logger.warn(decryptString(363837987, 363826065, stringKey), th)
          RdTask.fromResult(FailureSignRequestResult())
        }
      }
    }
  }

  /**
   * Decides per request whether to forward and with which parameters. If forwarding is off it
   * returns null without any prompt. Stored parameters that pass isConnectionParametersValid are
   * used without asking. Otherwise it blocks on a modal dialog and returns null when the user
   * declines. The operationComment only prefixes the debug line written on refusal.
   */
  private fun configureConnectionWithUserNotification(operationComment: String, requesterProcess: SshRequesterProcessInfo): SshAgentConnection? {
    val stringKey = 55227130449319L.toInt()
    val settings = SshAgentForwardingSettings.getInstance()

    if (!settings.forwardingEnabled) {
      if (logger.isTraceEnabled) {
        logger.trace(decryptString(1854004681, -1853995399, stringKey))
      }
      return null
    }

    // A missing current connection value is only traced; execution continues either way.
    if (ConnectionSettings.Companion.getInstance().getCurrentValue() == null) {
      if (logger.isTraceEnabled) {
        logger.trace(decryptString(1854004678, -1853984170, stringKey))
      }
    }

    // A fresh AuthDialogState is used when none was saved before; this same object is what the
    // dialog edits.
    val previousLocalState: AuthDialogState = settings.lastDialogAuthState ?: AuthDialogState()
    val currentSessionParams: ConnectionParams? = settings.connectionParams
    // Invalid stored parameters, such as a key path that no longer exists, fall through to the
    // dialog instead of failing.
    if (currentSessionParams != null && isConnectionParametersValid(currentSessionParams)) {
      if (logger.isTraceEnabled) {
        logger.trace(decryptString(1854004679, 1854011138, stringKey) + currentSessionParams)
      }
      return createConnectionFromParams(currentSessionParams)
    }

    if (logger.isTraceEnabled) {
      logger.trace(decryptString(1854004676, -1853988623, stringKey))
    }

    // A local var is needed because the result is set inside the invokeAndWait lambda.
    // invokeAndWait blocks this background thread until the dialog on the UI thread is closed, so
    // the request waits for the user.
    var isDialogApproved = false
    application.invokeAndWait {
      val dialog = SshAuthRequestDialog(coroutineScope, previousLocalState, requesterProcess)
      isDialogApproved = dialog.show()
      if (isDialogApproved) {
        dialog.applyChangesToState()
      }
    }

    if (!isDialogApproved) {
      if (logger.isDebugEnabled) {
        logger.debug(operationComment + decryptString(1854004677, 1854005273, stringKey))
      }
      return null
    }
    // The object given to the dialog is stored and its accessType and connectionParams are read
    // after applyChangesToState has run on it.
    settings.lastDialogAuthState = previousLocalState
    when (previousLocalState.accessType) {
      // Only AllowForSession writes parameters back to settings; AllowForThisRequest just logs and
      // uses the parameters for this one connection.
      ProvideAccessType.AllowForSession -> {
        settings.currentSessionParams = previousLocalState.connectionParams
      }
      ProvideAccessType.AllowForThisRequest -> {
        if (logger.isTraceEnabled) {
          logger.trace(decryptString(1854004674, 1854006563, stringKey))
        }
      }
    }

    return createConnectionFromParams(previousLocalState.connectionParams)
  }

  /**
   * The when is exhaustive over ForwardingType. In both branches any Throwable is logged, shown as
   * an information notification and turned into null, so callers only need to handle null.
   */
  private fun createConnectionFromParams(connectionParams: ConnectionParams): SshAgentConnection? {
    val stringKey = 90566798306676L.toInt()
    return when (connectionParams.forwardingType) {
      ForwardingType.LocalAgent -> {
        try {
          getSshAgentConnection()
        }
        catch (th: Throwable) {
          logger.warn(decryptString(1177074960, -1177066562, stringKey), th)
          notify(
            PlatformFrontendSplitBundle.message(decryptString(1177074963, 1177083032, stringKey),
                                                th.message ?: decryptString(1177074962, -1177071347, stringKey)),
            NotificationType.INFORMATION,
          )
          null
        }
      }

      ForwardingType.SpecifiedKey -> {
        try {
          // The connector is shared through the lazy property, so clearKeys runs before addSshKey
          // and leaves exactly the one resolved key of this request loaded.
          getIsolatedAgentConnector.apply {
            clearKeys()
            addSshKey(File(connectionParams.resolvedKeyPath))
          }.let {
            SshAgentConnectionOverProxy(AgentProxy(it))
          }
        }
        catch (th: Throwable) {
          logger.warn(decryptString(1177074957, 1177082670, stringKey), th)
          notify(
            PlatformFrontendSplitBundle.message(decryptString(1177074956, -1177084140, stringKey),
                                                th.message ?: decryptString(1177074959, -1177077175, stringKey)),
            NotificationType.INFORMATION,
          )
          null
        }
      }
    }
  }

  /**
   * Built on first use of SpecifiedKey and then reused for the life of this endpoint; Kotlin's
   * default lazy is synchronized, so concurrent handlers create it at most once. The directory
   * lambda is handed to the connector rather than being evaluated here.
   */
  private val getIsolatedAgentConnector by lazy {
    val ideaAskPassSupport = IsolatedSshAgentConnector.createIdeaAskPassSupport()
    IsolatedSshAgentConnector.createConnector(ideaAskPassSupport) {
      MsysSshAgentBinariesLocator.msysSshAgentDirectory.toFile()
    }
  }

  /**
   * The group id and title come from the string table; notify(null) shows the notification without
   * binding it to a project.
   */
  private fun notify(@NlsContexts.NotificationContent message: String, notificationType: NotificationType) {
    val stringKey = 23855407953010L.toInt()
    Notification(
      decryptString(-1159584760, 1159577999, stringKey),
      PlatformFrontendSplitBundle.message(decryptString(-1159584753, 1159584344, stringKey)),
      message,
      notificationType,
    ).notify(null)
  }

  /**
   * LocalAgent parameters are always valid here. Only SpecifiedKey checks that a usable key path
   * exists; this is the same file that createConnectionFromParams later loads through
   * resolvedKeyPath.
   */
  private fun isConnectionParametersValid(connectionParams: ConnectionParams): Boolean {
    val stringKey = 13485236205265L.toInt()
    if (logger.isTraceEnabled) {
      logger.trace(decryptString(961111725, 961100447, stringKey) + connectionParams)
    }
    if (connectionParams.forwardingType == ForwardingType.SpecifiedKey) {
      // nullize(true) treats a blank path as null, so a filePath of "  " falls back to
      // autodetectedKeyPath; if that is null or blank too, the parameters are rejected.
      val keyPath = connectionParams.filePath.nullize(true) ?: connectionParams.autodetectedKeyPath
      if (keyPath.isNullOrBlank()) {
        if (logger.isTraceEnabled) {
          logger.trace(decryptString(961111726, 961107375, stringKey) + connectionParams)
        }
        return false
      }
      val keyPathObject = Path.of(keyPath)
      // Files.notExists returns false when existence cannot be determined, so only a path that is
      // known to be missing is rejected at this point.
      if (Files.notExists(keyPathObject)) {
        if (logger.isTraceEnabled) {
          logger.trace(decryptString(961111712, -961103141, stringKey) + keyPath)
        }
        return false
      }
    }
    if (logger.isTraceEnabled) {
      logger.trace(decryptString(961111713, -961114768, stringKey))
    }
    return true
  }

  /**
   * stringTable is filled once in init, while stringCache is filled entry by entry by
   * decryptString.
   */
  companion object {
    private val stringTable: Array<String?>
    private val stringCache: Array<String?>

    // Unpacks the two encrypted string blocks; each chunk is prefixed by its length.
    init {
      // 43 slots, matching the size of stringCache; count increments once per decoded chunk across
      // both blocks.
      val decoded = arrayOfNulls<String>(43)
      var count = 0
      for ((packed, blockKey) in listOf("" to 77, "" to 112)) {
        var chunkLength = 14
        var offset = -1
        while (true) {
          offset++
          val chars = packed.substring(offset, offset + chunkLength).toCharArray()
          for (index in chars.indices) {
            // The mask repeats every 7 characters and is combined with the block's own key, so the
            // same character decodes differently in the two blocks.
            val mask = when (index % 7) {
              0 -> 50
              1 -> 52
              2 -> 36
              3 -> 78
              4 -> 90
              5 -> 82
              else -> 33
            }
            chars[index] = (chars[index].code xor (blockKey xor mask)).toChar()
          }
          decoded[count++] = String(chars).intern()
          offset += chunkLength
          if (offset >= packed.length) {
            break
          }
          // The character after each chunk gives the next chunk's length; the offset++ at the top
          // of the loop then steps past it.
          chunkLength = packed[offset].code
        }
      }
      stringTable = decoded
      stringCache = arrayOfNulls(43)
    }

    /**
     * Property initializers run in declaration order after the init block, so stringTable already
     * exists when these calls are made.
     */
    private val notificationGroupId = decryptString(1972535308, 1972537760, 1020229668940L.toInt())
    private val unknownError = decryptString(1972535311, -1972566067, 1020229668940L.toInt())
    private val logger = Logger.getInstance(SshAgentProxyEndPoint::class.java)

    // Decodes an entry of the string table on first use and caches the result.
    private fun decryptString(id: Int, salt: Int, key: Int): String {
      // Only the low 16 bits form the table index, so different id and key pairs can point to the
      // same entry.
      val index = (id xor key xor 0xffffd069.toInt()) and 0xffff
      if (stringCache[index] == null) {
        val chars = stringTable[index]!!.toCharArray()
        // The low byte of the entry's first character selects a seed from the fixed 256-entry
        // mapping that both running keys start from.
        val seed = when (chars[0].code and 0xff) {
          0 -> 3; 1 -> 8; 2 -> 180; 3 -> 1; 4 -> 161; 5 -> 82; 6 -> 72; 7 -> 188
          8 -> 136; 9 -> 165; 10 -> 150; 11 -> 55; 12 -> 121; 13 -> 61; 14 -> 159; 15 -> 199
          16 -> 154; 17 -> 125; 18 -> 138; 19 -> 70; 20 -> 59; 21 -> 91; 22 -> 92; 23 -> 11
          24 -> 45; 25 -> 18; 26 -> 13; 27 -> 134; 28 -> 40; 29 -> 157; 30 -> 117; 31 -> 254
          32 -> 46; 33 -> 169; 34 -> 176; 35 -> 246; 36 -> 68; 37 -> 103; 38 -> 127; 39 -> 2
          40 -> 208; 41 -> 108; 42 -> 146; 43 -> 112; 44 -> 124; 45 -> 107; 46 -> 86; 47 -> 133
          48 -> 243; 49 -> 198; 50 -> 229; 51 -> 172; 52 -> 118; 53 -> 81; 54 -> 171; 55 -> 21
          56 -> 120; 57 -> 65; 58 -> 131; 59 -> 83; 60 -> 217; 61 -> 152; 62 -> 113; 63 -> 250
          64 -> 212; 65 -> 54; 66 -> 241; 67 -> 206; 68 -> 28; 69 -> 116; 70 -> 221; 71 -> 74
          72 -> 44; 73 -> 76; 74 -> 35; 75 -> 196; 76 -> 252; 77 -> 115; 78 -> 123; 79 -> 238
          80 -> 60; 81 -> 99; 82 -> 119; 83 -> 186; 84 -> 69; 85 -> 43; 86 -> 153; 87 -> 48
          88 -> 0; 89 -> 110; 90 -> 122; 91 -> 253; 92 -> 231; 93 -> 42; 94 -> 242; 95 -> 114
          96 -> 100; 97 -> 111; 98 -> 77; 99 -> 84; 100 -> 104; 101 -> 90; 102 -> 209; 103 -> 20
          104 -> 251; 105 -> 224; 106 -> 204; 107 -> 24; 108 -> 168; 109 -> 23; 110 -> 170; 111 -> 130
          112 -> 226; 113 -> 109; 114 -> 156; 115 -> 30; 116 -> 142; 117 -> 197; 118 -> 167; 119 -> 184
          120 -> 237; 121 -> 63; 122 -> 166; 123 -> 22; 124 -> 240; 125 -> 245; 126 -> 151; 127 -> 155
          128 -> 183; 129 -> 71; 130 -> 179; 131 -> 220; 132 -> 52; 133 -> 228; 134 -> 223; 135 -> 64
          136 -> 15; 137 -> 26; 138 -> 174; 139 -> 41; 140 -> 195; 141 -> 215; 142 -> 173; 143 -> 16
          144 -> 163; 145 -> 177; 146 -> 160; 147 -> 94; 148 -> 75; 149 -> 56; 150 -> 49; 151 -> 140
          152 -> 87; 153 -> 57; 154 -> 236; 155 -> 219; 156 -> 25; 157 -> 38; 158 -> 93; 159 -> 50
          160 -> 192; 161 -> 34; 162 -> 210; 163 -> 62; 164 -> 201; 165 -> 187; 166 -> 37; 167 -> 5
          168 -> 17; 169 -> 97; 170 -> 194; 171 -> 203; 172 -> 4; 173 -> 51; 174 -> 53; 175 -> 158
          176 -> 79; 177 -> 106; 178 -> 66; 179 -> 85; 180 -> 31; 181 -> 29; 182 -> 178; 183 -> 227
          184 -> 185; 185 -> 73; 186 -> 47; 187 -> 6; 188 -> 202; 189 -> 200; 190 -> 162; 191 -> 225
          192 -> 255; 193 -> 58; 194 -> 78; 195 -> 239; 196 -> 213; 197 -> 39; 198 -> 235; 199 -> 132
          200 -> 141; 201 -> 137; 202 -> 105; 203 -> 139; 204 -> 193; 205 -> 191; 206 -> 96; 207 -> 244
          208 -> 205; 209 -> 164; 210 -> 232; 211 -> 145; 212 -> 10; 213 -> 7; 214 -> 207; 215 -> 214
          216 -> 128; 217 -> 182; 218 -> 247; 219 -> 211; 220 -> 88; 221 -> 9; 222 -> 218; 223 -> 14
          224 -> 67; 225 -> 102; 226 -> 95; 227 -> 36; 228 -> 248; 229 -> 101; 230 -> 144; 231 -> 12
          232 -> 143; 233 -> 80; 234 -> 149; 235 -> 135; 236 -> 233; 237 -> 32; 238 -> 33; 239 -> 98
          240 -> 89; 241 -> 129; 242 -> 189; 243 -> 181; 244 -> 27; 245 -> 216; 246 -> 19; 247 -> 230
          248 -> 148; 249 -> 249; 250 -> 234; 251 -> 126; 252 -> 190; 253 -> 147; 254 -> 222
          else -> 175
        }
        val mixed = salt xor key
        // Subtraction can go negative and is wrapped into 0 to 255; for example, a low byte of 10
        // with seed 30 gives -20 and then 236.
        var evenKey = (mixed and 0xff) - seed
        if (evenKey < 0) {
          evenKey += 256
        }
        var oddKey = ((mixed and 0xffff) ushr 8) - seed
        if (oddKey < 0) {
          oddKey += 256
        }
        for (position in chars.indices) {
          if (position % 2 == 0) {
            chars[position] = (chars[position].code xor evenKey).toChar()
            // Rotates the 8-bit key right by 3 and mixes in the decoded character; for example,
            // key 0x01 becomes 0x20 before that XOR. Even and odd positions each carry their own
            // chain.
            evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[position].code) and 0xff
          }
          else {
            chars[position] = (chars[position].code xor oddKey).toChar()
            oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[position].code) and 0xff
          }
        }
        // Cached per index, so later calls for the same entry skip decoding and return the same
        // interned String.
        stringCache[index] = String(chars).intern()
      }
      return stringCache[index]!!
    }
  }
}
