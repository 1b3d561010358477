package org.cocos2dx.obb;

/**
 * The app's expansion-file settings: the public key the launcher sets and the salt of the licence check.
 */
public class ObbExpansionService {
    private static String publicKey;

    public static final byte[] SALT = new byte[] {
            17, -3, 88, 42, -61, 7, 120, -45, 9, 33, -90, 64, 5, -128, 71, 26, -14, 99, 0, 58
    };

    public static void setPublicKey(String key) {
        publicKey = key;
    }
}
