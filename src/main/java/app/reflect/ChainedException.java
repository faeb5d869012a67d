package app.reflect;

/**
 * Unchecked exception thrown by the argument parser and the validators.
 */
public class ChainedException extends RuntimeException {

    /** Shared counters read by the validators and the utilities. */
    public static int errorCount;
    public static int counter;

    public ChainedException(String message) {
        super(message);
    }
}
