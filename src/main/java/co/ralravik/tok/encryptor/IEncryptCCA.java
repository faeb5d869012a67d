/*
 * Contract for turning plain bytes into encrypted bytes under a string key.
 */
package co.ralravik.tok.encryptor;

public interface IEncryptCCA {

    byte[] encryptCCA(byte[] plainText, String ccaKey);

}
