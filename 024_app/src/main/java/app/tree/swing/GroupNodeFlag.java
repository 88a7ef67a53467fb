/*
 * Reports whether the owning hierarchy counts a node as a group node, as a primitive boolean or as
 * a boxed Boolean; each subject must be a Node.
 */
package app.tree.swing;

import app.data.ValueProviderAdapter;
import app.graph.Node;

/**
 * Provides for each node whether it is a group node.
 *
 */
class GroupNodeFlag extends ValueProviderAdapter {
    @Override
    public boolean getBool(Object subject) {
        return owner.isGroupNode((Node) subject);
    }

    @Override
    public Object get(Object subject) {
        return owner
                .isGroupNode((Node) subject) ? Boolean.TRUE : Boolean.FALSE;
    }

    GroupNodeFlag(GroupHierarchy tree) {
        owner = tree;
    }

    private final GroupHierarchy owner;
}
