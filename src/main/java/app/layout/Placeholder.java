package app.layout;

/**
 * Placeholder class.
 */
class Placeholder {

}
