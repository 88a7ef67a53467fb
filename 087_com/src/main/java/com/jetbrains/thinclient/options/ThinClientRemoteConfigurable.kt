/*
 * Shows a settings page whose real content is built on the remote side of a client session, inside
 * a local Swing loading panel. createComponent registers a ConfigurableModel in the settings
 * session. Whenever the panel is attached, it asks the remote side for content, and for a top
 * component when that is enabled, by setting request models. The replies are turned into Swing
 * views, placed into the panel and stored in a shared cache. When the cache evicts a view that is
 * not on screen, the view is removed and its model slot cleared, so the next attach asks again.
 * isModified, apply and reset are forwarded as signals, and everything is tied to one nested
 * lifetime that disposeUIResources ends.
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
import com.jetbrains.codeWithMe.model.ConfigurableComponentContent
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
import java.awt.event.ActionListener
import javax.swing.Box
import javax.swing.BoxLayout
import javax.swing.JComponent
import javax.swing.JLabel
import javax.swing.JPanel
import javax.swing.ScrollPaneConstants
import javax.swing.event.AncestorEvent
import javax.swing.event.AncestorListener
import org.jetbrains.annotations.Contract

/**
 * Identity and placement come from configurableInfo, except that id and parent id can be replaced
 * locally with overrideId and overrideParentId.
 */
class ThinClientRemoteConfigurable(
  private val settingsSession: RemoteSettingsSession,
  private val session: ClientAppSession,
  private val configurableInfo: ConfigurableInfo
) :
  HierarchicalConfigurable,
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
   * Created once per instance and nested in the settings manager's lifetime. Ending it stops every
   * advise subscription, disposes the loading panel and runs the cleanup registered in init.
   */
  private val mySwingComponentLifetimeDefinition = ThinClientRemoteSettingsManager.getInstance(session).defineNestedLifetime()
  private val mySwingComponentLifetime get() = mySwingComponentLifetimeDefinition.lifetime

  /**
   * Set only by createComponent. requestContent and requestTopComponent throw
   * IllegalStateException while it is null, so they depend on createComponent having run.
   */
  private var myConfigurableModel: ConfigurableModel? = null
  private var myLoadingPanel: JBLoadingPanel? = null

  /**
   * The view currently shown in the loading panel. It is null while loading and after eviction,
   * and it is the key used in the shared cache.
   */
  private var myLoadingPanelContent: JComponent? = null

  /**
   * Updated by the ancestor listener. It stops disposeContentComponentIfPossible from removing
   * content that is on screen.
   */
  private var isLoadingPanelVisible: Boolean = false

  private var myTopComponent: JComponent? = null
  /**
   * Built only when configurableInfo marks this page as a top component provider; otherwise it
   * stays null and getCenterComponent throws.
   */
  private val myTopComponentPanel: JPanel? by lazy {
    if (isAvailable()) {
      JPanel(BorderLayout())
    } else null
  }

  private var isTopComponentPanelVisible: Boolean = false

  /**
   * Linking needs both the local controller from getCenterComponent and the remote controller
   * model, which can arrive in either order.
   */
  private var localTopComponentController: Configurable.TopComponentController? = null

  private var remoteTopComponentControllerModel: TopComponentControllerModel? = null
  /**
   * Prevents subscribing twice to the same remote controller. It is cleared when the top component
   * is dropped or the lifetime ends, so a later controller model can be linked.
   */
  private var isRemoteTopComponentControllerLinked: Boolean = false

  private var overriddenId: String? = null
  private var overriddenParentId: String? = null

  /**
   * Cache shared per project. putAsFirst takes an eviction callback that is run for the entry.
   */
  private val directTransferComponentsCache = ThinClientRemoteSettingsManager.getInstance(session).getDirectTransferComponentsCache(getProject())

  private var markerText: String? = null

  /**
   * When the lifetime ends, this page's views are taken out of the shared cache so it does not
   * keep them.
   */
  init {
    mySwingComponentLifetime.onTermination {
      LOG.trace(decryptString(1219861481, -1219860595, 93384254042710L.toInt()) + getId())
      myLoadingPanelContent?.let(directTransferComponentsCache::remove)
      myTopComponent?.let(directTransferComponentsCache::remove)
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
   * An override wins: after overrideId with a new id, that id is returned instead of
   * configurableInfo.id.
   */
  override fun getId(): String {
    val overriddenId = this.overriddenId
    if (overriddenId != null) return overriddenId
    return configurableInfo.id
  }


  override fun createComponent(): JComponent? {
    IPermittedModalities.getInstance().allowPumpProtocolUnderCurrentModality()
    // The disposable is nested in the Swing lifetime, so the panel is disposed together with it.
    val loadingPanel = JBLoadingPanel(BorderLayout(), mySwingComponentLifetime.createNestedDisposable())
    loadingPanel.name = decryptString(1191457763, -1191474330, 6814921628246L.toInt())
    myLoadingPanel = loadingPanel

    // The spinner stays until setLoadedContent stops it.
    loadingPanel.startLoading()

    // Content is requested on every attach, not at creation. requestContent returns early while a
    // request model is set, so it only asks again after eviction cleared the slot.
    loadingPanel.addAncestorListener(object : AncestorListener {
      override fun ancestorAdded(event: AncestorEvent) {
        isLoadingPanelVisible = true

        requestContent()
        if (isAvailable()) {
          requestTopComponent()
        }
      }

      override fun ancestorRemoved(event: AncestorEvent) {
        isLoadingPanelVisible = false
      }

      override fun ancestorMoved(event: AncestorEvent) {
      }
    })

    if (isAvailable()) {
      // Visibility of the top panel is tracked only to guard disposeTopComponentIfPossible.
      myTopComponentPanel?.addAncestorListener(object : AncestorListenerAdapter() {
        override fun ancestorAdded(event: AncestorEvent) {
          isTopComponentPanelVisible = true
        }

        override fun ancestorRemoved(event: AncestorEvent) {
          isTopComponentPanelVisible = false
        }
      })
    }

    // Keyed by configurableInfo.id, not getId(), so an overridden id does not change the key the
    // remote side sees.
    val configurableModel = ConfigurableModel(configurableInfo.id)
    // Every change of the remote modified flag asks the settings editor, via the message bus, to
    // refresh this page; the editor then calls isModified again.
    configurableModel.isModified.advise(mySwingComponentLifetime) {
      ApplicationManager.getApplication().messageBus.syncPublisher(ExternalUpdateRequest.TOPIC).requestUpdate(this)
    }
    myConfigurableModel = configurableModel
    settingsSession.configurablesModels.put(mySwingComponentLifetime, configurableInfo.id, configurableModel)

    return loadingPanel
  }

  /**
   * Creates an empty ConfigurableComponent and subscribes to its content before setting it into
   * the model. Subscribing first ensures the remote reply cannot arrive before the listener
   * exists.
   */
  private fun requestContent() {
    val configurableModel = myConfigurableModel ?: throw IllegalStateException()
    if (configurableModel.contentComponent.value != null) return

    val configurableComponentModel = ConfigurableComponent()
    configurableComponentModel.content.adviseOnce(mySwingComponentLifetime) {
      // Remote controls become local views bound to the Swing lifetime, an empty content gets a
      // locally built page, and any other content type is rejected.
      val contentComponent = when (it) {
        is BeControlConfigurableComponentContent -> it.beControl.getView(mySwingComponentLifetime)
        is EmptyConfigurableComponentContent -> createDefaultContent()
        else -> throw IllegalStateException(decryptString(908393902, -908389990, 55009032754188L.toInt()) + it.javaClass)
      }

      LOG.trace(decryptString(908393903, 908392222, 55009032754188L.toInt()) + getId())
      // Evicted components are released once they are no longer shown
      directTransferComponentsCache.putAsFirst(contentComponent) { disposeContentComponentIfPossible() }

      val loadingPanel = myLoadingPanel ?: throw IllegalStateException()
      setLoadedContent(loadingPanel, contentComponent)
    }
    configurableModel.contentComponent.set(configurableComponentModel)
  }

  /**
   * Same request pattern as requestContent. The view and the controller model come as two separate
   * one-shot replies, handled independently.
   */
  private fun requestTopComponent() {
    val configurableModel = myConfigurableModel ?: throw IllegalStateException()
    if (configurableModel.topComponentModel.value != null) return

    val topComponentModel = TopComponentModel()
    topComponentModel.topComponent.adviseOnce(mySwingComponentLifetime) {
      val contentComponent = it.getView(mySwingComponentLifetime)

      myTopComponent = contentComponent
      LOG.trace(decryptString(1250400406, -1250426415, 86357657006387L.toInt()) + getId())
      directTransferComponentsCache.putAsFirst(contentComponent) { disposeTopComponentIfPossible() }

      val topComponentPanel = myTopComponentPanel
        ?: throw IllegalStateException(decryptString(1250400405, -1250422149, 86357657006387L.toInt()))
      topComponentPanel.add(contentComponent, decryptString(1250400394, -1250405463, 86357657006387L.toInt()))
      topComponentPanel.revalidate()
    }
    // The controller model may come before or after getCenterComponent, so linking is attempted
    // from both places.
    topComponentModel.topComponentControllerModel.adviseOnce(mySwingComponentLifetime) {
      remoteTopComponentControllerModel = it

      tryToLinkRemoteTopComponentController()
    }
    configurableModel.topComponentModel.set(topComponentModel)
  }

  /**
   * Stops the spinner, records the view for later eviction and adds it; revalidate makes the new
   * child lay out.
   */
  private fun setLoadedContent(loadingPanel: JBLoadingPanel, component: JComponent) {
    loadingPanel.stopLoading()
    myLoadingPanelContent = component
    loadingPanel.add(component, decryptString(-1268904118, -1268896894, 137319963272956L.toInt()))
    component.revalidate()
  }

  /**
   * Puts the panel back into the loading state, so it shows the spinner until the next content
   * arrives.
   */
  private fun removeLoadedContent(loadingPanel: JBLoadingPanel) {
    val contentComponent = myLoadingPanelContent
    if (contentComponent != null) {
      myLoadingPanel?.contentPanel?.remove(contentComponent)
    }
    myLoadingPanelContent = null
    loadingPanel.startLoading()
  }

  /**
   * Used when the remote sends empty content. With no children it shows a centred message at a
   * preferred size of 800 by 600 scaled units. Otherwise it shows the description, or the display
   * name when there is none, above a vertical list of links, one for each ConfigurableChild;
   * children of other kinds are skipped.
   */
  private fun createDefaultContent(): JComponent {
    val myPanel = BorderLayoutPanel()
    myPanel.border = JBUI.Borders.empty(11, 16, 16, 16)

    val childrenInfo = configurableInfo.children
    if (childrenInfo.isNullOrEmpty()) {
      val label = JLabel(IdeBundle.message(decryptString(1433215839, -1433207463, 30501424499432L.toInt())), JLabel.CENTER)
      myPanel.add(decryptString(1433215825, -1433212814, 30501424499432L.toInt()), label)
      myPanel.preferredSize = JBUI.size(800, 600)
    }
    else {
      val descriptionText: String = configurableInfo.description ?: configurableInfo.displayName
      val label = JLabel(descriptionText)
      myPanel.addToTop(label)

      val centerPanel = JPanel()
      centerPanel.layout = BoxLayout(centerPanel, BoxLayout.Y_AXIS)
      centerPanel.add(Box.createVerticalStrut(10))
      myPanel.add(centerPanel, decryptString(1433215825, -1433212814, 30501424499432L.toInt()))

      for (childInfo in childrenInfo) {
        val configurableChildInfo = childInfo as? ConfigurableChild ?: continue

        // The child page is looked up only when the link is clicked. An unknown id logs a warning,
        // and a panel not inside a SettingsEditor does nothing.
        val actionListener = ActionListener {
          val helper = ThinClientRemoteSettingsConfigurationGroupsHelper.getInstance(session)
          val remoteConfigurable = helper.getConfigurableFromId(getProject(), configurableChildInfo.id)
          if (remoteConfigurable == null) {
            LOG.warn(decryptString(-1589524821, 1589524083, 13419067371267L.toInt()) + configurableChildInfo.id +
                     decryptString(-1589524822, 1589514511, 13419067371267L.toInt()))
            return@ActionListener
          }
          val settingsEditor = ComponentUtil.getParentOfType(SettingsEditor::class.java, myPanel) ?: return@ActionListener
          settingsEditor.select(remoteConfigurable)
        }

        val link = ActionLink(configurableChildInfo.displayName, actionListener)
        link.border = JBUI.Borders.empty(1, 17, 3, 1)

        centerPanel.add(link)
      }

      val scrollPane = ScrollPaneFactory.createScrollPane(myPanel, true)
      scrollPane.horizontalScrollBarPolicy = ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER
    }
    return myPanel
  }

  /**
   * Fires checkIsModified so the remote side re-evaluates, but returns the last value already
   * received; the fresh answer comes back through the isModified subscription. Returns false
   * before createComponent.
   */
  override fun isModified(): Boolean {
    myConfigurableModel?.checkIsModified?.fire()
    return myConfigurableModel?.isModified?.value ?: false
  }

  /**
   * Does nothing before createComponent, because the model is still null.
   */
  override fun apply() {
    myConfigurableModel?.apply?.fire(Unit)
  }

  /**
   * The reset is forwarded only after remote content has been received; before that the call
   * returns without effect.
   */
  override fun reset() {
    (myConfigurableModel?.contentComponent?.value as? ConfigurableComponent)?.content?.valueOrNull as?
      ConfigurableComponentContent ?: return

    myConfigurableModel?.reset?.fire(Unit)
  }

  /**
   * Ending the lifetime runs the init cleanup and drops every subscription and the model
   * registration bound to it.
   */
  override fun disposeUIResources() {
    mySwingComponentLifetimeDefinition.terminate()
  }

  @Contract(pure = true)
  override fun getDisplayName(): @NlsContexts.ConfigurableName String {
    return configurableInfo.displayName
  }

  override fun getParentId(): String? {
    val overriddenParentId = this.overriddenParentId
    if (overriddenParentId != null) return overriddenParentId
    return configurableInfo.parentId
  }

  /**
   * A null child leaves this page unchanged; any other child yields a new wrapper around this page
   * and the child.
   */
  override fun addChild(configurable: Configurable?): HierarchicalConfigurable {
    if (configurable == null) return this
    return ThinClientCompositeConfigurableWrapper(this, configurable)
  }

  /**
   * Decides whether a top panel exists and whether top components are requested.
   */
  override fun isAvailable(): Boolean = configurableInfo.isTopComponentProvider

  override fun getCenterComponent(controller: Configurable.TopComponentController): Component {
    localTopComponentController = controller
    tryToLinkRemoteTopComponentController()

    return myTopComponentPanel ?: throw IllegalStateException()
  }

  /**
   * Returns unless both sides are present and not yet linked. After that, the remote left
   * component, progress flag and project flag are mirrored into the local controller for the rest
   * of the lifetime.
   */
  private fun tryToLinkRemoteTopComponentController() {
    val localTopComponentController = localTopComponentController ?: return
    val remoteTopComponentControllerModel = remoteTopComponentControllerModel ?: return
    if (isRemoteTopComponentControllerLinked) return

    isRemoteTopComponentControllerLinked = true

    remoteTopComponentControllerModel.topLeftComponent.advise(mySwingComponentLifetime) {
      // A null remote component clears the left component.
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
   * Eviction callback for content. It stops if the view was put back into the cache or is on
   * screen. Otherwise it removes the view, shows the spinner again and clears the model slot, so
   * the next attach requests fresh content.
   */
  private fun disposeContentComponentIfPossible() {
    val contentComponent = myLoadingPanelContent ?: return
    if (directTransferComponentsCache.contains(contentComponent)) return
    if (isLoadingPanelVisible) return

    LOG.trace(decryptString(1243041402, 1243028635, 45220467632070L.toInt()) + getId())
    myLoadingPanel?.let { removeLoadedContent(it) }

    myLoadingPanelContent = null
    myConfigurableModel?.contentComponent?.set(null)
  }

  /**
   * Same rules as for content. The link flag is also cleared, so the controller from the next top
   * component model gets linked.
   */
  private fun disposeTopComponentIfPossible() {
    val topComponent = myTopComponent ?: return
    if (directTransferComponentsCache.contains(topComponent)) return
    if (isTopComponentPanelVisible) return

    LOG.trace(decryptString(1487408928, 1487432772, 125239758923421L.toInt()) + getId())
    myTopComponent?.let { myTopComponentPanel?.remove(it) }

    myTopComponent = null
    myConfigurableModel?.topComponentModel?.set(null)
    isRemoteTopComponentControllerLinked = false
  }

  override fun getWeight(): Int = configurableInfo.weight

  /**
   * A page is project-level exactly when the remote info carries a project id, which getProject
   * resolves.
   */
  override fun isProjectLevel(): Boolean = configurableInfo.projectId != null

  override fun getProject(): Project? = configurableInfo.projectId?.toProject()

  override fun getMarkerText(): String? = markerText

  override fun setMarkerText(text: String?) {
    markerText = text
  }

  /**
   * The check compares class names, so it uses the remote configurable's class name and never
   * loads or casts to the class.
   */
  override fun <T> tryToCast(type: Class<T>): Boolean {
    return configurableInfo.className == type.name
  }

  companion object {
    // Encoded string table, filled when the class is loaded
    private val encryptedStrings = arrayOfNulls<String>(27)
    private val decryptedStrings = arrayOfNulls<String>(27)

    init {
      // Each call returns the next free slot, so the second chunk list fills the table after the
      // first.
      val nextIndex = readStringTable("", 15, 43, 0)
      readStringTable("", 8, 7, nextIndex)
    }

    private val LOG = Logger.getInstance(ThinClientRemoteConfigurable::class.java)

    // Each chunk is preceded by its length, except for the first one
    private fun readStringTable(data: String, firstLength: Int, chunkKey: Int, startIndex: Int): Int {
      var index = startIndex
      var position = 0
      var length = firstLength
      while (true) {
        encryptedStrings[index++] = decodeChunk(data.substring(position, position + length), chunkKey)
        position += length
        if (position >= data.length) return index
        length = data[position].code
        position++
      }
    }

    /**
     * Each character is XORed with chunkKey combined with one of seven masks picked by its
     * position modulo 7, so positions 0 and 7 use the same mask.
     */
    private fun decodeChunk(chunk: String, chunkKey: Int): String {
      val chars = chunk.toCharArray()
      var i = 0
      do {
        val mask = when (i % 7) { 0 -> 43; 1 -> 100; 2 -> 112; 3 -> 97; 4 -> 25; 5 -> 15; else -> 20 }
        chars[i] = (chars[i].code xor (chunkKey xor mask)).toChar()
        i++
      } while (i < chars.size)
      return String(chars).intern()
    }

    // Decrypts an entry of the string table once and caches the result
    private fun decryptString(index: Int, seed: Int, key: Int): String {
      // The slot is the low 16 bits of index XOR key XOR a fixed constant; the other two arguments
      // only shape the decoding keys.
      val slot = (index xor key xor 0xffffa9b0.toInt()) and 0xffff
      if (decryptedStrings[slot] == null) {
        val chars = encryptedStrings[slot]!!.toCharArray()
        // The starting shift is taken from a fixed table indexed by the low byte of the entry's
        // first character.
        val shift = when (chars[0].code and 0xff) {
          0 -> 190; 1 -> 248; 2 -> 188; 3 -> 115; 4 -> 82; 5 -> 93; 6 -> 211; 7 -> 229
          8 -> 87; 9 -> 162; 10 -> 168; 11 -> 252; 12 -> 22; 13 -> 49; 14 -> 114; 15 -> 45
          16 -> 35; 17 -> 242; 18 -> 57; 19 -> 136; 20 -> 23; 21 -> 113; 22 -> 155; 23 -> 58
          24 -> 254; 25 -> 236; 26 -> 145; 27 -> 15; 28 -> 122; 29 -> 110; 30 -> 130; 31 -> 156
          32 -> 143; 33 -> 52; 34 -> 150; 35 -> 27; 36 -> 151; 37 -> 179; 38 -> 85; 39 -> 169
          40 -> 73; 41 -> 60; 42 -> 219; 43 -> 213; 44 -> 74; 45 -> 69; 46 -> 176; 47 -> 50
          48 -> 105; 49 -> 70; 50 -> 253; 51 -> 175; 52 -> 68; 53 -> 108; 54 -> 221; 55 -> 33
          56 -> 255; 57 -> 244; 58 -> 127; 59 -> 199; 60 -> 118; 61 -> 189; 62 -> 59; 63 -> 103
          64 -> 226; 65 -> 218; 66 -> 243; 67 -> 101; 68 -> 140; 69 -> 6; 70 -> 99; 71 -> 167
          72 -> 116; 73 -> 31; 74 -> 80; 75 -> 119; 76 -> 170; 77 -> 102; 78 -> 111; 79 -> 217
          80 -> 196; 81 -> 64; 82 -> 163; 83 -> 135; 84 -> 228; 85 -> 165; 86 -> 197; 87 -> 25
          88 -> 238; 89 -> 54; 90 -> 147; 91 -> 94; 92 -> 223; 93 -> 43; 94 -> 38; 95 -> 247
          96 -> 224; 97 -> 161; 98 -> 192; 99 -> 209; 100 -> 46; 101 -> 72; 102 -> 184; 103 -> 126
          104 -> 183; 105 -> 178; 106 -> 194; 107 -> 133; 108 -> 10; 109 -> 13; 110 -> 61; 111 -> 177
          112 -> 92; 113 -> 0; 114 -> 121; 115 -> 81; 116 -> 245; 117 -> 166; 118 -> 66; 119 -> 123
          120 -> 18; 121 -> 246; 122 -> 89; 123 -> 227; 124 -> 117; 125 -> 84; 126 -> 200; 127 -> 3
          128 -> 40; 129 -> 53; 130 -> 141; 131 -> 21; 132 -> 202; 133 -> 47; 134 -> 109; 135 -> 34
          136 -> 98; 137 -> 241; 138 -> 201; 139 -> 24; 140 -> 120; 141 -> 32; 142 -> 5; 143 -> 142
          144 -> 36; 145 -> 158; 146 -> 195; 147 -> 124; 148 -> 83; 149 -> 17; 150 -> 207; 151 -> 225
          152 -> 75; 153 -> 152; 154 -> 28; 155 -> 19; 156 -> 251; 157 -> 215; 158 -> 78; 159 -> 235
          160 -> 198; 161 -> 204; 162 -> 95; 163 -> 137; 164 -> 222; 165 -> 237; 166 -> 159; 167 -> 11
          168 -> 86; 169 -> 157; 170 -> 100; 171 -> 173; 172 -> 44; 173 -> 106; 174 -> 26; 175 -> 249
          176 -> 62; 177 -> 129; 178 -> 231; 179 -> 233; 180 -> 128; 181 -> 205; 182 -> 14; 183 -> 214
          184 -> 131; 185 -> 12; 186 -> 144; 187 -> 171; 188 -> 97; 189 -> 63; 190 -> 90; 191 -> 37
          192 -> 174; 193 -> 104; 194 -> 96; 195 -> 39; 196 -> 56; 197 -> 20; 198 -> 51; 199 -> 193
          200 -> 1; 201 -> 65; 202 -> 48; 203 -> 30; 204 -> 153; 205 -> 240; 206 -> 112; 207 -> 181
          208 -> 146; 209 -> 107; 210 -> 216; 211 -> 160; 212 -> 154; 213 -> 172; 214 -> 29; 215 -> 164
          216 -> 67; 217 -> 148; 218 -> 4; 219 -> 2; 220 -> 232; 221 -> 149; 222 -> 76; 223 -> 8
          224 -> 16; 225 -> 7; 226 -> 187; 227 -> 208; 228 -> 212; 229 -> 191; 230 -> 250; 231 -> 182
          232 -> 210; 233 -> 186; 234 -> 203; 235 -> 55; 236 -> 180; 237 -> 79; 238 -> 185; 239 -> 91
          240 -> 139; 241 -> 239; 242 -> 125; 243 -> 220; 244 -> 234; 245 -> 206; 246 -> 41; 247 -> 42
          248 -> 134; 249 -> 138; 250 -> 9; 251 -> 88; 252 -> 132; 253 -> 71; 254 -> 230
          else -> 77
        }
        // The even key comes from the low byte of seed XOR key and the odd key from the next byte,
        // each minus the shift, wrapped into 0 to 255. For example, a low byte of 10 with shift 20
        // gives -10, which becomes 246.
        val mixed = seed xor key
        var evenKey = (mixed and 0xff) - shift
        if (evenKey < 0) evenKey += 256
        var oddKey = ((mixed and 0xffff) ushr 8) - shift
        if (oddKey < 0) oddKey += 256
        // Even and odd positions use separate running keys. After each character, its key is
        // rotated right by 3 within 8 bits and XORed with the decoded character, so 1 becomes 32
        // before the XOR. Each character therefore depends on the earlier ones of the same parity,
        // and they must be processed in order.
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
        // Stored interned, so later calls for the same slot skip decoding.
        decryptedStrings[slot] = String(chars).intern()
      }
      return decryptedStrings[slot]!!
    }
  }
}
