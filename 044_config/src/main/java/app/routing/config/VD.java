/*
 * Declares one byte-valued sample of a realizer at point x, y.
 */
package app.routing.config;

public interface VD {
   byte sample(BaseRealizer realizer, double x, double y);
}
