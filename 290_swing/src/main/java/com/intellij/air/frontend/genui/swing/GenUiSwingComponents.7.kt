/*
 * Two private composables host Swing panels through SwingComponent: factory creates a CalloutPanel
 * or CodeBlockPanel, and update hands each string argument to that panel's matching setter by
 * method reference.
 */
package com.intellij.air.frontend.genui.swing

import androidx.compose.runtime.Composable

@Composable
private fun Callout(variant: String, title: String, text: String) {
    SwingComponent(
        factory = { CalloutPanel() },
        update = {
            set(variant, CalloutPanel::setVariant)
            set(title, CalloutPanel::setTitle)
            set(text, CalloutPanel::setText)
        },
    )
}

@Composable
private fun CodeBlock(caption: String, code: String) {
    SwingComponent(
        factory = { CodeBlockPanel() },
        update = {
            set(caption, CodeBlockPanel::setCaption)
            set(code, CodeBlockPanel::setCode)
        },
    )
}
