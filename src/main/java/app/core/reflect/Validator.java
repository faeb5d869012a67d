package app.core.reflect;

import app.reflect.ChainedException;

/**
 * Checks a named string value.
 */
public interface Validator {

    void checkNonNegative(String fieldName, String value) throws ChainedException;
}
