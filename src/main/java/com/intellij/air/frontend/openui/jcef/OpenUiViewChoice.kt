/*
 * Pairs a view id with a title; OpenUiHeaderState lists these.
 */
package com.intellij.air.frontend.openui.jcef

data class OpenUiViewChoice(
    val viewId: String,
    val title: String,
)
