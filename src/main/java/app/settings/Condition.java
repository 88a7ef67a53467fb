package app.settings;

/**
 * Simple interface that handles a condition check.
 */
interface Condition {

    /**
     * Checks the condition.
     * 
     * @return true if the condition is fulfilled, false otherwise
     */
    public boolean check();
}
