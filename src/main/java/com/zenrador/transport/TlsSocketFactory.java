/*
 * Supplies TLS sockets to Apache HttpClient, all from one SSLContext built on first use.
 * connectSocket creates or reuses a socket, binds it if asked, connects it with the timeouts from
 * the HTTP params, then checks the host name. Sockets layered over an existing connection get the
 * same host name check before they are returned.
 */
package com.zenrador.transport;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.TrustManager;

import org.apache.http.conn.scheme.LayeredSocketFactory;
import org.apache.http.conn.scheme.SocketFactory;
import org.apache.http.conn.ssl.StrictHostnameVerifier;
import org.apache.http.conn.ssl.X509HostnameVerifier;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

/**
 * Apache HttpClient socket factory whose TLS sockets check servers through
 * CertificateTrustManager, and check that the server's certificate names the host connected to.
 */
public class TlsSocketFactory implements LayeredSocketFactory, SocketFactory
{
	private static final X509HostnameVerifier HOSTNAME_VERIFIER = new StrictHostnameVerifier();

	/**
	 * Built lazily by getSslContext and then reused for every socket this instance makes.
	 */
	private SSLContext sslContext = null;

	private static SSLContext createSslContext() throws IOException
	{
		try
        {
			SSLContext context = SSLContext.getInstance("TLS");
			// Null key managers mean no client certificate is offered; null randomness means the
			// default source.
			context.init(null, new TrustManager[] { new CertificateTrustManager() }, null);
            return context;
        }
        catch (Exception e)
        {
        	// Any setup failure, such as one from CertificateTrustManager's constructor, reaches
        	// the caller as an IOException with only the message.
        	throw new IOException(e.getMessage());
        }
    }


    private SSLContext getSslContext() throws IOException
    {
        if (null == sslContext)
        {
            sslContext = createSslContext();
        }
        
        return sslContext;
    }

    @Override
    public Socket connectSocket(Socket sock, String host, int port,
            InetAddress localAddress, int localPort, HttpParams params)
            throws IOException
    {
        int connTimeout = HttpConnectionParams.getConnectionTimeout(params);
        int soTimeout = HttpConnectionParams.getSoTimeout(params);

        InetSocketAddress remoteAddress = new InetSocketAddress(host, port);
        // A socket passed in is assumed to come from createSocket(); any other socket type fails
        // this cast.
        SSLSocket sslsock = (SSLSocket) ((sock != null) ? sock : createSocket());

        // Binds only when a local address or a positive port was asked for; a null address with a
        // port binds to the wildcard address.
        if ((localAddress != null) || (localPort > 0))
        {
            // we need to bind explicitly
            if (localPort < 0)
            {
                localPort = 0; // indicates "any"
            }
            
            InetSocketAddress isa = new InetSocketAddress(localAddress, localPort);
            sslsock.bind(isa);
        }

        // A connect timeout of 0 waits without limit. The read timeout is set before the host
        // check, so the handshake it starts is bounded too.
        sslsock.connect(remoteAddress, connTimeout);
        sslsock.setSoTimeout(soTimeout);
        // Completes the handshake and throws SSLException when the certificate is for another host.
        HOSTNAME_VERIFIER.verify(host, sslsock);
        
        return sslsock;
    }

    @Override
    public boolean isSecure(Socket socket)
    {
        return true;
    }

    @Override
    public Socket createSocket(Socket socket, String host, int port,
            boolean autoClose) throws IOException
    {
        SSLSocket sslsock = (SSLSocket) getSslContext().getSocketFactory().createSocket(socket, host, port, autoClose);
        HOSTNAME_VERIFIER.verify(host, sslsock);
        return sslsock;
    }

    @Override
    public Socket createSocket() throws IOException
    {
        return getSslContext().getSocketFactory().createSocket();
    }

    @Override
    public boolean equals(Object obj)
    {
        // Any two instances compare equal, which matches the class-based hashCode below.
        return ((obj != null) && obj.getClass().equals(TlsSocketFactory.class));
    }

    @Override
    public int hashCode()
    {
        return TlsSocketFactory.class.hashCode();
    }
}
