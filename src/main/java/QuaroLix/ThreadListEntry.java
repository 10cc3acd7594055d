/*
 * Holds one connected client's thread with its list text, address, name and the duplicate number
 * ThreadList gives when the same address and name repeat.
 */
package QuaroLix;

// Klasse für threadliste:
class ThreadListEntry {
    Thread m_Thread;
    String m_szEntryName;
    String m_szClientAddress;
    String m_szClientName;
    int m_nNr;

    ThreadListEntry( Thread thread, String szEntryName, String szClientAddress, String szClientName, int nNr) {
        m_Thread = thread;
        m_szEntryName = szEntryName;
        m_szClientAddress = szClientAddress;
        m_szClientName = szClientName;
        m_nNr = nNr;
    }
}
