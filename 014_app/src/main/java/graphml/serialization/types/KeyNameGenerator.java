/*
 * Gives each A.v.A.DD and A.v.A.Dd key a stable generated name: the first lookup stores the prefix
 * plus the map's current size, so the first column key gets column_0 and the second column_1, and
 * repeat lookups return the stored name.
 */
package graphml.serialization.types;

import java.util.HashMap;
import java.util.Map;

final class KeyNameGenerator {

  final Map columnNames = new HashMap();
  final Map rowNames = new HashMap();

  String columnName( final A.v.A.DD key ) {
    String str = (String) columnNames.get( key );
    if ( str == null ) {
      columnNames.put( key, str = new StringBuffer().append( "column_" ).append( Integer.toString( columnNames.size() ) ).toString() );
    }
    return str;
  }

  String rowName( final A.v.A.Dd key ) {
    String str = (String) rowNames.get( key );
    if ( str == null ) {
      rowNames.put( key, str = new StringBuffer().append( "row_" ).append( Integer.toString( rowNames.size() ) ).toString() );
    }
    return str;
  }

}
