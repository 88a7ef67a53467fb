/*
 * Declares an empty package-private class with no fields or methods.
 */
package mesh.solver;

class Stub
{
}
