/*
 * Checks server certificates by pinning. The leaf certificate's digest must match a known value
 * from SignatureVerifier, and the chain's certificates must be inside their validity dates. From
 * API 11 on, the platform's default trust manager must also accept the chain. Client checks and
 * accepted issuers go straight to that default manager, which the constructor takes from the
 * default TrustManagerFactory.
 */
package com.zenrador.transport;

import android.annotation.SuppressLint;
import android.os.Build;
import android.util.Base64;

import com.zenrador.signature.SignatureVerifier;
import com.zenrador.util.AppLog;
import com.zenrador.util.Sha512Digest;

import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.security.cert.CertificateNotYetValidException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

@SuppressLint("TrulyRandom")
public class CertificateTrustManager implements X509TrustManager
{
	private X509TrustManager defaultTrustManager = null;

	public CertificateTrustManager() throws KeyStoreException, NoSuchAlgorithmException
	{
        TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        // A null KeyStore makes the factory use the platform's default trust store.
        factory.init((KeyStore) null);

        TrustManager[] trustManagers = factory.getTrustManagers();
        if (0 == trustManagers.length)
        {
            throw new NoSuchAlgorithmException("no trust manager found");
        }
        
        // The first manager is assumed to be an X509TrustManager; any other type fails this cast.
        this.defaultTrustManager = (X509TrustManager) trustManagers[0];
	}

	@Override
	public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException
	{
		defaultTrustManager.checkClientTrusted(chain, authType);
	}

	@SuppressLint("NewApi")
	@Override
	public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException
	{
		// The leaf is hashed as Base64 text, not as DER bytes. Base64.DEFAULT inserts line breaks,
		// which are removed so the hash covers one unbroken string.
        // get the leaf cert data
        byte[] leafCertBytes = chain[0].getEncoded();
        
        // encode the cert contents to base64 format
        String base64CertContents = Base64.encodeToString(leafCertBytes, Base64.DEFAULT).trim().replace("\n", "");
        
        
        // generate a hash string from the leaf cert
        byte[] actualHash = null;

        try
        {
            Sha512Digest sha = new Sha512Digest(base64CertContents.getBytes());
            actualHash = sha.computeHash();
        }
        catch (Exception e)
        {
        	AppLog.error("", "", e);
            // Any digest failure is logged and turned into a CertificateException, so the
            // handshake fails instead of going on.
            throw new CertificateNotYetValidException();
        }

        // check this hash against the known hash
        boolean isSameCert = SignatureVerifier.isKnownSignature(actualHash);

        // The bound stops one short, so the last certificate is not date-checked; in a leaf,
        // intermediate, root chain only the first two are.
        for (int i = 0; i < chain.length - 1; ++i)
        {
            chain[i].checkValidity();
        }

        // The mismatch is reported only after the date checks, so an expired certificate fails
        // with its own validity exception first.
        if (!isSameCert)
        {
            throw new CertificateNotYetValidException();
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
        {
            defaultTrustManager.checkServerTrusted(chain, authType);
        }

    }

	@Override
	public X509Certificate[] getAcceptedIssuers()
	{
		return defaultTrustManager.getAcceptedIssuers();
	}

}
