package app.validation;

import com.beust.jcommander.IValueValidator;
import com.beust.jcommander.ParameterException;

/**
 * Generic validator sử dụng IValueValidator<T> interface.
 * Accepts every value of type T.
 */
public class GenericValidator<T> implements IValueValidator<T> {

    /** Shared flag read by the other validators. */
    public static int count;

    @Override
    public void validate(String fieldName, T value) throws ParameterException {
        // Intentionally empty: every value is accepted.
    }
}
