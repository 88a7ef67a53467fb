/*
 * Connects a settings page whose UI and state live on a remote session to the local settings
 * editor. createComponent returns a loading panel and registers a ConfigurableModel in the
 * session's configurablesModels. requestContent and requestTopComponent then publish empty
 * component models for the remote side to fill; their one-shot callbacks place the delivered views
 * into the loading panel and the top-component panel. Every subscription is scoped to one nested
 * lifetime that disposeUIResources terminates. Delivered views are also kept in a direct-transfer
 * cache, and its callbacks call the disposeXIfPossible methods, which drop a view only when it is
 * out of the cache and not on screen.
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

/**
 * Identity, hierarchy, weight, project and cast checks all come from configurableInfo. The id and
 * parent id can be replaced through overrideId and overrideParentId, and those overrides take
 * precedence.
 */
open class ThinClientRemoteConfigurable(
  private val settingsSession: RemoteSettingsSession,
  private val session: ClientAppSession,
  private val configurableInfo: ConfigurableInfo
) : HierarchicalConfigurable, Weighted,
    Configurable.TopComponentProvider,
    Configurable.VariableProjectAppLevel,
    ConfigurableProjectProvider, ConfigurableMarkerProvider,
    Configurable.NoScroll, Configurable.NoMargin, Configurable.ClassCastChecker, SearchableConfigurable,
    RemoteConfigurableMarker {
  /**
   * Nested in the settings manager's lifetime for this session. Terminating it ends every advise
   * made below, disposes the loading panel's nested disposable and runs the cleanup in init.
   */
  private val mySwingComponentLifetimeDefinition = ThinClientRemoteSettingsManager.getInstance(session).defineNestedLifetime()
  private val mySwingComponentLifetime: Lifetime
    get() = mySwingComponentLifetimeDefinition.lifetime
  private var myConfigurableModel: ConfigurableModel? = null
  private var myLoadingPanel: JBLoadingPanel? = null
  private var myLoadingPanelContent: JComponent? = null
  /**
   * Ancestor listeners keep this flag and isTopComponentPanelVisible up to date. The dispose
   * methods refuse to remove a view while its flag is true.
   */
  private var isLoadingPanelVisible: Boolean = false
  private var myTopComponent: JComponent? = null
  /**
   * Built on first access, and null when the configurable is not a top-component provider. In that
   * case getCenterComponent throws and a delivered top component fails with error.
   */
  private val myTopComponentPanel: Lazy<JPanel?> = lazy { if (isAvailable()) JPanel(BorderLayout()) else null }
  private var isTopComponentPanelVisible: Boolean = false
  private var localTopComponentController: Configurable.TopComponentController? = null
  private var remoteTopComponentControllerModel: TopComponentControllerModel? = null
  /**
   * Ensures the remote controller's properties are advised only once. It is cleared when the top
   * component is disposed or the lifetime ends, so a later link can happen again.
   */
  private var isRemoteTopComponentControllerLinked: Boolean = false
  private var overriddenId: String? = null
  private var overriddenParentId: String? = null
  /**
   * One cache per project, taken from the session's settings manager. Both the content view and
   * the top component are inserted with putAsFirst, each with a callback that tries to dispose it.
   */
  private val directTransferComponentsCache =
    ThinClientRemoteSettingsManager.getInstance(session).getDirectTransferComponentsCache(project)
  private var markerText: String? = null

  init {
    // On termination the cached views are removed so the cache no longer holds them, and the link
    // flag is reset.
    mySwingComponentLifetime.onTermination {
      LOG.trace(decryptString(733687618, -733698025, 733704019) + id)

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



  /**
   * The model registered in createComponent is keyed by configurableInfo.id, not by this possibly
   * overridden id.
   */
  override fun getId(): String = overriddenId ?: configurableInfo.id

  override fun createComponent(): JComponent? {
    // Allows protocol pumping under the current modality, so the callbacks advised below can run
    // while a modal settings dialog is showing.
    IPermittedModalities.getInstance().allowPumpProtocolUnderCurrentModality()

    val loadingPanel = JBLoadingPanel(BorderLayout(), mySwingComponentLifetime.createNestedDisposable()).also {
      it.name = decryptString(-1253477003, 1253501061, -1253493394)
      myLoadingPanel = it

      // The panel shows its loading state until setLoadedContent stops it, and removeLoadedContent
      // starts it again.
      it.startLoading()
        it.addAncestorListener(object : AncestorListener {
          override fun ancestorAdded(event: AncestorEvent?) {
            isLoadingPanelVisible = true
          }

          override fun ancestorRemoved(event: AncestorEvent?) {
            isLoadingPanelVisible = false
          }

          override fun ancestorMoved(event: AncestorEvent?) {
          }
        })
    }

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

    val configurableModel = ConfigurableModel(configurableInfo.id)
    // isModified changes arrive from the remote model, so each change asks listeners on
    // ExternalUpdateRequest.TOPIC to refresh this configurable.
    configurableModel.isModified.advise(mySwingComponentLifetime) {
      ApplicationManager.getApplication().messageBus.syncPublisher(ExternalUpdateRequest.TOPIC)
        .requestUpdate(this)
    }
    myConfigurableModel = configurableModel

    // The entry is put with the swing lifetime, so its registration is scoped to that lifetime.
    settingsSession.configurablesModels.put(mySwingComponentLifetime, configurableInfo.id, configurableModel)

    return loadingPanel
  }

  /**
   * Precondition: createComponent has already run, otherwise an IllegalStateException is thrown.
   */
  internal fun requestContent() {
    val configurableModel = myConfigurableModel ?: throw IllegalStateException()

    // A non-null value means content was already requested. disposeContentComponentIfPossible sets
    // it back to null, so the next call here asks again.
    if (configurableModel.contentComponent.value != null) {
      // We have this info, no need to request it again
      return
    }

    val contentModel = ConfigurableComponent()
    // Only the first content value is handled. A BeControl view is built under the swing lifetime,
    // and empty content becomes the local default page.
    contentModel.content.adviseOnce(mySwingComponentLifetime) { content ->
      val component = when (content) {
        is BeControlConfigurableComponentContent -> {
          content.beControl.getView(mySwingComponentLifetime)
        }

        is EmptyConfigurableComponentContent -> createDefaultContent()
        else -> {
          error(decryptString(-411784199, 411772009, -411767819) + content.javaClass)
        } // Should never happen
      }

      LOG.trace(decryptString(-411784200, -411788603, -411767819) + id)

      // The view goes to the front of the cache. Its callback tries to unload the content once the
      // view is neither cached nor visible.
      directTransferComponentsCache.putAsFirst(component) {
        disposeContentComponentIfPossible()
      }
      // Requires the loading panel from createComponent. If it is missing, the callback throws
      // instead of dropping the view.
      setLoadedContent(myLoadingPanel ?: throw IllegalStateException(), component)
    }

    configurableModel.contentComponent.set(contentModel)
  }

  internal fun requestTopComponent() {
    val configurableModel = myConfigurableModel ?: throw IllegalStateException()

    // Same rule as requestContent: a model is sent only when none is pending.
    // disposeTopComponentIfPossible clears it so the next call requests again.
    if (configurableModel.topComponentModel.value != null) {
      // We have this info, no need to request it again
      return
    }

    val topComponentModel = TopComponentModel()
    topComponentModel.topComponent.adviseOnce(mySwingComponentLifetime) { topComponentBeControl ->
      val component = topComponentBeControl.getView(mySwingComponentLifetime)
      myTopComponent = component

      LOG.trace(decryptString(-1876440498, -1876457842, -1876456891) + id)

      directTransferComponentsCache.putAsFirst(component) {
        disposeTopComponentIfPossible()
      }

      val topComponentPanel = myTopComponentPanel.value ?: error(decryptString(-1876440499, 1876443109, -1876456891))

      topComponentPanel.add(component, decryptString(-1876440494, 1876439644, -1876456891))
      topComponentPanel.revalidate()
    }
    // The remote controller model can arrive before or after getCenterComponent supplies the local
    // controller. Whichever arrives second performs the link.
    topComponentModel.topComponentControllerModel.adviseOnce(mySwingComponentLifetime) { topComponentControllerModel ->
      remoteTopComponentControllerModel = topComponentControllerModel

      tryToLinkRemoteTopComponentController()
    }

    configurableModel.topComponentModel.set(topComponentModel)
  }

  /**
   * Stops the spinner, remembers the view so the dispose and cleanup code can find it later, and
   * adds it to the panel.
   */
  private fun setLoadedContent(loadingPanel: JBLoadingPanel, component: JComponent) {
    loadingPanel.stopLoading()
    myLoadingPanelContent = component
    loadingPanel.add(component, decryptString(1889771877, 1889789819, 1889788285))
    component.revalidate()
  }

  /**
   * Removes only the view that setLoadedContent stored and puts the panel back into its loading
   * state. A later requestContent then shows the spinner until new content arrives.
   */
  private fun removeLoadedContent(loadingPanel: JBLoadingPanel) {
    val localComponent = myLoadingPanelContent
    if (localComponent != null) {
      myLoadingPanel?.contentPanel?.remove(localComponent)
    }

    myLoadingPanelContent = null
    loadingPanel.startLoading()
  }

  /**
   * Used when the remote side sends EmptyConfigurableComponentContent. With no children it returns
   * an 800x600 panel holding a centred placeholder label. Otherwise it returns a title and a
   * vertical list of links to the children, wrapped in a scroll pane.
   */
  private fun createDefaultContent(): JComponent {
    val result = BorderLayoutPanel()
    result.border = JBUI.Borders.empty(11, 16, 16, 16)

    val children = configurableInfo.children
    if (children.isNullOrEmpty()) {
      val emptyPaneTitle = IdeBundle.message(decryptString(383519583, -383529524, 383535942))
      val emptyPaneLabel = JLabel(emptyPaneTitle, SwingConstants.CENTER)

      result.add(decryptString(383519569, -383519905, 383535942), emptyPaneLabel)
      result.preferredSize = JBUI.size(800, 600)

      return result
    }
    else {
      // The description is preferred, and the display name is used when there is none.
      val title = configurableInfo.description ?: configurableInfo.displayName
      val label = JLabel(title)
      result.addToTop(label)

      val centerPanel = JPanel()
      centerPanel.layout = BoxLayout(centerPanel, BoxLayout.Y_AXIS)
      centerPanel.add(Box.createVerticalStrut(10))

      result.add(centerPanel, decryptString(383519569, -383519905, 383535942))

      for (child in children) {
        // Only ConfigurableChild entries get a link; any other entry kind is skipped.
        if (child !is ConfigurableChild) continue

        // The target is looked up at click time. An unknown id logs a warning and does nothing,
        // and so does a page that is not inside a SettingsEditor.
        val listener = ActionListener {
          val configurable =
            ThinClientRemoteSettingsConfigurationGroupsHelper.getInstance(session).getConfigurableFromId(project, child.id)
          if (configurable == null) {
            LOG.warn(decryptString(733216611, 733208224, 733200229) + child.id + decryptString(733216610, 733214100, 733200229))
            return@ActionListener
          }

          val settingsEditor = ComponentUtil.getParentOfType(SettingsEditor::class.java, result) ?: return@ActionListener
          settingsEditor.select(configurable)
        }
        val button = ActionLink(child.displayName, listener)
        button.border = JBUI.Borders.empty(1, 17, 3, 1)

        centerPanel.add(button)
      }

      val scrollPane = ScrollPaneFactory.createScrollPane(result, true)
      // Horizontal scrolling is turned off, so the list can only scroll vertically.
      scrollPane.horizontalScrollBarPolicy = ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER

      return scrollPane
    }
  }

  /**
   * Fires a remote recheck and returns the value already cached. A fresher answer arrives later
   * through the isModified advise in createComponent. The result is false before createComponent.
   */
  override fun isModified(): Boolean {
    myConfigurableModel?.checkIsModified?.fire()
    return myConfigurableModel?.isModified?.value ?: false
  }

  /**
   * Does nothing before createComponent, because the model is still null then.
   */
  override fun apply() {
    myConfigurableModel?.apply?.fire(Unit)
  }

  /**
   * Reset is fired only once a content value has been received. Before that, or after the content
   * is disposed, the call does nothing.
   */
  override fun reset() {
    (myConfigurableModel?.contentComponent?.value?.content?.valueOrNull?.let { myConfigurableModel })?.reset?.fire(Unit)
  }

  /**
   * Ends all subscriptions tied to the swing lifetime, including the model registration and the
   * ancestor-driven callbacks, and clears the cached views through init.
   */
  override fun disposeUIResources() {
    mySwingComponentLifetimeDefinition.terminate()
  }

  @Contract(pure = true)
  override fun getDisplayName(): @NlsContexts.ConfigurableName String {
    return configurableInfo.displayName
  }

  override fun getParentId(): String? = overriddenParentId ?: configurableInfo.parentId

  /**
   * A null child leaves this configurable as it is. Any other child wraps both in a
   * ThinClientCompositeConfigurableWrapper.
   */
  override fun addChild(configurable: Configurable?): HierarchicalConfigurable {
    return configurable?.let {
      ThinClientCompositeConfigurableWrapper(this, it)
    } ?: this
  }

  /**
   * Decides both whether a top-component panel is created and whether createComponent installs its
   * visibility listener.
   */
  override fun isAvailable(): Boolean {
    return configurableInfo.isTopComponentProvider
  }

  /**
   * Stores the local controller first so that tryToLinkRemoteTopComponentController can run now if
   * the remote model is already here.
   */
  override fun getCenterComponent(controller: Configurable.TopComponentController): Component {
    localTopComponentController = controller
    tryToLinkRemoteTopComponentController()

    return myTopComponentPanel.value ?: throw IllegalStateException()
  }

  /**
   * Returns early until both controllers exist and no link has been made. Each remote property is
   * then mirrored onto the local controller for the rest of the swing lifetime. A null left
   * component is passed through as null.
   */
  private fun tryToLinkRemoteTopComponentController() {
    val localTopComponentController = localTopComponentController ?: return
    val topComponentControllerModel = remoteTopComponentControllerModel ?: return

    if (isRemoteTopComponentControllerLinked) {
      return
    }
    isRemoteTopComponentControllerLinked = true

    topComponentControllerModel.topLeftComponent.advise(mySwingComponentLifetime) {
      localTopComponentController.setLeftComponent(it?.getView(mySwingComponentLifetime))
    }
    topComponentControllerModel.showProgress.advise(mySwingComponentLifetime) {
      localTopComponentController.showProgress(it)
    }
    topComponentControllerModel.showProject.advise(mySwingComponentLifetime) {
      localTopComponentController.showProject(it)
    }
  }

  /**
   * Unloads the content only if it exists, is no longer in the transfer cache and is not on
   * screen. Clearing contentComponent lets requestContent fetch it again later.
   */
  internal fun disposeContentComponentIfPossible() {
    val loadingPanelContent = myLoadingPanelContent ?: return

    if (directTransferComponentsCache.contains(loadingPanelContent)) {
      return
    }

    if (isLoadingPanelVisible) {
      return
    }

    LOG.trace(decryptString(-64699409, 64688626, -64715779) + id)

    myLoadingPanel?.let(::removeLoadedContent)
    myLoadingPanelContent = null

    myConfigurableModel?.contentComponent?.set(null)
  }

  /**
   * Same conditions as for the content, applied to the top component and its panel's visibility
   * flag.
   */
  internal fun disposeTopComponentIfPossible() {
    val topComponent = myTopComponent ?: return

    if (directTransferComponentsCache.contains(topComponent)) {
      return
    }

    if (isTopComponentPanelVisible) {
      return
    }

    LOG.trace(decryptString(-1713477167, 1713471950, -1713493566) + id)

    myTopComponent?.let { myTopComponentPanel.value?.remove(it) }
    myTopComponent = null

    (myConfigurableModel?.topComponentModel ?: run {
      isRemoteTopComponentControllerLinked = false
      return
    }).set(null)

    isRemoteTopComponentControllerLinked = false
  }


  override fun getWeight(): Int {
    return configurableInfo.weight
  }

  /**
   * A configurable is project-level exactly when its info has a projectId, and getProject resolves
   * that id.
   */
  override fun isProjectLevel(): Boolean {
    return configurableInfo.projectId != null
  }

  override fun getProject(): Project? {
    return configurableInfo.projectId?.toProject()
  }

  override fun getMarkerText(): String? {
    return markerText
  }

  override fun setMarkerText(text: String?) {
    markerText = text
  }

  /**
   * Compares exact class names, so a supertype or interface of the remote class does not match.
   */
  override fun <T : Any?> tryToCast(type: Class<T>): Boolean {
    return configurableInfo.className == type.name
  }

  companion object {
    /**
     * Filled once when the companion object is initialised; it must come before decryptedStrings
     * and before any decryptString call. decryptedStrings caches each of the 27 slots after its
     * first decode.
     */
    private val encryptedStrings: Array<String?> = unpackStrings()
    private val decryptedStrings: Array<String?> = arrayOfNulls(27)

    @JvmStatic
    private val LOG = logger<ThinClientRemoteConfigurable>()

    // Splits the two packed blobs into length-prefixed chunks and unmasks each chunk
    private fun unpackStrings(): Array<String?> {
      val result = arrayOfNulls<String>(27)
      var count = 0
      var blob = ""
      var blobLength = blob.length
      // The first pass reads chunks with salt 11, and its first chunk is 15 characters long. The
      // second pass uses salt 105 and starts with a length of 8.
      var chunkLength = 15
      var salt = 11
      var offset = -1
      while (true) {
        offset++
        val chars = blob.substring(offset, offset + chunkLength).toCharArray()
        for (j in chars.indices) {
          // The mask repeats every 7 positions and is XORed with the salt. For example, at j = 8
          // (8 % 7 = 1) the first pass XORs with 11 xor 84 = 95.
          val mask = when (j % 7) {
            0 -> 78
            1 -> 84
            2 -> 105
            3 -> 126
            4 -> 60
            5 -> 111
            else -> 41
          }
          chars[j] = (chars[j].code xor (salt xor mask)).toChar()
        }
        result[count++] = String(chars).intern()
        offset += chunkLength
        // The character right after a chunk gives the length of the next chunk. Running past the
        // end finishes the current pass.
        if (offset < blobLength) {
          chunkLength = blob[offset].code
          continue
        }
        // The loop stops after the salt-105 pass. Otherwise it switches to the second blob and
        // resets offset to -1 so the pre-increment starts at 0.
        if (salt == 105) break
        blob = ""
        blobLength = blob.length
        chunkLength = 8
        salt = 105
        offset = -1
      }
      return result
    }

    // Decodes the unpacked string in the selected slot once and caches the result
    private fun decryptString(index: Int, key: Int, seed: Int): String {
      // The three arguments XOR down to a slot that must be in 0..26. For example, index xor seed
      // equal to 0x401F gives slot 1.
      val slot = (index xor seed xor 0x401e) and 0xffff
      if (decryptedStrings[slot] == null) {
        val chars = encryptedStrings[slot]!!.toCharArray()
        // The low byte of the raw first character picks the shift from this table before any
        // character is changed.
        val shift = when (chars[0].code and 0xff) {
          0 -> 166
          1 -> 170
          2 -> 214
          3 -> 151
          4 -> 126
          5 -> 24
          6 -> 167
          7 -> 146
          8 -> 240
          9 -> 51
          10 -> 150
          11 -> 246
          12 -> 218
          13 -> 59
          14 -> 138
          15 -> 26
          16 -> 8
          17 -> 243
          18 -> 131
          19 -> 12
          20 -> 98
          21 -> 245
          22 -> 207
          23 -> 202
          24 -> 34
          25 -> 172
          26 -> 213
          27 -> 141
          28 -> 140
          29 -> 52
          30 -> 154
          31 -> 129
          32 -> 251
          33 -> 21
          34 -> 209
          35 -> 179
          36 -> 178
          37 -> 48
          38 -> 237
          39 -> 84
          40 -> 226
          41 -> 255
          42 -> 187
          43 -> 205
          44 -> 254
          45 -> 180
          46 -> 30
          47 -> 157
          48 -> 110
          49 -> 112
          50 -> 39
          51 -> 136
          52 -> 88
          53 -> 176
          54 -> 18
          55 -> 175
          56 -> 47
          57 -> 92
          58 -> 222
          59 -> 149
          60 -> 53
          61 -> 55
          62 -> 68
          63 -> 29
          64 -> 76
          65 -> 96
          66 -> 174
          67 -> 190
          68 -> 3
          69 -> 28
          70 -> 42
          71 -> 173
          72 -> 221
          73 -> 105
          74 -> 215
          75 -> 186
          76 -> 162
          77 -> 252
          78 -> 168
          79 -> 241
          80 -> 100
          81 -> 223
          82 -> 25
          83 -> 33
          84 -> 231
          85 -> 81
          86 -> 82
          87 -> 171
          88 -> 72
          89 -> 239
          90 -> 65
          91 -> 130
          92 -> 35
          93 -> 161
          94 -> 113
          95 -> 60
          96 -> 133
          97 -> 225
          98 -> 124
          99 -> 1
          100 -> 144
          101 -> 43
          102 -> 78
          103 -> 11
          104 -> 54
          105 -> 103
          106 -> 155
          107 -> 238
          108 -> 87
          109 -> 249
          110 -> 5
          111 -> 210
          112 -> 108
          113 -> 132
          114 -> 89
          115 -> 196
          116 -> 195
          117 -> 148
          118 -> 164
          119 -> 212
          120 -> 165
          121 -> 181
          122 -> 216
          123 -> 236
          124 -> 194
          125 -> 191
          126 -> 111
          127 -> 66
          128 -> 230
          129 -> 83
          130 -> 200
          131 -> 224
          132 -> 94
          133 -> 121
          134 -> 182
          135 -> 118
          136 -> 6
          137 -> 115
          138 -> 228
          139 -> 177
          140 -> 234
          141 -> 99
          142 -> 211
          143 -> 7
          144 -> 147
          145 -> 2
          146 -> 41
          147 -> 56
          148 -> 117
          149 -> 58
          150 -> 244
          151 -> 31
          152 -> 217
          153 -> 185
          154 -> 183
          155 -> 199
          156 -> 86
          157 -> 242
          158 -> 235
          159 -> 74
          160 -> 247
          161 -> 248
          162 -> 204
          163 -> 13
          164 -> 45
          165 -> 114
          166 -> 233
          167 -> 62
          168 -> 201
          169 -> 101
          170 -> 106
          171 -> 102
          172 -> 15
          173 -> 17
          174 -> 9
          175 -> 44
          176 -> 23
          177 -> 4
          178 -> 139
          179 -> 153
          180 -> 143
          181 -> 125
          182 -> 93
          183 -> 14
          184 -> 163
          185 -> 142
          186 -> 49
          187 -> 0
          188 -> 160
          189 -> 128
          190 -> 189
          191 -> 104
          192 -> 22
          193 -> 71
          194 -> 197
          195 -> 193
          196 -> 50
          197 -> 67
          198 -> 206
          199 -> 32
          200 -> 75
          201 -> 63
          202 -> 27
          203 -> 123
          204 -> 184
          205 -> 79
          206 -> 69
          207 -> 38
          208 -> 77
          209 -> 116
          210 -> 250
          211 -> 159
          212 -> 232
          213 -> 95
          214 -> 145
          215 -> 61
          216 -> 127
          217 -> 107
          218 -> 192
          219 -> 40
          220 -> 85
          221 -> 203
          222 -> 156
          223 -> 208
          224 -> 134
          225 -> 19
          226 -> 20
          227 -> 120
          228 -> 119
          229 -> 219
          230 -> 36
          231 -> 198
          232 -> 152
          233 -> 91
          234 -> 188
          235 -> 90
          236 -> 37
          237 -> 109
          238 -> 227
          239 -> 64
          240 -> 135
          241 -> 73
          242 -> 229
          243 -> 10
          244 -> 137
          245 -> 70
          246 -> 16
          247 -> 46
          248 -> 169
          249 -> 122
          250 -> 253
          251 -> 97
          252 -> 220
          253 -> 158
          254 -> 57
          else -> 80
        }
        val mixedKey = key xor seed
        // Both keys subtract the shift and wrap into 0..255. For example, a low byte of 10 with a
        // shift of 30 gives -20, and adding 256 makes it 236.
        var evenKey = (mixedKey and 0xff) - shift
        if (evenKey < 0) {
          evenKey += 256
        }
        // The odd-position key comes from bits 8 to 15 of key xor seed.
        var oddKey = ((mixedKey and 0xffff) ushr 8) - shift
        if (oddKey < 0) {
          oddKey += 256
        }
        // Even and odd positions use separate keys. After each character, its key is rotated right
        // by 3 within 8 bits and XORed with the decoded character, so each output depends on all
        // earlier characters of the same parity. For example, a key of 1 rotates to 32.
        for (j in chars.indices) {
          if (j % 2 == 0) {
            chars[j] = (chars[j].code xor evenKey).toChar()
            evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[j].code) and 0xff
          }
          else {
            chars[j] = (chars[j].code xor oddKey).toChar()
            oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[j].code) and 0xff
          }
        }
        // Stored interned, so later calls for this slot return the cached string without decoding
        // again.
        decryptedStrings[slot] = String(chars).intern()
      }
      return decryptedStrings[slot]!!
    }
  }
}
