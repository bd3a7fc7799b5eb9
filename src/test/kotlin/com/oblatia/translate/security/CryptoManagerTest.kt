/*
 * Round-trips text, including Odia letters, through CryptoManager. Before each test, keystore()
 * installs the in-memory keystore provider. The tests check that repeated encryption differs and
 * that altered or plain input fails to decrypt.
 */
package com.oblatia.translate.security

import android.util.Base64
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.oblatia.translate.host.AndroidKeyStoreStub
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertThrows
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith

@RunWith(AndroidJUnit4::class)
class CryptoManagerTest {

    @Before
    fun keystore() = AndroidKeyStoreStub.install()

    @Test
    fun encryptsWithAFreshIvAndDecryptsBack() {
        val first = CryptoManager.encrypt("Good morning ଓଡ଼ିଆ")
        // The same text encrypted twice must give different output, and both results must still
        // decrypt.
        val second = CryptoManager.encrypt("Good morning ଓଡ଼ିଆ")
        assertNotEquals(first, second)
        assertEquals("Good morning ଓଡ଼ିଆ", CryptoManager.decrypt(first))
        assertEquals("Good morning ଓଡ଼ିଆ", CryptoManager.decrypt(second))
    }

    @Test
    fun tamperedOrForeignTextFailsToDecrypt() {
        val bytes = Base64.decode(CryptoManager.encrypt("Thank you"), Base64.NO_WRAP)
        // Flips the lowest bit of the final decoded byte; decryption must then throw, as it must
        // for plain text that was never encrypted.
        bytes[bytes.size - 1] = (bytes[bytes.size - 1].toInt() xor 1).toByte()
        assertThrows(Exception::class.java) { CryptoManager.decrypt(Base64.encodeToString(bytes, Base64.NO_WRAP)) }
        assertThrows(Exception::class.java) { CryptoManager.decrypt("Thank you") }
    }
}
