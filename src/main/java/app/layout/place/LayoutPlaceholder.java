/*
 * Empty class with no fields or methods.
 */
package app.layout.place;

class LayoutPlaceholder {}
