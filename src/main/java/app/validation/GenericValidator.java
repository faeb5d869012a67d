package app.validation;

import app.reflect.ChainedException;
import app.core.reflect.TypedValidator;

/**
 * Generic validator sử dụng TypedValidator<T> interface.
 * Accepts every value of type T.
 */
public class GenericValidator<T> implements TypedValidator<T> {

    /** Shared flag read by the other validators. */
    public static int count;

    @Override
    public void check(String fieldName, T value) throws ChainedException {
        // Intentionally empty: every value is accepted.
    }
}
