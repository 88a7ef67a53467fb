/*
 * Shows a settings page inside the local settings dialog whose controls arrive as rd model values
 * rather than being built here. createComponent must run first: it builds a loading panel and a
 * ConfigurableModel, and registers the model in the settings session under one Swing lifetime.
 * When the panel is shown, requestContent publishes a ConfigurableComponent and waits for its
 * content; the top component follows the same pattern through requestTopComponent. Delivered Swing
 * views go into a shared cache whose eviction callbacks, together with visibility flags, decide
 * when a view can be torn down and requested again. isModified, apply and reset only fire signals
 * on the model, and disposeUIResources ends the lifetime that all subscriptions hang on.
 */
package com.jetbrains.thinclient.options

import com.intellij.ide.IdeBundle
import com.intellij.openapi.Disposable
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.client.ClientAppSession
import com.intellij.openapi.diagnostic.Logger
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
import com.jetbrains.rd.util.lifetime.Lifetime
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

open class ThinClientRemoteConfigurable(
  private val settingsSession: RemoteSettingsSession,
  private val session: ClientAppSession,
  private val configurableInfo: ConfigurableInfo
) : HierarchicalConfigurable, Weighted, Configurable.TopComponentProvider,
    Configurable.VariableProjectAppLevel, ConfigurableProjectProvider, ConfigurableMarkerProvider,
    Configurable.NoScroll, Configurable.NoMargin, Configurable.ClassCastChecker, SearchableConfigurable, RemoteConfigurableMarker {
  /**
   * Holds the string table used for log messages, layout constraints, error texts and a bundle
   * key, plus the logger.
   */
  companion object {
    // Per-position masks applied while unpacking the packed string table
    private val ENTRY_MASKS = intArrayOf(36, 52, 86, 59, 67, 49, 82)

    // Substitution table selected by the first character of an encrypted entry
    private val KEY_TABLE = intArrayOf(
      187, 48, 102, 208, 248, 90, 113, 146, 154, 58, 144, 35, 171, 116, 209, 20,
      135, 119, 40, 191, 186, 74, 244, 3, 13, 2, 139, 181, 229, 86, 250, 221,
      88, 82, 179, 220, 78, 99, 251, 153, 184, 60, 215, 24, 49, 174, 37, 207,
      161, 0, 19, 15, 67, 94, 216, 28, 219, 213, 129, 126, 109, 34, 101, 203,
      31, 93, 195, 255, 100, 12, 160, 142, 155, 50, 158, 27, 107, 218, 29, 51,
      5, 235, 71, 112, 151, 10, 39, 46, 222, 6, 170, 152, 253, 226, 52, 26,
      234, 127, 63, 136, 148, 200, 70, 83, 57, 45, 225, 169, 140, 22, 106, 21,
      111, 196, 97, 41, 128, 132, 236, 30, 206, 173, 110, 36, 118, 98, 25, 211,
      103, 223, 130, 115, 172, 178, 193, 80, 238, 87, 8, 138, 66, 123, 65, 192,
      114, 201, 243, 156, 76, 149, 61, 137, 189, 104, 59, 47, 233, 230, 231, 249,
      95, 117, 16, 11, 141, 175, 194, 38, 18, 254, 84, 131, 134, 145, 182, 147,
      224, 133, 176, 85, 53, 1, 190, 241, 32, 242, 245, 92, 177, 54, 252, 166,
      17, 121, 163, 180, 79, 75, 14, 143, 33, 167, 105, 199, 108, 168, 89, 247,
      197, 159, 212, 227, 198, 217, 43, 202, 73, 124, 165, 122, 4, 214, 183, 188,
      239, 204, 164, 72, 77, 42, 64, 120, 96, 44, 69, 210, 23, 246, 55, 237,
      205, 240, 62, 9, 162, 7, 157, 185, 91, 81, 232, 150, 56, 68, 228, 125
    )

    /**
     * Raw table entries, filled once when the companion is initialised; decryptString reads them
     * by index.
     */
    private val encryptedStrings: Array<String?> = unpackStrings()
    /**
     * Lazily filled cache parallel to encryptedStrings; its size of 27 matches the array
     * unpackStrings allocates, so every index valid in one is valid in the other.
     */
    private val decryptedStrings = arrayOfNulls<String>(27)

    internal val LOG = logger<ThinClientRemoteConfigurable>()

    /**
     * Entries are read one after another: each has a length, and its characters are XORed with the
     * current mask combined with ENTRY_MASKS cycling over seven positions. The loop makes two
     * passes, each with its own starting length and mask.
     */
    private fun unpackStrings(): Array<String?> {
      val strings = arrayOfNulls<String>(27)
      var count = 0
      var packed = ""
      var packedLength = packed.length
      var entryLength = 15
      var offset = -1
      var mask = 36
      var secondPart = false
      while (true) {
        offset++
        val chars = packed.substring(offset, offset + entryLength).toCharArray()
        for (pos in chars.indices) {
          chars[pos] = (chars[pos].code xor (mask xor ENTRY_MASKS[pos % 7])).toChar()
        }
        strings[count++] = String(chars).intern()
        offset += entryLength
        // Past the first entry, the character just after an entry gives the length of the next
        // one, and offset++ at the top of the loop steps over it.
        if (offset < packedLength) {
          entryLength = packed[offset].code
          continue
        }
        // The second pass ends the loop, so at most two packed sources are read and count keeps
        // rising across both passes.
        if (secondPart) break
        packed = ""
        packedLength = packed.length
        entryLength = 8
        offset = -1
        mask = 24
        secondPart = true
      }
      return strings
    }

    // Resolves and caches an entry of the encrypted string table
    private fun decryptString(selector: Int, seed: Int, salt: Int): String {
      // The index is taken from the low 16 bits of selector XOR salt XOR a constant, so callers
      // that pass the same three arguments always hit the same cached entry.
      val index = (selector xor salt xor 0xffff8b23.toInt()) and 0xffff
      if (decryptedStrings[index] == null) {
        val chars = encryptedStrings[index]!!.toCharArray()
        // The first character's low byte selects a key from the 256-entry table; that key is
        // subtracted from both running keys below.
        val key = KEY_TABLE[chars[0].code and 0xff]
        val mixed = seed xor salt
        // The low byte of seed XOR salt seeds the even-position key and the next byte seeds the
        // odd-position key; adding 256 keeps each in 0..255, e.g. 10 - 200 = -190 becomes 66.
        var evenKey = (mixed and 0xff) - key
        if (evenKey < 0) {
          evenKey += 256
        }
        var oddKey = ((mixed and 0xffff) ushr 8) - key
        if (oddKey < 0) {
          oddKey += 256
        }
        // Even and odd positions use separate keys. After each character is XORed, its key is
        // rotated right by 3 within 8 bits and XORed with the character just produced, so each
        // result depends on every earlier character at the same parity.
        for (pos in chars.indices) {
          if (pos % 2 == 0) {
            chars[pos] = (chars[pos].code xor evenKey).toChar()
            evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[pos].code) and 0xff
          }
          else {
            chars[pos] = (chars[pos].code xor oddKey).toChar()
            oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[pos].code) and 0xff
          }
        }
        decryptedStrings[index] = String(chars).intern()
      }
      return decryptedStrings[index]!!
    }
  }
  /**
   * Scopes every subscription, nested disposable and cache entry made for the current Swing UI. It
   * is nested under the remote settings manager, so it also ends when that manager is disposed.
   */
  private val mySwingComponentLifetimeDefinition = (ThinClientRemoteSettingsManager.getInstance(session) as Disposable).defineNestedLifetime()
  private val mySwingComponentLifetime: Lifetime get() = mySwingComponentLifetimeDefinition.lifetime
  /**
   * Set only by createComponent; requestContent and requestTopComponent throw
   * IllegalStateException while it is null.
   */
  private var myConfigurableModel: ConfigurableModel? = null
  private var myLoadingPanel: JBLoadingPanel? = null

  /**
   * The content currently placed in the loading panel; null while the spinner is showing.
   */
  internal var myLoadingPanelContent: JComponent? = null
  /**
   * Kept in step by the loading panel's ancestor listener; while true, the content view is not
   * torn down.
   */
  internal var isLoadingPanelVisible: Boolean = false

  internal var myTopComponent: JComponent? = null
  private var markerText: String? = null

  /**
   * Lazy, so isAvailable is consulted on first use; the value is null when the page provides no
   * top component.
   */
  private val myTopComponentPanel = lazy {
    if (isAvailable()) JPanel(BorderLayout()) else null
  }
  private var isTopComponentPanelVisible: Boolean = false

  /**
   * The local controller arrives through getCenterComponent and the remote model through
   * requestTopComponent, in either order; the flag records that the two have been joined.
   */
  private var localTopComponentController: Configurable.TopComponentController? = null
  private var remoteTopComponentControllerModel: TopComponentControllerModel? = null
  private var isRemoteTopComponentControllerLinked: Boolean = false

  /**
   * A null project id maps to null, which isProjectLevel also treats as an application-level page.
   */
  override fun getProject(): Project? {
    return configurableInfo.projectId?.toProject()
  }

  /**
   * Overrides win over configurableInfo in getId and getParentId, letting the page be placed under
   * another id without changing the info it was built from.
   */
  private var overriddenId: String? = null
  private var overriddenParentId: String? = null

  /**
   * Taken per project from the manager; views placed here with putAsFirst receive a callback used
   * to dispose them later.
   */
  internal val directTransferComponentsCache = ThinClientRemoteSettingsManager.getInstance(session)
    .getDirectTransferComponentsCache(getProject())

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
   * On termination, drops this page's views from the shared cache and clears the link flag so a
   * later controller can be linked again.
   */
  init {
    mySwingComponentLifetime.onTermination {
      LOG.trace(decryptString(-1046856090 + -(-16789).toChar().code, 1046856090 + (-13838).toChar().code, 124791321720023L.toInt()) + getId())
      myLoadingPanelContent?.let { directTransferComponentsCache.remove(it) }
      myTopComponent?.let { directTransferComponentsCache.remove(it) }
      isRemoteTopComponentControllerLinked = false
    }
  }

  /**
   * Returns the loading panel straight away; the real content is added later, once the model
   * delivers it.
   */
  override fun createComponent(): JComponent? {
    // Allows the rd protocol to pump messages under the current modality, so model updates can
    // reach this page while the settings dialog is modal.
    IPermittedModalities.getInstance().allowPumpProtocolUnderCurrentModality()
    // The panel's disposable is nested in the Swing lifetime, so terminating that lifetime
    // disposes the panel too.
    val loadingPanel = JBLoadingPanel(BorderLayout(), mySwingComponentLifetime.createNestedDisposable()).apply {
      name = decryptString(481813320 - 25110, 481813320 - 21377, 137081989368340L.toInt())
    }
    myLoadingPanel = loadingPanel
    loadingPanel.startLoading()

    // Showing the panel requests content; hiding it tries to release the content, which succeeds
    // only if the cache no longer holds it.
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

    if (isAvailable()) myTopComponentPanel.value?.addAncestorListener(object : AncestorListenerAdapter() {
      override fun ancestorAdded(event: AncestorEvent?) {
        isTopComponentPanelVisible = true
      }

      override fun ancestorRemoved(event: AncestorEvent?) {
        isTopComponentPanelVisible = false
      }
    })

    // The model is keyed by configurableInfo.id, not getId, so overrideId does not change the key
    // in the session map.
    val model = ConfigurableModel(configurableInfo.id)
    // Each change of the modification flag asks the open settings editor, via the message bus, to
    // refresh this page's state.
    model.isModified.advise(mySwingComponentLifetime) {
      val updateRequestEvent = ApplicationManager
        .getApplication()
        .messageBus
        .syncPublisher(ExternalUpdateRequest.TOPIC)
      updateRequestEvent.requestUpdate(this@ThinClientRemoteConfigurable)
    }
    myConfigurableModel = model
    // The map entry is tied to the Swing lifetime, so it goes away once the lifetime ends.
    settingsSession.configurablesModels.put(mySwingComponentLifetime, configurableInfo.id, model)
    return loadingPanel
  }

  internal fun requestContent() {
    val myConfigurableModel = myConfigurableModel ?: throw IllegalStateException()
    // A component that has already been published means content is pending or present, so repeated
    // show events do not request it twice.
    if (myConfigurableModel.contentComponent.value != null) return
    val component = ConfigurableComponent()
    // The content subscription is made before the component is set on the model below, so the
    // first delivered value cannot be missed.
    component.content.adviseOnce(mySwingComponentLifetime) { componentContent ->
      val content = when (componentContent) {
        is BeControlConfigurableComponentContent -> {
          getView(componentContent.beControl, mySwingComponentLifetime)
        }
        is EmptyConfigurableComponentContent -> {
          createDefaultContent()
        }
        else -> {
          error(decryptString(-81132330 - -1247, 81132330 - 3113, 17227194925700L.toInt()) + componentContent.javaClass)
        }
      }
      LOG.trace(decryptString(-81132330 - -1246, 81132330 - 19183, 17227194925700L.toInt()) + getId())
      // The eviction callback reuses the same visibility and cache checks as the ancestor
      // listener.
      directTransferComponentsCache.putAsFirst(content) { disposeContentComponentIfPossible() }
      setLoadedContent(myLoadingPanel ?: throw IllegalStateException(), content)
    }
    // Setting the component last publishes the request after its content listener is in place.
    myConfigurableModel.contentComponent.set(component)
  }

  /**
   * Works like requestContent for the top component: advise first, then publish the
   * TopComponentModel.
   */
  internal fun requestTopComponent() {
    val myConfigurableModel = myConfigurableModel ?: throw IllegalStateException()
    if (myConfigurableModel.topComponentModel.value != null) return
    val topComponentModel = TopComponentModel()
    topComponentModel.topComponent.adviseOnce(mySwingComponentLifetime) { control ->
      val topComponent = getView(control, mySwingComponentLifetime)
      myTopComponent = topComponent
      LOG.trace(decryptString(130545720 - (-31172).toChar().code, -130545720 - -(-5024).toChar().code, 101739054824138L.toInt()) + getId())
      directTransferComponentsCache.putAsFirst(topComponent) { disposeTopComponentIfPossible() }
      // The panel is null when isAvailable is false; a top component delivered in that case raises
      // an error instead of being dropped.
      myTopComponentPanel.value?.apply {
        add(topComponent, decryptString(130545720 - (-31144).toChar().code, -130545720 - -(-25127).toChar().code, 101739054824138L.toInt()))
        revalidate()
      } ?: error(decryptString(130545720 - (-31175).toChar().code, -130545720 - -(-18245).toChar().code, 101739054824138L.toInt()))
    }
    // Linking needs both this remote model and the local controller from getCenterComponent;
    // whichever comes second completes the link.
    topComponentModel.topComponentControllerModel.adviseOnce(mySwingComponentLifetime) { model ->
      remoteTopComponentControllerModel = model
      tryToLinkRemoteTopComponentController()
    }
    myConfigurableModel.topComponentModel.set(topComponentModel)
  }

  /**
   * Stops the spinner before adding the view so the loading indicator does not stay over the
   * content.
   */
  private fun setLoadedContent(loadingPanel: JBLoadingPanel, component: JComponent) {
    loadingPanel.stopLoading()
    myLoadingPanelContent = component
    loadingPanel.add(component, decryptString(-1875873840 - -31275, 1875873840 - 26551, 121077003936478L.toInt()))
    component.revalidate()
  }

  /**
   * Restarts the spinner so the next time the page is shown it displays loading until new content
   * arrives.
   */
  private fun removeLoadedContent(loadingPanel: JBLoadingPanel) {
    myLoadingPanelContent?.let { myLoadingPanel?.contentPanel?.remove(it) }
    myLoadingPanelContent = null
    loadingPanel.startLoading()
  }

  /**
   * Used when the model sends empty content. With no children it shows a centered 800x600 message;
   * otherwise a header and one link for each ConfigurableChild, in a scroll pane without a
   * horizontal scrollbar.
   */
  private fun createDefaultContent(): JComponent {
    val content = BorderLayoutPanel()
    content.border = JBUI.Borders.empty(11, 16, 16, 16)
    val children = configurableInfo.children
    if (children.isNullOrEmpty()) {
      val textLabel = IdeBundle.message(decryptString(-1766692530 - -20878, 1766692530 - 22427, 83843823251960L.toInt()))
      content.add(decryptString(-1766692530 - -20868, 1766692530 - 10271, 83843823251960L.toInt()), JLabel(textLabel, SwingConstants.CENTER))
      content.preferredSize = JBUI.size(800, 600)
      return content
    }
    // The description is preferred for the header, and the display name is used when it is null.
    val label = configurableInfo.description ?: configurableInfo.displayName
    content.addToTop(JLabel(label))
    val panel = JPanel()
    panel.layout = BoxLayout(panel, BoxLayout.Y_AXIS)
    panel.add(Box.createVerticalStrut(10))
    content.add(panel, decryptString(-1766692530 - -20868, 1766692530 - 10271, 83843823251960L.toInt()))
    for (entry in children) {
      // Entries of any other type are skipped without a link.
      val child = entry as? ConfigurableChild ?: continue
      val listener = ActionListener {
        // The child is resolved when the link is clicked, not when it is built; an unknown id only
        // logs a warning.
        val childConfigurable = ThinClientRemoteSettingsConfigurationGroupsHelper.getInstance(session)
          .getConfigurableFromId(getProject(), child.id)
        if (childConfigurable == null) {
          LOG.warn(decryptString(1832751810 - 11790, 1832751810 - 25934, 100895538999183L.toInt()) + child.id +
                   decryptString(1832751810 - 11789, -1832751810 - -15602, 100895538999183L.toInt()))
          return@ActionListener
        }
        // Selection goes through the enclosing SettingsEditor; when the content is not inside one,
        // the click does nothing.
        val settingsEditor = ComponentUtil.getParentOfType(SettingsEditor::class.java, (content as Component)) ?: return@ActionListener
        settingsEditor.select(childConfigurable)
      }
      val link = ActionLink(child.displayName, listener)
      link.border = JBUI.Borders.empty(1, 17, 3, 1)
      panel.add(link)
    }
    val scrollPane = ScrollPaneFactory.createScrollPane((content as Component), true)
    scrollPane.horizontalScrollBarPolicy = ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER
    return scrollPane
  }

  /**
   * Fires the check signal and returns the flag's current value, which can lag behind the check; a
   * later change reaches the editor through the update request set up in createComponent.
   */
  override fun isModified(): Boolean {
    myConfigurableModel?.checkIsModified?.fire()
    return myConfigurableModel?.isModified?.value ?: false
  }

  override fun apply() {
    myConfigurableModel?.apply?.fire(Unit)
  }

  /**
   * Fires reset only after content has been delivered; with no model or no content yet it returns
   * without doing anything.
   */
  override fun reset() {
    val configurableModel = myConfigurableModel ?: return
    val configurableComponentContent = (configurableModel.contentComponent.value as? ConfigurableComponent)?.content?.valueOrNull ?: return
    configurableModel.reset.fire(Unit)
  }

  /**
   * Ending the lifetime runs the termination cleanup, disposes the loading panel and drops every
   * advice and the session map entry.
   */
  override fun disposeUIResources() {
    mySwingComponentLifetimeDefinition.terminate()
  }

  override fun getWeight(): Int {
    return configurableInfo.weight
  }

  @NlsContexts.ConfigurableName
  @Contract(pure = true)
  override fun getDisplayName(): String {
    return configurableInfo.displayName
  }

  override fun getParentId(): String? {
    return overriddenParentId ?: configurableInfo.parentId
  }

  override fun isProjectLevel(): Boolean {
    return configurableInfo.projectId != null
  }

  override fun getMarkerText(): String? {
    return markerText
  }

  override fun setMarkerText(text: String?) {
    markerText = text
  }

  /**
   * Casting is judged by comparing the class name in configurableInfo with the requested type's
   * name, not by this object's own class.
   */
  override fun <T> tryToCast(type: Class<T>): Boolean {
    return configurableInfo.className == type.name
  }

  /**
   * A non-null child is wrapped together with this page; a null child leaves this page as the
   * result.
   */
  override fun addChild(configurable: Configurable?): HierarchicalConfigurable {
    return configurable?.let {
      ThinClientCompositeConfigurableWrapper(this, it)
    } ?: this
  }

  override fun isAvailable(): Boolean {
    return configurableInfo.isTopComponentProvider
  }

  /**
   * Throws IllegalStateException when the page provides no top component, because the lazy panel
   * is then null.
   */
  override fun getCenterComponent(controller: Configurable.TopComponentController): Component {
    localTopComponentController = controller
    tryToLinkRemoteTopComponentController()
    return myTopComponentPanel.value ?: throw IllegalStateException()
  }

  /**
   * Runs at most once per link: the flag stops duplicate advices when both sides arrive again, and
   * is cleared on termination or when the top component is torn down.
   */
  private fun tryToLinkRemoteTopComponentController() {
    val topComponentController = localTopComponentController ?: return
    val componentControllerModel = remoteTopComponentControllerModel ?: return
    if (isRemoteTopComponentControllerLinked) return
    isRemoteTopComponentControllerLinked = true
    componentControllerModel.topLeftComponent.advise(mySwingComponentLifetime) { control ->
      topComponentController.setLeftComponent(control?.let { getView(it, mySwingComponentLifetime) })
    }
    componentControllerModel.showProgress.advise(mySwingComponentLifetime) {
      topComponentController.showProgress(it)
    }
    componentControllerModel.showProject.advise(mySwingComponentLifetime) {
      topComponentController.showProject(it)
    }
  }

  internal fun disposeContentComponentIfPossible() {
    val content = myLoadingPanelContent ?: return // nothing to dispose
    // The view stays while the cache still holds it or the panel is visible; either one blocks
    // teardown.
    if (directTransferComponentsCache.contains(content)) return
    if (isLoadingPanelVisible) return
    LOG.trace(decryptString(-538435560 - -(-16608).toChar().code, -538435560 - -(-29319).toChar().code, 103565084808215L.toInt()) + getId())
    myLoadingPanel?.let { removeLoadedContent(it) }
    myLoadingPanelContent = null
    // Clearing contentComponent lets the next requestContent publish a new component instead of
    // returning early.
    myConfigurableModel?.contentComponent?.set(null)
  }

  /**
   * Mirrors disposeContentComponentIfPossible for the top component, using the top panel's
   * visibility flag.
   */
  internal fun disposeTopComponentIfPossible() {
    val topComponent = myTopComponent ?: return
    if (directTransferComponentsCache.contains(topComponent)) return
    if (isTopComponentPanelVisible) return
    LOG.trace(decryptString(2072216700 + (-14583).toChar().code, -2072216700 + -(-19611).toChar().code, 88684707430571L.toInt()) + getId())
    myTopComponent?.let { myTopComponentPanel.value?.remove(it) }
    myTopComponent = null
    myConfigurableModel?.topComponentModel?.set(null)
    // Cleared so that a top component requested later can be linked to the controller again.
    isRemoteTopComponentControllerLinked = false
  }
}
