/*
 * Shows a settings page whose UI is built on a remote backend inside the local settings editor.
 * createComponent returns a loading panel and registers a ConfigurableModel under the
 * configurable's id; showing that panel requests the content and, for top-component providers, the
 * top component, and the replies replace the loading state. Subscriptions, views and the panel's
 * disposable are scoped to one Swing lifetime, and received views are also held in a shared cache
 * that is given dispose callbacks for them. isModified, apply and reset forward to model signals,
 * and disposeUIResources ends the lifetime, which runs the cleanup registered in init. The local
 * TopComponentController and the remote controller model may arrive in either order and are linked
 * once both exist.
 */
package com.jetbrains.thinclient.options

import com.intellij.ide.IdeBundle
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.client.ClientAppSession
import com.intellij.openapi.diagnostic.Logger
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
import javax.swing.Box
import javax.swing.BoxLayout
import javax.swing.JComponent
import javax.swing.JLabel
import javax.swing.JPanel
import javax.swing.ScrollPaneConstants
import javax.swing.SwingConstants
import javax.swing.event.AncestorEvent

/**
 * Configurable that represents configurable on the remote side.
 *
 * Don't cast [ThinClientRemoteConfigurable] explicitly! Use [tryToCast] instead.
 */
class ThinClientRemoteConfigurable(
  private val settingsSession : RemoteSettingsSession,
  private val session : ClientAppSession,
  private val configurableInfo : ConfigurableInfo,
) : HierarchicalConfigurable, Weighted, Configurable.TopComponentProvider,
    Configurable.VariableProjectAppLevel, ConfigurableProjectProvider,
    ConfigurableMarkerProvider, Configurable.NoScroll, Configurable.NoMargin,
    Configurable.ClassCastChecker, SearchableConfigurable, RemoteConfigurableMarker {

  /**
   * Holds the logger and a string table read through decode; decodedStrings caches each slot so
   * that each entry is decoded at most once per class load.
   */
  companion object {
    private val encodedStrings: Array<String?>
    private val decodedStrings: Array<String?>

    // Fills the encoded string table from the packed data.
    init {
      val table = arrayOfNulls<String>(27)
      var count = 0
      var data = ""
      var length = data.length
      var chunk = 15
      var offset = -1
      var salt = 76
      var firstBlock = true
      while (true) {
        offset++
        val chars = data.substring(offset, offset + chunk).toCharArray()
        var position = 0
        do {
          val mask = when (position % 7) {
            0 -> 12
            1 -> 20
            2 -> 2
            3 -> 47
            4 -> 46
            5 -> 124
            else -> 104
          }
          chars[position] = (chars[position].code xor (salt xor mask)).toChar()
          position++
        } while (position < chars.size)
        table[count++] = String(chars).intern()
        offset += chunk
        if (offset < length) {
          chunk = data[offset].code
          continue
        }
        if (!firstBlock) break
        firstBlock = false
        data = ""
        length = data.length
        chunk = 8
        offset = -1
        salt = 18
      }
      encodedStrings = table
      decodedStrings = arrayOfNulls(27)
    }

    private val LOG = Logger.getInstance(ThinClientRemoteConfigurable::class.java)

    /**
     * Decodes an entry of [encodedStrings], caching the result.
     */
    private fun decode(index: Int, seed: Int, key: Int): String {
      // The slot mixes index, key and a constant into 16 bits; both tables have 27 entries, so any
      // slot outside 0..26 throws ArrayIndexOutOfBoundsException.
      val slot = (index xor key xor 0x76c5) and 0xffff
      // A cache hit returns the stored interned string without repeating the work below.
      decodedStrings[slot]?.let { return it }
      val chars = encodedStrings[slot]!!.toCharArray()
      // The shift is picked by the low byte of the first stored char; any value not listed, which
      // here means only 255, falls to the else branch.
      val shift = when (chars[0].code and 0xff) {
        0 -> 150
        1 -> 125
        2 -> 148
        3 -> 84
        4 -> 72
        5 -> 244
        6 -> 220
        7 -> 92
        8 -> 225
        9 -> 54
        10 -> 209
        11 -> 2
        12 -> 19
        13 -> 212
        14 -> 146
        15 -> 43
        16 -> 65
        17 -> 195
        18 -> 37
        19 -> 204
        20 -> 11
        21 -> 68
        22 -> 82
        23 -> 33
        24 -> 108
        25 -> 22
        26 -> 10
        27 -> 97
        28 -> 183
        29 -> 130
        30 -> 8
        31 -> 15
        32 -> 95
        33 -> 231
        34 -> 252
        35 -> 88
        36 -> 29
        37 -> 102
        38 -> 198
        39 -> 159
        40 -> 241
        41 -> 230
        42 -> 85
        43 -> 163
        44 -> 81
        45 -> 123
        46 -> 128
        47 -> 111
        48 -> 142
        49 -> 86
        50 -> 119
        51 -> 107
        52 -> 75
        53 -> 171
        54 -> 30
        55 -> 44
        56 -> 162
        57 -> 219
        58 -> 227
        59 -> 248
        60 -> 13
        61 -> 21
        62 -> 224
        63 -> 12
        64 -> 176
        65 -> 187
        66 -> 217
        67 -> 73
        68 -> 201
        69 -> 218
        70 -> 221
        71 -> 215
        72 -> 238
        73 -> 57
        74 -> 173
        75 -> 202
        76 -> 229
        77 -> 156
        78 -> 208
        79 -> 136
        80 -> 141
        81 -> 4
        82 -> 5
        83 -> 89
        84 -> 122
        85 -> 52
        86 -> 1
        87 -> 165
        88 -> 255
        89 -> 245
        90 -> 254
        91 -> 189
        92 -> 210
        93 -> 6
        94 -> 76
        95 -> 191
        96 -> 216
        97 -> 161
        98 -> 228
        99 -> 199
        100 -> 101
        101 -> 223
        102 -> 49
        103 -> 168
        104 -> 42
        105 -> 126
        106 -> 133
        107 -> 147
        108 -> 14
        109 -> 50
        110 -> 109
        111 -> 39
        112 -> 213
        113 -> 66
        114 -> 179
        115 -> 214
        116 -> 143
        117 -> 153
        118 -> 35
        119 -> 51
        120 -> 246
        121 -> 132
        122 -> 137
        123 -> 71
        124 -> 60
        125 -> 196
        126 -> 124
        127 -> 115
        128 -> 32
        129 -> 61
        130 -> 117
        131 -> 120
        132 -> 94
        133 -> 139
        134 -> 181
        135 -> 184
        136 -> 190
        137 -> 192
        138 -> 250
        139 -> 135
        140 -> 105
        141 -> 58
        142 -> 93
        143 -> 67
        144 -> 118
        145 -> 38
        146 -> 59
        147 -> 91
        148 -> 180
        149 -> 177
        150 -> 98
        151 -> 197
        152 -> 127
        153 -> 55
        154 -> 64
        155 -> 145
        156 -> 186
        157 -> 18
        158 -> 79
        159 -> 90
        160 -> 20
        161 -> 56
        162 -> 152
        163 -> 17
        164 -> 112
        165 -> 87
        166 -> 34
        167 -> 240
        168 -> 164
        169 -> 175
        170 -> 0
        171 -> 182
        172 -> 207
        173 -> 3
        174 -> 144
        175 -> 113
        176 -> 167
        177 -> 46
        178 -> 63
        179 -> 234
        180 -> 151
        181 -> 236
        182 -> 74
        183 -> 205
        184 -> 237
        185 -> 78
        186 -> 27
        187 -> 24
        188 -> 247
        189 -> 185
        190 -> 166
        191 -> 222
        192 -> 110
        193 -> 194
        194 -> 206
        195 -> 47
        196 -> 40
        197 -> 239
        198 -> 106
        199 -> 70
        200 -> 25
        201 -> 83
        202 -> 172
        203 -> 80
        204 -> 45
        205 -> 226
        206 -> 149
        207 -> 253
        208 -> 114
        209 -> 158
        210 -> 100
        211 -> 154
        212 -> 188
        213 -> 134
        214 -> 7
        215 -> 41
        216 -> 232
        217 -> 28
        218 -> 121
        219 -> 31
        220 -> 36
        221 -> 211
        222 -> 140
        223 -> 155
        224 -> 170
        225 -> 62
        226 -> 243
        227 -> 242
        228 -> 157
        229 -> 233
        230 -> 16
        231 -> 116
        232 -> 129
        233 -> 160
        234 -> 200
        235 -> 53
        236 -> 9
        237 -> 203
        238 -> 178
        239 -> 69
        240 -> 99
        241 -> 23
        242 -> 193
        243 -> 249
        244 -> 138
        245 -> 235
        246 -> 103
        247 -> 131
        248 -> 104
        249 -> 251
        250 -> 26
        251 -> 48
        252 -> 96
        253 -> 174
        254 -> 169
        else -> 77
      }
      val mixed = seed xor key
      // Even positions use the low byte of seed xor key minus the shift, wrapped into 0..255; for
      // example a low byte of 10 with shift 150 gives -140, then 116.
      var evenKey = (mixed and 0xff) - shift
      if (evenKey < 0) evenKey += 256
      // Odd positions use the second byte of seed xor key minus the same shift, wrapped into
      // 0..255 the same way.
      var oddKey = ((mixed and 0xffff) ushr 8) - shift
      if (oddKey < 0) oddKey += 256
      // After each char, the key for its parity is rotated right by 3 within 8 bits and xored with
      // the decoded char; for example key 0x01 becomes 0x20 before the xor. So each output char
      // depends on all earlier chars of the same parity.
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
      // The result is interned and stored in its slot, so later calls with the same slot return it
      // at once.
      val decoded = String(chars).intern()
      decodedStrings[slot] = decoded
      return decoded
    }
  }

  /**
   * Nested under the session's settings manager and terminated by disposeUIResources; every
   * advise, getView and the loading panel's disposable below are scoped to it.
   */
  private val mySwingComponentLifetimeDefinition = ThinClientRemoteSettingsManager.getInstance(session)
      .defineNestedLifetime()
  private val mySwingComponentLifetime: Lifetime
    get() = mySwingComponentLifetimeDefinition.lifetime

  /**
   * Replaces [ConfigurableInfo.id] in [getId] when set.
   */
  private var overriddenId : String? = null

  /**
   * Replaces [ConfigurableInfo.parentId] in [getParentId] when set.
   */
  private var overriddenParentId : String? = null

  // region content

  private var myConfigurableModel : ConfigurableModel? = null
  /**
   * Set in createComponent; the content reply handler throws IllegalStateException if it is still
   * null.
   */
  private var myLoadingPanel : JBLoadingPanel? = null

  /**
   * The content component shown inside [myLoadingPanel].
   */
  private var myLoadingPanelContent: JComponent? = null

  /**
   * Set by the ancestor listener of [myLoadingPanel] while the panel is shown.
   */
  private var isLoadingPanelVisible = false

  /**
   * View of the remote top component, placed into [myTopComponentPanel].
   */
  private var myTopComponent: JComponent? = null

  /**
   * Returned from [getCenterComponent].
   *
   * Only created when [isAvailable] is true.
   */
  private val myTopComponentPanel = lazy {
    // Lazy, so the first read in createComponent or getCenterComponent fixes the value; it stays
    // null for configurables that are not top-component providers, and getCenterComponent then
    // throws.
    if (isAvailable()) JPanel(BorderLayout()) else null
  }

  /**
   * The same as [isLoadingPanelVisible], for [myTopComponentPanel].
   */
  private var isTopComponentPanelVisible = false

  //endregion

  // region top component controller

  /**
   * Controller received in [getCenterComponent]. Once [remoteTopComponentControllerModel] is also present,
   * the remote model drives this controller.
   */
  private var localTopComponentController : Configurable.TopComponentController? = null

  /**
   * `null` - the remote controller model wasn't received yet.
   *
   * Non-`null` - received, it's possible to link it with [localTopComponentController].
   */
  private var remoteTopComponentControllerModel : TopComponentControllerModel? = null

  /**
   * Used for implementing `tryToLinkRemoteTopComponentController`.
   */
  private var isRemoteTopComponentControllerLinked = false

  //endregion

  // region impl

  private val directTransferComponentsCache = ThinClientRemoteSettingsManager.getInstance(session).getDirectTransferComponentsCache(getProject())

  /**
   * When the Swing lifetime ends, this configurable's views are dropped from the shared cache and
   * the link flag is cleared, so a later controller link subscribes again.
   */
  init {
    mySwingComponentLifetime.onTermination {
      LOG.trace(decode(1280224529, -1280230914, 138763083635675L.toInt()) + getId())

      myLoadingPanelContent?.let {
        directTransferComponentsCache.remove(it)
      }
      myTopComponent?.let {
        directTransferComponentsCache.remove(it)
      }
      isRemoteTopComponentControllerLinked = false
    }
  }

  override fun getId(): String {
    // The override only changes what the editor sees; the ConfigurableModel and the session map
    // are still keyed by configurableInfo.id.
    return overriddenId ?: configurableInfo.id
  }

  override fun getParentId(): String? {
    return overriddenParentId ?: configurableInfo.parentId
  }

  /**
   * Overrides the ID reported by [getId].
   */
  fun overrideId(newId: String) {
    overriddenId = newId
  }

  /**
   * Override the parent ID to show this configurable under a different parent.
   */
  fun overrideParentId(newParentId: String) {
    overriddenParentId = newParentId
  }

  /**
   * A null child returns this unchanged; otherwise a new wrapper holding this and the child is
   * returned, and this object is not changed.
   */
  override fun addChild(configurable: Configurable?): HierarchicalConfigurable {
    if (configurable == null) return this
    return ThinClientCompositeConfigurableWrapper(this, configurable)
  }

  override fun getProject(): Project? {
    // No project id means an application-level configurable, which matches isProjectLevel.
    val projectId = configurableInfo.projectId ?: return null
    return projectId.toProject()
  }

  override fun getWeight(): Int = configurableInfo.weight

  // region load/apply/reset

  override fun createComponent(): JComponent? {
    // Called before the model is registered so protocol messages can be pumped under the modality
    // that is current when the editor builds this component.
    IPermittedModalities.getInstance().allowPumpProtocolUnderCurrentModality()

    // The panel's disposable is nested in the Swing lifetime, so terminating that lifetime
    // disposes the panel's resources too.
    val loadingPanel = JBLoadingPanel(BorderLayout(), mySwingComponentLifetime.createNestedDisposable())
    loadingPanel.name = decode(930812948, 930818172, 110214086615764L.toInt())
    this.myLoadingPanel = loadingPanel
    // The panel shows its loading state until setLoadedContent stops it.
    loadingPanel.startLoading()

    // Showing the panel starts the requests, and each request returns early if its model property
    // is already set, so repeated showing sends nothing new. Hiding the panel tries to dispose the
    // content, which only happens once the cache no longer holds it.
    loadingPanel.addAncestorListener(object : AncestorListenerAdapter() {
      override fun ancestorAdded(event: AncestorEvent?) {
        isLoadingPanelVisible = true
        requestContent()
        if (isAvailable()) {
          requestTopComponent()
        }
      }

      override fun ancestorRemoved(event: AncestorEvent?) {
        isLoadingPanelVisible = false
        disposeContentComponentIfPossible()
      }
    })

    // The visibility flag set here is read by disposeTopComponentIfPossible to keep a shown top
    // component.
    if (isAvailable()) {
      myTopComponentPanel.value?.addAncestorListener(object : AncestorListenerAdapter() {
        override fun ancestorAdded(event: AncestorEvent?) {
          isTopComponentPanelVisible = true
        }

        override fun ancestorRemoved(event: AncestorEvent?) {
          isTopComponentPanelVisible = false
        }
      })
    }

    val cfgModel = ConfigurableModel(configurableInfo.id)
    // Every change of the remote modified flag publishes ExternalUpdateRequest for this
    // configurable, so the editor calls isModified again.
    cfgModel.isModified.advise(mySwingComponentLifetime) {
      ApplicationManager.getApplication().messageBus.syncPublisher(ExternalUpdateRequest.TOPIC).requestUpdate(this@ThinClientRemoteConfigurable)
    }
    myConfigurableModel = cfgModel

    // Publishing the model under the id in the session map is scoped to the Swing lifetime.
    settingsSession.configurablesModels.put(mySwingComponentLifetime, configurableInfo.id, cfgModel)

    return loadingPanel
  }

  /**
   * Call it to start loading content panel from BE.
   */
  private fun requestContent() {
    // Precondition: createComponent ran first.
    val cfgModel = myConfigurableModel ?: throw IllegalStateException()

    // A non-null value means a request is pending or answered; disposeContentComponentIfPossible
    // resets it to null so the next showing requests again.
    if (cfgModel.contentComponent.value != null) {
      // It's already asked for
      return
    }

    val component = ConfigurableComponent()
    // Only the first content value is handled: a backend control becomes its view, an empty
    // content becomes the local default page, and any other kind throws with its class in the
    // message.
    component.content.adviseOnce(mySwingComponentLifetime) { contentModel ->
      val view = when(contentModel) {
        is BeControlConfigurableComponentContent -> {
          contentModel.beControl.getView(mySwingComponentLifetime)
        }
        is EmptyConfigurableComponentContent -> {
          createDefaultContent()
        }
        else -> throw IllegalStateException(decode(-691912896, 691916152, 113931905550743L.toInt()) + contentModel.javaClass)
      }
      LOG.trace(decode(-691912895, -691927406, 113931905550743L.toInt()) + getId())
      // The view goes to the front of the shared cache with disposeContentComponentIfPossible as
      // its callback.
      directTransferComponentsCache.putAsFirst(view) { disposeContentComponentIfPossible() }

      val panel = myLoadingPanel ?: throw IllegalStateException()
      setLoadedContent(panel, view)
    }
    // The handler is attached before the component is published in the model, so the reply is
    // observed whatever its timing.
    cfgModel.contentComponent.set(component)
  }

  /**
   * Call it to start loading top components panel from BE.
   */
  private fun requestTopComponent() {
    val cfgModel = myConfigurableModel ?: throw IllegalStateException()

    if (cfgModel.topComponentModel.value != null) {
      // It's already asked for
      return
    }

    val model = TopComponentModel()
    // Only the first top component is handled; its view is kept so it can be removed from the
    // cache and panel later.
    model.topComponent.adviseOnce(mySwingComponentLifetime) {
      val view = it.getView(mySwingComponentLifetime)
      myTopComponent = view

      LOG.trace(decode(163336790, -163333286, 87630381065350L.toInt()) + getId())

      // Registered at the front of the cache with disposeTopComponentIfPossible as its callback.
      directTransferComponentsCache.putAsFirst(view) { disposeTopComponentIfPossible() }

      // Throws when the configurable is not a top-component provider, although this method is only
      // called when isAvailable is true.
      val panel = myTopComponentPanel.value ?: throw IllegalStateException(decode(163336789, -163325559, 87630381065350L.toInt()))
      panel.add(view, decode(163336778, 163344005, 87630381065350L.toInt()))
      panel.revalidate()
    }

    // Stores the remote controller model and links it at once if getCenterComponent already
    // supplied the local controller; otherwise the link happens in getCenterComponent.
    model.topComponentControllerModel.adviseOnce(mySwingComponentLifetime) {
      // Configurable received BE's TopComponentController or it will receive it later
      // So if local TopComponentController is already installed then connect it
      remoteTopComponentControllerModel = it
      tryToLinkRemoteTopComponentController()
    }

    cfgModel.topComponentModel.set(model)
  }

  /**
   * Links only when both sides exist and no link is active. For example, if getCenterComponent
   * runs first the remote is null and this returns; when the remote model arrives, the second call
   * links. The flag prevents duplicate subscriptions and is cleared on lifetime end and on
   * top-component disposal.
   */
  private fun tryToLinkRemoteTopComponentController() {
    val local = localTopComponentController ?: return
    val remote = remoteTopComponentControllerModel ?: return
    if (isRemoteTopComponentControllerLinked) return
    isRemoteTopComponentControllerLinked = true

    // Each remote property is forwarded for the Swing lifetime; a null top-left component clears
    // the local left component.
    remote.topLeftComponent.advise(mySwingComponentLifetime) {
      local.setLeftComponent(it?.getView(mySwingComponentLifetime))
    }
    remote.showProgress.advise(mySwingComponentLifetime) {
      local.showProgress(it)
    }
    remote.showProject.advise(mySwingComponentLifetime) {
      local.showProject(it)
    }
  }

  /**
   * Stops loading, records the content so it can be disposed later, adds it to the panel and
   * revalidates it.
   */
  private fun setLoadedContent(loadingPanel: JBLoadingPanel, component: JComponent) {
    loadingPanel.stopLoading()
    myLoadingPanelContent = component
    loadingPanel.add(component, decode(-1010477621, -1010488920, 109335971963656L.toInt()))
    component.revalidate()
  }

  /**
   * Removes the content from the loading panel's content panel and restarts the loading state, so
   * showing the panel again displays loading until new content arrives.
   */
  private fun removeLoadedContent(loadingPanel: JBLoadingPanel) {
    myLoadingPanelContent?.let { component ->
      myLoadingPanel?.contentPanel?.remove(component)
    }
    myLoadingPanelContent = null
    loadingPanel.startLoading()
  }

  /**
   * Builds the page used when the backend sends empty content: without children a centered message
   * with an 800x600 preferred size, otherwise a description header above one link per child.
   */
  private fun createDefaultContent(): JComponent {
    val panel = BorderLayoutPanel()
    panel.border = JBUI.Borders.empty(11, 16, 16, 16)

    val copy = configurableInfo.children
    if (copy.isNullOrEmpty()) {
      val text = IdeBundle.message(decode(-1329877409, 1329856887, 26910935210141L.toInt()))
      panel.add(decode(-1329877423, -1329884514, 26910935210141L.toInt()), JLabel(text, SwingConstants.CENTER))
      panel.preferredSize = JBUI.size(800, 600)
      return panel
    }

    // The description falls back to the display name
    val description = configurableInfo.description ?: configurableInfo.displayName
    panel.addToTop(JLabel(description))

    val innerPanel = JPanel()
    innerPanel.layout = BoxLayout(innerPanel, BoxLayout.Y_AXIS)
    innerPanel.add(Box.createVerticalStrut(10))
    panel.add(innerPanel, decode(-1329877423, -1329884514, 26910935210141L.toInt()))

    copy.forEach { child ->
      val childInfo = child as? ConfigurableChild ?: return@forEach
      val link = ActionLink(childInfo.displayName) {
        // On click the child is resolved by id; if it is missing a warning is logged, and if the
        // panel has no enclosing SettingsEditor nothing happens.
        val configurable = ThinClientRemoteSettingsConfigurationGroupsHelper.getInstance(session).getConfigurableFromId(getProject(), childInfo.id)
        if (configurable == null) {
          LOG.warn(decode(1135656446, -1135662024, 106636583684899L.toInt()) + childInfo.id + decode(1135656447, 1135640642, 106636583684899L.toInt()))
          return@ActionLink
        }
        val editor = ComponentUtil.getParentOfType(SettingsEditor::class.java, panel) ?: return@ActionLink
        editor.select(configurable)
      }
      // Link insets are top 1, left 17, bottom 3, right 1.
      link.border = JBUI.Borders.empty(1, 17, 3, 1)
      innerPanel.add(link)
    }

    val pane = ScrollPaneFactory.createScrollPane(panel, true)
    pane.horizontalScrollBarPolicy = ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER
    return panel
  }

  override fun isModified(): Boolean {
    // Asks the backend to recompute and returns the value known now; a later change arrives
    // through the advise in createComponent, which makes the editor call this again. Without a
    // model the result is false.
    myConfigurableModel?.checkIsModified?.fire()
    return myConfigurableModel?.isModified?.value ?: return false
  }

  override fun apply() {
    // Before createComponent there is no model and apply does nothing.
    myConfigurableModel?.apply?.fire(Unit)
  }

  override fun reset() {
    // Reset is sent only once content has arrived; before that nothing is fired.
    myConfigurableModel?.takeIf { it.contentComponent.value?.content?.valueOrNull != null }?.reset?.fire(Unit)
  }

  override fun disposeUIResources() {
    // Ends the Swing lifetime, which runs the cleanup from init and ends every subscription and
    // view scoped to it.
    mySwingComponentLifetimeDefinition.terminate()
  }

  // endregion

  @Contract(pure = true)
  override fun getDisplayName(): @NlsContexts.ConfigurableName String {
    return configurableInfo.displayName
  }

  override fun isAvailable(): Boolean {
    // Decides both whether the top panel exists and whether the top component is requested.
    return configurableInfo.isTopComponentProvider
  }

  override fun getCenterComponent(controller: Configurable.TopComponentController): Component {
    // Stores the controller and links it if the remote controller model has already arrived.
    localTopComponentController = controller
    tryToLinkRemoteTopComponentController()
    return myTopComponentPanel.value ?: throw IllegalStateException()
  }

  /**
   * Matches getProject: a project id makes the configurable project-level.
   */
  override fun isProjectLevel(): Boolean = configurableInfo.projectId != null

  /**
   * Marker text is kept only locally and is not sent to the backend.
   */
  private var markerText: String? = null
  override fun getMarkerText(): String? = markerText
  override fun setMarkerText(text: String?) {
    markerText = text
  }

  override fun <T : Any?> tryToCast(type: Class<T>): Boolean {
    // Matches only when the remote configurable's class name equals the requested type's name, so
    // it is a name match, not a check of this object's class.
    return configurableInfo.className == type.name
  }

  // endregion

  // region FifoCache

  internal fun disposeContentComponentIfPossible() {
    // Proceeds only when content exists, the cache no longer holds it and the panel is not shown.
    // The ancestor listener and the cache callback both call this, so whichever call finds all
    // three conditions true does the disposal.
    val content = myLoadingPanelContent ?: return
    if (directTransferComponentsCache.contains(content)) return
    if (isLoadingPanelVisible) {
      // We assume that we will be called later, by the ancestor listener
      return
    }

    LOG.trace(decode(-1377611667, -1377630970, 108476611372708L.toInt()) + getId())

    myLoadingPanel?.let {
      removeLoadedContent(it)
    }
    myLoadingPanelContent = null
    // Clearing the property lets the next showing of the panel request fresh content.
    myConfigurableModel?.contentComponent?.set(null)
  }

  internal fun disposeTopComponentIfPossible() {
    // Same checks as for the content, using the top panel's visibility flag.
    val top = myTopComponent ?: return
    if (directTransferComponentsCache.contains(top)) return
    if (isTopComponentPanelVisible) {
      return
    }

    LOG.trace(decode(317497763, 317499596, 30941261911915L.toInt()) + getId())

    myTopComponent?.let { component ->
      myTopComponentPanel.value?.remove(component)
    }
    myTopComponent = null
    // Clearing the model property lets requestTopComponent send a new request the next time the
    // panel is shown.
    myConfigurableModel?.topComponentModel?.set(null)
    // A new top component model brings a new controller model, so the flag is reset to allow
    // linking it.
    isRemoteTopComponentControllerLinked = false
  }

  // endregion
}
