/*
 * Shows a settings page whose UI is produced remotely, inside the thin-client settings editor.
 * createComponent returns a loading panel and registers a ConfigurableModel in the settings
 * session; when the panel is shown, requestContent and requestTopComponent post request models,
 * and the first reply to each becomes a Swing view placed in the loading panel or the top panel.
 * isModified, apply and reset forward to signals on that model. Each view is also put into a
 * shared FIFO cache whose eviction callbacks drop views that are hidden, so a later show requests
 * them again. All subscriptions hang on one nested lifetime that disposeUIResources terminates.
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
import com.jetbrains.rd.util.put
import com.jetbrains.rd.util.reactive.adviseOnce
import com.jetbrains.rd.util.reactive.fire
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

/**
 * The page's identity, weight, project and cast checks come from configurableInfo, but overrideId
 * and overrideParentId take precedence over its id and parent id.
 */
class ThinClientRemoteConfigurable(
  private val settingsSession: RemoteSettingsSession,
  private val session: ClientAppSession,
  private val configurableInfo: ConfigurableInfo,
) : HierarchicalConfigurable, Weighted,
    Configurable.TopComponentProvider,
    Configurable.VariableProjectAppLevel,
    ConfigurableProjectProvider, ConfigurableMarkerProvider,
    Configurable.NoScroll, Configurable.NoMargin,
    Configurable.ClassCastChecker,
    SearchableConfigurable,
    RemoteConfigurableMarker {

  /**
   * Nested in the per-session settings manager's lifetime, so it ends either on disposeUIResources
   * or when that outer lifetime ends; ending it drops every advise, nested disposable and session
   * map entry created below.
   */
  private val mySwingComponentLifetimeDefinition = ThinClientRemoteSettingsManager.getInstance(session).defineNestedLifetime()
  private val mySwingComponentLifetime get() = mySwingComponentLifetimeDefinition.lifetime

  /**
   * Null until createComponent runs; requestContent and requestTopComponent throw if called before
   * then.
   */
  private var myConfigurableModel: ConfigurableModel? = null
  private var myLoadingPanel: JBLoadingPanel? = null

  /**
   * The remote view currently inside the loading panel, kept so it can be removed again and
   * dropped from the cache.
   */
  private var myLoadingPanelContent: JComponent? = null

  /**
   * Set by the loading panel's ancestor listener; while true, disposeContentComponentIfPossible
   * leaves the content in place.
   */
  private var isLoadingPanelVisible = false

  private var myTopComponent: JComponent? = null
  /**
   * Evaluated once on first access, so the panel exists only if isAvailable was true at that
   * moment; otherwise value is null.
   */
  private val myTopComponentPanel = lazy { if (isAvailable()) JPanel(BorderLayout()) else null }

  private var isTopComponentPanelVisible = false

  private var localTopComponentController: Configurable.TopComponentController? = null
  private var remoteTopComponentControllerModel: TopComponentControllerModel? = null
  /**
   * Keeps tryToLinkRemoteTopComponentController from subscribing to the same controller model
   * twice; cleared on termination and when the top component is dropped, so a new controller model
   * can be linked.
   */
  private var isRemoteTopComponentControllerLinked = false

  private var overriddenId: String? = null
  private var overriddenParentId: String? = null

  /**
   * Shared cache obtained per project from the session's settings manager; entries added here
   * carry callbacks that run on eviction.
   */
  internal val directTransferComponentsCache: ThinClientRemoteSettingsManager.FixedSizeFifoDeque =
    ThinClientRemoteSettingsManager.getInstance(session).getDirectTransferComponentsCache(project)

  init {
    // Removes this page's views from the shared cache so their eviction callbacks no longer fire
    // for a finished page, and clears the link flag.
    mySwingComponentLifetime.onTermination {
      // Trace log with the page id appended.
      LOG.trace(decodeString(1309127160 - 23044, -1309127160 - -(-26822).toChar().code, 120290458154189L.toInt()) + id)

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

  override fun getId(): String = overriddenId ?: configurableInfo.id

  override fun createComponent(): JComponent? {
    // Allows protocol messages to be pumped under the current modality, so that backend replies
    // can reach the advise handlers below.
    IPermittedModalities.getInstance().allowPumpProtocolUnderCurrentModality()
    // The loading panel's disposable is nested in the lifetime and goes away with it; startLoading
    // keeps the spinner up until setLoadedContent runs.
    val wrapper = JBLoadingPanel(BorderLayout(), mySwingComponentLifetime.createNestedDisposable()).apply {
      name = decodeString(2051638710 - 5304, 2051638710 - 10677, 135800327574477L.toInt())
      myLoadingPanel = this
      startLoading()
      // Content is requested only once the panel has an ancestor, and again on every re-add;
      // requestContent returns early while the model still holds a request, so repeats cost
      // nothing.
      addAncestorListener(object : AncestorListenerAdapter() {
        override fun ancestorAdded(event: AncestorEvent?) {
          isLoadingPanelVisible = true
          requestContent()
          if (isAvailable()) {
            requestTopComponent()
          }
        }

        override fun ancestorRemoved(event: AncestorEvent?) {
          isLoadingPanelVisible = false
        }
      })
    }

    if (isAvailable()) {
      myTopComponentPanel.value?.addAncestorListener(object : AncestorListenerAdapter() {
        override fun ancestorAdded(event: javax.swing.event.AncestorEvent?) {
          isTopComponentPanelVisible = true
        }

        override fun ancestorRemoved(event: javax.swing.event.AncestorEvent?) {
          isTopComponentPanelVisible = false
        }
      })
    }

    // The model is keyed by configurableInfo.id, not the overridden id; putting it with the
    // lifetime removes the entry when the lifetime ends.
    ConfigurableModel(configurableInfo.id).apply {
      // Each isModified change asks the settings editor, through ExternalUpdateRequest, to query
      // isModified again, which then reads the new value.
      isModified.advise(mySwingComponentLifetime) {
        ApplicationManager.getApplication().messageBus.syncPublisher(ExternalUpdateRequest.TOPIC)
          .requestUpdate(this@ThinClientRemoteConfigurable)
      }
      myConfigurableModel = this
      settingsSession.configurablesModels.put(mySwingComponentLifetime, configurableInfo.id, this)
    }

    return wrapper
  }

  /**
   * Builds a ConfigurableComponent, subscribes once to its content and only then sets it on the
   * model, so the reply cannot arrive before the handler exists. A BeControl content is turned
   * into a view, an empty content gets createDefaultContent, and any other type throws.
   */
  internal fun requestContent() {
    val model = myConfigurableModel ?: throw IllegalStateException()

    if (model.contentComponent.value != null) return

    val component = ConfigurableComponent()
    component.content.adviseOnce(mySwingComponentLifetime) { content ->
      val view = when (content) {
        is BeControlConfigurableComponentContent -> content.beControl.getView(mySwingComponentLifetime)
        is EmptyConfigurableComponentContent -> createDefaultContent()
        else -> throw IllegalStateException(
          decodeString(-1652006280 - -(-28877).toChar().code, -1652006280 - -15414, 10963399512719L.toInt()) + content.javaClass)
      }
      LOG.trace(decodeString(-1652006280 - -(-28878).toChar().code, 1652006280 - 19097, 10963399512719L.toInt()) + id)
      // Puts the view at the front of the cache with disposeContentComponentIfPossible as its
      // eviction callback.
      directTransferComponentsCache.putAsFirst(view, ::disposeContentComponentIfPossible)
      val loadingPanel = myLoadingPanel ?: throw IllegalStateException()
      setLoadedContent(loadingPanel, view)
    }
    model.contentComponent.set(component)
  }

  /**
   * Mirrors requestContent for the top area, with two once-only subscriptions: one for the view
   * and one for the controller model. The controller model is linked only when getCenterComponent
   * has also supplied a local controller, in whichever order the two arrive.
   */
  internal fun requestTopComponent() {
    val model = myConfigurableModel ?: throw IllegalStateException()

    if (model.topComponentModel.value != null) return

    val topComponentModel = TopComponentModel()
    topComponentModel.topComponent.adviseOnce(mySwingComponentLifetime) { topComponent ->
      val view = topComponent.getView(mySwingComponentLifetime)
      myTopComponent = view
      LOG.trace(decodeString(7995270 + (-23907).toChar().code, 7995270 + (-15856).toChar().code, 30919477608704L.toInt()) + id)
      directTransferComponentsCache.putAsFirst(view, ::disposeTopComponentIfPossible)
      // Throws when the page is not a top component provider; the ancestor listener calls
      // requestTopComponent only when isAvailable is true.
      val panel = myTopComponentPanel.value
        ?: throw IllegalStateException(decodeString(7995270 + (-23910).toChar().code, 7995270 + (-7159).toChar().code, 30919477608704L.toInt()))
      panel.add(view, decodeString(7995270 + (-23879).toChar().code, -7995270 + -(-9993).toChar().code, 30919477608704L.toInt()))
      panel.revalidate()
    }

    topComponentModel.topComponentControllerModel.adviseOnce(mySwingComponentLifetime) { value ->
      remoteTopComponentControllerModel = value
      tryToLinkRemoteTopComponentController()
    }

    model.topComponentModel.set(topComponentModel)
  }

  /**
   * Stops the spinner, remembers the view so removeLoadedContent can take it out later, and adds
   * it to the loading panel.
   */
  private fun setLoadedContent(loadingPanel: JBLoadingPanel, component: JComponent) {
    loadingPanel.stopLoading()
    myLoadingPanelContent = component
    loadingPanel.add(component, decodeString(-1533256860 - 4414, -1533256860 - -3015, 119222463899926L.toInt()))
    component.revalidate()
  }

  private fun removeLoadedContent(loadingPanel: JBLoadingPanel) {
    // The view is removed from the loading panel's content panel, and startLoading brings the
    // spinner back, so a later show displays loading until fresh content arrives.
    myLoadingPanelContent?.let { component -> myLoadingPanel?.contentPanel?.remove(component) }

    myLoadingPanelContent = null
    loadingPanel.startLoading()
  }

  /**
   * Used when the backend sends empty content. Without children it shows one centred label and
   * asks for 800 by 600 (scaled by JBUI); with children it shows the description, or else the
   * display name, as a header above a vertical list of links.
   */
  private fun createDefaultContent(): JComponent {
    val mainPanel = BorderLayoutPanel().apply {
      border = JBUI.Borders.empty(11, 16, 16, 16)
    }
    val children = configurableInfo.children
    if (children.isNullOrEmpty()) {
      val label = JLabel(IdeBundle.message(decodeString(1263776940 - 3791, 1263776940 + 19018, 136134547195628L.toInt())), SwingConstants.CENTER)
      mainPanel.add(decodeString(1263776940 - 3801, -1263776940 - 10981, 136134547195628L.toInt()), label)
      mainPanel.preferredSize = JBUI.size(800, 600)
    } else {
      val description = configurableInfo.description
      val headerLabel = JLabel(description ?: configurableInfo.displayName)
      mainPanel.addToTop(headerLabel)
      val childrenPanel = JPanel().apply {
        layout = BoxLayout(this, BoxLayout.Y_AXIS)
        add(Box.createVerticalStrut(10))
      }
      mainPanel.add(childrenPanel, decodeString(1263776940 - 3801, -1263776940 - 10981, 136134547195628L.toInt()))
      for (element in children) {
        // Entries that are not ConfigurableChild are skipped, so the list can have fewer links
        // than children has entries.
        val child = element as? ConfigurableChild ?: continue
        childrenPanel.add(ActionLink(child.displayName) {
          // A click looks up the child's configurable by id; if none is found it logs a warning
          // and does nothing, else it selects it in the enclosing SettingsEditor, found by walking
          // up from mainPanel.
          val actualConfigurable = ThinClientRemoteSettingsConfigurationGroupsHelper.getInstance(session)
            .getConfigurableFromId(project, child.id)
          if (actualConfigurable == null) {
            LOG.warn(decodeString(-1078443960 - -(-28441).toChar().code, 1078443960 - (-23504).toChar().code, 112110452912641L.toInt()) +
                     child.id +
                     decodeString(-1078443960 - -(-28442).toChar().code, 1078443960 - 20210, 112110452912641L.toInt()))
            return@ActionLink
          }
          val settingsEditor = ComponentUtil.getParentOfType(SettingsEditor::class.java, mainPanel) ?: return@ActionLink
          settingsEditor.select(actualConfigurable)
        }.apply {
          border = JBUI.Borders.empty(1, 17, 3, 1)
        })
      }
      ScrollPaneFactory.createScrollPane(mainPanel, true).horizontalScrollBarPolicy = ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER
    }
    return mainPanel
  }

  /**
   * Fires a remote check and returns the last known value, which may be stale; when the reply
   * changes isModified, the advise in createComponent makes the editor ask again. Returns false
   * before createComponent.
   */
  override fun isModified(): Boolean {
    myConfigurableModel?.checkIsModified?.fire()
    return myConfigurableModel?.isModified?.value ?: false
  }

  override fun apply() {
    // Does nothing if createComponent has not run yet.
    myConfigurableModel?.apply?.fire(Unit)
  }

  override fun reset() {
    val model = myConfigurableModel ?: return
    val contentComponent = model.contentComponent.value ?: return
    // Reset is sent only once content has arrived, so a page still loading gets no reset.
    contentComponent.content.valueOrNull ?: return
    model.reset.fire(Unit)
  }

  override fun disposeUIResources() {
    // Runs the termination block, cancels all subscriptions, removes the model from the session
    // map and disposes the loading panel.
    mySwingComponentLifetimeDefinition.terminate()
  }

  override fun getDisplayName(): @NlsContexts.ConfigurableName String = configurableInfo.displayName

  override fun getParentId(): String? = overriddenParentId ?: configurableInfo.parentId

  override fun addChild(configurable: Configurable?): HierarchicalConfigurable =
    if (configurable == null) this else ThinClientCompositeConfigurableWrapper(this, configurable)

  /**
   * Decides whether the top panel exists at all and whether the top component is ever requested.
   */
  override fun isAvailable(): Boolean = configurableInfo.isTopComponentProvider

  /**
   * Throws if [isAvailable] is false, since no top component panel exists then.
   */
  override fun getCenterComponent(controller: Configurable.TopComponentController): Component {
    // The local controller is stored before linking, so a controller model that arrives later can
    // still be linked to it.
    localTopComponentController = controller
    tryToLinkRemoteTopComponentController()
    return myTopComponentPanel.value ?: throw IllegalStateException()
  }

  private fun tryToLinkRemoteTopComponentController() {
    // Links only when both sides are present and no link exists yet. After that, the remote left
    // component, progress flag and project flag are forwarded to the local controller for as long
    // as the lifetime lasts.
    val localController = localTopComponentController ?: return
    val remoteController = remoteTopComponentControllerModel ?: return
    if (isRemoteTopComponentControllerLinked) return
    isRemoteTopComponentControllerLinked = true

    remoteController.topLeftComponent.advise(mySwingComponentLifetime) { topLeftComponent ->
      localController.setLeftComponent(topLeftComponent?.getView(mySwingComponentLifetime))
    }

    remoteController.showProgress.advise(mySwingComponentLifetime) { showProgress ->
      localController.showProgress(showProgress)
    }

    remoteController.showProject.advise(mySwingComponentLifetime) { showProject ->
      localController.showProject(showProject)
    }
  }

  /**
   * Eviction callback for the content view. It returns while the cache still holds the view or
   * while the panel is visible; otherwise it removes the view, restarts loading and clears the
   * model's contentComponent, so the next ancestorAdded sends a new request.
   */
  internal fun disposeContentComponentIfPossible() {
    val lcc = myLoadingPanelContent ?: return

    val aloneComponentInBeControl = directTransferComponentsCache.contains(lcc)
    if (aloneComponentInBeControl) return

    if (isLoadingPanelVisible) return

    LOG.trace(decodeString(-486531840 - 9647, -486531840 - 20061, 19623219008619L.toInt()) + id)
    myLoadingPanel?.let { removeLoadedContent(it) }
    myLoadingPanelContent = null

    val controller = myConfigurableModel?.contentComponent ?: return
    controller.set(null)
  }

  /**
   * Same rule for the top component. Clearing topComponentModel allows a new request, and
   * resetting the link flag lets the next controller model link to the stored local controller.
   */
  internal fun disposeTopComponentIfPossible() {
    val ttc = myTopComponent ?: return

    val aloneComponentInBeControl = directTransferComponentsCache.contains(ttc)
    if (aloneComponentInBeControl) return

    if (isTopComponentPanelVisible) return

    LOG.trace(decodeString(-1510188540 - -15182, 1510188540 - (-28719).toChar().code, 103425597306473L.toInt()) + id)
    ttc.let { myTopComponentPanel.value?.remove(it) }
    myTopComponent = null

    myConfigurableModel?.topComponentModel?.set(null)

    isRemoteTopComponentControllerLinked = false
  }

  /**
   * Weight and project level come straight from configurableInfo; the page counts as project-level
   * exactly when a project id is present.
   */
  override fun getWeight(): Int = configurableInfo.weight

  override fun isProjectLevel(): Boolean = configurableInfo.projectId != null

  override fun getProject(): Project? = configurableInfo.projectId?.toProject()

  /**
   * Marker text lives only on this side and is never sent to the model.
   */
  private var markerText: String? = null

  override fun getMarkerText(): String? = markerText

  override fun setMarkerText(text: String?) {
    markerText = text
  }

  /**
   * Compares only the exact class name, so a check against a superclass or an interface of that
   * class returns false.
   */
  override fun <T : Any?> tryToCast(type: Class<T>): Boolean = configurableInfo.className == type.name

  companion object {
    /**
     * encodedStrings is filled once when the class loads; decodedStrings is a lazily filled cache
     * of 27 slots in the same order.
     */
    private val encodedStrings: Array<String?>
    private val decodedStrings: Array<String?>

    init {
      val table = arrayOfNulls<String>(27)
      var count = 0

      // Each source holds xor-masked chunks; every chunk after the first is preceded by its length.
      fun unpack(source: String, firstChunkLength: Int, key: Int) {
        // Each chunk is masked on its own: the mask index restarts at 0 for every chunk, and each
        // chunk fills the next table slot in order.
        var position = 0
        var chunkLength = firstChunkLength
        while (true) {
          val chars = source.substring(position, position + chunkLength).toCharArray()
          for (index in chars.indices) {
            val mask = when (index % 7) { 0 -> 10; 1 -> 51; 2 -> 75; 3 -> 15; 4 -> 49; 5 -> 98; else -> 119 }
            chars[index] = (chars[index].code xor (key xor mask)).toChar()
          }
          table[count++] = String(chars).intern()
          position += chunkLength
          if (position >= source.length) break
          // The character after a chunk gives the length of the next chunk, as its code.
          chunkLength = source[position].code
          position++
        }
      }

      unpack("", 15, 113)
      unpack("", 8, 90)
      encodedStrings = table
      decodedStrings = arrayOfNulls(27)
    }

    private val LOG = logger<ThinClientRemoteConfigurable>()

    private fun decodeString(slotKey: Int, charKey: Int, sharedKey: Int): String {
      // The slot is the low 16 bits of three values xored together; each slot is decoded at most
      // once and then served from decodedStrings.
      val slot = (slotKey xor sharedKey xor 0x6336) and 0xffff
      if (decodedStrings[slot] == null) {
        val chars = encodedStrings[slot]!!.toCharArray()
        // The first character's low byte picks a shift from a fixed 256-entry table; any value not
        // listed gets 3.
        val shift = when (chars[0].code and 0xff) {
          0 -> 54; 1 -> 147; 2 -> 173; 3 -> 10; 4 -> 12; 5 -> 1; 6 -> 81; 7 -> 25
          8 -> 90; 9 -> 87; 10 -> 59; 11 -> 7; 12 -> 93; 13 -> 142; 14 -> 76; 15 -> 179
          16 -> 152; 17 -> 49; 18 -> 254; 19 -> 32; 20 -> 110; 21 -> 18; 22 -> 17; 23 -> 190
          24 -> 122; 25 -> 83; 26 -> 56; 27 -> 34; 28 -> 68; 29 -> 128; 30 -> 47; 31 -> 220
          32 -> 40; 33 -> 185; 34 -> 51; 35 -> 165; 36 -> 84; 37 -> 77; 38 -> 48; 39 -> 225
          40 -> 57; 41 -> 118; 42 -> 120; 43 -> 101; 44 -> 162; 45 -> 151; 46 -> 180; 47 -> 154
          48 -> 8; 49 -> 211; 50 -> 248; 51 -> 113; 52 -> 157; 53 -> 133; 54 -> 158; 55 -> 43
          56 -> 132; 57 -> 229; 58 -> 78; 59 -> 114; 60 -> 250; 61 -> 216; 62 -> 236; 63 -> 45
          64 -> 30; 65 -> 79; 66 -> 69; 67 -> 192; 68 -> 164; 69 -> 89; 70 -> 244; 71 -> 98
          72 -> 182; 73 -> 37; 74 -> 2; 75 -> 204; 76 -> 200; 77 -> 206; 78 -> 195; 79 -> 137
          80 -> 231; 81 -> 130; 82 -> 14; 83 -> 233; 84 -> 55; 85 -> 11; 86 -> 16; 87 -> 241
          88 -> 255; 89 -> 174; 90 -> 228; 91 -> 148; 92 -> 189; 93 -> 112; 94 -> 21; 95 -> 29
          96 -> 252; 97 -> 111; 98 -> 198; 99 -> 129; 100 -> 143; 101 -> 62; 102 -> 65; 103 -> 249
          104 -> 4; 105 -> 188; 106 -> 217; 107 -> 41; 108 -> 224; 109 -> 99; 110 -> 161; 111 -> 140
          112 -> 232; 113 -> 155; 114 -> 172; 115 -> 58; 116 -> 194; 117 -> 138; 118 -> 20; 119 -> 46
          120 -> 202; 121 -> 80; 122 -> 144; 123 -> 106; 124 -> 156; 125 -> 171; 126 -> 121; 127 -> 124
          128 -> 125; 129 -> 201; 130 -> 246; 131 -> 218; 132 -> 15; 133 -> 109; 134 -> 5; 135 -> 126
          136 -> 205; 137 -> 119; 138 -> 193; 139 -> 27; 140 -> 208; 141 -> 153; 142 -> 197; 143 -> 26
          144 -> 145; 145 -> 127; 146 -> 104; 147 -> 24; 148 -> 64; 149 -> 209; 150 -> 223; 151 -> 35
          152 -> 23; 153 -> 242; 154 -> 75; 155 -> 238; 156 -> 71; 157 -> 88; 158 -> 243; 159 -> 176
          160 -> 169; 161 -> 214; 162 -> 28; 163 -> 53; 164 -> 186; 165 -> 86; 166 -> 199; 167 -> 149
          168 -> 92; 169 -> 63; 170 -> 150; 171 -> 166; 172 -> 191; 173 -> 9; 174 -> 141; 175 -> 107
          176 -> 82; 177 -> 222; 178 -> 212; 179 -> 72; 180 -> 247; 181 -> 160; 182 -> 146; 183 -> 52
          184 -> 66; 185 -> 230; 186 -> 253; 187 -> 226; 188 -> 168; 189 -> 221; 190 -> 94; 191 -> 235
          192 -> 102; 193 -> 97; 194 -> 115; 195 -> 36; 196 -> 187; 197 -> 105; 198 -> 170; 199 -> 183
          200 -> 213; 201 -> 178; 202 -> 74; 203 -> 44; 204 -> 135; 205 -> 203; 206 -> 240; 207 -> 61
          208 -> 31; 209 -> 38; 210 -> 42; 211 -> 13; 212 -> 6; 213 -> 210; 214 -> 123; 215 -> 227
          216 -> 67; 217 -> 103; 218 -> 70; 219 -> 116; 220 -> 131; 221 -> 50; 222 -> 85; 223 -> 117
          224 -> 196; 225 -> 108; 226 -> 0; 227 -> 234; 228 -> 33; 229 -> 60; 230 -> 239; 231 -> 184
          232 -> 39; 233 -> 251; 234 -> 22; 235 -> 100; 236 -> 215; 237 -> 91; 238 -> 207; 239 -> 237
          240 -> 167; 241 -> 245; 242 -> 177; 243 -> 139; 244 -> 73; 245 -> 159; 246 -> 219; 247 -> 181
          248 -> 175; 249 -> 163; 250 -> 19; 251 -> 96; 252 -> 95; 253 -> 136; 254 -> 134
          else -> 3
        }
        val mixed = charKey xor sharedKey
        // The even key comes from the low byte of charKey xor sharedKey and the odd key from the
        // next byte, each minus the shift and wrapped into 0..255; for example byte 5 with shift
        // 10 gives -5, which becomes 251.
        var evenKey = (mixed and 0xff) - shift
        if (evenKey < 0) {
          evenKey += 256
        }
        var oddKey = ((mixed and 0xffff) ushr 8) - shift
        if (oddKey < 0) {
          oddKey += 256
        }
        for (index in chars.indices) {
          if (index % 2 == 0) {
            chars[index] = (chars[index].code xor evenKey).toChar()
            // After each character its key is rotated right by 3 within a byte and xored with the
            // character just decoded; for example key 0x41 rotates to 0x08 or 0x20 = 0x28.
            evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[index].code) and 0xff
          } else {
            chars[index] = (chars[index].code xor oddKey).toChar()
            oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[index].code) and 0xff
          }
        }
        decodedStrings[slot] = String(chars).intern()
      }
      return decodedStrings[slot]!!
    }
  }
}
