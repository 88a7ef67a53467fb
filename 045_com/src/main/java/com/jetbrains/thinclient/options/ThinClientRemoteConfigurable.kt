/*
 * Shows a settings page whose real UI is built on a remote backend inside the thin client's local
 * Settings dialog. createComponent returns a loading panel and registers a ConfigurableModel in
 * the remote settings session. When that panel is first shown, requestContent and
 * requestTopComponent publish request models, and the backend answers through one-shot signals
 * with controls that are turned into Swing views and placed in the panels. Every view,
 * subscription and session entry is scoped to one nested lifetime, which disposeUIResources
 * terminates. Loaded views are also registered in a shared direct-transfer cache, whose callbacks
 * drop a view only once the cache has released it and its panel is hidden.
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
import com.intellij.openapi.rd.defineNestedLifetime
import com.intellij.openapi.rd.createNestedDisposable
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
 * The id, parent id, weight, project and cast check all come from ConfigurableInfo, and overrideId
 * and overrideParentId can replace the first two. The backend model and the session key always use
 * configurableInfo.id, even after an override.
 */
open class ThinClientRemoteConfigurable(
    private val settingsSession: RemoteSettingsSession,
    private val session: ClientAppSession,
    private val configurableInfo: ConfigurableInfo
) : HierarchicalConfigurable, Weighted, Configurable.TopComponentProvider,
    Configurable.VariableProjectAppLevel, ConfigurableProjectProvider,
    ConfigurableMarkerProvider, Configurable.NoScroll, Configurable.NoMargin,
    Configurable.ClassCastChecker, SearchableConfigurable, RemoteConfigurableMarker {
    /**
     * Nested in the settings manager's lifetime, so it ends either when disposeUIResources
     * terminates it or when the manager's lifetime ends. Every advise, view and disposable created
     * below is bound to it.
     */
    private val mySwingComponentLifetimeDefinition =
        ThinClientRemoteSettingsManager.getInstance(session).defineNestedLifetime()
    private val mySwingComponentLifetime
        get() = mySwingComponentLifetimeDefinition.lifetime
    /**
     * Set only by createComponent. requestContent and requestTopComponent throw
     * IllegalStateException if they run before it is set.
     */
    private var myConfigurableModel: ConfigurableModel? = null
    private var myLoadingPanel: JBLoadingPanel? = null
    private var myLoadingPanelContent: JComponent? = null
    /**
     * Kept up to date by the loading panel's ancestor listener. While it is true,
     * disposeContentComponentIfPossible keeps the loaded content.
     */
    private var isLoadingPanelVisible = false

    private var myTopComponent: JComponent? = null
    /**
     * Lazy, so the panel exists only for configurables whose info marks them as top-component
     * providers. For any other configurable the value is null, and getCenterComponent and the
     * top-component reply both throw.
     */
    private val myTopComponentPanel = lazy {
        @Suppress("UsagesOfObsoleteApi")
        if (isAvailable()) {
            JPanel(BorderLayout())
        } else {
            null
        }
    }
    private var isTopComponentPanelVisible = false
    /**
     * The local controller arrives through getCenterComponent and the remote model arrives from
     * the backend, in either order. The linked flag makes the remote properties get subscribed
     * once per link, not once per arrival.
     */
    private var localTopComponentController: Configurable.TopComponentController? = null
    private var remoteTopComponentControllerModel: TopComponentControllerModel? = null
    private var isRemoteTopComponentControllerLinked = false

    /**
     * When null, getId and getParentId fall back to the values in configurableInfo.
     */
    private var overriddenId: String? = null
    private var overriddenParentId: String? = null

    /**
     * Fetched for this configurable's project, which may be null for application-level pages.
     * Views put here are kept alive by the cache, and their removal callbacks decide when they are
     * dropped from this configurable.
     */
    internal val directTransferComponentsCache = ThinClientRemoteSettingsManager.getInstance(session).getDirectTransferComponentsCache(getProject())

    private var markerText: String? = null

    override fun getId(): String {
        val configurationId = overriddenId ?: configurableInfo.id
        return configurationId
    }

    /**
     * When the lifetime ends, both views are removed from the cache so it no longer holds them.
     * The link flag is also cleared so the controller state does not claim a live link.
     */
    init {
        mySwingComponentLifetime.onTermination {
            LOG.trace(decryptString(1147117594, 1147138599, -1147125867) + getId())
            myLoadingPanelContent?.let {
                directTransferComponentsCache.remove(it)
            }
            myTopComponent?.let {
                directTransferComponentsCache.remove(it)
            }
            isRemoteTopComponentControllerLinked = false
        }
    }

    fun overrideId(newId: String) { overriddenId = newId }
    fun overrideParentId(newParentId: String) { overriddenParentId = newParentId }

    /**
     * Protocol pumping is allowed under the current modality before any request is sent.
     */
    override fun createComponent(): JComponent? {
        IPermittedModalities.getInstance().allowPumpProtocolUnderCurrentModality()

        // The panel's disposable is nested in the component lifetime, so terminating that lifetime
        // also disposes the panel.
        val loadingPanel = JBLoadingPanel(BorderLayout(), mySwingComponentLifetime.createNestedDisposable())
        loadingPanel.name = decryptString(150677831, -150683180, -150686014)
        myLoadingPanel = loadingPanel
        // The spinner runs until setLoadedContent stops it, and removeLoadedContent starts it
        // again.
        loadingPanel.startLoading()

        // loads the remote content once the panel is shown
        loadingPanel.addAncestorListener(object : AncestorListenerAdapter() {
            // This can fire every time the panel is re-added. The request methods return early
            // while their model slot is filled, so a new request goes out only after the dispose
            // callbacks have cleared that slot.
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
        })

        // This visibility flag is what disposeTopComponentIfPossible checks before removing the
        // top view.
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

        val configurableModel = ConfigurableModel(configurableInfo.id)
        // Each change of the backend's modified flag publishes ExternalUpdateRequest, so the
        // settings editor queries isModified again and sees the new value.
        configurableModel.isModified.advise(mySwingComponentLifetime) {
            ApplicationManager.getApplication().messageBus
                .syncPublisher<ExternalUpdateRequest>(ExternalUpdateRequest.TOPIC)
                .requestUpdate(this)
        }
        myConfigurableModel = configurableModel
        // The entry is put with the component lifetime, so it is bound to that lifetime and ends
        // with it.
        settingsSession.configurablesModels.put(mySwingComponentLifetime, configurableInfo.id, configurableModel)

        return loadingPanel
    }

    /**
     * Asks for the page content by publishing an empty ConfigurableComponent in the model, which
     * the backend then fills. A non-null slot means a request is already pending or its content is
     * loaded.
     */
    internal fun requestContent() {
        val configurableModel = myConfigurableModel ?: throw IllegalStateException()
        if (configurableModel.contentComponent.value != null) {
            // it was already requested
            return
        }

        val contentComponent = ConfigurableComponent()
        contentComponent.content.adviseOnce(mySwingComponentLifetime) { contentModel ->
            val boundComponent = when (contentModel) {
                is BeControlConfigurableComponentContent -> {
                    getView(contentModel.beControl, mySwingComponentLifetime)
                }
                is EmptyConfigurableComponentContent -> {
                    createDefaultContent()
                }
                else -> {
                    throw IllegalStateException(decryptString(1368528438, -1368544150, -1368553052) + contentModel.javaClass)
                }
            }
            LOG.trace(decryptString(1368528439, 1368536515, -1368553052) + this@ThinClientRemoteConfigurable.getId())
            // Putting the view into the cache registers disposeContentComponentIfPossible as its
            // callback, which later decides whether the view can be dropped.
            directTransferComponentsCache.putAsFirst(boundComponent,
                this@ThinClientRemoteConfigurable::disposeContentComponentIfPossible)
            // Throws if no loading panel exists; createComponent sets one before any request can
            // run.
            setLoadedContent(myLoadingPanel ?: throw IllegalStateException(), boundComponent)
        }
        configurableModel.contentComponent.set(contentComponent)
    }

    /**
     * Works the same way as requestContent, but for the top component. The same TopComponentModel
     * carries both the view and the controller model.
     */
    internal fun requestTopComponent() {
        val configurableModel = myConfigurableModel ?: throw IllegalStateException()
        if (configurableModel.topComponentModel.value != null) {
            // it was already requested
            return
        }

        val topComponentModel = TopComponentModel()
        // The backend control is bound to a view, cached with its own dispose callback and added
        // to the lazily created top panel.
        topComponentModel.topComponent.adviseOnce(mySwingComponentLifetime) { beControl ->
            val boundComponent = getView(beControl, mySwingComponentLifetime)
            myTopComponent = boundComponent
            LOG.trace(decryptString(1404234672, -1404209620, -1404210139) + this@ThinClientRemoteConfigurable.getId())
            directTransferComponentsCache.putAsFirst(boundComponent,
                this@ThinClientRemoteConfigurable::disposeTopComponentIfPossible)
            (myTopComponentPanel.value
                ?: throw IllegalStateException(decryptString(1404234675, -1404207975, -1404210139))).let {
                it.add(boundComponent, decryptString(1404234668, 1404228989, -1404210139))
                it.revalidate()
            }
        }
        // The controller model may arrive before or after getCenterComponent supplies the local
        // controller, so linking is attempted from both places.
        topComponentModel.topComponentControllerModel.adviseOnce(mySwingComponentLifetime) { model ->
            remoteTopComponentControllerModel = model
            tryToLinkRemoteTopComponentController()
        }
        configurableModel.topComponentModel.set(topComponentModel)
    }

    /**
     * Stops the spinner and adds the view with the decoded layout constraint. The view is
     * remembered so it can be removed and disposed later.
     */
    private fun setLoadedContent(loadingPanel: JBLoadingPanel, component: JComponent) {
        loadingPanel.stopLoading()
        myLoadingPanelContent = component
        loadingPanel.add(component, decryptString(1632431978, 1632416836, -1632407316))
        component.revalidate()
    }

    /**
     * Puts the panel back in its loading state, so the next requestContent fills it again.
     */
    private fun removeLoadedContent(loadingPanel: JBLoadingPanel) {
        myLoadingPanelContent?.let {
            myLoadingPanel?.contentPanel?.remove(it)
        }
        myLoadingPanelContent = null
        loadingPanel.startLoading()
    }

    /**
     * With no children, the panel shows a centered message at a preferred size of 800 by 600
     * scaled units. Otherwise it shows the description, or the display name when there is none,
     * above a vertical list of links that starts with a 10-pixel strut.
     */
    private fun createDefaultContent(): JComponent {
        val border = JBUI.Borders.empty(11, 16, 16, 16)
        val contentPanel = BorderLayoutPanel().also { it.border = border }
        val children = configurableInfo.children
        if (children.isNullOrEmpty()) {
            contentPanel.add(decryptString(-594826294, -594832101, 594818115),
                JLabel(IdeBundle.message(decryptString(-594826300, -594814030, 594818115)), SwingConstants.CENTER))
            contentPanel.preferredSize = JBUI.size(800, 600)
        } else {
            val title = configurableInfo.description ?: configurableInfo.displayName
            contentPanel.addToTop(JLabel(title))
            val panel = JPanel()
            panel.layout = BoxLayout(panel, BoxLayout.Y_AXIS)
            panel.add(Box.createVerticalStrut(10))
            contentPanel.add(panel, decryptString(-594826294, -594832101, 594818115))
            children.forEach { item ->
                val child = item as? ConfigurableChild ?: return@forEach
                val link = ActionLink(child.displayName) {
                    // The child id is resolved when the link is clicked, not when the list is
                    // built. An unknown id logs a warning and does nothing, and a panel outside a
                    // SettingsEditor also does nothing.
                    val configurable = ThinClientRemoteSettingsConfigurationGroupsHelper
                        .getInstance(session)
                        .getConfigurableFromId(getProject(), child.id)
                    if (configurable == null) {
                        LOG.warn(decryptString(1621171858, 1621169020, -1621196534) + child.id +
                            decryptString(1621171859, -1621192062, -1621196534))
                        return@ActionLink
                    }
                    val settingsEditor = ComponentUtil.getParentOfType(SettingsEditor::class.java, contentPanel) ?: return@ActionLink
                    settingsEditor.select(configurable)
                }
                link.border = JBUI.Borders.empty(1, 17, 3, 1)
                panel.add(link)
            }
            val scrollPane = ScrollPaneFactory.createScrollPane(contentPanel, true)
            scrollPane.horizontalScrollBarPolicy = ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER
        }

        return contentPanel
    }

    override fun isModified(): Boolean {
        myConfigurableModel?.checkIsModified?.fire()
        return myConfigurableModel?.isModified?.value ?: false
    }

    /**
     * Does nothing until createComponent has created the model.
     */
    override fun apply() { myConfigurableModel?.apply?.fire(Unit) }

    /**
     * The reset signal fires only once a model exists, content has been requested and the backend
     * has delivered it, so a page that never loaded receives no reset.
     */
    override fun reset() {
        myConfigurableModel ?.let {
            it.contentComponent.value?.let { contentComponent ->
                (contentComponent as ConfigurableComponent).content.valueOrNull?.let { _ ->
                    it.reset.fire(Unit)
                }
            }
        }
    }

    /**
     * Terminating the lifetime runs the handler in init, ends every advise and disposes the
     * loading panel's disposable.
     */
    override fun disposeUIResources() {
        mySwingComponentLifetimeDefinition.terminate()
    }

    @NlsContexts.ConfigurableName
    override fun getDisplayName(): String = configurableInfo.displayName

    override fun getParentId(): String? = overriddenParentId ?: configurableInfo.parentId

    /**
     * A null child returns this configurable unchanged. Any other child is wrapped together with
     * this one in a composite wrapper.
     */
    override fun addChild(configurable: Configurable?): HierarchicalConfigurable {
        return configurable?.let { ThinClientCompositeConfigurableWrapper(this, it) } ?: this
    }

    override fun isAvailable(): Boolean = configurableInfo.isTopComponentProvider

    /**
     * Stores the controller and tries to link it. This throws for configurables that are not
     * top-component providers, because their top panel is null.
     */
    override fun getCenterComponent(controller: Configurable.TopComponentController): Component {
        localTopComponentController = controller
        tryToLinkRemoteTopComponentController()
        return myTopComponentPanel.value ?: throw IllegalStateException()
    }

    /**
     * Links only when both controllers are present and no link exists yet. After linking, changes
     * to the remote top-left control become views, or null to clear the component, and the
     * progress and project flags are passed straight to the local controller.
     */
    private fun tryToLinkRemoteTopComponentController() {
        val localTopComponentController = localTopComponentController ?: return
        val remoteTopComponentControllerModel = remoteTopComponentControllerModel ?: return
        if (isRemoteTopComponentControllerLinked) {
            return
        }
        isRemoteTopComponentControllerLinked = true
        remoteTopComponentControllerModel.topLeftComponent.advise(mySwingComponentLifetime) {
            val leftComponent = it?.let { getView(it, mySwingComponentLifetime) }
            localTopComponentController.setLeftComponent(leftComponent)
        }
        remoteTopComponentControllerModel.showProgress.advise(mySwingComponentLifetime) {
            localTopComponentController.showProgress(it)
        }
        remoteTopComponentControllerModel.showProject.advise(mySwingComponentLifetime) {
            localTopComponentController.showProject(it)
        }
    }

    /**
     * Runs as a cache callback. It returns without change if there is no content, the cache still
     * holds it, or the panel is visible. Otherwise it removes the view, restarts loading and
     * clears the model slot, so the next showing requests the content again.
     */
    internal fun disposeContentComponentIfPossible() {
        val contentToDisposeAfterKeepFor = myLoadingPanelContent ?: return
        if (directTransferComponentsCache.contains(contentToDisposeAfterKeepFor)) return
        if (isLoadingPanelVisible) return
        LOG.trace(decryptString(-1814939214, -1814940158, 1814931006) + this.getId())
        myLoadingPanel?.let { removeLoadedContent(it) }
        myLoadingPanelContent = null
        myConfigurableModel?.contentComponent?.set(null)
    }

    /**
     * Follows the same rules as disposeContentComponentIfPossible. It also clears the link flag,
     * so the stored local controller is linked again when a new TopComponentModel brings a new
     * controller model.
     */
    internal fun disposeTopComponentIfPossible() {
        val topComponentToDisposeAfterKeepFor = myTopComponent ?: return
        if (directTransferComponentsCache.contains(topComponentToDisposeAfterKeepFor)) return
        if (isTopComponentPanelVisible) return
        LOG.trace(decryptString(-411393200, -411374694, 411385053) + this.getId())
        myTopComponent?.let { myTopComponentPanel.value?.remove(it) }
        myTopComponent = null
        myConfigurableModel?.topComponentModel?.set(null)
        isRemoteTopComponentControllerLinked = false
    }

    override fun getWeight(): Int = configurableInfo.weight

    /**
     * A page counts as project-level exactly when its info carries a project id, and getProject
     * resolves that id.
     */
    override fun isProjectLevel(): Boolean = configurableInfo.projectId != null

    override fun getProject() : Project? {
        val projectId = configurableInfo.projectId ?: return null
        return projectId.toProject()
    }

    override fun getMarkerText(): String? = markerText

    override fun setMarkerText(text: String?) {
        markerText = text
    }

    /**
     * Matches only the exact class name recorded in the info, so a supertype or interface name
     * gives false.
     */
    override fun <T : Any?> tryToCast(type: Class<T>): Boolean {
        return configurableInfo.className == type.name
    }

    /**
     * Holds the logger and a string table whose entries are decoded on first use. The entries are
     * used as log prefixes, layout constraints, exception messages and message keys.
     */
    companion object {
        // per-position masks used when unpacking the packed string table
        private val TABLE_MASKS = intArrayOf(103, 121, 46, 61, 58, 58, 41)

        // substitution applied to the first character of a packed string to derive its decoding shift
        private val SUBSTITUTION = intArrayOf(
            50, 110, 239, 48, 62, 135, 254, 201, 230, 16,
            75, 6, 221, 94, 120, 148, 161, 142, 194, 166,
            134, 187, 72, 178, 35, 171, 216, 154, 44, 113,
            26, 226, 207, 122, 15, 108, 126, 244, 100, 52,
            118, 102, 21, 91, 181, 68, 175, 54, 190, 49,
            217, 231, 251, 23, 219, 39, 209, 63, 174, 151,
            10, 59, 34, 67, 12, 208, 212, 222, 51, 30,
            192, 172, 56, 84, 0, 225, 137, 182, 101, 238,
            176, 191, 71, 114, 218, 29, 97, 121, 197, 163,
            92, 173, 149, 144, 127, 8, 196, 248, 5, 1,
            180, 228, 123, 55, 125, 47, 236, 24, 202, 157,
            73, 229, 162, 89, 138, 199, 33, 245, 115, 204,
            252, 210, 232, 119, 95, 65, 61, 41, 206, 159,
            211, 164, 22, 183, 147, 243, 86, 235, 233, 170,
            87, 167, 168, 40, 9, 82, 37, 36, 106, 70,
            74, 234, 132, 17, 66, 200, 165, 242, 153, 140,
            31, 25, 220, 78, 158, 83, 11, 42, 80, 203,
            143, 177, 240, 57, 69, 14, 107, 131, 64, 3,
            58, 160, 76, 130, 193, 116, 18, 241, 156, 93,
            109, 81, 152, 150, 237, 88, 136, 20, 43, 129,
            223, 214, 13, 179, 124, 250, 38, 104, 213, 32,
            195, 2, 169, 99, 246, 255, 141, 28, 253, 117,
            4, 247, 111, 103, 45, 189, 185, 19, 112, 105,
            184, 96, 205, 146, 53, 46, 215, 224, 249, 98,
            186, 85, 139, 128, 198, 133, 27, 7, 77, 90,
            60, 79, 188, 155, 227, 145
        )

        /**
         * Unpacked once, when the companion is initialized.
         */
        private val packedStrings: Array<String?> = unpackStrings()
        /**
         * A per-slot cache of decoded strings, with the same 27 slots as the packed table.
         */
        private val decodedStrings = arrayOfNulls<String>(27)

        @JvmField
        val LOG: Logger = Logger.getInstance(ThinClientRemoteConfigurable::class.java)

        // splits the length-prefixed segments into single strings and removes the per-position mask
        private fun unpackStrings(): Array<String?> {
            // Each segment is a Triple of data, the length of its first chunk and a key. After a
            // chunk is read, the next character gives the length of the following chunk. For
            // example, with a first length of 15, characters 0 to 14 form one string and character
            // 15 holds the length of the next.
            val result = arrayOfNulls<String>(27)
            var count = 0
            val segments = arrayOf(Triple("", 15, 96), Triple("", 8, 84))
            for ((data, firstLength, segmentKey) in segments) {
                var chunkLength = firstLength
                var position = 0
                while (true) {
                    val chars = data.substring(position, position + chunkLength).toCharArray()
                    for (i in chars.indices) {
                        // The mask depends on the character's position inside its chunk, cycling
                        // through seven masks, and is combined with the segment key.
                        chars[i] = (chars[i].code xor (segmentKey xor TABLE_MASKS[i % 7])).toChar()
                    }
                    result[count++] = String(chars).intern()
                    position += chunkLength
                    if (position >= data.length) break
                    chunkLength = data[position].code
                    position++
                }
            }
            return result
        }

        // decodes a packed string on first use and caches the result
        private fun decryptString(selector: Int, seed: Int, mask: Int): String {
            // The low 16 bits of selector, mask and a fixed constant XORed together pick the slot.
            // This means the same three call-site arguments always name both the string and its
            // key.
            val index = (selector xor mask xor 0xffff9f80.toInt()) and 0xffff
            decodedStrings[index]?.let { return it }
            // Throws if the selected slot was never filled by unpackStrings.
            val chars = packedStrings[index]!!.toCharArray()
            // The low byte of the first packed character picks a shift from the substitution
            // table. That shift is subtracted from both starting keys.
            val shift = SUBSTITUTION[chars[0].code and 0xff]
            // The low byte of seed XOR mask seeds the even-position key and the next byte seeds
            // the odd-position key. Each key wraps into 0 to 255 when the subtraction goes
            // negative.
            val mixed = seed xor mask
            var evenKey = (mixed and 0xff) - shift
            if (evenKey < 0) {
                evenKey += 256
            }
            var oddKey = ((mixed and 0xffff) ushr 8) - shift
            if (oddKey < 0) {
                oddKey += 256
            }
            // Even and odd positions use separate rolling keys. After each character, its key is
            // rotated right by 3 within 8 bits and XORed with the decoded character, so 1 becomes
            // 32 before the XOR. Decoding must therefore run in order from index 0.
            for (i in chars.indices) {
                if (i % 2 == 0) {
                    chars[i] = (chars[i].code xor evenKey).toChar()
                    evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[i].code) and 0xff
                } else {
                    chars[i] = (chars[i].code xor oddKey).toChar()
                    oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[i].code) and 0xff
                }
            }
            // The decoded string is interned and cached, so later calls with the same slot return
            // the same instance without decoding again.
            val decoded = String(chars).intern()
            decodedStrings[index] = decoded
            return decoded
        }
    }
}
