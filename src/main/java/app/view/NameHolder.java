/*
 * Serializable holder for one mutable string value, visible only in its package.
 */
package app.view;

import java.io.Serializable;

final class NameHolder implements Serializable {
    String value;
}
