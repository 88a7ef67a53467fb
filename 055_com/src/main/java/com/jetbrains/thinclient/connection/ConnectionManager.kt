/*
 * Connects a thin client to a remote session whenever a connection config arrives whose key
 * differs from the one recorded at construction, and logs each stage. watchConnectionInfo collects
 * the config flow and hands each qualifying value to applySettings, which starts a fresh lifetime
 * from connectionLifetimes and runs connect inside it. connect opens a transport, adds its
 * sessions to a SessionScope, opens that scope, attaches the client, then removes the scope from
 * the registry, waits for the next registry value and closes it. Log text is built from a
 * companion string table, unpacked once at class load and decoded entry by entry in decrypt, which
 * caches each result.
 */
package com.jetbrains.thinclient.connection

import com.intellij.openapi.diagnostic.Logger
import com.jetbrains.rd.platform.codeWithMe.client.attach.AttachedResult
import com.jetbrains.rd.platform.codeWithMe.client.attach.ClientAttachOperation
import com.jetbrains.rd.platform.codeWithMe.client.attach.DetachedResult
import com.jetbrains.rd.platform.codeWithMe.client.session.scope.SessionScope
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.lifetime.SequentialLifetimes
import com.jetbrains.rd.util.threading.coroutines.nextValue
import com.jetbrains.thinclient.connection.exceptions.ConnectionException
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.StateFlow

/**
 * Built only from inside this class, since the constructor is private.
 */
internal class ConnectionManager private constructor(
  val context: ClientConnection,
) {

  companion object {
    /**
     * Built once when the companion initialises, before any decrypt call.
     */
    private val stringTable = loadStringTable()
    /**
     * Holds decoded entries by slot, so decrypt must compute slots in 0..12.
     */
    private val stringCache = arrayOfNulls<String>(13)
    private val log = Logger.getInstance(Companion::class.java)

    // Unpacks the encoded string table; each chunk is prefixed by its length
    private fun loadStringTable(): Array<String?> {
      // Both data parts together must supply at most 13 chunks, or table[count++] goes out of
      // bounds.
      val table = arrayOfNulls<String>(13)
      var count = 0
      var data = ""
      var length = data.length
      // The length of the first chunk is taken from a character code; later lengths are read from
      // the data itself.
      var chunk = '\''.code
      var multiplier = 36
      var lastPart = false
      var pos = -1
      // Each pass skips the length prefix with pos++, unmasks one chunk, stores it, then reads the
      // next length prefix.
      while (true) {
        pos++
        val chars = data.substring(pos, pos + chunk).toCharArray()
        for (i in chars.indices) {
          // The per-position mask repeats every 7 characters and is XORed with the part's
          // multiplier. For example, at i = 8 with multiplier 36, i % 7 = 1 selects 48, and 36 xor
          // 48 = 20 is XORed into the character.
          val mask = when (i % 7) {
            0 -> 26
            1 -> 48
            2 -> 44
            3 -> 77
            4 -> 66
            5 -> 14
            else -> 104
          }
          chars[i] = (chars[i].code xor (multiplier xor mask)).toChar()
        }
        table[count++] = String(chars).intern()
        // Moves pos onto the next length prefix; while that is inside the data, its code becomes
        // the next chunk length.
        pos += chunk
        if (pos < length) {
          chunk = data[pos].code
          continue
        }
        // Once the first part runs out, the loop resets pos and switches to a second part with its
        // own first length and multiplier; when that part runs out, the table is returned.
        if (lastPart) {
          return table
        }
        data = ""
        length = data.length
        chunk = '/'.code
        pos = -1
        multiplier = 92
        lastPart = true
      }
    }

    // Decodes one entry of the string table and caches the result
    private fun decrypt(index: Int, seed: Int, key: Int): String {
      // The slot is index XOR key XOR a fixed constant, cut to 16 bits. Callers pass an index and
      // key that bring this into the table range.
      val slot = (index xor key xor 0x532) and 0xffff
      // Each slot is decoded at most once; later calls return the cached string.
      if (stringCache[slot] == null) {
        val chars = stringTable[slot]!!.toCharArray()
        // The low byte of the entry's first character picks an offset from this fixed 256-way
        // table.
        val offset = when (chars[0].code and 0xff) {
          0 -> 164; 1 -> 77; 2 -> 215; 3 -> 112; 4 -> 246; 5 -> 125; 6 -> 254; 7 -> 63
          8 -> 170; 9 -> 230; 10 -> 135; 11 -> 127; 12 -> 195; 13 -> 233; 14 -> 248; 15 -> 239
          16 -> 155; 17 -> 221; 18 -> 32; 19 -> 19; 20 -> 168; 21 -> 108; 22 -> 16; 23 -> 39
          24 -> 17; 25 -> 104; 26 -> 138; 27 -> 196; 28 -> 40; 29 -> 201; 30 -> 65; 31 -> 192
          32 -> 238; 33 -> 162; 34 -> 57; 35 -> 190; 36 -> 64; 37 -> 180; 38 -> 110; 39 -> 4
          40 -> 12; 41 -> 134; 42 -> 216; 43 -> 203; 44 -> 205; 45 -> 210; 46 -> 157; 47 -> 179
          48 -> 72; 49 -> 156; 50 -> 235; 51 -> 160; 52 -> 35; 53 -> 98; 54 -> 122; 55 -> 167
          56 -> 132; 57 -> 26; 58 -> 206; 59 -> 153; 60 -> 137; 61 -> 50; 62 -> 97; 63 -> 212
          64 -> 114; 65 -> 139; 66 -> 245; 67 -> 184; 68 -> 78; 69 -> 247; 70 -> 165; 71 -> 105
          72 -> 91; 73 -> 116; 74 -> 189; 75 -> 8; 76 -> 250; 77 -> 117; 78 -> 146; 79 -> 209
          80 -> 191; 81 -> 10; 82 -> 141; 83 -> 220; 84 -> 38; 85 -> 152; 86 -> 163; 87 -> 3
          88 -> 7; 89 -> 124; 90 -> 123; 91 -> 36; 92 -> 43; 93 -> 119; 94 -> 89; 95 -> 143
          96 -> 121; 97 -> 70; 98 -> 211; 99 -> 244; 100 -> 68; 101 -> 128; 102 -> 2; 103 -> 213
          104 -> 84; 105 -> 158; 106 -> 27; 107 -> 42; 108 -> 92; 109 -> 102; 110 -> 6; 111 -> 71
          112 -> 95; 113 -> 185; 114 -> 69; 115 -> 173; 116 -> 218; 117 -> 11; 118 -> 86; 119 -> 53
          120 -> 85; 121 -> 94; 122 -> 99; 123 -> 61; 124 -> 161; 125 -> 159; 126 -> 20; 127 -> 113
          128 -> 182; 129 -> 227; 130 -> 225; 131 -> 75; 132 -> 13; 133 -> 177; 134 -> 80; 135 -> 234
          136 -> 232; 137 -> 55; 138 -> 198; 139 -> 241; 140 -> 255; 141 -> 174; 142 -> 176; 143 -> 251
          144 -> 66; 145 -> 183; 146 -> 231; 147 -> 48; 148 -> 181; 149 -> 111; 150 -> 73; 151 -> 115
          152 -> 140; 153 -> 197; 154 -> 29; 155 -> 59; 156 -> 82; 157 -> 93; 158 -> 217; 159 -> 106
          160 -> 237; 161 -> 147; 162 -> 145; 163 -> 58; 164 -> 142; 165 -> 194; 166 -> 130; 167 -> 9
          168 -> 60; 169 -> 81; 170 -> 228; 171 -> 90; 172 -> 226; 173 -> 199; 174 -> 23; 175 -> 204
          176 -> 31; 177 -> 5; 178 -> 51; 179 -> 193; 180 -> 166; 181 -> 54; 182 -> 76; 183 -> 224
          184 -> 100; 185 -> 34; 186 -> 214; 187 -> 46; 188 -> 229; 189 -> 14; 190 -> 136; 191 -> 249
          192 -> 24; 193 -> 103; 194 -> 240; 195 -> 148; 196 -> 62; 197 -> 208; 198 -> 175; 199 -> 87
          200 -> 149; 201 -> 200; 202 -> 186; 203 -> 202; 204 -> 1; 205 -> 222; 206 -> 150; 207 -> 41
          208 -> 242; 209 -> 30; 210 -> 219; 211 -> 188; 212 -> 52; 213 -> 144; 214 -> 253; 215 -> 169
          216 -> 101; 217 -> 223; 218 -> 45; 219 -> 151; 220 -> 33; 221 -> 47; 222 -> 131; 223 -> 118
          224 -> 88; 225 -> 15; 226 -> 178; 227 -> 44; 228 -> 96; 229 -> 37; 230 -> 49; 231 -> 126
          232 -> 22; 233 -> 207; 234 -> 56; 235 -> 107; 236 -> 28; 237 -> 25; 238 -> 154; 239 -> 79
          240 -> 109; 241 -> 243; 242 -> 67; 243 -> 236; 244 -> 21; 245 -> 83; 246 -> 18; 247 -> 187
          248 -> 252; 249 -> 172; 250 -> 0; 251 -> 74; 252 -> 171; 253 -> 129; 254 -> 120
          else -> 133
        }
        // Two starting masks come from the low and second bytes of seed XOR key, each minus the
        // offset and wrapped into 0..255. For example, a low byte of 10 with offset 20 gives -10 +
        // 256 = 246.
        val mixed = seed xor key
        var evenMask = (mixed and 0xff) - offset
        if (evenMask < 0) {
          evenMask += 256
        }
        var oddMask = ((mixed and 0xffff) ushr 8) - offset
        if (oddMask < 0) {
          oddMask += 256
        }
        // Even and odd positions use separate running masks. After each use, the mask is rotated
        // right by 3 within 8 bits and XORed with the decoded character, so each character depends
        // on the last one of the same parity. For example, mask 1 rotates to 32.
        for (i in chars.indices) {
          val c = chars[i]
          if (i % 2 == 0) {
            chars[i] = (c.code xor evenMask).toChar()
            evenMask = (((evenMask ushr 3) or (evenMask shl 5)) xor chars[i].code) and 0xff
          }
          else {
            chars[i] = (c.code xor oddMask).toChar()
            oddMask = (((oddMask ushr 3) or (oddMask shl 5)) xor chars[i].code) and 0xff
          }
        }
        stringCache[slot] = String(chars).intern()
      }
      return stringCache[slot]!!
    }
  }

  /**
   * Each next() ends the lifetime it handed out before and starts a new one nested in the
   * connection's lifetime.
   */
  private val connectionLifetimes = SequentialLifetimes(context.lifetime)
  private val sessions = context.sessionRegistry
  private val clientName = context.sessionRegistry.clientName
  private val clientId = context.sessionRegistry.clientId
  /**
   * Captured once, so a later config with this same key never triggers a reconnect.
   */
  private val connectionKey = context.connectionInfo.key

  /**
   * Wraps the message between two decoded fragments around the client name and passes any
   * throwable through to info.
   */
  private fun Logger.log(message: String, t: Throwable? = null) {
    // Converting the Long to Int keeps only its low 32 bits.
    val key = 57063687412728L.toInt()
    log.info(decrypt(751948590 - 29796, 751948590 - 52854, key) + clientName +
             decrypt(751948590 - 29795, 751948590 - 49256, key) + message, t)
  }

  private suspend fun connect(transportLifetime: Lifetime, connectionSettings: ConnectionConfig) {
    val key = 49235537466592L.toInt()
    // Tied to the transport lifetime, so ending that lifetime ends the scope too.
    val scope = SessionScope(transportLifetime)
    val connectionResult = ClientType.open(
      transportLifetime,
      connectionSettings,
      SettingsSource
    )

    // The sessions are added before the scope is opened, so that open sees them.
    scope.addSessions(connectionResult.sessions)
    log.log(decrypt(-1967622840 - -7304, 1967622840 - 8498, key))
    val scopeResult = scope.open(transportLifetime)

    val remoteName = scopeResult.name
    log.info(decrypt(-1967622840 - -7305, -1967622840 - -13903, key) + clientName +
             decrypt(-1967622840 - -7310, -1967622840 - -15342, key) + remoteName)

    val clientIdentity = SessionHost.host.identity
    val attachOperation = ClientAttachOperation
    val result = attachOperation.attach(clientId, clientIdentity, scopeResult)

    // A detached result aborts with an exception. An attached result is logged, and a null result
    // ends the scope's lifetime before throwing. Any other result falls through.
    if (result is DetachedResult) {
      throw ConnectionException(sessions.name + decrypt(-1967622840 - -7311, 1967622840 - 27598, key))
    }

    if (result is AttachedResult) {
      log.info(sessions.clientName + decrypt(-1967622840 - -7308, 1967622840 - 25729, key) + clientId.value)
    }
    else if (result == null) {
      scopeResult.lifetimeDefinition.terminate()
      throw ConnectionException(sessions.name + decrypt(-1967622840 - -7309, -1967622840 - -24949, key))
    }

    log.log(decrypt(-1967622840 - -7314, -1967622840 - -28889, key) + scopeResult.name)

    // The scope is removed from the registry only after the attach succeeded.
    sessions.remove(scopeResult)

    log.log(decrypt(-1967622840 - -7315, -1967622840 - -30168, key))

    // Suspends until the registry source emits its next value, and only then closes the registry.
    sessions.source
      .nextValue(ValueMapper)

    sessions.close()
  }

  /**
   * Collecting a StateFlow never completes normally, so this runs until cancelled. Null values and
   * the key seen at construction are skipped.
   */
  private suspend fun watchConnectionInfo(connectionInfoFlow: StateFlow<ConnectionConfig?>): Nothing = coroutineScope {
    connectionInfoFlow.collect { newInfo ->
      if (newInfo != null && newInfo.key != connectionKey) {
        applySettings(newInfo)
      }
    }
  }

  private suspend fun applySettings(currentConnectionSettings: ConnectionConfig) {
    coroutineScope {
      // Taking the next lifetime here ends the previous connection's lifetime before the new
      // connect starts.
      val connectionLifeTime = connectionLifetimes.next()
      val connectionResult = runCatching { connect(connectionLifeTime, currentConnectionSettings) }
      val t = connectionResult.exceptionOrNull()
      // A failure is logged but not rethrown, so the watch loop keeps collecting.
      if (t != null) {
        log.log("Connection failed", t)
      }
    }
  }
}
