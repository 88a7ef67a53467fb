package com.intellij.figma.shared
