/*
 * Adds one shared target to each visited graph; SourceSpec graphs also receive it as their host,
 * which requires the target to be a GraphHost.
 */
package app.editor;

import app.lookup.Graph;

class ElementVisitor implements GraphModelVisitor {

    private final VisitTarget target;

    ElementVisitor(VisitTarget target) {
        this.target = target;
    }

    public void visit(Graph conf) {
        conf.addTarget(target);
        // source specs additionally get the target as host
        if (conf instanceof SourceSpec) {
            ((SourceSpec)conf).addHost((GraphHost)target);
        }
    }
}
