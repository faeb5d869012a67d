package app.validation;

import com.beust.jcommander.IParameterValidator;
import com.beust.jcommander.ParameterException;

/**
 * Validator that accepts every value.
 */
public class NoOpValidator implements IParameterValidator {
    
    @Override
    public void validate(String fieldName, String value) throws ParameterException {
        // Intentionally empty: every value is accepted.
    }
}
