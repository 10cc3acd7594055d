package QuaroLix;

/**
*  Make ports available serially
*
* Example:
* <pre>
*  FreePort fp = new FreePort(nPorts, nStartPort);
*  int nPort = fp.GetNextFree();
*  fp.GiveFree(nPort);
* </pre>
*/
class FreePort
{
  int   m_nPorts;
  int	[]m_nPort;
  boolean[]m_bFree;

  FreePort(int nPorts, int nStartPort)
  {
    m_nPorts = nPorts;
    // At least one port
    if(m_nPorts==0) m_nPorts=1;
    m_nPort = new int[m_nPorts];
    m_bFree = new boolean[m_nPorts];
    for(int i=0;i<m_nPorts;i++) {
      // Ports start one above nStartPort. For example, a start of 5000 with 3 ports gives 5001 to
      // 5003.
      m_nPort[i] = nStartPort+1+i;
      m_bFree[i] = true;
    }
  }

  synchronized int GetNextFree()
  {
    for(int i=0;i<m_nPorts;i++) {
      if(m_bFree[i]) {
        m_bFree[i] = false;
        return(m_nPort[i]);
      }
    }
    // -1 means every port is in use.
    return(-1);
  }

  synchronized boolean GiveFree(int nPort)
  {
    for(int i=0;i<m_nPorts;i++) {
      if(m_nPort[i] == nPort) {
        m_bFree[i] = true;
        return(true);
      }
    }
    // Returns false only for a port outside the pool. Freeing a port that is already free still
    // returns true.
    return(false);
  }
}
