/*
 * Shows a column of option components on the west and, on the east, the right-hand component of
 * the selected option. Each withOption call registers an option with a selection flag, an Animator
 * and a callback, and adds the built component in order. A left click on another option launches a
 * 0.3-second eased animation in scope. Each frame publishes progress through selectionState, which
 * drives the options layout and the pointer triangle. When the animation finishes, the right
 * component is swapped and the flags are updated; selectByDefault sets the starting choice without
 * animating.
 */
package com.intellij.llmInstaller.ui.promo

import com.intellij.openapi.application.ModalityState
import com.intellij.openapi.application.asContextElement
import com.intellij.openapi.observable.properties.AtomicBooleanProperty
import com.intellij.openapi.observable.properties.ObservableBooleanProperty
import com.intellij.ui.scale.JBUIScale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import java.awt.BorderLayout
import java.awt.Graphics
import java.awt.Graphics2D
import java.awt.Polygon
import java.awt.RenderingHints
import java.awt.event.MouseAdapter
import java.awt.event.MouseEvent
import javax.swing.JComponent
import javax.swing.JPanel
import kotlin.time.DurationUnit
import kotlin.time.toDuration

internal class AnimatedOptionChooser(val scope: CoroutineScope) : JPanel() {

    /**
     * Changes as soon as a click starts an animation, while selectionState names the new index
     * only once onFinished runs.
     */
    private var selectedIndex = 0

    private data class OptionDescriptor(
      val isSelected: AtomicBooleanProperty,
      val animator: Animator,
      val rightComponent: JComponent,
      val onSelectionFinished: (() -> Unit)?,
    )

    private val options = mutableListOf<OptionDescriptor>()
    /**
     * While this is Selecting, clicks are ignored; the layout and paint read it to place options
     * and the pointer.
     */
    internal var selectionState: SelectionState = SelectionState.Selected(index = 0)
    private val optionsPanel = OptionsPanel()
    /**
     * Removed before the next one is added, so the EAST slot holds one component at a time.
     */
    private var currentRightElement: JComponent? = null

    init {
        layout = BorderLayout()
        add(optionsPanel, BorderLayout.WEST)
    }

    fun withOption(
        rightComponent: JComponent,
        onSelectionFinished: (() -> Unit)? = null,
        optionBuilder: AnimatedComponentBuilder.(ObservableBooleanProperty) -> JComponent,
    ): AnimatedOptionChooser {
        val isSelected = AtomicBooleanProperty(false)
        val animator = Animator()
        options.add(OptionDescriptor(isSelected, animator, rightComponent, onSelectionFinished))
        val optionComponent = optionBuilder(AnimatedComponentBuilder(animator), isSelected)
        // Taken after the add, so the third call gets index 2; this matches the component's
        // position in optionsPanel, which paint reads through getComponent(index).
        val index = options.size - 1
        optionComponent.addMouseListener(object : MouseAdapter() {
            override fun mousePressed(e: MouseEvent) {
                // Clicks are ignored if they are not left clicks, if an animation is running, or
                // if they land on the option that is already chosen.
                if (e.button != MouseEvent.BUTTON1)
                    return
                if (selectionState !is SelectionState.Selected)
                    return
                if (selectedIndex == index)
                    return
                startAnimation(selectedIndex, index, this@AnimatedOptionChooser)
                selectedIndex = index
            }
        })
        optionsPanel.add(optionComponent)
        return this
    }

    private fun startAnimation(prevSelectedIndex: Int, newSelectedIndex: Int, animatedChooser: AnimatedOptionChooser) {
        // Captured on the clicking thread, so the launched coroutine runs its frame callbacks
        // under the same modality.
        val modalityState = ModalityState.current()
        scope.launch(modalityState.asContextElement()) {
            runAnimation(
                animationConfig = AnimationConfig(
                    duration = 0.3.toDuration(DurationUnit.SECONDS),
                    easeFunction = ::easeOutSine
                ),
                onCancel = {
                    animatedChooser.options[newSelectedIndex].isSelected.set(true)
                    animatedChooser.options[newSelectedIndex].animator.animate(1.0f)
                },
                onFrame = { t ->
                    animatedChooser.selectionState = SelectionState.Selecting(
                        t,
                        prevSelectedIndex,
                        newSelectedIndex
                    )
                    animatedChooser.options[newSelectedIndex].animator.animate(1.0f - t)
                    animatedChooser.options[prevSelectedIndex].animator.animate(t)
                    animatedChooser.optionsPanel.invalidate()
                },
                onFinished = {
                    animatedChooser.options[newSelectedIndex].onSelectionFinished?.invoke()
                    currentRightElement?.let { animatedChooser.remove(it) }
                    currentRightElement =
                        animatedChooser.options[newSelectedIndex].rightComponent
                    animatedChooser.add(
                        animatedChooser.options[newSelectedIndex].rightComponent,
                        BorderLayout.EAST
                    )
                    animatedChooser.selectionState = SelectionState.Selected(
                        index = newSelectedIndex
                    )
                    animatedChooser.options[prevSelectedIndex].isSelected.set(false)
                    animatedChooser.options[newSelectedIndex].isSelected.set(true)
                    animatedChooser.optionsPanel.invalidate()
                    animatedChooser.invalidate()
                    animatedChooser.repaint()
                }
            )
        }
    }

    /**
     * The index must refer to an option already added through withOption. No other option's flag
     * is cleared here.
     */
    fun selectByDefault(index: Int): AnimatedOptionChooser {
        selectedIndex = index
        options[index].isSelected.set(true)
        // 0.0f is the same value onFrame gives the new option when t reaches 1.
        options[index].animator.animate(0.0f)
        selectionState = SelectionState.Selected(index)
        options[index].onSelectionFinished?.invoke()
        currentRightElement?.let { remove(it) }
        currentRightElement = options[index].rightComponent
        add(options[index].rightComponent, BorderLayout.EAST)
        optionsPanel.revalidate()
        revalidate()
        return this
    }

    private inner class OptionsPanel : JPanel() {
        init {
            // Passes a property reference, so each layout pass reads the current selectionState.
            this.layout = MyLayout(this@AnimatedOptionChooser::selectionState)
        }

        override fun paint(g: Graphics?) {
            super.paint(g)
            val d = g as Graphics2D
            d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON)

            // During an animation the pointer jumps halfway through: at t = 0.4 it points at the
            // previous option, and at t = 0.6 at the new one.
            val selectedComponent = when (val s = selectionState) {
                is SelectionState.Selected -> getComponent(s.index)
                is SelectionState.Selecting -> if (s.t < 0.5) getComponent(s.prevSelectedIndex) else getComponent(s.newSelectedIndex)
            } as JComponent

            val bounds = selectedComponent.bounds

            // The triangle is drawn only for an option whose border is a RoundedBorder with a
            // colour.
            val border = selectedComponent.border as? RoundedBorder

            // Small triangle pointing from the selected option towards the right component
            if (border?.color != null) {
                val middle = bounds.y + bounds.height / 2
                // The x positions are fixed at 280 to 288 scaled pixels whatever the option's
                // width. The triangle is 10 scaled pixels tall and centred on the option.
                val xPolygonPoints = intArrayOf(JBUIScale.scale(280), JBUIScale.scale(288), JBUIScale.scale(280))
                val yPolygonPoints = intArrayOf(
                    middle - JBUIScale.scale(5),
                    middle,
                    middle + JBUIScale.scale(5)
                )
                val polygon = Polygon(xPolygonPoints, yPolygonPoints, 3)
                d.color = border.color
                d.fillPolygon(polygon)
            }
        }
    }
}
