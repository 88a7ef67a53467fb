package app.settings;

/**
 * Callback that receives an element.
 */
interface Callback {
    /**
     * Invoked with the given element.
     * @param element the element passed to the callback
     */
    public void invoke(final U.model.Element element);
}
