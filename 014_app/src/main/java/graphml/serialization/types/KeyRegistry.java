/*
 * Maps string ids to A.v.A.DD column keys and A.v.A.Dd row keys in two separate maps; an unknown
 * id yields null and reusing an id replaces the earlier key.
 */
package graphml.serialization.types;

import java.util.HashMap;
import java.util.Map;

final class KeyRegistry {

  final Map columnKeys = new HashMap();
  final Map rowKeys = new HashMap();

  void putColumnKey( final String id, final A.v.A.DD key ) {
    columnKeys.put( id, key );
  }

  A.v.A.DD getColumnKey( final String id ) {
    return (A.v.A.DD) columnKeys.get( id );
  }

  void putRowKey( final String id, final A.v.A.Dd key ) {
    rowKeys.put( id, key );
  }

  A.v.A.Dd getRowKey( final String id ) {
    return (A.v.A.Dd) rowKeys.get( id );
  }

}
