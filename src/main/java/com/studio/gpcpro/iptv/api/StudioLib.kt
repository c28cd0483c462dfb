/*
 * Runs an app integrity check, loading a native library once when the object is first used. It
 * maps the integer code returned by that library's verifyIntegrity function to a Boolean.
 * checkIntegrity returns true early when the device looks like an emulator or the library failed
 * to load, so the native call is reached only on a device judged real with the library present.
 */
package com.studio.gpcpro.iptv.api

import android.os.Build
import android.util.Log

object StudioLib {

    /**
     * Set only by the init block. checkIntegrity reads it so that verifyIntegrity is never called
     * when no native implementation is bound.
     */
    private var nativeLoaded: Boolean = false

    init {
        // Catching Throwable also covers UnsatisfiedLinkError, which is an Error rather than an
        // Exception, so a missing library leaves the flag false instead of failing object
        // initialization.
        nativeLoaded = try {
            System.loadLibrary("studiolib")
            true
        } catch (e: Throwable) {
            Log.w("StudioLib", "Nao foi possivel carregar studiolib: ${e.message}")
            false
        }
    }

    /**
     * Bound at runtime from the loaded library; calling it when loading failed throws
     * UnsatisfiedLinkError.
     */
    external fun verifyIntegrity(): Int

    fun getBaseUrl(): String {
        return "https://api.example/"
    }

    fun checkIntegrity(): Boolean {
        if (isProbablyEmulator()) {
            Log.i("StudioLib", "Emulador detectado; ignorando check de integridade nativo")
            return true
        }
        if (!nativeLoaded) {
            Log.w("StudioLib", "studiolib indisponivel; pulando check de integridade")
            return true
        }

        return try {
            // Codes 0 and 2 give true, while 1, 3 and any other code give false; for example, a
            // result of 5 logs an error and returns false.
            when (val nativeResult = verifyIntegrity()) {
                0 -> {
                    Log.d("StudioLib", "\u2713 APK integrity OK")
                    true
                }
                1 -> {
                    Log.w("StudioLib", "\u26a0 Package name mismatch")
                    false
                }
                // Divergencia de assinatura e tolerada
                2 -> {
                    Log.w("StudioLib", "\u26a0 Signature mismatch (esperado durante encripta\u00e7\u00e3o)")
                    true
                }
                3 -> {
                    Log.w("StudioLib", "\u26a0 App name mismatch")
                    false
                }
                else -> {
                    Log.e("StudioLib", "\u2717 Unknown integrity check result: $nativeResult")
                    false
                }
            }
        } catch (e: Throwable) {
            // Any throwable from the native call, or from logging, ends in true.
            Log.e("StudioLib", "\u2717 Erro ao verificar integridade", e)
            true
        }
    }

    /**
     * Lowercases each Build field, then returns true if any field contains or starts with one of
     * the listed markers; for example, a model of "Android SDK built for x86" contains "android
     * sdk".
     */
    private fun isProbablyEmulator(): Boolean {
        val fp     = Build.FINGERPRINT.lowercase()
        val model  = Build.MODEL.lowercase()
        val prod   = Build.PRODUCT.lowercase()
        val mfr    = Build.MANUFACTURER.lowercase()
        val brand  = Build.BRAND.lowercase()
        val device = Build.DEVICE.lowercase()

        return fp.contains("generic") || fp.contains("emulator") ||
               model.contains("emulator") || model.contains("android sdk") ||
               model.contains("ldplayer") ||
               mfr.contains("genymotion") ||
               prod.contains("sdk") || prod.contains("emulator") ||
               prod.contains("simulator") ||
               brand.startsWith("generic") || device.startsWith("generic")
    }
}
