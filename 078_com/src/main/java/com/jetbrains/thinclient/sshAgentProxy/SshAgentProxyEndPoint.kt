/*
 * Handles SSH agent forwarding for a client session. When the session starts, it registers
 * handlers for two protocol requests, listing identities and signing, on a background scheduler,
 * and copies the forwarding-enabled setting into the protocol model, keeping it in sync
 * afterwards. For each request, configureConnectionWithUserNotification either reuses stored
 * connection params that pass validation or asks the user in a modal dialog.
 * createConnectionFromParams then opens the local agent or an isolated connector loaded with one
 * key file. Failures are logged and shown as notifications, and the request is answered with an
 * empty list or a failure result instead of an error. Log and message texts come from a companion
 * string table that is decoded on first use and cached.
 */
package com.jetbrains.thinclient.sshAgentProxy

import com.intellij.notification.Notification
import com.intellij.notification.NotificationType
import com.intellij.openapi.client.ClientAppSession
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.diagnostic.debug
import com.intellij.openapi.diagnostic.trace
import com.intellij.openapi.rd.createNestedDisposable
import com.intellij.openapi.ui.Messages
import com.intellij.openapi.util.NlsContexts
import com.intellij.ssh.SshConnectionService
import com.intellij.util.getApplication
import com.intellij.util.text.nullize
import com.jcraft.jsch.agentproxy.AgentProxy
import com.jetbrains.codeWithMe.model.FailureSignRequestResult
import com.jetbrains.codeWithMe.model.RequestIdentitiesArg
import com.jetbrains.codeWithMe.model.SignRequestArg
import com.jetbrains.codeWithMe.model.SignRequestResult
import com.jetbrains.codeWithMe.model.SshAgentProxyModel
import com.jetbrains.codeWithMe.model.getSshAgentProxyModel
import com.jetbrains.codeWithMe.model.SshRequesterProcessInfo
import com.jetbrains.rd.framework.createBackgroundScheduler
import com.jetbrains.rd.framework.impl.RdTask
import com.jetbrains.rd.platform.codeWithMe.project.ProjectAccess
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

import kotlin.jvm.internal.Ref

import kotlinx.coroutines.CoroutineScope

@Suppress("UnstableApiUsage")
class SshAgentProxyEndPoint(private val coroutineScope: CoroutineScope) : ClientSessionListener {
  /**
   * Built at most once, on first access, which happens only on the SpecifiedKey path. All later
   * requests share this one connector, so createConnectionFromParams clears its keys before adding
   * a new one. The trailing lambda supplies the agent binaries directory as a File.
   */
  private val getIsolatedAgentConnector: IsolatedSshAgentConnector by lazy {
    IsolatedSshAgentConnector.createConnector(
      IsolatedSshAgentConnector.createIdeaAskPassSupport(
      )
    ) {
      val agentDirectory = MsysSshAgentBinariesLocator.getMsysSshAgentDirectory()
      agentDirectory.toFile()
    }
  }

  /**
   * Runs once per client app session. Everything registered here is tied to the given lifetime, so
   * the handlers and the settings subscription end when the session ends.
   */
  override fun appSessionInitialized(lifetime: Lifetime, session: ClientAppSession) {
    // A background scheduler bound to the session lifetime and named after this class. The request
    // handlers run on it, so the invokeAndWait dialog in configureConnectionWithUserNotification
    // blocks a scheduler thread while the user decides.
    val scheduler = run {
      val name = this@SshAgentProxyEndPoint::class.java.name
      lifetime.createBackgroundScheduler(name)
    }
    val model = session.getProtocol().getSshAgentProxyModel()
    // Handlers are installed before enabled is set to true, so a request arriving right after
    // enabling already finds a handler.
    initCallbacks(model, scheduler)

    val sshAgentForwardingSettings = SshAgentForwardingSettings.getInstance()

    val enabled = sshAgentForwardingSettings.forwardingEnabled
    model.enabled.set(enabled)

    // The nested disposable is disposed with the lifetime, which removes this subscription.
    // Toggling the setting later then updates the model's enabled flag for as long as the session
    // lives.
    getApplication().getMessageBus().connect(lifetime.createNestedDisposable())
      .subscribe(
        SshAgentForwardingSettingsListener.TOPIC,
        object : SshAgentForwardingSettingsListener {
          override fun forwardingEnabledChanged(enabled: Boolean) {
            model.enabled.set(enabled)
          }
        }
      )
  }

  /**
   * Connects to the local agent through the connector factory of SshConnectionService. The first
   * element of the returned pair feeds AgentProxy, and the second is only logged. If the factory
   * yields null, the user gets an information notification and the caller receives null.
   */
  private fun getSshAgentConnection(): SshAgentConnection? {
    val connection = SshConnectionService.getInstance().agentProxyConnectorFactory.get()
    if (connection != null) {
      logger.trace { decryptString(-1428803333, 1428809915, 106761430890606L) + connection.second }
      return SshAgentConnectionOverProxy(AgentProxy(connection.first))
    } else {
      logger.debug { decryptString(-1428803336, -1428813539, 106761430890606L) }
      notify(PlatformFrontendSplitBundle.message(decryptString(-1428803335, -1428813971, 106761430890606L)),
             NotificationType.INFORMATION)
      return null
    }
  }

  /**
   * Both handlers are set with a null lifetime argument and run on the given scheduler. Each
   * returns an RdTask that already holds its result, so the model gets an answer as soon as the
   * handler returns.
   */
  private fun initCallbacks(model: SshAgentProxyModel, scheduler: IScheduler) {
    model.requestIdentities.set(null, scheduler) { lt: Lifetime, req: RequestIdentitiesArg ->
      initCallbacksRequestIdentities(lt, req)
    }
    model.signRequest.set(null, scheduler) { lt: Lifetime, arg: SignRequestArg ->
      initCallbacksSignRequest(lt, arg)
    }
  }

  /**
   * Decides whether a request may use an agent, and which one. Forwarding disabled gives null
   * without any prompt. Valid stored connectionParams are used silently. Otherwise a modal dialog
   * asks the user, and a cancelled dialog gives null. The callers turn null into an empty or
   * failure answer.
   */
  private fun configureConnectionWithUserNotification(operationComment: String,
                                                      requesterProcess: SshRequesterProcessInfo): SshAgentConnection? {
    val sshAgentForwardingSettings = SshAgentForwardingSettings.getInstance()

    val enabled = sshAgentForwardingSettings.forwardingEnabled
    if (!enabled) {
      logger.trace { decryptString(-1485532990, -1485505602, 121420210985041L) }
      return null
    }

    // Ref.BooleanRef lets the invokeAndWait lambda pass its result back. The element becomes true
    // only when the dialog returned Messages.OK.
    val connectionRejected = Ref.BooleanRef()

    // The project is only checked so the null case can be logged. Its value is not used further in
    // this method.
    val project = ProjectAccess.instance.session().project()
    if (project == null) {
      logger.trace { decryptString(-1485532979, 1485512096, 121420210985041L) }
    }
    // A missing saved dialog state falls back to a fresh AuthDialogState. The dialog edits this
    // object, and it is stored back as lastDialogAuthState afterwards.
    val authDialogState = sshAgentForwardingSettings.lastDialogAuthState ?: AuthDialogState()
    val connectionParams = sshAgentForwardingSettings.connectionParams
    // Stored params skip the dialog only when they exist and pass isConnectionParametersValid. For
    // example, a SpecifiedKey entry whose key file is gone makes the user see the dialog again.
    val correctConnectionParams = connectionParams != null && isConnectionParametersValid(connectionParams)

    val finalConnectionParams: ConnectionParams
    if (correctConnectionParams) {
      logger.trace { decryptString(-1485532980, -1485524547, 121420210985041L) + connectionParams }
      finalConnectionParams = connectionParams!!
    }
    else {
      logger.trace { decryptString(-1485532977, 1485507055, 121420210985041L) }
      // The dialog must be shown on the UI thread, and invokeAndWait blocks this handler until the
      // user closes it. applyChangesToState runs only after OK, so a cancelled dialog leaves
      // authDialogState unchanged.
      getApplication().invokeAndWait {
          val dialog = SshAuthRequestDialog(coroutineScope, authDialogState, requesterProcess)
          connectionRejected.element = (dialog.show() == Messages.OK)
          if (!connectionRejected.element) return@invokeAndWait
          dialog.applyChangesToState() // Copy all values to the authDialogState
        }

      if (!connectionRejected.element) {
        logger.debug { operationComment + decryptString(-1485532978, -1485531319, 121420210985041L) }
        return null
      }

      // Update session state
      sshAgentForwardingSettings.lastDialogAuthState = authDialogState

      // With AllowForSession, the chosen params are also saved as currentSessionParams. With
      // AllowForThisRequest, only lastDialogAuthState keeps them. Either way this request uses
      // authDialogState.connectionParams.
      when (authDialogState.accessType) {
        ProvideAccessType.AllowForSession -> {
          sshAgentForwardingSettings.currentSessionParams = authDialogState.connectionParams
        }
        ProvideAccessType.AllowForThisRequest -> {
          logger.trace { decryptString(-1485532983, -1485525003, 121420210985041L) }
        }
      }

      finalConnectionParams = authDialogState.connectionParams
    }
    return createConnectionFromParams(finalConnectionParams)
  }

  /**
   * Turns params into a connection, or null. Every Throwable is caught, logged as a warning and
   * shown as an information notification, so the caller only ever sees null on failure. When the
   * exception has no message, a fallback text is passed to the bundle message instead.
   */
  private fun createConnectionFromParams(connectionParams: ConnectionParams): SshAgentConnection? {
    return when (connectionParams.forwardingType) {
      ForwardingType.LocalAgent -> {
        try {
          // The elvis return exits the whole function with null when no local agent connector is
          // available. The catch covers only exceptions thrown while connecting.
          getSshAgentConnection() ?: return null
        } catch (t: Throwable) {
          logger.warn(decryptString(691719485, -691710780, 20357453252004L), t)
          notify(
            PlatformFrontendSplitBundle.message(
              decryptString(691719486, 691700459, 20357453252004L),
              t. message ?: decryptString(691719487, 691699952, 20357453252004L)),
            NotificationType.INFORMATION)
          null
        }
      }
      ForwardingType.SpecifiedKey -> {
        try {
          val connector = getIsolatedAgentConnector
          // Clearing the shared connector first leaves exactly the one key resolved from these
          // params loaded. Without it, keys added by earlier requests would stay offered through
          // the agent.
          connector.clearKeys()
          val path = connectionParams.getResolvedKeyPath()
          connector.addSshKey(File(path))
          SshAgentConnectionOverProxy(AgentProxy(connector))
        }
        catch (t: Throwable) {
          logger.warn(decryptString(691719456, 691703603, 20357453252004L), t)
          notify(
            PlatformFrontendSplitBundle.message(
              decryptString(691719457, -691701756, 20357453252004L),
              t. message ?: decryptString(691719458, 691725609, 20357453252004L)),
            NotificationType.INFORMATION)
          null
        }
      }
    }
  }

  /**
   * Posts a notification under a fixed group id with a bundle-provided title. Passing a null
   * project means it is not tied to any one project window.
   */
  private fun notify(message: @NlsContexts.NotificationContent String, notificationType: NotificationType) {
    Notification(decryptString(-2102846386, -2102846375, 56631246640329L),
                 PlatformFrontendSplitBundle.message(decryptString(-2102846391, 2102853046, 56631246640329L)),
                 message, notificationType).notify(
      null)
  }

  /**
   * Only SpecifiedKey params are checked. Any other forwarding type is accepted as is.
   */
  private fun isConnectionParametersValid(connectionParams: ConnectionParams): Boolean {
    logger.trace { decryptString(1580634993, -1580632969, 129538927975408L) + connectionParams }

    if (connectionParams.forwardingType == ForwardingType.SpecifiedKey) {
      // nullize(true) treats a blank user path as null, so an entry like "  " falls back to
      // autodetectedKeyPath. The params fail only if both are null or blank.
      val path = connectionParams.filePath.nullize(true)  // Try user provided key
                 ?: connectionParams.autodetectedKeyPath
      if (path.isNullOrBlank()) {
        logger.trace { decryptString(1580634994, -1580639226, 129538927975408L) + connectionParams }
        return false
      }

      // Files.notExists returns false when existence cannot be determined. A path that cannot be
      // checked therefore passes, and only a path confirmed missing is rejected.
      if (Files.notExists(Path.of(path))) {
        logger.trace { decryptString(1580635004, 1580655618, 129538927975408L) + path }
        return false
      }
    }

    logger.trace { decryptString(1580635005, -1580649614, 129538927975408L) }
    return true
  }

  /**
   * Answers an identity listing request. A declined or unavailable connection, or any exception
   * from the agent, produces an empty list rather than a failed task. Exceptions also trigger a
   * warning notification and a log entry.
   */
  private fun initCallbacksRequestIdentities(lifetime: Lifetime, req: RequestIdentitiesArg): RdTask<List<*>?> {
    logger.trace { decryptString(-1796245505, 1796244931, 32085201960822L) }

    val connection = configureConnectionWithUserNotification(decryptString(-1796245508, 1796253227, 32085201960822L),
                                                             req.requesterProcess)
                     ?: return RdTask.fromResult<List<*>?>(emptyList<Any?>())

    try {
      val result = connection.requestIdentities(req)
      return RdTask.fromResult<List<*>?>(result)
    }
    catch (t: Throwable) {
      notify(
        PlatformFrontendSplitBundle.message(
          decryptString(-1796245507, -1796264220, 32085201960822L),
          t. message ?: decryptString(-1796245520, -1796251653, 32085201960822L)),
        NotificationType.WARNING)
      logger.warn(decryptString(-1796245566, 1796259607, 32085201960822L), t)
      return RdTask.fromResult<List<*>?>(emptyList<Any?>())
    }
  }

  /**
   * Answers a sign request the same way as the identity handler. A missing connection or an
   * exception during sign produces a FailureSignRequestResult instead of a failed task, and
   * exceptions additionally notify and log.
   */
  private fun initCallbacksSignRequest(lifetime: Lifetime, arg: SignRequestArg): RdTask<SignRequestResult?> {
    logger.trace { decryptString(-529121121, 529135642, 77340005206056L) + arg }

    val connection = configureConnectionWithUserNotification(decryptString(-529121128, -529128172, 77340005206056L),
                                                             arg.requesterProcess)
                     ?: return RdTask.fromResult<SignRequestResult?>(FailureSignRequestResult())

    try {
      val result: SignRequestResult = connection.sign(arg)
      logger.trace { decryptString(-529121127, 529125506, 77340005206056L) }
      return RdTask.fromResult<SignRequestResult?>(result)
    }
    catch (t: Throwable) {
      notify(
        PlatformFrontendSplitBundle.message(
          decryptString(-529121126, 529123018, 77340005206056L),
          t. message ?: decryptString(-529121106, -529110875, 77340005206056L)),
        NotificationType.WARNING)
      logger.warn(decryptString(-529121125, 529135045, 77340005206056L), t)
      return RdTask.fromResult<SignRequestResult?>(FailureSignRequestResult())
    }
  }

  companion object {
    // Packed string table: length-prefixed chunks, unpacked once at class load
    private val encryptedStrings: Array<String?> = unpackStrings()
    /**
     * Decoded-value cache, parallel to encryptedStrings, with one slot for each of the 43 entries.
     * A null slot means that entry has not been decoded yet.
     */
    private val decryptedStrings = arrayOfNulls<String>(43)

    /**
     * Companion properties initialize in declaration order. These calls to decryptString work only
     * because both arrays are declared above them.
     */
    private val notificationGroupId: String = decryptString(5517893, 5516798, 23471990766328L)
    private val unknownError: String = decryptString(5517894, -5532063, 23471990766328L)

    private val logger = Logger.getInstance(SshAgentProxyEndPoint::class.java)

    /**
     * Fills one table from two packed sources, each with its own key. The second call starts
     * writing at the count returned by the first, so its entries follow directly after.
     */
    private fun unpackStrings(): Array<String?> {
      val table = arrayOfNulls<String>(43)
      val count = unpackChunks("", 117, table, 0)
      unpackChunks("", 8, table, count)
      return table
    }

    /**
     * Splits the packed text into chunks and decodes each chunk with key and a repeating
     * seven-value mask chosen by position % 7. The first chunk is 14 characters long. After each
     * chunk, the next character gives the length of the following one. For example, chunk one
     * covers offsets 0 to 13, and the character at 14 is its successor's length. The loop's
     * offset++ then skips that character, so chunk two starts at 15. It returns the next free
     * table index once offset reaches the end.
     */
    private fun unpackChunks(packed: String, key: Int, table: Array<String?>, start: Int): Int {
      var count = start
      var chunkLength = 14
      var offset = -1
      while (true) {
        offset++
        val chars = packed.substring(offset, offset + chunkLength).toCharArray()
        for (position in chars.indices) {
          chars[position] = (chars[position].code xor (key xor chunkMask(position % 7))).toChar()
        }
        table[count++] = String(chars).intern()
        offset += chunkLength
        if (offset >= packed.length) return count
        // The character after a chunk holds the length of the next one
        chunkLength = packed[offset].code
      }
    }

    /**
     * The position within a chunk modulo 7 selects the mask, so masks repeat every seven
     * characters.
     */
    private fun chunkMask(position: Int): Int = when (position) {
      0 -> 15
      1 -> 12
      2 -> 11
      3 -> 40
      4 -> 113
      5 -> 80
      else -> 44
    }

    // Decodes an entry of the string table on first use and caches it
    private fun decryptString(slot: Int, key: Int, salt: Long): String {
      // The slot is combined with the salt and a fixed constant, and only the low 16 bits are
      // kept. The resulting index must fall within 0 to 42, the size of both arrays.
      val index = (slot xor salt.toInt() xor 0xffffc894.toInt()) and 0xffff
      if (decryptedStrings[index] == null) {
        val chars = encryptedStrings[index]!!.toCharArray()
        // The low byte of the entry's first character, passed through substitution, gives a shift.
        // That shift is subtracted from two key bytes taken from key xor salt: the low byte for
        // even positions and the next byte for odd positions.
        val shift = substitution(chars[0].code and 0xff)
        val mixed = key xor salt.toInt()
        var evenKey = (mixed and 0xff) - shift
        // The subtraction can go negative, so adding 256 wraps it back into byte range. For
        // example, a low byte of 10 with a shift of 30 gives -20, which becomes 236.
        if (evenKey < 0) {
          evenKey += 256
        }
        var oddKey = ((mixed and 0xffff) ushr 8) - shift
        if (oddKey < 0) {
          oddKey += 256
        }
        // Even and odd positions use separate running keys. After each character is decoded, its
        // key is rotated right by 3 within 8 bits and xored with the decoded character. For
        // example, a key of 1 becomes (0 or 32) = 32 before the xor. Each character therefore
        // depends on all earlier characters of the same parity.
        for (position in chars.indices) {
          if (position % 2 == 0) {
            chars[position] = (chars[position].code xor evenKey).toChar()
            evenKey = ((evenKey ushr 3 or (evenKey shl 5)) xor chars[position].code) and 0xff
          }
          else {
            chars[position] = (chars[position].code xor oddKey).toChar()
            oddKey = ((oddKey ushr 3 or (oddKey shl 5)) xor chars[position].code) and 0xff
          }
        }
        // Interning the result and storing it means later calls return the same cached String
        // without decoding again.
        decryptedStrings[index] = String(chars).intern()
      }
      return decryptedStrings[index]!!
    }

    /**
     * Maps the byte taken from an entry's first character to the shift used in decryptString.
     * Inputs 0 to 254 are listed explicitly, and any other value maps to 5.
     */
    private fun substitution(value: Int): Int = when (value) {
      0 -> 98
      1 -> 123
      2 -> 53
      3 -> 244
      4 -> 140
      5 -> 18
      6 -> 169
      7 -> 217
      8 -> 25
      9 -> 114
      10 -> 14
      11 -> 203
      12 -> 28
      13 -> 31
      14 -> 117
      15 -> 220
      16 -> 71
      17 -> 158
      18 -> 196
      19 -> 180
      20 -> 199
      21 -> 107
      22 -> 128
      23 -> 120
      24 -> 188
      25 -> 207
      26 -> 38
      27 -> 255
      28 -> 152
      29 -> 146
      30 -> 183
      31 -> 250
      32 -> 204
      33 -> 149
      34 -> 187
      35 -> 168
      36 -> 94
      37 -> 17
      38 -> 172
      39 -> 60
      40 -> 113
      41 -> 242
      42 -> 43
      43 -> 69
      44 -> 212
      45 -> 75
      46 -> 33
      47 -> 62
      48 -> 93
      49 -> 245
      50 -> 200
      51 -> 26
      52 -> 110
      53 -> 16
      54 -> 232
      55 -> 174
      56 -> 253
      57 -> 80
      58 -> 206
      59 -> 1
      60 -> 36
      61 -> 131
      62 -> 21
      63 -> 3
      64 -> 90
      65 -> 9
      66 -> 153
      67 -> 77
      68 -> 92
      69 -> 223
      70 -> 218
      71 -> 41
      72 -> 133
      73 -> 125
      74 -> 101
      75 -> 219
      76 -> 59
      77 -> 115
      78 -> 24
      79 -> 82
      80 -> 111
      81 -> 210
      82 -> 143
      83 -> 54
      84 -> 222
      85 -> 177
      86 -> 137
      87 -> 72
      88 -> 76
      89 -> 44
      90 -> 91
      91 -> 40
      92 -> 70
      93 -> 173
      94 -> 247
      95 -> 61
      96 -> 78
      97 -> 208
      98 -> 109
      99 -> 119
      100 -> 11
      101 -> 4
      102 -> 134
      103 -> 118
      104 -> 84
      105 -> 201
      106 -> 179
      107 -> 167
      108 -> 182
      109 -> 108
      110 -> 88
      111 -> 186
      112 -> 27
      113 -> 66
      114 -> 87
      115 -> 190
      116 -> 239
      117 -> 121
      118 -> 213
      119 -> 240
      120 -> 195
      121 -> 229
      122 -> 241
      123 -> 211
      124 -> 12
      125 -> 67
      126 -> 249
      127 -> 47
      128 -> 145
      129 -> 136
      130 -> 147
      131 -> 95
      132 -> 100
      133 -> 49
      134 -> 231
      135 -> 156
      136 -> 154
      137 -> 194
      138 -> 50
      139 -> 214
      140 -> 164
      141 -> 97
      142 -> 68
      143 -> 237
      144 -> 209
      145 -> 198
      146 -> 157
      147 -> 42
      148 -> 2
      149 -> 238
      150 -> 30
      151 -> 160
      152 -> 251
      153 -> 35
      154 -> 58
      155 -> 83
      156 -> 193
      157 -> 34
      158 -> 19
      159 -> 170
      160 -> 63
      161 -> 148
      162 -> 126
      163 -> 236
      164 -> 20
      165 -> 104
      166 -> 81
      167 -> 7
      168 -> 29
      169 -> 159
      170 -> 51
      171 -> 139
      172 -> 178
      173 -> 96
      174 -> 189
      175 -> 64
      176 -> 99
      177 -> 130
      178 -> 235
      179 -> 124
      180 -> 79
      181 -> 37
      182 -> 202
      183 -> 233
      184 -> 105
      185 -> 230
      186 -> 103
      187 -> 246
      188 -> 228
      189 -> 48
      190 -> 243
      191 -> 138
      192 -> 171
      193 -> 162
      194 -> 141
      195 -> 135
      196 -> 221
      197 -> 102
      198 -> 116
      199 -> 86
      200 -> 45
      201 -> 46
      202 -> 39
      203 -> 176
      204 -> 6
      205 -> 85
      206 -> 22
      207 -> 129
      208 -> 226
      209 -> 89
      210 -> 248
      211 -> 205
      212 -> 127
      213 -> 56
      214 -> 23
      215 -> 161
      216 -> 192
      217 -> 252
      218 -> 52
      219 -> 234
      220 -> 191
      221 -> 181
      222 -> 155
      223 -> 216
      224 -> 106
      225 -> 225
      226 -> 13
      227 -> 112
      228 -> 8
      229 -> 10
      230 -> 224
      231 -> 184
      232 -> 65
      233 -> 150
      234 -> 163
      235 -> 185
      236 -> 151
      237 -> 166
      238 -> 132
      239 -> 32
      240 -> 144
      241 -> 73
      242 -> 15
      243 -> 74
      244 -> 142
      245 -> 175
      246 -> 254
      247 -> 165
      248 -> 55
      249 -> 122
      250 -> 197
      251 -> 57
      252 -> 227
      253 -> 215
      254 -> 0
      else -> 5
    }
  }
}
