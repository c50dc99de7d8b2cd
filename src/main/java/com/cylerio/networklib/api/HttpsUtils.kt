/*
 * Assembles TLS setup: an optional client key store, a trust manager and the SSLSocketFactory
 * built from them. getSslSocketFactory loads client keys from a BKS stream and builds trust from
 * supplied X.509 certificate streams. When neither a trust manager nor certificates are given, it
 * falls back to the platform default trust managers. It returns the factory and the chosen trust
 * manager together in SSLParams.
 */
package com.cylerio.networklib.api

import java.io.IOException
import java.io.InputStream
import java.security.KeyManagementException
import java.security.KeyStore
import java.security.NoSuchAlgorithmException
import java.security.cert.CertificateFactory
import java.security.cert.X509Certificate
import javax.net.ssl.HostnameVerifier
import javax.net.ssl.HttpsURLConnection
import javax.net.ssl.KeyManager
import javax.net.ssl.KeyManagerFactory
import javax.net.ssl.SSLContext
import javax.net.ssl.SSLSocketFactory
import javax.net.ssl.TrustManager
import javax.net.ssl.TrustManagerFactory
import javax.net.ssl.X509TrustManager

object HttpsUtils {

    /**
     * Forwards every check to the first X509TrustManager of the platform default factory, which is
     * created lazily on first use. If none exists, that first call throws IllegalStateException.
     */
    var unSafeTrustManager: X509TrustManager = object : X509TrustManager {
        private val delegate: X509TrustManager by lazy {
            chooseTrustManager(defaultTrustManagers())
                ?: throw IllegalStateException("No X509TrustManager available")
        }

        override fun checkClientTrusted(chain: Array<X509Certificate>, authType: String) {
            delegate.checkClientTrusted(chain, authType)
        }

        override fun checkServerTrusted(chain: Array<X509Certificate>, authType: String) {
            delegate.checkServerTrusted(chain, authType)
        }

        override fun getAcceptedIssuers(): Array<X509Certificate> = delegate.acceptedIssuers

    }
    /**
     * The value is read once when the object initializes, so a later change to the platform
     * default is not seen unless this var is reassigned.
     */
    var unSafeHostnameVerifier: HostnameVerifier = HttpsURLConnection.getDefaultHostnameVerifier()

    fun getSslSocketFactory(x509TrustManager: X509TrustManager?,bStream: InputStream?,password: String?,
                 certificateStreams: Array<InputStream?>?): SSLParams{
        var sslParams = SSLParams()


        try {
            val keyManagers = prepareKeyManager(bStream, password)
            val trustManagers = prepareTrustManager(*certificateStreams ?: arrayOf())
            // 未提供证书时使用系统默认的信任管理者
            var trustManager = x509TrustManager ?: chooseTrustManager( trustManagers ?: defaultTrustManagers())
            val sslContext = SSLContext.getInstance("TLS")
            // Null key managers here mean no client key material was loaded, and the null random
            // source leaves that choice to the provider.
            sslContext.init( keyManagers, arrayOf( trustManager), null)
            sslParams.sSLSocketFactory = sslContext.socketFactory
            sslParams.trustManager = trustManager;
            return sslParams
        }catch ( e: NoSuchAlgorithmException){
            throw AssertionError(e)
        }catch ( e: KeyManagementException){
            throw AssertionError(e)
        }
    }

    private fun defaultTrustManagers() : Array<TrustManager> {
        val trustManagerFactory = TrustManagerFactory.getInstance( TrustManagerFactory.getDefaultAlgorithm())
        // The cast selects the KeyStore overload of init, and a null KeyStore loads the platform's
        // default trust anchors.
        trustManagerFactory.init( null as KeyStore?)
        return trustManagerFactory.trustManagers
    }

    /**
     * Returns null when the stream or password is missing. It also returns null on any load
     * failure, such as an unsupported BKS type or a wrong password, because that failure is
     * swallowed.
     */
    private fun prepareKeyManager(bks: InputStream?, password: String?) : Array<KeyManager>?{
        try {
            if ( bks == null || password == null) return null
            var clientKeyStore = KeyStore.getInstance("BKS")
            clientKeyStore.load( bks, password.toCharArray())
            var keyManagerFactory = KeyManagerFactory.getInstance( KeyManagerFactory.getDefaultAlgorithm())
            keyManagerFactory.init( clientKeyStore, password.toCharArray())
            return keyManagerFactory.keyManagers
        }catch ( e: Exception){
        }
        return null
    }

    /**
     * Loads each certificate into an empty in-memory key store under its index as alias, so "0",
     * "1" and so on. Each stream is closed after reading, and close errors are ignored. Returns
     * null when there are no arguments and wraps any failure in AssertionError.
     */
    private fun prepareTrustManager(vararg certificates: InputStream?) : Array<TrustManager>?{
        if (certificates.isEmpty()) return null
        try {
            var certificateFactory = CertificateFactory.getInstance("X.509")
            val keyStore = KeyStore.getInstance( KeyStore.getDefaultType())
            keyStore.load( null)
            certificates.forEachIndexed { index, stream ->
                val certificateAlias = index.toString()
                val certificate = certificateFactory.generateCertificate( stream)
                keyStore.setCertificateEntry( certificateAlias, certificate)
                try {
                    stream?.close()
                }catch ( e: IOException){

                }
            }
            val trustManagerFactory = TrustManagerFactory.getInstance( TrustManagerFactory.getDefaultAlgorithm())
            trustManagerFactory.init( keyStore)
            return trustManagerFactory.trustManagers
        }catch ( e: Exception){
            throw AssertionError(e)
        }
        return null
    }
    /**
     * Holds what getSslSocketFactory produces; both fields stay null until it fills them.
     */
    class SSLParams {
        var sSLSocketFactory: SSLSocketFactory? = null
        var trustManager: X509TrustManager? = null
    }
    /**
     * Returns the first X509TrustManager in array order, or null when the array holds none.
     */
    private fun chooseTrustManager(trustManagers: Array<TrustManager>) : X509TrustManager? {
        trustManagers.forEach {
            if ( it is X509TrustManager) return it
        }
        return null
    }
}
