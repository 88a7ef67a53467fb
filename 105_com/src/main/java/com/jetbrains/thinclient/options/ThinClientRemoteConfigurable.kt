/*
 * Shows a settings page whose content lives on the remote side of an rd session inside the local
 * settings editor. createComponent returns a loading panel, builds a ConfigurableModel and
 * registers it in the session under the page id. When the panel is shown, requestContent and
 * requestTopComponent post request models, and the remote replies become Swing views that replace
 * the spinner. Components are put into a shared direct-transfer cache; when the cache evicts one,
 * the dispose callbacks drop it only if it is hidden, and clear the request so a later show asks
 * again. Everything is tied to one nested lifetime that disposeUIResources ends, and
 * createComponent must run before any request or settings call has effect.
 */
package com.jetbrains.thinclient.options

import com.intellij.ide.IdeBundle
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.client.ClientAppSession
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.options.Configurable
import com.intellij.openapi.options.Configurable.TopComponentController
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
 * Wraps a configurable provided over rd so that it can be shown in the client settings editor.
 */
open class ThinClientRemoteConfigurable(
    private val settingsSession: RemoteSettingsSession,
    private val session: ClientAppSession,
    private val configurableInfo: ConfigurableInfo,
) : HierarchicalConfigurable, Weighted, Configurable.TopComponentProvider, Configurable.VariableProjectAppLevel, ConfigurableProjectProvider,
    ConfigurableMarkerProvider, Configurable.NoScroll, Configurable.NoMargin, Configurable.ClassCastChecker, SearchableConfigurable,
    RemoteConfigurableMarker {
  /**
   * Packed string data and a decode cache shared by all instances; both arrays hold 27 slots.
   */
  companion object {
    private val encryptedStrings: Array<String?> = unpackStrings()
    /**
     * Filled lazily by decryptString; a slot stays null until its string is first asked for.
     */
    private val decryptedStrings = arrayOfNulls<String>(27)

    private val LOG: Logger = Logger.getInstance(ThinClientRemoteConfigurable::class.java)

    /**
     * The two unpackChunks calls fill one array: the first returns the next free index, so the
     * second call appends after it.
     */
    private fun unpackStrings(): Array<String?> {
      val strings = arrayOfNulls<String>(27)
      val count = unpackChunks("", 15, 84, strings, 0)
      unpackChunks("", 8, 45, strings, count)
      return strings
    }

    // Every chunk after the first one is preceded by a char holding its length
    private fun unpackChunks(blob: String, firstLength: Int, key: Int, target: Array<String?>, start: Int): Int {
      // Each chunk becomes one interned string at target[count]; the return value is the first
      // slot not written.
      var count = start
      var offset = 0
      var length = firstLength
      while (true) {
        val chars = blob.substring(offset, offset + length).toCharArray()
        for (i in chars.indices) {
          // The mask repeats every 7 characters, so index 8 uses the same mask as index 1, and is
          // combined with the per-call key before the XOR.
          val mask = when (i % 7) {
            0 -> 102
            1 -> 115
            2 -> 72
            3 -> 2
            4 -> 115
            5 -> 21
            else -> 34
          }
          chars[i] = (chars[i].code xor (key xor mask)).toChar()
        }
        target[count++] = String(chars).intern()
        offset += length
        // Stops once the offset passes the blob end; otherwise the next char is read as the length
        // of the following chunk and skipped.
        if (offset >= blob.length) return count
        length = blob[offset].code
        offset++
      }
    }

    // Decodes a packed string on first use and caches the result
    private fun decryptString(slotKey: Int, keySeed: Int, salt: Int): String {
      // The three arguments pick the slot by XOR, cut to 16 bits; they must combine to an index
      // below 27 or the array access fails.
      val slot = (slotKey xor salt xor 0x73f8) and 0xffff
      decryptedStrings[slot]?.let { return it }
      val chars = encryptedStrings[slot]!!.toCharArray()
      // The shift is looked up from the low byte of the first character while it is still encoded,
      // before the loop changes it.
      val shift = when (chars[0].code and 0xff) {
        0 -> 193; 1 -> 218; 2 -> 205; 3 -> 132; 4 -> 183; 5 -> 5; 6 -> 63; 7 -> 114
        8 -> 79; 9 -> 185; 10 -> 203; 11 -> 231; 12 -> 169; 13 -> 188; 14 -> 204; 15 -> 224
        16 -> 170; 17 -> 52; 18 -> 243; 19 -> 38; 20 -> 44; 21 -> 11; 22 -> 245; 23 -> 73
        24 -> 209; 25 -> 161; 26 -> 145; 27 -> 116; 28 -> 45; 29 -> 247; 30 -> 200; 31 -> 202
        32 -> 54; 33 -> 165; 34 -> 75; 35 -> 210; 36 -> 127; 37 -> 208; 38 -> 153; 39 -> 103
        40 -> 42; 41 -> 113; 42 -> 212; 43 -> 177; 44 -> 194; 45 -> 25; 46 -> 82; 47 -> 16
        48 -> 155; 49 -> 78; 50 -> 201; 51 -> 222; 52 -> 118; 53 -> 93; 54 -> 24; 55 -> 248
        56 -> 134; 57 -> 175; 58 -> 219; 59 -> 111; 60 -> 117; 61 -> 162; 62 -> 255; 63 -> 67
        64 -> 1; 65 -> 50; 66 -> 35; 67 -> 33; 68 -> 160; 69 -> 6; 70 -> 128; 71 -> 28
        72 -> 37; 73 -> 179; 74 -> 32; 75 -> 107; 76 -> 29; 77 -> 0; 78 -> 22; 79 -> 74
        80 -> 19; 81 -> 72; 82 -> 199; 83 -> 77; 84 -> 115; 85 -> 102; 86 -> 220; 87 -> 223
        88 -> 249; 89 -> 81; 90 -> 98; 91 -> 215; 92 -> 89; 93 -> 122; 94 -> 124; 95 -> 238
        96 -> 197; 97 -> 40; 98 -> 23; 99 -> 221; 100 -> 7; 101 -> 31; 102 -> 158; 103 -> 252
        104 -> 246; 105 -> 227; 106 -> 253; 107 -> 144; 108 -> 149; 109 -> 105; 110 -> 26; 111 -> 139
        112 -> 69; 113 -> 157; 114 -> 182; 115 -> 129; 116 -> 159; 117 -> 176; 118 -> 234; 119 -> 86
        120 -> 68; 121 -> 120; 122 -> 27; 123 -> 90; 124 -> 83; 125 -> 95; 126 -> 143; 127 -> 190
        128 -> 173; 129 -> 236; 130 -> 187; 131 -> 65; 132 -> 97; 133 -> 119; 134 -> 71; 135 -> 88
        136 -> 172; 137 -> 171; 138 -> 12; 139 -> 121; 140 -> 225; 141 -> 150; 142 -> 131; 143 -> 138
        144 -> 146; 145 -> 30; 146 -> 39; 147 -> 15; 148 -> 91; 149 -> 92; 150 -> 21; 151 -> 53
        152 -> 126; 153 -> 41; 154 -> 140; 155 -> 57; 156 -> 180; 157 -> 49; 158 -> 196; 159 -> 108
        160 -> 100; 161 -> 66; 162 -> 240; 163 -> 192; 164 -> 241; 165 -> 232; 166 -> 60; 167 -> 3
        168 -> 34; 169 -> 104; 170 -> 184; 171 -> 20; 172 -> 2; 173 -> 17; 174 -> 84; 175 -> 166
        176 -> 133; 177 -> 4; 178 -> 178; 179 -> 61; 180 -> 216; 181 -> 239; 182 -> 168; 183 -> 217
        184 -> 235; 185 -> 237; 186 -> 154; 187 -> 56; 188 -> 254; 189 -> 85; 190 -> 58; 191 -> 141
        192 -> 109; 193 -> 152; 194 -> 48; 195 -> 156; 196 -> 9; 197 -> 13; 198 -> 207; 199 -> 198
        200 -> 123; 201 -> 191; 202 -> 101; 203 -> 10; 204 -> 229; 205 -> 250; 206 -> 142; 207 -> 70
        208 -> 80; 209 -> 14; 210 -> 62; 211 -> 230; 212 -> 163; 213 -> 43; 214 -> 211; 215 -> 110
        216 -> 51; 217 -> 174; 218 -> 64; 219 -> 76; 220 -> 137; 221 -> 36; 222 -> 18; 223 -> 151
        224 -> 46; 225 -> 195; 226 -> 147; 227 -> 186; 228 -> 99; 229 -> 125; 230 -> 112; 231 -> 213
        232 -> 96; 233 -> 164; 234 -> 167; 235 -> 94; 236 -> 106; 237 -> 206; 238 -> 55; 239 -> 214
        240 -> 233; 241 -> 226; 242 -> 251; 243 -> 228; 244 -> 181; 245 -> 135; 246 -> 130; 247 -> 8
        248 -> 47; 249 -> 87; 250 -> 244; 251 -> 59; 252 -> 136; 253 -> 242; 254 -> 189
        else -> 148
      }
      // Even positions start from the low byte of keySeed xor salt and odd positions from the next
      // byte, each minus the shift and wrapped into 0..255; e.g. mixed 0x1234 with shift 0x10
      // gives even 0x24 and odd 0x02, and a low byte of 0x05 gives -11, then 245.
      val mixed = keySeed xor salt
      var evenKey = (mixed and 0xff) - shift
      if (evenKey < 0) evenKey += 256
      var oddKey = ((mixed and 0xffff) ushr 8) - shift
      if (oddKey < 0) oddKey += 256
      // After each character is decoded, its key is rotated right by 3 within 8 bits and XORed
      // with that decoded character, so every key depends on all earlier characters of the same
      // parity.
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
      val result = String(chars).intern()
      // Cached so later calls with the same slot return the interned string without decoding
      // again.
      decryptedStrings[slot] = result
      return result
    }
  }

  /**
   * All subscriptions, the loading panel's disposable and the model registration are scoped to
   * this lifetime; disposeUIResources ends it.
   */
  private val mySwingComponentLifetimeDefinition = ThinClientRemoteSettingsManager.getInstance(session).defineNestedLifetime()
  private val mySwingComponentLifetime: Lifetime
    get() = mySwingComponentLifetimeDefinition.lifetime
  /**
   * Null until createComponent runs; until then isModified, apply and reset do nothing and the
   * request methods throw.
   */
  private var myConfigurableModel: ConfigurableModel? = null

  /**
   * The panel, the remote content currently inside it, and whether the panel has an ancestor; the
   * flag keeps shown content from being dropped on eviction.
   */
  private var myLoadingPanel: JBLoadingPanel? = null
  private var myLoadingPanelContent: JComponent? = null
  private var isLoadingPanelVisible = false

  private var myTopComponent: JComponent? = null
  /**
   * Built on first use and null when the page is not a top component provider; getCenterComponent
   * and the top component reply both fail in that case.
   */
  private val myTopComponentPanel = lazy {
    if (isAvailable()) JPanel(BorderLayout()) else null
  }
  private var isTopComponentPanelVisible = false

  /**
   * Linking needs both the local controller and the remote model, which arrive in either order;
   * the flag prevents a second set of subscriptions.
   */
  private var localTopComponentController: TopComponentController? = null
  private var remoteTopComponentControllerModel: TopComponentControllerModel? = null
  private var isRemoteTopComponentControllerLinked = false

  /**
   * Components are keyed in this shared cache; its eviction calls back into the dispose methods
   * below.
   */
  private val directTransferComponentsCache = ThinClientRemoteSettingsManager.getInstance(session).getDirectTransferComponentsCache(project)

  /**
   * The marker text is only stored for the editor; the overrides, when set, win over the ids from
   * configurableInfo.
   */
  private var markerText: String? = null
  private var overriddenId: String? = null
  private var overriddenParentId: String? = null

  init {
    // On termination both components leave the shared cache, so eviction callbacks stop pointing
    // at a disposed page.
    mySwingComponentLifetime.onTermination {
      LOG.trace(decryptString(1622515530 - 34946, -1622515530 - -24395, 86669767566655L.toInt()) + id)
      myLoadingPanelContent?.let {
        directTransferComponentsCache.remove(it)
      }
      myTopComponent?.let {
        directTransferComponentsCache.remove(it)
      }
      // Allow tryToLinkRemoteTopComponentController to link the controller again
      isRemoteTopComponentControllerLinked = false
    }
  }

  /**
   * Only getId sees the override; the model constructor and the registration in createComponent
   * still use configurableInfo.id.
   */
  fun overrideId(newId: String) {
    overriddenId = newId
  }

  fun overrideParentId(newParentId: String) {
    overriddenParentId = newParentId
  }

  override fun getId(): String = overriddenId ?: configurableInfo.id

  // region configurable

  @NlsContexts.ConfigurableName
  @Contract(pure = true)
  override fun getDisplayName(): String = configurableInfo.displayName

  override fun getParentId(): String? = overriddenParentId ?: configurableInfo.parentId

  override fun createComponent(): JComponent? {
    // Lets rd messages be processed under the current modality, so remote replies can arrive while
    // the settings dialog is open.
    IPermittedModalities.getInstance().allowPumpProtocolUnderCurrentModality()

    // The panel's disposable is nested in the Swing lifetime, so ending the lifetime disposes the
    // panel too.
    val loadingPanel = JBLoadingPanel(BorderLayout(), mySwingComponentLifetime.createNestedDisposable())
    loadingPanel.name = decryptString(-1410968550 + -39100, 1410968550 + 33754, 107381361330339L.toInt())
    myLoadingPanel = loadingPanel
    loadingPanel.startLoading()
    // Request the remote content once the loading panel is shown
    loadingPanel.addAncestorListener(object : AncestorListenerAdapter() {
      // Runs on every show; the early returns in the request methods make repeat shows cheap while
      // a request is still held.
      override fun ancestorAdded(event: AncestorEvent?) {
        isLoadingPanelVisible = true
        requestContent()
        if (isAvailable()) requestTopComponent()
      }

      override fun ancestorRemoved(event: AncestorEvent?) {
        isLoadingPanelVisible = false
      }
    })

    // Track top component panel visibility
    if (isAvailable()) {
      // The visibility flag feeds disposeTopComponentIfPossible, which keeps a shown top
      // component.
      myTopComponentPanel.value?.addAncestorListener(object : AncestorListenerAdapter() {
        override fun ancestorAdded(event: AncestorEvent?) { isTopComponentPanelVisible = true }
        override fun ancestorRemoved(event: AncestorEvent?) { isTopComponentPanelVisible = false }
      })
    }

    val configurableModel = ConfigurableModel(configurableInfo.id)

    // Each change of the remote modified flag asks the editor to refresh, so the modified state
    // updates without user input.
    configurableModel.isModified.advise(mySwingComponentLifetime) {
      ApplicationManager.getApplication().messageBus.syncPublisher(ExternalUpdateRequest.TOPIC).requestUpdate(this@ThinClientRemoteConfigurable)
    }

    myConfigurableModel = configurableModel

    // The entry lives as long as the lifetime and is removed when it ends, unregistering the page
    // from the session.
    settingsSession.configurablesModels.put(mySwingComponentLifetime, configurableInfo.id, configurableModel)

    return loadingPanel
  }

  /**
   * Sends an empty ConfigurableComponent; the remote fills its content once and adviseOnce turns
   * it into a view: a backend control is rendered, an empty reply gets the local default page, and
   * any other type raises an error naming its class.
   */
  private fun requestContent() {
    val configurableModel = myConfigurableModel ?: throw IllegalStateException()
    if (configurableModel.contentComponent.value != null) return

    val content = ConfigurableComponent()
    content.content.adviseOnce(mySwingComponentLifetime) { contentModel ->
      val newComponent = when (contentModel) {
        is BeControlConfigurableComponentContent -> {
          contentModel.beControl.getView(mySwingComponentLifetime)
        }
        is EmptyConfigurableComponentContent -> {
          createDefaultContent()
        }
        else -> {
          error(decryptString(296087130 + 21045, -296087130 - 20551, 87729298092901L.toInt()) + contentModel.javaClass)
        }
      }
      LOG.trace(decryptString(296087130 + 21044, -296087130 - 20326, 87729298092901L.toInt()) + id)
      // Newest component goes to the front of the cache; on eviction
      // disposeContentComponentIfPossible decides whether to drop it.
      directTransferComponentsCache.putAsFirst(newComponent, ::disposeContentComponentIfPossible)
      setLoadedContent(myLoadingPanel ?: throw IllegalStateException(), newComponent)
    }

    configurableModel.contentComponent.set(content)
  }

  /**
   * Same pattern as requestContent, for the top component; skipped when a request is already set.
   */
  private fun requestTopComponent() {
    val configurableModel = myConfigurableModel ?: throw IllegalStateException()
    if (configurableModel.topComponentModel.value != null) return

    val topComponentModel = TopComponentModel()
    topComponentModel.topComponent.adviseOnce(mySwingComponentLifetime) { controller ->
      val newComponent = controller.getView(mySwingComponentLifetime)
      myTopComponent = newComponent
      LOG.trace(decryptString(883805010 - 35434, -883805010 - -45545, 54667227509509L.toInt()) + id)
      directTransferComponentsCache.putAsFirst(newComponent, ::disposeTopComponentIfPossible)
      val topComponentPanel = myTopComponentPanel.value
                              ?: error(decryptString(883805010 - 35431, -883805010 - -39807, 54667227509509L.toInt()))
      topComponentPanel.add(newComponent, decryptString(883805010 - 35422, 883805010 - 36956, 54667227509509L.toInt()))
      topComponentPanel.revalidate()
    }

    // The controller model arrives apart from the view; linking happens here or in
    // getCenterComponent, whichever comes second.
    topComponentModel.topComponentControllerModel.adviseOnce(mySwingComponentLifetime) {
      remoteTopComponentControllerModel = it
      tryToLinkRemoteTopComponentController()
    }

    configurableModel.topComponentModel.set(topComponentModel)
  }

  /**
   * The spinner stops before the content is added, so the loading overlay does not cover it.
   */
  private fun setLoadedContent(loadingPanel: JBLoadingPanel, content: JComponent) {
    loadingPanel.stopLoading()
    myLoadingPanelContent = content
    loadingPanel.add(content, decryptString(26345070 + 11779, -26345070 - 32080, 120903355752335L.toInt()))
    content.revalidate()
  }

  /**
   * Restarting the spinner makes the next show look like loading until a fresh reply arrives.
   */
  private fun removeLoadedContent(loadingPanel: JBLoadingPanel) {
    val currentContent = myLoadingPanelContent
    if (currentContent != null) {
      myLoadingPanel?.contentPanel?.remove(currentContent)
    }
    myLoadingPanelContent = null
    loadingPanel.startLoading()
  }

  /**
   * Without children, shows a centered label at a preferred 800x600. Otherwise shows a heading
   * from the description or display name and one link per ConfigurableChild, skipping other items;
   * a click resolves the child id and selects it in the enclosing SettingsEditor, and logs a
   * warning if no configurable is found.
   */
  private fun createDefaultContent(): JComponent {
    val mainPanel = BorderLayoutPanel()
    mainPanel.border = JBUI.Borders.empty(11, 16, 16, 16)
    val children = configurableInfo.children
    if (children.isNullOrEmpty()) {
      mainPanel.add(decryptString(-257159340 - -59996, -257159340 - -29790, 75088656108097L.toInt()),
                    JLabel(IdeBundle.message(decryptString(-257159340 - -60010, 257159340 - 54466, 75088656108097L.toInt())),
                           SwingConstants.CENTER))
      mainPanel.preferredSize = JBUI.size(800, 600)
      return mainPanel
    }

    mainPanel.addToTop(JLabel(configurableInfo.description ?: configurableInfo.displayName))
    val childrenPanel = JPanel()
    childrenPanel.layout = BoxLayout(childrenPanel, BoxLayout.Y_AXIS)
    childrenPanel.add(Box.createVerticalStrut(10))
    mainPanel.add(childrenPanel, decryptString(-257159340 - -59996, -257159340 - -29790, 75088656108097L.toInt()))
    children.forEach { item ->
      val child = item as? ConfigurableChild ?: return@forEach
      val childLink = ActionLink(child.displayName) {
        val configurable = ThinClientRemoteSettingsConfigurationGroupsHelper.getInstance(session).getConfigurableFromId(project, child.id)
        if (configurable == null) {
          LOG.warn(decryptString(303820260 + 11355, -303820260 + -34858, 1340333648351L.toInt()) + child.id +
                   decryptString(303820260 + 11354, -303820260 - 11842, 1340333648351L.toInt()))
          return@ActionLink
        }

        // Outside a SettingsEditor the link click does nothing.
        val editor = ComponentUtil.getParentOfType(SettingsEditor::class.java, mainPanel) ?: return@ActionLink
        editor.select(configurable)
      }
      childLink.border = JBUI.Borders.empty(1, 17, 3, 1)
      childrenPanel.add(childLink)
    }

    ScrollPaneFactory.createScrollPane(mainPanel, true).horizontalScrollBarPolicy = JScrollPane.HORIZONTAL_SCROLLBAR_NEVER
    return mainPanel
  }

  /**
   * Fires the check and returns the value held now; a later remote answer reaches the editor
   * through the refresh request in createComponent.
   */
  override fun isModified(): Boolean {
    myConfigurableModel?.checkIsModified?.fire()
    return myConfigurableModel?.isModified?.value == true
  }

  override fun apply() {
    myConfigurableModel?.apply?.fire()
  }

  /**
   * Reset is sent only after a content reply arrived; before that it returns silently.
   */
  override fun reset() {
    val configurableModel = myConfigurableModel ?: return
    val configurableComponentContent = configurableModel.contentComponent.value?.content?.valueOrNull ?: return
    configurableModel.reset?.fire()
  }

  /**
   * Ending the lifetime runs the cleanup in init, unregisters the model, disposes the loading
   * panel and drops all subscriptions.
   */
  override fun disposeUIResources() {
    mySwingComponentLifetimeDefinition.terminate()
  }

  /**
   * A non-null child gives a composite wrapper of this page and the child; null returns this page
   * unchanged.
   */
  override fun addChild(configurable: Configurable?): HierarchicalConfigurable {
    if (configurable != null) {
      return ThinClientCompositeConfigurableWrapper(this, configurable)
    }
    return this
  }

  // endregion

  // region top component

  override fun isAvailable(): Boolean = configurableInfo.isTopComponentProvider

  /**
   * Stores the local controller and tries to link it; throws if this page is not a top component
   * provider.
   */
  override fun getCenterComponent(controller: TopComponentController): Component {
    localTopComponentController = controller
    tryToLinkRemoteTopComponentController()
    return myTopComponentPanel.value ?: throw IllegalStateException()
  }

  /**
   * Once both halves exist, the remote left component, progress and project flags are mirrored
   * onto the local controller for the lifetime.
   */
  private fun tryToLinkRemoteTopComponentController() {
    val localController = localTopComponentController ?: return
    val remoteModel = remoteTopComponentControllerModel ?: return
    if (isRemoteTopComponentControllerLinked) return
    isRemoteTopComponentControllerLinked = true

    remoteModel.topLeftComponent.advise(mySwingComponentLifetime) {
      // A null remote component passes null, clearing the left component.
      localController.setLeftComponent(it?.getView(mySwingComponentLifetime))
    }
    remoteModel.showProgress.advise(mySwingComponentLifetime) {
      localController.showProgress(it)
    }
    remoteModel.showProject.advise(mySwingComponentLifetime) {
      localController.showProject(it)
    }
  }

  // endregion

  private fun disposeContentComponentIfPossible() {
    // Called on cache eviction: nothing happens while the component is still cached or the panel
    // is shown. Otherwise the content is removed and the request cleared, so opening the page
    // again makes requestContent ask the remote anew.
    val currentContentComponent = myLoadingPanelContent ?: return
    if (directTransferComponentsCache.contains(currentContentComponent)) return
    if (isLoadingPanelVisible) return

    LOG.trace(decryptString(885639990 - 49070, 885639990 - 19643, 135580118251644L.toInt()) + id)
    myLoadingPanel?.let { removeLoadedContent(it) }
    myLoadingPanelContent = null
    myConfigurableModel?.contentComponent?.set(null)
  }

  /**
   * Same rules as the content version, for the top component and its panel.
   */
  private fun disposeTopComponentIfPossible() {
    val currentTopComponent = myTopComponent ?: return
    if (directTransferComponentsCache.contains(currentTopComponent)) return
    if (isTopComponentPanelVisible) return

    LOG.trace(decryptString(-605936610 - 6204, -605936610 - -9179, 87406273525783L.toInt()) + id)
    myTopComponent?.let {
      myTopComponentPanel.value?.remove(it)
    }
    myTopComponent = null
    myConfigurableModel?.topComponentModel?.set(null)

    // Allows the next controller model from a new request to be linked.
    isRemoteTopComponentControllerLinked = false
  }

  // region weighted

  override fun getWeight(): Int = configurableInfo.weight


  // endregion

  // region variable project

  override fun isProjectLevel(): Boolean = configurableInfo.projectId != null

  /**
   * A page is project level exactly when configurableInfo carries a project id, which this
   * resolves to a Project.
   */
  override fun getProject(): Project? = configurableInfo.projectId?.toProject()

  // endregion

  // region marker provider

  override fun getMarkerText(): String? {
    return markerText
  }

  /**
   * Stored only; getMarkerText returns it unchanged.
   */
  override fun setMarkerText(text: String?) {
    markerText = text
  }

  // endregion

  // region class cast checker

  override fun <T : Any?> tryToCast(type: Class<T>): Boolean = configurableInfo.className == type.name

  // endregion
}
