package com.selrira.midapp.ast.api.enums;

public enum AstKeyMode {

    /** Generate an asymmetric key pair and export the public part. */
    LOCAL(0),

    /** Create key pair inside online keystore and only return public part. */
    SERVER(1);

    public int key;

    AstKeyMode(int key) {
        this.key = key;
    }

    static public AstKeyMode find(int key) {

        // Returns null for keys other than 0 (LOCAL) and 1 (SERVER).
        for (AstKeyMode value : values()) {
            if (value.getKey() == key) {
                return value;
            }
        }
        return null;
    }

    public int getKey() {
        return key;
    }

}
