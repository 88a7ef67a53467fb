/*
 * Keeps a client's port-forwarding tab in step with port events. Each listener callback first
 * drops non-user TCP ports. It then finds the matching UI row through
 * findForwardedPortUiDataForPort and either updates that row's properties or adds or removes rows
 * in the shared PortForwardingTabState. New rows are built with the updater's lifetime. Log
 * messages come from a companion table of encoded strings, which is decoded on first use and then
 * cached per slot.
 */
package com.jetbrains.rdserver.unattendedHost.portForwarding.ui

import com.intellij.openapi.client.ClientAppSession
import com.intellij.openapi.diagnostic.Logger
import com.jetbrains.rd.platform.codeWithMe.portForwarding.ForwardedPort
import com.jetbrains.rd.platform.codeWithMe.portForwarding.PerClientPortListener
import com.jetbrains.rd.platform.codeWithMe.portForwarding.isExposedPort
import com.jetbrains.rd.platform.codeWithMe.portForwarding.isPerClientReversedForwardedPort
import com.jetbrains.rd.platform.codeWithMe.portForwarding.socket.ServerSocketPortState
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rdserver.portForwarding.utils.ForwardedPortUtil
import com.jetbrains.rdserver.unattendedHost.portForwarding.ui.data.ForwardPortUiDataFactory
import com.jetbrains.rdserver.unattendedHost.portForwarding.ui.data.ForwardedPortUiData
import javax.swing.Icon

/**
 * Receives per-client port events as a PerClientPortListener and applies them to the one
 * PortForwardingTabState passed in at construction. The lifetime is handed to every UI row this
 * class creates.
 */
class PortForwardingTabStateUpdater(private val lifetime: Lifetime, private val state: PortForwardingTabState) :
  PerClientPortListener {

  companion object {
    // Encrypted string table and the cache of its decoded entries
    private val encryptedStrings: Array<String?> = unpackEncryptedStrings()
    /**
     * Parallel to encryptedStrings, with the same 13 slots. A null slot means that entry has not
     * been decoded yet, and decryptString fills it on first use.
     */
    private val decryptedStrings: Array<String?> = arrayOfNulls(13)
    private val logger: Logger = Logger.getInstance(PortForwardingTabStateUpdater.Companion::class.java)

    /**
     * Fills the 13-entry table in two passes. The first pass writes from index 0 and returns the
     * next free index, which the second pass uses as its start, so the two segment groups land
     * back to back.
     */
    private fun unpackEncryptedStrings(): Array<String?> {
      val strings = arrayOfNulls<String>(13)
      val count = unpackSegments("", 8, 115, strings, 0)
      unpackSegments("", 13, 48, strings, count)
      return strings
    }

    // Splits a blob into length-prefixed segments and unmasks each one
    private fun unpackSegments(blob: String, firstLength: Int, mask: Int, target: Array<String?>, start: Int): Int {
      var count = start
      var length = firstLength
      var position = 0
      while (true) {
        val chars = blob.substring(position, position + length).toCharArray()
        var j = 0
        do {
          val charKey = when (j % 7) {
            0 -> 114
            1 -> 119
            2 -> 55
            3 -> 43
            4 -> 19
            5 -> 9
            else -> 29
          }
          chars[j] = (chars[j].code xor (mask xor charKey)).toChar()
          j++
        } while (j < chars.size)
        target[count++] = String(chars).intern()
        position += length
        // Stops once the position reaches the end. Otherwise the next char is read as a length
        // prefix, so each later segment advances the position by its length plus one.
        if (position >= blob.length) return count
        length = blob[position].code
        position++
      }
    }

    // Decodes an entry of the encrypted string table and caches it
    private fun decryptString(id: Int, seed: Int, key: Int): String {
      // The slot is id XOR key XOR a fixed constant, masked to 16 bits. Each call site's id and
      // key pair must produce an index below 13, or the array access fails.
      val slot = (id xor key xor 0x36b7) and 0xffff
      if (decryptedStrings[slot] == null) {
        val chars = encryptedStrings[slot]!!.toCharArray()
        // The low byte of the first stored char selects a shift from this table, and that shift
        // lowers both starting keys below.
        val shift = when (chars[0].code and 0xff) {
          0 -> 87
          1 -> 12
          2 -> 6
          3 -> 69
          4 -> 25
          5 -> 88
          6 -> 79
          7 -> 21
          8 -> 192
          9 -> 165
          10 -> 153
          11 -> 39
          12 -> 63
          13 -> 91
          14 -> 185
          15 -> 29
          16 -> 27
          17 -> 120
          18 -> 41
          19 -> 109
          20 -> 116
          21 -> 129
          22 -> 57
          23 -> 171
          24 -> 207
          25 -> 127
          26 -> 102
          27 -> 130
          28 -> 3
          29 -> 226
          30 -> 216
          31 -> 238
          32 -> 128
          33 -> 123
          34 -> 148
          35 -> 218
          36 -> 2
          37 -> 119
          38 -> 61
          39 -> 85
          40 -> 42
          41 -> 101
          42 -> 242
          43 -> 229
          44 -> 94
          45 -> 180
          46 -> 139
          47 -> 55
          48 -> 157
          49 -> 103
          50 -> 212
          51 -> 173
          52 -> 202
          53 -> 76
          54 -> 250
          55 -> 190
          56 -> 163
          57 -> 71
          58 -> 154
          59 -> 13
          60 -> 224
          61 -> 214
          62 -> 50
          63 -> 14
          64 -> 97
          65 -> 54
          66 -> 133
          67 -> 22
          68 -> 28
          69 -> 31
          70 -> 9
          71 -> 77
          72 -> 237
          73 -> 135
          74 -> 223
          75 -> 215
          76 -> 245
          77 -> 7
          78 -> 234
          79 -> 47
          80 -> 162
          81 -> 167
          82 -> 58
          83 -> 72
          84 -> 1
          85 -> 5
          86 -> 240
          87 -> 0
          88 -> 179
          89 -> 227
          90 -> 4
          91 -> 211
          92 -> 164
          93 -> 33
          94 -> 37
          95 -> 221
          96 -> 249
          97 -> 108
          98 -> 239
          99 -> 186
          100 -> 30
          101 -> 147
          102 -> 99
          103 -> 159
          104 -> 35
          105 -> 112
          106 -> 100
          107 -> 78
          108 -> 232
          109 -> 46
          110 -> 75
          111 -> 67
          112 -> 198
          113 -> 124
          114 -> 149
          115 -> 220
          116 -> 111
          117 -> 23
          118 -> 189
          119 -> 219
          120 -> 126
          121 -> 231
          122 -> 203
          123 -> 150
          124 -> 248
          125 -> 107
          126 -> 206
          127 -> 253
          128 -> 184
          129 -> 56
          130 -> 213
          131 -> 251
          132 -> 60
          133 -> 142
          134 -> 38
          135 -> 138
          136 -> 233
          137 -> 93
          138 -> 144
          139 -> 48
          140 -> 137
          141 -> 196
          142 -> 156
          143 -> 200
          144 -> 117
          145 -> 199
          146 -> 70
          147 -> 134
          148 -> 52
          149 -> 115
          150 -> 104
          151 -> 32
          152 -> 122
          153 -> 152
          154 -> 121
          155 -> 195
          156 -> 118
          157 -> 187
          158 -> 95
          159 -> 114
          160 -> 132
          161 -> 241
          162 -> 16
          163 -> 201
          164 -> 59
          165 -> 254
          166 -> 230
          167 -> 160
          168 -> 8
          169 -> 83
          170 -> 96
          171 -> 166
          172 -> 225
          173 -> 183
          174 -> 209
          175 -> 11
          176 -> 19
          177 -> 243
          178 -> 176
          179 -> 53
          180 -> 141
          181 -> 247
          182 -> 49
          183 -> 65
          184 -> 197
          185 -> 105
          186 -> 235
          187 -> 73
          188 -> 86
          189 -> 66
          190 -> 169
          191 -> 15
          192 -> 136
          193 -> 178
          194 -> 45
          195 -> 210
          196 -> 131
          197 -> 158
          198 -> 145
          199 -> 182
          200 -> 24
          201 -> 255
          202 -> 151
          203 -> 113
          204 -> 40
          205 -> 246
          206 -> 170
          207 -> 89
          208 -> 228
          209 -> 177
          210 -> 146
          211 -> 34
          212 -> 18
          213 -> 140
          214 -> 74
          215 -> 155
          216 -> 194
          217 -> 84
          218 -> 205
          219 -> 125
          220 -> 168
          221 -> 80
          222 -> 193
          223 -> 36
          224 -> 51
          225 -> 174
          226 -> 81
          227 -> 222
          228 -> 110
          229 -> 20
          230 -> 92
          231 -> 244
          232 -> 90
          233 -> 98
          234 -> 161
          235 -> 143
          236 -> 236
          237 -> 62
          238 -> 64
          239 -> 44
          240 -> 188
          241 -> 68
          242 -> 175
          243 -> 208
          244 -> 43
          245 -> 204
          246 -> 82
          247 -> 106
          248 -> 172
          249 -> 252
          250 -> 26
          251 -> 17
          252 -> 181
          253 -> 191
          254 -> 217
          else -> 10
        }
        // Both starting keys come from seed XOR key: the even key from its low byte and the odd
        // key from the byte above it. Each is reduced by the shift and wrapped back into 0..255.
        // For example, a low byte of 10 with a shift of 20 gives -10, which wraps to 246.
        val mixed = seed xor key
        var evenKey = (mixed and 0xff) - shift
        if (evenKey < 0) {
          evenKey += 256
        }
        var oddKey = ((mixed and 0xffff) ushr 8) - shift
        if (oddKey < 0) {
          oddKey += 256
        }
        // Even and odd positions use separate rolling keys. After each char is decoded, its key is
        // rotated right by three bits within a byte and XORed with the decoded char. So every char
        // depends on all earlier chars of the same parity, and decoding must run front to back.
        for (j in chars.indices) {
          if (j % 2 == 0) {
            chars[j] = (chars[j].code xor evenKey).toChar()
            evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[j].code) and 0xff
          }
          else {
            chars[j] = (chars[j].code xor oddKey).toChar()
            oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[j].code) and 0xff
          }
        }
        // Interned and stored so that later calls resolving to the same slot return the cached
        // string without decoding again.
        decryptedStrings[slot] = String(chars).intern()
      }
      return decryptedStrings[slot]!!
    }
  }

  /**
   * Adds a row for a newly forwarded user port only when no matching row exists, so a repeated add
   * event creates no duplicate.
   */
  override fun portAdded(session: ClientAppSession, port: ForwardedPort) {
    if(ForwardedPortUtil.isNonUserTcpPort(port)) return

    // While isSaving is true, add events create no row even if none matches. Removal and the other
    // callbacks do not check this flag.
    if (state.isSaving) return

    val forwardedPortUiData = findForwardedPortUiDataForPort(port)
    if (forwardedPortUiData != null) {
      return
    }
    val newUiData = ForwardPortUiDataFactory.createUiDataFromForwardedPort(lifetime, port)

    state.addForwardedPort(newUiData)
  }

  /**
   * Removes the matching row. A port with no matching row only produces an info log and leaves the
   * state unchanged.
   */
  override fun portRemoved(session: ClientAppSession, port: ForwardedPort) {
    if(ForwardedPortUtil.isNonUserTcpPort(port)) return
    val portUiData = findForwardedPortUiDataForPort(port)

    if (portUiData == null) {
      logger.info(decryptString(1658821920 + 9677, -1658821920 - 20983, 27918946268252L.toInt()))
      return
    }

    state.removeForwardedPort(portUiData)
  }

  /**
   * A null new name clears the field to an empty string. The update is skipped when the row has no
   * name property.
   */
  override fun nameChanged(session: ClientAppSession, port: ForwardedPort, oldName: String?, newName: String?) {
    if(ForwardedPortUtil.isNonUserTcpPort(port)) return
    val portUiData = findForwardedPortUiDataForPort(port) ?: return

    portUiData.nameProperty?.set(newName ?: "")
  }

  override fun descriptionChanged(
    session: ClientAppSession,
    port: ForwardedPort,
    oldDescription: String?,
    newDescription: String?
  ) {
    // Same handling as a name change: a null description becomes an empty string, and a row
    // without the property is left alone.
    if(ForwardedPortUtil.isNonUserTcpPort(port)) return
    val portUiData = findForwardedPortUiDataForPort(port) ?: return

    portUiData.descriptionProperty?.set(newDescription ?: "")
  }

  /**
   * A null icon is ignored, so the previous icon stays. Otherwise the new icon is set only if the
   * row has both a status property and an icon on it.
   */
  override fun iconChanged(session: ClientAppSession, port: ForwardedPort, oldIcon: Icon?, newIcon: Icon?) {
    if(ForwardedPortUtil.isNonUserTcpPort(port)) return
    if (newIcon == null) return
    val portUiData = findForwardedPortUiDataForPort(port) ?: return

    portUiData.statusProperty?.icon?.set(newIcon)
  }

  /**
   * Unlike name and description, a null tooltip is written through as null rather than converted
   * to an empty string.
   */
  override fun tooltipChanged(session: ClientAppSession, port: ForwardedPort, oldTooltip: String?, newTooltip: String?) {
    if(ForwardedPortUtil.isNonUserTcpPort(port)) return
    val portUiData = findForwardedPortUiDataForPort(port) ?: return

    portUiData.tooltipProperty?.set(newTooltip)
  }

  /**
   * Marks the row read-only and shows the reason as its tooltip, so a null reason leaves a null
   * tooltip. A missing row is logged and nothing changes.
   */
  override fun becameReadOnly(session: ClientAppSession, port: ForwardedPort, reason: String?) {
    if(ForwardedPortUtil.isNonUserTcpPort(port)) return
    val portUiData = findForwardedPortUiDataForPort(port)
    if (portUiData == null) {
      logger.info(decryptString(-2041808460 - -30370, -2041808460 - -22337, 98773616084710L.toInt()))
      return
    }
    portUiData.isReadOnlyProperty.set(true)
    portUiData.tooltipProperty.set(reason)
  }

  /**
   * The exposed URL replaces the row's local port value text, if the row has that property.
   */
  override fun exposedUrlChanged(session: ClientAppSession, port: ForwardedPort, newUrl: String) {
    if(ForwardedPortUtil.isNonUserTcpPort(port)) return
    val portUiData = findForwardedPortUiDataForPort(port) ?: return

    portUiData.localPortValueProperty?.set(newUrl)
  }

  /**
   * Hands the new socket state to the row, which derives its own state-dependent fields. Ports
   * with no matching row are ignored without logging.
   */
  override fun stateChanged(session: ClientAppSession, port: ForwardedPort, newState: ServerSocketPortState) {
    if(ForwardedPortUtil.isNonUserTcpPort(port)) return

    val portUiData = findForwardedPortUiDataForPort(port) ?: return

    portUiData.updateStateDependentData(newState)
  }

  /**
   * Per-client reversed ports are searched in reverseForwardPorts; other ports go to exposedPorts
   * when exposed and to directForwardPorts otherwise. A row matches when its forwarded port's
   * target number equals the event's target number, or, failing that, when its remote port text
   * parses to that number. The first match in list order wins. For example, a row with no
   * forwarded port but remote text "8080" matches target 8080, while text "abc" parses to null and
   * never matches.
   */
  private fun findForwardedPortUiDataForPort(port: ForwardedPort): ForwardedPortUiData? {
    val isReversed = port.configuration.isPerClientReversedForwardedPort()
    val targetPortList =
      if (isReversed) {
        state.reverseForwardPorts
      } else {
        val exposedForCurrentClient = port.configuration.isExposedPort()

        if (exposedForCurrentClient) state.exposedPorts else state.directForwardPorts
      }

    val portUiData = targetPortList.firstOrNull {
      if (it.forwardedPortProperty.value?.targetPortNumber == port.targetPortNumber) {
        return@firstOrNull true
      }

      val uiPortValue = it.remotePortValueProperty.value.toIntOrNull()

      return@firstOrNull uiPortValue == port.targetPortNumber
    }

    // Every lookup is logged, including misses, in which case the row's name and forwarded port
    // both print as null.
    logger.info(decryptString(-1869844620 - 63448, 1869844620 + 63531, 38558346461473L.toInt()) + portUiData?.name +
                decryptString(-1869844620 - 63447, 1869975690 - 39185, 38558346461473L.toInt()) +
                portUiData?.forwardedPortProperty?.value)
    return portUiData
  }

}
