package com.intellij.air.frontend.openui.jcef
