/*
 * Turns a Swing JComboBox into a remote UI model control and keeps the two in sync. convert picks
 * an editable or non-editable model by the combo box's editable flag. It then adds enabled state,
 * default property tracking and a validation-state mapping, and can wrap the result in an empty
 * border. Items are drawn by the combo box's own cell renderer and converted one by one. Selection
 * changes on the model side are written back to Swing between the optional before and after hooks
 * of TrackOptions, and the companion holds a small string table decoded on first use.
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
 * Has no instance fields, so one instance can convert any number of combo boxes; every
 * subscription is bound to the lifetime passed to convert.
 */
class JComboBoxConverter<T> : RdConverter<JComboBox<T>> {
  override fun convert(
    component: JComboBox<T>,
    trackOptions: TrackOptions,
    lifetime: Lifetime
  ): BeControl {
    // The editable flag is read once here, so toggling it later does not switch between the two
    // model kinds.
    val control: BeControlWithValidationOnProperty =
      if (!component.isEditable) {
        getNonEditable(component, lifetime, trackOptions)
      }
      else {
        getEditable(component, lifetime, trackOptions)
      }
    control.apply {
      enabled.set(component.isEnabled)

      ComponentPropertiesTrackerUtil.trackComponentDefaultProperties(component, trackOptions, this, lifetime)

      // The named property's value maps onto validation: two specific values select error or
      // warning, null resets to passed, and any other value leaves the last result in place.
      ComponentPropertiesTrackerUtil.trackComponentNamedProperty(
        component,
        decryptString(1930613436, -1930612795, -1930603462),
        trackOptions,
        lifetime
      ) {
        if (it == decryptString(1911501384, 1911515171, -1911507766)) {
          validationResult.set(ValidationResult(ValidationStates.validationError))
        }
        else if (it == decryptString(1911501383, 1911498159, -1911507766)) {
          validationResult.set(ValidationResult(ValidationStates.validationWarning))
        }
        else if (it == null) {
          validationResult.set(ValidationResult(ValidationStates.validationPassed))
        }
      }
    }

    // The check is against true exactly, so a missing property or any non-Boolean value keeps the
    // control without the empty border.
    return if (component.getClientProperty(decryptString(1930613435, 1930616715, -1930603462)) == true) {
      control.withBorder(BeEmptyBorder())
    }
    else {
      control
    }
  }

  private fun getEditable(
    component: JComboBox<T>,
    lifetime: Lifetime,
    trackOptions: TrackOptions
  ): BeEditorComboBox {
    val listItems = convertEditableItems(component, trackOptions, lifetime)

    // The editor's own component becomes the text part of the model, while the list entries come
    // from the renderer.
    val editorComponent = component.editor.editorComponent

    return BeEditorComboBox(editorComponent.toBeModel(trackOptions, lifetime)).apply {
      values.addAll(listItems)

      validationStyle.set(ValidationStyle.Border)

      // Every model-side index change is pushed into Swing; unlike the non-editable path, this
      // does not check modelChangeTrack.
      selectedIndex.change.advise(lifetime) {
        trackOptions.beforeModelChange?.invoke()
        component.selectedIndex = it
        trackOptions.afterModelChange?.invoke()
      }
    }
  }

  private fun getNonEditable(
    component: JComboBox<T>,
    lifetime: Lifetime,
    trackOptions: TrackOptions
  ): BeComboBox {
    val listItems = convertNonEditableItems(component, trackOptions, lifetime)

    // Fallback chain for the control shown when the box is closed: with selectedIndex 2 of three
    // items it is the third item, with -1 getOrNull gives null and the first item is used, and
    // with an empty model the renderer draws a null value at index 0.
    val defaultControl =
      listItems.getOrNull(component.selectedIndex)
        ?: listItems.firstOrNull()
        ?: component.renderer
          .getListCellRendererComponent(JList(), null, 0, false, false)
          .toBeModel(trackOptions, lifetime)

    // The change callback acts only when modelChangeTrack is set; the identity lambda is passed as
    // the item mapper.
    return combobox(lifetime, listItems, defaultControl, "", { changed ->
      if (trackOptions.modelChangeTrack) {
        trackOptions.beforeModelChange?.invoke()
        // The model change may be redirected to another combo box supplied by the track options
        val target = trackOptions.modelChangeComponentProvider?.invoke() as? JComboBox<*> ?: component
        // indexOf returns -1 when changed is not in listItems, and setting index -1 clears the
        // Swing selection.
        target.selectedIndex = listItems.indexOf(changed)
        trackOptions.afterModelChange?.invoke()
      }
    }, { it }).apply {
      // Items flow from Swing to the model only when componentChangeTrack is set; otherwise the
      // item list stays as converted here.
      if (trackOptions.componentChangeTrack) {
        val box = this
        // Any addition, removal or content change rebuilds the whole values list from the current
        // model rather than patching the affected interval.
        val dataListener = object : ListDataListener {
          override fun intervalAdded(e: ListDataEvent?) = updateItems()

          override fun intervalRemoved(e: ListDataEvent?) = updateItems()

          override fun contentsChanged(e: ListDataEvent?) = updateItems()

          private fun updateItems() {
            box.values.clear()
            box.values.addAll(convertNonEditableItems(component, trackOptions, lifetime))
          }
        }
        // The listener is attached only if the lifetime is still alive and is removed when that
        // lifetime terminates.
        lifetime.bracketIfAlive(
          { component.model.addListDataListener(dataListener) },
          { component.model.removeListDataListener(dataListener) }
        )
      }
    }
  }

  private fun <R> convertItems(
    component: JComboBox<T>,
    itemConverter: (T?, Int) -> R
  ): List<R> {
    // The size is read once, and an empty model yields an empty list; each element is passed to
    // the converter together with its index.
    val componentsCount = component.model.size

    return ArrayList<R>().apply {
      for (index in 0 until componentsCount) {
        add(itemConverter(component.model.getElementAt(index), index))
      }
    }
  }

  /**
   * Each item is rendered into a fresh JList as neither selected nor focused, then converted with
   * a new TrackOptions made from only the session and false, not the caller's options.
   */
  private fun convertEditableItems(
    component: JComboBox<T>,
    trackOptions: TrackOptions,
    lifetime: Lifetime
  ): List<BeControl> =
    convertItems(component) { item, index ->
      component.renderer
        .getListCellRendererComponent(JList(), item, index, false, false)
        .toBeModel(
          TrackOptions(trackOptions.session, false),
          lifetime
        )
    }

  /**
   * Built the same way as the editable items; the item listener in getNonEditable calls this on
   * every model change, so each rebuild renders all items anew.
   */
  private fun convertNonEditableItems(
    component: JComboBox<T>,
    trackOptions: TrackOptions,
    lifetime: Lifetime
  ): List<BeControl> =
    convertItems(component) { item, index ->
      component.renderer
        .getListCellRendererComponent(JList(), item, index, false, false)
        .toBeModel(TrackOptions(trackOptions.session, false), lifetime)
    }

  companion object {
    // Per-character keys used when unpacking the encrypted string table
    private val CHUNK_KEYS = intArrayOf(111, 27, 116, 10, 53, 10, 5)

    // Substitution table selected by the first character of an encrypted string
    private val KEY_TABLE = intArrayOf(
      153, 170, 214, 82, 35, 192, 204, 28, 4, 63, 190, 146, 131, 168, 68, 246,
      24, 161, 14, 26, 77, 253, 29, 238, 22, 195, 130, 200, 148, 254, 193, 76,
      179, 225, 48, 210, 216, 172, 37, 21, 244, 137, 250, 105, 45, 94, 60, 159,
      180, 173, 140, 224, 65, 15, 149, 186, 209, 205, 251, 243, 44, 30, 81, 247,
      107, 252, 178, 133, 124, 191, 185, 203, 144, 19, 145, 100, 101, 135, 176, 2,
      10, 231, 228, 3, 108, 206, 53, 171, 119, 182, 221, 218, 236, 46, 162, 194,
      127, 111, 229, 129, 62, 27, 125, 84, 189, 198, 59, 234, 156, 73, 151, 97,
      43, 116, 241, 41, 115, 1, 183, 7, 87, 142, 255, 49, 118, 103, 123, 187,
      78, 184, 33, 61, 99, 165, 57, 222, 212, 72, 9, 117, 88, 20, 208, 75,
      121, 42, 245, 114, 18, 51, 237, 223, 174, 39, 17, 134, 38, 138, 169, 196,
      154, 36, 112, 11, 66, 12, 197, 120, 136, 150, 160, 232, 215, 177, 143, 139,
      96, 102, 70, 217, 52, 164, 113, 8, 248, 233, 211, 89, 227, 166, 34, 79,
      132, 80, 126, 122, 220, 56, 58, 240, 147, 6, 69, 199, 64, 104, 181, 213,
      202, 157, 91, 219, 86, 13, 32, 55, 230, 239, 235, 95, 167, 85, 92, 47,
      93, 0, 109, 98, 90, 54, 40, 16, 152, 163, 83, 31, 67, 201, 207, 110,
      249, 242, 158, 71, 188, 25, 141, 175, 50, 106, 5, 128, 155, 226, 23, 74
    )

    /**
     * Holds the unpacked but still encoded entries, eleven slots filled by init.
     */
    private val encryptedStrings: Array<String?>
    /**
     * Cache parallel to encryptedStrings: a slot stays null until decryptString first decodes it,
     * and later calls return the stored result directly.
     */
    private val decryptedStrings: Array<String?>

    // Unpacks the two length-prefixed blobs into the encrypted string table
    init {
      // Walks two blobs in turn; inside a blob each chunk's length is the character just before
      // it, except the first chunk, whose length is preset.
      val strings = arrayOfNulls<String>(11)
      var count = 0
      var blob = ""
      var blobLength = blob.length
      var chunkLength = 9
      var position = -1
      var blobKey = 87
      var firstBlob = true
      while (true) {
        position++
        val chars = blob.substring(position, position + chunkLength).toCharArray()
        var index = 0
        do {
          // Each character is XORed with the blob key combined with CHUNK_KEYS cycled by position,
          // so index 7 reuses the key of index 0.
          chars[index] = (chars[index].code xor (blobKey xor CHUNK_KEYS[index % 7])).toChar()
          index++
        } while (index < chars.size)
        strings[count++] = String(chars).intern()
        position += chunkLength
        if (position < blobLength) {
          chunkLength = blob[position].code
          continue
        }
        // When the first blob ends, the state is reset for the second blob with its own
        // first-chunk length and key; the end of the second blob ends the loop.
        if (!firstBlob) {
          break
        }
        firstBlob = false
        blob = ""
        blobLength = blob.length
        chunkLength = 2
        position = -1
        blobKey = 53
      }
      encryptedStrings = strings
      decryptedStrings = arrayOfNulls(11)
    }

    // Decodes an entry of the string table on first use and caches it
    private fun decryptString(indexKey: Int, charKey: Int, seed: Int): String {
      // Only the low 16 bits of the XORed arguments pick the slot, so different argument triples
      // can address the same entry.
      val slot = (indexKey xor seed xor 0xffff8685.toInt()) and 0xffff
      if (decryptedStrings[slot] == null) {
        val chars = encryptedStrings[slot]!!.toCharArray()
        // The first encoded character picks a table entry that is subtracted from both byte keys.
        val tableKey = KEY_TABLE[chars[0].code and 0xff]
        val mixed = charKey xor seed
        // The even key is the low byte of charKey xor seed minus the table entry, wrapped into
        // 0..255: a low byte of 10 and an entry of 200 give 10 - 200 + 256 = 66. The odd key does
        // the same with the second byte.
        var evenKey = (mixed and 0xff) - tableKey
        if (evenKey < 0) {
          evenKey += 256
        }
        var oddKey = ((mixed and 0xffff) ushr 8) - tableKey
        if (oddKey < 0) {
          oddKey += 256
        }
        for (index in chars.indices) {
          if (index % 2 == 0) {
            chars[index] = (chars[index].code xor evenKey).toChar()
            // The key rotates right by three bits within a byte, then is mixed with the
            // just-decoded character, so each output depends on the earlier ones of the same
            // parity; a key of 66 rotates to 72 before that XOR.
            evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[index].code) and 0xff
          }
          else {
            chars[index] = (chars[index].code xor oddKey).toChar()
            oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[index].code) and 0xff
          }
        }
        decryptedStrings[slot] = String(chars).intern()
      }
      return decryptedStrings[slot]!!
    }
  }
}
