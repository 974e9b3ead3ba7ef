/*
 * Checks that a purchase's JSON was signed with the private key matching an embedded public key.
 * verifyPurchase rejects missing input, builds the key through generatePublicKey and hands it to
 * verify. verify decodes the Base64 signature and runs the signature check over the data bytes.
 * Every expected failure ends as false; only a missing algorithm is rethrown, as a
 * RuntimeException.
 */
package com.dalneren.audio.professionalaudioeditor.billing

import android.util.Base64

import java.io.IOException
import java.security.InvalidKeyException
import java.security.KeyFactory
import java.security.NoSuchAlgorithmException
import java.security.PublicKey
import java.security.Signature
import java.security.SignatureException
import java.security.spec.InvalidKeySpecException
import java.security.spec.X509EncodedKeySpec

import timber.log.Timber

/**
 * Classe de segurança para verificar assinaturas com segurança.
 */
object BillingSecurity {
    // Chave pública do PlayConsole. Usada para verificar a assinatura das compras.
    private const val BASE_64_ENCODED_PUBLIC_KEY =
        "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAq8LX8Y8N9i+wRqiV6YgEbS3IuLXfzbsuLZUMfNnr5Ci7mYFQ2LorzNPQLjvm76nlZjDXKw64aB51bNx0Ir19ywBX6u388DZ7tPDxV4PnrllDmS+m0VFI1sK5NLg4vIU0Css4mkLwqRq6r22bjYsm0xo3j1HhVcdPwyuwiU9wnjBf8UHZwqFyxIWvlmoVgFxBNxcWfocbGV4VI4Ohw/qJHsdVsH71tCZ7NoCTI7W5Cbk1vtRYGesvcGC93qKdwGwqbj7YsX2ossSAhPTYhqCll3Edtg6FnGSirq7/7oo1B/xGb0YdXRr1vvns4j0+onNrkGlTHMhMB8AjtQYwk+9ITQIDAQAB"
    private const val KEY_FACTORY_ALGORITHM = "RSA"
    private const val SIGNATURE_ALGORITHM = "SHA1withRSA"

    /**
     * Verifica que a assinatura dos dados foi gerada com a chave privada correspondente
     * à chave pública.
     */
    fun verifyPurchase(signedData: String?, signature: String?): Boolean {
        // Null or empty data or signature returns false before any crypto work, which lets verify
        // and generatePublicKey take non-null strings.
        if (signedData.isNullOrEmpty() || BASE_64_ENCODED_PUBLIC_KEY.isEmpty() || signature.isNullOrEmpty()) {
            Timber.w("Falha na verificação da compra: dados ausentes.")
            return false
        }
        return try {
            // The key is decoded and rebuilt on every call, and nothing is cached between
            // purchases.
            val publicKey = generatePublicKey(BASE_64_ENCODED_PUBLIC_KEY)

            verify(publicKey, signedData, signature)

        } catch (e: IOException) {
            // Chave pública incorretamente codificada foi especificada.
            Timber.e("Erro ao gerar PublicKey da chave codificada: ${e.message}")
            // Only IOException is caught here, so RuntimeExceptions from generatePublicKey or
            // verify reach the caller.
            false
        }
    }

    /**
     * Gera uma PublicKey a partir de uma sequência de chave codificada em Base64.
     */
    @Throws(IOException::class)
    private fun generatePublicKey(encodedPublicKey: String): PublicKey {
        return try {
            // The decoded bytes must be an X.509 SubjectPublicKeyInfo structure, which is the
            // encoding X509EncodedKeySpec expects.
            val decodedKey = Base64.decode(encodedPublicKey, Base64.DEFAULT)
            val keyFactory = KeyFactory.getInstance(KEY_FACTORY_ALGORITHM)
            keyFactory.generatePublic(X509EncodedKeySpec(decodedKey))
        } catch (e: NoSuchAlgorithmException) {
            // "RSA" é o algoritmo básico para Key Factory, a exceção não é normal.
            throw RuntimeException(e)
        } catch (e: InvalidKeySpecException) {
            // Malformed key bytes become an IOException, so the catch in verifyPurchase turns them
            // into false.
            throw IOException("Especificação de chave inválida: $e")
        }
    }

    /**
     * Verifica que a assinatura do conteúdo usando a chave privada de uma chave pública.
     */
    private fun verify(publicKey: PublicKey, signedData: String, signature: String): Boolean {
        val signatureBytes: ByteArray
        try {
            // A signature that is not valid Base64 throws IllegalArgumentException, and that is
            // reported as a failed check.
            signatureBytes = Base64.decode(signature, Base64.DEFAULT)
        } catch (e: IllegalArgumentException) {
            Timber.i("Falha na decodificação Base64.")
            return false
        }
        try {
            val signatureAlgorithm = Signature.getInstance(SIGNATURE_ALGORITHM)
            signatureAlgorithm.initVerify(publicKey)
            // Kotlin's toByteArray uses UTF-8 by default, so the bytes checked are the UTF-8
            // encoding of the JSON string.
            signatureAlgorithm.update(signedData.toByteArray())

            if (!signatureAlgorithm.verify(signatureBytes)) {
                Timber.w("Falha na verificação de assinatura...")
                return false
            }
            Timber.i("Tudo ok com a assinatura e o produto é autentico")
            return true
        } catch (e: NoSuchAlgorithmException) {
            throw RuntimeException(e)
        } catch (e: InvalidKeyException) {
            // Key and signature exceptions are not rethrown and fall through to the final return
            // false.
            Timber.e("Especificação de chave inválida.")
        } catch (e: SignatureException) {
            Timber.e("Exceção de assinatura.")
        }
        return false
    }
}
