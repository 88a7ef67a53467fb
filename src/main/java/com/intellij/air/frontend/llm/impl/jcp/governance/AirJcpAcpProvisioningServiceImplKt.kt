package com.intellij.air.frontend.llm.impl.jcp.governance
