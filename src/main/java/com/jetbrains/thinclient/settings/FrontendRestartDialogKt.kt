package com.jetbrains.thinclient.settings

// top-level logger is defined in FrontendRestartDialog.kt
