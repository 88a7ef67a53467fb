/*
 * Shows a settings page whose content is built on the remote host and rendered as views in the
 * thin client. createComponent returns a loading panel and registers a ConfigurableModel in the
 * remote settings session; requestContent and requestTopComponent then publish component models
 * and install the remote views once the other side fills them in. Installed views are tracked in a
 * per-project direct-transfer cache, and the dispose…IfPossible methods remove a view only when it
 * is neither cached nor on screen. Every subscription is bound to one nested lifetime that
 * disposeUIResources ends, which also evicts the views from the cache. createComponent must run
 * before requestContent or requestTopComponent, which throw without the model it creates.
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
import org.jetbrains.annotations.Nls

/**
 * configurableInfo supplies the id, names, weight, parent, children, project and top-component
 * flag; settingsSession carries the per-configurable models; session selects the client's settings
 * manager and helpers.
 */
internal class ThinClientRemoteConfigurable(
  private val settingsSession: RemoteSettingsSession,
  private val session: ClientAppSession,
  private val configurableInfo: ConfigurableInfo,
) : Configurable.NoScroll,
    Weighted, Configurable.NoMargin, Configurable.VariableProjectAppLevel, Configurable.TopComponentProvider, ConfigurableProjectProvider,
    HierarchicalConfigurable, SearchableConfigurable, ConfigurableMarkerProvider, RemoteConfigurableMarker {
  companion object {
    // Encoded string constants, unpacked once and decoded on first use
    private val encodedStrings = arrayOfNulls<String>(26)
    /**
     * Filled lazily by decodeString, one slot per encoded entry; a non-null slot is returned as is
     * on later calls.
     */
    private val decodedStrings = arrayOfNulls<String>(26)

    init {
      // The second batch starts at the slot index the first call returns, so the two batches fill
      // consecutive slots.
      val next = unpackStrings("", 15, 3, 0)
      unpackStrings("", 8, 61, next)
    }

    /**
     * Used for trace output when views are installed or dropped and when the lifetime ends, and
     * for a warning when a child link cannot be resolved.
     */
    private val LOG = logger<ThinClientRemoteConfigurable>()

    // Splits the length-prefixed chunks out of the packed data and unmasks each of them
    private fun unpackStrings(data: String, firstLength: Int, mask: Int, startIndex: Int): Int {
      var index = startIndex
      var position = 0
      var length = firstLength
      // The first chunk's length is firstLength; each later chunk's length is read from the single
      // char right after the previous chunk, and position then skips that char. The method returns
      // the next free slot index.
      while (true) {
        val chars = data.substring(position, position + length).toCharArray()
        var i = 0
        do {
          // The key for each char is mask xor a value chosen by the char's position modulo 7, so
          // for i = 8 the position gives 1 and the char is xored with mask xor 108.
          val chunkMask = when (i % 7) {
            0 -> 118
            1 -> 108
            2 -> 11
            3 -> 4
            4 -> 85
            5 -> 25
            else -> 62
          }
          chars[i] = (chars[i].code xor (mask xor chunkMask)).toChar()
          i++
        } while (i < chars.size)
        encodedStrings[index++] = String(chars).intern()
        position += length
        if (position >= data.length) return index
        length = data[position].code
        position++
      }
    }

    // Decodes the string in the slot selected by the keys and caches the result
    private fun decodeString(slotKey: Int, maskKey: Int, key: Int): String {
      // Only the low 16 bits of slotKey xor key xor 0x7645 are kept as the slot index, so every
      // caller's key triple must land inside the 26-slot tables.
      val slot = (slotKey xor key xor 0x7645) and 0xffff
      if (decodedStrings[slot] == null) {
        val chars = encodedStrings[slot]!!.toCharArray()
        // The low byte of the first encoded char selects an offset from the offsetFor table, and
        // both starting masks are shifted down by it.
        val offset = offsetFor(chars[0].code and 0xff)
        val mixed = maskKey xor key
        // The low byte and the second byte of maskKey xor key seed the even and odd masks; a
        // negative result wraps into 0..255, so a byte of 10 with an offset of 34 gives -24 and
        // then 232.
        var evenMask = (mixed and 0xff) - offset
        if (evenMask < 0) {
          evenMask += 256
        }
        var oddMask = ((mixed and 0xffff) ushr 8) - offset
        if (oddMask < 0) {
          oddMask += 256
        }
        for (i in chars.indices) {
          // Even and odd positions use separate masks. After each char its mask is rotated right
          // by 3 bits within a byte and xored with the decoded char, so each char depends on the
          // ones before it at the same parity; rotating 0x01 gives 0x20.
          if (i % 2 == 0) {
            chars[i] = (chars[i].code xor evenMask).toChar()
            evenMask = (((evenMask ushr 3) or (evenMask shl 5)) xor chars[i].code) and 0xff
          }
          else {
            chars[i] = (chars[i].code xor oddMask).toChar()
            oddMask = (((oddMask ushr 3) or (oddMask shl 5)) xor chars[i].code) and 0xff
          }
        }
        decodedStrings[slot] = String(chars).intern()
      }
      return decodedStrings[slot]!!
    }

    /**
     * A fixed lookup from a byte value to an offset for decodeString; inputs outside 0..254 take
     * the else branch.
     */
    private fun offsetFor(value: Int): Int = when (value) {
      0 -> 247; 1 -> 34; 2 -> 106; 3 -> 98; 4 -> 63; 5 -> 60; 6 -> 127; 7 -> 115
      8 -> 131; 9 -> 243; 10 -> 236; 11 -> 62; 12 -> 30; 13 -> 214; 14 -> 255; 15 -> 251
      16 -> 161; 17 -> 157; 18 -> 206; 19 -> 22; 20 -> 52; 21 -> 85; 22 -> 102; 23 -> 140
      24 -> 23; 25 -> 246; 26 -> 25; 27 -> 228; 28 -> 118; 29 -> 165; 30 -> 222; 31 -> 57
      32 -> 186; 33 -> 163; 34 -> 123; 35 -> 76; 36 -> 150; 37 -> 159; 38 -> 88; 39 -> 15
      40 -> 219; 41 -> 41; 42 -> 104; 43 -> 164; 44 -> 53; 45 -> 32; 46 -> 6; 47 -> 7
      48 -> 240; 49 -> 10; 50 -> 208; 51 -> 162; 52 -> 99; 53 -> 215; 54 -> 217; 55 -> 190
      56 -> 188; 57 -> 108; 58 -> 64; 59 -> 28; 60 -> 204; 61 -> 143; 62 -> 153; 63 -> 47
      64 -> 8; 65 -> 202; 66 -> 225; 67 -> 61; 68 -> 174; 69 -> 205; 70 -> 173; 71 -> 172
      72 -> 230; 73 -> 1; 74 -> 4; 75 -> 175; 76 -> 224; 77 -> 145; 78 -> 170; 79 -> 212
      80 -> 54; 81 -> 96; 82 -> 185; 83 -> 87; 84 -> 233; 85 -> 2; 86 -> 195; 87 -> 37
      88 -> 86; 89 -> 92; 90 -> 253; 91 -> 12; 92 -> 180; 93 -> 35; 94 -> 248; 95 -> 249
      96 -> 112; 97 -> 117; 98 -> 5; 99 -> 56; 100 -> 20; 101 -> 201; 102 -> 216; 103 -> 189
      104 -> 84; 105 -> 31; 106 -> 155; 107 -> 103; 108 -> 218; 109 -> 132; 110 -> 168; 111 -> 199
      112 -> 133; 113 -> 42; 114 -> 182; 115 -> 19; 116 -> 73; 117 -> 90; 118 -> 39; 119 -> 178
      120 -> 74; 121 -> 27; 122 -> 211; 123 -> 95; 124 -> 179; 125 -> 67; 126 -> 26; 127 -> 105
      128 -> 141; 129 -> 79; 130 -> 152; 131 -> 148; 132 -> 13; 133 -> 51; 134 -> 181; 135 -> 71
      136 -> 142; 137 -> 45; 138 -> 135; 139 -> 139; 140 -> 194; 141 -> 227; 142 -> 198; 143 -> 136
      144 -> 147; 145 -> 187; 146 -> 203; 147 -> 171; 148 -> 17; 149 -> 91; 150 -> 38; 151 -> 14
      152 -> 166; 153 -> 158; 154 -> 16; 155 -> 36; 156 -> 11; 157 -> 109; 158 -> 101; 159 -> 122
      160 -> 65; 161 -> 129; 162 -> 220; 163 -> 119; 164 -> 213; 165 -> 252; 166 -> 238; 167 -> 210
      168 -> 81; 169 -> 100; 170 -> 77; 171 -> 137; 172 -> 239; 173 -> 169; 174 -> 116; 175 -> 209
      176 -> 244; 177 -> 250; 178 -> 24; 179 -> 59; 180 -> 130; 181 -> 120; 182 -> 82; 183 -> 3
      184 -> 75; 185 -> 237; 186 -> 89; 187 -> 144; 188 -> 146; 189 -> 70; 190 -> 234; 191 -> 33
      192 -> 114; 193 -> 231; 194 -> 232; 195 -> 55; 196 -> 9; 197 -> 223; 198 -> 83; 199 -> 0
      200 -> 196; 201 -> 200; 202 -> 40; 203 -> 138; 204 -> 184; 205 -> 21; 206 -> 241; 207 -> 93
      208 -> 207; 209 -> 121; 210 -> 245; 211 -> 160; 212 -> 125; 213 -> 197; 214 -> 167; 215 -> 107
      216 -> 156; 217 -> 183; 218 -> 134; 219 -> 126; 220 -> 229; 221 -> 78; 222 -> 226; 223 -> 58
      224 -> 44; 225 -> 176; 226 -> 94; 227 -> 221; 228 -> 128; 229 -> 113; 230 -> 154; 231 -> 48
      232 -> 110; 233 -> 43; 234 -> 192; 235 -> 254; 236 -> 68; 237 -> 49; 238 -> 46; 239 -> 18
      240 -> 235; 241 -> 80; 242 -> 69; 243 -> 29; 244 -> 72; 245 -> 191; 246 -> 193; 247 -> 66
      248 -> 111; 249 -> 50; 250 -> 177; 251 -> 151; 252 -> 97; 253 -> 149; 254 -> 124
      else -> 242
    }
  }

  /**
   * When set, the two overrides take precedence over configurableInfo in getId and getParentId;
   * the model and the session map still use configurableInfo.id.
   */
  private var overriddenId: String? = null
  private var overriddenParentId: String? = null
  /**
   * Null until createComponent runs. Until then, requestContent and requestTopComponent throw, and
   * isModified, apply and reset do nothing.
   */
  private var myConfigurableModel: ConfigurableModel? = null
  private var myLoadingPanel: JBLoadingPanel? = null

  /**
   * The remote content view currently inside the loading panel; it is also the key under which
   * that view sits in the direct-transfer cache.
   */
  internal var myLoadingPanelContent: JComponent? = null

  /**
   * Kept current by an ancestor listener; while it is true, disposeContentComponentIfPossible
   * leaves the content in place.
   */
  internal var isLoadingPanelVisible: Boolean = false

  internal var myTopComponent: JComponent? = null
  /**
   * Built on first access only when this configurable provides a top component; otherwise the
   * value is null and getCenterComponent throws.
   */
  private val myTopComponentPanel = lazy {
    if (isAvailable)
      JPanel(BorderLayout())
    else
      null
  }
  private var isTopComponentPanelVisible = false

  /**
   * Linking needs both halves: the local controller comes from getCenterComponent and the remote
   * model from requestTopComponent, in either order. The flag stops a second set of subscriptions.
   */
  private var localTopComponentController: Configurable.TopComponentController? = null
  private var remoteTopComponentControllerModel: TopComponentControllerModel? = null
  private var isRemoteTopComponentControllerLinked = false

  /**
   * A child of the settings manager's lifetime, so it also ends when the manager does; every
   * advise, view and disposable below is scoped to it.
   */
  private val mySwingComponentLifetimeDefinition = ThinClientRemoteSettingsManager.getInstance(session).defineNestedLifetime()
  private val mySwingComponentLifetime: Lifetime
    get() = mySwingComponentLifetimeDefinition.lifetime

  /**
   * Shared with other configurables of the same project through the manager; putAsFirst registers
   * an eviction callback for each view.
   */
  internal val directTransferComponentsCache = ThinClientRemoteSettingsManager
    .getInstance(session)
    .getDirectTransferComponentsCache(project)

  init {
    // Runs when disposeUIResources ends the lifetime: both views leave the cache and the link flag
    // is cleared.
    mySwingComponentLifetime.onTermination {
      LOG.trace(decodeString(-633433175, 633409189, 5260701525474L.toInt()) + id)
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
    // Lets protocol messages be processed under the modality current when the component is
    // created, so remote replies can arrive while the modal settings dialog is open.
    IPermittedModalities.getInstance().allowPumpProtocolUnderCurrentModality()

    // The panel's disposable is nested in the swing lifetime, so the panel is disposed together
    // with everything else this instance subscribed.
    val loadingPanel = JBLoadingPanel(BorderLayout(), mySwingComponentLifetime.createNestedDisposable())
    loadingPanel.name = decodeString(91055775, 91048937, 78434783793375L.toInt())
    myLoadingPanel = loadingPanel

    // The panel stays in the loading state until setLoadedContent installs a view, and
    // removeLoadedContent returns it to that state.
    loadingPanel.startLoading()
    loadingPanel.addAncestorListener(object : AncestorListenerAdapter() {
      override fun ancestorAdded(event: AncestorEvent) {
        isLoadingPanelVisible = true
      }

      override fun ancestorRemoved(event: AncestorEvent) {
        isLoadingPanelVisible = false
      }
    })

    if (isAvailable) {
      myTopComponentPanel.value?.addAncestorListener(object : AncestorListenerAdapter() {
        override fun ancestorAdded(event: AncestorEvent?) {
          isTopComponentPanelVisible = true
        }

        override fun ancestorRemoved(event: AncestorEvent?) {
          isTopComponentPanelVisible = false
        }
      })
    }

    // Each change of the remote isModified flag publishes an ExternalUpdateRequest, so the
    // settings editor can ask isModified again and show the new state.
    val configurableModel = ConfigurableModel(configurableInfo.id).apply {
      isModified.advise(mySwingComponentLifetime) {
        ApplicationManager.getApplication().messageBus.syncPublisher(ExternalUpdateRequest.TOPIC)
          .requestUpdate(this@ThinClientRemoteConfigurable)
      }
    }
    myConfigurableModel = configurableModel
    // Registered under the swing lifetime, so the entry in the session map lasts only as long as
    // this UI.
    settingsSession.configurablesModels.put(mySwingComponentLifetime, configurableInfo.id, configurableModel)

    return loadingPanel
  }

  internal fun requestContent() {
    // Returns at once when a component model is already published, so repeated calls do not start
    // a second request.
    val model = myConfigurableModel ?: throw IllegalStateException()
    if (model.contentComponent.value != null) return

    ConfigurableComponent().apply {
      // The handler is subscribed before the model is published, and it runs only for the first
      // content value. A remote control becomes its view, empty content gets the local default
      // panel, and any other content type throws.
      content.adviseOnce(mySwingComponentLifetime) { contentModel ->
        val component = when (contentModel) {
          is BeControlConfigurableComponentContent -> contentModel.beControl.getView(mySwingComponentLifetime)
          is EmptyConfigurableComponentContent -> createDefaultContent()
          else -> throw IllegalStateException(decodeString(1915488302, 1915490081, 82473877536378L.toInt()) + contentModel.javaClass)
        }
        LOG.trace(decodeString(1915488301, 1915518224, 82473877536378L.toInt()) + this@ThinClientRemoteConfigurable.id)
        // When the cache evicts the view, disposeContentComponentIfPossible decides whether it can
        // really be dropped.
        directTransferComponentsCache.putAsFirst(component) { disposeContentComponentIfPossible() }
        setLoadedContent(myLoadingPanel ?: throw IllegalStateException(), component)
      }
      model.contentComponent.set(this)
    }
  }

  internal fun requestTopComponent() {
    // Works like requestContent for the top component, and also waits for the remote controller
    // model so it can be linked to the local controller.
    val model = myConfigurableModel ?: throw IllegalStateException()
    if (model.topComponentModel.value != null) return

    TopComponentModel().apply {
      topComponent.adviseOnce(mySwingComponentLifetime) { control ->
        val view = control.getView(mySwingComponentLifetime)
        myTopComponent = view
        LOG.trace(decodeString(476720046, -476723192, 16600525331967L.toInt()) + this@ThinClientRemoteConfigurable.id)
        directTransferComponentsCache.putAsFirst(view) { disposeTopComponentIfPossible() }
        val panel = myTopComponentPanel.value
                    ?: throw IllegalStateException(decodeString(476720047, 476709673, 16600525331967L.toInt()))
        panel.add(view, decodeString(476720051, -476734289, 16600525331967L.toInt()))
        panel.revalidate()
      }
      topComponentControllerModel.adviseOnce(mySwingComponentLifetime) {
        remoteTopComponentControllerModel = it
        tryToLinkRemoteTopComponentController()
      }
      model.topComponentModel.set(this)
    }
  }

  /**
   * The view is added by the same constraint string the default panel uses, and
   * removeLoadedContent takes it back out of the panel's contentPanel.
   */
  private fun setLoadedContent(loadingPanel: JBLoadingPanel, component: JComponent) {
    loadingPanel.stopLoading()
    myLoadingPanelContent = component
    loadingPanel.add(component, decodeString(2090423507, 2090430591, 86343817962128L.toInt()))
    component.revalidate()
  }

  private fun removeLoadedContent(loadingPanel: JBLoadingPanel) {
    myLoadingPanelContent?.let {
      myLoadingPanel?.contentPanel?.remove(it)
    }
    myLoadingPanelContent = null
    // Loading is restarted so a later requestContent shows the spinner again while it waits.
    loadingPanel.startLoading()
  }

  /**
   * Used when the remote host sends empty content. With no children it shows a centered message at
   * a preferred size of 800 by 600; otherwise it shows the description, falling back to the
   * display name, above one link per child.
   */
  private fun createDefaultContent(): JComponent {
    val content = BorderLayoutPanel()
    content.border = JBUI.Borders.empty(11, 16, 16, 16)

    val children = configurableInfo.children
    if (children.isNullOrEmpty()) {
      val infoLabel = JLabel(IdeBundle.message(decodeString(1616148554, 1616145983, 13174280818184L.toInt())),
                             SwingConstants.CENTER)
      content.add(decodeString(1616148548, -1616130216, 13174280818184L.toInt()), infoLabel)
      content.preferredSize = JBUI.size(800, 600)
      return content
    }

    val description = configurableInfo.description ?: configurableInfo.displayName
    val label = JLabel(description)
    content.addToTop(label)

    val panel = JPanel()
    panel.layout = BoxLayout(panel, BoxLayout.Y_AXIS)
    panel.add(Box.createVerticalStrut(10))
    content.add(panel, decodeString(1616148548, -1616130216, 13174280818184L.toInt()))

    for (child in children) {
      // Only ConfigurableChild entries get a link; other entries are skipped.
      if (child !is ConfigurableChild) continue

      // On click the child id is resolved to a configurable and selected in the enclosing
      // SettingsEditor. An unknown id logs a warning, and a panel outside a settings editor does
      // nothing.
      val listener = ActionListener {
        val configurableToSelect =
          ThinClientRemoteSettingsConfigurationGroupsHelper.getInstance(session).getConfigurableFromId(project, child.id)

        if (configurableToSelect == null) {
          LOG.warn(decodeString(1198259592, -1198250840, 82043663518682L.toInt()) + child.id +
                   decodeString(1198259591, -1198238856, 82043663518682L.toInt()))
          return@ActionListener
        }

        val settingsDialog = ComponentUtil.getParentOfType(SettingsEditor::class.java, content)
        settingsDialog ?: return@ActionListener

        settingsDialog.select(configurableToSelect)
      }

      val link = ActionLink(child.displayName, listener).apply {
        border = JBUI.Borders.empty(1, 17, 3, 1)
      }
      panel.add(link)
    }

    ScrollPaneFactory.createScrollPane(content, true).apply {
      horizontalScrollBarPolicy = ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER
    }

    return content
  }

  /**
   * The check signal goes to the remote side and the value last received is returned at once; a
   * later change arrives through the advise set up in createComponent. Before createComponent this
   * returns false.
   */
  override fun isModified(): Boolean {
    myConfigurableModel?.checkIsModified?.fire()
    return myConfigurableModel?.isModified?.value ?: false
  }

  override fun apply() {
    myConfigurableModel?.apply?.fire(Unit)
  }

  override fun reset() {
    // A reset is sent only after the content component has been published and its content has
    // arrived, so a page that never loaded is not reset.
    myConfigurableModel?.let { model ->
      model.contentComponent.value?.let {
        it.content.valueOrNull?.let {
          model.reset?.fire(Unit)
        }
      }
    }
  }

  override fun disposeUIResources() {
    // Ending the lifetime runs the termination handler in init, removes the model from the session
    // map and drops every subscription.
    mySwingComponentLifetimeDefinition.terminate()
  }

  @NlsContexts.ConfigurableName
  @Contract(pure = true)
  override fun getDisplayName(): String = configurableInfo.displayName

  override fun getParentId(): String? = overriddenParentId ?: configurableInfo.parentId

  /**
   * A non-null child is wrapped together with this configurable in a composite wrapper; null
   * leaves this configurable as it is.
   */
  override fun addChild(configurable: Configurable?): HierarchicalConfigurable = configurable?.let {
    ThinClientCompositeConfigurableWrapper(this, configurable)
  } ?: this

  override fun isAvailable(): Boolean = configurableInfo.isTopComponentProvider

  /**
   * Stores the controller and tries to link it; this throws when the configurable provides no top
   * component, because the lazy panel is then null.
   */
  override fun getCenterComponent(controller: Configurable.TopComponentController): Component {
    localTopComponentController = controller
    tryToLinkRemoteTopComponentController()
    return myTopComponentPanel.value ?: throw IllegalStateException()
  }

  /**
   * Returns until both controllers are present and they are not yet linked. After that, the remote
   * top-left view and the progress and project flags are forwarded to the local controller for the
   * rest of the lifetime.
   */
  private fun tryToLinkRemoteTopComponentController() {
    val localController = localTopComponentController ?: return
    val remoteModel = remoteTopComponentControllerModel ?: return

    if (isRemoteTopComponentControllerLinked) return
    isRemoteTopComponentControllerLinked = true

    remoteModel.topLeftComponent.advise(mySwingComponentLifetime) {
      localController.setLeftComponent(it?.getView(mySwingComponentLifetime))
    }
    remoteModel.showProgress.advise(mySwingComponentLifetime, localController::showProgress)
    remoteModel.showProject.advise(mySwingComponentLifetime, localController::showProject)
  }

  /**
   * Drops the content only when the cache no longer holds it and the panel is off screen. Clearing
   * the model's content component lets a later requestContent fetch it again.
   */
  internal fun disposeContentComponentIfPossible() {
    val contentComponent = myLoadingPanelContent ?: return

    val isContentComponentCached = directTransferComponentsCache.contains(contentComponent)
    if (isContentComponentCached) return
    if (isLoadingPanelVisible) return

    LOG.trace(decodeString(-706130266, 706147423, 63642119256303L.toInt()) + id)
    myLoadingPanel?.let { removeLoadedContent(it) }

    myLoadingPanelContent = null
    myConfigurableModel?.contentComponent?.set(null)
  }

  /**
   * Follows the same rules for the top component. Clearing the link flag lets a newly delivered
   * remote controller model be linked again.
   */
  internal fun disposeTopComponentIfPossible() {
    val topComponent = myTopComponent ?: return

    val isTopComponentCached = directTransferComponentsCache.contains(topComponent)
    if (isTopComponentCached) return
    if (isTopComponentPanelVisible) return

    LOG.trace(decodeString(1277993851, -1278011675, 67178861483315L.toInt()) + id)
    myTopComponent?.let { myTopComponentPanel.value?.remove(it) }

    myTopComponent = null
    myConfigurableModel?.topComponentModel?.set(null)
    isRemoteTopComponentControllerLinked = false
  }

  override fun getWeight(): Int = configurableInfo.weight

  /**
   * A configurable counts as project-level exactly when its info carries a project id, and
   * getProject resolves that id to a Project.
   */
  override fun isProjectLevel(): Boolean = configurableInfo.projectId != null

  override fun getProject(): Project? = configurableInfo.projectId?.toProject()

  /**
   * Stored locally and handed back through getMarkerText; it is never sent to the remote side.
   */
  private var markerText: @Nls String? = null

  override fun getMarkerText(): String? = markerText

  override fun setMarkerText(text: String?) {
    markerText = text
  }

}
