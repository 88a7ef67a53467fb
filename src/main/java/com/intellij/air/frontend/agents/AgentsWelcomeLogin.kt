package com.intellij.air.frontend.agents

/** States of the Welcome page login action. */
enum class AgentsWelcomeLogin { OFFERED, RUNNING, COMPLETE }
