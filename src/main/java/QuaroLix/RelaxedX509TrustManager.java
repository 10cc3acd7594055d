package QuaroLix;

import java.security.cert.X509Certificate;

import javax.net.ssl.X509TrustManager;

/**
 * Trust manager for the server's SSLContext: it accepts every certificate chain and names no
 * accepted issuers.
 */
class RelaxedX509TrustManager implements X509TrustManager
{
  public void checkClientTrusted(X509Certificate[] chain, String szAuthType)
  {
  }

  public void checkServerTrusted(X509Certificate[] chain, String szAuthType)
  {
  }

  public X509Certificate[] getAcceptedIssuers()
  {
    return new X509Certificate[0];
  }
}
