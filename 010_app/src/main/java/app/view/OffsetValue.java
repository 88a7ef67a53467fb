/*
 * A sortable value that also carries an offset, a scale and an inversion flag; ordering uses only
 * the base value.
 */
package app.view;

final class OffsetValue extends SortableValue {
  final double offset;
  final boolean inverted;
  final double scale;
 
  public OffsetValue( double d, double offset, double scale, boolean inv ) {
    super( d );
    this.offset = offset;
    this.scale = scale;
    this.inverted = inv;
  }
}
