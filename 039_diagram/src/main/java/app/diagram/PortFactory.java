/*
 * Creates a Port from two doubles, an int and a flag.
 */
package app.diagram;

public interface PortFactory 
{

    Port createPort(double d, double d1, int i, boolean flag);
}
