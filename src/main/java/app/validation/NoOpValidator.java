package app.validation;

import app.reflect.ChainedException;
import app.core.reflect.Validator;

/**
 * Validator that accepts every value.
 */
public class NoOpValidator implements Validator {
    
    @Override
    public void checkNonNegative(String fieldName, String value) throws ChainedException {
        // Intentionally empty: every value is accepted.
    }
}
