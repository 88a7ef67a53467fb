/*
 * Shows a settings page whose UI is built on the other side of a RemoteSettingsSession.
 * createComponent returns a loading panel and registers a ConfigurableModel in the session under
 * the configurable's id. When the panel is shown, it requests the content and, if the configurable
 * provides one, a top component. Each view arrives once through the model and is turned into Swing
 * by getView, or replaced by a locally built list of child links. Shown views go into a shared
 * cache with a callback that drops them only when they are neither cached nor visible. isModified,
 * apply and reset fire model signals, and disposeUIResources ends the single lifetime that every
 * view and subscription is bound to.
 */
package com.jetbrains.thinclient.options

import com.intellij.ide.IdeBundle
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.client.ClientAppSession
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.options.Configurable
import com.intellij.openapi.options.Configurable.NoMargin
import com.intellij.openapi.options.Configurable.NoScroll
import com.intellij.openapi.options.Configurable.TopComponentController
import com.intellij.openapi.options.Configurable.TopComponentProvider
import com.intellij.openapi.options.Configurable.VariableProjectAppLevel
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
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.put
import com.jetbrains.rd.util.reactive.adviseOnce
import com.jetbrains.rd.util.reactive.fire
import com.jetbrains.rdclient.protocol.IPermittedModalities
import org.jetbrains.annotations.Contract
import org.jetbrains.annotations.Nls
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

/**
 * Keeps per-instance UI state between model callbacks; the id and parent id can be overridden
 * after construction, and getId and getParentId prefer the overrides over configurableInfo.
 */
@Suppress("UnstableApiUsage")
class ThinClientRemoteConfigurable(
  private val settingsSession: RemoteSettingsSession,
  private val session: ClientAppSession,
  private val configurableInfo: ConfigurableInfo,
) :
  HierarchicalConfigurable,
  Weighted,
  TopComponentProvider,
  VariableProjectAppLevel,
  ConfigurableProjectProvider,
  ConfigurableMarkerProvider,
  NoScroll,
  NoMargin,
  SearchableConfigurable,
  RemoteConfigurableMarker {

  /**
   * Every view, subscription, the model registration and the loading panel's disposable are bound
   * to this lifetime, so terminating it in disposeUIResources tears all of them down together.
   */
  private val mySwingComponentLifetimeDefinition = ThinClientRemoteSettingsManager.getInstance(session).defineNestedLifetime()

  /**
   * Set only by createComponent; requestContent and requestTopComponent throw
   * IllegalStateException while it is null, whereas isModified, apply and reset just do nothing.
   */
  private var myConfigurableModel: ConfigurableModel? = null

  private var myLoadingPanel: JBLoadingPanel? = null
  private var myLoadingPanelContent: JComponent? = null
  /**
   * Maintained by the loading panel's ancestor listener; disposeContentComponentIfPossible refuses
   * to drop content while this is true.
   */
  private var isLoadingPanelVisible: Boolean = false

  // top component view
  private var myTopComponent: JComponent? = null

  // a wrapper panel for the top component (to handle visibility)
  private val myTopComponentPanel = lazy {
    // Yields null when the configurable is not a top component provider, so getCenterComponent
    // throws and a received top component raises an error in that case.
    if (!isAvailable()) return@lazy null
    JPanel(BorderLayout())
  }
  /**
   * Maintained by the wrapper panel's ancestor listener, which exists only when isAvailable;
   * otherwise this stays false.
   */
  private var isTopComponentPanelVisible: Boolean = false

  // controller for the top component
  private var localTopComponentController: TopComponentController? = null // local controller
  private var remoteTopComponentControllerModel: TopComponentControllerModel? = null // controller model (received from BE)

  /**
   * Prevents advising the same remote controller twice; cleared on lifetime termination and by
   * disposeTopComponentIfPossible so a later top component can be linked again.
   */
  private var isRemoteTopComponentControllerLinked = false
  private var overriddenId: String? = null
  private var overriddenParentId: String? = null

  /**
   * Shared with other configurables of the same project; views are added with a dispose callback
   * and must be removed here when this instance's lifetime ends.
   */
  private val directTransferComponentsCache = ThinClientRemoteSettingsManager.getInstance(session).getDirectTransferComponentsCache(getProject())

  private var markerText: @Nls String? = null

  private val mySwingComponentLifetime: Lifetime
    get() = mySwingComponentLifetimeDefinition.lifetime

  init {
    // Removing both views from the shared cache on termination means the cache holds no components
    // of a dead lifetime, and clearing the link flag stops a stale controller being treated as
    // linked.
    mySwingComponentLifetime.onTermination {
      LOG.trace(decryptString(-923650290 - -18562, 923650290 - 8088, 76210823351844L.toInt()) + getId())
      myLoadingPanelContent?.let { directTransferComponentsCache.remove(it) }
      myTopComponent?.let { directTransferComponentsCache.remove(it) }
      isRemoteTopComponentControllerLinked = false
    }
  }

  /**
   * Affects only getId; the model is still registered and created under configurableInfo.id.
   */
  fun overrideId(newId: String) {
    overriddenId = newId
  }

  fun overrideParentId(newParentId: String) {
    overriddenParentId = newParentId
  }

  /**
   * For example, after overrideId("a") this returns "a" while configurableInfo.id is unchanged.
   */
  override fun getId(): String = overriddenId ?: configurableInfo.id

  override fun createComponent(): JComponent? {
    IPermittedModalities.getInstance().allowPumpProtocolUnderCurrentModality()
    // The panel is created and stored before the model is published, so by the time the ancestor
    // listener calls requestContent the content callback can find myLoadingPanel.
    val loadingPanel = JBLoadingPanel(BorderLayout(), mySwingComponentLifetime.createNestedDisposable()).apply {
      name = decryptString(-2137358490 - -1012, -2137358490 - -13663, 127622795571941L.toInt())
    }
    myLoadingPanel = loadingPanel
    // Shows the loading state until setLoadedContent stops it.
    loadingPanel.startLoading()
    // Content is requested only once the panel is placed in a component hierarchy, and again on
    // every re-add; requestContent returns early while a content component is still set on the
    // model.
    loadingPanel.addAncestorListener(object : AncestorListenerAdapter() {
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
    // Each change of the remote isModified value publishes ExternalUpdateRequest so the settings
    // editor re-queries this configurable.
    configurableModel.isModified.advise(mySwingComponentLifetime) {
      ApplicationManager.getApplication().messageBus.syncPublisher(ExternalUpdateRequest.TOPIC).requestUpdate(this)
    }
    myConfigurableModel = configurableModel
    // Keyed by configurableInfo.id, not the overridden id, and bound to the Swing lifetime.
    settingsSession.configurablesModels.put(mySwingComponentLifetime, configurableInfo.id, configurableModel)
    return loadingPanel
  }

  internal fun requestContent() {
    // Precondition: createComponent has already run.
    val configurableModel = myConfigurableModel ?: throw IllegalStateException()
    // A non-null value means content was already requested or is shown;
    // disposeContentComponentIfPossible resets it to null so the next ancestorAdded asks again.
    if (configurableModel.contentComponent.value != null) return

    val configurableComponent = ConfigurableComponent()
    // Only the first content value is handled: a BeControl becomes its view bound to the Swing
    // lifetime, an empty content becomes the local link page, and any other subtype fails via
    // error.
    configurableComponent.content.adviseOnce(mySwingComponentLifetime) { model: ConfigurableComponentContent ->
      val component = when (model) {
        is BeControlConfigurableComponentContent -> model.beControl.getView(mySwingComponentLifetime)
        is EmptyConfigurableComponentContent -> createDefaultContent()
        else -> error(decryptString(-1643355660 + -(-30061).toChar().code, -1643355660 - 25411, 95788004042442L.toInt()) + model::class.java)
      }

      LOG.trace(decryptString(-1643355660 + -(-30062).toChar().code, -1643355660 - 27634, 95788004042442L.toInt()) + getId())
      // Cached with disposeContentComponentIfPossible as its callback before it is put on screen.
      directTransferComponentsCache.putAsFirst(component, this::disposeContentComponentIfPossible)
      (myLoadingPanel ?: throw IllegalStateException()).setLoadedContent(component)
    }
    // Published after the subscription is in place, so the content reply cannot arrive before
    // anyone listens.
    configurableModel.contentComponent.set(configurableComponent)
  }

  internal fun requestTopComponent() {
    val configurableModel = myConfigurableModel ?: throw IllegalStateException()
    // Same guard as for content; disposeTopComponentIfPossible resets it to null.
    if (configurableModel.topComponentModel.value != null) return

    val topComponentModel = TopComponentModel()
    // The first top control is turned into a view, remembered for later removal, cached with its
    // dispose callback and added to the wrapper panel; a null wrapper ends in error.
    topComponentModel.topComponent.adviseOnce(mySwingComponentLifetime) { beControl ->
      val component = beControl.getView(mySwingComponentLifetime)
      myTopComponent = component
      LOG.trace(decryptString(-1224455940 + -(-5298).toChar().code, 1224455940 + (-6769).toChar().code, 13792364522496L.toInt()) + getId())
      directTransferComponentsCache.putAsFirst(component, this::disposeTopComponentIfPossible)
      myTopComponentPanel.value
        ?.also { panel ->
          panel.add(component, decryptString(-1224455940 + -(-5303).toChar().code, 1224455940 + (-10450).toChar().code, 13792364522496L.toInt()))
          panel.revalidate()
        }
        ?: error(decryptString(-1224455940 + -(-5299).toChar().code, -1224587010 - -(-17173).toChar().code, 13792364522496L.toInt()))
    }
    // The remote controller model and the local controller from getCenterComponent can arrive in
    // either order, so both paths call tryToLinkRemoteTopComponentController.
    topComponentModel.topComponentControllerModel.adviseOnce(mySwingComponentLifetime) { instance ->
      remoteTopComponentControllerModel = instance
      tryToLinkRemoteTopComponentController()
    }
    // Published after both subscriptions are attached.
    configurableModel.topComponentModel.set(topComponentModel)
  }

  /**
   * Stops the loading state, remembers the component so removeLoadedContent can find it, and adds
   * it with a layout constraint from the string table.
   */
  private fun JBLoadingPanel.setLoadedContent(component: JComponent) {
    stopLoading()
    myLoadingPanelContent = component
    add(component, decryptString(-90045090 - -18967, 90045090 - 19730, 12322351218377L.toInt()))
    component.revalidate()
  }

  /**
   * Reverses setLoadedContent: the view leaves contentPanel and the panel returns to its loading
   * state until new content arrives.
   */
  private fun JBLoadingPanel.removeLoadedContent() {
    myLoadingPanelContent?.let {
      myLoadingPanel?.contentPanel?.remove(it as Component?)
    }
    myLoadingPanelContent = null
    startLoading()
  }

  /**
   * Builds the page used when the remote side sends EmptyConfigurableComponentContent.
   */
  private fun createDefaultContent(): JComponent {
    val rootPanel = BorderLayoutPanel()
    rootPanel.border = JBUI.Borders.empty(11, 16, 16, 16)
    // With no children the page is a single centered message with a preferred size of 800 by 600,
    // scaled by JBUI.
    if (configurableInfo.children.isNullOrEmpty()) {
      // no children
      val text = IdeBundle.message(decryptString(-30408240 - 17261, -30408240 - 28408, 131700907577310L.toInt()))
      rootPanel.add(decryptString(-30408240 - 17251, 30408240 + 28604, 131700907577310L.toInt()), JLabel(text, SwingConstants.CENTER))
      rootPanel.preferredSize = JBUI.size(800, 600)
      return rootPanel
    }

    // Falls back to the display name when no description is given.
    val description = configurableInfo.description ?: configurableInfo.displayName
    rootPanel.addToTop(JLabel(description))

    val content = JPanel()
    content.layout = BoxLayout(content, BoxLayout.Y_AXIS)
    // Keeps a 10 pixel gap between the header label and the first link.
    content.add(Box.createVerticalStrut(10))

    rootPanel.add(content, decryptString(-30408240 - 17251, 30408240 + 28604, 131700907577310L.toInt()))

    // One ActionLink per child; a click resolves the child id through the groups helper and
    // selects the result in the enclosing SettingsEditor.
    for (it in configurableInfo.children) {
      val linkTargetData = it
      content.add(ActionLink(it.displayName, ActionListener {
        val target = ThinClientRemoteSettingsConfigurationGroupsHelper
          .getInstance(session)
          .getConfigurableFromId(getProject(), linkTargetData.id)

        // An unknown child id only logs a warning and the click does nothing.
        if (target == null) {
          LOG.warn(decryptString(-1811256330 - -(-1669).toChar().code, 1811256330 - (-7864).toChar().code, 26149572105436L.toInt()) +
                   linkTargetData.id +
                   decryptString(-1811256330 - -(-1656).toChar().code, -1811256330 - -(-1079).toChar().code, 26149572105436L.toInt()))
          return@ActionListener
        }
        (ComponentUtil.getParentOfType(SettingsEditor::class.java, rootPanel) ?: return@ActionListener).select(target)
      }).apply {
        // Indents each link 17 pixels with small top and bottom gaps.
        border = JBUI.Borders.empty(1, 17, 3, 1)
      })
    }

    val overflowContent = ScrollPaneFactory.createScrollPane(rootPanel, true)
    overflowContent.horizontalScrollBarPolicy = ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER

    return rootPanel
  }

  /**
   * Fires checkIsModified, then returns whatever isModified holds at that moment; false before
   * createComponent.
   */
  override fun isModified(): Boolean {
    myConfigurableModel?.checkIsModified?.fire()
    return myConfigurableModel?.isModified?.value ?: return false
  }

  override fun apply() {
    // Fires apply on the model; without a model nothing happens.
    return myConfigurableModel?.apply?.fire(Unit) ?: return
  }

  /**
   * Reset is sent only when a model exists, a content component was requested and its content has
   * actually arrived; otherwise it returns silently.
   */
  override fun reset() {
    val configurableModelInstance = myConfigurableModel ?: return
    val uiComponent = configurableModelInstance.contentComponent.value ?: return
    val beControl = uiComponent.content.valueOrNull ?: return
    configurableModelInstance.reset?.fire(Unit) ?: return
  }

  override fun disposeUIResources() {
    // Terminating the lifetime runs the init cleanup, drops the model entry from the session and
    // disposes all views and the loading panel's disposable.
    mySwingComponentLifetimeDefinition.terminate()
  }

  @Contract(pure = true)
  override fun getDisplayName(): @NlsContexts.ConfigurableName String {
    return configurableInfo.displayName
  }

  override fun getParentId(): String? {
    // The overridden parent id wins over configurableInfo.parentId.
    return overriddenParentId ?: configurableInfo.parentId
  }

  /**
   * A null child leaves this configurable as is; otherwise both are wrapped in
   * ThinClientCompositeConfigurableWrapper, and the wrapper is returned instead of this.
   */
  override fun addChild(configurable: Configurable?): HierarchicalConfigurable {
    if (configurable == null) return this
    return ThinClientCompositeConfigurableWrapper(this, configurable)
  }

  /**
   * Drives whether a wrapper panel exists and whether a top component is requested.
   */
  override fun isAvailable(): Boolean = configurableInfo.isTopComponentProvider

  /**
   * Called by the settings UI with its controller; the controller is stored and linking attempted,
   * and the call throws when the configurable provides no top component.
   */
  override fun getCenterComponent(controller: TopComponentController): Component {
    localTopComponentController = controller
    tryToLinkRemoteTopComponentController()
    return myTopComponentPanel.value ?: throw IllegalStateException()
  }

  /**
   * Links only when both controllers are present and not yet linked; then remote left component
   * (null clears it), progress and project flags are forwarded to the local controller for the
   * Swing lifetime.
   */
  private fun tryToLinkRemoteTopComponentController() {
    // either controller may not be set yet
    val localController = localTopComponentController ?: return
    val remoteControllerModel = remoteTopComponentControllerModel ?: return
    if (isRemoteTopComponentControllerLinked) return
    isRemoteTopComponentControllerLinked = true
    remoteControllerModel.topLeftComponent.advise(mySwingComponentLifetime) {
      localController.setLeftComponent(it?.getView(mySwingComponentLifetime))
    }
    remoteControllerModel.showProgress.advise(mySwingComponentLifetime) { localController.showProgress(it) }
    remoteControllerModel.showProject.advise(mySwingComponentLifetime) { localController.showProject(it) }
  }

  /**
   * Callback of the shared cache: content is dropped only once it is no longer cached and the
   * loading panel is not shown; clearing contentComponent lets requestContent fetch it again.
   */
  internal fun disposeContentComponentIfPossible() {
    val content = myLoadingPanelContent ?: return
    if (directTransferComponentsCache.contains(content)) return
    if (isLoadingPanelVisible) return // loading panel is visible
    LOG.trace(decryptString(-494789250 + -(-27189).toChar().code, 494789250 + 10848, 100957996070405L.toInt()) + getId())
    myLoadingPanel?.removeLoadedContent()
    myLoadingPanelContent = null
    myConfigurableModel?.contentComponent?.set(null)
  }

  /**
   * Same rule for the top component; clearing the link flag lets a new remote controller be
   * linked, while localTopComponentController is kept.
   */
  internal fun disposeTopComponentIfPossible() {
    val content = myTopComponent ?: return
    if (directTransferComponentsCache.contains(content)) return
    if (isTopComponentPanelVisible) return // top component is visible
    LOG.trace(decryptString(1467984000 + (-24037).toChar().code, -1467984000 - 24938, 9468934880044L.toInt()) + getId())
    myTopComponentPanel.value?.remove(myTopComponent)
    myTopComponent = null
    myConfigurableModel?.topComponentModel?.set(null)
    isRemoteTopComponentControllerLinked = false
  }

  override fun getWeight(): Int {
    // Passed through from configurableInfo for ordering among siblings.
    return configurableInfo.weight
  }

  override fun isProjectLevel(): Boolean {
    // A configurable counts as project level exactly when its info carries a project id.
    return configurableInfo.projectId != null
  }

  override fun getProject(): Project? {
    // No project id means an application-level configurable and a null project.
    val projectId = configurableInfo.projectId ?: return null
    return projectId.toProject()
  }

  override fun getMarkerText(): @Nls String? {
    // Marker text is only stored locally; nothing here sends it to the model.
    return markerText
  }

  override fun setMarkerText(text: @Nls String?) {
    markerText = text
  }

  companion object {
    /**
     * Filled once when the class is initialised; decryptString reads entries from here by index.
     */
    private val encryptedStrings: Array<String?> = unpackStrings()
    /**
     * Per-index cache so each entry is computed at most once.
     */
    private val decryptedStrings = arrayOfNulls<String>(26)
    private val LOG = Logger.getInstance(ThinClientRemoteConfigurable::class.java)

    // decodes the packed string table
    private fun unpackStrings(): Array<String?> {
      val result = arrayOfNulls<String>(26)
      var index = 0
      // The index returned after the first chunk is where the second chunk starts writing, so both
      // chunks fill one 26-slot array in sequence.
      index = unpackChunk("", 15, 22, result, index)
      unpackChunk("", 8, 18, result, index)
      return result
    }

    /**
     * Reads records from packed: the first has firstLength chars, each later record's length is
     * the char right after the previous record. Every char is XORed with key xor a mask chosen by
     * position modulo 7; for key 22 at position 8, 8 % 7 = 1 gives mask 88 and 22 xor 88 = 78.
     * Returns the next free target index.
     */
    private fun unpackChunk(packed: String, firstLength: Int, key: Int, target: Array<String?>, start: Int): Int {
      var index = start
      var position = 0
      var length = firstLength
      while (true) {
        val chars = packed.substring(position, position + length).toCharArray()
        for (j in chars.indices) {
          val mask = when (j % 7) {
            0 -> 51
            1 -> 88
            2 -> 61
            3 -> 24
            4 -> 35
            5 -> 68
            else -> 52
          }
          chars[j] = (chars[j].code xor (key xor mask)).toChar()
        }
        target[index++] = String(chars).intern()
        position += length
        if (position >= packed.length) return index
        length = packed[position].code
        position++
      }
    }

    // decrypts a string table entry on first use and caches it
    private fun decryptString(id: Int, key: Int, salt: Int): String {
      // The index is the low 16 bits of id, salt and a constant XORed together.
      val index = (id xor salt xor 0xffffb1ba.toInt()) and 0xffff
      if (decryptedStrings[index] == null) {
        val chars = encryptedStrings[index]!!.toCharArray()
        // The low byte of the entry's first char picks a seed from this fixed substitution table.
        val seed = when (chars[0].code and 0xff) {
          0 -> 121; 1 -> 233; 2 -> 15; 3 -> 215; 4 -> 169; 5 -> 114; 6 -> 196; 7 -> 117
          8 -> 12; 9 -> 33; 10 -> 250; 11 -> 131; 12 -> 222; 13 -> 113; 14 -> 132; 15 -> 189
          16 -> 182; 17 -> 226; 18 -> 105; 19 -> 135; 20 -> 86; 21 -> 65; 22 -> 107; 23 -> 64
          24 -> 187; 25 -> 193; 26 -> 16; 27 -> 62; 28 -> 243; 29 -> 229; 30 -> 200; 31 -> 142
          32 -> 225; 33 -> 245; 34 -> 151; 35 -> 73; 36 -> 3; 37 -> 180; 38 -> 199; 39 -> 119
          40 -> 168; 41 -> 84; 42 -> 207; 43 -> 91; 44 -> 60; 45 -> 30; 46 -> 248; 47 -> 17
          48 -> 171; 49 -> 167; 50 -> 38; 51 -> 252; 52 -> 75; 53 -> 40; 54 -> 66; 55 -> 18
          56 -> 219; 57 -> 228; 58 -> 23; 59 -> 28; 60 -> 20; 61 -> 137; 62 -> 205; 63 -> 211
          64 -> 152; 65 -> 218; 66 -> 129; 67 -> 13; 68 -> 90; 69 -> 98; 70 -> 246; 71 -> 157
          72 -> 81; 73 -> 208; 74 -> 216; 75 -> 74; 76 -> 144; 77 -> 0; 78 -> 83; 79 -> 166
          80 -> 26; 81 -> 162; 82 -> 234; 83 -> 236; 84 -> 190; 85 -> 251; 86 -> 116; 87 -> 155
          88 -> 76; 89 -> 148; 90 -> 22; 91 -> 179; 92 -> 58; 93 -> 5; 94 -> 54; 95 -> 220
          96 -> 244; 97 -> 36; 98 -> 181; 99 -> 209; 100 -> 159; 101 -> 197; 102 -> 108; 103 -> 89
          104 -> 19; 105 -> 198; 106 -> 72; 107 -> 174; 108 -> 147; 109 -> 201; 110 -> 77; 111 -> 255
          112 -> 124; 113 -> 185; 114 -> 31; 115 -> 240; 116 -> 61; 117 -> 29; 118 -> 164; 119 -> 165
          120 -> 32; 121 -> 213; 122 -> 1; 123 -> 109; 124 -> 57; 125 -> 130; 126 -> 42; 127 -> 8
          128 -> 156; 129 -> 101; 130 -> 149; 131 -> 25; 132 -> 194; 133 -> 140; 134 -> 203; 135 -> 56
          136 -> 141; 137 -> 94; 138 -> 82; 139 -> 46; 140 -> 50; 141 -> 122; 142 -> 133; 143 -> 145
          144 -> 136; 145 -> 206; 146 -> 177; 147 -> 161; 148 -> 232; 149 -> 14; 150 -> 127; 151 -> 35
          152 -> 160; 153 -> 63; 154 -> 4; 155 -> 178; 156 -> 138; 157 -> 11; 158 -> 111; 159 -> 80
          160 -> 217; 161 -> 125; 162 -> 87; 163 -> 104; 164 -> 100; 165 -> 154; 166 -> 123; 167 -> 170
          168 -> 59; 169 -> 71; 170 -> 221; 171 -> 9; 172 -> 106; 173 -> 37; 174 -> 249; 175 -> 254
          176 -> 88; 177 -> 143; 178 -> 85; 179 -> 93; 180 -> 55; 181 -> 231; 182 -> 212; 183 -> 237
          184 -> 7; 185 -> 49; 186 -> 10; 187 -> 188; 188 -> 195; 189 -> 175; 190 -> 99; 191 -> 47
          192 -> 102; 193 -> 51; 194 -> 191; 195 -> 21; 196 -> 97; 197 -> 2; 198 -> 204; 199 -> 53
          200 -> 45; 201 -> 43; 202 -> 192; 203 -> 24; 204 -> 173; 205 -> 6; 206 -> 27; 207 -> 95
          208 -> 41; 209 -> 139; 210 -> 146; 211 -> 126; 212 -> 241; 213 -> 202; 214 -> 239; 215 -> 153
          216 -> 184; 217 -> 92; 218 -> 39; 219 -> 230; 220 -> 238; 221 -> 224; 222 -> 69; 223 -> 52
          224 -> 183; 225 -> 235; 226 -> 34; 227 -> 128; 228 -> 103; 229 -> 96; 230 -> 44; 231 -> 67
          232 -> 112; 233 -> 70; 234 -> 172; 235 -> 134; 236 -> 163; 237 -> 150; 238 -> 176; 239 -> 186
          240 -> 110; 241 -> 247; 242 -> 242; 243 -> 223; 244 -> 79; 245 -> 158; 246 -> 68; 247 -> 48
          248 -> 118; 249 -> 253; 250 -> 227; 251 -> 210; 252 -> 115; 253 -> 78; 254 -> 120
          else -> 214
        }
        // Both start keys come from key xor salt: the low byte and the next byte, each minus the
        // seed and wrapped into 0 to 255; for a low byte of 10 and seed 20, 10 - 20 = -10 becomes
        // 246.
        val mixed = key xor salt
        var evenKey = (mixed and 0xff) - seed
        if (evenKey < 0) {
          evenKey += 256
        }
        var oddKey = ((mixed and 0xffff) ushr 8) - seed
        if (oddKey < 0) {
          oddKey += 256
        }
        // Even and odd positions use separate keys; after each char its key is rotated right by 3
        // within a byte and XORed with the char just produced, so 246 becomes 222 before that XOR.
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
        decryptedStrings[index] = String(chars).intern()
      }
      return decryptedStrings[index]!!
    }
  }
}
