/*
 * Empty package-private type whose instances serve as the argument to RouterRegistry's package
 * constructor.
 */
package app.editor;

class AccessToken {}
