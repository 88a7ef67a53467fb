package app.codes.adapters;

import app.core.BaseHandler;

/**
 * Handler that is given its owning evaluator.
 */
public interface OwnerHandler extends BaseHandler {
    /**
     * Delivers the owning evaluator; keeping a reference is up to implementations.
     */
    void onOwner(EdgeEvaluator owner);
}
