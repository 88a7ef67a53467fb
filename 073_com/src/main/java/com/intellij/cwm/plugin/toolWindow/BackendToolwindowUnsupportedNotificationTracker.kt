/*
 * Shows a warning banner in the header of tool windows whose backend mode is unsupported, but only
 * while the project has followers. A tool window listener covers windows shown later, and a
 * followers subscription adds banners to every open window when followers appear and removes them
 * when none are left. Closing a banner sets KEY on that window's decorator so it is not added
 * again. When the session is disabled, KEY is cleared so banners can show in a later session.
 * Headers set by other code are never replaced or removed, because only MyNotification instances
 * are touched.
 */
package com.intellij.cwm.plugin.toolWindow

import com.intellij.codeWithMe.ClientId
import com.intellij.cwm.plugin.CodeWithMeBackendBundle
import com.intellij.cwm.plugin.common.users.UserManager
import com.intellij.openapi.client.ClientSessionsManager
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.Key
import com.intellij.openapi.wm.ToolWindow
import com.intellij.openapi.wm.ToolWindowManager
import com.intellij.openapi.wm.ex.ToolWindowEx
import com.intellij.openapi.wm.ex.ToolWindowManagerListener
import com.intellij.toolWindow.InternalDecoratorImpl
import com.intellij.ui.ClientProperty
import com.intellij.ui.EditorNotificationPanel
import com.intellij.util.ui.JBUI
import com.jetbrains.rd.platform.util.lifetime
import com.jetbrains.rd.util.reactive.whenFalse
import com.jetbrains.rdserver.toolWindow.BackendToolWindowModeProvider

/**
 * Construction needs a project session for the local client id; without one, the !! on the session
 * lookup throws and no listeners are registered.
 */
internal class BackendToolwindowUnsupportedNotificationTracker(val project: Project) {
  init {
    val connection = project.messageBus.connect()
    val session = ClientSessionsManager.getProjectSession(project, ClientId.localId)!!
    connection.subscribe(ToolWindowManagerListener.TOPIC, object : ToolWindowManagerListener {
      override fun toolWindowShown(toolWindow: ToolWindow) {
        // The listener fires on every show, so skipping here when nobody follows keeps banners off
        // until the followers subscription switches them on.
        if (!hasFollowers()) return

        val toolWindowMode = BackendToolWindowModeProvider.getBackendToolWindowMode(toolWindow.id, session)
        if (toolWindowMode.isUnsupported) {
          addNotification(toolWindow)
        }
      }
    })
    // Tracks whether banners were added for the current follower set; the followers callback runs
    // on every change, and this flag limits the bulk work to empty/non-empty transitions. Example:
    // followers going 0, 1, 2 adds banners once at 1 and does nothing at 2; going back to 0
    // removes them once.
    var isShown = false
    UserManager.getInstance(project).followers.advise(project.lifetime) {
      val hasFollowers = hasFollowers()
      if (hasFollowers && !isShown) {
        isShown = true
        val toolWindowManager = ToolWindowManager.getInstance(project)
        for (id in toolWindowManager.toolWindowIds) {
          val toolWindow = toolWindowManager.getToolWindow(id) ?: continue
          val toolWindowMode = BackendToolWindowModeProvider.getBackendToolWindowMode(id, session)
          if (toolWindowMode.isUnsupported) {
            addNotification(toolWindow)
          }
        }
      }
      else if (!hasFollowers && isShown) {
        isShown = false
        val toolWindowManager = ToolWindowManager.getInstance(project)
        for (id in toolWindowManager.toolWindowIds) {
          val toolWindow = toolWindowManager.getToolWindow(id) ?: continue
          removeNotification(toolWindow)
        }
      }
    }
    // Runs when sessionEnabled becomes false and forgets every dismissal made during the session.
    UserManager.getInstance(project).sessionEnabled.whenFalse(project.lifetime) {
      val toolWindowManager = ToolWindowManager.getInstance(project)
      for (id in toolWindowManager.toolWindowIds) {
        val toolWindow = toolWindowManager.getToolWindow(id) ?: continue
        // Uses the same guards as addNotification, so only decorators that could have received KEY
        // are visited.
        if (toolWindow.contentManagerIfCreated == null) continue
        val readonly = toolWindow as? ToolWindowEx ?: continue
        val decorator = readonly.decorator as? InternalDecoratorImpl ?: continue
        ClientProperty.remove(decorator, KEY)
      }
    }
  }

  /**
   * Reads the live follower set, so inside the followers callback it already reflects the change
   * being reported.
   */
  private fun hasFollowers() = !UserManager.getInstance(project).followers.isEmpty()

  /**
   * Marker subclass that lets the close action and removeNotification tell this banner apart from
   * any other header component.
   */
  private class MyNotification : EditorNotificationPanel(JBUI.CurrentTheme.Validator.warningBackgroundColor())

  private fun addNotification(toolWindow: ToolWindow) {
    // Windows whose content manager has not been created are skipped; a later toolWindowShown call
    // can add the banner then.
    if (toolWindow.contentManagerIfCreated == null) return

    val toolWindowEx = toolWindow as? ToolWindowEx ?: return
    val toolWindowDecorator = toolWindowEx.decorator as? InternalDecoratorImpl ?: return
    // KEY set to true means the banner was closed earlier in this session, so it is not shown
    // again.
    if (ClientProperty.get(toolWindowDecorator, KEY) == true) return

    // Only an empty header is filled, so an existing header from other code stays in place.
    if (toolWindowDecorator.headerComponent == null) {
      toolWindowDecorator.headerComponent = MyNotification().apply {
        // Text and tooltip are bundle messages whose keys come from decryptString.
        text = CodeWithMeBackendBundle.message(decryptString(-1208263964, -1208275020, 39078699165647L.toInt()))
        toolTipText = CodeWithMeBackendBundle.message(decryptString(-1208263963, -1208287133, 39078699165647L.toInt()))
        setCloseAction {
          // The header may have changed since the banner was built; this check keeps the close
          // action from clearing someone else's component.
          if (toolWindowDecorator.headerComponent !is MyNotification) return@setCloseAction
          // The flag is stored before the header is cleared, so a later addNotification for this
          // window returns early.
          ClientProperty.put(toolWindowDecorator, KEY, true)
          toolWindowDecorator.headerComponent = null
        }
      }
    }
  }

  private fun removeNotification(toolWindow: ToolWindow) {
    if (toolWindow.contentManagerIfCreated == null) return

    val toolWindowEx = toolWindow as? ToolWindowEx ?: return
    val toolWindowDecorator = toolWindowEx.decorator as? InternalDecoratorImpl ?: return
    // Removes only this class's banner; a foreign header or an empty one is left as is.
    if (toolWindowDecorator.headerComponent !is MyNotification) return
    toolWindowDecorator.headerComponent = null
  }

  companion object {
    // Packed encrypted strings, unpacked once when the class is loaded.
    private val encryptedStrings: Array<String?> = unpackStrings()
    /**
     * Cache with the same eight slots as encryptedStrings; an index outside 0..7 throws.
     */
    private val decryptedStrings = arrayOfNulls<String>(8)

    /**
     * Initializers run in declaration order, so both arrays above must stay declared before KEY;
     * if KEY came first, decryptString would see null arrays.
     */
    val KEY: Key<Boolean> = Key.create(decryptString(-78503735, 78508107, 69758780317158L.toInt()))

    // Splits the packed data into length-prefixed chunks and unmasks each chunk.
    private fun unpackStrings(): Array<String?> {
      val strings = arrayOfNulls<String>(8)
      var count = 0
      var packed = ""
      var chunkKey = 101
      var lastBlock = false
      var chunkLength = 7
      var position = -1
      while (true) {
        position++
        val chars = packed.substring(position, position + chunkLength).toCharArray()
        var i = 0
        do {
          // Each char is XORed with chunkKey xor the position mask. Example: with chunkKey 101 at
          // i = 8, 8 % 7 = 1 gives mask 122, so the char is XORed with 101 xor 122 = 31.
          chars[i] = (chars[i].code xor (chunkKey xor chunkMask(i))).toChar()
          i++
        } while (i < chars.size)
        strings[count++] = String(chars).intern()
        position += chunkLength
        if (position < packed.length) {
          // The char right after a chunk gives the length of the next chunk.
          chunkLength = packed[position].code
          continue
        }
        // The loop makes two passes; the second uses a fresh buffer with chunk length 30 and key
        // 98, and the loop ends once that pass is used up.
        if (lastBlock) break
        lastBlock = true
        packed = ""
        chunkLength = 30
        chunkKey = 98
        position = -1
      }
      return strings
    }

    /**
     * Mask values repeat every seven positions, so i and i + 7 are XORed with the same value.
     */
    private fun chunkMask(position: Int): Int = when (position % 7) {
      0 -> 86
      1 -> 122
      2 -> 119
      3 -> 125
      4 -> 99
      5 -> 125
      else -> 111
    }

    // Decrypts the selected string on first use and caches the result.
    private fun decryptString(selector: Int, seed: Int, salt: Int): String {
      // Only the low 16 bits of the combined value are kept, and they select both the cache slot
      // and the source string.
      val index = (selector xor salt xor 0x3d29) and 0xffff
      decryptedStrings[index]?.let { return it }
      val chars = encryptedStrings[index]!!.toCharArray()
      // The first char's low byte picks the offset that is subtracted from both starting keys.
      val offset = keyOffset(chars[0].code and 0xff)
      val mixed = seed xor salt
      // The result is brought back into 0..255 by adding 256 when negative. Example: a low byte of
      // 10 with offset 12 gives -2, then 254.
      var evenKey = (mixed and 0xff) - offset
      if (evenKey < 0) evenKey += 256
      var oddKey = ((mixed and 0xffff) ushr 8) - offset
      if (oddKey < 0) oddKey += 256
      for (i in chars.indices) {
        if (i % 2 == 0) {
          chars[i] = (chars[i].code xor evenKey).toChar()
          // The key is rotated right by 3 within one byte and mixed with the char just produced,
          // so each even char depends on all earlier even chars; odd positions keep their own key
          // chain in the same way.
          evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[i].code) and 0xff
        }
        else {
          chars[i] = (chars[i].code xor oddKey).toChar()
          oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[i].code) and 0xff
        }
      }
      // Interning and caching mean repeated calls with the same index return the same String
      // instance.
      val result = String(chars).intern()
      decryptedStrings[index] = result
      return result
    }

    /**
     * The argument is masked to 0..255 by its caller, so the else branch only covers 255.
     */
    private fun keyOffset(value: Int): Int = when (value) {
      0 -> 12
      1 -> 255
      2 -> 226
      3 -> 144
      4 -> 40
      5 -> 25
      6 -> 124
      7 -> 107
      8 -> 238
      9 -> 81
      10 -> 114
      11 -> 92
      12 -> 243
      13 -> 59
      14 -> 75
      15 -> 251
      16 -> 161
      17 -> 49
      18 -> 42
      19 -> 179
      20 -> 70
      21 -> 167
      22 -> 112
      23 -> 103
      24 -> 108
      25 -> 173
      26 -> 175
      27 -> 44
      28 -> 181
      29 -> 24
      30 -> 45
      31 -> 211
      32 -> 165
      33 -> 52
      34 -> 193
      35 -> 198
      36 -> 77
      37 -> 229
      38 -> 71
      39 -> 155
      40 -> 39
      41 -> 8
      42 -> 145
      43 -> 120
      44 -> 58
      45 -> 180
      46 -> 89
      47 -> 147
      48 -> 202
      49 -> 206
      50 -> 65
      51 -> 123
      52 -> 199
      53 -> 149
      54 -> 254
      55 -> 53
      56 -> 37
      57 -> 191
      58 -> 118
      59 -> 87
      60 -> 64
      61 -> 10
      62 -> 32
      63 -> 235
      64 -> 23
      65 -> 119
      66 -> 139
      67 -> 115
      68 -> 207
      69 -> 132
      70 -> 182
      71 -> 31
      72 -> 9
      73 -> 138
      74 -> 35
      75 -> 200
      76 -> 158
      77 -> 111
      78 -> 224
      79 -> 48
      80 -> 2
      81 -> 141
      82 -> 163
      83 -> 29
      84 -> 197
      85 -> 85
      86 -> 62
      87 -> 1
      88 -> 21
      89 -> 190
      90 -> 136
      91 -> 69
      92 -> 242
      93 -> 252
      94 -> 166
      95 -> 22
      96 -> 233
      97 -> 54
      98 -> 168
      99 -> 217
      100 -> 102
      101 -> 18
      102 -> 240
      103 -> 104
      104 -> 5
      105 -> 183
      106 -> 99
      107 -> 142
      108 -> 192
      109 -> 100
      110 -> 17
      111 -> 110
      112 -> 250
      113 -> 196
      114 -> 187
      115 -> 63
      116 -> 137
      117 -> 38
      118 -> 150
      119 -> 60
      120 -> 27
      121 -> 50
      122 -> 185
      123 -> 170
      124 -> 20
      125 -> 244
      126 -> 67
      127 -> 241
      128 -> 203
      129 -> 186
      130 -> 164
      131 -> 222
      132 -> 7
      133 -> 11
      134 -> 230
      135 -> 80
      136 -> 134
      137 -> 227
      138 -> 135
      139 -> 146
      140 -> 79
      141 -> 130
      142 -> 121
      143 -> 171
      144 -> 4
      145 -> 174
      146 -> 97
      147 -> 95
      148 -> 184
      149 -> 162
      150 -> 94
      151 -> 232
      152 -> 143
      153 -> 178
      154 -> 55
      155 -> 172
      156 -> 237
      157 -> 26
      158 -> 221
      159 -> 101
      160 -> 213
      161 -> 253
      162 -> 36
      163 -> 66
      164 -> 90
      165 -> 159
      166 -> 195
      167 -> 28
      168 -> 249
      169 -> 225
      170 -> 86
      171 -> 140
      172 -> 127
      173 -> 16
      174 -> 133
      175 -> 151
      176 -> 33
      177 -> 109
      178 -> 126
      179 -> 223
      180 -> 13
      181 -> 91
      182 -> 43
      183 -> 247
      184 -> 51
      185 -> 169
      186 -> 219
      187 -> 117
      188 -> 93
      189 -> 248
      190 -> 177
      191 -> 74
      192 -> 129
      193 -> 212
      194 -> 106
      195 -> 236
      196 -> 14
      197 -> 96
      198 -> 98
      199 -> 46
      200 -> 57
      201 -> 157
      202 -> 76
      203 -> 209
      204 -> 156
      205 -> 228
      206 -> 41
      207 -> 153
      208 -> 208
      209 -> 73
      210 -> 205
      211 -> 231
      212 -> 78
      213 -> 152
      214 -> 245
      215 -> 72
      216 -> 176
      217 -> 105
      218 -> 148
      219 -> 116
      220 -> 47
      221 -> 82
      222 -> 3
      223 -> 125
      224 -> 15
      225 -> 194
      226 -> 83
      227 -> 234
      228 -> 216
      229 -> 131
      230 -> 220
      231 -> 88
      232 -> 214
      233 -> 6
      234 -> 188
      235 -> 84
      236 -> 189
      237 -> 30
      238 -> 122
      239 -> 0
      240 -> 218
      241 -> 128
      242 -> 56
      243 -> 61
      244 -> 204
      245 -> 34
      246 -> 68
      247 -> 160
      248 -> 154
      249 -> 113
      250 -> 246
      251 -> 19
      252 -> 210
      253 -> 239
      254 -> 201
      else -> 215
    }
  }
}
