/*
 * Immutable holder for one int value, set at construction.
 */
package app.diagram;

final class IntHolder
{
  final int value;

  IntHolder(int value)
  {
    this.value = value;
  }
}
