/*
 * Declares the message bundle path for the thread GUI interface strings.
 */
@file:JvmName("ThreadGuiInterfaceBundleKt")

package com.intellij.air.frontend.session.view.gui.ui.util

private const val BUNDLE = "messages.ThreadGuiInterfaceBundle"
