/*
 * Shows a settings page whose UI is supplied by a remote backend through a ConfigurableModel.
 * createComponent returns a loading panel and registers the model in the settings session. When
 * the panel is attached, requestContent publishes a ConfigurableComponent, and the backend's reply
 * replaces the loading indicator. A remote top component controller model is bridged to the local
 * TopComponentController once both sides exist. isModified, apply and reset only fire signals on
 * the model, and every subscription hangs on one nested lifetime that disposeUIResources
 * terminates.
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
import com.jetbrains.rd.util.lifetime.LifetimeDefinition
import com.jetbrains.rd.util.put
import com.jetbrains.rd.util.reactive.adviseOnce
import com.jetbrains.rd.util.reactive.fire
import com.jetbrains.rdclient.protocol.IPermittedModalities
import java.awt.BorderLayout
import java.awt.Component
import java.awt.event.ActionListener
import javax.swing.Box
import javax.swing.BoxLayout
import javax.swing.JComponent
import javax.swing.JLabel
import javax.swing.JPanel
import javax.swing.JScrollPane
import javax.swing.SwingConstants
import javax.swing.event.AncestorEvent
import org.jetbrains.annotations.Contract

/**
 * Client-side [Configurable] whose content, top component and state are provided through a [ConfigurableModel]
 * registered in the [settingsSession].
 *
 * @see ThinClientRemoteSettingsManager
 * @see RemoteSettingsSession
 */
open class ThinClientRemoteConfigurable(
  private val settingsSession: RemoteSettingsSession,
  private val session: ClientAppSession,
  private val configurableInfo: ConfigurableInfo)
  : HierarchicalConfigurable,
    Weighted,
    Configurable.TopComponentProvider,
    Configurable.VariableProjectAppLevel,
    ConfigurableProjectProvider,
    ConfigurableMarkerProvider,
    Configurable.NoScroll,
    Configurable.NoMargin,
    Configurable.ClassCastChecker,
    SearchableConfigurable,
    RemoteConfigurableMarker
{
  // Nested in the session's settings manager lifetime and ended by disposeUIResources. Every
  // advise, the loading panel's disposable and the model entry put into the session are bound to
  // it, so terminating it detaches all of them at once.
  private val mySwingComponentLifetimeDefinition: LifetimeDefinition =
    ThinClientRemoteSettingsManager.getInstance(session).defineNestedLifetime()

  private val mySwingComponentLifetime: Lifetime
    get() = mySwingComponentLifetimeDefinition.lifetime

  // Null until createComponent runs; requestContent throws IllegalStateException if called before
  // that.
  private var myConfigurableModel: ConfigurableModel? = null
  private var myLoadingPanel: JBLoadingPanel? = null
  private var myLoadingPanelContent: JComponent? = null
  // Maintained by the loading panel's ancestor listener; while true,
  // disposeContentComponentIfPossible leaves the content in place.
  private var isLoadingPanelVisible: Boolean = false

  private var myTopComponent: JComponent? = null
  // Evaluated on first access and null when configurableInfo is not a top component provider, in
  // which case getCenterComponent throws.
  private val myTopComponentPanel = lazy { if (isAvailable()) JPanel(BorderLayout()) else null }
  private var isTopComponentPanelVisible: Boolean = false
  private var localTopComponentController: Configurable.TopComponentController? = null
  private var remoteTopComponentControllerModel: TopComponentControllerModel? = null
  // Prevents subscribing the local controller to the remote model twice; cleared on lifetime
  // termination and when the top component is dropped.
  private var isRemoteTopComponentControllerLinked = false

  // When set, these win over the values in configurableInfo for getId and getParentId.
  private var overriddenId: String? = null
  private var overriddenParentId: String? = null

  // Computed at construction from getProject(), so a project-level configurable shares the
  // manager's cache for that project. While a component is in this cache, both dispose*IfPossible
  // methods keep it.
  private val directTransferComponentsCache = ThinClientRemoteSettingsManager.getInstance(session).getDirectTransferComponentsCache(getProject())

  private var markerText: String? = null

  // Evicts this configurable's components from the shared cache when the Swing lifetime ends, so
  // the cache no longer holds them.
  init {
    mySwingComponentLifetime.onTermination {
      LOG.trace(decodeString(-86780441, -86780787, 55997696808626L.toInt()) + getId())
      myLoadingPanelContent?.let { directTransferComponentsCache.remove(it) }
      myTopComponent?.let { directTransferComponentsCache.remove(it) }
      isRemoteTopComponentControllerLinked = false
    }
  }

  // Only changes what getId returns; the model is still registered with the backend under
  // configurableInfo.id.
  fun overrideId(newId: String) {
    overriddenId = newId
  }

  fun overrideParentId(newParentId: String) {
    overriddenParentId = newParentId
  }

  override fun getId(): String {
    return overriddenId ?: configurableInfo.id
  }

  // Each call builds a fresh loading panel and model, both tied to the Swing lifetime.
  override fun createComponent(): JComponent? {
    // allow protocol messages to be processed under the current modality
    IPermittedModalities.getInstance().allowPumpProtocolUnderCurrentModality()
    // The panel's disposable is nested in the lifetime, so disposeUIResources also disposes the
    // panel.
    val loadingPanel = JBLoadingPanel(BorderLayout(), mySwingComponentLifetime.createNestedDisposable())
    loadingPanel.name = decodeString(1362465766, -1362492580, 61578308604089L.toInt())
    myLoadingPanel = loadingPanel.also { it.startLoading() }
    // ancestorAdded fires on every attach; requestContent ignores repeats while the model still
    // holds a content component, so re-showing the page does not ask the backend again.
    loadingPanel.addAncestorListener(object : AncestorListenerAdapter() {
      override fun ancestorAdded(event: AncestorEvent?) {
        isLoadingPanelVisible = true
        requestContent()
      }

      override fun ancestorRemoved(event: AncestorEvent?) {
        isLoadingPanelVisible = false
        disposeContentComponentIfPossible()
      }
    })
    // The panel listener only tracks visibility, which disposeTopComponentIfPossible checks before
    // removing anything.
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
    // Keyed by configurableInfo.id, not getId(), so overrideId does not change which backend
    // configurable answers.
    val configurableModel = ConfigurableModel(configurableInfo.id)
    // Every change of the remote modified flag asks the open settings editor to refresh, which
    // lets it call isModified again.
    configurableModel.isModified.advise(mySwingComponentLifetime) {
      ApplicationManager.getApplication().messageBus.syncPublisher(ExternalUpdateRequest.TOPIC).requestUpdate(this)
    }
    myConfigurableModel = configurableModel
    // The entry is removed from configurablesModels when the Swing lifetime terminates.
    settingsSession.configurablesModels.put(mySwingComponentLifetime, configurableInfo.id, configurableModel)
    return loadingPanel
  }

  // Requires createComponent to have run. After disposeContentComponentIfPossible clears
  // contentComponent, the next attach requests new content.
  private fun requestContent() {
    val configurableModel = this.myConfigurableModel ?: throw IllegalStateException()
    if (configurableModel.contentComponent.value != null) {
      // content has already been requested
      return
    }
    val contentComponent = ConfigurableComponent().also { it.content.adviseOnce(mySwingComponentLifetime) { contentModel ->
      val component = when (contentModel) {
        is BeControlConfigurableComponentContent -> contentModel.beControl.getView(mySwingComponentLifetime)
        is EmptyConfigurableComponentContent -> createDefaultContent()
        else -> throw IllegalStateException(decodeString(-1104384247, -1104400752, 130737700088897L.toInt()) + contentModel.javaClass)
      }
      LOG.trace(decodeString(-1104384248, 1104391616, 130737700088897L.toInt()) + getId())
      // The cache receives disposeContentComponentIfPossible as its callback; that method does
      // nothing while the cache still contains the component.
      directTransferComponentsCache.putAsFirst(component, this::disposeContentComponentIfPossible)
      // The content is added to the panel created in createComponent; a missing panel means
      // createComponent never ran.
      val loadingPanel = myLoadingPanel ?: throw IllegalStateException()
      setLoadedContent(loadingPanel, component)
    } }

    configurableModel.contentComponent.set(contentComponent)
  }

  // Same request-once pattern as requestContent: it returns early while a TopComponentModel is
  // already set, and each callback handles only the first value.
  private fun requestTopComponent() {
    val configurableModel = this.myConfigurableModel ?: throw IllegalStateException()
    if (configurableModel.topComponentModel.value != null) {
      // top component has already been requested
      return
    }

    val topComponentModel = TopComponentModel().also { topComponent ->
      topComponent.topComponent.adviseOnce(mySwingComponentLifetime) {
        val view = it.getView(mySwingComponentLifetime)
        myTopComponent = view
        LOG.trace(decodeString(-1259252144, 1259265364, 25884508624159L.toInt()) + getId())
        directTransferComponentsCache.putAsFirst(view, this::disposeTopComponentIfPossible)
        val panel = myTopComponentPanel.value
                    ?: throw IllegalStateException(decodeString(-1259252141, -1259246017, 25884508624159L.toInt()))
        // The view replaces the panel's content area, and revalidate makes the layout pick it up.
        panel.add(view, decodeString(-1259252148, 1259264892, 25884508624159L.toInt()))
        panel.revalidate()
      }
      topComponent.topComponentControllerModel.adviseOnce(mySwingComponentLifetime) {
        // The remote controller may arrive before or after getCenterComponent; linking waits for
        // both.
        remoteTopComponentControllerModel = it
        tryToLinkRemoteTopComponentController()
      }
    }

    configurableModel.topComponentModel.set(topComponentModel)
  }

  // Stopping the indicator before adding the component keeps the spinner from covering the new
  // content.
  private fun setLoadedContent(loadingPanel: JBLoadingPanel, component: JComponent) {
    loadingPanel.stopLoading()
    myLoadingPanelContent = component
    loadingPanel.add(component, decodeString(-1507940819, -1507931841, 3026444019057L.toInt()))
    component.revalidate()
  }

  // Removes the content from the panel's content area, not the panel itself, and restarts the
  // spinner so a later attach shows loading until new content arrives.
  private fun removeLoadedContent(loadingPanel: JBLoadingPanel) {
    val content = myLoadingPanelContent
    if (content != null) {
      myLoadingPanel?.contentPanel?.remove(content)
    }
    myLoadingPanelContent = null
    loadingPanel.startLoading()
  }

  // With no children, shows a centred message at a preferred size of 800 by 600 scaled by JBUI.
  // Otherwise, shows a header and one link per child that opens that child's page.
  private fun createDefaultContent(): JComponent {
    val panel = BorderLayoutPanel().apply { border = JBUI.Borders.empty(11, 16, 16, 16) }
    val children = configurableInfo.children
    if (children.isNullOrEmpty()) {
      val message = IdeBundle.message(decodeString(2066275582, -2066266494, 55136561438627L.toInt()))
      panel.add(decodeString(2066275568, -2066263616, 55136561438627L.toInt()), JLabel(message, SwingConstants.CENTER))
      panel.preferredSize = JBUI.size(800, 600)
    }
    else {
      // Falls back to the display name when the backend sends no description.
      val description = configurableInfo.description ?: configurableInfo.displayName
      panel.addToTop(JLabel(description))

      val content = JPanel()
      content.layout = BoxLayout(content, BoxLayout.Y_AXIS)
      content.add(Box.createVerticalStrut(10))
      panel.add(content, decodeString(2066275568, -2066263616, 55136561438627L.toInt()))

      children.forEach { child ->
        val configurableChild = child as? ConfigurableChild ?: return@forEach
        val onClick = ActionListener {
          // The target is resolved when the link is clicked, not when the page is built; if it is
          // not found, a warning is logged and nothing happens.
          val configurable = ThinClientRemoteSettingsConfigurationGroupsHelper.getInstance(session)
            .getConfigurableFromId(getProject(), configurableChild.id)
          if (configurable == null) {
            LOG.warn(decodeString(-1705071289, -1705053597, 19390072286725L.toInt()) + configurableChild.id +
                     decodeString(-1705071290, -1705065021, 19390072286725L.toInt()))
            return@ActionListener
          }
          // Navigates inside the enclosing SettingsEditor; if the panel is not inside one, the
          // click has no effect.
          ComponentUtil.getParentOfType(SettingsEditor::class.java, panel)?.select(configurable)
        }
        ActionLink(configurableChild.displayName, onClick).also {
          it.border = JBUI.Borders.empty(1, 17, 3, 1)
          content.add(it)
        }
      }
      val scrollPane = ScrollPaneFactory.createScrollPane(panel, true)
      scrollPane.horizontalScrollBarPolicy = JScrollPane.HORIZONTAL_SCROLLBAR_NEVER
    }
    return panel
  }

  // Fires a check request and returns the last value the model holds; it returns false before
  // createComponent. A later change of isModified triggers an editor refresh through the listener
  // in createComponent.
  override fun isModified(): Boolean {
    myConfigurableModel?.checkIsModified?.fire()
    return myConfigurableModel?.isModified?.value ?: false
  }

  // Does nothing before createComponent has created a model.
  override fun apply() {
    myConfigurableModel?.apply?.fire(Unit)
  }

  override fun reset() {
    // simple reset should be available only with non-empty content
    val model = myConfigurableModel ?: return
    model.contentComponent.value?.content?.valueOrNull ?: return
    model.reset?.fire(Unit) ?: return
  }

  // Triggers the onTermination block in init, removes the model from the session and disposes the
  // loading panel.
  override fun disposeUIResources() {
    mySwingComponentLifetimeDefinition.terminate()
  }

  @Contract(pure = true)
  @NlsContexts.ConfigurableName
  override fun getDisplayName(): String {
    return configurableInfo.displayName
  }

  override fun getParentId(): String? {
    return overriddenParentId ?: configurableInfo.parentId
  }

  /**
   * Wraps a non-null child into a [ThinClientCompositeConfigurableWrapper]; a null child leaves this configurable as is.
   */
  override fun addChild(configurable: Configurable?): HierarchicalConfigurable {
    configurable ?: return this
    return ThinClientCompositeConfigurableWrapper(this, configurable)
  }

  // Also decides whether myTopComponentPanel is created.
  override fun isAvailable(): Boolean {
    return configurableInfo.isTopComponentProvider
  }

  // Stores the controller and links it immediately if the remote controller model has already
  // arrived.
  override fun getCenterComponent(controller: Configurable.TopComponentController): Component {
    localTopComponentController = controller
    tryToLinkRemoteTopComponentController()
    return myTopComponentPanel.value ?: throw IllegalStateException()
  }

  // Called from both sides; whichever of the local and remote controllers arrives second performs
  // the link, and the flag keeps a third call from subscribing again.
  private fun tryToLinkRemoteTopComponentController() {
    val localController = localTopComponentController ?: return
    val remoteControllerModel = remoteTopComponentControllerModel ?: return
    if (isRemoteTopComponentControllerLinked) return

    isRemoteTopComponentControllerLinked = true
    // A null left component from the backend clears the local one.
    remoteControllerModel.topLeftComponent.advise(mySwingComponentLifetime) {
      localController.setLeftComponent(it?.getView(mySwingComponentLifetime))
    }
    remoteControllerModel.showProgress.advise(mySwingComponentLifetime) { localController.showProgress(it) }
    remoteControllerModel.showProject.advise(mySwingComponentLifetime) { localController.showProject(it) }
  }

  /**
   * Removes the content component unless it is still held by the transfer cache or the loading panel is visible,
   * and drops the content component of the model.
   */
  private fun disposeContentComponentIfPossible() {
    // Returns early while the cache still holds the content or the panel is displayed. Otherwise
    // it restores the spinner and clears the model's contentComponent so the next attach requests
    // content again.
    myLoadingPanelContent?.also { content ->
      if (directTransferComponentsCache.contains(content)) return
      if (this.isLoadingPanelVisible) return

      LOG.trace(decodeString(-796320539, -796304973, 101875827957683L.toInt()) + getId())
      myLoadingPanel?.also { removeLoadedContent(it) }
      this.myLoadingPanelContent = null
      myConfigurableModel?.contentComponent?.set(null)
    }
  }

  /**
   * Removes the top component unless it is still held by the transfer cache or the top component panel is visible,
   * and drops the top component model.
   */
  private fun disposeTopComponentIfPossible() {
    // Same two guards as the content case. Clearing the link flag lets a later remote controller
    // model be linked again.
    myTopComponent?.also { component ->
      if (directTransferComponentsCache.contains(component)) return
      if (this.isTopComponentPanelVisible) return

      LOG.trace(decodeString(575927788, 575923453, 14736608704187L.toInt()) + getId())
      myTopComponent?.also { myTopComponentPanel.value?.remove(it) }
      this.myTopComponent = null
      myConfigurableModel?.topComponentModel?.set(null)
      isRemoteTopComponentControllerLinked = false
    }
  }

  override fun getWeight(): Int = configurableInfo.weight

  // A configurable is project-level exactly when the backend sent a project id.
  override fun isProjectLevel(): Boolean = configurableInfo.projectId != null

  override fun getProject(): Project? {
    return configurableInfo.projectId?.toProject()
  }

  override fun getMarkerText(): String? {
    return markerText
  }

  override fun setMarkerText(text: String?) {
    markerText = text
  }

  // Compares the backend class name with the requested type's exact name, so asking for a
  // supertype or interface returns false.
  override fun <T> tryToCast(type: Class<T>): Boolean {
    return configurableInfo.className == type.name
  }

  companion object {
    // strings are kept encoded; each one is decoded on first use and cached
    private val encodedStrings: Array<String?> = unpackEncodedStrings()
    /**
     * One cache slot per string; decodeString fills a slot on first use.
     */
    private val decodedStrings: Array<String?> = arrayOfNulls(27)

    private val LOG: Logger = Logger.getInstance(ThinClientRemoteConfigurable::class.java)

    /**
     * Walks each blob in turn. Each segment's characters are XORed with the blob key combined with
     * segmentMask of the position modulo 7. Each segment is interned into the next slot, and the
     * loop stops when the next segment would start at or past the blob's end.
     */
    private fun unpackEncodedStrings(): Array<String?> {
      val strings = arrayOfNulls<String>(27)
      var count = 0
      // every segment after the first one of a blob is preceded by a char holding its length
      for ((blob, firstLength, blobKey) in listOf(Triple("", 15, 46), Triple("", 8, 106))) {
        var start = 0
        var length = firstLength
        while (true) {
          val chars = blob.substring(start, start + length).toCharArray()
          for (i in chars.indices) {
            chars[i] = (chars[i].code xor (blobKey xor segmentMask(i % 7))).toChar()
          }
          strings[count++] = String(chars).intern()
          val next = start + length
          if (next >= blob.length) break
          length = blob[next].code
          start = next + 1
        }
      }
      return strings
    }

    /**
     * Position-dependent mask that repeats every seven characters.
     */
    private fun segmentMask(position: Int): Int = when (position) {
      0 -> 26
      1 -> 75
      2 -> 115
      3 -> 76
      4 -> 3
      5 -> 111
      else -> 52
    }

    /**
     * The slot is the low 16 bits of index xor key xor 0x435a, and a cached result is returned at
     * once.
     */
    private fun decodeString(index: Int, seed: Int, key: Int): String {
      val slot = (index xor key xor 0x435a) and 0xffff
      decodedStrings[slot]?.let { return it }
      val chars = encodedStrings[slot]!!.toCharArray()
      // The first character's low byte picks an offset that is subtracted from both running keys.
      val offset = keyOffset(chars[0].code and 0xff)
      val mixed = seed xor key
      // A key that goes negative is wrapped into 0..255: a low byte of 10 with an offset of 30
      // gives -20, which becomes 236.
      var evenKey = (mixed and 0xff) - offset
      if (evenKey < 0) {
        evenKey += 256
      }
      var oddKey = ((mixed and 0xffff) ushr 8) - offset
      if (oddKey < 0) {
        oddKey += 256
      }
      // Even and odd positions use separate keys. After each character, its key is rotated right
      // by three bits within one byte and XORed with the decoded character code, so each result
      // depends on all earlier characters at that parity.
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
      val decoded = String(chars).intern()
      decodedStrings[slot] = decoded
      return decoded
    }

    /**
     * Maps each value 0 to 254 to a byte offset; 255 falls to the else branch because the caller
     * masks its input to one byte.
     */
    private fun keyOffset(code: Int): Int = when (code) {
      0 -> 25; 1 -> 22; 2 -> 199; 3 -> 23; 4 -> 26; 5 -> 185; 6 -> 104; 7 -> 57
      8 -> 189; 9 -> 237; 10 -> 175; 11 -> 212; 12 -> 146; 13 -> 151; 14 -> 201; 15 -> 93
      16 -> 209; 17 -> 16; 18 -> 77; 19 -> 181; 20 -> 242; 21 -> 215; 22 -> 30; 23 -> 154
      24 -> 131; 25 -> 135; 26 -> 186; 27 -> 158; 28 -> 182; 29 -> 39; 30 -> 29; 31 -> 18
      32 -> 32; 33 -> 70; 34 -> 106; 35 -> 152; 36 -> 11; 37 -> 58; 38 -> 221; 39 -> 136
      40 -> 195; 41 -> 9; 42 -> 48; 43 -> 116; 44 -> 121; 45 -> 28; 46 -> 254; 47 -> 226
      48 -> 128; 49 -> 130; 50 -> 238; 51 -> 109; 52 -> 108; 53 -> 220; 54 -> 98; 55 -> 15
      56 -> 126; 57 -> 47; 58 -> 51; 59 -> 101; 60 -> 255; 61 -> 169; 62 -> 74; 63 -> 0
      64 -> 157; 65 -> 113; 66 -> 73; 67 -> 63; 68 -> 87; 69 -> 207; 70 -> 122; 71 -> 31
      72 -> 234; 73 -> 204; 74 -> 137; 75 -> 250; 76 -> 187; 77 -> 38; 78 -> 198; 79 -> 230
      80 -> 172; 81 -> 103; 82 -> 53; 83 -> 205; 84 -> 46; 85 -> 165; 86 -> 82; 87 -> 111
      88 -> 99; 89 -> 71; 90 -> 177; 91 -> 55; 92 -> 180; 93 -> 145; 94 -> 147; 95 -> 173
      96 -> 1; 97 -> 155; 98 -> 100; 99 -> 132; 100 -> 211; 101 -> 96; 102 -> 88; 103 -> 139
      104 -> 133; 105 -> 167; 106 -> 227; 107 -> 148; 108 -> 168; 109 -> 225; 110 -> 160; 111 -> 228
      112 -> 12; 113 -> 33; 114 -> 170; 115 -> 89; 116 -> 50; 117 -> 240; 118 -> 239; 119 -> 164
      120 -> 19; 121 -> 75; 122 -> 79; 123 -> 41; 124 -> 156; 125 -> 21; 126 -> 40; 127 -> 90
      128 -> 241; 129 -> 119; 130 -> 37; 131 -> 191; 132 -> 72; 133 -> 143; 134 -> 92; 135 -> 117
      136 -> 24; 137 -> 235; 138 -> 127; 139 -> 34; 140 -> 78; 141 -> 197; 142 -> 124; 143 -> 7
      144 -> 233; 145 -> 94; 146 -> 213; 147 -> 114; 148 -> 203; 149 -> 95; 150 -> 65; 151 -> 200
      152 -> 163; 153 -> 176; 154 -> 236; 155 -> 118; 156 -> 208; 157 -> 107; 158 -> 153; 159 -> 194
      160 -> 45; 161 -> 247; 162 -> 166; 163 -> 150; 164 -> 232; 165 -> 35; 166 -> 20; 167 -> 68
      168 -> 223; 169 -> 81; 170 -> 140; 171 -> 61; 172 -> 59; 173 -> 141; 174 -> 64; 175 -> 179
      176 -> 120; 177 -> 115; 178 -> 110; 179 -> 52; 180 -> 62; 181 -> 159; 182 -> 248; 183 -> 193
      184 -> 4; 185 -> 105; 186 -> 149; 187 -> 183; 188 -> 246; 189 -> 224; 190 -> 253; 191 -> 251
      192 -> 196; 193 -> 217; 194 -> 192; 195 -> 202; 196 -> 56; 197 -> 27; 198 -> 102; 199 -> 252
      200 -> 229; 201 -> 85; 202 -> 123; 203 -> 3; 204 -> 206; 205 -> 36; 206 -> 125; 207 -> 67
      208 -> 142; 209 -> 178; 210 -> 171; 211 -> 222; 212 -> 245; 213 -> 6; 214 -> 83; 215 -> 5
      216 -> 84; 217 -> 17; 218 -> 14; 219 -> 249; 220 -> 190; 221 -> 49; 222 -> 214; 223 -> 42
      224 -> 13; 225 -> 69; 226 -> 188; 227 -> 86; 228 -> 2; 229 -> 184; 230 -> 8; 231 -> 144
      232 -> 112; 233 -> 244; 234 -> 138; 235 -> 134; 236 -> 10; 237 -> 43; 238 -> 54; 239 -> 66
      240 -> 210; 241 -> 80; 242 -> 219; 243 -> 162; 244 -> 161; 245 -> 231; 246 -> 218; 247 -> 60
      248 -> 97; 249 -> 44; 250 -> 91; 251 -> 216; 252 -> 76; 253 -> 129; 254 -> 243
      else -> 174
    }
  }
}
