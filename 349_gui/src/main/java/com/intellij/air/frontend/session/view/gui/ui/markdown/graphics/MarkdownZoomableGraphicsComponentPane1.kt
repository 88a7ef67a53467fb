/*
 * Exposes the component's heightAt as a plain (Int) -> Int function reference.
 */
package com.intellij.air.frontend.session.view.gui.ui.markdown.graphics

private fun MarkdownZoomableGraphicsComponent.paneHeightFunction(): (Int) -> Int = this::heightAt
