/*
 * Wraps a SHA-512 MessageDigest from the "BC" provider so updates can be chained, e.g. new
 * Sha512Digest(a).update(b).computeHash().
 */
package com.zenrador.util;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;

public class Sha512Digest {

		MessageDigest digest;

		/**
		 * Lookup errors are logged, then rethrown to the caller.
		 */
		public Sha512Digest() throws NoSuchAlgorithmException, NoSuchProviderException {
				try {
					this.digest = MessageDigest.getInstance("SHA-512", "BC");
				} catch (NoSuchAlgorithmException nsae) {
					AppLog.logException("SHA512", "Sha-512 error", nsae);
					throw nsae;
				} catch (NoSuchProviderException nspe) {
					AppLog.logException("SHA512", "Sha-512 error",  nspe);
					throw nspe;
				}
		}

		public Sha512Digest(byte[] input) throws NoSuchAlgorithmException, NoSuchProviderException {
			this();
			this.update(input);
		}

		public Sha512Digest update(byte[] input) {
			digest.update(input);
			return this;
		}

		/**
		 * MessageDigest.digest resets its state, so a second call hashes only the data added after
		 * the first.
		 */
		public byte[] computeHash() {
			return digest.digest();
		}
}
