/*
 * Orders by the wrapped double using MathUtil.compare; comparing against another type throws
 * ClassCastException.
 */
package app.view;

class SortableValue implements Comparable {
  double value;
 
  SortableValue( double d ) {
    value = d;
  }

  public int compareTo( Object o ) {
    SortableValue other = (SortableValue)o;
    return app.util.MathUtil.compare(value, other.value);
  }
}
