/*
 * Tells whether a given signature byte array matches an entry in fixed lists built once in the
 * static initializer, one list per build mode: release, debug and beta. isKnownSignature picks a
 * list by a mode string and compares the argument against each entry by content.
 */
package com.zenrador.signature;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SignatureVerifier {
    private static List<byte[]> releaseSignatures;
    private static List<byte[]> debugSignatures;
    private static List<byte[]> betaSignatures;

    static {
        releaseSignatures = new ArrayList<byte[]>();
        releaseSignatures.add(new byte[] {});
        releaseSignatures.add(new byte[] {});

        debugSignatures = new ArrayList<byte[]>();
        debugSignatures.add(new byte[] {});

        betaSignatures = new ArrayList<byte[]>();
        betaSignatures.add(new byte[] {});

    }

    public static boolean isKnownSignature(byte[] actualSignature) {
        List<byte[]> compareSignatures;
        // picks the trusted signature set for the build mode
        switch ("") {
            case "": {
                compareSignatures = releaseSignatures;
                break;
            }
            case "qa.": {
                compareSignatures = debugSignatures;
                break;
            }
            case "beta.": {
                compareSignatures = betaSignatures;
                break;
            }
            default: {
                throw new RuntimeException("Unknown app mode");
            }
        }

        // Arrays.equals compares contents, not references; the method returns true at the first
        // match and false when no entry matches, and a null argument never equals a non-null
        // entry.
        for (byte[] knowSignature : compareSignatures) {
            if (Arrays.equals(knowSignature, actualSignature)) {
                return true;
            }
        }
        return false;
    }
}
