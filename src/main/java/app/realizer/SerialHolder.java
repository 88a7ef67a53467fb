/*
 * Serializable holder for a single string value.
 */
package app.realizer;

import java.io.Serializable;

final class SerialHolder implements Serializable
{
    String value;
}
