/*
 * Shows a warning panel in the header of tool windows whose backend mode is unsupported for the
 * local session while the project's user manager has followers, and takes it away when the
 * followers are gone. All wiring happens in the constructor: a tool-window-shown listener covers
 * windows opened later, a followers subscription scans every window on each transition, and a
 * sessionEnabled-false handler clears dismissals. The KEY client property on a window decorator is
 * the shared state: the panel's close action sets it, addNotification skips decorators that carry
 * it, and only the session-disabled handler removes it. The key name and message keys come from a
 * lazily decoded, cached string table in the companion.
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

class BackendToolwindowUnsupportedNotificationTracker(val project: Project) {

  /**
   * A private marker type, so removal and the close action clear only a header this tracker
   * installed and never one set by other code.
   */
  private class MyNotification : EditorNotificationPanel(JBUI.CurrentTheme.Validator.warningBackgroundColor())

  companion object {
    /**
     * Companion properties initialize in declaration order, so both arrays must stay above KEY;
     * otherwise decodeString would read unassigned arrays.
     */
    private val encodedStrings: Array<String?> = decodeStringTable()
    /**
     * One cache slot per table entry, filled on first request by decodeString.
     */
    private val decodedStrings = arrayOfNulls<String>(8)

    /**
     * Boolean client property on a tool window decorator, meaning the user closed the warning
     * there.
     */
    val KEY: Key<Boolean> = Key.create(decodeString(424535730 - 21320, -424535730 - 4108, 17725754567897L.toInt()))

    // Unpacks the string table: two packed blocks of length-prefixed segments, every character XOR-masked
    private fun decodeStringTable(): Array<String?> {
      val table = arrayOfNulls<String>(8)
      var count = 0
      var packed = ""
      var length = packed.length
      // The first segment's length is fixed; each later length is read from the character that
      // follows the previous segment.
      var segmentLength = 7
      // Starting at -1 lets the offset++ at the top of the loop land on 0 for the first segment
      // and step over each length character afterwards.
      var offset = -1
      var mask = 126
      var lastBlock = false
      while (true) {
        offset++
        val chars = packed.substring(offset, offset + segmentLength).toCharArray()
        for (position in chars.indices) {
          // The effective mask is the block mask XORed with a constant picked by position modulo
          // 7; for example, position 9 gives 9 % 7 = 2, so the character is XORed with mask xor
          // 113.
          val positionMask = when (position % 7) {
            0 -> 25
            1 -> 99
            2 -> 113
            3 -> 127
            4 -> 68
            5 -> 64
            else -> 23
          }
          chars[position] = (chars[position].code xor (mask xor positionMask)).toChar()
        }
        // count rises by one per segment; the table has 8 slots, which bounds how many segments
        // both blocks together may hold.
        table[count++] = String(chars).intern()
        offset += segmentLength
        if (offset < length) {
          segmentLength = packed[offset].code
          continue
        }
        // The loop ends only here, after the second block is used up.
        if (lastBlock) return table
        packed = ""
        length = packed.length
        segmentLength = 30
        offset = -1
        mask = 123
        lastBlock = true
      }
    }

    // Lazily decodes one entry of the string table and caches the result
    private fun decodeString(index: Int, key: Int, seed: Int): String {
      // Callers pass triples whose XOR with 0x7fb5, kept to 16 bits, must land in 0..7; any other
      // slot indexes past both arrays and throws.
      val slot = (index xor seed xor 0x7fb5) and 0xffff
      if (decodedStrings[slot] == null) {
        val chars = encodedStrings[slot]!!.toCharArray()
        // The low byte of the first character, run through the substitution table, gives an offset
        // subtracted from both starting masks.
        val start = substitution(chars[0].code and 0xff)
        val mixed = key xor seed
        // Even positions start from the low byte of key xor seed, odd positions from the second
        // byte, each shifted down by the offset and wrapped back into 0..255.
        var evenMask = (mixed and 0xff) - start
        if (evenMask < 0) evenMask += 256
        var oddMask = ((mixed and 0xffff) ushr 8) - start
        if (oddMask < 0) oddMask += 256
        for (position in chars.indices) {
          if (position % 2 == 0) {
            chars[position] = (chars[position].code xor evenMask).toChar()
            // Rotate the 8-bit mask right by 3, then mix in the character just produced, so each
            // output depends on every earlier character at the same parity.
            evenMask = (((evenMask ushr 3) or (evenMask shl 5)) xor chars[position].code) and 0xff
          } else {
            chars[position] = (chars[position].code xor oddMask).toChar()
            oddMask = (((oddMask ushr 3) or (oddMask shl 5)) xor chars[position].code) and 0xff
          }
        }
        decodedStrings[slot] = String(chars).intern()
      }
      return decodedStrings[slot]!!
    }

    /**
     * Callers mask the input to 0..255; the listed cases cover 0..254 and the else branch covers
     * 255.
     */
    private fun substitution(value: Int): Int = when (value) {
      0 -> 15
      1 -> 51
      2 -> 70
      3 -> 106
      4 -> 171
      5 -> 33
      6 -> 131
      7 -> 211
      8 -> 92
      9 -> 210
      10 -> 154
      11 -> 181
      12 -> 120
      13 -> 207
      14 -> 29
      15 -> 157
      16 -> 28
      17 -> 40
      18 -> 76
      19 -> 208
      20 -> 209
      21 -> 41
      22 -> 159
      23 -> 30
      24 -> 6
      25 -> 115
      26 -> 184
      27 -> 57
      28 -> 241
      29 -> 49
      30 -> 232
      31 -> 220
      32 -> 139
      33 -> 142
      34 -> 252
      35 -> 5
      36 -> 44
      37 -> 129
      38 -> 227
      39 -> 65
      40 -> 1
      41 -> 225
      42 -> 11
      43 -> 200
      44 -> 151
      45 -> 242
      46 -> 77
      47 -> 73
      48 -> 97
      49 -> 10
      50 -> 177
      51 -> 229
      52 -> 75
      53 -> 55
      54 -> 87
      55 -> 9
      56 -> 153
      57 -> 198
      58 -> 132
      59 -> 101
      60 -> 185
      61 -> 248
      62 -> 91
      63 -> 25
      64 -> 127
      65 -> 187
      66 -> 34
      67 -> 255
      68 -> 22
      69 -> 147
      70 -> 238
      71 -> 191
      72 -> 24
      73 -> 95
      74 -> 189
      75 -> 121
      76 -> 160
      77 -> 250
      78 -> 8
      79 -> 67
      80 -> 193
      81 -> 104
      82 -> 167
      83 -> 23
      84 -> 243
      85 -> 18
      86 -> 235
      87 -> 53
      88 -> 213
      89 -> 183
      90 -> 4
      91 -> 234
      92 -> 130
      93 -> 0
      94 -> 13
      95 -> 202
      96 -> 240
      97 -> 48
      98 -> 216
      99 -> 146
      100 -> 182
      101 -> 233
      102 -> 61
      103 -> 89
      104 -> 247
      105 -> 246
      106 -> 108
      107 -> 143
      108 -> 155
      109 -> 175
      110 -> 110
      111 -> 224
      112 -> 214
      113 -> 186
      114 -> 249
      115 -> 54
      116 -> 21
      117 -> 83
      118 -> 80
      119 -> 72
      120 -> 60
      121 -> 102
      122 -> 217
      123 -> 239
      124 -> 93
      125 -> 236
      126 -> 66
      127 -> 172
      128 -> 37
      129 -> 162
      130 -> 20
      131 -> 38
      132 -> 39
      133 -> 190
      134 -> 86
      135 -> 150
      136 -> 116
      137 -> 19
      138 -> 58
      139 -> 45
      140 -> 137
      141 -> 59
      142 -> 196
      143 -> 223
      144 -> 96
      145 -> 126
      146 -> 206
      147 -> 168
      148 -> 228
      149 -> 158
      150 -> 170
      151 -> 117
      152 -> 141
      153 -> 176
      154 -> 27
      155 -> 205
      156 -> 180
      157 -> 90
      158 -> 56
      159 -> 105
      160 -> 134
      161 -> 230
      162 -> 166
      163 -> 125
      164 -> 253
      165 -> 3
      166 -> 199
      167 -> 94
      168 -> 163
      169 -> 31
      170 -> 178
      171 -> 194
      172 -> 122
      173 -> 179
      174 -> 68
      175 -> 173
      176 -> 109
      177 -> 64
      178 -> 152
      179 -> 174
      180 -> 107
      181 -> 32
      182 -> 7
      183 -> 81
      184 -> 36
      185 -> 35
      186 -> 251
      187 -> 144
      188 -> 197
      189 -> 114
      190 -> 123
      191 -> 79
      192 -> 2
      193 -> 226
      194 -> 215
      195 -> 195
      196 -> 222
      197 -> 135
      198 -> 63
      199 -> 78
      200 -> 148
      201 -> 119
      202 -> 100
      203 -> 219
      204 -> 145
      205 -> 254
      206 -> 169
      207 -> 112
      208 -> 133
      209 -> 26
      210 -> 221
      211 -> 140
      212 -> 156
      213 -> 113
      214 -> 88
      215 -> 47
      216 -> 237
      217 -> 71
      218 -> 218
      219 -> 82
      220 -> 16
      221 -> 85
      222 -> 192
      223 -> 50
      224 -> 98
      225 -> 161
      226 -> 164
      227 -> 84
      228 -> 212
      229 -> 74
      230 -> 124
      231 -> 62
      232 -> 244
      233 -> 136
      234 -> 46
      235 -> 128
      236 -> 149
      237 -> 14
      238 -> 103
      239 -> 118
      240 -> 69
      241 -> 201
      242 -> 17
      243 -> 188
      244 -> 99
      245 -> 245
      246 -> 138
      247 -> 204
      248 -> 42
      249 -> 111
      250 -> 52
      251 -> 43
      252 -> 12
      253 -> 203
      254 -> 165
      else -> 231
    }
  }

  /**
   * Reads the current followers each time instead of the value of the triggering event.
   */
  private fun hasFollowers() = UserManager.getInstance(project).followers.isNotEmpty()

  init {
    val connection = project.messageBus.connect()
    // Fails with a NullPointerException at construction if the project has no session for the
    // local client.
    val session = ClientSessionsManager.getProjectSession(project, ClientId.localId)!!
    connection.subscribe(ToolWindowManagerListener.TOPIC, object: ToolWindowManagerListener {
      override fun toolWindowShown(toolWindow: ToolWindow) {
        if (hasFollowers()) {
          // addNotification itself skips dismissed windows and occupied headers, so repeated show
          // events add no duplicate panels.
          val toolWindowMode = BackendToolWindowModeProvider.getBackendToolWindowMode(toolWindow.id, session)
          if(toolWindowMode.isUnsupported)
            addNotification(toolWindow)
        }
        return
      }
    })
    // Whether notifications are currently shown for the followed session
    var isShown = false
    // The handler ignores what changed and re-checks hasFollowers; isShown limits work to real
    // transitions, so only the first change to having followers scans all windows and only the
    // first change to none clears them.
    UserManager.getInstance(project).followers.advise(project.lifetime) {
      if (hasFollowers()) {
        if (!isShown) {
          isShown = true
          with(ToolWindowManager.getInstance(project)) {
            for (toolWindowId in toolWindowIds) {
              val toolWindow = getToolWindow(toolWindowId) ?: continue
              val toolWindowMode = BackendToolWindowModeProvider.getBackendToolWindowMode(toolWindowId, session)
              if(toolWindowMode.isUnsupported)
                addNotification(toolWindow)
            }
          }
        }
      } else if (isShown) {
        isShown = false
        with(ToolWindowManager.getInstance(project)) {
          for (toolWindowId in toolWindowIds) {
            val toolWindow = getToolWindow(toolWindowId) ?: continue
            // Dismissal marks stay in place, so a window the user closed stays quiet when
            // followers return.
            removeNotification(toolWindow)
          }
        }
      }
    }

    // Clears every dismissal mark so the warning can appear again in a later session; panels
    // already shown are left in place.
    UserManager.getInstance(project).sessionEnabled.whenFalse(project.lifetime) {
      with(ToolWindowManager.getInstance(project)) {
        for (toolWindowId in toolWindowIds) {
          val toolWindow = getToolWindow(toolWindowId) ?: continue
          // Skips windows whose content manager is not created yet, matching the guards in
          // addNotification and removeNotification.
          if(toolWindow.contentManagerIfCreated == null) continue
          ((toolWindow as? ToolWindowEx)?.decorator as? InternalDecoratorImpl)?.let { ClientProperty.remove(it, KEY) } ?: continue
        }
      }
    }
  }

  /**
   * Adds the panel only when the content exists, the decorator is an InternalDecoratorImpl, the
   * user has not dismissed it there and the header slot is empty; an existing header is never
   * replaced.
   */
  private fun addNotification(window: ToolWindow) {
    if (window.contentManagerIfCreated == null)
      return
    val decorator = ((window as? ToolWindowEx)?.decorator as? InternalDecoratorImpl) ?: return
    if (ClientProperty.get(decorator, KEY) == true) return
    val headered = decorator.headerComponent
    if (headered == null) {
      decorator.headerComponent = MyNotification().apply {
        // The text and tooltip take their message-bundle keys from the decoded string table.
        text = CodeWithMeBackendBundle.message(decodeString(-1869713550 - 8988, -1869713550 - -265, 68511448576993L.toInt()))
        toolTipText = CodeWithMeBackendBundle.message(decodeString(-1869713550 - 8987, -1869713550 - 15535, 68511448576993L.toInt()))
        setCloseAction {
          // The header may have been replaced since the panel was installed; only our own panel is
          // cleared and marked.
          if(decorator.headerComponent is MyNotification) {
            // Remember on the decorator that the user dismissed the notification
            ClientProperty.put(decorator, KEY, true)
            decorator.headerComponent = null
          }
        }
      }
    }
  }

  private fun removeNotification(window: ToolWindow) {
    if (window.contentManagerIfCreated == null)
      return
    val decorator = ((window as? ToolWindowEx)?.decorator as? InternalDecoratorImpl) ?: return
    // Leaves any header that is not this tracker's panel untouched.
    if(decorator.headerComponent !is MyNotification) return
    decorator.headerComponent = null
  }


}
