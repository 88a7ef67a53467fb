package app.codes.adapters;

import app.core.BaseAccessor;
import app.graph.Binding;
import app.graph.DataMap;
import app.graph.SourceData;
import app.graph.TargetData;

/**
 * Accessor for the target and source data, the owning evaluator,
 * the binding and two data maps.
 */
public interface ValueAccessor extends BaseAccessor {
    TargetData getTarget();
    SourceData getSource();
    /**
     * Owner and binding are injected through setters; target, source and both maps are only read.
     */
    void setOwner(EdgeEvaluator owner);

    void setBinding(Binding binding);

    DataMap getPrimaryMap();

    DataMap getSecondaryMap();
}
