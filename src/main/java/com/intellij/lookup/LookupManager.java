package com.intellij.lookup;

import com.intellij.editor.EditorView;
import com.intellij.project.Project;

/**
 * A service for managing lookups.
 *
 */
public abstract class LookupManager {
    /**
     * Returns the instance of the lookup manager.
     *
     * @param project the project whose lookup manager component is returned.
     */
    public static LookupManager getInstance(Project project) {
        // The component is looked up under this abstract class.
        return (LookupManager) project.getComponent(LookupManager.class);
    }

    /**
     * Creates a lookup with the specified items in the specified editor.
     *
     * @param editor     the editor in which the lookup is being created.
     * @param items      the items available in the lookup.
     * @param postfix    the prefix the items are matched against.
     */
    public abstract Lookup createLookup(EditorView editor,
                                        LookupItem[] items, String postfix);

    /**
     * Hides the specified lookup.
     *
     * @param lookup the lookup to hide.
     */
    public abstract void hideLookup(Lookup lookup);

    // -------------------------------------------------------------------------
    // Implementation.
    // -------------------------------------------------------------------------
}
