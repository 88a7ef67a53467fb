/*
 * Builds a dialog that asks the user how to answer an SSH authentication request from another
 * process. It shows the requester's pid and executable, offers a choice between the local agent
 * and a key file, and offers an access type. Every control is bound to AuthDialogState, but the
 * values reach that state only when applyChangesToState runs DialogPanel.apply. A background
 * coroutine fills the key field from the state's suggested-key-path flow. A link flips a shared
 * AtomicProperty that shows or hides a read-only command-line area, and bundle keys come from
 * decryptString over a string table built in the companion's init.
 */
package com.jetbrains.thinclient.sshAgentProxy.ui

import com.intellij.icons.AllIcons
import com.intellij.ide.C.Y
import com.intellij.openapi.application.UI
import com.intellij.openapi.observable.properties.AtomicProperty
import com.intellij.openapi.ui.DialogBuilder
import com.intellij.openapi.ui.DialogPanel
import com.intellij.openapi.ui.ValidationInfo
import com.intellij.openapi.util.NlsContexts
import com.intellij.ui.ScrollPaneFactory
import com.intellij.ui.dsl.builder.AlignX
import com.intellij.ui.dsl.builder.IntelliJSpacingConfiguration
import com.intellij.ui.dsl.builder.RightGap
import com.intellij.ui.dsl.builder.TopGap
import com.intellij.ui.dsl.builder.panel
import com.intellij.ui.dsl.builder.bindItem
import com.intellij.ui.dsl.builder.bindText
import com.intellij.ui.dsl.builder.selected
import com.intellij.ui.dsl.builder.toMutableProperty
import com.intellij.ui.dsl.builder.toNullableProperty
import com.jetbrains.codeWithMe.model.SshRequesterProcessInfo
import com.jetbrains.thinclient.PlatformFrontendSplitBundle
import com.jetbrains.thinclient.sshAgentProxy.ForwardingType
import com.jetbrains.thinclient.sshAgentProxy.ProvideAccessType
import com.jetbrains.thinclient.sshAgentProxy.state.AuthDialogState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.withPermit
import kotlinx.coroutines.withContext
import java.awt.BorderLayout
import java.awt.Dimension
import java.nio.file.Path
import javax.swing.JPanel
import javax.swing.JTextArea
import javax.swing.ScrollPaneConstants
import javax.swing.SwingUtilities
import kotlin.NoWhenBranchMatchedException
import kotlin.io.path.exists

/**
 * Dialog whose centre panel is the request form; after OK the caller must call
 * applyChangesToState, or the user's choices never leave the Swing components.
 */
internal class SshAuthRequestDialog(
  private val coroutineScope: CoroutineScope,
  private val authDialogState: AuthDialogState,
  requesterProcess: SshRequesterProcessInfo,
) : DialogBuilder() {
  /**
   * Shared by the link text, the link's click handler and the scroll pane's listener; it starts
   * false, so the command line is hidden at first.
   */
  private val commandLineVisible = AtomicProperty(false)
  /**
   * Kept separately from the outer content because only this DSL panel holds the bindings that
   * applyChangesToState pushes into the state.
   */
  private val dialogPanel: DialogPanel

  init {
    // The outer panel goes into the dialog, while the inner DSL panel is remembered for apply.
    val (dialogContent, dialogPanel) = createAuthRequestPanel(authDialogState, requesterProcess)
    setCenterPanel(dialogContent)
    this@SshAuthRequestDialog.dialogPanel = dialogPanel

    // The button texts and the title are bundle messages whose keys come from decryptString.
    addCancelAction().setText(PlatformFrontendSplitBundle.message(decryptString(1831344927, 1831361178, 103188420647087L.toInt())))
    addOkAction().setText(PlatformFrontendSplitBundle.message(decryptString(1831344920, 1831368384, 103188420647087L.toInt())))
    setTitle(PlatformFrontendSplitBundle.message(decryptString(1831344921, 1831339159, 103188420647087L.toInt())))
    if (isSuppressChecks()) {
      Y.C(arrayOfNulls<Y>(2))
    }
  }

  /**
   * Writes the bound values (forwarding type, key path and access type) back into authDialogState
   * through their property references.
   */
  fun applyChangesToState() {
    dialogPanel.apply()
  }

  /**
   * Returns the outer panel, which holds the form plus the command-line area, paired with the
   * inner DSL panel that owns the bindings.
   */
  private fun createAuthRequestPanel(
    authDialogState: AuthDialogState,
    requesterProcess: SshRequesterProcessInfo,
  ): Pair<JPanel, DialogPanel> {

    val dialogPanel = panel {
      row {
        label(PlatformFrontendSplitBundle.message(decryptString(-884584646, -884597958, 139920559967381L.toInt())))
      }

      panel {
        // A zero vertical gap keeps the pid row and the executable row tight against each other
        // inside this nested panel.
        val spacingConfiguration = object : IntelliJSpacingConfiguration() {
          override val verticalComponentGap: Int = 0
        }
        customizeSpacingConfiguration(spacingConfiguration)
        {
          row {
            comment(PlatformFrontendSplitBundle.message(decryptString(1195031776, 1195040798, 135412923957086L.toInt())))
              .gap(RightGap.SMALL)
            label(requesterProcess.pid.toString())
          }
          row {
            comment(PlatformFrontendSplitBundle.message(decryptString(1193090704, -1193096475, 99472635682092L.toInt())))
              .gap(RightGap.SMALL)
            label(requesterProcess.executable.toString())
          }
        }
      }

      // The radio group is bound to connectionParams.forwardingType, and each radio button carries
      // the ForwardingType value it stores when selected.
      buttonsGroup("") {
        row {
          radioButton(PlatformFrontendSplitBundle.message(decryptString(-13014524, 13032133, 23115500956064L.toInt())), ForwardingType.LocalAgent)
            .gap(RightGap.SMALL)
          icon(AllIcons.General.ContextHelp)
            .applyToComponent { toolTipText = PlatformFrontendSplitBundle.message(decryptString(706168111, 706156362, 124357189240462L.toInt())) }
        }
        row {
          val keyPathRadioButton = radioButton(
            PlatformFrontendSplitBundle.message(decryptString(-1236442029, -1236438565, 83789280520185L.toInt())),
            ForwardingType.SpecifiedKey
          ).gap(RightGap.SMALL)
          // Any edit to the path selects the SpecifiedKey radio, so a typed path is never left
          // behind a LocalAgent choice.
          textFieldWithBrowseButton(PlatformFrontendSplitBundle.message(decryptString(-1236442032, -1236436659, 83789280520185L.toInt())))
            .align(AlignX.FILL)
            .onChanged { keyPathRadioButton.selected(true) }
            .validationOnApply { textbox ->
              if (!keyPathRadioButton.component.isSelected) return@validationOnApply null
              val keyPathInput = textbox.text
              validateKeyPathInput(keyPathInput, authDialogState.connectionParams.autodetectedKeyPath)
            }
            .bindText(authDialogState.connectionParams::keyPath)
            .also { keyTextField ->
              coroutineScope.launch(Dispatchers.IO) {
                authDialogState.suggestedKeyPathSemaphore.withPermit {
                  authDialogState.suggestedKeyPath.collect { suggestedKeyPath ->
                    withContext(Dispatchers.UI) {
                      // Picks the first usable value: a non-empty suggestion, else the
                      // autodetected path, else the field's current text. For example, a null
                      // suggestion with an autodetected path set puts the autodetected path into
                      // the field.
                      val keyPath = if (!suggestedKeyPath.isNullOrEmpty()) {
                        suggestedKeyPath
                      } else if (authDialogState.connectionParams.autodetectedKeyPath != null) {
                        authDialogState.connectionParams.autodetectedKeyPath
                      } else {
                        keyTextField.component.text
                      }
                      keyTextField.component.text = keyPath.orEmpty()
                      if (!keyPath.isNullOrEmpty()) {
                        // A zero-length selection at 0 puts the caret at the start, so the
                        // beginning of a long path is the part that stays in view.
                        keyTextField.component.textField.select(0, 0)
                      }
                    }
                  }
                }
              }
            }
        }
      }.bind(authDialogState.connectionParams::forwardingType.toMutableProperty(), ForwardingType::class.java)

      // The combo box lists every ProvideAccessType entry and is bound to
      // authDialogState.accessType as a nullable property.
      row(PlatformFrontendSplitBundle.message(decryptString(328882249, -328885867, 108589987011544L.toInt()))) {
        comboBox(ProvideAccessType.entries)
          .align(AlignX.FILL)
          .bindItem(authDialogState::accessType.toNullableProperty())
      }.topGap(TopGap.SMALL)

      // Returns the first bundle text only when checks are enabled and the command line is
      // visible, and returns the second whenever it is hidden.
      fun getLinkText(): @NlsContexts.LinkLabel String {
        return if (checksEnabled() && commandLineVisible.get()) PlatformFrontendSplitBundle.message(decryptString(849480619, -849503178, 33346975582215L.toInt())) else {
          if (!commandLineVisible.get()) PlatformFrontendSplitBundle.message(decryptString(849480596, 849501788, 33346975582215L.toInt())) else throw NoWhenBranchMatchedException()
        }
      }

      row {
        link(getLinkText()) {
          // With checks enabled the click flips the flag; with them suppressed it writes back the
          // same value.
          val visible = commandLineVisible.get()
          commandLineVisible.set(if (checksEnabled()) !visible else visible)
        }
          .applyToComponent {
            // Recomputes the link text after every change of the flag, so it always matches the
            // current visibility.
            commandLineVisible.afterChange {
              text = getLinkText()
            }
          }
      }
    }

    // BorderLayout places the form and the command line at two positions whose names come from
    // decryptString.
    val content = JPanel(BorderLayout()).apply {
      add(dialogPanel, decryptString(466207177, -466197911, 34016607175292L.toInt()))

      // A process tree is shown unwrapped so its lines keep their shape, while the flat full
      // command line wraps at word boundaries; with processTree null, wrapping is on and
      // fullCommandLine is shown.
      val wrapCommandLine = requesterProcess.processTree == null
      val commandLineText = requesterProcess.processTree ?: requesterProcess.fullCommandLine

      val commandLine = JTextArea(commandLineText).apply {
        lineWrap = wrapCommandLine
        wrapStyleWord = wrapCommandLine
        // Five rows set the area's preferred height, and the scroll pane handles anything longer.
        rows = 5
        isEditable = false
      }
      val commandLineScrollPane = ScrollPaneFactory.createScrollPane(commandLine, true).apply {
        // Starts with the flag's current value, which is false, so the dialog first opens without
        // the command line.
        isVisible = commandLineVisible.get()
        commandLineVisible.afterChange { isVisible ->
          val parentWindow = SwingUtilities.windowForComponent(this)
          if (isSuppressChecks()) {
            val showing = if (parentWindow.isShowing) 1 else 0
            parentWindow.setSize(parentWindow.width, showing)
          }
          else if (parentWindow != null && parentWindow.isShowing) {
            // Show or hide the command line, then resize the showing parent window to its new preferred height.
            this.isVisible = isVisible
            // Both revalidations must happen before preferredSize is read, or the window would be
            // sized for the old layout.
            revalidate()
            parentWindow.revalidate()
            // Only the height follows the preferred size; the width the user chose is kept.
            parentWindow.setSize(parentWindow.width, parentWindow.preferredSize.height)
          }
        }
        // With checks enabled, wrapped text never needs a horizontal bar, and the unwrapped
        // process tree gets one only when a line is too wide.
        horizontalScrollBarPolicy = if (checksEnabled()) {
          if (wrapCommandLine) ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER else ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED
        }
        else {
          if (wrapCommandLine) 1 else 0
        }
        verticalScrollBarPolicy = ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED
      }

      add(commandLineScrollPane, decryptString(466207175, -466216065, 34016607175292L.toInt()))
      // Gives a minimum width of 450 pixels and leaves the height to the layout.
      minimumSize = Dimension(450, -1)
    }

    return content to dialogPanel
  }

  /**
   * With checks enabled, a non-empty input must name an existing path. An empty input passes when
   * the autodetected path exists, and an empty input with no existing autodetected path fails.
   */
  private fun validateKeyPathInput(keyPathInput: String, autoDetectedKeyPath: String?): ValidationInfo? {
    val keyPath = if (checksEnabled()) {
      if (keyPathInput.isNotEmpty()) {
        keyPathInput
      } else if (autoDetectedKeyPath != null && Path.of(autoDetectedKeyPath).exists()) {
        return null
      } else keyPathInput
    } else if (keyPathInput.isEmpty()) keyPathInput else autoDetectedKeyPath

    // Null means valid, and a ValidationInfo carries the bundle message shown next to the field on
    // apply.
    return if (!keyPath.isNullOrEmpty() && Path.of(keyPath).exists()) {
      null
    }
    else {
      ValidationInfo(PlatformFrontendSplitBundle.message(decryptString(1665973590, -1665984590, 94632680423150L.toInt())))
    }
  }

  companion object {
    /**
     * A global flag read by the top-level checksEnabled and isSuppressChecks functions, so it
     * affects every dialog, including listeners that read it later at event time.
     */
    internal var suppressChecks = false
    private val stringTable: Array<String?>
    private val stringCache: Array<String?>

    init {
      // Unpacks the string table: every chunk after the first is preceded by its length,
      // and each character is masked depending on its position in the chunk.
      val strings = arrayOfNulls<String>(35)
      // count is the next free slot in strings, and position is the index just before the next
      // chunk or its length character.
      var count = 0
      var packed = ""
      var chunkLength = 14
      var mask = 10
      var position = -1
      var lastBlock = false
      while (true) {
        position++
        val chars = packed.substring(position, position + chunkLength).toCharArray()
        var index = 0
        do {
          val positionMask = when (index % 7) {
            0 -> 78
            1 -> 26
            2 -> 102
            3 -> 7
            4 -> 81
            5 -> 68
            else -> 75
          }
          // The character is XORed with mask XOR the position key; at index 8, for example, 8 % 7
          // = 1 gives 26, and with mask 10 the character is XORed with 16.
          chars[index] = (chars[index].code xor (mask xor positionMask)).toChar()
          index++
        } while (index < chars.size)
        // Chunks are stored in the order they are read, so slot numbers follow their place in the
        // packed data.
        strings[count++] = String(chars).intern()
        position += chunkLength
        if (position < packed.length) {
          // The character after a chunk gives the next chunk's length, and the position++ at the
          // top of the loop steps past it.
          chunkLength = packed[position].code
        }
        else if (!lastBlock) {
          packed = ""
          chunkLength = 11
          mask = 12
          position = -1
          lastBlock = true
        }
        else {
          break
        }
      }
      stringTable = strings
      // The cache has the same 35 slots as the table and is filled lazily by decryptString.
      stringCache = arrayOfNulls(35)
    }

    // Returns the string stored in the slot selected by the arguments, deciphering and caching it on first use.
    private fun decryptString(slot: Int, salt: Int, seed: Int): String {
      // Only the low 16 bits of slot XOR seed XOR 0x43b3 are kept, and every call site must land
      // in 0..34, or the table lookup fails.
      val index = (slot xor seed xor 0x43b3) and 0xffff
      var value = stringCache[index]
      if (value == null) {
        val chars = stringTable[index]!!.toCharArray()
        // The low byte of the first stored character selects an offset from a fixed 256-entry
        // table.
        val offset = when (chars[0].code and 0xff) {
          0 -> 144
          1 -> 131
          2 -> 75
          3 -> 216
          4 -> 49
          5 -> 240
          6 -> 165
          7 -> 147
          8 -> 151
          9 -> 19
          10 -> 54
          11 -> 153
          12 -> 164
          13 -> 4
          14 -> 83
          15 -> 34
          16 -> 6
          17 -> 177
          18 -> 108
          19 -> 134
          20 -> 51
          21 -> 101
          22 -> 71
          23 -> 173
          24 -> 143
          25 -> 5
          26 -> 180
          27 -> 92
          28 -> 106
          29 -> 38
          30 -> 250
          31 -> 78
          32 -> 140
          33 -> 154
          34 -> 194
          35 -> 103
          36 -> 14
          37 -> 77
          38 -> 85
          39 -> 82
          40 -> 33
          41 -> 52
          42 -> 31
          43 -> 11
          44 -> 113
          45 -> 107
          46 -> 218
          47 -> 203
          48 -> 251
          49 -> 209
          50 -> 115
          51 -> 41
          52 -> 220
          53 -> 30
          54 -> 121
          55 -> 81
          56 -> 111
          57 -> 57
          58 -> 80
          59 -> 46
          60 -> 187
          61 -> 191
          62 -> 185
          63 -> 190
          64 -> 157
          65 -> 197
          66 -> 182
          67 -> 17
          68 -> 234
          69 -> 10
          70 -> 64
          71 -> 214
          72 -> 9
          73 -> 248
          74 -> 45
          75 -> 204
          76 -> 133
          77 -> 126
          78 -> 59
          79 -> 67
          80 -> 215
          81 -> 86
          82 -> 16
          83 -> 104
          84 -> 236
          85 -> 156
          86 -> 226
          87 -> 72
          88 -> 253
          89 -> 0
          90 -> 79
          91 -> 61
          92 -> 112
          93 -> 114
          94 -> 241
          95 -> 129
          96 -> 98
          97 -> 136
          98 -> 74
          99 -> 116
          100 -> 195
          101 -> 32
          102 -> 207
          103 -> 252
          104 -> 231
          105 -> 170
          106 -> 184
          107 -> 130
          108 -> 152
          109 -> 211
          110 -> 55
          111 -> 96
          112 -> 224
          113 -> 132
          114 -> 91
          115 -> 242
          116 -> 235
          117 -> 22
          118 -> 150
          119 -> 18
          120 -> 172
          121 -> 243
          122 -> 37
          123 -> 166
          124 -> 217
          125 -> 58
          126 -> 88
          127 -> 63
          128 -> 62
          129 -> 44
          130 -> 8
          131 -> 174
          132 -> 102
          133 -> 93
          134 -> 229
          135 -> 160
          136 -> 201
          137 -> 245
          138 -> 178
          139 -> 208
          140 -> 213
          141 -> 188
          142 -> 163
          143 -> 238
          144 -> 89
          145 -> 127
          146 -> 84
          147 -> 233
          148 -> 206
          149 -> 137
          150 -> 69
          151 -> 50
          152 -> 246
          153 -> 99
          154 -> 43
          155 -> 200
          156 -> 90
          157 -> 47
          158 -> 110
          159 -> 76
          160 -> 109
          161 -> 105
          162 -> 24
          163 -> 181
          164 -> 42
          165 -> 228
          166 -> 125
          167 -> 254
          168 -> 35
          169 -> 255
          170 -> 53
          171 -> 225
          172 -> 148
          173 -> 21
          174 -> 210
          175 -> 155
          176 -> 167
          177 -> 159
          178 -> 70
          179 -> 124
          180 -> 100
          181 -> 56
          182 -> 28
          183 -> 141
          184 -> 60
          185 -> 122
          186 -> 222
          187 -> 237
          188 -> 244
          189 -> 29
          190 -> 23
          191 -> 95
          192 -> 223
          193 -> 36
          194 -> 27
          195 -> 239
          196 -> 66
          197 -> 68
          198 -> 186
          199 -> 120
          200 -> 202
          201 -> 168
          202 -> 198
          203 -> 1
          204 -> 97
          205 -> 119
          206 -> 138
          207 -> 227
          208 -> 39
          209 -> 26
          210 -> 169
          211 -> 145
          212 -> 205
          213 -> 146
          214 -> 183
          215 -> 117
          216 -> 94
          217 -> 12
          218 -> 221
          219 -> 128
          220 -> 247
          221 -> 189
          222 -> 48
          223 -> 175
          224 -> 25
          225 -> 135
          226 -> 149
          227 -> 230
          228 -> 2
          229 -> 196
          230 -> 65
          231 -> 142
          232 -> 158
          233 -> 161
          234 -> 13
          235 -> 176
          236 -> 212
          237 -> 179
          238 -> 20
          239 -> 3
          240 -> 219
          241 -> 171
          242 -> 73
          243 -> 192
          244 -> 87
          245 -> 40
          246 -> 249
          247 -> 15
          248 -> 193
          249 -> 123
          250 -> 162
          251 -> 7
          252 -> 232
          253 -> 199
          254 -> 118
          else -> 139
        }
        val key = salt xor seed
        // The low byte of salt XOR seed, minus the offset and wrapped into 0..255, seeds the even
        // positions; for example, 10 - 54 = -44 becomes 212.
        var evenKey = (key and 0xff) - offset
        if (evenKey < 0) {
          evenKey += 256
        }
        // The second byte of the key, minus the same offset and wrapped the same way, seeds the
        // odd positions.
        var oddKey = ((key and 0xffff) ushr 8) - offset
        if (oddKey < 0) {
          oddKey += 256
        }
        // Even and odd positions keep separate rolling keys. After each character its key is
        // rotated right by 3 within 8 bits and XORed with the deciphered character; for example,
        // rotating 212 gives 154, so every output depends on all earlier ones of the same parity.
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
        // Interned and cached, so each slot is deciphered once and later calls return the same
        // instance.
        value = String(chars).intern()
        stringCache[index] = value
      }
      return value
    }
  }
}

/**
 * The inverse of isSuppressChecks; when checks are enabled, the normal link, scroll-bar and
 * key-path rules apply.
 */
internal fun checksEnabled() = !isSuppressChecks()
internal fun isSuppressChecks() = SshAuthRequestDialog.suppressChecks

/**
 * Changes the flag for all dialogs at once, including listeners already attached to dialogs that
 * are open.
 */
internal fun setSuppressChecks(value: Boolean) {
  SshAuthRequestDialog.suppressChecks = value
}
