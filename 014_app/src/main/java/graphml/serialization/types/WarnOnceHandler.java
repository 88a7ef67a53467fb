/*
 * Acts only on its first D_6 call, clearing raised and calling D.A with "raised" and "false";
 * later calls do nothing and ignore their arguments.
 */
package graphml.serialization.types;

final class WarnOnceHandler extends Dt {

  private boolean raised = true;

  WarnOnceHandler( final A.C.A.K.u context ) {
    super( context );
  }

  void D_6( final String name, final String property, final String warning ){
    if ( raised ){
      raised = false;
      D.A( "raised", "false" );
    }
  }
}
