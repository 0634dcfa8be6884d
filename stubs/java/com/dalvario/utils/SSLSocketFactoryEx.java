// Stand-in for the payment SDK (Pay2345), which no registry serves: the TLS socket factory of its
// notice client. It keeps the platform's trust managers (no trust store given), so certificates are
// verified as usual.
package com.dalvario.utils;

import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;

import org.apache.http.conn.ssl.SSLSocketFactory;

public class SSLSocketFactoryEx extends SSLSocketFactory {

    public SSLSocketFactoryEx(KeyStore truststore) throws NoSuchAlgorithmException, KeyManagementException,
            KeyStoreException, UnrecoverableKeyException {
        super((KeyStore) null);
    }
}
