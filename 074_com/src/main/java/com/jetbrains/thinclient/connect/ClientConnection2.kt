/*
 * Starts a thin-client connection for a given user, keeps it alive, and reports the first outcome
 * to a suspended caller. connect launches work on the application-level ThinClientService scope,
 * where connectWithUser runs runConnectionLoop; that loop keeps calling connectWithReconnect
 * through ConnectionStateManager.runConnection, and logConnected records each established
 * connection before the ConnectionEventHandler is told. The handler and a completion hook on the
 * launched job complete a CompletableDeferred that connect awaits. Log messages come from a
 * companion string table that decryptString decodes on first use and caches per index.
 */
package com.jetbrains.thinclient.connect

import com.intellij.ide.users.LocalUserSettings
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.application.invokeLater
import com.intellij.openapi.components.service
import com.intellij.openapi.diagnostic.Logger
import com.jetbrains.rd.platform.codeWithMe.statistics.CodeWithMeLifecycleUsagesCollector
import com.jetbrains.thinclient.connect.exceptions.ConnectionException
import com.jetbrains.thinclient.connect.exceptions.FatalConnectionException
import com.jetbrains.thinclient.connect.result.ClientResult
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

/**
 * Keeps no instance state: each connect call builds its own deferreds, flow and handler, and the
 * only shared state is the companion's string tables and the global LocalUserSettings.userName it
 * writes.
 */
class ClientConnection2 : ConnectionListener2 {

  companion object {
    /**
     * Encoded entries, filled once by the companion init; decryptString reads an entry only on the
     * first request for its index.
     */
    private val ENCRYPTED_STRINGS: Array<String?>
    /**
     * Lazily filled cache parallel to ENCRYPTED_STRINGS and of the same length, 12; a null slot
     * means that index has not been decoded yet.
     */
    private val DECRYPTED_STRINGS: Array<String?>

    init {
      // Builds the string table from length-prefixed chunks, each one XOR-masked
      val strings = arrayOfNulls<String>(12)
      // Next free slot in strings, advanced once per chunk, so both blocks together can supply at
      // most 12 chunks.
      var count = 0
      var data = ""
      var dataLength = data.length
      var chunkLength = '\u0014'.code
      // Starts at -1 because the loop increments it before reading, which steps past the length
      // char that precedes each chunk.
      var position = -1
      // Combined with the position key from the i % 7 table to form each character's mask; the
      // second block uses a different value.
      var mask = 81
      // Marks that the second block is being read, so the loop ends when that block runs out
      // instead of loading another.
      var lastBlock = false
      while (true) {
        position++
        val chars = data.substring(position, position + chunkLength).toCharArray()
        for (i in chars.indices) {
          val xorKey = when (i % 7) {
            0 -> 104
            1 -> 94
            2 -> 121
            3 -> 125
            4 -> 87
            5 -> 124
            else -> 65
          }
          // Each char is XORed with mask xor the key for its index modulo 7, so the key pattern
          // repeats every 7 chars within a chunk.
          chars[i] = (chars[i].code xor (mask xor xorKey)).toChar()
        }
        strings[count++] = String(chars).intern()
        position += chunkLength
        // The char right after a chunk holds the next chunk's length; the code moves on only when
        // the current block is used up.
        if (position < dataLength) {
          chunkLength = data[position].code
          continue
        }
        if (lastBlock) {
          break
        }
        // Switches to the second block with its own first length and mask, and resets position to
        // -1 for the same skip-then-read step.
        data = ""
        dataLength = data.length
        chunkLength = '/'.code
        position = -1
        mask = 50
        lastBlock = true
      }
      ENCRYPTED_STRINGS = strings
      DECRYPTED_STRINGS = arrayOfNulls(12)
    }

    /**
     * Companion-level logger shared by every instance; runConnectionLoop writes connection
     * outcomes through it.
     */
    private val LOG = Logger.getInstance(Companion::class.java)

    // Decodes an entry of the string table on first use and caches it
    private fun decryptString(id: Int, key: Int, seed: Int): String {
      // The id is XORed with seed and a fixed constant and cut to 16 bits to give the slot; the
      // result must fall inside the 12-entry table or the array access throws.
      val index = (id xor seed xor 0x78c) and 0xffff
      // Decoding happens once per slot; later calls with the same index return the cached string
      // and ignore key.
      if (DECRYPTED_STRINGS[index] == null) {
        val chars = ENCRYPTED_STRINGS[index]!!.toCharArray()
        // The low byte of the first char selects, from a fixed 256-entry table, an offset that is
        // subtracted from both key bytes below.
        val offset = when (chars[0].code and 0xff) {
          0 -> 27
          1 -> 129
          2 -> 207
          3 -> 96
          4 -> 193
          5 -> 237
          6 -> 37
          7 -> 18
          8 -> 111
          9 -> 246
          10 -> 213
          11 -> 74
          12 -> 153
          13 -> 56
          14 -> 54
          15 -> 38
          16 -> 159
          17 -> 116
          18 -> 152
          19 -> 40
          20 -> 107
          21 -> 157
          22 -> 6
          23 -> 178
          24 -> 161
          25 -> 72
          26 -> 67
          27 -> 224
          28 -> 98
          29 -> 89
          30 -> 121
          31 -> 143
          32 -> 87
          33 -> 58
          34 -> 75
          35 -> 223
          36 -> 132
          37 -> 39
          38 -> 221
          39 -> 117
          40 -> 97
          41 -> 48
          42 -> 109
          43 -> 115
          44 -> 244
          45 -> 106
          46 -> 61
          47 -> 33
          48 -> 203
          49 -> 70
          50 -> 68
          51 -> 123
          52 -> 19
          53 -> 120
          54 -> 84
          55 -> 206
          56 -> 141
          57 -> 185
          58 -> 220
          59 -> 253
          60 -> 155
          61 -> 49
          62 -> 35
          63 -> 78
          64 -> 234
          65 -> 209
          66 -> 14
          67 -> 88
          68 -> 22
          69 -> 231
          70 -> 30
          71 -> 108
          72 -> 85
          73 -> 45
          74 -> 170
          75 -> 252
          76 -> 216
          77 -> 215
          78 -> 52
          79 -> 188
          80 -> 2
          81 -> 171
          82 -> 86
          83 -> 251
          84 -> 218
          85 -> 104
          86 -> 204
          87 -> 32
          88 -> 148
          89 -> 24
          90 -> 150
          91 -> 166
          92 -> 168
          93 -> 241
          94 -> 210
          95 -> 177
          96 -> 228
          97 -> 192
          98 -> 227
          99 -> 90
          100 -> 205
          101 -> 114
          102 -> 242
          103 -> 122
          104 -> 149
          105 -> 112
          106 -> 29
          107 -> 77
          108 -> 57
          109 -> 5
          110 -> 167
          111 -> 160
          112 -> 225
          113 -> 12
          114 -> 55
          115 -> 232
          116 -> 154
          117 -> 105
          118 -> 23
          119 -> 211
          120 -> 229
          121 -> 44
          122 -> 9
          123 -> 181
          124 -> 42
          125 -> 131
          126 -> 119
          127 -> 47
          128 -> 182
          129 -> 198
          130 -> 248
          131 -> 208
          132 -> 53
          133 -> 62
          134 -> 43
          135 -> 76
          136 -> 59
          137 -> 91
          138 -> 233
          139 -> 222
          140 -> 146
          141 -> 243
          142 -> 145
          143 -> 230
          144 -> 79
          145 -> 113
          146 -> 110
          147 -> 92
          148 -> 73
          149 -> 0
          150 -> 197
          151 -> 1
          152 -> 16
          153 -> 127
          154 -> 249
          155 -> 41
          156 -> 71
          157 -> 95
          158 -> 180
          159 -> 25
          160 -> 236
          161 -> 183
          162 -> 156
          163 -> 100
          164 -> 20
          165 -> 4
          166 -> 83
          167 -> 69
          168 -> 214
          169 -> 64
          170 -> 31
          171 -> 195
          172 -> 194
          173 -> 137
          174 -> 94
          175 -> 139
          176 -> 165
          177 -> 101
          178 -> 134
          179 -> 172
          180 -> 184
          181 -> 240
          182 -> 103
          183 -> 66
          184 -> 93
          185 -> 179
          186 -> 8
          187 -> 65
          188 -> 201
          189 -> 226
          190 -> 189
          191 -> 11
          192 -> 81
          193 -> 175
          194 -> 46
          195 -> 124
          196 -> 169
          197 -> 135
          198 -> 238
          199 -> 17
          200 -> 239
          201 -> 187
          202 -> 125
          203 -> 186
          204 -> 176
          205 -> 82
          206 -> 190
          207 -> 10
          208 -> 164
          209 -> 51
          210 -> 163
          211 -> 212
          212 -> 200
          213 -> 199
          214 -> 28
          215 -> 140
          216 -> 26
          217 -> 102
          218 -> 247
          219 -> 147
          220 -> 15
          221 -> 191
          222 -> 118
          223 -> 217
          224 -> 50
          225 -> 7
          226 -> 60
          227 -> 126
          228 -> 219
          229 -> 133
          230 -> 130
          231 -> 196
          232 -> 173
          233 -> 162
          234 -> 63
          235 -> 144
          236 -> 99
          237 -> 174
          238 -> 235
          239 -> 202
          240 -> 250
          241 -> 245
          242 -> 255
          243 -> 254
          244 -> 34
          245 -> 21
          246 -> 142
          247 -> 3
          248 -> 138
          249 -> 128
          250 -> 136
          251 -> 80
          252 -> 36
          253 -> 158
          254 -> 151
          else -> 13
        }
        val mixedKey = key xor seed
        // Low byte of key xor seed minus the offset, wrapped into 0..255: a low byte of 10 with an
        // offset of 30 gives -20, which becomes 236.
        var evenKey = (mixedKey and 0xff) - offset
        if (evenKey < 0) {
          evenKey += 256
        }
        // The second byte of the mixed key, shifted down by 8 and offset the same way, drives the
        // odd-indexed chars.
        var oddKey = ((mixedKey and 0xffff) ushr 8) - offset
        if (oddKey < 0) {
          oddKey += 256
        }
        // Even and odd positions use separate running keys. After each char is decoded, its key is
        // rotated right by 3 within 8 bits and XORed with the decoded char, so each output depends
        // on all earlier chars of the same parity; for example, a key of 1 rotates to 32 before
        // that XOR.
        for (i in chars.indices) {
          if (i % 2 == 0) {
            chars[i] = (chars[i].code xor evenKey).toChar()
            evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[i].code) and 0xff
          }
          else {
            chars[i] = (chars[i].code xor oddKey).toChar()
            oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[i].code) and 0xff
          }
        }
        // Interned so repeated lookups of the same entry share one String instance.
        DECRYPTED_STRINGS[index] = String(chars).intern()
      }
      return DECRYPTED_STRINGS[index]!!
    }
  }

  /**
   * Connects to the remote host as [userName] and waits for the [ClientResult].
   */
  suspend fun connect(userName: String, settings: ConnectionSettings): ClientResult {
    // The single result returned to the caller; only the first complete call takes effect, so
    // whichever path completes it first decides the outcome.
    val connectDeferred = CompletableDeferred<ClientResult>()

    // Wraps the same deferred and is invoked on the UI thread from onConnectSuccessful.
    val callback = DeferredResultHandler(connectDeferred)

    // Runs on the ThinClientService scope instead of the caller's, so the connection loop keeps
    // running after the result is delivered, and cancelling the caller does not stop it.
    ApplicationManager.getApplication().service<ThinClientService>().scope.launch {
      LocalUserSettings.userName = userName
      coroutineScope {
        // Holds the settings as a StateFlow for the loop; nothing in this method updates it after
        // creation.
        val connectionInfo = MutableStateFlow(settings)
        // Marks either the first success or the end of the job; its type is Unit? so that success
        // completes it with null and the completion hook with Unit.
        val connected = CompletableDeferred<Unit?>()

        // connectWithUser returns Nothing, so this job ends only by an exception or by
        // cancellation.
        val connectJob = launch(CoroutineName("ThinClientLauncher.connect")) {
          val handler = object : ConnectionEventHandler {
            override suspend fun onConnectSuccessful(connection: ClientConnection) {
              // Success is posted to the UI thread through invokeLater, while connected is
              // completed immediately on the connection coroutine.
              invokeLater {
                callback.onSuccess(Unit)
              }
              connected.complete(null)
            }

            // Disconnect and reconnect events are ignored here because runConnectionLoop starts
            // the next attempt on its own.
            override fun onDisconnected() {
            }

            override fun onFailed(exception: ConnectionException) {
              // Has no effect if connectDeferred was already completed.
              connectDeferred.complete(FailedResult(exception))
            }

            override fun onReconnectFailed(exception: ConnectionException) { }
            override fun onReconnectExhausted(exception: ConnectionException?) { }
          }

          connectWithUser(connectionInfo, userName, handler)
        }

        // Maps how the job ended to a result: cancellation becomes TerminatedException, and any
        // other throwable becomes an InternalException that carries the cause. Either one applies
        // only if no result was set before.
        connectJob.invokeOnCompletion { e ->
          when (e) {
            null -> {}
            is CancellationException -> connectDeferred.complete(FailedResult(TerminatedException(e.message)))
            else -> connectDeferred.complete(FailedResult(InternalException(e.message, e)))
          }

          // Also releases the await below when the job ends without ever connecting; if success
          // already completed connected, this call is ignored.
          connected.complete(Unit)
        }

        // coroutineScope still waits for connectJob itself before the outer launch finishes, so
        // this await only marks the first success or the end of the job.
        connected.await()
      }
    }

    // Suspends until one of the paths above supplies a result; cancelling this call stops only the
    // wait.
    return connectDeferred.await()
  }

  /**
   * Sets the global user name before connecting and runs the endless loop in a child scope, so it
   * returns only by throwing.
   */
  suspend fun connectWithUser(connectionInfoFlow: StateFlow<ConnectionSettings>, userName: String, handler: ConnectionEventHandler): Nothing {
    LocalUserSettings.userName = userName

    coroutineScope {
      runConnectionLoop(connectionInfoFlow, handler)
    }
  }

  private suspend fun runConnectionLoop(connectionInfoFlow: StateFlow<ConnectionSettings>, handler: ConnectionEventHandler): Nothing {
    // Passed to decryptString after truncation with toInt; together with each id and key, it
    // selects and decodes one log message.
    val seed = 24408274940144L
    var isReconnect = false
    // Keeps connecting; every attempt after the first one counts as a reconnect
    while (true) {
      // Stops promptly after cancellation, even when the previous attempt absorbed it, instead of
      // starting another attempt.
      currentCoroutineContext().ensureActive()
      try {
        connectWithReconnect(connectionInfoFlow, isReconnect, handler)
      }
      catch (e: FatalConnectionException) {
        LOG.info(decryptString(-24201352, 24183353, seed.toInt()) + e.message + decryptString(-24201351, -24205749, seed.toInt()))
        throw e
      }
      catch (e: ConnectionException) {
        LOG.info(decryptString(-24201350, -24205204, seed.toInt()) + e.message + decryptString(-24201349, -24186570, seed.toInt()))
      }
      catch (e: CancellationException) {
        LOG.info(decryptString(-24201356, 24214801, seed.toInt()))
        throw e
      }
      catch (e: Throwable) {
        // Any other throwable is logged as an error and, like a plain ConnectionException, leads
        // to another attempt.
        LOG.error(decryptString(-24201355, 24213842, seed.toInt()), e)
      }

      // Set after the first attempt whatever its outcome, so logConnected reports every later
      // success as a reconnection.
      isReconnect = true
    }
  }

  private suspend fun connectWithReconnect(connectionInfoFlow: StateFlow<ConnectionSettings>, isReconnect: Boolean, handler: ConnectionEventHandler) {
    // The second lambda argument is unused; the block runs once a connection is established and
    // records statistics before the handler sees it.
    ConnectionStateManager.runConnection(connectionInfoFlow, isReconnect) { protocolConnectionData, _ ->
      logConnected(isReconnect, protocolConnectionData)
      handler.onConnectSuccessful(protocolConnectionData)
    }
  }

  private fun logConnected(isReconnect: Boolean, protocolConnectionData: ClientConnection) {
    // The host name and both ping readings are taken at the moment of connecting, and the pings
    // are passed on after toInt.
    val remoteHost = protocolConnectionData.session.hostName
    val pingData = protocolConnectionData.pingTracker
    // Reconnections report only the host and pings; first connections also report the client and
    // protocol versions from the session.
    if (isReconnect) {
      CodeWithMeLifecycleUsagesCollector.CodeWithMeLifecycleLogger.onReconnection(remoteHost, pingData.pingDirect.value.toInt(),
                                                                                  pingData.pingUiThread.value.toInt())
    }
    else {
      CodeWithMeLifecycleUsagesCollector.CodeWithMeLifecycleLogger.onGuestConnected(remoteHost, protocolConnectionData.session.clientVersion, protocolConnectionData.session.protocolVersion, pingData.pingDirect.value.toInt(),
                                                                                    pingData.pingUiThread.value.toInt())
    }
  }

}
