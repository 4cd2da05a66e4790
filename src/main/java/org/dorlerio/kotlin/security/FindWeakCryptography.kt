/*
 * Bundles weak-cryptography searches into one recipe that declares no visitor, only a list of 22
 * sub-recipes covering hashes, ciphers and modes, key material, IVs, random sources, charset
 * conversion, cipher initialisation, null ciphers, PBKDF2 iteration counts and SecureRandom
 * seeding.
 */
package org.dorlerio.kotlin.security

import org.dorlerio.Recipe

@Suppress("unused")
class FindWeakCryptography {
    class KtRecipe : Recipe() {
        override fun getDisplayName(): String = "Find weak cryptographic primitives"
        override fun getDescription(): String =
            "Broken hash algorithms (MD2/MD5/SHA-1), broken or undersized ciphers (DES / 3DES / " +
                "RC2 / RC4 / Blowfish / bare AES / AES-ECB), weak key material (DES key generation, " +
                "DES `SecretKeySpec`, sub-2048-bit RSA), predictable IVs, and non-cryptographic random " +
                "sources used in security-adjacent code."

        /**
         * Each call builds fresh instances; the five cipher recipes from this package appear in
         * the order DES, 3DES, RC2, RC4, Blowfish, and entries mix nested KtRecipe classes with
         * directly constructed recipe classes.
         */
        override fun getRecipeList(): List<Recipe> = listOf(
            `FindWeakHashMd2$KtRecipe`(),
            `FindWeakHashMd5$KtRecipe`(),
            `FindWeakHashSha1$KtRecipe`(),
            FindWeakCipherDes.KtRecipe(),
            FindWeakCipherTripleDes.KtRecipe(),
            FindWeakCipherRc2.KtRecipe(),
            FindWeakCipherRc4.KtRecipe(),
            FindWeakCipherBlowfish.KtRecipe(),
            FindCipherEcbMode(),
            FindAesDefaultMode(),
            FindCipherCbcWithoutMac(),
            FindKeyGeneratorDes.KtRecipe(),
            FindSecretKeySpecDes.KtRecipe(),
            FindRsaKeySizeBelow2048.KtRecipe(),
            FindPredictableIv(),
            FindJavaUtilRandomForSecurity(),
            FindKotlinRandomForSecurity.KtRecipe(),
            `FindStringToByteArrayDefaultCharset$KtRecipe`(),
            FindCipherInitWithoutSecureRandom.KtRecipe(),
            FindNullCipher.KtRecipe(),
            FindPbkdf2LowIterationCount.KtRecipe(),
            FindSecureRandomSetSeed.KtRecipe()
        )
    }
}
