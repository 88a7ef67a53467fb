/*
 * Declares three graph operations: a boolean accepts test, an advance that returns a StepHandler,
 * and process.
 */
package app.realizer;

import app.base.Graph;

interface StepHandler {

    boolean accepts(Graph graph);

    StepHandler advance(Graph graph);

    void process(Graph graph);

}
