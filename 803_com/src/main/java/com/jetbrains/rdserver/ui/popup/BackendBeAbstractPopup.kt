/*
 * Implements a popup that records how and where it should appear in a BePopupSettings object and
 * publishes a BeAbstractPopup model to a client session, instead of laying out a Swing window
 * itself. When a reflectionHandler is supplied, most overrides also or only call the AbstractPopup
 * base, and the built model is handed to that handler after showing. Most show entry points pick a
 * position context through trySetContext, where the first context set wins, and then call the
 * internal show(owner). That method builds the model, registers it in the session's activePopups
 * map for non-local sessions, and ties cleanup to a nested lifetime. Removing the map entry runs
 * setOk, clears the model, cancels the popup and runs the final runnable, while cancel and dispose
 * write a DialogResult into the model.
 */
package com.jetbrains.rdserver.ui.popup

import com.intellij.openapi.actionSystem.DataContext
import com.intellij.openapi.actionSystem.PlatformCoreDataKeys
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.application.ModalityState
import com.intellij.openapi.client.ClientAppSession
import com.intellij.openapi.diagnostic.logger
import com.intellij.openapi.editor.Editor
import com.intellij.openapi.editor.VisualPosition
import com.intellij.openapi.project.Project
import com.intellij.openapi.ui.popup.JBPopupFactory
import com.intellij.openapi.ui.popup.JBPopupListener
import com.intellij.openapi.ui.popup.LightweightWindowEvent
import com.intellij.openapi.ui.popup.PopupShowOptionsBuilder
import com.intellij.openapi.ui.popup.StackingPopupDispatcher
import com.intellij.openapi.wm.WindowManager
import com.intellij.ui.CaptionPanel
import com.intellij.ui.ComponentUtil
import com.intellij.ui.TitlePanel
import com.intellij.ui.awt.RelativePoint
import com.intellij.ui.popup.AbstractPopup
import com.intellij.ui.popup.PopupFactoryImpl
import com.intellij.util.ui.UIUtil
import com.jetbrains.ide.model.uiautomation.BeControlSize
import com.jetbrains.ide.model.uiautomation.BeControlSizeCustom
import com.jetbrains.ide.model.uiautomation.DialogResult
import com.jetbrains.ide.model.uiautomation.UIElementId
import com.jetbrains.rd.ide.model.BeAbstractPopup
import com.jetbrains.rd.ide.model.BeComponentAnchor
import com.jetbrains.rd.ide.model.BeEditorAnchor
import com.jetbrains.rd.ide.model.BePopupPositionActiveWindowContext
import com.jetbrains.rd.ide.model.BePopupPositionComponentContext
import com.jetbrains.rd.ide.model.BePopupPositionContext
import com.jetbrains.rd.ide.model.BePopupPositionDataContextContext
import com.jetbrains.rd.ide.model.BePopupPositionEditorAnchorContext
import com.jetbrains.rd.ide.model.BePopupPositionEditorContext
import com.jetbrains.rd.ide.model.BePopupPositionFocusContext
import com.jetbrains.rd.ide.model.BePopupPositionScreenPointContext
import com.jetbrains.rd.ide.model.BePopupRelativePoint
import com.jetbrains.rd.platform.rdProjectId
import com.jetbrains.rd.protocol.PermittedModalityProtocolEntities
import com.jetbrains.rd.ui.bedsl.dsl.getText
import com.jetbrains.rd.ui.bedsl.dsl.util.BeControlSizes
import com.jetbrains.rd.ui.bindable.ConverterStorage
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.reactive.fire
import com.jetbrains.rdserver.editors.getTextControlId
import com.jetbrains.rdserver.lux.util.isUnderDirectTransfer
import com.jetbrains.rdserver.ui.BeBackendContextProvider
import com.jetbrains.rdserver.ui.feelLuckUi.BackendFeelLuckyUiHelper
import com.jetbrains.rdserver.ui.feelLuckUi.BeControlsFeelLuckyUiMarker
import com.jetbrains.rdserver.ui.popup.settings.BeLuxPopupContentProvider
import com.jetbrains.rdserver.ui.popup.settings.BePopupContentProvider
import com.jetbrains.rdserver.ui.popup.settings.BePopupSettings

import java.awt.Component
import java.awt.Dimension
import java.awt.Point
import java.awt.Window
import java.awt.event.InputEvent
import java.util.concurrent.atomic.AtomicInteger

import javax.swing.JComponent
import javax.swing.JWindow
import javax.swing.SwingUtilities

/**
 * Popup whose appearance is driven by settings and popupContentProvider; a non-null
 * reflectionHandler switches most overrides to the base AbstractPopup behaviour.
 */
@Suppress("UnstableApiUsage")
open class BackendBeAbstractPopup(
    val settings: BePopupSettings,
    var popupContentProvider: BePopupContentProvider,
    private val reflectionHandler: BackendBePopupReflectionHandler? = null
) : AbstractPopup() {

    /**
     * isShown and isVisible are both set to true at the end of show() and both cleared in
     * dispose().
     */
    private var isShown: Boolean = false
    private var isVisible: Boolean = false
    private var isDisposed: Boolean = false
    /**
     * Numbering is process-wide through the shared counter, so the first popup gets 1, the next 2,
     * and so on; this number is the key in the client's activePopups map.
     */
    private val popupId: Int = idCounter.incrementAndGet()

    /**
     * Null until show() builds it, and set back to null when the client removes this popup's entry
     * from activePopups.
     */
    private var popupModel: BeAbstractPopup? = null

    /**
     * Runs before any override can be called, so the provider's adjustments are in place before
     * listeners, titles or sizes are recorded.
     */
    init {
        popupContentProvider.modifySettings(settings)
    }

    private val isOriginalWithReflection: Boolean
        get() = reflectionHandler != null

    /**
     * Listeners are kept in both the base list and settings.popupListeners, because show()
     * notifies only the settings list.
     */
    override fun addListener(listener: JBPopupListener) {
        super.addListener(listener)
        settings.popupListeners.add(listener)
    }

    /**
     * Without reflection the text only goes into settings and reaches the client through the
     * model; the base popup is not touched.
     */
    override fun setAdText(text: String, alignment: Int) {
        if (isOriginalWithReflection) {
            super.setAdText(text, alignment)
            return
        }
        settings.adText = text
    }

    /**
     * A non-empty title yields a TitlePanel with the settings icons. A null or empty title yields
     * a bare CaptionPanel.
     */
    override fun getTitle(): CaptionPanel {
        if (isOriginalWithReflection) {
            return super.getTitle()
        }

        val panel = CaptionPanel()
        val title = settings.title?.getText()
        if (!title.isNullOrEmpty()) {
            return TitlePanel(settings.titleIcon.regular, settings.titleIcon.inactive)
                .apply { setText(title) }
        }
        return panel
    }


    /**
     * The caption is written to settings in both modes, after the base call when reflection is on.
     */
    override fun setCaption(title: String) {
        if (isOriginalWithReflection) {
            super.setCaption(title)
            // no return
        }
        settings.setTitle(title)
    }

    override fun isModalContext(): Boolean {
        if (isOriginalWithReflection) {
            return super.isModalContext()
        }
        return settings.isModal
    }

    /**
     * Kept on the provider so that the removal handler in show() can run it after the popup is
     * cancelled.
     */
    override fun setFinalRunnable(finalRunnable: Runnable?) {
        if (isOriginalWithReflection) {
            return super.setFinalRunnable(finalRunnable)
        }
        popupContentProvider.finalRunnable =finalRunnable
    }

    /**
     * As with the following setters, the value is written to settings in both modes, so the model
     * built later in show() sees it.
     */
    override fun setRequestFocus(requestFocus: Boolean) {
        if (isOriginalWithReflection) {
            super.setRequestFocus(requestFocus)
            // no return
        }
        settings.requestFocus = requestFocus
    }

    override fun setMinimumSize(size: Dimension?) {
        if (isOriginalWithReflection) {
            super.setMinimumSize(size)
            // no return
        }
        settings.minimumSize = size
    }

    override fun setSpeedSearchAlwaysShown() {
        if (isOriginalWithReflection) {
            super.setSpeedSearchAlwaysShown()
            // no return
        }
        settings.isSpeedSearchAlwaysShown = true
    }

    override fun setSpeedSearchEmptyText(text: String?) {
        if (isOriginalWithReflection) {
            super.setSpeedSearchEmptyText(text)
            // no return
        }
        settings.speedSearchEmptyText = text
    }

    /**
     * Needs a built model, the visible flag and a model that is still bound to the protocol, so
     * this is false before show() and after the client removes the popup.
     */
    override fun isVisible(): Boolean {
        if (isOriginalWithReflection) {
            return super.isVisible()
        }

        if (popupModel == null) return false
        if (!isVisible) return false

        return popupModel!!.isBound
    }

    /**
     * Persistent only when neither clicking outside nor opening another window cancels the popup.
     */
    override fun isPersistent(): Boolean {
        if (isOriginalWithReflection) {
            return super.isPersistent()
        }
        return !settings.cancelOnClickOutside && !settings.cancelOnOtherWindowOpen
    }

    override fun showInCenterOf(aComponent: Component) {
        if (isOriginalWithReflection) {
            super.showInCenterOf(aComponent)
            return
        }

        // Components with no id in this session cannot be addressed on the client, so the base
        // positioning is used for them.
        val componentId = ConverterStorage.getComponentId(aComponent, settings.session)

        if (componentId == null) {
            super.showInCenterOf(aComponent)
            return
        }

        // Places the popup's top-left corner at the centre of the component. Only the context is
        // recorded here and no show call follows.
        val point = BePopupRelativePoint(UIElementId(componentId.toString()), BeComponentAnchor.CENTER, BeComponentAnchor.TOP_LEFT)
        trySetContext(BePopupPositionComponentContext(point))
    }

    override fun showUnderneathOf(aComponent: Component, useAlignment: Boolean) {
        if (isOriginalWithReflection) {
            super.showUnderneathOf(aComponent)
            return
        }

        val componentId = ConverterStorage.getComponentId(aComponent, settings.session)
        if (componentId == null) {
            super.showUnderneathOf(aComponent, useAlignment)
            return
        }

        // Aligns the component's bottom-left corner with the popup's top-left corner, which places
        // the popup directly under the component.
        val point = BePopupRelativePoint(UIElementId(componentId.toString()), BeComponentAnchor.BOTTOM_LEFT, BeComponentAnchor.TOP_LEFT)
        trySetContext(BePopupPositionComponentContext(point))
        show(aComponent)
    }

    override fun show(point: RelativePoint) {
        if (isOriginalWithReflection) {
            super.show(point)
            return
        }

        // An explicitly set preferred size takes priority over the current size when the point
        // context is computed.
        val preferredSize = if (content.isPreferredSizeSet) content.preferredSize else content.size

        val pointContext = BeBackendContextProvider.getPointContext(settings.session, point, preferredSize)

        // A null context leaves any earlier context unchanged, and the popup is still shown with
        // the point's component as owner.
        if (pointContext != null) {
            trySetContext(pointContext)
        }

        show(point.component)
    }

    override fun showInBestPositionFor(dataContext: DataContext) {
        if (isOriginalWithReflection) {
            super.showInBestPositionFor(dataContext)
            return
        }

        val component = dataContext.getData(PlatformCoreDataKeys.CONTEXT_COMPONENT)

        // A component under direct transfer, other than this popup's own content, is positioned on
        // the backend from the guessed location through show(RelativePoint).
        if (component != null && component != content && component.isUnderDirectTransfer()) {
            val bestPopupLocation = JBPopupFactory.getInstance().guessBestPopupLocation(dataContext)
            return show(bestPopupLocation)
        }

        // Otherwise the client resolves the position from its own data context. The component may
        // be null, which the nullable show overload accepts.
        trySetContext(BePopupPositionDataContextContext())
        show(component)
    }

    override fun showInBestPositionFor(editor: Editor) {
        if (isOriginalWithReflection) {
            super.showInBestPositionFor(editor)
            return
        }

        // An editor without a text control id cannot be addressed on the client, so the popup is
        // not shown at all.
        val controlId = editor.getTextControlId() ?: return

        val visualAnchorPosition = editor.getUserData<VisualPosition>(PopupFactoryImpl.ANCHOR_POPUP_POSITION)

        // Without an anchor stored on the editor, the client positions the popup relative to the
        // whole editor control.
        if (visualAnchorPosition == null) {
            trySetContext(BePopupPositionEditorContext(controlId))
            return show(editor.contentComponent)
        }

        // The anchor is sent as a logical position (line, column, leansForward) because the client
        // does its own visual layout.
        val logicalAnchorPosition = editor.visualToLogicalPosition(visualAnchorPosition)


        val beAnchor = BeEditorAnchor(
            logicalAnchorPosition.line,
            logicalAnchorPosition.column,
            logicalAnchorPosition.leansForward
        )

        trySetContext(BePopupPositionEditorAnchorContext(beAnchor, controlId))
        show(editor.contentComponent)
    }

    override fun showInScreenCoordinates(owner: Component, point: Point) {
        if (isOriginalWithReflection) {
            super.showInScreenCoordinates(owner, point)
            return
        }

        trySetContext(BePopupPositionScreenPointContext(point.x, point.y))
        show(owner)
    }

    override fun showInFocusCenter() {
        if (isOriginalWithReflection) {
            super.showInFocusCenter()
            return
        }

        trySetContext(BePopupPositionFocusContext())
        // The owner is the focused component of the project's frame, and the client receives only
        // a focus-based context.
        show(WindowManager.getInstance().getFocusedComponent(project))
    }

    override fun showImpl(showOptions: PopupShowOptionsBuilder) {
        if (isOriginalWithReflection) {
            super.showImpl(showOptions)
            // no return
        }
        val showOptionsImpl = showOptions.build()

        val ownerComponentId = ConverterStorage.getComponentId(showOptionsImpl.owner, settings.session)
        val ownerAnchor = showOptionsImpl.ownerAnchor

        // The popup falls back to the builder's screen coordinates when the owner has no id or no
        // owner anchor is given.
        if (ownerComponentId == null || ownerAnchor == null) {
            trySetContext(BePopupPositionScreenPointContext(showOptionsImpl.screenX, showOptionsImpl.screenY))
        } else {
            val point = BePopupRelativePoint(
                UIElementId(ownerComponentId.toString()),
                ownerAnchor.toBeComponentAnchor(),
                showOptionsImpl.popupAnchor.toBeComponentAnchor()
            )
            trySetContext(BePopupPositionComponentContext(point))
        }
        show(showOptionsImpl.owner)
    }

    /**
     * Forwards to the nullable overload so every show path shares one implementation.
     */
    override fun show(owner: Component) {
        show(owner as Component?)
    }

    /**
     * Core show sequence, which must run in this order: notify listeners, build the model with the
     * owner set, register it with the client, then fire loaded and resize.
     */
    internal fun show(owner: Component?) {
        for (listener in settings.popupListeners) {
            listener?.beforeShown(LightweightWindowEvent(this))
        }

        // In this class the nested lifetime is terminated only in the removal handler below.
        // Advices bound to it live until the client drops the popup.
        val lifetimeDef = Lifetime.Eternal.createNested()
        // Owner must be stored before getBeModel, which reads the settings.
        settings.owner = owner
        popupModel = settings.getBeModel(lifetimeDef, this, popupContentProvider)


        // Marks the content with a boolean client property whose key comes from the string table.
        content.putClientProperty(decodeString(2115994080 - 25995, 2115994080 - 4084, 48170174205990L.toInt()), true)

        // The modality captured at show time is used both for protocol pumping and for delivering
        // the removal callback.
        val modality = ModalityState.current()
        val session = settings.session
        val isForCurrentClient = session.isLocal
        // Local sessions skip registration entirely and only run the common tail of this method.
        if (!isForCurrentClient) {
            val uiModel = BackendPopupModelHost.getInstance(session).uiModel

            if (settings.focusable) {
                if (session.isController) {
                    // Stores a window wrapper under the model so that getPopupWindow can later
                    // find it by data id.
                    ConverterStorage.getInstance(session)
                        .storeComponent(BackendPopupWindow(ComponentUtil.getWindow(owner)), popupModel!!, lifetimeDef)

                    popupModel!!.result.advise(lifetimeDef) {
                        if (it == DialogResult.CLOSE) {
                            // Uses the model's dataId when it has a value and falls back to this
                            // popup's own id, then disposes the stored window on CLOSE.
                            val popupId = popupModel!!.dataId.valueOrNull ?: popupId
                            getPopupWindow(popupId, session)?.dispose()
                        }
                    }
                }
            }

            logger<BackendBeAbstractPopup>().trace(
                decodeString(2115994080 - 26000, 2115994080 - 14327, 48170174205990L.toInt()) + popupId +
                    decodeString(2115994080 - 25999, -2115994080 - -31256, 48170174205990L.toInt()) + session.clientId
            )

            PermittedModalityProtocolEntities.getInstance().setModalityForPumping(lifetimeDef, popupModel!!, modality)

            // The client closes the popup by removing this key. The advice fires on that removal,
            // with the captured modality.
            uiModel.activePopups.put(popupId, popupModel!!)
            uiModel.activePopups.adviseRemoveItem(lifetimeDef, popupId, modality) {

                logger<BackendBeAbstractPopup>().trace(
                    decodeString(1452386670 - 8010, 1452386670 + 3214, 25689651791456L.toInt()) + popupId +
                        decodeString(1452386670 - 8009, 1452386670 + 6322, 25689651791456L.toInt()) + session.clientId
                )

                // setOk and clearing the model happen first, so isVisible turns false before
                // cancel() runs inside the marker block.
                setOk(settings.getOk())
                popupModel = null
                BackendFeelLuckyUiHelper.getInstance(session).tryExecuteWithUiInteractionMarker(BeControlsFeelLuckyUiMarker()) {
                    logger<BackendBeAbstractPopup>().trace(
                        decodeString(-1235727960 - 673, -1235727960 - 4996, 70436227910469L.toInt()) + session.clientId
                    )

                    // Terminating first drops the CLOSE advice and other bindings, so the later
                    // cancel() and final runnable do not feed back into this lifetime's
                    // subscriptions.
                    lifetimeDef.terminate()
                    cancel()
                    popupContentProvider.finalRunnable?.run()
                }
            }
        }

        if (session.isController) {
            beforeShow()
        }

        // Only reached with a model present; the reflection handler receives the model that was
        // just built.
        if (isOriginalWithReflection) {
            reflectionHandler?.reflectedPopupWasShown(this, popupModel!!)
        }
        // The loaded signal comes before the first resize, which uses the default size regardless
        // of any size in settings.
        popupModel!!.loaded.fire()
        popupModel!!.resize.fire(BeControlSizes.defaultSize)

        // Marks the content as showing and parents it to the owner, so Swing code can treat it as
        // part of the owner's hierarchy without a real window.
        UIUtil.markAsShowing(content, true)
        UIUtil.setFosterParent(content, owner)

        (SwingUtilities.getWindowAncestor(component) as? JWindow)
            ?.rootPane?.putClientProperty(decodeString(2115994080 - 25986, 2115994080 - 19211, 48170174205990L.toInt()), this)

        // Set only after all registration steps have completed.
        isShown = true; isVisible = true
    }

    /**
     * For example, 400x300 becomes BeControlSizeCustom(400, 300).
     */
    private fun Dimension.toBeControlSize(): BeControlSize = BeControlSizeCustom(width, height)

    override fun canShow(): Boolean {
        if (isOriginalWithReflection) {
            return super.canShow()
        }
        return true
    }

    /**
     * The provider's initialContent stands in for the base content, and other methods read their
     * preferred size from it.
     */
    override fun getContent(): JComponent {
        if (isOriginalWithReflection) {
            return super.getContent()
        }

        return popupContentProvider.initialContent
    }

    override fun showCenteredInCurrentWindow(project: Project) {
        if (isOriginalWithReflection) {
            super.showCenteredInCurrentWindow(project)
            // no return
        }

        // The context is set in both modes, and the owner is the project's current window.
        trySetContext(BePopupPositionActiveWindowContext(project.rdProjectId))
        show(getCurrentWindow(project))
    }

    /**
     * First call wins: for example, when a provider already set a context in modifySettings, later
     * show calls keep it.
     */
    private fun trySetContext(popupContext: BePopupPositionContext) {
        if (settings.context != null) return
        settings.context = popupContext
    }

    override fun setSize(size: Dimension) {
        if (isOriginalWithReflection) {
            super.setSize(size)
            // no return
        }
        settings.size = size
        // A resize is pushed to the client only for Lux content with a built model. Without a
        // stored size the default size is sent.
        if (popupContentProvider !is BeLuxPopupContentProvider) return
        val resizeModel = popupModel?.resize ?: return
        val newSize = settings.size?.toBeControlSize() ?: BeControlSizes.defaultSize
        resizeModel.fire(newSize)
    }

    /**
     * Lookup order is the stored size, then the base size, then the preferred size of the
     * provider's content.
     */
    override fun getSize(): Dimension {
        val customSize = settings.size
        if (customSize != null) {
            return customSize
        }
        val superSize = super.getSize()
        if (superSize != null) {
            return superSize
        }
        return popupContentProvider.initialContent.preferredSize
    }

    override fun cancel(e: InputEvent?) {
        // Reports CANCEL to the client before the dispatcher and base cleanup run. The dispatcher
        // call is skipped when no application exists.
        popupModel?.result?.set(DialogResult.CANCEL)
        if (ApplicationManager.getApplication() != null) {
            StackingPopupDispatcher.getInstance().onPopupHidden(this)
        }
        super.cancel(e)
    }

    override fun pack(width: Boolean, height: Boolean) {
        if (isOriginalWithReflection) {
            super.pack(width, height)
            // no return
        }
        // Packing is delegated to the client by requesting the default size.
        popupModel?.resize?.fire(BeControlSizes.defaultSize)
    }

    override fun dispose() {
        // The flag makes repeated dispose calls no-ops.
        if (isDisposed) return
        // CLOSE reaches the advice set up in show(), which disposes the stored window for
        // focusable popups on a controller session; cancel(null) then runs its own steps.
        popupModel?.result?.set(DialogResult.CLOSE)
        cancel(null)
        isDisposed = true

        UIUtil.markAsShowing(content, false)
        isShown = false; isVisible = false

        val session = settings.session

        if (session.isRemote) {
            if (!isDisposed) {
                val ownerUiModelHost = BackendPopupModelHost.getInstance(session)
                ownerUiModelHost.uiModel
                    .activePopups.remove(popupId)
            }
        }
        super.dispose()
    }

    override fun isDisposed(): Boolean {
        if (isOriginalWithReflection) {
            return super.isDisposed()
        }

        return isDisposed
    }

    /**
     * Without reflection the position is decided by the client, so the origin Point(0, 0) is
     * returned.
     */
    override fun getBestPositionFor(dataContext: DataContext): Point {
        if (isOriginalWithReflection) {
            return super.getBestPositionFor(dataContext)
        }

        return Point()
    }

    override fun removeListener(listener: JBPopupListener) {
        super.removeListener(listener)
        settings.popupListeners.remove(listener)
    }

    override fun isFocused(): Boolean {
        if (isOriginalWithReflection) {
            return super.isFocused()
        }
        return false
    }

    /**
     * Without reflection this does nothing, because the client handles screen fitting.
     */
    override fun moveToFitScreen() {
        if (isOriginalWithReflection) {
            super.moveToFitScreen()
        }
    }

    override fun isNativePopup(): Boolean {
        if (isOriginalWithReflection) {
            return super.isNativePopup()
        }

        return false
    }

    /**
     * Hints are ignored in every mode.
     */
    override fun setShowHints(show: Boolean) {}


    /**
     * State shared by all instances: the string tables, their decode cache and the id counter.
     */
    companion object {
        /**
         * Per-position XOR masks, cycled by character index modulo 7.
         */
        private val SEGMENT_MASKS = intArrayOf(5, 7, 36, 98, 25, 77, 93)

        /**
         * Substitution table indexed by the low byte of an entry's first character; the value read
         * is subtracted from both running keys in decodeString.
         */
        private val STRING_KEYS = intArrayOf(
            24, 250, 212, 102, 61, 89, 147, 251, 26, 194,
            4, 243, 236, 25, 1, 57, 75, 253, 109, 229,
            71, 23, 53, 64, 110, 120, 68, 46, 169, 136,
            160, 228, 221, 30, 113, 255, 126, 14, 199, 162,
            9, 82, 227, 143, 37, 108, 12, 91, 240, 115,
            5, 122, 81, 235, 158, 3, 130, 39, 193, 117,
            151, 185, 86, 111, 83, 237, 154, 58, 166, 8,
            0, 156, 173, 65, 16, 201, 95, 137, 145, 150,
            217, 144, 15, 85, 62, 124, 38, 112, 230, 163,
            191, 121, 100, 239, 2, 134, 66, 55, 49, 79,
            207, 135, 21, 215, 20, 10, 33, 175, 232, 222,
            41, 101, 80, 167, 220, 206, 164, 45, 234, 105,
            161, 157, 241, 153, 176, 180, 98, 152, 28, 93,
            174, 70, 43, 119, 42, 92, 77, 17, 87, 211,
            242, 209, 233, 247, 182, 197, 249, 252, 56, 196,
            148, 225, 7, 142, 184, 6, 208, 140, 171, 94,
            78, 72, 172, 32, 11, 159, 219, 210, 13, 31,
            48, 244, 245, 226, 73, 254, 146, 170, 44, 96,
            155, 97, 149, 54, 90, 123, 47, 50, 132, 195,
            131, 114, 231, 18, 99, 133, 198, 246, 168, 29,
            181, 203, 248, 118, 127, 200, 76, 35, 116, 179,
            218, 88, 177, 214, 63, 27, 187, 139, 36, 141,
            238, 74, 60, 190, 52, 205, 216, 204, 192, 138,
            40, 165, 107, 34, 202, 51, 19, 183, 128, 125,
            224, 213, 223, 189, 106, 67, 69, 84, 178, 22,
            104, 59, 188, 129, 186, 103
        )

        /**
         * Built once when the companion is initialised. The decode cache has the same 38 slots.
         */
        private val encodedStrings: Array<String?> = readStringTable()
        private val decodedStrings = arrayOfNulls<String>(38)

        private val idCounter = AtomicInteger()

        /**
         * Looks the window up by data id and returns null when nothing is stored or the stored
         * object is not a Window.
         */
        fun getPopupWindow(popupId: Int, session: ClientAppSession): Window? {
            return ConverterStorage.getInstance(session)
                .tryGetComponentByDataId(popupId) as? Window
        }

        // Fills the encoded string table from two length-prefixed segments
        private fun readStringTable(): Array<String?> {
            val table = arrayOfNulls<String>(38)
            // The entry count from the first segment becomes the start index of the second, so
            // entries are stored contiguously.
            val count = readStringSegment("", 8, 6, table, 0)
            readStringSegment("", 12, 47, table, count)
            return table
        }

        /**
         * An entry of the given length is read and XOR-decoded, then the character after it gives
         * the next entry's length. Starting at offset -1 lets the increment land on 0 first and
         * later skip each length character; for example, with firstLength 8 the length sits at
         * index 8 and the next entry starts at 9.
         */
        private fun readStringSegment(source: String, firstLength: Int, key: Int, table: Array<String?>, start: Int): Int {
            var count = start
            var length = firstLength
            var offset = -1
            while (true) {
                offset++
                val chars = source.substring(offset, offset + length).toCharArray()
                var index = 0
                do {
                    // Each character is XORed with key xor a mask; the mask index wraps, so the
                    // eighth character reuses mask 0.
                    chars[index] = (chars[index].code xor (key xor SEGMENT_MASKS[index % 7])).toChar()
                    index++
                } while (index < chars.size)
                table[count++] = String(chars).intern()
                offset += length
                if (offset >= source.length) return count
                length = source[offset].code
            }
        }

        // Decodes and caches an entry of the encoded string table
        private fun decodeString(index: Int, seed: Int, key: Int): String {
            // Only the low 16 bits select the slot, and every later lookup for that slot returns
            // the cached string.
            val slot = (index xor key xor 0x4c60) and 0xffff
            val cached = decodedStrings[slot]
            if (cached != null) return cached

            val chars = encodedStrings[slot]!!.toCharArray()
            val shift = STRING_KEYS[chars[0].code and 0xff]
            val mixed = seed xor key
            // Both running keys are bytes from seed xor key, minus the shift and wrapped into
            // 0..255; for example, 10 minus 30 gives -20, which becomes 236.
            var evenKey = (mixed and 0xff) - shift
            if (evenKey < 0) evenKey += 256
            var oddKey = ((mixed and 0xffff) ushr 8) - shift
            if (oddKey < 0) oddKey += 256
            // Even and odd positions use separate running keys, so each key advances only on its
            // own characters.
            for (position in chars.indices) {
                if (position % 2 == 0) {
                    chars[position] = (chars[position].code xor evenKey).toChar()
                    // The key advances by rotating its byte right by 3 (0x01 becomes 0x20) and
                    // XORing in the just-decoded character, so each character depends on all
                    // earlier ones of its parity.
                    evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[position].code) and 0xff
                } else {
                    chars[position] = (chars[position].code xor oddKey).toChar()
                    oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[position].code) and 0xff
                }
            }
            val decoded = String(chars).intern()
            // Interned and cached so that later calls skip decoding.
            decodedStrings[slot] = decoded
            return decoded
        }
    }
}
