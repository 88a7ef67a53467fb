/*
 * Holds the four coefficients of a cubic polynomial and evaluates it at a given parameter.
 */
package app.editor;

final class CubicCurve {

    float constantTerm;
    float linearTerm;
    float quadraticTerm;
    float cubicTerm;

    public CubicCurve(float constantTerm, float linearTerm, float quadraticTerm, float cubicTerm) {

        this.constantTerm =         constantTerm;
        this.linearTerm =           linearTerm;
        this.quadraticTerm =        quadraticTerm;
        this.cubicTerm =            cubicTerm;
    }

    public float evaluate(float param) {

        // Horner form of c + l*t + q*t^2 + k*t^3. Terms 1, 2, 3, 4 at t = 2 give ((4*2+3)*2+2)*2+1
        // = 49.
        return ((cubicTerm * param + quadraticTerm) * param + linearTerm) * param + constantTerm;
    }
}
