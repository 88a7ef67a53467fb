package com.intellij.air.backend.junie.threads

// Logger category for Junie CLI availability checks.
internal class JunieCliAvailabilityLog
