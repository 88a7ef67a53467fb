/*
 * A value listener whose change and commit callbacks both do nothing.
 */
package app.view;

class NoOpListener implements app.util.ValueListener {
  public void valueChanged( double value ) {
  }
  public void valueCommitted( double value ) {
  }
}
