package app.diagram;

import app.graph.Child;
import app.graph.Container;
import app.graph.Offset;
import app.graph.Walker;

/// A cascade that copies its recorded children into other containers.
final class ChildCascade extends CascadeBase {
    /// The manager that filters and spawns children.
    private final CascadeManager manager;
    
    ChildCascade(CascadeManager manager, Container parent) {
        super(parent);
        this.manager = manager;
    }
    
    ChildCascade(CascadeManager manager, Container parent, Child child) {
        super(parent, child);
        this.manager = manager;
    }
    
    ChildCascade(CascadeManager manager, Container parent, Offset offset) {
        super(parent, offset);
        this.manager = manager;
    }
    
    /// Creates a cascade for `arg` and records in it the copies added to `arg`.
    public CascadeChild createChild(Container arg) {
        // The new cascade starts with no children. It records only the copies that this call adds
        // to arg.
        ChildCascade clone = new ChildCascade(manager, arg);
        attachMatches(arg, clone);
        return clone;
    }
    
    /// Adds copies of the children to `container` without recording them.
    public void removeFrom(Container container) {
        // Passing null adds the copies to container without recording them anywhere.
        attachMatches(container, null);
    }
    
    // ## Methods
    
    /// For each child accepted by the manager's removal filter for
    /// `container`, spawns a copy, adds it to `container` and, if
    /// `cascadeChild` is not `null`, records it there too.
    ///
    /// @param container The [Container] to update.
    /// @param cascadeChild The [ChildCascade] created for this
    ///        `container`, or `null`.
    private void attachMatches(Container container, ChildCascade cascadeChild) {
        // A null filter lets every recorded child through.
        RemovalFilter remove = CascadeManager.filterFor(manager, container);
        for (Walker w = children.iterator(); w.hasNext(); w.advance()) {
            if (remove == null || remove.acceptRemoval(w.current())) {
                // spawn may return null; such children are skipped and are neither added nor
                // recorded.
                Child childClone = CascadeManager.spawn(manager, offset, w.current(), container);
                if (childClone != null) {
                    // The copy goes into container first and is then recorded in the cascade, so
                    // both hold the same instance.
                    container.addChild(childClone);
                    if (cascadeChild != null) {
                        cascadeChild.addChild(childClone);
                    }
                }
            }
        }
    }
}
