package com.intellij.air.acp
