package com.intellij.air.backend.threads.toolwindow
