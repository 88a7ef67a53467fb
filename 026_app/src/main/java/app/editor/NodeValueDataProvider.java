/*
 * Gives access to the user data of a Point2: it asks the point's GraphSolver for the realizer, and
 * only a GenericNodeRealizer holds the value. The typed int, double and bool getters return zero
 * or false, and their setters do nothing, so only get and setValue carry data.
 */
package app.editor;

import app.graph.DataProvider;
import app.graph.Point2;
import app.graph.Solver;

/** 
 * Gives read and write access to the user data of elements whose realizer
 * is a GenericNodeRealizer.
 */
class NodeValueDataProvider implements DataProvider {

  public int getInt(final Object object) {
    return 0;
  }

  public double getDouble(final Object object) {
    return 0;
  }
  
  public boolean getBool(final Object object) {
    return false;
  }

  public void setDouble(final Object object, final double v) {
  }

  public void setInt(final Object object, final int value) {
  }
  
  public void setBool(final Object object, final boolean value) {
  }

  /**
   * Each step narrows with instanceof, so null, a non-Point2 object, another solver type or
   * another realizer kind all give null instead of an exception.
   */
  public Object get(final Object object) {
    if (object instanceof Point2) {
      final Solver s = ((Point2) object).getSolver();
      if (s instanceof GraphSolver) {
        final Realizer realizer = ((GraphSolver) s).getRealizer((Point2) object);
        if (realizer instanceof GenericNodeRealizer) {
          return ((GenericNodeRealizer) realizer).getUserData();
        }
      }
    }
    return null;
  }

  /**
   * This follows the same lookup chain as get; if any check fails, the value is dropped without
   * notice.
   */
  public void setValue(final Object object, final Object v) {
    if (object instanceof Point2) {
      final Solver s = ((Point2) object).getSolver();
      if (s instanceof GraphSolver) {
        final Realizer realizer = ((GraphSolver) s).getRealizer((Point2) object);
        if (realizer instanceof GenericNodeRealizer) {
          ((GenericNodeRealizer) realizer).setUserData(v);
        }
      }
    }
  }
}
