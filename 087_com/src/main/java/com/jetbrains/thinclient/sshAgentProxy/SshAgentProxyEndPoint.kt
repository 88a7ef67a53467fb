/*
 * Serves SSH agent requests that arrive over the client protocol model: when an app session
 * starts, handlers for listing identities and for signing are registered on a background
 * scheduler, and the model's enabled flag follows the forwarding setting. Each request first goes
 * through configureConnectionWithUserNotification, which returns null when forwarding is off,
 * reuses saved connection parameters when isConnectionParametersValid accepts them, and otherwise
 * blocks on a modal approval dialog. The chosen parameters become either an isolated agent loaded
 * with one key file or the local agent from SshConnectionService. Failures become notifications
 * plus an empty or failure result, and most log and message texts come from a decoded table cached
 * in the companion.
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
import com.intellij.openapi.ui.Messages
import com.intellij.openapi.util.NlsContexts
import com.intellij.platform.split.connection.registry.ConnectionRegistry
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

class SshAgentProxyEndPoint(private val coroutineScope: CoroutineScope) : ClientSessionListener{

  /**
   * Created on the first SpecifiedKey request and then reused by this endpoint; because each use
   * clears its keys before adding one, the connector holds only the key of the latest such
   * request. The agent directory is handed over as a lambda rather than as a computed value.
   */
  private val getIsolatedAgentConnector by lazy {
    val ideaAskPassSupport = IsolatedSshAgentConnector.createIdeaAskPassSupport()
    IsolatedSshAgentConnector.createConnector(ideaAskPassSupport) {
      MsysSshAgentBinariesLocator.msysSshAgentDirectory.toFile()
    }
  }

  /**
   * Ties the scheduler, the handlers and the settings subscription to the session lifetime, so all
   * of them stop when that lifetime ends.
   */
  override fun appSessionInitialized(lifetime: Lifetime, session: ClientAppSession) {
    val scheduler = createBackgroundScheduler(lifetime, this@SshAgentProxyEndPoint.javaClass.name)
    val model = session.protocol.sshAgentProxyModel

    initCallbacks(model, scheduler)

    val sshAgentForwardingSettings = SshAgentForwardingSettings.getInstance()

    // Gives the model its first value; the subscription below keeps it in step with later toggles,
    // and the nested disposable ends that subscription together with the session lifetime.
    model.enabled.set(sshAgentForwardingSettings.forwardingEnabled)
    application.messageBus.connect(lifetime.createNestedDisposable()).subscribe(
      SshAgentForwardingSettingsListener.TOPIC, object : SshAgentForwardingSettingsListener {
        override fun onForwardingToggled(newState: Boolean) {
          model.enabled.set(newState)
        }
      })
  }

  /**
   * Both handlers follow one pattern: get a connection, possibly after a dialog, forward the
   * request, and turn a missing connection or any Throwable into a neutral result (an empty
   * identity list or FailureSignRequestResult), so the remote task always gets a result instead of
   * a fault.
   */
  private fun initCallbacks(sshAgentProxyModel: SshAgentProxyModel, scheduler: IScheduler) {
    sshAgentProxyModel.requestIdentities.set(null, scheduler) { _, request ->
      val stringKey = 37452092517848L.toInt()
      logger.trace { decodeString(22310801, -22292113, stringKey) }
      val connection = configureConnectionWithUserNotification(decodeString(22310802, -22293852, stringKey),
                                                               request.requesterProcess)
                       ?: return@set RdTask.fromResult(emptyList())

      try {
        RdTask.fromResult(connection.requestIdentities(request))
      }
      catch (e: Throwable) {
        notify(PlatformFrontendSplitBundle.message(decodeString(22310803, 22314976, stringKey),
                                                   e.message ?: decodeString(22310814, -22308742, stringKey)),
               NotificationType.WARNING)
        logger.warn(decodeString(22310828, 22285625, stringKey), e)
        RdTask.fromResult(emptyList())
      }
    }

    sshAgentProxyModel.signRequest.set(null, scheduler) { _, request ->
      val stringKey = 3461946964582L.toInt()
      logger.trace { decodeString(-203311087, 203312405, stringKey) + request }
      val connection = configureConnectionWithUserNotification(decodeString(-203311082, -203293067, stringKey),
                                                               request.requesterProcess)
                       ?: return@set RdTask.fromResult<SignRequestResult>(FailureSignRequestResult())

      try {
        val result = connection.sign(request)
        logger.trace { decodeString(-203311081, -203308610, stringKey) }
        RdTask.fromResult(result)
      }
      catch (e: Throwable) {
        notify(PlatformFrontendSplitBundle.message(decodeString(-203311084, 203323447, stringKey),
                                                   e.message ?: decodeString(-203311072, 203313092, stringKey)),
               NotificationType.WARNING)
        logger.warn(decodeString(-203311083, 203311815, stringKey), e)
        RdTask.fromResult<SignRequestResult>(FailureSignRequestResult())
      }
    }
  }

  /**
   * Decides, for one request, whether and how to reach an agent; operationComment is used only in
   * the debug line written when the dialog is declined.
   */
  private fun configureConnectionWithUserNotification(operationComment: String, requesterProcessInfo : SshRequesterProcessInfo): SshAgentConnection? {
    val stringKey = 138159581002260L.toInt()
    val settings = SshAgentForwardingSettings.getInstance()

    // Checked before anything else, so switching forwarding off stops every prompt.
    if (!settings.forwardingEnabled) {
      logger.trace { decodeString(926988359, 926998695, stringKey) }
      return null
    }

    var dialogApproved = false

    // A missing current connection is only logged; the flow goes on regardless.
    if (ConnectionRegistry.instance.current().connection() == null) {
      logger.trace { decodeString(926988360, 926991039, stringKey) }
    }

    // The dialog receives the previously approved state object when there is one, else a fresh
    // default, and this same object is read after the dialog closes.
    val newState = settings.lastDialogAuthState ?: AuthDialogState()

    val connectionParams = settings.getConnectionParams()
    // Parameters that pass validation skip the dialog entirely; for example, saved SpecifiedKey
    // parameters whose key file was deleted fail the check and fall through to the dialog.
    if (connectionParams != null && isConnectionParametersValid(connectionParams)) {
      logger.trace { decodeString(926988361, 926983412, stringKey) + connectionParams }
      return createConnectionFromParams(connectionParams)
    }

    logger.trace { decodeString(926988362, -926989040, stringKey) }
    // invokeAndWait blocks the calling scheduler thread until the modal dialog closes;
    // dialogApproved is a captured var written inside the lambda and read after it returns.
    // applyChangesToState runs only on OK, so Cancel leaves newState unchanged.
    application.invokeAndWait {
      val dialog = SshAuthRequestDialog(coroutineScope, newState, requesterProcessInfo)
      dialogApproved = (dialog.show() == Messages.OK)
      if (dialogApproved) {
        dialog.applyChangesToState()
      }
    }

    if (!dialogApproved) {
      logger.debug { "${operationComment}${decodeString(926988363, 926975260, stringKey)}" }
      return null
    }

    // Stored for both access types, so the next dialog starts from these choices even for a
    // one-off approval.
    settings.lastDialogAuthState = newState
    // Only AllowForSession writes currentSessionParams; AllowForThisRequest leaves them as they
    // were and merely traces.
    when (newState.accessType) {
      ProvideAccessType.AllowForSession -> {
        //for session's duration we will save connection parameters user has set
        settings.currentSessionParams = newState.connectionParams
      }
      ProvideAccessType.AllowForThisRequest -> {
        logger.trace { decodeString(926988364, -927004040, stringKey) }
      }
    }

    return createConnectionFromParams(newState.connectionParams)
  }

  /**
   * Failures in either branch are logged, shown as an INFORMATION notification and turned into
   * null, which the request handlers map to their neutral result.
   */
  private fun createConnectionFromParams(connectionParams: ConnectionParams): SshAgentConnection? {
    val stringKey = 59702525242106L.toInt()
    return when (connectionParams.forwardingType) {
      ForwardingType.SpecifiedKey -> {
        try {
          // clearKeys before addSshKey makes the isolated agent offer exactly the key at
          // resolvedKeyPath and nothing from earlier requests; the return leaves the whole
          // function from inside with.
          with(getIsolatedAgentConnector) {
              clearKeys()
              addSshKey(File(connectionParams.resolvedKeyPath))
              return SshAgentConnectionOverProxy(AgentProxy(this))
          }
        }
        catch (e: Throwable) {
          logger.warn(decodeString(1815144638, -1815134604, stringKey), e)
          notify(PlatformFrontendSplitBundle.message(decodeString(1815144639, 1815119031, stringKey),
                                                     e.message ?: decodeString(1815144636, -1815142568, stringKey)),
                 NotificationType.INFORMATION)
          return null
        }
      }
      ForwardingType.LocalAgent -> {
        try {
          // getSshAgentConnection already notifies when no agent is found, so a null result here
          // adds no second notification.
          return getSshAgentConnection() ?: return null
        } catch (e: Throwable) {
          logger.warn(decodeString(1815144611, 1815132103, stringKey), e)
          notify(PlatformFrontendSplitBundle.message(decodeString(1815144608, 1815124843, stringKey),
                                                     e.message ?: decodeString(1815144609, 1815136307, stringKey)),
                 NotificationType.INFORMATION)
          return null
        }
      }
    }
  }


  /**
   * The factory yields a pair: its first part is wrapped in AgentProxy, its second appears only in
   * the trace line. The isTraceEnabled guard avoids building the concatenated string when tracing
   * is off.
   */
  private fun getSshAgentConnection(): SshAgentConnection? {
    val stringKey = 38635979400347L.toInt()
    val res = SshConnectionService.getInstance().agentProxyConnectorFactory.get()
    if (res != null) {
      if (logger.isTraceEnabled) {
        logger.trace(decodeString(1546397390, 1546389201, stringKey) + res.second)
      }
      return SshAgentConnectionOverProxy(AgentProxy(res.first))
    } else {
      logger.debug { decodeString(1546397389, 1546394206, stringKey) }
      notify(PlatformFrontendSplitBundle.message(decodeString(1546397388, -1546392883, stringKey)), NotificationType.INFORMATION)
    }
    return null
  }

  /**
   * Group id and title are decoded texts; notify(null) posts the notification without a project.
   */
  private fun notify(content: @NlsContexts.NotificationContent String, notificationType: NotificationType) {
    val stringKey = 20662325411478L.toInt()
    val notification = Notification(
      decodeString(762264785, 762270788, stringKey),
      PlatformFrontendSplitBundle.message(decodeString(762264790, 762265741, stringKey)),
      content,
      notificationType
    )
    notification.notify(null)
  }

  /**
   * Only SpecifiedKey needs checks; every other forwarding type is accepted as is.
   */
  private fun isConnectionParametersValid(connectionParams: ConnectionParams): Boolean {
    val stringKey = 68916953619547L.toInt()
    logger.trace { decodeString(91610650, -91614897, stringKey) + connectionParams }
    if (connectionParams.forwardingType != ForwardingType.SpecifiedKey) {
      //there can be no key specified for auth agent proxy, no errors in this case
      logger.trace { decodeString(91610646, -91615384, stringKey) }
      return true
    }

    //use the saved key path or fall back to the auto-detected one
    val filePath = connectionParams.filePath.nullize(true) ?: connectionParams.autodetectedKeyPath
    if (filePath.isNullOrBlank()) {
      if (logger.isTraceEnabled) {
        logger.trace(decodeString(91610649, -91608722, stringKey) + connectionParams)
      }
      return false
    }
    val nioFilePath = Path.of(filePath)
    // Only existence is checked; unreadable or malformed key files fail later in addSshKey, where
    // createConnectionFromParams catches the error.
    if (nioFilePath.notExists()) {
      if (logger.isTraceEnabled) {
        logger.trace(decodeString(91610647, 91602165, stringKey) + filePath)
      }
      return false
    }
    // Uses the same seeds as the earlier non-SpecifiedKey trace, so the cached string is returned.
    logger.trace { decodeString(91610646, -91615384, stringKey) }
    return true
  }


  /**
   * Property initialisers run top to bottom, so encodedStrings and decodedStrings must stay above
   * the two fields that call decodeString; moving them below would leave those calls reading
   * arrays that are not yet set.
   */
  companion object {
    // encrypted string table, decoded from the encoded blobs once per class load
    private val encodedStrings: Array<String?> = decodeStringTable()
    /**
     * Cache parallel to encodedStrings with the same 43 slots; a slot, once filled, is returned as
     * is.
     */
    private val decodedStrings = arrayOfNulls<String>(43)

    private val notificationGroupId: String = decodeString(-164482985, 164491065, 92857357431338L.toInt())
    private val unknownError: String = decodeString(-164482988, -164476251, 92857357431338L.toInt())

    private val logger: Logger = logger<SshAgentProxyEndPoint>()

    /**
     * The second blob is written starting at the count returned for the first, so together the two
     * blobs must supply at most 43 chunks.
     */
    private fun decodeStringTable(): Array<String?> {
      val table = arrayOfNulls<String>(43)
      val count = decodeBlob("", 17, table, 0)
      decodeBlob("", 99, table, count)
      return table
    }

    // Each blob holds chunks; the first is 14 chars long, every next one is prefixed by its length char.
    private fun decodeBlob(blob: String, blobKey: Int, table: Array<String?>, start: Int): Int {
      var count = start
      var position = 0
      var chunkLength = 14
      while (true) {
        val chars = blob.substring(position, position + chunkLength).toCharArray()
        var index = 0
        do {
          chars[index] = (chars[index].code xor (blobKey xor chunkMask(index))).toChar()
          index++
        } while (index < chars.size)
        table[count++] = String(chars).intern()
        position += chunkLength
        if (position >= blob.length) {
          return count
        }
        // The length prefix is the char's code, so a prefix char with code 5 means the next 5
        // chars form the chunk; a chunk running past the end makes substring throw.
        chunkLength = blob[position].code
        position++
      }
    }

    /**
     * The mask repeats every 7 positions: index 9 gives 9 % 7 = 2, so 3; index 14 gives 0, so 108.
     */
    private fun chunkMask(index: Int): Int = when (index % 7) {
      0 -> 108
      1 -> 20
      2 -> 3
      3 -> 33
      4 -> 97
      5 -> 104
      else -> 77
    }

    // Decodes an entry of the encrypted string table and caches the result.
    private fun decodeString(indexSeed: Int, keySeed: Int, classKey: Int): String {
      val index = (indexSeed xor classKey xor 0xffffc254.toInt()) and 0xffff
      decodedStrings[index]?.let { return it }
      // !! throws if the table slot was never filled.
      val chars = encodedStrings[index]!!.toCharArray()
      // The shift is chosen by the low byte of the first encoded char from a fixed table covering
      // values 0 to 254, with else covering 255.
      val shift = when (chars[0].code and 0xff) {
        0 -> 137; 1 -> 156; 2 -> 250; 3 -> 143; 4 -> 254; 5 -> 3; 6 -> 201; 7 -> 132
        8 -> 124; 9 -> 109; 10 -> 139; 11 -> 16; 12 -> 212; 13 -> 27; 14 -> 46; 15 -> 234
        16 -> 149; 17 -> 219; 18 -> 236; 19 -> 50; 20 -> 116; 21 -> 218; 22 -> 232; 23 -> 22
        24 -> 130; 25 -> 129; 26 -> 211; 27 -> 54; 28 -> 136; 29 -> 105; 30 -> 92; 31 -> 173
        32 -> 215; 33 -> 199; 34 -> 41; 35 -> 193; 36 -> 150; 37 -> 181; 38 -> 38; 39 -> 43
        40 -> 237; 41 -> 180; 42 -> 29; 43 -> 155; 44 -> 44; 45 -> 163; 46 -> 178; 47 -> 24
        48 -> 19; 49 -> 65; 50 -> 209; 51 -> 58; 52 -> 251; 53 -> 162; 54 -> 123; 55 -> 107
        56 -> 198; 57 -> 111; 58 -> 2; 59 -> 112; 60 -> 13; 61 -> 89; 62 -> 117; 63 -> 103
        64 -> 227; 65 -> 158; 66 -> 90; 67 -> 252; 68 -> 79; 69 -> 238; 70 -> 229; 71 -> 188
        72 -> 245; 73 -> 119; 74 -> 91; 75 -> 135; 76 -> 64; 77 -> 224; 78 -> 206; 79 -> 102
        80 -> 94; 81 -> 15; 82 -> 203; 83 -> 246; 84 -> 82; 85 -> 18; 86 -> 45; 87 -> 226
        88 -> 228; 89 -> 248; 90 -> 47; 91 -> 32; 92 -> 210; 93 -> 164; 94 -> 12; 95 -> 161
        96 -> 104; 97 -> 39; 98 -> 126; 99 -> 131; 100 -> 184; 101 -> 176; 102 -> 160; 103 -> 5
        104 -> 154; 105 -> 42; 106 -> 189; 107 -> 128; 108 -> 223; 109 -> 87; 110 -> 159; 111 -> 69
        112 -> 142; 113 -> 208; 114 -> 121; 115 -> 113; 116 -> 35; 117 -> 133; 118 -> 221; 119 -> 187
        120 -> 186; 121 -> 49; 122 -> 120; 123 -> 66; 124 -> 17; 125 -> 57; 126 -> 36; 127 -> 98
        128 -> 195; 129 -> 78; 130 -> 171; 131 -> 183; 132 -> 51; 133 -> 61; 134 -> 73; 135 -> 31
        136 -> 60; 137 -> 9; 138 -> 8; 139 -> 174; 140 -> 30; 141 -> 147; 142 -> 253; 143 -> 21
        144 -> 84; 145 -> 207; 146 -> 141; 147 -> 247; 148 -> 85; 149 -> 88; 150 -> 255; 151 -> 205
        152 -> 239; 153 -> 222; 154 -> 115; 155 -> 230; 156 -> 74; 157 -> 225; 158 -> 217; 159 -> 138
        160 -> 191; 161 -> 100; 162 -> 153; 163 -> 194; 164 -> 97; 165 -> 37; 166 -> 7; 167 -> 68
        168 -> 114; 169 -> 25; 170 -> 26; 171 -> 220; 172 -> 240; 173 -> 56; 174 -> 182; 175 -> 10
        176 -> 33; 177 -> 1; 178 -> 144; 179 -> 118; 180 -> 122; 181 -> 140; 182 -> 6; 183 -> 28
        184 -> 214; 185 -> 48; 186 -> 59; 187 -> 196; 188 -> 170; 189 -> 243; 190 -> 166; 191 -> 63
        192 -> 81; 193 -> 93; 194 -> 177; 195 -> 172; 196 -> 14; 197 -> 151; 198 -> 20; 199 -> 192
        200 -> 95; 201 -> 70; 202 -> 146; 203 -> 96; 204 -> 202; 205 -> 152; 206 -> 249; 207 -> 83
        208 -> 241; 209 -> 75; 210 -> 127; 211 -> 23; 212 -> 67; 213 -> 233; 214 -> 55; 215 -> 52
        216 -> 71; 217 -> 106; 218 -> 86; 219 -> 80; 220 -> 108; 221 -> 168; 222 -> 242; 223 -> 77
        224 -> 99; 225 -> 62; 226 -> 169; 227 -> 231; 228 -> 157; 229 -> 101; 230 -> 179; 231 -> 200
        232 -> 148; 233 -> 190; 234 -> 76; 235 -> 11; 236 -> 72; 237 -> 244; 238 -> 235; 239 -> 185
        240 -> 167; 241 -> 125; 242 -> 216; 243 -> 34; 244 -> 165; 245 -> 145; 246 -> 197; 247 -> 110
        248 -> 213; 249 -> 0; 250 -> 53; 251 -> 40; 252 -> 175; 253 -> 204; 254 -> 4
        else -> 134
      }
      val mixedKey = keySeed xor classKey
      // Each start key is one byte of mixedKey minus shift, wrapped into 0..255: a low byte of 10
      // with shift 20 gives -10, plus 256 is 246. oddKey uses the second byte instead.
      var evenKey = (mixedKey and 0xff) - shift
      if (evenKey < 0) {
        evenKey += 256
      }
      var oddKey = ((mixedKey and 0xffff) ushr 8) - shift
      if (oddKey < 0) {
        oddKey += 256
      }
      // Even and odd positions use separate running keys; after each char, its key becomes an
      // 8-bit rotate right by 3 of itself xored with the char just decoded, so every later char
      // depends on the earlier ones. For example, key 1 rotates to 32 (ushr 3 gives 0, shl 5 gives
      // 32) before that xor.
      for (position in chars.indices) {
        if (position % 2 == 0) {
          chars[position] = (chars[position].code xor evenKey).toChar()
          evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[position].code) and 0xff
        }
        else {
          chars[position] = (chars[position].code xor oddKey).toChar()
          oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[position].code) and 0xff
        }
      }
      // Interning and caching make later calls with the same index return this instance without
      // decoding again.
      val decoded = String(chars).intern()
      decodedStrings[index] = decoded
      return decoded
    }
  }
}
