/*
 * Wraps a checked exception as an unchecked one and keeps it as the cause.
 */
package app.common.paging;

public class PageException extends RuntimeException {
    public PageException(Exception cause) {
        super(cause);
    }
}
