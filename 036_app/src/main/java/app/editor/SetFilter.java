/*
 * Accepts an object exactly when the given set contains it, using that set's own equality rules.
 */
package app.editor;

import app.filter.ObjectFilter;

import java.util.Set;

/**
 * Simple filter class.
 */
class SetFilter implements ObjectFilter {
    private final Set allowed;
    private final GraphEditor editor;
    SetFilter(GraphEditor editor, Set allowed) {
        this.editor = editor;
        this.allowed = allowed;
    }
    public boolean accept(Object o) {
        return allowed.contains(o);
    }
}
