package co.ralravik.fpe.core.cca.config;

import co.ralravik.tok.encryptor.IEncryptCCA;

/**
 * The CCA coprocessor in use and its key label; no coprocessor while cca is null.
 */
public final class CcaConfig {

    public static IEncryptCCA cca;
    public static String ccaKey;

    private CcaConfig() {
    }
}
