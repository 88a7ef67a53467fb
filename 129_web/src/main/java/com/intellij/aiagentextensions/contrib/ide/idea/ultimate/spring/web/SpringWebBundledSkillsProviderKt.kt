/*
 * Declares the fixed skills that the Spring Web provider registers, each skill name mapped to the
 * set of agent tool names it groups.
 */
package com.intellij.aiagentextensions.contrib.ide.idea.ultimate.spring.web

import com.intellij.aiagentextensions.contrib.ContribRegisteredSkill

internal val SKILLS = listOf(
  ContribRegisteredSkill(
    skillName = "spring-web",
    toolNames = setOf(
      "spring_web_controllers",
      "spring_web_endpoints",
      "spring_web_endpoint_info",
    )
  ),
  ContribRegisteredSkill(
    skillName = "spring-webflux-functional",
    toolNames = setOf(
      "spring_webflux_functional_routes"
    )
  ),
)
