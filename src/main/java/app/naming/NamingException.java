/*
 * Unchecked exception that wraps the given cause, so callers need no throws clause.
 */
package app.naming;

import B0.l_2;

public class NamingException extends RuntimeException {

    public NamingException(l_2 e) {
        super(e);
    }
}
