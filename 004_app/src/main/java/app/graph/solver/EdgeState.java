/*
 * Holds mutable search state for one edge: a weight, a counter, done, blocked and reversed flags,
 * a step number and seven cost components whose sum totalCost returns. All access goes through
 * static accessors that take the instance as their first argument, and every setter returns the
 * value it stored, so a call can sit inside an expression. No accessor checks its input. Among the
 * cost components, only cost has its own getter.
 */
package app.graph.solver;

/**
 * Per-edge bookkeeping for shortest-path style searches.
 */
class EdgeState extends app.base.Edge {
  private double weight;

  private int counter;

  private boolean done;

  private int step;

  private double cost;

  private double penalty;

  // further cost components summed up by totalCost()
  private double basecost, distance, overlap, spacing, bend;

  private boolean blocked;

  private boolean reversed;

  /**
   * Returns the sum of all cost components.
   */
  double totalCost() {
    // Components that were never set keep their default 0 and add nothing; for example, with only
    // cost=3 and bend=2 set, the sum is 5.
    return basecost + penalty + bend + spacing + cost + overlap + distance;
  }

  EdgeState(app.base.Graph graph, app.base.Node source,
      app.base.Edge sourceReference, app.base.Node target, app.base.Edge targetReference, int sourceMode, int targetMode) {
    super(graph, source, sourceReference, target, targetReference, sourceMode, targetMode);
  }

  static double setCost(EdgeState es, double cost) {
    return es.cost = cost;
  }

  static double setBend(EdgeState es, double bend) {
    return es.bend = bend;
  }

  static double setDistance(EdgeState es, double distance) {
    return es.distance = distance;
  }

  static double getWeight(EdgeState es) {
    return es.weight;
  }

  static boolean isReversed(EdgeState es) {
    return es.reversed;
  }

  static double setPenalty(EdgeState es, double penalty) {
    return es.penalty = penalty;
  }

  static double setBaseCost(EdgeState es, double basecost) {
    return es.basecost = basecost;
  }

  static int getStep(EdgeState es) {
    return es.step;
  }

  static boolean isDone(EdgeState es) {
    return es.done;
  }

  static boolean isBlocked(EdgeState es) {
    return es.blocked;
  }

  static boolean setBlocked(EdgeState es, boolean blocked) {
    return es.blocked = blocked;
  }

  static double setOverlap(EdgeState es, double overlap) {
    return es.overlap = overlap;
  }

  static double setSpacing(EdgeState es, double s) {
    return es.spacing = s;
  }

  static int getCounter(EdgeState es) {
    return es.counter;
  }

  static double setWeight(EdgeState es, double weight) {
    return es.weight = weight;
  }

  static int setCounter(EdgeState es, int newcounter) {
    return es.counter = newcounter;
  }

  static int nextCounter(EdgeState es) {
    // This is a post-increment, so it returns the counter before raising it by one: starting from
    // 0, the first call yields 0 and leaves 1.
    return es.counter++;
  }

  static double getCost(EdgeState es) {
    return es.cost;
  }

  static boolean setDone(EdgeState es, boolean done) {
    return es.done = done;
  }

  static int setStep(EdgeState es, int step) {
    return es.step = step;
  }

  static boolean setReversed(EdgeState es, boolean rve) {
    return es.reversed = rve;
  }
}
