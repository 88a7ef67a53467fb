/*
 * Starts a client that connects to a backend given by a URI in the second launch argument, and
 * lets later command lines from other processes connect the same way. premain reads a UI-mode flag
 * from that URI's fragment before startup, start and openProjectIfNeeded run the base startup, and
 * connectAndOpenProject does the actual connection. connectAndOpenProject also serves
 * processExternalCommandLine, which then waits on the shared connection state to choose its
 * result. premain and connectAndOpenProject share the needsToStoreNewUiInStart flag, and every
 * literal text comes from a lazily decoded table in the companion.
 */
package com.jetbrains.thinclient.starter

import com.intellij.featureStatistics.fusCollectors.LifecycleUsageTriggerCollector
import com.intellij.ide.AppLifecycleListener
import com.intellij.ide.C.n
import com.intellij.ide.CliResult
import com.intellij.idea.IdeStarter
import com.intellij.openapi.application.Application
import com.intellij.openapi.application.EDT
import com.intellij.openapi.application.ModalityState
import com.intellij.openapi.application.asContextElement
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.project.ProjectManager
import com.intellij.platform.diagnostic.telemetry.impl.span
import com.intellij.remoteDev.util.LocalUserSettings
import com.intellij.ui.ExperimentalUI
import com.intellij.ui.NewUiValue
import com.intellij.util.Restarter
import com.intellij.util.SystemProperties
import com.intellij.util.fragmentParameters
import com.jetbrains.rd.platform.codeWithMe.C.q.Z
import com.jetbrains.rd.platform.codeWithMe.C.q.k
import com.jetbrains.thinclient.core.ConnectionErrorCode
import com.jetbrains.thinclient.core.ConnectionTimingTracker
import com.jetbrains.thinclient.core.ThinClientConnector
import com.jetbrains.thinclient.core.connection.Connected
import com.jetbrains.thinclient.core.connection.ConnectedAfterRetry
import com.jetbrains.thinclient.core.connection.ConnectedToExistingClient
import com.jetbrains.thinclient.core.connection.ConnectionParams
import com.jetbrains.thinclient.core.connection.LaunchedInOtherProcess
import com.jetbrains.thinclient.core.state.ConnectionStateHolder
import com.jetbrains.thinclient.PlatformFrontendSplitBundle

import java.net.URI

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

abstract class ThinClientStarterBase : IdeStarter() {
  /**
   * Set only by premain when the launch URI asks for a UI mode other than the current one; never
   * reset here, so every later connectAndOpenProject call also persists the mode.
   */
  private var needsToStoreNewUiInStart = false

  override fun canProcessExternalCommandLine(): Boolean = true

  /**
   * The connection is started with no coroutine scope, so argument consumers receive null here,
   * unlike during normal startup.
   */
  override suspend fun processExternalCommandLine(args: List<String>, currentDirectory: String?): CliResult {
    val seed = 28375691362761L.toInt()
    logger.info(decryptString(-1157479170 + -(-375).toChar().code, -1157610240 - -(-12).toChar().code, seed))

    connectAndOpenProject(args, null)

    // Suspends until the state flow emits a Z or a k; any other state in between is skipped, so
    // this call does not return while neither appears.
    val connectionStateKind = ConnectionStateHolder.service.connectionModel().state().asFlow().first { connectionState ->
      connectionState is Z || connectionState is k
    }

    logger.info(decryptString(-1157479170 + -(-374).toChar().code, -1157610240 - -(-6661).toChar().code, seed))

    // The else branch is only reachable if the predicate above changes; it throws
    // IllegalStateException through error.
    return when (connectionStateKind) {
      is Z -> CliResult.OK
      is k -> CliResult(connectionStateKind.o(), connectionStateKind.o())
      else -> {
        error(decryptString(-1157479170 + -(-376).toChar().code, -1157479170 + -(-12574).toChar().code, seed) + connectionStateKind)
      }
    }
  }

  /**
   * Runs before the base startup, so a UI-mode override applied here is in place when the UI is
   * first built; requires at least two arguments because args[1] is read directly.
   */
  override fun premain(args: List<String>) {
    val seed = 55236175290880L.toInt()
    val thinClientUri = args[1]
    // String.toBoolean yields true only for a case-insensitive "true", so any other value becomes
    // false and only a missing parameter gives null.
    val newUI: Boolean? = URI(thinClientUri)
      .fragmentParameters[decryptString(-1399172250 - -(-11692).toChar().code, 1399041180 + (-5216).toChar().code, seed)]
      ?.toBoolean()
    newUI?.let {
      // No override and no later persisting happen when the requested mode already matches.
      if (it != ExperimentalUI.isNewUI()) {
        logger.info(decryptString(-1399172250 - -(-11691).toChar().code, -1399041180 + -(-6027).toChar().code, seed) + it)
        NewUiValue.overrideNewUiForOneRemDevSession(it)
        needsToStoreNewUiInStart = true
      }
    }
  }

  override suspend fun start(args: List<String>) {
    val seed = 74836851835154L.toInt()
    // The companion initializer sets the flow state to 85, so flowKey normally returns 0 here; if
    // n.o() returns null, the key becomes 1 and the flow state is set to 1.
    var key = flowKey()
    logger.info(decryptString(1341632520 + 22174, 1341632520 + (-12485).toChar().code, seed))

    Restarter.setMainAppArgs(args)

    super.start(args)

    logger.info(decryptString(1341632520 + 22175, 1341632520 + (-26031).toChar().code, seed))

    if (n.o() == null) {
      key++
      updateFlowState(key)
    }
  }

  /**
   * Unlike processExternalCommandLine, this passes the application coroutine scope on, so argument
   * consumers can launch work in it.
   */
  override suspend fun openProjectIfNeeded(
    args: List<String>,
    app: Application,
    cs: CoroutineScope,
    publisher: AppLifecycleListener,
  ) {
    val seed = 65920790581626L.toInt()

    span(decryptString(1632476850 + 30747, -1632476850 + -(-9485).toChar().code, seed)) {
      publisher.appFrameCreated(args)
    }

    // In a headless environment the usage event is recorded inline; otherwise it is launched in cs
    // so it does not delay the connection below.
    if (app.isHeadlessEnvironment) {
      LifecycleUsageTriggerCollector.onIdeStart()
    }
    else {
      cs.launch {
        LifecycleUsageTriggerCollector.onIdeStart()
      }
    }

    connectAndOpenProject(args, cs)
  }

  /**
   * Hands every argument that starts with an extension's prefix to that extension and returns a
   * copy of args without the consumed ones, which shifts the index of the arguments that follow.
   */
  private fun runArgConsumers(args: List<String>, cs: CoroutineScope?): List<String> {
    val mutableArgs = args.toMutableList()
    args.forEach { arg ->
      ThinClientStarterArgConsumer.EP.forEachExtensionSafe {
        val seed = 107068484634142L.toInt()
        // The prefix is a decoded constant followed by the extension's argName, so each extension
        // matches only its own arguments.
        val prefix = decryptString(-755094270 - 11085, 755094270 - 13372, seed) + it.argName + ""

        if (arg.startsWith(prefix)) {
          logger.info(decryptString(-755094270 - 11080, -755094270 - -20903, seed) + it.javaClass.name +
                      decryptString(-755094270 - 11079, -755094270 - -6656, seed) + arg)
          // replace removes every occurrence of the prefix, not only the leading one, before the
          // rest is trimmed and passed on with the scope, which may be null.
          it.consume(arg.replace(prefix, "").trim(), cs)
          // remove fails when an earlier extension already consumed the same argument, so one
          // argument can reach several consumers but is removed once.
          if (!mutableArgs.remove(arg)) {
            logger.warn(decryptString(-755094270 - 11082, -755094270 - -15145, seed) + it.argName +
                        decryptString(-755094270 - 11081, 755094270 + 6819, seed))
          }
        }
      }
    }
    return mutableArgs
  }

  /**
   * Order matters: timing is recorded and consumers run before the backend URI is set and before
   * index 2 of the reduced list is read as the user name.
   */
  private suspend fun connectAndOpenProject(args: List<String>, asyncCoroutineScope: CoroutineScope?) {
    val seed = 9325228704289L.toInt()

    // Matches a user name that starts with either of two decoded prefixes; such names are replaced
    // with the OS user name below.
    fun String.isUsernameFromCommandLineBug(): Boolean {
      val bugSeed = 72104525675873L.toInt()
      return startsWith(decryptString(614718300 + 8037, 614718300 - 17496, bugSeed)) ||
             startsWith(decryptString(614718300 + 8036, -614718300 - -3349, bugSeed))
    }

    // Read from the original args, so consumers removing arguments cannot move the URI.
    val thinClientUri = args[1]
    ConnectionTimingTracker.onUriReceived(thinClientUri)

    val argsMutableList = runArgConsumers(args, asyncCoroutineScope)

    ConnectionStateHolder.service.setBackendUri(URI.create(thinClientUri))

    if (needsToStoreNewUiInStart) {
      // The UI mode chosen in premain is written on the EDT with any modality, so an open modal
      // dialog cannot hold up the write.
      withContext(Dispatchers.EDT + ModalityState.any().asContextElement()) {
        ExperimentalUI.setNewUI(NewUiValue.isEnabled())
      }
    }

    // With args [cmd, uri, name] and no consumed arguments, name is used; if a consumer took an
    // earlier argument, whatever moved into index 2 is used instead, and with fewer than three the
    // stored local user name is used.
    val connectUserName = argsMutableList.getOrNull(2) ?: LocalUserSettings.userName

    val thisIdeExpectsNewUi = URI(thinClientUri)
      .fragmentParameters[decryptString(854707470 - 18299, -854707470 - -17101, seed)]
      ?.toBoolean()

    if (thisIdeExpectsNewUi != null) {
      val project = ProjectManager.getInstance().openProjects.firstOrNull()

      // A mismatch is only fatal when a project is already open; then a k is reported with the
      // different-UI code and the method returns without connecting.
      if (project != null && thisIdeExpectsNewUi != ExperimentalUI.isNewUI()) {
        val disconnect = k(
          ConnectionErrorCode.TWO_CLIENTS_DIFFERENT_NEW_UI.code,
          PlatformFrontendSplitBundle.message(
            decryptString(854707470 - 18305, 854707470 - 16699, seed)
          )
        )
        ConnectionStateHolder.service.reportState(disconnect)
        return
      }
      // With no open project a mismatch is only logged and the connection goes ahead.
      if (thisIdeExpectsNewUi != ExperimentalUI.isNewUI()) {
        val newUI = ExperimentalUI.isNewUI()
        logger.info(decryptString(854707470 - 18306, -854707470 - -2078, seed) + thisIdeExpectsNewUi +
                    decryptString(854707470 - 18303, 854707470 - 6328, seed) + newUI +
                    decryptString(854707470 - 18304, -854707470 - -18400, seed))
      }
    }

    val userName = if (connectUserName.isUsernameFromCommandLineBug()) {
      val normalUsername = SystemProperties.getUserName()

      // Also repairs the stored setting, so later runs that fall back to LocalUserSettings do not
      // pick up the same bad name.
      if (LocalUserSettings.userName.isUsernameFromCommandLineBug()) {
        LocalUserSettings.userName = SystemProperties.getUserName() //fall back to OS username
      }

      normalUsername
    } else {
      connectUserName
    }

    ConnectionTimingTracker.onConnecting()

    // The when is used as a statement, so a result type not listed here is ignored without any
    // state being reported.
    when (val result = ThinClientConnector.connect(ConnectionParams(userName, URI.create(thinClientUri)))) {
      is Connected, is ConnectedToExistingClient, is ConnectedAfterRetry -> {
        result.proceed()
      }
      is LaunchedInOtherProcess -> {
        logger.error(decryptString(854707470 - 18309, 854707470 + 3598, seed))
        val disconnect = k(
          ConnectionErrorCode.LAUNCHED_IN_OTHER_PROCESS.code,
          PlatformFrontendSplitBundle.message(
            decryptString(854707470 - 18310, 854707470 - 28, seed)
          )
        )
        ConnectionStateHolder.service.reportState(disconnect)
      }
    }
  }

  companion object {
    @JvmField
    val THIN_CLIENT_COMMAND: String

    private val logger: Logger

    /**
     * Starts at 0, but the initializer sets it to 85 before anything else runs.
     */
    private var flowState = 0

    // Encoded string table, decoded lazily by decryptString.
    private val encryptedStrings: Array<String?>
    /**
     * Cache of decoded texts, filled per slot on first use by decryptString.
     */
    private val decryptedStrings: Array<String?>

    /**
     * Both tables must be assigned before decryptString is first called for THIN_CLIENT_COMMAND,
     * and logger is assigned last, so nothing in this block may log.
     */
    init {
      updateFlowState(85)
      val strings = arrayOfNulls<String>(32)
      var count = 0
      var data = ""
      var dataLength = data.length
      var chunkLength = '*'.code
      var charKey = 6
      var finalSegment = false
      var position = -1
      // Reads chunks in which the character after each chunk gives the next chunk's length; after
      // the first segment one more segment is read with a fixed first length of 16 and character
      // key 39, then the loop stops.
      while (true) {
        position++
        strings[count++] = decodeChunk(data.substring(position, position + chunkLength), charKey)
        position += chunkLength
        if (position < dataLength) {
          chunkLength = data[position].code
          continue
        }
        if (finalSegment) {
          break
        }
        data = ""
        dataLength = data.length
        chunkLength = 16
        position = -1
        charKey = 39
        finalSegment = true
      }
      encryptedStrings = strings
      decryptedStrings = arrayOfNulls(32)
      THIN_CLIENT_COMMAND = decryptString(836793368, -836768364, 37710649635771L.toInt())
      logger = Logger.getInstance(ThinClientStarterBase::class.java)
    }

    @JvmStatic
    fun updateFlowState(value: Int) {
      flowState = value
    }

    @JvmStatic
    fun currentFlowState(): Int = flowState

    @JvmStatic
    fun flowKey(): Int = if (currentFlowState() == 0) 91 else 0

    /**
     * XORs each character with charKey combined with a mask that repeats every 7 positions, so
     * positions 0 and 7 use the same mask; the result is interned.
     */
    private fun decodeChunk(chunk: String, charKey: Int): String {
      val chars = chunk.toCharArray()
      var position = 0
      do {
        chars[position] = (chars[position].code xor (charKey xor chunkMask(position))).toChar()
        position++
      } while (position < chars.size)
      return String(chars).intern()
    }

    private fun chunkMask(position: Int): Int = when (position % 7) {
      0 -> 41
      1 -> 66
      2 -> 110
      3 -> 47
      4 -> 20
      5 -> 83
      else -> 90
    }

    /**
     * Decodes a slot at most once and then returns the cached text; the slot mixes index, seed and
     * a constant, and the running keys start from key xor seed.
     */
    private fun decryptString(index: Int, key: Int, seed: Int): String {
      val slot = (index xor seed xor 0x47bc) and 0xffff
      if (decryptedStrings[slot] == null) {
        val chars = encryptedStrings[slot]!!.toCharArray()
        // The shift is chosen from the low byte of the still-encoded first character, before that
        // character is itself decoded.
        val shift = keyShift(chars[0].code and 0xff)
        val mixed = key xor seed
        // Even and odd positions use separate keys, taken from the low and next byte of the mix,
        // less the shift and wrapped into 0..255.
        var evenKey = (mixed and 0xff) - shift
        if (evenKey < 0) {
          evenKey += 256
        }
        var oddKey = ((mixed and 0xffff) ushr 8) - shift
        if (oddKey < 0) {
          oddKey += 256
        }
        for (position in chars.indices) {
          if (position % 2 == 0) {
            chars[position] = (chars[position].code xor evenKey).toChar()
            // Each key is rotated right by 3 bits within a byte and XORed with the character just
            // decoded, so every character depends on all earlier ones of the same parity; a key of
            // 1 rotates to 32.
            evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[position].code) and 0xff
          }
          else {
            chars[position] = (chars[position].code xor oddKey).toChar()
            oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[position].code) and 0xff
          }
        }
        decryptedStrings[slot] = String(chars).intern()
      }
      return decryptedStrings[slot]!!
    }

    private fun keyShift(first: Int): Int = when (first) {
      0 -> 236
      1 -> 93
      2 -> 76
      3 -> 221
      4 -> 113
      5 -> 54
      6 -> 38
      7 -> 59
      8 -> 55
      9 -> 126
      10 -> 15
      11 -> 246
      12 -> 80
      13 -> 30
      14 -> 171
      15 -> 75
      16 -> 216
      17 -> 65
      18 -> 70
      19 -> 4
      20 -> 127
      21 -> 110
      22 -> 136
      23 -> 118
      24 -> 196
      25 -> 250
      26 -> 163
      27 -> 2
      28 -> 173
      29 -> 158
      30 -> 157
      31 -> 211
      32 -> 212
      33 -> 223
      34 -> 207
      35 -> 227
      36 -> 143
      37 -> 68
      38 -> 115
      39 -> 184
      40 -> 146
      41 -> 248
      42 -> 35
      43 -> 167
      44 -> 9
      45 -> 232
      46 -> 62
      47 -> 106
      48 -> 187
      49 -> 185
      50 -> 95
      51 -> 233
      52 -> 201
      53 -> 74
      54 -> 12
      55 -> 168
      56 -> 57
      57 -> 125
      58 -> 91
      59 -> 150
      60 -> 199
      61 -> 122
      62 -> 27
      63 -> 104
      64 -> 148
      65 -> 111
      66 -> 241
      67 -> 255
      68 -> 179
      69 -> 226
      70 -> 190
      71 -> 162
      72 -> 147
      73 -> 120
      74 -> 209
      75 -> 182
      76 -> 73
      77 -> 29
      78 -> 81
      79 -> 134
      80 -> 83
      81 -> 155
      82 -> 186
      83 -> 249
      84 -> 84
      85 -> 228
      86 -> 238
      87 -> 37
      88 -> 53
      89 -> 208
      90 -> 5
      91 -> 253
      92 -> 175
      93 -> 109
      94 -> 243
      95 -> 8
      96 -> 61
      97 -> 14
      98 -> 99
      99 -> 117
      100 -> 235
      101 -> 251
      102 -> 121
      103 -> 71
      104 -> 200
      105 -> 18
      106 -> 254
      107 -> 85
      108 -> 116
      109 -> 42
      110 -> 219
      111 -> 202
      112 -> 176
      113 -> 10
      114 -> 164
      115 -> 11
      116 -> 240
      117 -> 159
      118 -> 244
      119 -> 222
      120 -> 169
      121 -> 34
      122 -> 25
      123 -> 63
      124 -> 103
      125 -> 237
      126 -> 45
      127 -> 1
      128 -> 33
      129 -> 49
      130 -> 0
      131 -> 229
      132 -> 217
      133 -> 89
      134 -> 197
      135 -> 218
      136 -> 69
      137 -> 180
      138 -> 153
      139 -> 40
      140 -> 195
      141 -> 188
      142 -> 3
      143 -> 206
      144 -> 128
      145 -> 50
      146 -> 114
      147 -> 82
      148 -> 23
      149 -> 26
      150 -> 123
      151 -> 102
      152 -> 112
      153 -> 60
      154 -> 119
      155 -> 101
      156 -> 19
      157 -> 192
      158 -> 181
      159 -> 191
      160 -> 79
      161 -> 224
      162 -> 156
      163 -> 193
      164 -> 178
      165 -> 31
      166 -> 138
      167 -> 44
      168 -> 67
      169 -> 100
      170 -> 142
      171 -> 7
      172 -> 86
      173 -> 245
      174 -> 58
      175 -> 174
      176 -> 88
      177 -> 135
      178 -> 144
      179 -> 96
      180 -> 220
      181 -> 107
      182 -> 39
      183 -> 92
      184 -> 154
      185 -> 194
      186 -> 137
      187 -> 64
      188 -> 32
      189 -> 105
      190 -> 213
      191 -> 149
      192 -> 151
      193 -> 94
      194 -> 78
      195 -> 47
      196 -> 230
      197 -> 239
      198 -> 36
      199 -> 234
      200 -> 20
      201 -> 22
      202 -> 98
      203 -> 166
      204 -> 140
      205 -> 152
      206 -> 43
      207 -> 6
      208 -> 77
      209 -> 124
      210 -> 214
      211 -> 189
      212 -> 52
      213 -> 41
      214 -> 177
      215 -> 131
      216 -> 87
      217 -> 204
      218 -> 172
      219 -> 210
      220 -> 198
      221 -> 13
      222 -> 21
      223 -> 161
      224 -> 24
      225 -> 72
      226 -> 160
      227 -> 56
      228 -> 215
      229 -> 231
      230 -> 247
      231 -> 252
      232 -> 129
      233 -> 108
      234 -> 141
      235 -> 46
      236 -> 28
      237 -> 16
      238 -> 165
      239 -> 225
      240 -> 48
      241 -> 170
      242 -> 242
      243 -> 90
      244 -> 51
      245 -> 17
      246 -> 133
      247 -> 183
      248 -> 97
      249 -> 203
      250 -> 66
      251 -> 139
      252 -> 205
      253 -> 130
      254 -> 132
      else -> 145
    }
  }
}
