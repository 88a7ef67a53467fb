/*
 * Stores the coefficients of a cubic polynomial and evaluates it by Horner's rule.
 */
package app.diagram;

final class CubicPolynomial {
   float constant;
   float linear;
   float quadratic;
   float cubic;

   public CubicPolynomial(float constant, float linear, float quadratic, float cubic) {
      this.constant = constant;
      this.linear = linear;
      this.quadratic = quadratic;
      this.cubic = cubic;
   }

   public float evaluate(float x) {
      // Example: coefficients 1, 2, 0, 1 at x=2 give ((1·2+0)·2+2)·2+1 = 13.
      return ((this.cubic * x + this.quadratic) * x + this.linear) * x + this.constant;
   }
}
