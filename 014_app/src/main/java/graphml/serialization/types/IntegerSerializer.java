/*
 * Handles java.lang.Integer values under the name "Int32", parsing each string with new
 * Integer(value).
 */
package graphml.serialization.types;

final class IntegerSerializer extends Dc {

  IntegerSerializer() {
    super( s.K == null ? (s.K = s.D( "java.lang.Integer" )) : s.K, "Int32", true );
  }

  Number D( String value ) throws NumberFormatException {
    return new Integer( value );
  }
}
