/*
 * Adapts a Runnable and a name into a RunnableItem whose run delegates to the wrapped action.
 */
package com.intellij.ide.links;

class RunnableItemImpl implements RunnableItem {
    final Runnable openLink;
    final String name;

    RunnableItemImpl(Runnable runnable, String name) {
        openLink = runnable;
        this.name = name;
    }

    @Override
    public void run() {
        // No null check is made at construction, so a null runnable only throws here.
        openLink.run();
    }

    @Override
    public String getName() {
        return name;
    }

}
