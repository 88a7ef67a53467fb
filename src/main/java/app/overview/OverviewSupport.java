/*
 * An empty public class with no members, declaring only a type in this package.
 */
package app.overview;

public class OverviewSupport {
}
