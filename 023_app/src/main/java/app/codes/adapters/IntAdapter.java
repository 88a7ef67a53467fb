/*
 * Exposes an EdgeEvaluator's result as int data, one value per edge.
 */
package app.codes.adapters;

import app.data.IntDataProvider;
import app.graph.Edge;

/**
 * Int data provider that delegates to EdgeEvaluator.evaluate().
 */
class IntAdapter extends IntDataProvider {
    private final EdgeEvaluator owner;

    IntAdapter(EdgeEvaluator owner) {
        this.owner = owner;
    }

    @Override
    public int getInt(Object obj) {
        // Any object that is not an Edge throws ClassCastException at this cast, while null passes
        // through to evaluate unchanged.
        return owner.evaluate((Edge) obj);
    }
}
