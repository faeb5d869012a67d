/*
 * Texts of the cipher's refusals; toString returns the bare text, which tests compare with
 * exception messages.
 */
package co.ralravik.fpe;

/**
 * Messages of the refused inputs of {@link FormatPreservingCipher}.
 */
public enum ErrorMessage {
    NULL_INPUT("Input and tweak must not be null"),
    /**
     * Tests match this one only as a prefix of the full message.
     */
    INVALID_SIZE("Input length must be within "),
    TWEAK_INVALID_SIZE("Tweak length must be at most "),
    INVALID_CHAR("Input holds a character outside the alphabet: ");

    private final String text;

    ErrorMessage(String text) {
        this.text = text;
    }

    @Override
    public String toString() {
        return text;
    }
}
