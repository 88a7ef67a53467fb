/*
 * Checkbox action that switches to the AI_FIRST layout; the internal constructor takes another
 * environment.
 */
package com.intellij.air.frontend.session.actions.layout

public class AgentThreadsAiFirstLayoutAction : AgentThreadsLayoutAction {
  public constructor() : super(layout = AgentThreadsLayout.AI_FIRST)
  internal constructor(environment: AgentThreadsLayoutEnvironment) : super(layout = AgentThreadsLayout.AI_FIRST, environment = environment)
}
