/*
 * Reader whose D method adds a fresh r to the given context, under A.C.A.S.A_3.
 */
package graphml.serialization.types;

class ResourceRegistrar implements A.C.A.K.K {

  private final GraphMLSerializationRegistry registry;

  ResourceRegistrar( GraphMLSerializationRegistry registry ) {
    this.registry = registry;
  }

  public void D( A.C.A.K.j context ) {
    context.D( new r(), A.C.A.S.A_3 );
  }

}
