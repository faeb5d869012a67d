/*
 * Stand-in for the CCA crypto coprocessor behind Encryptor's native encrypt (JNI).
 * It is not the device: it encrypts with AES-128-CBC, a zero IV and PKCS#7 padding, under a key
 * made of the first 16 bytes of the SHA-256 of the key label. Built by the project's pom into
 * target/native/libcca.so (gcc, the JDK's JNI headers, libcrypto from libssl-dev).
 */
#include <jni.h>
#include <stdlib.h>
#include <string.h>
#include <openssl/evp.h>
#include <openssl/sha.h>

JNIEXPORT jbyteArray JNICALL Java_co_ralravik_tok_encryptor_Encryptor_encrypt(JNIEnv *env, jobject self,
        jbyteArray plainText, jstring keyLabel)
{
    unsigned char digest[SHA256_DIGEST_LENGTH];
    unsigned char iv[16] = {0};
    const char *label = (*env)->GetStringUTFChars(env, keyLabel, NULL);
    SHA256((const unsigned char *) label, strlen(label), digest);
    (*env)->ReleaseStringUTFChars(env, keyLabel, label);

    jsize length = (*env)->GetArrayLength(env, plainText);
    jbyte *plain = (*env)->GetByteArrayElements(env, plainText, NULL);
    unsigned char *out = malloc(length + 16);
    int written = 0, last = 0;
    EVP_CIPHER_CTX *ctx = EVP_CIPHER_CTX_new();
    int ok = ctx != NULL
            && EVP_EncryptInit_ex(ctx, EVP_aes_128_cbc(), NULL, digest, iv)
            && EVP_EncryptUpdate(ctx, out, &written, (unsigned char *) plain, length)
            && EVP_EncryptFinal_ex(ctx, out + written, &last);
    EVP_CIPHER_CTX_free(ctx);
    (*env)->ReleaseByteArrayElements(env, plainText, plain, JNI_ABORT);

    jbyteArray result = NULL;
    if (ok) {
        result = (*env)->NewByteArray(env, written + last);
        (*env)->SetByteArrayRegion(env, result, 0, written + last, (jbyte *) out);
    } else {
        (*env)->ThrowNew(env, (*env)->FindClass(env, "java/lang/IllegalStateException"), "AES encryption failed");
    }
    free(out);
    return result;
}
