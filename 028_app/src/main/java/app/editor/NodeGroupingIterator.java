/*
 * Builds route steps for the children of the connector's group node: one NodeRouteStep per node
 * and one GroupRouteStep per run of nodes. A new run starts at each group node. Each step is
 * appended to connector.steps and removed again if its own advance returns true. The iterator and
 * the current run are fields, so a call that stops on recorded failures resumes there on the next
 * call.
 */
package app.editor;

import java.util.ArrayList;
import java.util.Iterator;

final class NodeGroupingIterator implements RouteStep {
    NodeGroupingIterator(Connector connector) {
        this.connector = connector;
        iterator = connector.graph.nodeIterator(connector.graph.getChildren(connector.groupNode));
        group = new ArrayList();
    }

    /**
     * Example: for children A, G, B, where G is a group node, run [A] is closed at G and [G, B] is
     * closed at the end.
     */
    public boolean advance() {
        boolean lastGroupTooComplex = false;
        boolean flag = GlobalFlags.enabled;
        boolean hasMore;
        // Walks the nodes while no failure is recorded, closing a group route at each group node.
        while (true) {
            if (iterator.hasNext()) {
                hasMore = connector.failures.isEmpty();
                if (flag) {
                    break;
                }
                if (hasMore) {
                    app.graph.Node node = (app.graph.Node) iterator.next();
                    NodeRouteStep nodeRoute = new NodeRouteStep(connector, node);
                    int nodeRouteIndex = connector.steps.size();
                    connector.steps.add(nodeRoute);
                    if (connector.graph.isGroupNode(node) && !group.isEmpty()) {
                        GroupRouteStep groupRoute = new GroupRouteStep(connector, group);
                        int groupRouteIndex = connector.steps.size();
                        connector.steps.add(groupRoute);
                        lastGroupTooComplex = true;
                        if (groupRoute.advance()) {
                            // The group route was added after the node route, so removing it by
                            // index leaves nodeRouteIndex valid.
                            connector.steps.remove(groupRouteIndex);
                            lastGroupTooComplex = false;
                        }
                        group = new ArrayList();
                    }
                    group.add(node);
                    // The node route runs only when no group route is left pending, and otherwise
                    // it stays in connector.steps without running.
                    if (!lastGroupTooComplex && nodeRoute.advance()) {
                        connector.steps.remove(nodeRouteIndex);
                    }
                    continue;
                }
            }
            hasMore = iterator.hasNext();
            break;
        }
        // Once the children are used up, the last run becomes a final GroupRouteStep.
        if (!hasMore && !group.isEmpty()) {
            GroupRouteStep groupRoute = new GroupRouteStep(connector, group);
            int groupRouteIndex = connector.steps.size();
            connector.steps.add(groupRoute);
            lastGroupTooComplex = true;
            if (groupRoute.advance()) {
                connector.steps.remove(groupRouteIndex);
                lastGroupTooComplex = false;
            }
            group = new ArrayList();
        }
        // True only when every child was consumed and no group route was left pending.
        return !iterator.hasNext() && !lastGroupTooComplex;
    }

    private final Iterator iterator;
    private ArrayList group;
    private final Connector connector;
}
