/*
 * Turns a Swing JComboBox into a remote BeControl model. The combo's isEditable flag, read once,
 * picks between an editor-backed model and a plain list model. The combo's own cell renderer draws
 * each item, and toBeModel converts the result. When the remote side changes the selection, the
 * code writes it back to the Swing combo between the beforeModelChange and afterModelChange
 * callbacks. The non-editable path can also rebuild its items when the Swing list model fires data
 * events. convert then copies the enabled flag, maps one named client property onto the validation
 * state, and may wrap the control in an empty border. Property keys come from a lazily filled
 * string cache in the companion object.
 */
package com.jetbrains.rdserver.ui.converters

import com.jetbrains.ide.model.uiautomation.BeComboBox
import com.jetbrains.ide.model.uiautomation.BeControl
import com.jetbrains.ide.model.uiautomation.BeControlWithValidationOnProperty
import com.jetbrains.ide.model.uiautomation.BeEditorComboBox
import com.jetbrains.ide.model.uiautomation.BeEmptyBorder
import com.jetbrains.ide.model.uiautomation.ValidationResult
import com.jetbrains.ide.model.uiautomation.ValidationStates
import com.jetbrains.ide.model.uiautomation.ValidationStyle
import com.jetbrains.rd.ui.bedsl.dsl.combobox
import com.jetbrains.rd.ui.bedsl.dsl.withBorder
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rdserver.ui.converters.utils.ComponentPropertiesTrackerUtil
import javax.swing.JComboBox
import javax.swing.JList
import javax.swing.event.ListDataEvent
import javax.swing.event.ListDataListener

class JComboBoxConverter<T> : RdConverter<JComboBox<T>> {
  /**
   * isEditable is read only here, so making the combo editable after conversion does not switch
   * the model type. The validation and border handling below applies to both model kinds.
   */
  override fun convert(component: JComboBox<T>, trackOptions: TrackOptions, lifetime: Lifetime): BeControl {
    // This key is passed to every property-name lookup in convert, and decryptString mixes it into
    // both the table index and the character keys.
    val stringKey = 32320889828976L.toInt()
    val result: BeControlWithValidationOnProperty = if (!component.isEditable) {
      getNonEditable(component, lifetime, trackOptions)
    } else {
      getEditable(component, lifetime, trackOptions)
    }

    result.apply {
      enabled.set(component.isEnabled)

      ComponentPropertiesTrackerUtil.trackComponentDefaultProperties(component, trackOptions, this, lifetime)

      // The callback sets an error or warning state for two specific values and the passed state
      // for null. Any other value leaves validationResult as it was, because the when has no else
      // branch.
      ComponentPropertiesTrackerUtil.trackComponentNamedProperty(component,
          decryptString(-1260936879, -1260943426, stringKey), trackOptions, lifetime) { value ->
        val valueKey = 76138807671938L.toInt()
        when (value) {
          decryptString(-1922421849, 1922421652, valueKey) -> validationResult.set(ValidationResult(ValidationStates.validationError))
          decryptString(-1922421848, -1922415034, valueKey) -> validationResult.set(ValidationResult(ValidationStates.validationWarning))
          null -> validationResult.set(ValidationResult(ValidationStates.validationPassed))
        }
      }
    }

    // The comparison is with == true, so a missing property or a non-Boolean value keeps the
    // result without the empty border.
    return if (component.getClientProperty(decryptString(-1260936874, 1260934921, stringKey)) == true) {
      result.withBorder(BeEmptyBorder())
    } else {
      result
    }
  }

  /**
   * Items are converted only once here, and no list data listener is added. Later changes to the
   * Swing model therefore do not reach the remote values. The editor component uses the caller's
   * trackOptions unchanged.
   */
  private fun getEditable(component: JComboBox<T>, lifetime: Lifetime, trackOptions: TrackOptions): BeEditorComboBox {
    // Each item is rendered into a fresh JList as neither selected nor focused. The item is
    // converted with the same session but false as the second TrackOptions argument. If the
    // renderer returns null, the !! throws.
    val items = component.convertItems { item, index ->
      component.renderer
          .getListCellRendererComponent(JList<T>(), item, index, false, false)!!
          .toBeModel(TrackOptions(trackOptions.session, false), lifetime)
    }

    val editor = component.editor.editorComponent.toBeModel(trackOptions, lifetime)

    val beComponent = BeEditorComboBox(editor).apply {
      values.addAll(items)
      validationStyle.set(ValidationStyle.Border)
    }

    // Unlike the non-editable path, this write-back does not check modelChangeTrack, so every
    // remote index change reaches the Swing combo.
    beComponent.selectedIndex.change.advise(lifetime) { index ->
      trackOptions.beforeModelChange?.invoke()
      // JComboBox.setSelectedIndex throws IllegalArgumentException for an index below -1 or at
      // least the item count.
      component.selectedIndex = index
      trackOptions.afterModelChange?.invoke()
    }

    return beComponent
  }

  private fun getNonEditable(component: JComboBox<T>, lifetime: Lifetime, trackOptions: TrackOptions): BeComboBox {
    // This is a local function so that the data listener can rebuild items with exactly the same
    // rendering and options as the first pass.
    fun convertNonEditableItems(): List<BeControl> = component.convertItems { item, index ->
      component.renderer
          .getListCellRendererComponent(JList<T>(), item, index, false, false)!!
          .toBeModel(TrackOptions(trackOptions.session, false), lifetime)
    }

    val items = convertNonEditableItems()

    // Example: with 3 items and selectedIndex -1, getOrNull returns null and the first item is
    // used. With an empty model, a null item rendered at index 0 becomes the selection, but it is
    // not added to items.
    val selection = items.getOrNull(component.selectedIndex) ?: items.firstOrNull() ?: component.renderer
        .getListCellRendererComponent(JList<T>(), null, 0, false, false)
        .toBeModel(trackOptions, lifetime)

    val beComponent = combobox(
        lifetime,
        items,
        selection,
        "",
        {
          // Remote selection changes are ignored entirely unless modelChangeTrack is set.
          if (trackOptions.modelChangeTrack) {
            trackOptions.beforeModelChange?.invoke()
            (trackOptions.modelChangeComponentProvider?.invoke() as? JComboBox<*> ?: component).selectedIndex = items.indexOf(it)
            trackOptions.afterModelChange?.invoke()
          }
        },
        { it }
    )

    // The Swing model is observed only when componentChangeTrack is set. Otherwise the remote list
    // stays as first built.
    if (trackOptions.componentChangeTrack) {
      val dataListener = object : ListDataListener {
        // Every add, remove or change event triggers a full rebuild, whatever interval it reports.
        override fun intervalAdded(e: ListDataEvent?) = refresh()

        override fun intervalRemoved(e: ListDataEvent?) = refresh()

        override fun contentsChanged(e: ListDataEvent?) = refresh()

        // Rebuilds the remote items from the current Swing model
        private fun refresh() {
          // Every item is converted again, and the previous item models are dropped from values.
          val newItems = convertNonEditableItems()
          beComponent.values.clear()
          beComponent.values.addAll(newItems)
        }
      }

      // Registration is tied to the lifetime, and the removal is the closing action run when that
      // lifetime ends.
      lifetime.bracketIfAlive({ component.model.addListDataListener(dataListener) }) {
        component.model.removeListDataListener(dataListener)
      }
    }

    return beComponent
  }

  /**
   * Items are read with getElementAt from 0 until the model size, so list index i matches model
   * index i, which the selection write-back depends on. An empty model gives an empty list.
   */
  private fun <R> JComboBox<T>.convertItems(itemConverter: (T, Int) -> R): List<R> {
    val size = this.model.size

    val items = ArrayList<R>()

    for (i in 0 until size) {
      val item = itemConverter(this.model.getElementAt(i), i)
      items.add(item)
    }

    return items
  }

  /**
   * The companion object holds the string table shared by all converter instances, plus a cache of
   * looked-up strings.
   */
  companion object {
    private val encryptedStrings: Array<String?>
    /**
     * This array has the same length as encryptedStrings. An entry stays null until decryptString
     * first asks for that index, and the computed string is kept from then on.
     */
    private val decryptedStrings: Array<String?>

    // Unpacks the string table: length-prefixed chunks, each XOR-masked per position
    init {
      val strings = arrayOfNulls<String>(11)
      var count = 0
      var data = ""
      var chunkLength = 9
      var seed = 57
      var position = -1
      var secondBlock = false
      while (true) {
        position++
        val chars = data.substring(position, position + chunkLength).toCharArray()
        var j = 0
        do {
          chars[j] = (chars[j].code xor (seed xor blockMask(j % 7))).toChar()
          j++
        } while (j < chars.size)
        strings[count++] = String(chars).intern()
        position += chunkLength
        if (position < data.length) {
          chunkLength = data[position].code
          continue
        }
        if (secondBlock) {
          break
        }
        data = ""
        chunkLength = 2
        position = -1
        seed = 10
        secondBlock = true
      }
      encryptedStrings = strings
      decryptedStrings = arrayOfNulls(11)
    }

    /**
     * The init loop calls this with j % 7, so only positions 0 to 6 occur. Positions 0 to 5 have
     * their own masks, and 6 falls to the else branch.
     */
    private fun blockMask(position: Int): Int = when (position) {
      0 -> 87
      1 -> 105
      2 -> 10
      3 -> 85
      4 -> 120
      5 -> 19
      else -> 105
    }

    /**
     * The index is the low 16 bits of indexKey xor classKey xor a constant. On a miss, two byte
     * keys come from the low and second bytes of mixKey xor classKey, each reduced by a shift
     * taken from the first character. Characters at even and odd positions are XORed with separate
     * keys, and each key then changes after every character. The result is interned and cached, so
     * repeat calls for the same index skip the work.
     */
    private fun decryptString(indexKey: Int, mixKey: Int, classKey: Int): String {
      val index = (indexKey xor classKey xor 0xffff9722.toInt()) and 0xffff
      if (decryptedStrings[index] == null) {
        val chars = encryptedStrings[index]!!.toCharArray()
        val shift = substitution(chars[0].code and 0xff)
        val mixed = mixKey xor classKey
        // Subtracting the shift can go below zero and is wrapped into 0 to 255. Example: a low
        // byte of 10 with a shift of 30 gives -20, then 236.
        var evenKey = (mixed and 0xff) - shift
        if (evenKey < 0) {
          evenKey += 256
        }
        var oddKey = ((mixed and 0xffff) ushr 8) - shift
        if (oddKey < 0) {
          oddKey += 256
        }
        for (i in chars.indices) {
          if (i % 2 == 0) {
            chars[i] = (chars[i].code xor evenKey).toChar()
            // Shifting right by 3 and left by 5 and then masking with 0xff rotates the key right
            // by 3 within eight bits. Example: a key of 1 becomes 32 before the XOR. The XOR uses
            // the already decoded character, so each key depends on everything decoded before it.
            evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[i].code) and 0xff
          } else {
            chars[i] = (chars[i].code xor oddKey).toChar()
            oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[i].code) and 0xff
          }
        }
        decryptedStrings[index] = String(chars).intern()
      }
      return decryptedStrings[index]!!
    }

    /**
     * decryptString calls this only with the low byte of the first character. Inputs 0 to 254 have
     * their own entries, and anything else maps to the else value.
     */
    private fun substitution(value: Int): Int = when (value) {
      0 -> 52
      1 -> 125
      2 -> 116
      3 -> 239
      4 -> 85
      5 -> 252
      6 -> 25
      7 -> 28
      8 -> 171
      9 -> 4
      10 -> 153
      11 -> 71
      12 -> 205
      13 -> 120
      14 -> 174
      15 -> 105
      16 -> 173
      17 -> 170
      18 -> 231
      19 -> 213
      20 -> 100
      21 -> 75
      22 -> 21
      23 -> 50
      24 -> 69
      25 -> 210
      26 -> 87
      27 -> 250
      28 -> 11
      29 -> 106
      30 -> 189
      31 -> 93
      32 -> 163
      33 -> 178
      34 -> 221
      35 -> 227
      36 -> 220
      37 -> 136
      38 -> 66
      39 -> 97
      40 -> 32
      41 -> 109
      42 -> 95
      43 -> 242
      44 -> 72
      45 -> 154
      46 -> 89
      47 -> 191
      48 -> 82
      49 -> 185
      50 -> 127
      51 -> 53
      52 -> 138
      53 -> 113
      54 -> 81
      55 -> 117
      56 -> 9
      57 -> 234
      58 -> 34
      59 -> 202
      60 -> 110
      61 -> 133
      62 -> 61
      63 -> 232
      64 -> 64
      65 -> 240
      66 -> 41
      67 -> 207
      68 -> 217
      69 -> 194
      70 -> 135
      71 -> 245
      72 -> 195
      73 -> 20
      74 -> 134
      75 -> 216
      76 -> 181
      77 -> 155
      78 -> 1
      79 -> 148
      80 -> 126
      81 -> 36
      82 -> 180
      83 -> 42
      84 -> 206
      85 -> 114
      86 -> 182
      87 -> 27
      88 -> 158
      89 -> 254
      90 -> 164
      91 -> 236
      92 -> 204
      93 -> 73
      94 -> 165
      95 -> 214
      96 -> 243
      97 -> 251
      98 -> 249
      99 -> 38
      100 -> 190
      101 -> 54
      102 -> 24
      103 -> 6
      104 -> 247
      105 -> 188
      106 -> 13
      107 -> 187
      108 -> 33
      109 -> 98
      110 -> 159
      111 -> 241
      112 -> 29
      113 -> 2
      114 -> 119
      115 -> 139
      116 -> 5
      117 -> 18
      118 -> 37
      119 -> 46
      120 -> 238
      121 -> 197
      122 -> 10
      123 -> 147
      124 -> 44
      125 -> 167
      126 -> 235
      127 -> 192
      128 -> 101
      129 -> 57
      130 -> 51
      131 -> 84
      132 -> 233
      133 -> 176
      134 -> 80
      135 -> 12
      136 -> 130
      137 -> 172
      138 -> 209
      139 -> 45
      140 -> 14
      141 -> 3
      142 -> 156
      143 -> 92
      144 -> 226
      145 -> 175
      146 -> 143
      147 -> 77
      148 -> 124
      149 -> 222
      150 -> 140
      151 -> 65
      152 -> 200
      153 -> 16
      154 -> 218
      155 -> 223
      156 -> 244
      157 -> 19
      158 -> 132
      159 -> 152
      160 -> 115
      161 -> 253
      162 -> 121
      163 -> 94
      164 -> 230
      165 -> 169
      166 -> 79
      167 -> 203
      168 -> 118
      169 -> 150
      170 -> 17
      171 -> 255
      172 -> 183
      173 -> 211
      174 -> 102
      175 -> 30
      176 -> 145
      177 -> 193
      178 -> 40
      179 -> 63
      180 -> 201
      181 -> 142
      182 -> 48
      183 -> 55
      184 -> 122
      185 -> 123
      186 -> 144
      187 -> 39
      188 -> 107
      189 -> 68
      190 -> 90
      191 -> 23
      192 -> 219
      193 -> 137
      194 -> 162
      195 -> 31
      196 -> 111
      197 -> 151
      198 -> 0
      199 -> 179
      200 -> 177
      201 -> 199
      202 -> 99
      203 -> 229
      204 -> 166
      205 -> 161
      206 -> 86
      207 -> 76
      208 -> 59
      209 -> 128
      210 -> 8
      211 -> 237
      212 -> 149
      213 -> 26
      214 -> 225
      215 -> 212
      216 -> 58
      217 -> 91
      218 -> 83
      219 -> 43
      220 -> 96
      221 -> 15
      222 -> 146
      223 -> 104
      224 -> 103
      225 -> 108
      226 -> 56
      227 -> 160
      228 -> 141
      229 -> 47
      230 -> 208
      231 -> 228
      232 -> 129
      233 -> 88
      234 -> 215
      235 -> 78
      236 -> 248
      237 -> 224
      238 -> 49
      239 -> 35
      240 -> 196
      241 -> 74
      242 -> 186
      243 -> 112
      244 -> 70
      245 -> 184
      246 -> 67
      247 -> 157
      248 -> 246
      249 -> 198
      250 -> 168
      251 -> 60
      252 -> 131
      253 -> 22
      254 -> 62
      else -> 7
    }
  }
}
