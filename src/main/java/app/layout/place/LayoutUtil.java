/*
 * Class with only a private constructor, so no other class can create an instance.
 */
package app.layout.place;

class LayoutUtil {
    private LayoutUtil() {}
}
