package com.intellij.air.frontend.session.view.gui.ui.components
