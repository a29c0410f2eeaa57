/*
 * Supplies Apache HttpClient with TLS sockets built from its own JSSE SSLContext, initialised with
 * the platform's default key and trust managers, while the host name is still checked with the
 * superclass's hostname verifier.
 */
package cl.qmd.quienllama.https;

import java.io.IOException;
import java.net.Socket;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;

import org.apache.http.conn.ssl.SSLSocketFactory;

public class QuienLlamaSSLSocketFactory extends SSLSocketFactory {
    // TLS context backed by the platform's default trust managers
    SSLContext sslContext = SSLContext.getInstance("TLS");
       
    public QuienLlamaSSLSocketFactory(KeyStore truststore) throws NoSuchAlgorithmException, KeyManagementException, 
    KeyStoreException, UnrecoverableKeyException {
           super(truststore);
    	
           // Null arguments select the default key managers, trust managers and source of
           // randomness; createSocket cannot be used before this runs.
           sslContext.init(null, null, null);
    }
    
    @Override
    public Socket createSocket(Socket socket, String host, int port, boolean autoClose) throws IOException {
        SSLSocket sslSocket = (SSLSocket) sslContext.getSocketFactory().createSocket(socket, host, port, autoClose);
        // The verifier throws an SSLException on a host name mismatch, so a layered socket for the
        // wrong host is never returned.
        getHostnameVerifier().verify(host, sslSocket);
        return sslSocket;
    }
    
    @Override
    public Socket createSocket() throws IOException {
        return sslContext.getSocketFactory().createSocket();
    }
    
    }
