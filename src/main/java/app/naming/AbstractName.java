/*
 * Empty abstract base whose only effect is making subclasses Serializable.
 */
package app.naming;

import java.io.Serializable;

public abstract class AbstractName implements Serializable {
}
