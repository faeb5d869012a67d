/*
 * Holds a radix and length bounds and, on validate, throws IllegalArgumentException for the first
 * check that fails.
 */
package co.ralravik.fpe.validation.config;

/**
 * Checks a cipher's configuration: radix at least 2, and 2 &lt;= min &lt;= max.
 */
public class ConfigValidator {

    private final Integer radix;
    private final Integer min;
    private final Integer max;

    public ConfigValidator(Integer radix, Integer min, Integer max) {
        this.radix = radix;
        this.min = min;
        this.max = max;
    }

    public void validate() {
        if (radix < 2) {
            throw new IllegalArgumentException("Radix must be at least 2: " + radix);
        }
        // Example: min 1 fails, and so does min 4 with max 3; min 4 with max 99 passes.
        if (min < 2 || min > max) {
            throw new IllegalArgumentException("Bounds must satisfy 2 <= min <= max: " + min + ", " + max);
        }
    }
}
