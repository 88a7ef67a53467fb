/*
 * Holds one connector's settings in package-private fields that other classes in the package can
 * read and write directly.
 */
package app.routing.config;

class ConnectorData {

  byte kind;

  t.geom.Point startPoint;

  t.geom.Point endPoint;

  boolean enabled;

  byte weight;

  t.shape.Shape shape;

  t.direction.Side startSide;

  t.direction.Side endSide;

  Offset startOffset;

  Offset endOffset;

  /**
   * Sets six fields; both sides and both offsets stay null until they are assigned directly.
   */
  ConnectorData(final boolean enabled, final byte kind, final byte weight,
      final t.shape.Shape shape, final t.geom.Point startPoint, final t.geom.Point endPoint) {
    this.enabled = enabled;
    this.kind = kind;
    this.weight = weight;
    this.startPoint = startPoint;
    this.endPoint = endPoint;
    this.shape = shape;
  }

}
