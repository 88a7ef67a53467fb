/*
 * Empty marker type; ConfigRegistry's package constructor takes one and ignores it.
 */
package diagram.style;

class AccessToken {
    AccessToken() {
    }
}
