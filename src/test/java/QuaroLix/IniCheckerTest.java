/*
 * Checks that IniChecker's edits survive SaveIni and a fresh read, and that a missing file shows
 * in m_bIniFound.
 */
package QuaroLix;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.nio.file.Files;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class IniCheckerTest
{
  @TempDir
  File m_Dir;

  @Test
  void keepsPaddedClientEntryAcrossSaveIni() throws Exception
  {
    String szIni = new File(m_Dir, "test.ini").getPath();
    // [Clients] is the last section and [Common] is absent, so the puts insert Client0, replace
    // Count and append a new [Common] section.
    Files.write(new File(szIni).toPath(), "[Server]\nPort=8021\n\n[Clients]\nCount=0\n".getBytes("UTF-8"));
    IniChecker ini = new IniChecker(false, szIni);
    assertTrue(ini.m_bIniFound);
    ini.PutClientFromNumber(0, "  1.  2.  3.  4 / 255.255.255.  0");
    ini.PutClientCount(1);
    ini.PutLanguage("F");
    ini.SaveIni();

    IniChecker read = new IniChecker(false, szIni);
    // The leading spaces must come back, since GetClientFromNumber does not trim.
    assertEquals("  1.  2.  3.  4 / 255.255.255.  0", read.GetClientFromNumber(0));
    assertEquals(1, read.GetClientCount());
    assertEquals("F", read.GetLanguage());
    assertEquals(8021, read.GetServerPort());
    // Type was never written, so the default "M" comes back.
    assertEquals("M", read.GetClientType());
  }

  @Test
  void missingIniIsNotFound()
  {
    assertFalse(new IniChecker(false, new File(m_Dir, "none.ini").getPath()).m_bIniFound);
  }
}
