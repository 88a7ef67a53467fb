/*
 * Shows a settings page whose content lives on the host. createComponent returns a loading panel
 * and registers a ConfigurableModel in the remote settings session. Whenever that panel is
 * attached to the UI, it asks the host for content and, for top-component providers, a top
 * component. Replies become Swing views that are placed in panels and registered in a shared
 * direct-transfer cache, whose eviction callbacks drop components that are neither cached nor
 * visible and clear the model so they are requested again. Apply, reset and modification checks
 * are forwarded as signals, and everything is bound to one nested lifetime that disposeUIResources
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
import com.jetbrains.rd.util.put
import com.jetbrains.rd.util.lifetime.Lifetime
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
import javax.swing.ScrollPaneConstants
import javax.swing.event.AncestorEvent
import org.jetbrains.annotations.Contract

/**
 * Client-side settings page for a configurable provided by the host. Its content and top component
 * are requested from the host through [ConfigurableModel] and shown once they arrive.
 */
class ThinClientRemoteConfigurable(
  private val settingsSession: RemoteSettingsSession,
  private val session: ClientAppSession,
  private val configurableInfo: ConfigurableInfo): HierarchicalConfigurable,
                                                   Weighted,
                                                   Configurable.TopComponentProvider,
                                                   Configurable.VariableProjectAppLevel,
                                                   ConfigurableProjectProvider,
                                                   ConfigurableMarkerProvider,
                                                   Configurable.NoScroll,
                                                   Configurable.NoMargin,
                                                   Configurable.ClassCastChecker,
                                                   SearchableConfigurable,
                                                   RemoteConfigurableMarker {

  /**
   * Nested in the settings manager's lifetime; every subscription, view and disposable below is
   * bound to it, so terminating it tears them all down together.
   */
  private val mySwingComponentLifetimeDefinition = ThinClientRemoteSettingsManager.getInstance(session).defineNestedLifetime()
  private val mySwingComponentLifetime: Lifetime
    get() = mySwingComponentLifetimeDefinition.lifetime

  /**
   * Null until createComponent runs; requestContent and requestTopComponent throw
   * IllegalStateException if called before that.
   */
  private var myConfigurableModel: ConfigurableModel? = null

  private var myLoadingPanel: JBLoadingPanel? = null
  private var myLoadingPanelContent: JComponent? = null
  /**
   * Set and cleared by the loading panel's ancestor listener; while true,
   * disposeContentComponentIfPossible keeps the content.
   */
  private var isLoadingPanelVisible = false

  private var myTopComponent: JComponent? = null
  /**
   * Built on first access and stays null when the host configurable is not a top-component
   * provider, in which case getCenterComponent throws.
   */
  private val myTopComponentPanel: Lazy<JPanel?> = lazy {
    if (isAvailable()) JPanel(BorderLayout()) else null
  }
  /**
   * Counterpart of isLoadingPanelVisible for the top panel; blocks disposeTopComponentIfPossible
   * while true.
   */
  private var isTopComponentPanelVisible = false


  /**
   * The local controller comes from getCenterComponent and the remote one from the host; linking
   * needs both, so whichever arrives second performs it.
   */
  private var localTopComponentController: TopComponentController? = null
  private var remoteTopComponentControllerModel: TopComponentControllerModel? = null
  /**
   * Guards against subscribing twice; cleared on teardown and on top component eviction so a newly
   * received remote model can be linked.
   */
  private var isRemoteTopComponentControllerLinked: Boolean = false

  // When set, these replace the ids provided by configurableInfo
  private var overriddenId: String? = null
  /**
   * Used only by getParentId; null falls back to configurableInfo.parentId.
   */
  private var overriddenParentId: String? = null

  /**
   * Shared per-project cache: components registered with putAsFirst stay alive while they remain
   * in it, and their eviction callback decides whether to drop them.
   */
  private val directTransferComponentsCache = ThinClientRemoteSettingsManager.getInstance(session).getDirectTransferComponentsCache(project)

  init {
    // On teardown both components are taken out of the shared cache, and the link flag is cleared
    // so nothing is considered linked any more.
    mySwingComponentLifetime.onTermination {
      LOG.trace(decodeString(-1295533189, -1295519183, 75446691043914L.toInt()) + id)

      myLoadingPanelContent?.let {
        directTransferComponentsCache.remove(it)
      }

      myTopComponent?.let {
        directTransferComponentsCache.remove(it)
      }

      isRemoteTopComponentControllerLinked = false
    }
  }

  /**
   * Changes only what getId reports; the model is still created and registered under
   * configurableInfo.id, so the host-side key is unaffected.
   */
  fun overrideId(newId: String) {
    overriddenId = newId
  }

  fun overrideParentId(newParentId: String) {
    overriddenParentId = newParentId
  }

  override fun getId(): String {
    return overriddenId ?: configurableInfo.id
  }

  /**
   * Must run before requestContent and requestTopComponent, which depend on myConfigurableModel
   * and myLoadingPanel; returns the loading panel at once, before any content exists.
   */
  override fun createComponent(): JComponent? {
    // Let the protocol be pumped under the modality the settings dialog is created in
    IPermittedModalities.getInstance().allowPumpProtocolUnderCurrentModality()

    // The panel's disposable is nested in the page lifetime, so the panel is disposed when
    // disposeUIResources terminates it.
    val loadingPanel = JBLoadingPanel(
      BorderLayout(),
      mySwingComponentLifetime.createNestedDisposable()
    )
    loadingPanel.name = decodeString(560412000, 560430293, 104517468722267L.toInt())

    myLoadingPanel = loadingPanel

    // The spinner stays until setLoadedContent stops it.
    loadingPanel.startLoading()

    // Fires on every attach, including reselecting the page after eviction; the request methods
    // return early while a request is pending or content is loaded, so repeats are harmless.
    loadingPanel.addAncestorListener(object: AncestorListenerAdapter() {
      override fun ancestorAdded(event: AncestorEvent?) {
        isLoadingPanelVisible = true
        requestContent()
        if (isAvailable()) requestTopComponent()
      }

      override fun ancestorRemoved(event: AncestorEvent?) {
        isLoadingPanelVisible = false
      }
    })

    if (isAvailable()) {
      // Only registered for top-component providers, matching the lazy panel being non-null.
      myTopComponentPanel.value?.addAncestorListener(object: AncestorListenerAdapter() {
        override fun ancestorAdded(event: AncestorEvent?) {
          isTopComponentPanelVisible = true
        }

        override fun ancestorRemoved(event: AncestorEvent?) {
          isTopComponentPanelVisible = false
        }
      })
    }

    val configurableModel = ConfigurableModel(configurableInfo.id)
    // Each change of the host's modified flag asks the settings editor to refresh, which calls
    // isModified again.
    configurableModel.isModified.advise(mySwingComponentLifetime) {
      val notifier = ApplicationManager.getApplication().messageBus.syncPublisher(ExternalUpdateRequest.TOPIC)
      notifier.requestUpdate(this)
    }
    myConfigurableModel = configurableModel

    // Registered under the page lifetime and keyed by configurableInfo.id, the same key the model
    // was created with.
    settingsSession.configurablesModels.put(mySwingComponentLifetime, configurableInfo.id,
      configurableModel)

    return loadingPanel
  }

  /**
   * A non-null contentComponent means a request is pending or content is loaded, so nothing is
   * sent; otherwise the reply handler is attached before the component is set on the model, so no
   * reply can be missed.
   */
  internal fun requestContent() {
    val configurableModel = myConfigurableModel ?: throw IllegalStateException()

    if (configurableModel.contentComponent.value != null) return

    val configurableComponent = ConfigurableComponent()

    // Only the first content value is handled: a BeControl becomes its view, an empty content
    // becomes the locally built default page, and any other type throws.
    configurableComponent.content.adviseOnce(mySwingComponentLifetime) {
      val component: JComponent =
        when (it) {
          is BeControlConfigurableComponentContent -> {
            it.beControl.getView(mySwingComponentLifetime)
          }
          is EmptyConfigurableComponentContent -> {
            createDefaultContent()
          }
          else -> {
            throw IllegalStateException(decodeString(-1654867196, 1654858867, 25561005234728L.toInt()) + it::class.java)
          }
        }

      LOG.trace(decodeString(-1654867195, 1654871148, 25561005234728L.toInt()) + id)
      // Registers the content so the cache's eviction runs disposeContentComponentIfPossible.
      directTransferComponentsCache.putAsFirst(component, ::disposeContentComponentIfPossible)

      val loadingPanel = myLoadingPanel ?: throw IllegalStateException()

      setLoadedContent(loadingPanel, component)
    }

    // Setting the component last is what sends the request.
    configurableModel.contentComponent.set(configurableComponent)
  }

  internal fun requestTopComponent() {
    val configurableModel = myConfigurableModel ?: throw IllegalStateException()

    // Same pending-or-loaded check as requestContent, applied to the top component model.
    if (configurableModel.topComponentModel.value != null) return

    val topComponentModel = TopComponentModel()

    // The view and the controller model arrive on separate signals, each handled once, in either
    // order.
    topComponentModel.topComponent.adviseOnce(mySwingComponentLifetime) {
      val component: JComponent = it.getView(mySwingComponentLifetime)

      myTopComponent = component

      LOG.trace(decodeString(-1463762041, -1463754578, 19242917257900L.toInt()) + id)
      directTransferComponentsCache.putAsFirst(component, ::disposeTopComponentIfPossible)

      // The panel exists only for top-component providers; requestTopComponent is called only when
      // isAvailable, otherwise this throws.
      myTopComponentPanel.value?.let { topComponentPanel ->
        topComponentPanel.add(component, decodeString(-1463762021, 1463778265, 19242917257900L.toInt()))
        topComponentPanel.revalidate()
      } ?: throw IllegalStateException(decodeString(-1463762044, -1463757173, 19242917257900L.toInt()))
    }

    topComponentModel.topComponentControllerModel.adviseOnce(mySwingComponentLifetime) { topComponentControllerModel ->
      remoteTopComponentControllerModel = topComponentControllerModel
      tryToLinkRemoteTopComponentController()
    }

    configurableModel.topComponentModel.set(topComponentModel)
  }

  /**
   * Stops the spinner, records the component as the current content so eviction can find it, and
   * adds it to the panel.
   */
  private fun setLoadedContent(loadingPanel: JBLoadingPanel, component: JComponent) {
    loadingPanel.stopLoading()

    myLoadingPanelContent = component

    loadingPanel.add(component as Component, decodeString(-1107793356, -1107795089, 57622389050124L.toInt()))

    component.revalidate()
  }

  /**
   * Restarts the spinner so that the next attach shows loading until a fresh reply arrives.
   */
  private fun removeLoadedContent(loadingPanel: JBLoadingPanel) {
    myLoadingPanelContent?.let { myLoadingPanel?.contentPanel?.remove(it) }
    myLoadingPanelContent = null

    loadingPanel.startLoading()
  }

  /**
   * With no children, returns a centered message panel sized 800x600. Otherwise shows the
   * description, or the display name when it is null, above a vertical list of links with a
   * 10-pixel gap, inside a scroll pane without a horizontal scrollbar.
   */
  private fun createDefaultContent(): JComponent {
    val panel = BorderLayoutPanel()
    panel.border = JBUI.Borders.empty(11, 16, 16, 16)

    val children = configurableInfo.children
    if (children.isNullOrEmpty()) {
      val descriptionText = IdeBundle.message(decodeString(2106116254, -2106119138, 68945003899303L.toInt()))
      val label = JLabel(descriptionText, JLabel.CENTER)

      panel.add(decodeString(2106116240, -2106101550, 68945003899303L.toInt()), label)
      panel.preferredSize = JBUI.size(800, 600)

      return panel
    }

    val labelText = configurableInfo.description ?: configurableInfo.displayName
    panel.addToTop(JLabel(labelText))

    val centerPanel = JPanel()
    centerPanel.layout = BoxLayout(centerPanel, BoxLayout.Y_AXIS)
    centerPanel.add(Box.createVerticalStrut(10))
    panel.add(centerPanel, decodeString(2106116240, -2106101550, 68945003899303L.toInt()))

    for (item in children) {
      // Entries that are not ConfigurableChild are skipped without a link.
      val child = item as? ConfigurableChild ?: continue
      val listener = ActionListener {
        // The child configurable is looked up at click time; if it can't be resolved, a warning is
        // logged and the click does nothing.
        val configurable = ThinClientRemoteSettingsConfigurationGroupsHelper.getInstance(session)
          .getConfigurableFromId(project, child.id)
        if (configurable == null) {
          LOG.warn(decodeString(500047827, 500049120, 81303230856949L.toInt()) + child.id +
                   decodeString(500047826, -500044604, 81303230856949L.toInt()))
          return@ActionListener
        }

        // The enclosing SettingsEditor is found by walking up the parents; outside one, the click
        // selects nothing.
        val selectedEditor = ComponentUtil.getParentOfType(SettingsEditor::class.java, panel)
        if (selectedEditor != null) {
          selectedEditor.select(configurable)
        }
      }

      val actionLink = ActionLink(child.displayName, listener)

      actionLink.border = JBUI.Borders.empty(1, 17, 3, 1)
      centerPanel.add(actionLink)
    }

    val scrollPane = ScrollPaneFactory.createScrollPane(panel, true)
    scrollPane.horizontalScrollBarPolicy = ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER

    return scrollPane
  }

  override fun isModified(): Boolean {
    // Asks the host to recheck, then returns the flag the model holds right now; a later answer
    // from the host triggers a refresh via the listener in createComponent. Before createComponent
    // it returns false.
    myConfigurableModel?.checkIsModified?.fire()
    return myConfigurableModel?.isModified?.value ?: return false
  }

  override fun apply() {
    // Does nothing before createComponent.
    myConfigurableModel?.apply?.fire(Unit)
  }

  override fun reset() {
    // Reset is sent only after content has arrived; before that, or before createComponent, it
    // returns without signalling.
    val configurableModel = myConfigurableModel ?: return

    val contentComponent = configurableModel.contentComponent.value?.let {
      it.content.valueOrNull
    } ?: return

    configurableModel.reset.fire(Unit)
  }

  override fun disposeUIResources() {
    // Terminating the lifetime unsubscribes all handlers, disposes the loading panel's disposable,
    // removes the model from the session and removes this page's components from the cache.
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
    // A non-null child produces a composite wrapper around this page and the child; null returns
    // this page unchanged.
    return if (configurable != null) {
      ThinClientCompositeConfigurableWrapper(
        this,
        configurable
      )
    }
    else this
  }

  override fun isAvailable(): Boolean {
    // Drives whether the top panel is created, watched and requested.
    return configurableInfo.isTopComponentProvider
  }

  override fun getCenterComponent(controller: TopComponentController): Component {
    // Stores the editor's controller and links it if the host's controller model has already
    // arrived; throws when this page is not a top-component provider.
    localTopComponentController = controller

    tryToLinkRemoteTopComponentController()

    return myTopComponentPanel.value ?: throw IllegalStateException()
  }

  private fun tryToLinkRemoteTopComponentController() {
    // Returns quietly until both controllers exist and no link is active; from then on the host's
    // left component (null clears it), progress and project flags are mirrored onto the local
    // controller for the page lifetime.
    val localController = localTopComponentController ?: return
    val remoteController = remoteTopComponentControllerModel ?: return

    if (isRemoteTopComponentControllerLinked) return

    isRemoteTopComponentControllerLinked = true

    remoteController.topLeftComponent.advise(mySwingComponentLifetime) {
      val topLeftComponent = if (it != null) it.getView(mySwingComponentLifetime) else null
      localController.setLeftComponent(topLeftComponent)
    }
    remoteController.showProgress.advise(mySwingComponentLifetime) { localController.showProgress(it) }
    remoteController.showProject.advise(mySwingComponentLifetime) { localController.showProject(it) }
  }

  /**
   * Eviction callback: keeps content still in the cache or visible; otherwise removes it, restarts
   * loading and clears the model's content so the next attach requests it again.
   */
  internal fun disposeContentComponentIfPossible() {
    val loadingPanelContent = myLoadingPanelContent ?: return

    if (directTransferComponentsCache.contains(loadingPanelContent))
      return

    if (isLoadingPanelVisible)
      return

    LOG.trace(decodeString(1805445614, 1805434946, 95728720627932L.toInt()) + id)

    myLoadingPanel?.let { removeLoadedContent(it) }
    myLoadingPanelContent = null

    val configurableModel = myConfigurableModel ?: return
    configurableModel.contentComponent.set(null)
  }

  /**
   * Same rule for the top component; it also clears the link flag so the controller model that
   * comes with the next request gets linked.
   */
  internal fun disposeTopComponentIfPossible() {
    val topComponent = myTopComponent ?: return

    if (directTransferComponentsCache.contains(topComponent))
      return

    if (isTopComponentPanelVisible) {
      return
    }

    LOG.trace(decodeString(521444988, -521468203, 94394269777743L.toInt()) + id)

    myTopComponent?.let { myTopComponentPanel.value?.remove(it) }
    myTopComponent = null

    myConfigurableModel?.topComponentModel?.set(null)

    isRemoteTopComponentControllerLinked = false
  }

  override fun getWeight(): Int {
    return configurableInfo.weight
  }

  override fun isProjectLevel(): Boolean {
    // Project-level exactly when the host supplied a project id.
    return configurableInfo.projectId != null
  }

  override fun getProject(): Project? {
    // Null for application-level pages; otherwise resolves the protocol project id to a local
    // Project.
    val rdProjectId = configurableInfo.projectId ?: return null
    return rdProjectId.toProject()
  }

  /**
   * Kept only on this side; never sent to the host.
   */
  private var markerText: String? = null
  override fun getMarkerText(): String? {
    return markerText
  }

  override fun setMarkerText(text: String?) {
    markerText = text
  }

  override fun <T : Any?> tryToCast(type: Class<T>): Boolean {
    // Compares the host class name with the type's binary name, so a nested class matches only in
    // its form containing $.
    return configurableInfo.className == type.name
  }

  companion object {
    private val encodedStrings: Array<String?> = readEncodedStrings()
    /**
     * Cache of decoded entries, indexed by the slot that decodeString computes.
     */
    private val decodedStrings = arrayOfNulls<String>(27)

    internal val LOG = Logger.getInstance(ThinClientRemoteConfigurable::class.java)

    // The string table is stored as two blocks of length-prefixed chunks, each block with its own mask
    private fun readEncodedStrings(): Array<String?> {
      val strings = arrayOfNulls<String>(27)
      var count = 0
      var block = ""
      var blockLength = block.length
      var chunkLength = 15
      var offset = -1
      var blockMask = 12
      var secondBlock = false
      while (true) {
        offset++
        val chars = block.substring(offset, offset + chunkLength).toCharArray()
        for (index in chars.indices) {
          val chunkMask = when (index % 7) {
            0 -> 37
            1 -> 4
            2 -> 47
            3 -> 112
            4 -> 46
            5 -> 80
            else -> 44
          }
          chars[index] = (chars[index].code xor (blockMask xor chunkMask)).toChar()
        }
        strings[count++] = String(chars).intern()
        offset += chunkLength
        if (offset < blockLength) {
          chunkLength = block[offset].code
          continue
        }
        if (secondBlock) break
        secondBlock = true
        block = ""
        blockLength = block.length
        chunkLength = 8
        offset = -1
        blockMask = 13
      }
      return strings
    }

    private fun substitution(value: Int): Int = when (value) {
      0 -> 195; 1 -> 192; 2 -> 85; 3 -> 2; 4 -> 147; 5 -> 109; 6 -> 151; 7 -> 83
      8 -> 174; 9 -> 49; 10 -> 98; 11 -> 104; 12 -> 86; 13 -> 75; 14 -> 115; 15 -> 207
      16 -> 11; 17 -> 39; 18 -> 28; 19 -> 139; 20 -> 248; 21 -> 118; 22 -> 63; 23 -> 45
      24 -> 154; 25 -> 80; 26 -> 171; 27 -> 170; 28 -> 249; 29 -> 134; 30 -> 8; 31 -> 246
      32 -> 157; 33 -> 175; 34 -> 138; 35 -> 37; 36 -> 240; 37 -> 137; 38 -> 100; 39 -> 96
      40 -> 90; 41 -> 185; 42 -> 131; 43 -> 176; 44 -> 91; 45 -> 184; 46 -> 61; 47 -> 168
      48 -> 81; 49 -> 53; 50 -> 201; 51 -> 110; 52 -> 205; 53 -> 68; 54 -> 67; 55 -> 140
      56 -> 169; 57 -> 189; 58 -> 26; 59 -> 113; 60 -> 220; 61 -> 181; 62 -> 206; 63 -> 42
      64 -> 34; 65 -> 54; 66 -> 226; 67 -> 203; 68 -> 4; 69 -> 119; 70 -> 107; 71 -> 215
      72 -> 95; 73 -> 145; 74 -> 245; 75 -> 60; 76 -> 31; 77 -> 242; 78 -> 14; 79 -> 150
      80 -> 235; 81 -> 18; 82 -> 190; 83 -> 93; 84 -> 15; 85 -> 78; 86 -> 19; 87 -> 196
      88 -> 255; 89 -> 50; 90 -> 111; 91 -> 17; 92 -> 136; 93 -> 236; 94 -> 130; 95 -> 178
      96 -> 27; 97 -> 40; 98 -> 24; 99 -> 74; 100 -> 125; 101 -> 114; 102 -> 97; 103 -> 72
      104 -> 159; 105 -> 239; 106 -> 82; 107 -> 202; 108 -> 7; 109 -> 241; 110 -> 186; 111 -> 211
      112 -> 214; 113 -> 124; 114 -> 41; 115 -> 9; 116 -> 108; 117 -> 73; 118 -> 64; 119 -> 32
      120 -> 3; 121 -> 142; 122 -> 228; 123 -> 84; 124 -> 180; 125 -> 221; 126 -> 55; 127 -> 36
      128 -> 173; 129 -> 126; 130 -> 44; 131 -> 112; 132 -> 148; 133 -> 197; 134 -> 182; 135 -> 225
      136 -> 155; 137 -> 244; 138 -> 128; 139 -> 117; 140 -> 223; 141 -> 160; 142 -> 102; 143 -> 208
      144 -> 177; 145 -> 1; 146 -> 217; 147 -> 172; 148 -> 132; 149 -> 65; 150 -> 143; 151 -> 123
      152 -> 87; 153 -> 164; 154 -> 165; 155 -> 250; 156 -> 23; 157 -> 51; 158 -> 183; 159 -> 92
      160 -> 152; 161 -> 162; 162 -> 146; 163 -> 232; 164 -> 6; 165 -> 0; 166 -> 76; 167 -> 233
      168 -> 52; 169 -> 21; 170 -> 127; 171 -> 47; 172 -> 29; 173 -> 22; 174 -> 219; 175 -> 251
      176 -> 161; 177 -> 120; 178 -> 69; 179 -> 199; 180 -> 66; 181 -> 30; 182 -> 10; 183 -> 231
      184 -> 253; 185 -> 99; 186 -> 188; 187 -> 167; 188 -> 216; 189 -> 129; 190 -> 121; 191 -> 198
      192 -> 243; 193 -> 88; 194 -> 200; 195 -> 227; 196 -> 252; 197 -> 57; 198 -> 156; 199 -> 70
      200 -> 105; 201 -> 20; 202 -> 212; 203 -> 230; 204 -> 204; 205 -> 135; 206 -> 106; 207 -> 33
      208 -> 158; 209 -> 191; 210 -> 103; 211 -> 141; 212 -> 187; 213 -> 77; 214 -> 149; 215 -> 218
      216 -> 13; 217 -> 56; 218 -> 210; 219 -> 163; 220 -> 144; 221 -> 229; 222 -> 224; 223 -> 122
      224 -> 101; 225 -> 237; 226 -> 38; 227 -> 62; 228 -> 116; 229 -> 12; 230 -> 43; 231 -> 247
      232 -> 222; 233 -> 89; 234 -> 71; 235 -> 94; 236 -> 179; 237 -> 193; 238 -> 48; 239 -> 166
      240 -> 194; 241 -> 238; 242 -> 153; 243 -> 213; 244 -> 59; 245 -> 5; 246 -> 35; 247 -> 133
      248 -> 234; 249 -> 58; 250 -> 209; 251 -> 79; 252 -> 16; 253 -> 25; 254 -> 254
      else -> 46
    }

    // Decodes a table entry lazily and caches the result
    private fun decodeString(slotKey: Int, cipherKey: Int, seed: Int): String {
      // The slot is the low 16 bits of slotKey xor seed xor a constant, and the entry is decoded
      // at most once.
      val slot = (slotKey xor seed xor 0xffffa13e.toInt()) and 0xffff
      if (decodedStrings[slot] == null) {
        val chars = encodedStrings[slot]!!.toCharArray()
        val shift = substitution(chars[0].code and 0xff)
        val key = cipherKey xor seed
        // Even and odd positions use separate byte keys, taken from the low and second bytes of
        // cipherKey xor seed minus a shift derived from the first character and wrapped into
        // 0..255.
        var evenKey = (key and 0xff) - shift
        if (evenKey < 0) evenKey += 256
        var oddKey = ((key and 0xffff) ushr 8) - shift
        if (oddKey < 0) oddKey += 256
        for (index in chars.indices) {
          if (index % 2 == 0) {
            chars[index] = (chars[index].code xor evenKey).toChar()
            // Each key then rotates right by three bits and mixes in the decoded character, so
            // every character depends on those before it at the same parity.
            evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[index].code) and 0xff
          }
          else {
            chars[index] = (chars[index].code xor oddKey).toChar()
            oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[index].code) and 0xff
          }
        }
        // Interned so that repeated calls return the same instance from the cache.
        decodedStrings[slot] = String(chars).intern()
      }
      return decodedStrings[slot]!!
    }
  }
}
