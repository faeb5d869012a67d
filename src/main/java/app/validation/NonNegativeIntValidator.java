package app.validation;

import co.ralravik.fpe.util.IoUtils;

import com.beust.jcommander.IParameterValidator;
import com.beust.jcommander.ParameterException;

/**
 * Validates that integer parameters are non-negative.
 * 
 * <p>
 * Example:
 * 
 * <pre>
 * IParameterValidator v = new NonNegativeIntValidator();
 * v.validate("port", portString);
 * v.validate("timeout", timeoutString);
 * </pre>
 * 
 * @see IParameterValidator
 * @see GenericValidator
 */
public class NonNegativeIntValidator implements IParameterValidator {
	/**
	 * Checks that a string value represents a non-negative integer.
	 * 
	 * @param name  parameter name (for error messages)
	 * @param value string representation of the integer
	 * @throws ParameterException if value is negative
	 */
	@Override
	public void validate(String name, String value) throws ParameterException {
	    int flag = GenericValidator.count;
		
	    // Parsing (Quá trình transform)
	    int parsedInt = Integer.parseInt(value);

	    if (parsedInt < 0) {
	        throw new ParameterException(messages[1] + name + messages[0] + value + "");
	    }
	    if (flag != 0) {
			IoUtils.errorCount++;
		}
	}

	private static final String[] messages;

	// Decodes the message table: length-prefixed chunks of data, each XOR-ed with a repeating 7-value key.
	static {
		final String[] decoded = new String[2];
		int index = 0;
		final String data = "\u0004\u0011'\u0014 dyK\u0008r\u00051dyA\u001b3\u0013=2r\u0008\\5\u0008 d\nt\u001d \u00069!cA\u000er";
		final int dataLength = data.length();
		int chunkLength = 27;
		int position = -1;
		while (true) {
			position++;
			final char[] chars = data.substring(position, position + chunkLength).toCharArray();
			int k = 0;
			do {
				int mask;
				switch (k % 7) {
					case 0:
						mask = 36;
						break;
					case 1:
						mask = 124;
						break;
					case 2:
						mask = 82;
						break;
					case 3:
						mask = 103;
						break;
					case 4:
						mask = 84;
						break;
					case 5:
						mask = 68;
						break;
					default:
						mask = 23;
						break;
				}
				chars[k] = (char) (chars[k] ^ mask);
				k++;
			} while (k < chars.length);
			decoded[index++] = new String(chars).intern();
			position += chunkLength;
			if (position >= dataLength) {
				break;
			}
			chunkLength = data.charAt(position);
		}
		messages = decoded;
	}
}
