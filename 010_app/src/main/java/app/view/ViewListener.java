/*
 * Receives notice of view elements being added, removed or changed, and of the whole view being
 * cleared.
 */
package app.view;

public interface ViewListener {
    void onAdded(ViewElement element);

    void onRemoved(ViewElement element);

    void onChanged(ViewElement element);

    void onClear();
}
