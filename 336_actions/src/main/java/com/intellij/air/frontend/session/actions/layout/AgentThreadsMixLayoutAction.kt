/*
 * Checkbox action that switches to the MIX layout, with an internal constructor accepting another
 * layout environment.
 */
package com.intellij.air.frontend.session.actions.layout

public class AgentThreadsMixLayoutAction : AgentThreadsLayoutAction {
  public constructor() : super(layout = AgentThreadsLayout.MIX)
  internal constructor(environment: AgentThreadsLayoutEnvironment) : super(layout = AgentThreadsLayout.MIX, environment = environment)
}
