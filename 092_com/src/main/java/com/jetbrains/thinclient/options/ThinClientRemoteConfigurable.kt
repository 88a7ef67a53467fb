/*
 * Shows a settings page whose content comes from the remote side: the Swing component starts as a
 * loading panel and, each time it is shown, asks the remote settings session for content and
 * top-component models, then swaps in their views when they arrive. All exchange goes through one
 * ConfigurableModel registered in settingsSession.configurablesModels for the lifetime of the
 * Swing component, and isModified, apply and reset are forwarded as signals on it. Received views
 * go into a shared directTransferComponentsCache with a dispose callback, and are dropped only
 * when neither cached nor visible. createComponent must run before requestContent or
 * requestTopComponent, which throw otherwise, and disposeUIResources ends the whole lifetime.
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
import org.jetbrains.annotations.Contract

/**
 * Id, parent id, display name, weight, project and cast checks all come from the ConfigurableInfo
 * passed in, except that overrideId and overrideParentId can replace the id and parent id reported
 * to the settings tree.
 */
internal open class ThinClientRemoteConfigurable(
  private val settingsSession: RemoteSettingsSession,
  private val session: ClientAppSession,
  private val configurableInfo: ConfigurableInfo,
) : HierarchicalConfigurable, Weighted, Configurable.TopComponentProvider, Configurable.VariableProjectAppLevel,
    ConfigurableProjectProvider, ConfigurableMarkerProvider, Configurable.NoScroll, Configurable.NoMargin,
    Configurable.ClassCastChecker, SearchableConfigurable, RemoteConfigurableMarker {

  companion object {
    // Strings of this class are kept encoded and decoded on first use by decodeString
    private val stringTable: Array<String?> = buildStringTable()
    /**
     * Holds each decoded entry by slot, so a slot is decoded at most once and later calls return
     * the interned copy; it has the same 27 slots as stringTable.
     */
    private val decodedStrings = arrayOfNulls<String>(27)

    private val LOG = logger<ThinClientRemoteConfigurable>()

    /**
     * Fills the table in order across all chunks. Each segment's characters are XORed with the
     * chunk key XOR a mask that repeats every 7 positions, so index 8 uses the same mask as index
     * 1. After a segment, the character at the next position gives the next segment's length.
     */
    private fun buildStringTable(): Array<String?> {
      val table = arrayOfNulls<String>(27)
      var count = 0
      // Each chunk holds length-prefixed segments; the length of the first segment is given separately
      for ((data, firstLength, chunkKey) in listOf(Triple("", 15, 102), Triple("", 8, 1))) {
        // Starting at -1 lets the increment below land on 0 for the first segment, and on later
        // rounds step over the length character that precedes each segment.
        var position = -1
        var segmentLength = firstLength
        while (true) {
          position++
          val chars = data.substring(position, position + segmentLength).toCharArray()
          var index = 0
          do {
            val mask = when (index % 7) { 0 -> 46; 1 -> 79; 2 -> 72; 3 -> 99; 4 -> 126; 5 -> 58; else -> 92 }
            chars[index] = (chars[index].code xor (chunkKey xor mask)).toChar()
            index++
          } while (index < chars.size)
          table[count++] = String(chars).intern()
          position += segmentLength
          // Reaching or passing the end of the chunk data ends that chunk; the next chunk
          // continues filling the table at the current count.
          if (position >= data.length) break
          segmentLength = data[position].code
        }
      }
      return table
    }

    /**
     * The slot is (index xor key xor a constant) cut to 16 bits and must fall in 0..26. Both
     * starting keys come from seed xor key, the low byte for even positions and the second byte
     * for odd ones, each reduced by charKey of the first stored character's low byte. After each
     * character the key for that parity is rotated right by 3 within 8 bits and XORed with the
     * decoded character, so each output depends on the earlier ones of the same parity.
     */
    private fun decodeString(index: Int, seed: Int, key: Int): String {
      val slot = (index xor key xor 0xffff8d1b.toInt()) and 0xffff
      if (decodedStrings[slot] == null) {
        val chars = stringTable[slot]!!.toCharArray()
        val offset = charKey(chars[0].code and 0xff)
        val mixed = seed xor key
        var evenKey = (mixed and 0xff) - offset
        // Both operands lie in 0..255, so the difference lies in -255..255 and adding 256 once
        // brings it back into 0..255.
        if (evenKey < 0) evenKey += 256
        var oddKey = ((mixed and 0xffff) ushr 8) - offset
        if (oddKey < 0) oddKey += 256
        // Even and odd positions each use a rolling key fed by the decoded characters
        for (i in chars.indices) {
          if (i % 2 == 0) {
            chars[i] = (chars[i].code xor evenKey).toChar()
            // Rotation example: 0x81 (10000001) gives (0x81 ushr 3) or (0x81 shl 5) = 0x1030,
            // masked to 0x30 (00110000), before the XOR with the character.
            evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[i].code) and 0xff
          }
          else {
            chars[i] = (chars[i].code xor oddKey).toChar()
            oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[i].code) and 0xff
          }
        }
        decodedStrings[slot] = String(chars).intern()
      }
      return decodedStrings[slot]!!
    }

    /**
     * Maps a byte value to the offset subtracted from both starting keys in decodeString; inputs 0
     * through 254 are listed and anything else yields 182.
     */
    private fun charKey(value: Int): Int = when (value) {
      0 -> 122; 1 -> 166; 2 -> 191; 3 -> 251; 4 -> 104; 5 -> 46; 6 -> 73; 7 -> 225
      8 -> 159; 9 -> 20; 10 -> 37; 11 -> 185; 12 -> 173; 13 -> 224; 14 -> 60; 15 -> 79
      16 -> 21; 17 -> 161; 18 -> 94; 19 -> 19; 20 -> 241; 21 -> 86; 22 -> 154; 23 -> 206
      24 -> 47; 25 -> 222; 26 -> 49; 27 -> 146; 28 -> 23; 29 -> 67; 30 -> 66; 31 -> 227
      32 -> 171; 33 -> 33; 34 -> 250; 35 -> 89; 36 -> 11; 37 -> 5; 38 -> 2; 39 -> 188
      40 -> 57; 41 -> 219; 42 -> 130; 43 -> 13; 44 -> 31; 45 -> 44; 46 -> 69; 47 -> 141
      48 -> 132; 49 -> 168; 50 -> 34; 51 -> 10; 52 -> 95; 53 -> 216; 54 -> 151; 55 -> 53
      56 -> 160; 57 -> 255; 58 -> 82; 59 -> 246; 60 -> 111; 61 -> 218; 62 -> 98; 63 -> 195
      64 -> 199; 65 -> 249; 66 -> 32; 67 -> 215; 68 -> 184; 69 -> 7; 70 -> 128; 71 -> 9
      72 -> 38; 73 -> 91; 74 -> 29; 75 -> 68; 76 -> 240; 77 -> 163; 78 -> 236; 79 -> 41
      80 -> 248; 81 -> 71; 82 -> 92; 83 -> 167; 84 -> 162; 85 -> 97; 86 -> 96; 87 -> 177
      88 -> 18; 89 -> 1; 90 -> 214; 91 -> 22; 92 -> 45; 93 -> 15; 94 -> 156; 95 -> 207
      96 -> 137; 97 -> 138; 98 -> 155; 99 -> 61; 100 -> 192; 101 -> 51; 102 -> 114; 103 -> 42
      104 -> 59; 105 -> 85; 106 -> 172; 107 -> 118; 108 -> 119; 109 -> 105; 110 -> 196; 111 -> 102
      112 -> 242; 113 -> 124; 114 -> 120; 115 -> 58; 116 -> 117; 117 -> 123; 118 -> 197; 119 -> 180
      120 -> 76; 121 -> 70; 122 -> 140; 123 -> 3; 124 -> 175; 125 -> 169; 126 -> 226; 127 -> 193
      128 -> 208; 129 -> 157; 130 -> 245; 131 -> 80; 132 -> 243; 133 -> 125; 134 -> 183; 135 -> 83
      136 -> 211; 137 -> 12; 138 -> 26; 139 -> 203; 140 -> 87; 141 -> 64; 142 -> 212; 143 -> 52
      144 -> 106; 145 -> 152; 146 -> 115; 147 -> 126; 148 -> 112; 149 -> 252; 150 -> 229; 151 -> 88
      152 -> 186; 153 -> 231; 154 -> 14; 155 -> 129; 156 -> 99; 157 -> 239; 158 -> 164; 159 -> 35
      160 -> 200; 161 -> 235; 162 -> 232; 163 -> 170; 164 -> 228; 165 -> 16; 166 -> 109; 167 -> 110
      168 -> 153; 169 -> 253; 170 -> 187; 171 -> 198; 172 -> 75; 173 -> 93; 174 -> 142; 175 -> 143
      176 -> 54; 177 -> 28; 178 -> 145; 179 -> 194; 180 -> 4; 181 -> 27; 182 -> 237; 183 -> 165
      184 -> 101; 185 -> 234; 186 -> 204; 187 -> 65; 188 -> 127; 189 -> 147; 190 -> 217; 191 -> 90
      192 -> 178; 193 -> 158; 194 -> 62; 195 -> 103; 196 -> 107; 197 -> 133; 198 -> 136; 199 -> 56
      200 -> 179; 201 -> 30; 202 -> 17; 203 -> 230; 204 -> 148; 205 -> 74; 206 -> 238; 207 -> 149
      208 -> 0; 209 -> 116; 210 -> 6; 211 -> 181; 212 -> 43; 213 -> 25; 214 -> 209; 215 -> 39
      216 -> 213; 217 -> 55; 218 -> 8; 219 -> 48; 220 -> 131; 221 -> 174; 222 -> 221; 223 -> 81
      224 -> 77; 225 -> 63; 226 -> 36; 227 -> 150; 228 -> 220; 229 -> 50; 230 -> 254; 231 -> 100
      232 -> 202; 233 -> 24; 234 -> 210; 235 -> 144; 236 -> 84; 237 -> 247; 238 -> 244; 239 -> 176
      240 -> 40; 241 -> 205; 242 -> 201; 243 -> 135; 244 -> 189; 245 -> 223; 246 -> 121; 247 -> 233
      248 -> 190; 249 -> 134; 250 -> 78; 251 -> 113; 252 -> 139; 253 -> 72; 254 -> 108
      else -> 182
    }
  }

  /**
   * Nested under the per-session settings manager, so it ends either when disposeUIResources
   * terminates it or when the manager's lifetime ends. Every subscription, view and registration
   * made below is scoped to it.
   */
  private val mySwingComponentLifetimeDefinition = ThinClientRemoteSettingsManager.getInstance(session).defineNestedLifetime()
  private val mySwingComponentLifetime: Lifetime
    get() = mySwingComponentLifetimeDefinition.lifetime

  private var myConfigurableModel: ConfigurableModel? = null

  private var myLoadingPanel: JBLoadingPanel? = null
  /**
   * The content view currently placed in the loading panel; it is null until setLoadedContent runs
   * and again after removeLoadedContent.
   */
  var myLoadingPanelContent: JComponent? = null
  /**
   * Kept up to date by the ancestor listener in createComponent; while true,
   * disposeContentComponentIfPossible refuses to drop the content.
   */
  var isLoadingPanelVisible: Boolean = false
  var myTopComponent: JComponent? = null

  /**
   * Created only for top-component providers, so it stays null otherwise and getCenterComponent
   * throws.
   */
  private val myTopComponentPanel = lazy {
    if (isAvailable()) JPanel(BorderLayout()) else null
  }
  private var isTopComponentPanelVisible = false
  /**
   * The local controller arrives through getCenterComponent and the remote controller model
   * through the protocol, in either order. tryToLinkRemoteTopComponentController links them once
   * both are present, and the flag below is cleared on termination and on top-component disposal
   * so a later pair links again.
   */
  private var localTopComponentController: Configurable.TopComponentController? = null
  private var remoteTopComponentControllerModel: TopComponentControllerModel? = null
  private var isRemoteTopComponentControllerLinked = false

  private var overriddenId: String? = null
  fun overrideId(newId: String) {
    overriddenId = newId
  }
  private var overriddenParentId: String? = null
  fun overrideParentId(newParentId: String) {
    overriddenParentId = newParentId
  }

  /**
   * Shared cache from the settings manager for this configurable's project; each view is put in
   * with the routine that disposes it.
   */
  val directTransferComponentsCache: ThinClientRemoteSettingsManager.FixedSizeFifoDeque =
    ThinClientRemoteSettingsManager.getInstance(session).getDirectTransferComponentsCache(project)

  private var markerText: String? = null

  init {
    // On termination the views are removed from the shared cache, so it stops holding this
    // instance's components, and the link flag is cleared.
    mySwingComponentLifetime.onTermination {
      LOG.trace(decodeString(-950407351, 950435093, 133896555881053L.toInt()) + id)
      myLoadingPanelContent?.let { directTransferComponentsCache.remove(it) }
      myTopComponent?.let { directTransferComponentsCache.remove(it) }
      isRemoteTopComponentControllerLinked = false
    }
  }

  override fun getId(): String {
    return overriddenId ?: configurableInfo.id
  }

  /**
   * Returns the loading panel at once, while the real content is requested only when the panel is
   * shown. The replies handled below arrive through the protocol, so protocol pumping is allowed
   * under the current modality first.
   */
  override fun createComponent(): JComponent? {
    IPermittedModalities.getInstance().allowPumpProtocolUnderCurrentModality()

    // The panel's disposable is tied to the Swing lifetime, so disposeUIResources also disposes
    // the panel.
    val loadingPanel = JBLoadingPanel(BorderLayout(), mySwingComponentLifetime.createNestedDisposable())
    loadingPanel.name = decodeString(-1208794058, -1208809247, 35610782648616L.toInt())
    myLoadingPanel = loadingPanel
    loadingPanel.startLoading()
    loadingPanel.addAncestorListener(object : AncestorListenerAdapter() {
      override fun ancestorAdded(event: AncestorEvent) {
        isLoadingPanelVisible = true
        // Runs on every show, but requestContent and requestTopComponent return early while a
        // request is pending or loaded, so repeated shows send nothing new.
        requestContent()
        if (isAvailable()) {
          requestTopComponent()
        }
      }

      override fun ancestorRemoved(event: AncestorEvent) {
        isLoadingPanelVisible = false
      }
    })

    if (isAvailable()) {
      myTopComponentPanel.value?.addAncestorListener(object : AncestorListenerAdapter() {
        override fun ancestorAdded(event: AncestorEvent) {
          isTopComponentPanelVisible = true
        }

        override fun ancestorRemoved(event: AncestorEvent) {
          isTopComponentPanelVisible = false
        }
      })
    }

    // Keyed by the remote id, not the overridden one, because the remote side looks the model up
    // by its own id.
    val configurableModel = ConfigurableModel(configurableInfo.id)
    configurableModel.isModified.advise(mySwingComponentLifetime) {
      // Any change of the remote modified flag asks the settings editor to refresh, which makes it
      // call isModified again.
      ApplicationManager.getApplication().messageBus.syncPublisher(ExternalUpdateRequest.TOPIC).requestUpdate(this)
    }
    myConfigurableModel = configurableModel
    settingsSession.configurablesModels.put(mySwingComponentLifetime, configurableInfo.id, configurableModel)
    return loadingPanel
  }

  /**
   * Setting a fresh ConfigurableComponent on the model is the request: the remote side fills its
   * content once, and adviseOnce handles only that first value. A non-null contentComponent means
   * a request is pending or done; disposeContentComponentIfPossible sets it back to null so the
   * next show requests again.
   */
  internal fun requestContent() {
    val model = myConfigurableModel ?: throw IllegalStateException()

    if (model.contentComponent.value != null) return

    val contentComponent = ConfigurableComponent()
    contentComponent.content.adviseOnce(mySwingComponentLifetime) { content ->
      val view = when (content) {
        is BeControlConfigurableComponentContent -> content.beControl.getView(mySwingComponentLifetime)
        is EmptyConfigurableComponentContent -> createDefaultContent()
        else -> throw IllegalStateException(decodeString(1553831370, -1553858393, 120854530889923L.toInt()) + content.javaClass)
      }
      LOG.trace(decodeString(1553831371, 1553855787, 120854530889923L.toInt()) + id)
      // The dispose routine goes in with the view; it still returns without doing anything while
      // the view stays in this cache or the panel is shown.
      directTransferComponentsCache.putAsFirst(view, ::disposeContentComponentIfPossible)
      val loadingPanel = myLoadingPanel ?: throw IllegalStateException()
      setLoadedContent(loadingPanel, view)
    }
    model.contentComponent.set(contentComponent)
  }

  /**
   * Same request pattern as requestContent, with two separate one-time handlers because the top
   * component view and its controller model are delivered independently.
   */
  internal fun requestTopComponent() {
    val model = myConfigurableModel ?: throw IllegalStateException()

    if (model.topComponentModel.value != null) return

    val topComponentModel = TopComponentModel()
    topComponentModel.topComponent.adviseOnce(mySwingComponentLifetime) { topComponent ->
      val view = topComponent.getView(mySwingComponentLifetime)
      myTopComponent = view
      LOG.trace(decodeString(-1819895827, 1819881227, 3519398091491L.toInt()) + id)
      directTransferComponentsCache.putAsFirst(view, ::disposeTopComponentIfPossible)
      // Only reachable when the configurable is not a top-component provider, because
      // requestTopComponent is only called after isAvailable returns true.
      val panel = myTopComponentPanel.value
                  ?: throw IllegalStateException(decodeString(-1819895826, 1819900583, 3519398091491L.toInt()))
      panel.add(view, decodeString(-1819895823, -1819895499, 3519398091491L.toInt()))
      panel.revalidate()
    }
    topComponentModel.topComponentControllerModel.adviseOnce(mySwingComponentLifetime) { topComponentControllerModel ->
      remoteTopComponentControllerModel = topComponentControllerModel
      tryToLinkRemoteTopComponentController()
    }
    model.topComponentModel.set(topComponentModel)
  }

  private fun setLoadedContent(loadingPanel: JBLoadingPanel, component: JComponent) {
    // Stopping the loading indicator before adding the view keeps the spinner from covering the
    // new content.
    loadingPanel.stopLoading()
    myLoadingPanelContent = component
    loadingPanel.add(component, decodeString(430205240, -430184028, 14791437181989L.toInt()))
    component.revalidate()
  }

  private fun removeLoadedContent(loadingPanel: JBLoadingPanel) {
    myLoadingPanelContent?.let { myLoadingPanel?.contentPanel?.remove(it) }
    myLoadingPanelContent = null
    // Restarting loading means the next time the panel is shown it displays the spinner until the
    // new content arrives.
    loadingPanel.startLoading()
  }

  /**
   * With no children this returns a centered label on an 800x600 panel. Otherwise it shows the
   * description (or the display name when there is none) above one link per ConfigurableChild,
   * skipping any other element type, and wraps the whole page in a scroll pane with no horizontal
   * scrollbar.
   */
  private fun createDefaultContent(): JComponent {
    val stringKey = 2310936079274L.toInt()
    val rootPanel = BorderLayoutPanel()
    rootPanel.border = JBUI.Borders.empty(11, 16, 16, 16)
    val children = configurableInfo.children
    if (children.isNullOrEmpty()) {
      val emptySettingLabel = JLabel(IdeBundle.message(decodeString(-243685706, -243684962, stringKey)), SwingConstants.CENTER)
      rootPanel.add(decodeString(-243685704, -243685252, stringKey), emptySettingLabel)
      rootPanel.preferredSize = JBUI.size(800, 600)
      return rootPanel
    }
    rootPanel.addToTop(JLabel(configurableInfo.description ?: configurableInfo.displayName))
    val centerPanel = JPanel()
    centerPanel.layout = BoxLayout(centerPanel, BoxLayout.Y_AXIS)
    centerPanel.add(Box.createVerticalStrut(10))
    rootPanel.add(centerPanel, decodeString(-243685704, -243685252, stringKey))
    for (element in children) {
      val child = element as? ConfigurableChild ?: continue
      val listener = ActionListener {
        // The child is looked up when the link is clicked, not when the page is built.
        val childConfigurable = ThinClientRemoteSettingsConfigurationGroupsHelper.getInstance(session).getConfigurableFromId(project, child.id)
        if (childConfigurable == null)  {
          val warnKey = 133236127345145L.toInt()
          LOG.warn(decodeString(-1946868486, -1946858488, warnKey) + child.id + decodeString(-1946868485, 1946860336, warnKey))
        } else {
          // When the page is not inside a SettingsEditor, the click does nothing.
          val settingsEditor = ComponentUtil.getParentOfType(SettingsEditor::class.java, rootPanel) ?: return@ActionListener
          settingsEditor.select(childConfigurable)
        }
      }
      val actionLink = ActionLink(child.displayName, listener)
      actionLink.border = JBUI.Borders.empty(1, 17, 3, 1)
      centerPanel.add(actionLink)
    }
    val scrollPane = ScrollPaneFactory.createScrollPane(rootPanel, true)
    scrollPane.horizontalScrollBarPolicy = ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER
    return scrollPane
  }

  override fun isModified(): Boolean {
    // The check signal asks the remote side to recompute; the value read right after may still be
    // the previous one, and the later change is delivered through the isModified subscription in
    // createComponent.
    myConfigurableModel?.checkIsModified?.fire()

    return myConfigurableModel?.isModified?.value ?: false
  }

  override fun apply() {
    myConfigurableModel?.apply?.fire(Unit)
  }

  override fun reset() {
    val configurableModel = myConfigurableModel ?: return
    // Reset is skipped until the content has arrived, so nothing is sent for a page the remote
    // side has not built yet.
    val content = configurableModel.contentComponent.value?.content?.valueOrNull ?: return
    configurableModel.reset?.fire(Unit)
  }

  override fun disposeUIResources() {
    // Terminating the lifetime runs the cleanup in init, disposes the loading panel, removes the
    // model registration and drops all subscriptions.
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
    // A non-null child yields a wrapper around this configurable and the child; null returns this
    // unchanged.
    return if (configurable != null) ThinClientCompositeConfigurableWrapper(this, configurable) else this
  }

  override fun isAvailable(): Boolean {
    return configurableInfo.isTopComponentProvider
  }

  override fun getCenterComponent(controller: Configurable.TopComponentController): Component {
    // The controller is stored before linking so that a remote controller model that arrived
    // earlier is linked now.
    localTopComponentController = controller
    tryToLinkRemoteTopComponentController()
    return myTopComponentPanel.value ?: throw IllegalStateException()
  }

  /**
   * Returns without linking until both sides are present, and after that only once per link. After
   * linking, the remote left component, progress flag and project flag are mirrored into the local
   * controller; a null left component clears it.
   */
  private fun tryToLinkRemoteTopComponentController() {
    val localTopComponentController = localTopComponentController ?: return

    val remoteTopComponentControllerModel = remoteTopComponentControllerModel ?: return

    if (isRemoteTopComponentControllerLinked) return

    isRemoteTopComponentControllerLinked = true

    remoteTopComponentControllerModel.topLeftComponent.advise(mySwingComponentLifetime) {
      localTopComponentController.setLeftComponent(it?.getView(mySwingComponentLifetime))
    }
    remoteTopComponentControllerModel.showProgress.advise(mySwingComponentLifetime) {
      localTopComponentController.showProgress(it)
    }
    remoteTopComponentControllerModel.showProject.advise(mySwingComponentLifetime) {
      localTopComponentController.showProject(it)
    }
  }

  /**
   * Drops the content only when it is neither in the shared cache nor shown. Resetting
   * contentComponent to null lets the next requestContent send a fresh request.
   */
  internal fun disposeContentComponentIfPossible() {
    val content = myLoadingPanelContent ?: return
    if (directTransferComponentsCache.contains(content)) return
    if (isLoadingPanelVisible) return
    LOG.trace(decodeString(1801856195, -1801857908, 48471199033812L.toInt()) + id)
    myLoadingPanel?.let { removeLoadedContent(it) }
    myLoadingPanelContent = null
    myConfigurableModel?.contentComponent?.set(null)
  }

  /**
   * Same conditions as for the content. Clearing the link flag lets the controller model that
   * comes with the next top component be linked again.
   */
  internal fun disposeTopComponentIfPossible() {
    val component = myTopComponent ?: return
    if (directTransferComponentsCache.contains(component)) return
    if (isTopComponentPanelVisible) return
    LOG.trace(decodeString(704373816, -704376481, 49112246675758L.toInt()) + id)
    myTopComponentPanel.value?.remove(component)
    myTopComponent = null
    myConfigurableModel?.topComponentModel?.set(null)
    isRemoteTopComponentControllerLinked = false
  }

  override fun getWeight(): Int {
    return configurableInfo.weight
  }

  override fun isProjectLevel(): Boolean {
    // Project-level exactly when the remote info carries a project id, which getProject resolves
    // to a Project.
    return configurableInfo.projectId != null
  }

  override fun getProject(): Project? {
    val projectId = configurableInfo.projectId ?: return null
    return projectId.toProject()
  }

  override fun getMarkerText(): String? {
    return markerText
  }

  override fun setMarkerText(markerText: String?) {
    this.markerText = markerText
  }

  override fun <T : Any?> tryToCast(type: Class<T>): Boolean {
    // Matches by the remote configurable's class name, so a cast check succeeds only for the class
    // the remote side reported.
    return configurableInfo.className == type.getName()
  }
}
