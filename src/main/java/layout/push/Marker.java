/*
 * Empty class; PushHelper's package-visible constructor takes one as its argument.
 */
package layout.push;

class Marker {
}
