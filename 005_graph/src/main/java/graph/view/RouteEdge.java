package graph.view;

import graph.view.edit.Editor;

/**
    Edge handler that adds a {@link NodeRegistration} for itself
    to its registrations.
*/
class RouteEdge extends EdgeHandler
{
    RouteEdge(GraphView v, Editor g, int mode)
    {
        super(v, g, mode);
    }


    /**
     * Each call adds another registration, with no check for an earlier one.
     */
    void registerNode()
    {
        registrations.add(new NodeRegistration(this));
    }

}
