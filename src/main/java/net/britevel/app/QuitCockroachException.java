/*
 * Unchecked exception that only passes a message to its superclass.
 */
package net.britevel.app;

final class QuitCockroachException extends RuntimeException {
    public QuitCockroachException(String message) {
        super(message);
    }
}
