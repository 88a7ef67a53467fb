/*
 * Builds the dialog that asks whether an SSH request from a local process may use the agent, and
 * writes the user's choices back into an AuthDialogState. The constructor builds a Kotlin UI DSL
 * panel whose controls are bound to the state's properties, then wraps it with a scroll pane that
 * shows the requester's process tree or command line. A shared commandLineVisible flag drives both
 * the toggle link's text and the visibility of that scroll pane. All user-visible text comes from
 * PlatformFrontendSplitBundle, using keys decoded by the companion's string table, which is filled
 * once when the class loads and decoded lazily per entry.
 */
package com.jetbrains.thinclient.sshAgentProxy.ui

import com.intellij.icons.AllIcons
import com.intellij.ide.Z.s
import com.intellij.openapi.application.EDT
import com.intellij.openapi.observable.properties.AtomicProperty
import com.intellij.openapi.ui.DialogBuilder
import com.intellij.openapi.ui.DialogPanel
import com.intellij.openapi.ui.ValidationInfo
import com.intellij.ui.ScrollPaneFactory
import com.intellij.ui.components.JBTextField
import com.intellij.ui.dsl.builder.AlignX
import com.intellij.ui.dsl.builder.IntelliJSpacingConfiguration
import com.intellij.ui.dsl.builder.RightGap
import com.intellij.ui.dsl.builder.TopGap
import com.intellij.ui.dsl.builder.bind
import com.intellij.ui.dsl.builder.bindItem
import com.intellij.ui.dsl.builder.bindText
import com.intellij.ui.dsl.builder.panel
import com.intellij.ui.dsl.builder.selected
import com.intellij.ui.dsl.builder.toNullableProperty
import com.jetbrains.codeWithMe.model.SshRequesterProcessInfo
import com.jetbrains.thinclient.PlatformFrontendSplitBundle
import com.jetbrains.thinclient.sshAgentProxy.ForwardingType
import com.jetbrains.thinclient.sshAgentProxy.ProvideAccessType
import com.jetbrains.thinclient.sshAgentProxy.state.AuthDialogState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.awt.BorderLayout
import java.awt.Dimension
import java.nio.file.Path
import javax.swing.JPanel
import javax.swing.JTextArea
import javax.swing.ScrollPaneConstants
import javax.swing.SwingUtilities
import kotlin.io.path.exists

/**
 * Callers build the dialog and show it through DialogBuilder, then call applyChangesToState to
 * copy the bound control values into authDialogState; until then the state is not changed by the
 * UI.
 */
internal class SshAuthRequestDialog(
  private val coroutineScope: CoroutineScope,
  private val authDialogState: AuthDialogState,
  requesterProcess: SshRequesterProcessInfo
) : DialogBuilder() {

  /**
   * Starts false, so the command-line area is hidden at first; both the link text and the scroll
   * pane listen to it through afterChange.
   */
  private val commandLineVisible = AtomicProperty(false)
  /**
   * Kept separately from the outer panel because only the DSL panel knows the bindings that
   * apply() pushes back into the state.
   */
  private val dialogPanel: DialogPanel

  init {
    // The outer panel goes into the dialog and the DSL panel is kept for applying bindings later.
    val (mainPanel, dialogPanel) = createAuthRequestPanel(authDialogState, requesterProcess)
    this.dialogPanel = dialogPanel

    setCenterPanel(mainPanel)
    // The button texts and title are bundle messages whose keys are produced by decryptString from
    // its three integer arguments.
    addCancelAction().setText(PlatformFrontendSplitBundle.message(decryptString(1700502180 + 5362, 1700502180 - 5121, 120127640817735L.toInt())))
    addOkAction().setText(PlatformFrontendSplitBundle.message(decryptString(1700502180 + 5357, -1700502180 - 11980, 120127640817735L.toInt())))
    setTitle(PlatformFrontendSplitBundle.message(decryptString(1700502180 + 5356, 1700502180 + 8149, 120127640817735L.toInt())))

    // Only runs once a flow state has been installed
    if (getFlowState() != null) {
      s.O(!s.L())
    }
  }

  /**
   * Copies the forwarding type, specified key path and access type from the controls into
   * authDialogState through their bindings.
   */
  fun applyChangesToState() {
    dialogPanel.apply()
  }

  /**
   * Returns the outer BorderLayout panel, which holds the DSL panel and the command-line scroll
   * pane, paired with the DSL panel itself so the constructor can store it.
   */
  private fun createAuthRequestPanel(authDialogState: AuthDialogState, requesterProcess: SshRequesterProcessInfo): Pair<JPanel, DialogPanel> {
    val dialogPanel = panel {
      row {
        label(PlatformFrontendSplitBundle.message(decryptString(-210760560 + 63925, 210629490 + 43610, 86058049042827L.toInt())))
      }
      panel {
        // Zero vertical gap keeps the PID row and the executable row tight together as one block
        // of details.
        val spacingConfiguration = object : IntelliJSpacingConfiguration() {
          override val verticalComponentGap: Int = 0
        }
        customizeSpacingConfiguration(spacingConfiguration) {
          row {
            comment(PlatformFrontendSplitBundle.message(decryptString(-1777833480 + 57393, -1777833480 + 44229, 30741598123510L.toInt())))
              .gap(RightGap.SMALL)
            label(requesterProcess.pid.toString())
          }
          row {
            comment(PlatformFrontendSplitBundle.message(decryptString(-1585029510 + 27805, 1585029510 - 29485, 92705284076746L.toInt())))
              .gap(RightGap.SMALL)
            label(requesterProcess.executable.toString())
          }
        }
      }
      // Each radio button carries a ForwardingType value, and the bind call at the end of the
      // group maps the selected button to connectionParams.forwardingType when the panel is
      // applied.
      buttonsGroup("") {
        row {
          radioButton(PlatformFrontendSplitBundle.message(decryptString(-2075231310 - 12745, -2075231310 - 29596, 14381770225196L.toInt())), ForwardingType.LocalAgent)
            .gap(RightGap.SMALL)
          icon(AllIcons.General.ContextHelp).applyToComponent {
            toolTipText = PlatformFrontendSplitBundle.message(decryptString(965068410 - 56373, 964937340 + 62441, 138977516754309L.toInt()))
          }
        }
        row {
          val keyPathRadioButton = radioButton(PlatformFrontendSplitBundle.message(decryptString(-1001636940 - 26949, -1001636940 - 42958, 70350562635172L.toInt())), ForwardingType.SpecifiedKey)
            .gap(RightGap.SMALL)
          // Typing in the key field also selects the specified-key radio button, so entering a
          // path is enough to choose that option.
          val keyTextField = textFieldWithBrowseButton(PlatformFrontendSplitBundle.message(decryptString(-1001636940 - 26952, -1001636940 - 38895, 70350562635172L.toInt())))
            .align(AlignX.FILL)
            .onChanged { keyPathRadioButton.selected(true) }
            .validationOnApply {
              // The key path is checked only when the specified-key option is chosen; with the
              // local agent chosen, any text in the field is accepted.
              if (!keyPathRadioButton.component.isSelected) {
                return@validationOnApply null
              }
              validateKeyPathInput(it.text, authDialogState.connectionParams.autodetectedKeyPath)
            }
            .bindText(authDialogState.connectionParams::specifiedKeyPath)
          // The autodetected path is read on the IO dispatcher, and the placeholder is set back on
          // the EDT; with no autodetected path the field keeps no placeholder. The placeholder
          // matches the rule in validateKeyPathInput that an empty field is accepted when the
          // autodetected file exists.
          coroutineScope.launch(Dispatchers.IO) {
            val autodetectedKeyPath = authDialogState.connectionParams.autodetectedKeyPath ?: return@launch
            withContext(Dispatchers.EDT) {
              (keyTextField.component.textField as? JBTextField)?.emptyText?.text = autodetectedKeyPath
            }
          }
        }
      }.bind(authDialogState.connectionParams::forwardingType)
      // The combo box offers every ProvideAccessType entry; toNullableProperty adapts the non-null
      // state property to the nullable binding bindItem expects.
      row(PlatformFrontendSplitBundle.message(decryptString(1069531200 - 44912, -1069531200 + 38685, 2303171981088L.toInt()))) {
        comboBox(ProvideAccessType.entries)
          .align(AlignX.FILL)
          .bindItem(authDialogState::provideAccessType.toNullableProperty())
      }.topGap(TopGap.SMALL)

      // Picks one of two messages from the current flag, and is called again from the afterChange
      // listener so the link text always matches the flag.
      fun getLinkText(): String = when (commandLineVisible.get()) {
        true -> PlatformFrontendSplitBundle.message(decryptString(-254144730 - 56020, -254144730 - 49483, 84769515326367L.toInt()))
        false -> PlatformFrontendSplitBundle.message(decryptString(-254144730 - 55993, 254144730 + 62542, 84769515326367L.toInt()))
      }

      row {
        link(getLinkText()) {
          // Flipping the flag fires both afterChange listeners, the one on the link text and the
          // one on the scroll pane.
          commandLineVisible.set(!commandLineVisible.get())
        }.applyToComponent {
          commandLineVisible.afterChange { text = getLinkText() }
        }
      }
    }

    val mainPanel = JPanel(
      BorderLayout(),
    ).apply {
      // The BorderLayout constraint string for the DSL panel is also taken from the decoded string
      // table.
      add(dialogPanel, decryptString(-1455663420 - 54474, -1455663420 - 48085, 4018633702958L.toInt()))

      // When the process tree is null, the single command line is shown instead, with word
      // wrapping and no horizontal scroll bar. A tree is shown unwrapped and scrolls sideways as
      // needed, so its lines are not broken.
      val processTreeMissing = requesterProcess.processTree == null
      val processTree = requesterProcess.processTree ?: requesterProcess.fullCommandLine

      val commandLineComponent = JTextArea(processTree).apply {
        lineWrap = processTreeMissing
        wrapStyleWord = processTreeMissing
        // Five rows set the preferred height of the text area, which sets the height of the
        // expanded section.
        rows = 5
        isEditable = false
      }

      val commandLinePanel = ScrollPaneFactory.createScrollPane(commandLineComponent, true).apply {
        // The pane starts in step with the flag.
        isVisible = commandLineVisible.get()
        commandLineVisible.afterChange { visible ->
          // Resize the dialog to fit, but only while it is on screen
          val window = SwingUtilities.windowForComponent(this)
          // While the window is not showing, toggling changes only the flag and the link text, not
          // the pane's visibility.
          if (window != null && window.isShowing) {
            isVisible = visible
            revalidate()
            window.revalidate()
            // Keeps the current width and sets the height to the new preferred height, so showing
            // or hiding the pane grows or shrinks the dialog only vertically.
            window.setSize(window.width, window.preferredSize.height)
          }
        }
        horizontalScrollBarPolicy = if (processTreeMissing) {
          ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER
        } else ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED
        verticalScrollBarPolicy = ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED
      }
      add(commandLinePanel, decryptString(-1455663420 - 54480, -1455663420 - 34759, 4018633702958L.toInt()))

      // Gives the outer panel a minimum width of 450.
      minimumSize = Dimension(450, -1)
    }

    return mainPanel to dialogPanel
  }

  /**
   * Returns null to accept the input or a ValidationInfo carrying a bundle message to reject it.
   * For example, an empty field is accepted when an autodetected path is given and that file
   * exists. An empty field with no autodetected path is rejected, as is any typed path whose file
   * does not exist. A text that Path.of cannot parse throws InvalidPathException instead of
   * returning a ValidationInfo.
   */
  private fun validateKeyPathInput(text: String, autoDetectedKeyPath: String?) : ValidationInfo? {
    return if (text.isEmpty() && autoDetectedKeyPath != null && Path.of(autoDetectedKeyPath).exists()) {
      null
    } else {
      val selectedKeyPath = Path.of(text)
      val fileExists = text.isNotEmpty() && selectedKeyPath.exists()
      if (fileExists) {
        null
      } else {
        ValidationInfo(
          PlatformFrontendSplitBundle.message(decryptString(-2080867320 + 52384, 2080867320 - 48772, 122576285808497L.toInt())),
        )
      }
    }
  }

  companion object {
    /**
     * One value shared by every dialog instance through the static setFlowState and getFlowState.
     * The companion's initializer sets it to null.
     */
    private var currentFlowState: IntArray? = null
    /**
     * Both arrays have 35 slots. encodedStrings is filled once at class load, and decodedStrings
     * caches each entry the first time decryptString asks for it.
     */
    private val encodedStrings: Array<String?>
    private val decodedStrings: Array<String?>

    init {
      val strings = arrayOfNulls<String>(35)
      setFlowState(null)
      // The second block continues writing at the count returned by the first, so the two blocks
      // fill one table in order.
      val count = readStringBlock("", 14, 3, strings, 0)
      readStringBlock("", 11, 96, strings, count)
      encodedStrings = strings
      decodedStrings = arrayOfNulls(35)
    }

    @JvmStatic
    fun setFlowState(state: IntArray?) {
      currentFlowState = state
    }

    @JvmStatic
    fun getFlowState(): IntArray? {
      return currentFlowState
    }

    // Splits a packed block into length-prefixed segments and unmasks each one into the table
    private fun readStringBlock(data: String, firstLength: Int, key: Int, target: Array<String?>, start: Int): Int {
      // The first segment's length comes from firstLength; every later length is read from the
      // character just after the previous segment. For example, with firstLength 14 the first
      // segment is characters 0 to 13, character 14 holds the next length, and the next segment
      // starts at 15.
      var count = start
      var segmentLength = firstLength
      var position = -1
      while (true) {
        position++
        val chars = data.substring(position, position + segmentLength).toCharArray()
        var index = 0
        do {
          // The mask repeats every seven characters and is combined with the block key before the
          // XOR with each character.
          val mask = when (index % 7) {
            0 -> 11
            1 -> 127
            2 -> 57
            3 -> 38
            4 -> 66
            5 -> 11
            else -> 113
          }
          chars[index] = (chars[index].code xor (key xor mask)).toChar()
          index++
        } while (index < chars.size)
        target[count++] = String(chars).intern()
        position += segmentLength
        // The block ends when the position reaches the end of data, and the returned count is the
        // next free slot in target.
        if (position >= data.length) {
          return count
        }
        segmentLength = data[position].code
      }
    }

    // Decodes an entry of the string table once and caches the result
    private fun decryptString(arg: Int, inp: Int, offInp: Int): String {
      // The table index is the XOR of offInp, arg and a constant, kept to the low 16 bits; it has
      // to land inside the 35-slot tables.
      val off = (offInp xor arg xor 32722) and 0xFFFF
      if (decodedStrings[off] == null) {
        val inArr = encodedStrings[off]!!.toCharArray()
        // The shift is chosen by the low byte of the first stored character, read before any
        // character is decoded, through a fixed 256-entry table.
        val shift = when (inArr.get(0).code and 0xFF) {
          0 -> 238
          1 -> 128
          2 -> 239
          3 -> 65
          4 -> 159
          5 -> 217
          6 -> 247
          7 -> 141
          8 -> 145
          9 -> 11
          10 -> 193
          11 -> 78
          12 -> 3
          13 -> 10
          14 -> 137
          15 -> 184
          16 -> 166
          17 -> 107
          18 -> 48
          19 -> 95
          20 -> 40
          21 -> 51
          22 -> 72
          23 -> 172
          24 -> 245
          25 -> 150
          26 -> 6
          27 -> 199
          28 -> 210
          29 -> 158
          30 -> 131
          31 -> 244
          32 -> 83
          33 -> 222
          34 -> 110
          35 -> 56
          36 -> 212
          37 -> 187
          38 -> 162
          39 -> 32
          40 -> 201
          41 -> 124
          42 -> 91
          43 -> 130
          44 -> 112
          45 -> 42
          46 -> 224
          47 -> 62
          48 -> 88
          49 -> 174
          50 -> 97
          51 -> 252
          52 -> 118
          53 -> 254
          54 -> 147
          55 -> 177
          56 -> 190
          57 -> 154
          58 -> 90
          59 -> 189
          60 -> 57
          61 -> 55
          62 -> 251
          63 -> 153
          64 -> 39
          65 -> 202
          66 -> 93
          67 -> 49
          68 -> 236
          69 -> 249
          70 -> 242
          71 -> 81
          72 -> 151
          73 -> 54
          74 -> 25
          75 -> 255
          76 -> 144
          77 -> 16
          78 -> 170
          79 -> 22
          80 -> 134
          81 -> 240
          82 -> 117
          83 -> 80
          84 -> 43
          85 -> 221
          86 -> 52
          87 -> 129
          88 -> 157
          89 -> 246
          90 -> 33
          91 -> 99
          92 -> 215
          93 -> 216
          94 -> 164
          95 -> 233
          96 -> 182
          97 -> 108
          98 -> 77
          99 -> 179
          100 -> 226
          101 -> 74
          102 -> 26
          103 -> 205
          104 -> 219
          105 -> 38
          106 -> 24
          107 -> 0
          108 -> 58
          109 -> 102
          110 -> 235
          111 -> 94
          112 -> 66
          113 -> 61
          114 -> 100
          115 -> 207
          116 -> 12
          117 -> 41
          118 -> 85
          119 -> 156
          120 -> 243
          121 -> 183
          122 -> 176
          123 -> 36
          124 -> 86
          125 -> 98
          126 -> 135
          127 -> 195
          128 -> 75
          129 -> 20
          130 -> 114
          131 -> 234
          132 -> 132
          133 -> 63
          134 -> 82
          135 -> 192
          136 -> 229
          137 -> 211
          138 -> 194
          139 -> 204
          140 -> 67
          141 -> 1
          142 -> 178
          143 -> 18
          144 -> 8
          145 -> 87
          146 -> 28
          147 -> 60
          148 -> 109
          149 -> 105
          150 -> 29
          151 -> 121
          152 -> 92
          153 -> 59
          154 -> 116
          155 -> 140
          156 -> 167
          157 -> 188
          158 -> 34
          159 -> 50
          160 -> 21
          161 -> 230
          162 -> 237
          163 -> 220
          164 -> 4
          165 -> 181
          166 -> 45
          167 -> 225
          168 -> 2
          169 -> 203
          170 -> 213
          171 -> 53
          172 -> 68
          173 -> 197
          174 -> 125
          175 -> 30
          176 -> 180
          177 -> 103
          178 -> 71
          179 -> 143
          180 -> 89
          181 -> 122
          182 -> 139
          183 -> 146
          184 -> 119
          185 -> 23
          186 -> 175
          187 -> 214
          188 -> 196
          189 -> 76
          190 -> 46
          191 -> 123
          192 -> 136
          193 -> 185
          194 -> 79
          195 -> 127
          196 -> 209
          197 -> 148
          198 -> 120
          199 -> 44
          200 -> 227
          201 -> 253
          202 -> 155
          203 -> 69
          204 -> 248
          205 -> 9
          206 -> 138
          207 -> 31
          208 -> 168
          209 -> 232
          210 -> 101
          211 -> 64
          212 -> 35
          213 -> 70
          214 -> 241
          215 -> 228
          216 -> 27
          217 -> 231
          218 -> 198
          219 -> 250
          220 -> 7
          221 -> 191
          222 -> 149
          223 -> 223
          224 -> 106
          225 -> 218
          226 -> 169
          227 -> 84
          228 -> 163
          229 -> 186
          230 -> 115
          231 -> 165
          232 -> 104
          233 -> 133
          234 -> 126
          235 -> 47
          236 -> 161
          237 -> 113
          238 -> 37
          239 -> 96
          240 -> 206
          241 -> 152
          242 -> 14
          243 -> 19
          244 -> 160
          245 -> 17
          246 -> 142
          247 -> 111
          248 -> 5
          249 -> 13
          250 -> 173
          251 -> 15
          252 -> 200
          253 -> 73
          254 -> 208
          else -> 171
        }
        // Both starting keys come from inp XOR offInp: key1 from its low byte and key2 from its
        // second byte, each minus the shift and wrapped into 0 to 255. For example, a byte of 10
        // with a shift of 30 gives -20 + 256 = 236.
        val mixed = inp xor offInp
        var key1 = (mixed and 0xFF) - shift
        if (key1 < 0) {
          key1 += 256
        }
        var key2 = ((mixed and 0xFFFF) ushr 8) - shift
        if (key2 < 0) {
          key2 += 256
        }
        // Even positions use key1 and odd positions use key2. After each character, the key is
        // rotated right by three bits within a byte and XORed with the character just produced; a
        // key of 1 becomes 32 before that XOR. Each key therefore depends on all earlier output at
        // its parity, so the characters must be processed in order.
        for (i in inArr.indices) {
          if (i % 2 == 0) {
            inArr[i] = (inArr[i].code xor key1).toChar()
            val keyShl = key1 shl 5
            val keyShr = key1 ushr 3
            key1 = keyShr or keyShl
            key1 = key1 xor inArr[i].code
            key1 = key1 and 0xFF
          } else {
            inArr[i] = (inArr[i].code xor key2).toChar()
            val keyShl = key2 shl 5
            val keyShr = key2 ushr 3
            key2 = keyShl or keyShr
            key2 = key2 xor inArr[i].code
            key2 = key2 and 0xFF
          }
        }
        // Interned and cached, so later calls with the same index skip decoding and return the
        // same string instance.
        decodedStrings[off] = String(inArr).intern()
      }
      return decodedStrings[off]!!
    }
  }
}
