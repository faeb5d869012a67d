/*
 * CharIndexMap turns strings into arrays of alphabet positions and back, using two hash maps built
 * once from the given characters. decode looks up each character's position and rejects characters
 * outside the alphabet; encode looks up the character for each position.
 */
package co.ralravik.fpe.cipher;

import co.ralravik.fpe.ErrorMessage;
import co.ralravik.fpe.codec.IntArrayDecoder;
import co.ralravik.fpe.codec.IntArrayEncoder;

import java.util.HashMap;
import java.util.Map;

public class CharIndexMap implements IntArrayEncoder, IntArrayDecoder {

    private final Map<Integer, Character> indexToChar;
    private final Map<Character, Integer> charToIndex;

    /**
     * Position i maps to chars[i]; if a character repeats, charToIndex keeps its last position
     * while indexToChar keeps every position.
     */
    public CharIndexMap(char[] chars) {
        this.indexToChar = new HashMap<>(chars.length);
        this.charToIndex = new HashMap<>(chars.length);

        for(int i = 0; i < chars.length; i++) {
            this.indexToChar.put(i, chars[i]);
            this.charToIndex.put(chars[i], i);
        }
    }

    public String encode(int[] in) {
        StringBuilder sb = new StringBuilder(in.length);
        for(int i: in) {
            sb.append(indexToChar.get(i));
        }
        return sb.toString();
    }

    public int[] decode(String in) {
        char[] c = in.toCharArray();
        int[] out = new int[c.length];

        for(int i = 0; i < c.length; i++) {
            Integer index = charToIndex.get(c[i]);
            // A character with no position stops decoding at once with an IllegalArgumentException
            // naming that character.
            if (index == null) {
                throw new IllegalArgumentException(ErrorMessage.INVALID_CHAR + String.valueOf(c[i]));
            }
            out[i] = index;
        }
        return out;
    }
}
