/*
 * Handles java.lang.Double values under the name "Double", parsing each string with new
 * Double(value).
 */
package graphml.serialization.types;

final class DoubleSerializer extends Dc {

  DoubleSerializer() {
    super( s.X == null ? (s.X = s.D( "java.lang.Double" )) : s.X, "Double", false );
  }

  Number D( String value ) throws NumberFormatException {
    return new Double( value );
  }
}
