/*
 * Converts a Swing JComboBox into a remote UI model control. An editable box becomes an
 * editor-backed combo box and a non-editable one a plain item list. Each model item comes from
 * running the box's own cell renderer on a throwaway JList and converting the rendered component.
 * Selection changes from the model are written back to the Swing box, wrapped in the optional
 * before/after hooks of TrackOptions, and a ListDataListener keeps the non-editable item list in
 * step while the lifetime is alive. Property names and the values compared against them are
 * decoded on demand from a cached table in the companion object.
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

/**
 * Holds no per-instance fields, so one converter can serve many combo boxes; all per-component
 * state lives in closures and listeners bound to the lifetime passed to convert.
 */
class JComboBoxConverter<T> : RdConverter<JComboBox<T>> {

  /**
   * Returns the model control itself, or that control wrapped in an empty border when the
   * component carries the flag checked at the end.
   */
  override fun convert(
    component: JComboBox<T>,
    trackOptions: TrackOptions,
    lifetime: Lifetime
  ): BeControl {

    // Editability is read once here, so if isEditable is toggled after conversion the kind of
    // model control does not follow it.
    val property: BeControlWithValidationOnProperty =
      if (!component.isEditable)
        getNonEditable(component, lifetime, trackOptions)
      else
        getEditable(component, lifetime, trackOptions)

    // Seeds the model's enabled flag from the current Swing state before the default property
    // tracking is attached.
    property.enabled.set(component.isEnabled)
    ComponentPropertiesTrackerUtil.trackComponentDefaultProperties(component, trackOptions, property, lifetime)

    // Maps the tracked property onto a validation state. One specific string selects error,
    // another selects warning, and null resets to passed; any other value leaves the previous
    // validationResult in place, because no branch handles it.
    ComponentPropertiesTrackerUtil.trackComponentNamedProperty(
      component,
      decryptString(1046200740 - 48642, 1046200740 - 47137, 133696990790553L.toInt()),
      trackOptions,
      lifetime
    ) {
      if (it == decryptString(-45481290 + 44048, 45481290 - 56664, 73379561697017L.toInt())) {
        property.validationResult.set(ValidationResult(ValidationStates.validationError))
        return@trackComponentNamedProperty
      }
      if (it == decryptString(-45481290 + 44051, -45481290 + 45573, 73379561697017L.toInt())) {
        property.validationResult.set(ValidationResult(ValidationStates.validationWarning))
        return@trackComponentNamedProperty
      }
      // A cleared property, meaning null, is the only way back to the passed state.
      if (it == null) {
        property.validationResult.set(ValidationResult(ValidationStates.validationPassed))
        return@trackComponentNamedProperty
      }
    }

    // Components flagged by this client property are shown without a border
    return if (component.getClientProperty(decryptString(1046200740 - 48639, -1046200740 + 41552, 133696990790553L.toInt())) == true) {
      // The test is `== true`, so only a Boolean true applies the empty border; a string or any
      // other object leaves the control unwrapped.
      property.withBorder(BeEmptyBorder())
    }
    else {
      property
    }
  }

  /**
   * Builds the editor-backed combo box around the converted editor component. The item list is
   * rendered once here and no data listener is attached, so later model changes are not mirrored.
   * Selection changes from the model are written back whatever modelChangeTrack says.
   */
  private fun getEditable(component: JComboBox<T>, lifetime: Lifetime, trackOptions: TrackOptions): BeEditorComboBox {
    val items: List<BeControl> = convertEditableItems(component, trackOptions, lifetime)
    val editorComponent = component.editor.editorComponent
    val editorControl = toBeModel(editorComponent, trackOptions, lifetime)
    val combobox = BeEditorComboBox(editorControl)
    combobox.values.addAll(items)
    // Validation results on this control are shown as a border.
    combobox.validationStyle.set(ValidationStyle.Border)
    // The callback fires for each change of the model's selectedIndex until the lifetime ends,
    // pushing that index into the Swing box.
    combobox.selectedIndex.change.advise(lifetime) {
      editableSelectionChanged(trackOptions, component, it)
    }
    return combobox
  }

  /**
   * Picks an initial selection by falling back step by step. For example, with three items and
   * selectedIndex -1, getOrNull gives null and the first item is used. With an empty model a
   * placeholder is rendered instead.
   */
  private fun getNonEditable(component: JComboBox<T>, lifetime: Lifetime, trackOptions: TrackOptions): BeComboBox {
    val items: List<BeControl> = convertNonEditableItems(component, trackOptions, lifetime)
    var selectedValue = items.getOrNull(component.selectedIndex)
    if (selectedValue == null) selectedValue = items.firstOrNull()
    if (selectedValue == null) {
      val dummyRenderer = component.renderer
      val dummyList = JList<T>()
      // Rendering a null value at index 0 yields the renderer's empty appearance, so the control
      // has something to display even without items.
      val renderComponent = dummyRenderer.getListCellRendererComponent(dummyList, null, 0, false, false)
      selectedValue = toBeModel(renderComponent, trackOptions, lifetime)
    }
    // The change callback receives the chosen BeControl, and the last lambda hands each item
    // through unchanged.
    val combobox = combobox(
      lifetime,
      items,
      selectedValue,
      "",
      { onNonEditableSelectionChanged(trackOptions, component, items, it) },
      { it }
    )
    // Without componentChangeTrack the item list stays a snapshot taken at conversion time.
    if (!trackOptions.componentChangeTrack) {
      return combobox
    }
    // Every kind of list event rebuilds all items from the model and ignores the event's index
    // range, so each event costs one render per model element.
    val dataListener = object : ListDataListener {
      override fun intervalAdded(e: ListDataEvent?) = updateItems()
      override fun intervalRemoved(e: ListDataEvent?) = updateItems()
      override fun contentsChanged(e: ListDataEvent?) = updateItems()

      // Re-renders the model's items into the combobox
      private fun updateItems() {
        combobox.items.set(convertNonEditableItems(component, trackOptions, lifetime))
      }
    }
    // bracketIfAlive registers the listener only if the lifetime is still alive, and removes it
    // when the lifetime terminates, so the Swing model does not keep the listener afterwards.
    lifetime.bracketIfAlive({ component.model.addListDataListener(dataListener) },
                            { component.model.removeListDataListener(dataListener) })

    return combobox
  }

  /**
   * Walks the combo box model from 0 to its size, read once at the start, and passes each element
   * with its index to the converter. An empty model gives an empty list.
   */
  private fun <R> convertItems(component: JComboBox<T>, itemConverter: (T, index: Int) -> R): List<R> {
    val size = component.model.size
    val result = mutableListOf<R>()
    for (i in 0 until size) {
      val element = component.model.getElementAt(i)
      result += itemConverter(element, i)
    }
    return result
  }

  private fun convertEditableItems(
    component: JComboBox<T>,
    trackOptions: TrackOptions,
    lifetime: Lifetime
  ): List<BeControl> =
    convertItems(component) { element, i ->
      convertEditableItem(component, trackOptions, lifetime, element, i)
    }

  /**
   * Renders the element unselected and unfocused on a fresh JList, so the item shows its plain
   * look. The `!!` throws if the renderer returns null.
   */
  private fun convertEditableItem(
    component: JComboBox<T>,
    trackOptions: TrackOptions,
    lifetime: Lifetime,
    element: T,
    i: Int
  ): BeControl {
    val renderer = component.renderer
    val dummyList = JList<T>()
    val renderComponent = renderer.getListCellRendererComponent(dummyList, element, i, false, false)!!
    // The nested control is converted with new TrackOptions built from only the session and false,
    // so the caller's hooks are not passed on explicitly.
    return toBeModel(renderComponent, TrackOptions(trackOptions.session, false), lifetime)
  }

  /**
   * Brackets the Swing write with the before/after hooks. The model index goes in unchecked, and
   * under JComboBox rules -1 clears the selection.
   */
  private fun editableSelectionChanged(trackOptions: TrackOptions, component: JComboBox<T>, it: Int) {
    trackOptions.beforeModelChange?.invoke()
    component.selectedIndex = it
    trackOptions.afterModelChange?.invoke()
  }

  private fun convertNonEditableItems(
    component: JComboBox<T>,
    trackOptions: TrackOptions,
    lifetime: Lifetime,
  ): List<BeControl> =
    convertItems(component) { element, i ->
      convertNonEditableItem(component, trackOptions, lifetime, element, i)
    }

  /**
   * Same rendering as the editable path: unselected, unfocused, on a throwaway JList, with reduced
   * TrackOptions for the nested control.
   */
  private fun convertNonEditableItem(
    component: JComboBox<T>,
    trackOptions: TrackOptions,
    lifetime: Lifetime,
    element: T,
    i: Int
  ): BeControl {
    val renderer = component.renderer
    val dummyList = JList<T>()
    val renderComponent = renderer.getListCellRendererComponent(dummyList, element, i, false, false)!!
    return toBeModel(renderComponent, TrackOptions(trackOptions.session, false), lifetime)
  }

  /**
   * Does nothing when modelChangeTrack is off. Otherwise the chosen control is located in items by
   * equality. For example, with items [A, B, C] and newValue B, the index is 1; a value not in the
   * list gives -1, which clears the Swing selection.
   */
  private fun onNonEditableSelectionChanged(
    trackOptions: TrackOptions,
    component: JComboBox<T>,
    items: List<BeControl>,
    newValue: BeControl
  ) {
    if (!trackOptions.modelChangeTrack) {
      return
    }
    trackOptions.beforeModelChange?.invoke()
    val modelComponent = trackOptions.modelChangeComponentProvider?.invoke()
    // If the provider is absent or returns something other than a JComboBox, the converted
    // component itself receives the selection.
    val combobox = modelComponent as? JComboBox<*> ?: component
    combobox.selectedIndex = items.indexOf(newValue)
    trackOptions.afterModelChange?.invoke()
  }

  private companion object {
    /**
     * Built once when the companion is initialised; each entry stays in its encoded form until
     * first requested.
     */
    private val encryptedStrings: Array<String?> = decodeStringTable()
    /**
     * Cache of decoded results, one slot per table entry, filled lazily by decryptString.
     */
    private val decryptedStrings: Array<String?> = arrayOfNulls(11)

    // Splits the packed data into length-prefixed chunks and decodes each of them
    private fun decodeStringTable(): Array<String?> {
      val table = arrayOfNulls<String>(11)
      var count = 0
      var packed = ""
      var packedLength = "".length
      var chunkLength = 9
      var offset = -1
      var key = 16
      var secondPart = false
      // Runs over the first packed source, then resets offset, key and first chunk length for the
      // second source, and stops after that one because of secondPart.
      while (true) {
        // offset starts at -1 and is advanced before each chunk, so every chunk begins one past
        // the length character that precedes it.
        offset++
        val chunk = packed.substring(offset, offset + chunkLength)
        table[count++] = decodeChunk(chunk, key)
        offset += chunkLength
        if (offset < packedLength) {
          // The code of the character right after a chunk gives the next chunk's length.
          chunkLength = packed[offset].code
          continue
        }
        if (secondPart) break
        packed = ""
        packedLength = "".length
        chunkLength = 2
        offset = -1
        key = 28
        secondPart = true
      }
      return table
    }

    /**
     * XORs each character with key xor a mask that repeats every seven positions. For example,
     * position 8 gives 8 % 7 = 1, so mask 22, and with key 16 the XOR value is 16 xor 22 = 6.
     */
    private fun decodeChunk(chunk: String, key: Int): String {
      val chars = chunk.toCharArray()
      var j = 0
      do {
        val mask = when (j % 7) {
          0 -> 78
          1 -> 22
          2 -> 119
          3 -> 108
          4 -> 49
          5 -> 104
          else -> 5
        }
        chars[j] = (chars[j].code xor (key xor mask)).toChar()
        j++
      } while (j < chars.size)
      // Interning lets equal decoded strings share one instance.
      return String(chars).intern()
    }

    // Decodes a table entry on first use and caches the result
    private fun decryptString(id: Int, salt: Int, seed: Int): String {
      // Only the low 16 bits are kept, and the result must fall inside the 11-slot tables or the
      // array access throws.
      val index = (id xor seed xor 0xffffc038.toInt()) and 0xffff
      if (decryptedStrings[index] == null) {
        val chars = encryptedStrings[index]!!.toCharArray()
        // The low byte of the entry's first character selects a shift from a fixed substitution
        // table.
        val shift = when (chars[0].code and 0xff) {
          0 -> 202
          1 -> 236
          2 -> 66
          3 -> 160
          4 -> 224
          5 -> 145
          6 -> 37
          7 -> 13
          8 -> 7
          9 -> 214
          10 -> 180
          11 -> 42
          12 -> 56
          13 -> 154
          14 -> 215
          15 -> 132
          16 -> 16
          17 -> 186
          18 -> 151
          19 -> 47
          20 -> 103
          21 -> 232
          22 -> 30
          23 -> 121
          24 -> 189
          25 -> 32
          26 -> 150
          27 -> 199
          28 -> 170
          29 -> 233
          30 -> 6
          31 -> 17
          32 -> 210
          33 -> 76
          34 -> 194
          35 -> 163
          36 -> 168
          37 -> 245
          38 -> 193
          39 -> 49
          40 -> 185
          41 -> 217
          42 -> 240
          43 -> 46
          44 -> 53
          45 -> 120
          46 -> 85
          47 -> 20
          48 -> 203
          49 -> 19
          50 -> 218
          51 -> 207
          52 -> 114
          53 -> 23
          54 -> 206
          55 -> 227
          56 -> 171
          57 -> 138
          58 -> 26
          59 -> 124
          60 -> 190
          61 -> 87
          62 -> 153
          63 -> 159
          64 -> 86
          65 -> 175
          66 -> 107
          67 -> 34
          68 -> 226
          69 -> 117
          70 -> 126
          71 -> 40
          72 -> 158
          73 -> 99
          74 -> 78
          75 -> 25
          76 -> 80
          77 -> 38
          78 -> 64
          79 -> 155
          80 -> 200
          81 -> 137
          82 -> 39
          83 -> 108
          84 -> 59
          85 -> 79
          86 -> 51
          87 -> 237
          88 -> 119
          89 -> 21
          90 -> 156
          91 -> 70
          92 -> 152
          93 -> 255
          94 -> 247
          95 -> 29
          96 -> 135
          97 -> 208
          98 -> 178
          99 -> 146
          100 -> 98
          101 -> 82
          102 -> 162
          103 -> 250
          104 -> 243
          105 -> 111
          106 -> 133
          107 -> 105
          108 -> 44
          109 -> 41
          110 -> 169
          111 -> 89
          112 -> 2
          113 -> 223
          114 -> 184
          115 -> 60
          116 -> 183
          117 -> 62
          118 -> 123
          119 -> 88
          120 -> 197
          121 -> 8
          122 -> 14
          123 -> 100
          124 -> 109
          125 -> 50
          126 -> 11
          127 -> 5
          128 -> 249
          129 -> 248
          130 -> 174
          131 -> 179
          132 -> 234
          133 -> 238
          134 -> 216
          135 -> 83
          136 -> 54
          137 -> 12
          138 -> 144
          139 -> 242
          140 -> 58
          141 -> 143
          142 -> 92
          143 -> 102
          144 -> 177
          145 -> 192
          146 -> 112
          147 -> 244
          148 -> 173
          149 -> 90
          150 -> 204
          151 -> 225
          152 -> 84
          153 -> 3
          154 -> 241
          155 -> 221
          156 -> 251
          157 -> 115
          158 -> 69
          159 -> 27
          160 -> 116
          161 -> 222
          162 -> 75
          163 -> 176
          164 -> 73
          165 -> 52
          166 -> 149
          167 -> 205
          168 -> 201
          169 -> 212
          170 -> 198
          171 -> 63
          172 -> 18
          173 -> 67
          174 -> 157
          175 -> 172
          176 -> 1
          177 -> 142
          178 -> 57
          179 -> 188
          180 -> 181
          181 -> 36
          182 -> 93
          183 -> 211
          184 -> 195
          185 -> 139
          186 -> 113
          187 -> 55
          188 -> 136
          189 -> 28
          190 -> 148
          191 -> 9
          192 -> 77
          193 -> 239
          194 -> 65
          195 -> 106
          196 -> 104
          197 -> 45
          198 -> 97
          199 -> 96
          200 -> 71
          201 -> 0
          202 -> 130
          203 -> 118
          204 -> 72
          205 -> 33
          206 -> 61
          207 -> 165
          208 -> 4
          209 -> 219
          210 -> 125
          211 -> 24
          212 -> 166
          213 -> 140
          214 -> 196
          215 -> 246
          216 -> 164
          217 -> 91
          218 -> 220
          219 -> 161
          220 -> 31
          221 -> 101
          222 -> 209
          223 -> 81
          224 -> 254
          225 -> 122
          226 -> 127
          227 -> 43
          228 -> 48
          229 -> 128
          230 -> 231
          231 -> 228
          232 -> 191
          233 -> 131
          234 -> 229
          235 -> 253
          236 -> 167
          237 -> 182
          238 -> 129
          239 -> 110
          240 -> 141
          241 -> 235
          242 -> 187
          243 -> 213
          244 -> 22
          245 -> 94
          246 -> 252
          247 -> 74
          248 -> 230
          249 -> 95
          250 -> 134
          251 -> 15
          252 -> 147
          253 -> 10
          254 -> 35
          else -> 68
        }
        val mixed = salt xor seed
        // The two starting keys come from the low byte and the second byte of salt xor seed, each
        // reduced by shift and wrapped into 0..255. For example, 10 - 30 = -20 becomes 236.
        var evenKey = (mixed and 0xff) - shift
        if (evenKey < 0) {
          evenKey += 256
        }
        var oddKey = ((mixed and 0xffff) ushr 8) - shift
        if (oddKey < 0) {
          oddKey += 256
        }
        // Even and odd positions use separate running keys. After each character, its key is
        // rotated right by three within eight bits and XORed with the decoded character, so
        // characters must be processed in order.
        for (j in chars.indices) {
          if (j % 2 == 0) {
            chars[j] = (chars[j].code xor evenKey).toChar()
            evenKey = ((evenKey ushr 3 or (evenKey shl 5)) xor chars[j].code) and 0xff
          }
          else {
            chars[j] = (chars[j].code xor oddKey).toChar()
            oddKey = ((oddKey ushr 3 or (oddKey shl 5)) xor chars[j].code) and 0xff
          }
        }
        // Stores the result so later calls with the same index skip decoding.
        decryptedStrings[index] = String(chars).intern()
      }
      return decryptedStrings[index]!!
    }
  }

}
