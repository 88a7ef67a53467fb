package app.graph.edit;

import app.util.ValueModel;

final class InvertibleValue
  implements ValueModel
{
  private final boolean inverted;
  private double value;
  
  public InvertibleValue(boolean inverted)
  {
    this.inverted = inverted;
    // Starts at 0 when inverted and at 1 otherwise.
    value = (inverted ? 0.0D : 1.0D);
  }
  



  public double getValue() { return value; }
  
  public void setValue(double value) {
    // When inverted, 1 - value is stored; setting 0.3 reads back 0.7. When not inverted, the value
    // is stored as given.
    this.value = (inverted ? 1.0D - value : value);
  }
}
