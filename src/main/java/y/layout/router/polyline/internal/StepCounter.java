package y.layout.router.polyline.internal;

/**
 * Tracks a numeric value (step counter).
 * Subclasses implement the protected method to react to the current value.
 */
abstract class StepCounter
{

  /** Current step; zero until the first call of {@link #advance()}. */
  private long count = 0;


  /** Increments the step and calls {@link #onStep(long)} with it. */
  public boolean advance() {
    // The count is raised before onStep, so the first call passes 1.
    count++;
    // advance returns exactly what onStep returns.
    return onStep(count);
  }

  /**
   * Evaluates the new step.
   * @param currentStep The new step.
   * @return the value returned by {@link #advance()}
   */
  protected abstract boolean onStep(long currentStep);

  /**
   * Currently running step
   * @return the step counter
   */
  public long getCount() {
    return count;
  }
}
