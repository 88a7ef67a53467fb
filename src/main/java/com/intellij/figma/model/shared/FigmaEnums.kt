package com.intellij.figma.model.shared
