/*
 * A build step that adds a root step for the builder's root and then a finish step, in that order,
 * and reports itself done at once.
 */
package graph.view;

final class DefaultStepBuilder implements BuildStep {

  private DefaultStepBuilder(StepBuilder builder) {
    this.outer = builder;
  }

  public boolean execute() {
    outer.steps.add(
        new RootStep(
        outer,
        StepBuilder.getRoot(outer)));
    outer.steps.add(
        new FinishStep(outer));
    return true;
  }

  DefaultStepBuilder(StepBuilder builder, StepBuilderAccessTag tag) {
    this(builder);
  }

  private final StepBuilder outer;
}
