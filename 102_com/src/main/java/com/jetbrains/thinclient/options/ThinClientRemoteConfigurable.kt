/*
 * Shows a settings page whose controls come from a remote model, inside the local settings dialog.
 * createComponent returns a loading panel at once and registers a ConfigurableModel in the
 * session's configurablesModels. requestContent and requestTopComponent then publish model objects
 * whose one-shot signals deliver remote controls, which become Swing views placed into the loading
 * panel or the top panel. All subscriptions, the model entry and the panel's disposable hang on
 * one nested lifetime that disposeUIResources ends, while a shared direct-transfer cache decides
 * when loaded views may be detached again. isModified, apply and reset forward to the model's
 * signals, and id, parent, weight, project level and cast checks come from ConfigurableInfo.
 */
package com.jetbrains.thinclient.options

import com.intellij.ide.IdeBundle
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.client.ClientAppSession
import com.intellij.openapi.options.Configurable
import com.intellij.openapi.options.SearchableConfigurable
import com.intellij.openapi.options.ex.HierarchicalConfigurable
import com.intellij.openapi.options.ex.Weighted
import com.intellij.openapi.options.newEditor.ConfigurableMarkerProvider
import com.intellij.openapi.options.newEditor.ConfigurableProjectProvider
import com.intellij.openapi.options.newEditor.ExternalUpdateRequest
import com.intellij.openapi.options.newEditor.SettingsEditor
import com.intellij.openapi.project.Project
import com.intellij.openapi.rd.createNestedDisposable
import com.intellij.openapi.rd.defineNestedLifetime
import com.intellij.openapi.util.NlsContexts
import com.intellij.ui.AncestorListenerAdapter
import com.intellij.ui.ComponentUtil
import com.intellij.ui.ScrollPaneFactory
import com.intellij.ui.components.ActionLink
import com.intellij.ui.components.JBLoadingPanel
import com.intellij.util.ui.JBUI
import com.intellij.util.ui.components.BorderLayoutPanel
import com.jetbrains.codeWithMe.model.BeControlConfigurableComponentContent
import com.jetbrains.codeWithMe.model.ConfigurableChild
import com.jetbrains.codeWithMe.model.ConfigurableComponent
import com.jetbrains.codeWithMe.model.ConfigurableInfo
import com.jetbrains.codeWithMe.model.ConfigurableModel
import com.jetbrains.codeWithMe.model.EmptyConfigurableComponentContent
import com.jetbrains.codeWithMe.model.RemoteSettingsSession
import com.jetbrains.codeWithMe.model.TopComponentControllerModel
import com.jetbrains.codeWithMe.model.TopComponentModel
import com.jetbrains.rd.platform.toProject
import com.jetbrains.rd.ui.bindable.getView
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.put
import com.jetbrains.rd.util.reactive.adviseOnce
import com.jetbrains.rd.util.reactive.fire
import com.jetbrains.rdclient.protocol.IPermittedModalities
import org.jetbrains.annotations.Contract
import java.awt.BorderLayout
import java.awt.Component
import java.awt.event.ActionListener
import javax.swing.Box
import javax.swing.BoxLayout
import javax.swing.JComponent
import javax.swing.JLabel
import javax.swing.JPanel
import javax.swing.ScrollPaneConstants
import javax.swing.SwingConstants
import javax.swing.event.AncestorEvent
import javax.swing.event.AncestorListener

open class ThinClientRemoteConfigurable(private val settingsSession: RemoteSettingsSession,
                                        private val session: ClientAppSession,
                                        private val configurableInfo: ConfigurableInfo) :
  HierarchicalConfigurable, Weighted, Configurable.TopComponentProvider, Configurable.VariableProjectAppLevel, ConfigurableProjectProvider,
  ConfigurableMarkerProvider, Configurable.NoScroll, Configurable.NoMargin, Configurable.ClassCastChecker, SearchableConfigurable,
  RemoteConfigurableMarker {

  /**
   * Nested in the lifetime of the per-session settings manager, so it ends either through
   * disposeUIResources or when that parent ends; every advise, nested disposable and map entry
   * below is bound to it.
   */
  private val mySwingComponentLifetimeDefinition = ThinClientRemoteSettingsManager.getInstance(session).defineNestedLifetime()
  private val mySwingComponentLifetime: Lifetime
    get() = mySwingComponentLifetimeDefinition.lifetime
  /**
   * Null until createComponent runs; requestContent and requestTopComponent throw
   * IllegalStateException before that, and isModified, apply and reset do nothing.
   */
  private var myConfigurableModel: ConfigurableModel? = null

  private var myLoadingPanel: JBLoadingPanel? = null
  private var myLoadingPanelContent: JComponent? = null
  /**
   * Set by the loading panel's ancestor listener; while true, disposeContentComponentIfPossible
   * keeps the loaded content in place.
   */
  private var isLoadingPanelVisible = false

  private var myTopComponent: JComponent? = null
  /**
   * Created on first access, and only when the remote side marks this page as a top component
   * provider; otherwise value is null and getCenterComponent and requestTopComponent throw.
   */
  private val myTopComponentPanel = lazy {
    if (isAvailable()) {
      JPanel(BorderLayout())
    }
    else {
      null
    }
  }
  private var isTopComponentPanelVisible = false

  private var localTopComponentController: Configurable.TopComponentController? = null
  private var remoteTopComponentControllerModel: TopComponentControllerModel? = null
  /**
   * Stops the remote controller's signals from being advised twice; cleared when the top component
   * is dropped so that a later controller model can be linked afresh.
   */
  private var isRemoteTopComponentControllerLinked = false

  private var overriddenId: String? = null
  private var overriddenParentId: String? = null

  /**
   * Shared per project through the settings manager; a view that is still contained in it is never
   * detached by the two dispose methods.
   */
  private val directTransferComponentsCache = ThinClientRemoteSettingsManager.getInstance(session).getDirectTransferComponentsCache(project)

  init {
    // Takes both views out of the shared cache once the lifetime ends, so the cache no longer
    // holds them or their callbacks.
    mySwingComponentLifetime.onTermination {
      LOG.trace(decodeString(-970966560 - -20172, 970966560 - 23228, 14524608450653L.toInt()) + id)

      myLoadingPanelContent?.let {
        directTransferComponentsCache.remove(it)
      }
      myTopComponent?.let {
        directTransferComponentsCache.remove(it)
      }

      // The advise subscriptions made when linking ended together with the lifetime, so the link
      // is no longer in effect.
      isRemoteTopComponentControllerLinked = false
    }
  }

  /**
   * Only getId sees the override; the model and its configurablesModels key still use
   * configurableInfo.id.
   */
  fun overrideId(newId: String) {
    overriddenId = newId
  }

  fun overrideParentId(newParentId: String) {
    overriddenParentId = newParentId
  }

  override fun getId(): String = overriddenId ?: configurableInfo.id

  override fun createComponent(): JComponent? {
    // Lets the protocol be pumped under the current modality, so the model signals advised below
    // can be delivered while a modal settings dialog is shown.
    IPermittedModalities.getInstance().allowPumpProtocolUnderCurrentModality()

    // The panel's disposable is nested in the lifetime, so it is disposed by disposeUIResources;
    // startLoading keeps the indicator up until setLoadedContent.
    val loadingPanel = JBLoadingPanel(BorderLayout(), mySwingComponentLifetime.createNestedDisposable()).also { panel ->
      panel.name = decodeString(-957990630 - 13812, -957990630 - -3086, 67146560707549L.toInt())
      myLoadingPanel = panel
      panel.startLoading()
      panel.addAncestorListener(object : AncestorListener {
        override fun ancestorAdded(ancestorEvent: AncestorEvent) {
          isLoadingPanelVisible = true
        }

        override fun ancestorMoved(ancestorEvent: AncestorEvent?) {
        }

        override fun ancestorRemoved(ancestorEvent: AncestorEvent?) {
          isLoadingPanelVisible = false
        }

      })

      // Reading myTopComponentPanel.value here also forces the lazy panel to be created for
      // provider pages.
      if (isAvailable()) {
        myTopComponentPanel.value?.addAncestorListener(object : AncestorListenerAdapter() {
          override fun ancestorAdded(ancestorEvent: AncestorEvent) {
            isTopComponentPanelVisible = true
          }

          override fun ancestorRemoved(ancestorEvent: AncestorEvent?) {
            isTopComponentPanelVisible = false
          }

        })
      }
    }

    // put with a lifetime adds the model to the session map and removes it again when the lifetime
    // terminates.
    ConfigurableModel(configurableInfo.id).also {
      // Each change of isModified asks the settings editor, through the message bus, to query this
      // configurable again.
      it.isModified.advise(mySwingComponentLifetime) {
        ApplicationManager.getApplication().messageBus.syncPublisher(ExternalUpdateRequest.TOPIC).requestUpdate(this)
      }

      myConfigurableModel = it
      settingsSession.configurablesModels.put(mySwingComponentLifetime, configurableInfo.id, it)
    }

    return loadingPanel
  }

  /**
   * Returns early while the model already holds a content component, so repeated calls cost
   * nothing; the one-shot subscription is made before set, so the delivered content cannot be
   * missed. BeControl content is turned into a view, empty content gets the local default page,
   * and any other kind throws.
   */
  internal fun requestContent() {
    val componentModel = myConfigurableModel ?: throw IllegalStateException()
    if (componentModel.contentComponent.value != null) return

    ConfigurableComponent().also { newContentComponent ->
      newContentComponent.content.adviseOnce(mySwingComponentLifetime) { content ->
        val view = when (content) {
          is BeControlConfigurableComponentContent -> content.beControl.getView(mySwingComponentLifetime)
          is EmptyConfigurableComponentContent -> createDefaultContent()
          else -> throw IllegalStateException(
            decodeString(1924107600 - 27683, 1924107600 - 7975, 66938989394369L.toInt()) + content.javaClass)
        }
        LOG.trace(decodeString(1924107600 - 27684, -1924107600 - -23866, 66938989394369L.toInt()) + id)
        // Registers the view first in the shared cache with the callback that may later detach it.
        directTransferComponentsCache.putAsFirst(view, ::disposeContentComponentIfPossible)

        // createComponent sets the loading panel together with the model, so this holds whenever
        // requestContent got past its own check.
        val loadingPanel = myLoadingPanel ?: throw IllegalStateException()
        setLoadedContent(loadingPanel, view)
      }

      componentModel.contentComponent.set(newContentComponent)
    }
  }

  /**
   * Works like requestContent, with two one-shot subscriptions: one for the top view and one for
   * the remote controller model.
   */
  internal fun requestTopComponent() {
    val componentModel = myConfigurableModel ?: throw IllegalStateException()
    if (componentModel.topComponentModel.value != null) return

    TopComponentModel().also { newTopComponentModel ->
      newTopComponentModel.topComponent.adviseOnce(mySwingComponentLifetime) {
        val view = it.getView(mySwingComponentLifetime)
        myTopComponent = view
        LOG.trace(decodeString(-754045710 + -(-12302 and 0xFFFF), -754045710 + -(-2350 and 0xFFFF), 78223485257195L.toInt()) + id)
        directTransferComponentsCache.putAsFirst(view, ::disposeTopComponentIfPossible)

        (myTopComponentPanel.value ?: throw IllegalStateException(
          decodeString(-754045710 + -(-12305 and 0xFFFF), -754176780 - -(-5992 and 0xFFFF), 78223485257195L.toInt()))).let {
          it.add(view, decodeString(-754045710 + -(-12330 and 0xFFFF), 754045710 + (-8918 and 0xFFFF), 78223485257195L.toInt()))
          it.revalidate()
        }
      }

      // The remote controller and the local controller from getCenterComponent can arrive in
      // either order; both paths call the link method, which acts only once both are present.
      newTopComponentModel.topComponentControllerModel.adviseOnce(mySwingComponentLifetime) {
        remoteTopComponentControllerModel = it
        tryToLinkRemoteTopComponentController()
      }

      componentModel.topComponentModel.set(newTopComponentModel)
    }
  }

  /**
   * Keeps the view in myLoadingPanelContent so removeLoadedContent and
   * disposeContentComponentIfPossible can take it out again.
   */
  private fun setLoadedContent(loadingPanel: JBLoadingPanel, component: JComponent) {
    loadingPanel.stopLoading()

    myLoadingPanelContent = component
    loadingPanel.add(component, decodeString(1302442590 + 8810, -1302442590 - -3654, 54822265015344L.toInt()))
    component.revalidate()
  }

  // Removes the loaded content and shows the loading indicator again
  private fun removeLoadedContent(loadingPanel: JBLoadingPanel) {
    // The view is removed only when the loading panel's content panel is a JPanel; the field is
    // cleared in every case.
    myLoadingPanelContent?.let {
      myLoadingPanel?.contentPanel?.let { contentPanel ->
        val loadingPanelContentPanel = contentPanel as? JPanel
        loadingPanelContentPanel?.remove(it)
      }
    }
    myLoadingPanelContent = null

    loadingPanel.startLoading()
  }

  /**
   * With no children, shows a centred message with a preferred size of 800 by 600 scaled by JBUI;
   * otherwise shows the description, or the display name when it is null, above one link per
   * child, all inside a scroll pane with no horizontal scroll bar.
   */
  private fun createDefaultContent(): JComponent {
    val content = BorderLayoutPanel().apply { border = JBUI.Borders.empty(11, 16, 16, 16) }
    val children = configurableInfo.children
    if (children.isEmpty()) {
      val text = IdeBundle.message(decodeString(-752079660 - -6, 752079660 - 19233, 67159651529763L.toInt()))
      content.add(decodeString(-752079660 + 0, 752079660 - 4412, 67159651529763L.toInt()), JLabel(text, SwingConstants.CENTER))
      content.preferredSize = JBUI.size(800, 600)

      return content
    }

    val docs = configurableInfo.description ?: configurableInfo.displayName
    content.addToTop(JLabel(docs))

    val linksPanel = JPanel().apply {
      layout = BoxLayout(this, BoxLayout.Y_AXIS)

      add(Box.createVerticalStrut(10))
    }
    content.add(linksPanel, decodeString(-752079660 + 0, 752079660 - 4412, 67159651529763L.toInt()))

    for (i in children) {
      // Entries that are not ConfigurableChild get no link.
      val child = i as? ConfigurableChild ?: continue
      val listener = ActionListener {
        // The target is looked up at click time, not when the page is built; if none is found, a
        // warning is logged and the click does nothing.
        val configurable = ThinClientRemoteSettingsConfigurationGroupsHelper.getInstance(session).getConfigurableFromId(project, child.id)
        if (configurable == null) {
          LOG.warn(decodeString(1815319500 + 10387, 1815319500 + 18108, 4859423335609L.toInt()) + child.id +
                   decodeString(1815319500 + 10386, -1815319500 - 21632, 4859423335609L.toInt()))
          return@ActionListener
        }

        // Navigation goes through the enclosing SettingsEditor; outside one, the click has no
        // effect.
        ComponentUtil.getParentOfType(SettingsEditor::class.java, content)?. let { settingsEditor ->
          settingsEditor.select(configurable)
        }
      }
      val link = ActionLink(child.displayName, listener).also {
        it.border = JBUI.Borders.empty(1, 17, 3, 1)
      }

      linksPanel.add(link)
    }

    val scrollPane = ScrollPaneFactory.createScrollPane(content, true).also {
      it.horizontalScrollBarPolicy = ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER
    }

    return scrollPane
  }

  /**
   * Fires the check signal, then returns the isModified value the model holds at that moment, or
   * false when no model exists yet.
   */
  override fun isModified(): Boolean {
    myConfigurableModel?.checkIsModified?.fire()
    return myConfigurableModel?.isModified?.value ?: false
  }

  override fun apply() {
    // Does nothing before createComponent has made the model.
    myConfigurableModel ?.apply?.fire(Unit)
  }

  /**
   * Fires reset only after content has been delivered to the model's content component; before
   * that, reset is skipped.
   */
  override fun reset() {
    (myConfigurableModel ?: return).let {
      val content = it.contentComponent.value?.content?.valueOrNull
      it.takeIf { content != null }?.reset?.fire(Unit)
    }
  }

  companion object {
    /**
     * Parallel tables of 27 slots; decodedStrings starts empty and is filled one slot at a time by
     * decodeString.
     */
    private val encodedStrings: Array<String?>
    private val decodedStrings: Array<String?>

    /**
     * Fills the 27 slots in two passes over segments: each character is XOR-ed with the mask
     * combined with a key that cycles with its position modulo 7.
     */
    init {
      val strings = arrayOfNulls<String>(27)
      var count = 0
      var source = ""
      var sourceLength = source.length
      var segmentLength = 15
      var offset = -1
      var mask = 24
      var lastPart = false
      while (true) {
        offset++
        val chars = source.substring(offset, offset + segmentLength).toCharArray()
        var pos = 0
        // The first character is always transformed, as in the original table layout
        do {
          val positionKey = when (pos % 7) {
            0 -> 97
            1 -> 15
            2 -> 32
            3 -> 101
            4 -> 25
            5 -> 29
            else -> 10
          }
          chars[pos] = (chars[pos].code xor (mask xor positionKey)).toChar()
          pos++
        } while (pos < chars.size)
        strings[count++] = String(chars).intern()
        offset += segmentLength
        // The character right after a segment gives the length of the next one; the loop ends when
        // offset passes the source length.
        if (offset < sourceLength) {
          segmentLength = source[offset].code
          continue
        }
        // The second pass starts with segment length 8 and mask 56; after it ends, the loop stops.
        if (lastPart) break
        source = ""
        sourceLength = source.length
        segmentLength = 8
        offset = -1
        mask = 56
        lastPart = true
      }
      encodedStrings = strings
      decodedStrings = arrayOfNulls(27)
    }

    private val LOG = com.intellij.openapi.diagnostic.logger<ThinClientRemoteConfigurable>()

    // Decodes a string of the table lazily and caches the result
    private fun decodeString(index: Int, key: Int, seed: Int): String {
      // The slot is index XOR seed XOR a constant, cut to 16 bits; callers must pass arguments
      // that land in 0 to 26, or the array access fails.
      val slot = (index xor seed xor 0x18fe) and 0xffff
      if (decodedStrings[slot] == null) {
        val chars = encodedStrings[slot]!!.toCharArray()
        // The low byte of the first stored character picks a shift from a fixed table; 255 falls
        // to the else branch and gives 0.
        val shift = when (chars[0].code and 0xff) {
          0 -> 6
          1 -> 126
          2 -> 169
          3 -> 155
          4 -> 119
          5 -> 14
          6 -> 41
          7 -> 31
          8 -> 39
          9 -> 92
          10 -> 235
          11 -> 130
          12 -> 170
          13 -> 5
          14 -> 104
          15 -> 30
          16 -> 230
          17 -> 207
          18 -> 11
          19 -> 221
          20 -> 192
          21 -> 224
          22 -> 65
          23 -> 108
          24 -> 218
          25 -> 99
          26 -> 197
          27 -> 153
          28 -> 229
          29 -> 121
          30 -> 183
          31 -> 85
          32 -> 190
          33 -> 97
          34 -> 36
          35 -> 236
          36 -> 88
          37 -> 210
          38 -> 114
          39 -> 1
          40 -> 7
          41 -> 105
          42 -> 66
          43 -> 185
          44 -> 47
          45 -> 205
          46 -> 167
          47 -> 142
          48 -> 57
          49 -> 216
          50 -> 157
          51 -> 203
          52 -> 42
          53 -> 159
          54 -> 95
          55 -> 228
          56 -> 215
          57 -> 240
          58 -> 143
          59 -> 253
          60 -> 82
          61 -> 116
          62 -> 63
          63 -> 194
          64 -> 151
          65 -> 71
          66 -> 209
          67 -> 27
          68 -> 34
          69 -> 18
          70 -> 54
          71 -> 245
          72 -> 187
          73 -> 212
          74 -> 246
          75 -> 237
          76 -> 180
          77 -> 214
          78 -> 146
          79 -> 3
          80 -> 75
          81 -> 109
          82 -> 139
          83 -> 255
          84 -> 140
          85 -> 248
          86 -> 110
          87 -> 227
          88 -> 132
          89 -> 124
          90 -> 150
          91 -> 206
          92 -> 9
          93 -> 165
          94 -> 19
          95 -> 198
          96 -> 10
          97 -> 93
          98 -> 160
          99 -> 148
          100 -> 94
          101 -> 37
          102 -> 68
          103 -> 50
          104 -> 55
          105 -> 158
          106 -> 174
          107 -> 2
          108 -> 113
          109 -> 233
          110 -> 234
          111 -> 179
          112 -> 78
          113 -> 149
          114 -> 35
          115 -> 117
          116 -> 147
          117 -> 188
          118 -> 16
          119 -> 171
          120 -> 154
          121 -> 164
          122 -> 217
          123 -> 213
          124 -> 77
          125 -> 238
          126 -> 189
          127 -> 28
          128 -> 176
          129 -> 58
          130 -> 76
          131 -> 202
          132 -> 80
          133 -> 98
          134 -> 184
          135 -> 100
          136 -> 12
          137 -> 239
          138 -> 25
          139 -> 172
          140 -> 201
          141 -> 29
          142 -> 15
          143 -> 59
          144 -> 131
          145 -> 247
          146 -> 135
          147 -> 193
          148 -> 161
          149 -> 123
          150 -> 84
          151 -> 252
          152 -> 26
          153 -> 196
          154 -> 4
          155 -> 145
          156 -> 163
          157 -> 112
          158 -> 52
          159 -> 204
          160 -> 60
          161 -> 46
          162 -> 118
          163 -> 220
          164 -> 53
          165 -> 177
          166 -> 166
          167 -> 64
          168 -> 69
          169 -> 195
          170 -> 186
          171 -> 38
          172 -> 133
          173 -> 138
          174 -> 254
          175 -> 8
          176 -> 199
          177 -> 106
          178 -> 162
          179 -> 51
          180 -> 89
          181 -> 250
          182 -> 125
          183 -> 17
          184 -> 23
          185 -> 96
          186 -> 13
          187 -> 191
          188 -> 226
          189 -> 90
          190 -> 127
          191 -> 136
          192 -> 232
          193 -> 120
          194 -> 156
          195 -> 62
          196 -> 244
          197 -> 43
          198 -> 241
          199 -> 137
          200 -> 181
          201 -> 182
          202 -> 61
          203 -> 103
          204 -> 33
          205 -> 79
          206 -> 45
          207 -> 70
          208 -> 20
          209 -> 242
          210 -> 107
          211 -> 208
          212 -> 21
          213 -> 22
          214 -> 67
          215 -> 251
          216 -> 72
          217 -> 168
          218 -> 225
          219 -> 24
          220 -> 91
          221 -> 81
          222 -> 44
          223 -> 102
          224 -> 129
          225 -> 243
          226 -> 249
          227 -> 32
          228 -> 128
          229 -> 86
          230 -> 49
          231 -> 115
          232 -> 152
          233 -> 56
          234 -> 178
          235 -> 222
          236 -> 200
          237 -> 134
          238 -> 101
          239 -> 223
          240 -> 231
          241 -> 122
          242 -> 40
          243 -> 111
          244 -> 144
          245 -> 141
          246 -> 175
          247 -> 73
          248 -> 211
          249 -> 87
          250 -> 83
          251 -> 173
          252 -> 219
          253 -> 74
          254 -> 48
          else -> 0
        }
        val mixed = key xor seed
        // Both keys are bytes of key XOR seed minus the shift, wrapped into 0 to 255; for example,
        // mixed 0x1234 with shift 0x40 gives evenKey 0x34 - 0x40 = -12, so 244, and oddKey 0x12 -
        // 0x40 = -46, so 210.
        var evenKey = (mixed and 0xff) - shift
        if (evenKey < 0) {
          evenKey += 256
        }
        var oddKey = ((mixed and 0xffff) ushr 8) - shift
        if (oddKey < 0) {
          oddKey += 256
        }
        // Even and odd positions use separate keys; after each XOR, the key is rotated right by 3
        // within 8 bits and XOR-ed with the new character, e.g. 244 rotates to 158, and with
        // character code 65 becomes 223.
        for (pos in chars.indices) {
          if (pos % 2 == 0) {
            chars[pos] = (chars[pos].code xor evenKey).toChar()
            evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[pos].code) and 0xff
          }
          else {
            chars[pos] = (chars[pos].code xor oddKey).toChar()
            oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[pos].code) and 0xff
          }
        }
        // Interned and cached, so later calls for the same slot return the stored instance without
        // decoding again.
        decodedStrings[slot] = String(chars).intern()
      }
      return decodedStrings[slot]!!
    }
  }

  override fun disposeUIResources() {
    // Ending the lifetime drops all subscriptions, removes the model from configurablesModels,
    // disposes the loading panel's disposable and runs the cleanup set up in init.
    mySwingComponentLifetimeDefinition.terminate()
  }

  @Contract(pure = true)
  override fun getDisplayName(): @NlsContexts.ConfigurableName String {
    return configurableInfo.displayName
  }

  override fun getParentId(): String? {
    return overriddenParentId ?: configurableInfo.parentId
  }

  override fun addChild(configurable: Configurable?): HierarchicalConfigurable {
    // A non-null child is wrapped together with this configurable; null leaves this one unchanged.
    return if (configurable != null) ThinClientCompositeConfigurableWrapper(this, configurable) else this
  }

  override fun isAvailable(): Boolean {
    return configurableInfo.isTopComponentProvider
  }

  /**
   * Stores the local controller and links it if the remote controller model is already there;
   * throws for pages that are not top component providers.
   */
  override fun getCenterComponent(controller: Configurable.TopComponentController): Component {
    localTopComponentController = controller
    tryToLinkRemoteTopComponentController()
    return myTopComponentPanel.value ?: throw IllegalStateException()
  }

  /**
   * Acts only once both controllers are present and not yet linked; it then forwards the remote
   * left component (null clears it), the progress flag and the project flag to the local
   * controller for as long as the lifetime lasts.
   */
  private fun tryToLinkRemoteTopComponentController() {
    val ctrlr = localTopComponentController ?: return
    val remoteCtrlr = remoteTopComponentControllerModel ?: return
    if (isRemoteTopComponentControllerLinked) return

    isRemoteTopComponentControllerLinked = true

    remoteCtrlr.topLeftComponent.advise(mySwingComponentLifetime) {
      val view = it?.let { control ->
        control.getView(mySwingComponentLifetime)
      }

      ctrlr.setLeftComponent(view)
    }

    remoteCtrlr.showProgress.advise(mySwingComponentLifetime) {
      ctrlr.showProgress(it)
    }

    remoteCtrlr.showProject.advise(mySwingComponentLifetime) {
      ctrlr.showProject(it)
    }
  }

  /**
   * Detaches the content only when it exists, is no longer in the shared cache and is not shown;
   * clearing contentComponent makes the next requestContent ask the remote side again instead of
   * returning early.
   */
  internal fun disposeContentComponentIfPossible() {
    val panel = myLoadingPanelContent ?: return
    if (directTransferComponentsCache.contains(panel)) {
      return
    }
    if (isLoadingPanelVisible) {
      return
    }

    LOG.trace(decodeString(-1076084700 - 25714, -1076084700 - 16583, 56439089120064L.toInt()) + id)
    myLoadingPanel ?. let { removeLoadedContent(it) }
    myLoadingPanelContent = null

    val model = myConfigurableModel ?: return
    model.contentComponent?. set(null)
  }

  /**
   * Same rules as for the content; clearing topComponentModel and the link flag lets the next
   * requestTopComponent bring a new view and controller.
   */
  internal fun disposeTopComponentIfPossible() {
    val panel = myTopComponent ?: return
    if (directTransferComponentsCache.contains(panel)) {
      return
    }
    if (isTopComponentPanelVisible) {
      return
    }

    LOG.trace(decodeString(-414967620 - 25444, -414967620 - 30032, 33130962726315L.toInt()) + id)
    myTopComponent?.let {
      myTopComponentPanel.value?.remove(it)
    }
    myTopComponent = null

    myConfigurableModel?.topComponentModel?.set(null)

    isRemoteTopComponentControllerLinked = false
  }

  override fun getWeight(): Int {
    return configurableInfo.weight
  }

  /**
   * A page counts as project level exactly when its info carries a project id; getProject resolves
   * that id.
   */
  override fun isProjectLevel(): Boolean {
    return configurableInfo.projectId != null
  }

  /**
   * Returns the project for a project-level configurable.
   */
  override fun getProject(): Project? {
    return configurableInfo.projectId?.toProject()
  }

  /**
   * Held only in this field; nothing else in the class reads or sets it.
   */
  private var markerText: String? = null

  override fun getMarkerText(): String? {
    return markerText
  }

  override fun setMarkerText(text: String?) {
    markerText = text
  }

  /**
   * Compares the class name recorded in ConfigurableInfo with the requested type's name, not the
   * runtime class of this object.
   */
  override fun <T : Any?> tryToCast(type: Class<T>): Boolean {
    return configurableInfo.className == type.name
  }
}
