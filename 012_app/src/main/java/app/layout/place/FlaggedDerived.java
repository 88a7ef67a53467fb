package app.layout.place;

import app.layout.Scope;

/**
 * Node state that can set a boolean flag and derive a new state for a given flag and scope.
 */
interface FlaggedDerived extends NodeState {
    void setFlag(boolean flag);
    NodeState derive(boolean newFlag, Scope scope);
}
