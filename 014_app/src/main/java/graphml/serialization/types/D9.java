package graphml.serialization.types;

import java.util.Collection;

/**
 * A factory for creating <code>D_</code>s.
 */
public interface D9 {

  /**
   * Creates a D_ for obj with no primary key; createNamedSerializer is the variant that takes one.
   */
  D_ createSerializer( Object obj, A.C.A.K.T resolver );


  /**
   * Creates a <code>D_</code> for a specific <code>primaryKey</code>.
   *
   * @param obj The object instance.
   * @param resolver The resolver to be used.
   * @param primaryKey The primary key identifying the created <code>D_</code>.
   */
  D_ createNamedSerializer( Object obj, A.C.A.K.T resolver, String primaryKey );


  /**
   * Tells whether obj is serializable here.
   */
  boolean isSerializable( Object obj );

  Collection getRegisteredTypes();

  void writeValue( A.C.A.K.A_2 currentChild, A.C.A.K.u context ) throws A.C.A.K.P;
}
