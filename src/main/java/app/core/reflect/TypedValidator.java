package app.core.reflect;

import app.reflect.ChainedException;

/**
 * Checks a named value of type T.
 */
public interface TypedValidator<T> {

    void check(String fieldName, T value) throws ChainedException;
}
