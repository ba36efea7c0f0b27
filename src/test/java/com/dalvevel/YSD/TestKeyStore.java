/*
 * Supplies an in-memory JCA provider under the name "AndroidKeyStore" so that code asking for that
 * key store, or for an AES KeyGenerator from it, works on the JVM. Generator puts each key it
 * makes into the static KEYS map, under the alias taken from the KeyGenParameterSpec it was
 * initialised with. Store reads, lists and deletes entries in that same map. KEYS is static, so
 * keys are shared by every Generator and Store instance from one loading of this class, and
 * install does not clear them.
 */
package com.dalvevel.YSD;

import android.security.keystore.KeyGenParameterSpec;

import java.io.InputStream;
import java.io.OutputStream;
import java.security.Key;
import java.security.Provider;
import java.security.SecureRandom;
import java.security.Security;
import java.security.cert.Certificate;
import java.security.spec.AlgorithmParameterSpec;
import java.util.Collections;
import java.util.Date;
import java.util.Enumeration;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.KeyGeneratorSpi;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

/**
 * The device's "AndroidKeyStore" for the JVM, which Robolectric lacks: AES keys made by its
 * KeyGenerator are kept in memory under the KeyGenParameterSpec's alias and read back through its
 * KeyStore. Ciphers come from the JVM's own providers.
 */
public class TestKeyStore extends Provider {
    /**
     * The only place keys are held. Because it is a ConcurrentHashMap, calls from different
     * threads need no extra locking, and it rejects null aliases with NullPointerException.
     */
    static final Map<String, Key> KEYS = new ConcurrentHashMap<>();

    public TestKeyStore() {
        super("AndroidKeyStore", 1.0, "in-memory AndroidKeyStore for tests");
        // JCA creates these classes reflectively from their names, which is why both nested
        // classes are public, static and have no-argument constructors.
        put("KeyStore.AndroidKeyStore", Store.class.getName());
        put("KeyGenerator.AES", Generator.class.getName());
    }

    /** Registers this provider anew (a new Robolectric sandbox loads these classes again). */
    public static void install() {
        // Security.addProvider does nothing and returns -1 when a provider of that name is already
        // installed, so the old one must be removed first or it would stay in use.
        Security.removeProvider("AndroidKeyStore");
        Security.addProvider(new TestKeyStore());
    }

    public static class Generator extends KeyGeneratorSpi {
        private String alias;

        @Override
        protected void engineInit(SecureRandom random) {
        }

        @Override
        protected void engineInit(AlgorithmParameterSpec params, SecureRandom random) {
            // Only the alias is kept; size and purposes in the spec are ignored, and a spec of
            // another type fails with ClassCastException.
            alias = ((KeyGenParameterSpec) params).getKeystoreAlias();
        }

        @Override
        protected void engineInit(int keysize, SecureRandom random) {
        }

        @Override
        protected SecretKey engineGenerateKey() {
            // The key is always 256 bits (32 bytes), whatever size was asked for. The generator
            // must be initialised with a spec first: with alias still null, KEYS.put throws
            // NullPointerException. Generating again under the same alias replaces the stored key.
            byte[] bytes = new byte[32];
            new SecureRandom().nextBytes(bytes);
            SecretKey key = new SecretKeySpec(bytes, "AES");
            KEYS.put(alias, key);
            return key;
        }
    }

    public static class Store extends java.security.KeyStoreSpi {
        @Override
        public Key engineGetKey(String alias, char[] password) {
            // The password is ignored, and an unknown alias gives null.
            return KEYS.get(alias);
        }

        @Override
        public boolean engineContainsAlias(String alias) {
            return KEYS.containsKey(alias);
        }

        @Override
        public boolean engineIsKeyEntry(String alias) {
            // Every entry is a key entry, so this is the same test as engineContainsAlias.
            return KEYS.containsKey(alias);
        }

        @Override
        public void engineDeleteEntry(String alias) {
            KEYS.remove(alias);
        }

        @Override
        public Enumeration<String> engineAliases() {
            // The enumeration runs over the live key set, whose iterator is weakly consistent, so
            // concurrent changes do not make it throw.
            return Collections.enumeration(KEYS.keySet());
        }

        @Override
        public int engineSize() {
            return KEYS.size();
        }

        @Override
        public void engineLoad(InputStream stream, char[] password) {
        }

        @Override
        public void engineSetKeyEntry(String alias, Key key, char[] password, Certificate[] chain) {
            KEYS.put(alias, key);
        }

        @Override
        public void engineSetKeyEntry(String alias, byte[] key, Certificate[] chain) {
            // Raw encoded keys and certificates cannot be stored, and the certificate queries
            // below report none for every alias.
            throw new UnsupportedOperationException();
        }

        @Override
        public void engineSetCertificateEntry(String alias, Certificate cert) {
            throw new UnsupportedOperationException();
        }

        @Override
        public Certificate[] engineGetCertificateChain(String alias) {
            return null;
        }

        @Override
        public Certificate engineGetCertificate(String alias) {
            return null;
        }

        @Override
        public Date engineGetCreationDate(String alias) {
            return null;
        }

        @Override
        public boolean engineIsCertificateEntry(String alias) {
            return false;
        }

        @Override
        public String engineGetCertificateAlias(Certificate cert) {
            return null;
        }

        @Override
        public void engineStore(OutputStream stream, char[] password) {
        }
    }
}
