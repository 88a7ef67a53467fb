/*
 * Turns a BeHint model into an IntelliJ LightweightHint and shows it in an editor. The constructor
 * builds the content component with getView and reads the hint context into a position, hide flags
 * and a timeout. It also disables and hides every ActionButton inside the content. An optional
 * hidden-callback can be set, after which show() ties the hint's closing to the model's onHidden
 * signal, works out where and with which colours to draw it, and hands it to HintManagerImpl.
 */
package com.jetbrains.rd.ui.bindable

import com.intellij.codeInsight.hint.HintManager
import com.intellij.codeInsight.hint.HintManagerImpl
import com.intellij.codeInsight.hint.HintUtil
import com.intellij.openapi.actionSystem.impl.ActionButton
import com.intellij.openapi.editor.Editor
import com.intellij.openapi.project.Project
import com.intellij.ui.HintListener
import com.intellij.ui.LightweightHint
import com.intellij.util.ui.UIUtil
import com.jetbrains.ide.model.uiautomation.BeHint
import com.jetbrains.ide.model.uiautomation.BeHintComponentContext
import com.jetbrains.ide.model.uiautomation.BeHintDisplayFlags
import com.jetbrains.ide.model.uiautomation.BePosition
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.reactive.adviseOnce
import java.awt.Container
import java.awt.Point
import java.util.EnumSet
import java.util.EventObject
import javax.swing.JComponent

class BeHintViewBuilder(private val beHint: BeHint, private val lifetime: Lifetime,
                        private val editor: Editor, project: Project) {
    private val lightweightHint: LightweightHint
    /**
     * Defaults used when the hint has no BeHintComponentContext: above the caret, no hide flags
     * and a zero timeout.
     */
    private var position : Short = HintManager.ABOVE
    private var point : Point? = null
    private var flags : Int = 0
    private var timeout : Int = 0
    private var onHintHiddenCallback: (() -> Unit)? = null

    init {
        val component = getView(beHint.content, lifetime, project)
        // A context of any other type becomes null through the safe cast, and setContext then
        // leaves the defaults in place.
        setContext((beHint.context as? BeHintComponentContext))
        hideAllActionButtons(component)
        lightweightHint = LightweightHint(component)
    }

    private fun setContext(context: BeHintComponentContext?): BeHintViewBuilder{
        if (context == null) return this

        position = decodePosition(context.position)
        flags = decodeFlags(context.flags)
        timeout = context.timeout

        return this
    }

    /**
     * A null or unmatched position falls back to ABOVE, the same as the field default.
     */
    private fun decodePosition(pos: BePosition?) = when(pos){
        BePosition.TOP -> HintManager.ABOVE
        BePosition.BOTTOM -> HintManager.UNDER
        BePosition.LEFT -> HintManager.LEFT
        BePosition.RIGHT -> HintManager.RIGHT
        else -> HintManager.ABOVE
    }

    /**
     * ORs together the HintManager bit for each flag, so {HideByEscape, HideByAnyKey} gives
     * HIDE_BY_ESCAPE or HIDE_BY_ANY_KEY, and an empty set gives 0.
     */
    private fun decodeFlags(flagsEnum: EnumSet<BeHintDisplayFlags>): Int{
        var res = 0
        for(flag in flagsEnum){
            res = res or when(flag){
                BeHintDisplayFlags.HideByEscape -> HintManager.HIDE_BY_ESCAPE
                BeHintDisplayFlags.HideByAnyKey -> HintManager.HIDE_BY_ANY_KEY
                BeHintDisplayFlags.HideByLookupItemChange -> HintManager.HIDE_BY_LOOKUP_ITEM_CHANGE
                BeHintDisplayFlags.HideByTextChange -> HintManager.HIDE_BY_TEXT_CHANGE
                BeHintDisplayFlags.HideByOtherHint -> HintManager.HIDE_BY_OTHER_HINT
                BeHintDisplayFlags.HideByScrolling -> HintManager.HIDE_BY_SCROLLING
                BeHintDisplayFlags.HideIfOutOfEditor -> HintManager.HIDE_IF_OUT_OF_EDITOR
                BeHintDisplayFlags.UpdateByScrolling -> HintManager.UPDATE_BY_SCROLLING
                BeHintDisplayFlags.HideByMouseover -> HintManager.HIDE_BY_MOUSEOVER
                BeHintDisplayFlags.DontConsumeEscape -> HintManager.DONT_CONSUME_ESCAPE
                BeHintDisplayFlags.HideByCaretMove -> HintManager.HIDE_BY_CARET_MOVE
                null -> 0
            }
        }
        return res
    }

    /**
     * The callback is only read inside show(), so it must be set before show() is called to take
     * effect.
     */
    fun setOnHintHiddenCallback(onHintHidden: () -> Unit) : BeHintViewBuilder {
        onHintHiddenCallback = onHintHidden
        return this
    }

    fun show() {
        // Hides the hint the first time the model fires onHidden, as long as the lifetime is
        // alive.
        beHint.onHidden.adviseOnce(lifetime) {
            lightweightHint.hide()
        }
        // Without a stored point, the position is computed from the caret's logical position and
        // the decoded side.
        val hintPosition = point ?: HintManagerImpl.getHintPosition(lightweightHint, editor, editor.caretModel.logicalPosition, position)
        val constraint = HintManagerImpl.createHintHint(editor, hintPosition, lightweightHint, position).setShowImmediately(true)

        val component = lightweightHint.component
        // The text background comes from the content itself if it is a HintLabel, and from a
        // nested HintLabel if there is one. Otherwise the standard information colours are used.
        if (component is HintUtil.HintLabel)
            constraint.textBg = component.background
        else {
            val hintLabel = UIUtil.findComponentOfType(component, HintUtil.HintLabel::class.java)
            if (hintLabel == null) {
                constraint.borderColor = HintUtil.getHintBorderColor()
                constraint.textBg = HintUtil.getInformationColor()
            } else {
                // paint every container between the label and the hint component with the label's background
                var def : Container = hintLabel
                // Walks up from the nested label to the root component, colouring each ancestor in
                // turn. This stops the wrappers from showing a different colour around the label.
                do {
                    def = def.parent
                    def.background = hintLabel.background
                } while(def != component)
                constraint.textBg = component.background
            }
        }

        onHintHiddenCallback?.let {
            lightweightHint.addHintListener(object : HintListener{
                override fun hintHidden(event: EventObject) {
                    // The listener removes itself before calling the callback, so the callback
                    // runs only once for this hint.
                    lightweightHint.removeHintListener(this)
                    it()
                }
            })
        }

        HintManagerImpl.getInstanceImpl().showEditorHint(lightweightHint, editor, hintPosition, flags, timeout, false, constraint)
    }

    /**
     * Action buttons inside the hint content are both disabled and made invisible, so they cannot
     * be seen or clicked in the popup.
     */
    private fun hideAllActionButtons(component: JComponent){
        UIUtil.findComponentsOfType(component, ActionButton::class.java).forEach {
            it.isEnabled = false
            it.isVisible = false
        }
    }
}
