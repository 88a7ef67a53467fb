package com.intellij.air.backend.claude.threads
