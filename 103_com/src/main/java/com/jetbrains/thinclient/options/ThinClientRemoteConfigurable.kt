/*
 * Shows a settings page whose content comes from the remote settings session as a local Swing
 * configurable in the settings editor. createComponent returns a loading panel and registers a
 * ConfigurableModel with the session. requestContent and requestTopComponent then place empty
 * component models into that model and wait once for the remote side to fill them, swapping the
 * resulting views into the loading panel or the top-component panel. isModified, apply and reset
 * are forwarded as signals on the model. One nested lifetime owns every subscription and view, and
 * disposeUIResources ends it.
 */
package com.jetbrains.thinclient.options

import com.intellij.ide.IdeBundle
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.client.ClientAppSession
import com.intellij.openapi.diagnostic.logger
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
import com.jetbrains.codeWithMe.model.ConfigurableComponentContent
import com.jetbrains.codeWithMe.model.ConfigurableInfo
import com.jetbrains.codeWithMe.model.ConfigurableModel
import com.jetbrains.codeWithMe.model.EmptyConfigurableComponentContent
import com.jetbrains.codeWithMe.model.RemoteSettingsSession
import com.jetbrains.codeWithMe.model.TopComponentControllerModel
import com.jetbrains.codeWithMe.model.TopComponentModel
import com.jetbrains.ide.model.uiautomation.BeControl
import com.jetbrains.rd.platform.toProject
import com.jetbrains.rd.ui.bindable.getView
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.reactive.adviseOnce
import com.jetbrains.rd.util.reactive.fire
import com.jetbrains.rd.util.put
import com.jetbrains.rdclient.protocol.IPermittedModalities

import java.awt.BorderLayout
import java.awt.Component

import javax.swing.Box
import javax.swing.BoxLayout
import javax.swing.JComponent
import javax.swing.JLabel
import javax.swing.JPanel
import javax.swing.ScrollPaneConstants
import javax.swing.SwingConstants
import javax.swing.event.AncestorEvent
import javax.swing.event.AncestorListener

import org.jetbrains.annotations.Contract

/**
 * Most identity and placement data (id, parent id, display name, weight, project, class name)
 * comes from configurableInfo. Id and parent id can be replaced through overrideId and
 * overrideParentId, which change only what the settings editor sees and not the key used in the
 * session model.
 */
open class ThinClientRemoteConfigurable(private val settingsSession: RemoteSettingsSession,
                                        private val session: ClientAppSession,
                                        private val configurableInfo: ConfigurableInfo) : HierarchicalConfigurable, Weighted,
  Configurable.TopComponentProvider, Configurable.VariableProjectAppLevel, ConfigurableProjectProvider,
  ConfigurableMarkerProvider, Configurable.NoScroll, Configurable.NoMargin, Configurable.ClassCastChecker,
  SearchableConfigurable, RemoteConfigurableMarker {
  companion object {
    private val encryptedStrings: Array<String?>
    private val decryptedStrings: Array<String?>

    // Unpacks the encoded string table from its packed form.
    init {
      val strings = arrayOfNulls<String>(27)
      var count = 0
      var packed = ""
      var packedLength = packed.length
      var chunkLength = 15
      var offset = -1
      var chunkKey = 42
      var lastPart = false
      while (true) {
        offset++
        val chars = packed.substring(offset, offset + chunkLength).toCharArray()
        var pos = 0
        do {
          chars[pos] = (chars[pos].code xor (chunkKey xor positionKey(pos % 7))).toChar()
          pos++
        }
        while (pos < chars.size)
        strings[count++] = String(chars).intern()
        offset += chunkLength
        if (offset < packedLength) {
          chunkLength = packed[offset].code
          continue
        }
        if (lastPart) break
        packed = ""
        packedLength = packed.length
        chunkLength = 8
        offset = -1
        chunkKey = 30
        lastPart = true
      }
      encryptedStrings = strings
      decryptedStrings = arrayOfNulls(27)
    }

    private val LOG = logger<ThinClientRemoteConfigurable>()

    private fun positionKey(position: Int): Int = when (position) {
      0 -> 104
      1 -> 87
      2 -> 80
      3 -> 90
      4 -> 40
      5 -> 123
      else -> 75
    }

    // Resolves and caches an entry of the encoded string table.
    private fun decryptString(index: Int, seed: Int, key: Int): String {
      val slot = (index xor key xor 0xffffd894.toInt()) and 0xffff
      if (decryptedStrings[slot] == null) {
        val chars = encryptedStrings[slot]!!.toCharArray()
        val shift = substitution(chars[0].code and 0xff)
        val mixed = seed xor key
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
            evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[i].code) and 0xff
          }
          else {
            chars[i] = (chars[i].code xor oddKey).toChar()
            oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[i].code) and 0xff
          }
        }
        decryptedStrings[slot] = String(chars).intern()
      }
      return decryptedStrings[slot]!!
    }

    private fun substitution(value: Int): Int = when (value) {
      0 -> 221
      1 -> 249
      2 -> 29
      3 -> 130
      4 -> 101
      5 -> 75
      6 -> 183
      7 -> 149
      8 -> 53
      9 -> 109
      10 -> 132
      11 -> 147
      12 -> 61
      13 -> 112
      14 -> 171
      15 -> 126
      16 -> 210
      17 -> 117
      18 -> 56
      19 -> 35
      20 -> 20
      21 -> 181
      22 -> 248
      23 -> 106
      24 -> 4
      25 -> 33
      26 -> 162
      27 -> 62
      28 -> 224
      29 -> 21
      30 -> 136
      31 -> 164
      32 -> 199
      33 -> 251
      34 -> 168
      35 -> 19
      36 -> 48
      37 -> 43
      38 -> 40
      39 -> 30
      40 -> 233
      41 -> 47
      42 -> 13
      43 -> 125
      44 -> 23
      45 -> 239
      46 -> 174
      47 -> 1
      48 -> 235
      49 -> 97
      50 -> 60
      51 -> 42
      52 -> 94
      53 -> 127
      54 -> 49
      55 -> 6
      56 -> 189
      57 -> 148
      58 -> 152
      59 -> 241
      60 -> 87
      61 -> 115
      62 -> 78
      63 -> 176
      64 -> 34
      65 -> 108
      66 -> 96
      67 -> 229
      68 -> 144
      69 -> 22
      70 -> 214
      71 -> 91
      72 -> 195
      73 -> 84
      74 -> 76
      75 -> 27
      76 -> 154
      77 -> 52
      78 -> 254
      79 -> 218
      80 -> 54
      81 -> 88
      82 -> 188
      83 -> 158
      84 -> 219
      85 -> 230
      86 -> 0
      87 -> 213
      88 -> 25
      89 -> 208
      90 -> 98
      91 -> 10
      92 -> 222
      93 -> 255
      94 -> 163
      95 -> 63
      96 -> 226
      97 -> 201
      98 -> 169
      99 -> 185
      100 -> 246
      101 -> 80
      102 -> 204
      103 -> 245
      104 -> 223
      105 -> 155
      106 -> 12
      107 -> 107
      108 -> 93
      109 -> 18
      110 -> 138
      111 -> 68
      112 -> 123
      113 -> 159
      114 -> 59
      115 -> 141
      116 -> 11
      117 -> 161
      118 -> 200
      119 -> 24
      120 -> 179
      121 -> 66
      122 -> 192
      123 -> 77
      124 -> 137
      125 -> 134
      126 -> 156
      127 -> 31
      128 -> 243
      129 -> 203
      130 -> 71
      131 -> 74
      132 -> 211
      133 -> 82
      134 -> 150
      135 -> 191
      136 -> 73
      137 -> 14
      138 -> 198
      139 -> 190
      140 -> 240
      141 -> 196
      142 -> 7
      143 -> 120
      144 -> 100
      145 -> 46
      146 -> 182
      147 -> 51
      148 -> 72
      149 -> 215
      150 -> 217
      151 -> 64
      152 -> 225
      153 -> 145
      154 -> 142
      155 -> 166
      156 -> 128
      157 -> 5
      158 -> 172
      159 -> 2
      160 -> 113
      161 -> 103
      162 -> 151
      163 -> 81
      164 -> 178
      165 -> 140
      166 -> 212
      167 -> 205
      168 -> 102
      169 -> 85
      170 -> 220
      171 -> 119
      172 -> 186
      173 -> 70
      174 -> 122
      175 -> 131
      176 -> 228
      177 -> 252
      178 -> 146
      179 -> 8
      180 -> 83
      181 -> 165
      182 -> 55
      183 -> 232
      184 -> 234
      185 -> 250
      186 -> 118
      187 -> 69
      188 -> 92
      189 -> 90
      190 -> 104
      191 -> 89
      192 -> 177
      193 -> 173
      194 -> 242
      195 -> 175
      196 -> 184
      197 -> 15
      198 -> 67
      199 -> 95
      200 -> 153
      201 -> 45
      202 -> 180
      203 -> 209
      204 -> 16
      205 -> 44
      206 -> 216
      207 -> 17
      208 -> 86
      209 -> 39
      210 -> 26
      211 -> 9
      212 -> 111
      213 -> 244
      214 -> 167
      215 -> 129
      216 -> 114
      217 -> 36
      218 -> 116
      219 -> 3
      220 -> 50
      221 -> 79
      222 -> 170
      223 -> 57
      224 -> 99
      225 -> 253
      226 -> 38
      227 -> 139
      228 -> 65
      229 -> 197
      230 -> 133
      231 -> 206
      232 -> 238
      233 -> 202
      234 -> 58
      235 -> 105
      236 -> 231
      237 -> 41
      238 -> 236
      239 -> 110
      240 -> 187
      241 -> 160
      242 -> 32
      243 -> 207
      244 -> 193
      245 -> 135
      246 -> 227
      247 -> 194
      248 -> 143
      249 -> 28
      250 -> 157
      251 -> 247
      252 -> 124
      253 -> 121
      254 -> 237
      else -> 37
    }
  }

  /**
   * Nested in the settings manager's lifetime for this session, so it also ends when that outer
   * lifetime ends. Every view, subscription and model registration below is bound to it, and
   * disposeUIResources terminates it.
   */
  private val mySwingComponentLifetimeDefinition = ThinClientRemoteSettingsManager.getInstance(session).defineNestedLifetime()
  /**
   * Null until createComponent runs; requestContent and requestTopComponent throw
   * IllegalStateException while it is still null.
   */
  private var myConfigurableModel: ConfigurableModel? = null
  private var myLoadingPanel: JBLoadingPanel? = null
  private var myLoadingPanelContent: JComponent? = null
  /**
   * Tracked by the ancestor listener in createComponent; while true,
   * disposeContentComponentIfPossible keeps the loaded content.
   */
  private var isLoadingPanelVisible: Boolean = false
  private var myTopComponent: JComponent? = null
  /**
   * Holds null when configurableInfo says this page does not provide a top component, so
   * onTopComponent and getCenterComponent throw instead of adding to a missing panel.
   */
  private val myTopComponentPanel = lazy { if (isAvailable) JPanel(BorderLayout()) else null }
  private var isTopComponentPanelVisible: Boolean = false
  private var localTopComponentController: Configurable.TopComponentController? = null
  private var remoteTopComponentControllerModel: TopComponentControllerModel? = null
  /**
   * Stops the remote controller model's properties from being advised twice in the same lifetime.
   * It is cleared on termination and when the top component is disposed, so a later controller
   * model can be linked again.
   */
  private var isRemoteTopComponentControllerLinked: Boolean = false
  private var overriddenId: String? = null
  private var overriddenParentId: String? = null
  /**
   * Shared per session and project; each component put here is registered with a callback that may
   * free that component.
   */
  internal val directTransferComponentsCache = ThinClientRemoteSettingsManager.getInstance(session).getDirectTransferComponentsCache(project)
  private var markerText: String? = null

  private val mySwingComponentLifetime: Lifetime get() = mySwingComponentLifetimeDefinition.lifetime

  /**
   * The termination handler drops both views from the shared cache so they are no longer held for
   * this configurable, and clears the link flag.
   */
  init {
    val lifetime = mySwingComponentLifetimeDefinition.lifetime
    lifetime.onTermination {
      LOG.trace(decryptString(936101940 - 22662, -936101940 - -19263, 59638979802933L.toInt()) + id)

      myLoadingPanelContent?.let { directTransferComponentsCache.remove(it) }
      myTopComponent?.let { directTransferComponentsCache.remove(it) }

      isRemoteTopComponentControllerLinked = false
    }
  }

  fun overrideId(newId: String) {
    overriddenId = newId
  }

  fun overrideParentId(newParentId: String) {
    overriddenParentId = newParentId
  }

  override fun getId(): String {
    return overriddenId ?: configurableInfo.id
  }

  override fun createComponent(): JComponent? {
    // Lets protocol messages be processed under the current modality, so the remote replies this
    // page waits for can arrive while the modal settings UI is open.
    IPermittedModalities.getInstance().allowPumpProtocolUnderCurrentModality()

    // The panel's disposable is nested in the component lifetime, so the panel is disposed when
    // disposeUIResources terminates that lifetime.
    val loadingPanel = JBLoadingPanel(BorderLayout(), mySwingComponentLifetime.createNestedDisposable()).apply {
      name = decryptString(-343534470 - -11938, 343534470 - 2349, 6691902561165L.toInt())
    }
    myLoadingPanel = loadingPanel
    // The spinner stays until onContentComponent hands over a view through setLoadedContent.
    loadingPanel.startLoading()

    loadingPanel.addAncestorListener(object : AncestorListener {
      override fun ancestorAdded(event: AncestorEvent) {
        isLoadingPanelVisible = true
      }

      override fun ancestorRemoved(event: AncestorEvent) {
        isLoadingPanelVisible = false
      }

      override fun ancestorMoved(event: AncestorEvent) {
      }
    })

    // Skipped for pages without a top component, where the lazy panel would be null anyway.
    if (isAvailable) {
      myTopComponentPanel.value?.addAncestorListener(object : AncestorListenerAdapter() {
        override fun ancestorAdded(event: AncestorEvent) {
          isTopComponentPanelVisible = true
        }

        override fun ancestorRemoved(event: AncestorEvent) {
          isTopComponentPanelVisible = false
        }
      })
    }

    // Keyed by configurableInfo.id, not by any overridden id. Each change of isModified publishes
    // an external update request so the settings editor asks isModified again.
    val model = ConfigurableModel(configurableInfo.id).apply {
      this.isModified.advise(mySwingComponentLifetime) {
        ApplicationManager.getApplication().messageBus.syncPublisher(ExternalUpdateRequest.TOPIC)
          .requestUpdate(this@ThinClientRemoteConfigurable)
      }
    }
    myConfigurableModel = model

    // The model stays in the session map only for the component lifetime, which is how the remote
    // side finds it.
    settingsSession.configurablesModels.put(mySwingComponentLifetime, configurableInfo.id, model)

    return loadingPanel
  }

  /**
   * Precondition: createComponent has run. The early return makes repeated calls do nothing until
   * disposeContentComponentIfPossible sets contentComponent back to null.
   */
  fun requestContent() {
    val model = myConfigurableModel ?: throw IllegalStateException()
    if (model.contentComponent.value != null) return

    val component = ConfigurableComponent()
    // The listener is attached before the component is published so the first reply is not missed.
    // adviseOnce means only that first content is handled.
    component.content.adviseOnce(mySwingComponentLifetime, ::onContentComponent)
    model.contentComponent.set(component)
  }

  private fun onContentComponent(contentModel: ConfigurableComponentContent) {
    // A remote control becomes its Swing view in the component lifetime. Empty content falls back
    // to a locally built page. Any other subtype fails fast.
    val component: JComponent = when (contentModel) {
      is BeControlConfigurableComponentContent -> getView(contentModel.beControl, mySwingComponentLifetime)
      is EmptyConfigurableComponentContent -> createDefaultContent()
      else -> throw IllegalStateException(
        decryptString(1984793010 - 18208, 1984793010 - 22183, 79137082612244L.toInt()) + contentModel.javaClass)
    }

    LOG.trace(decryptString(1984793010 - 18207, -1984793010 - -(-31128).toChar().code, 79137082612244L.toInt()) + id)
    // Registering in the cache gives it a callback that frees this content only when
    // disposeContentComponentIfPossible allows it.
    directTransferComponentsCache.putAsFirst(component, this::disposeContentComponentIfPossible)
    val loadingPanel = myLoadingPanel ?: throw IllegalStateException()
    setLoadedContent(loadingPanel, component)
  }

  fun requestTopComponent() {
    val model = myConfigurableModel ?: throw IllegalStateException()
    // Same guard as requestContent: a second call is ignored while a top component model is still
    // set.
    if (model.topComponentModel.value != null) return

    TopComponentModel().apply {
      topComponent.adviseOnce(mySwingComponentLifetime, ::onTopComponent)
      topComponentControllerModel.adviseOnce(mySwingComponentLifetime, ::onTopComponentController)
    }.also {
      model.topComponentModel.set(it)
    }
  }

  private fun onTopComponent(topComponent: BeControl) {
    val component = getView(topComponent, mySwingComponentLifetime)
    myTopComponent = component
    LOG.trace(decryptString(1613995980 + (-14675).toChar().code, -1613995980 + -(-15525).toChar().code,
                            111122074812152L.toInt()) + id)
    directTransferComponentsCache.putAsFirst(component, this::disposeTopComponentIfPossible)
    // Only reachable for top-component providers, since the panel is null otherwise.
    val topComponentPanel = myTopComponentPanel.value
                            ?: throw IllegalStateException(
                              decryptString(1613995980 + (-14674).toChar().code, 1613995980 + (-20674).toChar().code,
                                            111122074812152L.toInt()))
    topComponentPanel.add(component, decryptString(1613995980 + (-14695).toChar().code, -1613995980 - 31999,
                                                   111122074812152L.toInt()))
    topComponentPanel.revalidate()
  }

  private fun onTopComponentController(model: TopComponentControllerModel) {
    // The remote model may arrive before or after getCenterComponent supplies the local
    // controller; whichever comes second performs the link.
    remoteTopComponentControllerModel = model
    tryToLinkRemoteTopComponentController()
  }

  /**
   * Both the local controller and the remote model must be present, and the flag is set before
   * advising so a second caller returns early.
   */
  private fun tryToLinkRemoteTopComponentController() {
    val localController = localTopComponentController ?: return
    val remoteModel = remoteTopComponentControllerModel ?: return

    if (isRemoteTopComponentControllerLinked) return
    isRemoteTopComponentControllerLinked = true

    remoteModel.topLeftComponent.advise(mySwingComponentLifetime) {
      // A null remote control clears the left component. Otherwise its view is built in the same
      // lifetime as the other views.
      localController.setLeftComponent(if (it == null) null else getView(it, mySwingComponentLifetime))
    }

    remoteModel.showProgress.advise(mySwingComponentLifetime) {
      localController.showProgress(it)
    }

    remoteModel.showProject.advise(mySwingComponentLifetime) {
      localController.showProject(it)
    }
  }

  /**
   * Loading is stopped before the view is added so the loaded content replaces the spinner.
   */
  private fun setLoadedContent(loadingPanel: JBLoadingPanel, component: JComponent) {
    loadingPanel.stopLoading()
    myLoadingPanelContent = component
    loadingPanel.add(component, decryptString(-1963559670 - -(-29049).toChar().code, 1963428600 + (-1314).toChar().code,
                                              36848487947011L.toInt()))
    component.revalidate()
  }

  /**
   * Restarting the spinner means a later requestContent shows the loading state again until new
   * content arrives.
   */
  private fun removeLoadedContent(loadingPanel: JBLoadingPanel) {
    myLoadingPanelContent?.let { content ->
      myLoadingPanel?.contentPanel?.remove(content)
    }
    myLoadingPanelContent = null
    loadingPanel.startLoading()
  }

  /**
   * With no children, it returns a centered message at a preferred 800 by 600 size and no scroll
   * pane. Otherwise it shows the description, or the display name when there is none, above a
   * vertical list with one link for each child that is a ConfigurableChild; other child types are
   * skipped.
   */
  private fun createDefaultContent(): JComponent {
    val panel = BorderLayoutPanel()
    panel.border = JBUI.Borders.empty(11, 16, 16, 16)
    val children = configurableInfo.children
    if (children.isNullOrEmpty()) {
      val text = IdeBundle.message(decryptString(-1774949940 - -(-9485).toChar().code, -1774949940 - -(-22767).toChar().code,
                                                 24023526972460L.toInt()))
      panel.add(decryptString(-1774949940 - -(-9499).toChar().code, 1774949940 - (-11181).toChar().code, 24023526972460L.toInt()),
                JLabel(text, SwingConstants.CENTER))
      panel.preferredSize = JBUI.size(800, 600)
      return panel
    }

    val description = configurableInfo.description ?: configurableInfo.displayName
    panel.addToTop(JLabel(description))
    val centerComponent = JPanel()
    centerComponent.layout = BoxLayout(centerComponent, BoxLayout.Y_AXIS)
    centerComponent.add(Box.createVerticalStrut(10))
    panel.add(centerComponent,
              decryptString(-1774949940 - -(-9499).toChar().code, 1774949940 - (-11181).toChar().code, 24023526972460L.toInt()))

    for (child in children) {
      val configurableChild = child as? ConfigurableChild ?: continue

      val link = ActionLink(configurableChild.displayName) {
        // The target is resolved only when the link is clicked, by the child's id in this project.
        val configurable = ThinClientRemoteSettingsConfigurationGroupsHelper.getInstance(session).getConfigurableFromId(project,
                                                                                                                         configurableChild.id)

        // An unknown id only logs a warning, and the link does nothing.
        if (configurable == null) {
          LOG.warn(decryptString(-2086896540 + -(-7112).toChar().code, 2086896540 + (-19255).toChar().code, 61265500455072L.toInt()) +
                   configurableChild.id +
                   decryptString(-2086896540 + -(-7113).toChar().code, 2086896540 + (-24645).toChar().code, 61265500455072L.toInt()))
        }
        else {
          val settingsEditor = ComponentUtil.getParentOfType(SettingsEditor::class.java, panel)
          // The panel may not sit inside a SettingsEditor, for example when shown elsewhere; then
          // the click is ignored.
          if (settingsEditor == null) return@ActionLink

          settingsEditor.select(configurable)
        }
      }

      link.border = JBUI.Borders.empty(1, 17, 3, 1)
      centerComponent.add(link)
    }

    // The class declares NoScroll, so this list brings its own scroll pane. Horizontal scrolling
    // is off so wide content wraps to the viewport width instead of scrolling sideways.
    val scrollPane = ScrollPaneFactory.createScrollPane(panel, true)
    scrollPane.horizontalScrollBarPolicy = ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER
    return scrollPane
  }

  /**
   * Fires the check signal, then returns whatever isModified currently holds; before
   * createComponent this is false.
   */
  override fun isModified(): Boolean {
    myConfigurableModel?.checkIsModified?.fire()
    return myConfigurableModel?.isModified?.value ?: false
  }

  override fun apply() {
    // Does nothing before createComponent, since the model is still null.
    myConfigurableModel?.apply?.fire(Unit)
  }

  override fun reset() {
    val contentModel = myConfigurableModel?.contentComponent?.value?.content?.valueOrNull
    // Reset is fired only once content has been received, so no reset is sent for a page that has
    // not loaded.
    myConfigurableModel.takeIf { contentModel != null }?.reset?.fire(Unit)
  }

  override fun disposeUIResources() {
    // Ending the lifetime unregisters the model from the session, disposes the views and panel
    // disposable, and runs the termination handler in init.
    mySwingComponentLifetimeDefinition.terminate()
  }

  @NlsContexts.ConfigurableName
  @Contract(pure = true)
  override fun getDisplayName(): String {
    return configurableInfo.displayName
  }

  override fun getParentId(): String? {
    return overriddenParentId ?: configurableInfo.parentId
  }

  override fun addChild(configurable: Configurable?): HierarchicalConfigurable {
    // A null child leaves this configurable unchanged; otherwise both are wrapped together in a
    // composite.
    return configurable?.let { ThinClientCompositeConfigurableWrapper(this, it) } ?: this
  }

  override fun isAvailable(): Boolean {
    // Also decides whether the top-component panel exists at all through the lazy field.
    return configurableInfo.isTopComponentProvider
  }

  override fun getCenterComponent(controller: Configurable.TopComponentController): Component {
    // The controller is stored so a remote controller model that arrives later can still be
    // linked.
    localTopComponentController = controller
    tryToLinkRemoteTopComponentController()

    return myTopComponentPanel.value ?: throw IllegalStateException()
  }

  /**
   * Content is freed only if it is no longer in the shared cache and its loading panel is not
   * shown. Clearing contentComponent lets the next requestContent ask the remote side again.
   */
  fun disposeContentComponentIfPossible() {
    myLoadingPanelContent
      ?.takeUnless { directTransferComponentsCache.contains(it) || isLoadingPanelVisible }
      ?.let {
        LOG.trace(decryptString(-326495370 + -(-24750).toChar().code, -326495370 + -(-20656).toChar().code,
                                63797770759356L.toInt()) + id)
        myLoadingPanel?.let(::removeLoadedContent)
        myLoadingPanelContent = null
        myConfigurableModel?.contentComponent?.apply {
          set(null)
        }
      }
  }

  /**
   * Same rule for the top component. Resetting the link flag lets the next controller model be
   * advised once requestTopComponent publishes a new model.
   */
  fun disposeTopComponentIfPossible() {
    myTopComponent
      ?.takeUnless { directTransferComponentsCache.contains(it) || isTopComponentPanelVisible }
      ?.let {
        LOG.trace(decryptString(-494396040 + -(-27437).toChar().code, 494396040 + 31205, 11240423837756L.toInt()) + id)
        myTopComponent?.let { myTopComponentPanel.value?.remove(it) }
        myTopComponent = null
        myConfigurableModel?.topComponentModel?.set(null)
        isRemoteTopComponentControllerLinked = false
      }
  }

  override fun getWeight(): Int {
    return configurableInfo.weight
  }

  override fun isProjectLevel(): Boolean {
    // Project-level exactly when the info names a project; getProject resolves that id, and both
    // give the application-level answer when it is absent.
    return configurableInfo.projectId != null
  }

  override fun getProject(): Project? {
    return configurableInfo.projectId?.toProject()
  }

  override fun getMarkerText(): String? {
    return markerText
  }

  /**
   * Holds the marker text for the settings editor to show; it is neither derived nor checked here.
   */
  override fun setMarkerText(text: String?) {
    markerText = text
  }

  override fun <T> tryToCast(type: Class<T>): Boolean {
    // The check compares the remote configurable's class name with the requested type's name, so
    // it is true exactly when the two names are equal and never considers the local wrapper class.
    return configurableInfo.className == type.name
  }
}
