// Stand-in for a store of hidden keys: it holds no keys and answers "" for every name.
package com.u.securekeys;

public class SecureEnvironment {
    public static String getString(String key) {
        return "";
    }
}
